/*
 * Checks the device rules the control screens use: what each appliance kind's state machine
 * refuses in a given state, temperature and humidity limits with their °C/°F conversion, the split
 * AC's fault message order, and the packed scene and schedule values. Devices come from
 * HisenseDeviceManager after TestSupport.homeWith has loaded them; each test forces states with
 * setState and then asks the can-set methods or calls a command. A refused command must throw
 * IllegalArgumentException before either callback runs, which NOT_SENT and assertRefused check
 * together.
 */
package com.mitenia.accontrol.hisense;

import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.customscene.deh.DehCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.deh.DehSceneProperties;
import com.mitenia.accontrol.hisense.customscene.pac.PacCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.pac.PacSceneProperties;
import com.mitenia.accontrol.hisense.customscene.sac.SacCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.sac.SacSceneProperties;
import com.mitenia.accontrol.hisense.statemachine.AirFlowEnum;
import com.mitenia.accontrol.hisense.statemachine.DeviceErrorStatusEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehStateMachineEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehUiWorkModeEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacStateMachineEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacWorkModeEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.SacErrorRecorder;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacStateMachineEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacWorkModeEnum;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.hisense.util.TemperatureUtil;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The rules the control screens rest on: what each kind's state machine refuses, the temperature
 * and humidity limits with the °C/°F conversion, and the packed value that scenes and schedules send.
 */
@RunWith(RobolectricTestRunner.class)
public class StateMachineRulesTest {

    /** A command that must not be sent: reaching a callback or the cloud fails the test. */
    private static final ICommandArgs NOT_SENT = new ICommandArgs() {
        @Override
        public void onSuccess() {
            // Either callback firing means the state machine let the command through.
            fail("the command was sent");
        }

        @Override
        public void onFail() {
            fail("the command was sent");
        }
    };

    @Test
    public void eachKindRefusesCommandsItsStateForbids() throws Exception {
        // Loads a home with one device of each kind, plus an offline split AC whose model lacks
        // heat and a second sleep mode.
        TestSupport.homeWith("rules@example.com", TestSupport.SAC_AP, TestSupport.OFFLINE_SAC_AP, TestSupport.PAC_AP,
                TestSupport.DEH_AP);
        HisenseSplitAirConditioner sac = (HisenseSplitAirConditioner) uiDevice(TestSupport.SAC_DSN);
        // A split AC that is off can neither be powered off nor switched to a mode.
        assertEquals(SacStateMachineEnum.PowerOff, sac.getState());
        assertFalse(sac.canSetPowerOff());
        assertFalse(sac.canSetColdWorkMode());
        assertRefused(new Runnable() {
            public void run() {
                sac.coldWorkMode(NOT_SENT);
            }
        });
        // setState forces the state machine into fan-only so its rules can be checked without a
        // cloud round trip.
        sac.setState(SacStateMachineEnum.FanOnly);
        assertFalse(sac.canSetTemperature());
        assertFalse(sac.canSetAutoFanSpeed());
        assertFalse(sac.canSetSleepOneMode());
        assertRefused(new Runnable() {
            public void run() {
                sac.autoFanSpeed(NOT_SENT);
            }
        });

        HisenseSplitAirConditioner offline = (HisenseSplitAirConditioner) uiDevice(TestSupport.OFFLINE_SAC_DSN);
        assertEquals(SacStateMachineEnum.OffLine, offline.getState());
        assertFalse(offline.canSetPowerOn());
        // Even when forced into cool, this model still refuses heat and sleep 2.
        offline.setState(SacStateMachineEnum.Cool);
        assertFalse("a cool-only model has no heat", offline.canSetHeatWorkMode());
        assertFalse("a one-sleep model has no sleep 2", offline.canSetSleepTwoMode());
        assertRefused(new Runnable() {
            public void run() {
                offline.heatWorkMode(NOT_SENT);
            }
        });

        HisensePortableAirConditioner pac = (HisensePortableAirConditioner) uiDevice(TestSupport.PAC_DSN);
        assertEquals(PacStateMachineEnum.PowerOff, pac.getState());
        assertFalse(pac.canSetHeatWorkMode());
        pac.setState(PacStateMachineEnum.FanOnly);
        assertFalse(pac.canSetTemperature());
        assertRefused(new Runnable() {
            public void run() {
                pac.setTemperature(NOT_SENT, TemperatureUnit.Fahrenheit, 70);
            }
        });

        HisenseDehumidifier deh = (HisenseDehumidifier) uiDevice(TestSupport.DEH_DSN);
        assertEquals(DehStateMachineEnum.PowerOff, deh.getState());
        assertFalse(deh.canSetFanSpeedHigh());
        assertRefused(new Runnable() {
            public void run() {
                deh.setFanSpeedHigh(NOT_SENT);
            }
        });
        // Continuous dehumidify refuses a humidity target; normal dehumidify takes humidity but
        // refuses a temperature.
        deh.setState(DehStateMachineEnum.ContinuousDehumidify);
        assertFalse(deh.canSetHumidityValue());
        assertRefused(new Runnable() {
            public void run() {
                deh.setHumidityValue(NOT_SENT, 60);
            }
        });
        deh.setState(DehStateMachineEnum.NormalDehumidify);
        assertTrue(deh.canSetHumidityValue());
        assertFalse(deh.canSetTemperatureValue());

        // After idle the cloud must still hold the values the refused commands would have changed.
        TestSupport.idle();
        assertEquals(0, sac.getAylaDevice().getProperty("t_power").getValue());
        assertEquals(2, sac.getAylaDevice().getProperty("t_work_mode").getValue());
        assertEquals(50, deh.getAylaDevice().getProperty("t_humidity").getValue());
    }

