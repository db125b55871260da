/*
 * Checks the AppsFlyer, Facebook, Firebase and LINE wrappers, reading results from the calls those
 * libraries log under their own tags and from the last engine script. Flows that open another
 * screen are driven with next() and back(), which feed the result into the activity so
 * utPgworld.onActivityResult_Pgworld routes it.
 */
package neko.nat.pgworld;

import static android.app.Activity.*;
import static neko.nat.pgworld.AppsFlyerPgworld.*;
import static neko.nat.pgworld.FirebasePgworld.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerProperties;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.messaging.*;
import java.io.*;
import java.lang.reflect.Field;
import java.util.*;
import java.util.regex.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class ServicesJobsTest extends AppTestBase {
    static void ends(String tag, String s) {
        // The whole log is the failure message, so a mismatch shows what was actually logged.
        assertTrue(log(tag), log(tag).endsWith(s));
    }

    static IntentForResult next(AppActivityPgworld a) {
        return shadowOf(a).getNextStartedActivityForResult();
    }

    static void back(AppActivityPgworld a, IntentForResult r, Intent d) {
        // Null data stands for a cancel; any intent is returned as RESULT_OK.
        shadowOf(a).receiveResult(r.intent, d == null ? RESULT_CANCELED : RESULT_OK, d);
    }

    static void is(String s) {
        assertEquals(s, lastScript());
    }

    @Test
    public void appsFlyer() throws Exception {
        // getInstance returns one shared properties object, so clearing its map by reflection lets
        // start() initialise afresh.
        Field f = AppsFlyerProperties.class.getDeclaredField("values");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(AppsFlyerProperties.getInstance())).clear();
        start();
        // Start logs the dev key from the manifest and a generated id, which the id callback must
        // return.
        Matcher m = Pattern.compile("init af-dev-key\nstart (\\S+)").matcher(log("AppsFlyerLib"));
        assertTrue(m.find());
        AF_appsFlyerId_Pgworld("cb");
        is("js_native_cb('cb', '" + m.group(1) + "', true)");
        // Login, Register and Update each map to an event, while Other logs nothing.
        for (String e : "Login Register Update Other".split(" ")) AF_TrackEvent_Pgworld(e);
        AF_Purchase_Pgworld(2.5f, "gem", "p1", "USD");
        AF_Initiated_Checkout_Pgworld(1.5f, "box", "p2", "JPY");
        AF_CustomData_Pgworld("lvl", 3);
        AF_Uninstall_Pgworld();
        setCustomerUserId_Pgworld("u1");
        // Only the first customer user id reaches the library; u2 is never logged.
        setCustomerUserId_Pgworld("u2");
        handlePurchase_Pgworld(new Purchase("{\"orderId\":\"o1\"}", "c2ln"));
        // Custom data is logged as THB revenue with 3 written as 3.0, and the purchase is
        // validated at 10 USD with a fixed extra parameter.
        ends("AppsFlyerLib", "af_login {af_long=1}\nlogEvent af_complete_registration {af_registration_method=1}\n"
                + "logEvent af_update {af_content_id=1}\n"
                + "logEvent af_purchase {af_currency=USD, af_revenue=2.5, af_content_id=p1, af_content_type=gem}\n"
                + "logEvent af_initiated_checkout {af_currency=JPY, af_revenue=1.5, af_price=1.5, af_content_id=p2, af_quantity=1, af_content_type=box}\n"
                + "logEvent lvl {af_currency=THB, af_revenue=3.0}\nlogEvent af_uninstall {af_uninstall=1}\nsetCustomerUserId u1\n"
                + "validateAndLogInAppPurchase {\"orderId\":\"o1\"} 10 USD {some_parameter=some_value}\n");
        // The validation failure callback logs under the tag TAG.
        assertTrue(log("TAG").contains("onValidateInAppFailure called"));
    }

    @Test
    public void facebookLogin() throws Exception {
        // A token with epoch expiry is expired, so login still opens the login screen.
        AccessToken.setCurrentAccessToken(new AccessToken("old", new Date(0)));
        AppActivityPgworld a = start();
        FacebookPgworld.login_Pgworld("cb");
        IntentForResult r = next(a);
        assertEquals(LoginManager.REQUEST_CODE, r.requestCode);
        assertEquals(LoginManager.ACTION_LOGIN, r.intent.getAction());
        // The screen returns the token and its lifetime in extras, and the callback gets true with
        // the token.
        back(a, r, new Intent().putExtra("access_token", "t1").putExtra("expires_in", 60L));
        is("js_native_cb('cb', true, 't1')");
        FacebookPgworld.login_Pgworld("k");
        // With a valid token, login opens nothing and answers at once with the same token.
        assertNull(next(a));
        is("js_native_cb('k', true, 't1')");
        FacebookPgworld.logout_Pgworld();
        // After logout a cancel and an error result both give false; each pass uses its own
        // callback name.
        for (Intent d : new Intent[] {null, new Intent().putExtra("error", "x")}) {
            FacebookPgworld.login_Pgworld("e" + d);
            back(a, next(a), d);
            is("js_native_cb('e" + d + "', false)");
        }
    }

    @Test
    public void facebookShare() throws Exception {
        AppActivityPgworld a = start();
        FacebookPgworld.shareUrl_Pgworld("https://g/x", "s");
        IntentForResult r = next(a);
        assertEquals(ShareDialog.REQUEST_CODE, r.requestCode);
        // The share dialog opens in AUTOMATIC mode with the URL as an extra, and an empty OK
        // result counts as success.
        assertEquals("AUTOMATIC", r.intent.getStringExtra("mode"));
        assertEquals("https://g/x", r.intent.getStringExtra("url"));
        back(a, r, new Intent());
        is("js_native_cb('s', true)");
        File p = new File(a.getFilesDir(), "p.png");
        try (OutputStream o = new FileOutputStream(p)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        for (Intent d : new Intent[] {null, new Intent().putExtra("error", "x")}) {
            FacebookPgworld.shareImage_Pgworld(p.getPath(), "i" + d);
            r = next(a);
            // An image share sends one photo; cancel and error both report false.
            assertEquals(1, r.intent.getIntExtra("photos", 0));
            back(a, r, d);
            is("js_native_cb('i" + d + "', false)");
        }
    }

    @Test
    public void facebookEvents() throws Exception {
        start();
        FacebookPgworld.logCompleteRegistrationEvent_Pgworld("email");
        FacebookPgworld.logPurchase_Pgworld(2.5f, "USD", "gem");
        // The registration method and content type travel as bundle parameters.
        ends("AppEventsLogger", "logEvent fb_mobile_complete_registration Bundle[{fb_registration_method=email}]\n"
                + "logPurchase 2.5 USD Bundle[{fb_content_type=gem}]\n");
    }

    @Test
    public void pushToken() throws Exception {
        start();
        Firebase_Token_Pgworld("cb");
        // The callback carries the current messaging token and true.
        is("js_native_cb('cb', '" + FirebaseMessaging.getInstance().getToken().getResult() + "', true)");
        MyFBMessagingServicePgworld s = Robolectric.buildService(MyFBMessagingServicePgworld.class).create().get();
        s.onNewToken("n1");
        is("ThirdParty.FirebaseToken('n1')");
        // A new token goes both to the script and to AppsFlyer as the uninstall token.
        ends("AppsFlyerLib", "updateServerUninstallToken n1\n");
        s.onMessageReceived(new RemoteMessage(Map.of("k", "v"), "hi"));
        // A message with no data and no notification logs nothing, so the log still ends with the
        // first message's lines.
        s.onMessageReceived(new RemoteMessage(Map.of(), null));
        ends("TAG", "Message data payload: {k=v}\nMessage Notification Body: hi\n");
    }

    @Test
    public void dynamicLink() throws Exception {
        // links is static, so it is reset to keep a link from an earlier test out.
        links = null;
        Intent i = application().getPackageManager().getLaunchIntentForPackage("neko.nat.pgworld");
        start(i);
        getDynamicLinks_Pgworld("cb");
        // A launch without data gives the string 'null' and false.
        is("js_native_cb('cb', 'null', false)");
        start(i.setData(Uri.parse("https://x.page.link/?link=https%3A%2F%2Fgame%2Fa")));
        getDynamicLinks_Pgworld("cb");
        is("js_native_cb('cb', 'https://game/a', true)");
    }

    @Test
    public void firebaseEvents() throws Exception {
        start();
        Login_Pgworld("fb");
        sign_up_Pgworld("mail");
        purchase_Pgworld("gem", 2.5f);
        earn_virtual_currency_Pgworld("gold", 3);
        spend_virtual_currenc_Pgworld("gem", 1, "sword");
        // earn_virtual_currency logs a purchase event with the same bundle before its own event,
        // and the spend count 1 is logged as 1.0.
        assertEquals("logEvent login Bundle[{method=fb}]\nlogEvent sign_up Bundle[{method=mail}]\n"
                + "logEvent purchase Bundle[{virtual_currency_name=gem, value=2.5}]\n"
                + "logEvent purchase Bundle[{virtual_currency_name=gold, value=3.0}]\n"
                + "logEvent earn_virtual_currency Bundle[{virtual_currency_name=gold, value=3.0}]\n"
                + "logEvent spend_virtual_currency Bundle[{item_name=sword, virtual_currency_name=gem, value=1.0}]\n",
                log("FirebaseAnalytics"));
    }

    @Test
    public void lineLogin() throws Exception {
        AppActivityPgworld a = start();
        Intent ok = new Intent().putExtra("access_token", "L1");
        Intent[] res = {ok, null, new Intent().putExtra("error", "x")};
        // An access token gives true with that token; a cancel or an error gives false.
        String[] want = {"true, 'L1'", "false", "false"};
        for (int i = 0; i < 3; i++) {
            LinePgworld.login_Pgworld("c" + i);
            IntentForResult r = next(a);
            assertEquals(LinePgworld.REQUEST_CODE, r.requestCode);
            // The login intent carries the channel id as an extra.
            assertEquals("channel-id", r.intent.getStringExtra("channel_id"));
            back(a, r, res[i]);
            is("js_native_cb('c" + i + "', " + want[i] + ")");
        }
        int n = scripts().size();
        // A result under another request code, here 1, produces no script.
        utPgworld.onActivityResult_Pgworld(1, RESULT_OK, ok);
        assertEquals(n, scripts().size());
    }
}
