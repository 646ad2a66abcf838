/*
 * Lists in-app diamond packs for purchase and fills each row with a price and a diamond count.
 * Callers switch between store data through update and built-in placeholder prices through
 * updateFake. Both redraw the whole list, and initHolder reads the flag on every bind to choose
 * which source to show.
 */
package com.taldatec.coolpaper.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.tracker.FirebaseTracker;
import com.taldatec.coolpaper.utils.BillingUtils;

import java.util.List;

public class DiamondBillingAdapter extends BaseBillingAdapter<DiamondBillingAdapter.DiamondHolder> {

    private LayoutInflater mInflater;

    public DiamondBillingAdapter(Activity activity) {
        super(activity);
        mInflater = LayoutInflater.from(activity);
    }

    public void update(List<SkuDetails> skuDetailsList) {
        this.skuDetailsList = skuDetailsList;
        isRealData = true;
        notifyDataSetChanged();
    }

    /**
     * Keeps any list already stored and only flips the flag, so bound rows show the BillingUtils
     * prices by position instead.
     */
    public void updateFake() {
        isRealData = false;
        notifyDataSetChanged();
    }

    @Override
    protected void initHolder(DiamondHolder holder, SkuDetails details, int position) {
        if (isRealData) {
            holder.mPurchaseMoneyTextView.setText(details.getPrice());
        } else {
            // Position indexes BillingUtils' price and count tables directly, so the list must not
            // have more rows than those tables hold.
            holder.mPurchaseMoneyTextView.setText(BillingUtils.INAPP_PRICES[position]);
        }
        // The diamond count comes from the table in both modes; for position 1 the text is "X"
        // followed by INAPP_NUM[1].
        holder.mPurchaseDiamondNumTextView.setText("X" + BillingUtils.INAPP_NUM[position]);
    }

    @Override
    public DiamondHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiamondHolder(mInflater.inflate(R.layout.biiling_item, parent, false));
    }

    public static class DiamondHolder extends BaseBillingHolder {
        private TextView mPurchaseDiamondNumTextView;
        private TextView mPurchaseMoneyTextView;

        public DiamondHolder(View itemView) {
            super(itemView);
            mPurchaseDiamondNumTextView = itemView.findViewById(R.id.diamond_purchase_diamond_num);
            mPurchaseMoneyTextView = itemView.findViewById(R.id.purchase_diamond_money);
        }

        @Override
        public void onClickTrack(int pos) {
            if (pos == 0) {
                FirebaseTracker.get().track("purches_one_click");
            } else if (pos == 1) {
                FirebaseTracker.get().track("purches_two_click");
            } else {
                FirebaseTracker.get().track("purches_three_click");
            }
        }
    }
}
