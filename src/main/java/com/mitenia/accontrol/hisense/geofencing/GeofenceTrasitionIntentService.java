/*
 * Handles a geofence transition intent by signing in with cached credentials, loading the
 * session's devices and, on an enter transition, writing each matching stored geofence's combined
 * property value to its device. onHandleIntent keeps the intent in a field and signs in. Once the
 * device manager is Ready, either at once or through the deviceManagerInitComplete callback,
 * getDevices fills lstAylaDevices and handleTriggerEvent reads the kept intent.
 * translateGeofenceEvent looks up stored geofences by request id and also handles stored geofences
 * lying at almost the same point with almost the same radius. handleSetMultiValue picks a property
 * by OEM model prefix and creates a datapoint, retrying on error through the shared
 * sendMultiValueCount counter.
 */
package com.mitenia.accontrol.hisense.geofencing;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.android.volley.Response;
import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.common.Constants;
import com.mitenia.accontrol.hisense.common.HisenseSessionManager;
import com.mitenia.accontrol.hisense.util.DisplayToast;
import com.mitenia.aylasdk.AylaDatapoint;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaDeviceManager;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaProperty;
import com.mitenia.aylasdk.auth.AylaAuthProvider;
import com.mitenia.aylasdk.auth.AylaAuthorization;
import com.mitenia.aylasdk.auth.CachedAuthProvider;
import com.mitenia.aylasdk.change.ListChange;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GeofenceTrasitionIntentService extends IntentService implements AylaDeviceManager.DeviceManagerListener {

    protected static final String TAG = "GeofenceTrasitionIntentService";


    /**
     * Prefix for every notification title; nothing in this class reassigns it.
     */
    String enterOrOut = "ENTER:";


    /**
     * Retries made after failed datapoint writes, reset to 0 on success or after giving up; one
     * counter is shared by every device this instance writes to.
     */
    private int sendMultiValueCount = 0;


    /**
     * Toasts are posted through this handler rather than shown directly from the worker thread or
     * SDK callbacks.
     */
    private Handler handler;

    /**
     * Wraps the message in a DisplayToast runnable and queues it on the handler's thread.
     */
    private void toastMsg(String msg) {
        this.handler.post(new DisplayToast(this, msg));
    }

    public GeofenceTrasitionIntentService() {
        super("GeofenceTrasitionIntentService");
        this.handler = new Handler();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * On API 26 and above a channel must exist before a notification can be posted, so one is
     * created whose id is the notification id as a string. Older versions build through
     * NotificationCompat without a channel.
     */
    private void showNotification(String notificationMsg) {
        boolean isAboveOreo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Use builder to build the notification...
        int NOTIFICATION_ID = new Random(100).nextInt();
        if (isAboveOreo) {
            String channelId = NOTIFICATION_ID + "";

            NotificationChannel channel = new NotificationChannel(channelId,
                    getResources().getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
            mNotificationManager.createNotificationChannel(channel);
            Notification.Builder mBuilder = new Notification.Builder(this, channelId);

            Notification notification = mBuilder
                    .setSmallIcon(R.drawable.user_icon)
                    .setContentTitle(enterOrOut + getResources().
                            getString(R.string.app_name))
                    .setContentText(notificationMsg).setDefaults(Notification.DEFAULT_ALL).build();

            mNotificationManager.notify(NOTIFICATION_ID, notification);
        } else {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.user_icon)
                            .setContentTitle(enterOrOut + getResources().getString(R.string.app_name))
                            .setContentText(notificationMsg).setDefaults(Notification.DEFAULT_ALL);

            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }

    }

    /**
     * vibrate device for 1 sec
     */
    private void viberate() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null)
            v.vibrate(1000);
    }

    /**
     * Shows each status message twice, as a notification and as a toast.
     */
    private void uiNotify(String msg) {
        showNotification(msg);
        toastMsg(msg);
    }

    /**
     * Stays null until getDevices runs after the device manager is Ready; handleSimpelGeofence
     * returns early while it is null.
     */
    private List<AylaDevice> lstAylaDevices;

    /**
     * Intent from the latest onHandleIntent call, read by handleTriggerEvent, possibly from a
     * callback that fires after onHandleIntent has returned.
     */
    private Intent triggeredIntent;

    @Override
    protected void onHandleIntent(Intent intent) {
        // Kept in a field because sign-in and device-manager initialisation finish asynchronously
        // and handleTriggerEvent runs from their callbacks.
        triggeredIntent = intent;
        AylaAuthProvider authProvider = CachedAuthProvider.getCachedProvider(getApplicationContext());
        MiteNia.sharedInstance().getLoginManager().signIn(authProvider, HisenseSessionManager.getInstance().getSessionName(), new Response.Listener<AylaAuthorization>() {
            @Override
            public void onResponse(AylaAuthorization response) {
                final AylaDeviceManager aylaDeviceManager = MiteNia.sharedInstance().getSessionManager(
                        HisenseSessionManager.getInstance().getSessionName()).getDeviceManager();
                // When the manager is not Ready the device list and the trigger event are handled
                // once initialisation completes.
                if (aylaDeviceManager.getState() != AylaDeviceManager.DeviceManagerState.Ready) {
                    aylaDeviceManager.addListener(GeofenceTrasitionIntentService.this);
                } else {
                    getDevices();
                    handleTriggerEvent();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError error) {
            }
        });
    }


    @Override
    public void deviceListChanged(ListChange listChange) {

    }

    @Override
    public void deviceManagerError(AylaError aylaError) {

    }

    /**
     * Second route into trigger handling, reached only when onHandleIntent registered this service
     * because the manager was not Ready; a null error map skips it.
     */
    @Override
    public void deviceManagerInitComplete(Map<String, AylaError> map) {
        if (map != null) {
            getDevices();
            handleTriggerEvent();
        }
    }

    @Override
    public void deviceManagerInitFailure(AylaError aylaError, AylaDeviceManager.DeviceManagerState deviceManagerState) {

    }

    @Override
    public void deviceManagerStateChanged(AylaDeviceManager.DeviceManagerState deviceManagerState, AylaDeviceManager.DeviceManagerState deviceManagerState1) {

    }


    /**
     * Reads the device list of the current session's device manager; when the manager is null the
     * field keeps its earlier value.
     */
    private void getDevices() {
        AylaDeviceManager aylaDeviceManager = MiteNia.sharedInstance().getSessionManager(
                HisenseSessionManager.getInstance().getSessionName()).getDeviceManager();
        if (aylaDeviceManager != null) {
            lstAylaDevices = aylaDeviceManager.getDevices();
        }
    }

    private void handleTriggerEvent() {
        // First, verify that the geofence transition event is error-free
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(triggeredIntent);
        // On error the message for the error code is looked up and no transition is handled.
        if (geofencingEvent.hasError()) {
            GeofenceErrorMessages.getErrorString(this, geofencingEvent.getErrorCode());
        } else {
            // Only enter transitions are acted on; exit and dwell events are ignored.
            if (geofencingEvent.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_ENTER) {
                // Filter duplicate notification
                if (System.currentTimeMillis() - Constants.setScheduleTime >= 15 * 1000)
                    // handle geofence enter event
                    translateGeofenceEvent(geofencingEvent);
            }
        }

    }

    /**
     * For each triggering geofence, loads the stored geofences with its request id, handles each
     * one, then handles every other stored geofence that isInRange of it. A stored geofence near
     * several matches can be handled more than once.
     */
    private void translateGeofenceEvent(GeofencingEvent geofencingEvent) {
        List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
        // Each triggered geofence also triggers the other stored geofences that lie at nearly the same place.
        for (Geofence geofence : triggeringGeofences) {
            GeoFenceDbHandler geoFenceDbHandler = new GeoFenceDbHandler(GeofenceTrasitionIntentService.this);
            ArrayList<SimpleGeofence> simpleGeofences = geoFenceDbHandler.getGeofences(geofence.getRequestId());
            List<SimpleGeofence> allGeofences = geoFenceDbHandler.getGeofences();

            if (simpleGeofences != null && simpleGeofences.size() > 0) {
                for (SimpleGeofence simpleGeofence : simpleGeofences) {
                    if (simpleGeofence != null) {
                        handleSimpelGeofence(simpleGeofence);
                        for (SimpleGeofence item : allGeofences) {
                            // Comparing ids keeps the base geofence from being handled a second
                            // time as its own neighbour.
                            if (!item.getGeofenceId().equals(simpleGeofence.getGeofenceId()) && isInRange(simpleGeofence, item)) {
                                handleSimpelGeofence(item);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Judge whether the geofence in range
     */
    private boolean isInRange(SimpleGeofence baseOn, SimpleGeofence beCompared) {
        // True only when the radii differ by at most 1 and the straight-line distance between
        // coordinates, taken in raw degrees, is under 0.0003. Example: radii 100 and 100.5 with
        // latitudes 0.0002 apart and longitudes 0.0001 apart give sqrt(0.00000004 + 0.00000001) ≈
        // 0.000224, so in range; radii 100 and 102 return false before any distance is computed.
        if (Math.abs(baseOn.getRadius() - beCompared.getRadius()) > 1f)
            return false;
        else {
            double distance = Math.sqrt(
                    Math.pow(baseOn.getLatitude() - beCompared.getLatitude(), 2) +
                            Math.pow(baseOn.getLongitude() - beCompared.getLongitude(), 2)
            );
            if (distance < 0.0003)
                return true;
            else
                return false;
        }
    }

    private void handleSimpelGeofence(SimpleGeofence simpleGeofence) {
        // Devices may not be loaded yet when the device manager was not ready
        if (lstAylaDevices == null)
            return;

        // Only the first non-null device whose DSN equals the geofence's DSN is written to, since
        // the loop breaks after it.
        String triggeredDsn = simpleGeofence.getDsn();
        for (AylaDevice aylaDevice : lstAylaDevices) {
            if (aylaDevice == null)
                continue;

            if (aylaDevice.getDsn().equals(triggeredDsn)) {
                uiNotify("find device");
                handleSetMultiValue(aylaDevice, simpleGeofence);
                break;
            }
        }
    }


    /**
     * Following section parse simple geofence for aylaproperty
     */

    private void handleSetMultiValue(final AylaDevice aylaDevice, final SimpleGeofence simpleGeofence) {
        uiNotify("sending multi value...for " + aylaDevice.getFriendlyName());
        String oemModel = aylaDevice.getOemModel();

        AylaProperty aylaProperty = null;
        // Prefixes are tested in order, so a model such as "Hisense-10" takes the first branch;
        // "Hisense-21" and "Hisense-56" do not start with "Hisense-1" and reach their own
        // branches. Unmatched models leave the property null.
        if (oemModel.startsWith("Hisense-1") || oemModel.startsWith("Smart-1")) {
            aylaProperty = aylaDevice.getProperty("t_ftkt_start");
        } else if (oemModel.startsWith("Hisense-56")) {
            aylaProperty = aylaDevice.getProperty("t_ydkt_start");
        } else if (oemModel.startsWith("Hisense-21")) {
            aylaProperty = aylaDevice.getProperty("t_schedules_start");
        }
        if (aylaProperty == null) {
            uiNotify("aylaProperty is null");
            return;
        }

        // Offline devices are skipped with no notification and no retry.
        if (aylaDevice.getConnectionStatus() == AylaDevice.ConnectionStatus.Offline) {
            return;
        } else {
            // The value written is the geofence's combinedProperty integer.
            aylaProperty.createDatapoint(simpleGeofence.getCombinedProperty(), null, new Response.Listener<AylaDatapoint>() {
                @Override
                public void onResponse(AylaDatapoint response) {
                    sendMultiValueCount = 0;
                    uiNotify("sending command success  for " + aylaDevice.getFriendlyName());

                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(AylaError error) {
                    uiNotify("sending command fail for " + aylaDevice.getFriendlyName());
                    // Retry a few times before giving up
                    if (sendMultiValueCount > 3) {
                        sendMultiValueCount = 0;
                    } else {
                        sendMultiValueCount++;
                        handleSetMultiValue(aylaDevice, simpleGeofence);
                    }
                }
            });
        }
    }

}
