/*
 * Drives Wi-Fi AP-mode setup of a device through the Ayla setup SDK. It scans for device access
 * points whose SSID matches a fixed pattern and joins one, has the device scan for routers, and
 * sends the chosen router credentials with a random setup token. It then returns the phone to its
 * original network, confirms the device with the service and registers it. One shared instance
 * holds all step data; callers call init first, pass the chosen router through setAylaResult, and
 * set listeners. setState both records a state and runs that state's step, and most SDK callbacks
 * advance the flow by calling it, with results and errors reaching the UI through the listener
 * interfaces.
 */
package com.mitenia.accontrol.hisense.controller.bind;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.android.internal.util.Predicate;
import com.android.volley.Response;
import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.activity.BaseActivity;
import com.mitenia.accontrol.hisense.app.HisenseApp;
import com.mitenia.accontrol.hisense.common.HisenseSessionManager;
import com.mitenia.accontrol.libwrapper.util.Loger;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.setup.AylaRegistration;
import com.mitenia.aylasdk.setup.AylaRegistrationCandidate;
import com.mitenia.aylasdk.setup.AylaSetup;
import com.mitenia.aylasdk.setup.AylaSetupDevice;
import com.mitenia.aylasdk.setup.AylaWifiScanResults;
import com.mitenia.aylasdk.setup.AylaWifiStatus;
import com.mitenia.aylasdk.util.ObjectUtils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Registered on the setup object as its wifi state listener, but the callback body is empty, so
 * network changes seen by the SDK trigger nothing here.
 */
public class BindDeviceController implements AylaSetup.DeviceWifiStateChangeListener {

    /**
     * Request codes handed to the permission APIs; the permission result is delivered to the
     * activity, not to this class.
     */
    private static final int REQUEST_COARSE_LOCATION = 0;
    private static final int REQUEST_FINE_LOCATION = 0;
    private static final int REQUEST_LOCATION = 0;


    /**
     * Last state given to setState; the switch there is the only place it is read.
     */
    private State state;


    /**
     * Setup session, null until initSetup succeeds and set back to null when creation throws or
     * exitSetup succeeds, so init must run again before each new binding.
     */
    private AylaSetup aylaSetup;
    /**
     * Router password kept from connectDeviceToAP so connectDeviceToAPInternal can send it.
     */
    private String wifiPassword;


    /**
     * Activity used for dialogs, the permission check and location lookup; only connectDeviceToAP
     * assigns it, so register relies on that call having happened first.
     */
    public Activity mActivity;
    public ProgressDialog progressDialog;
    /**
     * Router chosen by the user; connectDeviceToAP stops while it is null, and exitSetup clears
     * it.
     */
    private AylaWifiScanResults.Result selectedWifi;
    /**
     * Device returned by connectToDevice; its DSN, registration type and LAN IP feed confirmation
     * and registration.
     */
    private AylaSetupDevice aylaSetupDevice;
    /**
     * Optional location sent with the router credentials; when null, null latitude and longitude
     * are passed instead.
     */
    public Location findedLocation;
    private int reConnectDeviceCount;

    private ScanForDevicesListener mScanForDevicesListener;
    private BindDeviceListener mBindDeviceListener;
    RegistListener registListener;



    /**
     * Set true when sending credentials ends in a network error, and reset to false whenever the
     * Uninitialized state runs.
     */
    private boolean _checkWifiStatus;
    /**
     * Timeout retries of reconnectToOriginalNetwork, capped at 2; only initRetryCount resets it,
     * so it carries over between bindings unless the caller resets it.
     */
    private int _reconnectCount;
    private int _retryCount;
    /**
     * Random token created for each credentials attempt; the same value goes to the device, to the
     * confirmation call and onto the registration candidate, which is how the service ties them
     * together.
     */
    private String _setupToken;
    /**
     * Device AP names: "Hi-Smart-" then exactly 12 letters or digits, matched against the whole
     * SSID. "Hi-Smart-A1B2C3D4E5F6" matches; with 11 trailing characters it does not. Used to keep
     * devices in phone scans and drop them from device scans.
     */
    private String _scanRegex = "Hi-Smart-[0-9a-zA-Z]{12}";
    private String _regType = "AP-Mode";

