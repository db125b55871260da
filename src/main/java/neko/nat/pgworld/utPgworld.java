/*
 * A static bridge between a Cocos2dx activity and Android services, reporting device, battery,
 * network, clipboard and package data either as return values or by passing them with a callback
 * name to Js.call. init must run first, because nearly every method reads the static app field,
 * the clipboard manager or the vibrator that init stores. The battery receiver registered in init
 * keeps batteryLevel and batteryState up to date, and the battery getters report those cached
 * values. Permission requests keep one pending handler in a static field until
 * onRequestPermissionsResult_Pgworld delivers the outcome, which in turn drives the gallery save.
 */
package neko.nat.pgworld;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.UUID;

import neko.nat.pgworld.Helper.filePathUtilPgworld;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxWebViewHelper;

public class utPgworld {

	
	/**
	 * Assigned only by init; any method that reads it before init runs gets a
	 * NullPointerException.
	 */
	public static Cocos2dxActivity app;
	
	
		/**
		 * SecSpan is in whole seconds and is multiplied into milliseconds, so 2 gives a 2000 ms
		 * vibration; myVibrator is set by init.
		 */
		public static void DoVibrate_Pgworld  (int SecSpan){
			myVibrator.vibrate(1000*SecSpan);
		}
		static ClipboardManager clipboardmanager;
		public static Vibrator myVibrator;
		/**
		 * Returns an empty string instead of null when the clipboard has no text, so callers never
		 * have to check for null.
		 */
		public static String clipboardTextGet_Pgworld(){
			CharSequence cs = clipboardmanager.getText();
			if (cs!=null){
				return cs.toString();
			}
			else{
				return "";
			}
		}
		public static void clipboardTextSet_Pgworld(String text){
			clipboardmanager.setText(text);

		}
		/**
		 * Copies in 1024-byte chunks until read returns -1, then closes the output stream before
		 * the input stream.
		 */
		private static void copyAndClose_Pgworld(InputStream inputStream, OutputStream outputStream)
			    throws IOException {
			final byte[] buffer = new byte[1024];
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
			    outputStream.write(buffer, 0, read);
			}

