/*
 * Shows text labels as "# name" rows, and update either replaces the list or extends it.
 */
package com.taldatec.coolpaper.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldatec.coolpaper.R;

import java.util.ArrayList;
import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mLabelList;

    public LabelAdapter(Context context) {
        mContext = context;
        mLabelList = new ArrayList<>();
    }

    public void update(List<String> list, boolean append) {
        // A null or empty list leaves the content as it is, so this method cannot clear the
        // labels.
        if (list == null || list.isEmpty()) {
            return;
        }
        // append false drops the old labels first; true keeps them and adds the new ones after.
        if (!append) {
            mLabelList.clear();
        }
        mLabelList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.label_item, null, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mLabelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            mLabel = itemView.findViewById(R.id.tv_label);
        }

        public void bind(int position) {
            // The holder is an inner class, so it reads the adapter's list directly; for example,
            // the label "sea" shows as "# sea".
            if (mLabelList.isEmpty()) {
                return;
            }
            mLabel.setText(String.format("# %s", mLabelList.get(position)));
        }
    }
}
