/*
 * Confirms that a sign-up email was sent: it shows the address passed in the "email" extra, offers
 * a button that launches an app in the email category, and forwards the same address to the
 * code-entry screen under the "Email" key. onCreate binds views before initData because initData
 * writes into the bound email view.
 */
package com.mitenia.accontrol.hisense.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;

public class EmailSendActivity extends BaseActivity {
	/**
	 * Extra key the launching screen must use for the address; the outgoing intent to
	 * EnterCodeActivity uses a different key, "Email".
	 */
	static final String kSignUpEmail = "email";
	private ImageView btnBack;// Back button
	private TextView mTitleText;// TitleText
	private Button openemail;
	private TextView mEmailText;
	private String email; //user sign up email

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_send);
		initView();
		initData();
		setListener();
		dismissProgressDialog();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void initData() {
		email = getIntent().getStringExtra(kSignUpEmail);
		mEmailText.setText(email);
	}

	private void initView() {
		mTitleText = (TextView) findViewById(R.id.title_text);
		mTitleText.setText(getResources().getString(R.string.title_activity_emailsent));
		btnBack = (ImageView) findViewById(R.id.top_left_button);
		btnBack.setVisibility(View.VISIBLE);

		mEmailText = (TextView) findViewById(R.id.email_detail);
		openemail = (Button) findViewById(R.id.btn_openemail);
	}

	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		openemail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The selector intent opens the main entry of an app in the email category rather
				// than composing a message; NEW_TASK starts it in its own task.
				Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// no email app available on this device
				}

			}
		});
	}
	public void verifycode(View view) {
		Intent intent = new Intent(EmailSendActivity.this,
				EnterCodeActivity.class);
		Bundle mbundle = new Bundle();
		// EnterCodeActivity reads this back with getStringExtra("Email"), so the key spelling must
		// match there.
		mbundle.putString("Email", email);
		intent.putExtras(mbundle);
		startActivity(intent);
	}

}
