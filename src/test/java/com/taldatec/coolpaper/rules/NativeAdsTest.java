/*
 * Checks the native ads in the grids of the home screen's first two category tabs. The test opens
 * the second tab and lets real time pass, then reads each tab's ad count and expects three in
 * both. natives finds a page's recycle_view and reads the private mNatives list of its adapter by
 * reflection.
 */
package com.taldatec.coolpaper.rules;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.adapters.UrlAdapter;
import com.taldatec.coolpaper.host.AppHost;
import com.taldatec.coolpaper.host.AppTest;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** A category tab's grid loads its native ads once: the three it asks for. */
public class NativeAdsTest extends AppTest {

    private static int natives(ViewPager pager, int page) throws Exception {
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView()
                .findViewById(R.id.recycle_view);
        // The cast on the next lines holds only while the grid's adapter is a UrlAdapter.
        Field natives = UrlAdapter.class.getDeclaredField("mNatives");
        natives.setAccessible(true);
        return ((List<?>) natives.get(list.getAdapter())).size();
    }

    @Test
    public void eachTabLoadsItsAdsOnce() throws Exception {
        Activity home = AppHost.home();
        ViewPager pager = home.findViewById(R.id.view_page);
        AppHost.waitFor(() -> pager.getAdapter() != null);
        // The settle that follows runs the main looper with real time, so ad answers from network
        // threads can arrive for both tabs.
        pager.setCurrentItem(1);
        AppHost.settle(Duration.ofSeconds(2));
        assertEquals(3, natives(pager, 0));
        assertEquals(3, natives(pager, 1));
    }
}
