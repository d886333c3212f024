/*
 * Handles commands while the unit is in Auto mode. Each setter sends one integer to a named device
 * property through changeProperty. Only after that write succeeds does it update the local copy
 * kept on sacDevice, and then it reports success to the caller's ICommandArgs. Work-mode setters
 * move the device to Heat, Dry, Cool or FanOnly through sacDevice.setState. Fan-speed setters keep
 * Auto and reset the related flags in the local copy. A failed write changes nothing locally and
 * only calls args.onFail.
 */
package com.mitenia.accontrol.hisense.statemachine.sac.state;

import com.mitenia.accontrol.hisense.statemachine.EightHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.FastColdHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacSleepModeEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacStateMachineEnum;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;
import com.mitenia.accontrol.libwrapper.util.Loger;

/**
 * Used while the unit reports Auto. It adds no fields: all state lives on the inherited sacDevice,
 * which the base constructor requires to be non-null.
 */
public class SacAutoState extends SacPowerOnState {

    public SacAutoState(HisenseSplitAirConditioner sacDevice) {
        super(sacDevice);
    }


    @Override
    public SacStateMachineEnum getState() {
        return SacStateMachineEnum.Auto;
    }


    @Override
    public boolean canSetHeatWorkMode() {
        // Heat is offered only when the device reports a heat function. On a cooling-only unit
        // this returns false and heatWorkMode refuses the switch.
        return sacDevice.hasHeatFunction();
    }

    @Override
    public void heatWorkMode(final ICommandArgs args ) {
        // The capability is checked again here instead of being trusted to the caller. When it
        // fails, no property write is sent, control goes to processError, and args gets neither
        // callback from this method.
        if (canSetHeatWorkMode()) {
            // getProperty throws IllegalStateException if the device has no "t_work_mode"
            // property, so that failure comes out of this call directly rather than through
            // args.onFail.
            changeProperty(getProperty("t_work_mode"), SacStateMachineEnum.Heat.getValue(), new ICommandArgs() {
                @Override
                public void onSuccess() {
                    // The state changes only after the device confirms the write; a failed write
                    // leaves the unit in Auto.
                    sacDevice.setState(SacStateMachineEnum.Heat);
                    // setState runs first, so a caller that reads the device state inside its
                    // onSuccess already sees Heat.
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
        // Unlike heat, dry, cool and fan-only have no capability check and always send the write.
        // The Loger calls only trace the outcome.
        changeProperty(getProperty("t_work_mode"), SacStateMachineEnum.Dry.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                Loger.d("switch to dry success");
                sacDevice.setState(SacStateMachineEnum.Dry);
                args.onSuccess();
            }

            @Override
            public void onFail() {
                Loger.d("switch to dry fail");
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
                Loger.d("switch to cold success");
                sacDevice.setState(SacStateMachineEnum.Cool);
                args.onSuccess();
            }

            @Override
            public void onFail() {
                Loger.d("switch to cold fail");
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
        // Fan-speed writes go to "t_fan_speed" and never call setState, so the device stays in
        // Auto after any of them.
        changeProperty(getProperty("t_fan_speed"), SacFanSpeedEnum.AUTO.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                // On success, every fan-speed setter below makes the same four assignments with
                // its own speed. For example, a mirror holding sleep ONE and speed LOWER ends with
                // sleep STOP, speed AUTO, and fast cool/heat and eight-heat OFF. This happens even
                // though only the fan-speed property was written.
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
        // Sends LOWER's integer value; apart from that value and the stored speed, this follows
        // autoFanSpeed step for step.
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
        // HIGHER is the last of the six speeds. All six canSet methods in this state return true,
        // so Auto refuses no fan speed.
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
