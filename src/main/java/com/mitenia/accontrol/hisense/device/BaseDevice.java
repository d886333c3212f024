/*
 * Wraps an Ayla cloud device as the common base for the app's device models. setAylaDevice, which
 * the constructor calls, stores the device and builds a new AylaPropertySetter for it. Device and
 * device-manager lookups go through the session named by HisenseSessionManager and return null
 * when MiteNia has no session manager under that name. Subclasses implement setSynchronizedResults
 * to read a property list. getAylaPropertyByName and syncDeviceWarningProperty help them find a
 * named property and turn an integer warning property into a DeviceErrorStatusEnum.
 */
package com.mitenia.accontrol.hisense.device;

import com.mitenia.accontrol.hisense.common.HisenseDeviceSimpleFactory;
import com.mitenia.accontrol.hisense.common.HisenseSessionManager;
import com.mitenia.accontrol.hisense.statemachine.DeviceErrorStatusEnum;
import com.mitenia.accontrol.hisense.statemachine.DeviceTypeEnum;
import com.mitenia.accontrol.libwrapper.controller.AylaPropertySetter;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaDeviceManager;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaProperty;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.AylaSystemSettings;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDevice {
    /**
     * Placeholder shown instead of a value with no meaning; TemperatureEnabledDevice uses it in
     * its unit and temperature strings.
     */
    public static final String DefaultStringForMeaninglessValue="--";
    private AylaDevice aylaDevice;
    protected AylaPropertySetter mAylaPropertySetter;
    protected String getErrorMessage() {
        return "Error";
    }
    /**
     * DeviceSynchronizer calls this with the wrapped device's current property list and the
     * property name that was passed to SyncDevice.
     */
    public abstract void setSynchronizedResults(List<AylaProperty> aylaPropertyList,String ErrorPropertyName);
    public BaseDevice(AylaDevice aylaDevice) {
        setAylaDevice(aylaDevice);

    }
    public DeviceTypeEnum getDeviceType(){
        return HisenseDeviceSimpleFactory.getDeviceType(this.getAylaDevice());
    };

    public AylaDevice getAylaDevice() {
        return aylaDevice;
    }

    /**
     * A new property setter is built for each device set here, so the setter always matches the
     * device stored in the next line.
     */
    public void setAylaDevice(AylaDevice aylaDevice) {
        mAylaPropertySetter = new AylaPropertySetter(aylaDevice);
        this.aylaDevice = aylaDevice;
    }
    /**
     * Finds the live instance with the same DSN through the current session's device manager; the
     * argument is only used for its DSN. Returns null when no session manager exists for the
     * session name.
     */
    public AylaDevice getDevice(AylaDevice device){
        AylaDevice mAylaDevice=null;
        String mSessionName = HisenseSessionManager.getInstance().getSessionName();
        AylaSessionManager manager= MiteNia.sharedInstance().getSessionManager(mSessionName);
        if (manager != null) {
            mAylaDevice=manager.getDeviceManager().deviceWithDSN(device.getDsn());
        }
        return mAylaDevice;
    }

    public AylaDeviceManager getDeviceManager() {
        String mSessionName = HisenseSessionManager.getInstance().getSessionName();
        AylaSessionManager manager= MiteNia.sharedInstance().getSessionManager(mSessionName);
        if (manager != null) {
            return manager.getDeviceManager();
        }
        return null;
    }


    /**
     * A null device is ignored. The lock on BaseDevice.class serializes startPolling calls across
     * every instance and subclass.
     */
    public void manageDevice(AylaDevice device) {
        if(device!=null)
        {
            synchronized(BaseDevice.class) {
                device.startPolling();
            }
        }
    }



    public AylaPropertySetter getmAylaPropertySetter() {
        return mAylaPropertySetter;
    }


    /**
     * Asks the SDK's configured DeviceDetailProvider for the managed property names, for example
     * HisenseDeviceDetailProvider's per-model key list. Returns an empty list when the wrapped
     * device or the provider is null.
     */
    protected List<String> getMagagedProperties() {
        List<String> properties=new ArrayList<String>();
        AylaSystemSettings.DeviceDetailProvider mDetailProvider= MiteNia.sharedInstance().getSystemSettings().deviceDetailProvider;
        if(aylaDevice!=null && mDetailProvider!=null) {
            String[] temp = mDetailProvider.getManagedPropertyNames(aylaDevice);
            for (String item:temp) {
                properties.add(item);
            }
        }
        return properties;
    }
    /**
     * Linear search by exact name that returns the first match. It throws IllegalArgumentException
     * when nothing matches, so callers must catch it or be sure the name exists.
     */
    protected AylaProperty getAylaPropertyByName(List<AylaProperty> aylaProperties,String propertyName){

         for (AylaProperty aylaProperty: aylaProperties) {
            if (aylaProperty.getName().equals(propertyName)){
                return  aylaProperty;
            }
        }
        throw new IllegalArgumentException();
    }
    /**
     * Maps the named property's integer value to FaultState or NormalState. A missing property
     * (the exception is caught and printed), a null value or any other integer all yield
     * NormalState. The unchecked cast assumes the property holds an Integer.
     */
    @SuppressWarnings("unchecked")
    protected DeviceErrorStatusEnum syncDeviceWarningProperty(List<AylaProperty> aylaProperties,String warningPropertyString){

        AylaProperty<Integer> property=null;
        try{
        property=(AylaProperty<Integer>)getAylaPropertyByName(aylaProperties,warningPropertyString);
        }catch(Exception e){
            e.printStackTrace();
        }
        if(property!=null&&property.getValue()!=null){
            int errorValue=property.getValue();
            if(errorValue==DeviceErrorStatusEnum.FaultState.getValue()){
                return DeviceErrorStatusEnum.FaultState;
            }else if(errorValue==DeviceErrorStatusEnum.NormalState.getValue()){
                return DeviceErrorStatusEnum.NormalState;
            }
        }
        return DeviceErrorStatusEnum.NormalState;
    }
}
