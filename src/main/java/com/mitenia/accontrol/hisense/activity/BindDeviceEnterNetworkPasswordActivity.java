/*
 * Collects the Wi-Fi password for the device, hands it to the shared BindDeviceController to send
 * to the device, and then finishes binding by writing a datapoint on the newly bound device. On
 * create it registers with the device manager and as the controller's RegistListener, then asks
 * for location permissions. Either outcome of that request leads to one network-location update,
 * which is stored on the controller as findedLocation and shown on screen. Tapping add sets bind
 * callbacks and calls connectDeviceToAP. A successful bind keeps the device, and when the
 * controller later calls registFinish the activity waits three seconds, finds that device by DSN,
 * writes 1 to t_device_info and goes to HomeActivity.
 */
package com.mitenia.accontrol.hisense.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.common.HisenseSessionManager;
import com.mitenia.accontrol.hisense.controller.bind.BindDeviceController;
import com.mitenia.accontrol.hisense.view.AlertMessage;
import com.mitenia.accontrol.hisense.view.ToggleButton;
import com.mitenia.accontrol.libwrapper.util.ToastHelper;
import com.mitenia.aylasdk.AylaDatapoint;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaDeviceManager;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaProperty;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.change.ListChange;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * All five device-manager callbacks below are empty; the listener is only added in onCreate and
 * removed in onDestroy.
 */
public class BindDeviceEnterNetworkPasswordActivity extends BaseActivity implements AylaDeviceManager.DeviceManagerListener, View.OnClickListener, BindDeviceController.RegistListener {

