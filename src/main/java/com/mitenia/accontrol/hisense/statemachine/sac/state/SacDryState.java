/*
 * Models the split air conditioner while it runs in Dry mode, deciding which commands are allowed
 * from here and carrying them out. Each command method writes one device property (work mode, fan
 * speed or sleep) through changeProperty and passes its own callback. Only when that callback
 * reports success does it update the cached fields on sacDevice or switch the machine's state with
 * setState, and only then does it forward success to the caller's args. A failure is forwarded as
 * it is, so the cached values stay as they were. Commands gated by a capability check call
 * processError when the check fails and never call args.
 */
package com.mitenia.accontrol.hisense.statemachine.sac.state;

import com.mitenia.accontrol.hisense.statemachine.EightHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.FastColdHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.QuietEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacSleepModeEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacStateMachineEnum;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

/**
 * Commands not overridden here keep whatever behaviour SacPowerOnState or its ancestors give them;
 * among the fan speeds, only Lower is redefined for Dry.
 */
public class SacDryState extends SacPowerOnState {
    public SacDryState(HisenseSplitAirConditioner splitAirConditioner) {
        super(splitAirConditioner);
    }

    @Override
    public SacStateMachineEnum getState() {
        // Identifies this state object as Dry; the work-mode methods below move away from it with
        // setState.
        return SacStateMachineEnum.Dry;
    }


    @Override
    public boolean canSetHeatWorkMode() {
        // Heat is offered only on units that report a heat function. heatWorkMode calls this same
        // method, so the advertised ability and the action cannot disagree.
        return sacDevice.hasHeatFunction();
    }

    @Override
    public void heatWorkMode(final ICommandArgs args) {
        // Without heat support the command goes to processError, and args gets neither onSuccess
        // nor onFail.
        if(canSetHeatWorkMode()) {
            changeProperty(getProperty("t_work_mode"), SacStateMachineEnum.Heat.getValue(), new ICommandArgs() {
                @Override
                public void onSuccess() {
                    // The state switches to Heat only after the device accepted the new work mode.
                    // It switches before args.onSuccess, so the caller already sees the new state.
                    sacDevice.setState(SacStateMachineEnum.Heat);
                    args.onSuccess();
                }

                @Override
                public void onFail() {
                    // On failure the state stays Dry and nothing cached is touched.
                    args.onFail();
                }
            });
        }
        else {
            processError();
        }
    }

    @Override
    public boolean canSetColdWorkMode() {
        return true;
    }

