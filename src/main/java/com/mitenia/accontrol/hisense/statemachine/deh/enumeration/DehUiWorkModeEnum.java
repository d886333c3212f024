/*
 * Work modes offered to the user interface, coded 0 to 3: the first three codes match
 * DehWorkModeEnum, and Heat adds code 3.
 */
package com.mitenia.accontrol.hisense.statemachine.deh.enumeration;

public enum  DehUiWorkModeEnum {
    Continuous(0),
    Manual(1),
    Auto(2),
    Heat(3);
    private final int value;
    DehUiWorkModeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Converts a stored code to its constant; for example 3 gives Heat, and anything outside 0 to
     * 3 throws IllegalArgumentException.
     */
    public static DehUiWorkModeEnum fromValue(int value)
    {
        DehUiWorkModeEnum result;
        switch (value) {
            case 0: result=Continuous; break;
            case 1: result=Manual; break;
            case 2: result=Auto; break;
            case 3: result=Heat; break;
            default:
                throw new IllegalArgumentException();
        }
        return result;
    }
}
