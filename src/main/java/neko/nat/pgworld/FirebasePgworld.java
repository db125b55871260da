/*
 * Connects the app to Firebase messaging, dynamic links and analytics. The messaging token and
 * incoming deep link are cached in static fields, which script callers later read through Js.call.
 * init starts the token fetch and the link lookup, both of which finish asynchronously, and then
 * creates the analytics instance that every event method uses. Those event methods therefore throw
 * if called before init. Because the token and link arrive later, a query made too early reports
 * the string "null" with false.
 */
package neko.nat.pgworld;

import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebasePgworld   {
    /**
     * Set only when the asynchronous token fetch succeeds.
     */
    public static String Firebase_token ;
    /**
     * Stays null when no link is found or when the lookup fails.
     */
    public static String links;
    public static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Reads the dynamic link from the intent that launched utPgworld.app. Both listeners are bound
     * to that activity, so they are dropped if it stops before the lookup finishes.
     */
    public static void DynamicLinksinit_Pgworld(){
        Log.w("TAG", "DynamicLinks--init");
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(utPgworld.app.getIntent())
                .addOnSuccessListener(utPgworld.app, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            Log.w("TAG", "onSuccess:pendingDynamicLinkData-----:" + pendingDynamicLinkData.getLink());
                            deepLink = pendingDynamicLinkData.getLink();
                        }
                        Log.w("TAG", "getDynamicLink:onSuccess-----:" + deepLink);

                        if (deepLink != null) {
                            links = deepLink.toString();
                        }



                    }
                })
                .addOnFailureListener(utPgworld.app, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.w("TAG", "getDynamicLink:onFailure", e);
                    }
                });

    }

    /**
     * Before the token arrives, prem receives "null" with false; after it arrives, prem receives
     * the token with true.
     */
    public static void Firebase_Token_Pgworld(String prem) {
        if (Firebase_token != null) {
            Log.w("TAG", "Firebase_Token:" + Firebase_token );
            Js.call(prem, Firebase_token,true);
        } else {
            Js.call(prem, "null" ,false);
        }
    }

    public static void Login_Pgworld(String data) {
        Log.w("TAG", "--------Login");
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.METHOD, data);
        // Uses the analytics instance created in init, and throws if init has not run.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, params);
    }

    private static void Messaginginit_Pgworld(){
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // On failure Firebase_token keeps its previous value, so a token that was
                        // never set keeps being reported as "null".
                        if (!task.isSuccessful()) {
                            Log.w("jianche token Tag", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        try {
                            String token = task.getResult();
                            // The token is stored before the following lines run, so it stays set
                            // even if they throw into the empty catch.
                            Firebase_token = token;
                            String json= Settings.System.getString(utPgworld.app.getContentResolver(), token);
                            Toast.makeText(utPgworld.app, json, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Both fetches start before the analytics instance exists. Their callbacks do not use it, so
     * this order only matters for event methods called while init is still running.
     */
    public static void init() {
        Messaginginit_Pgworld();
        DynamicLinksinit_Pgworld();
        mFirebaseAnalytics= FirebaseAnalytics.getInstance(utPgworld.app);
    }

    /**
     * Logs a PURCHASE event through purchase_Pgworld before its own event, so each call produces
     * two analytics events with the same value and currency name. The float is widened to double,
     * so 0.1f is sent as 0.10000000149011612.
     */
    public static void earn_virtual_currency_Pgworld( String currencyname, float value) {
        Log.w("TAG", "--------earn_virtual_currency" + currencyname+value);
        purchase_Pgworld(currencyname,value);
        Bundle params = new Bundle();
        params.putDouble(FirebaseAnalytics.Param.VALUE, value);
        params.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, currencyname);
        mFirebaseAnalytics.logEvent("earn_virtual_currency", params);
    }

    public static void getDynamicLinks_Pgworld( String prem) {
        if (links != null){
            Js.call(prem, links,true);
        } else {
            Js.call(prem, "null",false);
        }
    }

    public static void purchase_Pgworld(String currencyname, float value) {
        Log.w("TAG", "--------purchase" + currencyname+value);
        Bundle params = new Bundle();
        params.putDouble(FirebaseAnalytics.Param.VALUE, value);
        params.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, currencyname);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);
    }

    public static void sign_up_Pgworld(String data) {
        Log.w("TAG", "--------sign_up");
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.METHOD, data);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, params);
    }

    /**
     * Logs only the spend event, unlike earn_virtual_currency_Pgworld. It uses the literal key
     * "item_name" beside the library constants for value and currency name.
     */
    public static void spend_virtual_currenc_Pgworld(String currencyname, float value, String itemname) {
        Bundle params = new Bundle();
        params.putString("item_name",itemname);
        params.putDouble(FirebaseAnalytics.Param.VALUE, value);
        params.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, currencyname);
        mFirebaseAnalytics.logEvent("spend_virtual_currency", params);
    }
}
