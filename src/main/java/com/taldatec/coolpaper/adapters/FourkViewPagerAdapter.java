package com.taldatec.coolpaper.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed fragment list with optional tab titles.
 */
public class FourkViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private String[] mTitles;

    public FourkViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragments = fragmentList;
    }

    public FourkViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] titles) {
        super(fm);
        mFragments = fragmentList;
        mTitles = titles;
    }

    /**
     * Replaces both list and titles before notifying, so count and titles change together.
     */
    public void notifyDataSetChanged(List<Fragment> fragmentList, String[] titles) {
        mFragments = fragmentList;
        mTitles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles every tab is blank. With titles, the array must be at least as long as
        // the fragment list.
        return mTitles == null ? "" : mTitles[position];
    }
}
