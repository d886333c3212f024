/*
 * Entry screen that either forwards a notification launch straight to HomeActivity or shows the
 * sign-in and sign-up choice. On a normal launch it loads the saved login preferences, opens the
 * database helper and drops a table, then requests phone-state, storage and location permissions
 * through PermissionGen. Permission results are passed back to PermissionGen, which calls the
 * methods annotated with the matching request code.
 */
package com.mitenia.accontrol.hisense.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.db.DatabaseHelper;
import com.mitenia.accontrol.libwrapper.util.Loger;
import com.mitenia.accontrol.libwrapper.util.SharedPrefsHelper;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * LaunchActivity
 */
public class LaunchActivity extends BaseActivity {

    DatabaseHelper databaseHelper;

    private String username = "";
    private String password = "";

    private String savedUsername = null;
    private String savedPassword = null;
    private Boolean autoLogin = false;

    /**
     * Shared preference file name; the same "aylaLoginPrefs" file is read by other screens for the
     * username and password.
     */
    private static final String PREFERENCE_NAME = "aylaLoginPrefs";
    private SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(PREFERENCE_NAME);
    private boolean fromNotification = false;
    /**
     * Request code that ties the permission request to the annotated success and failure methods
     * below.
     */
    private static final int PERMISSION_REQUEST_CODE = 653;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Loger.d("Launch Activity onCreate()");
        fromNotification = getIntent().getBooleanExtra("fromNotification", false);
        // A notification launch skips the layout, database setup and permission request, and
        // passes the flag on to HomeActivity.
        if (fromNotification) {
            Intent intent = new Intent(LaunchActivity.this, HomeActivity.class);
            intent.putExtra("fromNotification", true);
            startActivity(intent);
            finish();
        } else {
            setContentView(R.layout.activity_launch);
            initData();
            checkPermisstion();
        }
    }

    private void checkPermisstion() {
        PermissionGen.with(LaunchActivity.this).addRequestCode(PERMISSION_REQUEST_CODE)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION).request();
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen checks the grant results and calls the method annotated with the matching
        // request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = PERMISSION_REQUEST_CODE)
    public void doSomething(){}

    @PermissionFail(requestCode = PERMISSION_REQUEST_CODE)
    public void doFailSomething(){}

   @Override
    public void onBackPressed(){
        super.onBackPressed();
        // After the default back handling, exitApp from the base class is called.
        exitApp();
    }

    /**
     * init data
     */
    private void initData() {
        //init db
        initDatabase();
        // Reads the remember-password flag and the saved credentials; a missing key gives false or
        // an empty string.
        autoLogin = sharedPrefsHelper.getBoolean("remember_password", false);
        savedUsername = sharedPrefsHelper.getString("username", "");
        savedPassword = sharedPrefsHelper.getString("password", "");
    }

    private void initDatabase() {
        try {
            // Any exception from init or dropTable is printed and swallowed, so launch continues
            // without a usable helper.
            databaseHelper = DatabaseHelper.init(this);
            databaseHelper.dropTable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sign up button clicked
     */
    public void turnToSignUpPage(View v) {
        Intent signupIntent = new Intent(LaunchActivity.this, SignUpActivity.class);
        startActivity(signupIntent);
    }

    /**
     * sign in button clicked
     */
    public void turnToSignInPage(View v) {
        Intent signinIntent = new Intent(LaunchActivity.this, SignInActivity.class);
        startActivity(signinIntent);
        // Sign-in finishes this screen, while sign-up leaves it on the back stack.
        LaunchActivity.this.finish();
    }
}
