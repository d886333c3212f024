/*
 * Stand-in for the device-cloud SDK's property: one named value of a device (Integer values),
 * with its time of last change; createDatapoint writes it through the in-process cloud, and the
 * property's triggers are kept there too.
 */
package com.mitenia.aylasdk;

import com.android.volley.Response;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AylaProperty<T> {

    private final AylaDevice device;
    private final String name;
    private T value;
    private Date dataUpdatedAt;

    AylaProperty(AylaDevice device, String name) {
        this.device = device;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }

    public String getDisplayName() {
        return name;
    }

    public Date getDataUpdatedAt() {
        return dataUpdatedAt;
    }

    @SuppressWarnings("unchecked")
    boolean update(Integer newValue, Date updatedAt) {
        if (newValue.equals(value)) {
            return false;
        }
        value = (T) newValue;
        dataUpdatedAt = updatedAt;
        return true;
    }

    public void createDatapoint(final T newValue, Map<String, String> metadata,
                                final Response.Listener<AylaDatapoint<T>> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() throws AylaError {
                device.checkWritable();
                device.write(name, ((Number) newValue).intValue());
                List<String> changed = device.sync();
                ok.onResponse(new AylaDatapoint<T>(newValue));
                device.notifyChanged(changed);
            }
        });
    }

    public void fetchTriggers(final Response.Listener<AylaPropertyTrigger[]> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() {
                List<AylaPropertyTrigger> triggers = device.record.triggers.get(name);
                ok.onResponse(triggers == null ? new AylaPropertyTrigger[0]
                        : triggers.toArray(new AylaPropertyTrigger[0]));
            }
        });
    }

    public void createTrigger(final AylaPropertyTrigger trigger, final Response.Listener<AylaPropertyTrigger> ok,
                              ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() {
                List<AylaPropertyTrigger> triggers = device.record.triggers.get(name);
                if (triggers == null) {
                    triggers = new ArrayList<>();
                    device.record.triggers.put(name, triggers);
                }
                triggers.add(trigger);
                CloudStore.get().save();
                ok.onResponse(trigger);
            }
        });
    }
}
