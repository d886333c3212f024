/*
 * Tracks six serious fault flags for a portable air conditioner and answers the base recorder's
 * queries from them. Each flag starts as NormalState and is tested with
 * DeviceWarningUtil.isInFaultStatus. Any flag in fault makes the device report warnings, and the
 * first faulted flag in a fixed order chooses the single localized description. Ordinary warnings
 * are never reported, so the overall warning state depends only on these six fields.
 */
package com.mitenia.accontrol.hisense.statemachine.pac;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.device.DeviceErrorRecorder;
import com.mitenia.accontrol.hisense.statemachine.DeviceErrorStatusEnum;
import com.mitenia.accontrol.hisense.util.DeviceWarningUtil;
import com.mitenia.accontrol.libwrapper.app.BaseApplication;

public class PacErrorRecorder extends DeviceErrorRecorder {
    /**
     * Public and mutable, so other code can write the latest status of each fault; every query
     * below reads the fields fresh rather than caching a result.
     */
    public DeviceErrorStatusEnum warningSeriousTankFull = DeviceErrorStatusEnum.NormalState;
    public DeviceErrorStatusEnum warningSeriousInDoorSensorError = DeviceErrorStatusEnum.NormalState;
    public DeviceErrorStatusEnum warningSeriousInDoorCoilError = DeviceErrorStatusEnum.NormalState;
    public DeviceErrorStatusEnum warningSeriousOutDoorCoilError = DeviceErrorStatusEnum.NormalState;
    public DeviceErrorStatusEnum warningSeriousInDoorUpError = DeviceErrorStatusEnum.NormalState;
    public DeviceErrorStatusEnum warningSeriousInDoorDwError = DeviceErrorStatusEnum.NormalState;

    @Override
    public boolean hasSeriousWarnings() {
        return DeviceWarningUtil.isInFaultStatus(warningSeriousTankFull) ||
                DeviceWarningUtil.isInFaultStatus(warningSeriousInDoorSensorError) ||
                DeviceWarningUtil.isInFaultStatus(warningSeriousInDoorCoilError) ||
                DeviceWarningUtil.isInFaultStatus(warningSeriousOutDoorCoilError) ||
                DeviceWarningUtil.isInFaultStatus(warningSeriousInDoorUpError) ||
                DeviceWarningUtil.isInFaultStatus(warningSeriousInDoorDwError);
    }

    @Override
    public boolean hasOrdinaryWarnings() {
        // No ordinary warnings are tracked for this device, so hasWarnings reduces to
        // hasSeriousWarnings.
        return false;
    }

    @Override
    public boolean hasWarnings() {
        return hasSeriousWarnings() || hasOrdinaryWarnings();
    }

    @Override
    public String getFatalErrorDescription() {
        // Stays empty when no flag is in fault, so callers get an empty string rather than null.
        String fatalError = "";
        // The if/else chain sets the priority: with the tank full and an indoor coil fault at
        // once, only the tank-full text is returned.
        if (DeviceWarningUtil.isInFaultStatus(warningSeriousTankFull)) {
            fatalError = BaseApplication.getAppContext().getString(R.string.ac_error_f_e_waterfull);
        }
        else if (DeviceWarningUtil.isInFaultStatus(warningSeriousInDoorSensorError)) {
            fatalError = BaseApplication.getAppContext().getString(R.string.ac_error_f_e_intemp);
        }
        else if (DeviceWarningUtil.isInFaultStatus(warningSeriousInDoorCoilError)) {
            fatalError = BaseApplication.getAppContext().getString(R.string.ac_error_f_e_incoiltemp);
        }
        else if (DeviceWarningUtil.isInFaultStatus(warningSeriousOutDoorCoilError)) {
            fatalError = BaseApplication.getAppContext().getString(R.string.ac_error_f_e_outcoiltemp);
        }
        else if (DeviceWarningUtil.isInFaultStatus(warningSeriousInDoorUpError)) {
            fatalError = BaseApplication.getAppContext().getString(R.string.ac_error_f_e_upmachin);
        }
        else if (DeviceWarningUtil.isInFaultStatus(warningSeriousInDoorDwError)) {
            fatalError = BaseApplication.getAppContext().getString(R.string.ac_error_f_e_dwmachine);
        }

        return fatalError;
    }
}
