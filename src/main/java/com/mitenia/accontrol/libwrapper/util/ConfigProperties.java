/*
 * Reads settings from Utils.getNetConfigProperties(); TIMEOUT and LOGER are fixed at class load,
 * while getProperty looks the value up on each call.
 */
package com.mitenia.accontrol.libwrapper.util;

import android.text.TextUtils;

public class ConfigProperties {
	public static final String TIMEOUT = Utils.getNetConfigProperties().getProperty("timeout");
	public static final String LOGER = Utils.getNetConfigProperties().getProperty("loger");
	
	public final static  String getProperty(String property){
		 return Utils.getNetConfigProperties().getProperty(property);
	}

	public static boolean hasLocationTimer(){
		String hasLocationTimer = ConfigProperties.getProperty("location_timer");
		// Only the exact string true enables it; null or any other text gives false.
		if (hasLocationTimer!=null && !TextUtils.isEmpty(hasLocationTimer) && "true".equals(hasLocationTimer)) {
			return true;
		}
		return  false;
	}
}
