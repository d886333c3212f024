/*
 * Abstract base for every powered-on state. It gives them a single final implementation of power
 * off, temperature unit switching, vertical air flow and the backlight dimmer, so no mode can
 * change these. Every method follows the same shape: write one named property through
 * changeProperty, then on success update the matching pacDevice field and call args.onSuccess, or
 * on failure just call args.onFail.
 */
package com.mitenia.accontrol.hisense.statemachine.pac.state;

import com.mitenia.accontrol.hisense.statemachine.AirFlowEnum;
import com.mitenia.accontrol.hisense.statemachine.DimmerEnum;
import com.mitenia.accontrol.hisense.statemachine.FastColdHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.PowerEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacSleepModeEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacStateMachineEnum;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

public abstract class PacPowerOnState extends PacOnlineState {
    public PacPowerOnState(HisensePortableAirConditioner device) {
        super(device);
    }

    @Override
    public final boolean canSetPowerOff() { return true; }

    /**
     * Powering off writes only t_power. On success it records the PowerOff state and clears fast
     * cold/heat and sleep locally, while fan speed, air flow, dimmer and temperature unit are
     * kept.
     */
    @Override
    public final void setPowerOff(final ICommandArgs args) {
        String propertyName = "t_power";
        changeProperty(getProperty(propertyName), PowerEnum.OFF.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                // PowerOff is recorded first, then the two flags, all before args.onSuccess, so
                // the caller's callback sees the full powered-off model.
                pacDevice.setState(PacStateMachineEnum.PowerOff);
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
    public final boolean canChangeTempUnit2C() { return true; }

    /**
     * Both unit commands write t_temptype. The unit stored by setCurrentTemperatureUnit is the one
     * temperature-enabled states use to check the values given to increaseTemperature and
     * decreaseTemperature.
     */
    @Override
    public final void changeTempUnit2C(final ICommandArgs args) {
        String propertyName = "t_temptype";
        changeProperty(getProperty(propertyName), TemperatureUnit.Celsius.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                pacDevice.setCurrentTemperatureUnit(TemperatureUnit.Celsius);
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public final boolean canChangeTempUnit2F() { return true; }

    @Override
    public final void changeTempUnit2F(final ICommandArgs args) {
        String propertyName = "t_temptype";
        changeProperty(getProperty(propertyName), TemperatureUnit.Fahrenheit.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                pacDevice.setCurrentTemperatureUnit(TemperatureUnit.Fahrenheit);
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    /**
     * One capability flag covers both verticalAirFlowOn and verticalAirFlowOff, which differ only
     * in the AirFlowEnum value written and stored.
     */
    @Override
    public final boolean canSetVerticalAirFlow() { return true; }

    @Override
    public final void verticalAirFlowOn(final ICommandArgs args) {
        // The device property for vertical air flow is t_fan_power; its success is mirrored into
        // verticalAirFlow.
        String propertyName = "t_fan_power";
        changeProperty(getProperty(propertyName), AirFlowEnum.ON.getValue(),new ICommandArgs() {
            @Override
            public void onSuccess() {
                pacDevice.verticalAirFlow = AirFlowEnum.ON;
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public final void verticalAirFlowOff(final ICommandArgs args) {
        String propertyName = "t_fan_power";
        changeProperty(getProperty(propertyName), AirFlowEnum.OFF.getValue(),new ICommandArgs() {
            @Override
            public void onSuccess() {
                pacDevice.verticalAirFlow = AirFlowEnum.OFF;
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }


    /**
     * A single flag gates both dimmer commands; each writes t_backlight and stores its value in
     * dimmerStatus.
     */
    @Override
    public final boolean canSetDimmer() { return true; }

    @Override
    public final void dimmerOff(final ICommandArgs args) {
        String propertyName = "t_backlight";
        changeProperty(getProperty(propertyName), DimmerEnum.OFF.getValue(),new ICommandArgs() {
            @Override
            public void onSuccess() {
                pacDevice.dimmerStatus = DimmerEnum.OFF;
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public final void dimmerOn(final ICommandArgs args) {
        String propertyName = "t_backlight";
        changeProperty(getProperty(propertyName), DimmerEnum.ON.getValue(),new ICommandArgs() {
            @Override
            public void onSuccess() {
                pacDevice.dimmerStatus = DimmerEnum.ON;
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }
}
