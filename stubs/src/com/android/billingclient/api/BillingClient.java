/*
 * Stand-in for the Play billing client 3.x API (Purchase.getSku exists only up to 3.x, which no
 * registry here serves): no store; setup reports billing unavailable, so every purchase answers
 * unpaid.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Connects to the store, looks up products, runs a purchase and consumes it. Answers come on the
 * main thread, after the call returns.
 */
public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    /**
     * The store: product id to price text. Null, as shipped, means there is no store, so setup
     * answers BILLING_UNAVAILABLE and nothing can be bought. Only tests set it (same package).
     */
    static Map<String, String> sStore;

    /**
     * Purchase token to product id of the bought and not yet consumed purchases.
     */
    private static final Map<String, String> sOwned = new HashMap<>();
    private static int sPurchaseCount;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mPurchasesUpdatedListener;
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mPurchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mReady = sStore != null;
                listener.onBillingSetupFinished(mReady ? result(BillingResponseCode.OK, "")
                        : result(BillingResponseCode.BILLING_UNAVAILABLE, "no store"));
            }
        });
    }

    public void endConnection() {
        mReady = false;
    }

    /**
     * Answers the requested products the store has, in the requested order.
     */
    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mReady) {
                    listener.onSkuDetailsResponse(disconnected(), null);
                    return;
                }
                List<SkuDetails> list = new ArrayList<>();
                for (String sku : params.getSkusList()) {
                    if (sStore.containsKey(sku)) {
                        list.add(new SkuDetails(sku, sStore.get(sku)));
                    }
                }
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), list);
            }
        });
    }

    /**
     * Buys the product at once (the stand-in shows no payment screen); the purchase goes to the
     * PurchasesUpdatedListener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!mReady) {
            return disconnected();
        }
        final String sku = params.getSkuDetails().getSku();
        if (!sStore.containsKey(sku)) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE, "unknown product " + sku);
        }
        final String token = "token-" + (++sPurchaseCount);
        sOwned.put(token, sku);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPurchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""),
                        Collections.singletonList(new Purchase(sku, token, Purchase.PurchaseState.PURCHASED)));
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    /**
     * A purchase is consumed once; a second consume of its token answers ITEM_NOT_OWNED.
     */
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mReady) {
                    listener.onConsumeResponse(disconnected(), params.getPurchaseToken());
                    return;
                }
                boolean owned = sOwned.remove(params.getPurchaseToken()) != null;
                listener.onConsumeResponse(owned ? result(BillingResponseCode.OK, "")
                        : result(BillingResponseCode.ITEM_NOT_OWNED, "not owned"), params.getPurchaseToken());
            }
        });
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * The stand-in never answers a purchase as pending, so this changes nothing.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
