/*
 * Pushes an Ayla device's current property list into the matching app device model. SyncDevice
 * picks the split air conditioner, portable air conditioner or dehumidifier path by runtime type.
 * Each path reads getProperties from the model's wrapped AylaDevice and hands the list, with the
 * given property name, to that model's setSynchronizedResults. The class-level lock serializes
 * every call.
 */
package com.mitenia.accontrol.hisense.device;

import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaProperty;

import java.util.List;

public class DeviceSynchronizer {
    /**
     * Static and synchronized, so all callers share the DeviceSynchronizer class lock. A null
     * device throws IllegalArgumentException; a device of any other type is left untouched and
     * false is returned.
     */
    public synchronized static boolean SyncDevice(IUiDevice uiDevice, String propertyName){
        if(uiDevice==null){
            throw  new IllegalArgumentException();
        }
        boolean mSuccess=false;
        if(uiDevice instanceof HisenseSplitAirConditioner){
            HisenseSplitAirConditioner hisenseSplitAirConditioner=(HisenseSplitAirConditioner)uiDevice;
            mSuccess=syncSac(hisenseSplitAirConditioner,propertyName);
        }else if(uiDevice instanceof HisensePortableAirConditioner){
            HisensePortableAirConditioner hisensePortableAirConditioner=(HisensePortableAirConditioner)uiDevice;
            mSuccess=syncPac(hisensePortableAirConditioner,propertyName);
        }else if(uiDevice instanceof HisenseDehumidifier){
            HisenseDehumidifier hisenseDehumidifier=(HisenseDehumidifier)uiDevice;
            mSuccess=syncDeh(hisenseDehumidifier,propertyName);
        }
        return mSuccess;
    }

    /**
     * A null property list skips the update entirely. The three helpers differ only in the model
     * type they receive.
     */
    private static boolean syncSac(HisenseSplitAirConditioner sacDevice, String propertyName){
        AylaDevice aylaDevice=sacDevice.getAylaDevice();
        List<AylaProperty> aylaPropertyList=aylaDevice.getProperties();
        if(aylaPropertyList!=null){
            sacDevice.setSynchronizedResults(aylaPropertyList,propertyName);
        }
        return false;
    }
    private static boolean syncPac(HisensePortableAirConditioner pacDevice,String propertyName){
        AylaDevice aylaDevice= pacDevice.getAylaDevice();
        List<AylaProperty> aylaPropertyList=aylaDevice.getProperties();
        if(aylaPropertyList!=null){
            pacDevice.setSynchronizedResults(aylaPropertyList,propertyName);
        }
        return false;
    }

    private static boolean syncDeh(HisenseDehumidifier dehDevice,String propertyName){
        AylaDevice aylaDevice= dehDevice.getAylaDevice();
        List<AylaProperty> aylaPropertyList=aylaDevice.getProperties();
        if(aylaPropertyList!=null){
            dehDevice.setSynchronizedResults(aylaPropertyList,propertyName);
        }
        return false;
    }


}
