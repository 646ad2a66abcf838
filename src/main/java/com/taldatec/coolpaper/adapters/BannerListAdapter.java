/*
 * Shows banners as image cards of one fixed size, each with a caption. The constructor builds one
 * PicHolderHelper that every holder it creates shares, so all cards get the same pixel size and
 * placeholder. The inherited bind loads the value from getUrl with Glide, then calls bindOtherView
 * to set the caption.
 */
package com.taldatec.coolpaper.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.coolpaper.MoboApplication;
import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.network.bean.BannerItem;

public class BannerListAdapter extends UrlAdapter<BannerItem, BannerListAdapter.Holder> {
    private BasePicUrlAdapter.PicHolderHelper mHelper;

    public BannerListAdapter(Context context) {
        super(context);
        // Card width is the screen width less the dp_32 margin in pixels; on a 1080 px wide screen
        // where dp_32 is 96 px, that gives 984 px.
        int width = MoboApplication.getApplication().getWidth() - context.getResources().getDimensionPixelOffset(R.dimen.dp_32);
        int height = context.getResources().getDimensionPixelOffset(R.dimen.dp_156);
        // placeholderRes 0 falls back to the def_pic_40 placeholder. This constructor adds no
        // corner rounding.
        mHelper = new BasePicUrlAdapter.PicHolderHelper(context, width, height, 0);
    }

    @Override
    public Holder onCreateViewHolder(final ViewGroup parent, int position) {
        return new Holder(mInflater.inflate(R.layout.banner_list_item, parent, false), mHelper);
    }

    public static class Holder extends BasePicUrlAdapter.PicHolder<BannerItem> {
        private TextView textView;

        public Holder(View itemView, BasePicUrlAdapter.PicHolderHelper helper) {
            super(itemView, helper);
            textView = itemView.findViewById(R.id.image_name);
        }

        @Override
        protected ImageView findPicView() {
            return itemView.findViewById(R.id.image_view);
        }

        @Override
        protected void bindOtherView(BannerItem bean) {
            textView.setText(bean.getName());
        }

        @Override
        protected Object getUrl(BannerItem bean) {
            // The banner field, not the name, feeds the image request.
            return bean.getBanner();
        }
    }
}
