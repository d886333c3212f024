/*
 * State for continuous dehumidifying, which allows switching to auto or normal dehumidify and
 * turning on electrical heating, and reports that diagnosis is allowed. Each switch writes
 * t_work_mode or t_heat through changeProperty. The device moves to the target state only in the
 * success callback, before the caller hears of it. A failed write keeps this state and forwards
 * onFail unchanged.
 */
package com.mitenia.accontrol.hisense.statemachine.deh.state;

import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehElectricalHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehStateMachineEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehWorkModeEnum;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;
import com.mitenia.aylasdk.AylaProperty;

public class DehContinuousState extends DehDehumidifyState {

    public DehContinuousState(HisenseDehumidifier dehDevice) {
        super(dehDevice);
    }

    @Override
    public DehStateMachineEnum getState() {
        return DehStateMachineEnum.ContinuousDehumidify;
    }

    @Override
    public boolean canSetDehumidityAuto() {
        return true;
    }

    @Override
    public void setDehumidityAuto(final ICommandArgs args) {
        AylaProperty ap = getProperty("t_work_mode");
        changeProperty(ap, DehWorkModeEnum.Auto.getValue(), new ICommandArgs()
        {
            @Override
            public void onSuccess() {
                // The new state is set before the caller's onSuccess, so the caller already sees
                // AutoDehumidify.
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

    @Override
    public boolean canDiagnoseDevice() {
        return true;
    }
}
