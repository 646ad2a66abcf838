/*
 * Shows one wallpaper tile: it inflates cool_pic_show into itself and keeps its image, title and
 * tint views. XML attributes can set the first title, tint text and image, while callers later
 * change the text with setText and fetch a remote picture with loadImg. loadImg waits until the
 * tile has a measured width, then loads the URL through Glide at exactly the tile's size. It uses
 * a default placeholder that is built once and shared by later loads, and it can add rounded
 * corners.
 */
package com.taldatec.coolpaper.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.utils.Utils;

/**
 * 包装精彩壁纸的列表
 */
public class CoolPaperGroup extends FrameLayout {

    private TextView mTintView;

    private TextView mTitleView;

    /**
     * Placeholder and error image, built at the size the tile had on its first load and reused by
     * every later loadImg call.
     */
    private Drawable drawable;

    private ImageView mImageView;

    public CoolPaperGroup(Context cxt) {
        super(cxt);
        initView(cxt, null);
    }

    public CoolPaperGroup(@NonNull Context cxt, @Nullable AttributeSet attrs) {
        super(cxt, attrs);
        initView(cxt, attrs);
    }

    public CoolPaperGroup(@NonNull Context cxt, @Nullable AttributeSet attrs, int defStyle) {
        super(cxt, attrs, defStyle);
        initView(cxt, attrs);
    }

    private void initView(Context cxt, AttributeSet attrs) {
        LayoutInflater.from(cxt).inflate(R.layout.cool_pic_show, this, true);
        mImageView = findViewById(R.id.show_pic);
        mTitleView = findViewById(R.id.show_title);
        mTintView = findViewById(R.id.show_tint);
        // Built from code, the views keep whatever the inflated layout gives them.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = cxt.obtainStyledAttributes(attrs, R.styleable.CoolPaperGroup);
        // An id of 0 means unset and leaves that view unchanged.
        int titleRes = typedArray.getResourceId(R.styleable.CoolPaperGroup_coolTitle, 0);
        int tintRes = typedArray.getResourceId(R.styleable.CoolPaperGroup_coolTint, 0);
        setText(titleRes, tintRes);
        int src = typedArray.getResourceId(R.styleable.CoolPaperGroup_coolSrc, 0);
        if (src != 0)
            mImageView.setImageResource(src);
        typedArray.recycle();
    }

    public void loadImg(final String url, final int corner) {

        //需要等待数据绘制后才能请求图片
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // A width of 0 means layout has not run yet; the same runnable is posted again 60
                // ms later, so the check repeats until the tile is measured.
                if (getMeasuredWidth() <= 0) {
                    postDelayed(this, 60);
                    return;
                }
                try {
                    RequestBuilder requestBuilder = Glide.with(getContext()).load(url);
                    if (drawable == null)
                        drawable = Utils.getDefDrawable(getContext(), R.drawable.def_pic_36,
                                getMeasuredWidth(), getMeasuredHeight());
                    requestBuilder.placeholder(drawable).error(drawable);
                    // A corner of 0 leaves the picture square-cornered.
                    if (corner != 0)
                        requestBuilder.apply(new RequestOptions().transform(new GlideRoundTransform(getContext(), corner)));
                    requestBuilder.override(getMeasuredWidth(), getMeasuredHeight());
                    requestBuilder.into(mImageView);
                } catch (Throwable throwable) {
                }
            }
        }, 60);
    }

    public void setText(String title, String tint) {
        mTintView.setText(tint);
        mTitleView.setText(title);
    }

    /**
     * Resource-id form used by initView with the XML attributes; unlike the String form it never
     * clears a view.
     */
    public void setText(int title, int tint) {
        if (tint != 0)
            mTintView.setText(tint);
        if (title != 0)
            mTitleView.setText(title);
    }
}
