/*
 * Lets the user create or edit a schedule for a split air conditioner, driven by time or by
 * location. initView picks the device, fills the scene view and the weekday/time picker from
 * intent extras and any stored schedule, and decides which tabs to offer. onClick routes tab
 * switches, the location and distance pickers, and save. Save reads the scene's combined value and
 * re-encodes it into the time-schedule form. It then either passes it to a TimeScheduleController,
 * whose listener closes the screen on success, or stores a geofence through saveGeofence.
 * Everything is keyed off intent extras: update, dsn, combined, is_location_schedule,
 * used_schedule_index, timer_full and geo_fence_full.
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
import com.mitenia.accontrol.hisense.customscene.sac.SacCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.sac.SacSceneProperties;
import com.mitenia.accontrol.hisense.customscene.timer.TimerTrigger;
import com.mitenia.accontrol.hisense.geofencing.AddGeofencingActivity;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.hisense.util.TimeUtil;
import com.mitenia.accontrol.hisense.view.ViewGroupSceneSac;
import com.mitenia.accontrol.hisense.view.ViewGroupWeekDayAndTimePicker;
import com.mitenia.accontrol.libwrapper.util.Loger;
import com.mitenia.accontrol.libwrapper.util.ToastHelper;
import com.mitenia.aylasdk.AylaSchedule;

/**
 * locationName, radiusInMeter, getExtraLocationBundle, handleSetLocationOnClicked,
 * showSelectDistanceDialog and saveGeofence are not declared here, so they come from
 * AddGeofencingActivity or its ancestors; the getter overrides below hand this layout's buttons to
 * that superclass.
 */
public class SetScheduleActivitySac extends AddGeofencingActivity implements View.OnClickListener{
    private ViewGroupSceneSac viewGroupSceneSac;
    private ViewGroupWeekDayAndTimePicker viewGroupWeekDayAndTimePicker;
    private Button btnCancel;
    private RelativeLayout triggerArea;
    private Button btnTimeTab;
    private Button btnLocationTab;
    /**
     * showGeoFence and showTimer decide which tabs are offered; currentTabTimer picks the editor
     * that is visible and the branch that save takes.
     */
    private boolean showGeoFence;
    private boolean showTimer;
    private boolean currentTabTimer;
    private HisenseSplitAirConditioner sacDevice;
    private Button btnSave;

    private Button bthChooseAddress;
    private Button btnChooseDistance;

