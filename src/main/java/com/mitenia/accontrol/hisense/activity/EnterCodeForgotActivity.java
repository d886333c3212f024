/*
 * Completes a password reset: the user enters the code from the reset email plus a new password
 * twice, and on submit the input is validated locally, sent through ResetPasswordController, and
 * on success used at once to log in through LoginController. A successful login saves the email
 * and new password in the preferences file and opens HomeActivity, finishing this screen. The
 * send-again button asks the controller to mail a new reset code to the address from the "Email"
 * extra. The activity itself is the one click listener for all three buttons and dispatches them
 * by view ID.
 */
package com.mitenia.accontrol.hisense.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.controller.LoginController;
import com.mitenia.accontrol.hisense.controller.ResetPasswordController;
import com.mitenia.accontrol.hisense.util.CheckUtil;
import com.mitenia.accontrol.libwrapper.controller.BaseController;
import com.mitenia.accontrol.libwrapper.util.SharedPrefsHelper;

public class EnterCodeForgotActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Name of the preferences file that a successful login writes username, password and the
     * remember flag into.
     */
    private static final String PREFERENCE_NAME = "aylaLoginPrefs";
    private TextView mTextTitle;
    private EditText edtCode, edtNewPassword, edtNewPasswordConfirm;
    private String emailAddress;
    private SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(PREFERENCE_NAME);
    private ResetPasswordController mResetPasswordController = new ResetPasswordController();
    private LoginController mLoginController = new LoginController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_code_forgot);
        initView();
        initData();
    }

    private void initView() {
        // title
        mTextTitle = (TextView) findViewById(R.id.title_text);

        edtCode = (EditText) findViewById(R.id.enter_code);
        edtNewPassword = (EditText) findViewById(R.id.new_password);
        edtNewPasswordConfirm = (EditText) findViewById(R.id.comfirm_password);

        // Back button
        ImageView btnBack = (ImageView) findViewById(R.id.top_left_button);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        findViewById(R.id.btn_signin).setOnClickListener(this);
        findViewById(R.id.send_again).setOnClickListener(this);
    }

    private void initData() {
        mTextTitle.setText(getResources().getString(R.string.title_activity_entercode_forgot));
        emailAddress = getIntent().getStringExtra("Email");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signin:
                resetPassword();
                break;

            case R.id.send_again:
                // send again
                sendRequestChangePasswordAgain();
                break;

            case R.id.top_left_button:
                // Back
                finish();
                break;
        }
    }

    private void sendRequestChangePasswordAgain() {
        if (!hasNetwork()) {
            alert.dialog(96);
        } else {
            showProgressDialog("");
            mResetPasswordController.requestPasswordReset(new BaseController.ViewCallback() {
                @Override
                public void onResult(boolean success, String errorMessage) {
                    dismissProgressDialog();
                    if (success) {
                        alert.dialog(getResources().getString(R.string.resend_email));
                    } else {
                        // errorMessage is dereferenced directly, so this branch needs the
                        // controller to pass a non-null message on failure; text containing
                        // "found" picks alert 44, anything else 45.
                        if (errorMessage.contains("found")) {
                            alert.dialog(44);
                        } else {
                            alert.dialog(45);
                        }
                    }
                }
            }, emailAddress);


        }
    }

    private void resetPassword() {
        final String token = edtCode.getText().toString().trim();
        final String newPassword = edtNewPassword.getText().toString().trim();
        String newPasswordConfirm = edtNewPasswordConfirm.getText().toString().trim();

        // validate shows its own alert for the first rule that fails, so nothing more is needed
        // here when it returns false.
        if (validate(token, newPassword, newPasswordConfirm)) {
            if (!hasNetwork()) {
                alert.dialog(96);
            } else {
                showProgressDialog("");
                // On success the progress dialog stays up across both requests: it is dismissed
                // only in the failure branch here or in login's callback.
                mResetPasswordController.resetPassword(new BaseController.ViewCallback() {
                    @Override
                    public void onResult(boolean success, String errorMessage) {
                        if (success) {
                            // change password success.Let's login.
                            login(emailAddress, newPassword);
                        } else {
                            dismissProgressDialog();
                            alert.dialog(74);
                        }
                    }
                }, token, newPassword);

            }

        }
    }

    /**
     * Runs only after a successful reset, with the new password, so the stored credentials match
     * the password just set.
     */
    private void login(final String emailAddress, final String password) {
        mLoginController.login(emailAddress, password, new BaseController.ViewCallback() {
            @Override
            public void onResult(boolean success, String errorMessage) {
                dismissProgressDialog();
                if (success) {
                    // success
                    sharedPrefsHelper.setString("username", emailAddress);
                    sharedPrefsHelper.setString("password", password);
                    sharedPrefsHelper.setBoolean("remember_password", true);
                    startActivity(new Intent(EnterCodeForgotActivity.this, HomeActivity.class));
                    finish();
                } else {
                    Log.e("----Login :", "Invalid e-mail or password");
                    // A failed login leaves the reset in place; the user stays on this screen with
                    // the alert.
                    alert.dialog(1);
                }
            }
        });

    }


    /**
     * Checks in a fixed order and stops at the first failure: empty code, empty password, empty
     * confirmation, mismatch, then CheckUtil's password rule. For example, code "123" with
     * passwords "abc" and "abd" stops at the mismatch and focuses the new-password field. Returns
     * true only if every check passes.
     */
    private boolean validate(String token, String newPassword, String confirmPassword) {
        boolean validated = false;

        if (TextUtils.isEmpty(token)) {
            alert.dialog(73);
        } else if (TextUtils.isEmpty(newPassword)) {
            alert.dialog(99);

        } else if (TextUtils.isEmpty(confirmPassword)) {
            alert.dialog(100);

        } else if (!newPassword.equals(confirmPassword)) {
            alert.dialog(42);
            edtNewPassword.requestFocus();
        } else if (!CheckUtil.isPassword(newPassword)) {
            edtNewPassword.requestFocus();
            alert.dialog(138);
        } else {
            validated = true;
        }
        return validated;
    }
}
