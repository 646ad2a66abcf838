/*
 * Base class for lists of in-app purchase options. While isRealData is false, it shows one
 * placeholder row per INAPP_NUM entry with null details, and a click shows a toast. Once
 * isRealData is true, rows come from skuDetailsList and a click starts a purchase through
 * BillingUtils. Subclasses fill each row in initHolder. The consume helpers match a purchase's SKU
 * against skuDetailsList to find its position and its INAPP_NUM count.
 */
package com.taldatec.coolpaper.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.utils.BillingUtils;
import com.taldatec.coolpaper.utils.ToastUtils;

import java.util.List;

public abstract class BaseBillingAdapter<T extends BaseBillingAdapter.BaseBillingHolder> extends RecyclerView.Adapter<T> {
    private static final String TAG = "BaseBillingAdapter";
    private int clickIndex = -1;
    /**
     * Set outside this class; the consume helpers expect it to line up index for index with
     * BillingUtils.INAPP_NUM.
     */
    List<SkuDetails> skuDetailsList;
    //是否为真实数据
    protected boolean isRealData = false;
    private Activity context;

    public BaseBillingAdapter(Activity context) {
        this.context = context;
    }

    /**
     * 通过 purchase  获取消耗次数
     */
    public int getConsumeNum(Purchase purchase) {
        // Loops over the length of INAPP_NUM while indexing skuDetailsList with the same i, so the
        // list needs at least that many entries; a SKU with no match yields 0.
        int size = BillingUtils.INAPP_NUM.length;
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(purchase.getSku(), skuDetailsList.get(i).getSku())) {
                return BillingUtils.INAPP_NUM[i];
            }
        }
        return 0;
    }

    /**
     * 通过index  获取消耗次数
     */
    public int getConsumeNum(int index) {
        // There is no bounds check: an index outside INAPP_NUM throws
        // ArrayIndexOutOfBoundsException.
        return BillingUtils.INAPP_NUM[index];
    }

    /**
     * 通过 purchase  获取 index
     */
    public int getConsumeIndex(Purchase purchase) {
        int size = BillingUtils.INAPP_NUM.length;
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(purchase.getSku(), skuDetailsList.get(i).getSku())) {
                return i;
            }
        }
        // -1 signals that no SKU matched.
        return -1;
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        // The holder copies the flag at bind time, so its click listener follows the mode in
        // effect when the row was last bound.
        holder.setReal(isRealData);
        if (!isRealData) {
            initHolder(holder, null, position);
            holder.setOnClickListener(context, null, position);
        } else {
            initHolder(holder, skuDetailsList.get(position), position);
            holder.setOnClickListener(context, skuDetailsList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return isRealData ? skuDetailsList.size() : BillingUtils.INAPP_NUM.length;
    }

    protected abstract void initHolder(T holder, SkuDetails skuDetails, int position);

    public static abstract class BaseBillingHolder extends RecyclerView.ViewHolder {
        private boolean isReal = false;

        public BaseBillingHolder(View itemView) {
            super(itemView);
        }

        public void setReal(boolean real) {
            isReal = real;
        }

        public void setOnClickListener(Activity activity, SkuDetails skuDetails, int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onClickTrack runs on every click, before the purchase or toast; it is empty
                    // here so subclasses can override it.
                    onClickTrack(position);
                    if (isReal) {
                        BillingUtils.purchase(activity, skuDetails);
                    } else {
                        ToastUtils.showToast(activity, R.string.billing_no_real);
                    }
                }
            });
        }

        public void onClickTrack(int position) {
        }
    }
}
