/*
 * Work mode codes 0 to 2 that the states write to the t_work_mode property; normal dehumidify is
 * sent as Manual.
 */
package com.mitenia.accontrol.hisense.statemachine.deh.enumeration;

public enum DehWorkModeEnum {
    Continuous(0),
    Manual(1),
    Auto(2);
    private final int value;
    DehWorkModeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps 0, 1 and 2 back to constants; 3, which is Heat in DehUiWorkModeEnum, has no constant
     * here and throws IllegalArgumentException.
     */
    public static DehWorkModeEnum fromValue(int value)
    {
        DehWorkModeEnum result;
        switch (value) {
            case 0: result=Continuous; break;
            case 1: result=Manual; break;
            case 2: result=Auto; break;
            default:
                throw new IllegalArgumentException();
        }
        return result;
    }
}
