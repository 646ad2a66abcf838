/*
 * Shows wallpaper thumbnails in a grid that can also hold native ad cells. Rows of type
 * TYPE_FULL_ITEM get an ad holder, which is bound through onBindNativeView. Every other row gets a
 * picture holder that loads the preview URL and shows a diamond tag on paid items unless the
 * adapter is in free mode. Each bound thumbnail sends tracking events.
 */
package com.taldatec.coolpaper.adapters;

import ad.mobo.base.bean.NativeResponseInfo;
import ad.mobo.base.view.AbsNativeDisplayView;
import ad.mobo.common.adapter.SimpleMediaSizeAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taldatec.coolpaper.MoboApplication;
import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.ads.AdInfoUtil;
import com.taldatec.coolpaper.network.bean.FourKItem;
import com.taldatec.coolpaper.tracker.FirebaseTracker;

public class FourKAdapter extends BasePicUrlAdapter<FourKItem, FourKAdapter.FourKHolder> {

    private boolean isFree = false;

    public FourKAdapter(Context context) {
        super(context, 3, R.dimen.dp_8);
    }

    public FourKAdapter(Context context, int spanCount, int divider) {
        super(context, spanCount, divider);
    }

    public void setFree() {
        // The flag is copied into each holder when it is created, so call this before the list
        // first creates holders; holders made earlier keep their old setting.
        isFree = true;
    }

    /**
     * The cast assumes this is called only for TYPE_FULL_ITEM rows, which onCreateViewHolder
     * builds as NativeHolder.
     */
    @Override
    protected void onBindNativeView(FourKHolder holder, NativeResponseInfo info) {
        ((NativeHolder) holder).bind(info);
    }

    @Override
    public FourKHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_FULL_ITEM gets the ad layout; every other type gets a picture cell.
        if (viewType == TYPE_FULL_ITEM) {
            return new NativeHolder(mInflater.inflate(R.layout.native_layout, parent, false));
        } else {
            return new FourKHolder(mInflater.inflate(R.layout.four_k_item, parent, false), mHelper, isFree);
        }
    }

    public static class FourKHolder extends PicHolder<FourKItem> {

        private ImageView mDiamondTagView;
        private boolean isFree = false;

        public FourKHolder(View itemView) {
            super(itemView);
        }

        public FourKHolder(View itemView, PicHolderHelper helper, boolean isFree) {
            super(itemView, helper);
            mDiamondTagView = itemView.findViewById(R.id.right_tag);
            this.isFree = isFree;
        }

        @Override
        protected ImageView findPicView() {
            return itemView.findViewById(R.id.pic_4k);
        }

        @Override
        protected void bindOtherView(FourKItem item) {
            // Every bound thumbnail is counted once here, then once more below as paid or free.
            FirebaseTracker.get().track("user_view_thumb_num");
            // The tag shows when is_free is above zero and the adapter is not in free mode; for
            // example, is_free 1 after setFree() hides the tag and counts as a free view.
            if (!isFree && item.getIs_free() > 0) {
                mDiamondTagView.setVisibility(View.VISIBLE);
                FirebaseTracker.get().track("user_view_vip_thumb_num");
            } else {
                mDiamondTagView.setVisibility(View.GONE);
                FirebaseTracker.get().track("user_view_free_thumb_num");
            }
        }

        @Override
        protected Object getUrl(FourKItem item) {
            return item.getPreview();
        }
    }

    public class NativeHolder extends FourKHolder implements UrlAdapter.NativeAd {

        private AbsNativeDisplayView nativeView;

        public NativeHolder(View itemView) {
            super(itemView);
            // The inflated native_layout root must be an AbsNativeDisplayView for this cast to
            // succeed.
            nativeView = (AbsNativeDisplayView) itemView;
            nativeView.inflateLayout(R.layout.native_ad_layout, AdInfoUtil.getDefaultAdIdsHolder());
        }

        @Override
        public void bind(NativeResponseInfo info) {
            nativeView.setNativeResoponseInfo(info, new SimpleMediaSizeAdapter()
                    .initMaxSize(MoboApplication.getApplication().getNativeMaxHeight()));
        }
    }
}
