/*
 * Shows the category row as a horizontal list. The row is filled first from the category data
 * cached by PreloadManager, then refreshed when a caller delivers a TypeBean through the callback
 * from getTypeCallback. A response is saved back to the cache and kept in mBean, which the more
 * button needs before it opens the full category list. Tapping an item opens that category by its
 * name and id.
 */
package com.taldatec.coolpaper.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.activities.CategoryActivity;
import com.taldatec.coolpaper.activities.CategoryListActivity;
import com.taldatec.coolpaper.adapters.CategoryAdapter;
import com.taldatec.coolpaper.adapters.UrlAdapter;
import com.taldatec.coolpaper.helper.TagRequestHelper;
import com.taldatec.coolpaper.manager.PreloadManager;
import com.taldatec.coolpaper.network.CommonCallback;
import com.taldatec.coolpaper.network.bean.TypeBean;
import com.taldatec.coolpaper.network.bean.TypeItem;
import com.taldatec.coolpaper.utils.SpecialCategoryUtil;

public class CategoryEnterFragment extends BaseFragment {

    public static final int GRID_NUM = 4;

    private TextView mTitleView;

    private TextView mMoreView;

    private RecyclerView mRecycleView;

    private CategoryAdapter mAdapter;

    private TypeBean mBean;

    private TagRequestHelper mHelper;

    public void setRequestHelper(TagRequestHelper helper) {
        this.mHelper = helper;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SpecialCategoryUtil.initData(mActivity);

        mTitleView = findViewById(R.id.wallpaper_type);
        mTitleView.setText(R.string.category);
        mMoreView = findViewById(R.id.wallpaper_more);
        mMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a response has arrived there is nothing to pass, so the tap does nothing.
                if (mBean == null) return;
                CategoryListActivity.start(getContext(), mBean);
            }
        });

        mRecycleView = findViewById(R.id.wallpaper_content);
        mAdapter = new CategoryAdapter(getContext());
        mAdapter.setListener(new UrlAdapter.UrlClickListener<TypeItem>() {
            @Override
            public void onClick(View v, TypeItem item) {
                CategoryActivity.start(getContext(), item.getCate_name(), item.getCate_id());
            }
        });
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecycleView.setAdapter(mAdapter);

        // The cached categories fill the row before any response arrives.
        mAdapter.update(mActivity, PreloadManager.get(mActivity).getCategory(mActivity),false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallpaper_base;
    }

    private CommonCallback<TypeBean> mCallback = new CommonCallback<TypeBean>() {
        @Override
        public void onResponse(TypeBean tagBean) {
            // The response may arrive after the host activity is gone; it is dropped then, without
            // touching the views or the cache.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            mBean = tagBean;
            PreloadManager.get(mActivity).saveCategory(tagBean.getData());
            mAdapter.update(getActivity(), tagBean.getData(),false);
        }

        // On failure the cached list stays on screen and mBean keeps its value, so the more button
        // behaves as before.
        @Override
        public void onFailure(Throwable t, boolean errorNetwork) {

        }
    };

    public CommonCallback<TypeBean> getTypeCallback() {
        return mCallback;
    }

}
