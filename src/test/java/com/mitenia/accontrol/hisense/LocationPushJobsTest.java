/*
 * Robolectric tests of location schedules, fault alerts and TestActivity. The location tests fill
 * a device's time slots so the schedule editor offers the location form, then pick a place and
 * radius and save a row in GeoFenceDbHandler. They then move the simulated GPS out of and back
 * into the office and run each geofence transition service by hand. Finally they check the start
 * property written to the device. The push tests check the trigger set on f_e_push, then run
 * GcmIntentService and read the notification it posts. The helpers drain Robolectric's queue of
 * started services and invoke onHandleIntent directly, so service work finishes on the test
 * thread.
 */
package com.mitenia.accontrol.hisense;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.mitenia.accontrol.hisense.activity.HomeActivity;
import com.mitenia.accontrol.hisense.activity.LaunchActivity;
import com.mitenia.accontrol.hisense.activity.NotificationsActivity;
import com.mitenia.accontrol.hisense.activity.PushNotification;
import com.mitenia.accontrol.hisense.activity.SetScheduleActivitySac;
import com.mitenia.accontrol.hisense.activity.TestActivity;
import com.mitenia.accontrol.hisense.customscene.sac.SacCombinedProperty;
import com.mitenia.accontrol.hisense.geofencing.GeoFenceDbHandler;
import com.mitenia.accontrol.hisense.geofencing.GeofenceTrasitionIntentService;
import com.mitenia.accontrol.hisense.geofencing.SimpleGeofence;
import com.mitenia.accontrol.hisense.push.GcmIntentService;
import com.mitenia.accontrol.hisense.statemachine.AirFlowEnum;
import com.mitenia.accontrol.hisense.view.ToggleButton;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaPropertyTrigger;
import com.mitenia.aylasdk.AylaPropertyTriggerApp;
import com.mitenia.aylasdk.AylaSchedule;
import com.mitenia.aylasdk.AylaScheduleAction;
import com.mitenia.aylasdk.AylaServiceApp;
import com.mitenia.aylasdk.CloudStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.mitenia.accontrol.hisense.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Location schedules, fault alerts and TestActivity, against the
 * device-cloud, location and push stand-ins. The geofencing package is instrumented so that its
 * System.currentTimeMillis() follows Robolectric's clock and idleFor passes the service's 15 s
 * quiet time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.mitenia.accontrol.hisense.geofencing")
public class LocationPushJobsTest {

