/*
 * Models plain (manual) dehumidifying. From here the device can switch to the auto or continuous
 * modes or turn on electrical heating, and it can take a target humidity. Each switch is a single
 * property write, and the state machine moves to the matching state only on success. Every setter
 * checks its own can-method first and calls processError, which throws, when that returns false.
 * The deprecated humidity step methods write the given value directly and leave the local model
 * unchanged.
 */
package com.mitenia.accontrol.hisense.statemachine.deh.state;

import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehElectricalHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehStateMachineEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehWorkModeEnum;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

/**
 * 普通状态
 */

public class DehNormalState extends DehDehumidifyState {

    public DehNormalState(HisenseDehumidifier dehumidfier) {
        super(dehumidfier);
    }

    @Override
    public DehStateMachineEnum getState() {
        return DehStateMachineEnum.NormalDehumidify;
    }

    @Override
    public boolean canSetDehumidityAuto() {
        return true;
    }

    @Override
    public void setDehumidityAuto(final ICommandArgs args) {
        // canSetDehumidityAuto returns true here, so the error branch only matters if a subclass
        // overrides the check.
        if (canSetDehumidityAuto()) {
            // Unlike the electrical-heat state, only the work mode is written. Heat is not touched
            // because it is not on in this state.
            changeProperty(getProperty("t_work_mode"), DehWorkModeEnum.Auto.getValue(), new ICommandArgs() {
                @Override
                public void onSuccess() {
                    dehDevice.setState(DehStateMachineEnum.AutoDehumidify);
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
    public boolean canSetDehumidityContinuous() {
        return true;
    }

    @Override
    public void setDehumidityContinuous(final ICommandArgs args) {
        if (canSetDehumidityContinuous()) {
            changeProperty(getProperty("t_work_mode"), DehWorkModeEnum.Continuous.getValue(), new ICommandArgs() {
                @Override
                public void onSuccess() {
                    dehDevice.setState(DehStateMachineEnum.ContinuousDehumidify);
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
    public boolean canSetElectricalHeat() {
        return true;
    }

    @Override
    public void setElectricalHeat(final ICommandArgs args) {
        if (canSetElectricalHeat()) {
            // Turns heat ON without changing the work mode. On success the machine moves to
            // ElectricalHeating, whose mode setters later turn heat off again.
            changeProperty(getProperty("t_heat"), DehElectricalHeatEnum.ON.getValue(), new ICommandArgs() {
                @Override
                public void onSuccess() {
                    dehDevice.setState(DehStateMachineEnum.ElectricalHeating);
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
    public boolean canSetHumidityValue() {
        return true;
    }

    @Override
    public void setHumidityValue(final ICommandArgs args, final int humidityValue) {
        // The range check comes before the capability check, so an out-of-range value throws
        // IllegalArgumentException before any write.
        if (!dehDevice.isValidHumidityValue(humidityValue))
            throw new IllegalArgumentException();

        if (canSetHumidityValue()) {
            changeProperty(getProperty("t_humidity"), humidityValue, new ICommandArgs() {
                @Override
                public void onSuccess() {
                    // The cached humidity is updated only after the device accepts the value,
                    // keeping the model in step with the hardware.
                    dehDevice.setHumidity(humidityValue);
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
    @Deprecated
    public boolean canIncreaseHumidity() {
        return dehDevice.isAbleToIncreaceHumidity();
    }

    @Override
    @Deprecated
    public void increaseHumidity(ICommandArgs args, int value) {
        // value is written as the absolute humidity, not added to the current one. The caller's
        // args are passed through, so the model's humidity is not updated here.
        if (canIncreaseHumidity()) {
            changeProperty(getProperty("t_humidity"), value, args);
        } else {
            processError();
        }

    }

    @Override
    @Deprecated
    public boolean canDecreaseHumidity() {
        return dehDevice.isAbleToDecreaceHumidity();
    }

    @Override
    @Deprecated
    public void decreaseHumidity(ICommandArgs args, int value) {
        if (canDecreaseHumidity()) {
            // Same pass-through write as increaseHumidity, gated by the device model's decrease
            // check.
            changeProperty(getProperty("t_humidity"), value, args);
        } else {
            processError();
        }
    }

    @Override
    public boolean canDiagnoseDevice() {
        return true;
    }

}
