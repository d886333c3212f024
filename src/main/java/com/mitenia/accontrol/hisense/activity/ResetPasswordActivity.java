/*
 * Lets the user ask for a password reset for an email address and, on success, opens
 * EnterCodeForgotActivity with that address. onCreate inflates the layout and then calls initView,
 * initData and setListener in that order, because the last two use the views that initView looks
 * up. A tap on Next checks the input on the device, then checks connectivity, then passes the
 * address to one ResetPasswordController. Its callback re-enables the button, hides the progress
 * dialog, and either moves on to the next screen or shows an error dialog.
 */
package com.mitenia.accontrol.hisense.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.controller.ResetPasswordController;
import com.mitenia.accontrol.libwrapper.controller.BaseController;
import com.mitenia.accontrol.libwrapper.util.InputChecker;
import com.mitenia.accontrol.libwrapper.util.PhoneStateUtil;

public class ResetPasswordActivity extends BaseActivity {

    private EditText email;
    private Button btnNext;
    private TextView mTextTitle;
    private TextView mContact;
    private ImageView btnBack;
    /**
     * Created with the activity and reused for every reset request made from this screen.
     */
    private ResetPasswordController mResetPasswordController = new ResetPasswordController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        // Order matters: initData and setListener use fields assigned here, and calling them
        // earlier would throw NullPointerException.
        initView();
        initData();
        setListener();
    }

    private void initView() {
        mTextTitle = (TextView) findViewById(R.id.title_text);
        mContact = (TextView) findViewById(R.id.contact_us);

        email = (EditText) findViewById(R.id.email);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnBack = (ImageView) findViewById(R.id.top_left_button);
        // The top bar's left image is made visible so it can serve as the back control; its
        // listener finishes the activity.
        btnBack.setVisibility(View.VISIBLE);
    }


    private void initData() {
        mTextTitle.setText(getResources().getString(R.string.title_activity_resetpassword));
    }

    private void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the callback can capture it, which sends the same value to the
                // next screen even if the field changes while the request runs.
                final String emailAddress = email.getText().toString();

                // Checks run in order (empty input, then format through InputChecker.isEmailNew),
                // and only an address that passes both is sent. Each failure shows its own dialog
                // and leaves the button enabled.
                if (emailAddress.isEmpty()) {
                    alert.dialog(50);
                } else if (!InputChecker.isEmailNew(emailAddress)) {
                    alert.dialog(97);
                } else {
                    // Disabled before the network check so repeated taps cannot start parallel
                    // requests. Every later path enables it again: the no-internet branch at once,
                    // and the request path in the callback.
                    btnNext.setEnabled(false);
                    if (PhoneStateUtil.hasInternet(ResetPasswordActivity.this)) {
                        showProgressDialog("");
                        mResetPasswordController.requestPasswordReset(new BaseController.ViewCallback() {
                            @Override
                            public void onResult(boolean success, String errorMessage) {
                                // Enabled again on both success and failure, so the button is
                                // usable again on this screen after a reset request finishes.
                                btnNext.setEnabled(true);
                                dismissProgressDialog();
                                if (success) {
                                    Intent mIntent = new Intent(ResetPasswordActivity.this, EnterCodeForgotActivity.class);
                                    // The address travels under the key "Email"; renaming the key
                                    // here needs the same change wherever that extra is read.
                                    mIntent.putExtra("Email", emailAddress);
                                    startActivity(mIntent);
                                } else {
                                    alert.dialog(45);
                                }
                            }
                        }, emailAddress);
                    } else {
                        btnNext.setEnabled(true);
                        alert.dialog(96);
                    }
                }
            }
        });

        mContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }
}
