package com.taldatec.coolpaper.utils;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * In-app diamond packs. A pack's diamonds are granted only after its purchase is consumed
 * (BillingListener.onConsumedSuccess).
 */
public final class BillingUtils {

    private static final String TAG = "BillingUtils";

    /**
     * Diamonds of each pack, in pack order.
     */
    public static final int[] INAPP_NUM = {600, 1500, 3500};

    /**
     * Price texts shown while the store's prices are unknown, in the same order.
     */
    public static final String[] INAPP_PRICES = {"$0.99", "$1.99", "$3.99"};

    /**
     * Store product ids of the packs, in the same order.
     */
    private static final String[] INAPP_SKUS = {"diamond_pack_1", "diamond_pack_2", "diamond_pack_3"};

    private static BillingClient sClient;
    private static BillingListener sListener;

    private BillingUtils() {
    }

    public interface BillingListener {
        /**
         * The store's packs, one per INAPP_SKUS entry and in that order.
         */
        void onSuccess(List<SkuDetails> skuDetailsList);

        /**
         * Billing is unavailable or not every pack is in the store.
         */
        void failed();

        void onConsumedSuccess(Purchase purchase);

        void onConsumedFailed();

        void onPurchaseFailed();
    }

    /**
     * Connects to the store and looks up the packs; the answer goes to the listener, which also
     * gets the later purchase results. A new call replaces the earlier connection and listener.
     */
    public static void requestInApp(Context context, final BillingListener listener) {
        if (sClient != null) {
            sClient.endConnection();
        }
        sListener = listener;
        final BillingClient client = BillingClient.newBuilder(context.getApplicationContext())
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        onPurchased(billingResult, purchases);
                    }
                })
                .enablePendingPurchases()
                .build();
        sClient = client;
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    MoboLogger.warn(TAG, "billing setup failed: " + billingResult.getDebugMessage());
                    listener.failed();
                    return;
                }
                querySkuDetails(client, listener);
            }

            @Override
            public void onBillingServiceDisconnected() {
                MoboLogger.warn(TAG, "billing service disconnected");
            }
        });
    }

    private static void querySkuDetails(BillingClient client, final BillingListener listener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList(INAPP_SKUS))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                List<SkuDetails> sorted = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        ? sortBySku(skuDetailsList) : null;
                if (sorted == null) {
                    MoboLogger.warn(TAG, "sku details missing: " + billingResult.getDebugMessage());
                    listener.failed();
                } else {
                    listener.onSuccess(sorted);
                }
            }
        });
    }

    /**
     * The details in INAPP_SKUS order, so entry i belongs to INAPP_NUM[i]; null when a pack is
     * missing.
     */
    private static List<SkuDetails> sortBySku(List<SkuDetails> skuDetailsList) {
        if (skuDetailsList == null) {
            return null;
        }
        List<SkuDetails> sorted = new ArrayList<>();
        for (String sku : INAPP_SKUS) {
            SkuDetails found = null;
            for (SkuDetails details : skuDetailsList) {
                if (sku.equals(details.getSku())) {
                    found = details;
                }
            }
            if (found == null) {
                return null;
            }
            sorted.add(found);
        }
        return sorted;
    }

    /**
     * Starts the store's purchase flow for the pack; the result comes to the listener given to
     * requestInApp.
     */
    public static void purchase(Activity activity, SkuDetails skuDetails) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        BillingResult result = sClient.launchBillingFlow(activity, params);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            MoboLogger.warn(TAG, "purchase failed: " + result.getDebugMessage());
            sListener.onPurchaseFailed();
        }
    }

    /**
     * Every bought pack is consumed at once, so it can be bought again.
     */
    private static void onPurchased(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            sListener.onPurchaseFailed();
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                consume(purchase);
            }
        }
    }

    private static void consume(final Purchase purchase) {
        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        sClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    sListener.onConsumedSuccess(purchase);
                } else {
                    sListener.onConsumedFailed();
                }
            }
        });
    }
}