    /**
     * Private so that getInstanse is the only source of an instance.
     */
    private BindDeviceController() {
    }

    /**
     * Notified after a successful registration, right after the bind listener.
     */
    public interface RegistListener{
        void registFinish();
    }

    public void setScanForDevicesListener(ScanForDevicesListener scanForDevicesListener) {
        this.mScanForDevicesListener = scanForDevicesListener;
    }

    public void setBindDeviceListener(BindDeviceListener bindDeviceListener) {
        this.mBindDeviceListener = bindDeviceListener;
    }

    public void setRegistListener(RegistListener registListener){
        this.registListener=registListener;
    }

    public boolean isAylaSetupNotNull() {
        return aylaSetup != null;
    }

    //get an instance of BindDeviceController
    private static BindDeviceController instanse;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * screen shares one set of setup fields.
     */
    public static BindDeviceController getInstanse() {
        if (instanse == null) {
            instanse = new BindDeviceController();
        }
        return instanse;
    }

    /**
     * Eight random characters from the SDK helper, replaced on every credentials attempt.
     */
    private void setUpToken() {
        _setupToken = ObjectUtils.generateRandomToken(8);
    }



    /**
     * Entry point: Uninitialized creates the setup object, which on success moves straight to
     * Initialized and starts the device scan, all within this call.
     */
    public void init() {
        setState(State.Uninitialized);
    }


    /**
     * ChooseDevice, Connected and ConnectToAp have no case, so setting them only records the
     * state. Cases can nest: Uninitialized calls initSetup, which calls setState(Initialized)
     * before the outer call returns.
     */
    private void setState(State newState) {
        state = newState;
        switch (state) {

            //start to init a smart link
            case Uninitialized:
                //reset check wifi status
                _checkWifiStatus = false;
                initSetup();
                break;

            case Initialized:
                scanForDevices();
                break;

            case ReconnectToOriginalWifi:
                //need to reconnect original wifi
                reconnectToOriginalNetwork();
                break;

            case ConfirmDeviceConnection:
                confirmDeviceConnection();
                break;

            case Register:
                register();
                break;

        }
    }

    /**
     * Only resets the counter; nothing in this class reads it.
     */
    public void initReConnectDeviceCount() {
        reConnectDeviceCount = 0;
    }

    /**
     * Resets both retry counters; call before a new binding so the reconnect retries start from
     * zero.
     */
    public void initRetryCount() {
        _reconnectCount = 0;
        _retryCount = 0;
    }

    enum State {
        Uninitialized,
        Initialized,
        ChooseDevice,
        Connected,
        ConnectToAp,
        ReconnectToOriginalWifi,
        ConfirmDeviceConnection,
        Register
    }

    //initialize aylaSetup
    private void initSetup() {
        try {
            // The Ayla session is looked up by the name held in the app's own session manager, so
            // a user session must exist first.
            String sName = HisenseSessionManager.getInstance().getSessionName();
            AylaSessionManager sessionManager = MiteNia.sharedInstance().getSessionManager(sName);
            aylaSetup = new AylaSetup(HisenseApp.getAppContext(), sessionManager);

            aylaSetup.addListener(this);
            setState(State.Initialized);
        } catch (AylaError aylaError) {
            // On failure the setup object stays null; scanForDevices then does nothing and no
            // listener hears about it, so callers can check isAylaSetupNotNull.
            aylaSetup = null;
        }


    }

    @Override
    public void wifiStateChanged(String wifiSSID) {
    }


    /**
     * Body is empty, so the step and outcome strings passed by every call below produce no output.
     */
    private void writeLog(String eventType, String msg) {
    }




