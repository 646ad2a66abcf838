/*
 * Shows a fixed menu of six rows in a RecyclerView, each an icon and a label taken by position
 * from two static resource arrays. Tapping a row calls the OnSettingItemClickListener method that
 * matches its position. Nothing changes after construction, so each row shows the same content and
 * triggers the same action every time it is bound.
 */
package com.taldatec.coolpaper.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldatec.coolpaper.R;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingViewHolder> {

    /**
     * Kept index-aligned with sTextId: entry i of each array forms row i, and the switch in
     * onBindViewHolder assumes this order.
     */
    private static int[] sImgId = {R.drawable.main_page, R.drawable.my_wallpaper, R.drawable.collection, R.drawable.app_share,
            R.drawable.five_star, R.drawable.contact_us};

    private static int[] sTextId = {R.string.cool_left_drawer, R.string.my_wallaper, R.string.my_collection,
            R.string.app_share, R.string.five_start, R.string.contact_us};


    private LayoutInflater mInflater;

    private OnSettingItemClickListener mListener;

    public SettingAdapter(Context context,OnSettingItemClickListener mListener) {
        mInflater = LayoutInflater.from(context);
        this.mListener = mListener;
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SettingViewHolder(mInflater.inflate(R.layout.setting_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, final int position) {
        holder.mTextView.setText(sTextId[position]);
        holder.mImageView.setImageResource(sImgId[position]);
        // With no listener the rows still show but get no click handler.
        if (mListener==null){
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 closes the drawer and 1 to 5 call the other actions in array order;
                // any other index does nothing.
                switch (position) {
                    case 0:
                        mListener.closeDrawer();
                        break;
                    case 1:
                        mListener.toMyWallpaper();
                        break;
                    case 2:
                        mListener.toMyFavorite();
                        break;
                    case 3:
                        mListener.shareApp();
                        break;
                    case 4:
                        mListener.fiveStar();
                        break;
                    case 5:
                        mListener.contactUs();
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the icon array alone, so sTextId must be at least as long or
        // binding a row throws.
        return sImgId.length;
    }

    public static class SettingViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;
        private ImageView mImageView;

        public SettingViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.image_view);
            mTextView = (TextView) itemView.findViewById(R.id.text_view);
        }


    }

    /**
     * toDiyWallpaper and toAutoChangeWallpaper are not called from any row of this adapter.
     */
    public interface OnSettingItemClickListener {
        void toDiyWallpaper();

        void toAutoChangeWallpaper();

        void toMyFavorite();

        void toMyWallpaper();

        void shareApp();

        void fiveStar();

        void contactUs();

        void closeDrawer();
    }


}
