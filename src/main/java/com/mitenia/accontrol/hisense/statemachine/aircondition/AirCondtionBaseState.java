/*
 * Abstract base state for the air-conditioner state machine that refuses everything by default:
 * each command method here does nothing but call the inherited processError(), and each can* query
 * returns false. A concrete state enables an operation by overriding the command and its matching
 * query. FaultShieldState, OffLineState and SharedReadOnlyState extend it with empty bodies, so in
 * those states every query here reports false and every command here ends in processError(). It
 * declares no fields, so instances carry no state of their own.
 */
package com.mitenia.accontrol.hisense.statemachine.aircondition;

import com.mitenia.accontrol.hisense.statemachine.deh.state.DeviceState;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

/**
 * Gets processError() and the shared device-state behaviour from DeviceState, and gives every
 * command and query of IAirConditionOperations a refusing default.
 */
public abstract class AirCondtionBaseState extends DeviceState implements IAirConditionOperations {
    /**
     * Renaming is reported as unavailable, and changeDeviceFriendlyName below refuses to match.
     */
    @Override
    public boolean canChangeDeviceFriendlyName() {
        return false;
    }

    @Override
    public void changeDeviceFriendlyName(ICommandArgs commandArgs, String newName) {
        processError();
    }

    /**
     * Both pre and commandArgs are ignored, and the call goes straight to processError().
     */
    @Override
    public void setPowerOn(ICommandArgs commandArgs, Object pre) {
        processError();
    }

    /**
     * Step changes by value are marked deprecated in IAirConditionOperations, and setTemperature,
     * the non-deprecated way to set an absolute value, refuses here too.
     */
    @Override
    public void increaseTemperature(ICommandArgs commandArgs, int value) {

        processError();

    }

    @Override
    public void decreaseTemperature(ICommandArgs commandArgs, int value) {
        processError();
    }

    /**
     * Neither the unit nor newValue is inspected, so every value, in range or not, gets the same
     * processError() outcome.
     */
    @Override
    public void setTemperature(ICommandArgs commandArgs, TemperatureUnit unit, int newValue) {
       processError();
    }

    /**
     * Five work-mode commands follow (fan only, heat, cold, dry, auto), and each has a
     * canSet...WorkMode query further down that returns false.
     */
    @Override
    public void fanOnlyWorkMode(ICommandArgs commandArgs) {
        processError();
    }

    @Override
    public void heatWorkMode(ICommandArgs commandArgs) {
       processError();
    }

    @Override
    public void coldWorkMode(ICommandArgs commandArgs) {
        processError();
    }

    @Override
    public void dryWorkMode(ICommandArgs commandArgs) {
        processError();
    }

    @Override
    public void autoWorkMode(ICommandArgs commandArgs) {
        processError();
    }

    /**
     * Six fan-speed commands follow, from auto through lower, low, midium, high and higher, and
     * each is paired with a canSet...FanSpeed query.
     */
    @Override
    public void autoFanSpeed(ICommandArgs commandArgs) {
        processError();
    }

    @Override
    public void lowerFanSpeed(ICommandArgs commandArgs) {
        processError();
    }

    @Override
    public void lowFanSpeed(ICommandArgs commandArgs) {
        processError();
    }

    @Override
    public void midiumFanSpeed(ICommandArgs commandArgs) {
        processError();
    }

    @Override
    public void highFanSpeed(ICommandArgs commandArgs) {
        processError();
    }

    @Override
    public void higherFanSpeed(ICommandArgs commandArgs) {
        processError();
    }

    /**
     * Each air-flow direction has an on and an off command, but one query per direction,
     * canSetHorizonAirFlow or canSetVerticalAirFlow, covers both.
     */
    @Override
    public void horizonAirFlowOn(ICommandArgs commandArgs) {
        processError();
    }

    @Override
    public void horizonAirFlowOff(ICommandArgs commandArgs) {
        processError();
    }

    @Override
    public void verticalAirFlowOn(ICommandArgs commandArgs) {
        processError();
    }

    @Override
    public void verticalAirFlowOff(ICommandArgs commandArgs) {
       processError();
    }

    /**
     * Stopping sleep and the four numbered sleep modes each have their own query,
     * canSetStopSleepMode through canSetSleepFourMode.
     */
    @Override
    public void stopSleepMode(ICommandArgs commandArgs) {
       processError();
    }

    @Override
    public void sleepOneMode(ICommandArgs commandArgs) {
        processError();
    }

