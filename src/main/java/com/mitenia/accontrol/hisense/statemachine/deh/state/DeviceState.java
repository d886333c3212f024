/*
 * Root of the state hierarchy. It gives every ICommonOperations member a refusing default: each
 * can-method returns false, and each action calls processError, which throws
 * IllegalArgumentException. Subclasses enable an operation by overriding both its check and its
 * action.
 */
package com.mitenia.accontrol.hisense.statemachine.deh.state;

import com.mitenia.accontrol.hisense.statemachine.ICommonOperations;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

/**
 * 设备状态
 */

public abstract class DeviceState implements ICommonOperations {
    /**
     * Every default action ends here, so calling an action a state does not support fails at once
     * with an unchecked exception instead of silently doing nothing.
     */
    protected void processError() {
        throw new IllegalArgumentException();
    }

    protected void processError(String errorMessage) {
        throw new IllegalArgumentException(errorMessage);
    }

    @Override
    public boolean canChangeDeviceFriendlyName() {
        return false;
    }

    @Override
    public void changeDeviceFriendlyName(ICommandArgs args, String newFriendlyName) {
        processError();
    }

    @Override
    public boolean canSetPowerOn() {
        return false;
    }

    /**
     * currentState is untyped here. Subclasses cast it to the state they expect, as
     * DehPowerOffState does.
     */
    @Override
    public void setPowerOn(ICommandArgs args,Object currentState) {
        processError();
    }

    @Override
    public boolean canSetPowerOff() {
        return false;
    }

    @Override
    public void setPowerOff(ICommandArgs args) {
        processError();
    }

    @Override
    public boolean canSetOnline() {
        return false;
    }

    @Override
    public void setOnline(ICommandArgs args,Object currentState) {
        processError();
    }

    @Override
    public boolean canSetOffline() {
        return false;
    }

    @Override
    public void setOffline(ICommandArgs args) {
        processError();
    }

    @Override
    public boolean canChangeTempUnit2C() {
        return false;
    }

    @Override
    public void changeTempUnit2C(ICommandArgs args) {
        processError();
    }

    @Override
    public boolean canChangeTempUnit2F() {
        return false;
    }

    @Override
    public void changeTempUnit2F(ICommandArgs args) {
        processError();
    }
}
