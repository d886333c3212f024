/*
 * Implements the heat mode of the split air conditioner's state machine. It reports Heat, allows
 * switching to cool, dry, auto or fan-only mode, allows each fan speed, the sleep modes and
 * eight-heat, and sends each request as a named property and value to changeProperty with a
 * wrapping callback. Only when that callback's onSuccess runs does it update the shared fields of
 * sacDevice and, for mode switches, move sacDevice to the new state. onFail goes straight to the
 * caller's args with no local change. Many setters also clear eightHeatStatus on success.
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
 * Inherits from SacTemparetureEnabledState. Every capability check here returns true, except the
 * sleep two, three and four checks, which depend on sacDevice.haveFourSleeps().
 */
public class SacHeatState extends SacTemparetureEnabledState {
    public SacHeatState(HisenseSplitAirConditioner device) {
        super(device);
    }

    @Override
    public SacStateMachineEnum getState() {
        return SacStateMachineEnum.Heat;
    }

    @Override
    public boolean canSetColdWorkMode() {
        return true;
    }

    @Override
    public void coldWorkMode(final ICommandArgs args) {
        // Only t_work_mode is written. The state moves to Cool only after success, so after a
        // failed write this object stays current and eightHeatStatus is unchanged.
        changeProperty(getProperty("t_work_mode"), SacStateMachineEnum.Cool.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                // Eight-heat is cleared on leaving heat mode before setState runs. args.onSuccess
                // comes last, so the caller already sees the new state and the cleared flag.
                sacDevice.eightHeatStatus=EightHeatEnum.OFF;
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
    public boolean canSetDryWorkMode() {
        return true;
    }

    @Override
    public void dryWorkMode(final ICommandArgs args) {
        // Same pattern as coldWorkMode, with Dry as the target. Eight-heat is cleared and the
        // state switches only after the write succeeds.
        changeProperty(getProperty("t_work_mode"), SacStateMachineEnum.Dry.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.eightHeatStatus=EightHeatEnum.OFF;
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
        // Same pattern, with Auto as the target.
        changeProperty(getProperty("t_work_mode"), SacStateMachineEnum.Auto.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.eightHeatStatus=EightHeatEnum.OFF;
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
        // Same pattern, with FanOnly as the target.
        changeProperty(getProperty("t_work_mode"), SacStateMachineEnum.FanOnly.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.eightHeatStatus=EightHeatEnum.OFF;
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
    public boolean canSetAutoFanSpeed() {
        return true;
    }

    @Override
    public void autoFanSpeed(final ICommandArgs args) {
        // Each explicit fan speed writes t_fan_speed using the same enum constant later cached in
        // fanSpeed, so the cache matches the written value. As a side effect in heat mode, each
        // one also turns eight-heat off.
        changeProperty(getProperty("t_fan_speed"), SacFanSpeedEnum.AUTO.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.fanSpeed=SacFanSpeedEnum.AUTO;
                sacDevice.eightHeatStatus=EightHeatEnum.OFF;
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
        // LOWER is also the speed that every numbered sleep mode forces into the cache below.
        changeProperty(getProperty("t_fan_speed"), SacFanSpeedEnum.LOWER.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.fanSpeed=SacFanSpeedEnum.LOWER;
                sacDevice.eightHeatStatus=EightHeatEnum.OFF;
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
    public void lowFanSpeed(final ICommandArgs args) {
        changeProperty(getProperty("t_fan_speed"), SacFanSpeedEnum.LOW.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.fanSpeed=SacFanSpeedEnum.LOW;
                sacDevice.eightHeatStatus=EightHeatEnum.OFF;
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
        // The MIDIUM constant name is used as-is; this follows the same pattern as the other
        // speeds.
        changeProperty(getProperty("t_fan_speed"), SacFanSpeedEnum.MIDIUM.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.fanSpeed=SacFanSpeedEnum.MIDIUM;
                sacDevice.eightHeatStatus=EightHeatEnum.OFF;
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
        changeProperty(getProperty("t_fan_speed"), SacFanSpeedEnum.HIGH.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.fanSpeed=SacFanSpeedEnum.HIGH;
                sacDevice.eightHeatStatus=EightHeatEnum.OFF;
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
        // HIGHER completes the six speed setters. They differ only in the enum constant, so adding
        // a speed means copying this block with its own can* check.
        changeProperty(getProperty("t_fan_speed"), SacFanSpeedEnum.HIGHER.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.fanSpeed=SacFanSpeedEnum.HIGHER;
                sacDevice.eightHeatStatus=EightHeatEnum.OFF;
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
        // Stopping sleep only changes sleepMode. Unlike the numbered modes, it leaves fanSpeed,
        // quiet, fast cool/heat and eight-heat as they were.
        changeProperty(getProperty("t_sleep"), SacSleepModeEnum.STOP.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.sleepMode=SacSleepModeEnum.STOP;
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
        // Sleep one is not gated by haveFourSleeps. Only t_sleep is written. On success, fanSpeed
        // is set to LOWER and quiet, fast cool/heat and eight-heat are set OFF in the local cache
        // only, with no write of their own.
        changeProperty(getProperty("t_sleep"), SacSleepModeEnum.ONE.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.sleepMode=SacSleepModeEnum.ONE;
                sacDevice.fanSpeed=SacFanSpeedEnum.LOWER;
                sacDevice.quietModeStatus=QuietEnum.OFF;
                sacDevice.fastCoolHeatStatus=FastColdHeatEnum.OFF;
                sacDevice.eightHeatStatus=EightHeatEnum.OFF;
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
        // Sleep two, three and four share this gate. If haveFourSleeps() is false, only STOP and
        // ONE remain available.
        return sacDevice.haveFourSleeps();
    }

    @Override
    public void sleepTwoMode(final ICommandArgs args) {
        // The capability is checked again here, so a direct call without canSetSleepTwoMode cannot
        // send TWO. On refusal, processError runs and this method calls neither args.onSuccess nor
        // args.onFail.
        if(canSetSleepTwoMode()) {
            changeProperty(getProperty("t_sleep"), SacSleepModeEnum.TWO.getValue(), new ICommandArgs() {
                @Override
                public void onSuccess() {
                    sacDevice.sleepMode = SacSleepModeEnum.TWO;
                    sacDevice.fanSpeed=SacFanSpeedEnum.LOWER;
                    sacDevice.quietModeStatus=QuietEnum.OFF;
                    sacDevice.fastCoolHeatStatus=FastColdHeatEnum.OFF;
                    sacDevice.eightHeatStatus=EightHeatEnum.OFF;
                    args.onSuccess();
                }

                @Override
                public void onFail() {
                    args.onFail();
                }
            });
        }else{
            processError();
        }
    }

    @Override
    public boolean canSetSleepThreeMode() {
        return sacDevice.haveFourSleeps();
    }

    @Override
    public void sleepThreeMode(final ICommandArgs args) {
        // Same guard and the same local side effects as sleepTwoMode, writing THREE.
        if(canSetSleepThreeMode()) {
            changeProperty(getProperty("t_sleep"), SacSleepModeEnum.THREE.getValue(), new ICommandArgs() {
                @Override
                public void onSuccess() {
                    sacDevice.sleepMode = SacSleepModeEnum.THREE;
                    sacDevice.fanSpeed=SacFanSpeedEnum.LOWER;
                    sacDevice.quietModeStatus=QuietEnum.OFF;
                    sacDevice.fastCoolHeatStatus=FastColdHeatEnum.OFF;
                    sacDevice.eightHeatStatus=EightHeatEnum.OFF;
                    args.onSuccess();
                }

                @Override
                public void onFail() {
                    args.onFail();
                }
            });
        }else{
            processError();
        }
    }

    @Override
    public boolean canSetSleepFourMode() {
        return sacDevice.haveFourSleeps();
    }

    @Override
    public void sleepFourMode(final ICommandArgs args) {
        // Same guard and side effects, writing FOUR.
        if(canSetSleepFourMode()) {
            changeProperty(getProperty("t_sleep"), SacSleepModeEnum.FOUR.getValue(), new ICommandArgs() {
                @Override
                public void onSuccess() {
                    sacDevice.sleepMode = SacSleepModeEnum.FOUR;
                    sacDevice.fanSpeed=SacFanSpeedEnum.LOWER;
                    sacDevice.quietModeStatus=QuietEnum.OFF;
                    sacDevice.fastCoolHeatStatus=FastColdHeatEnum.OFF;
                    sacDevice.eightHeatStatus=EightHeatEnum.OFF;
                    args.onSuccess();
                }

                @Override
                public void onFail() {
                    args.onFail();
                }
            });
        }else{
            processError();
        }
    }

    @Override
    public boolean canSetEightHeat() {
        // This single check covers both eightHeatOn and eightHeatOff.
        return true;
    }

    @Override
    public void eightHeatOn(final ICommandArgs args) {
        // Turning eight-heat on also clears quietModeStatus on success; only t_temp_eight is
        // written.
        changeProperty(getProperty("t_temp_eight"), EightHeatEnum.ON.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.quietModeStatus=QuietEnum.OFF;
                sacDevice.eightHeatStatus=EightHeatEnum.ON;
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public void eightHeatOff(final ICommandArgs args) {
        // Turning eight-heat off touches only eightHeatStatus. A quiet mode cleared by eightHeatOn
        // is not restored.
        changeProperty(getProperty("t_temp_eight"), EightHeatEnum.OFF.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.eightHeatStatus=EightHeatEnum.OFF;
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }
}
