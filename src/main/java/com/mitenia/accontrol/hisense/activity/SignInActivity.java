/*
 * Sign-in screen that fills in the last saved credentials. When both are non-empty and the
 * launching intent has no true "logout" extra, it logs in automatically. A login runs through
 * attemptLogin, which checks the network and both fields. clearSession then empties the device,
 * schedule and location managers and shuts down any existing SDK session. Finally login calls
 * LoginController; on success it saves the credentials, clears the logging-out flag, registers for
 * push, and replaces this screen with the home screen. The screen also clears the username field,
 * toggles password visibility and opens the sign-up and reset-password screens.
 */
package com.mitenia.accontrol.hisense.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.common.HisenseSessionManager;
import com.mitenia.accontrol.hisense.common.LogOutListener;
import com.mitenia.accontrol.hisense.controller.LoginController;
import com.mitenia.accontrol.hisense.controller.schedule.TimeScheduleManager;
import com.mitenia.accontrol.hisense.db.DatabaseHelper;
import com.mitenia.accontrol.hisense.geofencing.LocationScheduleManager;
import com.mitenia.accontrol.hisense.util.ToastUtill;
import com.mitenia.accontrol.hisense.view.ToggleButton;
import com.mitenia.accontrol.libwrapper.controller.BaseController;
import com.mitenia.accontrol.libwrapper.util.ConfigProperties;
import com.mitenia.accontrol.libwrapper.util.SharedPrefsHelper;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

