/*
 * Extends the common command set with what a device screen reads. That covers indexable maps from
 * menu enums to String labels for control groups, advanced functions, settings and air flow. It
 * also covers the model type, the underlying AylaDevice with a setter, and display strings. Power
 * status and an animation resource ID complete the set.
 */
package com.mitenia.accontrol.hisense.statemachine;

import com.mitenia.accontrol.hisense.activity.enumeration.AdvancedFunctionsMenuEnum;
import com.mitenia.accontrol.hisense.activity.enumeration.AirFlowMenuEnum;
import com.mitenia.accontrol.hisense.activity.enumeration.ControlPageGroupMenuEnum;
import com.mitenia.accontrol.hisense.activity.enumeration.SettingsMenuEnum;
import com.mitenia.accontrol.hisense.util.IndexableHashMap;
import com.mitenia.aylasdk.AylaDevice;

public interface IUiDevice extends ICommonOperations{
    IndexableHashMap<ControlPageGroupMenuEnum, String> getControlMenuGroups();
    IndexableHashMap<AdvancedFunctionsMenuEnum, String> getAdvancedOptions();
    IndexableHashMap<SettingsMenuEnum, String> getSettingOptions();
    IndexableHashMap<AirFlowMenuEnum, String> getAirFlowOptions();

    DeviceTypeEnum getDeviceType();
    AylaDevice getAylaDevice();
    void setAylaDevice(AylaDevice device);
    String getWorkModeDisplayString();
    String getDeviceName();
    PowerEnum getPowerStatus();
    int getAnimationResourceId();

    /**
     * A single string carries temperature or humidity text.
     */
    String getTemperatureOrHumidityString();
}
