// Stand-in for Google Play Billing: a product of the store; a() is its id.
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String a() {
        return sku;
    }
}
