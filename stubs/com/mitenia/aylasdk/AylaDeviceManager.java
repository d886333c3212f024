/*
 * Stand-in for the device-cloud SDK's device manager: the devices of the session's account (its
 * own and those shared to it), loaded from the in-process cloud after the session opens. Listeners
 * hear deviceManagerInitComplete later on the main thread (also when they register once the
 * manager is ready) and deviceListChanged when devices are added or removed.
 */
package com.mitenia.aylasdk;

import com.mitenia.aylasdk.change.ListChange;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.setup.AylaRegistration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AylaDeviceManager {

    public enum DeviceManagerState { Uninitialized, Ready }

    public interface DeviceManagerListener {
        void deviceManagerInitComplete(Map<String, AylaError> deviceFailures);

        void deviceManagerInitFailure(AylaError error, DeviceManagerState failureState);

        void deviceListChanged(ListChange change);

        void deviceManagerError(AylaError error);

        void deviceManagerStateChanged(DeviceManagerState oldState, DeviceManagerState newState);
    }

    final AylaSessionManager session;
    private final List<DeviceManagerListener> listeners = new ArrayList<>();
    private final Map<String, AylaDevice> devices = new LinkedHashMap<>();
    private DeviceManagerState state = DeviceManagerState.Uninitialized;
    private AylaRegistration registration;

    AylaDeviceManager(AylaSessionManager session) {
        this.session = session;
        CloudStore.post(new Runnable() {
            @Override
            public void run() {
                if (AylaDeviceManager.this.session.closed) {
                    return;
                }
                fetchDevices();
                state = DeviceManagerState.Ready;
                for (DeviceManagerListener listener : new ArrayList<>(listeners)) {
                    listener.deviceManagerStateChanged(DeviceManagerState.Uninitialized, DeviceManagerState.Ready);
                    listener.deviceManagerInitComplete(new HashMap<String, AylaError>());
                }
            }
        });
    }

    public void addListener(final DeviceManagerListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (state == DeviceManagerState.Ready) {
            CloudStore.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(listener)) {
                        listener.deviceManagerInitComplete(new HashMap<String, AylaError>());
                    }
                }
            });
        }
    }

    public void removeListener(DeviceManagerListener listener) {
        listeners.remove(listener);
    }

    /** Re-reads the account's devices from the cloud; additions and removals are announced. */
    public void fetchDevices() {
        Map<String, AylaGrant> wanted = CloudStore.get().devicesOf(session.email);
        final Set<String> removed = new HashSet<>(devices.keySet());
        removed.removeAll(wanted.keySet());
        for (String dsn : removed) {
            devices.remove(dsn).stopPolling();
        }
        final List<AylaDevice> added = new ArrayList<>();
        for (Map.Entry<String, AylaGrant> entry : wanted.entrySet()) {
            AylaDevice device = devices.get(entry.getKey());
            if (device == null) {
                device = new AylaDevice(this, entry.getKey(), entry.getValue());
                devices.put(entry.getKey(), device);
                added.add(device);
            } else {
                device.grant = entry.getValue();
            }
        }
        if (state == DeviceManagerState.Ready && (!added.isEmpty() || !removed.isEmpty())) {
            CloudStore.post(new Runnable() {
                @Override
                public void run() {
                    for (DeviceManagerListener listener : new ArrayList<>(listeners)) {
                        listener.deviceListChanged(new ListChange(added, removed));
                    }
                }
            });
        }
    }

    public List<AylaDevice> getDevices() {
        return new ArrayList<>(devices.values());
    }

    public AylaDevice deviceWithDSN(String dsn) {
        return devices.get(dsn);
    }

    public DeviceManagerState getState() {
        return state;
    }

    public AylaRegistration getAylaRegistration() {
        if (registration == null) {
            registration = new AylaRegistration(this);
        }
        return registration;
    }

    void close() {
        for (AylaDevice device : devices.values()) {
            device.stopPolling();
        }
        listeners.clear();
    }
}
