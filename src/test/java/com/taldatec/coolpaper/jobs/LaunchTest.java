/*
 * Checks the splash's two-second timing and that a second launch goes straight home, using AppHost
 * to launch, pass time and take the next activity.
 */
package com.taldatec.coolpaper.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.activities.CoolActivity;
import com.taldatec.coolpaper.activities.StartUpActivity;
import com.taldatec.coolpaper.host.AppHost;
import com.taldatec.coolpaper.host.AppTest;

import org.junit.Test;

import java.time.Duration;

/** Job 1: the splash shows the version for 2 s, then the home screen opens. */
public class LaunchTest extends AppTest {

    @Test
    public void splashShowsVersionThenOpensHome() throws Exception {
        Activity splash = AppHost.launch();
        assertTrue(splash instanceof StartUpActivity);
        assertEquals("Cool Wallpaper V 1.0", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());
        // 1.9 s is still before the 2 s mark. Another 0.2 s passes it, and the splash is
        // finishing.
        AppHost.pass(Duration.ofMillis(1900));
        assertTrue(!splash.isFinishing());
        AppHost.pass(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        assertTrue(AppHost.next() instanceof CoolActivity);
    }

    @Test
    public void whileHomeExistsLauncherGoesStraightHome() throws Exception {
        Activity splash = AppHost.launch();
        AppHost.pass(Duration.ofSeconds(2));
        AppHost.next();
        // A second launch while home is alive finishes at once and opens home again, with no time
        // passed before it.
        Activity again = AppHost.launch();
        assertTrue(again.isFinishing());
        assertTrue(AppHost.next() instanceof CoolActivity);
    }
}
