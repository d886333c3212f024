package com.mitenia.accontrol.hisense.common;

import android.text.TextUtils;

import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.UiListener;
import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.util.TriggerAppUtil;
import com.mitenia.accontrol.libwrapper.util.Loger;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaDeviceManager;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaProperty;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.change.ListChange;
import com.mitenia.aylasdk.error.AylaError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Singleton class to handle Hisense device list
 */

public class HisenseDeviceManager implements AylaDeviceManager.DeviceManagerListener {


    /**
     * Registered callers are notified after the initial device list is built and after each list
     * change.
     */
    public interface DeviceListChangedListener {
        void onDeviceListChanged();
    }

    /**
     * Created lazily without synchronization, so getInstance should only be called from one
     * thread.
     */
    private static HisenseDeviceManager mInstance;

    /**
     * Listener for device list change
     */
    private List<DeviceListChangedListener> deviceListChangedListeners;

    private UiListener uiListener;
    /**
     * The device manager has Initialize completely .
     */
    private boolean hasInitComplete = false;

    /**
     * The Dsn of Device which is in the progress of deleting; "null" when none.
     */
    private String currentDeletingDevice = DefaultDeletingDSN;

    /**
     * value of currentDeletingDevice when no device is being deleted
     */
    public static final String DefaultDeletingDSN = "null";

    private HisenseDeviceManager() {
        uiDevices = new HashMap<String, IUiDevice>();
        deviceListChangedListeners = new ArrayList<>();
    }

    /**
     * When User Deletes A Device, it should set the Device which is in the progress of deleting.
     * @param dsn delete device's dsn
     */
    public void setCurrentDeletingDevice(String dsn){
        currentDeletingDevice = dsn;
    }

    /**
     * get instance of HisenseDeviceManager
     */
    public static HisenseDeviceManager getInstance() {
        if (mInstance == null)
            mInstance = new HisenseDeviceManager();

        return mInstance;
    }

    /**
     * ui devices keyed by dsn
     */
    private Map<String, IUiDevice> uiDevices;

    /**
     * store current device dsn
     */
    private String currentDeviceDsn = "";

    /**
     * clear devices and listeners
     */
    public void clear() {
        // Replaces the collections rather than clearing them, so maps or lists handed out earlier
        // keep their old contents.
        uiDevices = new HashMap<String, IUiDevice>();
        currentDeviceDsn = "";
        deviceListChangedListeners = new ArrayList<>();
    }

    /**
     * use a dsn list to clear devices in UiDevices
     *
     * @param dsns device's dsn to delete
     */
    public void removeDevices(List<String> dsns) {
        for (String dsn : dsns) {
            if (uiDevices.containsKey(dsn))
                uiDevices.remove(dsn);
        }
    }

    /**
     * add devices to uiDevice
     *
     * @param devices to be addded devices
     */
    @SuppressWarnings("Duplicates")
    public void addDevices(List<AylaDevice> devices) {
        // Null or empty input is ignored.
        if (devices != null && devices.size() > 0) {
            for (AylaDevice device : devices) {
                addDevice(device);
            }
        }

    }

