/*
 * Drives the home screen of CoolActivity and the screens it opens, under Robolectric. Each test
 * reaches home through home(), which launches, lets two seconds pass and builds the activity from
 * the intent the splash started. Lists are checked through data(), which reads UrlAdapter's
 * private mDataList. ids() waits on data() and maps each item to its FourKItem id, shows() takes
 * the next screen and checks its title and grid, and tap() scrolls a row into view before clicking
 * it. Some tests seed SharedPreferenceManager keys or the ConfigManager singleton's config before
 * calling home(), and the @After hook resets that config.
 */
package com.taldatec.coolpaper.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.activities.CoolActivity;
import com.taldatec.coolpaper.activities.TagActivity;
import com.taldatec.coolpaper.adapters.UrlAdapter;
import com.taldatec.coolpaper.dialog.FeedBackDialog;
import com.taldatec.coolpaper.dialog.RatingDialog;
import com.taldatec.coolpaper.dialog.RewardDialog;
import com.taldatec.coolpaper.dialog.UpdateDialog;
import com.taldatec.coolpaper.fragments.TabPagerFragment;
import com.taldatec.coolpaper.helper.DayRecommendHelper;
import com.taldatec.coolpaper.host.AppHost;
import com.taldatec.coolpaper.host.AppTest;
import com.taldatec.coolpaper.manager.ConfigManager;
import com.taldatec.coolpaper.manager.FiveStartController;
import com.taldatec.coolpaper.manager.PreloadManager;
import com.taldatec.coolpaper.manager.SharedPreferenceManager;
import com.taldatec.coolpaper.network.bean.ConfigItem;
import com.taldatec.coolpaper.network.bean.FourKItem;
import com.taldatec.coolpaper.network.bean.TypeItem;
import com.taldatec.coolpaper.utils.ConfigUrlUtil;
import com.taldatec.coolpaper.views.CoolPaperGroup;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Jobs 2 to 11: the home screen and what it opens, from the launcher, against the API stand-in;
 * then the rules they rest on: lists kept for failed requests, the day's picks, the rating switch.
 */
@Config(qualifiers = "w360dp-h1200dp-xhdpi")
public class HomeTest extends AppTest {

    /** From the launcher past the splash to the home screen, in a controller to leave and return. */
    private static ActivityController<CoolActivity> home() throws Exception {
        // The splash comes first: home is built only from the intent the splash starts, so the two
        // seconds must pass before started() can return that intent.
        AppHost.launch();
        AppHost.pass(Duration.ofSeconds(2));
        // setup() runs create, start and resume. The controller is returned rather than the
        // activity so tests can pause, stop, restart and destroy this same instance.
        ActivityController<CoolActivity> home = Robolectric.buildActivity(CoolActivity.class, started()).setup();
        TabLayout tabs = home.get().findViewById(R.id.tab_cool);
        // The test waits until at least one tab exists, taking that as the sign that home has its
        // categories.
        AppHost.waitFor(() -> tabs.getTabCount() > 0);
        return home;
    }

    /** The config as the app has read it; null reads the bundled one again. */
    private static void config(String json) throws Exception {
        // Reflection reaches the private mConfig field of the ConfigManager singleton. The
        // singleton keeps what is set here between calls, so a test's config stays until it is
        // reset.
        Field config = ConfigManager.class.getDeclaredField("mConfig");
        config.setAccessible(true);
        // Null clears the field, which by the doc comment makes the manager read the bundled
        // config again. Otherwise Gson parses the JSON as the tests write it, with unquoted keys
        // and values, into a ConfigItem.
        config.set(ConfigManager.getInstance(), json == null ? null : new Gson().fromJson(json, ConfigItem.class));
    }

    /**
     * Runs after every test, passed or failed, so a config such as the one in
     * graySwitchOffKeepsTheRatingPromptAway does not carry into the next test.
     */
    @After
    public void bundledConfig() throws Exception {
        config(null);
    }

