/*
 * Runs the search page: a text field with a live suggestion popup, a row of history tags and a row
 * of recommended tags, each filled from SearchManager. Every path that starts a search ends in
 * goSearchResultActivity, which closes the popup, records the event and opens SearchResultActivity
 * with the words. Typed words, suggestions and recommended tags first go through addSearchHistory,
 * while history tags do not. While the popup is showing, clicks on tags and on the delete icon are
 * ignored, and a touch that reaches the activity closes the popup.
 */
package com.taldatec.coolpaper.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.adapters.SearchTagAdapter;
import com.taldatec.coolpaper.dialog.TintDialog;
import com.taldatec.coolpaper.manager.SearchManager;
import com.taldatec.coolpaper.tracker.FirebaseTracker;
import com.taldatec.coolpaper.views.FixedTagListGroup;
import com.taldatec.coolpaper.views.RecyclerPopupWindow;

import java.util.List;

/**
 * Search page
 */

public class SearchActivity extends BaseActivity {

    private EditText mSearchTextView;
    private ImageView mDeleteView;
    private TextView mSearchView;
    private ViewGroup mSearchContainer;
    private FixedTagListGroup mRecommendGroup, mHistoryGroup;
    private ViewGroup mHistoryContainer;

    /**
     * Created lazily on the first non-empty text and then reused; it is null until then, which
     * isSearchPopupShow and the dismiss paths check.
     */
    private RecyclerPopupWindow mListPopup;
    private TintDialog mDialog;

