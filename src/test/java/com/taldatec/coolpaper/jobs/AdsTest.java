/*
 * Checks ads on two kinds of screen. In the wallpaper grids, the tests wait for data to arrive
 * over the network and expect one native ad row right after the first nine wallpapers, with a
 * title that differs per grid. On the 4K preview, they read the screen's interstitial fields by
 * reflection to see which pulls were used. Once the download interstitial has been used, leaving
 * the screen does not use the back one.
 */
package com.taldatec.coolpaper.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ad.mobo.base.request.AdPull;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.activities.FourKPreViewActivity;
import com.taldatec.coolpaper.adapters.UrlAdapter;
import com.taldatec.coolpaper.fragments.BaseInterstitialFragment;
import com.taldatec.coolpaper.host.AppHost;
import com.taldatec.coolpaper.host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/** Job 19: ads through the ad stand-in: native rows in the grids, interstitials on the previews. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest extends AppTest {

    /** The grid's first ad row (after nine wallpapers) shows the grid's own native ad. */
    private static void assertAdRow(RecyclerView grid, String title) throws Exception {
        // Polls until the adapter exists, has a tenth item, and that item is an ad row; before
        // then the list may still be loading.
        AppHost.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 9
                && grid.getAdapter().getItemViewType(9) == UrlAdapter.TYPE_FULL_ITEM);
        View row = DiamondTest.row(grid, 9);
        assertEquals(title, ((TextView) row.findViewById(R.id.ad_title)).getText().toString());
        // Position 8 being a normal row pins the ad to exactly position 9, after wallpapers 0 to
        // 8.
        assertEquals(UrlAdapter.TYPE_NORMAL, grid.getAdapter().getItemViewType(8));
    }

    @Test
    public void gridsShowNativeAdRows() throws Exception {
        Activity home = AppHost.home();
        ViewPager tabs = home.findViewById(R.id.view_page);
        AppHost.waitFor(() -> tabs.getChildCount() > 0);
        // Checks the first tab of the home pager, then the grids of the 3D and video screens, each
        // with its own ad title.
        assertAdRow(tabs.getChildAt(0).findViewById(R.id.recycle_view), "Ad 1005-2");
        home.findViewById(R.id.three_d_group).performClick();
        assertAdRow(AppHost.next().findViewById(R.id.recycle_view), "Ad 1003-2");
        home.findViewById(R.id.video_group).performClick();
        assertAdRow(AppHost.next().findViewById(R.id.recycle_view), "Ad 1004-2");
    }

    /** A preview screen of a free 4K wallpaper, its picture downloaded. */
    private static FourKPreViewActivity preview(String api) throws Exception {
        // Starts the preview from a plain caller for 4K wallpaper 2 at its full-size URL on the
        // API server. Waiting for the wallpaper frame to show waits out the download.
        FourKPreViewActivity.startForResult(AppHost.caller(), 0, 0, 2, api + "files/4k/2/full.png");
        FourKPreViewActivity preview = AppHost.next();
        AppHost.waitFor(() -> preview.findViewById(R.id.fl_Wallpaper).getVisibility() == View.VISIBLE);
        return preview;
    }

    /** An interstitial the screen holds: loaded and not yet shown. */
    private static boolean ready(FourKPreViewActivity preview, String name) throws Exception {
        Field field = BaseInterstitialFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        // The field is declared on BaseInterstitialFragment, so getDeclaredField finds it there
        // and reads it from the screen's first fragment even when that fragment is a subclass.
        return ((AdPull) field.get(preview.getSupportFragmentManager().getFragments().get(0))).isSucess();
    }

    @Test
    public void previewShowsAtMostOneInterstitial() throws Exception {
        String api = AppHost.startServer();
        // Storage permission is granted up front so the download tap goes ahead instead of asking
        // for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FourKPreViewActivity first = preview(api);
        assertTrue(ready(first, "mDownLoadPull") && ready(first, "mBackPull"));
        // Tapping download uses the download interstitial, so it is no longer ready afterwards.
        first.findViewById(R.id.ll_download).performClick();
        assertFalse(ready(first, "mDownLoadPull"));
        AppHost.idle();
        // Back finishes the screen but leaves the back interstitial ready, since the download one
        // was already used on this screen.
        first.findViewById(R.id.iv_back).performClick();
        assertTrue(first.isFinishing());
        assertTrue(ready(first, "mBackPull"));

        FourKPreViewActivity second = preview(api);
        // On a fresh preview with no interstitial used yet, back does use the back one.
        second.findViewById(R.id.iv_back).performClick();
        assertFalse(ready(second, "mBackPull"));
    }
}
