/*
 * Stand-in for the Play billing client 3.x API (Purchase.getSku exists only up to 3.x, which no
 * registry here serves): no store; setup reports billing unavailable, so every purchase answers
 * unpaid.
 */
package com.android.billingclient.api;

/**
 * The purchase to consume, by its token.
 */
public final class ConsumeParams {

    private String mPurchaseToken;

    private ConsumeParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public static final class Builder {
        private String mPurchaseToken;

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            mPurchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            ConsumeParams params = new ConsumeParams();
            params.mPurchaseToken = mPurchaseToken;
            return params;
        }
    }
}