    /**
     * Stays null when history was empty at start, until addSearchHistory creates it.
     */
    private SearchTagAdapter mHistoryAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initSearch();
        initHistory();
        initRecommend();
    }

    private void initRecommend() {
        mRecommendGroup = findViewById(R.id.search_recommend);
        // millis % 25 gives 0 to 24, so c runs from 'a' to 'y'; a remainder of 3 gives 'd'. The
        // recommended words thus depend on the moment the page opens.
        final char c =
                (char) ((System.currentTimeMillis() % 25) + 'a');
        List<String> list =
                SearchManager.get().query(c + "", 10);
        if (list == null || list.isEmpty()) {
            // If the random letter finds nothing, a second query for "a" without a count fills the
            // row. If that is null too, no adapter is set.
            list = SearchManager.get().query("a");
        }
        if (list != null) {
            final SearchTagAdapter adapter =
                    new SearchTagAdapter(
                            this, list);
            adapter.setOnItemClickListener(new SearchTagAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final View view, final String string) {
                    if (isSearchPopupShow()) {
                        return;
                    }
                    FirebaseTracker.get().track("search_recommend_words_click");
                    // Recommended words go into history before the result page opens, unlike
                    // history tags.
                    addSearchHistory(string);
                    goSearchResultActivity(string);
                }
            });
            mRecommendGroup.setTagAdapter(adapter);
        }
    }

    private boolean isSearchPopupShow() {
        return mListPopup != null && mListPopup.isShowing();
    }

    private void initHistory() {
        mHistoryGroup = findViewById(R.id.search_history);
        mHistoryContainer = findViewById(R.id.history_container);
        mDeleteView = findViewById(R.id.search_delete);
        mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (isSearchPopupShow()) {
                    return;
                }
                // The confirm dialog is built once and reused, and only its submit button clears
                // history.
                if (mDialog == null) {
                    mDialog = new TintDialog(SearchActivity.this);
                    mDialog.setOnButtonListener(new TintDialog.OnButtonListener() {
                        @Override
                        public void onSubmitOnListener() {
                            // Clears the store, hides both history views and empties the adapter,
                            // so a later addSearchHistory shows the row again.
                            SearchManager.get().cleanHistory();
                            mHistoryGroup.setVisibility(View.GONE);
                            mHistoryContainer.setVisibility(View.GONE);
                            mHistoryAdapter.clearData();
                        }
                    });
                }
                mDialog.show();
            }
        });
        final List<String> list = SearchManager.get().getHistory();
        // With no stored history both views start hidden; addSearchHistory makes them visible once
        // a word is saved.
        if (list != null && !list.isEmpty()) {
            mHistoryAdapter =
                    new SearchTagAdapter(this, list, true);
            mHistoryAdapter.setOnItemClickListener(new SearchTagAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final View view, final String string) {
                    if (isSearchPopupShow()) {
                        return;
                    }
                    goSearchResultActivity(string);
                }
            });
            mHistoryGroup.setTagAdapter(mHistoryAdapter);
        } else {
            mHistoryGroup.setVisibility(View.GONE);
            mHistoryContainer.setVisibility(View.GONE);
        }
    }

    private void initSearch() {
        mSearchTextView = findViewById(R.id.search_edit);
        mSearchContainer = findViewById(R.id.search_container);
        mSearchView = findViewById(R.id.search_action);
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                FirebaseTracker.get().track("search_by_input_words_num");
                // The field text is used as it is, empty included; whether it enters history
                // depends on what addHistory returns.
                final String words =
                        mSearchTextView.getText()
                                .toString();
                addSearchHistory(words);
                goSearchResultActivity(words);
            }
        });
        mSearchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(
                    final CharSequence s, final int start, final int count,
                    final int after) {
            }

            @Override
            public void onTextChanged(
                    final CharSequence s, final int start, final int before,
                    final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    if (mListPopup == null) {
                        // The popup width is the container's width when the popup is first created
                        // and is not updated afterwards.
                        mListPopup =
                                new RecyclerPopupWindow(
                                        mSearchContainer.getWidth(),
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                        mListPopup.initList(SearchActivity.this,
                                R.layout.search_list_item);
                        mListPopup.setOnItemClickListener(
                                new RecyclerPopupWindow.OnItemClickListener<String>() {
                                    @Override
                                    public void onItemClick(
                                            final String item,
                                            final int position) {
                                        FirebaseTracker.get().track("search_by_recom_words_num");
                                        onSearchTagClick(item);
                                    }
                                });
                    }
                    final List<String> list =
                            SearchManager.get().query(s.toString(), 8);
                    if (list != null && !list.isEmpty()) {
                        mListPopup.update(list, false);
                    } else {
                        // Nothing starts with the text, so the words of a shorter text go too.
                        mListPopup.dismiss();
                        return;
                    }
                    // Text can change while the activity is being destroyed, and a popup cannot be
                    // shown on a destroyed activity's window, hence the check. A popup that is
                    // already showing just keeps its new list.
                    if (!isDestroyed() && !mListPopup.isShowing()) {
                        mListPopup.showAsDropDown(mSearchContainer);
                    }
                } else {
                    // Clearing the field closes the popup.
                    if (mListPopup != null && mListPopup.isShowing()) {
                        mListPopup.dismiss();
                    }
                }
            }
        });
        mSearchTextView.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(
                            final TextView v, final int actionId,
                            final KeyEvent event) {
                        // A hardware Enter runs the search once, on key up, while the down event
                        // is consumed with no search. The IME search action also runs it. Any
                        // other action returns false, so the default handling goes on.
                        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            //按住会一直调用
                            return true;
                        } else if (actionId == EditorInfo.IME_ACTION_SEARCH
                                || (event != null && event.getAction() == KeyEvent.ACTION_UP
                                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            FirebaseTracker.get().track("search_by_input_words_num");
                            final String words =
                                    mSearchTextView.getText()
                                            .toString();
                            addSearchHistory(words);
                            goSearchResultActivity(words);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Suggestion clicks come here, and an empty item is dropped before it reaches history or the
     * result page.
     */
    private void onSearchTagClick(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        addSearchHistory(text);
        goSearchResultActivity(text);
    }

    private void addSearchHistory(final String text) {
        // Nothing changes on screen when addHistory returns false.
        if (SearchManager.get().addHistory(text)) {
            if (mHistoryAdapter == null) {
                // Built with a null list when history started empty; the update below fills it
                // from the store.
                mHistoryAdapter =
                        new SearchTagAdapter(this, null, true);
                mHistoryAdapter.setOnItemClickListener(
                        new SearchTagAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(
                                    final View view,
                                    final String string) {
                                goSearchResultActivity(string);
                            }
                        });
                mHistoryGroup.setTagAdapter(mHistoryAdapter);
            }
            // The stored list, so the oldest word dropped at 10 also leaves the view.
            mHistoryAdapter.update(SearchManager.get().getHistory());
            mHistoryContainer.setVisibility(View.VISIBLE);
            mHistoryGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Only touches that no child view consumed reach here, so tapping empty page space closes
        // the suggestion popup.
        if (mListPopup != null && mListPopup.isShowing()) {
            mListPopup.dismiss();
        }
        return super.onTouchEvent(event);
    }

    private void goSearchResultActivity(final String text) {
        // The popup is closed before the result page opens, whatever path led here.
        if (mListPopup != null && mListPopup.isShowing()) {
            mListPopup.dismiss();
        }
        FirebaseTracker.get().track("search_function_click");
        SearchResultActivity.start(this, text);
    }
}