    ToastHelper toastHelper = new ToastHelper();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_schedule_sac);
        initView();
    }
    private void initView() {
        //get device
        IUiDevice uiDevice;
        // When editing, the device is looked up by the passed DSN, so the schedule stays bound to
        // its own device rather than whichever device is current.
        if (isUpdate()){
            uiDevice = HisenseDeviceManager.getInstance().getUiDevice(getPassedDsn());
        } else {
            uiDevice = HisenseDeviceManager.getInstance().getCurrentUiDevice();
        }
        // The cast requires the device to be a HisenseSplitAirConditioner; any other IUiDevice
        // throws ClassCastException here.
        sacDevice = (HisenseSplitAirConditioner) uiDevice;

        // The unit and heat capability are passed to the scene view so it can show the right
        // temperatures and modes.
        TemperatureUnit displayUnit = sacDevice.getCurrentTemperatureUnit();
        boolean hasHeatFunction = sacDevice.hasHeatFunction();

        viewGroupSceneSac = (ViewGroupSceneSac) findViewById(R.id.fl_planed_work_status_sac);
        // A stored location schedule and a stored time schedule both keep the combined value in
        // the time-schedule form (see handleSaveButtonOnClick), so both are decoded with its converter.
        if (isUpdate()){
            viewGroupSceneSac.gear(SacCombinedProperty.ConvertTimeSchedule(getPassedCombinded()),displayUnit,hasHeatFunction);
        } else {
            viewGroupSceneSac.gear(displayUnit,hasHeatFunction);
        }

        viewGroupWeekDayAndTimePicker = (ViewGroupWeekDayAndTimePicker)findViewById(R.id.scheduleLayout);
        // A location schedule has no stored AylaSchedule, so the picker gets defaults; only an
        // edited time schedule restores its start, end and weekdays.
        if (isUpdate() && !getPassedIsLocationSchedule()){
            AylaSchedule aylaSchedule = getAylaSchedule();
            viewGroupWeekDayAndTimePicker.gear(
                    aylaSchedule.getStartTimeEachDay(),
                    aylaSchedule.getEndTimeEachDay(),
                    aylaSchedule.getDaysOfWeek());
        } else {
            viewGroupWeekDayAndTimePicker.gear();
        }

        TextView comm_txt_title = (TextView) findViewById(R.id.comm_txt_title);
        comm_txt_title.setText(getString(R.string.acsetschedule));
        triggerArea = (RelativeLayout)findViewById(R.id.triggerArea);
        btnTimeTab = (Button) findViewById(R.id.btn_time_tab);
        btnLocationTab = (Button) findViewById(R.id.btn_location_tab);
        btnTimeTab.setOnClickListener(this);
        btnLocationTab.setOnClickListener(this);

        bthChooseAddress = (Button)findViewById(R.id.btn_set_location);
        bthChooseAddress.setOnClickListener(this);
        btnChooseDistance = (Button)findViewById(R.id.btn_choose_distance);
        btnChooseDistance.setOnClickListener(this);

        btnCancel = (Button)findViewById(R.id.btn_cancel);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        findViewById(R.id.comm_btn_left).setOnClickListener(this);
        //button status
        if (isUpdate()){
            if (getPassedIsLocationSchedule()){
                showGeoFence = true;
                showTimer = false;
                // When editing a location schedule, the base class's location data is loaded
                // before save reads locationName and radiusInMeter.
                getExtraLocationBundle();

            } else {
                showGeoFence =false;
                showTimer = true;
            }
        } else {
            // For a new schedule, each kind is offered only while its quota is not full. For
            // example, timer_full true and geo_fence_full false shows only the location tab and
            // opens on the location editor.
            showGeoFence = !getPassedGeoFenceFull();
            showTimer = !getPassedTimerFull();
        }

        // INVISIBLE hides a tab but keeps its space in the layout.
        btnTimeTab.setVisibility(showTimer? View.VISIBLE :View.INVISIBLE);
        btnLocationTab.setVisibility(showGeoFence? View.VISIBLE: View.INVISIBLE);

        // The timer tab is selected first whenever it is offered; otherwise the location editor is
        // shown.
        currentTabTimer = showTimer;

        if (isUpdate() || getPassedGeoFenceFull() || getPassedTimerFull()){
            // hide tab area when updating or when one kind of schedule is full
            findViewById(R.id.linear_tab_area).setVisibility(View.GONE);
        }
        // This runs once here so the visible editor matches currentTabTimer before any tap.
        updateTab();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The title-bar back button falls through to the cancel case, so both just close the
            // screen.
            case R.id.comm_btn_left:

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
            default:
                break;
        }
    }
    /**
     * Shows the editor for the selected kind and restyles both tabs; it must be called after every
     * change to currentTabTimer.
     */
    private void updateTab() {
        if (currentTabTimer){
            viewGroupWeekDayAndTimePicker.setVisibility(View.VISIBLE);
            triggerArea.setVisibility(View.GONE);
            btnTimeTab.setBackgroundResource(R.color.schedule_tab_chosen_bg);
            btnTimeTab.setTextColor(getResources().getColor(R.color.theme_light));

            btnLocationTab.setBackgroundResource(R.color.theme_dark);
            btnLocationTab.setTextColor(getResources().getColor(R.color.schedule_tab_unchosen_textcolor));
        }
        else {
            viewGroupWeekDayAndTimePicker.setVisibility(View.GONE);
            triggerArea.setVisibility(View.VISIBLE);
            btnLocationTab.setBackgroundResource(R.color.schedule_tab_chosen_bg);
            btnLocationTab.setTextColor(getResources().getColor(R.color.theme_light));

            btnTimeTab.setBackgroundResource(R.color.theme_dark);
            btnTimeTab.setTextColor(getResources().getColor(R.color.schedule_tab_unchosen_textcolor));
        }
    }


    /**
     * Dismisses the progress dialog opened in handleSaveButtonOnClick. On success it closes the
     * screen; on failure it shows the controller's error text and leaves the form open so the user
     * can retry.
     */
    private TimeScheduleController.ScheduleControllerListener setTimeScheduleListener = new TimeScheduleController.ScheduleControllerListener() {
        @Override
        public void onTrySaveTimeScheduleResult(boolean success, String error) {
            dismissProgressDialog();
            if (success){
                toastHelper.showLongMsg(getString(R.string.set_schedule_success));
                finish();
            } else {
                toastHelper.showLongMsg(error);
            }
        }

        @Override
        public Context getContext() {
            return SetScheduleActivitySac.this;
        }
    };
    private void handleSaveButtonOnClick() {
        // The scene's combined value is decoded into properties and re-encoded with
        // ConvertTimeSchedule. Both time and location saves therefore store the same form that
        // initView decodes.
        int combinded = viewGroupSceneSac.getCombinedProperty();
        SacSceneProperties sacSceneProperties = SacCombinedProperty.Convert(combinded);
        combinded = SacCombinedProperty.ConvertTimeSchedule(sacSceneProperties);
        if (currentTabTimer){

            TimerTrigger timerTrigger;
            // An exception from getTimeTrigger is treated as no weekday selected, while a null
            // trigger means start and end times are equal.
            try {
                timerTrigger = viewGroupWeekDayAndTimePicker.getTimeTrigger();
            } catch (Exception e) {
                toastHelper.showLongMsg(R.string.msg_schedule_need_select_weekday);
                return;
            }

            if (timerTrigger == null){
                toastHelper.showLongMsg(R.string.msg_schedule_start_end_time_cant_be_same);
            } else {
                showProgressDialog("");
                TimeScheduleController controller = new TimeScheduleController();
                // The stored schedule is passed when editing and null when creating; the listener
                // handles the asynchronous result.
                controller.trySaveTimeSchedule(sacDevice.getAylaDevice(),
                        isUpdate() ? getAylaSchedule() :null,
                        timerTrigger,
                        combinded,
                        "t_ftkt_start",
                        "t_schedules_end",
                        setTimeScheduleListener);

            }

        }
        else {
           // A location save needs a non-empty name and a non-zero radius; a failure of either
           // check shows the same prompt.
           if (locationName != null && !"" .equals(locationName)){
               if (radiusInMeter == 0){
                   toastHelper.showLongMsg(getString(R.string.titleOfSetLocation));
               } else {
                   // The request id comes from the current time, and it is logged and shown before
                   // being passed to saveGeofence along with the encoded value and the DSN.
                   int private_request_id_equal = TimeUtil.getCurrentTimeInt();
                   Loger.d("requestId = "+private_request_id_equal);
                   toastHelper.showLongMsg(getString(R.string.request_id_equal)+private_request_id_equal);
                   saveGeofence(combinded,sacDevice.getAylaDevice().getDsn(),private_request_id_equal);
                   // The success toast and finish follow the saveGeofence call directly, with no
                   // result callback in this class.
                   toastHelper.showShortMsg(getString(R.string.set_location_success));
                   finish();
               }

           } else {
               toastHelper.showLongMsg(getString(R.string.titleOfSetLocation));
           }

        }
    }

    @Override
    protected Button getChooseAddressButton(){
        return bthChooseAddress;
    }

    @Override
    protected Button getChooseDistanceButton(){
        return  btnChooseDistance;
    }

    @Override
    protected Button getSaveButton(){
        return btnSave;
    }

    @Override
    protected String getGeoFenceId(){
        // There is one geofence id per device: DSN "ABC123" gives "hisense_ABC123".
        return "hisense_"+sacDevice.getAylaDevice().getDsn();
    }

    private boolean isUpdate(){
        // Each extra falls back to a default when absent: false, 0, or -1 for the schedule index.
        return getIntent().getBooleanExtra("update",false);
    }
    private String getPassedDsn(){
        return getIntent().getStringExtra("dsn");
    }
    private int getPassedCombinded(){
        return getIntent().getIntExtra("combined",0);
    }
    private boolean getPassedIsLocationSchedule() {
        return getIntent().getBooleanExtra("is_location_schedule",false);
    }
    private String getDsn(){
        return sacDevice.getAylaDevice().getDsn();
    }
    private int getPassedUsedScheduleIndex() {
        return getIntent().getIntExtra("used_schedule_index", -1);
    }
    private boolean getPassedTimerFull() {
        return getIntent().getBooleanExtra("timer_full",false);
    }
    private boolean getPassedGeoFenceFull() {
        return getIntent().getBooleanExtra("geo_fence_full", false);
    }
    private AylaSchedule getAylaSchedule(){
        // Looks up the stored schedule by this device's DSN and the passed index, so sacDevice
        // must already be set.
        return TimeScheduleManager.getInstance().getUsedScheduleByIndex(getDsn(),getPassedUsedScheduleIndex());
    }

}
