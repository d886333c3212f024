/*
 * Runs the account flows end to end under Robolectric, starting from the launcher screen. Each
 * test taps through the screens the app opens, types into their fields and presses their buttons.
 * It calls idle() after any press that reaches the cloud, then hands the screen that should have
 * opened to follow. Each outcome is checked three ways: what the user sees (alert dialogs read by
 * takeAlert, toasts, field text), what the app saved in the aylaLoginPrefs preferences, and what
 * the cloud holds (refusal and mails). The helpers keep no fields, so all shared state sits in the
 * app, the session, the cloud store and the log.
 */
package com.mitenia.accontrol.hisense;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.activity.EmailSendActivity;
import com.mitenia.accontrol.hisense.activity.EnterCodeActivity;
import com.mitenia.accontrol.hisense.activity.EnterCodeForgotActivity;
import com.mitenia.accontrol.hisense.activity.HomeActivity;
import com.mitenia.accontrol.hisense.activity.ModifyPwdActivity;
import com.mitenia.accontrol.hisense.activity.ResetPasswordActivity;
import com.mitenia.accontrol.hisense.activity.SettingsActivity;
import com.mitenia.accontrol.hisense.activity.SignInActivity;
import com.mitenia.accontrol.hisense.activity.SignUpActivity;
import com.mitenia.accontrol.hisense.view.AlertMessage;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.CloudStore;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.error.AylaError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static com.mitenia.accontrol.hisense.TestSupport.PASSWORD;
import static com.mitenia.accontrol.hisense.TestSupport.app;
import static com.mitenia.accontrol.hisense.TestSupport.createAccount;
import static com.mitenia.accontrol.hisense.TestSupport.follow;
import static com.mitenia.accontrol.hisense.TestSupport.idle;
import static com.mitenia.accontrol.hisense.TestSupport.lastMailedToken;
import static com.mitenia.accontrol.hisense.TestSupport.latestToast;
import static com.mitenia.accontrol.hisense.TestSupport.session;
import static com.mitenia.accontrol.hisense.TestSupport.signInOnScreen;
import static com.mitenia.accontrol.hisense.TestSupport.signedInHome;
import static com.mitenia.accontrol.hisense.TestSupport.tapDrawerRow;
import static com.mitenia.accontrol.hisense.TestSupport.text;
import static com.mitenia.accontrol.hisense.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Accounts: create, confirm, sign in, reset, change password, sign out; each run from the
 * launcher screen through the screens the app opens, against the device-cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The address every account test signs up, signs in and resets with.
     */
    private static final String EMAIL = "ann.lee@example.com";
    private static final String NEW_PASSWORD = "newpass34";
    /**
     * This and the next two are matched with contains against the AylaError message returned by
     * refusal. That is how a test tells an unknown address from an unconfirmed account or a wrong
     * password.
     */
    private static final String NO_ACCOUNT = "No account with this e-mail address.";
    private static final String UNCONFIRMED = "You have to confirm your account before continuing.";
    private static final String WRONG_PASSWORD = "Wrong password.";

    /** The permissions the launcher asks for, granted as on a phone that has run the app before. */
    @Before
    public void grantPermissions() {
        // Runs before each test, so the permission checks the launcher makes are already passed
        // when StartTest.launch opens it.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // ---- the jobs ----

    @Test
    public void createAnAccount() throws Exception {
        // The sign-up form is filled with valid values and sent, and the screen returned is the
        // one shown after the cloud accepted it.
        EmailSendActivity sent = signUpOnScreens(EMAIL);

        assertEquals(EMAIL, text(sent, R.id.email_detail));
        // The account now exists but is not confirmed, so the cloud refuses the right password
        // with the unconfirmed message rather than the no-account one.
        assertTrue(refusal(EMAIL, PASSWORD).contains(UNCONFIRMED));
        // Exactly one e-mail went to the address: the confirmation, whose token is read next.
        assertEquals(1, mails(EMAIL));
        assertNotNull(lastMailedToken());
    }

    /** With no mail app on the phone, "open e-mail" keeps the screen. */
    @Test
    public void openEmailNeedsNoMailApp() throws Exception {
        EmailSendActivity sent = signUpOnScreens(EMAIL);
        // With checkActivities on, Robolectric's startActivity throws when no installed app
        // handles the intent, so the screen staying open shows the app copes with that case.
        shadowOf(app()).checkActivities(true);
        sent.findViewById(R.id.btn_openemail).performClick();
        assertFalse(sent.isFinishing());
    }

    @Test
    public void confirmTheAccountWithTheMailedCode() throws Exception {
        EmailSendActivity sent = signUpOnScreens(EMAIL);
        // The link to the code screen is found by its visible text, not by an id.
        withText(sent, sent.getString(R.string.title_activity_entercode)).performClick();
        EnterCodeActivity enterCode = follow(sent, EnterCodeActivity.class);

        // The token comes from the last e-mail the cloud logged, which here is the confirmation
        // just sent.
        type(enterCode, R.id.enter_code, lastMailedToken());
        enterCode.findViewById(R.id.btn_signin).performClick();
        idle();

        // A right code sends the user on to sign in and closes the code screen.
        follow(enterCode, SignInActivity.class);
        assertTrue(enterCode.isFinishing());
        // A null refusal means the cloud now accepts the credentials, so the account is confirmed.
        assertNull(refusal(EMAIL, PASSWORD));
    }

    @Test
    public void signInSavesTheCredentialsAndLaterSignsInByItself() throws Exception {
        // createAccount leaves an account that accepts this address with PASSWORD, as the sign-in
        // below relies on.
        createAccount(EMAIL);
        SignInActivity signIn = signInScreen();
        type(signIn, R.id.username, EMAIL);
        type(signIn, R.id.password, PASSWORD);
        signIn.findViewById(R.id.btn_signin).performClick();
        idle();

        follow(signIn, HomeActivity.class);
        assertNotNull(session());
        // A successful sign-in stores the typed address and password under these keys.
        // remember_password is checked with a default of true, so false can only come from a
        // stored value.
        SharedPreferences prefs = loginPrefs();
        assertEquals(EMAIL, prefs.getString("username", null));
        assertEquals(PASSWORD, prefs.getString("password", null));
        assertFalse(prefs.getBoolean("remember_password", true));

        // After a restart (no session) the sign-in screen signs in with what it saved, nothing typed.
        TestSupport.Answer<AylaAPIRequest.EmptyResponse> closed = new TestSupport.Answer<>();
        // One Answer serves as both success and error listener, and get() waits for whichever is
        // called, so the session is closed before the next line checks it.
        session().shutDown(closed, closed);
        closed.get();
        assertNull(session());
        // A fresh sign-in screen from the launcher, with nothing typed, fills in the saved address
        // and goes on to Home with the saved password.
        SignInActivity again = signInScreen();
        assertEquals(EMAIL, text(again, R.id.username));
        follow(again, HomeActivity.class);
        assertNotNull(session());
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        // Reset works on an account that can sign in, so the mail count and token below belong to
        // this reset.
        createAccount(EMAIL);
        SignInActivity signIn = signInScreen();
        signIn.findViewById(R.id.txt_reset_pwd).performClick();
        ResetPasswordActivity reset = follow(signIn, ResetPasswordActivity.class);
        type(reset, R.id.email, EMAIL);
        reset.findViewById(R.id.btn_next).performClick();
        idle();

        // The address is known, so the cloud mails a reset token, and lastMailedToken now returns
        // that token rather than any earlier one.
        EnterCodeForgotActivity enterCode = follow(reset, EnterCodeForgotActivity.class);
        type(enterCode, R.id.enter_code, lastMailedToken());
        type(enterCode, R.id.new_password, NEW_PASSWORD);
        type(enterCode, R.id.comfirm_password, NEW_PASSWORD);
        enterCode.findViewById(R.id.btn_signin).performClick();
        idle();

        follow(enterCode, HomeActivity.class);
        assertNotNull(session());
        // The reset both signs in and overwrites the saved password. The cloud then accepts the
        // new password and refuses the old one as wrong.
        assertEquals(NEW_PASSWORD, loginPrefs().getString("password", null));
        assertNull(refusal(EMAIL, NEW_PASSWORD));
        assertTrue(refusal(EMAIL, PASSWORD).contains(WRONG_PASSWORD));
    }

    @Test
    public void changePasswordThenSignInByItselfWithTheNewOne() throws Exception {
        // modifyPwdScreen signs in first, so the screen shows the signed-in address.
        ModifyPwdActivity modify = modifyPwdScreen();
        assertEquals(EMAIL, text(modify, R.id.tv_useraddress));
        type(modify, R.id.et_pwd, PASSWORD);
        type(modify, R.id.et_newpwd, NEW_PASSWORD);
        type(modify, R.id.et_confirmpwd, NEW_PASSWORD);
        modify.findViewById(R.id.btn_ok).performClick();
        idle();

        // On success the screen shows the changesuccess toast, closes, and updates both the cloud
        // and the saved password.
        assertEquals(modify.getString(R.string.changesuccess), latestToast());
        assertTrue(modify.isFinishing());
        assertNull(refusal(EMAIL, NEW_PASSWORD));
        assertEquals(NEW_PASSWORD, loginPrefs().getString("password", null));

        // The launcher's sign-in screen then signs in by itself, which works only because it reads
        // the new saved password.
        follow(signInScreen(), HomeActivity.class);
        assertNotNull(session());
    }

    @Test
    public void signOutFromTheDrawer() throws Exception {
        // signedInHome gives a Home screen with a live session for this address.
        HomeActivity home = signedInHome(EMAIL);
        tapDrawerRow(home, R.string.drawer_sign_out);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.sure_to_logout), shadowOf(confirm).getMessage().toString());
        // Confirming sign-out ends the session, closes Home and starts sign-in with the logout
        // extra set to true.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertNull(session());
        assertTrue(home.isFinishing());
        Intent toSignIn = shadowOf(home).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), toSignIn.getComponent().getClassName());
        assertTrue(toSignIn.getBooleanExtra("logout", false));

        // Signed out: the saved credentials are shown but not used.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, toSignIn).setup().get();
        idle();
        // The saved address is still shown, but with the logout extra the screen starts nothing
        // and no session appears.
        assertEquals(EMAIL, text(signIn, R.id.username));
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertNull(session());
    }

    // ---- branches ----

    @Test
    public void backTwiceSignsOutAndExits() throws Exception {
        createAccount(EMAIL);
        // signInOnScreen returns the intent sign-in used to start Home, so Home is built as the
        // app would build it.
        ActivityController<HomeActivity> control =
                Robolectric.buildActivity(HomeActivity.class, signInOnScreen(EMAIL, PASSWORD)).setup();
        idle();
        // Turning the phone builds Home again and keeps the session.
        control.recreate();
        idle();
        assertNotNull(session());
        HomeActivity home = control.get();
        // The first back press only shows the press-again toast and keeps Home open.
        home.onBackPressed();
        assertEquals(home.getString(R.string.press_back_again_exit_app), latestToast());
        assertFalse(home.isFinishing());
        // The second back press ends the session and closes Home.
        home.onBackPressed();
        idle();

        assertNull(session());
        assertTrue(home.isFinishing());
        // Destroying Home after the exit must start no other screen, sign-in included.
        control.destroy();
        idle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void signUpChecksShowTheirAlertAndCreateNothing() throws Exception {
        SignUpActivity signUp = signUpScreen();
        // The rows run in order on one form, and a typed field keeps its text, so each alert is
        // for the form with every earlier row applied. The codes are AlertMessage codes that
        // alertText turns into the expected message. The first row sends the empty form.
        Object[][] steps = {
                // field typed into (0: none), its text, then the alert the form as it is shows
                {0, "", 101},
                {R.id.firstname, "A", 114},
                {R.id.firstname, repeat('a', 61), 134},
                {R.id.firstname, "Ann", 102},
                {R.id.lastname, "L", 115},
                {R.id.lastname, repeat('b', 61), 135},
                {R.id.lastname, "Lee", 98},
                {R.id.email, "ann.lee@", 97},
                {R.id.email, EMAIL, 99},
                {R.id.password, "abc12", 138},
                {R.id.password, PASSWORD, 100},
                {R.id.comfirm_password, "secret13", 42},
        };
        for (Object[] step : steps) {
            checkShowsAlert(signUp, R.id.btn_signup, step);
        }
        // The form is valid once confirm matches, but with no active network the send stops at the
        // 96 alert before reaching the cloud.
        type(signUp, R.id.comfirm_password, PASSWORD);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        signUp.findViewById(R.id.btn_signup).performClick();
        idle();
        assertEquals(alertText(96), takeAlert());

        // The cloud has no such account and logged no mail, and no screen was opened.
        assertTrue(refusal(EMAIL, PASSWORD).contains(NO_ACCOUNT));
        assertEquals(0, mails(EMAIL));
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void anEmailAlreadyTakenResendsTheConfirmation() throws Exception {
        signUpOnScreens(EMAIL);
        // Kept so the resend below can be shown to carry the same token.
        String token = lastMailedToken();

        SignUpActivity again = fillSignUp(signUpScreen(), EMAIL);
        again.findViewById(R.id.btn_signup).performClick();
        idle();
        // Signing up again with an address that is taken but unconfirmed shows the resend alert,
        // opens nothing and mails the confirmation once more.
        assertEquals(again.getString(R.string.resend_email), takeAlert());
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(2, mails(EMAIL));
        assertEquals(token, lastMailedToken());

        // Once confirmed, the cloud refuses the resend and the screen says the e-mail is registered.
        TestSupport.Answer<AylaAPIRequest.EmptyResponse> confirmed = new TestSupport.Answer<>();
        // The account is confirmed through the SDK's login manager directly, with no screen
        // involved.
        MiteNia.sharedInstance().getLoginManager().confirmSignUp(token, confirmed, confirmed);
        confirmed.get();
        again.findViewById(R.id.btn_signup).performClick();
        idle();
        // After confirmation the cloud refuses the resend, the screen shows the registered hint,
        // and the mail count stays at two.
        assertEquals(again.getString(R.string.resend_confirmation_email_hint), latestToast());
        assertEquals(2, mails(EMAIL));
    }

    @Test
    public void confirmCodeChecksInvalidTokenAndSendAgain() throws Exception {
        EmailSendActivity sent = signUpOnScreens(EMAIL);
        withText(sent, sent.getString(R.string.title_activity_entercode)).performClick();
        EnterCodeActivity enterCode = follow(sent, EnterCodeActivity.class);

        // An empty code is caught on the screen with alert 110.
        enterCode.findViewById(R.id.btn_signin).performClick();
        idle();
        assertEquals(alertText(110), takeAlert());

        // A code the cloud rejects gives the invalid toast, opens nothing and leaves the account
        // unconfirmed.
        type(enterCode, R.id.enter_code, "WRONG123");
        enterCode.findViewById(R.id.btn_signin).performClick();
        idle();
        assertEquals(enterCode.getString(R.string.verificationcode_invalid), latestToast());
        assertNull(shadowOf(enterCode).getNextStartedActivity());
        assertTrue(refusal(EMAIL, PASSWORD).contains(UNCONFIRMED));

        // Send again uses the address this screen was opened with, giving a second mail.
        enterCode.findViewById(R.id.sendagain).performClick();
        idle();
        assertEquals(enterCode.getString(R.string.resend_email), takeAlert());
        assertEquals(2, mails(EMAIL));

        // Opened from the sign-up form ("enter code") no e-mail is passed on: send again sends nothing.
        SignUpActivity signUp = signUpScreen();
        signUp.findViewById(R.id.btn_code).performClick();
        EnterCodeActivity withoutEmail = follow(signUp, EnterCodeActivity.class);
        withoutEmail.findViewById(R.id.sendagain).performClick();
        idle();
        assertEquals(2, mails(EMAIL));
    }

    @Test
    public void signInRefusesEmptyFieldsAndBadCredentials() throws Exception {
        createAccount(EMAIL);
        // A second account is signed up but not confirmed, so the loop below can try an
        // unconfirmed sign-in.
        signUpOnScreens("new.user@example.com");
        SignInActivity signIn = signInScreen();

        // No address gives alert 98. An address with no password gives alert 99.
        signIn.findViewById(R.id.btn_signin).performClick();
        idle();
        assertEquals(alertText(98), takeAlert());
        type(signIn, R.id.username, EMAIL);
        signIn.findViewById(R.id.btn_signin).performClick();
        idle();
        assertEquals(alertText(99), takeAlert());

        String[][] refused = {
                {"nobody@example.com", PASSWORD},
                {"new.user@example.com", PASSWORD},
                {EMAIL, "wrong-password"},
        };
        // Unknown address, unconfirmed account and wrong password each show the same
        // alertmessage_01 toast. The address in the message names the failing row, and the user
        // stays on sign-in with no session.
        for (String[] credentials : refused) {
            type(signIn, R.id.username, credentials[0]);
            type(signIn, R.id.password, credentials[1]);
            signIn.findViewById(R.id.btn_signin).performClick();
            idle();
            assertEquals(credentials[0], signIn.getString(R.string.alertmessage_01), latestToast());
            assertNull(shadowOf(signIn).getNextStartedActivity());
            assertFalse(signIn.isFinishing());
            assertNull(session());
        }
        // No refused attempt wrote the saved username, and nothing else in this test signs in.
        assertFalse(loginPrefs().contains("username"));
    }

    @Test
    public void resetPasswordChecksAndRefusals() throws Exception {
        createAccount(EMAIL);
        SignInActivity signIn = signInScreen();
        signIn.findViewById(R.id.txt_reset_pwd).performClick();
        ResetPasswordActivity reset = follow(signIn, ResetPasswordActivity.class);

        // These two checks need no idle(): the empty and malformed addresses are caught on the
        // screen before any cloud call.
        reset.findViewById(R.id.btn_next).performClick();
        assertEquals(alertText(50), takeAlert());
        type(reset, R.id.email, "ann.lee@");
        reset.findViewById(R.id.btn_next).performClick();
        assertEquals(alertText(97), takeAlert());
        type(reset, R.id.email, "nobody@example.com");
        reset.findViewById(R.id.btn_next).performClick();
        idle();
        // An unknown address is refused by the cloud with alert 45. The one mail counted is the
        // one createAccount left, so the refused reset sent none.
        assertEquals(alertText(45), takeAlert());
        assertNull(shadowOf(reset).getNextStartedActivity());
        assertEquals(1, mails(EMAIL));

        type(reset, R.id.email, EMAIL);
        reset.findViewById(R.id.btn_next).performClick();
        idle();
        EnterCodeForgotActivity enterCode = follow(reset, EnterCodeForgotActivity.class);
        // Same cumulative rows as the sign-up table: field id (0 for none), text typed, expected
        // AlertMessage code. The last row makes the passwords match, yet their length still gives
        // an alert.
        Object[][] steps = {
                {0, "", 73},
                {R.id.enter_code, "WRONG123", 99},
                {R.id.new_password, "abc12", 100},
                {R.id.comfirm_password, "abc13", 42},
                {R.id.comfirm_password, "abc12", 138},
        };
        for (Object[] step : steps) {
            checkShowsAlert(enterCode, R.id.btn_signin, step);
        }
        type(enterCode, R.id.new_password, NEW_PASSWORD);
        type(enterCode, R.id.comfirm_password, NEW_PASSWORD);
        enterCode.findViewById(R.id.btn_signin).performClick();
        idle();
        // Valid passwords with the wrong code get past the screen's checks, and the cloud's
        // refusal shows alert 74.
        assertEquals(alertText(74), takeAlert());

        assertNull(shadowOf(enterCode).getNextStartedActivity());
        // After the failed reset the old password still works and no one is signed in.
        assertNull(refusal(EMAIL, PASSWORD));
        assertNull(session());
    }

    @Test
    public void changePasswordChecksAndWrongOldPassword() throws Exception {
        ModifyPwdActivity modify = modifyPwdScreen();
        // Each row sets all three fields afresh, so rows do not build on each other. Only the last
        // row reaches the cloud, whose refusal shows old_password_is_invalid.
        Object[][] steps = {
                // old, new, confirm, then the message shown
                {"", "", "", R.string.remindOldPwd},
                {PASSWORD, "", "", R.string.remindNewPwd},
                {PASSWORD, NEW_PASSWORD, "", R.string.remindConfirmPwd},
                {PASSWORD, PASSWORD, PASSWORD, R.string.identicalremind},
                {PASSWORD, NEW_PASSWORD, "newpass35", R.string.notAssistant},
                {PASSWORD, "abc12", "abc12", R.string.sign_up_alert},
                {"wrong-password", NEW_PASSWORD, NEW_PASSWORD, R.string.old_password_is_invalid},
        };
        for (Object[] step : steps) {
            type(modify, R.id.et_pwd, (String) step[0]);
            type(modify, R.id.et_newpwd, (String) step[1]);
            type(modify, R.id.et_confirmpwd, (String) step[2]);
            modify.findViewById(R.id.btn_ok).performClick();
            idle();
            assertEquals(modify.getString((Integer) step[3]), latestToast());
        }
        // No row succeeded, so the screen stays open and neither the cloud nor the saved password
        // changed.
        assertFalse(modify.isFinishing());
        assertNull(refusal(EMAIL, PASSWORD));
        assertEquals(PASSWORD, loginPrefs().getString("password", null));
    }

    // ---- the screens as the app joins them ----

    private static SignUpActivity signUpScreen() throws Exception {
        // StartTest.launch returns the launcher activity, and its sign-up entry is found by its
        // title text.
        Activity launch = StartTest.launch();
        withText(launch, launch.getString(R.string.title_activity_signup)).performClick();
        return follow(launch, SignUpActivity.class);
    }

    private static SignInActivity signInScreen() throws Exception {
        // Reached the same way as sign-up, through the launcher's sign-in entry.
        Activity launch = StartTest.launch();
        withText(launch, launch.getString(R.string.title_activity_signin)).performClick();
        return follow(launch, SignInActivity.class);
    }

    /**
     * Valid values for every field, so sending the form reaches the cloud.
     */
    private static SignUpActivity fillSignUp(SignUpActivity signUp, String email) {
        type(signUp, R.id.firstname, "Ann");
        type(signUp, R.id.lastname, "Lee");
        type(signUp, R.id.email, email);
        type(signUp, R.id.password, PASSWORD);
        type(signUp, R.id.comfirm_password, PASSWORD);
        return signUp;
    }

    /** Launch, sign up, fill the form, send it: the screen that says the e-mail went out. */
    private static EmailSendActivity signUpOnScreens(String email) throws Exception {
        // idle() runs the cloud's reply before following the screen it opens.
        SignUpActivity signUp = fillSignUp(signUpScreen(), email);
        signUp.findViewById(R.id.btn_signup).performClick();
        idle();
        return follow(signUp, EmailSendActivity.class);
    }

    /** Signed in, Home, the drawer's Settings row, change password. */
    private static ModifyPwdActivity modifyPwdScreen() {
        // Each call signs in again and walks Home, the drawer, Settings and the change-password
        // row.
        HomeActivity home = signedInHome(EMAIL);
        tapDrawerRow(home, R.string.settings);
        SettingsActivity settings = follow(home, SettingsActivity.class);
        settings.findViewById(R.id.settings_modify_pwd).performClick();
        return follow(settings, ModifyPwdActivity.class);
    }

    /** Types the step's text into its field (0: none), sends the form: the step's alert shows. */
    private static void checkShowsAlert(Activity screen, int send, Object[] step) {
        // A zero field id types nothing, so the form is sent as it already stands.
        if ((Integer) step[0] != 0) {
            type(screen, (Integer) step[0], (String) step[1]);
        }
        screen.findViewById(send).performClick();
        idle();
        // The failure message quotes the step's text, pointing to the row that broke.
        assertEquals("\"" + step[1] + "\"", alertText((Integer) step[2]), takeAlert());
    }

    /**
     * setText puts the text in place directly, with no focus or key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    // ---- what the user and the cloud see ----

    /** The text of the AlertMessage code (view/AlertMessage's table). */
    private static String alertText(int code) {
        // The expected text comes from the app's own AlertMessage table, so tests follow its
        // wording.
        return new AlertMessage(app()).getAlertsMsg(code);
    }

    /** The message of the AlertMessage dialog now showing, which is then closed. */
    private static String takeAlert() {
        // getLatestDialog still returns a dialog after it is dismissed. Dismissing here makes the
        // isShowing check fail if the next step shows no new alert.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog was shown", dialog);
        assertTrue("an alert is showing", dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString();
        dialog.dismiss();
        return message;
    }

    private static SharedPreferences loginPrefs() {
        // The same preferences file the sign-in, reset and change-password screens write.
        return app().getSharedPreferences("aylaLoginPrefs", Context.MODE_PRIVATE);
    }

    /** How many e-mails the cloud sent to this address. */
    private static int mails(String email) {
        int count = 0;
        // Counts cloud log entries for this address. The trailing newline in the prefix stops the
        // address from also matching a longer address that starts with it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AylaCloud")) {
            if (item.msg.startsWith("E-mail to " + email + "\n")) {
                count++;
            }
        }
        return count;
    }

    /** The cloud's answer to these credentials: null when it accepts them, else its refusal. */
    private static String refusal(String email, String password) {
        try {
            // checkPassword throws AylaError when it refuses, so falling through means acceptance.
            CloudStore.get().checkPassword(email, password);
            return null;
        } catch (AylaError e) {
            return e.getMessage();
        }
    }

    private static String repeat(char c, int times) {
        // A fresh char array is all '\0', and replace turns every one into c. For example,
        // repeat('a', 61) gives 61 letters a.
        return new String(new char[times]).replace('\0', c);
    }
}
