/*
 * Checks that the home screen's category tabs list the server's six categories in order, each name
 * shown in its tab's custom view.
 */
package com.taldatec.coolpaper.rules;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.host.AppHost;
import com.taldatec.coolpaper.host.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The category tabs: one tab per category, with its name. */
public class CategoryTabsTest extends AppTest {

    @Test
    public void oneTabPerCategory() throws Exception {
        Activity home = AppHost.home();
        TabLayout tabs = home.findViewById(R.id.tab_cool);
        // The tabs are added once the categories arrive, so the test waits for the first one.
        AppHost.waitFor(() -> tabs.getTabCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            // A tab without a custom view yields "", so the mismatch appears in the assertion
            // instead of as an exception.
            names.add(tab.getCustomView() == null ? "" : ((TextView) tab.getCustomView().findViewById(R.id.tab_name)).getText().toString());
        }
        assertEquals(List.of("Nature", "Animals", "Cars", "City", "Space", "Abstract"), names);
    }
}
