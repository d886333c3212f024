package com.mitenia.accontrol.hisense.statemachine.aircondition;

import com.mitenia.accontrol.hisense.statemachine.ICommonOperations;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

/**
 * The interface Air conditioner operations.
 */
public interface IAirConditionOperations extends ICommonOperations {
    /**
     * Can increase temperature boolean.
     *
     * @return the boolean
     */
    @Deprecated
    boolean canIncreaseTemperature();

    /**
     * Can decrease temperature boolean.
     *
     * @return the boolean
     */
    @Deprecated
    boolean canDecreaseTemperature();

    /**
     * Can set temperature boolean.
     *
     * @return the boolean
     */
    boolean canSetTemperature();

    /**
     * Can set fan only work mode boolean.
     *
     * @return the boolean
     */
    boolean canSetFanOnlyWorkMode();

    /**
     * Can set heat work mode boolean.
     *
     * @return the boolean
     */
    boolean canSetHeatWorkMode();

    /**
     * Can set cold work mode boolean.
     *
     * @return the boolean
     */
    boolean canSetColdWorkMode();

    /**
     * Can set dry work mode boolean.
     *
     * @return the boolean
     */
    boolean canSetDryWorkMode();

    /**
     * Can set auto work mode boolean.
     *
     * @return the boolean
     */
    boolean canSetAutoWorkMode();

    /**
     * Can set auto fan speed boolean.
     *
     * @return the boolean
     */
    boolean canSetAutoFanSpeed();

    /**
     * Can set lower fan speed boolean.
     *
     * @return the boolean
     */
    boolean canSetLowerFanSpeed();

    /**
     * Can set low fan speed boolean.
     *
     * @return the boolean
     */
    boolean canSetLowFanSpeed();

    /**
     * Can set midium fan speed boolean.
     *
     * @return the boolean
     */
    boolean canSetMidiumFanSpeed();

    /**
     * Can set high fan speed boolean.
     *
     * @return the boolean
     */
    boolean canSetHighFanSpeed();

    /**
     * Can set higher fan speed boolean.
     *
     * @return the boolean
     */
    boolean canSetHigherFanSpeed();

    /**
     * Can set horizon air flow boolean.
     *
     * @return the boolean
     */
    boolean canSetHorizonAirFlow();

    /**
     * Can set vertical air flow boolean.
     *
     * @return the boolean
     */
    boolean canSetVerticalAirFlow();

    /**
     * Can set stop sleep mode boolean.
     *
     * @return the boolean
     */
    boolean canSetStopSleepMode();

    /**
     * Can set sleep one mode boolean.
     *
     * @return the boolean
     */
    boolean canSetSleepOneMode();

    /**
     * Can set sleep two mode boolean.
     *
     * @return the boolean
     */
    boolean canSetSleepTwoMode();

    /**
     * Can set sleep three mode boolean.
     *
     * @return the boolean
     */
    boolean canSetSleepThreeMode();

    /**
     * Can set sleep four mode boolean.
     *
     * @return the boolean
     */
    boolean canSetSleepFourMode();

    /**
     * Can set economy boolean.
     *
     * @return the boolean
     */
    boolean canSetEconomy();

    /**
     * Can set double frequency boolean.
     *
     * @return the boolean
     */
    boolean canSetDoubleFrequency();

    /**
     * Can set quiet mode boolean.
     *
     * @return the boolean
     */
    boolean canSetQuietMode();

    /**
     * Can set dimmer boolean.
     *
     * @return the boolean
     */
    boolean canSetDimmer();

    /**
     * Can set eight heat boolean.
     *
     * @return the boolean
     */
    boolean canSetEightHeat();

    /**
     * Can set fast cold heat boolean.
     *
     * @return the boolean
     */
    boolean canSetFastColdHeat();

    /**
     * Increase temperature.
     *
     * @param acb   the acb
     * @param newValue the new value
     */
    @Deprecated
    void increaseTemperature(ICommandArgs acb, int newValue);

    /**
     * Decrease temperature.
     *
     * @param acb   the acb
     * @param newValue the new value
     */
    @Deprecated
    void decreaseTemperature(ICommandArgs acb, int newValue);

    /**
     * Sets temperature.
     *
     * @param acb the acb
     * @param userTempUnit the temperature unit
     * @param newValue     the new value
     */
    void setTemperature(ICommandArgs acb, TemperatureUnit userTempUnit,int newValue);

