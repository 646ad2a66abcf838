/*
 * A RecyclerView that attaches an adapter only when it is a BaseBillingAdapter, and otherwise
 * throws AndroidRuntimeException from setAdapter.
 */
package com.taldatec.coolpaper.views;

import android.content.Context;
import android.util.AndroidRuntimeException;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taldatec.coolpaper.adapters.BaseBillingAdapter;

public class BillingView extends RecyclerView {
    public BillingView(Context context) {
        super(context);
    }

    public BillingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BillingView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter also fails this check, so the list cannot be detached from its adapter by
        // passing null.
        if (adapter instanceof BaseBillingAdapter) {
            super.setAdapter(adapter);
        } else {
            throw new AndroidRuntimeException("adapter type not right!");
        }
    }
}
