/*
 * Models the split air conditioner in Fan Only mode. From here it allows switches to Heat (when
 * the unit supports it), Dry, Auto and Cool, and all five fan speeds. Every command writes one
 * device property through changeProperty with a callback. On success the callback updates
 * sacDevice's cached fields or calls setState, then tells the caller's args; on failure it only
 * forwards the failure. It extends SacQuietModeEnabledState rather than SacPowerOnState, and it
 * overrides no sleep-mode commands of its own.
 */
package com.mitenia.accontrol.hisense.statemachine.sac.state;

import com.mitenia.accontrol.hisense.statemachine.EightHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.FastColdHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacSleepModeEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacStateMachineEnum;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

public class SacFanOnlyState extends SacQuietModeEnabledState {
    public SacFanOnlyState(HisenseSplitAirConditioner splitAirConditioner) {
        super(splitAirConditioner);
    }

    @Override
    public SacStateMachineEnum getState() {
        return SacStateMachineEnum.FanOnly;
    }

    @Override
    public boolean canSetHeatWorkMode() {
        // Heat depends on hasHeatFunction, and heatWorkMode checks it again before sending
        // anything.
        return sacDevice.hasHeatFunction();
    }

    @Override
    public void heatWorkMode(final ICommandArgs args) {
        if(canSetHeatWorkMode()) {
            changeProperty(getProperty("t_work_mode"), SacStateMachineEnum.Heat.getValue(), new ICommandArgs() {
                @Override
                public void onSuccess() {
                    sacDevice.setState(SacStateMachineEnum.Heat);
                    args.onSuccess();
                }

                @Override
                public void onFail() {
                    args.onFail();
                }
            });
        }
        else {
            // If heat is unsupported, processError runs and args is not called.
            processError();
        }
    }

    @Override
    public boolean canSetDryWorkMode() {
        return true;
    }

    @Override
    public void dryWorkMode(final ICommandArgs args) {
        // Dry, Auto and Cool are always allowed from Fan Only.
        changeProperty(getProperty("t_work_mode"), SacStateMachineEnum.Dry.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                // The state becomes Dry only after the device confirms the work mode. This happens
                // before args.onSuccess, so the caller observes the new state.
                sacDevice.setState(SacStateMachineEnum.Dry);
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
    public void autoWorkMode(final ICommandArgs args) {
        changeProperty(getProperty("t_work_mode"), SacStateMachineEnum.Auto.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.setState(SacStateMachineEnum.Auto);
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public boolean canSetColdWorkMode() {
        return true;
    }

    @Override
    public void coldWorkMode(final ICommandArgs args) {
        changeProperty(getProperty("t_work_mode"), SacStateMachineEnum.Cool.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.setState(SacStateMachineEnum.Cool);
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public boolean canSetLowerFanSpeed() {
        return true;
    }

    @Override
    public void lowerFanSpeed(final ICommandArgs args) {
        // Each fan speed command writes t_fan_speed. On success it records the new speed and turns
        // off fast cool/heat, sleep and eight-heat, leaving quiet mode as it was.
        changeProperty(getProperty("t_fan_speed"), SacFanSpeedEnum.LOWER.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.fanSpeed = SacFanSpeedEnum.LOWER;
                sacDevice.fastCoolHeatStatus = FastColdHeatEnum.OFF;
                sacDevice.sleepMode = SacSleepModeEnum.STOP;
                sacDevice.eightHeatStatus = EightHeatEnum.OFF;

                args.onSuccess();
            }

            @Override
            public void onFail() {
                // A failed write leaves every cached field unchanged.
                args.onFail();
            }
        });
    }

    @Override
    public boolean canSetLowFanSpeed() {
        return true;
    }

    @Override
    public void lowFanSpeed(final ICommandArgs args) {
        changeProperty(getProperty("t_fan_speed"), SacFanSpeedEnum.LOW.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.fanSpeed = SacFanSpeedEnum.LOW;
                sacDevice.fastCoolHeatStatus = FastColdHeatEnum.OFF;
                sacDevice.sleepMode = SacSleepModeEnum.STOP;
                sacDevice.eightHeatStatus = EightHeatEnum.OFF;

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
    public void midiumFanSpeed(final ICommandArgs args) {
        changeProperty(getProperty("t_fan_speed"), SacFanSpeedEnum.MIDIUM.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.fanSpeed = SacFanSpeedEnum.MIDIUM;
                sacDevice.fastCoolHeatStatus = FastColdHeatEnum.OFF;
                sacDevice.sleepMode = SacSleepModeEnum.STOP;
                sacDevice.eightHeatStatus = EightHeatEnum.OFF;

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
    public void highFanSpeed(final ICommandArgs args) {
        // For example, a HIGH request made during sleep ONE ends with fanSpeed HIGH, sleepMode
        // STOP and both fast cool/heat and eight-heat OFF.
        changeProperty(getProperty("t_fan_speed"), SacFanSpeedEnum.HIGH.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.fanSpeed = SacFanSpeedEnum.HIGH;
                sacDevice.fastCoolHeatStatus = FastColdHeatEnum.OFF;
                sacDevice.sleepMode = SacSleepModeEnum.STOP;
                sacDevice.eightHeatStatus = EightHeatEnum.OFF;

                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public boolean canSetHigherFanSpeed() {
        return true;
    }

    @Override
    public void higherFanSpeed(final ICommandArgs args) {
        changeProperty(getProperty("t_fan_speed"), SacFanSpeedEnum.HIGHER.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.fanSpeed = SacFanSpeedEnum.HIGHER;
                sacDevice.fastCoolHeatStatus = FastColdHeatEnum.OFF;
                sacDevice.sleepMode = SacSleepModeEnum.STOP;
                sacDevice.eightHeatStatus = EightHeatEnum.OFF;

                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }
}
