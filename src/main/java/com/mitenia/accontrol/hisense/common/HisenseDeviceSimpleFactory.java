/*
 * Turns an Ayla device into the app's device object for its category, and maps raw power and mode
 * values onto state-machine enums. fromAylaDevice classifies the device with getDeviceType, which
 * reads only the OEM model string by prefix and then by suffix. It then uses isSac, isPac and
 * isDeh to pick the split, portable or dehumidifier class, builds it in Fahrenheit, and syncs it
 * once before returning it. The three get...StateEnumFromValue methods and getDeviceGeneralType
 * are separate lookups that callers use once a device exists. Every method is static and keeps no
 * state, and each one reports an unrecognised input by throwing IllegalArgumentException.
 */
package com.mitenia.accontrol.hisense.common;

import com.mitenia.accontrol.hisense.device.DeviceSynchronizer;
import com.mitenia.accontrol.hisense.statemachine.DeviceGeneralType;
import com.mitenia.accontrol.hisense.statemachine.DeviceTypeEnum;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.PowerEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehStateMachineEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehUiWorkModeEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacStateMachineEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacWorkModeEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacStateMachineEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacWorkModeEnum;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.aylasdk.AylaDevice;

/**
 * 工厂类 -- 创建实现IUiDevice接口的具体类
 *
 */

public class HisenseDeviceSimpleFactory {
    static final String MODELTYPE = "";
    /**
     * 基于一个AylaDevice Instance，创建对应的业务逻辑处理的实例。
     *
     * @param aylaDevice 依据 oem model，产生对应的 IUiDevice 实例
     * @return IUiDevice
     */

    public static IUiDevice fromAylaDevice (AylaDevice aylaDevice)
    {
        IUiDevice uiDevice = null;

        // Throws IllegalArgumentException for a model string it cannot classify, so no device
        // object is ever built for an unknown model.
        DeviceTypeEnum deviceType = getDeviceType(aylaDevice);

        /**
         * The temperature unit is always Fahrenheit here,
         * regardless of the system setting.
         */
        if (isSac(deviceType)) {
            uiDevice = new HisenseSplitAirConditioner(
                    TemperatureUnit.Fahrenheit, 61, 90, aylaDevice);
        } else if (isPac(deviceType)) {
            uiDevice = new HisensePortableAirConditioner(
                    TemperatureUnit.Fahrenheit, 61, 90, aylaDevice);
        } else if (isDeh(deviceType)) {
            uiDevice = new HisenseDehumidifier(
                    TemperatureUnit.Fahrenheit, 64, 86, aylaDevice);
        }
        else {
            // Every value getDeviceType currently returns falls into one of the three checks, so
            // this throw is reached only if a type is added to the classifier but not to isSac,
            // isPac or isDeh.
            throw new IllegalArgumentException();
        }

        // The new instance is synchronized, with a null second argument, before the caller sees
        // it, so the returned object has already gone through DeviceSynchronizer once.
        DeviceSynchronizer.SyncDevice (uiDevice, null);
        return uiDevice;
    }

