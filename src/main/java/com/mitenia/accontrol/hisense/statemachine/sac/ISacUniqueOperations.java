/*
 * Declares the power-on operations: a check whether power-on is currently allowed, and the call
 * that powers on toward a target state.
 */
package com.mitenia.accontrol.hisense.statemachine.sac;

import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacStateMachineEnum;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

public interface ISacUniqueOperations {
    boolean canSetPowerOn();

    void setPowerOn(ICommandArgs args,SacStateMachineEnum target );
}
