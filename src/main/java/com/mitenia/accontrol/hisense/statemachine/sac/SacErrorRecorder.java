/*
 * Tracks one status per fault for the device and reduces them to a warning check and a single
 * display message. Sixteen public fields hold the statuses, and nothing in this class writes them
 * after initialisation. hasOrdinaryWarnings, hasWarnings and getFatalErrorDescription read them
 * through isInFaultStatus. The check and the message walk the same sixteen fields in the same
 * order, so whenever hasWarnings is true the description names the first faulty field in that
 * order.
 */
package com.mitenia.accontrol.hisense.statemachine.sac;

import static com.mitenia.accontrol.hisense.statemachine.DeviceErrorStatusEnum.NormalState;
import static com.mitenia.accontrol.hisense.util.DeviceWarningUtil.isInFaultStatus;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.device.DeviceErrorRecorder;
import com.mitenia.accontrol.hisense.statemachine.DeviceErrorStatusEnum;
import com.mitenia.accontrol.libwrapper.app.BaseApplication;

/**
 * Subclass of DeviceErrorRecorder that supplies the warning checks and the message for this device
 * type from its own status fields.
 */
public class SacErrorRecorder extends DeviceErrorRecorder {
    /**
     * Each status field has the same name as a key constant in SacPropertyKeys and starts at
     * NormalState.
     */
    public DeviceErrorStatusEnum WarningPropertyInDoorTemperatureSenserError = NormalState;
    public DeviceErrorStatusEnum WarningPropertyInDoorCoilTemperatureSenserError = NormalState;
    public DeviceErrorStatusEnum WarningPropertyInDoorHumidityError = NormalState;
    public DeviceErrorStatusEnum WarningPropertyInDoorFanmotorError = NormalState;
    public DeviceErrorStatusEnum WarningPropertyAarkgrilleError = NormalState;
    public DeviceErrorStatusEnum WarningPropertyInvzeroError = NormalState;
    public DeviceErrorStatusEnum WarningPropertyIncomError = NormalState;
    public DeviceErrorStatusEnum WarningPropertyIndisplayError = NormalState;
    public DeviceErrorStatusEnum WarningPropertyInkeysError = NormalState;
    public DeviceErrorStatusEnum WarningPropertyInwifiError = NormalState;
    public DeviceErrorStatusEnum WarningPropertyIneleError = NormalState;
    public DeviceErrorStatusEnum WarningPropertyIneepromError = NormalState;
    public DeviceErrorStatusEnum WarningPropertyOuteepromError = NormalState;
    public DeviceErrorStatusEnum WarningPropertyOutgastempError = NormalState;
    public DeviceErrorStatusEnum WarningPropertyOuttempError = NormalState;
    public DeviceErrorStatusEnum WarningPropertyOutDoorCoilTemperatureSenserError = NormalState;

    /**
     * No fault here counts as serious, so this always returns false and hasWarnings reduces to
     * hasOrdinaryWarnings.
     */
    @Override
    public boolean hasSeriousWarnings() {
        return false;
    }

    @Override
    public boolean hasOrdinaryWarnings() {
        // Stops at the first field that isInFaultStatus reports as a fault. All sixteen status
        // fields take part, so a new field must be added both here and in getFatalErrorDescription
        // to keep the check and the message in step.
        return isInFaultStatus(WarningPropertyInDoorTemperatureSenserError) ||
                isInFaultStatus(WarningPropertyInDoorCoilTemperatureSenserError) ||
                isInFaultStatus(WarningPropertyInDoorHumidityError) ||
                isInFaultStatus(WarningPropertyInDoorFanmotorError) ||
                isInFaultStatus(WarningPropertyAarkgrilleError) ||
                isInFaultStatus(WarningPropertyInvzeroError) ||
                isInFaultStatus(WarningPropertyIncomError) ||
                isInFaultStatus(WarningPropertyIndisplayError) ||
                isInFaultStatus(WarningPropertyInkeysError) ||
                isInFaultStatus(WarningPropertyInwifiError) ||
                isInFaultStatus(WarningPropertyIneleError) ||
                isInFaultStatus(WarningPropertyIneepromError) ||
                isInFaultStatus(WarningPropertyOuteepromError) ||
                isInFaultStatus(WarningPropertyOutgastempError) ||
                isInFaultStatus(WarningPropertyOuttempError) ||
                isInFaultStatus(WarningPropertyOutDoorCoilTemperatureSenserError) ;
    }

