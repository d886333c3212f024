/*
 * Checks the rules behind scene and schedule editing without any cloud round trip. TimerTrigger
 * overlap is tested directly on hand-built triggers. The week-day and time picker is tested for
 * how it rejects input and handles its tick boxes. TimeScheduleHelper is tested for converting
 * between the cloud's AylaSchedule fields and triggers, day sets and HH:mm values. The last test
 * feeds packed scene integers through each appliance's scene editor and checks what the editor
 * packs back.
 */
package com.mitenia.accontrol.hisense;

import com.mitenia.accontrol.hisense.controller.schedule.TimeScheduleHelper;
import com.mitenia.accontrol.hisense.customscene.deh.DehCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.deh.DehSceneProperties;
import com.mitenia.accontrol.hisense.customscene.pac.PacCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.pac.PacSceneProperties;
import com.mitenia.accontrol.hisense.customscene.sac.SacCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.sac.SacSceneProperties;
import com.mitenia.accontrol.hisense.customscene.timer.DaysOfWeek;
import com.mitenia.accontrol.hisense.customscene.timer.HourMinute;
import com.mitenia.accontrol.hisense.customscene.timer.TimerTrigger;
import com.mitenia.accontrol.hisense.statemachine.AirFlowEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehUiWorkModeEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacWorkModeEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacWorkModeEnum;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.hisense.view.ViewGroupSceneDeh;
import com.mitenia.accontrol.hisense.view.ViewGroupScenePac;
import com.mitenia.accontrol.hisense.view.ViewGroupSceneSac;
import com.mitenia.accontrol.hisense.view.ViewGroupWeekDayAndTimePicker;
import com.mitenia.aylasdk.AylaSchedule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.EnumSet;

