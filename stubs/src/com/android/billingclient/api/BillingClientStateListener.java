/*
 * Stand-in for the Play billing client 3.x API (Purchase.getSku exists only up to 3.x, which no
 * registry here serves): no store; setup reports billing unavailable, so every purchase answers
 * unpaid.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
