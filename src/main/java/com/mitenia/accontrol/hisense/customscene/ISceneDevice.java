/*
 * Contract for a scene device to report its device type.
 */
package com.mitenia.accontrol.hisense.customscene;

import com.mitenia.accontrol.hisense.statemachine.DeviceTypeEnum;

public interface ISceneDevice {
    DeviceTypeEnum getDeviceType();
}
