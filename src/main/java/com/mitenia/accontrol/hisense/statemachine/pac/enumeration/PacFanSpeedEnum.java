/*
 * Maps the portable unit's fan speeds to the integer codes the device uses and to localized
 * labels.
 */
package com.mitenia.accontrol.hisense.statemachine.pac.enumeration;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.libwrapper.app.BaseApplication;

public enum PacFanSpeedEnum {

    /**
     * The codes are not contiguous: 1 has no constant, so fromValue(1) throws.
     */
    AUTO(0),
    LOW(2),
    MIDIUM(3),
    HIGH(4);

    private final int value;
    PacFanSpeedEnum(final int newValue) {
        value = newValue;
    }
    public int getValue() { return value; }

    /**
     * Reverse lookup by code, e.g. 3 gives MIDIUM; any value other than 0, 2, 3 or 4 throws
     * IllegalArgumentException rather than returning null.
     */
    public static PacFanSpeedEnum fromValue(final int value) {
        PacFanSpeedEnum pfse;
        switch (value) {
            case 0:
                pfse = AUTO;
                break;
            case 2:
                pfse = LOW;
                break;
            case 3:
                pfse = MIDIUM;
                break;
            case 4:
                pfse = HIGH;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return pfse;
    }

    /**
     * Looks up the label through the application context on each call, so the text follows the
     * current locale; the default branch is never reached because every constant has a case.
     */
    public String toString() {
        String fanSpeedString = "";
        switch (this) {
            case AUTO:
                fanSpeedString = BaseApplication.getAppContext().getString(R.string.ac_controller_fanspeed_auto);
                break;
            case LOW:
                fanSpeedString = BaseApplication.getAppContext().getString(R.string.ac_controller_fanspeed_extra_low);
                break;
            case MIDIUM:
                fanSpeedString = BaseApplication.getAppContext().getString(R.string.ac_controller_fanspeed_medium);
                break;
            case HIGH:
                fanSpeedString = BaseApplication.getAppContext().getString(R.string.ac_controller_fanspeed_high);
                break;
            default:
                break;
        }
        return fanSpeedString;
    }

}