    @Override
    public boolean hasWarnings() {
        return hasSeriousWarnings() || hasOrdinaryWarnings();
    }

    /**
     * Returns the message for only one fault even when several are set, because the else-if chain
     * picks the first faulty field in declaration order. For example, if both the indoor fan motor
     * field and the outdoor temperature field are in fault, only the fan motor message is
     * returned.
     */
    @Override
    public String getFatalErrorDescription() {
        // Starts empty, so the result is the empty string when no branch matches.
        String fatalError="";
        if (isInFaultStatus( WarningPropertyInDoorTemperatureSenserError)) {
            // Strings are looked up through the application context at call time, so
            // BaseApplication's context must be available when this runs.
            fatalError = BaseApplication.getAppContext().getString(R.string.ac_error_f_e_intemp);
        }
        else if (isInFaultStatus(WarningPropertyInDoorCoilTemperatureSenserError)) {
            fatalError = BaseApplication.getAppContext().getString(R.string.ac_error_f_e_incoiltemp);
        }
        else if (isInFaultStatus(WarningPropertyInDoorHumidityError)) {
            fatalError = BaseApplication.getAppContext().getString(R.string.f_e_inhumidity);
        }
        else if (isInFaultStatus(WarningPropertyInDoorFanmotorError)) {
            fatalError = BaseApplication.getAppContext().getString(R.string.ac_error_f_e_infanmotor);
        }
        else if (isInFaultStatus(WarningPropertyAarkgrilleError)) {
            fatalError = BaseApplication.getAppContext().getString(R.string.f_e_arkgrille);
        }
        else if (isInFaultStatus(WarningPropertyInvzeroError)) {
            fatalError = BaseApplication.getAppContext().getString(R.string.f_e_invzero);
        }
        else if (isInFaultStatus(WarningPropertyIncomError)) {
            fatalError = BaseApplication.getAppContext().getString(R.string.f_e_incom);
        }
        else if (isInFaultStatus(WarningPropertyIndisplayError)) {
            fatalError = BaseApplication.getAppContext().getString(R.string.f_e_indisplay);
        }
        else if (isInFaultStatus(WarningPropertyInkeysError)) {
            fatalError = BaseApplication.getAppContext().getString(R.string.f_e_inkeys);
        }
        else if (isInFaultStatus( WarningPropertyInwifiError)) {
            fatalError = BaseApplication.getAppContext().getString(R.string.f_e_inwifi);
        }
        else if (isInFaultStatus( WarningPropertyIneleError)) {
            fatalError = BaseApplication.getAppContext().getString(R.string.f_e_inele);
        }
        else if (isInFaultStatus(WarningPropertyIneepromError)) {
            fatalError = BaseApplication.getAppContext().getString(R.string.f_e_ineeprom);
        }
        else if (isInFaultStatus(WarningPropertyOuteepromError)) {
            fatalError = BaseApplication.getAppContext().getString(R.string.f_e_outeeprom);
        }
        else if (isInFaultStatus(WarningPropertyOutgastempError)) {
            fatalError = BaseApplication.getAppContext().getString(R.string.f_e_outgastemp);
        }
        else if (isInFaultStatus( WarningPropertyOuttempError)) {
            fatalError = BaseApplication.getAppContext().getString(R.string.f_e_outtemp);
        }
        else if (isInFaultStatus( WarningPropertyOutDoorCoilTemperatureSenserError)) {
            fatalError = BaseApplication.getAppContext().getString(R.string.f_e_outcoiltemp);
        }

        return fatalError;
    }
}
