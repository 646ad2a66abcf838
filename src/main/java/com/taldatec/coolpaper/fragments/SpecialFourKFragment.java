/*
 * A FourKTypeFragment with its own layout; the three-argument constructor also sets mIsFirstShow
 * after the base constructor.
 */
package com.taldatec.coolpaper.fragments;

import com.taldatec.coolpaper.R;

public class SpecialFourKFragment extends FourKTypeFragment {

  public SpecialFourKFragment() {
  }

  public SpecialFourKFragment(int typeId, boolean hasAd, boolean isFirstShow) {
    super(typeId, hasAd);
    mIsFirstShow = isFirstShow;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_four_special_layout;
  }
}
