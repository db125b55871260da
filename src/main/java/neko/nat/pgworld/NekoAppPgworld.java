/*
 * An Application subclass that stores itself in a static field during onCreate, so other classes
 * can read manifest meta-data through getInstance. getInstance returns null until onCreate has
 * run. It also initializes AppsFlyerPgworld at process start and holds one share-transaction
 * string.
 */
package neko.nat.pgworld;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class NekoAppPgworld extends Application {
    private static NekoAppPgworld instance;

    private String shareTransaction = null;


     public static NekoAppPgworld getInstance() {
        return instance;
    }

    /**
     * An unknown package name yields null.
     */
    public String getWxAppSecret_Pgworld() {
        String wxAppSecret = null;
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            wxAppSecret = ai.metaData.getString("wxAppSecret");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            wxAppSecret = null;
        }

        return wxAppSecret;
    }

    /**
     * Any exception, including a NullPointerException when the manifest has no meta-data bundle,
     * yields "". A missing key yields the null that Bundle.getString returns.
     */
    public String getMeta_Pgworld(String  key) {
        String ret = null;
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            ret = ai.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            ret = "";
        }

        return ret;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        AppsFlyerPgworld.init_Pgworld(this);


    }

    public String getShareTransaction_Pgworld()
    {
        return shareTransaction;
    }

    public void setShareTransaction_Pgworld(final String shareTransaction)
    {
        this.shareTransaction =  shareTransaction;
    }
}
