/*
 * Models the dehumidifier while electrical heating is on. It accepts the three dehumidify modes, a
 * heating temperature and the temperature-unit changes, on top of the power and fan controls
 * inherited from DehPowerOnState. Each command writes device properties through changeProperty and
 * updates the local HisenseDehumidifier model only in the success callback. Mode changes chain two
 * writes, work mode first and then heat off, and move the state machine only after both succeed.
 * Every failure is passed straight to the caller's args.
 */
package com.mitenia.accontrol.hisense.statemachine.deh.state;

import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehElectricalHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehStateMachineEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehWorkModeEnum;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.hisense.util.TemperatureUtil;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

/**
 * 电热状态
 */
public class DehElectricalHeatState extends DehPowerOnState {

    /**
     * The shared device model is handed up the hierarchy and is reached later as dehDevice.
     */
    public DehElectricalHeatState(HisenseDehumidifier dehumidfier) {
        super(dehumidfier);
    }

    @Override
    public DehStateMachineEnum getState() {
        return DehStateMachineEnum.ElectricalHeating;
    }

    @Override
    public boolean canSetDehumidityAuto() {
        return true;
    }

    /**
     * Leaving heating takes two steps. The first callback sets work mode to Auto, and only on its
     * success does the nested callback turn heat OFF. If the mode write succeeds but the heat
     * write fails, only onFail reaches the caller and the state machine stays ElectricalHeating.
     */
    @Override
    public void setDehumidityAuto(final ICommandArgs args) {
        changeProperty(getProperty("t_work_mode"), DehWorkModeEnum.Auto.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                changeProperty(getProperty("t_heat"), DehElectricalHeatEnum.OFF.getValue(), new ICommandArgs() {
                    @Override
                    public void onSuccess() {
                        // The state switches only after both writes are confirmed, so a listener
                        // notified by args.onSuccess already sees AutoDehumidify.
                        dehDevice.setState(DehStateMachineEnum.AutoDehumidify);
                        args.onSuccess();
                    }

                    @Override
                    public void onFail() {
                        args.onFail();
                    }
                });
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public boolean canSetDehumidityContinuous() {
        return true;
    }

    /**
     * Follows the same two-step chain as setDehumidityAuto, but writes the Continuous work mode
     * and ends in ContinuousDehumidify.
     */
    @Override
    public void setDehumidityContinuous(final ICommandArgs args) {
        changeProperty(getProperty("t_work_mode"), DehWorkModeEnum.Continuous.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                changeProperty(getProperty("t_heat"), DehElectricalHeatEnum.OFF.getValue(), new ICommandArgs() {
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
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public boolean canSetDehumidityNormal() {
        return true;
    }

    /**
     * Follows the same chain with the Manual work mode, which maps to the NormalDehumidify state.
     */
    @Override
    public void setDehumidityNormal(final ICommandArgs args) {
        changeProperty(getProperty("t_work_mode"), DehWorkModeEnum.Manual.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                changeProperty(getProperty("t_heat"), DehElectricalHeatEnum.OFF.getValue(), new ICommandArgs() {
                    @Override
                    public void onSuccess() {
                        dehDevice.setState(DehStateMachineEnum.NormalDehumidify);
                        args.onSuccess();
                    }

                    @Override
                    public void onFail() {
                        args.onFail();
                    }
                });
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public boolean canSetTemperatureValue() {
        return true;
    }

    @Override
    public void setTemperatureValue(final ICommandArgs args, final TemperatureUnit unit, final int temperatureValue) {
        // The device model judges the range in the caller's unit. An invalid value throws here,
        // before any property write, so no callback runs.
        if (!dehDevice.isValidTemperatureValue(unit, temperatureValue)) throw new IllegalArgumentException();

        // t_heat_temp is always written in Fahrenheit, whatever unit the caller uses, so a Celsius
        // request is converted first.
        int fahrenheitTemperature = TemperatureUtil.ConvertToFahrenheit(unit, temperatureValue);
        changeProperty(getProperty("t_heat_temp"), fahrenheitTemperature, new ICommandArgs() {
            @Override
            public void onSuccess() {
                // The local model keeps the value in the caller's original unit and changes only
                // after the device confirms the write.
                dehDevice.setCurrentTemperature(unit, temperatureValue);
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public boolean canIncreaseTemperature() {
        // Whether the temperature can go up is decided by the device model, not by this state.
        return dehDevice.isAbleToIncreaceTemperature();
    }

    @Override
    public void increaseTemperature(ICommandArgs args, int value) {
        // The value is an absolute target rather than a step, and it is checked in the current
        // unit before being forwarded.
        if (!dehDevice.isValidTemperatureValue(dehDevice.getCurrentTemperatureUnit(), value))
            throw new IllegalArgumentException();
        // The value is forwarded in the device's current unit; setTemperatureValue converts it
        // to Fahrenheit for the write.
        setTemperatureValue(args, dehDevice.getCurrentTemperatureUnit(), value);
    }

    @Override
    public boolean canDecreaseTemperature() {
        return dehDevice.isAbleToDecreaceTemperature();
    }

    @Override
    public void decreaseTemperature(ICommandArgs args, int value) {
        // Mirrors increaseTemperature: it validates the target in the current unit and hands it to
        // setTemperatureValue, which does the conversion and the write.
        if (!dehDevice.isValidTemperatureValue(dehDevice.getCurrentTemperatureUnit(), value))
            throw new IllegalArgumentException();

        setTemperatureValue(args, dehDevice.getCurrentTemperatureUnit(), value);
    }

    @Override
    public boolean canDiagnoseDevice() {
        return true;
    }

    /**
     * Marked final, so no subclass of this state can disable the unit change.
     */
    @Override
    public final boolean canChangeTempUnit2C() {
        return true;
    }

    /**
     * Writes the Celsius code to t_temptype, and only on success switches the model's unit. Later
     * temperature validation then uses Celsius.
     */
    @Override
    public final void changeTempUnit2C(final ICommandArgs args) {
        changeProperty(getProperty("t_temptype"), TemperatureUnit.Celsius.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                dehDevice.setCurrentTemperatureUnit(TemperatureUnit.Celsius);
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public final boolean canChangeTempUnit2F() {
        return true;
    }

    @Override
    public final void changeTempUnit2F(final ICommandArgs args) {
        // Same flow as changeTempUnit2C, with the Fahrenheit code and unit.
        changeProperty(getProperty("t_temptype"), TemperatureUnit.Fahrenheit.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                dehDevice.setCurrentTemperatureUnit(TemperatureUnit.Fahrenheit);
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }
}
