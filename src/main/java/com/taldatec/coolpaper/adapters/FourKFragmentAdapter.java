/*
 * Pages SpecialFourKFragment instances and tags each one with a type id from a list kept parallel
 * to the fragments: the id at index i goes to the fragment at position i when the pager asks for
 * it.
 */
package com.taldatec.coolpaper.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.taldatec.coolpaper.fragments.SpecialFourKFragment;

import java.util.ArrayList;
import java.util.List;

public class FourKFragmentAdapter extends BaseFragmentAdapter<SpecialFourKFragment> {

    private final ArrayList<Integer> mTypes = new ArrayList<>();

    public FourKFragmentAdapter(FragmentManager fm, List<SpecialFourKFragment> datas) {
        super(fm, datas);
    }

    public void setTypes(List<Integer> types) {
        // Null or empty input is ignored; otherwise the ids are appended, not replaced.
        if (types == null || types.isEmpty()) {
            return;
        }
        mTypes.addAll(types);
    }

    public void addType(int type) {
        mTypes.add(type);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = super.getItem(position);
        if (fragment instanceof SpecialFourKFragment) {
            ((SpecialFourKFragment) fragment).setTypeId(mTypes.get(position));
        }
        return fragment;
    }
}
