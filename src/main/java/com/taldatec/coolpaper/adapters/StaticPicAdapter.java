/*
 * Shows wallpaper previews from local files in a grid through BasePicUrlAdapter. Each holder hands
 * the base class a File for the item's preview path, or null when there is none. It shows a corner
 * tag on items whose diamond value is above zero.
 */
package com.taldatec.coolpaper.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.network.bean.Wallpaper4kItem;

import java.io.File;

public class StaticPicAdapter extends BasePicUrlAdapter<Wallpaper4kItem, StaticPicAdapter.StaticHolder> {


	public StaticPicAdapter(Context context) {
		super(context, 3, R.dimen.dp_8);
	}

	@Override
	public StaticHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new StaticHolder(mInflater.inflate(R.layout.four_k_item, parent, false), mHelper);
	}

	public static class StaticHolder extends BasePicUrlAdapter.PicHolder<Wallpaper4kItem> {

		private ImageView mDiamondTagView;

		public StaticHolder(View itemView, PicHolderHelper helper) {
			super(itemView, helper);
			mDiamondTagView = (ImageView) itemView.findViewById(R.id.right_tag);
		}


		@Override
		protected ImageView findPicView() {
			return (ImageView) itemView.findViewById(R.id.pic_4k);
		}


		@Override
		protected void bindOtherView(Wallpaper4kItem item) {
			// Only a diamond value above zero shows the tag, and zero or below hides it; both
			// branches set visibility so a recycled view does not keep the previous item's state.
			if (item.getDiamond() > 0)
				mDiamondTagView.setVisibility(View.VISIBLE);
			else
				mDiamondTagView.setVisibility(View.GONE);
		}

		@Override
		protected Object getUrl(Wallpaper4kItem item) {
			// A null item, an empty path or a missing file gives no model, so Glide shows the
			// placeholder.
			if (null == item || TextUtils.isEmpty(item.getPreview()))
				return null;
			// The preview is read as a local file path, not a web address.
			File file = new File(item.getPreview());
			if (!file.exists())
				return null;
			return file;
		}
	}
}
