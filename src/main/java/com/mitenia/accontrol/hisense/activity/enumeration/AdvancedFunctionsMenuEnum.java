/*
 * Declares ten constants, one for each entry of the advanced functions menu.
 */
package com.mitenia.accontrol.hisense.activity.enumeration;

public enum AdvancedFunctionsMenuEnum {
    ECONOMY,
    DOUBLE_FREQUENCY,
    QUIET_MODE,
    DIMMER,
    EIGHT_HEAT,
    FAST_COOL_HEAT,
    SHARE,
    IONIZER,
    PUMP,
    Electric_Power;
}
