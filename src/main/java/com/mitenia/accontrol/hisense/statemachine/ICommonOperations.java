/*
 * Pairs each device command with a boolean canX query of the matching name. The actions return
 * nothing and receive an ICommandArgs parameter named as an output. Power-on and online also take
 * an untyped Object of desired property values.
 */
package com.mitenia.accontrol.hisense.statemachine;

import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

public interface ICommonOperations {
    boolean canSetPowerOn();
    void setPowerOn(ICommandArgs outCommandArgs, Object oDesiredPropertyValues);

    boolean canSetPowerOff();
    void setPowerOff(ICommandArgs outCommandArgs);


    boolean canSetOnline();
    void setOnline(ICommandArgs outCommandArgs, Object oDesiredPropertyValues);

    boolean canSetOffline();
    void setOffline(ICommandArgs outCommandArgs);

    boolean canChangeTempUnit2C();
    void changeTempUnit2C(ICommandArgs outCommandArgs);

    boolean canChangeTempUnit2F();
    void changeTempUnit2F(ICommandArgs outCommandArgs);

    boolean canChangeDeviceFriendlyName();
    void changeDeviceFriendlyName(ICommandArgs outCommandArgs, String newDeviceFriendlyName);

    boolean canSetMultiValue();
    /**
     * Unlike the other actions, this one takes a single int property value.
     */
    void setMultiValue(ICommandArgs outCommandArgs, int iPropertyValue);
}
