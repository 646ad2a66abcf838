/*
 * Stand-in for the Play billing client 3.x API (Purchase.getSku exists only up to 3.x, which no
 * registry here serves): no store; setup reports billing unavailable, so every purchase answers
 * unpaid.
 */
package com.android.billingclient.api;

/**
 * The product a purchase flow buys.
 */
public class BillingFlowParams {

    private SkuDetails mSkuDetails;

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public SkuDetails getSkuDetails() {
        return mSkuDetails;
    }

    public static class Builder {
        private SkuDetails mSkuDetails;

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            mSkuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            BillingFlowParams params = new BillingFlowParams();
            params.mSkuDetails = mSkuDetails;
            return params;
        }
    }
}
