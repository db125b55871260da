/*
 * Wraps the Facebook SDK for login, app-event logging and sharing, and reports outcomes through
 * Js.call using the callback name held in _jsLoginCB. init must run first: it creates the shared
 * CallbackManager and AppEventsLogger and registers the login callback. The host activity must
 * also forward onActivityResult so that the manager can deliver login and share results.
 * login_Pgworld and the share methods overwrite _jsLoginCB before they start, so only the most
 * recent request's callback name receives a result.
 */
package neko.nat.pgworld;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookPgworld {

    /**
     * Shared by the login callback registered in init and by every share dialog. It is null until
     * init runs, so onActivityResult throws if called earlier.
     */
    public static CallbackManager callbackManager;
    public static AppEventsLogger eventsLogger ;
    /**
     * One slot shared by login and sharing. A new request overwrites it, so a still-pending
     * earlier request reports to the newer name.
     */
    public static String _jsLoginCB;

    public static void init(Context ctx) {
        FacebookSdk.sdkInitialize(ctx.getApplicationContext());
        // 创建一个 callback manager 跟踪登录响应
        callbackManager = CallbackManager.Factory.create();
        eventsLogger= AppEventsLogger.newLogger(ctx);
        // 当登录响应时使用 registerCallback 来注册一个callback
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // Passes only the token string, not the whole AccessToken, together with true.
                String accessToken = loginResult.getAccessToken().getToken();
                Js.call(_jsLoginCB ,true,accessToken);
                Log.i("@@", "----------------- onSuccess");

            }

            @Override
            public void onCancel() {
                Log.e("@@", "----------------- onCancel");
                // Cancel and error both report only false, with no token or message.
                Js.call(_jsLoginCB ,false);
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e("@@", "----------------- onError" + exception.toString());
                Js.call(_jsLoginCB ,false);
            }
        });
    }
        // 调用callback manager 管理的回调函数
public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Must be called from the host activity's onActivityResult; otherwise the callback manager
    // never receives the login or share results.
    Log.i("@@", "----------------- get the faceBook info requestCode=" + requestCode + "resultCode=" + resultCode);
    callbackManager.onActivityResult(requestCode, resultCode, data);
}

    /**
     * Puts the AccessToken object itself under the "AccessToken" key. A JSONException is only
     * printed, and the object is serialized with whatever it holds.
     */
    private static String toJson(AccessToken accessToken) {

        JSONObject accessTokenJson = new JSONObject();
        try {
            accessTokenJson.put("AccessToken", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accessTokenJson.toString();
    }

    /**
     * 记录注册成功
     */
    public static void logCompleteRegistrationEvent_Pgworld(final String registrationMethod) {
        /**
         *   注册方式, 如 facebook、email、phone 等
         */
        AppEventsLogger.newLogger(utPgworld.app);
        Bundle params = new Bundle();
        params.putString("fb_registration_method", registrationMethod);

        // Logs through the shared logger created in init, so init must have run before this call.
        eventsLogger.logEvent("fb_mobile_complete_registration", params);

    }

    /**
     * 或者使用 Facebook 购买API登记一次购买
     */
    public static void logPurchase_Pgworld(final float price, final String currency,final String contentType) {
        Bundle params = new Bundle();
        params.putString("fb_content_type", contentType);
        // Currency.getInstance throws for a code that is not an ISO 4217 currency. The float price
        // is widened through double, so 9.99f is sent as 9.989999771118164.
        eventsLogger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currency), params);
    }

    /**
     * When the current token exists and has not expired, it is returned at once with true and no
     * login screen appears. Otherwise login starts with email and public_profile read permissions,
     * and the result arrives through the callback registered in init.
     */
    public static void login_Pgworld(String loginCB) throws IOException {
        Log.e("@.@", "this is FacebookActivity login");
        _jsLoginCB = loginCB;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        Log.i("@@", "accessToken:" + accessToken+ " isloggedin :" + isLoggedIn);
        if (!isLoggedIn) {
            Log.i("@@", "accessToken");
            LoginManager.getInstance().logInWithReadPermissions(utPgworld.app, Arrays.asList("email", "public_profile"));
        } else {
            Log.i("@@", "isLoggedIn");
            Js.call(_jsLoginCB ,true,accessToken.getToken());
        }
    }

    public static void logout_Pgworld() {
        // Clears the current token before logging out, so the next login_Pgworld call finds no
        // token and shows the login screen.
        AccessToken.setCurrentAccessToken(null);
        LoginManager.getInstance().logOut();
    }

    /**
     * 基础分享
     */
    public static void shareContent(ShareContent content) {
        // The share callback is registered on the shared CallbackManager. It reports true, or
        // false on cancel or error, to whatever name _jsLoginCB holds when the result arrives.
        ShareDialog shareDialog = new ShareDialog(utPgworld.app);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Js.call(_jsLoginCB ,true );
            }

            @Override
            public void onCancel() {
                Js.call(_jsLoginCB ,false );

            }

            @Override
            public void onError(FacebookException error) {
                Log.e("facebokshare", error.toString());
                Js.call(_jsLoginCB ,false );
            }
        });
        // Tries the native share dialog first and falls back to automatic mode when the native
        // dialog cannot show this content.
        ShareDialog.Mode dialogMode = ShareDialog.Mode.NATIVE;
        if (!shareDialog.canShow(content, dialogMode)) {
            dialogMode = ShareDialog.Mode.AUTOMATIC;
        }
        shareDialog.show(content, dialogMode);
    }

    /**
     * 分享图片到Facebook 需要从Android端bitmap图片,不支持路径.
     */
    public static void shareImage_Pgworld(final String address, final String Cb) {
        _jsLoginCB =Cb;
        // The image comes from utPgworld.getInputStream_Pgworld and is fully decoded before the
        // stream is closed.
        InputStream is = utPgworld.getInputStream_Pgworld(address);
        Bitmap image = BitmapFactory.decodeStream(is);
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SharePhoto photo = new SharePhoto.Builder().setBitmap(image).build();
        SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder().addPhoto(photo).build();
        shareContent(sharePhotoContent);

    }

    public static void shareUrl_Pgworld(String address, String Cb) {
        _jsLoginCB =Cb;
        // The address is parsed as a URI without any checks and shared as link content.
        ShareLinkContent shareContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(address)).build();
        shareContent(shareContent);
    }
}