public class SignInActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgDelete;
    private TextView txtTitle;
    private EditText edtUsername, edtPassword;
    private ToggleButton tgbShowPassword;
    private CheckBox chbRememberPassword;
    private DatabaseHelper databaseHelper;
    /**
     * Preferences file that holds the last successful username, password and remember_password
     * flag.
     */
    private static final String PREFERENCE_NAME = "aylaLoginPrefs";

    private SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(PREFERENCE_NAME);

    private LoginController mLoginController = new LoginController();
    ToastUtill toastUtill = new ToastUtill();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        initView();

        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the resume event on to the SDK singleton every time this screen returns to the
        // foreground.
        MiteNia.sharedInstance().onResume();
    }

    private void initView() {
        chbRememberPassword = (CheckBox) findViewById(R.id.checkBox);
        txtTitle = (TextView) findViewById(R.id.title_text);
        edtUsername = (EditText) findViewById(R.id.username);
        imgDelete = (ImageView) findViewById(R.id.img_delete);
        edtPassword = (EditText) findViewById(R.id.password);
        tgbShowPassword = (ToggleButton) findViewById(R.id.tgl_show_password);
        txtTitle.setText(getResources().getString(R.string.title_activity_signin));
        findViewById(R.id.top_left_button).setVisibility(View.INVISIBLE);
        imgDelete.setOnClickListener(this);
        findViewById(R.id.btn_signin).setOnClickListener(this);
        findViewById(R.id.txt_reset_pwd).setOnClickListener(this);
        TextView txt_sign_up = (TextView) findViewById(R.id.txt_sign_up);
        txt_sign_up.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        txt_sign_up.getPaint().setAntiAlias(true);
        txt_sign_up.setOnClickListener(this);
        // Password text is aligned to the end and centred vertically.
        edtPassword.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        edtUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both the focus listener and the text watcher set the delete icon's visibility,
                // so whichever fired last decides it. The icon shows while the field has focus or
                // after its text becomes non-empty.
                if (hasFocus)
                    imgDelete.setVisibility(View.VISIBLE);
                else
                    imgDelete.setVisibility(View.GONE);
            }
        });
        edtUsername.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0)
                    imgDelete.setVisibility(View.VISIBLE);
                else
                    imgDelete.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tgbShowPassword.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                // on == true shows the password as plain text; false masks it again.
                edtPassword.setTransformationMethod(on ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                edtPassword.postInvalidate();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_delete:
                edtUsername.setText("");
                break;
            case R.id.btn_signin:
                // Hides the soft keyboard before a manual login; the automatic login in initData
                // calls the no-argument overload directly.
                attemptLogin(v);
                break;
            case R.id.txt_sign_up:
                navigateSignUp();
                break;
            case R.id.txt_reset_pwd:
                navigateResetPassword();
                break;
            default:
                break;
        }
    }

    private void initData() {
        initDatabase();
        // Keeps the soft keyboard hidden when the screen opens, even though the fields are filled
        // in.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        String username = sharedPrefsHelper.getString("username", "");
        String password = sharedPrefsHelper.getString("password", "");
        edtUsername.setText(username);
        edtPassword.setText(password);
        // The checkbox is hidden, yet login still saves its isChecked value.
        chbRememberPassword.setVisibility(View.GONE);
        // Example: saved "a" and "b" with no logout extra start a login at once. Opened with
        // "logout" set to true, the same fields are only filled in.
        if (!isUserLoggedOff() && username != null && username.length() > 0 && password != null && password.length() > 0) {
            attemptLogin();
        }
    }

    private void initDatabase() {
        try {
            databaseHelper = DatabaseHelper.init(this);
            // dropTable runs on every creation of this screen. Any exception is printed and
            // ignored, so sign-in goes on without the database.
            databaseHelper.dropTable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void attemptLogin(View view) {
        super.hideSoftKeyboard(view);
        attemptLogin();
    }

    public void clearSession(final String username, final String password) {
        // Local managers are emptied before the old session is shut down, so nothing from a
        // previous account remains.
        HisenseDeviceManager.getInstance().clear();
        TimeScheduleManager.getInstance().clear();
        LocationScheduleManager.getInstance().clear();
        AylaSessionManager session = MiteNia
                .sharedInstance().getSessionManager(
                        HisenseSessionManager.getInstance().getSessionName());
        // With a session, login runs after shutDown whether it succeeds or fails. Without one,
        // login runs at once.
        if (session != null) {
            showProgressDialog("");
            session.shutDown(
                    new Response.Listener<AylaAPIRequest.EmptyResponse>() {

                        @Override
                        public void onResponse(AylaAPIRequest.EmptyResponse aBoolean) {
                            dismissProgressDialog();
                            login(username, password);
                        }
                    }, new ErrorListener() {

                        @Override
                        public void onErrorResponse(AylaError error) {
                            // The pause field comes from the base activity. While paused, the
                            // error path returns without dismissing the dialog or logging in; the
                            // success path has no such check.
                            if (pause == true)
                                return;
                            dismissProgressDialog();
                            login(username, password);
                        }
                    });

        } else {
            login(username, password);
        }

    }

    private void attemptLogin() {
        // Checks in order: network, then an empty username, then an empty password. Only when all
        // three pass does clearSession run.
        if (!hasNetwork()) {
            ToastUtill.showToast(this, getString(R.string.service_no_accessto_network));
        } else {
            final String username = edtUsername.getText().toString();
            final String password = edtPassword.getText().toString();
            if (username.isEmpty()) {
                alert.dialog(98);
            } else if (password.isEmpty()) {
                alert.dialog(99);
            } else {
                clearSession(username, password);
            }
        }
    }

    private void login(final String username, final String password) {
        showProgressDialog("");
        mLoginController.login(username, password, new BaseController.ViewCallback() {
            @Override
            public void onResult(boolean success, String errorMessage) {
                dismissProgressDialog();
                if (success) {
                    // Credentials are saved only after a successful login, which is what allows
                    // the next auto-login.
                    sharedPrefsHelper.setString("username", username);
                    sharedPrefsHelper.setString("password", password);
                    sharedPrefsHelper.setBoolean("remember_password", chbRememberPassword.isChecked());
                    LogOutListener.setLoggingOut(false);
                    initGooglePush(username);
                    // The device manager is emptied again right before the home screen opens.
                    HisenseDeviceManager.getInstance().clear();
                    // Finishing before starting the home screen keeps sign-in out of the back
                    // stack.
                    finish();
                    startActivity(new Intent(SignInActivity.this, HomeActivity.class));
                } else {
                    ToastUtill.showToast(SignInActivity.this, errorMessage);
                }
            }
        });
    }

    public void initGooglePush(String username) {
        PushNotification pushNotification = new PushNotification();
        // The sender id comes from the "gcm_account_id" config property and the app id from the
        // SDK's system settings.
        String sender_id = ConfigProperties.getProperty("gcm_account_id");
        String app_id = MiteNia.sharedInstance().getSystemSettings().appId;
        pushNotification.init(sender_id, username, app_id);
    }

    public void navigateResetPassword() {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        startActivity(intent);
    }

    public void navigateSignUp() {
        Intent signupIntent = new Intent(this, SignUpActivity.class);
        startActivity(signupIntent);
    }

    private boolean isUserLoggedOff() {
        // An absent extra counts as false, so auto-login is allowed.
        return getIntent().getBooleanExtra("logout", false);
    }
}
