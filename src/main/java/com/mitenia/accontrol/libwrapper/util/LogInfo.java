package com.mitenia.accontrol.libwrapper.util;

public class LogInfo {
	private static boolean flag = true;

	/**
	 * Log Information.
	 *
	 * @return stack element of the caller
	 */
	public static StackTraceElement getClassInfo() {
		StackTraceElement[] stacks = new Throwable().getStackTrace();
		// Index 0 is this method, so index 1 is the method that called getClassInfo.
		StackTraceElement ste = stacks[1];
		return ste;
	}

	/**
	 * Show message information.
	 *
	 * @param strMessage debug message
	 * @param errMessage error message
	 */
	public static void ShowLogInfo(String strMessage, String errMessage) {
		// The block is empty, so nothing is logged whatever the flag is.
		if (flag) {
		}
	}
}
