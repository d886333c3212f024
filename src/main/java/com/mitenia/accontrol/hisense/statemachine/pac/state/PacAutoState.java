/*
 * Handles commands while the portable unit is in auto work mode. Each command writes one integer
 * to a device property through changeProperty. Only in the success callback does it update the
 * local model on pacDevice and then notify the caller's args. A failure is passed to args
 * unchanged and leaves the model as it was. Work-mode commands send the PacStateMachineEnum code
 * to t_work_mode and move the device to that state, while fan-speed commands write t_fan_speed and
 * stay in Auto.
 */
package com.mitenia.accontrol.hisense.statemachine.pac.state;

import com.mitenia.accontrol.hisense.statemachine.FastColdHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacSleepModeEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacStateMachineEnum;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

public class PacAutoState extends PacPowerOnState {

    public PacAutoState(HisensePortableAirConditioner portableAirConditioner) {
        super(portableAirConditioner);
    }

    public PacStateMachineEnum getState() {
        return PacStateMachineEnum.Auto;
    }

    /**
     * Heat is offered only when the device reports a heat function; every other mode switch here
     * is always allowed.
     */
    public boolean canSetHeatWorkMode() {
        return pacDevice.hasHeatFunction();
    }

    /**
     * When heat is not allowed, no property is written and processError runs instead; args
     * receives neither callback on that path.
     */
    public void heatWorkMode(final ICommandArgs args) {
        if (canSetHeatWorkMode()) {
            // Heat's state code 1 is also the device's heat work-mode code, so the same number
            // serves both.
            changeProperty(getProperty("t_work_mode"), PacStateMachineEnum.Heat.getValue(), new ICommandArgs() {
                @Override
                public void onSuccess() {
                    pacDevice.setState(PacStateMachineEnum.Heat);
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

    public boolean canSetDryWorkMode() {
        return true;
    }

    public void dryWorkMode(final ICommandArgs args) {
        changeProperty(getProperty("t_work_mode"), PacStateMachineEnum.Dry.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                // Besides the state change, entering dry mode sets the local fan speed to LOW and
                // clears fast cool/heat and sleep; these are local updates only, and no further
                // property is written.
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

    public boolean canSetColdWorkMode() {
        return true;
    }

    public void coldWorkMode(final ICommandArgs args) {
        changeProperty(getProperty("t_work_mode"), PacStateMachineEnum.Cool.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                // Cool leaves fan speed, fast cool/heat and sleep untouched, unlike dry mode.
                pacDevice.setState(PacStateMachineEnum.Cool);
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    public boolean canSetFanOnlyWorkMode() {
        return true;
    }

    public void fanOnlyWorkMode(final ICommandArgs args) {
        changeProperty(getProperty("t_work_mode"), PacStateMachineEnum.FanOnly.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                pacDevice.setState(PacStateMachineEnum.FanOnly);
                // Fan-only keeps a manual speed, but an AUTO speed becomes LOW in the local model
                // only, as just t_work_mode is written.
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

    public boolean canSetAutoFanSpeed() {
        return true;
    }

    /**
     * Each fan-speed command follows the same pattern: write the PacFanSpeedEnum code to
     * t_fan_speed, and on success record the speed and clear fast cool/heat and sleep.
     */
    public void autoFanSpeed(final ICommandArgs args) {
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

        // Runs right after the request is issued, not in the callback, so the state is set to Auto
        // whatever the outcome of the write.
        pacDevice.setState(PacStateMachineEnum.Auto);
    }

    public boolean canSetLowFanSpeed() {
        return true;
    }

    public void lowFanSpeed(final ICommandArgs args) {
        // Sends code 2; there is no speed with code 1 between AUTO and LOW.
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

    public boolean canSetMidiumFanSpeed() {
        return true;
    }

    public void midiumFanSpeed(final ICommandArgs args) {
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

    public boolean canSetHighFanSpeed() {
        return true;
    }

    public void highFanSpeed(final ICommandArgs args) {
        // HIGH sends code 4, the highest speed code the enum accepts.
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
}
