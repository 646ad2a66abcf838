/*
 * Lists tag themes in a RecyclerView through BasePicUrlAdapter, each row showing a picture and the
 * theme name. The holder gives the base class the image view to load into and the model to load,
 * which is the preview of the theme's first wallpaper. It fills the name label itself.
 */
package com.taldatec.coolpaper.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.network.bean.TagWallpaperItem;
import com.taldatec.coolpaper.utils.Utils;

public class SpecialTagAdapter extends BasePicUrlAdapter<TagWallpaperItem, SpecialTagAdapter.Holder> {


	public SpecialTagAdapter(Context context) {
		super(context, 4, R.dimen.dp_24,R.drawable.def_pic_36);
	}


	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(mInflater.inflate(R.layout.special_tag_item, parent, false), mHelper);
	}

	public static class Holder extends BasePicUrlAdapter.PicHolder<TagWallpaperItem> {
		private TextView mName;

		public Holder(View itemView, PicHolderHelper helper) {
			super(itemView, helper);
			mName = (TextView) itemView.findViewById(R.id.text);
		}

		@Override
		protected ImageView findPicView() {
			return (ImageView) itemView.findViewById(R.id.image);
		}

		@Override
		protected void bindOtherView(TagWallpaperItem tagWallpaperItem) {
			// The label is the theme name passed through Utils.toUpperCaseFirstOne, with a "#" in
			// front.
			mName.setText("#" + Utils.toUpperCaseFirstOne(tagWallpaperItem.getTheme_name()));
		}

		@Override
		protected Object getUrl(TagWallpaperItem tagWallpaperItem) {
			// Needs at least one wallpaper; otherwise this throws.
			return tagWallpaperItem.getWallpapers().get(0).getPreview();
		}

	}
}
