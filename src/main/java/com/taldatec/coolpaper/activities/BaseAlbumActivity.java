package com.taldatec.coolpaper.activities;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldatec.coolpaper.R;

/**
 * BaseUrlPictureActivity with an album header between the title bar and the list: an image loaded
 * from getAlbumUrl(), getAlbumHeightRes() tall, with a line of text over it.
 */
public abstract class BaseAlbumActivity extends BaseUrlPictureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView albumView = findViewById(R.id.iv_album);
        ViewGroup.LayoutParams lp = albumView.getLayoutParams();
        lp.height = getResources().getDimensionPixelOffset(getAlbumHeightRes());
        albumView.setLayoutParams(lp);
        Glide.with(this)
                .load(getAlbumUrl())
                .placeholder(R.drawable.def_pic_60)
                .error(R.drawable.def_pic_60)
                .centerCrop()
                .into(albumView);
        initTextView((TextView) findViewById(R.id.tv_album));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_album;
    }

    protected abstract void initTextView(TextView textView);

    protected abstract String getAlbumUrl();

    /**
     * A dimension resource id, not a pixel value.
     */
    protected abstract int getAlbumHeightRes();
}
