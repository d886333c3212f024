package com.mitenia.accontrol.hisense.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.libwrapper.util.InputChecker;

/**
 * First step of sharing a device: asks for the e-mail address of the user to share with and
 * passes it on to ShareDeviceEnterPriorityActivity under "email_address".
 */
public class ShareDeviceEnterEmailActivity extends BaseActivity implements View.OnClickListener {

    private EditText etEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_enter_email);
        initView();
    }

    private void initView() {
        setTitleBarTitle(R.string.share_enter_email_title);
        etEmail = (EditText) findViewById(R.id.et_share_email);
        findViewById(R.id.btn_share_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share_next:
                handleNextClicked();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the sign-up screen's alerts: 98 for an empty e-mail, 97 for a malformed one. The next
     * screen shares the current device, so this one is closed once it has started it.
     */
    private void handleNextClicked() {
        // Trimmed so that stray spaces neither fail the check nor reach the next screen. An entry
        // of only spaces counts as empty.
        String email = etEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            alert.dialog(98);
            // Focus goes back to the field so the address can be corrected.
            etEmail.requestFocus();
        } else if (!InputChecker.isEmailNew(email)) {
            alert.dialog(97);
            etEmail.requestFocus();
        } else {
            // The keyboard is hidden before leaving, because this screen finishes right after.
            hideSoftKeyboard(etEmail);
            Intent intent = new Intent(this, ShareDeviceEnterPriorityActivity.class);
            intent.putExtra("email_address", email);
            // The device id is passed on as received. Without that extra, null goes on.
            intent.putExtra("deviceDsn", getIntent().getStringExtra("deviceDsn"));
            startActivity(intent);
            finish();
        }
    }
}
