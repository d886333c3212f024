/*
 * Declares two constants, the vertical and horizontal air flow menu choices.
 */
package com.mitenia.accontrol.hisense.activity.enumeration;

public enum AirFlowMenuEnum {
    VERTICAL,
    HORIZONTAL
}
