// Stand-in for Google Play Billing: a response code, b(), and its debug message, a().
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int b() {
        return responseCode;
    }

    public String a() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return "BillingResult{" + responseCode + ", " + debugMessage + "}";
    }
}
