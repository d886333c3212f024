/*
 * Screen for creating or editing a portable air conditioner's schedule, triggered either by time
 * or by location. initView picks the device: in edit mode it is looked up by a passed dsn,
 * otherwise the current device is used. It then prefills the mode and time views from intent
 * extras and decides which tabs are offered. The currentTabTimer flag decides both which panel
 * updateTab shows and which branch handleSaveButtonOnClick takes. The time branch hands off to
 * TimeScheduleController and waits for its listener. The location branch calls the inherited
 * saveGeofence and closes the screen at once.
 */
package com.mitenia.accontrol.hisense.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.controller.schedule.TimeScheduleController;
import com.mitenia.accontrol.hisense.controller.schedule.TimeScheduleManager;
import com.mitenia.accontrol.hisense.customscene.pac.PacCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.timer.TimerTrigger;
import com.mitenia.accontrol.hisense.geofencing.AddGeofencingActivity;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.hisense.util.TimeUtil;
import com.mitenia.accontrol.hisense.view.ViewGroupScenePac;
import com.mitenia.accontrol.hisense.view.ViewGroupWeekDayAndTimePicker;
import com.mitenia.accontrol.libwrapper.util.Loger;
import com.mitenia.accontrol.libwrapper.util.ToastHelper;
import com.mitenia.aylasdk.AylaSchedule;

/**
 * Supplies the base geofencing activity with its buttons and geofence id through the overrides
 * below, and handles every click itself.
 */
public class SetScheduleActivityPac extends AddGeofencingActivity implements View.OnClickListener {

    private ViewGroupScenePac viewGroupScenePac;
    private ViewGroupWeekDayAndTimePicker viewGroupWeekDayAndTimePicker;

    private RelativeLayout triggerArea;
    private Button btnTimeTab, btnLocationTab, bthChooseAddress, btnChooseDistance, btnCancel, btnSave;

    /**
     * True while the time tab is active; onClick changes it and updateTab and the save handler
     * read it.
     */
    private boolean currentTabTimer;
    /**
     * Set once in initView from the edit mode and "full" extras, and used only for tab visibility
     * and the initial tab.
     */
    private boolean showTimer;
    private boolean showGeoFence;

    private HisensePortableAirConditioner pacDevice;

