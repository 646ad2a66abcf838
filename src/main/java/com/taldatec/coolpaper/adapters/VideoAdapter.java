/*
 * Shows video thumbnails in a grid and, once ads are supplied, places native ad rows among them.
 * onCreateViewHolder picks the holder by view type: TYPE_FULL_ITEM rows get a NativeHolder over
 * the ad layout, and all other rows get a Holder over the picture item. Picture rows give the base
 * class the thumbnail model and set the corner tag. Ad rows receive their response info through
 * onBindNativeView.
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
import com.taldatec.coolpaper.network.bean.VideoItem;

public class VideoAdapter extends BasePicUrlAdapter<VideoItem.DataBeanX.DataBean, VideoAdapter.Holder> {


	public VideoAdapter(Context context, int spanCount) {
		super(context, spanCount, R.dimen.dp_24);
	}

	/**
	 * The cast holds because ads are bound only at rows whose view type is TYPE_FULL_ITEM, and
	 * onCreateViewHolder builds every such row as NativeHolder.
	 */
	@Override
	protected void onBindNativeView(Holder holder, NativeResponseInfo info) {
		((NativeHolder) holder).bind(info);
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_FULL_ITEM) {
			return new NativeHolder(mInflater.inflate(R.layout.native_layout, parent, false));
		}
		return new Holder(mInflater.inflate(R.layout.four_k_item, parent, false), mHelper);
	}

	public class Holder extends PicHolder<VideoItem.DataBeanX.DataBean> {

		private ImageView mDiamondTagView;

		public Holder(View itemView, PicHolderHelper helper) {
			super(itemView, helper);
			mDiamondTagView = (ImageView) itemView.findViewById(R.id.right_tag);
		}

		public Holder(View view) {
			// This constructor leaves the tag view unset; NativeHolder calls it, and its rows go
			// through the ad binding instead.
			super(view);
		}

		@Override
		protected ImageView findPicView() {
			return (ImageView) itemView.findViewById(R.id.pic_4k);
		}


		@Override
		protected void bindOtherView(VideoItem.DataBeanX.DataBean item) {
			// A getIs_free value above zero shows the tag and anything else hides it, so a
			// recycled view is reset either way.
			if (item.getIs_free() > 0)
				mDiamondTagView.setVisibility(View.VISIBLE);
			else
				mDiamondTagView.setVisibility(View.GONE);
		}

		@Override
		protected Object getUrl(VideoItem.DataBeanX.DataBean item) {
			return item.getThumbnail();
		}
	}

	public class NativeHolder extends Holder implements NativeAd {
		private AbsNativeDisplayView nativeView;

		public NativeHolder(View itemView) {
			super(itemView);
			// The inflated root must be an AbsNativeDisplayView or this cast throws; the ad layout
			// is inflated into it once, when the holder is created.
			nativeView = (AbsNativeDisplayView) itemView;
			nativeView.inflateLayout(R.layout.native_ad_layout, AdInfoUtil.getDefaultAdIdsHolder());
		}

		@Override
		public void bind(NativeResponseInfo info) {
			// Each bind passes a new size adapter capped at the application's native max height.
			nativeView.setNativeResoponseInfo(info, new SimpleMediaSizeAdapter().initMaxSize(MoboApplication.getApplication().getNativeMaxHeight()));
		}
	}
}
