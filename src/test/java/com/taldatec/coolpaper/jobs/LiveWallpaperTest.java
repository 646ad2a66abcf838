/*
 * Tests the 3D and video live-wallpaper flows under Robolectric. Each flow opens an album from a
 * home-screen tile, previews an item until its download ends, sets it through the live-wallpaper
 * chooser intent, then binds the wallpaper service as the system would and drives its engine's
 * visibility. Two shadows replace GL: GLView turns resume and pause into a running flag, and
 * GLUpload records the source file of each texture upload in a static list that phone() clears
 * before every test. players gathers every MediaPlayer created, through ShadowMediaPlayer's create
 * listener, so a test can pick the newest one or an engine's. Further tests cover failed downloads
 * with reload, locked items, and a preview opened with no item.
 */
package com.taldatec.coolpaper.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Binder;
import android.preference.PreferenceManager;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.activities.ThreeDPreViewActivity;
import com.taldatec.coolpaper.activities.VideoActivity;
import com.taldatec.coolpaper.activities.VideoPreviewActivity;
import com.taldatec.coolpaper.dialog.RewardDialog;
import com.taldatec.coolpaper.host.AppHost;
import com.taldatec.coolpaper.host.AppTest;
import com.taldatec.wallpaper.texture3d.Wallpaper3DService;
import com.taldatec.wallpaper.video.MPWallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Jobs 16 and 17: 3D and video live wallpapers, from the home screen's tiles to the engines. */
// LEGACY graphics: a decoded bitmap tells which file it was decoded from.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = {LiveWallpaperTest.GLView.class, LiveWallpaperTest.GLUpload.class})
public class LiveWallpaperTest extends AppTest {

    /** GL stand-in: Robolectric's GLSurfaceView never runs its GL thread; this one keeps whether it runs. */
    @Implements(GLSurfaceView.class)
    public static class GLView extends ShadowGLSurfaceView {
        /**
         * Starts false, so a view that was never resumed reads as not running.
         */
        boolean running;

        @Implementation
        protected void onResume() {
            running = true;
        }

        @Implementation
        protected void onPause() {
            running = false;
        }
    }

