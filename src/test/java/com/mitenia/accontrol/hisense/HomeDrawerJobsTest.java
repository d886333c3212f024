/*
 * Runs Home's side drawer under Robolectric. home from HomeJobsTest gives a signed-in Home with
 * the given devices, tapDrawerRow picks a row by its text, and follow takes the screen that row
 * opened. Checks cover the screens and intents that Settings, Support and Help start, and the
 * notifications switch stored in aylaLoginPrefs. They also cover a confirmed language change,
 * which rewrites the fault-alert push messages on each device in the cloud before Home reopens.
 * The device manager singleton outlives a test, so its deleting mark is put back after each one.
 */
package com.mitenia.accontrol.hisense;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.webkit.WebView;

import com.mitenia.accontrol.hisense.activity.DeviceControllerSacActivity;
import com.mitenia.accontrol.hisense.activity.HelpActivity;
import com.mitenia.accontrol.hisense.activity.HomeActivity;
import com.mitenia.accontrol.hisense.activity.LanguageActivity;
import com.mitenia.accontrol.hisense.activity.ModifyPwdActivity;
import com.mitenia.accontrol.hisense.activity.NotificationsActivity;
import com.mitenia.accontrol.hisense.activity.SettingsActivity;
import com.mitenia.accontrol.hisense.activity.SharedDeviceListActivity;
import com.mitenia.accontrol.hisense.activity.Support2Activity;
import com.mitenia.accontrol.hisense.activity.SupportActivity;
import com.mitenia.accontrol.hisense.activity.TimerListActivity;
import com.mitenia.accontrol.hisense.activity.WebViewActitity;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaPropertyTrigger;
import com.mitenia.aylasdk.AylaPropertyTriggerApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static com.mitenia.accontrol.hisense.HomeJobsTest.home;
import static com.mitenia.accontrol.hisense.HomeJobsTest.isOn;
import static com.mitenia.accontrol.hisense.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home's drawer: its rows, notifications on/off, settings, change language, support and help, and
 * the drawer's branches.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerJobsTest {

    private static final String OWNER = "ann@example.com";

    /**
     * The text of the title bar, used to tell which screen opened.
     */
    private static String title(Activity activity) {
        return text(activity, R.id.title_text);
    }

    @After
    public void clearDeletingMark() {
        // Restores the deleting mark to the manager's default so a device marked by one test is
        // not seen as deleting in the next.
        HisenseDeviceManager.getInstance().setCurrentDeletingDevice(HisenseDeviceManager.DefaultDeletingDSN);
    }

    @Test
    public void drawerRowsOpenWhatHomeActsOn() throws Exception {
        HomeActivity home = home(OWNER, SAC_AP);
        ListView rows = (ListView) home.findViewById(R.id.left_list_view);
        // With one device the drawer's adapter holds seven rows.
        assertEquals(7, rows.getAdapter().getCount());

        tapDrawerRow(home, R.string.drawer_device_control);
        follow(home, DeviceControllerSacActivity.class);
        // Opening device control makes the only device the manager's current device.
        assertEquals(SAC_DSN, HisenseDeviceManager.getInstance().getCurrentDeviceDsn());
        tapDrawerRow(home, R.string.Timer);
        follow(home, TimerListActivity.class);
        tapDrawerRow(home, R.string.title_activity_notifications);
        assertEquals(home.getString(R.string.title_activity_notifications), title(follow(home, NotificationsActivity.class)));
        tapDrawerRow(home, R.string.settings);
        assertEquals(home.getString(R.string.settings), title(follow(home, SettingsActivity.class)));
        tapDrawerRow(home, R.string.support_title);
        assertEquals(home.getString(R.string.support_title), title(follow(home, Support2Activity.class)));
        tapDrawerRow(home, R.string.drawer_sign_out);
        // Sign-out first asks for confirmation. The negative button keeps the user on Home and
        // starts nothing.
        AlertDialog signOut = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(signOut.isShowing());
        assertEquals(home.getString(R.string.sure_to_logout), shadowOf(signOut).getMessage().toString());
        signOut.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void drawerHeaderDoesNothingAndDeviceControlNeedsADevice() throws Exception {
        // No devices here, so device control has nothing to open.
        HomeActivity home = home(OWNER);
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // A tap on the app-name row closes the drawer and opens nothing.
        tapDrawerRow(home, R.string.app_name);
        assertFalse("a tap on a row closes the drawer", drawer.isDrawerOpen(Gravity.START));
        assertNull(shadowOf(home).getNextStartedActivity());

        tapDrawerRow(home, R.string.drawer_device_control);
        // With no device the row shows a toast instead of opening the control screen.
        assertEquals(home.getString(R.string.there_is_no_device_to_show), latestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // the drawer opened and closed again without a tap acts on no row
        home.findViewById(R.id.top_right_button).performClick();
        // The open and close are checked after slideDrawer. Neither movement alone may start a
        // screen; only a tapped row does.
        slideDrawer(home);
        assertTrue("the top right button opens the drawer", drawer.isDrawerOpen(Gravity.START));
        drawer.closeDrawer(Gravity.START);
        slideDrawer(home);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void notificationsSwitchIsStoredAndShownWhenReopened() throws Exception {
        HomeActivity home = home(OWNER);
        tapDrawerRow(home, R.string.title_activity_notifications);
        Activity notifications = follow(home, NotificationsActivity.class);
        View toggle = notifications.findViewById(R.id.tbtn_notification);
        assertTrue("on by default", isOn(notifications.findViewById(R.id.tbtn_notification)));
        // The default passed to getInt is 1, so reading 0 proves the click stored 0.
        toggle.performClick();
        assertEquals(0, app().getSharedPreferences("aylaLoginPrefs", Context.MODE_PRIVATE)
                .getInt(NotificationsActivity.notificationStatus, 1));

        tapDrawerRow(home, R.string.title_activity_notifications);
        notifications = follow(home, NotificationsActivity.class);
        // A reopened screen reads the stored value and shows the switch off.
        assertFalse(isOn(notifications.findViewById(R.id.tbtn_notification)));
        notifications.findViewById(R.id.tbtn_notification).performClick();
        // The default is 0 this time, so reading 1 proves the second click stored 1.
        assertEquals(1, app().getSharedPreferences("aylaLoginPrefs", Context.MODE_PRIVATE)
                .getInt(NotificationsActivity.notificationStatus, 0));
    }

    @Test
    public void settingsOpensEachOfItsScreens() throws Exception {
        HomeActivity home = home(OWNER);
        tapDrawerRow(home, R.string.settings);
        Activity settings = follow(home, SettingsActivity.class);
        // Each row starts its screen from Settings, and follow takes the one just started.
        settings.findViewById(R.id.settings_language).performClick();
        assertEquals(home.getString(R.string.language), title(follow(settings, LanguageActivity.class)));
        settings.findViewById(R.id.settings_modify_pwd).performClick();
        follow(settings, ModifyPwdActivity.class);
        settings.findViewById(R.id.settings_shared_devices).performClick();
        follow(settings, SharedDeviceListActivity.class);
        settings.findViewById(R.id.settings_help).performClick();
        assertEquals(home.getString(R.string.ac_help), title(follow(settings, HelpActivity.class)));
        settings.findViewById(R.id.settings_support).performClick();
        assertEquals(home.getString(R.string.support_title), title(follow(settings, SupportActivity.class)));
    }

    /** The messages of the push apps on the fault trigger of this device, as the cloud holds them. */
    private static List<String> pushMessages(String dsn) {
        // Each Answer serves as both listeners, and get() waits for the callback. One trigger is
        // expected on the f_e_push property, and its apps' messages are collected.
        Answer<AylaPropertyTrigger[]> triggers = new Answer<>();
        device(dsn).getProperty("f_e_push").fetchTriggers(triggers, triggers);
        AylaPropertyTrigger[] found = triggers.get();
        assertEquals(dsn, 1, found.length);
        Answer<AylaPropertyTriggerApp[]> apps = new Answer<>();
        found[0].fetchApps(apps, apps);
        String[] messages = new String[apps.get().length];
        for (int i = 0; i < messages.length; i++) {
            messages[i] = apps.get()[i].getMessage();
        }
        return Arrays.asList(messages);
    }

    @Test
    public void aConfirmedLanguageIsSavedTheTriggersAreRebuiltAndHomeOpens() throws Exception {
        // Two devices, so the message rebuild can be seen on each of them.
        HomeActivity home = home(OWNER, SAC_AP, DEH_AP);
        idle();
        // both devices were renamed elsewhere: their fault alerts still carry the old names
        for (String dsn : new String[]{SAC_DSN, DEH_DSN}) {
            // The rename goes straight to the cloud, so the app's push messages still carry the
            // old name.
            Answer<AylaAPIRequest.EmptyResponse> renamed = new Answer<>();
            device(dsn).updateProductName("New " + dsn, renamed, renamed);
            renamed.get();
        }
        String alertTitle = home.getString(R.string.diagnostics_notification_title);
        assertFalse(pushMessages(SAC_DSN).contains("New " + SAC_DSN + " " + alertTitle));

        tapDrawerRow(home, R.string.settings);
        Activity settings = follow(home, SettingsActivity.class);
        settings.findViewById(R.id.settings_language).performClick();
        Activity language = follow(settings, LanguageActivity.class);
        ListView languages = (ListView) language.findViewById(R.id.lv_language);
        // The language list opens with position 0 checked.
        assertEquals(0, languages.getCheckedItemPosition());
        // Picking position 2 shows that language's own name as a toast. It changes nothing until
        // the top-right button is confirmed.
        languages.performItemClick(languages.getChildAt(2), 2, 2);
        assertEquals("Español", latestToast());
        language.findViewById(R.id.top_right_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // saved where the screens read it (the bind guide picks its pictures by it)
        assertEquals("Spanish", app().getSharedPreferences(app().getString(R.string.sharedpreference_config),
                Context.MODE_PRIVATE).getString("appLanguage", null));
        for (String dsn : new String[]{SAC_DSN, DEH_DSN}) {
            // Each device now has exactly one message: its new name, a space, then the diagnostics
            // title.
            assertEquals(Arrays.asList("New " + dsn + " " + alertTitle), pushMessages(dsn));
        }
        // Home is not started at once; it starts after 4000 ms of main-looper time.
        assertNull("Home opens after the pause", shadowOf(language).getNextStartedActivity());
        idleFor(4000);
        follow(language, HomeActivity.class);

        settings.findViewById(R.id.settings_language).performClick();
        languages = (ListView) follow(settings, LanguageActivity.class).findViewById(R.id.lv_language);
        // The reopened list checks the saved choice at position 2.
        assertEquals(2, languages.getCheckedItemPosition());
    }

    @Test
    public void supportAndHelpStartTheirIntents() throws Exception {
        HomeActivity home = home(OWNER);
        tapDrawerRow(home, R.string.support_title);
        // The drawer's support row opens Support2Activity, and the Settings row below opens
        // SupportActivity.
        follow(home, Support2Activity.class);

        tapDrawerRow(home, R.string.settings);
        Activity settings = follow(home, SettingsActivity.class);
        settings.findViewById(R.id.settings_support).performClick();
        Activity support = follow(settings, SupportActivity.class);
        support.findViewById(R.id.tv_usa).performClick();
        // Each support row starts an outside app: a view intent here, a dial intent next.
        Intent started = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://support-us.example/", started.getDataString());

        // The dial screen needs no phone permission.
        support.findViewById(R.id.tel_canda).performClick();
        started = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:18005550101", started.getDataString());

        support.findViewById(R.id.email_mexico).performClick();
        // The mail row starts a chooser, and the ACTION_SENDTO intent is read from its
        // EXTRA_INTENT.
        Intent mail = shadowOf(support).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:servicio@support-mx.example", mail.getDataString());

        // Submit with an empty comment only shows the entercomment toast and starts nothing.
        View submit = withText(support, "Submit");
        submit.performClick();
        assertEquals(support.getString(R.string.ac_support_layout_entercomment), latestToast());
        assertNull(shadowOf(support).getNextStartedActivity());
        ((EditText) support.findViewById(R.id.content)).setText("The app lost my schedules");
        submit.performClick();
        // With a comment, submit sends mail to supportEmail, and the comment ends the mail's text.
        started = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals(Arrays.asList(SupportActivity.supportEmail),
                Arrays.asList(started.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertTrue(started.getStringExtra(Intent.EXTRA_TEXT).endsWith("The app lost my schedules"));

        settings.findViewById(R.id.settings_help).performClick();
        Activity help = follow(settings, HelpActivity.class);
        int[] pages = {R.id.help_user_guide, R.id.help_faq, R.id.help_failure_errors};
        String[] titles = {"User Guide", "FAQ", "Failure & Errors"};
        // Each help row opens the same WebViewActitity with its own title, and all three load the
        // same page.
        for (int i = 0; i < pages.length; i++) {
            help.findViewById(pages[i]).performClick();
            Activity page = follow(help, WebViewActitity.class);
            assertEquals(titles[i], title(page));
            assertEquals("http://www.acvendor.example",
                    shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }
}
