/*
 * Image view that measures as usual and then forces a square, copying the measured width to the
 * height, or the height to the width when isEqualWidth is false. The flag comes from the
 * isEqualWidth XML attribute or from setEqualWidth.
 */
package com.taldatec.coolpaper.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.taldatec.coolpaper.R;

public class SquareImageView extends AppCompatImageView {
    protected boolean isEqualWidth = true;

    public SquareImageView(@NonNull Context context) {
        super(context);
        // With null attrs, init returns at once and the view stays width-driven.
        init(context, null);
    }

    public SquareImageView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SquareImageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SquareImageView);
        // Defaults to width-driven sizing.
        isEqualWidth = ta.getBoolean(R.styleable.SquareImageView_isEqualWidth, true);
        ta.recycle();
    }

    public void setEqualWidth(boolean equalWidth) {
        // Only sets the flag; it takes effect at the next measure pass.
        isEqualWidth = equalWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isEqualWidth) {
            // A view measured 300 by 200 becomes 300 by 300 here, or 200 by 200 in the
            // height-driven case.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        } else {
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
        }
    }
}