    /** GL stand-in: keeps which file each bitmap uploaded as a texture was decoded from. */
    @Implements(GLUtils.class)
    public static class GLUpload {
        /**
         * Static because GLUtils.texImage2D is static; it keeps upload order, which the tests
         * compare against layers() in order.
         */
        static final List<String> FILES = new ArrayList<>();

        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            // Under LEGACY graphics the shadow bitmap's description is this prefix followed by the
            // path, so stripping the prefix leaves a path that compares equal to the one built by
            // layers().
            FILES.add(shadowOf(bitmap).getDescription().replace("Bitmap for file:", ""));
        }
    }

    // In creation order, so the last element is the most recently created player.
    private final List<MediaPlayer> players = new ArrayList<>();

    /** A phone's storage is mounted (Robolectric's is "removed" by default). */
    @Before
    public void phone() {
        // Registered again in each test, so the list only holds players created by the current
        // test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        GLUpload.FILES.clear();
    }

    private static int count(RecyclerView list) {
        // Zero while no adapter is set yet, so waitFor polls can start before the list has data
        // without a NullPointerException.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** From the launcher to the home screen, then a tap on a tile; the album screen with its first page. */
    private static Activity openAlbum(int tile) throws Exception {
        AppHost.home().findViewById(tile).performClick();
        Activity album = AppHost.next();
        // Fifteen is the first page's size in these tests; the second page brings the video album
        // to 17.
        AppHost.waitFor(() -> count(album.findViewById(R.id.recycle_view)) >= 15);
        return album;
    }

    /** Taps a grid item and waits for the preview to finish its download, well or badly. */
    private static Activity preview(Activity album, int position) throws Exception {
        RecyclerView list = album.findViewById(R.id.recycle_view);
        // The position must already be laid out, or findViewHolderForAdapterPosition returns null
        // and the click throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Activity preview = AppHost.next();
        // The loading layout is hidden on success and on failure alike, which lets the
        // failed-download test reuse this helper.
        AppHost.waitFor(() -> preview.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
        return preview;
    }

    private static String pref(String key) {
        // Default shared preferences; null when the key was never written.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }

    private static Intent started() {
        // Each call takes the next recorded intent off the queue, so a second call does not see
        // the same intent; null means nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static File dir(String name) {
        // App-specific external directory; the expected paths built on it must match where the app
        // stores downloads.
        return RuntimeEnvironment.getApplication().getExternalFilesDir(name);
    }

    /**
     * The system's part: binds a live wallpaper service and attaches an engine through its
     * IWallpaperService binder, as the wallpaper manager does; returns the attached engine binder.
     */
    private static IWallpaperEngine attach(Class<? extends WallpaperService> type, boolean preview) throws Exception {
        WallpaperService service = Robolectric.buildService(type).create().get();
        // A one-element array, so the anonymous callback can hand the engine back out of the inner
        // class.
        IWallpaperEngine[] engine = new IWallpaperEngine[1];
        // Arguments: the connection, a window token, the wallpaper window type, the preview flag,
        // a requested size of 720 by 1280, no padding, the default display and the
        // system-wallpaper flag; the engine arrives through attachEngine.
        IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE))).attach(
                new IWallpaperConnection.Default() {
                    @Override
                    public void attachEngine(IWallpaperEngine attached, int displayId) {
                        engine[0] = attached;
                    }
                }, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, preview, 720, 1280, new Rect(),
                Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        // Idling before engine[0] is read lets any posted attach work deliver the engine first.
        AppHost.idle();
        return engine[0];
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, so callers pass the
        // declaring class: GLSurfaceView for mRenderer, the engine's superclass for
        // mGLSurfaceView.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static WallpaperService.Engine engine(IWallpaperEngine binder) throws Exception {
        // The binder's runtime class holds the service's Engine in mEngine, so the test can call
        // engine callbacks directly.
        return (WallpaperService.Engine) field(binder, binder.getClass(), "mEngine");
    }

    /**
     * The system reports visibility only while the display is on, and Robolectric's display never
     * is (its committed state stays unknown): the host makes the call the system would.
     */
    private static void show(IWallpaperEngine binder, boolean visible) throws Exception {
        engine(binder).onVisibilityChanged(visible);
        AppHost.idle();
    }

    /** What the GL thread does with a new surface: one frame; returns the files loaded as layers. */
    private static List<String> drawFrame(GLSurfaceView view) throws Exception {
        // Cleared first so the result holds only this frame's uploads; the shared list itself is
        // returned, not a copy, so callers compare it at once.
        GLUpload.FILES.clear();
        GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field(view, GLSurfaceView.class, "mRenderer");
        // Same order as a GL thread: surface created, surface sized to the 720 by 1280 that attach
        // requests, then one frame; GL and config arguments are null.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 720, 1280);
        renderer.onDrawFrame(null);
        return GLUpload.FILES;
    }

    private static boolean running(GLSurfaceView view) {
        // Shadow.extract returns the GLView shadow that @Config installs for every GLSurfaceView.
        return ((GLView) Shadow.extract(view)).running;
    }

    private static List<String> layers(int id) {
        List<String> layers = new ArrayList<>();
        // For id 1 this gives wallpaper_3d/1/layer1/wallpaper.png through layer3, in the order the
        // renderer is expected to upload them.
        for (int i = 1; i <= 3; i++) {
            layers.add(dir("wallpaper_3d") + "/" + id + "/layer" + i + "/wallpaper.png");
        }
        return layers;
    }

    @Test
    public void threeDTileSetsA3DWallpaperThatTheServiceRenders() throws Exception {
        Activity album = openAlbum(R.id.three_d_group);
        assertEquals("Live wallpapers with depth", ((TextView) album.findViewById(R.id.tv_album)).getText().toString());
        Activity preview = preview(album, 0);
        List<String> layers = layers(1);
        for (String layer : layers) {
            assertTrue(new File(layer).isFile());
        }
        // 100 only once all three layers are downloaded.
        assertEquals(100, ((ProgressBar) preview.findViewById(R.id.progress_bar)).getProgress());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.fl_Wallpaper).getVisibility());
        GLSurfaceView surface = preview.findViewById(R.id.surface_view);
        // The preview resumed its GL view, so the renderer is live before any frame is drawn.
        assertTrue(running(surface));
        assertEquals(layers, drawFrame(surface));

        preview.findViewById(R.id.ll_set_wallpaper).performClick();
        Intent chooser = started();
        // Setting does not apply the wallpaper itself; it opens the system chooser aimed at the 3D
        // service.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(preview, Wallpaper3DService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The applied layers are stored as one newline-joined string of the three paths.
        assertEquals(String.join("\n", layers), pref("wallpaper_3d_image_path_applied"));
        assertTrue(pref("wallpaper").endsWith("/files/3d/1/thumb.png"));
        assertTrue(preview.isFinishing());

        IWallpaperEngine binder = attach(Wallpaper3DService.class, false);
        // mGLSurfaceView is declared on the engine's superclass, hence getSuperclass() for
        // field().
        GLSurfaceView view = (GLSurfaceView) field(engine(binder), engine(binder).getClass().getSuperclass(), "mGLSurfaceView");
        // Becoming visible resumes the GL view and hiding pauses it, which the running flag
        // records.
        show(binder, true);
        assertTrue(running(view));
        assertEquals(layers, drawFrame(view));
        show(binder, false);
        assertFalse(running(view));
        binder.destroy();
        // Idles so the teardown posted by destroy runs inside this test.
        AppHost.idle();
    }

    @Test
    public void videoTileSetsAVideoWallpaperThatTheServicePlays() throws Exception {
        Activity album = openAlbum(R.id.video_group);
        Activity preview = preview(album, 0);
        String video = dir("wallpaper_video") + "/1.mp4";
        assertTrue(new File(video).isFile());
        // The newest player is the one the preview just created.
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(video), shadowOf(player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        preview.findViewById(R.id.ll_set_wallpaper).performClick();
        Intent chooser = started();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(preview, MPWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(pref("wallpaper").endsWith("/files/video/1/thumb.png"));
        assertTrue(preview.isFinishing());

        // Another video previewed but not set: the preview engine shows it, the wallpaper stays.
        preview(album, 2).findViewById(R.id.iv_back).performClick();
        // Cleared so that indexes 0 and 1 are the two engines' players, in attach order.
        players.clear();
        IWallpaperEngine binder = attach(MPWallpaperService.class, false);
        IWallpaperEngine previewBinder = attach(MPWallpaperService.class, true);
        // The system engine attached first plays the set video 1.mp4, while the preview engine
        // plays 3.mp4, the third item previewed but not set.
        MediaPlayer engine = players.get(0);
        assertEquals(DataSource.toDataSource(video), shadowOf(engine).getDataSource());
        assertEquals(DataSource.toDataSource(dir("wallpaper_video") + "/3.mp4"), shadowOf(players.get(1)).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(engine).getState());
        // Hiding pauses the engine's player and showing starts it again.
        show(binder, false);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(engine).getState());
        show(binder, true);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(engine).getState());
        binder.destroy();
        previewBinder.destroy();
        AppHost.idle();
        // Destroying the engine releases its player, which ends in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(engine).getState());

        // The second page: 17 videos in all.
        RecyclerView list = album.findViewById(R.id.recycle_view);
        // Scrolling to the end loads the second page, bringing the total to 17.
        AppHost.scrollToEnd(list);
        AppHost.waitFor(() -> count(list) >= 17);
    }

    @Test
    public void aFailedDownloadLeavesNoFilesAndReloadFetchesThem() throws Exception {
        Activity album = openAlbum(R.id.three_d_group);
        // Both grids are loaded before the server goes down, so only the downloads fail.
        Activity videos = AppHost.start(new Intent(album, VideoActivity.class));
        AppHost.waitFor(() -> count(videos.findViewById(R.id.recycle_view)) >= 15);
        // Layer 1 is on disk already; layers 2 and 3 and the video can't be fetched.
        List<String> layers = layers(1);
        // An empty layer 1 file already on disk; the progress below counts it as done.
        new File(layers.get(0)).getParentFile().mkdirs();
        new File(layers.get(0)).createNewFile();
        Activity threeD;
        Activity video;
        // The server restarts in finally, so a failing wait does not leave it down for the reload
        // below.
        AppHost.stopServer();
        try {
            threeD = preview(album, 0);
            video = preview(videos, 0);
        } finally {
            AppHost.startServer();
        }
        assertEquals(View.VISIBLE, threeD.findViewById(R.id.ll_fail).getVisibility());
        // The bar shows the average: layer 1 at 100, the others at 0.
        assertEquals(33, ((ProgressBar) threeD.findViewById(R.id.progress_bar)).getProgress());
        for (String layer : layers) {
            // A failed download also removes the layer 1 file that was already there.
            assertFalse(new File(layer).exists());
        }
        assertEquals(View.VISIBLE, video.findViewById(R.id.ll_fail).getVisibility());
        assertFalse(new File(dir("wallpaper_video") + "/1.mp4").exists());

        threeD.findViewById(R.id.tv_reload).performClick();
        video.findViewById(R.id.tv_reload).performClick();
        AppHost.waitFor(() -> threeD.findViewById(R.id.fl_Wallpaper).getVisibility() == View.VISIBLE
                && video.findViewById(R.id.fl_Wallpaper).getVisibility() == View.VISIBLE);
        for (String layer : layers) {
            // Nonzero length shows the empty layer 1 file was replaced by downloaded content.
            assertTrue(new File(layer).length() > 0);
        }
        // The newest player belongs to the reloaded video preview.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(players.size() - 1)).getState());
    }

    @Test
    public void lockedItemsAskToUnlockFirst() throws Exception {
        Activity album = openAlbum(R.id.three_d_group);
        Activity videos = AppHost.start(new Intent(album, VideoActivity.class));
        AppHost.waitFor(() -> count(videos.findViewById(R.id.recycle_view)) >= 15);
        for (Activity screen : new Activity[]{album, videos}) {
            // Reset on each pass, so getLatestDialog can only be this screen's dialog.
            ShadowDialog.reset();
            // Item 2 costs 40 (3D) or 50 (video) diamonds.
            ((RecyclerView) screen.findViewById(R.id.recycle_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Null: the locked item opened no preview.
            assertNull(started());
        }
    }

    @Test
    public void aPreviewOpenedWithoutItsWallpaperClosesOnBack() throws Exception {
        for (Class<?> type : new Class<?>[]{ThreeDPreViewActivity.class, VideoPreviewActivity.class}) {
            // An intent without item extras; back must still close the screen.
            Activity preview = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), type));
            preview.findViewById(R.id.iv_back).performClick();
            assertTrue(preview.isFinishing());
        }
    }
}
