// Stand-in for Google Play Billing: a purchase as the store writes it, JSON and signature. b() is its
// "purchaseState" (1 purchased), a() its JSON, c() its "purchaseToken".
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public int b() {
        return json.optInt("purchaseState");
    }

    public String a() {
        return originalJson;
    }

    public String c() {
        return json.optString("purchaseToken");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> a() {
            return purchases;
        }
    }
}
