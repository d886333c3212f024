/*
 * Robolectric tests that drive appliance binding through real activities by clicking their views
 * and reading the dialogs and toasts they show. Each test signs in through TestSupport, opens the
 * device screen from Home, then goes on through the router list and password screens. The
 * appliances, access points and registrations come from TestSupport constants and CloudStore.
 * Tests check the screens (list rows, messages, started activities) and the resulting state, such
 * as whether a DSN is registered and which rows Home holds. Between steps the main looper is run
 * on with idle, idleFor or single tasks, so each assertion follows the work its tap queued.
 */
package com.mitenia.accontrol.hisense;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.activity.BindDeviceEnterNetworkPasswordActivity;
import com.mitenia.accontrol.hisense.activity.BindDeviceGuideActivity;
import com.mitenia.accontrol.hisense.activity.BindDeviceSelectDeviceSsidActivity;
import com.mitenia.accontrol.hisense.activity.BindDeviceSelectNetworkActivity;
import com.mitenia.accontrol.hisense.activity.HomeActivity;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.controller.bind.BindDeviceController;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.CloudStore;
import com.mitenia.aylasdk.setup.AylaSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.mitenia.accontrol.hisense.TestSupport.DEH_AP;
import static com.mitenia.accontrol.hisense.TestSupport.HOME_WIFI;
import static com.mitenia.accontrol.hisense.TestSupport.HOME_WIFI_PASSWORD;
import static com.mitenia.accontrol.hisense.TestSupport.OFFLINE_SAC_AP;
import static com.mitenia.accontrol.hisense.TestSupport.PAC_AP;
import static com.mitenia.accontrol.hisense.TestSupport.SAC_AP;
import static com.mitenia.accontrol.hisense.TestSupport.SAC_DSN;
import static com.mitenia.accontrol.hisense.TestSupport.app;
import static com.mitenia.accontrol.hisense.TestSupport.device;
import static com.mitenia.accontrol.hisense.TestSupport.follow;
import static com.mitenia.accontrol.hisense.TestSupport.idle;
import static com.mitenia.accontrol.hisense.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding (binding) an appliance in radio range, from Home through the three setup screens
 * and BindDeviceController to the new Home row; the controller's error paths, the screens' checks
 * and the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class BindJobsTest {

    /**
     * Runs before each test so the setup and location permissions start out granted; the checks
     * test revokes the setup ones itself to reach the permission request.
     */
    @Before
    public void grantPermissions() {
        shadowOf(app()).grantPermissions(AylaSetup.SETUP_REQUIRED_PERMISSIONS);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Follows the whole successful path: four access points in scan order, three router networks,
     * then the password wrapped in spaces, which still binds, so the surrounding spaces do not
     * spoil it.
     */
    @Test
    public void addsAnApplianceFromHomeAndHomeListsItByItsModel() {
        BindDeviceSelectDeviceSsidActivity devices = deviceScreen("bind@example.com");
        ListView aps = (ListView) devices.findViewById(R.id.add_device_list);
        assertEquals(Arrays.asList(SAC_AP, PAC_AP, DEH_AP, OFFLINE_SAC_AP), rows(aps));

        pick(aps, SAC_AP);
        devices.findViewById(R.id.next).performClick();
        idle();
        BindDeviceSelectNetworkActivity networks = follow(devices, BindDeviceSelectNetworkActivity.class);
        ListView routers = (ListView) networks.findViewById(R.id.lst_router_ssids);
        assertEquals(Arrays.asList("HomeNet", "HomeNet-5G", "Neighbours"), rows(routers));

        pick(routers, HOME_WIFI);
        networks.findViewById(R.id.next).performClick();
        BindDeviceEnterNetworkPasswordActivity password = follow(networks, BindDeviceEnterNetworkPasswordActivity.class);
        ((EditText) password.findViewById(R.id.enter_password)).setText(" " + HOME_WIFI_PASSWORD + " ");
        password.findViewById(R.id.add_device).performClick();
        idle();
        assertEquals(app().getString(R.string.msg_bind_successfully), takeMessage());
        // Gives the delayed steps after the success message time to run; the checks below expect
        // the password screen to be finishing and Home to be started by then.
        idleFor(3000);

        AylaDevice added = device(SAC_DSN);
        assertEquals(HOME_WIFI, added.getSsid());
        assertEquals(1, added.getProperty("t_device_info").getValue());
        assertEquals(app().getString(R.string.msg_bind_successfully), TestSupport.latestToast());
        assertTrue(password.isFinishing());
        HomeActivity newHome = follow(password, HomeActivity.class);
        idleFor(2000);
        // Home's rows come from the HisenseDeviceManager singleton; the one row must be the split
        // air conditioner with the bound DSN, and its name must appear on the new Home screen.
        List<IUiDevice> rows = HisenseDeviceManager.getInstance().getUiDeviceList();
        assertEquals(1, rows.size());
        assertTrue(rows.get(0) instanceof HisenseSplitAirConditioner);
        assertEquals(SAC_DSN, rows.get(0).getAylaDevice().getDsn());
        assertNotNull(TestSupport.withText(newHome, "Living room AC"));
    }

    /**
     * SAC_AP is picked from the first scan and only then is TestSupport.addAppliance(SAC_AP)
     * called, after which connecting fails: Next shows a toast, starts no activity, and a rescan
     * lists the remaining three in their earlier order.
     */
    @Test
    public void anApplianceGoneBeforeConnectingIsReportedAndNoLongerListed() throws Exception {
        BindDeviceSelectDeviceSsidActivity devices = deviceScreen("gone@example.com");
        ListView aps = (ListView) devices.findViewById(R.id.add_device_list);
        pick(aps, SAC_AP);
        TestSupport.addAppliance(SAC_AP);

        devices.findViewById(R.id.next).performClick();
        idle();
        assertEquals(app().getString(R.string.error_msg_connect_to_device_failed), TestSupport.latestToast());
        assertNull(shadowOf(devices).getNextStartedActivity());
        devices.findViewById(R.id.ll_scan_network).performClick();
        idle();
        assertEquals(Arrays.asList(PAC_AP, DEH_AP, OFFLINE_SAC_AP), rows(aps));
    }

    /**
     * A failed attempt must leave the DSN unregistered and start nothing, and the same screen then
     * binds with the right password, so one wrong password does not end the setup.
     */
    @Test
    public void aWrongNetworkPasswordIsReportedAndTheRightOneStillBinds() {
        BindDeviceEnterNetworkPasswordActivity password = passwordScreen("wrongpwd@example.com", SAC_AP, HOME_WIFI);
        EditText field = (EditText) password.findViewById(R.id.enter_password);
        field.setText("letmein99");
        password.findViewById(R.id.add_device).performClick();
        idle();
        assertEquals(app().getString(R.string.incorrect_routerpwd), takeMessage());
        assertFalse(CloudStore.get().isRegistered(SAC_DSN));
        assertNull(shadowOf(password).getNextStartedActivity());

        field.setText(HOME_WIFI_PASSWORD);
        password.findViewById(R.id.add_device).performClick();
        idle();
        assertEquals(app().getString(R.string.msg_bind_successfully), takeMessage());
        assertTrue(CloudStore.get().isRegistered(SAC_DSN));
    }

    /**
     * The appliance leaves the home network between joining it and the phone confirming; the
     * controller then drops its setup, so another tap on the same screen only asks the user to
     * leave the page.
     */
    @Test
    public void aConnectionLostWhileConfirmingEndsTheSetup() {
        BindDeviceEnterNetworkPasswordActivity password = passwordScreen("lost@example.com", SAC_AP, HOME_WIFI);
        ((EditText) password.findViewById(R.id.enter_password)).setText(HOME_WIFI_PASSWORD);
        password.findViewById(R.id.add_device).performClick();
        // The appliance joins the home network, then drops off it before the phone confirms.
        CloudStore.Appliance appliance = appliance(SAC_AP);
        // Runs main-looper tasks one at a time, at most 50, until the appliance reports a joined
        // SSID, so the test can act at exactly the moment of the join instead of letting the whole
        // bind run.
        for (int i = 0; appliance.joinedSsid == null; i++) {
            assertTrue("the appliance joined the home network", i < 50);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Clearing joinedSsid before the remaining tasks run is what makes the confirmation find
        // the appliance gone.
        appliance.joinedSsid = null;
        idle();

        assertEquals(app().getString(R.string.server_busy), takeMessage());
        assertFalse(CloudStore.get().isRegistered(SAC_DSN));
        // With the setup object gone, the next tap gets the leave-and-retry message rather than a
        // new attempt.
        assertFalse(BindDeviceController.getInstanse().isAylaSetupNotNull());
        password.findViewById(R.id.add_device).performClick();
        assertEquals(app().getString(R.string.error_msg_please_exist_page_try_again), takeMessage());
    }

    /**
     * Walks each check in order. Denied setup permissions lead to a request and the location
     * message. Next before a scan asks for one, and Next with nothing picked, on either list,
     * gives its own message. With Wi-Fi off the router screen asks to turn it on. Only when every
     * step is done does the password screen start.
     */
    @Test
    public void theScreensStopWithTheirMessageUntilEachStepIsDone() {
        shadowOf(app()).denyPermissions(AylaSetup.SETUP_REQUIRED_PERMISSIONS);
        BindDeviceSelectDeviceSsidActivity devices = deviceScreen("checks@example.com");
        assertEquals(Arrays.asList(AylaSetup.SETUP_REQUIRED_PERMISSIONS),
                Arrays.asList(shadowOf(devices).getLastRequestedPermission().requestedPermissions));
        // Clears any activity started while the permission was denied, so the
        // getNextStartedActivity checks below only see what later taps start.
        shadowOf(devices).clearNextStartedActivities();
        assertEquals(app().getString(R.string.location_setting), takeMessage());
        devices.findViewById(R.id.next).performClick();
        assertEquals(app().getString(R.string.tap_scan_to_find), takeMessage());
        shadowOf(app()).grantPermissions(AylaSetup.SETUP_REQUIRED_PERMISSIONS);
        devices.findViewById(R.id.ll_scan_network).performClick();
        idle();
        devices.findViewById(R.id.next).performClick();
        assertEquals(app().getString(R.string.error_msg_select_device_ssid_frist), takeMessage());
        assertNull(shadowOf(devices).getNextStartedActivity());

        pick((ListView) devices.findViewById(R.id.add_device_list), DEH_AP);
        devices.findViewById(R.id.next).performClick();
        idle();
        BindDeviceSelectNetworkActivity networks = follow(devices, BindDeviceSelectNetworkActivity.class);
        ListView routers = (ListView) networks.findViewById(R.id.lst_router_ssids);
        // With DEH_AP picked, the last router row is CafeFree instead of Neighbours as in the
        // SAC_AP test.
        assertEquals(Arrays.asList("HomeNet", "HomeNet-5G", "CafeFree"), rows(routers));
        networks.findViewById(R.id.next).performClick();
        assertEquals(app().getString(R.string.error_msg_select_router_ssid_frist), takeMessage());
        pick(routers, "CafeFree");
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is turned off through the system WifiManager after the router is picked, so only
        // the Wi-Fi check can stop this Next.
        wifi.setWifiEnabled(false);
        networks.findViewById(R.id.next).performClick();
        assertEquals(app().getString(R.string.please_open_wifi), takeMessage());
        assertNull(shadowOf(networks).getNextStartedActivity());

        wifi.setWifiEnabled(true);
        networks.findViewById(R.id.next).performClick();
        follow(networks, BindDeviceEnterNetworkPasswordActivity.class);
    }

    /**
     * Left from its first page, the guide returns to the device screen. After paging to the end
     * and tapping finish, a later guide's left button only finishes and starts nothing, so
     * completion is remembered across instances.
     */
    @Test
    public void theGuidePagesThroughAndRemembersItWasSeen() {
        BindDeviceSelectDeviceSsidActivity devices = deviceScreen("guide@example.com");
        devices.findViewById(R.id.btn_guide).performClick();
        Intent guideIntent = shadowOf(devices).getNextStartedActivity();
        assertEquals(BindDeviceGuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        // Every guide instance is built from the intent the device screen sent, so each one starts
        // as that screen would open it.
        BindDeviceGuideActivity first = Robolectric.buildActivity(BindDeviceGuideActivity.class, guideIntent).setup().get();
        first.findViewById(R.id.comm_btn_left).performClick();
        assertTrue(first.isFinishing());
        assertEquals(BindDeviceSelectDeviceSsidActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        BindDeviceGuideActivity guide = Robolectric.buildActivity(BindDeviceGuideActivity.class, guideIntent).setup().get();
        // btn_guide_next leads into the three paged pages, where finish stays hidden on pages 0
        // and 1 and shows only on page 2.
        guide.findViewById(R.id.btn_guide_next).performClick();
        idle();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.id_viewpager);
        View finish = guide.findViewById(R.id.btn_finish);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(View.GONE, finish.getVisibility());
        pages.setCurrentItem(1);
        assertEquals(View.GONE, finish.getVisibility());
        pages.setCurrentItem(2);
        assertEquals(View.VISIBLE, finish.getVisibility());
        finish.performClick();
        assertTrue(guide.isFinishing());

        BindDeviceGuideActivity again = Robolectric.buildActivity(BindDeviceGuideActivity.class, guideIntent).setup().get();
        again.findViewById(R.id.comm_btn_left).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    // Helpers

    /** Home of a new account, then its add button: the device screen after its first scan. */
    private static BindDeviceSelectDeviceSsidActivity deviceScreen(String email) {
        HomeActivity home = TestSupport.signedInHome(email);
        home.findViewById(R.id.img_add_device).performClick();
        return follow(home, BindDeviceSelectDeviceSsidActivity.class);
    }

    /**
     * Makes the same taps as the successful path up to the password screen, where no password is
     * typed yet.
     */
    private static BindDeviceEnterNetworkPasswordActivity passwordScreen(String email, String accessPoint,
                                                                        String network) {
        BindDeviceSelectDeviceSsidActivity devices = deviceScreen(email);
        pick((ListView) devices.findViewById(R.id.add_device_list), accessPoint);
        devices.findViewById(R.id.next).performClick();
        // The device screen's Next needs the looper run before the network screen is started,
        // while the router screen's Next below is followed without idling.
        idle();
        BindDeviceSelectNetworkActivity networks = follow(devices, BindDeviceSelectNetworkActivity.class);
        pick((ListView) networks.findViewById(R.id.lst_router_ssids), network);
        networks.findViewById(R.id.next).performClick();
        return follow(networks, BindDeviceEnterNetworkPasswordActivity.class);
    }

    /**
     * Matches on the appliance's ssid field and fails the test instead of returning null when no
     * appliance has that access point.
     */
    private static CloudStore.Appliance appliance(String accessPoint) {
        for (CloudStore.Appliance appliance : CloudStore.get().appliances()) {
            if (appliance.ssid.equals(accessPoint)) {
                return appliance;
            }
        }
        throw new AssertionError("no appliance " + accessPoint);
    }

    /** The texts of the list's rows as its adapter draws them. */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        // A list whose adapter is not set yet yields no rows instead of failing.
        if (list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Each row is built fresh with no recycled view and read from its R.id.text view,
                // so the row layout must contain one.
                View row = list.getAdapter().getView(i, null, list);
                texts.add(((TextView) row.findViewById(R.id.text)).getText().toString());
            }
        }
        return texts;
    }

    private static void pick(ListView list, String text) {
        // indexOf takes the first row with that text; the assert stops the test when it is absent,
        // before a click at position -1.
        int position = rows(list).indexOf(text);
        assertTrue(text + " is listed", position >= 0);
        // The row's position is passed as its id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The message of the alert shown last (not a progress dialog), which is then closed. */
    private static String takeMessage() {
        // Searches from the newest dialog and skips hidden ones and progress dialogs. The message
        // is read from tv_msg when the dialog has one, and otherwise the dialog must be an
        // AlertDialog. Null is returned when no dialog qualifies, which fails any assertEquals
        // against a message.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
                TextView message = (TextView) dialog.findViewById(R.id.tv_msg);
                String text = message != null ? message.getText().toString()
                        : String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
                // Dismissing it keeps an alert that was already read from being returned by the
                // next call.
                dialog.dismiss();
                return text;
            }
        }
        return null;
    }
}
