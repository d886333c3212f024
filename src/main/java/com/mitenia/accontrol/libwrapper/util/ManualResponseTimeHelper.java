/*
 * Keeps one shared static response time and reads it back with 5000 added.
 */
package com.mitenia.accontrol.libwrapper.util;

public class ManualResponseTimeHelper {
	
	private static long manualResponseTime;
	
	public static void setManualResponseTime(long responseTime ){
		manualResponseTime = responseTime;
	}
	
	public static long getManualResponseTime(){
		// A stored 2000 reads back as 7000.
		return manualResponseTime+ 5 * 1000;
	}
	
	public static long getTimerRequestTime(){
		return System.currentTimeMillis();
	}
}
