/*
 * Base for wallpaper list sections that share one layout holding a title, a "more" label and a
 * list. initView finds these three views and hands each to an abstract hook in the order title,
 * more, list, so each subclass fills them in without looking up the views itself.
 */
package com.taldatec.coolpaper.fragments;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.interfaces.IBasePresenter;

public abstract class WallpaperBaseFragment<T extends IBasePresenter> extends BaseMVPFragment<T> {
    private TextView mTitleView;
    private TextView mMoreView;
    private RecyclerView mRecycleView;

    @Override
    protected void initView() {
        mTitleView = (TextView) findViewById(R.id.wallpaper_type);
        initTitleView(mTitleView);
        mMoreView = (TextView) findViewById(R.id.wallpaper_more);
        initMoreView(mMoreView);
        mRecycleView = (RecyclerView) findViewById(R.id.wallpaper_content);
        initRecycleView(mRecycleView);
    }

    /**
     * Called last, after the title and more views have been set up.
     */
    protected abstract void initRecycleView(RecyclerView recyclerView);

    protected abstract void initMoreView(TextView moreView);

    protected abstract void initTitleView(TextView typeView);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallpaper_base;
    }
}
