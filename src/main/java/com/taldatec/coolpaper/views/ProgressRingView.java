/*
 * A spinning loading ring: it strokes a circle between the inner and outer radius with a sweep
 * gradient from the start to the end color, and turns it by 30 degrees every 60 ms. The spin is a
 * chain of Handler messages that starts when the visibility changes to VISIBLE. Each tick advances
 * the angle, redraws and posts the next tick, and the chain ends at the first tick after the view
 * is hidden or detached. Radii and colors come only from XML attributes.
 */
package com.taldatec.coolpaper.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.utils.MoboLogger;

/**
 * 进度样式，注意布局大小
 */
public class ProgressRingView extends View {

    /**
     * Twelve ticks make a full turn, which takes about 720 ms with DELAY_TIME.
     */
    private static final int INCREASE_DEGREE = 30;

    private static final int DELAY_TIME = 60;

    private Paint mPaint;

    int centerX;

    int centerY;

    private int mInnerRadius = 0;

    private int mOutRadius = 0;

    /**
     * Rotation in degrees applied in onDraw; each tick reduces it modulo 360.
     */
    private int mStartAngle = 0;

    private int mSweepAngle = 360;

    private int mStartColor = 0;

    private int mEndColor = 0;

    /**
     * Gates the tick chain: refreshMessage schedules nothing while it is false.
     */
    private boolean isVisible = false;

    private SweepGradient gradient;//沿着中心点扫描渐变

    public ProgressRingView(Context context) {
        super(context);
        init(context, null);
    }

    public ProgressRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProgressRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // visibility is changedView's own value, and changedView may be an ancestor of this view.
        if (visibility == VISIBLE) {
            isVisible = true;
            refreshMessage();
            MoboLogger.debug("progressRingView", "start refresh draw!");
        } else {
            isVisible = false;
            MoboLogger.debug("progressRingView", "finish refresh!");
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null)
                return;
            // Only messages tagged with this view advance the ring.
            if (msg.obj == ProgressRingView.this) {
                mStartAngle += INCREASE_DEGREE;
                // For example, 330 + 30 = 360 wraps back to 0.
                mStartAngle %= 360;
                invalidate();
                refreshMessage();
            }
        }
    };


    private void refreshMessage() {
        if (!isVisible)
            return;
        // A tick still pending from before a hide and show is dropped, so one chain runs.
        handler.removeMessages(0, this);
        Message message = Message.obtain();
        message.obj = this;
        handler.sendMessageDelayed(message, DELAY_TIME);
    }

    /**
     * Without attributes all radii stay 0 and mPaint stays null, so onDraw draws nothing.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs == null)
            return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProcessRingView);
        mInnerRadius = typedArray.getDimensionPixelOffset(R.styleable.ProcessRingView_innerRadius, 0);
        mOutRadius = typedArray.getDimensionPixelOffset(R.styleable.ProcessRingView_outRadius, 0);
        mStartAngle = typedArray.getInteger(R.styleable.ProcessRingView_startAngle, 0);
        mSweepAngle = typedArray.getInteger(R.styleable.ProcessRingView_sweepAngle, 360);
        mStartColor = typedArray.getColor(R.styleable.ProcessRingView_startColor, Color.TRANSPARENT);
        mEndColor = typedArray.getColor(R.styleable.ProcessRingView_endColor, Color.TRANSPARENT);
        typedArray.recycle();

        // The stroke needs a positive width; otherwise mPaint stays null and the view stays blank.
        // For example, inner 20 and outer 30 px give a 10 px stroke.
        if (mOutRadius <= 0 || mOutRadius <= mInnerRadius)
            return;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mOutRadius - mInnerRadius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int minSize = mOutRadius << 1;
        // Width is raised to at least the diameter, but height is capped at it: outer radius 30 in
        // a 100 by 100 spec gives 100 by 60.
        setMeasuredDimension(Math.max(minSize, getMeasuredWidth()), Math.min(minSize, getMeasuredHeight()));
        centerX = getMeasuredWidth() >> 1;
        centerY = getMeasuredHeight() >> 1;
        //扫描渐变
        gradient = new SweepGradient(centerX, centerY, mStartColor, mEndColor);
        if (mPaint != null)
            mPaint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mOutRadius <= 0 || mPaint == null)
            return;
        canvas.save();
        // The circle looks the same at any angle, so this rotation is what makes the gradient
        // appear to spin.
        canvas.rotate(mStartAngle, centerX, centerY);
        // The stroke is centred on the middle radius, so it fills the inner to the outer radius.
        canvas.drawCircle(centerX, centerY, (mInnerRadius + mOutRadius) / 2f, mPaint);
        canvas.restore();
        MoboLogger.debug("progressRingView", "progress draw!");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A tick already pending still runs once, then sees the flag and posts no more.
        isVisible = false;
    }
}
