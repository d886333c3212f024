/*
 * Base for the dehumidifier states. It holds the device and makes renaming final. Every other
 * command answers false from its can method, and calling the command itself goes to processError.
 * Subclasses turn on an operation by overriding its can/command pair, finding an Ayla property by
 * name with getProperty and handing the write to the device's property setter with changeProperty.
 * Calling a command whose can method is false goes to processError and never calls the
 * ICommandArgs callbacks.
 */
package com.mitenia.accontrol.hisense.statemachine.deh.state;

import com.android.volley.Response;
import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.deh.IDehOperations;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehStateMachineEnum;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaProperty;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

public abstract class DehBaseState extends DeviceState implements IDehOperations {
    
    /**
     * The device this state acts on; subclasses' anonymous callbacks use it to call setState and
     * to update fields such as anion and waterPump.
     */
    protected HisenseDehumidifier dehDevice;

    public DehBaseState(HisenseDehumidifier dehDevice) {
        // Rejecting null here lets every method use dehDevice without checking it.
        if (dehDevice == null)
        {
            throw new IllegalArgumentException();
        }

        this.dehDevice = dehDevice;
    }

    @Override
    public boolean canChangeDeviceFriendlyName() {
        return true;
    }

    @Override
    public final void changeDeviceFriendlyName(final ICommandArgs args, final String newFriendlyName) {
        dehDevice.getAylaDevice().updateProductName(newFriendlyName,
                new Response.Listener<AylaAPIRequest.EmptyResponse>() {
                    @Override
                    public void onResponse(AylaAPIRequest.EmptyResponse emptyResponse) {
                            dehDevice.deviceFriendlyName = newFriendlyName;
                            args.onSuccess();
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(AylaError error) {
                        args.onFail();
                    }
                });
    }

    @Override
    public void setPowerOn(ICommandArgs args, Object result) {
        processError();
    }

    /**
     * From here down each operation is a disabled pair: the can method returns false and the
     * command calls processError without calling args, so a caller waiting on onSuccess or onFail
     * gets neither.
     */
    @Override
    public boolean canSetDehumidityAuto() {
        return false;
    }

    @Override
    public void setDehumidityAuto(ICommandArgs args) {
        processError();
    }

    @Override
    public boolean canSetDehumidityContinuous() {
        return false;
    }

    @Override
    public void setDehumidityContinuous(ICommandArgs args) {
        processError();
    }

    @Override
    public boolean canSetDehumidityNormal() {
        return false;
    }

    @Override
    public void setDehumidityNormal(ICommandArgs args) {
        processError();
    }

    @Override
    public boolean canSetElectricalHeat() {
        return false;
    }

    @Override
    public void setElectricalHeat(ICommandArgs args) {
        processError();
    }

    @Override
    public boolean canIncreaseTemperature() {
        return false;
    }

    @Override
    public void increaseTemperature(ICommandArgs args, int delta){
        processError();
    }

    @Override
    public boolean canDecreaseTemperature() {
        return false;
    }

    @Override
    public void decreaseTemperature(ICommandArgs args, int delta){
        processError();
    }

    @Override
    public boolean canIncreaseHumidity() {
        return false;
    }

    @Override
    public void increaseHumidity(ICommandArgs args, int delta){
        processError();
    }

    @Override
    public boolean canDecreaseHumidity() {
        return false;
    }

    @Override
    public void decreaseHumidity(ICommandArgs args, int delta) {
        processError();
    }

    @Override
    public boolean canSetFanSpeedAuto() {
        return false;
    }

    @Override
    public void setFanSpeedAuto(ICommandArgs args) {
        processError();
    }

    @Override
    public boolean canSetFanSpeedLow() {
        return false;
    }

    @Override
    public void setFanSpeedLow(ICommandArgs args) {
        processError();
    }

    @Override
    public boolean canSetFanSpeedMidium() {
        return false;
    }

    @Override
    public void setFanSpeedMidium(ICommandArgs args) {
        processError();
    }

    @Override
    public boolean canSetFanSpeedHigh() {
        return false;
    }

    @Override
    public void setFanSpeedHigh(ICommandArgs args) {
        processError();
    }

    @Override
    public boolean canStartAion() {
        return false;
    }

    @Override
    public void startAion(ICommandArgs args) {
        processError();
    }

    @Override
    public boolean canStopAion() {
        return false;
    }

    @Override
    public void stopAion(ICommandArgs args) {
        processError();
    }

    @Override
    public boolean canStartPump() {
        return false;
    }

    @Override
    public void startPump(ICommandArgs args) {
        processError();
    }

    @Override
    public boolean canStopPump() {
        return false;
    }

    @Override
    public void stopPump(ICommandArgs args) {
        processError();
    }

    @Override
    public boolean canDiagnoseDevice() {
        return false;
    }

    @Override
    public void diagnoseDevice(ICommandArgs args) {
        processError();
    }

    //Property UI Commands
    @Override
    public boolean canSetTemperatureValue() {
        return false;
    }

    @Override
    public void setTemperatureValue(ICommandArgs args, TemperatureUnit unit, int temperatureValue) {
        processError();
    }

    @Override
    public boolean canSetHumidityValue() {
        return false;
    }

    @Override
    public void setHumidityValue(ICommandArgs args, int humidityValue) {
        processError();
    }

    @Override
    public boolean canSetMultiValue() {
        return false;
    }

    @Override
    public void setMultiValue(ICommandArgs args, int combinedProperty) {
        processError();
    }

    /**
     * Looks the property up on the Ayla device on each call; a missing name throws
     * IllegalStateException instead of returning null, so callers never check for null.
     */
    public AylaProperty getProperty(String propertyName) {
        AylaProperty aprop = dehDevice.getAylaDevice().getProperty(propertyName);
        if (aprop == null) {
            throw new IllegalStateException();
        }
        return aprop;
    }

    /**
     * Adds no checks of its own and passes args first, then property, then value to the device's
     * setter, whose outcome drives the callbacks.
     */
    public void changeProperty(AylaProperty property, int value, ICommandArgs args) {
        dehDevice.getmAylaPropertySetter().executeCommand(args,property,value);
    }

    /**
     * Each concrete state returns its own constant, for example AutoDehumidify in DehAutoState and
     * ContinuousDehumidify in DehContinuousState.
     */
    public abstract DehStateMachineEnum getState();
}
