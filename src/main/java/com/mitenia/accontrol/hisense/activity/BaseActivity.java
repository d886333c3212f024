/*
 * Abstract base for the app's screens that sets up common state when each activity is created.
 * That state covers the alert helper, the config and login preferences, the UI locale, an exit
 * handler, and registration with the application object. The resume and pause hooks report the
 * page to the analytics SDK when the OS version allows it. A single progress dialog is created on
 * demand and reused by every show and dismiss call. Two timer-based debouncers hand the latest
 * temperature or humidity to overridable send hooks 300 ms after the last request.
 */
package com.mitenia.accontrol.hisense.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.app.HisenseApp;
import com.mitenia.accontrol.hisense.common.HisenseSessionManager;
import com.mitenia.accontrol.hisense.util.LanguageUtil;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.hisense.view.AlertMessage;
import com.mitenia.accontrol.libwrapper.app.ExitHandler;
import com.mitenia.accontrol.libwrapper.util.NetworkStatusHelper;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaSessionManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends FragmentActivity {
    
    /**
     * Analytics calls run only when the SDK version is strictly greater than this, so from 17 up.
     */
    protected final int UM_MIN_SDK = 16;
    
    /**
     * Key under which saveAppLanguage stores, and getCurrentLanguage reads, the language in the
     * preferences file named after the package.
     */
    public static final String LANGUAGE = "appLanguage";
    
    protected static final String hasLogined = "hasLogined";
    protected static final String exitAppNormal = "exitAppNormal";
    protected SharedPreferences loginSharedPreferences;
    protected SharedPreferences.Editor editor;
    protected Context mContext;
    /**
     * Read from preferences in onCreate, with "English" when nothing was saved.
     */
    public String currentLanguage = "";
    protected ExitHandler exitHandler = null;
    /**
     * True between onPause and the next onResume.
     */
    protected boolean pause = false;
    /**
     * One dialog per activity, created on the first show call and reused by all later ones.
     */
    protected ProgressDialog mProgressDialog;
    public AlertMessage alert;
    public android.content.SharedPreferences.Editor editor1;
    public SharedPreferences sp1;
    /**
     * One Timer per kind is created lazily, and the last scheduled task is kept so the next
     * request can cancel it.
     */
    private Timer changeTemperatureTimer = null;
    private TimerTask changeTemperatureTimertask = null;
    private Timer changeHumidityTimer = null;
    private TimerTask changeHumidityTimertask = null;
    
    /**
     * One second, in milliseconds.
     */
    protected final long DEFAULTDELAYED = 1000L;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        alert = new AlertMessage(this);
        sp1 = getSharedPreferences(getResources().getString(R.string.sharedpreference_config),
                Context.MODE_PRIVATE);
        editor1 = sp1.edit();
        // Only read from preferences here; the locale applied next comes from the system default
        // instead.
        currentLanguage = getCurrentLanguage(this);
      
       changeAppLanguage();
        
        // Registered here and unregistered in onDestroy, so the handler lives exactly as long as
        // the activity.
        exitHandler = new ExitHandler(this);
        exitHandler.register();
        loginSharedPreferences = getSharedPreferences("aylaLoginPrefs", MODE_PRIVATE);
        editor = loginSharedPreferences.edit();
        
        HisenseApp.getApplication().addActivity(this);
    }
    
    /**
     * Forces the resources to the system default language when LanguageUtil accepts its short
     * code, otherwise to "en". Example: a system language the utility rejects ends up as English
     * text.
     */
    public void changeAppLanguage() {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        String lan = Locale.getDefault().getLanguage();
        if(!LanguageUtil.checkShortLanguage(lan)){
            lan = "en";
        }
        config.locale = new Locale(lan);
        resources.updateConfiguration(config, dm);
    }
    
    /**
     * Writes synchronously with commit, so the value is on disk before the method returns.
     */
    protected void saveAppLanguage(Context context, String currentLanguage) {
        SharedPreferences settings = context.getSharedPreferences(context.getPackageName(),
                MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LANGUAGE, currentLanguage);
        editor.commit();
    }
    
    protected String getCurrentLanguage(Context context) {
        return context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getString(
                LANGUAGE, "English");
    }
    
    public boolean hasNetwork() {
        boolean enableNetWork;
        enableNetWork = NetworkStatusHelper.hasInternet(this);
        return enableNetWork;
    }
    
    /**
     * Parses the string SDK level; if parsing fails it returns 0, which keeps the analytics calls
     * below switched off.
     */
    private int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        pause = false;
        if (getAndroidSDKVersion() > UM_MIN_SDK) {
            // Every screen reports under the same page name.
            MobclickAgent.onPageStart("SplashScreen");
            MobclickAgent.onResume(this);
            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.setCatchUncaughtExceptions(true);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        pause = true;
        if (getAndroidSDKVersion() > UM_MIN_SDK) {
            MobclickAgent.onPageEnd("SplashScreen");
            MobclickAgent.onPause(this);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        exitHandler.unregister();
        
        // Uses the variant that ignores isFinishing and isDestroyed. After super.onDestroy those
        // checks would make dismissProgressDialog skip, leaving the dialog showing.
        dismissProgressDialogTwo();
    }
    
    public void dismissProgressDialogTwo() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    
    public void showProgressDialog(int stringResourceId) {
        showProgressDialog(getString(stringResourceId));
    }
    
    /**
     * A null or empty title is replaced by R.string.load. A fresh view is inflated on each call,
     * so the text can change while the dialog is already open.
     */
    public void showProgressDialog(String title) {
        if (title == null || title.equals("")) {
            title = getResources().getString(R.string.load);
        }
        
        // Created non-cancelable, so neither back nor an outside touch can close it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this, R.style.CustomProgressDialog);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
        }
        
        View dialogView = LayoutInflater.from(this).inflate(R.layout.customized_progress_bar, null);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        else {
            tvTitle.setVisibility(View.GONE);
        }
        // Not shown for a finishing activity, and not shown twice when already visible.
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show();
        }
        // Set after show so the inflated view replaces the layout the dialog installs when it is
        // first shown.
        mProgressDialog.setContentView(dialogView);
    }
    
    /**
     * The cancelable flag applies only when this call creates the dialog. Example: after
     * showProgressDialog("x") has created it, showProgressDialog(true, "y") leaves it
     * non-cancelable.
     */
    public void showProgressDialog(boolean cancelble, String title) {
        if (title == null || title.equals("")) {
            title = getResources().getString(R.string.load);
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this, R.style.CustomProgressDialog);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(cancelble);
        }
        
        View dialogView = LayoutInflater.from(this).inflate(R.layout.customized_progress_bar, null);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        else {
            tvTitle.setVisibility(View.GONE);
        }
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show();
        }
        mProgressDialog.setContentView(dialogView);
        
    }
    
    /**
     * Does nothing once the activity is finishing or destroyed; onDestroy uses
     * dismissProgressDialogTwo for that case.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            if (!isFinishing()
                    && !isDestroyed()) {
                mProgressDialog.dismiss();
            }
        }
    }
    
    protected void hideSoftKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        
        if (imm != null) {
            // Uses the window token of the given view, so that view must be attached to a window.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
    
    protected void exitApp() {
        HisenseApp.getApplication();
        HisenseApp.exitApp();
    }
    
    protected void setTitleBarTitle(int resId) {
        TextView title = (TextView) findViewById(R.id.title_text);
        // Does nothing on layouts without a title_text view.
        if (title != null) {
            title.setText(resId);
        }
    }
    
    /**
     * click top left button
     */
    public void clickTopLeftButton(View view) {
        finish();
    }
    
    /**
     * Empty hook for subclasses; it is called on the Timer's background thread, not the UI thread.
     */
    protected void sendChangeTemperatureData(TemperatureUnit unit, int targetTemperature) {
        
    }
    
    protected void sendChangeHumidityData(int humidity) {
        
    }
    
    /**
     * Debounces temperature changes. Each call cancels the pending task and schedules a new one
     * 300 ms out. Example: calls at 0, 100 and 200 ms send only the last target, at about 500 ms.
     */
    protected void resetChangeTemperatureTimer(final TemperatureUnit unit, final int targetTemperature) {
        if(changeTemperatureTimer == null) {
            changeTemperatureTimer = new Timer();
        }
        if(changeTemperatureTimertask != null) {
            changeTemperatureTimertask.cancel();
        }
        changeTemperatureTimertask = new TimerTask() {
            @Override
            public void run() {
                BaseActivity.this.sendChangeTemperatureData(unit, targetTemperature);
            }
        };
        changeTemperatureTimer.schedule(changeTemperatureTimertask, 300L);
    }
    
    /**
     * Same 300 ms debounce as the temperature timer, applied to humidity; only the value from the
     * last call within the window is sent.
     */
    protected void resetChangeHumidityTimer(final int humidity) {
        if(changeHumidityTimer == null) {
            changeHumidityTimer = new Timer();
        }
        if(changeHumidityTimertask != null) {
            changeHumidityTimertask.cancel();
        }
        changeHumidityTimertask = new TimerTask() {
            @Override
            public void run() {
                BaseActivity.this.sendChangeHumidityData(humidity);
            }
        };
        changeHumidityTimer.schedule(changeHumidityTimertask, 300L);
    }
    
    
    protected AylaSessionManager getSessionManager() {
        // Looks up the SDK session by the name held in the HisenseSessionManager singleton.
        return MiteNia.sharedInstance().getSessionManager(HisenseSessionManager.getInstance().getSessionName());
    }
}