    // oem model list for classification
    public static DeviceTypeEnum getDeviceType(AylaDevice aylaDevice) {
        // A null model would throw NullPointerException at startsWith rather than
        // IllegalArgumentException.
        String oemModel = aylaDevice.getOemModel();

        // The prefixes don't overlap, because Hisense-56 and Hisense-21 never start with
        // Hisense-1, so the order of these branches does not matter. Inside a branch, a suffix
        // that matches none of the tests falls through to the final throw; Hisense-112, for
        // example, ends with 12 and is rejected.
        if (oemModel.startsWith("Hisense-1")) {
            // Hisense-141 fails the 10, 11 and 40 tests and matches 41, so it becomes
            // SACColdHeatFourSleep.
            if (oemModel.endsWith("10")) {
                return DeviceTypeEnum.SACColdOnlyOneSleep;
            }
            //else xx11
            if (oemModel.endsWith("11")) {
                return DeviceTypeEnum.SACColdHeatOneSleep;
            }
            if (oemModel.endsWith("40")) {
                return DeviceTypeEnum.SACColdOnlyFourSleep;
            }
            if (oemModel.endsWith("41")) {
                return DeviceTypeEnum.SACColdHeatFourSleep;
            }

        } else if (oemModel.startsWith("Hisense-56")) {
            // Only the last character decides here. Hisense-5610 ends with 0 and becomes
            // PACColdOnly, Hisense-5611 becomes PACColdHeat, and any other last character is
            // rejected.
            if (oemModel.endsWith("0")) { // only cooling
                return DeviceTypeEnum.PACColdOnly;
            } else
                if (oemModel.endsWith("1")) { // with heater
                    return DeviceTypeEnum.PACColdHeat;
                }
        }
        else if (oemModel.startsWith("Hisense-21")) {
            // Four two-character suffixes map one-to-one onto the heater and auto-fan
            // combinations; Hisense-2110 ends with 10 and becomes DEHHasElectricHeatNoAutoFan.
            if (oemModel.endsWith("00")) {  // no electric heating, no auto fan
                return DeviceTypeEnum.DEHNoElectricHeatNoAutoFan;
            } else if (oemModel.endsWith("01")) { // no electric heating, has auto fan
                return DeviceTypeEnum.DEHNoElectricHeatHasAutoFan;
            } else if (oemModel.endsWith("10")) { // has electric heating, no auto fan
                return DeviceTypeEnum.DEHHasElectricHeatNoAutoFan;
            } else if (oemModel.endsWith("11")) { // has electric heating and auto fan
                return DeviceTypeEnum.DEHHasElectricHeatHasAutoFan;
            }
        }
        else if (oemModel.startsWith("Smart-1")) {
            // In effect only the third character from the end is read, as long as the last two are
            // each 0 or 1. Smart-1101 ends with 101 and becomes SACColdHeatFourSleep, while
            // Smart-1010 ends with 010 and becomes SACColdOnlyFourSleep. Smart-1 models are never
            // classified as one-sleep types.
            if (oemModel.endsWith("111") || oemModel.endsWith("101")
                    || oemModel.endsWith("110") || oemModel.endsWith("100")) {
                return DeviceTypeEnum.SACColdHeatFourSleep;
            } else if (oemModel.endsWith("011") || oemModel.endsWith("001")
                    || oemModel.endsWith("010") || oemModel.endsWith("000")) {
                return DeviceTypeEnum.SACColdOnlyFourSleep;
            }
        }
        // Reached for any unknown prefix, and for a known prefix with an unmatched suffix.
        throw new IllegalArgumentException();
    }

    /**
     * Compares enum constants by identity. A null type belongs to no group, so all three
     * predicates return false for it.
     */
    public static boolean isSac(DeviceTypeEnum deviceType) {
        return ((deviceType == DeviceTypeEnum.SACColdOnlyOneSleep)
                || (deviceType == DeviceTypeEnum.SACColdOnlyFourSleep)
                || (deviceType == DeviceTypeEnum.SACColdHeatOneSleep)
                || (deviceType == DeviceTypeEnum.SACColdHeatFourSleep));
    }
    public static boolean isPac(DeviceTypeEnum deviceType) {
        return ((deviceType == DeviceTypeEnum.PACColdOnly)
                || (deviceType == DeviceTypeEnum.PACColdHeat));
    }
    public static boolean isDeh(DeviceTypeEnum deviceType) {
        return (deviceType == DeviceTypeEnum.DEHNoElectricHeatNoAutoFan)
                || (deviceType == DeviceTypeEnum.DEHNoElectricHeatHasAutoFan)
                || (deviceType == DeviceTypeEnum.DEHHasElectricHeatNoAutoFan)
                || (deviceType == DeviceTypeEnum.DEHHasElectricHeatHasAutoFan);
    }

