/*
 * Stand-in for the Play billing client 3.x API (Purchase.getSku exists only up to 3.x, which no
 * registry here serves): no store; setup reports billing unavailable, so every purchase answers
 * unpaid.
 */
package com.android.billingclient.api;

/**
 * The answer of a billing call: a BillingClient.BillingResponseCode and a message.
 */
public final class BillingResult {

    private final int mResponseCode;
    private final String mDebugMessage;

    BillingResult(int responseCode, String debugMessage) {
        mResponseCode = responseCode;
        mDebugMessage = debugMessage;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getDebugMessage() {
        return mDebugMessage;
    }
}