    /**
     * The office position; a point 0.01 degrees of latitude south of it lies about 1112 m away.
     */
    private static final double OFFICE_LAT = 48.1372;
    private static final double OFFICE_LNG = 11.5756;
    /**
     * The broadcast action that the app's push receiver listens for.
     */
    private static final String PUSH_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    @Before
    public void grantLocation() {
        // Granted before each test so the app's location and geofence code does not stop for lack
        // of permission.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The geofencing service of the stand-in is process-wide: drop what a test left in it. */
    @After
    public void dropGeofences() {
        // Removes the geofence ids of all three appliances, whether or not the test created them,
        // so the next test starts without stray fences.
        LocationServices.GeofencingApi.removeGeofences(new GoogleApiClient.Builder(app()).build(),
                Arrays.asList(fenceId(SAC_DSN), fenceId(PAC_DSN), fenceId(DEH_DSN)));
    }

    // ---- location schedule ----

    @Test
    public void locationScheduleSetsTheSceneOnEnteringUntilTurnedOff() throws Exception {
        HomeActivity home = signedInHome("geo@example.com");
        AylaDevice sac = addAppliance(SAC_AP);
        // Each kind has its own start property; t_ftkt_start is the split unit's.
        ActivityController<? extends Activity> control = openControl(home, "Living room AC", sac, "t_ftkt_start");
        Activity editor = openLocationForm(control.get());
        String horizontal = editor.getString(R.string.swing_horizontal);
        View swing = editor.findViewById(R.id.chooser_air_flow);
        // Two taps down on the air-flow chooser reach horizontal swing, which the next assertion
        // checks by its label.
        swing.findViewById(R.id.btn_down).performClick();
        swing.findViewById(R.id.btn_down).performClick();
        assertEquals(horizontal, text(swing, R.id.txt_content));
        pickPlace(editor, "Office", OFFICE_LAT, OFFICE_LNG);
        pickRadius(editor, "100 meters");
        // The control screen is paused while the editor is in front and resumed after saving, as
        // it would be on a phone.
        control.pause();
        editor.findViewById(R.id.btn_save).performClick();
        idle();

        assertTrue(editor.isFinishing());
        assertEquals(editor.getString(R.string.set_location_success), latestToast());
        // onlyRow also asserts that saving stored exactly one geofence row for this device.
        SimpleGeofence row = onlyRow(SAC_DSN);
        assertEquals(SAC_DSN, row.getDsn());
        assertEquals("Office", row.getName());
        assertEquals(100f, row.getRadius(), 0f);
        // Stored in the form the time schedules' start action uses (horizontal swing at bit 17).
        assertEquals(AirFlowEnum.ON, SacCombinedProperty.ConvertTimeSchedule(row.getCombinedProperty()).horizontalAirFlow);
        control.resume();
        idle();
        // The control screen follows the phone's location: 0.01 degrees (1.1 km) south of the office.
        moveTo(OFFICE_LAT - 0.01, OFFICE_LNG);
        // The expected value comes from Location.distanceTo between the phone and the stored
        // place: 0.01 degrees of latitude is about 1112 m, allowed to vary by 30 m.
        float metres = location("test", OFFICE_LAT - 0.01, OFFICE_LNG)
                .distanceTo(location("test", row.getLatitude(), row.getLongitude()));
        assertEquals(1112, metres, 30);
        // The distance label is the distance_equal string followed directly by the float distance.
        assertEquals(editor.getString(R.string.distance_equal) + metres, text(control.get(), R.id.distance));
        // The saved schedule appears in the control screen's program group, and its time field
        // shows the place name instead of a time.
        View listed = programRow(control.get(), -2);
        assertEquals("Office", ((TextView) listed.findViewById(R.id.time)).getText().toString());
        listed.findViewById(R.id.rl_scheduledetail).performClick();
        Activity edit = Robolectric.buildActivity(SetScheduleActivitySac.class,
                shadowOf(control.get()).getNextStartedActivity()).setup().get();
        assertEquals(horizontal, text(edit.findViewById(R.id.chooser_air_flow), R.id.txt_content));

        // Moves the clock past the 15 s that follow saving, so entering now counts.
        idleFor(15000);
        assertEquals(Collections.singletonList(fenceId(SAC_DSN)), enter());
        // On entering, the device's start property receives exactly the combined value stored in
        // the geofence row.
        assertEquals(row.getCombinedProperty(), sac.getProperty("t_ftkt_start").getValue());

        ((ToggleButton) listed.findViewById(R.id.togglebutton)).performClick();
        idle();
        assertTrue(new GeoFenceDbHandler(app()).getGeofences(fenceId(SAC_DSN)).isEmpty());
        assertTrue("the geofence is gone", enter().isEmpty());
    }

    @Test
    public void portableAndDehumidifierSchedulesWriteTheirOwnStartProperty() throws Exception {
        HomeActivity home = signedInHome("kinds@example.com");
        AylaDevice pac = addAppliance(PAC_AP);
        AylaDevice deh = addAppliance(DEH_AP);
        // Each kind saves its own schedule, and on entering each writes its own start property:
        // t_ydkt_start for the portable unit and t_schedules_start for the dehumidifier.
        saveLocationSchedule(home, "Portable AC", pac, "t_ydkt_start");
        saveLocationSchedule(home, "Dehumidifier", deh, "t_schedules_start");

        idleFor(15000);
        // Both fences fire on one entry, reported in the order they were saved.
        assertEquals(Arrays.asList(fenceId(PAC_DSN), fenceId(DEH_DSN)), enter());
        assertEquals(onlyRow(PAC_DSN).getCombinedProperty(), pac.getProperty("t_ydkt_start").getValue());
        assertEquals(onlyRow(DEH_DSN).getCombinedProperty(), deh.getProperty("t_schedules_start").getValue());
    }

    @Test
    public void locationFormWantsAPlaceAndARadius() throws Exception {
        HomeActivity home = signedInHome("form@example.com");
        AylaDevice sac = addAppliance(SAC_AP);
        Activity editor = openLocationForm(openControl(home, "Living room AC", sac, "t_ftkt_start").get());
        String askForLocation = editor.getString(R.string.titleOfSetLocation);

        // Save is refused with the titleOfSetLocation toast while the place is missing, and again
        // while the radius is missing; the form stays open and nothing is stored.
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals(askForLocation, latestToast());
        pickPlace(editor, "Office", OFFICE_LAT, OFFICE_LNG);
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals(askForLocation, latestToast());
        assertFalse(editor.isFinishing());
        assertTrue(new GeoFenceDbHandler(app()).getGeofences(fenceId(SAC_DSN)).isEmpty());

        // The radius comes from the chosen dialog item, so the 2000 m item stores a radius of
        // 2000.
        pickRadius(editor, "2000 metres");
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals(2000f, onlyRow(SAC_DSN).getRadius(), 0f);
    }

    @Test
    public void enteringDoesNothingWithinTheQuietTimeOrForAnOfflineDevice() throws Exception {
        HomeActivity home = signedInHome("quiet@example.com");
        AylaDevice sac = addAppliance(SAC_AP);
        // The phone is placed at the office before saving, so the new fence reports entering at
        // once.
        moveTo(OFFICE_LAT, OFFICE_LNG);
        saveLocationSchedule(home, "Living room AC", sac, "t_ftkt_start");
        int scene = onlyRow(SAC_DSN).getCombinedProperty();

        // Already at the place: the new geofence fires at once, inside the 15 s after saving.
        assertEquals(Collections.singletonList(fenceId(SAC_DSN)), runGeofenceServices());
        // That first entry falls inside the quiet time, so the property keeps its old value.
        assertNotEquals(scene, sac.getProperty("t_ftkt_start").getValue());

        idleFor(15000);
        // After the quiet time the fence fires, but an appliance the cloud reports as offline does
        // not get the scene.
        appliance(SAC_DSN).online = false;
        assertEquals(Collections.singletonList(fenceId(SAC_DSN)), enter());
        assertNotEquals(scene, sac.getProperty("t_ftkt_start").getValue());

        // Once the appliance is back online, the same entry writes the stored scene.
        appliance(SAC_DSN).online = true;
        enter();
        assertEquals(scene, sac.getProperty("t_ftkt_start").getValue());
    }

    // ---- fault alerts ----

    @Test
    public void faultAlertsReachThePhoneAsANotificationThatOpensTheApp() throws Exception {
        signedInHome("push@example.com");
        addAppliance(SAC_AP);
        addAppliance(DEH_AP);
        idle();
        // The app must have registered for push under the same id that GoogleCloudMessaging gives
        // here.
        String registrationId = GoogleCloudMessaging.getInstance(app()).register("accontrol-gcm-sender-id");
        assertEquals(registrationId, PushNotification.registrationId);

        for (String dsn : new String[]{SAC_DSN, DEH_DSN}) {
            AylaDevice device = device(dsn);
            Answer<AylaPropertyTrigger[]> triggers = new Answer<>();
            // Each appliance's f_e_push property carries one trigger that fires when the value is
            // at least 1. Its one app is a Google push to this phone's registration id.
            device.getProperty("f_e_push").fetchTriggers(triggers, triggers);
            assertEquals(1, triggers.get().length);
            AylaPropertyTrigger trigger = triggers.get()[0];
            assertEquals(Arrays.asList("compare_absolute", ">=", "1"),
                    Arrays.asList(trigger.getTriggerType(), trigger.getCompareType(), trigger.getValue()));
            Answer<AylaPropertyTriggerApp[]> apps = new Answer<>();
            trigger.fetchApps(apps, apps);
            AylaPropertyTriggerApp push = apps.get()[0];
            assertEquals(AylaServiceApp.NotificationType.GooglePush, push.getNotificationType());
            assertEquals(registrationId, push.getRegistrationId());
        }

        // The appliance reports no fault, then a fault: only the fault reaches the phone.
        setInCloud(device(SAC_DSN), "f_e_push", 0);
        assertNull(runPushService());
        setInCloud(device(SAC_DSN), "f_e_push", 1);
        Notification notification = runPushService();
        assertNotNull("a notification was posted", notification);
        // The notification text is the appliance's name followed by the diagnostics title string.
        assertEquals("Living room AC " + app().getString(R.string.diagnostics_notification_title),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's content intent opens LaunchActivity, which forwards to Home with
        // fromNotification set.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, tapped).setup().get();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromNotification", false));
        // That Home hands over to the launcher screen at once and leaves the session signed in.
        Robolectric.buildActivity(HomeActivity.class, next).create().destroy();
        idle();
        assertNotNull(session());
        // Home is one screen: a running Home is brought to the front, not covered by a second one.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                app().getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
    }

    @Test
    public void noNotificationWhileNotificationsAreOff() throws Exception {
        Activity settings = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        ToggleButton toggle = (ToggleButton) settings.findViewById(R.id.tbtn_notification);
        // The first click turns notifications off, so a delivered push posts nothing; the second
        // click turns them back on.
        toggle.performClick();
        assertNull(deliverPush("Dehumidifier fault"));

        toggle.performClick();
        assertNotNull(deliverPush("Dehumidifier fault"));
    }

    // ---- TestActivity ----

    @Test
    public void testActivityShowsThePositionTheLocationServiceGives() {
        Activity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        Location here = location(LocationManager.NETWORK_PROVIDER, OFFICE_LAT, OFFICE_LNG);
        // The location is fed through the shadow LocationManager as a network-provider fix; the
        // screen prints latitude and longitude text.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        idle();
        assertTrue(visibleTexts(test).contains("latitude: " + OFFICE_LAT));
        assertTrue(visibleTexts(test).contains("longitude: " + OFFICE_LNG));
    }

    // ---- helpers ----

    private static String fenceId(String dsn) {
        // Geofence ids are a fixed prefix plus the DSN, which is also the key GeoFenceDbHandler
        // rows are looked up by.
        return "hisense_" + dsn;
    }

    /**
     * Returns the cloud store's record for a DSN so a test can flip its online flag; an unknown
     * DSN fails the test.
     */
    private static CloudStore.Appliance appliance(String dsn) {
        for (CloudStore.Appliance appliance : CloudStore.get().appliances()) {
            if (appliance.dsn.equals(dsn)) {
                return appliance;
            }
        }
        throw new AssertionError(dsn);
    }

    private static SimpleGeofence onlyRow(String dsn) {
        List<SimpleGeofence> rows = new GeoFenceDbHandler(app()).getGeofences(fenceId(dsn));
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    /** Gives every time-schedule slot of the device a start and an end action: the slots are full. */
    private static void fillTimeSlots(AylaDevice device, String startName) {
        // Fetches the device's schedules and adds a start and an end action with value "0" to
        // each. The editor then sees every slot used and offers the location form.
        Answer<AylaSchedule[]> schedules = new Answer<>();
        device.fetchSchedules(schedules, schedules);
        for (AylaSchedule schedule : schedules.get()) {
            for (String name : new String[]{startName, "t_schedules_end"}) {
                AylaScheduleAction action = new AylaScheduleAction();
                action.setName(name);
                action.setValue("0");
                Answer<AylaScheduleAction> created = new Answer<>();
                schedule.createAction(action, created, created);
                created.get();
            }
        }
    }

    /**
     * With the device's time slots full (so the editor offers the location form), taps its Home
     * row and switches it on in the control screen that opened.
     */
    private static ActivityController<? extends Activity> openControl(HomeActivity home, String name,
                                                                      AylaDevice device, String startName)
            throws Exception {
        fillTimeSlots(device, startName);
        // withText finds the name's text view, and the loop climbs its parents up to the list item
        // that takes the click.
        View row = withText(home, name);
        while (row.getId() != R.id.device_list_item) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<? extends Activity> control = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        idle();
        // The device is switched on in the control screen, then 3 s of clock time pass so its
        // state settles before the program group is used.
        control.get().findViewById(R.id.img_power).performClick();
        idleFor(3000);
        return control;
    }

    /** Taps the program group's add row; opens the schedule editor it started. */
    private static Activity openLocationForm(Activity control) throws Exception {
        programRow(control, -1).findViewById(R.id.rl_addschedule).performClick();
        Intent intent = shadowOf(control).getNextStartedActivity();
        // The control screen must mark the editor intent with timer_full, and the editor must then
        // show the location button.
        assertTrue(intent.getBooleanExtra("timer_full", false));
        Activity editor = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_set_location).getVisibility());
        return editor;
    }

    /** The whole job up to saving: the office, 100 m, for the device of this Home row. */
    private static void saveLocationSchedule(HomeActivity home, String name, AylaDevice device,
                                             String startName) throws Exception {
        Activity editor = openLocationForm(openControl(home, name, device, startName).get());
        pickPlace(editor, "Office", OFFICE_LAT, OFFICE_LNG);
        pickRadius(editor, "100 meters");
        editor.findViewById(R.id.btn_save).performClick();
        idle();
        assertTrue(editor.isFinishing());
    }

    /** Taps "Set location"; the place picker answers with this place. */
    private static void pickPlace(Activity editor, String name, double lat, double lng) {
        editor.findViewById(R.id.btn_set_location).performClick();
        // The place picker is started for a result with ACTION_PICK_PLACE. The answer carries
        // name, address and coordinates extras and is delivered back with RESULT_OK.
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(PlacePicker.ACTION_PICK_PLACE, picker.getAction());
        Intent answer = new Intent()
                .putExtra(PlacePicker.EXTRA_NAME, name)
                .putExtra(PlacePicker.EXTRA_ADDRESS, name + " street 1")
                .putExtra(PlacePicker.EXTRA_LATITUDE, lat)
                .putExtra(PlacePicker.EXTRA_LONGITUDE, lng);
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, answer);
        idle();
    }

