/*
 * Stand-in for the device-cloud SDK's device: one registered appliance as the signed-in account
 * sees it. Its properties (the names the app's DeviceDetailProvider gives) carry the values kept
 * in the in-process cloud; writes, polling and fetches update them and tell the listeners which
 * property changed. The simulated appliance answers ack_cmd := 0 by setting it back to 1 a little
 * later, and t_display_power := 1 by refreshing its f_voltage/f_electricity readings.
 */
package com.mitenia.aylasdk;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.mitenia.aylasdk.change.Change;
import com.mitenia.aylasdk.change.PropertyChange;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AylaDevice {

    public enum ConnectionStatus { Online, Offline }

    public enum RegistrationType { None, SameLan, ButtonPush, APMode, Display, DSN }

    public interface DeviceChangeListener {
        void deviceChanged(AylaDevice device, Change change);

        void deviceError(AylaDevice device, AylaError error);

        void deviceLanStateChanged(AylaDevice device, boolean lanEnabled);
    }

    private static final long POLL_INTERVAL_MS = 8000;
    private static final long ACK_DELAY_MS = 2000;

    private final AylaDeviceManager manager;
    final CloudStore.DeviceRecord record;
    private final CloudStore.Appliance appliance;
    AylaGrant grant;
    private final Map<String, AylaProperty> properties = new LinkedHashMap<>();
    private final List<DeviceChangeListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private boolean polling;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (polling) {
                notifyChanged(sync());
                handler.postDelayed(this, POLL_INTERVAL_MS);
            }
        }
    };

    AylaDevice(AylaDeviceManager manager, String dsn, AylaGrant grant) {
        this.manager = manager;
        this.record = CloudStore.get().data.devices.get(dsn);
        this.appliance = CloudStore.get().appliance(dsn);
        this.grant = grant;
        AylaSystemSettings.DeviceDetailProvider provider = MiteNia.sharedInstance().getSystemSettings().deviceDetailProvider;
        if (provider != null) {
            for (String name : provider.getManagedPropertyNames(this)) {
                properties.put(name, new AylaProperty<Integer>(this, name));
            }
        }
        sync();
    }

    public String getDsn() {
        return record.dsn;
    }

    public String getFriendlyName() {
        return record.name;
    }

    public String getProductName() {
        return record.name;
    }

    public String getDeviceName() {
        return record.dsn;
    }

    public String getOemModel() {
        return appliance.oemModel;
    }

    public String getOem() {
        return CloudStore.get().oem();
    }

    public String getMac() {
        return appliance.mac;
    }

    /** The simulated appliance has no real LAN address. */
    public String getIp() {
        return null;
    }

    public String getSsid() {
        return record.ssid;
    }

    public ConnectionStatus getConnectionStatus() {
        return appliance.online ? ConnectionStatus.Online : ConnectionStatus.Offline;
    }

    public AylaGrant getGrant() {
        return grant;
    }

    public boolean amOwner() {
        return grant == null;
    }

    public AylaProperty getProperty(String name) {
        return properties.get(name);
    }

    public List<AylaProperty> getProperties() {
        return new ArrayList<>(properties.values());
    }

    public void fetchProperties(final String[] names, final Response.Listener<AylaProperty[]> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() {
                notifyChanged(sync());
                List<AylaProperty> result = new ArrayList<>();
                for (String name : names) {
                    if (properties.containsKey(name)) {
                        result.add(properties.get(name));
                    }
                }
                ok.onResponse(result.toArray(new AylaProperty[0]));
            }
        });
    }

    public void startPolling() {
        if (!polling) {
            polling = true;
            handler.postDelayed(poll, POLL_INTERVAL_MS);
        }
    }

    public void stopPolling() {
        polling = false;
        handler.removeCallbacks(poll);
    }

    public void addListener(DeviceChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void updateProductName(final String name, final Response.Listener<AylaAPIRequest.EmptyResponse> ok,
                                  ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() throws AylaError {
                checkWritable();
                record.name = name;
                CloudStore.get().save();
                ok.onResponse(new AylaAPIRequest.EmptyResponse());
            }
        });
    }

    public void unregister(final Response.Listener<AylaAPIRequest.EmptyResponse> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() throws AylaError {
                if (grant != null) {
                    throw CloudStore.error("{\"error\":\"Only the owner can unregister this device\"}");
                }
                CloudStore.get().unregister(record.dsn);
                manager.fetchDevices();
                ok.onResponse(new AylaAPIRequest.EmptyResponse());
            }
        });
    }

    public void fetchSchedules(final Response.Listener<AylaSchedule[]> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() {
                ok.onResponse(record.schedules.toArray(new AylaSchedule[0]));
            }
        });
    }

    public void updateSchedule(AylaSchedule schedule, Response.Listener<AylaSchedule> ok, ErrorListener err) {
        saveSchedule(schedule, null, ok, err);
    }

    public void enableSchedule(AylaSchedule schedule, Response.Listener<AylaSchedule> ok, ErrorListener err) {
        saveSchedule(schedule, true, ok, err);
    }

    public void disableSchedule(AylaSchedule schedule, Response.Listener<AylaSchedule> ok, ErrorListener err) {
        saveSchedule(schedule, false, ok, err);
    }

    private void saveSchedule(final AylaSchedule schedule, final Boolean active,
                              final Response.Listener<AylaSchedule> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() throws AylaError {
                if (!record.schedules.contains(schedule)) {
                    throw CloudStore.error("{\"error\":\"Schedule not found\"}");
                }
                if (active != null) {
                    schedule.setActive(active);
                }
                CloudStore.get().save();
                ok.onResponse(schedule);
            }
        });
    }

    public AylaShare shareWithEmail(String email, String operation, String role, String startDateAt,
                                    String endDateAt) {
        return new AylaShare(record.dsn, email, operation, role, startDateAt, endDateAt);
    }

    void checkWritable() throws AylaError {
        if (grant != null && !"write".equalsIgnoreCase(grant.operation)) {
            throw CloudStore.error("{\"error\":\"You have read-only access to this device\"}");
        }
    }

    /** A datapoint reached the cloud: store it and let the online appliance react. */
    void write(String name, int value) {
        final CloudStore store = CloudStore.get();
        store.setValue(record, name, value);
        if (!appliance.online) {
            return;
        }
        if (name.equals("ack_cmd") && value == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (store.data.devices.get(record.dsn) == record) {
                        store.setValue(record, "ack_cmd", 1);
                        notifyChanged(sync());
                    }
                }
            }, ACK_DELAY_MS);
        } else if (name.equals("t_display_power") && value == 1) {
            Integer power = record.values.get("t_power");
            boolean running = power != null && power == 1;
            store.setValue(record, "f_voltage", 225 + random.nextInt(11));
            store.setValue(record, "f_electricity", running ? 3000 + random.nextInt(1500) : 15 + random.nextInt(20));
        }
    }

    /** Copies the cloud's values into the properties; returns the names whose value changed. */
    List<String> sync() {
        List<String> changed = new ArrayList<>();
        for (AylaProperty property : properties.values()) {
            String name = property.getName();
            Integer value = record.values.get(name);
            Long updated = record.updated.get(name);
            if (property.update(value == null ? 0 : value, updated == null ? new Date() : new Date(updated))) {
                changed.add(name);
            }
        }
        return changed;
    }

    void notifyChanged(List<String> names) {
        for (String name : names) {
            for (DeviceChangeListener listener : new ArrayList<>(listeners)) {
                listener.deviceChanged(this, new PropertyChange(name));
            }
        }
    }
}
