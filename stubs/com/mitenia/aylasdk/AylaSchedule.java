/*
 * Stand-in for the device-cloud SDK's schedule: one of a device's preset schedule slots (times,
 * days, active flag) with its actions, kept in the in-process cloud.
 */
package com.mitenia.aylasdk;

import com.android.volley.Response;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

import java.util.ArrayList;
import java.util.List;

public class AylaSchedule {

    private String name;
    private boolean active;
    private boolean utc;
    private String startDate;
    private String startTimeEachDay;
    private String endTimeEachDay;
    private int[] daysOfWeek;
    private int[] daysOfMonth;
    private int[] monthsOfYear;
    private List<AylaScheduleAction> actions = new ArrayList<>();

    public AylaSchedule() {
    }

    AylaSchedule(String name) {
        this.name = name;
        startTimeEachDay = "00:00:00";
        endTimeEachDay = "00:00:00";
    }

    public String getName() {
        return name;
    }

    public String getStartTimeEachDay() {
        return startTimeEachDay;
    }

    public void setStartTimeEachDay(String startTimeEachDay) {
        this.startTimeEachDay = startTimeEachDay;
    }

    public String getEndTimeEachDay() {
        return endTimeEachDay;
    }

    public void setEndTimeEachDay(String endTimeEachDay) {
        this.endTimeEachDay = endTimeEachDay;
    }

    public int[] getDaysOfWeek() {
        return daysOfWeek;
    }

    public void setDaysOfWeek(int[] daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setUtc(boolean utc) {
        this.utc = utc;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setDaysOfMonth(int[] daysOfMonth) {
        this.daysOfMonth = daysOfMonth;
    }

    public void setMonthsOfYear(int[] monthsOfYear) {
        this.monthsOfYear = monthsOfYear;
    }

    public void fetchActions(final Response.Listener<AylaScheduleAction[]> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() {
                ok.onResponse(actions.toArray(new AylaScheduleAction[0]));
            }
        });
    }

    public void createAction(final AylaScheduleAction action, final Response.Listener<AylaScheduleAction> ok,
                             ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() {
                actions.add(action);
                CloudStore.get().save();
                ok.onResponse(action);
            }
        });
    }

    public void updateActions(final AylaScheduleAction[] updated, final Response.Listener<AylaScheduleAction[]> ok,
                              ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() throws AylaError {
                for (AylaScheduleAction action : updated) {
                    if (!actions.contains(action)) {
                        throw CloudStore.error("{\"error\":\"Schedule action not found\"}");
                    }
                }
                CloudStore.get().save();
                ok.onResponse(updated);
            }
        });
    }

    public void deleteAllActions(final Response.Listener<AylaAPIRequest.EmptyResponse> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() {
                actions.clear();
                CloudStore.get().save();
                ok.onResponse(new AylaAPIRequest.EmptyResponse());
            }
        });
    }
}