    @Override
    public void sleepTwoMode(ICommandArgs commandArgs) {
        processError();
    }

    @Override
    public void sleepThreeMode(ICommandArgs commandArgs) {

        processError();
    }

    @Override
    public void sleepFourMode(ICommandArgs commandArgs) {
       processError();
    }

    /**
     * From here on, each feature (economy, double frequency, quiet, dimmer, eight heat, fast
     * cold/heat) has an on and an off command that share one canSet query.
     */
    @Override
    public void economyOn(ICommandArgs commandArgs) {
        processError();;
    }

    @Override
    public void economyOff(ICommandArgs commandArgs) {
       processError();
    }

    @Override
    public void doubleFrequencyOn(ICommandArgs commandArgs) {
       processError();
    }

    @Override
    public void doubleFrequencyOff(ICommandArgs commandArgs) {
       processError();
    }

    @Override
    public void quietModeOn(ICommandArgs commandArgs) {
        processError();
    }

    @Override
    public void quietModeOff(ICommandArgs commandArgs) {
        processError();
    }

    @Override
    public void dimmerOn(ICommandArgs commandArgs) {
       processError();
    }

    @Override
    public void dimmerOff(ICommandArgs commandArgs) {
        processError();
    }

    @Override
    public void eightHeatOn(ICommandArgs commandArgs) {
       processError();;
    }

    @Override
    public void eightHeatOff(ICommandArgs commandArgs) {
        processError();
    }

    @Override
    public void fastColdHeatOn(ICommandArgs commandArgs) {
       processError();
    }

    @Override
    public void fastColdHeatOff(ICommandArgs commandArgs) {
       processError();
    }

    /**
     * The two unit-switch commands have no can* query in this class.
     */
    @Override
    public void changeTempUnit2C(ICommandArgs commandArgs) {
        processError();
    }

    @Override
    public void changeTempUnit2F(ICommandArgs commandArgs) {
        processError();
    }

    /**
     * multiValue is not checked, and the matching query is canSetMultiValue at the end of the
     * class.
     */
    @Override
    public void setMultiValue(ICommandArgs commandArgs, int multiValue) {
        processError();
    }

    /**
     * All the queries below return false, so a subclass that overrides a command should also
     * override its query, or the state will report as unavailable an operation it performs.
     */
    @Override
    public boolean canIncreaseTemperature() {
        return false;
    }

    @Override
    public boolean canDecreaseTemperature() {
        return false;
    }

    @Override
    public boolean canSetTemperature() {

        return false;

    }

    @Override
    public boolean canSetFanOnlyWorkMode() {
        return false;
    }

    @Override
    public boolean canSetHeatWorkMode() {
        return false;
    }

    @Override
    public boolean canSetColdWorkMode() {
        return false;
    }

    @Override
    public boolean canSetDryWorkMode() {
        return false;
    }

    @Override
    public boolean canSetAutoWorkMode() {
        return false;
    }

    @Override
    public boolean canSetAutoFanSpeed() {
        return false;
    }
    @Override
    public boolean canSetLowerFanSpeed() {
        return false;
    }

    @Override
    public boolean canSetLowFanSpeed() {
        return false;
    }

    @Override
    public boolean canSetMidiumFanSpeed() {
        return false;
    }

    @Override
    public boolean canSetHighFanSpeed() {
        return false;
    }

    @Override
    public boolean canSetHigherFanSpeed() {
        return false;
    }

    @Override
    public boolean canSetHorizonAirFlow() {
        return false;
    }

    @Override
    public boolean canSetVerticalAirFlow() {
        return false;
    }

    @Override
    public boolean canSetStopSleepMode() {
        return false;
    }

    @Override
    public boolean canSetSleepOneMode() {
        return false;
    }

    @Override
    public boolean canSetSleepTwoMode() {
        return false;
    }

    @Override
    public boolean canSetSleepThreeMode() {
        return false;
    }

    @Override
    public boolean canSetSleepFourMode() {
        return false;
    }

    @Override
    public boolean canSetEconomy() {
        return false;
    }

    @Override
    public boolean canSetDoubleFrequency() {
        return false;
    }

    @Override
    public boolean canSetQuietMode() {
        return false;
    }

    @Override
    public boolean canSetDimmer() {
        return false;
    }

    @Override
    public boolean canSetEightHeat() {
        return false;
    }

    @Override
    public boolean canSetFastColdHeat() {
        return false;
    }

    @Override
    public boolean canSetMultiValue() {
        return false;
    }
}
