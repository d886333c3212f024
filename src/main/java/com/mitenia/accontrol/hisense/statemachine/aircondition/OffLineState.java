package com.mitenia.accontrol.hisense.statemachine.aircondition;

/**
 * Off line state.
 */
public class OffLineState extends AirCondtionBaseState {


}
