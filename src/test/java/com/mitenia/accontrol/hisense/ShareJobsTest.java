/*
 * Tests device sharing through the real screens and through direct SDK calls against the same
 * cloud. One side is the owner, who shares from the control screen, sets rights and expiry, and
 * lists or removes granted shares. The other side is the receiving account, which sees the unit
 * read-only and can leave the share. Setup often goes through the helpers share(), ownedShares()
 * and receivedShares(), which call the current session and block on an Answer. The UI steps are
 * then checked against what the cloud holds afterwards. Accounts must exist before a share names
 * them, so createAccount() comes first in every test that shares.
 */
package com.mitenia.accontrol.hisense;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mitenia.accontrol.hisense.activity.DeviceControllerSacActivity;
import com.mitenia.accontrol.hisense.activity.HomeActivity;
import com.mitenia.accontrol.hisense.activity.SettingsActivity;
import com.mitenia.accontrol.hisense.activity.ShareDeviceEnterEmailActivity;
import com.mitenia.accontrol.hisense.activity.ShareDeviceEnterPriorityActivity;
import com.mitenia.accontrol.hisense.activity.SharedDeviceListActivity;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacStateMachineEnum;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaShare;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.auth.AylaAuthorization;
import com.mitenia.aylasdk.auth.UsernameAuthProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import static com.mitenia.accontrol.hisense.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a device, the receiving account's side, the shares I granted.
 * A tall screen, so the control screen's menu list shows all its rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShareJobsTest {

    /**
     * The owner and the friend share the password TestSupport.PASSWORD, so either can be signed in
     * on screen.
     */
    private static final String OWNER = "ann@example.com";
    private static final String FRIEND = "bob@example.com";

    @Test
    public void sharesADeviceFromItsControlScreen() throws Exception {
        createAccount(FRIEND);
        HomeActivity home = signedInHome(OWNER);
        addAppliance(SAC_AP);
        Activity control = controlScreen(home);
        control.findViewById(R.id.img_power).performClick();
        // The menu offers sharing only once the unit is on and the screen has settled, so power-on
        // and a three-second idle come first.
        idleFor(3000);
        tapRow(withText(control, control.getString(R.string.menu_advanced)));
        tapRow(withText(control, control.getString(R.string.opt_share)));
        Activity email = follow(control, ShareDeviceEnterEmailActivity.class);
        ((EditText) email.findViewById(R.id.et_share_email)).setText(FRIEND);
        // The e-mail screen hands the address on to the rights screen and shows the address with
        // the device name.
        email.findViewById(R.id.btn_share_next).performClick();
        Activity rights = follow(email, ShareDeviceEnterPriorityActivity.class);
        assertTrue(visibleTexts(rights).containsAll(Arrays.asList(FRIEND, "Living room AC")));

        // The expiry row opens an alert with date and time pickers; the chosen 15 June 2030, 10:30
        // local time is shown at the end of the expiry text.
        rights.findViewById(R.id.rl_expire_date).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2030, Calendar.JUNE, 15);
        ((TimePicker) picker.findViewById(R.id.time_picker)).setHour(10);
        ((TimePicker) picker.findViewById(R.id.time_picker)).setMinute(30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(((TextView) rights.findViewById(R.id.txt_expire_date)).getText().toString()
                .endsWith("2030-06-15 10:30"));
        // Ticking full control makes the share a "write" grant; the view-only box in a later test
        // gives "read".
        rights.findViewById(R.id.chb_full_control).performClick();
        rights.findViewById(R.id.btn_share).performClick();
        idle();

        assertEquals(rights.getString(R.string.create_share_success), latestToast());
        // On success the rights screen closes itself, and the owner then holds exactly one share,
        // for the split unit's DSN.
        assertTrue(rights.isFinishing());
        AylaShare[] shares = ownedShares();
        assertEquals(1, shares.length);
        assertEquals(SAC_DSN, shares[0].getResourceId());
        assertEquals(FRIEND, shares[0].getUserEmail());
        assertEquals("write", shares[0].getOperation());
        // The expiry was picked in local time and is stored in UTC. The local Calendar is
        // formatted in GMT to minute precision, so leftover seconds from getInstance() do not
        // matter, and the stored value is compared by prefix.
        Calendar end = Calendar.getInstance();
        end.set(2030, Calendar.JUNE, 15, 10, 30);
        assertTrue(shares[0].getEndDateAt(), shares[0].getEndDateAt().startsWith(utc(end.getTime())));
    }

    @Test
    public void theOtherAccountListsTheSharedDeviceReadOnlyAndLeavesIt() throws Exception {
        ownerSharesTheSplitUnit("read");
        HomeActivity home = homeOf(FRIEND);
        ListView list = (ListView) home.findViewById(R.id.lst_devices);
        // The receiving account's Home lists the shared unit under the owner's name for it.
        assertTrue(visibleTexts(home).contains("Living room AC"));

        Activity control = controlScreen(home);
        assertTrue(visibleTexts(control).contains("Living room AC"));
        // The +/- buttons are made invisible rather than gone, so the layout keeps its place.
        assertEquals(View.INVISIBLE, control.findViewById(R.id.txt_increase).getVisibility());
        assertEquals(View.INVISIBLE, control.findViewById(R.id.txt_decrease).getVisibility());
        // Advanced holds only the power-use row (f_power_display): a shared device is not shared on.
        tapRow(withText(control, control.getString(R.string.menu_advanced)));
        assertFalse(visibleTexts(control).contains(control.getString(R.string.opt_share)));
        control.finish();

        // A long press on the row asks to unbind; confirming it removes the received share on the
        // cloud, so the friend then has none.
        list.getChildAt(0).findViewById(R.id.device_list_item).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(home.getString(R.string.unbind_success), latestToast());
        assertEquals(0, receivedShares().length);
        // The Home list refreshes on its own after the removal, and the row disappears.
        idleFor(3000);
        assertFalse(visibleTexts(home).contains("Living room AC"));

        // Signing the owner in again makes session() answer for the owner, and the share is gone
        // on that side as well.
        signInOnScreen(OWNER, PASSWORD);
        assertEquals(0, ownedShares().length);
    }

    @Test
    public void listsTheSharesIGrantedAndRemovesOne() throws Exception {
        createAccount(FRIEND);
        createAccount("cy@example.com");
        HomeActivity home = signedInHome(OWNER);
        AylaDevice device = addAppliance(SAC_AP);
        // One share has an expiry and one has none, so both kinds of row appear in the list.
        share(device, FRIEND, "write", "2030-06-15T08:30:00Z");
        share(device, "cy@example.com", "read", null);
        idleFor(3000);

        tapDrawerRow(home, R.string.settings);
        Activity settings = follow(home, SettingsActivity.class);
        settings.findViewById(R.id.settings_shared_devices).performClick();
        Activity shared = follow(settings, SharedDeviceListActivity.class);

        ListView rows = (ListView) shared.findViewById(R.id.sharelist);
        assertEquals(2, rows.getCount());
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").parse("2030-06-15 08:30:00 +0000");
        // The first two visible texts are skipped. Rows show device, user, expiry in the device's
        // local time and, for a dated share, the popup_tip_1 text. The undated share shows
        // no_expiration instead.
        assertEquals(Arrays.asList("Living room AC", FRIEND, local.format(end), shared.getString(R.string.popup_tip_1),
                        "Living room AC", "cy@example.com", shared.getString(R.string.no_expiration)),
                visibleTexts(shared).subList(2, 9));

        rows.getChildAt(0).findViewById(R.id.edit).performClick();
        // The row's edit button opens a PopupWindow, not a dialog, so its remove button is found
        // through the application's latest popup.
        shadowOf(app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.remove).performClick();
        idle();
        assertEquals(shared.getString(R.string.delete_success), latestToast());
        // Removal updates the adapter in place, leaving cy's share both in the list and on the
        // cloud.
        assertEquals(1, rows.getCount());
        assertFalse(visibleTexts(shared).contains(FRIEND));
        AylaShare[] left = ownedShares();
        assertEquals(1, left.length);
        assertEquals("cy@example.com", left[0].getUserEmail());
    }

    /** Share screen's e-mail checks: empty and malformed show the sign-up alerts; a good one goes on, trimmed. */
    @Test
    public void shareEmailMustBeFilledAndWellFormed() {
        Intent intent = new Intent(app(), ShareDeviceEnterEmailActivity.class).putExtra("deviceDsn", SAC_DSN);
        // The screen is built straight from an intent with only the DSN, so no sign-in or device
        // list is needed to check the field.
        Activity email = Robolectric.buildActivity(ShareDeviceEnterEmailActivity.class, intent).setup().get();
        EditText field = (EditText) email.findViewById(R.id.et_share_email);
        // Each case pairs an input with the alert text it must raise. Blank input, spaces
        // included, gets the blank-field message; addresses without a domain part after '@', or
        // without '@', get the format message.
        String[][] cases = {
                {"", email.getString(R.string.email_can_not_be_blank)},
                {"   ", email.getString(R.string.email_can_not_be_blank)},
                {"bob@", email.getString(R.string.email_valid)},
                {"bob.example.com", email.getString(R.string.email_valid)},
        };
        for (String[] c : cases) {
            field.setText(c[0]);
            email.findViewById(R.id.btn_share_next).performClick();
            Dialog alert = ShadowDialog.getLatestDialog();
            assertTrue(c[0], alert.isShowing());
            assertEquals(c[0], c[1], ((TextView) alert.findViewById(R.id.tv_msg)).getText().toString());
            // Each alert is dismissed before the next case, and no activity may have started.
            alert.findViewById(R.id.btn_ok).performClick();
            assertNull(shadowOf(email).getNextStartedActivity());
        }
        // Surrounding spaces are trimmed before the address is passed on, and the DSN travels
        // along as "deviceDsn".
        field.setText(" " + FRIEND + " ");
        email.findViewById(R.id.btn_share_next).performClick();
        Intent next = shadowOf(email).getNextStartedActivity();
        assertEquals(ShareDeviceEnterPriorityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(FRIEND, next.getStringExtra("email_address"));
        assertEquals(SAC_DSN, next.getStringExtra("deviceDsn"));
        assertTrue(email.isFinishing());
    }

    /** The cloud's "already granted" answer closes the screen as done; any other refusal keeps it open. */
    @Test
    public void sharingAgainIsDoneButARefusedShareFails() throws Exception {
        createAccount(FRIEND);
        HomeActivity home = signedInHome(OWNER);
        share(addAppliance(SAC_AP), FRIEND, "write", null);
        controlScreen(home).finish();

        // Sharing the same unit with the same friend again is answered by the cloud as already
        // granted. The screen treats that as finished and the share count stays one.
        Activity again = rightsScreen(FRIEND);
        again.findViewById(R.id.btn_share).performClick();
        idle();
        assertEquals(again.getString(R.string.operate_finish), latestToast());
        assertTrue(again.isFinishing());
        assertEquals(1, ownedShares().length);

        // Sharing with the owner's own address is refused, so the screen stays open with a failure
        // toast.
        Activity self = rightsScreen(OWNER);
        self.findViewById(R.id.btn_share).performClick();
        idle();
        assertEquals(self.getString(R.string.share_fail_remind), latestToast());
        assertFalse(self.isFinishing());
        assertEquals(1, ownedShares().length);
    }

    /**
     * A read grant: the power button only says the operation is not allowed, and nothing reaches the device,
     * also after the unit changes.
     */
    @Test
    public void aReadGrantRefusesCommands() throws Exception {
        ownerSharesTheSplitUnit("read");
        Activity control = controlScreen(homeOf(FRIEND));
        control.findViewById(R.id.img_power).performClick();
        idleFor(3000);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(control.getString(R.string.operation_not_allowed_the_status),
                ((TextView) alert.findViewById(R.id.tv_msg)).getText().toString());
        // The refused power tap left the cloud value at 0.
        assertEquals(0, device(SAC_DSN).getProperty("t_power").getValue());

        // The owner switches the unit on elsewhere: after its poll, the screen still refuses commands.
        Answer<AylaAuthorization> owner = new Answer<>();
        // A second, separately named session signs the owner in beside the friend's session, so
        // the owner can change the unit while the friend's screen stays open.
        MiteNia.sharedInstance().getLoginManager().signIn(new UsernameAuthProvider(OWNER, PASSWORD), "owner", owner, owner);
        owner.get();
        idle();
        setInCloud(MiteNia.sharedInstance().getSessionManager("owner").getDeviceManager().deviceWithDSN(SAC_DSN),
                "t_power", 1);
        // Ten seconds of idle cover the friend side's poll, which picks up the owner's power-on.
        idleFor(10000);
        assertEquals(1, device(SAC_DSN).getProperty("t_power").getValue());
        // Even after the unit reports power on, the UI device stays in the ReadOnlyShared state,
        // and the +/- buttons stay hidden.
        assertEquals(SacStateMachineEnum.ReadOnlyShared,
                ((HisenseSplitAirConditioner) HisenseDeviceManager.getInstance().getUiDevice(SAC_DSN)).getState());
        assertEquals(View.INVISIBLE, control.findViewById(R.id.txt_increase).getVisibility());
    }

    /** Only the view box checked: the share is a read grant. */
    @Test
    public void aViewOnlyShareIsARead() throws Exception {
        createAccount(FRIEND);
        HomeActivity home = signedInHome(OWNER);
        addAppliance(SAC_AP);
        controlScreen(home).finish();

        Activity rights = rightsScreen(FRIEND);
        // Ticking only the view box produces a "read" grant.
        rights.findViewById(R.id.chb_just_view).performClick();
        rights.findViewById(R.id.btn_share).performClick();
        idle();
        assertEquals(rights.getString(R.string.create_share_success), latestToast());
        assertEquals("read", ownedShares()[0].getOperation());
    }

    // ---- helpers ----

    /** The owner (signed in on the app's screen) puts the split unit into the account and shares it with FRIEND. */
    private static void ownerSharesTheSplitUnit(String operation) throws Exception {
        createAccount(FRIEND);
        // Both accounts are created here because signInOnScreen() signs in to an existing account.
        createAccount(OWNER);
        signInOnScreen(OWNER, PASSWORD);
        // The owner's on-screen sign-in makes session() the owner's, so addAppliance() and share()
        // act on the owner's account.
        share(addAppliance(SAC_AP), FRIEND, operation, null);
    }

    /** Signs in on the app's screen as an existing account and opens Home with its list loaded. */
    private static HomeActivity homeOf(String email) {
        Intent intent = signInOnScreen(email, PASSWORD);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The wait lets Home load its device list from the cloud.
        idleFor(3000);
        return home;
    }

    private static void share(AylaDevice device, String email, String operation, String endDate) {
        Answer<AylaShare> created = new Answer<>();
        // The created share is sent through the current session, and get() blocks until the cloud
        // has answered.
        session().createShare(device.shareWithEmail(email, operation, null, null, endDate), null, created, created);
        created.get();
    }

    private static AylaShare[] ownedShares() {
        Answer<AylaShare[]> shares = new Answer<>();
        // The share queries run as whichever account is signed in at the time of the call.
        session().fetchOwnedShares(shares, shares);
        return shares.get();
    }

    private static AylaShare[] receivedShares() {
        Answer<AylaShare[]> shares = new Answer<>();
        session().fetchReceivedShares(shares, shares);
        return shares.get();
    }

    /** Taps the first Home row and opens the control screen it starts. */
    private static Activity controlScreen(HomeActivity home) {
        // The first row is tapped only after the list has loaded; each caller has a single split
        // unit, so the row opens DeviceControllerSacActivity.
        idleFor(3000);
        ListView list = (ListView) home.findViewById(R.id.lst_devices);
        list.getChildAt(0).findViewById(R.id.device_list_item).performClick();
        return follow(home, DeviceControllerSacActivity.class);
    }

    /** The rights screen for the current device, as the e-mail screen starts it. */
    private static Activity rightsScreen(String email) {
        // The rights screen is built straight from the intent the e-mail screen would send, which
        // skips the e-mail step.
        Intent intent = new Intent(app(), ShareDeviceEnterPriorityActivity.class)
                .putExtra("email_address", email).putExtra("deviceDsn", SAC_DSN);
        return Robolectric.buildActivity(ShareDeviceEnterPriorityActivity.class, intent).setup().get();
    }

    /** Taps the list row that holds this view, as a finger on it would. */
    private static void tapRow(View view) {
        // Climbs to the child directly under the list, which is the row itself.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        // A row with its own click handling gets a plain click; otherwise the list's item click
        // runs with the row's position and id.
        if (view.isClickable()) {
            view.performClick();
        } else {
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        idle();
    }

    private static String utc(Date date) {
        // The format keeps minutes and drops seconds, so it can serve as a prefix of the stored
        // ISO end date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }
}
