package com.taldatec.coolpaper.rules;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.activities.CategoryActivity;
import com.taldatec.coolpaper.activities.ThreeDActivity;
import com.taldatec.coolpaper.host.AppHost;
import com.taldatec.coolpaper.host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Load-more pages: a failed page is asked for again by the next load-more, none is skipped. */
public class PagingTest extends AppTest {

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void failOnceThenLoadRest(Activity screen, int firstPage, int all) throws Exception {
        RecyclerView list = screen.findViewById(R.id.recycle_view);
        AppHost.waitFor(() -> count(list) >= firstPage);
        AppHost.stopServer();
        try {
            AppHost.scrollToEnd(list);
            AppHost.settle(Duration.ofSeconds(2));
        } finally {
            AppHost.startServer();
        }
        AppHost.pass(Duration.ofSeconds(2));
        list.scrollToPosition(0);
        AppHost.idle();
        AppHost.scrollToEnd(list);
        AppHost.waitFor(() -> count(list) >= all);
    }

    @Test
    public void categoryGridAsksAgainForAFailedPage() throws Exception {
        AppHost.startServer();
        CategoryActivity.start(AppHost.caller(), "Nature", 1);
        // 22 wallpapers and 3 native ad rows.
        failOnceThenLoadRest(AppHost.next(), 15, 22);
    }

    @Test
    public void threeDGridAsksAgainForAFailedPage() throws Exception {
        AppHost.startServer();
        failOnceThenLoadRest(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ThreeDActivity.class)), 15, 18);
    }
}
