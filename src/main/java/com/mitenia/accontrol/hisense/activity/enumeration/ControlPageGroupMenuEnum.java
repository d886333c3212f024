package com.mitenia.accontrol.hisense.activity.enumeration;

/**
 * enum for config page group menu
 */
public enum ControlPageGroupMenuEnum {
    /**
     * Declaration order sets the ordinals of the control page group menu entries.
     */
    GROUP_MENU_WORK_MODE,
    GROUP_MENU_FAN_SPEED,
    GROUP_MENU_AIR_FLOW,
    GROUP_MENU_SLEEP,
    GROUP_MENU_ADVANCED,
    GROUP_MENU_PROGRAM_SETTINGS,
    GROUP_MENU_SETTINGS
}
