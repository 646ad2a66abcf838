package com.taldatec.coolpaper.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.adapters.UrlAdapter;

/**
 * A title bar over a list that is filled once, from data at hand (an extra or a stored list), with
 * an empty view shown instead of the list when there is nothing.
 *
 * @param <T>  item type
 * @param <VH> holder type of the adapter
 */
public abstract class BaseStaticPictureActivity<T, VH extends UrlAdapter.UrlHolder<T>> extends BaseActivity {

    /**
     * Set by initAdapter, which also fills it and calls onDataChange.
     */
    protected UrlAdapter<T, VH> mAdapter;

    private RecyclerView mRecyclerView;

    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_static);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleId());
        mEmptyView = findViewById(R.id.empty_view);
        mRecyclerView = findViewById(R.id.recycle_view);
        // The layout manager goes in before the adapter, so UrlAdapter can set its span lookup
        // when it is attached.
        initRecyclerView(mRecyclerView);
        initAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Three columns, as FourKAdapter and StaticPicAdapter size their cells for: (screen - dp_8) / 3
     * - dp_8 per picture, plus the item's own padding and the list's 4dp padding.
     */
    protected void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    /**
     * Creates mAdapter, fills it and reports the outcome through onDataChange.
     */
    protected abstract void initAdapter();

    /**
     * Shows the empty view instead of the list when isEmpty is true.
     */
    protected void onDataChange(boolean isEmpty) {
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * String resource id of the title.
     */
    protected abstract int getTitleId();
}
