/*
 * Finishes account sign-up: the user types the confirmation token from the email, and the sign-in
 * button sends it to the login manager's confirmSignUp; success opens SignInActivity and closes
 * this screen, failure shows a toast. The send-again link asks the login manager to resend the
 * confirmation email to the address from the "Email" extra, using the sign-up template ID from
 * BaseConfig and a fixed subject. Each button is disabled while its request is pending and
 * re-enabled in both of its callbacks, with a progress dialog shown over the same span. Each
 * action first checks for internet access and shows an alert when there is none.
 */
package com.mitenia.accontrol.hisense.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.view.AlertMessage;
import com.mitenia.accontrol.libwrapper.app.BaseConfig;
import com.mitenia.accontrol.libwrapper.util.PhoneStateUtil;
import com.mitenia.accontrol.libwrapper.util.ToastHelper;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaEmailTemplate;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

public class EnterCodeActivity extends BaseActivity {
	static final String kActivateAccountCode = "confirmation_token";
	private ImageView btnBack;// Back button
	private TextView mTitleText;// TitleText
	private TextView mSendagain;//send again
	private EditText et_Code;
	private Button mSignin;
	private String email;
	String userConfirmationToken = null;
	
	AlertMessage alert = new AlertMessage(this);
	ToastHelper toastHelper = new ToastHelper();
	/**
	 * Subject placed on the resend template; the template itself is chosen by
	 * BaseConfig.SIGNUP_EMAIL_TEMPLATE.
	 */
	private String emailSubject = "Sign-up Confirmation";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_code);
		initView();
		initData();
		setListener();
		dismissProgressDialog();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	private void initView() {
		mTitleText = (TextView) findViewById(R.id.title_text);
		mTitleText.setText(getResources().getString(R.string.title_activity_entercode));
		btnBack = (ImageView) findViewById(R.id.top_left_button);
		btnBack.setVisibility(View.VISIBLE);
		
		et_Code = (EditText) findViewById(R.id.enter_code);
		mSignin = (Button) findViewById(R.id.btn_signin);
		mSendagain = (TextView) findViewById(R.id.sendagain);

	}
	private void initData() {
		email = getIntent().getStringExtra("Email");
	}
	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mSignin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (PhoneStateUtil.hasInternet(EnterCodeActivity.this)) {
					// Trimmed so surrounding spaces are not sent with the token and a
					// whitespace-only entry counts as empty.
					userConfirmationToken = et_Code.getText().toString().trim();
					if (TextUtils.isEmpty(userConfirmationToken)) {
						dismissProgressDialog();
						mSignin.setEnabled(true);
						alert.dialog(110);
					} else {
						doSignUp(userConfirmationToken);
					}
				} else {
					mSignin.setEnabled(true);
					alert.dialog(96);
				}

			}
		});
		mSendagain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (PhoneStateUtil.hasInternet(EnterCodeActivity.this)) {
					reSendEmail();
				} else {
					mSendagain.setEnabled(true);
					alert.dialog(96);
				}
				
			}
		});

	}
	// sendConfimToken
	private void doSignUp(String userConfirmationToken) {
		mSignin.setEnabled(false);// Disable click while the request runs
		showProgressDialog("");
		
		// The token is the only input sent; the email extra is not used for confirmation.
		MiteNia.sharedInstance().getLoginManager().confirmSignUp(userConfirmationToken, new Response.Listener<AylaAPIRequest.EmptyResponse>() {
			@Override
			public void onResponse(AylaAPIRequest.EmptyResponse arg0) {
				// Success
				hideSoftMethod();
				dismissProgressDialog();
				mSignin.setEnabled(true);
				Intent mIntent = new Intent(EnterCodeActivity.this,
						SignInActivity.class);
				startActivity(mIntent);
				finish();

			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(AylaError error) {
				// Failure
				hideSoftMethod();
				dismissProgressDialog();
				mSignin.setEnabled(true);
				if (error.getMessage() != null) {
					// The error text is searched for the field error for an invalid confirmation
					// token; a match shows the localized invalid-code message, and any other text
					// is shown as received.
					if (error.getMessage().indexOf("\"confirmation_token\":[\"is invalid\"]") >= 0) {
						toastHelper.showShortMsg(R.string.verificationcode_invalid);
					}else{
						Toast.makeText(mContext,error.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					// A null message falls back to the generic try-again text.
					Toast.makeText(mContext,
							getResources().getString(R.string.ac_signup_tryagain), Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
	}
	// regetcode
	private void reSendEmail(){
		// Without an address from the launching intent the resend does nothing, with no message
		// and no progress dialog.
		if(email != null && !email.equals("")){
			
			String emailTemplateId = BaseConfig.SIGNUP_EMAIL_TEMPLATE;
			AylaEmailTemplate template = new AylaEmailTemplate();
			template.setEmailSubject(emailSubject);
	        template.setEmailTemplateId(emailTemplateId);
	 
	        showProgressDialog("");
	        // Disabled here and re-enabled in both callbacks, so a second tap cannot start a
	        // parallel resend.
	        mSendagain.setEnabled(false);
			MiteNia.sharedInstance().getLoginManager().resendConfirmationEmail(email, template, new Response.Listener<AylaAPIRequest.EmptyResponse>() {
				//success
				@Override
				public void onResponse(AylaAPIRequest.EmptyResponse response) {
					mSendagain.setEnabled(true);
					dismissProgressDialog();
					alert.dialog(getResources().getString(R.string.resend_email));
				}
			}, new ErrorListener() {
				//fail
				@Override
				public void onErrorResponse(AylaError error) {
					mSendagain.setEnabled(true);
					dismissProgressDialog();
					if(error.getMessage() != null){
						Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(mContext, getResources().getString(R.string.ac_signup_tryagain), Toast.LENGTH_SHORT).show();
					}	
				}
			});
		}
	}
	
	/**
	 * Called from both confirm callbacks before the progress dialog is dismissed, so the keyboard
	 * is hidden whether the screen stays or moves on.
	 */
	private void hideSoftMethod(){
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(et_Code.getWindowToken(), 0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

}
