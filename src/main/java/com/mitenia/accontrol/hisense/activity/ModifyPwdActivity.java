/*
 * Lets the signed-in user change their account password. It shows the username saved in
 * "aylaLoginPrefs", checks the three input fields locally in a fixed order, and only when every
 * check passes sends the old and new password to the Ayla session manager. On success it writes
 * the new password back to the same preference file and closes; on failure it maps the server's
 * invalid-current-password error to a localized message and otherwise shows the raw error text.
 */
package com.mitenia.accontrol.hisense.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.common.HisenseSessionManager;
import com.mitenia.accontrol.hisense.util.CheckUtil;
import com.mitenia.accontrol.hisense.util.ToastUtill;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

/**
 * Modify passWord
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Change-password screen for the user stored under "username" in "aylaLoginPrefs".
	 */
	private TextView tv_useraddress;
	private EditText et_pwd;
	private EditText et_newpwd;
	private EditText et_confirmpwd;
	private Button btn_ok;
	private Button btn_cancel;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private String user = "";
	ToastUtill toastUtil = new ToastUtill();
	private ImageView icon_back;
	/**
	 * Kept as a field so the asynchronous success callback can store the password that was
	 * actually sent.
	 */
	private String newPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		initView();
		initData();
	}

	/**
	 * init data
	 */
	private void initData() {
		// Same preference file the launch screen reads for "username" and "password".
		sharedPreferences = getSharedPreferences("aylaLoginPrefs", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		user = sharedPreferences.getString("username", "");
		tv_useraddress.setText(user);
	}

	/**
	 * init view
	 */
	private void initView() {
		tv_useraddress = (TextView) findViewById(R.id.tv_useraddress);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_newpwd = (EditText) findViewById(R.id.et_newpwd);
		et_confirmpwd = (EditText) findViewById(R.id.et_confirmpwd);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		icon_back = (ImageView) findViewById(R.id.icon_back);
		icon_back.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	private final int PWD_LEAST_LENGTH = 6;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.icon_back:
				// The keyboard is hidden on every exit path before the screen closes.
				hideSoftKeyboard(et_pwd);
				finish();
				break;
			case R.id.btn_ok:
				hideSoftKeyboard(et_pwd);
				modifyPwd();
				break;
			case R.id.btn_cancel:
				hideSoftKeyboard(et_pwd);
				finish();
				break;
			default:
				break;
		}

	}

	/**
	 * modify password
	 */
	private void modifyPwd() {
		// Validation stops at the first failing check and shows its toast; no request is made
		// until all pass.
		String oldPwd = et_pwd.getText().toString();
		newPwd = et_newpwd.getText().toString();
		String confirmPwd = et_confirmpwd.getText().toString();
		if (TextUtils.isEmpty(oldPwd)) {
			toastUtil.showToast(this, getResources().getString(R.string.remindOldPwd));
		} else if (newPwd == null || "".equals(newPwd)) {
			toastUtil.showToast(this, getResources().getString(R.string.remindNewPwd));
		} else if (TextUtils.isEmpty(confirmPwd)) {
			toastUtil.showToast(this, getResources().getString(R.string.remindConfirmPwd));
		} else if (oldPwd.equals(newPwd)) {
			toastUtil.showToast(this, getResources().getString(R.string.identicalremind));
		} else if (!newPwd.equals(confirmPwd)) {
			toastUtil.showToast(this, getResources().getString(R.string.notAssistant));
		} else if (!CheckUtil.isPassword(newPwd)) {
			toastUtil.showToast(this, getResources().getString(R.string.sign_up_alert));
		} else {
			showProgressDialog("");

			// The session is looked up by the name kept in HisenseSessionManager, so this assumes
			// a signed-in session under that name.
			AylaSessionManager sessionmanager = MiteNia.sharedInstance().getSessionManager(HisenseSessionManager.getInstance().getSessionName());
			sessionmanager.updatePassword(oldPwd, newPwd, new Response.Listener<AylaAPIRequest.EmptyResponse>() {
				@Override
				public void onResponse(AylaAPIRequest.EmptyResponse emptyResponse) {
					dismissProgressDialog();
					toastUtil.showToast(ModifyPwdActivity.this, getResources().getString(R.string.changesuccess));
					// The new password is stored under "password" only after the server accepts it.
					editor.putString("password", newPwd).commit();
					finish();
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(AylaError error) {
					dismissProgressDialog();
					// The server error text is searched for the JSON fragment marking the current
					// password invalid; any other error shows its message unchanged.
					if (error.getMessage().indexOf("\"current_password\":[\"is invalid\"]") >= 0) {
						toastUtil.showToast(ModifyPwdActivity.this, getResources().getString(R.string.old_password_is_invalid));
					} else {
						Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	// Handles a password change result delivered as a message
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			String result = msg.obj.toString();
			if (result == null || "".equals(result)) {
				toastUtil.showToast(ModifyPwdActivity.this, getResources().getString(R.string.changesuccess));
				editor.putString("password", newPwd).commit();
				finish();
			}
			if (result.indexOf("\"current_password\":[\"is invalid\"]") >= 0) {
				toastUtil.showToast(ModifyPwdActivity.this, getResources().getString(R.string.oldpwdwrong));
			}
		}
	};

}
