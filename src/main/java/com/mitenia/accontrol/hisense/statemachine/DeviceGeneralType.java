/*
 * Three broad device families with no numeric codes, in ordinal order SAC, PAC, DEH.
 */
package com.mitenia.accontrol.hisense.statemachine;

public enum DeviceGeneralType {
    SAC,
    PAC,
    DEH
}
