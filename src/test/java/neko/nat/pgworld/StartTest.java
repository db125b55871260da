/*
 * Checks that starting the app and its activity sets up every service it relies on: push messages
 * resolve to the app's messaging service, the shared utPgworld fields are filled, and the Google
 * Play, Facebook, Firebase and AppsFlyer setups have run. It then sends a charging battery
 * broadcast and expects getBatteryState_Pgworld to report it in a native callback script.
 */
package neko.nat.pgworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startWiresEveryPart() throws Exception {
        assertTrue(application() instanceof NekoAppPgworld);
        AppActivityPgworld activity = start();
        System.out.println("Started " + application().getClass().getName() + ", then " + activity.getClass().getName());
        // The Firebase Cloud Messaging action; resolving it for this package must name the app's
        // own messaging service.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(activity.getPackageName());
        assertEquals(MyFBMessagingServicePgworld.class.getName(),
                activity.getPackageManager().resolveService(push, 0).serviceInfo.name);

        assertSame(activity, utPgworld.app);
        assertNotNull(utPgworld.clipboardmanager);
        assertNotNull(utPgworld.myVibrator);
        assertEquals(activity.getFilesDir() + "/_temp_rec_file.amr", FuckRecPgworld.recFilePath_Pgworld());
        assertTrue(log("GooglePlayHelper").contains("ConnectOk"));
        assertTrue(log("FacebookSdk").contains("sdkInitialize neko.nat.pgworld"));
        assertNotNull(FacebookPgworld.callbackManager);
        assertNotNull(FirebasePgworld.Firebase_token);
        assertNotNull(FirebasePgworld.mFirebaseAnalytics);
        assertTrue(log("AppsFlyerLib").contains("init af-dev-key"));

        // the battery receiver is registered: a broadcast reaches it
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // Delivers the queued broadcast before the state is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        utPgworld.getBatteryState_Pgworld("cb");
        // The callback id passed in is echoed back in the script with the status text.
        assertEquals("js_native_cb('cb', 'Charging')", lastScript());
    }
}