			outputStream.close();
			inputStream.close();
		}
		/**
		 * Creates the MediaStore row first, then re-encodes the source as a JPEG at quality 100
		 * into that row, which matches the declared MIME type. The same random UUID serves as
		 * description, display name and title. Returns the resolved File, or null if any step
		 * throws.
		 */
		private static File doSaveImageToGallery_Pgworld(String pngSRCPath){
			File path = null;
			String uuid = UUID.randomUUID()+"";
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.ImageColumns.DESCRIPTION, uuid);
			values.put(MediaStore.Images.Media.DISPLAY_NAME, uuid);
			values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
			values.put(MediaStore.Images.Media.TITLE, uuid);
			values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "Pictures/");
			Uri devUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			ContentResolver resolver = app.getContentResolver();
			// The insert has to come first, because the returned Uri is the only target the output
			// stream can be opened on.
			Uri imageUri = resolver.insert(devUri, values);
			try {
				// The source can be a filesystem path or an asset name, because
				// getInputStream_Pgworld falls back to the APK assets.
				InputStream is = getInputStream_Pgworld(pngSRCPath);
				Bitmap bmp = BitmapFactory.decodeStream(is);
				OutputStream outputStream = resolver.openOutputStream(imageUri);
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				is.close();
				outputStream.close();
				// Converts the content Uri into a filesystem path so the handler receives a File.
				String filePath = filePathUtilPgworld.getPath_Pgworld(app, imageUri);
				Log.i("doSaveImageToGallery",filePath);
				path = new File(filePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return path;
		}

		/**
		 * Never null, because setAppQuery_Pgworld maps null to an empty string.
		 */
		private static String query = "";
		public static String getAppQuery_Pgworld(){
			return query;
		}

		/**
		 * Reads an integer from this package's manifest meta-data. Returns 0 when there is no
		 * meta-data bundle, when the key is absent, or when the package lookup fails.
		 */
		public static int getBKValue_Pgworld(String key){
			int r = 0;
			try {
				  ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
				  Bundle data = appInfo.metaData;
				  if (null == data){
					  return r;
				  }
				  r = data.getInt(key,0);
			} catch (PackageManager.NameNotFoundException e) {
				  e.printStackTrace();
			}
			return r;
		}


		/*
		 0到100
		 */
		static int batteryLevel = 100;
		/**
		 * Reports the level last cached by mBatteryReceiver, which stays 100 until the first
		 * broadcast arrives.
		 */
		public static void getBatteryLevel_Pgworld(String cbName){
			Js.call(cbName,batteryLevel);
		}


		/**
		 * These labels are the only values batteryState can hold, and they are passed to Js.call
		 * unchanged.
		 */
		final static String UnKnow = "UnKnow";
		final static String Full = "Full";
		final static String Charging = "Charging";
		final static String Unplugged = "Unplugged";
		/**
		 * Starts as Unplugged until the battery receiver overwrites it.
		 */
		static String batteryState = Unplugged;
		
		public static void getBatteryState_Pgworld(String cbName){
	    	Js.call(cbName,batteryState);
		 }
		 //app build有設定的資料
	    public static String getCustomBuildData_Pgworld(){
	    	return NekoAppPgworld.getInstance().getMeta_Pgworld("customBuildData");
	    }
	    /**
	     * Any exception while reading the brand yields an empty string rather than propagating.
	     */
	    public static String getDeviceBrand_Pgworld(){
	        String r = "";
	        try{
	            r = Build.BRAND;
	        }catch (Exception e)
	        {
	        }
	        return r;
	    }
	    public static String getDeviceDetail_Pgworld(){
	        // Brand and release are joined with no separator, so "google" and "13" give
	        // "google13".
	        return getDeviceBrand_Pgworld() + getSystemVersion_Pgworld();
	    }
	    /**
	     * An existing file on disk always wins, and the method returns without trying the assets,
	     * so a file that exists but cannot be opened yields null. Only a missing file falls back
	     * to the APK asset of the same name. Returns null if both fail, and the caller owns and
	     * must close the stream.
	     */
	    public static InputStream getInputStream_Pgworld(String fileName) {
			InputStream is = null;
			boolean bExist = false;
			File file = new File(fileName);
			if (!file.exists()) {
				bExist = false;

			} else {

				try {
					is = new FileInputStream(file);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				return is;

			}

			// Reached only when the file does not exist, because the other branch has already
			// returned.
			if (bExist == false) {

				AssetManager assetManager = app.getAssets();
				try {
					is = assetManager.open(fileName);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return is;
		}
	    public static String getNativeUUID_Pgworld(){
	        return getNativeUUID__Pgworld();
	    }

	    /**
	     * Passes either the Wi-Fi level from getNetStrength__Pgworld (0 to 99) or 100 with the
	     * callback name.
	     */
	    public static void getNetStrength_Pgworld(String cbName){
			Js.call(cbName,getNetStrength__Pgworld());
		}

	    public static void getNetworkType_Pgworld(String cbName){
	    	Js.call(cbName,getNetworkType__Pgworld());
	    }
	    /**
	     * Only firstInstallTime, in milliseconds since the epoch, is returned as a decimal string,
	     * and lastUpdateTime is only logged. A failed lookup returns "0".
	     */
	    public static String getPackageTime_Pgworld(){
	      /**
	       * 0. Construct a package manager (using the current application)
	       * 1. Get a package's info
	       */
	        long firstInstallTime=0;
	        long lastUpdateTime = 0;
	        try{
	            PackageManager packageManager = app.getPackageManager();
	            PackageInfo packageInfo = packageManager.getPackageInfo(app.getPackageName(),0);
	            firstInstallTime = packageInfo.firstInstallTime;
	            lastUpdateTime = packageInfo.lastUpdateTime;
	            Log.d("getPackageTime", "first install time : " + firstInstallTime + " last update time :" + lastUpdateTime);
	        }catch (Exception e) {
	            e.printStackTrace();

	        }
	        return ""+firstInstallTime;
	    }

	    /**
	     * The photo request is started on the UI thread, and its result reaches Js.call as a
	     * success flag and a file path. PhotoPgworld relies on onActivityResult_Pgworld forwarding
	     * activity results to it.
	     */
	    public static void getPhoto_Pgworld(final String callback) {

			app.runOnUiThread(new Runnable() {
				public void run() {
					PhotoPgworld.getPhoto_Pgworld(app,new PhotoPgworld.PhotoHandler(){

						@Override
						public void on(boolean isSucc, String filePath) {
							Js.call(callback,isSucc,filePath);

						}});
				}
			});

		}


	    /**
	     * Returns the default locale's language code, such as "en", or an empty string on failure.
	     */
	    public static String getSystemLanguage_Pgworld(){
            String r = "";
            try{
                r = Locale.getDefault().getLanguage();
            }catch (Exception e){}
			Log.i("getSystemLanguage",r);
            return r;
        }
	    public static String getSystemModel_Pgworld(){
	        String r = "";
	        try{
	            r = Build.MODEL;
	        }catch (Exception e)
	        {

	        }
	        return r;
	    }
	    public static String getSystemVersion_Pgworld(){
	        String r = "";
	        try{
	            r = Build.VERSION.RELEASE;
	        }catch (Exception e)
	        {
	        }
	        return r;
	    }
	    /**
	     * Combines versionName and versionCode with a dash, so 1.2.0 and 15 give "1.2.0-15". If
	     * the lookup fails, both parts stay empty and the result is just "-".
	     */
	    static String getVersion_Pgworld(){

	        String version = "";
			String build =  "";
			try{
				PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(),0);
				version = packageInfo.versionName;
				build = "" + packageInfo.versionCode;
			}catch (Exception e) {
				e.printStackTrace();
			}

			return version + "-" +build;

		}

	    /**
	     * app must be assigned before anything else, because every later step uses it.
	     * ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
	     * state right after registration.
	     */
	    public static void init(Cocos2dxActivity activity) {

	    	app = activity;
	    	

	    	IntentFilter bIntentFilter =  new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	    	app.registerReceiver(mBatteryReceiver, bIntentFilter);
	    	
	    	FuckRecPgworld.init(app);
	    	
	    	clipboardmanager = (ClipboardManager)app.getSystemService(Context.CLIPBOARD_SERVICE);
	    	
	    	myVibrator = (Vibrator)app.getSystemService(Context.VIBRATOR_SERVICE);

	    	_gph.init_Pgworld();

	    	FacebookPgworld.init(app);
			LinePgworld.init_Pgworld(app);
			FirebasePgworld.init();
			AppsFlyerPgworld.init_Pgworld(app);
	    }
	    
	    /**
	     * mkdirs also creates missing parent folders, and its boolean result is ignored.
	     */
	    public static void mkdirs_Pgworld(String path) {
			File folderFile = new File(path);
			if (!folderFile.exists()) {
				folderFile.mkdirs();
			}
		}

		/**
		 * Builds and shows the dialog directly, so it must run on the UI thread, which
		 * msgBox_Pgworld arranges. The ok text goes on the neutral button and the cancel text on
		 * the positive button, reporting "ok" or "cancel". No listener is set for other
		 * dismissals, so they send no callback.
		 */
		public static void msgBoxSafe_Pgworld(String msg, String title,
				String ok, String cancle,final String callback) {


			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(app,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

			
			
			alertDialogBuilder.setTitle(title);

			alertDialogBuilder.setMessage(msg);

			alertDialogBuilder.setNeutralButton(ok,new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Js.call(callback, "ok");
						}
					});
			alertDialogBuilder.setPositiveButton(cancle,new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Js.call(callback, "cancel");
						}
					});

			alertDialogBuilder.show();


		}
		
		/**
		 * Posts the dialog to the UI thread, so this can be called from any thread.
		 */
		public static void msgBox_Pgworld(final String msg, final String title, final String okBtnTxt, final String cancelBtnTxt, final String callback){
			app.runOnUiThread(new Runnable() {
				public void run() {
					msgBoxSafe_Pgworld(msg, title, okBtnTxt, cancelBtnTxt, callback);
				}
            });
		}	
		
		
		/**
		 * The File passed in is null when the gallery save failed.
		 */
		public interface SaveImageToGalleryHandler_Pgworld{
				void onResult(File f);
		}
		
		private static Boolean enableAutoScaleWebView = true;

		/**
		 * Any orientation other than landscape turns web view zoom and wide viewport on, and
		 * landscape turns them off. Nothing changes while auto scaling is disabled.
		 */
		public static void notifyConfigurationChanged(Configuration newConfig){
			if(enableAutoScaleWebView){
				boolean scale = newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE;
				switchWebViewScale_Pgworld(scale);
			}
		}
		
		/**
		 * The same request code, result code and data go to all three helpers in this order.
		 */
		public static void onActivityResult_Pgworld(int requestCode, int resultCode, Intent data) {

	    	FacebookPgworld.onActivityResult(requestCode,resultCode,data);
			LinePgworld.onActivityResult(requestCode,resultCode,data);
			PhotoPgworld.onActivityResult(requestCode,resultCode,data);
			}

	    /**
	     * Only the first grant result counts, and the handler must already have been stored by
	     * requestPermissions_Pgworld.
	     */
	    public static void onRequestPermissionsResult_Pgworld(int requestCode, String[] permissions, int[] grantResults){
	    	// grantResults is empty when the request was cancelled
	    	callback_requestPermissions.onResult(permissions, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
	    }

		/**
		 * Reads the whole file into a buffer sized by its length and decodes it as UTF-8. A
		 * missing file is caught and yields null, and an empty file yields "".
		 */
		private static String readFile_Pgworld(File file)  
	    {  
	        byte[] temp = new byte[ (int) file.length()];  
	          
	        String readed = null;  
	        try {  
	            FileInputStream in = new FileInputStream(file);  
	            in.read(temp);  
	            in.close();  
	            readed = new String(temp, "UTF-8");  
	        } catch (Exception e) {  
	            e.printStackTrace();
	        }  
	          return readed;
	    }

		/**
		 * Only one handler is kept, so a second request made before the first result arrives
		 * replaces the first handler. Every request uses the same fixed request code.
		 */
		public static void requestPermissions_Pgworld(String[] pers, RequestPermissionsHandler handler){
			callback_requestPermissions = handler;
	    	app.requestPermissions(pers, REQUEST_Permissions_CODE);
	    }
		
	    /**
	     * The save runs whether or not the permission was granted, because the granted flag is not
	     * checked.
	     */
	    public static void saveImageToGallery_Pgworld(final String fileName,final SaveImageToGalleryHandler_Pgworld handler){
	    	requestPermissions_Pgworld(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},new RequestPermissionsHandler(){

				@Override
				public void onResult(String[] permissions, boolean granted) {
					File file = doSaveImageToGallery_Pgworld(fileName);
					handler.onResult(file);
				}
	    		
	    	});	    	
	    }

	    /**
	     * Decodes the image and writes it back to the same path as PNG at quality 100, replacing
	     * the original. It then inserts it into MediaStore titled "textureName" and broadcasts a
	     * media scan for the file.
	     */
	    public static void saveTextureToLocal2_Pgworld(String path){
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			File file = new File(path);
			try {
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
				Log.d("保存成功",path);
			} catch (FileNotFoundException e) {
				Log.d("保存错误1",e.toString());
				e.printStackTrace();
			} catch (IOException e) {
				Log.d("保存错误2",e.toString());
				e.printStackTrace();
			}
			try {
				//获取内容解析者对象
				MediaStore.Images.Media.insertImage(Cocos2dxActivity.getContext().getApplicationContext().getContentResolver(), file.getAbsolutePath(), "textureName", null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			Cocos2dxActivity.getContext().getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		}

		public static void setAppQuery_Pgworld(String q){
			query = (null == q) ? "" : q;
		}

		public static void setAutoScaleWebViewEnable_Pgworld(Boolean enable){
			enableAutoScaleWebView = enable;
		}

	     /**
	      * Records the last orientation choice: 1 for portrait, 0 for landscape, 4 for all. Any
	      * other value leaves both the mask and the requested orientation unchanged.
	      */
	     static int g_mask=0;
	        public static void setSupportedOrientation_Pgworld(String value)
	        {
	            if(value.equals("portrait"))
	            {
	                g_mask = 1; 
	                app.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	            }
	            if(value.equals("landscape"))
	            {
	                g_mask = 0;
	                app.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	            }
	            if(value.equals("all"))
	            {
	                g_mask = 4;
	                app.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	            }
	        }
	    
		/**
		 * Does nothing when no web view has been created yet. Otherwise it applies the settings on
		 * the UI thread and enables JavaScript on every call.
		 */
		public static void switchWebViewScale_Pgworld(final Boolean scale){
			if(Cocos2dxWebViewHelper.LatestWebView != null){
				app.runOnUiThread(new Runnable() {
						public void run() {
							Cocos2dxWebViewHelper.LatestWebView.getSettings().setJavaScriptEnabled(true);
							Cocos2dxWebViewHelper.LatestWebView.getSettings().setSupportZoom(scale);
							Cocos2dxWebViewHelper.LatestWebView.getSettings().setBuiltInZoomControls(scale);
							Cocos2dxWebViewHelper.LatestWebView.getSettings().setUseWideViewPort(scale);
							Cocos2dxWebViewHelper.LatestWebView.getSettings().setLoadWithOverviewMode(scale);
						}
	            });
			}
		}
		
		private static RequestPermissionsHandler callback_requestPermissions = null;
		private static int REQUEST_Permissions_CODE=2008003;
		
		/**
		 * Overwrites the file with the content using the platform default charset, and exceptions
		 * are caught and printed.
		 */
		private static void writeFile_Pgworld(File file, String content)  
	    {                          
	        try {  
	        	FileWriter fw = new FileWriter(file);
	        	fw.write(content);
	        	fw.close();
	        } catch (Exception e) {  
	            e.printStackTrace();
	        }  
	          
	    }
		public interface RequestPermissionsHandler{
			void onResult(String[] permissions,boolean granted);
		}
		
		static GooglePlayhePgworld _gph = new GooglePlayhePgworld();
		
		/**
		 * Three sources are tried in order: ANDROID_ID, then an id saved earlier in a hidden file
		 * in the Cocos2dx writable path, then a newly generated id that is saved to that file.
		 * This keeps the result stable across calls.
		 */
		public static String getNativeUUID__Pgworld() {
			
	        String uuid = Settings.Secure.getString(
					  app.getContentResolver(),
					  Settings.Secure.ANDROID_ID);
	        // The empty branch lets a null or empty ANDROID_ID fall through to the file fallback.
	        if(null == uuid || "".equals(uuid)){ // 無效ID
	        }else{
	        	Log.i("UUUUUUUID","From Android_ID");
	        	return uuid;
	        }

	        File uuidFile = new File(Cocos2dxHelper.getWritablePath(), ".gmutuuid");
	        uuid = readFile_Pgworld(uuidFile);
	        if(null != uuid && !"".equals(uuid)){//有ID的話
	        	return uuid;
	        }
	        // Removing the hyphens leaves a 32-character hex string.
	        uuid = UUID.randomUUID().toString().replace("-","");
	        writeFile_Pgworld(uuidFile, uuid);
	        return uuid;
		}
		/**
		 * The level is scaled to a percentage, so level 45 of scale 50 gives 90. Status is reset
		 * to UnKnow before mapping, so an unknown or unlisted status keeps that value. Discharging
		 * and not charging both map to Unplugged.
		 */
		private static BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) { 

			      int voltage = intent.getIntExtra("voltage", 0);
			      int temperature = intent.getIntExtra("temperature", 0);
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			      int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			      batteryLevel = (int) ((float) level / scale * 100.0f);
			      int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,BatteryManager.BATTERY_STATUS_UNKNOWN);
			    	batteryState = UnKnow;
			    	switch(status){
			    	case BatteryManager.BATTERY_STATUS_CHARGING:

			    		batteryState = Charging;

			    		break;
			    	case BatteryManager.BATTERY_STATUS_DISCHARGING:
			    	case BatteryManager.BATTERY_STATUS_NOT_CHARGING:

			    		batteryState = Unplugged;
			    		break;
			    	
			    	case BatteryManager.BATTERY_STATUS_FULL:

			    		batteryState = Full;
			    		break;
			    	case BatteryManager.BATTERY_STATUS_UNKNOWN:
			    		
			    		
			    		break;
			    		
			    	}
			}
			};
	    /**
	     * calculateSignalLevel with 100 levels gives a value from 0 to 99. When getBSSID returns
	     * null, 100 is returned instead.
	     */
	    public static int getNetStrength__Pgworld(){
	        WifiManager wifiManager = (WifiManager)app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
	        if(wifiInfo.getBSSID() != null){
	            String ssid = wifiInfo.getSSID();
	            // SSID 在握手后的信号强度指示
	            int strength = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100);
	            // Wifi 链接速率
	            int speed = wifiInfo.getLinkSpeed();
	            return strength;

	        }else{
	            return 100;
	        }

	    }
	    /**
	     * Returns "NONE", "WIFI", "2G", "3G", "4G" or the raw subtype name. A connected network
	     * that is neither Wi-Fi nor mobile keeps "NONE".
	     */
	    private static String getNetworkType__Pgworld() {
	        String strNetworkType = "NONE";
	        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
	        if (networkInfo != null && networkInfo.isConnected()) {
	            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
	                strNetworkType = "WIFI";
	            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
	                String _strSubTypeName = networkInfo.getSubtypeName();

	                // TD-SCDMA   networkType is 17
	                int networkType = networkInfo.getSubtype();
	                switch (networkType) {
	                    case TelephonyManager.NETWORK_TYPE_GPRS:
	                    case TelephonyManager.NETWORK_TYPE_EDGE:
	                    case TelephonyManager.NETWORK_TYPE_CDMA:
	                    case TelephonyManager.NETWORK_TYPE_1xRTT:
	                    case TelephonyManager.NETWORK_TYPE_IDEN:
	                        strNetworkType = "2G";
	                        break;
	                    case TelephonyManager.NETWORK_TYPE_UMTS:
	                    case TelephonyManager.NETWORK_TYPE_EHRPD:
	                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
	                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
	                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
	                    case TelephonyManager.NETWORK_TYPE_HSDPA:
	                    case TelephonyManager.NETWORK_TYPE_HSPA:
	                    case TelephonyManager.NETWORK_TYPE_HSPAP:
	                    case TelephonyManager.NETWORK_TYPE_HSUPA:
	                        strNetworkType = "3G";
	                        break;
	                    case TelephonyManager.NETWORK_TYPE_LTE:
	                        strNetworkType = "4G";
	                        break;
	                    default:
	                        // Unlisted subtypes are matched by name, so "WCDMA" becomes "3G" and
	                        // any other name, such as "NR", is returned unchanged.
	                        if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA")
	                                || _strSubTypeName.equalsIgnoreCase("WCDMA")
	                                || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
	                            strNetworkType = "3G";
	                        } else {
	                            strNetworkType = _strSubTypeName;
	                        }
	                        break;
	                }
	            }
	        }
	        return strNetworkType;
	    }
		
		interface PermissionHandler_Pgworld{
			void Do(boolean isOK);
		}

}
