/*
 * Shows recommended wallpapers as plain picture cells in a four-span grid, using the shared
 * picture-URL adapter for sizing and loading.
 */
package com.taldatec.coolpaper.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.network.bean.FourKItem;

public class RecommendAdapter extends BasePicUrlAdapter<FourKItem, RecommendAdapter.Holder> {

    public RecommendAdapter(Context context) {
        super(context, 4, R.dimen.dp_24);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.recommend_item, parent, false), mHelper);
    }


    public static class Holder extends PicHolder<FourKItem> {

        public Holder(View itemView, PicHolderHelper helper) {
            super(itemView, helper);
        }

        @Override
        protected ImageView findPicView() {
            // The item's root view is itself the image, so recommend_item's root must be an
            // ImageView.
            return (ImageView) itemView;
        }

        @Override
        protected Object getUrl(FourKItem item) {
            return item.getPreview();
        }

        /**
         * Only the picture is shown, so there is nothing else to bind.
         */
        @Override
        protected void bindOtherView(FourKItem item) {

        }
    }

}
