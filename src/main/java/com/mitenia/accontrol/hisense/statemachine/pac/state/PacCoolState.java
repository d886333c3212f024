/*
 * Handles commands while the portable unit is in cooling mode. Each command writes a single device
 * property by passing getProperty with a property name (t_work_mode, t_fan_speed or t_sleep) and a
 * target enum value to changeProperty. It supplies an anonymous callback: onSuccess updates
 * pacDevice fields or calls pacDevice.setState, then calls the caller's onSuccess, while onFail
 * only forwards the failure. Local fields therefore change only on the success path, and a failed
 * write leaves pacDevice exactly as it was.
 */
package com.mitenia.accontrol.hisense.statemachine.pac.state;

import com.mitenia.accontrol.hisense.statemachine.FastColdHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacSleepModeEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacStateMachineEnum;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

/**
 * Extends PacTemparetureEnabledState, whereas the dry and fan-only states in this package extend
 * PacPowerOnState.
 */
public class PacCoolState extends PacTemparetureEnabledState {

    public PacCoolState(HisensePortableAirConditioner device) {
        super(device);
    }

    @Override
    public PacStateMachineEnum getState() {
        return PacStateMachineEnum.Cool;
    }

    /**
     * Heat is offered only when the device reports a heat function; the other mode checks in this
     * class return true unconditionally.
     */
    @Override
    public boolean canSetHeatWorkMode() {
        return pacDevice.hasHeatFunction();
    }

    @Override
    public void heatWorkMode(ICommandArgs args) {
        // The capability is checked again here, so a caller that skips canSetHeatWorkMode still
        // cannot send the heat mode to a unit without heating; in that branch processError runs
        // and neither callback of args is invoked.
        if (canSetHeatWorkMode()) {
            changeProperty(getProperty("t_work_mode"), PacStateMachineEnum.Heat.getValue(), new ICommandArgs() {
                @Override
                public void onSuccess() {
                    // Only the state changes, so fan speed, sleep and fast cool/heat carry over
                    // into heat mode unchanged.
                    pacDevice.setState(PacStateMachineEnum.Heat);
                    args.onSuccess();
                }

                @Override
                public void onFail() {
                    args.onFail();
                }
            });
        } else {
            processError();
        }
    }

    @Override
    public boolean canSetDryWorkMode() {
        return true;
    }

    @Override
    public void dryWorkMode(ICommandArgs args) {

        // Only t_work_mode is written, yet on success the local model is also forced to dry-mode
        // defaults (fan LOW, fast cool/heat OFF, sleep OFF), whatever they were while cooling.
        changeProperty(getProperty("t_work_mode"),PacStateMachineEnum.Dry.getValue(),new ICommandArgs(){
            @Override
            public void onSuccess() {
                // Fields are updated before args.onSuccess so the caller's handler already sees
                // the new mode and values.
                pacDevice.setState(PacStateMachineEnum.Dry);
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
    public boolean canSetAutoWorkMode() {
        return true;
    }

    @Override
    public void autoWorkMode(ICommandArgs args) {
        // Unlike the dry switch, the auto switch touches nothing but the state.
        changeProperty(getProperty("t_work_mode"), PacStateMachineEnum.Auto.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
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
    public void fanOnlyWorkMode(ICommandArgs args) {

        changeProperty(getProperty("t_work_mode"), PacStateMachineEnum.FanOnly.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                pacDevice.setState(PacStateMachineEnum.FanOnly);
                // Only an AUTO fan speed is replaced: AUTO becomes LOW, while HIGH or MIDIUM stay
                // as they were.
                if(pacDevice.fanSpeed == PacFanSpeedEnum.AUTO)
                    pacDevice.fanSpeed = PacFanSpeedEnum.LOW;
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public boolean canSetAutoFanSpeed() {
        return true;
    }

    @Override
    public void autoFanSpeed(ICommandArgs args) {
        // Any explicit fan speed choice, AUTO included, also clears fast cool/heat and sleep in
        // the local model; LOW, MIDIUM and HIGH below follow the same pattern with their own enum
        // value.
        changeProperty(getProperty("t_fan_speed"), PacFanSpeedEnum.AUTO.getValue(), new ICommandArgs() {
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
    public boolean canSetLowFanSpeed() {
        return true;
    }

    @Override
    public void lowFanSpeed(ICommandArgs args) {
        // Clears fast cool/heat and sleep even if the fan was already LOW.
        changeProperty(getProperty("t_fan_speed"), PacFanSpeedEnum.LOW.getValue(), new ICommandArgs() {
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
    public boolean canSetMidiumFanSpeed() {
        return true;
    }

    @Override
    public void midiumFanSpeed(ICommandArgs args) {
        // Same clearing of fast cool/heat and sleep as the other fan speeds.
        changeProperty(getProperty("t_fan_speed"), PacFanSpeedEnum.MIDIUM.getValue(), new ICommandArgs() {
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
    public boolean canSetHighFanSpeed() {
        return true;
    }

    @Override
    public void highFanSpeed(ICommandArgs args) {
        // HIGH also clears fast cool/heat and sleep locally.
        changeProperty(getProperty("t_fan_speed"), PacFanSpeedEnum.HIGH.getValue(), new ICommandArgs() {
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
    public boolean canSetStopSleepMode() {
        return true;
    }

    @Override
    public void stopSleepMode(ICommandArgs args) {
        // Stopping sleep updates only sleepMode; the LOW fan speed set when sleep started is kept.
        changeProperty(getProperty("t_sleep"), PacSleepModeEnum.OFF.getValue(), new ICommandArgs() {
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
    public boolean canSetSleepOneMode() {
        return true;
    }

    @Override
    public void sleepOneMode(ICommandArgs args) {
        // Only t_sleep is written as ON, but the local model also forces fan LOW and fast
        // cool/heat OFF, the converse of a fan speed change clearing sleep.
        changeProperty(getProperty("t_sleep"), PacSleepModeEnum.ON.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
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
