/*
 * Shows a recommendation page as one label row followed by a grid of wallpaper thumbnails, using a
 * list that update replaces or extends. Position 0 is always the label row and wallpaper i sits at
 * position i + 1, which getItemCount, getItemViewType and WallpaperViewHolder.bind all rely on.
 * The label row gathers tag names from every loaded wallpaper into a nested flow list. Each
 * thumbnail loads its preview through Glide, shows a diamond tag when is_free is positive, tracks
 * views and reports clicks to the listener given at construction.
 */
package com.taldatec.coolpaper.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taldatec.coolpaper.MoboApplication;
import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.manager.FlowLayoutManager;
import com.taldatec.coolpaper.network.bean.FourKItem;
import com.taldatec.coolpaper.network.bean.Tag;
import com.taldatec.coolpaper.tracker.FirebaseTracker;
import com.taldatec.coolpaper.utils.MoboLogger;
import com.taldatec.coolpaper.views.GlideRoundTransform;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RecommendWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<FourKItem> mDataList;
    private Fragment mFragment;

    /**
     * Receives the tapped item; it must be non-null, because the click handler calls it without a
     * check.
     */
    private OnWallpaperClickListener listener;

    protected static final int ITEM_LABEL = 0;
    protected static final int ITEM_WALLPAPER = 1;

    public RecommendWallpaperAdapter(Context context, Fragment fragment, OnWallpaperClickListener onWallpaperClickListener) {
        mContext = context;
        mDataList = new ArrayList<>();
        mFragment = fragment;
        listener = onWallpaperClickListener;
    }

    public void update(List<FourKItem> list, boolean append) {
        // Null or empty input is ignored, so this method cannot empty the grid.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (!append) {
            mDataList.clear();
        }
        mDataList.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_LABEL) {
            return new LabelViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recommend_label, parent, false));
        }
        return new WallpaperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.four_k_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LabelViewHolder) {
            ((LabelViewHolder) holder).bind(position);
        } else if (holder instanceof WallpaperViewHolder) {
            ((WallpaperViewHolder) holder).bind(position, listener);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // The label row spans the full width of the grid
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, position 0 takes all 3 spans and each wallpaper
                    // takes 1, so thumbnails sit three to a row under the label.
                    int type = getItemViewType(position);
                    if (type == ITEM_LABEL) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One more than the data for the label row, none at all while there is no data.
        return mDataList == null || mDataList.isEmpty() ? 0 : mDataList.size() + 1;
    }

    /**
     * Removes duplicates through a HashSet, so the result is not in input order; the passed list
     * is cleared and refilled in place, and the same instance is returned.
     */
    public static List<String> removeDuplicate(List<String> list) {
        HashSet<String> h = new HashSet<>(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 holds the label row, so wallpaper i sits at position i + 1.
        if (position == 0) {
            return ITEM_LABEL;
        }
        return ITEM_WALLPAPER;
    }

    public class LabelViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView mRv;

        public LabelViewHolder(View itemView) {
            super(itemView);
            mRv = itemView.findViewById(R.id.label_recycler_view);
        }

        /**
         * A new flow layout manager and LabelAdapter are built on each bind at position 0, so the
         * label strip reflects the data as it is at that bind.
         */
        public void bind(int position) {
            if (position == 0) {
                FlowLayoutManager manager = new FlowLayoutManager(mContext, true);
                mRv.setLayoutManager(manager);
                LabelAdapter adapter = new LabelAdapter(mContext);
                mRv.setAdapter(adapter);
                List<String> labels = new ArrayList<>();
                for (int i = 0; i < mDataList.size(); i++) {
                    List<Tag> tags = mDataList.get(i).getTags();
                    // Each item's tag list is read without a null check, so getTags must return a
                    // list; blank names are skipped.
                    for (int j = 0; j < tags.size(); j++) {
                        String name = tags.get(j).getName();
                        if (!TextUtils.isEmpty(name)) {
                            labels.add(name);
                        }
                    }

                }
                List<String> tagList = removeDuplicate(labels);
                if (tagList == null) {
                    adapter.update(removeDuplicate(labels), true);
                } else {
                    // At most 10 distinct tags are shown; with 14 distinct names, only the first
                    // 10 in HashSet order reach the adapter. append true has no effect here
                    // because the adapter was just created empty.
                    adapter.update(tagList.size() > 10 ? tagList.subList(0, 10) : tagList, true);
                }
            }
        }
    }

    public class WallpaperViewHolder extends RecyclerView.ViewHolder {
        private int width;
        private int height;
        private int padding;

        private ImageView imageView;
        private ImageView mDiamondTagView;
        private RequestOptions options;
        private ColorDrawable mColor;

        public WallpaperViewHolder(View itemView) {
            super(itemView);

            padding = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_8);

            if (width <= 0) {
                // Three columns with four paddings across the screen: a 1080-pixel width and
                // 24-pixel padding give (1080 - 96) / 3 = 328.
                width = (MoboApplication.getApplication().getWidth() - padding * 4) / 3;
            }
            if (height <= 0) {
                // One third of the screen height minus one padding: 1920 / 3 - 24 = 616 with the
                // same padding.
                height = (MoboApplication.getApplication().getHeight() / 3 - padding);
            }

            imageView = itemView.findViewById(R.id.pic_4k);
            mDiamondTagView = itemView.findViewById(R.id.right_tag);


            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(width, height);
            } else {
                lp.width = width;
                lp.height = height;
            }
            imageView.setLayoutParams(lp);

            if (options == null) {
                options = new RequestOptions().transform(new GlideRoundTransform(itemView.getContext(), R.dimen.four_k_item_corner));
            }
            // A solid loading colour is used as the placeholder until the preview arrives.
            mColor = new ColorDrawable(itemView.getContext().getResources().getColor(R.color.pic_loading_pre));
        }

        public void bind(int position, OnWallpaperClickListener listener) {
            // The view is counted before the null checks below, so it is tracked even when nothing
            // is bound.
            FirebaseTracker.get().track("user_view_thumb_num");

            if (mDataList == null) {
                return;
            }
            // Subtracts one to skip the label row at position 0.
            final FourKItem item = mDataList.get(position - 1);
            if (item == null) {
                return;
            }

            // A positive is_free value shows the diamond tag and counts as a paid view; zero or
            // below hides the tag.
            if (item.getIs_free() > 0) {
                mDiamondTagView.setVisibility(View.VISIBLE);
                FirebaseTracker.get().track("user_view_vip_thumb_num");
            } else {
                mDiamondTagView.setVisibility(View.GONE);
                FirebaseTracker.get().track("user_view_free_thumb_num");
            }

            // Any Throwable thrown while starting the Glide request is logged and swallowed, so
            // binding still goes on to set the click listener.
            try {
                Glide.with(imageView.getContext()).load(item.getPreview()).placeholder(mColor).override(width, height).apply(options).into(imageView);
            } catch (Throwable e) {
                MoboLogger.error("glide", "load image failed " + e.getMessage());
            }
            // The listener is set again on every bind and captures this bind's item, so a recycled
            // holder reports the item it now shows.
            itemView.setOnClickListener(v -> listener.onWallpaperClicked(item));
        }
    }

    public interface OnWallpaperClickListener {
        void onWallpaperClicked(FourKItem item);
    }

}
