/*
 * Writes a daily time window and a set of days from a TimerTrigger into an Ayla schedule, then
 * makes sure the schedule has a start action and an end action with the given names. The work runs
 * as a chain of asynchronous callbacks. First the schedule is updated on the device. Then
 * saveActions sorts the two actions into ones to create and ones to update, using
 * TimeScheduleManager to look them up. Each creation starts from the previous one's success, and
 * one batched update call comes last. Every path ends in a single listener call with a success
 * flag and a message, and any failure stops the chain. The fields hold the state of the save in
 * progress, so a second saveSchedule on the same instance overwrites them.
 */
package com.mitenia.accontrol.hisense.controller.schedule;

import com.android.volley.Response;
import com.mitenia.accontrol.hisense.customscene.timer.TimerTrigger;
import com.mitenia.accontrol.libwrapper.util.Loger;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaSchedule;
import com.mitenia.aylasdk.AylaScheduleAction;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

import java.util.ArrayList;

/*
 *   used to set schedule information base on TimerTrigger
 */
public class TimeScheduleSetter {

    private AylaDevice aylaDevice;

    /**
     * The schedule being saved; when the caller passes null a new AylaSchedule takes its place,
     * and all action creation and updating go through it.
     */
    private AylaSchedule existSchedule;

    private String startActionName;

    private String endActionName;

    /**
     * Sent as the start action's value in decimal text, so 5 becomes "5".
     */
    private int combinedProperty;

    /**
     * Appended to the trigger's hour-minute text to add seconds; if that text is "08:30", the
     * saved time is "08:30:00".
     */
    private final String SECONDSTR = ":00";

    private ScheduleSetterListener scheduleSetterListener;

    /**
     * create actions will be processed first
     */
    private ArrayList<AylaScheduleAction> createActionList;

    /**
     * update actions will be processed after createActionList
     */
    private ArrayList<AylaScheduleAction> updateActionList;

    public TimeScheduleSetter(AylaDevice aylaDevice) {

        this.aylaDevice = aylaDevice;
    }

    /**
     * Sets a non-UTC start and end time, the active flag and the days on the schedule, then pushes
     * it. Action work starts only in the success callback, so a failed schedule update leaves the
     * actions untouched and reports failure.
     */
    public void saveSchedule(TimerTrigger timerTrigger, int combinedProperty, AylaSchedule existSchedule, String startActionName,
                             String endActionName, ScheduleSetterListener listener) {

        Loger.d("saveSchedule()");
        this.existSchedule = existSchedule;
        this.startActionName = startActionName;
        this.endActionName = endActionName;
        this.combinedProperty = combinedProperty;
        scheduleSetterListener = listener;

        if (this.existSchedule == null) {

            this.existSchedule = new AylaSchedule();
        }

        this.existSchedule.setUtc(false);
        this.existSchedule.setStartTimeEachDay(timerTrigger.getStartHourMinuts().toString() + SECONDSTR);
        this.existSchedule.setEndTimeEachDay(timerTrigger.getEndHourMinuts().toString() + SECONDSTR);
        this.existSchedule.setActive(true);

        this.existSchedule.setDaysOfWeek(TimeScheduleHelper.generateDayArrayFromDaySet(timerTrigger.SelectedDays));

        aylaDevice.updateSchedule(this.existSchedule, new Response.Listener<AylaSchedule>() {
            @Override
            public void onResponse(AylaSchedule response) {

                saveActions();
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError error) {

                if (scheduleSetterListener != null) {
                    scheduleSetterListener.onSetScheduleFinished(false, "Save schedule error");
                }
            }
        });
    }

