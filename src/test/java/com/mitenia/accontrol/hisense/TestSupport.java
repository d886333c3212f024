package com.mitenia.accontrol.hisense;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.mitenia.accontrol.hisense.activity.HomeActivity;
import com.mitenia.accontrol.hisense.activity.SignInActivity;
import com.mitenia.accontrol.hisense.common.HisenseSessionManager;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaDatapoint;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaEmailTemplate;
import com.mitenia.aylasdk.AylaProperty;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.AylaUser;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.setup.AylaRegistrationCandidate;
import com.mitenia.aylasdk.setup.AylaSetup;
import com.mitenia.aylasdk.setup.AylaSetupDevice;
import com.mitenia.aylasdk.setup.AylaWifiStatus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: seeding the device-cloud stand-in through the SDK calls the app makes,
 * signing in through the app's own screen, and running the main looper.
 */
public final class TestSupport {

    /**
     * Every account created here, and every sign-in, uses this password.
     */
    public static final String PASSWORD = "secret12";
    /** Access points of the simulated appliances in radio range (stubs/.../appliances.json). */
    public static final String SAC_AP = "Hi-Smart-3C1A7F20B4D1";
    /**
     * Tests look up the appliance added from the access point above by this DSN.
     */
    public static final String SAC_DSN = "AC000W000340001";
    public static final String PAC_AP = "Hi-Smart-5E90B2C417A8";
    public static final String PAC_DSN = "AC000W000560001";
    public static final String DEH_AP = "Hi-Smart-A4D3E8016F2C";
    public static final String DEH_DSN = "AC000W000210001";
    public static final String OFFLINE_SAC_AP = "Hi-Smart-7B20C95D3E06";
    public static final String OFFLINE_SAC_DSN = "AC000W000340002";
    public static final String HOME_WIFI = "HomeNet";
    public static final String HOME_WIFI_PASSWORD = "sunflower42";

    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what is posted to the main looper now. */
    public static void idle() {
        // Robolectric's main looper runs posted work only when idled, so every SDK answer waits
        // for this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main looper, running what falls due. */
    public static void idleFor(long millis) {
        // Advancing the looper clock runs delayed posts that fall due in this time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The last token that the cloud stand-in "e-mailed" (written to the log). */
    public static String lastMailedToken() {
        // Every log item is searched and the last match wins, so a later mail replaces an earlier
        // token.
        String token = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AylaCloud")) {
            Matcher matcher = Pattern.compile("token: (\\w+)").matcher(item.msg);
            while (matcher.find()) {
                token = matcher.group(1);
            }
        }
        assertNotNull("the cloud mailed a token", token);
        return token;
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A listener pair that keeps the answer of one SDK call. */
    public static class Answer<T> implements Response.Listener<T>, ErrorListener {
        private T value;
        private AylaError error;
        private boolean done;

        @Override
        public void onResponse(T response) {
            value = response;
            done = true;
        }

        @Override
        public void onErrorResponse(AylaError aylaError) {
            error = aylaError;
            done = true;
        }

        /** Runs the main looper until the call has answered; fails on an error. */
        public T get() {
            // The looper is idled only once: an answer posted with a delay or from another thread
            // counts as no answer and fails.
            idle();
            if (!done) {
                fail("the call did not answer");
            }
            // An error is reported even when a value also arrived.
            if (error != null) {
                throw new AssertionError("the call failed: " + error, error);
            }
            return value;
        }

        public AylaError error() {
            idle();
            if (error == null) {
                fail("the call did not fail");
            }
            return error;
        }
    }

    /** A confirmed account of the cloud stand-in, created as the sign-up screens create it. */
    public static void createAccount(String email) {
        AylaUser user = new AylaUser();
        user.setEmail(email);
        user.setFirstname("Ann");
        user.setLastname("Lee");
        user.setPassword(PASSWORD);
        Answer<AylaUser> signUp = new Answer<>();
        MiteNia.sharedInstance().getLoginManager().signUp(user, new AylaEmailTemplate(), signUp, signUp);
        signUp.get();
        Answer<AylaAPIRequest.EmptyResponse> confirm = new Answer<>();
        // Confirmation takes the token from the log, so sign-up must have logged it first.
        MiteNia.sharedInstance().getLoginManager().confirmSignUp(lastMailedToken(), confirm, confirm);
        confirm.get();
    }

    /** Signs in on the app's sign-in screen; returns the screen it went to. */
    public static Intent signInOnScreen(String email, String password) {
        // A new sign-in screen is built on every call; the result is null when nothing was
        // started, as after a refused password.
        Activity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.username)).setText(email);
        ((EditText) signIn.findViewById(R.id.password)).setText(password);
        signIn.findViewById(R.id.btn_signin).performClick();
        idle();
        return shadowOf(signIn).getNextStartedActivity();
    }

