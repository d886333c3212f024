/*
 * Maps the portable unit's work modes to integer codes and localized labels, with fromValue for
 * the reverse direction. The codes 0 to 4 equal those of the matching PacStateMachineEnum states,
 * which PacAutoState sends as t_work_mode values, so the two enums must stay in step.
 */
package com.mitenia.accontrol.hisense.statemachine.pac.enumeration;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.libwrapper.app.BaseApplication;

public enum PacWorkModeEnum {

    FAN(0),
    HEAT(1),
    COLD(2),
    DRY(3),
    AUTO(4);

    private final int value;
    PacWorkModeEnum(final int newValue) {
        value = newValue;
    }
    public int getValue() { return value; }

    /**
     * Takes a boxed Integer, so a null argument throws NullPointerException when the switch
     * unboxes it; codes outside 0 to 4 throw IllegalArgumentException, e.g. 5 fails while 2 gives
     * COLD.
     */
    public static PacWorkModeEnum fromValue(final Integer value) {
        PacWorkModeEnum pwme;
        switch (value) {
            case 0:
                pwme = FAN;
                break;
            case 1:
                pwme = HEAT;
                break;
            case 2:
                pwme = COLD;
                break;
            case 3:
                pwme = DRY;
                break;
            case 4:
                pwme = AUTO;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return pwme;
    }

    /**
     * Resolves the label through the application context each time; FAN maps to the blowing text.
     */
    public String toString() {
        String workModeString = "";
        switch (this) {
            case FAN:
                workModeString = BaseApplication.getAppContext().getString(R.string.ac_controller_workmode_blowing);
                break;
            case HEAT:
                workModeString = BaseApplication.getAppContext().getString(R.string.ac_controller_workmode_heat);
                break;
            case COLD:
                workModeString = BaseApplication.getAppContext().getString(R.string.ac_controller_workmode_cool);
                break;
            case DRY:
                workModeString = BaseApplication.getAppContext().getString(R.string.ac_controller_workmode_dehumidify);
                break;
            case AUTO:
                workModeString = BaseApplication.getAppContext().getString(R.string.ac_controller_workmode_auto);
                break;
            default:
                break;
        }
        return workModeString;
    }

}
