package neko.nat.pgworld;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.io.File;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxActivity;

public class LinePgworld {
     /**
      * The result handler ignores any result that does not carry this request code.
      */
     public static int REQUEST_CODE = 9445;
     public static void init_Pgworld(Activity activity){
     }

    public static void  login_Pgworld(final String cb)
    {
        utPgworld.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginSafe_Pgworld(cb);
            }
        });
    }

    public static String callback;
    public static void  loginSafe_Pgworld(String cb)
    {
        callback = cb;
        String channelId = NekoAppPgworld.getInstance().getMeta_Pgworld("Key_Line_Channel_ID");
        // Strips the prefix from the meta-data value; for example, "line_1234567890" becomes
        // "1234567890".
        channelId = channelId.replace("line_", "");

        Cocos2dxActivity context = utPgworld.app;

        LineAuthenticationParams.Builder bld = new LineAuthenticationParams.Builder();
        bld.scopes(Arrays.asList(Scope.c, Scope.d));
        Intent loginIntent = LineLoginApi.getLoginIntent(context, channelId, bld.build());

        utPgworld.app.startActivityForResult(loginIntent, REQUEST_CODE);
    }


    /**
     * This static method is not an Activity override, so a result arrives only when the activity
     * that started the login passes it in.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode != REQUEST_CODE) {
            return;
        }
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        // SUCCESS reports true with the access token string. CANCEL reports false. Any other code
        // logs the error data and reports false.
        switch (result.getResponseCode()) {
            case SUCCESS:
                // Login successful
                String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                Js.call(callback, true,accessToken);
                break;

            case CANCEL:
                // Login canceled by user
                Log.e("ERROR", "LINE Login Canceled by user.");
                Js.call(callback, false);
                break;

            default:
                // Login canceled due to other error
                Log.e("ERROR", "Login FAILED!");
                Log.e("ERROR", result.getErrorData().toString());
                Js.call(callback, false);
        }
    }




    public static void shareUrl_Pgworld(String message, String url)
    {
        // Uri.encode percent-encodes the message so that it fits in the path; for example, "hi
        // there" becomes "hi%20there".
        Uri uri = Uri.parse("line://msg/text/" + Uri.encode(message));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        utPgworld.app.startActivity(intent);
    }


    public static void shareImage_Pgworld(final String imgFile)
    {

        utPgworld.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareImageSafe_Pgworld(imgFile, "message");
            }
        });
    }

    /**
     * The handler runs once the save completes. A null file means nothing is shared. Otherwise the
     * absolute path is appended to the URI without encoding.
     */
    public static  void  shareImageSafe_Pgworld(String imgFile, final String message)
    {
        utPgworld.SaveImageToGalleryHandler_Pgworld handler = new utPgworld.SaveImageToGalleryHandler_Pgworld() {
            @Override
            public void onResult(File imageFile)
            {
                if(imageFile == null){
                    return;
                }

                Uri uri;
                uri = Uri.parse("line://msg/image/" + imageFile.getAbsolutePath());

                Log.i("shareImageSafe", uri.toString());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                utPgworld.app.startActivity( intent);
            }
        };

        utPgworld.saveImageToGallery_Pgworld(imgFile, handler);

    }
}
