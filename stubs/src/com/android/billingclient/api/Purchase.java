/*
 * Stand-in for the Play billing client 3.x API (Purchase.getSku exists only up to 3.x, which no
 * registry here serves): no store; setup reports billing unavailable, so every purchase answers
 * unpaid.
 */
package com.android.billingclient.api;

/**
 * One bought product and the token that consumes it.
 */
public class Purchase {

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String mSku;
    private final String mPurchaseToken;
    private final int mPurchaseState;

    Purchase(String sku, String purchaseToken, int purchaseState) {
        mSku = sku;
        mPurchaseToken = purchaseToken;
        mPurchaseState = purchaseState;
    }

    public String getSku() {
        return mSku;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }
}
