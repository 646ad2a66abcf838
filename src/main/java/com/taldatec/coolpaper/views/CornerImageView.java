/*
 * An image view that can clip its picture to rounded corners, which are set only by XML
 * attributes. A uniform corner above 0 wins over the four per-side values, and with all of them 0
 * the normal ImageView drawing runs. Rounded drawing turns the drawable into a bitmap shader and
 * places it with the view's image matrix and padding. It then paints three rectangles plus four
 * quarter pies with that shader, so only the covered area shows the picture.
 */
package com.taldatec.coolpaper.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.utils.Utils;

public class CornerImageView extends AppCompatImageView {

    private int corner;

    /**
     * Horizontal radius of both left corners; topCorner and bottomCorner give the vertical radii,
     * so unequal values make elliptical corners.
     */
    private int leftCorner;

    /**
     * Horizontal radius of both right corners.
     */
    private int rightCorner;

    /**
     * Vertical radius of both top corners.
     */
    private int topCorner;

    /**
     * Vertical radius of both bottom corners.
     */
    private int bottomCorner;

    /**
     * Shared by all rounded draws; its shader is replaced on every onDraw.
     */
    private Paint mPaint;

    public CornerImageView(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init(context, null);
    }

    public CornerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init(context, attrs);
    }

    public CornerImageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init(context, attrs);
    }

    /**
     * The uniform corner and the per-side corners are pixel offsets and default to 0.
     */
    private void init(Context context, AttributeSet attrs) {
        // Created from code, all corners stay 0, so onDraw always takes the plain path.
        if (attrs == null)
            return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CornerImageView);
        corner = typedArray.getDimensionPixelOffset(R.styleable.CornerImageView_corner, 0);
        leftCorner = typedArray.getDimensionPixelOffset(R.styleable.CornerImageView_cornerLeft, 0);
        rightCorner = typedArray.getDimensionPixelOffset(R.styleable.CornerImageView_cornerRight, 0);
        topCorner = typedArray.getDimensionPixelOffset(R.styleable.CornerImageView_cornerTop, 0);
        bottomCorner = typedArray.getDimensionPixelOffset(R.styleable.CornerImageView_cornerBottom, 0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (corner > 0) {
            draw(canvas, drawable, corner);
        } else if (leftCorner > 0 || rightCorner > 0 || topCorner > 0 || bottomCorner > 0) {
            draw(canvas, drawable, leftCorner, rightCorner, topCorner, bottomCorner);
        } else {
            super.onDraw(canvas);
        }
    }

    private void draw(Canvas canvas, Drawable drawable, int corner) {
        draw(canvas, drawable, corner, corner, corner, corner);
    }

    private void draw(Canvas canvas, Drawable drawable, int leftCorner, int rightCorner, int topCorner, int bottomCorner) {
        Bitmap bitmap = Utils.getBitmap(drawable);
        // Nothing at all is drawn then, not even the unrounded picture.
        if (bitmap == null)
            return;
        // CLAMP repeats the bitmap's edge pixels wherever a shape reaches past the bitmap.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The bitmap is placed as the ImageView places its drawable: by the image matrix of the
        // scale type, inside the padding.
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        shader.setLocalMatrix(matrix);
        mPaint.setShader(shader);
        // The side strips leave out the top and bottom corner heights, and the middle strip spans
        // the full height. Arc angles run clockwise from 3 o'clock, so 180 with a 90 sweep is the
        // top-left corner. The shapes fill the drawable's place on the view, within the padding.
        RectF rect = new RectF(drawable.getBounds());
        matrix.mapRect(rect);
        rect.intersect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // left
        canvas.drawRect(rect.left, rect.top + topCorner, rect.left + leftCorner, rect.bottom - bottomCorner, mPaint);
        // right
        canvas.drawRect(rect.right - rightCorner, rect.top + topCorner, rect.right, rect.bottom - bottomCorner, mPaint);
        //middle
        canvas.drawRect(rect.left + leftCorner, rect.top, rect.right - rightCorner, rect.bottom, mPaint);
        // left top
        canvas.drawArc(new RectF(rect.left, rect.top, rect.left + (leftCorner << 1), rect.top + (topCorner << 1))
                , 180, 90, true, mPaint);
        // right top
        canvas.drawArc(new RectF(rect.right - (rightCorner << 1), rect.top, rect.right, rect.top + (topCorner << 1))
                , 270, 90, true, mPaint);
        // left bottom
        canvas.drawArc(new RectF(rect.left, rect.bottom - (bottomCorner << 1), rect.left + (leftCorner << 1), rect.bottom)
                , 90, 90, true, mPaint);
        // right bottom
        canvas.drawArc(new RectF(rect.right - (rightCorner << 1), rect.bottom - (bottomCorner << 1), rect.right, rect.bottom)
                , 0, 90, true, mPaint);
    }
}
