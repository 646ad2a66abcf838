/*
 * Load-more footer for a SmartRefresh layout: it inflates the given layout, keeps it hidden until
 * a pull reports a positive offset, and shifts it along with the pull. When the load animation
 * starts, it asks the StateListener whether more data exists and shows either the loading child or
 * the no-more child.
 */
package com.taldatec.coolpaper.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.utils.MoboLogger;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class RecycleFooter extends BaseRefreshInternal implements RefreshFooter {

    private ViewGroup mView ;
    private View mLoadingView ;
    private View mNoMoreView ;
    /**
     * Queried on each onStartAnimator call, so it must be non-null for the footer's whole
     * lifetime.
     */
    private StateListener mListener ;

    public RecycleFooter(Context context , @LayoutRes int id ,StateListener callback){
            mListener = callback ;
            // Inflated without a parent, so the root's XML layout params are not applied here; the
            // layout needs both R.id.loading_view and R.id.no_more_view for changeView to work.
            mView = (ViewGroup) LayoutInflater.from(context).inflate(id , null);
            mLoadingView = mView.findViewById(R.id.loading_view);
            mNoMoreView = mView.findViewById(R.id.no_more_view);
        }

        @Override
        public View getView() {
            return mView ;
        }

        @NonNull
        @Override
        public SpinnerStyle getSpinnerStyle() {
            return SpinnerStyle.Translate;
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            // Always reports false and stores nothing; which child shows is decided from mListener
            // instead.
            return false;
        }

        @Override
        public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
            mView.setVisibility(View.GONE);
            MoboLogger.debug("footer" , "onInitialized");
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
            // The shift is added to the current Y, so shifts from successive calls add up; with
            // height 100 and offset 40 the view moves 60 px up on this call.
            mView.setY(mView.getY() - height  + offset );
            MoboLogger.debug("footer" , "onMoving : "+offset + ",height " + height);
        }

        private void changeView(boolean isDone){
           if(isDone){
               mNoMoreView.setVisibility(View.VISIBLE);
               mLoadingView.setVisibility(View.GONE);
           }else{
               mNoMoreView.setVisibility(View.GONE);
               mLoadingView.setVisibility(View.VISIBLE);
           }
        }


        @Override
        public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
            // The visible child is chosen before the base animation runs, from the listener's
            // answer at that moment.
            changeView(mListener.isNoMoreData());
            super.onStartAnimator(layout, height, maxDragHeight);
        }

        public interface StateListener{
            boolean isNoMoreData();
        }
}
