/*
 * Work modes with integer codes 0 to 4, matching the first five SacStateMachineEnum codes in the
 * same order.
 */
package com.mitenia.accontrol.hisense.statemachine.sac.enumeration;

public enum SacWorkModeEnum {
    FAN(0),
    HEAT(1),
    COOL(2),
    DRY(3),
    AUTO(4)
    ;

    private final int value;

    SacWorkModeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Inverse of getValue for codes 0 to 4; for example, 3 gives DRY. Any other code throws
     * IllegalArgumentException, and a null argument throws NullPointerException when the switch
     * unboxes it.
     */
    public static SacWorkModeEnum fromValue(Integer value) {
        SacWorkModeEnum swme;
        switch (value) {
            case 0:
                swme = FAN;
                break;
            case 1:
                swme = HEAT;
                break;
            case 2:
                swme = COOL;
                break;
            case 3:
                swme = DRY;
                break;
            case 4:
                swme = AUTO;
                break;
            default:
                throw new IllegalArgumentException();
        }

          return swme;
    }


}
