/*
 * Drives the diamond screen through its daily sign-in, reward-ad and pack flows, and checks the
 * balance it shows. Sign-in state lives in preferences under two keys. To reach a later day, the
 * tests shift the stored sign time back a day or preset the day count instead of waiting. The
 * public helpers open, dialog, text and row are also used by the other job tests. Through AppTest,
 * each test starts from a fresh process state.
 */
package com.taldatec.coolpaper.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import ad.mobo.base.request.AdPull;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.activities.DiamondActivity;
import com.taldatec.coolpaper.ads.AdInfoUtil;
import com.taldatec.coolpaper.dialog.EarnDialog;
import com.taldatec.coolpaper.host.AppHost;
import com.taldatec.coolpaper.host.AppTest;
import com.taldatec.coolpaper.manager.SharedPreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** Job 18: diamonds: daily sign-in, doubling and watch-ad by reward ads, packs, the balance. */
public class DiamondTest extends AppTest {

    /** DiamondManager's preference keys. */
    private static final String SIGN_TIME = "diamond_sign_time_key";
    /**
     * Holds the count of days already signed in the current cycle; presetting it to 6 makes the
     * next sign-in day 7.
     */
    private static final String SIGN_DAY = "diamond_sign_day_key";

    public static DiamondActivity open() throws Exception {
        // Starts the screen directly rather than from home; the 300 ms of looper time lets the
        // sign dialog come up when a sign-in is due.
        DiamondActivity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DiamondActivity.class));
        AppHost.pass(Duration.ofMillis(300));
        return activity;
    }

    /** The dialog on screen, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog still returns a dialog after it is dismissed, so only a showing one
        // counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static String text(Object screen, int id) {
        // Only an Activity or a Dialog works here; anything else fails the cast.
        View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** As the next day finds it: the stored sign time a day earlier. */
    private static void nextDay() {
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance();
        // Moves the time more than 24 hours back, so a stored time T becomes T - 86,400,001 ms.
        // With nothing stored, the default 0 gives a negative time.
        prefs.putLong(SIGN_TIME, prefs.getLong(SIGN_TIME, 0) - 24 * 3600 * 1000L - 1);
    }

    /** The days the strip shows as signed. */
    private static int signedDays(Activity activity) {
        RecyclerView strip = activity.findViewById(R.id.sign_recycle_view);
        int signed = activity.getColor(R.color.diamond_sign_success);
        int count = 0;
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Only laid-out children are checked, and a signed day is told apart by its label
            // colour alone.
            if (((TextView) strip.getChildAt(i).findViewById(R.id.diamond_day)).getCurrentTextColor() == signed) {
                count++;
            }
        }
        return count;
    }

    /** The row at this position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        // Scrolling and then idling lays the row out. Without this,
        // findViewHolderForAdapterPosition returns null for an off-screen position and the next
        // line throws.
        list.scrollToPosition(position);
        AppHost.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void closeSign(Activity activity, String day, String amount) {
        Dialog sign = dialog();
        assertEquals(day, text(sign, R.id.sign_day));
        assertEquals(amount, text(sign, R.id.sign_text_diamond));
        sign.findViewById(R.id.close).performClick();
        AppHost.idle();
    }

    @Test
    public void signsInOncePerDayAndGoesOnNextDay() throws Exception {
        Activity home = AppHost.home();
        // A fresh state starts at 100 diamonds; day 1 then adds 100, making 200.
        assertEquals("100", text(home, R.id.right_diamond));
        home.findViewById(R.id.right_diamond).performClick();
        DiamondActivity first = AppHost.next();
        AppHost.pass(Duration.ofMillis(300));
        closeSign(first, "Day 1 signed in", "+100 diamonds");
        assertEquals("200", text(first, R.id.cur_diamond_num));
        assertEquals(1, signedDays(first));
        first.findViewById(R.id.back).performClick();
        assertTrue(first.isFinishing());
        // Finishing the diamond screen does not resume home under Robolectric, so onResume is
        // called by hand; the label then shows the new balance.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertEquals("200", text(home, R.id.right_diamond));

        DiamondActivity second = open();
        assertNull(dialog());
        assertEquals("200", text(second, R.id.cur_diamond_num));
        second.finish();

        nextDay();
        DiamondActivity third = open();
        closeSign(third, "Day 2 signed in", "+120 diamonds");
        // Day 2 pays 120, so 200 + 120 = 320.
        assertEquals("320", text(third, R.id.cur_diamond_num));
        assertEquals(2, signedDays(third));
    }

    @Test
    public void seventhDayPaysMostThenTheCycleStartsAgain() throws Exception {
        // Calls init first, since AppTest cleared the singleton's preferences and editor.
        SharedPreferenceManager.getInstance().init(RuntimeEnvironment.getApplication()).putInt(SIGN_DAY, 6);
        DiamondActivity seventh = open();
        closeSign(seventh, "Day 7 signed in", "+200 diamonds");
        assertEquals(7, signedDays(seventh));
        // The watch-ad reward shown matches day 7's 200.
        assertEquals("X200", text(seventh, R.id.diamond_watch_ad_num));
        seventh.finish();
        nextDay();
        DiamondActivity eighth = open();
        closeSign(eighth, "Day 1 signed in", "+100 diamonds");
        assertEquals(1, signedDays(eighth));
        // After day 7 the cycle goes back to day 1: 100 start + 200 + 100 = 400.
        assertEquals("400", text(eighth, R.id.cur_diamond_num));
    }

    @Test
    public void signDialogAdAddsTheDayAgain() throws Exception {
        DiamondActivity activity = open();
        Dialog sign = dialog();
        // The sign dialog's ad button closes it and, once the ad pays, adds the day's 100 again:
        // 100 + 100 + 100 = 300.
        sign.findViewById(R.id.watch_container).performClick();
        AppHost.idle();
        assertFalse(sign.isShowing());
        assertTrue(dialog() instanceof EarnDialog);
        assertEquals("+100 diamonds", text(dialog(), R.id.sign_text_diamond));
        assertEquals("300", text(activity, R.id.cur_diamond_num));
    }

    @Test
    public void watchAdLoadsRetriesAndEarns() throws Exception {
        DiamondActivity activity = open();
        closeSign(activity, "Day 1 signed in", "+100 diamonds");
        TextView watch = activity.findViewById(R.id.watch_diamond_ad);
        Field field = DiamondActivity.class.getDeclaredField("mPull");
        field.setAccessible(true);
        AdPull pull = (AdPull) field.get(activity);
        // The first tap pays at once from the ad the screen already holds: 200 + 100 = 300.
        watch.performClick();
        pull.info(null); // the ad network has no ad to fill the next load
        AppHost.idle();
        assertEquals("+100 diamonds", text(dialog(), R.id.sign_text_diamond));
        assertEquals("300", text(activity, R.id.cur_diamond_num));
        dialog().dismiss();

        // With no ad to fill it, the second tap shows a loading state and disables the button
        // until the load ends.
        watch.performClick();
        assertEquals("Loading ad…", watch.getText().toString());
        assertFalse(watch.isEnabled());
        AppHost.idle();
        // The failed load leaves a retry label and re-enables the button without paying.
        assertEquals("Ad not ready, tap to retry", watch.getText().toString());
        assertTrue(watch.isEnabled());
        assertNull(dialog());

        // Now the ad network has a reward ad, so the retry loads it and pays: 300 + 100 = 400.
        pull.info(AdInfoUtil.getRewardInfos(1));
        watch.performClick();
        AppHost.idle();
        assertEquals("Watch ad", watch.getText().toString());
        assertEquals("400", text(activity, R.id.cur_diamond_num));
        assertTrue(dialog() instanceof EarnDialog);
    }

    @Test
    public void unpaidPacksShowFallbackPricesAndAddNothing() throws Exception {
        DiamondActivity activity = open();
        closeSign(activity, "Day 1 signed in", "+100 diamonds");
        RecyclerView packs = activity.findViewById(R.id.billing_recycle_view);
        assertEquals(3, packs.getAdapter().getItemCount());
        // With no store open, each pack shows its fallback price next to its diamond count.
        String[] shown = {"X600 $0.99", "X1500 $1.99", "X3500 $3.99"};
        for (int i = 0; i < 3; i++) {
            View row = row(packs, i);
            assertEquals(shown[i], ((TextView) row.findViewById(R.id.diamond_purchase_diamond_num)).getText()
                    + " " + ((TextView) row.findViewById(R.id.purchase_diamond_money)).getText());
        }
        // Buying fails with a toast and leaves the 200 balance as it was.
        row(packs, 1).performClick();
        AppHost.idle();
        assertEquals("Purchases are not available right now", ShadowToast.getTextOfLatestToast());
        assertEquals("200", text(activity, R.id.cur_diamond_num));
        assertNull(dialog());
    }
}
