/*
 * Drives quick scenes, time schedules and location schedules through the app's real screens under
 * Robolectric, then checks what landed in the local scene database, the cloud schedule slots and
 * the geofence database. Each test signs in with TestSupport, adds appliances, opens a device's
 * control screen or the timer list, and taps through the editors. The helpers seed cloud slots and
 * locations with the same SDK and database calls the app uses, and read them back. Lifecycle calls
 * on the ActivityController stand in for leaving and returning to a screen. Many taps start cloud
 * work, so TestSupport.idle or idleFor must run before any result is checked.
 */
package com.mitenia.accontrol.hisense;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.activity.AcSetContextualModeActivity;
import com.mitenia.accontrol.hisense.activity.DehSetcontextualmode;
import com.mitenia.accontrol.hisense.activity.HomeActivity;
import com.mitenia.accontrol.hisense.activity.SetSceneActivitySac;
import com.mitenia.accontrol.hisense.activity.SetScheduleActivityDeh;
import com.mitenia.accontrol.hisense.activity.SetScheduleActivityPac;
import com.mitenia.accontrol.hisense.activity.SetScheduleActivitySac;
import com.mitenia.accontrol.hisense.activity.TimerListActivity;
import com.mitenia.accontrol.hisense.customscene.deh.DehCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.deh.DehSceneProperties;
import com.mitenia.accontrol.hisense.customscene.sac.SacCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.sac.SacSceneProperties;
import com.mitenia.accontrol.hisense.db.SceneDBHelper;
import com.mitenia.accontrol.hisense.geofencing.GeoFenceDbHandler;
import com.mitenia.accontrol.hisense.geofencing.SimpleGeofence;
import com.mitenia.accontrol.hisense.statemachine.AirFlowEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehUiWorkModeEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacWorkModeEnum;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaSchedule;
import com.mitenia.aylasdk.AylaScheduleAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.mitenia.accontrol.hisense.TestSupport.follow;
import static com.mitenia.accontrol.hisense.TestSupport.programGroup;
import static com.mitenia.accontrol.hisense.TestSupport.programRow;
import static com.mitenia.accontrol.hisense.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Quick scenes and time schedules, run from a device's control screen against
 * the device-cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneScheduleJobsTest {

    /**
     * The same address signs in and filters the scene query in scenes(), so rows saved by the app
     * are only found under this user.
     */
    private static final String EMAIL = "ann@example.com";

    @Test
    public void quickSceneIsSavedAppliedEditedAndDeleted() throws Exception {
        HomeActivity home = TestSupport.signedInHome(EMAIL);
        TestSupport.addAppliance(TestSupport.SAC_AP);
        ActivityController<? extends Activity> control = openControlScreen(home);
        Activity screen = control.get();

        screen.findViewById(R.id.img_add_scene).performClick();
        control.pause();
        // The control screen is paused before the editor is followed, so the resume further down
        // acts as the return from the editor.
        Activity editor = follow(screen, SetSceneActivitySac.class);
        // Each chooser is stepped down one value per tap, at most ten taps, until it shows the
        // wanted text.
        choose(editor, R.id.chooser_work_mode, editor.getString(R.string.txt_air_mode_cool));
        choose(editor, R.id.chooser_fan_speed, editor.getString(R.string.high));
        choose(editor, R.id.chooser_air_flow, editor.getString(R.string.swing_vertical));
        View temperature = editor.findViewById(R.id.chooser_temperature);
        // Two right-arrow taps on the temperature chooser; the edit screen later reads 83, the
        // temperature packed below.
        temperature.findViewById(R.id.img_right).performClick();
        temperature.findViewById(R.id.img_right).performClick();
        editor.findViewById(R.id.save).performClick();
        assertTrue(editor.isFinishing());

        // Expected packed scene value: cool, high, 83°F, vertical swing on, horizontal off. The
        // same int must be stored in the database row and later sent to the cloud.
        int combined = SacCombinedProperty.Convert(new SacSceneProperties(SacWorkModeEnum.COOL,
                SacFanSpeedEnum.HIGH, 83, AirFlowEnum.ON, AirFlowEnum.OFF));
        List<Map<String, Object>> rows = scenes(TestSupport.SAC_DSN);
        assertEquals(1, rows.size());
        assertEquals(combined, rows.get(0).get("COMBINED_PROPERTY"));

        // Resuming the control screen reloads the scene slots, so the first slot now shows the
        // saved scene, its label led by the mode name.
        control.resume();
        TextView slot = (TextView) screen.findViewById(R.id.scene1_text);
        assertTrue(slot.isShown());
        assertTrue(slot.getText().toString().startsWith(editor.getString(R.string.txt_air_mode_cool)));

        slot.performClick();
        // Tapping a slot applies the scene; the clock is advanced 3000 ms so the send finishes
        // before the cloud's t_setmulti_value is read.
        TestSupport.idleFor(3000);
        assertEquals(combined, TestSupport.cloudValue(TestSupport.device(TestSupport.SAC_DSN), "t_setmulti_value"));

        slot.performLongClick();
        // In the long-press dialog the right button opens the editor on the stored scene, as the
        // checks below show.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        control.pause();
        Activity edit = follow(screen, SetSceneActivitySac.class);
        assertEquals(edit.getString(R.string.txt_air_mode_cool), chosen(edit, R.id.chooser_work_mode));
        assertEquals(edit.getString(R.string.high), chosen(edit, R.id.chooser_fan_speed));
        assertEquals(edit.getString(R.string.swing_vertical), chosen(edit, R.id.chooser_air_flow));
        assertEquals("83", ((TextView) edit.findViewById(R.id.led_temperature)).getText().toString());
        // Cancel leaves the scene as saved, so the delete that follows still has a row to remove.
        edit.findViewById(R.id.cancel).performClick();

        control.resume();
        slot.performLongClick();
        // The left button deletes: the slot is hidden and the database row is gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertEquals(View.GONE, slot.getVisibility());
        assertEquals(0, scenes(TestSupport.SAC_DSN).size());
    }

    @Test
    public void timeScheduleIsSavedListedToggledAndDeleted() throws Exception {
        HomeActivity home = TestSupport.signedInHome(EMAIL);
        AylaDevice device = TestSupport.addAppliance(TestSupport.DEH_AP);
        ActivityController<? extends Activity> control = openControlScreen(home);
        Activity screen = control.get();

        // Row -1 of the program group holds the add-schedule control.
        programRow(screen, -1).findViewById(R.id.rl_addschedule).performClick();
        // Stopped as well as paused, so restart() below runs onStart again and the schedule list
        // is fetched anew.
        control.pause().stop();
        Activity editor = follow(screen, SetScheduleActivityDeh.class);
        // Both kinds have room: the tab row offers the location form too.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.linear_tab_area).getVisibility());
        editor.findViewById(R.id.btn_location_tab).performClick();
        assertTrue(editor.findViewById(R.id.btn_set_location).isShown());
        editor.findViewById(R.id.btn_time_tab).performClick();
        choose(editor, R.id.chooser_work_mode, editor.getString(R.string.ac_controller_dha_workmode_manualset));
        choose(editor, R.id.chooser_fan_speed, editor.getString(R.string.high));
        // One right-arrow tap on humidity; the expected packed value below carries 55.
        editor.findViewById(R.id.chooser_humidity).findViewById(R.id.img_right).performClick();
        setTime(editor, R.id.txt_start_time, 7, 30);
        setTime(editor, R.id.txt_end_time, 9, 0);
        // Monday and Sunday; sorted, the slot's days are {1, 2}, so this numbering counts Sunday
        // as 1 and Monday as 2.
        editor.findViewById(R.id.cbMon).performClick();
        editor.findViewById(R.id.cbSun).performClick();
        editor.findViewById(R.id.btn_save).performClick();
        // Saving goes to the cloud, so the toast and the closing editor are only seen after idle.
        TestSupport.idle();
        assertEquals(editor.getString(R.string.set_schedule_success), TestSupport.latestToast());
        assertTrue(editor.isFinishing());

        // usedSlot fails unless exactly one cloud slot has actions, which also proves the save
        // took a single slot.
        AylaSchedule slot = usedSlot(device);
        assertEquals("07:30:00", slot.getStartTimeEachDay());
        assertEquals("09:00:00", slot.getEndTimeEachDay());
        int[] days = slot.getDaysOfWeek().clone();
        Arrays.sort(days);
        assertArrayEquals(new int[]{1, 2}, days);
        assertTrue(slot.isActive());
        int combined = DehCombinedProperty.Convert(new DehSceneProperties(DehUiWorkModeEnum.Manual,
                DehFanSpeedEnum.High, 81, 55));
        // The start action holds the packed settings as a decimal string and the end action holds
        // "1".
        assertEquals(String.valueOf(combined), actionValue(slot, "t_schedules_start"));
        assertEquals("1", actionValue(slot, "t_schedules_end"));

        control.restart().resume();
        TestSupport.idle();
        View row = programRow(screen, 0);
        // Rows show start and end as HH:mm joined by "--", and the days in Sunday-first order,
        // each followed by a space.
        assertEquals("07:30--09:00", text(row, R.id.time));
        assertEquals(screen.getString(R.string.ac_profile_layout_Sunday) + " "
                + screen.getString(R.string.ac_profile_layout_Mondy) + " ", text(row, R.id.weekday));
        // For the dehumidifier the temp column shows the humidity, 55, not the temperature.
        assertEquals("55", text(row, R.id.temp));

        // Each toggle tap writes the slot's active flag to the cloud; idle lets the write land
        // before the slot is fetched again.
        row.findViewById(R.id.togglebutton).performClick();
        TestSupport.idle();
        assertFalse(usedSlot(device).isActive());
        row.findViewById(R.id.togglebutton).performClick();
        TestSupport.idle();
        assertTrue(usedSlot(device).isActive());

        row.findViewById(R.id.rl_scheduledetail).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // Deleting a schedule leaves the slot in place but empty: no actions and an end time of
        // "00:00:00".
        assertEquals(0, actionsOf(slot).length);
        assertEquals("00:00:00", slot.getEndTimeEachDay());
        // With the schedule row gone only one child row is left in the program group.
        assertEquals(1, programRows(screen));
    }

    @Test
    public void scheduleEditorChecksShowTheirMessagesAndSaveNothing() throws Exception {
        HomeActivity home = TestSupport.signedInHome(EMAIL);
        AylaDevice device = TestSupport.addAppliance(TestSupport.PAC_AP);
        // Slot 0 is seeded with Monday 08:00 to 10:00 so the editor's later 09:00 to 11:00 Monday
        // try overlaps it.
        seedSchedule(device, 0, "08:00:00", "10:00:00", 2, "t_ydkt_start", 0);
        TestSupport.idle();
        // The device is switched on from its Home row before its control screen is built.
        homeRow(home).findViewById(R.id.tgl_power).performClick();
        TestSupport.idleFor(3000);

        // Only created here, so the tap below can be queued before onStart runs.
        ActivityController<? extends Activity> control = open(home).create();
        final Activity screen = control.get();
        // A tap that comes while the schedule lookup that onStart sends is still unanswered.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                programRow(screen, -1).findViewById(R.id.rl_addschedule).performClick();
            }
        });
        // The queued tap runs after onStart has sent the lookup and before its answer is handled;
        // the screen then refuses with a toast and starts no editor.
        control.start().postCreate(null).resume().visible();
        assertEquals(screen.getString(R.string.msg_please_wait_schedule_finish), TestSupport.latestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Once idle has let the lookup answer, the same tap opens the editor.
        TestSupport.idle();
        programRow(screen, -1).findViewById(R.id.rl_addschedule).performClick();
        Activity editor = follow(screen, SetScheduleActivityPac.class);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.linear_tab_area).getVisibility());
        setTime(editor, R.id.txt_start_time, 9, 0);
        // Equal start and end times are the first check; the next save, with no weekday ticked, is
        // the second.
        setTime(editor, R.id.txt_end_time, 9, 0);
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals(editor.getString(R.string.msg_schedule_start_end_time_cant_be_same), TestSupport.latestToast());
        setTime(editor, R.id.txt_end_time, 11, 0);
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals(editor.getString(R.string.msg_schedule_need_select_weekday), TestSupport.latestToast());
        editor.findViewById(R.id.cbMon).performClick();
        editor.findViewById(R.id.btn_save).performClick();
        TestSupport.idle();
        // The third check compares against the cloud slots: Monday 09:00 to 11:00 overlaps the
        // seeded 08:00 to 10:00, the editor stays open and slot 0 keeps its start time.
        assertEquals(editor.getString(R.string.current_time_overlap), TestSupport.latestToast());
        assertFalse(editor.isFinishing());
        assertEquals("08:00:00", usedSlot(device).getStartTimeEachDay());

        // Slots 1 to 4 get 01:00 to 01:30 through 04:00 to 04:30 on day 3; with slot 0 that makes
        // five used time slots.
        for (int slot = 1; slot < 5; slot++) {
            seedSchedule(device, slot, "0" + slot + ":00:00", "0" + slot + ":30:00", 3, "t_ydkt_start", 0);
        }
        // and one location schedule, so neither kind has room left
        seedPortablePlace(screen);
        // A full stop and restart reloads both the schedules and the location entries before the
        // add control is tried.
        control.pause().stop().restart().resume();
        TestSupport.idle();
        programRow(screen, -1).findViewById(R.id.rl_addschedule).performClick();
        assertEquals(screen.getString(R.string.msg_number_schedule_reach_limit), TestSupport.latestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void allSchedulesListsEveryDeviceWithToggleEditAndDelete() throws Exception {
        HomeActivity home = TestSupport.signedInHome(EMAIL);
        AylaDevice sac = TestSupport.addAppliance(TestSupport.SAC_AP);
        AylaDevice pac = TestSupport.addAppliance(TestSupport.PAC_AP);
        // Schedules pack with ConvertTimeSchedule, not Convert; this one is cool, high, 76°F,
        // vertical off, horizontal on.
        int cool = SacCombinedProperty.ConvertTimeSchedule(new SacSceneProperties(SacWorkModeEnum.COOL,
                SacFanSpeedEnum.HIGH, 76, AirFlowEnum.OFF, AirFlowEnum.ON));
        seedSchedule(sac, 0, "06:00:00", "07:15:00", 2, "t_ftkt_start", cool);
        seedSchedule(pac, 0, "20:00:00", "22:00:00", 3, "t_ydkt_start", 0);
        // One location schedule for the portable AC, so the timer list has three rows: two time
        // slots and this place.
        seedPortablePlace(home);
        TestSupport.idle();

        TestSupport.tapDrawerRow(home, R.string.Timer);
        Activity timers = follow(home, TimerListActivity.class);
        // The list shows a progress dialog while it loads and closes it once the schedules are in.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse("progress closed", ShadowDialog.getLatestDialog().isShowing());
        ListView list = (ListView) timers.findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());
        View sacRow = list.getAdapter().getView(0, null, list);
        View pacRow = list.getAdapter().getView(1, null, list);
        assertEquals(sac.getFriendlyName(), text(sacRow, R.id.txt_device_name));
        assertEquals("06:00--07:15", text(sacRow, R.id.time));
        // Day 2 is listed as Monday.
        assertEquals(timers.getString(R.string.ac_profile_layout_Mondy) + " ", text(sacRow, R.id.weekday));
        assertEquals(timers.getString(R.string.txt_air_mode_cool), text(sacRow, R.id.mode));
        assertEquals("76", text(sacRow, R.id.temp));
        assertEquals(pac.getFriendlyName(), text(pacRow, R.id.txt_device_name));
        assertEquals("20:00--22:00", text(pacRow, R.id.time));

        // Toggling the portable AC row turns its cloud slot off and leaves no progress dialog
        // open.
        pacRow.findViewById(R.id.togglebutton).performClick();
        TestSupport.idle();
        assertFalse(usedSlot(pac).isActive());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        sacRow.findViewById(R.id.rl_scheduledetail).performClick();
        Activity editor = follow(timers, SetScheduleActivitySac.class);
        assertEquals("06:00", text(editor, R.id.txt_start_time));
        assertEquals("07:15", text(editor, R.id.txt_end_time));
        assertTrue(((CheckBox) editor.findViewById(R.id.cbMon)).isChecked());
        assertFalse(((CheckBox) editor.findViewById(R.id.cbTus)).isChecked());
        assertEquals(editor.getString(R.string.high), chosen(editor, R.id.chooser_fan_speed));
        // The editor shows horizontal swing because the packed value has horizontal on and
        // vertical off.
        assertEquals(editor.getString(R.string.swing_horizontal), chosen(editor, R.id.chooser_air_flow));
        // Only the end time changes; after the save the start action must still carry the same
        // packed value.
        setTime(editor, R.id.txt_end_time, 7, 45);
        editor.findViewById(R.id.btn_save).performClick();
        TestSupport.idle();
        assertEquals(editor.getString(R.string.set_schedule_success), TestSupport.latestToast());
        assertEquals("07:45:00", usedSlot(sac).getEndTimeEachDay());
        assertEquals(String.valueOf(cool), actionValue(usedSlot(sac), "t_ftkt_start"));

        sacRow.findViewById(R.id.rl_scheduledetail).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(pac.getFriendlyName(), text(list.getAdapter().getView(0, null, list), R.id.txt_device_name));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.Answer<AylaSchedule[]> slots = new TestSupport.Answer<>();
        sac.fetchSchedules(slots, slots);
        for (AylaSchedule slot : slots.get()) {
            assertEquals(0, actionsOf(slot).length);
        }

        // Deleting the location schedule takes its row off the list at once.
        View placeRow = list.getAdapter().getView(1, null, list);
        // A location row shows the place name in the time column.
        assertEquals("Home", text(placeRow, R.id.time));
        placeRow.findViewById(R.id.rl_scheduledetail).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // The geofence id is "hisense_" plus the DSN, the same id seedPortablePlace stores.
        assertTrue(new GeoFenceDbHandler(home).getGeofences("hisense_" + TestSupport.PAC_DSN).isEmpty());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void contextualModeScreensOpenOnTheirLayouts() {
        // Each contextual-mode screen must be declared in the manifest, set up through resume and
        // show the set-scene title.
        for (Class<? extends Activity> screen : Arrays.asList(AcSetContextualModeActivity.class,
                DehSetcontextualmode.class)) {
            Intent intent = new Intent(TestSupport.app(), screen);
            assertNotNull(screen + " is declared", TestSupport.app().getPackageManager().resolveActivity(intent, 0));
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            TestSupport.idle();
            assertNotNull(TestSupport.withText(activity, activity.getString(R.string.title_activity_set_scene)));
        }
    }

    // ---- helpers ----

    /** The control screen that a tap on the Home row of the only device starts (not yet created). */
    private static ActivityController<? extends Activity> open(HomeActivity home) throws Exception {
        // The tap on the device row starts the control screen; its intent is read back and its
        // class is loaded from the component name, so any kind's screen can be built.
        homeRow(home).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Opens the device's control screen and switches the device on there. */
    private static ActivityController<? extends Activity> openControlScreen(HomeActivity home) throws Exception {
        // Idle first so the Home list holds the device before its row is tapped; setup runs create
        // through resume.
        TestSupport.idle();
        ActivityController<? extends Activity> control = open(home).setup();
        TestSupport.idle();
        control.get().findViewById(R.id.img_power).performClick();
        // The power tap goes to the cloud; 3000 ms of clock lets it finish so later commands meet
        // a powered-on device.
        TestSupport.idleFor(3000);
        return control;
    }

    private static View homeRow(HomeActivity home) {
        ListView list = (ListView) home.findViewById(R.id.lst_devices);
        // A fresh view for position 0 is built from the adapter, and taps go to its listeners.
        return list.getAdapter().getView(0, null, list).findViewById(R.id.device_list_item);
    }

    private static int programRows(Activity screen) {
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.exp_more_operations);
        // Counts the children of the program group, including the row that holds the add control.
        return list.getExpandableListAdapter().getChildrenCount(programGroup(screen));
    }

    /** Taps a time of the schedule editor and sets it in the time picker that opens. */
    private static void setTime(Activity editor, int id, int hour, int minute) {
        editor.findViewById(id).performClick();
        // The latest dialog must be the time picker the tap opened; the positive button then
        // confirms the time.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
    }

    /** Stores the portable AC's one location schedule, "Home", as the location editor would. */
    private static void seedPortablePlace(Activity activity) {
        SimpleGeofence place = new SimpleGeofence();
        // The id is built as the app's lookup expects, "hisense_" plus the DSN.
        place.setGeofenceId("hisense_" + TestSupport.PAC_DSN);
        place.setDsn(TestSupport.PAC_DSN);
        place.setName("Home");
        new GeoFenceDbHandler(activity).insertGeofence(place);
    }

    /** Puts a used schedule into a slot of the cloud stand-in with the SDK's calls, as the app's setter does. */
    private static void seedSchedule(AylaDevice device, int index, String start, String end, int day,
                                     String startAction, int combined) {
        TestSupport.Answer<AylaSchedule[]> slots = new TestSupport.Answer<>();
        // Each Answer is passed as both the success and the error listener, and get() is called on
        // it before the next step.
        device.fetchSchedules(slots, slots);
        // The slot is taken by index from the device's fetched list; index must be within that
        // list.
        AylaSchedule slot = slots.get()[index];
        slot.setStartTimeEachDay(start);
        slot.setEndTimeEachDay(end);
        slot.setDaysOfWeek(new int[]{day});
        slot.setActive(true);
        TestSupport.Answer<AylaSchedule> saved = new TestSupport.Answer<>();
        // Times, day and active flag are saved before any action is added to the slot.
        device.updateSchedule(slot, saved, saved);
        saved.get();
        for (String name : new String[]{startAction, "t_schedules_end"}) {
            AylaScheduleAction action = new AylaScheduleAction();
            action.setName(name);
            // The start action carries the packed int as a decimal string and the end action
            // carries "1", as the app writes them.
            action.setValue(name.equals(startAction) ? String.valueOf(combined) : "1");
            TestSupport.Answer<AylaScheduleAction> created = new TestSupport.Answer<>();
            slot.createAction(action, created, created);
            created.get();
        }
    }

    /** The device's one schedule slot in the cloud that has actions. */
    private static AylaSchedule usedSlot(AylaDevice device) {
        TestSupport.Answer<AylaSchedule[]> answer = new TestSupport.Answer<>();
        device.fetchSchedules(answer, answer);
        AylaSchedule used = null;
        for (AylaSchedule slot : answer.get()) {
            // A slot counts as used when it has at least one action; a second used slot or none
            // fails the test.
            if (actionsOf(slot).length > 0) {
                assertNull("one used slot", used);
                used = slot;
            }
        }
        assertNotNull("a used slot", used);
        return used;
    }

    private static AylaScheduleAction[] actionsOf(AylaSchedule slot) {
        TestSupport.Answer<AylaScheduleAction[]> answer = new TestSupport.Answer<>();
        slot.fetchActions(answer, answer);
        return answer.get();
    }

    private static String actionValue(AylaSchedule slot, String name) {
        // Returns the value of the first action with this name, or null if none has it.
        for (AylaScheduleAction action : actionsOf(slot)) {
            if (action.getName().equals(name)) {
                return action.getValue();
            }
        }
        return null;
    }

    /** Steps an up/down chooser of a scene editor until it shows this text. */
    private static void choose(Activity activity, int chooserId, String text) {
        View next = activity.findViewById(chooserId).findViewById(R.id.btn_down);
        // Stops on the first match or after ten taps; each tap must find the down button enabled,
        // and the final check fails if the text was never reached.
        for (int i = 0; i < 10 && !text.equals(chosen(activity, chooserId)); i++) {
            assertTrue("chooser enabled", next.isEnabled());
            next.performClick();
        }
        assertEquals(text, chosen(activity, chooserId));
    }

    private static String chosen(Activity activity, int chooserId) {
        return ((TextView) activity.findViewById(chooserId).findViewById(R.id.txt_content)).getText().toString();
    }

    /** The scene rows that SceneDBHelper holds for the signed-in user and this device. */
    private static List<Map<String, Object>> scenes(String dsn) {
        // The helper is closed after each query, so every call opens it anew.
        SceneDBHelper db = SceneDBHelper.init(TestSupport.app());
        List<Map<String, Object>> rows = db.queryScenesByDsn(dsn, EMAIL);
        db.close();
        return rows;
    }
}
