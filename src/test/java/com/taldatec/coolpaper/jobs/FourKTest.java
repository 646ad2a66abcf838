/*
 * Covers the 4K wallpaper flows reached from the home grid. These are the preview, which downloads
 * the full picture into the app's files and offers like, share, save and set, and its swipe-up
 * page of tags and related wallpapers. They also include unlocking locked wallpapers by ad or
 * diamonds, and the drawer's collection and saved lists. Each test taps a grid row, opens the
 * preview intent the app started through AppHost.next, and waits on real network threads until the
 * picture is shown. Results are read back from toasts, started intents, the downloaded files and
 * SharedPreferenceManager's lists.
 */
package com.taldatec.coolpaper.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.activities.FourKPreViewActivity;
import com.taldatec.coolpaper.adapters.FourkViewPagerAdapter;
import com.taldatec.coolpaper.host.AppHost;
import com.taldatec.coolpaper.host.AppTest;
import com.taldatec.coolpaper.interfaces.SPKey;
import com.taldatec.coolpaper.manager.DiamondManager;
import com.taldatec.coolpaper.manager.SharedPreferenceManager;
import com.taldatec.coolpaper.network.bean.Wallpaper4kItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 13 to 15: the 4K preview, unlocking, my collection and my wallpapers. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FourKTest extends AppTest {

    /** The user allows the storage permissions the app asked for. */
    private static void allowStorage() {
        // Until this runs, a download tap asks for permission instead of saving.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static Activity home() throws Exception {
        return AppHost.home();
    }

    /** The first category tab's grid (Nature: wallpapers 1, 2, 3, ... in order). */
    private static RecyclerView grid(Activity home) throws Exception {
        ViewPager pager = home.findViewById(R.id.view_page);
        // The pager builds its pages after the categories load, so both the page and its grid's
        // items are polled for.
        AppHost.waitFor(() -> pager.getChildCount() > 0);
        RecyclerView grid = pager.getChildAt(0).findViewById(R.id.recycle_view);
        // More than eight items means positions 0 to 8 exist, which covers every grid position the
        // tests tap.
        AppHost.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 8);
        return grid;
    }

    private static void tap(RecyclerView list, int position) throws Exception {
        // A row may not be laid out yet right after the data arrives; waiting on its view holder
        // avoids a null.
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.idle();
    }

    private static int id(Intent preview) {
        assertEquals(FourKPreViewActivity.class.getName(), preview.getComponent().getClassName());
        // Fails unless the intent opens the preview; a missing id reads as 0.
        return preview.getIntExtra("wallpaper_id", 0);
    }

    /** Opens the preview the app asked for and waits until its picture is shown. */
    private static Activity shown() throws Exception {
        Activity preview = AppHost.next();
        // The tests treat the wallpaper frame becoming visible as the download having finished.
        AppHost.waitFor(() -> preview.findViewById(R.id.fl_Wallpaper).getVisibility() == View.VISIBLE);
        return preview;
    }

    private static File layer(int id) {
        // This is where the preview keeps the downloaded full picture: the app's external files
        // folder 4k, named by wallpaper id, such as 1.png.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir("4k"), id + ".png");
    }

    /** The files this process holds open, as the system lists them. */
    private static List<String> openFiles() throws Exception {
        List<String> open = new ArrayList<>();
        // Each entry in /proc/self/fd links to an open file, and getCanonicalPath resolves it to
        // that file's path; this needs a Linux /proc.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            open.add(fd.getCanonicalPath());
        }
        return open;
    }

    private static List<Integer> ids(List<Wallpaper4kItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (Wallpaper4kItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    /** A finger's swipe up over the preview's vertical pager. */
    private static void swipeUp(View pager) {
        long down = SystemClock.uptimeMillis();
        float x = pager.getWidth() / 2f;
        // The swipe goes down at 80% of the height, then makes ten moves 10 ms apart, each 6%
        // higher, the last at 0.8 - 0.6 = 20%. It ends with up at 20% after 110 ms; the second of
        // looper time lets the page settle.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, pager.getHeight() * 0.8f, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x,
                    pager.getHeight() * (0.8f - 0.06f * i), 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, pager.getHeight() * 0.2f, 0));
        AppHost.pass(Duration.ofSeconds(1));
    }

    @Test
    public void previewShowsTheFullImageThenLikesSharesSavesAndSets() throws Exception {
        tap(grid(home()), 0);
        Activity preview = shown();
        // Grid position 0 is wallpaper 1, so its picture was saved as 1.png, and the stream that
        // wrote it has been closed.
        assertTrue(layer(1).isFile());
        assertFalse(openFiles().contains(layer(1).getCanonicalPath()));
        assertEquals(100, ((ProgressBar) preview.findViewById(R.id.progress_bar)).getProgress());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.surface_view).getVisibility());

        // Like toggles: the first tap adds id 1 to the liked list, and the second removes it.
        preview.findViewById(R.id.iv_like).performClick();
        assertEquals("Added to my collection", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(1), ids(SharedPreferenceManager.getInstance().getLikeBean()));
        preview.findViewById(R.id.iv_like).performClick();
        assertEquals("Removed from my collection", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), ids(SharedPreferenceManager.getInstance().getLikeBean()));

        preview.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share goes through the app's file provider with read permission granted, and the
        // bytes it serves are those of the saved file.
        assertEquals("content://com.taldatec.coolpaper.fileprovider/4k/1.png", shared.toString());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = preview.getContentResolver().openInputStream(shared)) {
            assertArrayEquals(Files.readAllBytes(layer(1).toPath()), in.readAllBytes());
        }

        // Without permission, the first download tap only asks for it, and nothing is recorded as
        // downloaded; the list is null, not empty.
        preview.findViewById(R.id.ll_download).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(preview).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(null, SharedPreferenceManager.getInstance().getDownloadBean());
        allowStorage();
        // With permission, the picture is copied to DCIM/Camera under its id and recorded; a
        // second tap finds it recorded and reports it as already saved.
        preview.findViewById(R.id.ll_download).performClick();
        assertEquals("Saved to the gallery", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/1.png").isFile());
        assertEquals(List.of(1), ids(SharedPreferenceManager.getInstance().getDownloadBean()));
        preview.findViewById(R.id.ll_download).performClick();
        assertEquals("Already saved to the gallery", ShadowToast.getTextOfLatestToast());

        // Setting the wallpaper puts a bitmap in the system slot, counts one set, and closes the
        // preview.
        preview.findViewById(R.id.ll_set_wallpaper).performClick();
        AppHost.idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(WallpaperManager.getInstance(preview)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals(1, SharedPreferenceManager.getInstance().getInt(SPKey.SP_SET_WALLPAPER_TIMES, 0));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void previewPagerShowsTheNewPagesItIsGiven() throws Exception {
        // The preview is opened at a URL named none.png, since only its pager is needed here.
        FourKPreViewActivity.startForResult(AppHost.caller(), 0, 0, 1, AppHost.startServer() + "none.png");
        ViewPager pager = AppHost.next().findViewById(R.id.view_pager);
        List<Fragment> pages = List.of(new Fragment(), new Fragment());
        ((FourkViewPagerAdapter) pager.getAdapter()).notifyDataSetChanged(pages, new String[]{"A", "B"});
        // notifyDataSetChanged here is the adapter's own two-argument version taking new fragments
        // and titles; after idle, both fragments must be attached.
        AppHost.idle();
        assertTrue(pages.get(0).isAdded() && pages.get(1).isAdded());
    }

    @Test
    public void failedDownloadShowsReloadAndReloadTriesAgain() throws Exception {
        RecyclerView grid = grid(home());
        // With the server stopped, opening grid position 1 (wallpaper 2) fails its download.
        AppHost.stopServer();
        Activity preview;
        try {
            tap(grid, 1);
            preview = AppHost.next();
            AppHost.waitFor(() -> preview.findViewById(R.id.ll_fail).getVisibility() == View.VISIBLE);
        } finally {
            // Restarted in finally so later tests have the server even if this part fails.
            // startServer reuses the port from coolpaper.api, so URLs the app already holds stay
            // valid.
            AppHost.startServer();
        }
        assertEquals(View.GONE, preview.findViewById(R.id.layout_loading).getVisibility());
        ViewPager pager = preview.findViewById(R.id.view_pager);
        // While the picture has failed, the swipe does not move past page 0.
        swipeUp(pager);
        assertEquals(0, pager.getCurrentItem());
        // Reload fetches wallpaper 2 again now that the server is back.
        preview.findViewById(R.id.tv_reload).performClick();
        AppHost.waitFor(() -> preview.findViewById(R.id.fl_Wallpaper).getVisibility() == View.VISIBLE);
        assertTrue(layer(2).isFile());
        swipeUp(pager);
        View related = pager.getChildAt(1);
        // The related page shows its failure view; tapping it loads the list, which then holds
        // more than its first row.
        assertEquals(View.VISIBLE, related.findViewById(R.id.load_four_k_failed).getVisibility());
        related.findViewById(R.id.load_four_k_failed).performClick();
        RecyclerView list = related.findViewById(R.id.recycle_view);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() > 1);
    }

    @Test
    public void swipingUpShowsTagsAndRelatedWallpapersEachOpeningItsPreview() throws Exception {
        tap(grid(home()), 0);
        Activity preview = shown();
        ViewPager pager = preview.findViewById(R.id.view_pager);
        // After the swipe, the pager sits on page 1, the related wallpapers.
        swipeUp(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("More like this", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView related = pager.getChildAt(1).findViewById(R.id.recycle_view);
        AppHost.waitFor(() -> related.getAdapter().getItemCount() > 1);
        // Row 0 of the related list holds the wallpaper's tags in a nested list.
        RecyclerView labels = related.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.label_recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < labels.getChildCount(); i++) {
            names.add(((TextView) labels.getChildAt(i).findViewById(R.id.tv_label)).getText().toString());
        }
        assertTrue(names.toString(), names.contains("# nature") && names.contains("# ocean"));
        // Row 1 opens another wallpaper's preview, with its full-size URL built from the server
        // base and that wallpaper's id.
        tap(related, 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(id(next) != 1);
        assertEquals(System.getProperty("coolpaper.api") + "files/4k/" + id(next) + "/full.png",
                next.getStringExtra("wallpaper_url"));
    }

    @Test
    public void lockedWallpaperUnlocksByAdOrDiamondsAndStaysUnlocked() throws Exception {
        RecyclerView grid = grid(home());
        // Grid position 2 is wallpaper 3, which is locked, so a reward dialog offering a
        // 30-diamond unlock appears instead of the preview.
        tap(grid, 2);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        assertEquals("Unlock with 30 diamonds", ((TextView) reward.findViewById(R.id.tv_diamond_unlock)).getText().toString());
        // The ad unlock opens wallpaper 3's preview.
        reward.findViewById(R.id.ll_video_unlock).performClick();
        AppHost.idle();
        assertEquals(3, id(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));

        // The reward dialog clicked below is the same Dialog object the first tap showed, now for
        // wallpaper 8.
        tap(grid, 7);
        reward.findViewById(R.id.ll_diamond_unlock).performClick();
        AppHost.idle();
        assertEquals(8, id(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        // Paying 30 diamonds opens wallpaper 8 and leaves 20.
        assertEquals(20, DiamondManager.getInstance().getTotalNum());

        tap(grid, 4);
        // With 20 left, 30 is not enough: a toast appears and the dialog stays up.
        reward.findViewById(R.id.ll_diamond_unlock).performClick();
        assertEquals("Not enough diamonds", ShadowToast.getTextOfLatestToast());
        assertTrue(reward.isShowing());
        // Closing the dialog starts no activity.
        reward.findViewById(R.id.close).performClick();
        AppHost.idle();
        assertTrue(!reward.isShowing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Simulates a new process: singletons are reset and the application is created again, with
        // the dialog record cleared so any new dialog would be seen.
        endProcess();
        RuntimeEnvironment.getApplication().onCreate();
        ShadowDialog.reset();
        tap(grid(home()), 7);
        assertEquals(null, ShadowDialog.getLatestDialog());
        // Wallpaper 8 opens at once with no dialog, so its unlock outlived the reset.
        assertEquals(8, id(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    @Test
    public void collectionAndMyWallpapersListNewestFirstAndOpenThePreview() throws Exception {
        Activity home = home();
        RecyclerView drawer = home.findViewById(R.id.drawer_start_view).findViewById(R.id.recycle_view);
        // Drawer row 2 opens the collection and row 1 opens my wallpapers; both start empty.
        tap(drawer, 2);
        Activity collection = AppHost.next();
        assertEquals(View.VISIBLE, collection.findViewById(R.id.empty_view).getVisibility());
        tap(drawer, 1);
        assertEquals(View.VISIBLE, AppHost.next().findViewById(R.id.empty_view).getVisibility());

        allowStorage();
        RecyclerView grid = grid(home);
        for (int position : new int[]{0, 1}) {
            tap(grid, position);
            Activity preview = shown();
            preview.findViewById(R.id.iv_like).performClick();
            // Wallpapers 1 and 2 are each liked and saved, in that order.
            preview.findViewById(R.id.ll_download).performClick();
            preview.finish();
        }
        tap(drawer, 2);
        collection = AppHost.next();
        RecyclerView liked = collection.findViewById(R.id.recycle_view);
        assertEquals(2, liked.getAdapter().getItemCount());
        tap(liked, 0);
        Activity again = shown();
        // The list is newest first, so the first liked row is wallpaper 2.
        assertEquals(2, again.getIntent().getIntExtra("wallpaper_id", 0));
        again.findViewById(R.id.ll_download).performClick();
        assertEquals("Already saved to the gallery", ShadowToast.getTextOfLatestToast());
        // Unliking wallpaper 2 leaves only 1 in the liked list.
        again.findViewById(R.id.iv_like).performClick();
        assertEquals(List.of(1), ids(SharedPreferenceManager.getInstance().getLikeBean()));
        tap(drawer, 1);
        RecyclerView saved = AppHost.next().findViewById(R.id.recycle_view);
        assertEquals(2, saved.getAdapter().getItemCount());
        tap(saved, 1);
        // In the saved list too, the older wallpaper 1 comes last, at position 1.
        assertEquals(1, id(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }
}
