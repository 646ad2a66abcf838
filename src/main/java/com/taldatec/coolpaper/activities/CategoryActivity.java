package com.taldatec.coolpaper.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.taldatec.coolpaper.fragments.AdvancedFragment;
import com.taldatec.coolpaper.fragments.FourKTypeFragment;
import com.taldatec.coolpaper.fragments.HourFragment;
import com.taldatec.coolpaper.utils.SpecialCategoryUtil;

/**
 * One category of the category strip: the hourly-free and the advanced items (told apart by their
 * names, as SpecialCategoryUtil does) get their own screens, any other category its 4K grid.
 */
public class CategoryActivity extends BaseUrlPictureActivity {

    private static final String CATEGORY_NAME = "category_name";
    private static final String CATEGORY_ID = "category_id";

    private String mName;
    private int mId;

    @Override
    protected void initSearchView(ImageView searchView) {

    }

    @Override
    protected void parseIntent(Intent intent) {
        mName = intent.getStringExtra(CATEGORY_NAME);
        mId = intent.getIntExtra(CATEGORY_ID, 0);
    }

    @Override
    protected void initFragment(int contentId) {
        // The special items' names come from resources; initData sets them in a new process too.
        SpecialCategoryUtil.initData(this);
        Fragment fragment;
        if (SpecialCategoryUtil.isHourItemByTitle(mName)) {
            fragment = new HourFragment();
        } else if (SpecialCategoryUtil.isAdvancedItemByTitle(mName)) {
            fragment = new AdvancedFragment();
        } else {
            // With native ads, like the category tabs of the home screen.
            fragment = new FourKTypeFragment(mId, true);
        }
        getSupportFragmentManager().beginTransaction()
                .add(contentId, fragment)
                .commit();
    }

    @Override
    protected String getTitleText() {
        return mName;
    }

    public static void start(Context context, String name, int id) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra(CATEGORY_NAME, name);
        intent.putExtra(CATEGORY_ID, id);
        context.startActivity(intent);
    }
}
