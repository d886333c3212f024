/*
 * Stand-in for the device-cloud SDK's property trigger: a condition on a property (e.g.
 * compare_absolute >= 1) with the notification apps attached to it, kept in the in-process cloud;
 * a datapoint that meets the condition makes each app notify.
 */
package com.mitenia.aylasdk;

import com.android.volley.Response;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

import java.util.ArrayList;
import java.util.List;

public class AylaPropertyTrigger {

    private String triggerType;
    private String compareType;
    private String value;
    private List<AylaPropertyTriggerApp> apps = new ArrayList<>();

    public String getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    public String getCompareType() {
        return compareType;
    }

    public void setCompareType(String compareType) {
        this.compareType = compareType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** A datapoint of the property reached the cloud. */
    void datapointWritten(int datapoint) {
        if ("compare_absolute".equals(triggerType) && meets(datapoint)) {
            for (AylaPropertyTriggerApp app : apps) {
                app.notifyFired();
            }
        }
    }

    private boolean meets(int datapoint) {
        int comparison = Integer.compare(datapoint, Integer.parseInt(value));
        switch (compareType) {
            case "==":
                return comparison == 0;
            case "!=":
                return comparison != 0;
            case ">":
                return comparison > 0;
            case ">=":
                return comparison >= 0;
            case "<":
                return comparison < 0;
            case "<=":
                return comparison <= 0;
            default:
                return false;
        }
    }

    public void fetchApps(final Response.Listener<AylaPropertyTriggerApp[]> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() {
                ok.onResponse(apps.toArray(new AylaPropertyTriggerApp[0]));
            }
        });
    }

    public void createApp(final AylaPropertyTriggerApp app, final Response.Listener<AylaPropertyTriggerApp> ok,
                          ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() {
                apps.add(app);
                CloudStore.get().save();
                ok.onResponse(app);
            }
        });
    }

    public void updateApp(final AylaPropertyTriggerApp app, final Response.Listener<AylaPropertyTriggerApp> ok,
                          ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() throws AylaError {
                if (!apps.contains(app)) {
                    throw CloudStore.error("{\"error\":\"Trigger app not found\"}");
                }
                CloudStore.get().save();
                ok.onResponse(app);
            }
        });
    }
}
