/*
 * A rotating carousel of up to five theme albums, plus a title row that opens the full album list.
 * initView first shows the banner list cached by PreloadManager and then requests fresh data. When
 * the response arrives, it replaces mBean, is saved back to the cache, and restarts the carousel
 * with the new list. Each page is inflated from banner_item and filled by the custom image loader,
 * which loads a rounded picture with Glide and opens that album's detail on tap. Failures leave
 * the cached banners on screen.
 */
package com.taldatec.coolpaper.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taldatec.coolpaper.MoboApplication;
import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.activities.BannerDetailActivity;
import com.taldatec.coolpaper.activities.BannerListActivity;
import com.taldatec.coolpaper.interfaces.BannerView;
import com.taldatec.coolpaper.manager.PreloadManager;
import com.taldatec.coolpaper.network.RetrofitManager;
import com.taldatec.coolpaper.network.bean.BannerBean;
import com.taldatec.coolpaper.network.bean.BannerItem;
import com.taldatec.coolpaper.network.bean.BannerRequest;
import com.taldatec.coolpaper.presenter.BannerPresenter;
import com.taldatec.coolpaper.tracker.FirebaseTracker;
import com.taldatec.coolpaper.utils.Utils;
import com.taldatec.coolpaper.views.GlideRoundTransform;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import security.mobo.security.SecurityMgr;

public class BannerFragment extends BaseMVPFragment<BannerPresenter> implements BannerView {

    private Banner mBannerView;
    /**
     * The full album list handed to BannerListActivity; it starts as the cached list and is
     * replaced by each successful response.
     */
    private BannerBean mBean;
    /**
     * Caps the carousel only; the list screen still receives every item in mBean.
     */
    private static final int BANNER_MAX_NUM = 5;
    /**
     * Placeholder and error image shared by all pages, built on the first displayImage call at the
     * page size.
     */
    private Drawable defPic;

    @Override
    protected void initPresenter() {
        mPresenter = new BannerPresenter();
    }

    @Override
    protected void initView() {
        mBannerView = findViewById(R.id.banner_view);
        findViewById(R.id.banner_title_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseTracker.get().track("picks_album_button_click");
                BannerListActivity.start(getContext(), mBean);
            }
        });
        // startBanner calls size on this list, so it expects the cache to return a non-null list.
        List<BannerItem> list = PreloadManager.get(getContext()).getBanner(getContext());
        mBean = new BannerBean();
        mBean.setData(list);
        startBanner(list);
        request();
    }

    private void startBanner(List<BannerItem> list) {
        // The page width is the screen width less 32dp of margin, and the height is a fixed 156dp.
        // For example, a 1080-pixel screen where 32dp equals 96 pixels gives 984-pixel-wide
        // images. Both sizes feed Glide's override and the placeholder.
        final int width = MoboApplication.getApplication().getWidth() - getContext().getResources().getDimensionPixelOffset(R.dimen.dp_32);
        final int height = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_156);
        RequestOptions options = new RequestOptions()
                .transform(new GlideRoundTransform(getContext(), R.dimen.dp_8));
        mBannerView.setIndicatorGravity(6);
        mBannerView.setImageLoader(new ImageLoaderInterface<View>() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                // The banner library hands each element of the list given to setImages in as path,
                // so it is a BannerItem here. imageView is the view from createImageView, whose
                // banner_item root is cast to a ViewGroup.
                final BannerItem item = (BannerItem) path;
                final ViewGroup itemView = (ViewGroup) imageView;
                ImageView image = itemView.findViewById(R.id.image_view);
                TextView name = itemView.findViewById(R.id.image_name);
                if (defPic == null) {
                    defPic = Utils.getDefDrawable(getContext(), R.drawable.def_pic_60, width, height);
                }
                Glide.with(imageView)
                        .load(item.banner)
                        .override(width, height)
                        .placeholder(defPic)
                        .error(defPic)
                        .apply(options)
                        .into(image);
                name.setText(item.name);
                // The listener captures this page's item, so each page opens its own album.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FirebaseTracker.get().track("shuffle_banner_thumb_click");
                        BannerDetailActivity.start(getContext(), item);
                    }
                });
            }

            @Override
            public View createImageView(Context context) {
                // Inflated with a null parent, so the root's XML layout params are not applied.
                return LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            }
        });
        // Takes min(5, size) items: 3 banners show 3 pages, 8 show the first 5, and an empty list
        // shows none.
        mBannerView.setImages(list.subList(0, Math.min(BANNER_MAX_NUM, list.size())));
        mBannerView.isAutoPlay(true);
        // Pages advance every 5000 ms.
        mBannerView.setDelayTime(5000);
        mBannerView.start();
    }

    private void request() {
        Map<String, String> params = new HashMap<>();
        params.put("packageName", Utils.getPackageName(getContext()));
        params.put("versionCode", Utils.getVersionCode(getContext()) + "");
        long tm = System.currentTimeMillis();
        params.put("tm", tm + "");
        // The signature covers packageName, versionCode and tm, and is added last.
        String sign = SecurityMgr.mdEncryption(getContext(), params);
        params.put("sign", sign);
        RetrofitManager.INSTANCE.getRequest(BannerRequest.class).get(params).enqueue(mPresenter.getCommonCallback());
    }


    @Override
    public void onResponse(BannerBean data) {
        mBean = data;
        // The new list is cached so the next initView can show it at once; startBanner needs
        // getData to be non-null.
        PreloadManager.get(getContext()).saveBanner(mBean.getData());
        startBanner(data.getData());
    }

    @Override
    public void onFailure(Throwable t, boolean isNoData) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_banner_layout;
    }
}