    @Test
    public void temperatureAndHumidityStayWithinTheirLimitsInBothUnits() throws Exception {
        TestSupport.homeWith("rules@example.com", TestSupport.SAC_AP, TestSupport.DEH_AP);
        HisenseSplitAirConditioner sac = (HisenseSplitAirConditioner) uiDevice(TestSupport.SAC_DSN);
        // The split AC takes 61 to 90°F and 16 to 32°C; 46°F is also accepted and stored.
        assertFalse(sac.isValidTemperatureValue(TemperatureUnit.Fahrenheit, 60));
        assertTrue(sac.isValidTemperatureValue(TemperatureUnit.Fahrenheit, 61));
        assertTrue(sac.isValidTemperatureValue(TemperatureUnit.Fahrenheit, 90));
        assertFalse(sac.isValidTemperatureValue(TemperatureUnit.Fahrenheit, 91));
        assertTrue("eight-degree heat", sac.isValidTemperatureValue(TemperatureUnit.Fahrenheit, 46));
        sac.setCurrentTemperature(TemperatureUnit.Fahrenheit, 46);
        assertEquals(46, sac.getCurrentFahrenheitTemperature());
        assertFalse(sac.isValidTemperatureValue(TemperatureUnit.Celsius, 15));
        assertTrue(sac.isValidTemperatureValue(TemperatureUnit.Celsius, 16));
        assertTrue(sac.isValidTemperatureValue(TemperatureUnit.Celsius, 32));
        assertFalse(sac.isValidTemperatureValue(TemperatureUnit.Celsius, 33));
        // At 90°F it can only go down, and shown in Celsius it reads "32°C".
        sac.setCurrentTemperature(TemperatureUnit.Fahrenheit, 90);
        assertFalse(sac.isAbleToIncreaceTemperature());
        assertTrue(sac.isAbleToDecreaceTemperature());
        sac.setCurrentTemperatureUnit(TemperatureUnit.Celsius);
        assertEquals("32°C", sac.getTemperatureString());

        // 24°C gives 75°F (75.2 rounded), 75°F gives 24°C (23.9 rounded) and 61°F gives 16°C.
        assertEquals(75, TemperatureUtil.ConvertToFahrenheit(TemperatureUnit.Celsius, 24));
        assertEquals(24, TemperatureUtil.ConvertToCelsius(TemperatureUnit.Fahrenheit, 75));
        assertEquals(16, TemperatureUtil.convertTemperature(TemperatureUnit.Celsius, TemperatureUnit.Fahrenheit, 61));
        // These results differ from the plain formula, which gives about 49°C for 120°F and 23°F
        // for -5°C.
        assertEquals(37, TemperatureUtil.ConvertFromFahrenheitToCelsius(120));
        assertEquals(32, TemperatureUtil.ConvertFromCelsiusToFahrenheit(-5));

        HisenseDehumidifier deh = (HisenseDehumidifier) uiDevice(TestSupport.DEH_DSN);
        // Humidity targets 30 to 80 are valid; setHumidity(90) is held at 80.
        assertFalse(deh.isValidHumidityValue(25));
        assertTrue(deh.isValidHumidityValue(30));
        assertTrue(deh.isValidHumidityValue(80));
        assertFalse(deh.isValidHumidityValue(85));
        deh.setHumidity(90);
        assertEquals(80, deh.getHumidity());
        // The dehumidifier accepts 86°F but neither 63 nor 87.
        assertFalse(deh.isValidTemperatureValue(TemperatureUnit.Fahrenheit, 63));
        assertTrue(deh.isValidTemperatureValue(TemperatureUnit.Fahrenheit, 86));
        assertFalse(deh.isValidTemperatureValue(TemperatureUnit.Fahrenheit, 87));
    }

