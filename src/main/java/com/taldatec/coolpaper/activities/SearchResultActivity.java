/*
 * Opens search results for a words string. start stores the words as an extra and parseIntent
 * reads them back. initFragment passes them to a new SearchResultFragment added into the given
 * container, and getTitleText shows the same string as the page title.
 */
package com.taldatec.coolpaper.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.taldatec.coolpaper.fragments.SearchResultFragment;

/**
 * SearchResult.
 */

public class SearchResultActivity extends BaseUrlPictureActivity {
    private String mWords;

    private static final String WORDS = "words";

    /**
     * Left empty, so nothing is set on the search view.
     */
    @Override
    protected void initSearchView(final ImageView searchView) {

    }

    @Override
    protected void parseIntent(final Intent intent) {
        // mWords must be set here before initFragment and getTitleText read it. A missing extra
        // leaves it null.
        mWords = getIntent().getStringExtra(WORDS);
    }

    @Override
    protected void initFragment(final int contentId) {
        // A new fragment is added on each call.
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setWords(mWords);
        getSupportFragmentManager().beginTransaction()
                .add(contentId, fragment)
                .commit();
    }

    @Override
    protected String getTitleText() {
        return mWords;
    }

    public static void start(Context context, String words) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra(WORDS, words);
        context.startActivity(intent);
    }
}
