/*
 * Checks the device-facing static calls of utPgworld against a started app, with Robolectric
 * shadows supplying build data, system services and broadcasts. Some calls return a value; the
 * callback ones are checked through the last script handed to the engine, js_native_cb with the
 * callback name first. Each test calls start() first, so utPgworld.init has run in the activity's
 * onCreate.
 */
package neko.nat.pgworld;

import static android.content.DialogInterface.*;
import static android.content.pm.ActivityInfo.*;
import static android.content.res.Configuration.*;
import static android.net.ConnectivityManager.*;
import static android.os.BatteryManager.*;
import static neko.nat.pgworld.utPgworld.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlertDialog;
import android.content.*;
import android.content.res.Configuration;
import android.net.*;
import android.net.wifi.*;
import android.provider.Settings.Secure;
import android.webkit.WebView;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.cocos2dx.lib.Cocos2dxWebViewHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

public class DeviceJobsTest extends AppTestBase {

    /**
     * The "ja" qualifier sets the locale, which getSystemLanguage_Pgworld reports as "ja".
     */
    @Test @Config(qualifiers = "ja")
    public void deviceFacts() throws Exception {
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setModel("X1");
        ShadowBuild.setVersionRelease("14");
        start();
        // The install time is changed after start and still read back as "1234", so package info
        // is read on each call.
        shadowOf(application().getPackageManager()).getInternalMutablePackageInfo("neko.nat.pgworld").firstInstallTime = 1234;
        assertEquals("Acme", getDeviceBrand_Pgworld());
        assertEquals("X1", getSystemModel_Pgworld());
        // The detail string is the brand followed directly by the release.
        assertEquals("Acme14", getDeviceDetail_Pgworld());
        assertEquals("ja", getSystemLanguage_Pgworld());
        assertEquals("1.0-1", getVersion_Pgworld());
        assertEquals("1234", getPackageTime_Pgworld());
    }

    @Test
    public void appMeta() throws Exception {
        start();
        NekoAppPgworld n = NekoAppPgworld.getInstance();
        assertEquals("build-data", getCustomBuildData_Pgworld());
        assertEquals("af-dev-key", n.getMeta_Pgworld("Info_AF_DEV_KEY"));
        assertEquals("wx-app-secret", n.getWxAppSecret_Pgworld());
        // Meta-data added at run time is seen; a key absent from the meta-data reads as 0.
        shadowOf(application().getPackageManager()).getInternalMutablePackageInfo("neko.nat.pgworld").applicationInfo.metaData.putInt("bk", 7);
        assertEquals(7, getBKValue_Pgworld("bk"));
        assertEquals(0, getBKValue_Pgworld("none"));
        n.setShareTransaction_Pgworld("t");
        assertEquals("t", n.getShareTransaction_Pgworld());
    }

    @Test
    public void nativeUuidFromAndroidIdElseKeptFile() throws Exception {
        AppActivityPgworld a = start();
        ContentResolver r = a.getContentResolver();
        // A non-empty Android ID is returned as it stands.
        Secure.putString(r, Secure.ANDROID_ID, "aid");
        assertEquals("aid", getNativeUUID_Pgworld());
        // With an empty Android ID the call falls back to a 32-hex-digit id, stored in .gmutuuid
        // under the files dir and returned again on the next call.
        Secure.putString(r, Secure.ANDROID_ID, "");
        String id = getNativeUUID_Pgworld();
        assertTrue(id.matches("[0-9a-f]{32}"));
        assertEquals(id, Files.readString(new File(a.getFilesDir(), ".gmutuuid").toPath()));
        assertEquals(id, getNativeUUID_Pgworld());
    }

