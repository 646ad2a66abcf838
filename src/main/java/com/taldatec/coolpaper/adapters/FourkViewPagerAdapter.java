/*
 * Pages a list of fragments supplied by the caller, with optional titles, and lets the whole set
 * be swapped at once. Item ids carry a generation counter so a swapped set gets ids the pager has
 * not cached, and getItemPosition reports fragments no longer in the list as gone.
 */
package com.taldatec.coolpaper.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FourkViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private String[] mTitles;
    private int mGeneration;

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
     * Replaces both list and titles before notifying, so count and titles change together. The
     * new list's pages get new ids, so the pager shows its fragments and not the cached old ones.
     */
    public void notifyDataSetChanged(List<Fragment> fragmentList, String[] titles) {
        mFragments = fragmentList;
        mTitles = titles;
        mGeneration++;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The generation sits in the high 32 bits and the position in the low ones: generation 1,
        // position 2 gives 4294967298, which is distinct from generation 0's id 2.
        return ((long) mGeneration << 32) + position;
    }

    @Override
    public int getItemPosition(Object object) {
        int position = mFragments == null ? -1 : mFragments.indexOf(object);
        // POSITION_NONE makes the pager remove a page whose fragment has left the list.
        return position < 0 ? POSITION_NONE : position;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles == null ? "" : mTitles[position];
    }
}
