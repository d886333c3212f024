/*
 * Abstract base for powered-on states. It holds commands that behave the same whichever mode is
 * active: power off, temperature unit, horizontal and vertical swing, economy, double frequency
 * and dimmer. Each is final, so mode subclasses cannot change it. Each pairs a can* check that
 * returns true with setters that write one property through changeProperty and update the matching
 * sacDevice field only in the success callback. Failures reach the caller's args with no local
 * change.
 */
package com.mitenia.accontrol.hisense.statemachine.sac.state;

import com.mitenia.accontrol.hisense.statemachine.AirFlowEnum;
import com.mitenia.accontrol.hisense.statemachine.DimmerEnum;
import com.mitenia.accontrol.hisense.statemachine.DoubleFrequencyEnum;
import com.mitenia.accontrol.hisense.statemachine.EconomyEnum;
import com.mitenia.accontrol.hisense.statemachine.EightHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.FastColdHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.PowerEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacSleepModeEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacStateMachineEnum;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

public abstract class SacPowerOnState extends SacOnlineState{
    public SacPowerOnState(HisenseSplitAirConditioner device) {
        super(device);
    }

    @Override
    public final boolean canSetPowerOff() {
        return true;
    }

    @Override
    public final void setPowerOff(final ICommandArgs args) {
        // Only t_power is written. On success, the state becomes PowerOff and five flags are reset
        // in the cache: fast cool/heat, sleep, eight-heat, economy and double frequency. Fan
        // speed, air flow, dimmer and temperature unit keep their cached values.
        // SacPowerOffState.setPowerOn later restores the mode but does not turn these flags back
        // on.
        changeProperty(getProperty("t_power"), PowerEnum.OFF.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                // The state switches before the field resets. args.onSuccess runs last, so the
                // caller sees the whole update.
                sacDevice.setState(SacStateMachineEnum.PowerOff);
                sacDevice.fastCoolHeatStatus=FastColdHeatEnum.OFF;
                sacDevice.sleepMode=SacSleepModeEnum.STOP;
                sacDevice.eightHeatStatus=EightHeatEnum.OFF;
                sacDevice.economyStatus=EconomyEnum.OFF;
                sacDevice.doubleFrequencyStatus=DoubleFrequencyEnum.OFF;
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public final boolean canChangeTempUnit2C() {
        return true;
    }

    @Override
    public final void changeTempUnit2C(final ICommandArgs args) {
        // Unlike the other setters here, the unit goes through setCurrentTemperatureUnit rather
        // than a direct field assignment.
        changeProperty(getProperty("t_temptype"), TemperatureUnit.Celsius.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.setCurrentTemperatureUnit(TemperatureUnit.Celsius);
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
        // Mirrors changeTempUnit2C, with Fahrenheit written to the same t_temptype property.
        changeProperty(getProperty("t_temptype"), TemperatureUnit.Fahrenheit.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.setCurrentTemperatureUnit(TemperatureUnit.Fahrenheit);
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public final boolean canSetHorizonAirFlow() {
        return true;
    }

    @Override
    public final void horizonAirFlowOn(final ICommandArgs args) {
        // The horizontal pair writes t_fan_leftright and caches into horizontalAirFlow.
        changeProperty(getProperty("t_fan_leftright"), AirFlowEnum.ON.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.horizontalAirFlow=AirFlowEnum.ON;
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public final void horizonAirFlowOff(final ICommandArgs args) {
        changeProperty(getProperty("t_fan_leftright"), AirFlowEnum.OFF.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.horizontalAirFlow=AirFlowEnum.OFF;
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public final boolean canSetVerticalAirFlow() {
        return true;
    }

    @Override
    public final void verticalAirFlowOn(final ICommandArgs args) {
        // The vertical pair writes t_fan_power and caches into verticalAirFlow, so changing this
        // key redirects both vertical setters.
        changeProperty(getProperty("t_fan_power"), AirFlowEnum.ON.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.verticalAirFlow=AirFlowEnum.ON;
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
        changeProperty(getProperty("t_fan_power"), AirFlowEnum.OFF.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.verticalAirFlow=AirFlowEnum.OFF;
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public final boolean canSetEconomy() {
        return true;
    }

    @Override
    public final void economyOff(final ICommandArgs args) {
        // setPowerOff also sets economyStatus to OFF without writing t_eco.
        changeProperty(getProperty("t_eco"), EconomyEnum.OFF.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.economyStatus=EconomyEnum.OFF;
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public final void economyOn(final ICommandArgs args) {
        // On success, only economyStatus changes; no other feature is cleared.
        changeProperty(getProperty("t_eco"), EconomyEnum.ON.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.economyStatus=EconomyEnum.ON;
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public final boolean canSetDoubleFrequency() {
        return true;
    }

    @Override
    public final void doubleFrequencyOff(final ICommandArgs args) {
        // Double frequency is written through t_run_mode and, like economy, is reset locally by
        // setPowerOff.
        changeProperty(getProperty("t_run_mode"), DoubleFrequencyEnum.OFF.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.doubleFrequencyStatus=DoubleFrequencyEnum.OFF;
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public final void doubleFrequencyOn(final ICommandArgs args) {
        changeProperty(getProperty("t_run_mode"), DoubleFrequencyEnum.ON.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.doubleFrequencyStatus=DoubleFrequencyEnum.ON;
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public final boolean canSetDimmer() {
        return true;
    }

    @Override
    public final void dimmerOff(final ICommandArgs args) {
        // The dimmer is written through t_backlight. setPowerOff does not reset it, so
        // dimmerStatus keeps its cached value across power-off.
        changeProperty(getProperty("t_backlight"), DimmerEnum.OFF.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.dimmerStatus=DimmerEnum.OFF;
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
        // Sets dimmerStatus to ON only after t_backlight accepts DimmerEnum.ON.
        changeProperty(getProperty("t_backlight"), DimmerEnum.ON.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                sacDevice.dimmerStatus=DimmerEnum.ON;
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }
}