import static com.mitenia.accontrol.hisense.customscene.timer.DaysOfWeek.Mon;
import static com.mitenia.accontrol.hisense.customscene.timer.DaysOfWeek.Sat;
import static com.mitenia.accontrol.hisense.customscene.timer.DaysOfWeek.Sun;
import static com.mitenia.accontrol.hisense.customscene.timer.DaysOfWeek.Tue;
import static com.mitenia.accontrol.hisense.customscene.timer.DaysOfWeek.Wed;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The rules the scene and schedule jobs rest on: the overlap and same-time checks of the schedule
 * editor, the days-of-week and HH:mm conversions between the cloud and the editor, and the scene
 * value as the scene editors unpack and pack it again.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRulesTest {

    @Test
    public void overlapIsCheckedOnEveryDayAndAcrossMidnightAndTheWeekEnd() {
        // Only the trigger's days and start and end times matter. Triggers on different days never
        // overlap, unless one runs past midnight into the other's day.
        assertTrue(trigger(8, 0, 10, 0, Mon).IsOverlap(trigger(9, 0, 11, 0, Mon)));
        assertTrue("touching ends count", trigger(8, 0, 9, 0, Mon).IsOverlap(trigger(9, 0, 10, 0, Mon)));
        assertFalse(trigger(8, 0, 9, 0, Mon).IsOverlap(trigger(9, 1, 10, 0, Mon)));
        assertFalse(trigger(8, 0, 10, 0, Mon).IsOverlap(trigger(8, 0, 10, 0, Tue)));
        assertTrue(trigger(8, 0, 10, 0, Mon, Wed).IsOverlap(trigger(9, 0, 9, 30, Wed)));
        // Monday 22:00–02:00 holds the early hours of Tuesday, so it meets Tuesday 01:00–03:00 but
        // not Monday 01:00–03:00.
        assertTrue("a night runs into the next day", trigger(22, 0, 2, 0, Mon).IsOverlap(trigger(1, 0, 3, 0, Tue)));
        assertFalse(trigger(22, 0, 2, 0, Mon).IsOverlap(trigger(1, 0, 3, 0, Mon)));
        // The week wraps, so Saturday's spill-over lands on Sunday.
        assertTrue("Saturday night runs into Sunday", trigger(23, 0, 1, 0, Sat).IsOverlap(trigger(0, 30, 2, 0, Sun)));
        assertFalse("no day, no overlap", trigger(8, 0, 10, 0).IsOverlap(trigger(8, 0, 10, 0, Mon)));
    }

    @Test
    public void editorRefusesEqualTimesAndNoDayAndKeepsTheDaysTicked() throws Exception {
        // gear() takes start, end and cloud day numbers. Equal start and end give a null trigger
        // instead of an exception.
        ViewGroupWeekDayAndTimePicker picker = new ViewGroupWeekDayAndTimePicker(TestSupport.app());
        picker.gear("07:00:00", "07:00:00", new int[]{2});
        assertNull("start = end", picker.getTimeTrigger());

        picker = new ViewGroupWeekDayAndTimePicker(TestSupport.app());
        // An empty day array with valid times makes getTimeTrigger() throw
        // IllegalArgumentException.
        picker.gear("22:00:00", "06:30:00", new int[0]);
        try {
            picker.getTimeTrigger();
            fail("no day ticked");
        } catch (IllegalArgumentException expected) {
            // the editor shows msg_schedule_need_select_weekday
        }
        // Ticking one box is enough for a valid trigger. The times keep hour and minute only, so
        // "22:00:00" comes back as "22:00".
        picker.findViewById(R.id.cbSat).performClick();
        TimerTrigger night = picker.getTimeTrigger();
        assertEquals("22:00", night.getStartHourMinuts().toString());
        assertEquals("06:30", night.getEndHourMinuts().toString());
        assertEquals(EnumSet.of(Sat), night.SelectedDays);

        // The "all" box ticks every day. Unticking Sunday after it leaves six days, a second tap
        // on "all" ticks all seven again, and a third tap clears every box.
        picker.findViewById(R.id.all).performClick();
        assertEquals(EnumSet.allOf(DaysOfWeek.class), picker.getTimeTrigger().SelectedDays);
        picker.findViewById(R.id.cbSun).performClick();
        assertEquals(6, picker.getTimeTrigger().SelectedDays.size());
        picker.findViewById(R.id.all).performClick();
        assertEquals(7, picker.getTimeTrigger().SelectedDays.size());
        picker.findViewById(R.id.all).performClick();
        try {
            picker.getTimeTrigger();
            fail("every day ticked off");
        } catch (IllegalArgumentException expected) {
            // no day left
        }
    }

    @Test
    public void daysAndTimesConvertBetweenTheCloudAndTheEditor() {
        // Cloud day numbers run 1 = Sunday to 7 = Saturday. The duplicate 7 collapses, and 9 has
        // no day, so it is dropped.
        assertEquals(EnumSet.of(Sun, Sat), TimeScheduleHelper.getDaysFromInts(new int[]{1, 7, 7, 9}));
        int[] days = TimeScheduleHelper.generateDayArrayFromDaySet(EnumSet.of(Sun, Wed, Sat));
        // The order of the generated array is not part of the contract, so it is sorted before
        // comparing.
        Arrays.sort(days);
        assertArrayEquals(new int[]{1, 4, 7}, days);

        AylaSchedule schedule = new AylaSchedule();
        schedule.setStartTimeEachDay("21:30:00");
        schedule.setEndTimeEachDay("06:05:00");
        schedule.setDaysOfWeek(new int[]{7, 1, 2});
        // The label follows week order from Sunday, whatever the order of the stored array, and
        // every day name is followed by a space, including the last.
        assertEquals(string(R.string.ac_profile_layout_Sunday) + " " + string(R.string.ac_profile_layout_Mondy) + " "
                + string(R.string.ac_profile_layout_Saturday) + " ", TimeScheduleHelper.getWeekDayString(schedule));
        TimerTrigger stored = TimeScheduleHelper.generateTimerTriggerFromAylaSchedule(schedule);
        assertEquals("21:30", stored.getStartHourMinuts().toString());
        assertEquals("06:05", stored.getEndHourMinuts().toString());
        assertEquals(EnumSet.of(Sun, Mon, Sat), stored.SelectedDays);
        // Saturday 21:30–06:05 runs into Sunday morning, so it meets Sunday 06:00–07:00.
        assertTrue("Saturday night meets Sunday morning", stored.IsOverlap(trigger(6, 0, 7, 0, Sun)));

        // Times without zero padding are accepted and printed back padded; a null time string
        // gives midnight.
        HourMinute time = TimeScheduleHelper.getHourMinuteFromTimeString("7:5");
        assertEquals(7, time.getHour());
        assertEquals(5, time.getMinute());
        assertEquals("07:05", time.toString());
        assertEquals("00:00", TimeScheduleHelper.getHourMinuteFromTimeString(null).toString());
    }

    @Test
    public void sceneValueComesBackFromTheSceneEditorsAsItWasSaved() {
        ViewGroupSceneSac sac = new ViewGroupSceneSac(TestSupport.app());
        // Scene settings are packed into one integer. Unpacking and packing again through the
        // editor must give the same integer when the editor shows Fahrenheit.
        int cool = SacCombinedProperty.Convert(new SacSceneProperties(SacWorkModeEnum.COOL, SacFanSpeedEnum.HIGH, 83,
                AirFlowEnum.ON, AirFlowEnum.ON));
        sac.gear(SacCombinedProperty.Convert(cool), TemperatureUnit.Fahrenheit, true);
        assertEquals(cool, sac.getCombinedProperty());
        // In Celsius the 83 °F target may not come back exactly (83 °F is 28.3 °C). So only the
        // value after one Celsius pass is required to stay fixed on a second pass.
        sac.gear(SacCombinedProperty.Convert(cool), TemperatureUnit.Celsius, true);
        int inCelsius = sac.getCombinedProperty();
        sac.gear(SacCombinedProperty.Convert(inCelsius), TemperatureUnit.Celsius, true);
        assertEquals("stable when shown in Celsius", inCelsius, sac.getCombinedProperty());
        // Dry mode overrides the chosen fan speed with the lowest one when the editor repacks it.
        sac.gear(new SacSceneProperties(SacWorkModeEnum.DRY, SacFanSpeedEnum.HIGH, 80, AirFlowEnum.OFF, AirFlowEnum.OFF),
                TemperatureUnit.Fahrenheit, true);
        assertEquals("dry runs the lowest fan", SacFanSpeedEnum.LOWER,
                SacCombinedProperty.Convert(sac.getCombinedProperty()).fanSpeed);

        ViewGroupScenePac pac = new ViewGroupScenePac(TestSupport.app());
        int cold = PacCombinedProperty.Convert(new PacSceneProperties(PacWorkModeEnum.COLD, PacFanSpeedEnum.HIGH, 72,
                AirFlowEnum.ON));
        pac.gear(PacCombinedProperty.Convert(cold), TemperatureUnit.Fahrenheit, true);
        assertEquals(cold, pac.getCombinedProperty());

        ViewGroupSceneDeh deh = new ViewGroupSceneDeh(TestSupport.app());
        int manual = DehCombinedProperty.Convert(new DehSceneProperties(DehUiWorkModeEnum.Manual, DehFanSpeedEnum.High,
                81, 55));
        // The dehumidifier editor's gear() takes one more flag than the air conditioners' editors.
        deh.gear(DehCombinedProperty.Convert(manual), TemperatureUnit.Fahrenheit, true, true);
        assertEquals(manual, deh.getCombinedProperty());
        // Heat mode keeps the 77 °F target but forces the low fan.
        deh.gear(new DehSceneProperties(DehUiWorkModeEnum.Heat, DehFanSpeedEnum.High, 77, 40),
                TemperatureUnit.Fahrenheit, true, true);
        DehSceneProperties heat = DehCombinedProperty.Convert(deh.getCombinedProperty());
        assertEquals(DehUiWorkModeEnum.Heat, heat.workMode);
        assertEquals("heat runs the low fan", DehFanSpeedEnum.Low, heat.fanSpeed);
        assertEquals(77, heat.fahrenheitTemperature);
        // Auto mode replaces the requested 40 % humidity with 50 % and sets the fan to auto.
        deh.gear(new DehSceneProperties(DehUiWorkModeEnum.Auto, DehFanSpeedEnum.High, 77, 40),
                TemperatureUnit.Fahrenheit, true, true);
        DehSceneProperties auto = DehCombinedProperty.Convert(deh.getCombinedProperty());
        assertEquals("auto holds 50 %", 50, auto.humidity);
        assertEquals(DehFanSpeedEnum.Auto, auto.fanSpeed);
    }

    private static TimerTrigger trigger(int startHour, int startMinute, int endHour, int endMinute, DaysOfWeek... days) {
        TimerTrigger trigger = new TimerTrigger(new HourMinute(startHour, startMinute), new HourMinute(endHour, endMinute));
        // The days are added straight into the public SelectedDays set; with no days, the trigger
        // overlaps nothing.
        trigger.SelectedDays.addAll(Arrays.asList(days));
        return trigger;
    }

    private static String string(int id) {
        return TestSupport.app().getString(id);
    }
}
