/*
 * Renders a strip of daily sign-in rewards, one cell per entry of DiamondManager's signNum array,
 * and draws cells before the current sign day as claimed and the rest as not yet claimed. The sign
 * day is read from DiamondManager when the adapter is built and again on update, and update
 * redraws only when the value has changed.
 */
package com.taldatec.coolpaper.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.manager.DiamondManager;

public class DiamondSignAdapter extends RecyclerView.Adapter<DiamondSignAdapter.SignHolder> {
    private LayoutInflater mInflater;
    private static int sDiamondNum[] = DiamondManager.signNum;
    private int mSignColor;
    private int mUnSignColor;
    private int mSignDay = 0;

    public DiamondSignAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mSignColor = context.getResources().getColor(R.color.diamond_sign_success);
        mUnSignColor = context.getResources().getColor(R.color.diamond_un_sign);
        // init(context) runs here before the first read; update reads without it, so it depends on
        // this constructor having run.
        mSignDay = DiamondManager.getInstance().init(context).getSignDay(-1);
    }

    public void update() {
        int signDay = DiamondManager.getInstance().getSignDay(-1);
        if (signDay == mSignDay) {
            return;
        }
        mSignDay = signDay;
        notifyDataSetChanged();
    }

    @Override
    public SignHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SignHolder(mInflater.inflate(R.layout.sign_item, null));
    }

    @Override
    public void onBindViewHolder(SignHolder holder, int position) {
        holder.mSignDayTextView.setText("Day" + (position + 1));
        holder.mSignNumTextView.setText(sDiamondNum[position] + "");
        // With mSignDay 3, positions 0 to 2 (Day1 to Day3) get the signed look and position 3
        // onward the unsigned look; a sign day of 0 gives every cell the signed look.
        if (mSignDay != 0 && position >= mSignDay) {
            holder.mSignNumTextView.setBackgroundResource(R.drawable.un_sign);
            holder.mSignDayTextView.setTextColor(mUnSignColor);
        } else {
            holder.mSignNumTextView.setBackgroundResource(R.drawable.sign_sucess);
            holder.mSignDayTextView.setTextColor(mSignColor);
        }
    }

    @Override
    public int getItemCount() {
        // The array is static and shared, so every instance shows the same number of days.
        return sDiamondNum.length;
    }

    public static class SignHolder extends RecyclerView.ViewHolder {

        private TextView mSignNumTextView;
        private TextView mSignDayTextView;

        public SignHolder(View itemView) {
            super(itemView);
            mSignNumTextView = itemView.findViewById(R.id.diamond_num);
            mSignDayTextView = itemView.findViewById(R.id.diamond_day);
        }
    }
}
