/*
 * Extends the native bridge activity with public helpers for the build flavour, advertising ID,
 * country code, device strings, Wi-Fi state, APK install and app restart. onCreate reads the
 * "Publish" manifest meta-data once and sets the public and QA flags that IsPubService returns, so
 * those flags only hold their real values after onCreate has run. The advertising ID is fetched
 * lazily and cached in a field between calls.
 */
package com.NorsaLio.Plugin;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.androidnative.AndroidNativeBridge;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;

@SuppressLint("NewApi")
public class VBPluginBridge extends AndroidNativeBridge {
	public static final String TAG = VBPluginBridge.class.getSimpleName();
	private final static int REQUEST_CODE_LOCATION = 2;
	private boolean mIsPublic = true;
	private boolean mIsQA = true;
	private String mAdvertId = "";
	/**
	 * Never reassigned in the shown code, so GetCountryCode always returns "KR".
	 */
	private String mCountryCode = "KR";

	/**
	 * Set by InstallAPK and read later by the Runnable it posts to the UI thread.
	 */
	File file = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationInfo ai = null;
		String strPub = "";

		try {
			ai = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			if(null != ai)
			{
				// A missing "Publish" value reads as "", which clears both flags below.
				strPub = ai.metaData.getString("Publish", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "Error can't get ai");
		}

		// Exact, case-sensitive match: "pub" gives public only, "qa" gives QA only, and any other
		// spelling such as "Pub" clears both.
		if(0 == strPub.compareTo("pub")){
			mIsPublic = true;
			mIsQA = false;
		}
		else if(0 == strPub.compareTo("qa")){
			mIsPublic = false;
			mIsQA = true;
		}
		else
		{
			mIsPublic = false;
			mIsQA = false;
		}

		// Keeps the screen from dimming or locking while this activity's window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}


	public void InstallAPK(String dir, String fileName)
	{
		file = new File(dir, fileName);

		// The install intent is started from the UI thread, and FLAG_ACTIVITY_NEW_TASK makes the
		// installer open as its own task.
		this.runOnUiThread(new Runnable() {								
			public void run() {				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				startActivity(intent);
			}
		});	
	}

	public String GetAdvertID()
	{
		// Refetches while the cached ID is null or at most 10 characters long, so the initial ""
		// and the "-" placeholder both trigger a new lookup on every call, while a longer ID comes
		// straight from the cache.
		if(this.mAdvertId == null || this.mAdvertId.length() <= 10)
		{
			// getAdvertisingIdInfo is a blocking Play services call; if it throws, the previously
			// cached value is returned unchanged.
			try {
				AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
				this.mAdvertId  = adInfo.getId();
				if(this.mAdvertId == null || this.mAdvertId.length() < 1)
				{
					this.mAdvertId = "-";
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			Log.d("AndroidNative", "mAdvertId : " + mAdvertId);
		}
		return mAdvertId;
	}

	public String GetCountryCode()
	{
		return mCountryCode;
	}

	public boolean IsPubService()
	{
		return mIsPublic;
	}

	public void AppRestart()
	{
		Log.i(TAG, "restarting app");
		Context context = getBaseContext();
		Intent restartIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Schedules the launch intent to fire 333 ms from now, then ends the process with exit
		// status 2; the alarm is held by the system service, so it starts a fresh instance after
		// the exit.
		PendingIntent intent = PendingIntent.getActivity(context, 0, restartIntent, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.set(AlarmManager.RTC, System.currentTimeMillis() + 333, intent);
		System.exit(2);
	}

	public String GetProduct()
	{
		return Build.PRODUCT;
	}
	
	public String GetBoard()
	{
		return Build.BOARD;
	}

	public boolean IsWifiConnect()
	{
		ConnectivityManager connMgr = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo returns null when the device has no Wi-Fi hardware: not connected.
		NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean bConnect = networkInfo != null && networkInfo.isConnected();	
		Log.d("AndroidNative", "IsWifiConnect : " + bConnect);	
		return bConnect;
	}


	
}
