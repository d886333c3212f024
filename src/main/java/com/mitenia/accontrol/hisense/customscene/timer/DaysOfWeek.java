package com.mitenia.accontrol.hisense.customscene.timer;

/**
 * Schedule days, numbered from 1 for Sunday to 7 for Saturday.
 */
public enum DaysOfWeek {
    /**
     * The values equal Calendar.SUNDAY through Calendar.SATURDAY, so they convert without an
     * offset.
     */
    Sun(1),
    Mon(2),
    Tue(3),
    Wed(4),
    Thu(5),
    Fri(6),
    Sat(7);

    private final int value;

    DaysOfWeek(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