    /**
     * Has the phone scan nearby networks for device access points with a limit of 30; does nothing
     * at all when the setup object is null.
     */
    public void scanForDevices() {
        if (aylaSetup != null) {
            writeLog("\ngetDeviceList", "begin");
            // The predicate keeps only SSIDs matching the device pattern, so routers never reach
            // onScanSuccess.
            aylaSetup.scanForAccessPoints(30, new Predicate<ScanResult>() {
                @Override
                public boolean apply(ScanResult arg) {
                    //must be Hi-Smart- followed by 12 alphanumeric characters
                    return arg.SSID.matches(_scanRegex);
                }
            }, new Response.Listener<ScanResult[]>() {
                @Override
                public void onResponse(ScanResult[] scanResults) {
                    writeLog("getDeviceList", "success");
                    if (mScanForDevicesListener != null) {
                        mScanForDevicesListener.onScanSuccess(scanResults);
                    }
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(AylaError aylaError) {
                    Loger.d("scan error");
                    Loger.d("error.getMessage() = "+aylaError.getMessage());
                    writeLog("getDeviceList", "fail " + aylaError.getMessage());
                    if (mScanForDevicesListener != null) {
                        mScanForDevicesListener.onScanFailed(aylaError.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Joins the phone to the chosen device's access point with a limit of 10. It uses the setup
     * object without a null check, so init must have succeeded. On success the state and device
     * are stored before the listener runs; on failure the SDK message is replaced by a fixed
     * localized string.
     */
    public void connectToDevice(final ScanResult result, final ConnectToDeviceListener connectToDeviceListener) {
        writeLog("connectToNewDevice", "begin");
        writeLog("connectToNewDevice  params:deviceSSID:" + "  " + result.SSID, "begin");
        aylaSetup.connectToNewDevice(result.SSID, 10, new Response.Listener<AylaSetupDevice>() {
            @Override
            public void onResponse(AylaSetupDevice response) {
                setState(State.Connected);
                aylaSetupDevice = response;
                writeLog("connectToNewDevice", "success");
                if (connectToDeviceListener != null) {
                    connectToDeviceListener.onConnectSuccess();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError aylaError) {
                writeLog("connectToNewDevice", "fail " + aylaError.getMessage());
                if (connectToDeviceListener != null) {
                    connectToDeviceListener.onConnectFailed(getString(R.string.error_msg_connect_to_device_failed));
                }
            }
        });
    }

    /**
     * Two chained calls: first the device is told to scan, then its results are fetched through
     * the filter. Either failure gives the listener the same localized message, so the caller
     * cannot tell which step failed.
     */
    public void scanForAPs(final ScanForApsListener scanForApsListener) {
        final Predicate<AylaWifiScanResults.Result> filter = new Predicate<AylaWifiScanResults.Result>() {
            @Override
            public boolean apply(AylaWifiScanResults.Result result) {
                // Keeps named networks that are not device access points, e.g. "HomeNet" stays and
                // "Hi-Smart-A1B2C3D4E5F6" is dropped; entries with a null SSID are removed before
                // matching.
                return (result.ssid != null) && !Pattern.compile(_scanRegex).matcher(result.ssid).matches();
            }
        };
        writeLog("getWifiList", "begin");
        aylaSetup.startDeviceScanForAccessPoints(new Response.Listener<AylaAPIRequest.EmptyResponse>() {
            @Override
            public void onResponse(AylaAPIRequest.EmptyResponse emptyResponse) {
                aylaSetup.fetchDeviceAccessPoints(filter, new Response.Listener<AylaWifiScanResults>() {
                    @Override
                    public void onResponse(AylaWifiScanResults response) {
                        writeLog("getWifiList", "success");
                        if (scanForApsListener != null) {
                            scanForApsListener.onScanSuccess(response);
                        }
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(AylaError aylaError) {
                        writeLog("getWifiList", "fail " + aylaError.getMessage());
                        if (scanForApsListener != null) {
                            scanForApsListener.onScanFailed(getString(R.string.error_msg_find_wifi_failed));
                        }
                    }
                });
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError aylaError) {
                if (scanForApsListener != null) {
                    scanForApsListener.onScanFailed(getString(R.string.error_msg_find_wifi_failed));
                }
            }
        });
    }


    /**
     * Checks for a setup object and a chosen router before starting. On failure the alert uses the
     * previously stored activity, not the argument, and shows only if that one is a BaseActivity.
     */
    public void connectDeviceToAP(Activity activity, String wifiPassword) {
        if (aylaSetup == null || selectedWifi == null) {
            if (mActivity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) mActivity;
                baseActivity.alert.dialog(mActivity.getString(R.string.error_msg_please_exist_page_try_again));
            }
        } else {
            // Stored before the progress dialog is shown, because the dialog helpers read this
            // field.
            this.mActivity = activity;

            this.wifiPassword = wifiPassword;

            showProgressDialog(R.string.msg_connecting_device_to_ap);
            connectDeviceToAPInternal();
        }
    }

    private void connectDeviceToAPInternal() {
        //generate a random setup token to use to register the device
        setUpToken();
        writeLog("connectDeviceToService", "begin");
        writeLog("connectDeviceToService" + "  params:selectedWifi.ssid "
                + selectedWifi.ssid + "wifiPassword:" + wifiPassword
                + " _setupToken:" + _setupToken
                + "  Latitude:" + (findedLocation == null ? null : findedLocation.getLatitude())
                + " Longitude:" + (findedLocation == null ? null : findedLocation.getLongitude())
            , "begin");
        // Sends router name, password, token and optional location to the device with a limit of
        // 60; success leads to leaving AP mode.
        aylaSetup.connectDeviceToService(selectedWifi.ssid, wifiPassword, _setupToken, (findedLocation == null ? null : findedLocation.getLatitude()), (findedLocation == null ? null : findedLocation.getLongitude()), 60, new Response.Listener<AylaWifiStatus>() {
            @Override
            public void onResponse(AylaWifiStatus response) {
                writeLog("connectDeviceToService", "success");
                stopAp();

            }

        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError aylaError) {

                writeLog("connectDeviceToService", "fail " + aylaError.getMessage());
                // A network error is not reported as failure; the flow goes on to reconnecting and
                // then to confirmation with the service, which decides the outcome.
                if (aylaError.getErrorType() == AylaError.ErrorType.NetworkError) {
                    //if is NetworkError, need to re_connect device to original wifi
                    _checkWifiStatus = true;
                    setState(State.ReconnectToOriginalWifi);
                } else {
                    if (mBindDeviceListener != null) {
                        // Other errors go to the bind listener, with messages containing "Timed
                        // out" replaced by the localized timeout text.
                        if (aylaError.getMessage().contains("Timed out")) {
                            mBindDeviceListener.onBindFailed(getString(R.string.request_timeout));
                        } else {
                            mBindDeviceListener.onBindFailed(aylaError.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Both outcomes of leaving AP mode move on to reconnecting, so a failed disconnect does not
     * stop the binding.
     */
    private void stopAp() {
        writeLog("disconnectAPMode", "begin");
        aylaSetup.disconnectAPMode(new Response.Listener<AylaAPIRequest.EmptyResponse>() {
            @Override
            public void onResponse(AylaAPIRequest.EmptyResponse emptyResponse) {
                writeLog("disconnectAPMode", "fail" );
                setState(State.ReconnectToOriginalWifi);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError aylaError) {
                writeLog("disconnectAPMode", "fail " );
                setState(State.ReconnectToOriginalWifi);
            }
        });
    }

    /**
     * Has the phone rejoin its earlier network with a limit of 15, then moves on to confirmation;
     * the progress dialog is shown again on every attempt.
     */
    private void reconnectToOriginalNetwork() {
        showProgressDialog(R.string.msg_reconnecting_original_network);

        writeLog("reconnectToOriginalNetwork", "begin");
        aylaSetup.reconnectToOriginalNetwork(15, new Response.Listener<AylaAPIRequest.EmptyResponse>() {
            @Override
            public void onResponse(AylaAPIRequest.EmptyResponse response) {
                writeLog("reconnectToOriginalNetwork", "success");
                setState(State.ConfirmDeviceConnection);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError aylaError) {

                writeLog("reconnectToOriginalNetwork", "fail  " + aylaError.getMessage());
                // Only timeouts are retried. With the counter at 0 the flow makes up to three
                // attempts: the first and second timeouts raise it to 1 and 2, and the third
                // reports failure. Other errors fail at once.
                if (aylaError.getErrorType() == AylaError.ErrorType.Timeout) {
                    if (_reconnectCount < 2) {
                        //if timeout exception , retry 2 times
                        _reconnectCount += 1;
                        reconnectToOriginalNetwork();
                    } else {
                        //had retry 2 times, but reconnect is timeout, show error message
                        if (mBindDeviceListener != null) {
                            mBindDeviceListener.onBindFailed(aylaError.getMessage());
                        }
                    }
                } else {
                    //is not timeout exception, show error message
                    if (mBindDeviceListener != null) {
                        mBindDeviceListener.onBindFailed(aylaError.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Asks the service whether the device has connected, using its DSN and the token just sent,
     * with a limit of 60; it needs the device stored by connectToDevice in this binding.
     */
    private void confirmDeviceConnection() {
        showProgressDialog(R.string.msg_confirming_device_connection);
        writeLog("confirmDeviceConnected", "begin");
        writeLog("confirmDeviceConnected params:deviceDsn:" + aylaSetupDevice.getDsn() + "  setupToken:" +
            _setupToken, "begin");
        aylaSetup.confirmDeviceConnected(60, aylaSetupDevice.getDsn(), _setupToken, new Response.Listener<AylaSetupDevice>() {
            @Override
            public void onResponse(AylaSetupDevice response) {
                writeLog("confirmDeviceConnected", "success");
                // Registration type and LAN IP come from the service's answer and are copied onto
                // the stored device because registration reads them from there.
                aylaSetupDevice.setRegistrationType(response.getRegistrationType());
                aylaSetupDevice.setLanIp(response.getLanIp());
                // exitSetup only starts an asynchronous call, so Register runs right away;
                // registration goes through the session's device manager, not the setup object, so
                // it does not wait for the exit.
                exitSetup();
                setState(State.Register);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError aylaError) {
                writeLog("confirmDeviceConnected", "fail " + aylaError.getMessage());
                // Setup is exited on failure too, so the next binding has to call init again.
                exitSetup();
                if (mBindDeviceListener != null) {
                    mBindDeviceListener.onBindFailed(aylaError.getMessage());
                }
            }
        });
    }


    /**
     * Clears the chosen router at once, but sets the setup object to null only after a successful
     * exit; after an exit error it is kept. The progress dialog is dismissed on both outcomes.
     */
    public void exitSetup() {
        showProgressDialog(R.string.msg_exiting_bind);

        selectedWifi = null;
        if (aylaSetup != null) {
            //aylaSetup is cleared on success so that it is initialized again next time
            aylaSetup.exitSetup(new Response.Listener<AylaAPIRequest.EmptyResponse>() {
                @Override
                public void onResponse(AylaAPIRequest.EmptyResponse response) {
                    dismissProgressDialog();
                    aylaSetup = null;
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(AylaError error) {
                    dismissProgressDialog();
                }
            });
        }
    }


    /**
     * Shows the registering dialog as a side effect and returns the registration helper of the
     * current named session.
     */
    private AylaRegistration getAylaRegistration() {
        showProgressDialog(R.string.msg_registering_device);
        return MiteNia.sharedInstance().getSessionManager(HisenseSessionManager.getInstance().getSessionName()).getDeviceManager().getAylaRegistration();
    }


    /**
     * Builds the registration candidate from the stored device and token. If location permission
     * is missing it asks for it and registers at once without coordinates, because the request's
     * answer comes later through the activity. The AP-mode type set here is overwritten in
     * registerDevice.
     */
    public void register() {
        final AylaRegistrationCandidate candidate = new AylaRegistrationCandidate();
        candidate.setDsn(aylaSetupDevice.getDsn());
        candidate.setLanIp(aylaSetupDevice.getLanIp());
        candidate.setRegistrationType(AylaDevice.RegistrationType.APMode);
        candidate.setSetupToken(_setupToken);
        //request location permission
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(mActivity,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_COARSE_LOCATION);
        } else {
            LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();

            criteria.setAccuracy(Criteria.ACCURACY_COARSE);//use coarse location
            // Tries every provider and takes the first non-null last known location; if none has
            // one, the candidate keeps no coordinates.
            List<String> providers = locationManager.getAllProviders();
            for (String provider : providers) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    candidate.setLatitude(String.valueOf(location.getLatitude()));
                    candidate.setLongitude(String.valueOf(location.getLongitude()));
                    break;
                }
            }
        }
        registerDevice(candidate);
    }


    /**
     * Sets the token again and takes the registration type from the string the service returned
     * during confirmation.
     */
    private void registerDevice(AylaRegistrationCandidate candidate) {
        candidate.setSetupToken(_setupToken);
        candidate.setRegistrationType(getRegistrationType(aylaSetupDevice.getRegistrationType()));
        writeLog("registerCandidate", "begin");
        getAylaRegistration().registerCandidate(candidate, new Response.Listener<AylaDevice>() {
            @Override
            public void onResponse(AylaDevice response) {
                writeLog("registerCandidate", "success");
                // Both success callbacks run only when a bind listener is set, and the
                // registration listener is called right after it.
                if (mBindDeviceListener != null) {
                    mBindDeviceListener.onBindSuccess(response);
                    registListener.registFinish();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError aylaError) {
                writeLog("registerCandidate", "fail " + aylaError.getMessage());
                if (mBindDeviceListener != null) {
                    mBindDeviceListener.onBindFailed(aylaError.getMessage());
                }
            }
        });
    }

    /**
     * Maps the service's string names to SDK values, e.g. "Button-Push" gives ButtonPush. "None"
     * and any unknown string give None; a null string throws NullPointerException, since a switch
     * on a String calls hashCode.
     */
    private AylaDevice.RegistrationType getRegistrationType(String registrationTypeString) {
        AylaDevice.RegistrationType registrationType = AylaDevice.RegistrationType.None;
        switch (registrationTypeString) {
            case "Same-LAN":
                registrationType = AylaDevice.RegistrationType.SameLan;
                break;
            case "Button-Push":
                registrationType = AylaDevice.RegistrationType.ButtonPush;
                break;
            case "AP-Mode":
                registrationType = AylaDevice.RegistrationType.APMode;
                break;
            case "Display":
                registrationType = AylaDevice.RegistrationType.Display;
                break;
            case "Dsn":
                registrationType = AylaDevice.RegistrationType.DSN;
                break;
            case "None":
                break;
        }
        return registrationType;
    }

    /**
     * Granted check against the stored activity, so mActivity must be set.
     */
    private boolean hasCoarseLocationPermission() {
        return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Below Android M, permissions are granted at install time, so there is nothing to request
     * there.
     */
    private void requestCoarseLocationPermission() {

        // In M, for operations requiring the ACCESS_COARSE_LOCATION permission, we
        // need to show the request permission dialog before proceeding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mActivity.requestPermissions(
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_LOCATION);
        }
    }

    /**
     * Stores the router chosen in the UI; connectDeviceToAP needs it to be set.
     */
    public void setAylaResult(AylaWifiScanResults.Result selectedWifi) {
        this.selectedWifi = selectedWifi;
    }



    /**
     * Lets screens check for a chosen router before asking for the password.
     */
    public boolean hasSelectedRouter() {
        return selectedWifi != null;
    }



    /**
     * Reports the result of joining a device access point; failures carry a localized message.
     */
    public interface ConnectToDeviceListener {
        void onConnectSuccess();

        void onConnectFailed(String s);
    }

    /**
     * Receives only access points matching the device SSID pattern, or the SDK error message.
     */
    public interface ScanForDevicesListener {
        void onScanSuccess(ScanResult[] scanResults);

        void onScanFailed(String s);
    }


    /**
     * Receives the device's router scan with device access points removed, or a localized failure
     * message.
     */
    public interface ScanForApsListener {
        void onScanSuccess(AylaWifiScanResults wifiScanResults);

        void onScanFailed(String s);
    }

    /**
     * Final result of a binding; failures from every step after sending credentials arrive through
     * onBindFailed.
     */
    public interface BindDeviceListener {
        void onBindSuccess(AylaDevice response);

        void onBindFailed(String s);
    }

    /**
     * Resolves the text through the stored activity and shows nothing when no activity is stored.
     */
    private void showProgressDialog(int msgResourceId) {
        if (mActivity != null) {
            showProgressDialog(mActivity.getString(msgResourceId));
        }
    }

    /**
     * Only a BaseActivity can show the dialog; any other activity type makes this a no-op.
     */
    private void showProgressDialog(String msg) {
        if (mActivity != null && mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showProgressDialog(false, msg);
        }
    }

    /**
     * Same BaseActivity check as showing, so dialogs shown on another activity type are never
     * dismissed here.
     */
    private void dismissProgressDialog() {
        if (mActivity != null && mActivity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) mActivity;
            baseActivity.dismissProgressDialog();
        }
    }

    /**
     * Uses the application context, so error messages can still be resolved when no activity is
     * stored.
     */
    private String getString(int resourceId) {
        return HisenseApp.getAppContext().getString(resourceId);
    }

}