    /**
     * add device to uiDeivces
     *
     * @param aylaDevice added device
     */
    @SuppressWarnings("Duplicates")
    public void addDevice(AylaDevice aylaDevice) {
        // Any failure while building one device is logged and swallowed, so one bad device does
        // not stop the others.
        try {
            IUiDevice iUiDevice = HisenseDeviceSimpleFactory.fromAylaDevice(aylaDevice);
            // The factory can return null; such devices are left out of uiDevices.
            if (iUiDevice != null) {
                setTrigger(iUiDevice);
                // Keyed by dsn; a second device with the same dsn replaces the first.
                uiDevices.put(aylaDevice.getDsn(), iUiDevice);
                if(uiListener != null){
                    // Any type other than split or portable is cast to HisenseDehumidifier, so a
                    // new device type must be handled here first.
                    if (iUiDevice instanceof HisenseSplitAirConditioner)
                        ((HisenseSplitAirConditioner) iUiDevice).addUiListner(uiListener);
                    else if (iUiDevice instanceof HisensePortableAirConditioner)
                        ((HisensePortableAirConditioner) iUiDevice).addUiListner(uiListener);
                    else
                        ((HisenseDehumidifier) iUiDevice).addUiListner(uiListener);
                }
                Loger.i("==addDevice " + uiDevices.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set one trigger for fault property
     * @param iUiDevice device iUIDevice
     */
    public void setTrigger(IUiDevice iUiDevice){
        // Only the three known device types are accepted; any other type throws
        // IllegalStateException.
        if(iUiDevice != null){
            AylaProperty faultProperty;
            if(iUiDevice instanceof HisenseSplitAirConditioner)
                faultProperty = iUiDevice.getAylaDevice().getProperty("f_e_push");
            else if(iUiDevice instanceof HisensePortableAirConditioner)
                faultProperty = iUiDevice.getAylaDevice().getProperty("f_e_push");
            else if (iUiDevice instanceof HisenseDehumidifier)
                faultProperty = iUiDevice.getAylaDevice().getProperty("f_e_push");
            else
                throw new IllegalStateException();
            String deviceName = iUiDevice.getAylaDevice().getFriendlyName();
            TriggerAppUtil triggerAppUtil = new TriggerAppUtil();
            triggerAppUtil.setTrigger(faultProperty, deviceName);
        }
    }

    /**
     * Returns the currently-selected device's DSN
     *
     * @return currently - selected device dsn
     */
    public String getCurrentDeviceDsn() {
        return currentDeviceDsn;
    }

    /**
     * Sets the currently-selected device's DSN
     *
     * @param currentDeviceDsn currently-selected device dsn
     */
    public void setCurrentDeviceDsn(String currentDeviceDsn) {
        this.currentDeviceDsn = currentDeviceDsn;
    }

    /**
     * Returns the list UiDevice
     *
     * @return ui device list
     */
    public Map<String, IUiDevice> getUiDevices() {
        // Returns the live map; changes made by the caller reach the manager.
        return uiDevices;
    }

    /**
     * Sets the list UiDevice
     *
     * @param uiDevices ui devices list
     */
    public void setUiDevices(Map<String, IUiDevice> uiDevices) {
        this.uiDevices = uiDevices;
    }

    /**
     * Returns the UiDevice particular with "dsn"
     *
     * @param dsn device dsn
     * @return ui device
     */
    public IUiDevice getUiDevice(String dsn) {
        return uiDevices.get(dsn);
    }

    /**
     * return ui device list without the device being deleted, starting polling on each returned device
     */
    public List<IUiDevice> getUiDeviceList() {
        // Has a side effect: polling starts on every device returned, so calling this just for a
        // list still begins polling.
        List<IUiDevice> results = new ArrayList<>();
        if (uiDevices != null && uiDevices.values() != null) {
            for (IUiDevice device : uiDevices.values()) {
                //skip the device which is being deleted
                if (device != null && !currentDeletingDevice.equals(device.getAylaDevice().getDsn())){
                    if(device instanceof HisenseDehumidifier)
                        ((HisenseDehumidifier)device).startPoll();
                    else if(device instanceof HisensePortableAirConditioner)
                        ((HisensePortableAirConditioner)device).startPoll();
                    else if(device instanceof HisenseSplitAirConditioner)
                        ((HisenseSplitAirConditioner)device).startPoll();
                    results.add(device);
                }
            }
        }

        return results;
    }

    /**
     * stop all devices polling
     */
    public void allStopPull(){
        if (uiDevices != null && uiDevices.values() != null) {
            for (IUiDevice device : uiDevices.values()) {
                if (device != null) {
                    if (device instanceof HisenseDehumidifier)
                        ((HisenseDehumidifier) device).stopPull();
                    else if (device instanceof HisensePortableAirConditioner)
                        ((HisensePortableAirConditioner) device).stopPull();
                    else if (device instanceof HisenseSplitAirConditioner)
                        ((HisenseSplitAirConditioner) device).stopPull();
                }

            }
        }
    }

    /**
     * get current device
     */
    public IUiDevice getCurrentUiDevice() {
        // Returns null when no device is selected or the selected dsn is no longer in the map.
        if (!TextUtils.isEmpty(currentDeviceDsn) && getUiDevices().keySet().contains(currentDeviceDsn))
            return (IUiDevice) getUiDevices().get(currentDeviceDsn);
        return null;
    }

    /**
     * get dsn and name of the devices
     *
     * @return list,but do not include current device
     */
    public List<HashMap<String, String>> getDeviceNamesExcludeCurrent() {
        // Goes through getUiDeviceList, so it also starts polling and leaves out the device being
        // deleted.
        List<IUiDevice> uiDeviceList = getUiDeviceList();
        List<HashMap<String, String>> results = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < uiDeviceList.size(); i++) {
            if (null != currentDeviceDsn && currentDeviceDsn.equals(uiDeviceList.get(i).getAylaDevice().getDsn()))
                continue;
            HashMap<String, String> map = new HashMap<>();
            map.put("dsn", uiDeviceList.get(i).getAylaDevice().getDsn());
            map.put("name", uiDeviceList.get(i).getAylaDevice().getFriendlyName());
            results.add(map);
        }

        return results;
    }

    /**
     * DeviceManagerListener.
     * @param map device failures.
     */
    @Override
    public void deviceManagerInitComplete(Map<String, AylaError> map) {
        Loger.i("==deviceManagerInitComplete");
        // Set before the list is built, so list change callbacks are accepted from this point on.
        hasInitComplete = true;
        List<AylaDevice> devices = getDeviceManager().getDevices();
        if (devices != null) {
            addDevices(devices);
        }
        notifyDeviceListChanged();
    }

    /**
     * DeviceManagerListener.
     * @param aylaError failure info.
     * @param deviceManagerState fail state.
     */
    @Override
    public void deviceManagerInitFailure(AylaError aylaError, AylaDeviceManager.DeviceManagerState deviceManagerState) {}

    /**
     * DeviceManagerListener.
     * @param  listChange device list changed info.
     */
    @Override
    public void deviceListChanged(ListChange listChange) {
        Loger.i("==deviceListChanged");
        //In some cases, it may receive deviceListChanged Cb, but it has not finished Initialise.
        if(!hasInitComplete)
            return;
        // get the remove device list
        if(listChange == null)
            return;
        // Removals are applied before additions, so a dsn that is both removed and added ends up
        // present.
        Set<String> errDsnSets = listChange.getRemovedIdentifiers();
        removeDevices(new ArrayList<>(errDsnSets));

        // get the add device list
        List<AylaDevice> addedDevices = listChange.getAddedItems();
        addDevices(addedDevices);

        notifyDeviceListChanged();
    }

    /**
     * DeviceManagerListener.
     * @param  aylaError error info.
     */
    @Override
    public void deviceManagerError(AylaError aylaError) {

    }

    /**
     * DeviceManagerListener.
     * @param deviceManagerState old device manager state.
     * @param deviceManagerState1 new device manager state.
     */
    @Override
    public void deviceManagerStateChanged(AylaDeviceManager.DeviceManagerState deviceManagerState, AylaDeviceManager.DeviceManagerState deviceManagerState1) {

    }

    /**
     * Add a DeviceListChanged listener
     */
    public void addDeviceListChangedListener(DeviceListChangedListener listener) {
        // Duplicate registrations are ignored, so each listener is notified once.
        if (deviceListChangedListeners.contains(listener))
            return;

        deviceListChangedListeners.add(listener);
    }

    /**
     * Remove a DeviceListChanged listener
     */
    public void removeDeviceListChangedListener(DeviceListChangedListener listener) {
        if (listener == null)
            return;

        if (deviceListChangedListeners.contains(listener)) {
            deviceListChangedListeners.remove(listener);
        }
    }


    /**
     * notify all registered listeners when device list changed.
     */
    private void notifyDeviceListChanged() {
        // The list is iterated directly; a listener that registers or unregisters during the
        // callback would cause a ConcurrentModificationException.
        for (DeviceListChangedListener listener : deviceListChangedListeners)
            listener.onDeviceListChanged();
    }

    /**
     * add listener for change
     *
     * @param listener change listener
     */
    public void addDevicesChangedListener(UiListener listener) {
        // Only one UiListener is kept; a new one replaces the old, and only devices added later
        // get it.
        this.uiListener = listener;
    }

    /**
     * remove listener for change
     *
     * @param listener change listener
     */
    public void removeDeviceChangedListener(UiListener listener) {
        if (listener == null)
            return;
        // Devices being deleted are not in this list, so the listener stays on them.
        List<IUiDevice> iUiDeviceList = getUiDeviceList();
        for (IUiDevice iUiDevice : iUiDeviceList) {
            if (iUiDevice instanceof HisenseSplitAirConditioner)
                ((HisenseSplitAirConditioner) iUiDevice).removeUiListener(listener);
            else if (iUiDevice instanceof HisensePortableAirConditioner)
                ((HisensePortableAirConditioner) iUiDevice).removeUiListener(listener);
            else if (iUiDevice instanceof HisenseDehumidifier)
                ((HisenseDehumidifier) iUiDevice).removeUiListener(listener);
        }

    }

    /**
     * bind device list listener
     */
    public void bindDeviceListListener() {
        AylaDeviceManager deviceManager = getDeviceManager();
        if (deviceManager != null)
            deviceManager.addListener(this);
    }

    /**
     * remove device list listener
     */
    public void unbindDeviceListeners() {
        AylaDeviceManager dm = getDeviceManager();
        if (dm != null) {
            dm.removeListener(this);
            // Resets the init flag, so change callbacks are dropped until init completes again
            // after rebinding.
            hasInitComplete = false;
        }
    }

    /**
     * return deviceManager.
     * @return AylaDeviceManager
     */
    public AylaDeviceManager getDeviceManager(){
        AylaSessionManager sm = MiteNia.sharedInstance().getSessionManager(HisenseSessionManager.getInstance().getSessionName());
        // Null when no session exists under the current session name.
        return sm == null ? null : sm.getDeviceManager();
    }

    /**
     * return SessionManager.
     * @return AylaSessionManager
     */
    public AylaSessionManager getSessionManager() {
        AylaSessionManager sm = MiteNia.sharedInstance().getSessionManager(HisenseSessionManager.getInstance().getSessionName());
        sm = (sm == null) ? null : sm;
        return sm;
    }
}
