/*
 * Whether the water tank is full, coded 0 for not full and 1 for full.
 */
package com.mitenia.accontrol.hisense.statemachine.deh.enumeration;

public enum DehTankFullEnum
{
    NOT_FULL(0),
    FULL(1);

    private final int value;
    DehTankFullEnum (int value){
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
