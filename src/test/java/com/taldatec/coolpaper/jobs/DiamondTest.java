package com.taldatec.coolpaper.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.activities.DiamondActivity;
import com.taldatec.coolpaper.host.AppHost;
import com.taldatec.coolpaper.host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 18: diamonds. */
public class DiamondTest extends AppTest {

    private DiamondActivity open() throws Exception {
        DiamondActivity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DiamondActivity.class));
        AppHost.pass(Duration.ofMillis(300));
        return activity;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void firstVisitOfTheDaySignsInOnce() throws Exception {
        DiamondActivity first = open();
        Dialog sign = ShadowDialog.getLatestDialog();
        assertEquals("Day 1 signed in", ((TextView) sign.findViewById(R.id.sign_day)).getText().toString());
        assertEquals("+100 diamonds", ((TextView) sign.findViewById(R.id.sign_text_diamond)).getText().toString());
        sign.dismiss();
        AppHost.idle();
        assertEquals("200", text(first, R.id.cur_diamond_num));
        first.finish();
        ShadowDialog.reset();
        DiamondActivity second = open();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals("200", text(second, R.id.cur_diamond_num));
    }
}
