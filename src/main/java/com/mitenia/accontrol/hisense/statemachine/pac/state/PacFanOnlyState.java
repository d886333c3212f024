/*
 * Handles commands while the unit only circulates air, using the same changeProperty pattern as
 * the cooling and dry states. A successful write updates pacDevice fields or switches its state,
 * then calls args.onSuccess; a failed write only calls args.onFail and leaves local values alone.
 * From here the unit can move to heat (when supported), dry, auto or cool, and set low, medium or
 * high fan speed. No auto fan speed or sleep commands are overridden, so those come from
 * PacPowerOnState.
 */
package com.mitenia.accontrol.hisense.statemachine.pac.state;

import com.mitenia.accontrol.hisense.statemachine.FastColdHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacSleepModeEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacStateMachineEnum;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

public class PacFanOnlyState extends PacPowerOnState {

    public PacFanOnlyState(HisensePortableAirConditioner device) {
        super(device);
    }

    @Override
    public PacStateMachineEnum getState() {
        return PacStateMachineEnum.FanOnly;
    }

    /**
     * Heat is available only when the unit reports a heat function.
     */
    @Override
    public boolean canSetHeatWorkMode() {
        return pacDevice.hasHeatFunction();
    }

    @Override
    public void heatWorkMode(ICommandArgs args) {
        // Without heating, processError is called and the args callbacks are never invoked.
        if (canSetHeatWorkMode()) {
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

        // Leaving fan-only for dry resets fan to LOW and turns fast cool/heat and sleep OFF
        // locally, although only t_work_mode is written.
        changeProperty(getProperty("t_work_mode"), PacStateMachineEnum.Dry.getValue(), new ICommandArgs(){
            @Override
            public void onSuccess() {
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
        // Only the state changes on the auto switch.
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
    public boolean canSetColdWorkMode() {
        return true;
    }

    @Override
    public void coldWorkMode(ICommandArgs args) {

        // Cool keeps the current fan speed, so LOW, MIDIUM or HIGH chosen in fan-only carries into
        // cooling.
        changeProperty(getProperty("t_work_mode"), PacStateMachineEnum.Cool.getValue(), new ICommandArgs(){
            @Override
            public void onSuccess() {
                pacDevice.setState(PacStateMachineEnum.Cool);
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
        // Each fan speed choice here also turns fast cool/heat and sleep OFF locally, after the
        // write succeeds.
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
        // Same clearing rule as LOW, with the MIDIUM value written to t_fan_speed.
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
        // Same clearing rule, with the HIGH value written.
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
