/*
 * Receives push messages and registration token updates. Incoming messages are only logged. A new
 * token is passed to AppsFlyer's uninstall tracking, then to script under
 * "ThirdParty.FirebaseToken" on the engine's GL thread. Both steps read utPgworld.app.
 */
package neko.nat.pgworld;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFBMessagingServicePgworld extends FirebaseMessagingService {
    private void handleNow_Pgworld() {
        Log.d("TAG", "Short lived task is done.");
    }

    private void scheduleJob_Pgworld() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("TAG", "Message data payload: " + remoteMessage.getData());

            scheduleJob_Pgworld();

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("TAG", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Called when the FCM registration token is updated.
     */
    @Override
    public void onNewToken(final String token) {
        // The same token goes to AppsFlyer first and is then queued for the GL thread, so the
        // script call happens after this method returns.
        AppsFlyerLib.getInstance().updateServerUninstallToken(utPgworld.app.getApplicationContext(), token);

        utPgworld.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Js.callGlobal("ThirdParty.FirebaseToken", token);
            }
        });
    }
}
