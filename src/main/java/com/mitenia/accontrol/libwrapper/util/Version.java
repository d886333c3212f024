/*
 * Reads this app's version name and version code from PackageManager, and a device identifier from
 * TelephonyManager. If the package is not found, the version lookups fall back to an empty string
 * or zero.
 */
package com.mitenia.accontrol.libwrapper.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

public class Version{

	public static String getVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packInfo;
		String versionName = "";
		try {
			// Flag 0 requests the basic PackageInfo, which already carries versionName and
			// versionCode.
			packInfo = pm.getPackageInfo(context.getPackageName(), 0);
			Log.d("versionName:", packInfo.versionName);
			versionName = packInfo.versionName;
			return versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;

	}

	public static int getVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packInfo;
		int versionCode = 0;
		try {
			packInfo = pm.getPackageInfo(context.getPackageName(), 0);
			Log.d("versionCode = ", packInfo.versionCode + "");
			versionCode = packInfo.versionCode;
			return versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	public static String getDeviceID(Context context){
		
		TelephonyManager tm = (TelephonyManager)  
	            context.getSystemService(Context.TELEPHONY_SERVICE); 
		String imei;
		try {
			// Reflection finds getImei at run time. A TelephonyManager lacking that method throws
			// NoSuchMethodException, which, like any other exception here, falls back to
			// getDeviceId.
			Method m = tm.getClass().getDeclaredMethod("getImei");
			imei =  (String) m.invoke(tm);
			Log.d("imei = ", imei);
		} catch (Exception e) {
			e.printStackTrace();
			imei = tm.getDeviceId();
			Log.d("deviceID = ", imei);
		}
		return imei;	
	}
}
