/*
 * Drives each appliance type's control screen end to end under Robolectric, from the Home row that
 * opens it, and checks both the screen and the property values held in the device cloud. Each test
 * signs an account in with a chosen set of appliances through TestSupport, opens a screen with
 * open(), then uses tap() or toggle() to act on it. After each action the main looper runs, so
 * that the screen's callbacks and cloud writes finish before the next assertion. Temperature and
 * humidity sends go out late from a timer thread, so those values are read with awaitCloud(). The
 * other tests cover the device switcher, read-only shares, diagnosis, fault lists and the
 * power-use page.
 */
package com.mitenia.accontrol.hisense;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.mitenia.accontrol.hisense.activity.DeviceControllerDehActivity;
import com.mitenia.accontrol.hisense.activity.DeviceControllerPacActivity;
import com.mitenia.accontrol.hisense.activity.DeviceControllerSacActivity;
import com.mitenia.accontrol.hisense.activity.DiagnosticActivity;
import com.mitenia.accontrol.hisense.activity.DiagnosticReportActivity;
import com.mitenia.accontrol.hisense.activity.FailureActivity;
import com.mitenia.accontrol.hisense.activity.HomeActivity;
import com.mitenia.accontrol.hisense.activity.PowerConsumptionActivity;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static com.mitenia.accontrol.hisense.TestSupport.cloudValue;
import static com.mitenia.accontrol.hisense.TestSupport.device;
import static com.mitenia.accontrol.hisense.TestSupport.follow;
import static com.mitenia.accontrol.hisense.TestSupport.homeWith;
import static com.mitenia.accontrol.hisense.TestSupport.idle;
import static com.mitenia.accontrol.hisense.TestSupport.idleFor;
import static com.mitenia.accontrol.hisense.TestSupport.latestToast;
import static com.mitenia.accontrol.hisense.TestSupport.setInCloud;
import static com.mitenia.accontrol.hisense.TestSupport.text;
import static com.mitenia.accontrol.hisense.TestSupport.visibleTexts;
import static com.mitenia.accontrol.hisense.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Operating each kind of appliance from its control screen (reached from its
 * Home row), diagnosing it, viewing its faults and reading a split AC's power consumption, against
 * the device-cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ControlJobsTest {

    @Test
    public void operatesSplitAirConditioner() throws Exception {
        // The tall-screen qualifier on the class lets the menu list lay out every row, so
        // withText() can find rows such as the airflow and settings entries without scrolling.
        HomeActivity home = homeWith("sac@example.com", TestSupport.SAC_AP);
        AylaDevice device = device(TestSupport.SAC_DSN);
        // The target is set in the cloud before the screen opens, and the screen shows "--" while
        // the unit is off, so the 89 first appears only after the power tap.
        setInCloud(device, "t_temp", 89);
        Activity screen = open(home, "Living room AC", DeviceControllerSacActivity.class);
        assertEquals("--", text(screen, R.id.txt_temperature));

        tap(screen.findViewById(R.id.img_power));
        assertEquals(1, cloudValue(device, "t_power"));
        // Power-on alone makes the screen show the cloud's target, which proves the screen reads
        // the property rather than a local default.
        assertEquals("89°F", text(screen, R.id.txt_temperature));

        tap(screen.findViewById(R.id.txt_increase));
        assertEquals("90°F", text(screen, R.id.txt_temperature));
        // A second step would reach 91, which the screen refuses with a toast, so 90 °F is the
        // upper limit it holds.
        tap(screen.findViewById(R.id.txt_increase));
        assertEquals(screen.getString(R.string.can_not_be_highger), latestToast());
        // The increase is sent after a delay, so cloudValue() read at once could still return 89.
        awaitCloud(device, "t_temp", 90);

        tap(screen, R.string.menu_settings);
        // The unit switch is the row whose label ends in °F. Turning it off writes 0 to
        // t_temptype, and the 90 °F target is shown as Celsius: (90 − 32) × 5 / 9 = 32.2,
        // displayed as "32".
        toggle(screen, screen.getString(R.string.txt_temp_type) + "°F");
        assertEquals(0, cloudValue(device, "t_temptype"));
        assertEquals("32°C", text(screen, R.id.txt_temperature));

        tap(screen, R.string.menu_work_mode);
        tap(screen, R.string.txt_air_mode_blowing);
        // Blowing mode is encoded as 0 and has no set point, so the temperature reads "--" again.
        assertEquals(0, cloudValue(device, "t_work_mode"));
        assertEquals("--", text(screen, R.id.txt_temperature));

        tap(screen, R.string.menu_fan);
        tap(screen, R.string.high);
        // The split unit encodes "high" as 8, while the portable and dehumidifier tests below
        // expect 4 and 1 for the same label, so each device type keeps its own fan code table.
        assertEquals(8, cloudValue(device, "t_fan_speed"));

        tap(screen, R.string.menu_airflow);
        toggle(screen, screen.getString(R.string.opt_vertical_airflow));
        assertEquals(1, cloudValue(device, "t_fan_power"));
        // The vertical-airflow switch writes 1 to t_fan_power, and a "V" marker appears among the
        // visible texts.
        assertTrue(visibleTexts(screen).contains("V"));

        tap(screen.findViewById(R.id.img_power));
        assertEquals(0, cloudValue(device, "t_power"));
        // With power off the work-mode row is no longer visible, so a menu shown only while the
        // unit runs is part of what this test checks.
        assertFalse(visibleTexts(screen).contains(screen.getString(R.string.menu_work_mode)));
    }

    @Test
    public void switchingToAnOfflineDeviceClosesItsScreen() throws Exception {
        // The second appliance is offline in the cloud, and the switcher must still list it so
        // that picking it can be tested.
        HomeActivity home = homeWith("two@example.com", TestSupport.SAC_AP, TestSupport.OFFLINE_SAC_AP);
        Activity screen = open(home, "Living room AC", DeviceControllerSacActivity.class);

        // Tapping the title opens a drop-down in its own window. lastWindow() reads that newest
        // window, because the activity's own view tree does not contain it.
        tap(screen.findViewById(R.id.txt_content));
        tap(find(lastWindow(screen), "Bedroom AC"));
        assertTrue(screen.isFinishing());

        // The switcher finishes the current screen and starts a fresh controller for the chosen
        // device; that new screen sees the offline state and closes itself at once with a toast.
        Activity offline = follow(screen, DeviceControllerSacActivity.class);
        assertTrue(offline.isFinishing());
        assertEquals(offline.getString(R.string.ac_controller_device_offline), latestToast());
    }

    @Test
    public void switcherFollowsTheDeviceListAfterARefresh() throws Exception {
        HomeActivity home = homeWith("three@example.com", TestSupport.SAC_AP, TestSupport.PAC_AP, TestSupport.DEH_AP);
        Activity screen = open(home, "Living room AC", DeviceControllerSacActivity.class);
        // The portable unit is unregistered straight through the SDK, not through the UI; get()
        // blocks until the cloud has confirmed the removal.
        TestSupport.Answer<AylaAPIRequest.EmptyResponse> removed = new TestSupport.Answer<>();
        device(TestSupport.PAC_DSN).unregister(removed, removed);
        removed.get();
        // The power tap, with its looper run, lets the screen act once after the removal before
        // the switcher is opened.
        tap(screen.findViewById(R.id.img_power));

        tap(screen.findViewById(R.id.txt_content));
        // The drop-down must no longer offer the removed portable unit, while the dehumidifier
        // picked next is still listed.
        assertFalse(StartTest.visibleTexts(lastWindow(screen)).toString().contains("Portable AC"));
        tap(find(lastWindow(screen), "Dehumidifier"));
        follow(screen, DeviceControllerDehActivity.class);
        // Choosing a different device type opens the dehumidifier's own controller and moves the
        // manager's current UI device to that DSN.
        assertEquals(TestSupport.DEH_DSN,
                HisenseDeviceManager.getInstance().getCurrentUiDevice().getAylaDevice().getDsn());
    }

    @Test
    public void deviceSharedReadOnlyRefusesCommands() throws Exception {
        // The guest account must exist before the owner can share with it. The owner then signs
        // in, adds the split unit and grants the guest a "read" share.
        TestSupport.createAccount("guest@example.com");
        TestSupport.signedInHome("owner@example.com");
        AylaDevice owned = TestSupport.addAppliance(TestSupport.SAC_AP);
        AylaShare share = owned.shareWithEmail("guest@example.com", "read", null, null, null);
        TestSupport.Answer<AylaShare> shared = new TestSupport.Answer<>();
        TestSupport.session().createShare(share, null, shared, shared);
        shared.get();
        TestSupport.Answer<AylaAPIRequest.EmptyResponse> closed = new TestSupport.Answer<>();
        // The owner's session is shut down so that the sign-in below starts the guest's session
        // alone.
        TestSupport.session().shutDown(closed, closed);
        closed.get();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                TestSupport.signInOnScreen("guest@example.com", TestSupport.PASSWORD)).setup().get();
        // The wait gives Home time to fetch the guest's device list, which now includes the shared
        // unit.
        idleFor(2500);
        AylaDevice device = device(TestSupport.SAC_DSN);
        Activity screen = open(home, "Living room AC", DeviceControllerSacActivity.class);
        // A read-only share hides the fan menu entirely.
        assertFalse(visibleTexts(screen).contains(screen.getString(R.string.menu_fan)));

        tap(screen.findViewById(R.id.img_power));
        String notAllowed = screen.getString(R.string.operation_not_allowed_the_status);
        // The power tap is refused with a dialog instead of a toast, so the dialog's own texts are
        // searched for the message.
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains(notAllowed));
        tap(screen, R.string.menu_work_mode);
        tap(screen, R.string.txt_air_mode_heat);
        assertEquals(notAllowed, latestToast());
        // Both cloud values are checked after the refused commands, to show that neither the power
        // tap nor the mode choice reached the device.
        assertEquals(0, cloudValue(device, "t_power"));
        assertEquals(2, cloudValue(device, "t_work_mode"));
    }

    @Test
    public void operatesPortableAirConditioner() throws Exception {
        HomeActivity home = homeWith("pac@example.com", TestSupport.PAC_AP);
        AylaDevice device = device(TestSupport.PAC_DSN);
        Activity screen = open(home, "Portable AC", DeviceControllerPacActivity.class);

        tap(screen.findViewById(R.id.img_power));
        assertEquals(1, cloudValue(device, "t_power"));
        tap(screen.findViewById(R.id.txt_decrease));
        // One step down from the portable unit's starting target gives 71 °F, and this value is
        // also sent late.
        assertEquals("71°F", text(screen, R.id.txt_temperature));
        awaitCloud(device, "t_temp", 71);

        tap(screen, R.string.menu_work_mode);
        tap(screen, R.string.txt_air_mode_heat);
        // On the portable unit, heat is encoded as 1 and "high" fan as 4.
        assertEquals(1, cloudValue(device, "t_work_mode"));
        tap(screen, R.string.menu_fan);
        tap(screen, R.string.high);
        assertEquals(4, cloudValue(device, "t_fan_speed"));
        tap(screen, R.string.menu_advanced);
        toggle(screen, screen.getString(R.string.opt_dimmer_ac_panel));
        // The advanced menu's dimmer switch maps to t_backlight.
        assertEquals(1, cloudValue(device, "t_backlight"));
    }

    @Test
    public void operatesDehumidifier() throws Exception {
        HomeActivity home = homeWith("deh@example.com", TestSupport.DEH_AP);
        AylaDevice device = device(TestSupport.DEH_DSN);
        Activity screen = open(home, "Dehumidifier", DeviceControllerDehActivity.class);

        tap(screen.findViewById(R.id.img_power));
        assertEquals(1, cloudValue(device, "t_power"));
        tap(screen.findViewById(R.id.txt_increase));
        // On the dehumidifier the same text view shows a humidity target in percent, and the
        // increase is sent late to t_humidity.
        assertEquals("55%", text(screen, R.id.txt_temperature));
        awaitCloud(device, "t_humidity", 55);

        tap(screen, R.string.menu_fan);
        tap(screen, R.string.high);
        assertEquals(1, cloudValue(device, "t_fan_speed"));
        tap(screen, R.string.menu_work_mode);
        tap(screen, R.string.opt_work_mode_deh_continuous);
        // Continuous drying is mode 0 and has no humidity target, so the view falls back to "--".
        assertEquals(0, cloudValue(device, "t_work_mode"));
        assertEquals("--", text(screen, R.id.txt_temperature));
    }

    @Test
    public void diagnosesDeviceAndReportsItsFault() throws Exception {
        HomeActivity home = homeWith("diag@example.com", TestSupport.SAC_AP);
        AylaDevice device = device(TestSupport.SAC_DSN);
        Activity screen = open(home, "Living room AC", DeviceControllerSacActivity.class);
        tap(screen.findViewById(R.id.img_power));
        tap(screen, R.string.menu_settings);
        // Diagnostics are reached through the settings menu, and only after power-on.
        Activity diagnostic = open(screen, screen.getString(R.string.txt_diagnostics), DiagnosticActivity.class);

        tap(diagnostic, R.string.ac_dia_textview_start);
        // Starting a run writes 0 to ack_cmd. The ten-second idle lets the run finish and open its
        // report.
        assertEquals(0, cloudValue(device, "ack_cmd"));
        idleFor(10000);
        Activity report = follow(diagnostic, DiagnosticReportActivity.class);
        assertTrue(visibleTexts(report).contains(report.getString(R.string.problem_report_well)));
        // With no fault property set, the report shows the all-clear text and a count of "0".
        assertEquals("0", text(report, R.id.failure_property_num));

        // Raising one fault flag and running diagnosis again from the same screen gives a report
        // with a count of "1", and its link lists that fault by name.
        setInCloud(device, "f_e_intemp", 1);
        tap(diagnostic, R.string.restart);
        idleFor(10000);
        report = follow(diagnostic, DiagnosticReportActivity.class);
        assertTrue(visibleTexts(report).contains(report.getString(R.string.ac_diareport_layout_problem_report)));
        assertEquals("1", text(report, R.id.failure_property_num));
        tap(report.findViewById(R.id.dia_report_error_discovered));
        Activity faults = follow(report, FailureActivity.class);
        assertTrue(visibleTexts(faults).contains(faults.getString(R.string.ac_error_f_e_intemp)));
    }

    @Test
    public void listRowErrorIconShowsFaultsWithTips() throws Exception {
        HomeActivity home = homeWith("faults@example.com", TestSupport.DEH_AP);
        // withText() returns the label. Its parents are climbed to the row container, so the error
        // icon is looked up in that row only.
        View row = withText(home, "Dehumidifier");
        while (row.getId() != R.id.device_list_item) {
            row = (View) row.getParent();
        }
        View errorIcon = row.findViewById(R.id.img_error);
        // The dehumidifier set up by TestSupport carries a fault, so its row shows the error icon
        // without any setup here.
        assertTrue(errorIcon.isShown());

        tap(errorIcon);
        Activity faults = follow(home, FailureActivity.class);
        List<String> texts = visibleTexts(faults);
        assertTrue(texts.contains(faults.getString(R.string.deh_error_f_e_filterclean)));
        assertTrue(texts.contains(faults.getString(R.string.deh_filter_clean_tip)));
        // The fault page lists one row, showing both the filter-clean fault and its tip.
        assertEquals(1, ((AdapterView<?>) faults.findViewById(R.id.failurelist)).getCount());
    }

    @Test
    public void showsPowerConsumptionOfSplitAirConditioner() throws Exception {
        HomeActivity home = homeWith("power@example.com", TestSupport.SAC_AP);
        AylaDevice device = device(TestSupport.SAC_DSN);
        Activity screen = open(home, "Living room AC", DeviceControllerSacActivity.class);
        tap(screen.findViewById(R.id.img_power));
        tap(screen, R.string.menu_advanced);
        Activity power = open(screen, screen.getString(R.string.power_consumption), PowerConsumptionActivity.class);

        // Opening the power page writes 1 to t_display_power, which asks the unit to report its
        // readings.
        assertEquals(1, cloudValue(device, "t_display_power"));
        // The shown figure is voltage times current divided by 1000 in integer arithmetic; for
        // example 220 and 5000 give 1100. The positive check keeps a zero reading from passing by
        // accident.
        int watts = cloudValue(device, "f_voltage") * cloudValue(device, "f_electricity") / 1000;
        assertTrue(watts > 0);
        assertEquals(String.valueOf(watts), text(power, R.id.content_text));
    }

    /** Runs the main looper until the screen's delayed send (a timer thread) has reached the cloud. */
    private static void awaitCloud(AylaDevice device, String name, int expected) {
        // The wait is bounded by five seconds of wall-clock time, and the final assertion reports
        // the last value if the deadline passes.
        long end = System.currentTimeMillis() + 5000;
        // Integer.valueOf(...).equals compares the boxed property value and gives false for a null
        // value instead of throwing.
        while (!Integer.valueOf(expected).equals(device.getProperty(name).getValue())
                && System.currentTimeMillis() < end) {
            idle();
            // The yield gives the timer thread a chance to run between looper passes.
            Thread.yield();
        }
        assertEquals(expected, cloudValue(device, name));
    }

    /** Taps the view showing this text and follows the screen it started. */
    private static Activity open(Activity from, String text, Class<? extends Activity> expected) {
        // The new screen is started by the tap, and follow() then builds that started activity so
        // it can be asserted on.
        tap(from, text);
        return follow(from, expected);
    }

    private static List<String> dialogTexts(Dialog dialog) {
        // Dialogs live in their own window, so their texts are collected from the decor view and
        // not from the activity.
        return StartTest.visibleTexts(dialog.getWindow().getDecorView());
    }

    private static void tap(Activity activity, String text) {
        tap(withText(activity, text));
    }

    private static void tap(Activity activity, int textId) {
        tap(activity, activity.getString(textId));
    }

    /** Taps a view as a finger would: the nearest view that handles clicks, or its list row. */
    private static void tap(View view) {
        // The climb stops at the first view that has a click listener, or the first whose parent
        // is an AdapterView, and the listener is checked first at each level. If it reaches the
        // root without either, the tap fails the test.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                idle();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                // List rows usually have no listener of their own, so the click goes through the
                // AdapterView with the row's position and item id, as a real touch would.
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        throw new AssertionError("nothing handles a tap on " + view);
    }

    /** Flips the switch in the list row showing this text. */
    private static void toggle(Activity activity, String text) {
        View row = withText(activity, text);
        // The climb goes up from the label until an ancestor contains the toggle; the click is
        // then made on the toggle itself.
        while (row.findViewById(R.id.togglebutton) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.togglebutton).performClick();
        idle();
    }

    /** The window opened last over the activity (a drop-down list). */
    private static View lastWindow(Activity activity) {
        // Robolectric's shadow window manager records every added window, in order.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        return views.get(views.size() - 1);
    }

    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // An empty result fails with the text that was searched for, rather than with an index
        // error.
        assertFalse("\"" + text + "\" is shown", found.isEmpty());
        return found.get(0);
    }
}
