package com.mitenia.accontrol.hisense.statemachine.aircondition;

/**
 * Fault shield state.
 */
public class FaultShieldState extends AirCondtionBaseState {


}
