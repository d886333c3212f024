/*
 * Handles commands while the unit is in Cool mode. Each command is one integer write to
 * "t_work_mode", "t_fan_speed" or "t_sleep" through changeProperty. The local copy on sacDevice
 * changes only in the success callback, before args.onSuccess; a failure just forwards
 * args.onFail. Work-mode setters switch to Heat, Dry, Auto or FanOnly through setState, while
 * fan-speed and sleep setters keep Cool. Fan speed and sleep affect each other: choosing a speed
 * resets sleep to STOP, and choosing sleep one to four forces the speed to LOWER, so in the local
 * copy whichever was set last wins. Heat and sleep two to four also depend on device capabilities.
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
 * Adds no fields; everything it reads or updates is on the inherited sacDevice.
 */
public class SacCoolState extends SacTemparetureEnabledState {

    public SacCoolState(HisenseSplitAirConditioner sacDevice) {
        super(sacDevice);
    }


    @Override
    public SacStateMachineEnum getState() {
        return SacStateMachineEnum.Cool;
    }


    @Override
    public boolean canSetHeatWorkMode() {
        // Heat depends on hasHeatFunction. The same check guards heatWorkMode, so a unit without
        // heat gets false here and no write from heatWorkMode.
        return sacDevice.hasHeatFunction();
    }

    @Override
    public void heatWorkMode(final ICommandArgs args ) {
        // When the capability is missing, no write is sent and processError is called; args gets
        // no callback from this method in that case.
        if (canSetHeatWorkMode()) {
            // getProperty throws IllegalStateException at once if "t_work_mode" is missing, before
            // any callback can run.
            changeProperty(getProperty("t_work_mode"), SacStateMachineEnum.Heat.getValue(), new ICommandArgs() {
                @Override
                public void onSuccess() {
                    // setState runs before args.onSuccess, so the caller's callback already sees
                    // Heat. On failure the unit stays in Cool.
                    sacDevice.setState(SacStateMachineEnum.Heat);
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
    public boolean canSetDryWorkMode() {
        return true;
    }

    @Override
    public void dryWorkMode(final ICommandArgs args) {
        // Dry, Auto and fan-only have no capability check. Each sends its own mode value and
        // switches state only on success, in the same order as heatWorkMode.
        changeProperty(getProperty("t_work_mode"), SacStateMachineEnum.Dry.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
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
    public boolean canSetAutoFanSpeed() {

        return true;
    }

    @Override
    public void autoFanSpeed(final ICommandArgs args) {
        // Fan-speed writes go to "t_fan_speed" and do not call setState, so the device stays in
        // Cool.
        changeProperty(getProperty("t_fan_speed"), SacFanSpeedEnum.AUTO.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                // On success the local copy stores the speed and sets fast cool/heat OFF, sleep
                // STOP and eight-heat OFF. For example, after sleepOneMode left sleep ONE with
                // speed LOWER, choosing AUTO here leaves sleep STOP and speed AUTO, although only
                // the fan-speed property was written.
                sacDevice.fanSpeed = SacFanSpeedEnum.AUTO;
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
    public boolean canSetLowerFanSpeed() {

        return true;
    }

    @Override
    public void lowerFanSpeed(final ICommandArgs args) {
        // The LOW, MIDIUM, HIGH and HIGHER setters below repeat this pattern with their own enum
        // value. Only the stored speed differs from autoFanSpeed.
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

    @Override
    public boolean canSetStopSleepMode() {
        return true;
    }

    @Override
    public void stopSleepMode(final ICommandArgs args) {
        // Stopping sleep writes only "t_sleep" and changes only sleepMode. Fan speed, quiet and
        // the other flags keep their current local values.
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
        // Sleep one needs no capability, unlike sleep two to four.
        return true;
    }

    @Override
    public void sleepOneMode(final ICommandArgs args) {
        changeProperty(getProperty("t_sleep"), SacSleepModeEnum.ONE.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                // On success, every sleep mode from one to four sets the stored speed to LOWER and
                // turns quiet, fast cool/heat and eight-heat OFF, although only "t_sleep" was
                // written. A later fan-speed command puts sleep back to STOP.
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
        // hasFourSleepFunction gates sleep two, three and four together; a unit without it gets
        // false for all three.
        return sacDevice.hasFourSleepFunction();
    }

    @Override
    public void sleepTwoMode(final ICommandArgs args) {
        // Checked again here; when the capability is missing, no write is sent and processError
        // handles the request.
        if(canSetSleepTwoMode()) {
            changeProperty(getProperty("t_sleep"), SacSleepModeEnum.TWO.getValue(), new ICommandArgs() {
                @Override
                public void onSuccess() {
                    // Same updates to the local copy as sleepOneMode, except sleep is stored as
                    // TWO.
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
        }else{
            processError();
        }
    }

    @Override
    public boolean canSetSleepThreeMode() {
        return sacDevice.hasFourSleepFunction();
    }

    @Override
    public void sleepThreeMode(final ICommandArgs args) {
        // Same gate as sleep two; without the capability, processError is called instead of
        // writing.
        if( canSetSleepThreeMode()) {
            changeProperty(getProperty("t_sleep"), SacSleepModeEnum.THREE.getValue(), new ICommandArgs() {
                @Override
                public void onSuccess() {
                    // Same updates as the other sleep modes, with sleep stored as THREE.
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
        }else{
            processError();
        }
    }

    @Override
    public boolean canSetSleepFourMode() {
        return sacDevice.hasFourSleepFunction();

    }

    @Override
    public void sleepFourMode(final ICommandArgs args) {
        // Same gate as sleep two and three.
        if(canSetSleepFourMode()) {
            changeProperty(getProperty("t_sleep"), SacSleepModeEnum.FOUR.getValue(), new ICommandArgs() {
                @Override
                public void onSuccess() {
                    // Same updates as the other sleep modes, with sleep stored as FOUR.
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
        }else{
            processError();
        }
    }
}
