/*
 * Abstract base for powered-on modes that accept a target temperature, such as PacHeatState.
 * increaseTemperature and decreaseTemperature check the value against the device's current unit
 * and pass it on to setTemperature. setTemperature checks again, converts to Fahrenheit, writes
 * t_temp and, on success, stores the value in the caller's unit. It also adds fast cold/heat on
 * and off, and turning it on resets fan speed and sleep in the shared model.
 */
package com.mitenia.accontrol.hisense.statemachine.pac.state;

import com.mitenia.accontrol.hisense.device.TemperatureEnabledDevice;
import com.mitenia.accontrol.hisense.statemachine.FastColdHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacSleepModeEnum;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.hisense.util.TemperatureUtil;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

public abstract class PacTemparetureEnabledState extends PacPowerOnState {

    /**
     * The same object as pacDevice, held as a TemperatureEnabledDevice for range checks and for
     * storing the current temperature.
     */
    private final TemperatureEnabledDevice temperatureEnabledDevice;

    public PacTemparetureEnabledState(HisensePortableAirConditioner device) {
        super(device);
        this.temperatureEnabledDevice = device;
    }

    @Override
    public final boolean canIncreaseTemperature() {
        // Whether a raise is allowed is asked of the device on each call rather than fixed, unlike
        // canSetTemperature.
        return temperatureEnabledDevice.isAbleToIncreaceTemperature();
    }

    /**
     * value is the new target, not a step: it is passed unchanged to setTemperature. An invalid
     * value throws IllegalArgumentException before any write, and args receives no callback.
     */
    @Override
    public final void increaseTemperature(final ICommandArgs args, int value) {
        if (!temperatureEnabledDevice.isValidTemperatureValue(pacDevice.getCurrentTemperatureUnit(), value)) {
            throw new IllegalArgumentException();
        }

        setTemperature(args, pacDevice.getCurrentTemperatureUnit(), value);
    }

    @Override
    public final boolean canDecreaseTemperature() {
        return temperatureEnabledDevice.isAbleToDecreaceTemperature();
    }

    @Override
    public final void decreaseTemperature(final ICommandArgs args, int value) {
        if (!temperatureEnabledDevice.isValidTemperatureValue(pacDevice.getCurrentTemperatureUnit(), value)) {
            throw new IllegalArgumentException();
        }

        setTemperature(args, pacDevice.getCurrentTemperatureUnit(), value);
    }

    @Override
    public final boolean canSetTemperature() {
        return true;
    }

    @Override
    public final void setTemperature(final ICommandArgs args, final TemperatureUnit unit, final int value) {
        if (!temperatureEnabledDevice.isValidTemperatureValue(unit, value)) {
            throw new IllegalArgumentException();
        }

        // The device is always sent a Fahrenheit value, whatever unit the caller used.
        int fValue = TemperatureUtil.ConvertToFahrenheit(unit, value);
        String propertyName = "t_temp";
        changeProperty(getProperty(propertyName), fValue, new ICommandArgs() {
            @Override
            public void onSuccess() {
                // A failure to store the temperature locally is only printed. args.onSuccess still
                // runs because the device write already succeeded, though the model may keep its
                // previous temperature.
                try {
                    temperatureEnabledDevice.setCurrentTemperature(unit, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    /**
     * One flag covers both fastColdHeatOn and fastColdHeatOff.
     */
    @Override
    public final boolean canSetFastColdHeat() {
        return true;
    }

    @Override
    public final void fastColdHeatOff(final ICommandArgs args) {
        String propertyName = "t_temp_heatcold";
        changeProperty(getProperty(propertyName), FastColdHeatEnum.OFF.getValue(),new ICommandArgs() {
            @Override
            public void onSuccess() {
                // Turning fast mode off changes only its flag; fan speed and sleep are left as
                // stored.
                pacDevice.fastCoolHeatStatus = FastColdHeatEnum.OFF;
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public final void fastColdHeatOn(final ICommandArgs args) {
        String propertyName = "t_temp_heatcold";
        changeProperty(getProperty(propertyName), FastColdHeatEnum.ON.getValue(),new ICommandArgs() {
            @Override
            public void onSuccess() {
                // Turning fast mode on forces fan AUTO and sleep OFF locally, while only
                // t_temp_heatcold is written to the device.
                pacDevice.fastCoolHeatStatus = FastColdHeatEnum.ON;
                pacDevice.fanSpeed = PacFanSpeedEnum.AUTO;
                pacDevice.sleepMode = PacSleepModeEnum.OFF;
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }
}