    /**
     * Fan only work mode.
     *
     * @param acb the acb
     */
    void fanOnlyWorkMode(ICommandArgs acb);

    /**
     * Heat work mode.
     *
     * @param acb the acb
     */
    void heatWorkMode(ICommandArgs acb);

    /**
     * Cold work mode.
     *
     * @param acb the acb
     */
    void coldWorkMode(ICommandArgs acb);

    /**
     * Dry work mode.
     *
     * @param acb the acb
     */
    void dryWorkMode(ICommandArgs acb);

    /**
     * Auto work mode.
     *
     * @param acb the acb
     */
    void autoWorkMode(ICommandArgs acb);

    /**
     * Auto fan speed.
     *
     * @param acb the acb
     */
    void autoFanSpeed(ICommandArgs acb);

    /**
     * Lower fan speed.
     *
     * @param acb the acb
     */
    void lowerFanSpeed(ICommandArgs acb);

    /**
     * Low fan speed.
     *
     * @param acb the acb
     */
    void lowFanSpeed(ICommandArgs acb);

    /**
     * Midium fan speed.
     *
     * @param acb the acb
     */
    void midiumFanSpeed(ICommandArgs acb);

    /**
     * High fan speed.
     *
     * @param acb the acb
     */
    void highFanSpeed(ICommandArgs acb);
    /**
     * Higher fan speed. Check canSetHigherFanSpeed() first; the base state rejects it with
     * processError().
     */
    void higherFanSpeed(ICommandArgs acb);

    /**
     * Horizon air flow on.
     *
     * @param acb the acb
     */
    void horizonAirFlowOn(ICommandArgs acb);

    /**
     * Horizon air flow off.
     *
     * @param acb the acb
     */
    void horizonAirFlowOff(ICommandArgs acb);

    /**
     * Vertical air flow on.
     *
     * @param acb the acb
     */
    void verticalAirFlowOn(ICommandArgs acb);

    /**
     * Vertical air flow off.
     *
     * @param acb the acb
     */
    void verticalAirFlowOff(ICommandArgs acb);

    /**
     * Stop sleep mode.
     *
     * @param acb the acb
     */
    void stopSleepMode(ICommandArgs acb);

    /**
     * Sleep one mode.
     *
     * @param acb the acb
     */
    void sleepOneMode(ICommandArgs acb);

    /**
     * Sleep two mode.
     *
     * @param acb the acb
     */
    void sleepTwoMode(ICommandArgs acb);

    /**
     * Sleep three mode.
     *
     * @param acb the acb
     */
    void sleepThreeMode(ICommandArgs acb);

    /**
     * Sleep four mode.
     *
     * @param acb the acb
     */
    void sleepFourMode(ICommandArgs acb);

    /**
     * Economy on.
     *
     * @param acb the acb
     */
    void economyOn(ICommandArgs acb);

    /**
     * Economy off.
     *
     * @param acb the acb
     */
    void economyOff(ICommandArgs acb);

    /**
     * Double frequency on.
     *
     * @param acb the acb
     */
    void doubleFrequencyOn(ICommandArgs acb);

    /**
     * Double frequency off.
     *
     * @param acb the acb
     */
    void doubleFrequencyOff(ICommandArgs acb);

    /**
     * Quiet mode on.
     *
     * @param acb the acb
     */
    void quietModeOn(ICommandArgs acb);

    /**
     * Quiet mode off.
     *
     * @param acb the acb
     */
    void quietModeOff(ICommandArgs acb);

    /**
     * Dimmer on.
     *
     * @param acb the acb
     */
    void dimmerOn(ICommandArgs acb);

    /**
     * Dimmer off.
     *
     * @param acb the acb
     */
    void dimmerOff(ICommandArgs acb);

    /**
     * Eight heat on.
     *
     * @param acb the acb
     */
    void eightHeatOn(ICommandArgs acb);

    /**
     * Eight heat off.
     *
     * @param acb the acb
     */
    void eightHeatOff(ICommandArgs acb);

    /**
     * FastColdHeat on.
     *
     * @param acb the acb
     */
    void fastColdHeatOn(ICommandArgs acb);

    /**
     * FastColdHeat off.
     *
     * @param acb the acb
     */
    void fastColdHeatOff(ICommandArgs acb);
}
