package com.taldatec.coolpaper.rules;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.activities.SearchActivity;
import com.taldatec.coolpaper.host.AppHost;
import com.taldatec.coolpaper.host.AppTest;
import com.taldatec.coolpaper.manager.SearchManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The search history after it was cleared holds only what is searched next. */
public class SearchHistoryTest extends AppTest {

    @Test
    public void clearedHistoryShowsOnlyNewSearches() throws Exception {
        SearchManager.get().getHistory();
        SearchManager.get().addHistory("sea");
        Activity search = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        ViewGroup history = search.findViewById(R.id.search_history);
        assertEquals(1, history.getChildCount());
        search.findViewById(R.id.search_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        AppHost.idle();
        ((TextView) search.findViewById(R.id.search_edit)).setText("cat");
        search.findViewById(R.id.search_action).performClick();
        AppHost.idle();
        assertEquals(1, history.getChildCount());
        assertEquals("[cat]", SearchManager.get().getHistory().toString());
    }
}
