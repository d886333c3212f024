/*
 * Tells the Ayla SDK which properties to manage for a device by choosing the Sac, Pac or Deh key
 * list from the prefix of the device's OEM model string. BaseDevice.getMagagedProperties reads a
 * provider like this one from the SDK system settings.
 */
package com.mitenia.accontrol.hisense.device;

import com.mitenia.accontrol.hisense.statemachine.deh.DehPropertyKeys;
import com.mitenia.accontrol.hisense.statemachine.pac.PacPropertyKeys;
import com.mitenia.accontrol.hisense.statemachine.sac.SacPropertyKeys;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaSystemSettings;

public class HisenseDeviceDetailProvider implements AylaSystemSettings.DeviceDetailProvider{
    public static final String OEM_MODEL_SAC = "Hisense-1";
    public static final String OEM_MODEL_SAC_SMART = "Smart-1";
    public static final String OEM_MODEL_PAC = "Hisense-56";
    public static final String OEM_MODEL_DEH = "Hisense-21";
    @Override
    public String[] getManagedPropertyNames(AylaDevice device) {

        // Prefixes are tested in order: a model starting with Hisense-21 gets the Deh list, but
        // any model beginning with Hisense-1, including Hisense-10, matches the Sac branch first.
        // An unmatched model gets an empty array.
        String oemModel=device.getOemModel();
        if(oemModel.startsWith(OEM_MODEL_SAC)||oemModel.startsWith(OEM_MODEL_SAC_SMART)){
            return SacPropertyKeys.ManagedPropertyNames;
        }else if(oemModel.startsWith(OEM_MODEL_PAC)){
            return PacPropertyKeys.ManagedPropertyNames;
        }else if(oemModel.startsWith(OEM_MODEL_DEH)){
            return DehPropertyKeys.ManagedPropertyNames;
        }
        return new String[0];
    }
}
