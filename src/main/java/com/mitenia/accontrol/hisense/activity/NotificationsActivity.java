/*
 * Toggles whether notifications are enabled and stores the choice as 1 or 0 under the
 * "enableNotification" key in "aylaLoginPrefs". The toggle's listener writes through an editor
 * that initData creates, and initData also sets the toggle from the stored value, which defaults
 * to enabled when the key is absent.
 */
package com.mitenia.accontrol.hisense.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.view.ToggleButton;

/**
 * NotificationsActivity
 */
public class NotificationsActivity extends BaseActivity {

	private ToggleButton tbtnNotification;
	/**
	 * Preference key holding 1 for enabled and 0 for disabled.
	 */
	public static String notificationStatus = "enableNotification";
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifications);
		initView();
		initData();
	}

	/**
	 * init view
	 */
	private void initView() {
		setTitleBarTitle(R.string.title_activity_notifications);
		tbtnNotification = (ToggleButton) findViewById(R.id.tbtn_notification);
		// Uses the editor created in initData; each change is committed right away.
		tbtnNotification.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if(on){
					editor.putInt(notificationStatus, 1);
				}else{
					editor.putInt(notificationStatus, 0);

				}
				editor.commit();
			}
		});
	}

	/**
	 * init data
	 */
	private void initData() {
		sharedPreferences = mContext.getSharedPreferences("aylaLoginPrefs", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Absent key reads as 1, so notifications start enabled.
		int ifEnable = sharedPreferences.getInt(notificationStatus, 1);
		tbtnNotification.setChecked(ifEnable==1);
	}

}