    /**
     * Converts PWR ON/OFF and WORKMODE (FAN/HEAT/COOL/DRY/AUTO)
     * into the unified state defined in SacStateMachineEnum.
     */
    public static SacStateMachineEnum getSacStateEnumFromValue(PowerEnum powerState,
                                                               SacWorkModeEnum sacWorkMode) {
        SacStateMachineEnum state;

        // Power is checked first. When it is OFF the work mode is never switched on and may even
        // be null; when it is ON, a null mode throws NullPointerException from the inner switch.
        switch (powerState)
        {
            case ON:
                switch (sacWorkMode) {
                    case FAN:
                        state = SacStateMachineEnum.FanOnly;
                        break;
                    case HEAT:
                        state = SacStateMachineEnum.Heat;
                        break;
                    case COOL:
                        state = SacStateMachineEnum.Cool;
                        break;
                    case DRY:
                        state = SacStateMachineEnum.Dry;
                        break;
                    case AUTO:
                        state = SacStateMachineEnum.Auto;
                        break;
                    // Any mode constant other than the five listed ends here, as does any power
                    // value other than ON and OFF further down.
                    default:
                        throw new IllegalArgumentException();
                }

                break;
            case OFF:
                state = SacStateMachineEnum.PowerOff;
                break;

            default:
                throw new IllegalArgumentException();
        }
        return state;
    }

    /**
     * Has the same shape as the split-unit mapping, except that the portable mode enum names
     * cooling COLD, which maps to the Cool state.
     */
    public static PacStateMachineEnum getPacStateEnumFromValue(PowerEnum powerStatus,
                                                               PacWorkModeEnum workMode) {
        PacStateMachineEnum state ;
        switch (powerStatus)
        {
            case ON:
                switch (workMode) {
                    case FAN:
                        state = PacStateMachineEnum.FanOnly;
                        break;
                    case HEAT:
                        state = PacStateMachineEnum.Heat;
                        break;
                    case COLD:
                        state = PacStateMachineEnum.Cool;
                        break;
                    case DRY:
                        state = PacStateMachineEnum.Dry;
                        break;
                    case AUTO:
                        state = PacStateMachineEnum.Auto;
                        break;
                    default:
                        throw new IllegalArgumentException();
                }

                break;
            case OFF:
                state = PacStateMachineEnum.PowerOff;
                break;

            default:
                throw new IllegalArgumentException();
        }
        return state;
    }

    public static DehStateMachineEnum getDehStateEnumFromValue(PowerEnum powerState,
                                                               DehUiWorkModeEnum dehWorkMode) {
        // Every path that returns overwrites this initial value, so it is never returned as a
        // default.
        DehStateMachineEnum state =  DehStateMachineEnum.AutoDehumidify;
        switch (powerState) {
            case ON:
                switch (dehWorkMode) {
                    case Auto:
                        state = DehStateMachineEnum.AutoDehumidify;
                        break;
                    case Continuous:
                        state = DehStateMachineEnum.ContinuousDehumidify;
                        break;
                    // The names differ between the two enums: Manual corresponds to
                    // NormalDehumidify and Heat to ElectricalHeating.
                    case Manual:
                        state = DehStateMachineEnum.NormalDehumidify;
                        break;
                    case Heat:
                        state = DehStateMachineEnum.ElectricalHeating;
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                break;
            case OFF:
                state = DehStateMachineEnum.PowerOff;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return state;
    }

    /**
     * Collapses the ten detailed types into SAC, PAC or DEH, using the same groups as isSac, isPac
     * and isDeh. The type is read from the device object, and a type outside those groups throws.
     */
    public static DeviceGeneralType getDeviceGeneralType(IUiDevice uiDevice) {
        DeviceGeneralType deviceGeneralType;
        switch(uiDevice.getDeviceType()) {
            case SACColdOnlyOneSleep:
            case SACColdOnlyFourSleep:
            case SACColdHeatOneSleep:
            case SACColdHeatFourSleep:
                deviceGeneralType = DeviceGeneralType.SAC;
                break;
            case PACColdOnly:
            case PACColdHeat:
                deviceGeneralType = DeviceGeneralType.PAC;
                break;
            case DEHNoElectricHeatNoAutoFan:
            case DEHNoElectricHeatHasAutoFan:
            case DEHHasElectricHeatNoAutoFan:
            case DEHHasElectricHeatHasAutoFan:
                deviceGeneralType = DeviceGeneralType.DEH;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return deviceGeneralType;
    }
}
