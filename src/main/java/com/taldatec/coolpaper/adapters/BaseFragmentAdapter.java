package com.taldatec.coolpaper.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments: page i is the list's fragment i, so getItem hands back
 * the same instance the caller created (TabPagerFragment talks to it on page selection).
 */
public class BaseFragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {

    protected final List<T> mFragments;

    public BaseFragmentAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