    /**
     * Sends a battery broadcast and runs the main looper so the app's receiver records it, then
     * returns the level script followed by the state script.
     */
    String battery(AppActivityPgworld a, int level, int scale, int status) {
        a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_LEVEL, level)
                .putExtra(EXTRA_SCALE, scale).putExtra(EXTRA_STATUS, status));
        idleMainLooper();
        getBatteryLevel_Pgworld("l");
        String s = lastScript();
        getBatteryState_Pgworld("s");
        return s + lastScript();
    }

    @Test
    public void batteryLevelAndState() throws Exception {
        AppActivityPgworld a = start();
        // Level 1 of scale 3 is reported as 33 and 50 of 50 as 100; charging maps to 'Charging'
        // and full to 'Full'.
        assertEquals("js_native_cb('l', 33)js_native_cb('s', 'Charging')", battery(a, 1, 3, BATTERY_STATUS_CHARGING));
        assertEquals("js_native_cb('l', 100)js_native_cb('s', 'Full')", battery(a, 50, 50, BATTERY_STATUS_FULL));
        // Not-charging and discharging both report 'Unplugged'; a status outside the known ones,
        // here 99, reports 'UnKnow'.
        assertTrue(battery(a, 9, 10, BATTERY_STATUS_NOT_CHARGING).endsWith("'Unplugged')"));
        assertTrue(battery(a, 9, 10, BATTERY_STATUS_DISCHARGING).endsWith("'Unplugged')"));
        assertTrue(battery(a, 9, 10, 99).endsWith("'UnKnow')"));
    }

    /**
     * Sets the active network and keeps only the quoted value of the callback script, e.g.
     * js_native_cb('n', 'WIFI') gives WIFI.
     */
    String net(ConnectivityManager cm, NetworkInfo i) {
        shadowOf(cm).setActiveNetworkInfo(i);
        getNetworkType_Pgworld("n");
        return lastScript().replaceAll(".*'(.*)'\\)", "$1");
    }

    NetworkInfo mobile(int sub, String name) {
        NetworkInfo i = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, TYPE_MOBILE, sub, true, NetworkInfo.State.CONNECTED);
        i.setSubtype(sub, name);
        return i;
    }

    @Test
    public void networkTypeAndStrength() throws Exception {
        ConnectivityManager cm = start().getSystemService(ConnectivityManager.class);
        assertEquals("WIFI", net(cm, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        assertEquals("2G", net(cm, mobile(2, "EDGE")));
        assertEquals("3G", net(cm, mobile(3, "UMTS")));
        assertEquals("4G", net(cm, mobile(13, "LTE")));
        // Subtype 99 matches no known number, yet the name TD-SCDMA still yields 3G.
        assertEquals("3G", net(cm, mobile(99, "TD-SCDMA")));
        assertEquals("NR", net(cm, mobile(20, "NR")));
        // No active network gives NONE.
        assertEquals("NONE", net(cm, null));

        WifiInfo w = ShadowWifiInfo.newInstance();
        shadowOf(application().getSystemService(WifiManager.class)).setConnectionInfo(w);
        // A Wi-Fi connection with no BSSID reports 100; once a BSSID is set the strength reads 99.
        getNetStrength_Pgworld("w");
        assertEquals("js_native_cb('w', 100)", lastScript());
        shadowOf(w).setBSSID("00:11:22:33:44:55");
        getNetStrength_Pgworld("w");
        assertEquals("js_native_cb('w', 99)", lastScript());
    }

    @Test
    public void clipboardAndVibrate() throws Exception {
        start();
        // An empty clipboard reads as "", not null.
        assertEquals("", clipboardTextGet_Pgworld());
        clipboardTextSet_Pgworld("hi");
        assertEquals("hi", clipboardTextGet_Pgworld());
        DoVibrate_Pgworld(2);
        // The argument is in seconds: 2 becomes a 2000 ms vibration.
        assertEquals(2000, shadowOf(myVibrator).getMilliseconds());
    }

    @Test
    public void msgBoxButtonsCallBack() throws Exception {
        start();
        String[] want = {"ok", "cancel"};
        // The neutral button answers 'ok' and the positive one 'cancel'; each pass opens a fresh
        // box.
        int[] button = {BUTTON_NEUTRAL, BUTTON_POSITIVE};
        for (int k = 0; k < 2; k++) {
            msgBox_Pgworld("Msg", "Title", "OK", "No", "cb");
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Title", shadowOf(d).getTitle());
            assertEquals("Msg", shadowOf(d).getMessage());
            d.getButton(button[k]).performClick();
            // The button's callback only shows up after the main looper runs.
            idleMainLooper();
            assertEquals("js_native_cb('cb', '" + want[k] + "')", lastScript());
        }
    }

    @Test
    public void orientationAndWebViewScale() throws Exception {
        AppActivityPgworld a = start();
        setSupportedOrientation_Pgworld("portrait");
        assertEquals(SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        setSupportedOrientation_Pgworld("landscape");
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // After "all" and then "up" the requested orientation is sensor.
        setSupportedOrientation_Pgworld("all");
        setSupportedOrientation_Pgworld("up");
        assertEquals(SCREEN_ORIENTATION_SENSOR, a.getRequestedOrientation());

        // The helper's LatestWebView is the view whose zoom setting follows orientation changes.
        WebView v = Cocos2dxWebViewHelper.LatestWebView = new WebView(a);
        Configuration c = new Configuration(a.getResources().getConfiguration());
        c.orientation = ORIENTATION_LANDSCAPE;
        // Landscape turns zoom off and portrait turns it back on.
        a.onConfigurationChanged(c);
        assertFalse(v.getSettings().supportZoom());
        c.orientation = ORIENTATION_PORTRAIT;
        a.onConfigurationChanged(c);
        assertTrue(v.getSettings().supportZoom());
        // With auto scale off, a landscape change leaves zoom on; the flag and LatestWebView are
        // then reset so later tests start clean.
        setAutoScaleWebViewEnable_Pgworld(false);
        c.orientation = ORIENTATION_LANDSCAPE;
        a.onConfigurationChanged(c);
        setAutoScaleWebViewEnable_Pgworld(true);
        Cocos2dxWebViewHelper.LatestWebView = null;
        assertTrue(v.getSettings().supportZoom());
    }

    @Test
    public void mkdirsAndInputStream() throws Exception {
        String d = start().getFilesDir() + "/x/y";
        // Creates the missing parent x as well as y.
        mkdirs_Pgworld(d);
        File f = new File(d, "t");
        Files.writeString(f.toPath(), "hi");
        assertEquals("hi", new String(getInputStream_Pgworld(f.getPath()).readAllBytes()));
        // A missing file gives null rather than an exception.
        assertNull(getInputStream_Pgworld(d + "/none"));
    }

    @Test
    public void deepLinkRelaunchesWithQuery() throws Exception {
        start();
        // Before any deep link the query is "", not null.
        assertEquals("", getAppQuery_Pgworld());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("pgworld://open?a=1&b=2"));
        // A VIEW intent for the pgworld scheme resolves to OpenUrlgtPgworld.
        assertEquals(OpenUrlgtPgworld.class.getName(), application().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Robolectric.buildActivity(OpenUrlgtPgworld.class, view).setup();
        // The looper is moved 100 ms ahead so the relaunch that OpenUrlgtPgworld schedules has
        // happened.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(application()).getNextStartedActivity();
        assertEquals(AppActivityPgworld.class.getName(), next.getComponent().getClassName());
        start(next);
        // The relaunched activity holds only the query part of the link.
        assertEquals("a=1&b=2", getAppQuery_Pgworld());
    }
}
