/*
 * Shows a TagFragment for a tag. start writes a title and an int type into the intent, and
 * parseIntent reads them. The type goes to the fragment, and the title becomes the page title.
 */
package com.taldatec.coolpaper.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.taldatec.coolpaper.fragments.TagFragment;

public class TagActivity extends BaseUrlPictureActivity {

    private String mTitle;
    private static String TAG_TITLE = "tag_title";
    private static String TAG_TYPE = "tag_type";
    private int mType;

    /**
     * Empty, so the search view gets no setup here.
     */
    @Override
    protected void initSearchView(final ImageView view) {

    }

    @Override
    protected void parseIntent(final Intent intent) {
        mTitle = intent.getStringExtra(TAG_TITLE);
        // A missing type extra leaves mType at -1, which is passed on to the fragment unchanged.
        mType = intent.getIntExtra(TAG_TYPE, -1);
    }

    @Override
    protected void initFragment(final int contentId) {
        // The type goes through the fragment constructor, which keeps it in the arguments.
        TagFragment fragment = new TagFragment(mType);
        getSupportFragmentManager().beginTransaction()
                .add(contentId, fragment)
                .commit();
    }

    @Override
    protected String getTitleText() {
        return mTitle;
    }

    public static void start(Context context, String title, int type) {
        Intent intent = new Intent(context, TagActivity.class);
        intent.putExtra(TAG_TITLE, title);
        intent.putExtra(TAG_TYPE, type);
        context.startActivity(intent);
    }
}