    private static Intent started() {
        // Takes the next started-activity intent recorded by the application shadow. Each call
        // consumes one intent, and null means nothing was started since the last read.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String opened() {
        // The short class name is relative to the package, which is why expected values begin with
        // a dot, as in .activities.DiamondActivity.
        return started().getComponent().getShortClassName();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The list of a home section: category strip, today's picks, special tags. */
    private static RecyclerView section(Activity home, int id) {
        // Every section layout reuses the id wallpaper_content for its list, so the search starts
        // from the section's own root to pick the right one.
        return home.findViewById(id).findViewById(R.id.wallpaper_content);
    }

    private static RecyclerView page(ViewPager pager, int position) {
        // Relies on getItem returning a fragment whose view already exists. A fragment without a
        // view would fail here with a NullPointerException, so the page must have been created
        // first.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.recycle_view);
    }

    private static List<?> data(RecyclerView list) {
        try {
            // UrlAdapter keeps its items in a private field, read here so the test sees the whole
            // data set rather than only the rows laid out on screen.
            Field items = UrlAdapter.class.getDeclaredField("mDataList");
            items.setAccessible(true);
            // An adapter not yet attached counts as an empty list, so the waitFor in ids() keeps
            // polling instead of failing.
            return list.getAdapter() == null ? List.of() : (List<?>) items.get(list.getAdapter());
        } catch (ReflectiveOperationException e) {
            // Reflection errors become assertion failures, which lets this helper run inside
            // lambdas that cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** The ids of the wallpapers a list holds, once it holds at least min. */
    private static List<Integer> ids(RecyclerView list, int min) throws Exception {
        // Waits for at least min items, not exactly min. Callers then compare the whole list, so
        // any extra items make their equality check fail.
        AppHost.waitFor(() -> data(list).size() >= min);
        // Every item is cast to FourKItem, so only lists of wallpapers may be passed in.
        return data(list).stream().map(item -> ((FourKItem) item).getId()).collect(Collectors.toList());
    }

    private static List<Integer> range(int first, int last) {
        // Both ends are inclusive: range(1, 15) yields the 15 ids 1 through 15.
        return IntStream.rangeClosed(first, last).boxed().collect(Collectors.toList());
    }

    /** A grid screen the app opened: its title and its wallpapers. */
    private static void shows(String title, List<Integer> ids) throws Exception {
        // Must be called right after the click that opens the screen, since it takes whichever
        // activity came next.
        Activity screen = AppHost.next();
        assertEquals(title, text(screen, R.id.tv_title));
        // Waits for as many items as expected, then requires exactly those ids in that order.
        assertEquals(ids, ids(screen.findViewById(R.id.recycle_view), ids.size()));
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only attached child views are read, so rows scrolled off screen do not appear in the
        // result.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void tap(RecyclerView list, int position) throws Exception {
        // Scrolling first lets the row be laid out and bound. findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        list.scrollToPosition(position);
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Lets queued work run, so a started activity or a shown dialog exists before the caller
        // checks for it.
        AppHost.idle();
    }

    @Test
    public void categoryTabsPageThroughTheirCategory() throws Exception {
        CoolActivity home = home().get();
        TabLayout tabs = home.findViewById(R.id.tab_cool);
        // The first tab starts selected, and only the selected tab's indicator is visible.
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(View.VISIBLE, tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_indicator).getVisibility());
        assertEquals(View.GONE, tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_indicator).getVisibility());
        RecyclerView nature = page(home.findViewById(R.id.view_page), 0);
        // The first page of the first category holds ids 1 to 15.
        assertEquals(range(1, 15), ids(nature, 15));
        AppHost.scrollToEnd(nature);
        // Scrolling to the end appends ids 16 to 22, a second page of 7 items.
        assertEquals(range(1, 22), ids(nature, 22));
        AppHost.scrollToEnd(nature);
        // A further scroll past the end must add nothing. Settle gives any request a second to
        // arrive before the size is checked, and it stays at 22.
        AppHost.settle(Duration.ofSeconds(1));
        assertEquals(22, data(nature).size());
        tabs.getTabAt(2).select();
        // Selecting tab 2 loads that category into its own page, ids 30 to 36.
        assertEquals(range(30, 36), ids(page(home.findViewById(R.id.view_page), 2), 7));
    }

    @Test
    public void sectionsScrollOnASlowDragAndLayOutFromTheirOwnLeftEdge() throws Exception {
        CoolActivity home = home().get();
        // The banner's parent is the container that scrolls all the sections together.
        View sections = (View) home.findViewById(R.id.banner).getParent();
        // Upwards in 4 px steps, each under the 16 px touch slop.
        long t = SystemClock.uptimeMillis();
        sections.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Moves from y 96 down to 0 in 25 events of 4 ms-spaced time steps, a total drag of 100
        // px. The container has to scroll even though no single move passes the slop.
        for (int y = 96; y >= 0; y -= 4) {
            sections.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertTrue(sections.getScrollY() > 0);
        ((View) sections.getParent()).setPadding(40, 0, 0, 0);
        // After the parent gets 40 px of left padding and a layout pass, the container must start
        // at 40 while the banner inside it stays at its own left edge, 0.
        AppHost.pass(Duration.ofMillis(100));
        assertEquals(40, sections.getLeft());
        assertEquals(0, home.findViewById(R.id.banner).getLeft());
    }

    @Test
    public void tilePictureLoadsAlsoIntoAMeasuredTile() throws Exception {
        CoolActivity home = home().get();
        // The tile is built in code and added first in the main container with a fixed 300 by 200
        // size, so it is already measured when loadImg runs.
        CoolPaperGroup tile = new CoolPaperGroup(home);
        ((ViewGroup) home.findViewById(R.id.main_container)).addView(tile, 0, new ViewGroup.LayoutParams(300, 200));
        AppHost.pass(Duration.ofMillis(100));
        tile.loadImg(ConfigUrlUtil.getVideoPicUrl(), R.dimen.dp_8);
        AppHost.settle(Duration.ofSeconds(2));
        // Two seconds of settling let the load finish before the ImageView's drawable is read.
        Drawable shown = ((ImageView) tile.findViewById(R.id.show_pic)).getDrawable();
        assertNotNull(shown);
        // The picture, not the placeholder.
        assertNotSame(ReflectionHelpers.getField(tile, "drawable"), shown);
    }

    @Test
    public void categoryStripOpensACategoryAndTheWholeList() throws Exception {
        CoolActivity home = home().get();
        // The strip opens with a countdown in 00:mm:ss form, followed by category names.
        List<String> strip = texts(section(home, R.id.category), R.id.text);
        assertTrue(strip.get(0), strip.get(0).matches("00:\\d\\d:\\d\\d"));
        assertEquals(List.of("Advanced", "Nature", "Animals"), strip.subList(1, 4));
        // Position 2 is Nature: the countdown takes position 0 and Advanced position 1.
        tap(section(home, R.id.category), 2);
        shows("Nature", range(1, 15));
        // wallpaper_more opens the full category list. Its fifth row, position 4, is Space, which
        // opens ids 44 to 49.
        home.findViewById(R.id.category).findViewById(R.id.wallpaper_more).performClick();
        RecyclerView all = AppHost.next().findViewById(R.id.recycle_view);
        assertEquals(List.of("Nature", "Animals", "Cars", "City", "Space", "Abstract"), texts(all, R.id.text));
        tap(all, 4);
        shows("Space", range(44, 49));
    }

    @Test
    public void bannerPlaysFiveAlbumsThatOpenTheirWallpapers() throws Exception {
        CoolActivity home = home().get();
        ViewPager slides = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner_view)).getChildAt(0);
        // Timing starts only after the banner adapter holds all five slides.
        AppHost.waitFor(() -> slides.getAdapter().getCount() == 5);
        // The first slide still shows at 4.9 s, and 0.1 s later the pager has moved to slide 1.
        // The slide therefore advances at the 5 s mark.
        AppHost.pass(Duration.ofMillis(4900));
        assertEquals(0, slides.getCurrentItem());
        AppHost.pass(Duration.ofMillis(100));
        assertEquals(1, slides.getCurrentItem());
        // Clicking the first child opens Summer Holiday with its eight ids.
        slides.getChildAt(0).performClick();
        shows("Summer Holiday", List.of(4, 6, 7, 8, 13, 16, 21, 34));
        // The banner title opens the list of all six albums. Position 5, the last row, is On the
        // Road with ids 30, 32 and 36.
        home.findViewById(R.id.banner_title_view).performClick();
        RecyclerView albums = AppHost.next().findViewById(R.id.recycle_view);
        assertEquals(List.of("Summer Holiday", "Night Lights", "Into the Wild", "Snow and Ice", "Little Friends",
                "On the Road"), texts(albums, R.id.image_name));
        tap(albums, 5);
        shows("On the Road", List.of(30, 32, 36));
    }