    @Override
    public void coldWorkMode(final ICommandArgs args) {
        // Cool, Auto and Fan Only are always allowed from Dry, so there is no capability check.
        // Each follows the same success-then-setState pattern as heatWorkMode, using its own mode
        // value.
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
    public boolean canSetFanOnlyWorkMode() {
        return true;
    }

    @Override
    public void fanOnlyWorkMode(final ICommandArgs args) {
        changeProperty(getProperty("t_work_mode"), SacStateMachineEnum.FanOnly.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.setState(SacStateMachineEnum.FanOnly);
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
        // On success, choosing the Lower speed also turns off fast cool/heat, sleep and eight-heat
        // in the cached copy, while quietModeStatus is left alone. For example, a device in sleep
        // ONE with fast cooling on ends with fanSpeed LOWER, sleepMode STOP, fastCoolHeatStatus
        // OFF and eightHeatStatus OFF.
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
                args.onFail();
            }
        });
    }

    @Override
    public boolean canSetStopSleepMode() {
        return true;
    }

    @Override
    public void stopSleepMode(final ICommandArgs args) {
        // Stopping sleep changes only sleepMode, so fan speed and the other flags keep their
        // cached values.
        changeProperty(getProperty("t_sleep"), SacSleepModeEnum.STOP.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.sleepMode = SacSleepModeEnum.STOP;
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
    public void sleepOneMode(final ICommandArgs args) {
        // Sleep ONE has no capability check, unlike levels TWO to FOUR.
        changeProperty(getProperty("t_sleep"), SacSleepModeEnum.ONE.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                // Entering a sleep level forces the cached fan speed to LOWER and turns quiet,
                // fast cool/heat and eight-heat off. This is the Lower fan speed rule, but it also
                // clears quiet mode.
                sacDevice.sleepMode = SacSleepModeEnum.ONE;
                sacDevice.fanSpeed = SacFanSpeedEnum.LOWER;
                sacDevice.quietModeStatus = QuietEnum.OFF;
                sacDevice.fastCoolHeatStatus = FastColdHeatEnum.OFF;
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
    public boolean canSetSleepTwoMode() {
        // Sleep levels TWO, THREE and FOUR all depend on hasFourSleepFunction, so a unit without
        // it can only use STOP and ONE from this state.
        return sacDevice.hasFourSleepFunction();
    }

    @Override
    public void sleepTwoMode(final ICommandArgs args) {
        // A unit without the extra sleep levels is rejected through processError, and args is
        // never called.
        if(canSetSleepTwoMode()) {
            changeProperty(getProperty("t_sleep"), SacSleepModeEnum.TWO.getValue(), new ICommandArgs() {
                @Override
                public void onSuccess() {
                    // The cached effects match sleep ONE except for the level recorded.
                    sacDevice.sleepMode = SacSleepModeEnum.TWO;
                    sacDevice.fanSpeed = SacFanSpeedEnum.LOWER;
                    sacDevice.quietModeStatus = QuietEnum.OFF;
                    sacDevice.fastCoolHeatStatus = FastColdHeatEnum.OFF;
                    sacDevice.eightHeatStatus = EightHeatEnum.OFF;

                    args.onSuccess();
                }

                @Override
                public void onFail() {
                    args.onFail();
                }
            });
        }
        else {
            processError();
        }
    }

    @Override
    public boolean canSetSleepThreeMode() {
        return sacDevice.hasFourSleepFunction();
    }

    @Override
    public void sleepThreeMode(final ICommandArgs args) {
        // This is gated the same way as sleepTwoMode, and the caller hears nothing when the check
        // fails.
        if(canSetSleepThreeMode()) {
            changeProperty(getProperty("t_sleep"), SacSleepModeEnum.THREE.getValue(), new ICommandArgs() {
                @Override
                public void onSuccess() {
                    sacDevice.sleepMode = SacSleepModeEnum.THREE;
                    sacDevice.fanSpeed = SacFanSpeedEnum.LOWER;
                    sacDevice.quietModeStatus = QuietEnum.OFF;
                    sacDevice.fastCoolHeatStatus = FastColdHeatEnum.OFF;
                    sacDevice.eightHeatStatus = EightHeatEnum.OFF;

                    args.onSuccess();
                }

                @Override
                public void onFail() {
                    args.onFail();
                }
            });
        }
        else {
            processError();
        }

    }

    @Override
    public boolean canSetSleepFourMode() {
        return sacDevice.hasFourSleepFunction();
    }

    @Override
    public void sleepFourMode(final ICommandArgs args) {
        // This is gated the same way as sleepTwoMode; on success it applies the same cached
        // changes with level FOUR.
        if(canSetSleepFourMode()) {
            changeProperty(getProperty("t_sleep"), SacSleepModeEnum.FOUR.getValue(), new ICommandArgs() {
                @Override
                public void onSuccess() {
                    sacDevice.sleepMode = SacSleepModeEnum.FOUR;
                    sacDevice.fanSpeed = SacFanSpeedEnum.LOWER;
                    sacDevice.quietModeStatus = QuietEnum.OFF;
                    sacDevice.fastCoolHeatStatus = FastColdHeatEnum.OFF;
                    sacDevice.eightHeatStatus = EightHeatEnum.OFF;

                    args.onSuccess();
                }

                @Override
                public void onFail() {
                    args.onFail();
                }
            });
        }
        else {
            processError();
        }
    }

}
