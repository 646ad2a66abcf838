/*
 * Tests the hourly countdown. CategoryAdapter must keep the countdown ticking after its holders
 * are rebound to other positions. DayChangeHelper works out the time left from two
 * SharedPreferenceManager values, the seconds left under hour_wallpaper_cur_time and the
 * milliseconds when they were recorded under HOUR_WALLPAPER_START_TIME, and must tick once per
 * second after a quick stop and start. The last test runs the real home screen and checks both
 * values are saved when it is destroyed.
 */
package com.taldatec.coolpaper.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.activities.CoolActivity;
import com.taldatec.coolpaper.adapters.CategoryAdapter;
import com.taldatec.coolpaper.helper.DayChangeHelper;
import com.taldatec.coolpaper.host.AppHost;
import com.taldatec.coolpaper.host.AppTest;
import com.taldatec.coolpaper.manager.SharedPreferenceManager;
import com.taldatec.coolpaper.network.bean.TypeItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The hourly item of the category strip counts down, also after its holders were recycled. */
public class HourCountdownTest extends AppTest {

    @Test
    public void recycledHolderKeepsTheShownCountdownRunning() {
        Context context = RuntimeEnvironment.getApplication();
        // Gson's fromJson on a string reads leniently, so unquoted names and values parse.
        List<TypeItem> categories = new Gson().fromJson("[{cate_id:1,cate_name:Nature},{cate_id:2,cate_name:Cars}]",
                new TypeToken<List<TypeItem>>() {
                }.getType());
        CategoryAdapter adapter = new CategoryAdapter(context);
        adapter.update(context, categories, false);
        FrameLayout parent = new FrameLayout(context);
        CategoryAdapter.Holder first = adapter.onCreateViewHolder(parent, 0);
        CategoryAdapter.Holder second = adapter.onCreateViewHolder(parent, 0);
        // first shows the countdown at position 0, then is rebound to 2; second takes position 0,
        // and first moves on to 3.
        adapter.onBindViewHolder(first, 0);
        adapter.onBindViewHolder(first, 2);
        adapter.onBindViewHolder(second, 0);
        adapter.onBindViewHolder(first, 3);
        // The countdown now lives in second, the holder last bound to position 0.
        TextView countdown = second.itemView.findViewById(R.id.text);
        String before = countdown.getText().toString();
        AppHost.pass(Duration.ofSeconds(2));
        // Position 3 shows the second category, so the recycled holder shows its new item, not the
        // countdown.
        assertEquals("Cars", ((TextView) first.itemView.findViewById(R.id.text)).getText().toString());
        // Changed text after two seconds means the timer is updating the holder that shows it now.
        assertNotEquals(before, countdown.getText().toString());
    }

    @Test
    public void countdownThatRanOutWhileAwayMarksTheHourChanged() {
        // 600 s were left when the times were recorded, 1000 s ago: the hour changed 400 s ago.
        SharedPreferenceManager.getInstance().putInt("hour_wallpaper_cur_time", 600);
        SharedPreferenceManager.getInstance().putLong("HOUR_WALLPAPER_START_TIME", System.currentTimeMillis() - 1000_000);
        DayChangeHelper.start(RuntimeEnvironment.getApplication());
        // The new hour began 400 s ago, so 3600 − 400 = 3200 s are left, shown as 53:20.
        assertEquals("00:53:20", DayChangeHelper.getTimeString());
        // The lapsed countdown is reported as an hour change.
        assertTrue(DayChangeHelper.isChanged());
    }

    @Test
    public void quickStopAndStartCountsOneSecondPerSecond() {
        // As when the home screen ends and opens again within a second.
        DayChangeHelper.start(RuntimeEnvironment.getApplication());
        DayChangeHelper.stop();
        DayChangeHelper.start(RuntimeEnvironment.getApplication());
        AppHost.pass(Duration.ofSeconds(10));
        // 3600 − 10 = 3590 s, or 59:50: the restart runs a single tick each second, not two.
        assertEquals("00:59:50", DayChangeHelper.getTimeString());
    }

    @Test
    public void countdownIsKeptWhenTheHomeScreenEnds() throws Exception {
        AppHost.startServer();
        Intent home = new Intent(RuntimeEnvironment.getApplication(), CoolActivity.class);
        // setup runs create, start and resume on the home screen.
        ActivityController<CoolActivity> screen =
                Robolectric.buildActivity(CoolActivity.class, home).setup();
        // The category strip starts the countdown when it shows the hourly item.
        RecyclerView strip = screen.get().findViewById(R.id.category)
                .findViewById(R.id.wallpaper_content);
        // The strip's first children show that the hourly item is bound, which starts the
        // countdown.
        AppHost.waitFor(() -> strip.getChildCount() > 0);
        AppHost.pass(Duration.ofSeconds(10));
        screen.pause().stop().destroy();
        // Ten seconds off the full hour: 3600 − 10 = 3590 s saved on destroy.
        assertEquals(3590, SharedPreferenceManager.getInstance().getInt("hour_wallpaper_cur_time", 0));
        // The start time saved with it is within five seconds of now.
        assertTrue(System.currentTimeMillis()
                - SharedPreferenceManager.getInstance().getLong("HOUR_WALLPAPER_START_TIME", 0) < 5000);
    }
}
