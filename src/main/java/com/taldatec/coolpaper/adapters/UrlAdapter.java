/*
 * Base RecyclerView adapter that holds a list of items and, once native ads are added, mixes in
 * one ad row at a fixed interval. With eachNum as N, every position p other than 0 where p+1 is
 * divisible by N is an ad, and each other position maps back to a list item by subtracting the ads
 * before it. Items are bound through UrlHolder.bind with the click listener, and ads through
 * onBindNativeView, which subclasses override.
 */
package com.taldatec.coolpaper.adapters;

import ad.mobo.base.bean.NativeResponseInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class UrlAdapter<T, U extends UrlAdapter.UrlHolder<T>> extends RecyclerView.Adapter<U> {

	public static final int TYPE_NORMAL = 1001;
	public static final int TYPE_FULL_ITEM = 1002;

	private UrlClickListener<T> listener;
	protected final ArrayList<T> mDataList = new ArrayList<>();
	/**
	 * Ads are only added, never removed, so once any are present the interleaved layout stays on.
	 */
	private final ArrayList<NativeResponseInfo> mNatives = new ArrayList<>(3);
	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * Ad interval; getItemCount divides by eachNum - 1, so it must be above 1 while ads are
	 * present.
	 */
	private int eachNum = 10;

	public UrlAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setEachNum(int num) {
		eachNum = num;
	}

	@Override
	public int getItemViewType(int position) {
		if (isNativeAd(position)) {
			return TYPE_FULL_ITEM;
		} else {
			return TYPE_NORMAL;
		}
	}

	public void setListener(UrlClickListener<T> listener) {
		this.listener = listener;
	}

	public void update(List<T> datas, boolean append) {
		// A null or empty list changes nothing, even when append is false.
		if (datas == null || datas.isEmpty()) return;
		if (!append)
			mDataList.clear();
		mDataList.addAll(datas);
		notifyDataSetChanged();
	}

	public void updateNativeAd(List<NativeResponseInfo> natives) {
		if (natives != null && !natives.isEmpty()) {
			mNatives.addAll(natives);
			notifyDataSetChanged();
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// Ad rows span the full grid width, and item rows take one span.
					return getItemViewType(position) == TYPE_FULL_ITEM ? gridLayoutManager.getSpanCount() : 1;
				}
			});
		}
	}

	@Override
	public void onBindViewHolder(U holder, int position) {
		if (isNativeAd(position)) {
			// Ads rotate by their ordinal. Example with N of 10 and three ads: position 9 gives
			// 10/10 % 3 = 1, position 19 gives 2, position 29 gives 0.
			onBindNativeView(holder, mNatives.get((position + 1) / eachNum % mNatives.size()));
		} else
			holder.bind(mDataList.get(getDataPos(position)), listener);
	}

	private int getDataPos(int pos) {
		// Example with N of 10: position 10 gives 10 - 11/10 = 9, the item that follows the first
		// ad at position 9.
		return mNatives.isEmpty() ? pos : pos - (pos + 1) / eachNum;
	}

	private boolean isNativeAd(int pos) {
		return !mNatives.isEmpty() && pos != 0 && (pos + 1) % eachNum == 0;
	}

	@Override
	public int getItemCount() {
		if (!mNatives.isEmpty()) {
			// Every N-1 items add one ad row. Example with N of 10: 18 items give 18 + 18/9 = 20
			// rows with ads at 9 and 19, and 17 items give 18 rows with one ad.
			return mDataList.size() + mDataList.size() / (eachNum - 1);
		} else
			return mDataList.size();
	}

	public boolean hasNatives() {
		return !mNatives.isEmpty();
	}

	protected void onBindNativeView(U holder, NativeResponseInfo responseInfo) {
	}

	public interface NativeAd {
		void bind(NativeResponseInfo info);
	}

	public interface UrlClickListener<T> {
		void onClick(View v, T t);
	}

	public static abstract class UrlHolder<T> extends RecyclerView.ViewHolder {

		public UrlHolder(View itemView) {
			super(itemView);
		}

		public abstract void bind(T t, UrlClickListener<T> listener);
	}
}
