/*
 * Handles commands while the device is in Heat mode: it permits switching to Cool, Dry, Auto or
 * FanOnly, picking any of four fan speeds, and turning sleep on or off. Each command names one
 * device property, looks it up with getProperty and hands it, with the new enum value and an
 * anonymous callback, to the inherited changeProperty. Only that callback's onSuccess touches the
 * shared pacDevice model (state, fanSpeed, fastCoolHeatStatus, sleepMode) and then forwards to the
 * caller's args. Its onFail only forwards, so a rejected write leaves the model as it was.
 */
package com.mitenia.accontrol.hisense.statemachine.pac.state;

import com.mitenia.accontrol.hisense.statemachine.FastColdHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacSleepModeEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacStateMachineEnum;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

/**
 * Heat accepts a target temperature, so temperature and fast cold/heat commands come from
 * PacTemparetureEnabledState, and power, unit, air flow and dimmer commands come from
 * PacPowerOnState.
 */
public class PacHeatState extends PacTemparetureEnabledState {
    public PacHeatState(HisensePortableAirConditioner device) {
        super(device);
    }

    @Override
    public PacStateMachineEnum getState() {
        return PacStateMachineEnum.Heat;
    }


    @Override
    public boolean canSetColdWorkMode() { return true; }

    @Override
    public void coldWorkMode(final ICommandArgs args) {
        String propertyName = "t_work_mode";
        changeProperty(getProperty(propertyName), PacStateMachineEnum.Cool.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                // The new state is recorded before args.onSuccess, so a caller's callback that
                // reads the state already sees Cool; every mode switch below keeps the same order.
                pacDevice.setState(PacStateMachineEnum.Cool);
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }} );
    }

    @Override
    public boolean canSetDryWorkMode() { return true; }

    @Override
    public void dryWorkMode(final ICommandArgs args) {
        String propertyName = "t_work_mode";
        changeProperty(getProperty(propertyName), PacStateMachineEnum.Dry.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                pacDevice.setState(PacStateMachineEnum.Dry);
                // Dry mode sets fan LOW and clears fast cold/heat and sleep in the local model
                // alone; the device is sent just the t_work_mode value.
                pacDevice.fanSpeed = PacFanSpeedEnum.LOW;
                pacDevice.fastCoolHeatStatus = FastColdHeatEnum.OFF;
                pacDevice.sleepMode = PacSleepModeEnum.OFF;
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }} );
    }

    @Override
    public boolean canSetAutoWorkMode() { return true; }

    @Override
    public void autoWorkMode(final ICommandArgs args) {
        String propertyName = "t_work_mode";
        changeProperty(getProperty(propertyName), PacStateMachineEnum.Auto.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                // Switching to Auto changes only the recorded state; fan speed, sleep and fast
                // mode stay as stored.
                pacDevice.setState(PacStateMachineEnum.Auto);
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public boolean canSetFanOnlyWorkMode() {
        return true;
    }

    @Override
    public void fanOnlyWorkMode(final ICommandArgs args) {
        String propertyName = "t_work_mode";
        changeProperty(getProperty(propertyName), PacStateMachineEnum.FanOnly.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                pacDevice.setState(PacStateMachineEnum.FanOnly);
                // FanOnly keeps a fixed fan speed: AUTO is replaced by LOW, and any other speed
                // stays as it was, e.g. HIGH remains HIGH.
                if (pacDevice.fanSpeed == PacFanSpeedEnum.AUTO) {
                    pacDevice.fanSpeed = PacFanSpeedEnum.LOW;
                }
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public boolean canSetAutoFanSpeed() { return true; }

    /**
     * Each of the four fan speed commands writes t_fan_speed with its enum value. On success it
     * stores that speed and turns fast cold/heat and sleep off locally, so choosing a speed ends
     * either of those modes in the model.
     */
    @Override
    public void autoFanSpeed(final ICommandArgs args) {
        String propertyName = "t_fan_speed";
        changeProperty(getProperty(propertyName), PacFanSpeedEnum.AUTO.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                pacDevice.fanSpeed = PacFanSpeedEnum.AUTO;
                pacDevice.fastCoolHeatStatus = FastColdHeatEnum.OFF;
                pacDevice.sleepMode = PacSleepModeEnum.OFF;
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public boolean canSetLowFanSpeed() { return true; }

    @Override
    public void lowFanSpeed(final ICommandArgs args) {
        String propertyName = "t_fan_speed";
        changeProperty(getProperty(propertyName), PacFanSpeedEnum.LOW.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                pacDevice.fanSpeed = PacFanSpeedEnum.LOW;
                pacDevice.fastCoolHeatStatus = FastColdHeatEnum.OFF;
                pacDevice.sleepMode = PacSleepModeEnum.OFF;
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public boolean canSetMidiumFanSpeed() { return true; }

    @Override
    public void midiumFanSpeed(final ICommandArgs args) {
        String propertyName = "t_fan_speed";
        changeProperty(getProperty(propertyName), PacFanSpeedEnum.MIDIUM.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                pacDevice.fanSpeed = PacFanSpeedEnum.MIDIUM;
                pacDevice.fastCoolHeatStatus = FastColdHeatEnum.OFF;
                pacDevice.sleepMode = PacSleepModeEnum.OFF;
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public boolean canSetHighFanSpeed() { return true; }

    @Override
    public void highFanSpeed(final ICommandArgs args) {
        String propertyName = "t_fan_speed";
        changeProperty(getProperty(propertyName), PacFanSpeedEnum.HIGH.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                pacDevice.fanSpeed = PacFanSpeedEnum.HIGH;
                pacDevice.fastCoolHeatStatus = FastColdHeatEnum.OFF;
                pacDevice.sleepMode = PacSleepModeEnum.OFF;
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public boolean canSetStopSleepMode() { return true; }

    /**
     * Stopping sleep writes OFF to t_sleep and updates only sleepMode; the fan speed is not put
     * back to what it was before sleep was turned on.
     */
    @Override
    public void stopSleepMode(final ICommandArgs args) {
        String propertyName = "t_sleep";
        changeProperty(getProperty(propertyName), PacSleepModeEnum.OFF.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                pacDevice.sleepMode = PacSleepModeEnum.OFF;
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public boolean canSetSleepOneMode() { return true; }

    @Override
    public void sleepOneMode(final ICommandArgs args) {
        String propertyName = "t_sleep";
        changeProperty(getProperty(propertyName), PacSleepModeEnum.ON.getValue(),new ICommandArgs() {
            @Override
            public void onSuccess() {
                // Turning sleep on also clears fast cold/heat and forces fan LOW in the model.
                // This is the inverse of fastColdHeatOn, which sets fan AUTO and sleep OFF, so
                // after either command succeeds only one of the two modes is on in the model.
                pacDevice.fastCoolHeatStatus = FastColdHeatEnum.OFF;
                pacDevice.fanSpeed = PacFanSpeedEnum.LOW;
                pacDevice.sleepMode = PacSleepModeEnum.ON;
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }
}