    /** Taps "Distance" and picks this item of the dialog. */
    private static void pickRadius(Activity editor, String item) {
        editor.findViewById(R.id.btn_choose_distance).performClick();
        ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        // The item is found by its exact text in the dialog's list.
        dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf(item));
        idle();
    }

    private static Location location(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // A 5 m accuracy and the current time give each fix fixed values the location code can
        // read.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The phone's GPS is now here. */
    private static void moveTo(double lat, double lng) {
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location(LocationManager.GPS_PROVIDER, lat, lng));
        idle();
    }

    /** The phone leaves and comes back to the office; returns the geofence ids reported on entering. */
    private static List<String> enter() throws Exception {
        // Going to 0,0 first takes the phone out of every office fence, so the return counts as
        // entering.
        moveTo(0, 0);
        moveTo(OFFICE_LAT, OFFICE_LNG);
        return runGeofenceServices();
    }

    /**
     * Runs the transition service for each intent the geofences sent (one per PendingIntent);
     * returns the geofence ids they reported.
     */
    private static List<String> runGeofenceServices() throws Exception {
        List<String> ids = new ArrayList<>();
        Intent intent;
        // Drains every queued service start; each must target the transition service, and its
        // triggering ids are collected before it runs.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            assertEquals(GeofenceTrasitionIntentService.class.getName(), intent.getComponent().getClassName());
            ids.addAll(intent.getStringArrayListExtra(GeofencingEvent.EXTRA_TRIGGERING_IDS));
            handle(Robolectric.buildIntentService(GeofenceTrasitionIntentService.class, intent).create().get(), intent);
        }
        return ids;
    }

    /** The push service hands a message to the receiver; returns the notification then showing, if any. */
    private static Notification deliverPush(String message) throws Exception {
        // Setting the package limits the broadcast to this app's receiver; the extras are the
        // message and sound a push carries.
        app().sendBroadcast(new Intent(PUSH_RECEIVE).setPackage(app().getPackageName())
                .putExtra("message", message).putExtra("sound", "default"));
        return runPushService();
    }

    /**
     * Runs the service that the receiver started for a push, if any; returns the notification then
     * showing, if any.
     */
    private static Notification runPushService() throws Exception {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Earlier notifications are cancelled first, so only one posted by this run can be
        // returned.
        manager.cancelAll();
        idle();
        Intent started = shadowOf(app()).getNextStartedService();
        // No started service means the receiver dropped the push, as when notifications are off.
        if (started == null) {
            return null;
        }
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        handle(Robolectric.buildIntentService(GcmIntentService.class, started).create().get(), started);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        return shown.isEmpty() ? null : shown.get(0);
    }

    /** Runs an IntentService's work for this intent on the test thread, as its worker would. */
    private static void handle(IntentService service, Intent intent) throws Exception {
        // onHandleIntent is protected, so it is reached by reflection. The service's work then
        // runs synchronously, and the idle afterwards lets any posted callbacks finish.
        Method onHandleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        onHandleIntent.invoke(service, intent);
        idle();
    }
}
