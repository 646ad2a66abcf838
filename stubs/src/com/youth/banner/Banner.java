/*
 * Stand-in for the youth Banner 1.x carousel (com.youth.banner): not served by any registry here;
 * written from the app's callers. A ViewPager of loader-built pages with a dot indicator and a
 * Handler-driven autoplay.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Set the loader, the items and the play settings, then call start(), which builds one page per
 * item (again on every call). Autoplay runs while the banner is attached, pauses while a finger
 * is down, and wraps from the last page to the first.
 */
public class Banner extends FrameLayout {

    /**
     * Values of setIndicatorGravity: the dots sit at the bottom, on the left, centred or on the
     * right.
     */
    private static final int INDICATOR_LEFT = 5;
    private static final int INDICATOR_CENTER = 6;
    private static final int INDICATOR_RIGHT = 7;

    private static final int DOT_SIZE_DP = 6;
    private static final int DOT_COLOR_SELECTED = 0xFFFFFFFF;
    private static final int DOT_COLOR_NORMAL = 0x80FFFFFF;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<View> mPages = new ArrayList<>();
    private List<?> mImages = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    private ImageLoaderInterface mImageLoader;
    private boolean mAutoPlay = true;
    private int mDelayTime = 3000;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            int next = (mViewPager.getCurrentItem() + 1) % mPages.size();
            // The jump back to the first page is not animated.
            mViewPager.setCurrentItem(next, next != 0);
            mHandler.postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(DOT_SIZE_DP);
        addView(mIndicator, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public Banner setIndicatorGravity(int type) {
        int horizontal;
        switch (type) {
            case INDICATOR_LEFT:
                horizontal = Gravity.LEFT;
                break;
            case INDICATOR_RIGHT:
                horizontal = Gravity.RIGHT;
                break;
            case INDICATOR_CENTER:
            default:
                horizontal = Gravity.CENTER_HORIZONTAL;
                break;
        }
        LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | horizontal;
        mIndicator.setLayoutParams(lp);
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface<? extends View> imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    /**
     * The items are copied; each one is handed to the loader's displayImage.
     */
    public Banner setImages(List<?> imageUrls) {
        mImages = new ArrayList<>(imageUrls);
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        mAutoPlay = isAutoPlay;
        return this;
    }

    /**
     * @param delayTime how long each page stays, in milliseconds
     */
    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Banner start() {
        // This stub builds exactly one page per item, unlike the library, which puts a copy of the
        // last item before the first page and a copy of the first item after the last so that
        // autoplay wraps by scrolling on. Here mAutoPlayTask wraps by jumping straight back to
        // page 0 instead.
        mPages.clear();
        for (Object item : mImages) {
            View page = mImageLoader.createImageView(getContext());
            mImageLoader.displayImage(getContext(), item, page);
            mPages.add(page);
        }
        mViewPager.setAdapter(new PageAdapter(new ArrayList<>(mPages)));
        mIndicator.removeAllViews();
        for (int i = 0; i < mPages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(DOT_SIZE_DP), dp(DOT_SIZE_DP));
            lp.leftMargin = lp.rightMargin = dp(DOT_SIZE_DP) / 2;
            mIndicator.addView(dot, lp);
        }
        mIndicator.setVisibility(mPages.size() > 1 ? View.VISIBLE : View.GONE);
        selectDot(mViewPager.getCurrentItem());
        restartAutoPlay();
        return this;
    }

    private void selectDot(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? DOT_COLOR_SELECTED : DOT_COLOR_NORMAL);
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    private void restartAutoPlay() {
        mHandler.removeCallbacks(mAutoPlayTask);
        if (mAutoPlay && mPages.size() > 1 && isAttachedToWindow()) {
            mHandler.postDelayed(mAutoPlayTask, mDelayTime);
        }
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mHandler.removeCallbacks(mAutoPlayTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restartAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    /**
     * Shows a fixed list of page views.
     */
    private static class PageAdapter extends PagerAdapter {
        private final List<View> mViews;

        PageAdapter(List<View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = mViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
