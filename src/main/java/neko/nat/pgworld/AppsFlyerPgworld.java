/*
 * Sends attribution and in-app event reports to the AppsFlyer SDK singleton through static
 * helpers. Most helpers build a small map of event values and log it against the application
 * context of utPgworld.app. init_Pgworld must run first: it reads the dev key from app metadata,
 * registers a conversion listener that only logs attribution data, and starts the SDK.
 * AF_TrackEvent_Pgworld routes a string event name to the login, registration or update report.
 * AF_appsFlyerId_Pgworld hands its result to Js.call, and handlePurchase_Pgworld hands the
 * purchase receipt to the SDK's validation.
 */
package neko.nat.pgworld;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerPgworld {

    /**
     * Read only by init_Pgworld, which first replaces it with the "Info_AF_DEV_KEY" metadata value
     * and then passes it to the SDK.
     */
    private static String AF_DEV_KEY ="";

    /**
     * Passed as the key argument of the receipt validation in handlePurchase_Pgworld.
     */
    private static final String PUBLIC_KEY = "...";

    /**
     * Reports the fixed value 1 under af_registration_method; callers cannot supply a registration
     * method.
     */
    public static void AF_Complete_Registration_Pgworld() {
        Log.d("REG", "----- " );
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_registration_method", 1);
        AppsFlyerLib.getInstance().logEvent(utPgworld.app.getApplicationContext(),"af_complete_registration", eventValue);
    }

    /**
     * The caller's type string becomes the event name itself, customData is sent as revenue, and
     * the currency is always "THB". For example, ("deposit", 100f) logs event "deposit" with
     * af_revenue 100.0.
     */
    public static void AF_CustomData_Pgworld(String type,  float customData) {
        Log.d("AF_CustomData"+type, "-----------" + customData );
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", customData);
        eventValue.put("af_currency", "THB");
        AppsFlyerLib.getInstance().logEvent(utPgworld.app.getApplicationContext(),type, eventValue);
    }

    /**
     * The same price goes into both af_price and af_revenue, and the quantity is always 1.
     */
    public static void AF_Initiated_Checkout_Pgworld(float price, String type, String id, String currency) {
        Log.d("AF_Initiated_Checkout", "Revenue :" + price +  "Type :"+ type +"ID :"+ id +"CY :"+ currency);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_price", price);
        eventValue.put("af_revenue", price);
        eventValue.put("af_content_id", id);
        eventValue.put("af_content_type", type);
        eventValue.put("af_currency", currency);
        eventValue.put("af_quantity", 1);
        AppsFlyerLib.getInstance().logEvent(utPgworld.app.getApplicationContext(),"af_initiated_checkout", eventValue);
    }

    public static void AF_Login_Pgworld() {
        Log.d("AF_login", "------ " );
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_long", 1);
        AppsFlyerLib.getInstance().logEvent(utPgworld.app.getApplicationContext(), "af_login", eventValue);
    }

    /**
     * Unlike the checkout report, this sends no price or quantity key, only revenue, type, id and
     * currency.
     */
    public static void AF_Purchase_Pgworld(float revenue,String type, String id, String currency) {
        Log.d("AF_Revenue", "Revenue :" + revenue +  "Type :"+ type +"ID :"+ id +"CY :"+ currency);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", revenue);
        eventValue.put("af_content_type", type);
        eventValue.put("af_content_id", id);
        eventValue.put("af_currency", currency);
        AppsFlyerLib.getInstance().logEvent(utPgworld.app.getApplicationContext(), "af_purchase", eventValue);

    }

    /**
     * Only the exact strings "Login", "Register" and "Update" trigger a report. Any other name,
     * including one in different case, is logged and ignored. A null event throws from the string
     * switch.
     */
    public static void AF_TrackEvent_Pgworld(String event) {
        Log.d("AF_TrackEvent", "----- :" + event );
        switch (event) {
            case "Login":
                AF_Login_Pgworld();
                break;
            case "Register":
                AF_Complete_Registration_Pgworld();
                break;
            case "Update":
                AF_Update_Pgworld();
                break;
        }
    }

    /**
     * Not reachable through AF_TrackEvent_Pgworld, so it has to be called directly.
     */
    public static void AF_Uninstall_Pgworld() {
        Log.d("AF_Update", "------ " );
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_uninstall", 1);
        AppsFlyerLib.getInstance().logEvent(utPgworld.app.getApplicationContext(), "af_uninstall", eventValue);
    }

    public static void AF_Update_Pgworld() {
        Log.d("AF_Update", "------ " );
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_content_id", 1);
        AppsFlyerLib.getInstance().logEvent(utPgworld.app.getApplicationContext(), "af_update", eventValue);
    }

    /**
     * prem is passed unchanged as the first argument to Js.call. A missing id is sent as the
     * literal string "null" with false, so the receiver gets a string in both cases.
     */
    public static void AF_appsFlyerId_Pgworld(String prem) {
        String appsFlyerId = AppsFlyerLib.getInstance(). getAppsFlyerUID(utPgworld.app);
        Log.d("LOG_TAG", "appsFlyerId ： : " + appsFlyerId);
        if (appsFlyerId!= null){
            Js.call(prem ,appsFlyerId,true);
        }else {
            Js.call(prem , "null" ,false);
        }
    }

    /**
     * Registers a validator listener on each call before requesting validation. The listener only
     * logs the outcome, so nothing reaches the caller. The purchase signature and original JSON
     * are sent with PUBLIC_KEY, while the price and currency arguments are the constants "10" and
     * "USD".
     */
    public static  void handlePurchase_Pgworld(final Purchase purchase) {
        AppsFlyerLib.getInstance().registerValidatorListener(utPgworld.app,new AppsFlyerInAppPurchaseValidatorListener() {
            @Override
            public void onValidateInApp() {
                Log.d("TAG", "Purchase validated successfully");
            }

            @Override
            public void onValidateInAppFailure(String s) {
                Log.d("TAG", "onValidateInAppFailure called: " + s);
            }
        });
        Log.d("LOG_TAG", "Purchase successful!");

        // 添加一些额外的参数
        Map<String, String> extraParam = new HashMap<>();
        extraParam.put("some_parameter", "some_value"); // 你的额外参数

        AppsFlyerLib.getInstance().validateAndLogInAppPurchase(
                utPgworld.app.getApplicationContext(),
                PUBLIC_KEY,
                purchase.getSignature(),
                purchase.getOriginalJson(),
                "10",
                "USD",
                extraParam
        );
    }

    /**
     * Must run before any logEvent helper so that the SDK holds the dev key.
     */
    public static void init_Pgworld(Context ctx){
        AF_DEV_KEY = NekoAppPgworld.getInstance().getMeta_Pgworld("Info_AF_DEV_KEY");

        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                // Attribution data is only logged here; none of it is stored or forwarded.
                for (String attrName : conversionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }
        };
        // init gets the application context and runs before start, so the key and listener are in
        // place when tracking begins.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, ctx.getApplicationContext());
        AppsFlyerLib.getInstance().start(ctx);
    }

    /**
     * Sets the customer user id only when no "AppUserId" property is stored. Otherwise the stored
     * value is logged and id is ignored, so a later call with a different id does not replace it.
     */
    public static void setCustomerUserId_Pgworld(String id) {
        String AppUserId = AppsFlyerProperties.getInstance().getString("AppUserId");
        if (AppUserId == null) {
            AppsFlyerLib.getInstance().setCustomerUserId(id);
            Log.d("setCustomerUserId:", id);
        }else {
            Log.d("setCustomerUserId:", AppUserId);
        }
    }
}