    private EditText edtPassword;
    private LocationManager locationManager;
    ToastHelper toastHelper = new ToastHelper();
    /**
     * Links the PermissionGen request to the methods annotated with the same request code below.
     */
    private static final int PERMISSION_REQUEST_CODE=654;
    /**
     * Set only when onBindSuccess gets a non-null device; registFinish does nothing while this is
     * null.
     */
    private AylaDevice bindedDevice;
    /**
     * Limits modifyDeviceInfo to one retry; registFinish resets it before each write sequence.
     */
    private boolean deviceInfoRetried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enter_network_password);
        initView();
        // The device manager can be null, so registration is skipped then; onDestroy looks it up
        // again to remove the listener.
        AylaDeviceManager aylaDeviceManager = getSessionManager().getDeviceManager();
        if (aylaDeviceManager != null)
            aylaDeviceManager.addListener(this);
        alert = new AlertMessage(this);
        // The controller is a single shared instance, so this activity replaces any earlier
        // RegistListener.
        BindDeviceController.getInstanse().setRegistListener(this);
        checkPermisstion();
    }

    private void checkPermisstion() {
        PermissionGen.with(BindDeviceEnterNetworkPasswordActivity.this)
                .addRequestCode(PERMISSION_REQUEST_CODE)
                .permissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionGen, which calls doSomething or doFailSomething for this
        // request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    //成功，加@PermissionSuccess注解，里面的方法是请求完成后的回调
    @PermissionSuccess(requestCode = PERMISSION_REQUEST_CODE)
    public void doSomething(){
        getNetworkLocation();
    }

    //失败，加@PermissionFail注解，里面的方法是请求完成后的回调
    @PermissionFail(requestCode = PERMISSION_REQUEST_CODE)
    public void doFailSomething(){
        // The failure path also calls getNetworkLocation, but that returns at once unless at least
        // one of the two location permissions was granted.
        getNetworkLocation();
    }

    private void initView() {
        setTitleBarTitle(R.string.title_activity_adddevicesetup);
        edtPassword = (EditText) findViewById(R.id.enter_password);
        ToggleButton tglShowPassword = (ToggleButton) findViewById(R.id.tgl_show_password);
        findViewById(R.id.top_left_button).setOnClickListener(this);
        findViewById(R.id.add_device).setOnClickListener(this);

        tglShowPassword.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // When on, the password shows as plain text; when off, it is masked again.
                edtPassword.setTransformationMethod(
                        on ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                edtPassword.postInvalidate();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_device:
                doAddDevice();
                break;
            case R.id.top_left_button:
                // Tells the controller to leave setup before the screen closes.
                exitSetup();
                finish();
                break;
        }
    }

    private void doAddDevice() {
        // Leading and trailing spaces are trimmed, so a password that ends in a space is sent
        // without it.
        String password = edtPassword.getText().toString().trim();

        // Resets the controller's retry count so every tap starts a fresh attempt.
        BindDeviceController.getInstanse().initRetryCount();
        // Replaces any listener left by an earlier tap, so only the latest attempt's callbacks
        // reach this screen.
        BindDeviceController.getInstanse().setBindDeviceListener(new BindDeviceController.BindDeviceListener() {

            @Override
            public void onBindSuccess(AylaDevice device) {
                // While pause is set the result is dropped: the progress dialog stays and no
                // message is shown.
                if (!pause) {
                    dismissProgressDialog();
                    if(device == null){
                        // A success call with no device is shown as alert code 28 and leaves
                        // bindedDevice unchanged.
                        alert.dialog(28);
                    }else {
                        new AlertDialog.Builder(BindDeviceEnterNetworkPasswordActivity.this).setMessage(R.string.msg_bind_successfully).show();
                        // Kept so registFinish can find this device by DSN once registration ends.
                        bindedDevice = device;
                    }
                }
            }

            @Override
            public void onBindFailed(final String errorMsg) {
                if (!pause) {
                    dismissProgressDialog();
                    AlertDialog dialog = new AlertDialog.Builder(BindDeviceEnterNetworkPasswordActivity.this)
                            .setMessage(translateErrorMessage(errorMsg)).create();
                    dialog.setCancelable(true);
                    dialog.show();
                }
            }
        });
        BindDeviceController.getInstanse().connectDeviceToAP(this, password);
    }

    /**
     * Checks substrings in order and the first match wins. For example, "HTTP 500 InvalidKey"
     * gives the wrong-router-password text, because InvalidKey is tested first. Any non-null text
     * with no match becomes the server-busy text. Null is returned unchanged.
     */
    private String translateErrorMessage(String originalErrorMessage) {
        if (originalErrorMessage != null) {
            if (originalErrorMessage.contains("InvalidKey")) {
                originalErrorMessage = getResources().getString(R.string.incorrect_routerpwd);
            } else if (originalErrorMessage.contains("java.net.ConnectException".trim())) {
                originalErrorMessage = getResources().getString(R.string.server_busy);
            } else if (originalErrorMessage.contains("java.net.SocketException".trim())) {
                originalErrorMessage = getString(R.string.network_error);
            } else if (originalErrorMessage.contains("404")) {
                originalErrorMessage = getString(R.string.device_notconnect_cloud);
            } else if (originalErrorMessage.contains("500")) {
                originalErrorMessage = getString(R.string.server_internalerror);
            } else {
                originalErrorMessage = getString(R.string.server_busy);
            }
        }
        return originalErrorMessage;
    }

    /**
     * Each fix is stored on the controller as findedLocation, where the bind flow can read it, and
     * is shown as latitude and longitude.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                BindDeviceController.getInstanse().findedLocation = location;
                TextView txtLocation = (TextView) findViewById(R.id.txt_location);
                txtLocation.setText("latitude: "+location.getLatitude()+"\nlongitude: "+location.getLongitude());
            }
        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
            // When a provider is switched on, its last known location is used at once. This is
            // only done if the permission check below passes.
            if (locationManager != null) {
                if (ActivityCompat.checkSelfPermission(BindDeviceEnterNetworkPasswordActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED&&ActivityCompat.checkSelfPermission(BindDeviceEnterNetworkPasswordActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                Location lastLocation = locationManager.getLastKnownLocation(provider);
                if (lastLocation != null) {
                    BindDeviceController.getInstanse().findedLocation = lastLocation;
                    TextView txtLocation = (TextView) findViewById(R.id.txt_location);
                    txtLocation.setText("latitude: "+lastLocation.getLatitude()+"\nlongitude: "+lastLocation.getLongitude());
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

    };

    /**
     * Kept in a field so onDestroy can remove the listener. It is assigned even when permission is
     * missing.
     */
    private void getNetworkLocation() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED&&ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Asks for one update from the network provider, delivered on the main looper so the
        // listener can update views.
        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, Looper.getMainLooper());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AylaSessionManager sessionManager = MiteNia.sharedInstance().getSessionManager(HisenseSessionManager.getInstance().getSessionName());
        if (sessionManager != null) {
            AylaDeviceManager deviceManager = sessionManager.getDeviceManager();
            if (deviceManager != null)
                deviceManager.removeListener(this);
        }
        if (locationManager != null) {
            // removeUpdates runs only while at least one location permission is granted; otherwise
            // the method returns here.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED&&ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Setup is left after the default back handling finishes the activity.
        exitSetup();
    }

    private void exitSetup() {
        BindDeviceController.getInstanse().exitSetup();
    }

    @Override
    public void deviceManagerInitFailure(AylaError error, AylaDeviceManager.DeviceManagerState deviceState) {

    }

    @Override
    public void deviceManagerInitComplete(Map<String, AylaError> deviceFailures) {

    }

    @Override
    public void deviceListChanged(ListChange listChange) {

    }

    @Override
    public void deviceManagerStateChanged(AylaDeviceManager.DeviceManagerState oldState, AylaDeviceManager.DeviceManagerState newState) {

    }

    @Override
    public void deviceManagerError(AylaError error) {

    }

    @Override
    public void registFinish() {
        // Without a successfully bound device there is nothing to update, so the registration
        // notice is ignored.
        if(bindedDevice!= null){
            deviceInfoRetried = false;
            // Posts to the looper of the thread that calls registFinish and runs after 3000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AylaSessionManager sessionManager = MiteNia.sharedInstance().getSessionManager(HisenseSessionManager.getInstance().getSessionName());
                    AylaDeviceManager deviceManager = sessionManager.getDeviceManager();
                    List<AylaDevice> deviceList = deviceManager.getDevices();
                    // Matches by DSN against the device manager's current list. If no device
                    // matches, nothing more happens and the screen stays open.
                    for (AylaDevice _device : deviceList) {
                        if (_device.getDsn().equals(bindedDevice.getDsn())) {
                            modifyDeviceInfo(_device);
                            break;
                        }
                    }
                }
            },3000);
        }
    }

    /**
     * Writes 1 to "t_device_info", then goes to HomeActivity. If the property is missing, it goes
     * home at once with a toast. On error, the same write is retried once; if that also fails, the
     * screen stays as it is.
     */
    private void modifyDeviceInfo(final AylaDevice device){
        AylaProperty deviceInfoProperty = device.getProperty("t_device_info");
        if (deviceInfoProperty == null) {
            toastHelper.showShortMsg(R.string.error_msg_didnt_get_the_refresh_property);
            finish();
            Intent intent = new Intent(BindDeviceEnterNetworkPasswordActivity.this,HomeActivity.class);
            startActivity(intent);
        } else {
            // The progress dialog is skipped while paused, and the write still goes ahead.
            if (!pause) {
                showProgressDialog(R.string.msg_refreshing_device_info);
            }
            deviceInfoProperty.createDatapoint(1, null, new Response.Listener<AylaDatapoint>() {
                @Override
                public void onResponse(AylaDatapoint response) {
                    if (!pause) {
                        dismissProgressDialog();
                    }
                    toastHelper.showShortMsg(R.string.msg_bind_successfully);
                    // Closes this screen before opening HomeActivity, so back from home does not
                    // return here.
                    finish();
                    Intent intent = new Intent(BindDeviceEnterNetworkPasswordActivity.this,HomeActivity.class);
                    startActivity(intent);
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(AylaError error) {
                    if (!pause) {
                        dismissProgressDialog();
                    }
                    if (!deviceInfoRetried) {
                        deviceInfoRetried = true;
                        // Retries with the same device object. A second failure is only dismissed,
                        // with no message.
                        modifyDeviceInfo(device);
                    }
                }
            });
        }
    }
}
