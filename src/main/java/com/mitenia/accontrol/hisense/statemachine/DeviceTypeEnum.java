/*
 * Ten concrete models, split into four SAC, two PAC and four DEH variants, distinguished by
 * cooling/heating, sleep, electric-heat and auto-fan options.
 */
package com.mitenia.accontrol.hisense.statemachine;

public enum DeviceTypeEnum {
    SACColdOnlyOneSleep,
    SACColdOnlyFourSleep,
    SACColdHeatOneSleep,
    SACColdHeatFourSleep,
    PACColdOnly,
    PACColdHeat,
    DEHNoElectricHeatNoAutoFan,
    DEHNoElectricHeatHasAutoFan,
    DEHHasElectricHeatNoAutoFan,
    DEHHasElectricHeatHasAutoFan
}
