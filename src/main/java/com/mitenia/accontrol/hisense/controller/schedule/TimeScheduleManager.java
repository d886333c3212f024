/*
 * Holds a process-wide, in-memory cache of schedules keyed by a dsn string and of schedule actions
 * keyed by the schedule object. Each kind is kept in three parallel maps (all, used, unused) that
 * callers fill separately. Each put replaces the whole list for a key while holding one shared
 * lock object. Each get returns the stored list itself, or null when nothing was put for that key.
 * TimeScheduleSetter finds existing actions through getActionByName, so a schedule's actions must
 * be put here before a save can find them.
 */
package com.mitenia.accontrol.hisense.controller.schedule;

import com.mitenia.aylasdk.AylaSchedule;
import com.mitenia.aylasdk.AylaScheduleAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 *   Save user's get and set schedules and scheduleActions.
 */
public class TimeScheduleManager {

    /**
     * this is dsn string
     */
    private Map<String, ArrayList<AylaSchedule>> allSchedules;

    /**
     * No method here derives the used or unused lists from allSchedules, so the three maps agree
     * only if callers put matching lists.
     */
    private Map<String, ArrayList<AylaSchedule>> usedSchedules;

    private Map<String, ArrayList<AylaSchedule>> unusedSchedules;

    /**
     * Keyed by the AylaSchedule object, so lookups depend on AylaSchedule's equals and hashCode;
     * with the Object defaults, only the same instance finds its actions.
     */
    private Map<AylaSchedule, ArrayList<AylaScheduleAction>> allScheduleActions;

    private Map<AylaSchedule, ArrayList<AylaScheduleAction>> usedScheduleActions;

    private Map<AylaSchedule, ArrayList<AylaScheduleAction>> unusedScheduleActions;

    /**
     * Every put method holds this one lock, so puts into different maps also run one at a time.
     */
    private Object key = new Object();

    /**
     * Returns the single instance, which is created eagerly when the class is loaded.
     */
    public static TimeScheduleManager getInstance() {

        return ourInstance;
    }

    private static TimeScheduleManager ourInstance = new TimeScheduleManager();

    private TimeScheduleManager() {
        allSchedules = new HashMap<String, ArrayList<AylaSchedule>>();
        usedSchedules = new HashMap<String, ArrayList<AylaSchedule>>();
        unusedSchedules = new HashMap<String, ArrayList<AylaSchedule>>();
        allScheduleActions = new HashMap<AylaSchedule, ArrayList<AylaScheduleAction>>();
        usedScheduleActions = new HashMap<AylaSchedule, ArrayList<AylaScheduleAction>>();
        unusedScheduleActions = new HashMap<AylaSchedule, ArrayList<AylaScheduleAction>>();
    }

    /**
     * Replaces each map with a new empty one instead of emptying it in place, so a map returned
     * earlier by getAllUsedSchedules keeps its old entries.
     */
    public void clear() {
        allSchedules = new HashMap<String, ArrayList<AylaSchedule>>();
        usedSchedules = new HashMap<String, ArrayList<AylaSchedule>>();
        unusedSchedules = new HashMap<String, ArrayList<AylaSchedule>>();
        allScheduleActions = new HashMap<AylaSchedule, ArrayList<AylaScheduleAction>>();
        usedScheduleActions = new HashMap<AylaSchedule, ArrayList<AylaScheduleAction>>();
        unusedScheduleActions = new HashMap<AylaSchedule, ArrayList<AylaScheduleAction>>();
    }

    /**
     * Replaces any list stored for dsn with this one; the list is stored by reference, so the
     * caller's later changes to it show up in later gets.
     */
    public void putSchedules(String dsn, ArrayList<AylaSchedule> schedules) {

        synchronized (key) {
            allSchedules.put(dsn, schedules);
        }
    }

    public void putUsedSchedules(String dsn, ArrayList<AylaSchedule> schedules) {

        synchronized (key) {
            usedSchedules.put(dsn, schedules);
        }
    }

    public void putUnusedSchedules(String dsn, ArrayList<AylaSchedule> schedules) {

        synchronized (key) {
            unusedSchedules.put(dsn, schedules);
        }
    }

    public void putScheduleActions(AylaSchedule schedule, ArrayList<AylaScheduleAction> scheduleActions) {

        synchronized (key) {
            allScheduleActions.put(schedule, scheduleActions);
        }
    }

    public void putUsedScheduleActions(AylaSchedule schedule, ArrayList<AylaScheduleAction> scheduleActions) {

        synchronized (key) {
            usedScheduleActions.put(schedule, scheduleActions);
        }
    }

    public void putUnusedScheduleActions(AylaSchedule schedule, ArrayList<AylaScheduleAction> scheduleActions) {

        synchronized (key) {
            unusedScheduleActions.put(schedule, scheduleActions);
        }
    }

    /**
     * Returns null when no list has been put for dsn.
     */
    public ArrayList<AylaSchedule> getSchedules(String dsn) {

        return allSchedules.get(dsn);
    }

    public ArrayList<AylaSchedule> getUsedSchedules(String dsn) {

        return usedSchedules.get(dsn);
    }

    public ArrayList<AylaSchedule> getUnusedSchedules(String dsn) {

        return unusedSchedules.get(dsn);
    }

    public ArrayList<AylaScheduleAction> getScheduleActions(AylaSchedule schedule) {

        return allScheduleActions.get(schedule);
    }

    public ArrayList<AylaScheduleAction> getUsedScheduleActions(AylaSchedule schedule) {

        return usedScheduleActions.get(schedule);
    }

    public ArrayList<AylaScheduleAction> getUnusedScheduleActions(AylaSchedule schedule) {

        return unusedScheduleActions.get(schedule);
    }

    /**
     * Returns the live map itself, so changes made through it affect this manager until clear
     * swaps it out.
     */
    public Map<String, ArrayList<AylaSchedule>> getAllUsedSchedules() {

        return usedSchedules;
    }

    /**
     * get one schedule action from the special schedule by action name
     */
    public AylaScheduleAction getActionByName(AylaSchedule aylaSchedule, String actionName) {

        // A linear scan returns the first action whose name equals actionName, or null if none
        // match; with actions named A, B, A and actionName A, the first A is returned.
        AylaScheduleAction result = null;

        ArrayList<AylaScheduleAction> allActions = getScheduleActions(aylaSchedule);

        for (AylaScheduleAction action : allActions) {

            if (action.getName().equals(actionName)) {
                result = action;
                break;
            }
        }
        return result;
    }

    /**
     * Returns null both when no used list exists for dsn and when the index is outside 0..size-1;
     * with three used schedules, index 3 or -1 gives null.
     */
    public AylaSchedule getUsedScheduleByIndex(String dsn, int usedScheduleIndex) {

        ArrayList<AylaSchedule> allSchedules = getUsedSchedules(dsn);
        AylaSchedule aylaSchedule = null;
        if (allSchedules != null) {

            if (usedScheduleIndex >= 0 && usedScheduleIndex < allSchedules.size()) {

                aylaSchedule = allSchedules.get(usedScheduleIndex);
            }
        }
        return aylaSchedule;
    }
}