    /**
     * Used by both save branches and by the schedule listener callback.
     */
    ToastHelper toastHelper = new ToastHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_schedule_pac);

        initView();
    }

    private void initView() {
        //find device
        IUiDevice uiDevice;
        // In edit mode the device comes from the "dsn" extra so the schedule being edited matches
        // its own device.
        if (isUpdate()) {
            uiDevice = HisenseDeviceManager.getInstance().getUiDevice(getPassedDsn());
        } else {
            uiDevice = HisenseDeviceManager.getInstance().getCurrentUiDevice();
        }
        pacDevice = (HisensePortableAirConditioner) uiDevice;

        //gear temperature format
        TemperatureUnit currentTempUnit = pacDevice.getCurrentTemperatureUnit();
        boolean supportHeat = pacDevice.hasHeatFunction();

        //mode schedule
        viewGroupScenePac = (ViewGroupScenePac) findViewById(R.id.fl_planed_work_status_pac);
        if (isUpdate()) {
            // Edit mode restores the saved mode settings from the "combined" extra, which defaults
            // to 0 when absent.
            viewGroupScenePac.gear(PacCombinedProperty.Convert(getPassedCombinded()), currentTempUnit, supportHeat);
        } else {
            viewGroupScenePac.gear(currentTempUnit, supportHeat);
        }

        //timer schedule
        viewGroupWeekDayAndTimePicker = (ViewGroupWeekDayAndTimePicker) findViewById(R.id.scheduleLayout);
        // A stored time schedule is prefilled only when editing a non-location schedule; it is
        // fetched by dsn and the passed index.
        if (isUpdate() && !getPassedIsLocationSchedule()) {
            AylaSchedule schedule = getAylaSchedule();
            viewGroupWeekDayAndTimePicker.gear(schedule.getStartTimeEachDay(),
                    schedule.getEndTimeEachDay(),
                    schedule.getDaysOfWeek());
        } else {
            viewGroupWeekDayAndTimePicker.gear();
        }

        TextView comm_txt_title = (TextView) findViewById(R.id.comm_txt_title);
        comm_txt_title.setText(getString(R.string.acsetschedule));

        //location schedule
        triggerArea = (RelativeLayout) findViewById(R.id.triggerArea);
        btnTimeTab = (Button) findViewById(R.id.btn_time_tab);
        btnLocationTab = (Button) findViewById(R.id.btn_location_tab);
        btnTimeTab.setOnClickListener(this);
        btnLocationTab.setOnClickListener(this);
        bthChooseAddress = (Button) findViewById(R.id.btn_set_location);
        bthChooseAddress.setOnClickListener(this);
        btnChooseDistance = (Button) findViewById(R.id.btn_choose_distance);
        btnChooseDistance.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        findViewById(R.id.comm_btn_left).setOnClickListener(this);

        // Editing shows only the kind being edited; a new schedule offers each kind that is not
        // full, e.g. timer_full=true and geo_fence_full=false gives showTimer=false and
        // showGeoFence=true, so the location tab opens.
        if (isUpdate()) {
            if (getPassedIsLocationSchedule()) {
                showGeoFence = true;
                showTimer = false;
                getExtraLocationBundle();
            } else {
                showGeoFence = false;
                showTimer = true;
            }
        } else {
            showGeoFence = !getPassedGeoFenceFull();
            showTimer = !getPassedTimerFull();
        }

        // INVISIBLE hides a tab but keeps its space in the row.
        btnTimeTab.setVisibility(showTimer ? View.VISIBLE : View.INVISIBLE);
        btnLocationTab.setVisibility(showGeoFence ? View.VISIBLE : View.INVISIBLE);
        // The first tab follows showTimer; if both kinds are full, both flags are false and the
        // location panel is shown.
        currentTabTimer = showTimer;

        // The tab row is hidden when editing or when one kind is full; otherwise the user can
        // switch between the time and location tabs.
        if (isUpdate() || (getPassedGeoFenceFull() || getPassedTimerFull()))
            findViewById(R.id.linear_tab_area).setVisibility(View.GONE);

        // Must run after the buttons and views above are assigned, since updateTab dereferences
        // them.
        updateTab();
    }

    @Override
    public void onClick(View v) {
        // The header back button and Cancel both close the screen without saving.
        switch (v.getId()) {
            case R.id.comm_btn_left:
                finish();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_time_tab:
                currentTabTimer = true;
                updateTab();
                break;
            case R.id.btn_location_tab:
                currentTabTimer = false;
                updateTab();
                break;
            case R.id.btn_set_location:
                handleSetLocationOnClicked();
                break;
            case R.id.btn_choose_distance:
                showSelectDistanceDialog();
                break;
            case R.id.btn_save:
                handleSaveButtonOnClick();
                break;
        }
    }

    /**
     * Shows either the time picker or the location trigger area, never both, and gives the active
     * tab the chosen background with theme_light text.
     */
    private void updateTab() {
        if (currentTabTimer) {
            viewGroupWeekDayAndTimePicker.setVisibility(View.VISIBLE);
            triggerArea.setVisibility(View.GONE);
            btnTimeTab.setBackgroundResource(R.color.schedule_tab_chosen_bg);
            btnTimeTab.setTextColor(getResources().getColor(R.color.theme_light));
            btnLocationTab.setBackgroundResource(R.color.theme_dark);
            btnLocationTab.setTextColor(getResources().getColor(R.color.schedule_tab_unchosen_textcolor));
        } else {
            viewGroupWeekDayAndTimePicker.setVisibility(View.GONE);
            triggerArea.setVisibility(View.VISIBLE);
            btnLocationTab.setBackgroundResource(R.color.schedule_tab_chosen_bg);
            btnLocationTab.setTextColor(getResources().getColor(R.color.theme_light));
            btnTimeTab.setBackgroundResource(R.color.theme_dark);
            btnTimeTab.setTextColor(getResources().getColor(R.color.schedule_tab_unchosen_textcolor));
        }
    }

    private void handleSaveButtonOnClick() {
        // Read before branching so the time and location paths save the same mode settings.
        int combined = viewGroupScenePac.getCombinedProperty();
        if (currentTabTimer) {
            TimerTrigger timerTrigger;
            try {
                // Any exception from building the trigger is reported as "no weekday selected"; a
                // null result is reported separately as identical start and end times.
                timerTrigger = viewGroupWeekDayAndTimePicker.getTimeTrigger();
            } catch (Exception e) {
                this.toastHelper.showLongMsg(R.string.msg_schedule_need_select_weekday);
                return;
            }

            if (timerTrigger == null) {
                this.toastHelper.showLongMsg(R.string.msg_schedule_start_end_time_cant_be_same);
                return;
            }
            // The dialog is dismissed in onTrySaveTimeScheduleResult, whatever the outcome.
            showProgressDialog("");
            TimeScheduleController timeScheduleController = new TimeScheduleController();
            // When editing, the existing schedule is passed so it is updated; passing null creates
            // a new one.
            timeScheduleController.trySaveTimeSchedule(
                    pacDevice.getAylaDevice(),
                    isUpdate() ? getAylaSchedule() : null,
                    timerTrigger,
                    combined,
                    "t_ydkt_start",
                    "t_schedules_end",
                    setTimeScheduleListener);
        } else {
            // An empty name and a zero radius both show the same set-location prompt and abort the
            // save.
            if (locationName == null || "".equals(locationName)) {
                this.toastHelper.showLongMsg(getString(R.string.titleOfSetLocation));
                return;
            }

            if (radiusInMeter == 0) {
                this.toastHelper.showLongMsg(getString(R.string.titleOfSetLocation));
                return;
            }

            // The request id is taken from the current time, logged, and shown to the user before
            // saving.
            int requestId = TimeUtil.getCurrentTimeInt();
            Loger.d("requestId = " + requestId);
            this.toastHelper.showLongMsg(getString(R.string.request_id_equal) + requestId);

            // The success toast and finish follow right after saveGeofence returns; no result is
            // checked here.
            saveGeofence(combined, pacDevice.getAylaDevice().getDsn(), requestId);
            this.toastHelper.showShortMsg(getString(R.string.set_location_success));
            finish();
        }
    }

    /**
     * These three overrides hand the base class the buttons found in initView.
     */
    @Override
    protected Button getChooseAddressButton() {
        return bthChooseAddress;
    }

    @Override
    protected Button getChooseDistanceButton() {
        return btnChooseDistance;
    }

    @Override
    protected Button getSaveButton() {
        return btnSave;
    }

    /**
     * Completes the asynchronous time save: it closes the screen on success and otherwise keeps it
     * open and shows the controller's message.
     */
    private TimeScheduleController.ScheduleControllerListener setTimeScheduleListener = new TimeScheduleController.ScheduleControllerListener() {
        @Override
        public Context getContext() {
            return SetScheduleActivityPac.this;
        }

        @Override
        public void onTrySaveTimeScheduleResult(boolean success, String msg) {
            dismissProgressDialog();
            if (success) {
                toastHelper.showLongMsg(getString(R.string.set_schedule_success));
                finish();
            } else {
                toastHelper.showLongMsg(msg);
            }
        }
    };

    /**
     * Each extra is read from the intent on every call; absent extras give false, 0 or -1.
     */
    private boolean isUpdate() {
        return getIntent().getBooleanExtra("update", false);
    }

    private String getPassedDsn() {
        return getIntent().getStringExtra("dsn");
    }

    private int getPassedCombinded() {
        return getIntent().getIntExtra("combined", 0);
    }

    /**
     * Defaults to -1 when the caller passed no schedule index.
     */
    private int getPassedUsedScheduleIndex() {
        return getIntent().getIntExtra("used_schedule_index", -1);
    }

    private boolean getPassedIsLocationSchedule() {
        return getIntent().getBooleanExtra("is_location_schedule", false);
    }

    private boolean getPassedTimerFull() {
        return getIntent().getBooleanExtra("timer_full", false);
    }

    private boolean getPassedGeoFenceFull() {
        return getIntent().getBooleanExtra("geo_fence_full", false);
    }

    /**
     * Prefixes the device dsn, e.g. dsn "ABC" gives "hisense_ABC".
     */
    @Override
    protected String getGeoFenceId() {
        return "hisense_" + pacDevice.getAylaDevice().getDsn();
    }

    private String getDsn() {
        return pacDevice.getAylaDevice().getDsn();
    }

    /**
     * Resolves the schedule being edited from the manager by this device's dsn and the passed
     * index; it is used in edit mode to prefill the picker and again on save.
     */
    private AylaSchedule getAylaSchedule() {
        return TimeScheduleManager.getInstance().getUsedScheduleByIndex(getDsn(), getPassedUsedScheduleIndex());
    }
}
