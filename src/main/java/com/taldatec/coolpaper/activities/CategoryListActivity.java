/*
 * Shows the categories carried in the TypeBean extra that start() puts, in a four-column grid.
 * BaseStaticPictureActivity runs initRecyclerView before initAdapter, so the grid manager and side
 * padding are set before the adapter is attached. An absent bean or an empty list shows the empty
 * view. Otherwise the adapter is filled and a tap starts CategoryActivity with the item's name and
 * id.
 */
package com.taldatec.coolpaper.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.adapters.CategoryAdapter;
import com.taldatec.coolpaper.adapters.CategoryListAdapter;
import com.taldatec.coolpaper.adapters.UrlAdapter;
import com.taldatec.coolpaper.network.bean.TypeBean;
import com.taldatec.coolpaper.network.bean.TypeItem;

/**
 * Every category in a four-column grid; a category opens its CategoryActivity.
 */
public class CategoryListActivity extends BaseStaticPictureActivity<TypeItem, CategoryAdapter.Holder> {

    private static final String TYPE_BEAN = "type_bean";
    private static final int GRID_NUM = 4;

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        // CategoryListAdapter leaves dp_24 of the screen width aside, half on each side of the list.
        int side = getResources().getDimensionPixelOffset(R.dimen.dp_24) / 2;
        // With dp_24 at 72 px, the list gets 36 px left and right; its top and bottom padding stay
        // as the layout set them.
        recyclerView.setPadding(side, recyclerView.getPaddingTop(), side, recyclerView.getPaddingBottom());
        recyclerView.setLayoutManager(new GridLayoutManager(this, GRID_NUM));
    }

    @Override
    protected void initAdapter() {
        mAdapter = new CategoryListAdapter(this);
        final TypeBean bean = getIntent().getParcelableExtra(TYPE_BEAN);
        // With no bean or no categories, the empty view replaces the grid and no click listener is
        // set.
        if (bean == null || bean.getData().isEmpty()) {
            onDataChange(true);
            return;
        }
        onDataChange(false);
        mAdapter.update(bean.getData(), false);
        mAdapter.setListener(new UrlAdapter.UrlClickListener<TypeItem>() {
            @Override
            public void onClick(View v, TypeItem item) {
                // The name becomes the title and is matched against the hourly and advanced items;
                // for any other category the id picks the 4K grid.
                CategoryActivity.start(CategoryListActivity.this, item.getCate_name(), item.getCate_id());
            }
        });
    }

    @Override
    protected int getTitleId() {
        return R.string.category;
    }

    public static void start(Context context, TypeBean bean) {
        Intent intent = new Intent(context, CategoryListActivity.class);
        intent.putExtra(TYPE_BEAN, bean);
        context.startActivity(intent);
    }
}
