/*
 * Robolectric tests that drive Home's device list through the screens and then check both the
 * cloud store and the rows. The home helper creates an account, signs in from the launcher and
 * sign-in screens and registers the given appliances. It then builds HomeActivity from the intent
 * that sign-in started. rowNames, row and shownOn read the list's child views after idling the
 * main looper, so the rows match what the cloud reports. Tests act by clicks, long clicks,
 * synthetic swipe touches and dialog buttons. The device manager singleton outlives each test, so
 * an @After step resets its deleting mark.
 */
package com.mitenia.accontrol.hisense;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.activity.DeviceControllerDehActivity;
import com.mitenia.accontrol.hisense.activity.DeviceControllerPacActivity;
import com.mitenia.accontrol.hisense.activity.DeviceControllerSacActivity;
import com.mitenia.accontrol.hisense.activity.HomeActivity;
import com.mitenia.accontrol.hisense.activity.SignInActivity;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.view.ToggleButton;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaShare;
import com.mitenia.aylasdk.CloudStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.mitenia.accontrol.hisense.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device list of Home: see my devices, power a device from its row, rename it, remove it, and
 * the branches they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Two separate accounts: the shared-device test has the owner share a device with the friend,
     * and each signs in in turn.
     */
    private static final String OWNER = "ann@example.com";
    private static final String FRIEND = "bob@example.com";

    /** Signs in from the launcher screen, gives the account these appliances and opens Home. */
    static HomeActivity home(String email, String... accessPoints) throws Exception {
        // The account has to exist before the sign-in form can succeed; PASSWORD comes from
        // TestSupport.
        createAccount(email);
        Activity launch = StartTest.launch();
        // The launcher's sign-in button is found by its visible title, and its click queues the
        // intent that the next line builds SignInActivity from.
        withText(launch, launch.getString(R.string.title_activity_signin)).performClick();
        Activity signIn = Robolectric.buildActivity(SignInActivity.class,
                shadowOf(launch).getNextStartedActivity()).setup().get();
        ((EditText) signIn.findViewById(R.id.username)).setText(email);
        ((EditText) signIn.findViewById(R.id.password)).setText(PASSWORD);
        signIn.findViewById(R.id.btn_signin).performClick();
        // Lets the sign-in callbacks finish so that the intent to Home has been started before it
        // is read.
        idle();
        Intent toHome = shadowOf(signIn).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        // The appliances are registered after sign-in but before Home is built, so Home's first
        // load already sees them.
        for (String accessPoint : accessPoints) {
            addAppliance(accessPoint);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        idle();
        // Drops anything Home started during setup, so a later getNextStartedActivity returns only
        // what a row tap started.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** The names the device list shows, in its order. */
    static List<String> rowNames(HomeActivity home) {
        // Idles first so that pending list updates are bound before the rows are read.
        idle();
        ListView list = (ListView) home.findViewById(R.id.lst_devices);
        List<String> names = new ArrayList<>();
        // Walks the list's attached child views, so a row counts only once the ListView has laid
        // it out.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_device_name)).getText().toString());
        }
        return names;
    }

    /** The list's row (swipe container) that shows this device name. */
    static ViewGroup row(HomeActivity home, String name) {
        ListView list = (ListView) home.findViewById(R.id.lst_devices);
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.txt_device_name)).getText().toString())) {
                return (ViewGroup) child;
            }
        }
        // The failure message lists the names currently shown, which helps when a rename or
        // removal did not land.
        throw new AssertionError("no row shows " + name + " in " + rowNames(home));
    }

    /** What an on/off switch shows. */
    static boolean isOn(View toggle) throws Exception {
        // Reads the private toggleOn field by reflection, which is the state the switch displays
        // rather than the device's cloud value.
        Field on = ToggleButton.class.getDeclaredField("toggleOn");
        on.setAccessible(true);
        return on.getBoolean(toggle);
    }

    /** What the power switch of a row shows. */
    static boolean shownOn(View row) throws Exception {
        return isOn(row.findViewById(R.id.tgl_power));
    }

    /**
     * Clicks a button of the latest dialog, such as DialogInterface.BUTTON_POSITIVE, then idles so
     * the cloud call and list refresh it triggers can finish.
     */
    static void confirm(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** Swipes the row to the left as a finger does, then taps the delete item of its menu. */
    static void swipeAndDelete(HomeActivity home, ViewGroup row) {
        ListView list = (ListView) home.findViewById(R.id.lst_devices);
        // The touch runs along the row's vertical middle in list coordinates and starts 10 px
        // inside the list's right edge.
        float y = row.getTop() + row.getHeight() / 2f;
        float from = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // Four moves of 100 px at 20 ms spacing. For a 480 px list, x goes 470, 370, 270, 170, 70,
        // and the up event lands at 70, which is from - 400.
        for (int step = 1; step <= 4; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, MotionEvent.ACTION_MOVE,
                    from - step * 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, from - 400, y, 0));
        // Child 1 of the swipe container is the hidden menu, and child 0 is the row content that
        // other tests click.
        View menu = row.getChildAt(1);
        // The menu is fully open only when the row has scrolled by exactly the menu's width.
        assertTrue("the swipe opened the row's menu", row.getScrollX() > 0 && row.getScrollX() == menu.getWidth());
        ((ViewGroup) menu).getChildAt(0).performClick();
        idle();
    }

    /**
     * The app's singletons outlive a test here. Home clears the mark of a device being removed when it
     * pauses or when its refresh burst ends; no test pauses it, so the mark is cleared for the next test.
     */
    @After
    public void clearDeletingMark() {
        // DefaultDeletingDSN is the manager's "nothing being removed" value.
        HisenseDeviceManager.getInstance().setCurrentDeletingDevice(HisenseDeviceManager.DefaultDeletingDSN);
    }

    @Test
    public void homeListsEachApplianceWithItsKindPowerAndOnlineState() throws Exception {
        // One appliance of each kind, so each kind's row layout and control screen are checked.
        HomeActivity home = home(OWNER, SAC_AP, PAC_AP, DEH_AP);
        // Power is changed in the cloud only after Home is open, and 2 s of clock time pass so the
        // list can pick up the change before it is read.
        setInCloud(device(PAC_DSN), "t_power", 1);
        idleFor(2000);

        ViewGroup sac = row(home, "Living room AC");
        ViewGroup pac = row(home, "Portable AC");
        ViewGroup deh = row(home, "Dehumidifier");
        assertEquals(3, rowNames(home).size());
        // The split-unit row shows a temperature and the dehumidifier row shows humidity, both in
        // the same text field.
        assertEquals("74°F", text(sac, R.id.led_temperature));
        assertEquals("50%", text(deh, R.id.led_temperature));
        assertFalse(shownOn(sac));
        assertTrue(shownOn(pac));
        assertFalse(shownOn(deh));
        for (View row : new View[]{sac, pac, deh}) {
            assertEquals(View.VISIBLE, row.findViewById(R.id.tgl_power).getVisibility());
        }

        // each row opens the control screen of its kind
        Object[][] kinds = {{sac, DeviceControllerSacActivity.class, SAC_DSN},
                {pac, DeviceControllerPacActivity.class, PAC_DSN}, {deh, DeviceControllerDehActivity.class, DEH_DSN}};
        // Clicking a row's content both starts that kind's control screen and makes its DSN the
        // manager's current device.
        for (Object[] kind : kinds) {
            ((ViewGroup) kind[0]).getChildAt(0).performClick();
            assertEquals(((Class<?>) kind[1]).getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertEquals(kind[2], HisenseDeviceManager.getInstance().getCurrentDeviceDsn());
        }
    }

    @Test
    public void theListFollowsWhatTheCloudReports() throws Exception {
        HomeActivity home = home(OWNER);
        // The empty state is checked on the adapter as well as on the laid-out children.
        assertEquals(0, ((ListView) home.findViewById(R.id.lst_devices)).getAdapter().getCount());
        assertTrue(rowNames(home).isEmpty());

        // Registering after Home is open must still add a row; rowNames idles so the list can
        // update.
        addAppliance(DEH_AP);
        assertEquals(Arrays.asList("Dehumidifier"), rowNames(home));

        Answer<AylaAPIRequest.EmptyResponse> removed = new Answer<>();
        // The device is removed from outside the UI; Answer collects the callback, and get returns
        // once it has arrived.
        device(DEH_DSN).unregister(removed, removed);
        removed.get();
        assertTrue(rowNames(home).isEmpty());
    }

    @Test
    public void theRowSwitchPowersTheDeviceOnAndOff() throws Exception {
        HomeActivity home = home(OWNER, SAC_AP, PAC_AP, DEH_AP);
        for (String[] unit : new String[][]{{SAC_DSN, "Living room AC"}, {PAC_DSN, "Portable AC"},
                {DEH_DSN, "Dehumidifier"}}) {
            // The row is looked up again after every click instead of reusing the earlier view.
            row(home, unit[1]).findViewById(R.id.tgl_power).performClick();
            idle();
            // The first argument names the unit in the failure message; the cloud value must go 1
            // and then back to 0.
            assertEquals(unit[1], 1, cloudValue(device(unit[0]), "t_power"));
            assertTrue(unit[1], shownOn(row(home, unit[1])));

            row(home, unit[1]).findViewById(R.id.tgl_power).performClick();
            idle();
            assertEquals(unit[1], 0, cloudValue(device(unit[0]), "t_power"));
            assertFalse(unit[1], shownOn(row(home, unit[1])));
        }
    }

    /** Taps the row's edit icon and sends this name from the rename dialog; returns the dialog. */
    static AlertDialog rename(HomeActivity home, String name, String newName) {
        row(home, name).findViewById(R.id.img_change_name).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the current name, so this also checks that the right row's icon was
        // tapped.
        assertEquals(name, ((TextView) dialog.findViewById(R.id.original_name)).getText().toString());
        EditText field = (EditText) dialog.findViewById(R.id.edit_device_nickname);
        // The field takes the focus and the keyboard comes up 200 ms after the dialog opens.
        idleFor(200);
        assertTrue(field.hasFocus());
        // The keyboard is checked through the shadow InputMethodManager, which records soft-input
        // requests.
        assertTrue(shadowOf((InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        field.setText(newName);
        dialog.findViewById(R.id.change).performClick();
        idle();
        return dialog;
    }

    @Test
    public void theRowEditIconRenamesTheDevice() throws Exception {
        HomeActivity home = home(OWNER, SAC_AP, DEH_AP);
        // Padding spaces on both sides are sent, so the saved name shows the trimming: "  Study AC
        // " is stored as "Study AC".
        AlertDialog dialog = rename(home, "Living room AC", "  Study AC ");
        assertEquals("Study AC", device(SAC_DSN).getFriendlyName());
        assertFalse(dialog.isShowing());
        assertTrue(rowNames(home).contains("Study AC"));
        assertFalse(rowNames(home).contains("Living room AC"));
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        HomeActivity home = home(OWNER, DEH_AP);
        // A name of only spaces counts as empty after trimming: a toast appears, the dialog stays
        // open and the cloud name is unchanged.
        AlertDialog dialog = rename(home, "Dehumidifier", "   ");
        assertEquals(home.getString(R.string.product_name_empty), latestToast());
        assertTrue(dialog.isShowing());
        assertEquals("Dehumidifier", device(DEH_DSN).getFriendlyName());
        assertEquals(Arrays.asList("Dehumidifier"), rowNames(home));
    }

    @Test
    public void swipeDeleteOrLongPressUnregistersTheOwnersDevice() throws Exception {
        HomeActivity home = home(OWNER, SAC_AP, PAC_AP);

        // Removal is reached two ways: the swipe menu here, and a long press on the row content
        // below.
        swipeAndDelete(home, row(home, "Living room AC"));
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertFalse(CloudStore.get().isRegistered(SAC_DSN));
        assertEquals(home.getString(R.string.unbind_success), latestToast());
        assertEquals(Arrays.asList("Portable AC"), rowNames(home));

        row(home, "Portable AC").getChildAt(0).performLongClick();
        // The negative button of the confirm dialog must leave the device registered.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(CloudStore.get().isRegistered(PAC_DSN));
        row(home, "Portable AC").getChildAt(0).performLongClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertFalse(CloudStore.get().isRegistered(PAC_DSN));
        assertTrue(rowNames(home).isEmpty());
    }

    @Test
    public void removingASharedDeviceDeletesOnlyTheReceivedShare() throws Exception {
        // The owner signs in on screen only to register the device and create the share;
        // home(FRIEND) then signs in as the friend.
        createAccount(OWNER);
        signInOnScreen(OWNER, PASSWORD);
        addAppliance(SAC_AP);
        // Shares the device with write access; createShare sends it through the signed-in owner's
        // session.
        AylaShare share = device(SAC_DSN).shareWithEmail(FRIEND, "write", null, null, null);
        Answer<AylaShare> shared = new Answer<>();
        session().createShare(share, null, shared, shared);
        shared.get();

        HomeActivity home = home(FRIEND);
        assertEquals(Arrays.asList("Living room AC"), rowNames(home));
        row(home, "Living room AC").getChildAt(0).performLongClick();
        confirm(DialogInterface.BUTTON_POSITIVE);

        Answer<AylaShare[]> received = new Answer<>();
        session().fetchReceivedShares(received, received);
        // For a shared device, removal deletes the friend's received share, so the list of
        // received shares is empty while the owner's registration stays.
        assertEquals(0, received.get().length);
        assertTrue("the owner keeps the device", CloudStore.get().isRegistered(SAC_DSN));
        assertEquals(home.getString(R.string.unbind_success), latestToast());
        assertTrue(rowNames(home).isEmpty());
    }

    @Test
    public void anOfflineDevicesRowOffersNoSwitchAndOnlyTellsItIsOffline() throws Exception {
        // OFFLINE_SAC_AP registers a unit that the cloud reports as offline.
        HomeActivity home = home(OWNER, OFFLINE_SAC_AP);
        View row = row(home, "Bedroom AC");
        // An offline row shows "--" and hides and disables both the power switch and the work
        // mode.
        assertEquals("--", text(row, R.id.led_temperature));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tgl_power).getVisibility());
        assertFalse(row.findViewById(R.id.tgl_power).isEnabled());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.txt_work_mode).getVisibility());

        ((ViewGroup) row).getChildAt(0).performClick();
        assertEquals(home.getString(R.string.offline_remind), latestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
