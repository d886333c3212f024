/*
 * State for automatic dehumidifying, from which the device can switch to continuous or normal
 * dehumidify, turn on electrical heating, and report that diagnosis is allowed. Each switch writes
 * one Ayla property, t_work_mode or t_heat, through changeProperty. Only after that write reports
 * success does the callback move the device to the target state and then pass success to the
 * caller. A failed write leaves the state as it was and just forwards onFail.
 */
package com.mitenia.accontrol.hisense.statemachine.deh.state;

import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehElectricalHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehStateMachineEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehWorkModeEnum;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;
import com.mitenia.aylasdk.AylaProperty;

public class DehAutoState extends DehDehumidifyState {

    public DehAutoState(HisenseDehumidifier dehDevice) {
        super(dehDevice);
    }

    @Override
    public DehStateMachineEnum getState() {
        return DehStateMachineEnum.AutoDehumidify;
    }

    @Override
    public boolean canSetDehumidityContinuous() {
        return true;
    }

    @Override
    public void setDehumidityContinuous(final ICommandArgs args) {
        AylaProperty ap = getProperty("t_work_mode");
        changeProperty(ap, DehWorkModeEnum.Continuous.getValue(), new ICommandArgs()
        {
            @Override
            public void onSuccess() {
                // The state changes before the caller is told, so the caller's onSuccess already
                // sees ContinuousDehumidify.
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
    public boolean canSetDehumidityNormal() {
        return true;
    }

    @Override
    public void setDehumidityNormal(final ICommandArgs args) {
        AylaProperty ap = getProperty("t_work_mode");
        changeProperty(ap, DehWorkModeEnum.Manual.getValue(), new ICommandArgs()
        {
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
    public boolean canSetElectricalHeat() {
        return true;
    }

    @Override
    public void setElectricalHeat(final ICommandArgs args) {
        // The guard goes through the overridable canSetElectricalHeat; here it returns true, so
        // the else branch runs only when a subclass returns false.
        if (this.canSetElectricalHeat())
        {
            AylaProperty ap = getProperty("t_heat");
            changeProperty(ap, DehElectricalHeatEnum.ON.getValue(), new ICommandArgs() {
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
        }
        else
        {
            processError();
        }
    }

    @Override
    public boolean canDiagnoseDevice() {
        return true;
    }
}