    /**
     * Looks up both actions by name on the schedule. A missing action is built new and queued for
     * creation; a found one is changed in place and queued for update. If the start action exists
     * and the end action does not, createActionList holds the end action and updateActionList
     * holds the start action.
     */
    private void saveActions() {

        AylaScheduleAction startAction = TimeScheduleManager.getInstance().getActionByName(existSchedule, startActionName);
        AylaScheduleAction endAction = TimeScheduleManager.getInstance().getActionByName(existSchedule, endActionName);
        boolean shouldCreateStartAction = false;
        boolean shouldCreateEndAction = false;

        if (startAction == null) {

            startAction = new AylaScheduleAction();
            shouldCreateStartAction = true;
        }

        if (endAction == null) {

            endAction = new AylaScheduleAction();
            shouldCreateEndAction = true;
        }

        startAction.setName(startActionName);
        // The start action fires at the schedule's start and writes combinedProperty as an integer
        // property value.
        startAction.setValue(String.valueOf(combinedProperty));
        startAction.setScheduleActionFirePoint(AylaScheduleAction.AylaScheduleActionFirePoint.AtStart);
        startAction.setType("SchedulePropertyAction");
        startAction.setBaseType("integer");
        startAction.setActive(true);

        endAction.setName(endActionName);
        // The end action fires at the schedule's end and always writes the fixed value 1, whatever
        // combinedProperty is.
        endAction.setValue(String.valueOf(1));
        endAction.setScheduleActionFirePoint(AylaScheduleAction.AylaScheduleActionFirePoint.AtEnd);
        endAction.setType("SchedulePropertyAction");
        endAction.setBaseType("integer");
        endAction.setActive(true);

        // Both lists are rebuilt on each save, so entries left from an earlier save do not carry
        // over.
        createActionList = new ArrayList<AylaScheduleAction>();
        updateActionList = new ArrayList<AylaScheduleAction>();

        if (shouldCreateStartAction) {

            createActionList.add(startAction);
        } else {
            updateActionList.add(startAction);
        }

        if (shouldCreateEndAction) {

            createActionList.add(endAction);
        } else {
            updateActionList.add(endAction);
        }

        Loger.d("createActionList.size() = " + createActionList.size());
        Loger.d("updateActionList.size() = " + updateActionList.size());

        updateOrCreateActions();
    }

    /**
     * All creations run before the update; with nothing to create, control goes straight to the
     * batched update.
     */
    private void updateOrCreateActions() {

        if (createActionList.size() > 0) {

            // remove(0) takes actions in list order, so when both are new, the start action is
            // created before the end action.
            createAction(createActionList.remove(0));
        } else {

            updateActions();
        }
    }

    /**
     * create action one by one
     */
    private void createAction(AylaScheduleAction action) {

        // The next creation starts only from this success callback, so creations run one at a time
        // and in order. An error reports failure and skips the remaining creations and the update.
        existSchedule.createAction(action, new Response.Listener<AylaScheduleAction>() {
            @Override
            public void onResponse(AylaScheduleAction response) {

                Loger.d("create action success");

                if (createActionList.size() > 0) {

                    createAction(createActionList.remove(0));
                } else {
                    updateActions();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError error) {

                if (scheduleSetterListener != null) {
                    scheduleSetterListener.onSetScheduleFinished(false, "Save schedule's action error");
                }
            }
        });
    }

    /**
     * update multiple actions after all actions to be created
     */
    private void updateActions() {

        // Copies the list into an array so both existing actions go to the device in one call.
        if (updateActionList.size() > 0) {

            AylaScheduleAction[] actionArray = new AylaScheduleAction[updateActionList.size()];

            for (int i = 0; i < updateActionList.size(); i++) {

                actionArray[i] = updateActionList.get(i);
            }

            Loger.d("actionArray.length = " + actionArray.length);
            existSchedule.updateActions(actionArray, new Response.Listener<AylaScheduleAction[]>() {
                @Override
                public void onResponse(AylaScheduleAction[] response) {

                    Loger.d("update actions success");

                    if (scheduleSetterListener != null) {
                        scheduleSetterListener.onSetScheduleFinished(true, "");
                    }
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(AylaError error) {

                    Loger.d("update actions fail");

                    if (scheduleSetterListener != null) {
                        scheduleSetterListener.onSetScheduleFinished(false, "Update schedule's exist action error");
                    }
                }
            });
        } else {

            // With nothing to update, for example when both actions were just created, success is
            // reported without another request.
            if (scheduleSetterListener != null) {
                scheduleSetterListener.onSetScheduleFinished(true, "");
            }
        }
    }

    /**
     * Called once per save: true with an empty message on success, or false with a short
     * description of the step that failed.
     */
    public interface ScheduleSetterListener {

        public void onSetScheduleFinished(boolean result, String detailMessage);
    }
}
