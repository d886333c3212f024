/*
 * Support screen whose public View-taking methods respond to taps. browse, tel and openEmail use
 * the tapped view's id to choose a regional page, phone number or mail address, then hand it to
 * another app. submit puts device details, version details and the typed comment into an email
 * body and starts the email intent built by the SDK log helper. If no intent comes back, a toast
 * is shown instead. A Handler turns three message codes into toasts after closing the progress
 * dialog.
 */
package com.mitenia.accontrol.hisense.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.util.SystemInfoUtils;

public class SupportActivity extends BaseActivity {
	private static final String TAG = SupportActivity.class.getSimpleName();
	/**
	 * The only recipient of the email that submit builds.
	 */
	public static final String supportEmail = "support@vendor.example";
	private EditText content;
	/**
	 * Values of Message.what handled by mHandler.
	 */
	private static final int MAIL_CONNECT_SUCCESS = 0;
	private static final int MAIL_SEND_SUCCESS = 1;
	private static final int MAIL_WRONG = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support);
		initView();
	}

	private void initView() {
		setTitleBarTitle(R.string.support_title);
		content = (EditText) findViewById(R.id.content);
	}

	/**
	 * Opens the page with ACTION_VIEW, so the system picks the app to view it; an id matching no
	 * branch leaves uri null.
	 */
	public void browse(View view) {
		Uri uri = null;
		if(view.getId() == R.id.tv_usa){
			uri = Uri.parse("http://support-us.example/");	
		}else if(view.getId() == R.id.tv_canada){
			uri = Uri.parse("http://support-ca.example/");
		}else if(view.getId() == R.id.tv_mexico){
			uri = Uri.parse("http://support-mx.example");
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	/**
	 * Opens the dial screen with the number, which needs no permission. A view id matching none of
	 * the branches leaves intent null, which throws.
	 */
	public void tel(View view) {
		Intent intent = null;
		if(view.getId() == R.id.tel_usa){
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:18005550100"));	
		}else if(view.getId() == R.id.tel_canda){
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:18005550101"));	
		}else if(view.getId() == R.id.tel_mexico){
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:018005550102"));	
		}
		// NEW_TASK starts the dialer in its own task rather than on top of this one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public void openEmail(View view) {
		Uri uri = null;
		if(view.getId() == R.id.email_usa){
			uri = Uri.parse("mailto:service@support-us.example");
		}else if(view.getId() == R.id.email_canda){
			uri = Uri.parse("mailto:service@support-ca.example");
		}else if(view.getId() == R.id.email_mexico){
			uri = Uri.parse("mailto:servicio@support-mx.example");
		}
		// With a mailto data URI, ACTION_SENDTO targets email apps, and the chooser is shown on
		// every tap even if a default is set.
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		startActivity(Intent.createChooser(intent, "Please Choose App"));
	}

	public void submit(View view) {
		handleSendEmail();
	}
	
	
	/**
	 * The trimmed comment is required; if it is empty, only a toast is shown and no intent is
	 * built.
	 */
	private void handleSendEmail(){
		String contents = content.getText().toString().trim();
		if(TextUtils.isEmpty(contents)){
			Toast.makeText(this, getResources().getString(R.string.ac_support_layout_entercomment), Toast.LENGTH_SHORT).show();
		}else{
			String[] supportEmailAddress = new String[] { supportEmail };
			
			// 200 is just the starting capacity; the builder grows as the lines are appended.
			StringBuilder strBuilder = new StringBuilder(200);
			strBuilder.append("Latest logs from Aura app attached");
			strBuilder.append("\n\n OS Version: " + SystemInfoUtils.getOSVersion());
			strBuilder.append("\n SDK Version: " + SystemInfoUtils.getSDKVersion());
			strBuilder.append("\nCountry: " + SystemInfoUtils.getCountry());
			strBuilder.append("\nLanguage: " + SystemInfoUtils.getLanguage());
			strBuilder.append("\nNetwork Operator: " + SystemInfoUtils.getNetworkOperator());
			strBuilder.append("\nAyla SDK version: " + MiteNia.getVersion());
			strBuilder.append("\nHisense app version: " + getAppVersion());
			strBuilder.append("\nHisense app version: " + contents);

		    // The helper may return null, and the code then shows an error toast instead of
		    // calling startActivity.
		    Intent emailIntent = AylaLog.getEmailIntent(this, supportEmailAddress, "Aura Logs", strBuilder.toString());
			if(emailIntent != null){
		    	startActivity(emailIntent);
		    } else{
		    	Toast.makeText(this, getResources().getString(R.string.email_send_error), Toast.LENGTH_SHORT).show();
		    }
            }
	}
	
	/**
	 * Returns null if the package manager cannot find this app's own package, and the appended
	 * line then reads "null".
	 */
	private String getAppVersion(){
		String versionName = null;
		PackageManager packageManager = getPackageManager();

		PackageInfo pi;
		try {
			pi = packageManager.getPackageInfo(this.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}


	/**
	 * A Handler built without a Looper binds to the thread that creates this activity's fields.
	 * Each case closes the progress dialog and shows its own toast; unknown codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MAIL_CONNECT_SUCCESS:
					Toast.makeText(SupportActivity.this, getResources().getString(R.string.ac_support_connect_success), Toast.LENGTH_SHORT).show();
					dismissProgressDialog();
				break;
			case MAIL_SEND_SUCCESS:
				    dismissProgressDialog();
					Toast.makeText(SupportActivity.this, getResources().getString(R.string.ac_support_send_success), Toast.LENGTH_SHORT).show();
					break;
			case MAIL_WRONG:
				    dismissProgressDialog();
					Toast.makeText(SupportActivity.this, getResources().getString(R.string.ac_support_wrong), Toast.LENGTH_SHORT).show();
					break;
			default:
				break;
			}

		}

	};

}
