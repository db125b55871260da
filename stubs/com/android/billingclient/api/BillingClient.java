// Stand-in for Google Play Billing (billing). There is no store here, and it answers unpaid: every
// product asked for by a non-empty id exists, a billing flow ends cancelled with no purchase, and
// the store holds only what a test's own call to hold() gives it. A held purchase can be consumed
// once. Builder's b() enables pending purchases and a() builds; b(feature) answers whether a
// feature is supported, e(type) the purchases held.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final String TAG = "BillingClient";
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int FEATURE_NOT_SUPPORTED = -2;
    private static final int ITEM_NOT_OWNED = 8;

    private static final List<Purchase> held = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    // Only tests call this.
    public static void hold(Purchase purchase) {
        held.add(purchase);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public BillingResult b(String feature) {
        return new BillingResult(FEATURE_NOT_SUPPORTED, feature + " is not supported");
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(OK, ""));
    }

    public Purchase.PurchasesResult e(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(held));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            if (sku != null && !sku.isEmpty()) {
                found.add(new SkuDetails(sku));
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(OK, ""), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.i(TAG, "launchBillingFlow " + params.skuDetails.a());
        listener.onPurchasesUpdated(new BillingResult(USER_CANCELED, "no payment was made"), null);
        return new BillingResult(OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        for (Purchase purchase : held) {
            if (purchase.c().equals(params.purchaseToken)) {
                held.remove(purchase);
                responseListener.onConsumeResponse(new BillingResult(OK, ""), params.purchaseToken);
                return;
            }
        }
        responseListener.onConsumeResponse(new BillingResult(ITEM_NOT_OWNED, "not owned"), params.purchaseToken);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder b() {
            return this;
        }

        public BillingClient a() {
            return new BillingClient(listener);
        }
    }
}
