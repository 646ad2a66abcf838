/*
 * Checks that TagRequestHelper, pointed by the app's setting at the local server AppHost starts,
 * hands the six categories to its callback in server order.
 */
package com.taldatec.coolpaper.rules;

import static org.junit.Assert.assertEquals;

import com.taldatec.coolpaper.helper.TagRequestHelper;
import com.taldatec.coolpaper.host.AppHost;
import com.taldatec.coolpaper.host.AppTest;
import com.taldatec.coolpaper.network.CommonCallback;
import com.taldatec.coolpaper.network.bean.TypeBean;
import com.taldatec.coolpaper.network.bean.TypeItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The app, pointed at the API stand-in by its setting, gets its categories from it. */
public class ApiTest extends AppTest {

    @Test
    public void categoriesComeFromTheServer() throws Exception {
        AppHost.startServer();
        List<String> names = new ArrayList<>();
        TagRequestHelper helper = new TagRequestHelper(RuntimeEnvironment.getApplication());
        helper.setCallback(new CommonCallback<TypeBean>() {
            @Override
            public void onResponse(TypeBean body) {
                for (TypeItem item : body.getData()) {
                    names.add(item.getCate_name());
                }
            }

            @Override
            public void onFailure(Throwable t, boolean isNetError) {
                // A failure is recorded as text, so the wait ends and the assertion shows the
                // error instead of timing out.
                names.add("failed: " + t);
            }
        });
        helper.request();
        // Either callback ends the wait.
        AppHost.waitFor(() -> !names.isEmpty());
        assertEquals(List.of("Nature", "Animals", "Cars", "City", "Space", "Abstract"), names);
    }
}
