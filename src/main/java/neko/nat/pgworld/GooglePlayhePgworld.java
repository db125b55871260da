/*
 * Connects script code to Play Billing and the in-app review API. init_Pgworld builds the billing
 * client with this object as purchase listener, starts the connection and requests review info. A
 * purchase goes through these steps: doPurchase_Pgworld queries one product,
 * launchBillingFlow1_Pgworld opens the flow on the UI thread, and onPurchasesUpdated consumes the
 * result. The consume callback posts the status to script through handleStatus_Pgworld on the GL
 * thread. The static entry points reach the instance through utPgworld._gph.
 */
package neko.nat.pgworld;

import android.util.Base64;
import android.util.Log;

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
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class GooglePlayhePgworld implements PurchasesUpdatedListener {
    /**
     * ConnectOk and ConnectFailed go only to the log. PurchaseError, PurchaseCancel, PurchaseOk,
     * QueryFailed and PurchaseConsumeError are sent through handleStatus_Pgworld.
     */
    static String ConnectOk = "ConnectOk";
    static String ConnectFailed = "ConnectFailed";

    static String PurchaseError = "PurchaseError";
    static String PurchaseCancel = "PurchaseCancel";
    static String PurchaseOk = "PurchaseOk";
    static String QueryOk = "QueryOk";
    static String QueryFailed = "QueryFailed";

    static String PurchaseConsumeError = "PurchaseConsumeError";

    private BillingClient billingClient;

    /**
     * This does nothing until the request made in initReview_Pgworld has succeeded and stored
     * reviewInfo. Once launched, the callback receives "null" and false when the flow completes,
     * whatever the outcome.
     */
    public static void AppReview_Pgworld(String callback) {
        Log.d("AppReview_Pgworld", "==========");
        if (manager == null || reviewInfo == null){
            return;
        }
        Log.d("AppReview_Pgworld", "==========111111111");
        manager.launchReviewFlow(utPgworld.app, reviewInfo).addOnCompleteListener(task -> Js.call(callback, "null", false));
    }
    /**
     * On failure reviewInfo keeps its previous value, so AppReview_Pgworld stays a no-op if no
     * earlier request succeeded.
     */
    private void handleReviewInfo(Task<ReviewInfo> managerInfoTask) {
        if (managerInfoTask.isSuccessful()) {
            reviewInfo = managerInfoTask.getResult();
        } else {
            debugLog_Pgworld("initReview error");
        }
    }


    public static void getPurchasebyid_Pgworld(String id)
    {
        utPgworld._gph.doPurchase_Pgworld(id);
    }
    public static void handlePending_Pgworld()
    {
        utPgworld._gph.doHandlePending_Pgworld();
    }

    public static  void purchase_Pgworld(String id)
    {
        utPgworld._gph.doPurchase_Pgworld(id);
    }




    private static ReviewManager manager ;
    private static ReviewInfo reviewInfo;

    public void initReview_Pgworld() {
        manager = ReviewManagerFactory.create(utPgworld.app);
        manager.requestReviewFlow().addOnCompleteListener(task -> handleReviewInfo(task));
    }

    /**
     * The connection outcome is only logged. A null result, or one whose b() is non-zero, counts
     * as failed.
     */
    public void connect_Pgworld() {

        debugLog_Pgworld("IN_APP_ITEMS_ON_VR:" + billingClient.b("inAppItemsOnVr"));

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                debugLog_Pgworld("onBillingSetupFinished");

                if (billingResult == null || billingResult.b() != 0) {
                    debugLog_Pgworld(ConnectFailed);
                    return;
                }

                debugLog_Pgworld(ConnectOk);
            }

            @Override
            public void onBillingServiceDisconnected() {
                debugLog_Pgworld("onBillingServiceDisconnected");
                debugLog_Pgworld(ConnectFailed);
            }
        });

    }

    /**
     * The listener is set before the client is built so that purchase updates reach
     * onPurchasesUpdated. The connection and the review request both start here.
     */
    public void init_Pgworld() {
        BillingClient.Builder builder = BillingClient.newBuilder(utPgworld.app);

        builder.setListener(this);
        builder.b();
        billingClient =builder.a();

        connect_Pgworld();

        initReview_Pgworld();
    }

    void debugLog_Pgworld(String txt)
    {
        Log.i("GooglePlayHelper", txt);
     }
     void handleStatus_Pgworld(String txt)
     {
         handleStatus_Pgworld(txt,null);
     }
     /**
      * Runs on the GL thread. Js.callGlobal receives the token as a third argument only when one
      * is given.
      */
     void handleStatus_Pgworld(final String txt, final String token)
     {
         utPgworld.app.runOnGLThread(new Runnable() {
             @Override
             public void run() {

                 if (token != null)
                 {
                     Js.callGlobal("googlePlayHandler",txt, token);
                 } else
                 {
                     Js.callGlobal("googlePlayHandler",txt);
                 }

             }
         });

     }

    /**
     * Passes each purchase from the "inapp" list to consumeOne_Pgworld. Each successful consume
     * reports its own status.
     */
    public void doHandlePending_Pgworld()
    {
        List<Purchase> purchases = billingClient.e("inapp").a();
        for (int i = 0; i < purchases.size(); i++) {
            consumeOne_Pgworld(purchases.get(i));
        }
    }

    /**
     * The product id is wrapped in a one-element list and queried as type "inapp". In the
     * response, a null or empty list sends QueryFailed, a b() of 0 launches the first entry, and
     * any other code sends text such as "ResponseCode: 7".
     */
    public void doPurchase_Pgworld(String productId)
    {
        debugLog_Pgworld("doLaunchBillingFlow:" + productId);

        List<String> skuList = new ArrayList<>();

        skuList.add(productId);

        SkuDetailsParams.Builder p = SkuDetailsParams.c();

        p.setSkusList(skuList);

        p.setType("inapp");

        final GooglePlayhePgworld helper = this;

        //这里没有判断之前的订单, 如果有，需要手动消化
        billingClient.querySkuDetailsAsync(p.a(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                if (list == null || list.size() == 0) {
                    debugLog_Pgworld("onSkuDetailsResponse list == null || list.size() == 0");
                    handleStatus_Pgworld(GooglePlayhePgworld.QueryFailed);
                    return ;
                }
                debugLog_Pgworld("onSkuDetailsResponse");
                if (result.b() == 0) {
                    Log.i("GooglePlayHelper", "BillingClient.BillingResponseCode.OK");
                    helper.launchBillingFlow1_Pgworld(list.get(0));

                } else {
                    int code1 = result.b();
                    Log.i("GooglePlayHelper", "QueryFailed;" + code1);
                    handleStatus_Pgworld("ResponseCode: " + code1);
                }
            }
        });
    }
    /**
     * Only a purchase whose b() is 1 is consumed; any other returns false with no status sent. The
     * true result means only that the request was sent. The consume callback later sends
     * PurchaseConsumeError on a non-zero code, or PurchaseOk with the purchase string
     * Base64-encoded without line breaks.
     */
    public boolean consumeOne_Pgworld(Purchase purchase)
    {
        if (purchase.b() != 1) {
            debugLog_Pgworld("Purchase.PurchaseState.PURCHASED");
           return false;
        }

        final String json = purchase.a();
        ConsumeParams.Builder builder = ConsumeParams.b();
        builder.b(purchase.c());
        ConsumeParams consumeParams = builder.a();


        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                if (billingResult.b() != 0) {
                    debugLog_Pgworld("onConsumeResponse error");
                    handleStatus_Pgworld(PurchaseConsumeError);
                    return ;
                }

                debugLog_Pgworld(json);
                debugLog_Pgworld(s);

                handleStatus_Pgworld(PurchaseOk, Base64.encodeToString(json.getBytes(),Base64.NO_WRAP));
            }
        });

        return true;
    }


    /**
     * When b() is 0 and the list is present, the method returns at the first consumable purchase
     * and leaves the status to that consume callback. For example, with [pending, purchased], the
     * first returns false and the second returns true, and no later entries are visited. If none
     * qualifies, PurchaseConsumeError is sent. A b() of 1 sends PurchaseCancel, and any other code
     * sends PurchaseError.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        String txt = GooglePlayhePgworld.PurchaseError;
        if (billingResult.b() == 0 && list != null) {
            debugLog_Pgworld("BillingResponseCode.OK");
            for (int i = 0; i < list.size(); i++) {
                boolean ret = consumeOne_Pgworld(list.get(i));
                if (ret)
                   return;
            }

            txt = GooglePlayhePgworld.PurchaseConsumeError;

        } else if (billingResult.b() == 1) {
            txt = GooglePlayhePgworld.PurchaseCancel;
        } else {
            Log.i("GooglePlayHelper", billingResult.a() + ";" + billingResult.b());
        }

        handleStatus_Pgworld(txt);
    }

    /**
     * The flow must start from the UI thread. The immediate result is only logged, and the outcome
     * arrives later in onPurchasesUpdated.
     */
    public void launchBillingFlow1_Pgworld(SkuDetails skuDetails) {

        debugLog_Pgworld(skuDetails.a());


        final SkuDetails target = skuDetails;

        utPgworld.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams.Builder builder = BillingFlowParams.b();
                builder.setSkuDetails(target);
                BillingFlowParams flowParams = builder.a();

                BillingResult responseCode = billingClient.launchBillingFlow(utPgworld.app, flowParams);

                Log.i("GooglePlayHelper", "launchBillingFlow=" + responseCode.b());
            }
        });

    }

}
