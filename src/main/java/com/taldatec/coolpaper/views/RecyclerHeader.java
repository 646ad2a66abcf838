/*
 * Pull-to-refresh header for a SmartRefresh layout that inflates the given layout, hides it until
 * a pull reports a positive offset, and moves it with the pull while damping any pull beyond the
 * header height.
 */
package com.taldatec.coolpaper.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.taldatec.coolpaper.utils.MoboLogger;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class RecyclerHeader extends BaseRefreshInternal implements RefreshHeader {

    private View mView;
    private Context mContext;
    private int mLayoutId;

    public RecyclerHeader(Context context, @LayoutRes int id) {
        mContext = context;
        mLayoutId = id;
        mView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
    }

    @Override
    public View getView() {
        return mView;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        // Starts hidden, so the header appears only once onMoving sees a positive offset.
        mView.setVisibility(View.GONE);
        MoboLogger.debug("header" , "onInitialized");
    }


    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if(offset > 0){
            if(mView.getVisibility() != View.VISIBLE){
                mView.setVisibility(View.VISIBLE);
            }
        }else{
            if(mView.getVisibility() != View.GONE){
                mView.setVisibility(View.GONE);
            }
        }

        // damp the downward overshoot to a quarter
        int d = offset - height ;
        if(d > 0){
            d >>= 2 ;
        }
        // The shift is added to the current Y. With height 100, offset 180 gives d 80, which is
        // reduced to 20; offset 40 gives d -60, an upward shift of 60.
        mView.setY(mView.getY() + d);
        MoboLogger.debug("header" , "onMoving : "+offset + ",height " + height);
    }
}
