/*
 * Tracks which weekdays are selected for a timer and keeps the all flag in step with whether all
 * seven days are chosen.
 */
package com.mitenia.accontrol.hisense.customscene.timer;

import java.util.HashSet;
import java.util.Set;

public class ControlTimer {
    boolean all = false;
    Set<DaysOfWeek> selectedDays;

    public boolean isEveryDaySelected() {
        return all;
    }

    /**
     * Toggles the all flag: turning it on selects all seven days and turning it off clears them,
     * so two calls in a row leave no day selected.
     */
    public void reSetAll() {
        all = !all;
        selectedDays.clear();
        if (all) {
            selectedDays.add(DaysOfWeek.Mon);
            selectedDays.add(DaysOfWeek.Tue);
            selectedDays.add(DaysOfWeek.Wed);
            selectedDays.add(DaysOfWeek.Thu);
            selectedDays.add(DaysOfWeek.Fri);
            selectedDays.add(DaysOfWeek.Sat);
            selectedDays.add(DaysOfWeek.Sun);
        }
    }

    public void setDay(DaysOfWeek week) {
        if (selectedDays.contains(week)) {
            selectedDays.remove(week);
        } else {
            selectedDays.add(week);
        }

        // Recomputed after each toggle, so picking the last missing day sets all to true.
        all = selectedDays.size() == 7;
    }

    public boolean isDaySelected(DaysOfWeek week) {
        return selectedDays.contains(week);
    }

    public DaysOfWeek[] getSelectedDays() {
        // The order follows the HashSet, so it need not start with Monday.
        return selectedDays.toArray(new DaysOfWeek[selectedDays.size()]);
    }

    public ControlTimer() {
        all = false;
        selectedDays = new HashSet<>();
    }
}
