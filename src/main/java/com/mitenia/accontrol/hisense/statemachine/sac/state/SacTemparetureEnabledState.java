/*
 * Abstract state adding temperature and fast cool/heat control on top of quiet-mode support.
 * Increase, decrease and explicit set all end in setTemperature, which checks the value against
 * its unit, converts it to Fahrenheit with TemperatureUtil and writes the "t_temp" property; the
 * device's cached temperature changes only in the success callback. Fast cool/heat commands write
 * "t_temp_heatcold", and switching it on sets fan speed to AUTO and turns off quiet, sleep and
 * eight-heat on the shared device object.
 */
package com.mitenia.accontrol.hisense.statemachine.sac.state;

import com.mitenia.accontrol.hisense.device.TemperatureEnabledDevice;
import com.mitenia.accontrol.hisense.statemachine.EightHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.FastColdHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.QuietEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacSleepModeEnum;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.hisense.util.TemperatureUtil;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

public abstract class SacTemparetureEnabledState extends SacQuietModeEnabledState {
    /**
     * Same object as sacDevice, held as TemperatureEnabledDevice so that range checks and the
     * cached temperature go through that type.
     */
    private final TemperatureEnabledDevice temperatureEnabledDevice;
    
    public SacTemparetureEnabledState(final HisenseSplitAirConditioner device) {
        super(device);
        this.temperatureEnabledDevice = device;
    }
    
    @Override
    public final boolean canIncreaseTemperature() {
        return this.temperatureEnabledDevice.isAbleToIncreaceTemperature();
    }
    
    /**
     * The value is taken in the device's current unit and converted to Fahrenheit before sending. An
     * out-of-range value throws before any property write.
     */
    @Override
    public final void increaseTemperature(final ICommandArgs args, final int value) {
        if (!this.temperatureEnabledDevice.isValidTemperatureValue(this.sacDevice.getCurrentTemperatureUnit(), value)) {
            throw new IllegalArgumentException();
        }
        this.setTemperature(args, this.sacDevice.getCurrentTemperatureUnit(), value);
    }
    
    @Override
    public final boolean canDecreaseTemperature() {
        return this.temperatureEnabledDevice.isAbleToDecreaceTemperature();
    }
    
    /**
     * Follows the same path as increaseTemperature: the value is read in the device's current unit
     * and passed to setTemperature, so no direction is enforced here, and the range is checked
     * again inside setTemperature.
     */
    @Override
    public final void decreaseTemperature(final ICommandArgs args, final int value) {
        if (!this.temperatureEnabledDevice.isValidTemperatureValue(this.sacDevice.getCurrentTemperatureUnit(), value)) {
            throw new IllegalArgumentException();
        }
        this.setTemperature(args, this.sacDevice.getCurrentTemperatureUnit(), value);
    }
    
    @Override
    public final boolean canSetTemperature() {
        return true;
    }
    
    @Override
    public final void setTemperature(final ICommandArgs args, final TemperatureUnit unit, final int value) {
        // An invalid value throws IllegalArgumentException before any property write, so neither
        // callback runs.
        if (!this.temperatureEnabledDevice.isValidTemperatureValue(unit, value)) {
            throw new IllegalArgumentException();
        }
        // The property always carries Fahrenheit; the caller's unit and original value are kept
        // only for the local cache.
        final int fahrenheitTemperature = TemperatureUtil.ConvertToFahrenheit(unit, value);
        this.changeProperty(this.getProperty("t_temp"), fahrenheitTemperature, (ICommandArgs)new ICommandArgs() {
            public void onSuccess() {
                // A failure while updating the cached temperature is printed and swallowed, so the
                // caller still receives onSuccess because the property write itself already
                // succeeded.
                try {
                    SacTemparetureEnabledState.this.temperatureEnabledDevice.setCurrentTemperature(unit, value);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                args.onSuccess();
            }
            
            public void onFail() {
                args.onFail();
            }
        });
    }
    
    @Override
    public final boolean canSetFastColdHeat() {
        return true;
    }
    
    @Override
    public final void fastColdHeatOff(final ICommandArgs args) {
        // Turning fast cool/heat off updates only its own cached status; fan speed and the other
        // modes cleared by fastColdHeatOn stay as they are.
        this.changeProperty(this.getProperty("t_temp_heatcold"), FastColdHeatEnum.OFF.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                SacTemparetureEnabledState.this.sacDevice.fastCoolHeatStatus = FastColdHeatEnum.OFF;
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
        this.changeProperty(this.getProperty("t_temp_heatcold"), FastColdHeatEnum.ON.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                SacTemparetureEnabledState.this.sacDevice.fastCoolHeatStatus = FastColdHeatEnum.ON;
                SacTemparetureEnabledState.this.sacDevice.fanSpeed = SacFanSpeedEnum.AUTO;
                SacTemparetureEnabledState.this.sacDevice.quietModeStatus = QuietEnum.OFF;
                SacTemparetureEnabledState.this.sacDevice.sleepMode = SacSleepModeEnum.STOP;
                SacTemparetureEnabledState.this.sacDevice.eightHeatStatus = EightHeatEnum.OFF;
                args.onSuccess();
            }
            
            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }
}
