package com.mitenia.accontrol.hisense.statemachine.aircondition;

/**
 * Shared read only state.
 */
public class SharedReadOnlyState extends AirCondtionBaseState {

}
