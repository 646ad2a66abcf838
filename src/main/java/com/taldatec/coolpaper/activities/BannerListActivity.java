/*
 * Lists the banner themes carried in the BannerBean extra that start() puts, one per row.
 * BaseStaticPictureActivity calls initRecyclerView before initAdapter, so the linear layout
 * manager is in place when the adapter is attached. initAdapter reads the extra and shows the
 * empty view when there is no bean or no theme. Otherwise it fills the adapter and sends a tapped
 * row to BannerDetailActivity.start with that item.
 */
package com.taldatec.coolpaper.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.adapters.BannerListAdapter;
import com.taldatec.coolpaper.adapters.UrlAdapter;
import com.taldatec.coolpaper.network.bean.BannerBean;
import com.taldatec.coolpaper.network.bean.BannerItem;

/**
 * All banner themes, one full-width row each; a row opens its BannerDetailActivity.
 */
public class BannerListActivity extends BaseStaticPictureActivity<BannerItem, BannerListAdapter.Holder> {

    private static final String BANNER_BEAN = "banner_bean";

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        // One full-width row per album; the rows keep their own side margins (BannerListAdapter
        // sizes the images to the screen width minus dp_32).
        recyclerView.setPadding(0, recyclerView.getPaddingTop(), 0, recyclerView.getPaddingBottom());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initAdapter() {
        mAdapter = new BannerListAdapter(this);
        final BannerBean bean = getIntent().getParcelableExtra(BANNER_BEAN);
        // A missing extra or an empty theme list shows the empty view and returns before the click
        // listener is set; onCreate still attaches the empty adapter.
        if (bean == null || bean.getData().isEmpty()) {
            onDataChange(true);
            return;
        }
        onDataChange(false);
        mAdapter.update(bean.getData(), false);
        mAdapter.setListener(new UrlAdapter.UrlClickListener<BannerItem>() {
            @Override
            public void onClick(View v, BannerItem item) {
                BannerDetailActivity.start(BannerListActivity.this, item);
            }
        });
    }

    @Override
    protected int getTitleId() {
        return R.string.banner_list_title;
    }

    public static void start(Context context, BannerBean bean) {
        Intent intent = new Intent(context, BannerListActivity.class);
        // BANNER_BEAN is the key initAdapter reads back, so both must stay the same.
        intent.putExtra(BANNER_BEAN, bean);
        context.startActivity(intent);
    }
}
