/*
 * Handles commands while the unit is in dry mode, following the same pattern as the cooling state.
 * Each command writes one property through changeProperty and, on success, updates pacDevice or
 * switches its state before calling args.onSuccess; onFail is only forwarded. From here the unit
 * can move to heat when heating exists, or to cool, auto or fan-only. Only the low fan speed and
 * the sleep on/off commands are overridden; the other fan speed commands are inherited from
 * PacPowerOnState.
 */
package com.mitenia.accontrol.hisense.statemachine.pac.state;

import com.mitenia.accontrol.hisense.statemachine.FastColdHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacSleepModeEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacStateMachineEnum;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

public class PacDryState extends PacPowerOnState {

    public PacDryState(HisensePortableAirConditioner device) {
        super(device);
    }

    @Override
    public PacStateMachineEnum getState() {
        return PacStateMachineEnum.Dry;
    }

    /**
     * Heat depends on the device's heat function; the other mode switches here always report true.
     */
    @Override
    public boolean canSetHeatWorkMode() {
        return pacDevice.hasHeatFunction();
    }

    @Override
    public void heatWorkMode(ICommandArgs args) {
        // When heating is unavailable, processError runs instead of a property write, and args
        // gets neither onSuccess nor onFail.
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
    public boolean canSetColdWorkMode() {
        return true;
    }

    @Override
    public void coldWorkMode(ICommandArgs args) {

        // Switching to cool only sets the state, so the fan speed and sleep setting in use during
        // dry mode carry over.
        changeProperty(getProperty("t_work_mode"),PacStateMachineEnum.Cool.getValue(),new ICommandArgs(){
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
    public boolean canSetAutoWorkMode() {
        return true;
    }

    @Override
    public void autoWorkMode(ICommandArgs args) {
        changeProperty(getProperty("t_work_mode"), PacStateMachineEnum.Auto.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                // Auto likewise changes only the state.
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
                // AUTO fan speed becomes LOW on entering fan-only, while other speeds are kept.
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
    public boolean canSetLowFanSpeed() {
        return true;
    }

    @Override
    public void lowFanSpeed(ICommandArgs args) {
        // Entering dry mode already sets LOW, but selecting LOW again still clears fast cool/heat
        // and sleep locally.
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
    public boolean canSetStopSleepMode() {
        return true;
    }

    @Override
    public void stopSleepMode(ICommandArgs args) {
        // Clears only sleepMode; the fan speed stays as sleep one mode left it.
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
        // Turning sleep on also forces fan LOW and fast cool/heat OFF in the local model, with
        // only t_sleep written to the device.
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
