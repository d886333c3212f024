package com.mitenia.accontrol.hisense.activity.enumeration;

/**
 * enum for control page settings menu
 */
public enum SettingsMenuEnum {
    /**
     * Entries of the control page settings menu, in ordinal order.
     */
    TEMPERAUTE_UNIT,
    EDIT_NAME,
    DEVICE_INFO,
    DIAGNOSTICS
}