    @Test
    public void eachSplitAcFaultIsDescribedByItsOwnMessage() {
        SacErrorRecorder recorder = new SacErrorRecorder();
        // With no fault set the description is an empty string.
        assertEquals("", recorder.getFatalErrorDescription());
        // Set from the last in the priority order to the first, so each one is the one described.
        recorder.WarningPropertyOutDoorCoilTemperatureSenserError = DeviceErrorStatusEnum.FaultState;
        assertEquals(TestSupport.app().getString(R.string.f_e_outcoiltemp), recorder.getFatalErrorDescription());
        recorder.WarningPropertyOuttempError = DeviceErrorStatusEnum.FaultState;
        assertEquals(TestSupport.app().getString(R.string.f_e_outtemp), recorder.getFatalErrorDescription());
        recorder.WarningPropertyOutgastempError = DeviceErrorStatusEnum.FaultState;
        assertEquals(TestSupport.app().getString(R.string.f_e_outgastemp), recorder.getFatalErrorDescription());
        recorder.WarningPropertyInDoorFanmotorError = DeviceErrorStatusEnum.FaultState;
        assertEquals(TestSupport.app().getString(R.string.ac_error_f_e_infanmotor), recorder.getFatalErrorDescription());
        recorder.WarningPropertyInDoorTemperatureSenserError = DeviceErrorStatusEnum.FaultState;
        assertEquals(TestSupport.app().getString(R.string.ac_error_f_e_intemp), recorder.getFatalErrorDescription());
    }

    @Test
    public void combinedPropertiesPackAndUnpackSceneSettings() {
        SacSceneProperties cool = new SacSceneProperties(SacWorkModeEnum.COOL, SacFanSpeedEnum.HIGH, 75,
                AirFlowEnum.ON, AirFlowEnum.ON);
        int packed = SacCombinedProperty.Convert(cool);
        // Scene packing gives one shifted term per setting: mode and fan speed in the low bits, 75
        // shifted by 8, and the two air-flow flags at bits 16 and 20, here 1133442.
        assertEquals(2 | 8 << 4 | 75 << 8 | 1 << 16 | 1 << 20, packed);
        SacSceneProperties back = SacCombinedProperty.Convert(packed);
        assertEquals(SacWorkModeEnum.COOL, back.workMode);
        assertEquals(SacFanSpeedEnum.HIGH, back.fanSpeed);
        assertEquals(75, back.fahrenheitTemperature);
        assertEquals(AirFlowEnum.ON, back.verticalAirFlow);
        assertEquals(AirFlowEnum.ON, back.horizontalAirFlow);
        int scheduled = SacCombinedProperty.ConvertTimeSchedule(cool);
        // The schedule form puts the second air-flow flag at bit 17 instead of bit 20, here
        // 215938.
        assertEquals(2 | 8 << 4 | 75 << 8 | 1 << 16 | 1 << 17, scheduled);
        assertEquals(AirFlowEnum.ON, SacCombinedProperty.ConvertTimeSchedule(scheduled).horizontalAirFlow);

        int pac = PacCombinedProperty.Convert(new PacSceneProperties(PacWorkModeEnum.HEAT, PacFanSpeedEnum.HIGH, 72,
                AirFlowEnum.ON));
        // The portable AC packs the same way with a single air-flow flag at bit 16.
        assertEquals(1 | 4 << 4 | 72 << 8 | 1 << 16, pac);
        PacSceneProperties pacBack = PacCombinedProperty.Convert(pac);
        assertEquals(PacWorkModeEnum.HEAT, pacBack.workMode);
        assertEquals(PacFanSpeedEnum.HIGH, pacBack.fanSpeed);
        assertEquals(72, pacBack.fahrenheitTemperature);
        assertEquals(AirFlowEnum.ON, pacBack.verticalAirFlow);

        int heat = DehCombinedProperty.Convert(new DehSceneProperties(DehUiWorkModeEnum.Heat, DehFanSpeedEnum.High, 68, 55));
        // The dehumidifier puts humidity at bits 8 and up and the temperature at bits 16 and up,
        // here 4503312.
        assertEquals(1 << 15 | 1 << 4 | 55 << 8 | 68 << 16, heat);
        DehSceneProperties heatBack = DehCombinedProperty.Convert(heat);
        assertEquals(DehUiWorkModeEnum.Heat, heatBack.workMode);
        assertEquals(DehFanSpeedEnum.High, heatBack.fanSpeed);
        assertEquals(68, heatBack.fahrenheitTemperature);
        assertEquals(55, heatBack.humidity);
        // A manual, low-speed round trip keeps the mode and a humidity of 80.
        DehSceneProperties manual = DehCombinedProperty.Convert(
                DehCombinedProperty.Convert(new DehSceneProperties(DehUiWorkModeEnum.Manual, DehFanSpeedEnum.Low, 64, 80)));
        assertEquals(DehUiWorkModeEnum.Manual, manual.workMode);
        assertEquals(80, manual.humidity);
    }

    private static Object uiDevice(String dsn) {
        // Returns Object, so each caller casts it to the class of the kind it loaded.
        return HisenseDeviceManager.getInstance().getUiDevice(dsn);
    }

    /** The state machine refuses the command before anything is written. */
    private static void assertRefused(Runnable command) {
        // fail() throws an AssertionError, not an IllegalArgumentException, so an accepted command
        // escapes the catch and fails the test.
        try {
            command.run();
            fail("the command was accepted");
        } catch (IllegalArgumentException expected) {
            // refused
        }
    }
}
