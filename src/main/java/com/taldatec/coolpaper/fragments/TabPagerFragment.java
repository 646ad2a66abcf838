/*
 * Shows a strip of category tabs over a swipeable pager, with one wallpaper page per category. The
 * category list comes in through the callback returned by getTagCallback. On success the list is
 * saved through PreloadManager before use. On failure the saved list is read back instead. Either
 * path builds the pager and its adapter, binds the tab layout to it, puts a custom
 * name-and-indicator view on each tab, and then replaces the loading view with the content. The
 * callback uses the views found in onActivityCreated, so it has to arrive after that.
 */
package com.taldatec.coolpaper.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.adapters.FourKFragmentAdapter;
import com.taldatec.coolpaper.helper.TagRequestHelper;
import com.taldatec.coolpaper.manager.PreloadManager;
import com.taldatec.coolpaper.network.CommonCallback;
import com.taldatec.coolpaper.network.bean.TypeBean;
import com.taldatec.coolpaper.network.bean.TypeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个Tab的父容器
 */
public class TabPagerFragment extends BaseFragment {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TagRequestHelper mHelper;
    private ViewGroup mContentGroup, mLoadingGroup;
    private FourKFragmentAdapter mAdapter;
    private CommonCallback<TypeBean> mCallback = new CommonCallback<TypeBean>() {
        @Override
        public void onResponse(TypeBean obj) {

            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }

            // The response data is copied into a new ArrayList, and that one list is both saved
            // and used to build the pages and tabs.
            ArrayList<TypeItem> list = new ArrayList<>();
            list.addAll(obj.getData());
            PreloadManager.get(mActivity).saveCategory(list);
            // The pager is set up first because binding the tab layout to it makes one tab per
            // page; the custom tab views are set on those tabs afterwards.
            initViewPager(list);
            initTabLayout(list);
            changeVisible();
        }

        @Override
        public void onFailure(Throwable t, boolean isTimeOut) {
            // A failure can arrive after the activity has gone too.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            // Falls back to the categories stored by an earlier successful response.
            List<TypeItem> list = PreloadManager.get(mActivity).getCategory(mActivity);
            initViewPager(list);
            initTabLayout(list);
            changeVisible();
        }
    };

    public void setRequestHelper(TagRequestHelper tagRequestHelper) {
        mHelper = tagRequestHelper;
    }

    public CommonCallback<TypeBean> getTagCallback() {
        return mCallback;
    }

    /**
     * GONE rather than INVISIBLE, so the loading view also stops taking space in the layout.
     */
    private void changeVisible() {
        mContentGroup.setVisibility(View.VISIBLE);
        mLoadingGroup.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTabLayout = (TabLayout) findViewById(R.id.tab_cool);
        mViewPager = (ViewPager) findViewById(R.id.view_page);
        mContentGroup = (ViewGroup) findViewById(R.id.tab_container);
        mLoadingGroup = (ViewGroup) findViewById(R.id.loading_container);
    }


    /**
     * Expects setupWithViewPager to have already made one tab per item; otherwise getTabAt(i)
     * returns null. Tab 0 starts in the selected style because the pager opens on page 0. With
     * three categories, tab 0 shows its indicator in CoolType_selected, and tabs 1 and 2 hide
     * theirs and use CoolType_unselected.
     */
    private void initTabLayout(List<TypeItem> items) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            ViewGroup layout = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.cool_tab_view, null);
            boolean isSelected = (i == 0);
            changeTabViewStyle(layout, items.get(i).getCate_name(), isSelected);
            mTabLayout.getTabAt(i).setCustomView(layout);
        }

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A null title keeps the name set when the tab was built, so only the style
                // changes.
                changeTabViewStyle((ViewGroup) tab.getCustomView(), null, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabViewStyle((ViewGroup) tab.getCustomView(), null, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Returns early for a tab with no custom view. A null or empty title leaves the text alone,
     * which lets the tab listener restyle a tab without renaming it.
     */
    private void changeTabViewStyle(ViewGroup view, String title, boolean isSelected) {

        if (view == null) {
            return;
        }
        TextView tvName = view.findViewById(R.id.tab_name);
        View indicator = view.findViewById(R.id.tab_indicator);

        if (!TextUtils.isEmpty(title)) {
            tvName.setText(title);
        }

        if (isSelected) {
            indicator.setVisibility(View.VISIBLE);
            tvName.setTextAppearance(getContext(), R.style.CoolType_selected);
        } else {
            indicator.setVisibility(View.GONE);
            tvName.setTextAppearance(getContext(), R.style.CoolType_unselected);
        }
    }

    /**
     * Builds one SpecialFourKFragment per category, and only the first gets true as its third
     * argument. Each call makes a new adapter over the current list.
     */
    private void initViewPager(List<TypeItem> types) {
        int size = types.size();
        ArrayList<SpecialFourKFragment> fragments = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            SpecialFourKFragment fragment = new SpecialFourKFragment(types.get(i).getCate_id(), true, i == 0);
            fragments.add(fragment);
        }
        mAdapter = new FourKFragmentAdapter(mActivity.getSupportFragmentManager(), fragments);
        for (int i = 0; i < size; i++) {
            mAdapter.addType(types.get(i).getCate_id());
        }
        mViewPager.setAdapter(mAdapter);
        // A limit equal to the page count keeps every other page attached while swiping; with five
        // categories, all four non-visible pages stay alive.
        mViewPager.setOffscreenPageLimit(size);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The cast relies on the adapter holding only the SpecialFourKFragment list built
                // above.
                SpecialFourKFragment fragment = (SpecialFourKFragment) mAdapter.getItem(position);
                fragment.requestFourK();
                fragment.trackCurType();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Done last, so the tabs are made from the adapter that was just set.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_viewpager;
    }

}