    /** Creates an account, signs in on the app's screen and opens Home. */
    public static HomeActivity signedInHome(String email) {
        createAccount(email);
        Intent home = signInOnScreen(email, PASSWORD);
        assertNotNull("signed in", home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is built from the intent the sign-in screen made, so it gets the same extras.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        idle();
        return activity;
    }

    public static AylaSessionManager session() {
        // Looking the session up by the app's session name ties these calls to the session the
        // sign-in screen opened.
        return MiteNia.sharedInstance().getSessionManager(HisenseSessionManager.getInstance().getSessionName());
    }

    /** Puts the simulated appliance with this access point into the signed-in account via the SDK's setup calls. */
    public static AylaDevice addAppliance(String accessPoint) throws AylaError {
        AylaSetup setup = new AylaSetup(app(), session());
        Answer<AylaSetupDevice> joined = new Answer<>();
        setup.connectToNewDevice(accessPoint, 10, joined, joined);
        String dsn = joined.get().getDsn();
        // The setup token comes from the last six DSN characters: AC000W000340001 gives tk340001.
        // The Wi-Fi, confirm and register steps must all use the same token and DSN.
        String token = "tk" + dsn.substring(dsn.length() - 6);
        Answer<AylaWifiStatus> wifi = new Answer<>();
        setup.connectDeviceToService(HOME_WIFI, HOME_WIFI_PASSWORD, token, null, null, 60, wifi, wifi);
        wifi.get();
        Answer<AylaSetupDevice> confirmed = new Answer<>();
        setup.confirmDeviceConnected(60, dsn, token, confirmed, confirmed);
        confirmed.get();
        AylaRegistrationCandidate candidate = new AylaRegistrationCandidate();
        candidate.setDsn(dsn);
        candidate.setSetupToken(token);
        candidate.setRegistrationType(AylaDevice.RegistrationType.APMode);
        Answer<AylaDevice> registered = new Answer<>();
        // Registration comes last, after the appliance has joined the home network and been
        // confirmed.
        session().getDeviceManager().getAylaRegistration().registerCandidate(candidate, registered, registered);
        return registered.get();
    }

    /** A signed-in Home listing these simulated appliances (its refresh after resuming has run). */
    public static HomeActivity homeWith(String email, String... accessPoints) throws AylaError {
        HomeActivity home = signedInHome(email);
        for (String accessPoint : accessPoints) {
            addAppliance(accessPoint);
        }
        // The appliances are added after Home has opened; this wait lets Home's refresh after
        // resuming run and list them.
        idleFor(2500);
        return home;
    }

    /** The signed-in account's device with this DSN. */
    public static AylaDevice device(String dsn) {
        return session().getDeviceManager().deviceWithDSN(dsn);
    }

    /** The value the cloud holds for a property of the device, fetched with the SDK call the app uses. */
    public static int cloudValue(AylaDevice device, String property) {
        Answer<AylaProperty[]> fetched = new Answer<>();
        device.fetchProperties(new String[]{property}, fetched, fetched);
        // The value is cast to Integer, so a property that holds anything else throws here.
        return (Integer) fetched.get()[0].getValue();
    }

    /** Writes a value of the device's property into the cloud with the SDK call the app uses. */
    public static void setInCloud(AylaDevice device, String name, int value) {
        Answer<AylaDatapoint<Integer>> written = new Answer<>();
        AylaProperty<Integer> property = device.getProperty(name);
        property.createDatapoint(value, null, written, written);
        written.get();
    }

    /** The screen started next, which must be of this class, built from its intent as the system builds it. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // The intent is taken off the queue, so the next call sees the screen started after this
        // one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /** Lets Home's drawer slide to its end: Robolectric draws no frames, so the DrawerLayout's scroll is stepped. */
    public static void slideDrawer(HomeActivity home) {
        View drawer = home.findViewById(R.id.drawer_layout);
        // Sixty steps of 16 ms give the drawer close to a second of scrolling, enough to finish
        // its slide.
        for (int frame = 0; frame < 60; frame++) {
            idleFor(16);
            drawer.computeScroll();
        }
        idle();
    }

    /**
     * Taps the row of Home's drawer that shows this text, as a person does: the top right button opens the
     * drawer, the tap closes it, and Home acts on the row once it has closed.
     */
    public static void tapDrawerRow(HomeActivity home, int label) {
        home.findViewById(R.id.top_right_button).performClick();
        slideDrawer(home);
        ListView rows = (ListView) home.findViewById(R.id.left_list_view);
        int position = 0;
        // Only rows the ListView has laid out are searched, so the label must be among them.
        while (!home.getString(label).contentEquals(((TextView) rows.getChildAt(position)).getText())) {
            position++;
        }
        // The position is given as both position and id, which is what Home's item listener
        // receives.
        rows.performItemClick(rows.getChildAt(position), position, position);
        // The second slide lets the drawer close, and Home acts on the row only after that.
        slideDrawer(home);
    }

    /** The position of the program settings group in a control screen's menu list. */
    public static int programGroup(Activity control) {
        ExpandableListView list = (ExpandableListView) control.findViewById(R.id.exp_more_operations);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            if (control.getString(R.string.menu_program_setting).equals(
                    text(adapter.getGroupView(group, false, null, list), R.id.txt_group_name))) {
                return group;
            }
        }
        throw new AssertionError("no program settings group");
    }

    /** A row of the control screen's program settings group, built as the list builds it (negative: from the end). */
    public static View programRow(Activity control, int child) {
        ExpandableListView list = (ExpandableListView) control.findViewById(R.id.exp_more_operations);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        int group = programGroup(control);
        // A negative child counts back from the end: -1 is the last row of the group.
        int index = child < 0 ? adapter.getChildrenCount(group) + child : child;
        return adapter.getChildView(group, index, false, null, list);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The visible view that shows this text. */
    public static View withText(Activity activity, String text) {
        return StartTest.withText(activity, text);
    }

    public static List<String> visibleTexts(Activity activity) {
        return StartTest.visibleTexts(activity.getWindow().getDecorView());
    }
}
