/*
 * Shows messages through one static Toast shared by all instances. It is created on first use with
 * the application context and afterwards reused by swapping its text; resource IDs are resolved to
 * strings first.
 */
package com.mitenia.accontrol.libwrapper.util;

import android.widget.Toast;

import com.mitenia.accontrol.libwrapper.app.BaseApplication;

public class  ToastHelper {

	private static Toast toast;

	public void showLongMsg(String message){
		// The duration is set only when the shared toast is created; later calls to either method
		// keep it.
		if (null == toast) {
			toast = Toast.makeText(BaseApplication.getAppContext(), message,
					Toast.LENGTH_LONG);
		}
		toast.setText(message);
		toast.show();
	}

	public void showLongMsg(int resID) {
		showLongMsg(BaseApplication.getAppContext()
				.getString(resID));
	}

	public void showShortMsg(String message){
		if (null == toast) {
			toast = Toast.makeText(BaseApplication.getAppContext(), message,
					Toast.LENGTH_SHORT);
		}
		toast.setText(message);
		toast.show();
	}

	public void showShortMsg(int resID) {
		showShortMsg(BaseApplication.getAppContext()
				.getString(resID));
	}

	public  static void cancel() {
		if (toast != null) {
			toast.cancel();
		}

	}

}
