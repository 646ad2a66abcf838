/*
 * Image view sized to the aspect ratio given by MoboApplication's getWidth and getHeight. It
 * measures as usual, then keeps the measured width and derives the height, or keeps the height and
 * derives the width when isEqualWidth is false. The flag comes from the SquareImageView XML
 * attribute or from setEqualWidth.
 */
package com.taldatec.coolpaper.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.taldatec.coolpaper.MoboApplication;
import com.taldatec.coolpaper.R;

public class ScreenImageView extends AppCompatImageView {
    protected boolean isEqualWidth = true;

    /**
     * Code-only construction skips init, so the view keeps width-driven sizing.
     */
    public ScreenImageView(@NonNull Context context) {
        super(context);
    }

    public ScreenImageView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScreenImageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        // Shares SquareImageView's attributes; isEqualWidth defaults to width-driven sizing.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SquareImageView);
        isEqualWidth = ta.getBoolean(R.styleable.SquareImageView_isEqualWidth, true);
        ta.recycle();
    }

    public void setEqualWidth(boolean equalWidth) {
        isEqualWidth = equalWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isEqualWidth) {
            // Integer math, multiplied before dividing: width 360 with an application size of 1080
            // by 1920 gives a height of 360 * 1920 / 1080 = 640.
            setMeasuredDimension(getMeasuredWidth() , getMeasuredWidth() * MoboApplication.getApplication().getHeight() / MoboApplication.getApplication().getWidth());
        } else {
            setMeasuredDimension(getMeasuredHeight() * MoboApplication.getApplication().getWidth() / MoboApplication.getApplication().getHeight() , getMeasuredHeight());
        }
    }
}
