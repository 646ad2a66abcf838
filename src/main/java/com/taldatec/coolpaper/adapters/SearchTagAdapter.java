/*
 * Supplies string tags to a FixedTagListGroup, building one view per string and reporting taps
 * with the tapped text. getView picks the layout by position: when mOnlyText is set, or from index
 * 6 onward, it inflates a bare text item, and otherwise an item with an icon and text. Both
 * holders share the TextHolder type, so bindView handles every view the same way, while Holder
 * adds the icon choice and moves the click target to the whole item. Callers change the list only
 * through clearData, addData and update.
 */
package com.taldatec.coolpaper.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.views.FixedTagListGroup;

import java.util.ArrayList;
import java.util.List;

public class SearchTagAdapter extends FixedTagListGroup.TagAdapter {
	private ArrayList<String> mDataList = new ArrayList<>();
	private Context mContext;
	private int mVerticalSpace;
	private int mHorizontalSpace;
	private OnItemClickListener mItemListener;
	private boolean mOnlyText = false;

	public SearchTagAdapter(Context context, List<String> strs) {
		mContext = context;
		// A null or empty list leaves the adapter empty rather than failing.
		if (strs != null && !strs.isEmpty()) {
			mDataList.addAll(strs);
		}
		// Both gaps use the same dimension and ignore position, so every tag is spaced evenly in
		// both directions.
		mVerticalSpace = context.getResources().getDimensionPixelOffset(R.dimen.dp_8);
		mHorizontalSpace = context.getResources().getDimensionPixelOffset(R.dimen.dp_8);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mItemListener = listener;
	}

	public SearchTagAdapter(Context context, List<String> strs, boolean onlyText) {
		this(context, strs);
		mOnlyText = onlyText;
	}

	public void clearData() {
		mDataList.clear();
		notifyDataChange();
	}

	public void addData(String data) {
		// Null and empty strings are dropped; otherwise the string is appended and its index, size
		// minus one, is the one reported as inserted.
		if (!TextUtils.isEmpty(data)) {
			mDataList.add(data);
			notifyInsert(mDataList.size() - 1);
		}
	}

	public void update(List<String> strs) {
		// A null or empty list is ignored and the current tags stay, so emptying the adapter needs
		// clearData.
		if (strs == null || strs.isEmpty()) return;
		mDataList.clear();
		mDataList.addAll(strs);
		notifyDataChange();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public View getView(ViewGroup parent, int position) {
		View rootView;
		// Example: with eight tags and mOnlyText false, positions 0 to 5 get the icon layout and
		// positions 6 and 7 the text-only one.
		if (mOnlyText || position >= 6) {
			rootView = LayoutInflater.from(mContext).inflate(R.layout.search_tag_item_text, parent, false);
			TextHolder holder = new TextHolder();
			holder.textView = (TextView) rootView;
			rootView.setTag(holder);
		} else {
			rootView = LayoutInflater.from(mContext).inflate(R.layout.search_tag_item_with_img, parent, false);
			Holder holder = new Holder();
			holder.rootView = rootView;
			holder.imageView = (ImageView) rootView.findViewById(R.id.image);
			holder.textView = (TextView) rootView.findViewById(R.id.text);
			rootView.setTag(holder);
		}
		return rootView;
	}

	@Override
	public void bindView(View view, final int pos) {
		// The cast holds for both layouts because Holder extends TextHolder.
		TextHolder holder = (TextHolder) view.getTag();
		holder.bind(mDataList.get(pos), pos);
		// The listener is read at bind time, so one set after a view is bound reaches that view
		// only when bindView runs again.
		if (null != mItemListener)
			holder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The text is looked up by pos at click time, so it is whatever string sits at
					// that index then.
					mItemListener.onItemClick(view, mDataList.get(pos));
				}
			});
	}

	@Override
	public int getVerticalSpace(int position) {
		return mVerticalSpace;
	}

	@Override
	public int getHorizontalSpace(int position) {
		return mHorizontalSpace;
	}

	public interface OnItemClickListener {
		void onItemClick(View v, String text);
	}

	private static class TextHolder {
		protected TextView textView;

		public void bind(String s, int pos) {
			textView.setText(s);
		}

		public void setOnClickListener(View.OnClickListener listener) {
			textView.setOnClickListener(listener);
		}
	}

	private static class Holder extends TextHolder {
		private View rootView;
		private ImageView imageView;

		@Override
		public void bind(String s, int pos) {
			super.bind(s, pos);
			// Positions 0 to 2 get the search_strong icon and 3 to 5 get search_hot; later
			// positions are built with the text-only layout and never reach this holder.
			if (pos < 3) imageView.setImageResource(R.drawable.search_strong);
			else imageView.setImageResource(R.drawable.search_hot);
		}

		@Override
		public void setOnClickListener(View.OnClickListener listener) {
			// Clicks go to the whole item here rather than to the text alone.
			rootView.setOnClickListener(listener);
		}
	}
}
