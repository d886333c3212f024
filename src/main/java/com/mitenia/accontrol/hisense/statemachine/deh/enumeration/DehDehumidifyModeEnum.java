/*
 * Three dehumidify modes with no integer codes, so only their names and ordinals tell them apart.
 */
package com.mitenia.accontrol.hisense.statemachine.deh.enumeration;

public enum DehDehumidifyModeEnum {
    Normal,
    Continuous,
    Auto,
    ;
}
