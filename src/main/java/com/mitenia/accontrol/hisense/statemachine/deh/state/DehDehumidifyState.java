/*
 * Behaviour shared by the dehumidifying states: anion and water pump can each be switched on and
 * off, and these commands are final so subclasses cannot change them. Each command writes a 0 or 1
 * code to t_negativeions or t_waterpump. The device's anion or waterPump field is updated only
 * after that write succeeds, so the fields hold values the device accepted. None of these commands
 * calls setState, so the state stays the same.
 */
package com.mitenia.accontrol.hisense.statemachine.deh.state;

import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehAnionEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehWaterPumpEnum;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;
import com.mitenia.aylasdk.AylaProperty;

public abstract class DehDehumidifyState extends DehPowerOnState {


    public DehDehumidifyState(HisenseDehumidifier dehDevice) {
        super(dehDevice);
    }

    @Override
    public final boolean canStartAion() {
        return true;
    }

    @Override
    public final void startAion(final ICommandArgs args) {
        AylaProperty ap = getProperty("t_negativeions");
        changeProperty(ap,DehAnionEnum.ON.getValue(),new ICommandArgs()
        {
            @Override
            public void onSuccess() {
                dehDevice.anion=DehAnionEnum.ON;
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }
        });

    }

    @Override
    public final boolean canStopAion() {
        return true;
    }

    @Override
    public final void stopAion(final ICommandArgs args) {
        AylaProperty ap = getProperty("t_negativeions");
        changeProperty(ap,DehAnionEnum.OFF.getValue(),new ICommandArgs()
        {
            @Override
            public void onSuccess() {
                dehDevice.anion=DehAnionEnum.OFF;
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public final boolean canStartPump() {
        return true;
    }

    @Override
    public final void startPump(final ICommandArgs args) {
        AylaProperty ap = getProperty("t_waterpump");
        changeProperty(ap,DehWaterPumpEnum.ON.getValue(),new ICommandArgs()
        {
            @Override
            public void onSuccess() {
                dehDevice.waterPump=DehWaterPumpEnum.ON;
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

    @Override
    public final boolean canStopPump() {
        return true;
    }

    @Override
    public final void stopPump(final ICommandArgs args) {
        AylaProperty ap = getProperty("t_waterpump");
        changeProperty(ap,DehWaterPumpEnum.OFF.getValue(),new ICommandArgs()
        {
            @Override
            public void onSuccess() {
                dehDevice.waterPump=DehWaterPumpEnum.OFF;
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }
}
