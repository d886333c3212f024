/*
 * Declares boolean queries, one per air-conditioner operation, telling whether that operation is
 * currently allowed. They cover temperature, work mode, fan speed, air flow, sleep and the feature
 * toggles. The interface declares queries only, with no commands.
 */
package com.mitenia.accontrol.hisense.statemachine.aircondition;

public interface IAirConditionOperationValid {
    boolean canIncreaseTemperature();

    boolean canDecreaseTemperature();

    /**
     * Unlike the other queries here, isCanOperate, canChangeTempUnit and canSetPower have no
     * method in AirCondtionBaseState.
     */
    boolean isCanOperate();

    boolean canChangeTempUnit();
    boolean canSetPower();
    boolean canSetTemperature();
    boolean canSetFanOnlyWorkMode();
    boolean canSetHeatWorkMode();

    boolean canSetColdWorkMode();
    boolean canSetDryWorkMode();
    boolean canSetAutoWorkMode();
    boolean canSetAutoFanSpeed();
    boolean canSetLowerFanSpeed();
    boolean canSetLowFanSpeed();
    boolean canSetMidiumFanSpeed();
    boolean canSetHighFanSpeed();
    boolean canSetHorizonAirFlow();
    boolean canSetVerticalAirFlow();
    boolean canSetStopSleepMode();
    boolean canSetSleepOneMode();
    boolean canSetSleepTwoMode();
    boolean canSetSleepThreeMode();
    boolean canSetSleepFourMode();
    boolean canSetEconomy();
    boolean canSetDimmer();
    boolean canSetQuietMode();
    boolean canSetFastColdHeat();
    boolean canSetEightHeat();
    boolean canSetDoubleFrequency();
    boolean canSetHigherFanSpeed();

}
