/*
 * Stacks its children vertically and scrolls the whole group between 0 and mHideMax, the top of
 * the last child's slot, so earlier children slide out until the last one reaches the top.
 * onInterceptTouchEvent claims a vertical drag only when the group can still move that way.
 * onTouchEvent then follows the finger with scrollBy and starts an OverScroller fling on release,
 * which computeScroll plays back.
 */
package com.taldatec.coolpaper.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

public class SpecialScrollView extends ViewGroup {

    private float mLastX ;
    private float mLastY ;
    private float mDownX ;
    private float mDownY ;
    private boolean isMoved ;

    private OverScroller mScroller ;
    private VelocityTracker mVelocityTracker ;

    private int mHideMax ;

    private ScrollerState mState = new ScrollerState() ;


    public ScrollerState getState() {
        return mState;
    }

    /**
     * Defaults to reset; while the flag is false, a group scrolled to mHideMax intercepts no drags
     * and leaves them to its children.
     */
    public static class ScrollerState {
        private boolean mReset = true ;
        public boolean isReset(){
            return mReset ;
        }
        public void setState(boolean reset){
            mReset = reset ;
        }
    }

    public SpecialScrollView(Context context) {
        super(context);
    }

    public SpecialScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int mode = MeasureSpec.getMode(widthMeasureSpec);
        final int count = getChildCount();
        int height = 0;
        if(count == 0){
            setMeasuredDimension(0 , 0);
        }else{
            for(int i = 0 ; i < count ; i++){
                View child = getChildAt(i);
                MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
                // Children get the parent width minus their horizontal margins, and an exact
                // height when layout_height is a positive size; otherwise they get at most the
                // parent's height, which is the case for both match_parent and wrap_content.
                child.measure(MeasureSpec.makeMeasureSpec(width - params.leftMargin - params.rightMargin,mode),
                        params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height,MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),MeasureSpec.AT_MOST));
                height += (child.getMeasuredHeight() + params.topMargin + params.bottomMargin);
            }
            // The group is as tall as all children plus their vertical margins, so it can be
            // taller than its parent.
            setMeasuredDimension(width,height);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML children get MarginLayoutParams, the type that onMeasure and onLayout cast to.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0 ;
        int nCount = getChildCount();
        for(int i = 0 ; i < nCount ; i++){
            View child = getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams)child.getLayoutParams();
            int height = child.getMeasuredHeight();
            getChildAt(i).layout(params.leftMargin , top + params.topMargin ,
                    r - l - params.rightMargin, top + height + params.topMargin );
            if(i == nCount - 1){
                // Heights 200 and 500 with no margins give mHideMax 200, so at most 200 px scroll
                // off the top.
                mHideMax = top ;
            }
            top = top + height + params.topMargin + params.bottomMargin ;
        }
    }

    private void checkMoveStatus(MotionEvent event) {
        if (isMoved) {
            return;
        }
        float dx = Math.abs(event.getRawX() - mDownX);
        float dy = Math.abs(event.getRawY() - mDownY);

        // A drag counts once dy, from the down point, passes the touch slop and is more than half
        // of dx.
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (dy > touchSlop && dy * 2 > dx) {
            //is scrolling
            isMoved = true;
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        boolean result = false ;
        // A new gesture resets drag detection and stops any running fling, so the content halts
        // under the finger.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            isMoved = false;
            mDownX = event.getRawX();
            mDownY = event.getRawY();
            if(mVelocityTracker != null){
                mVelocityTracker.clear();
            }
            if(mScroller != null && !mScroller.isFinished()){
                mScroller.forceFinished(true);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            //first intercept move and update scroll status
            checkMoveStatus(event);
           if(isMoved){
               result = true ;
               // Created on the first drag; onTouchEvent uses the tracker only after a drag was
               // detected here.
               if(mScroller == null){
                   mScroller = new OverScroller(getContext(),new DecelerateInterpolator());
                   mVelocityTracker = VelocityTracker.obtain();
               }
               int moveY = (int) (event.getRawY() - mLastY);
               // moveY is positive when the finger moves down. At mHideMax an upward drag, or any
               // drag while the state is not reset, is left to the child; at 0 a downward drag is.
               if(getScrollY() >= mHideMax && (moveY < 0 || !mState.isReset())){
                   result = false ;
               }
               if(getScrollY() <= 0 && moveY > 0){
                   result = false;
               }
           }
        }
        // Updated on every event; checkMoveStatus measures against the down point instead.
        mLastX = event.getRawX();
        mLastY = event.getRawY();
        if(!result){
            result = super.onInterceptTouchEvent(event);
        }
        if(!result){
            // Clearing isMoved when not intercepting makes the next move re-check the slop from
            // the down point.
            isMoved = false;
        }
        return result ;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isMoved && event.getActionMasked() == MotionEvent.ACTION_MOVE){
            int moveY = (int) (mLastY - event.getRawY()) ;
            if(moveY != 0){
                int dis = getScrollY() + moveY ;
                if(dis > mHideMax){
                    // Clamps the step to the range 0 to mHideMax: scrollY 150, mHideMax 200 and an
                    // 80 px upward move give a step of 50.
                    moveY = mHideMax - getScrollY();
                }else if(getScrollY() + moveY < 0){
                    moveY = -getScrollY();
                }
                scrollBy(0 , moveY );
            }
            mLastY = event.getRawY();
            mVelocityTracker.addMovement(event);
            mVelocityTracker.computeCurrentVelocity(200);
            return true ;
        }else if(event.getActionMasked() == MotionEvent.ACTION_UP && isMoved){
            // The fling distance is the negated velocity in px per 200 ms, clamped like a drag
            // step, and it lasts half as many ms as pixels: velocity -600 with scrollY 0 and
            // mHideMax 1000 scrolls 600 px in 300 ms.
            int moveY = -(int) mVelocityTracker.getYVelocity() ;
            int dis = getScrollY() + moveY ;
            if(dis > mHideMax){
                moveY = mHideMax - getScrollY();
            }else if(getScrollY() + moveY < 0){
                moveY = -getScrollY();
            }
            mScroller.startScroll(0,getScrollY(),0,moveY , Math.abs(moveY >> 1));
            invalidate();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if(mScroller != null && mScroller.computeScrollOffset()){
            // Steps the fling each frame and keeps redrawing until the scroller finishes.
            scrollTo(mScroller.getCurrX(),mScroller.getCurrY());
            postInvalidate();
        }
    }
}