    @Test
    public void todaysPicksAreKeptAndOpenThePreviewOrTheUnlockDialog() throws Exception {
        CoolActivity home = home().get();
        // Waits until the picks are stored locally. The stored ids then serve as the expected
        // order for both the strip and the full screen.
        AppHost.waitFor(() -> DayRecommendHelper.getLocalRecommendData() != null);
        List<FourKItem> kept = DayRecommendHelper.getLocalRecommendData().getData();
        List<Integer> ids = kept.stream().map(FourKItem::getId).collect(Collectors.toList());
        RecyclerView strip = section(home, R.id.recommend);
        // The strip and the full screen opened by wallpaper_more each show the same 12 ids in
        // stored order.
        assertEquals(ids, ids(strip, 12));
        home.findViewById(R.id.recommend).findViewById(R.id.wallpaper_more).performClick();
        assertEquals(ids, ids(AppHost.next().findViewById(R.id.recycle_view), 12));
        // free ends at the first kept pick with is_free 0, and locked at the first with is_free
        // above 0. The kept list must contain both kinds for these loops to stop inside it.
        int free = 0;
        while (kept.get(free).getIs_free() > 0) free++;
        tap(strip, free);
        // Tapping the first pick with is_free 0 starts the preview, with its id as the
        // wallpaper_id extra.
        assertEquals((int) ids.get(free), started().getIntExtra("wallpaper_id", 0));
        int locked = 0;
        while (kept.get(locked).getIs_free() == 0) locked++;
        tap(strip, locked);
        // Tapping the pick with is_free above 0 starts no activity and shows a RewardDialog
        // instead.
        assertNull(started());
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void specialTagOpensItsThemesWallpapers() throws Exception {
        RecyclerView tags = section(home().get(), R.id.tag_paper);
        // Tags are listed with a leading hash, while the screen they open is titled with the plain
        // lower-case theme.
        assertEquals(List.of("#Blue", "#Calm", "#Neon", "#Minimal"), texts(tags, R.id.text));
        tap(tags, 1);
        shows("calm", List.of(1, 3, 20, 23, 52));
    }

    @Test
    public void aTagScreenTheSystemRecreatesKeepsItsTheme() throws Exception {
        // No launch here: the server is started directly, and TagActivity is started from the
        // AppHost caller with theme calm.
        AppHost.startServer();
        TagActivity.start(AppHost.caller(), "calm", 2);
        ActivityController<TagActivity> tag = Robolectric.buildActivity(TagActivity.class, started()).setup();
        // recreate() destroys and rebuilds the activity. The same five ids must return, showing
        // the theme came back with the saved state.
        tag.recreate();
        assertEquals(List.of(1, 3, 20, 23, 52), ids(tag.get().findViewById(R.id.recycle_view), 5));
    }

    @Test
    public void aCategoryFailureAfterHomeHasGoneIsDropped() throws Exception {
        ActivityController<CoolActivity> home = home();
        TabPagerFragment tabs = (TabPagerFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.tag_view_page);
        // Home is fully destroyed before its fragment's callback receives a timeout failure. The
        // test passes as long as nothing throws.
        home.pause().stop().destroy();
        tabs.getTagCallback().onFailure(new java.net.SocketTimeoutException(), true);
    }

    @Test
    public void hourlyFreeCountsDownOpensWithoutUnlockAndReloadsOnTheHour() throws Exception {
        // The list of an earlier visit this hour is kept; 600 s of the hour were left then.
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance();
        // Two kept items: id 1 with is_free 0 and id 3 with is_free 30.
        prefs.putString("hour_wallpaper_bean_local", "{ret:0,data:[{id:1,is_free:0},{id:3,is_free:30}]}");
        prefs.putInt("hour_wallpaper_cur_time", 600);
        // The start time is now, so with 600 s recorded the countdown should read close to ten
        // minutes.
        prefs.putLong("HOUR_WALLPAPER_START_TIME", System.currentTimeMillis());
        tap(section(home().get(), R.id.category), 0);
        Activity hour = AppHost.next();
        assertEquals("Hourly free", text(hour, R.id.tv_title));
        String tint = text(hour, R.id.free_hour_tint);
        // The pattern accepts 09:50 to 10:00, leaving room for time that passes between seeding
        // and reading.
        assertTrue(tint, tint.matches("Free for this hour, new wallpapers in 00:(09:5\\d|10:00)"));
        assertEquals(84, ((ProgressBar) hour.findViewById(R.id.left_time_progress)).getProgress());
        RecyclerView grid = hour.findViewById(R.id.recycle_view);
        // The kept list is shown as it was, with no new request replacing it.
        assertEquals(List.of(1, 3), ids(grid, 2));
        tap(grid, 1);
        // After the tap, the row for id 3 has its right_tag hidden, the preview opens for id 3,
        // and no dialog is shown.
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.right_tag).getVisibility());
        assertEquals(3, started().getIntExtra("wallpaper_id", 0));
        assertNull(ShadowDialog.getLatestDialog());
        // 605 s passes the hour's end. The grid then reloads with nine items, and the countdown
        // starts again from 00:59.
        AppHost.pass(Duration.ofSeconds(605));
        assertEquals(9, ids(grid, 9).size());
        assertTrue(text(hour, R.id.free_hour_tint).contains("00:59:"));
    }

    @Test
    public void advancedGridPagesThroughThePaidWallpapers() throws Exception {
        // Strip position 1 is Advanced.
        tap(section(home().get(), R.id.category), 1);
        Activity advanced = AppHost.next();
        assertEquals("Advanced", text(advanced, R.id.tv_title));
        RecyclerView grid = advanced.findViewById(R.id.recycle_view);
        assertEquals(List.of(3, 5, 8, 10, 13, 15, 19, 21, 24, 26, 29, 31, 35, 37, 40), ids(grid, 15));
        AppHost.scrollToEnd(grid);
        // After scrolling, positions 15 to 19 hold the next five ids.
        assertEquals(List.of(42, 45, 47, 51, 53), ids(grid, 20).subList(15, 20));
    }

    @Test
    public void drawerOpensItsScreensShareRatingAndFeedback() throws Exception {
        CoolActivity home = home().get();
        home.findViewById(R.id.left_imge).performClick();
        // The drawer slides as the screen is drawn.
        View window = home.getWindow().getDecorView();
        // Two 500 ms steps, each followed by a full draw of the window into an offscreen ARGB
        // bitmap of the window's size.
        for (int frame = 0; frame < 2; frame++) {
            AppHost.pass(Duration.ofMillis(500));
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertEquals("Cool Wallpaper V 1.0", text(home, R.id.product_info));
        home.findViewById(R.id.top_img).performClick();
        assertEquals(".activities.DiamondActivity", opened());
        home.findViewById(R.id.privacy_area).performClick();
        // Privacy starts an ACTION_VIEW intent, and only its action is checked.
        assertEquals(Intent.ACTION_VIEW, started().getAction());
        RecyclerView rows = home.findViewById(R.id.drawer_start_view).findViewById(R.id.recycle_view);
        tap(rows, 1);
        assertEquals(".activities.MyWallpaperActivity", opened());
        tap(rows, 2);
        assertEquals(".activities.CollectionActivity", opened());
        tap(rows, 3);
        // Row 3 starts a chooser, whose wrapped EXTRA_INTENT carries the share text.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.share_content), share.getStringExtra(Intent.EXTRA_TEXT));
        // Rates twice, five stars and then two. The store intent from the five-star round stays
        // queued and is read after the loop, while two stars leaves the feedback dialog showing.
        for (int stars : new int[]{5, 2}) {
            tap(rows, 4);
            Dialog rating = ShadowDialog.getLatestDialog();
            assertTrue(rating instanceof RatingDialog);
            ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(stars);
            rating.findViewById(R.id.btn_submit).performClick();
        }
        assertEquals("market://details?id=com.taldatec.coolpaper", started().getDataString());
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback instanceof FeedBackDialog && feedback.isShowing());
        AppHost.idle();
        // Once layout has run, the feedback dialog spans the full width of the window.
        assertEquals(home.getWindow().getDecorView().getWidth(), feedback.getWindow().getDecorView().getWidth());
        feedback.dismiss();
        tap(rows, 5);
        // Row 5 also shows a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void updatePromptOnlyWhenTheConfigNamesANewerVersion() throws Exception {
        // With the installed version current, home opens no dialog.
        home();
        assertNull(ShadowDialog.getLatestDialog());
        // An older install: the bundled config's version code 1 is above it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        // A second home, after the version is lowered, shows an UpdateDialog whose confirm button
        // opens the store page.
        home();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateDialog && update.isShowing());
        assertEquals("A new version of Cool Wallpaper is available. Update now for new wallpapers and fixes.",
                ((TextView) update.findViewById(R.id.tv_info)).getText().toString());
        update.findViewById(R.id.tv_confirm).performClick();
        assertEquals("market://details?id=com.taldatec.coolpaper", started().getDataString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ratingPromptOnceWhenBackHomeAfterTheSecondWallpaperSet() throws Exception {
        ActivityController<CoolActivity> home = home();
        RecyclerView grid = page(home.get().findViewById(R.id.view_page), 0);
        ids(grid, 15);
        // Wallpapers 1, 2 and 4 are free.
        for (int position : new int[]{0, 1, 3}) {
            tap(grid, position);
            // Each round taps a free wallpaper, stops home, waits for the preview surface and sets
            // the wallpaper, which finishes the preview.
            home.pause().stop();
            Activity preview = AppHost.next();
            AppHost.waitFor(() -> preview.findViewById(R.id.surface_view).isShown());
            preview.findViewById(R.id.ll_set_wallpaper).performClick();
            AppHost.idle();
            assertTrue(preview.isFinishing());
            // Dialogs are reset before each return, so only the dialog opened by this return
            // counts.
            ShadowDialog.reset();
            home.restart().start().resume();
            AppHost.idle();
            // Only the return after the second set, position 1, brings the RatingDialog. The third
            // return does not, so the prompt shows once.
            assertEquals(position == 1, ShadowDialog.getLatestDialog() instanceof RatingDialog);
        }
    }

    @Test
    public void diamondCounterShowsTheBalanceAgainOnReturn() throws Exception {
        ActivityController<CoolActivity> home = home();
        // The balance starts at 100.
        assertEquals("100", text(home.get(), R.id.right_diamond));
        home.get().findViewById(R.id.right_diamond).performClick();
        home.pause().stop();
        Activity diamonds = AppHost.next();
        AppHost.pass(Duration.ofMillis(300));
        // The diamond screen's dialog is dismissed and the screen finished. On resume, home shows
        // 200, so the counter is read again on return.
        ShadowDialog.getLatestDialog().dismiss();
        diamonds.finish();
        home.restart().start().resume();
        assertEquals("200", text(home.get(), R.id.right_diamond));
    }

    @Test
    public void standInDownShowsKeptAndBundledListsAndTheGridRetries() throws Exception {
        // The categories of an earlier start were kept.
        PreloadManager.get(RuntimeEnvironment.getApplication()).saveCategory(new Gson().fromJson(
                "[{cate_id:3,cate_name:Cars},{cate_id:5,cate_name:Space}]", new TypeToken<List<TypeItem>>() {
                }.getType()));
        // Launches while the server is up, then stops it. The finally block restarts it even if an
        // assertion fails, so the retry and later tests have it again.
        AppHost.launch();
        AppHost.stopServer();
        View retry;
        RecyclerView grid;
        try {
            AppHost.pass(Duration.ofSeconds(2));
            Activity home = AppHost.next();
            TabLayout tabs = home.findViewById(R.id.tab_cool);
            AppHost.waitFor(() -> tabs.getTabCount() > 0);
            // The two tabs come from the kept categories.
            assertEquals(2, tabs.getTabCount());
            // Positions 2 and 3 of the strip follow the countdown and Advanced.
            assertEquals(List.of("Cars", "Space"), texts(section(home, R.id.category), R.id.text).subList(2, 4));
            // Nothing kept of the rest: the bundled albums and picks.
            assertEquals(3, ((ViewPager) ((ViewGroup) home.findViewById(R.id.banner_view)).getChildAt(0)).getAdapter().getCount());
            // The picks fall back to ids 38 to 49.
            assertEquals(range(38, 49), ids(section(home, R.id.recommend), 12));
            grid = page(home.findViewById(R.id.view_page), 0);
            // The failure view sits two levels above the grid.
            retry = ((View) grid.getParent().getParent()).findViewById(R.id.load_four_k_failed);
            AppHost.waitFor(retry::isShown);
        } finally {
            AppHost.startServer();
        }
        // A retry after the server restarts loads ids 30 to 36 into page 0 and hides the failure
        // view.
        retry.performClick();
        assertEquals(range(30, 36), ids(grid, 7));
        assertFalse(retry.isShown());
    }

    @Test
    public void todaysPicksAreAskedForAgainOnlyAfterADay() throws Exception {
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance();
        prefs.putString("recommend_data_success_data", "{ret:0,data:[{id:1},{id:2}]}");
        // Saved an hour ago, within a day, so the first home reuses the two kept picks.
        prefs.putLong("recommend_data_success_time", System.currentTimeMillis() - 3600_000L);
        RecyclerView sameDay = section(home().get(), R.id.recommend);
        // Saved 25 hours ago, past a day, so the second home asks again and gets twelve.
        prefs.putLong("recommend_data_success_time", System.currentTimeMillis() - 25 * 3600_000L);
        RecyclerView dayAfter = section(home().get(), R.id.recommend);
        assertEquals(12, ids(dayAfter, 12).size());
        // The first home's strip is checked last; it still holds only the two picks kept before
        // the time was changed.
        assertEquals(List.of(1, 2), ids(sameDay, 2));
    }

    @Test
    public void graySwitchOffKeepsTheRatingPromptAway() throws Exception {
        // The graySwitch flag rate_us_show_control is off in this config.
        config("{data:{versioncode:1,graySwitch:{rate_us_show_control:false}}}");
        ActivityController<CoolActivity> home = home();
        // Two wallpapers set, as the preview counts them.
        FiveStartController.addWallpaperSetTimes(home.get());
        FiveStartController.addWallpaperSetTimes(home.get());
        // Two set counts match the point at which the rating test showed its prompt, yet here the
        // return shows no dialog.
        home.pause().stop().restart().start().resume();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
