/*
 * Holds dehumidifier warning states as DeviceErrorStatusEnum fields, each starting at NormalState,
 * and answers the DeviceErrorRecorder queries from them. Only the tank-full field drives the
 * results: hasSeriousWarnings and getFatalErrorDescription both test it through
 * DeviceWarningUtil.isInFaultStatus, while hasOrdinaryWarnings reports false whatever the other
 * fields hold.
 */
package com.mitenia.accontrol.hisense.statemachine.deh;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.device.DeviceErrorRecorder;
import com.mitenia.accontrol.hisense.statemachine.DeviceErrorStatusEnum;
import com.mitenia.accontrol.hisense.util.DeviceWarningUtil;
import com.mitenia.accontrol.libwrapper.app.BaseApplication;

public class DehErrorRecorder extends DeviceErrorRecorder {
    /**
     * The one state the overrides below read; once isInFaultStatus accepts it, hasSeriousWarnings,
     * hasWarnings and the fatal description all report the full tank.
     */
    public DeviceErrorStatusEnum warningSeriousTankFull = DeviceErrorStatusEnum.NormalState;
    public DeviceErrorStatusEnum warningOrdinaryFilterNeedClean = DeviceErrorStatusEnum.NormalState;
    public DeviceErrorStatusEnum warningOrdinaryHumiditySensorError = DeviceErrorStatusEnum.NormalState;
    public DeviceErrorStatusEnum warningOrdinaryTubeSensorError = DeviceErrorStatusEnum.NormalState;
    public DeviceErrorStatusEnum warningOrdinaryIndoorTemperatureSensorError = DeviceErrorStatusEnum.NormalState;
    public DeviceErrorStatusEnum warningOrdinaryPumpError = DeviceErrorStatusEnum.NormalState;

    @Override
    public boolean hasSeriousWarnings() {
        return DeviceWarningUtil.isInFaultStatus(warningSeriousTankFull);
    }

    @Override
    public boolean hasOrdinaryWarnings() {
        return false;
    }

    @Override
    public boolean hasWarnings() {
        // Because hasOrdinaryWarnings returns false, this gives the same answer as
        // hasSeriousWarnings.
        return hasSeriousWarnings() || hasOrdinaryWarnings();
    }

    @Override
    public String getFatalErrorDescription() {
        // Callers get an empty string, never null, when the tank is not full.
        String fatalError = "";
        if (DeviceWarningUtil.isInFaultStatus(warningSeriousTankFull)) {
            // Looked up through the application context, so no Activity is needed to build the
            // message.
            fatalError = BaseApplication.getAppContext().getString(R.string.ac_error_f_e_waterfull);
        }
        return fatalError;
    }
}
