/*
 * Fan speeds paired with integer codes 0 to 3, with fromValue turning a code back into its
 * constant.
 */
package com.mitenia.accontrol.hisense.statemachine.deh.enumeration;

public enum  DehFanSpeedEnum {

    Low(0),
    High(1),
    Auto(2),
    Midium(3);
    private final int value;
    DehFanSpeedEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Inverse of getValue: 2 gives Auto and 3 gives Midium, while any other code, such as 4 or -1,
     * throws IllegalArgumentException with no message.
     */
    public static DehFanSpeedEnum fromValue(int value)
    {
        DehFanSpeedEnum result;
        switch (value) {
            case 0: result=Low; break;
            case 1: result=High; break;
            case 2: result=Auto; break;
            case 3: result=Midium; break;
            default:
                throw new IllegalArgumentException();
        }
        return result;
    }
}
