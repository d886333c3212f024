/*
 * Base for connected states with power on. It supplies power-off and the four fan-speed commands,
 * all final. Each writes t_power or t_fan_speed and updates the model only on success. Which fan
 * speeds are offered depends on whether the device has an auto-fan function and on its UI work
 * mode.
 */
package com.mitenia.accontrol.hisense.statemachine.deh.state;

import com.mitenia.accontrol.hisense.statemachine.PowerEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehStateMachineEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehUiWorkModeEnum;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

/**
 * 联机(Online)状态,开机(PowerOn)状态
 */

public abstract class DehPowerOnState extends DehOnlineState {

    public DehPowerOnState(HisenseDehumidifier dehumidfier) {
        super(dehumidfier);
    }

    @Override
    public final boolean canSetPowerOff() {
        return true;
    }

    @Override
    public final void setPowerOff(final ICommandArgs args) {
        changeProperty(getProperty("t_power"), PowerEnum.OFF.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                // On success the machine always moves to PowerOff, whichever powered-on state
                // issued the command.
                dehDevice.setState(DehStateMachineEnum.PowerOff);
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public final boolean canSetFanSpeedAuto() {
        return dehDevice.hasAutoFanFunction();
    }

    @Override
    public final void setFanSpeedAuto(final ICommandArgs args) {
        changeProperty(getProperty("t_fan_speed"), DehFanSpeedEnum.Auto.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                // The fan speed field on the model is set directly and only after the device
                // confirms the write.
                dehDevice.fanSpeed = DehFanSpeedEnum.Auto;
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public final boolean canSetFanSpeedLow() {
        // Example: a device with auto-fan whose UI mode is Auto gives !true || false, which is
        // false, so low speed is hidden. A device without auto-fan always allows it.
        return !dehDevice.hasAutoFanFunction() || dehDevice.uiWorkModeStatus != DehUiWorkModeEnum.Auto;
    }

    @Override
    public final void setFanSpeedLow(final ICommandArgs args) {
        changeProperty(getProperty("t_fan_speed"), DehFanSpeedEnum.Low.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                dehDevice.fanSpeed = DehFanSpeedEnum.Low;
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public final boolean canSetFanSpeedMidium() {
        // Medium speed is offered only on devices without an auto-fan function, whatever the UI
        // mode.
        return !dehDevice.hasAutoFanFunction();
    }

    @Override
    public final void setFanSpeedMidium(final ICommandArgs args) {
        changeProperty(getProperty("t_fan_speed"), DehFanSpeedEnum.Midium.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                dehDevice.fanSpeed = DehFanSpeedEnum.Midium;
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public final boolean canSetFanSpeedHigh() {
        // High speed follows exactly the same rule as low speed.
        return canSetFanSpeedLow();
    }

    @Override
    public final void setFanSpeedHigh(final ICommandArgs args) {
        changeProperty(getProperty("t_fan_speed"), DehFanSpeedEnum.High.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                dehDevice.fanSpeed = DehFanSpeedEnum.High;
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }
}
