// Stand-in for the AppsFlyer SDK (ad attribution). Nothing is sent anywhere: what the SDK is
// handed is logged under "AppsFlyerLib". A purchase is validated here against the given public
// key; the install id exists once the SDK is started.
package com.appsflyer;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private String uid;
    private AppsFlyerInAppPurchaseValidatorListener validatorListener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        Log.i(TAG, "init " + key);
        return this;
    }

    /**
     * Only logs; the real SDK starts tracking and sends the launch to AppsFlyer's servers.
     */
    public void start(Context context) {
        if (devKey == null || devKey.isEmpty()) {
            Log.e(TAG, "start without a dev key");
            return;
        }
        if (uid == null) {
            uid = UUID.randomUUID().toString();
        }
        Log.i(TAG, "start " + uid);
    }

    public String getAppsFlyerUID(Context context) {
        return uid;
    }

    /**
     * Only logs the event; the real SDK sends it to AppsFlyer's servers.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent " + eventName + " " + eventValues);
    }

    public void setCustomerUserId(String id) {
        AppsFlyerProperties.getInstance().set("AppUserId", id);
        Log.i(TAG, "setCustomerUserId " + id);
    }

    public void updateServerUninstallToken(Context context, String token) {
        Log.i(TAG, "updateServerUninstallToken " + token);
    }

    public void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener listener) {
        validatorListener = listener;
    }

    // The purchase's JSON must carry the store's RSA signature under the given public key.
    public void validateAndLogInAppPurchase(Context context, String publicKey, String signature,
                                            String purchaseData, String price, String currency,
                                            Map<String, String> additionalParameters) {
        Log.i(TAG, "validateAndLogInAppPurchase " + purchaseData + " " + price + " " + currency + " " + additionalParameters);
        boolean valid;
        // Verifies the signature locally with SHA1withRSA; the real SDK sends the purchase to
        // AppsFlyer's servers to validate it.
        try {
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            check.update(purchaseData.getBytes("UTF-8"));
            valid = check.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            validatorListener.onValidateInAppFailure(e.toString());
            return;
        }
        if (valid) {
            validatorListener.onValidateInApp();
        } else {
            validatorListener.onValidateInAppFailure("signature does not match the purchase");
        }
    }
}
