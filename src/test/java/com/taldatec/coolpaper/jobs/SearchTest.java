/*
 * Drives the search flow against the local server under Robolectric. Typing into the search field
 * shows a popup of suggestions, and choosing a suggestion, a recommended tag or a typed word opens
 * a result screen that pages, refreshes and opens a 4K preview; every search joins a stored
 * history. Helpers read item text, count adapter items, reach the screen's private popup by
 * reflection and play a pull-down gesture. SearchManager is a shared singleton that openSearch
 * waits on before opening the screen, and the history test resets two of its fields to act out a
 * new process.
 */
package com.taldatec.coolpaper.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.activities.FourKPreViewActivity;
import com.taldatec.coolpaper.activities.SearchActivity;
import com.taldatec.coolpaper.activities.SearchResultActivity;
import com.taldatec.coolpaper.host.AppHost;
import com.taldatec.coolpaper.host.AppTest;
import com.taldatec.coolpaper.manager.SearchManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 12: search, from the home screen's search bar to the results and the preview. */
public class SearchTest extends AppTest {

    private static String text(View view) {
        // A row is either a TextView itself or holds one under R.id.text.
        return ((TextView) (view instanceof TextView ? view : view.findViewById(R.id.text))).getText().toString();
    }

    private static List<String> texts(ViewGroup group) {
        // Child order, which for the tag and history groups is their display order.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            out.add(text(group.getChildAt(i)));
        }
        return out;
    }

    private static int count(RecyclerView list) {
        // Zero while no adapter is set, so it is safe to poll before data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static PopupWindow popup(Activity search) {
        // The popup is a private field read by reflection; renaming mListPopup breaks these tests.
        return ReflectionHelpers.getField(search, "mListPopup");
    }

    /** Types into the search field as a keyboard would. */
    private static void type(Activity search, String words) {
        ((TextView) search.findViewById(R.id.search_edit)).setText(words);
        // setText runs the text watchers at once; idling runs whatever they post, such as the
        // popup update.
        AppHost.idle();
    }

    /** Opens the search screen straight, once the application has copied the suggestions. */
    private static Activity openSearch() throws Exception {
        // The server must be up before the wait; the query stays null until the suggestions are in
        // place.
        AppHost.startServer();
        AppHost.waitFor(() -> SearchManager.get().query("a") != null);
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void pullDown(View view) {
        // Down at y 50, moves from 100 to 900 in steps of 100 with event times t + y, up at 900
        // after 1000 ms: an 850-pixel drag from the top.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 900; y += 100) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        AppHost.idle();
    }

    @Test
    public void suggestionOpensPagedResultsAndPreview() throws Exception {
        AppHost.home().findViewById(R.id.search_container).performClick();
        Activity search = AppHost.next();
        type(search, "nat");
        // The popup's content view is the suggestion RecyclerView.
        RecyclerView suggestions = (RecyclerView) popup(search).getContentView();
        assertEquals("nature", text(suggestions.getChildAt(0)));
        suggestions.getChildAt(0).performClick();
        Activity result = AppHost.next();
        assertEquals("nature", text(result.findViewById(R.id.tv_title)));
        RecyclerView grid = result.findViewById(R.id.recycle_view);
        // 15 items on the first page.
        AppHost.waitFor(() -> count(grid) == 15);
        assertEquals("Wallpapers for \"nature\"", text(result.findViewById(R.id.result_tint)));
        AppHost.scrollToEnd(grid);
        // The second page brings "nature" to 22 results.
        AppHost.waitFor(() -> count(grid) == 22);
        AppHost.pass(Duration.ofSeconds(2));
        // The hint is still shown two seconds after paging.
        assertEquals(View.VISIBLE, result.findViewById(R.id.result_tint).getVisibility());
        grid.scrollToPosition(0);
        AppHost.idle();
        // Scrolled back to the top first, so the drag refreshes instead of scrolling; the refresh
        // brings the list back to the first page of 15.
        pullDown(result.findViewById(R.id.swipe_layout));
        AppHost.waitFor(() -> count(grid) == 15);
        AppHost.pass(Duration.ofSeconds(2));
        grid.scrollToPosition(0);
        AppHost.idle();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FourKPreViewActivity.class.getName(), preview.getComponent().getClassName());
        // The first result carries wallpaper id 1 to the preview.
        assertEquals(1, preview.getIntExtra("wallpaper_id", 0));
        // The search screen's history now holds the chosen suggestion.
        assertEquals("[nature]", texts(search.findViewById(R.id.search_history)).toString());
    }

    @Test
    public void suggestionsStartWithTheTextAtMostEightAndHideWhenNoneOrCleared() throws Exception {
        Activity search = openSearch();
        type(search, "s");
        RecyclerView suggestions = (RecyclerView) popup(search).getContentView();
        assertTrue(popup(search).isShowing());
        // Exactly eight suggestions for "s", all starting with it.
        assertEquals(8, count(suggestions));
        for (int i = 0; i < 8; i++) {
            assertTrue(text(suggestions.getChildAt(i)).startsWith("s"));
        }
        type(search, "sx");
        // No word starts with "sx", so the popup hides.
        assertFalse(popup(search).isShowing());
        type(search, "sk");
        // "sk" matches only one word.
        assertEquals("skyline", text(suggestions.getChildAt(0)));
        assertEquals(1, count(suggestions));
        type(search, "");
        // Clearing the field hides the popup as well.
        assertFalse(popup(search).isShowing());
    }

    @Test
    public void recommendedWordSearchesAndJoinsTheHistory() throws Exception {
        Activity search = openSearch();
        List<String> words = texts(search.findViewById(R.id.search_recommend));
        // Ten words that start with one letter, whichever the screen picked.
        assertEquals(10, words.size());
        String first = words.get(0);
        assertTrue(words.stream().allMatch(word -> word.charAt(0) == first.charAt(0)));
        // In a scrolling parent too, all rows are measured at the tags' own height.
        ViewGroup tags = search.findViewById(R.id.search_recommend);
        // Height after real layout; measuring again with an unspecified height must give the same
        // value.
        int height = tags.getHeight();
        tags.measure(View.MeasureSpec.makeMeasureSpec(tags.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(height, tags.getMeasuredHeight());
        // A tag with margins is placed by them, at its measured size.
        View tag = tags.getChildAt(0);
        ((ViewGroup.MarginLayoutParams) tag.getLayoutParams()).setMargins(10, 6, 0, 0);
        // The margin change only takes effect after a layout pass, which requestLayout schedules
        // and the 100 ms lets run.
        tag.requestLayout();
        AppHost.pass(Duration.ofMillis(100));
        // The first tag sits at its left and top margins, 10 and 6, at its measured width.
        assertEquals(10, tag.getLeft());
        assertEquals(6, tag.getTop());
        assertEquals(tag.getMeasuredWidth(), tag.getWidth());
        ((ViewGroup) search.findViewById(R.id.search_recommend)).getChildAt(0).performClick();
        Activity result = AppHost.next();
        assertEquals(first, text(result.findViewById(R.id.tv_title)));
        AppHost.waitFor(() -> result.findViewById(R.id.result_tint).getVisibility() == View.VISIBLE);
        assertEquals("Wallpapers for \"" + first + "\"", text(result.findViewById(R.id.result_tint)));
        assertEquals("[" + first + "]", texts(search.findViewById(R.id.search_history)).toString());
    }

    @Test
    public void historyKeepsTheLastTenAcrossRestartsUntilClearIsConfirmed() throws Exception {
        Activity search = openSearch();
        List<String> typed = new ArrayList<>();
        // Eleven searches, word0 through word10, each submitted with the search button.
        for (int i = 0; i <= 10; i++) {
            typed.add("word" + i);
            type(search, "word" + i);
            search.findViewById(R.id.search_action).performClick();
            AppHost.idle();
        }
        // word1 to word10: the eleventh search drops the oldest, word0, and the rest keep typing
        // order.
        List<String> lastTen = typed.subList(1, 11);
        assertEquals(lastTen, texts(search.findViewById(R.id.search_history)));
        search.finish();
        // A new process: the history is read again from the preferences.
        ReflectionHelpers.setField(SearchManager.get(), "isFromSp", false);
        ((List<?>) ReflectionHelpers.getField(SearchManager.get(), "sHistories")).clear();
        Activity again = openSearch();
        assertEquals(lastTen, texts(again.findViewById(R.id.search_history)));
        again.findViewById(R.id.search_delete).performClick();
        assertEquals("Clear all search history?", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)));
        // Cancel leaves the history untouched.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        AppHost.idle();
        assertEquals(lastTen, texts(again.findViewById(R.id.search_history)));
        again.findViewById(R.id.search_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        AppHost.idle();
        // Confirming clears the history and hides its container.
        assertEquals(View.GONE, again.findViewById(R.id.history_container).getVisibility());
        assertEquals(0, SearchManager.get().getHistory().size());
    }

    @Test
    public void noMatchShowsTheServerMessageAndOtherWallpapers() throws Exception {
        AppHost.startServer();
        // Opened straight with a word the server has no match for.
        SearchResultActivity.start(AppHost.caller(), "zebra");
        Activity result = AppHost.next();
        RecyclerView grid = result.findViewById(R.id.recycle_view);
        AppHost.waitFor(() -> count(grid) == 15);
        // The hint shows the server's message, and the grid still fills with 15 other wallpapers.
        assertEquals("No wallpapers found for \"zebra\". You may like these:", text(result.findViewById(R.id.result_tint)));
    }

    @Test
    public void failedSearchOffersRetryThatLoadsTheResults() throws Exception {
        AppHost.startServer();
        // The server is down while the first load runs; finally brings it back even if the wait
        // throws.
        AppHost.stopServer();
        Activity result;
        try {
            SearchResultActivity.start(AppHost.caller(), "lake");
            result = AppHost.next();
            AppHost.waitFor(() -> result.findViewById(R.id.load_four_k_failed).getVisibility() == View.VISIBLE);
        } finally {
            AppHost.startServer();
        }
        result.findViewById(R.id.load_four_k_failed).performClick();
        // Tapping the failure view retries; "lake" gives two results.
        AppHost.waitFor(() -> count(result.findViewById(R.id.recycle_view)) == 2);
        assertEquals(View.VISIBLE, result.findViewById(R.id.result_tint).getVisibility());
        assertEquals("Wallpapers for \"lake\"", text(result.findViewById(R.id.result_tint)));
    }
}
