/*
 * Feeds a device control page shown as an expandable list: the groups and their child options come
 * from the device object, and each child row is inflated with its current state and a listener.
 * Taps and toggles go to handlers that ask the device whether the change is allowed, show the
 * activity's progress dialog, then send the command with a shared callback that dismisses it and
 * refreshes the activity. updateUi(boolean) rebuilds the option maps, selections and schedule
 * lists, and must run before views are requested, so the constructor calls it. The program group
 * lists time schedules, then location schedules, then an add row.
 */
package com.mitenia.accontrol.hisense.activity.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.activity.DeviceControllerSacActivity;
import com.mitenia.accontrol.hisense.activity.DiagnosticActivity;
import com.mitenia.accontrol.hisense.activity.PowerConsumptionActivity;
import com.mitenia.accontrol.hisense.activity.SetScheduleActivitySac;
import com.mitenia.accontrol.hisense.activity.ShareDeviceEnterEmailActivity;
import com.mitenia.accontrol.hisense.activity.enumeration.AdvancedFunctionsMenuEnum;
import com.mitenia.accontrol.hisense.activity.enumeration.AirFlowMenuEnum;
import com.mitenia.accontrol.hisense.activity.enumeration.ControlPageGroupMenuEnum;
import com.mitenia.accontrol.hisense.activity.enumeration.SettingsMenuEnum;
import com.mitenia.accontrol.hisense.controller.schedule.TimeScheduleDeleter;
import com.mitenia.accontrol.hisense.controller.schedule.TimeScheduleEnabler;
import com.mitenia.accontrol.hisense.controller.schedule.TimeScheduleFinder;
import com.mitenia.accontrol.hisense.controller.schedule.TimeScheduleHelper;
import com.mitenia.accontrol.hisense.controller.schedule.TimeScheduleManager;
import com.mitenia.accontrol.hisense.customscene.sac.SacCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.sac.SacEnumToString;
import com.mitenia.accontrol.hisense.customscene.sac.SacSceneProperties;
import com.mitenia.accontrol.hisense.geofencing.GeoFenceAllLocationScheduleFinder;
import com.mitenia.accontrol.hisense.geofencing.LocationScheduleManager;
import com.mitenia.accontrol.hisense.geofencing.SimpleGeofence;
import com.mitenia.accontrol.hisense.statemachine.AirFlowEnum;
import com.mitenia.accontrol.hisense.statemachine.DimmerEnum;
import com.mitenia.accontrol.hisense.statemachine.DoubleFrequencyEnum;
import com.mitenia.accontrol.hisense.statemachine.EconomyEnum;
import com.mitenia.accontrol.hisense.statemachine.EightHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.FastColdHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.QuietEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacSleepModeEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacWorkModeEnum;
import com.mitenia.accontrol.hisense.util.IndexableHashMap;
import com.mitenia.accontrol.hisense.util.LanguageUtil;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.hisense.util.TemperatureUtil;
import com.mitenia.accontrol.hisense.util.ToastUtill;
import com.mitenia.accontrol.hisense.view.AlertMessage;
import com.mitenia.accontrol.hisense.view.LedView;
import com.mitenia.accontrol.hisense.view.OnOkButtonClickListener;
import com.mitenia.accontrol.hisense.view.ToggleButton;
import com.mitenia.accontrol.libwrapper.controller.BaseController;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;
import com.mitenia.accontrol.libwrapper.util.ConfigProperties;
import com.mitenia.accontrol.libwrapper.util.ToastHelper;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaSchedule;
import com.mitenia.aylasdk.AylaScheduleAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExpandableListAdapterSac extends BaseExpandableListAdapter {
    /**
     * The activity is held twice: as mContext for inflation, strings and plain intents, and as
     * sacActivity for progress dialogs, group collapse, UI refresh and geofence removal.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Ordered group list; a group's index in this map is its group position in the list, and
     * getChildrenCount, getGroupView and getChildView each turn the position back into its key
     * with getKeyByIndex. Replaced on every updateUi.
     */
    private IndexableHashMap<ControlPageGroupMenuEnum, String> groupMenuNames;
    /**
     * Expanded flag per group position, written by onGroupExpanded and onGroupCollapsed; updateUi
     * recreates it at the size of groupMenuNames, so its entries start null until that group is
     * expanded or collapsed.
     */
    private Boolean[] menuExpandedStatus;

    /**
     * Option maps pulled from the device in updateUi; each map's key order gives the child
     * positions of its group, and its selected index marks which row shows the check icon.
     */
    private IndexableHashMap<SacWorkModeEnum, String> workModeOptions;
    private IndexableHashMap<SacFanSpeedEnum, String> fanSpeedOptions;
    private IndexableHashMap<AirFlowMenuEnum, String> airFlowOptions;
    private IndexableHashMap<SacSleepModeEnum, String> sleepModeOptions;
    private IndexableHashMap<AdvancedFunctionsMenuEnum, String> advancedOptions;
    private IndexableHashMap<SettingsMenuEnum, String> settingsOptions;

    /**
     * Time schedules in use, shown first in the program group at child positions 0 up to their
     * count minus one.
     */
    private ArrayList<AylaSchedule> usedSchedules;
    /**
     * Free time-schedule slots; createAddProgramView reads a null value here as not loaded yet and
     * refuses to open the editor.
     */
    private ArrayList<AylaSchedule> unusedSchedules;
    /**
     * Location schedules found for this device's geofence id, shown after the time schedules and
     * before the add row.
     */
    private List<SimpleGeofence> locationSchedules;

    /**
     * Short air-flow label (empty, V, H or V&H) computed in updateUi from the two air-flow states
     * and shown on the air-flow group row.
     */
    private String selectedAirFlowOptionName = "";

    private HisenseSplitAirConditioner hisenseSacDevice;
    private DeviceControllerSacActivity sacActivity;
    private AylaDevice mAylaDevice;
    /**
     * Group position that is currently open, or -1 before any group has been expanded;
     * onGroupExpanded uses it to collapse the previous group.
     */
    private int currentExpandPosition = -1;

    ToastUtill toastUtil = new ToastUtill();
    ToastHelper toastHelper = new ToastHelper();

    /**
     * Takes the activity as both context and host; updateUi(false) loads every map and schedule
     * list without calling notifyDataSetInvalidated.
     */
    public ExpandableListAdapterSac(DeviceControllerSacActivity sacActivity, HisenseSplitAirConditioner hisenseSacDevice) {
        this.mContext = sacActivity;
        this.sacActivity = sacActivity;
        this.hisenseSacDevice = hisenseSacDevice;

        mLayoutInflater = LayoutInflater.from(mContext);
        mAylaDevice = hisenseSacDevice.getAylaDevice();
        updateUi(false);
    }


    /**
     * Zero while groupMenuNames is null; the other adapter methods read groupMenuNames without a
     * null check.
     */
    public int getGroupCount() {
        return groupMenuNames == null ? 0 : groupMenuNames.size();
    }

    /**
     * Child count per group is the size of that group's option map, zero when the map is null or
     * the key is unknown.
     */
    public int getChildrenCount(int groupPosition) {
        ControlPageGroupMenuEnum groupEnum = groupMenuNames.getKeyByIndex(groupPosition);
        int childCount;
        switch (groupEnum) {
            case GROUP_MENU_WORK_MODE:
                childCount = workModeOptions == null ? 0 : workModeOptions.size();
                break;
            case GROUP_MENU_FAN_SPEED:
                childCount = fanSpeedOptions == null ? 0 : fanSpeedOptions.size();
                break;
            case GROUP_MENU_AIR_FLOW:
                childCount = airFlowOptions == null ? 0 : airFlowOptions.size();
                break;
            case GROUP_MENU_SLEEP:
                childCount = sleepModeOptions == null ? 0 : sleepModeOptions.size();
                break;
            case GROUP_MENU_ADVANCED:
                childCount = advancedOptions == null ? 0 : advancedOptions.size();
                break;
            case GROUP_MENU_PROGRAM_SETTINGS:
                // One row per time and location schedule plus the add row; with 2 time schedules
                // and 1 location schedule this returns 4.
                childCount = getSchedulesSize() + 1;
                break;
            case GROUP_MENU_SETTINGS:
                childCount = settingsOptions == null ? 0 : settingsOptions.size();
                break;
            default:
                childCount = 0;
                break;
        }
        return childCount;
    }

    public Object getGroup(int groupPosition) {
        return null;
    }


    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }


    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    /**
     * Packs both positions into one id, so group 2, child 5 gives 2005; ids stay distinct while
     * each group has fewer than 1000 children.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition * 1000 + childPosition;
    }


    /**
     * Ids come from positions, and positions can change whenever updateUi rebuilds the maps, so
     * ids are reported as not stable.
     */
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Keeps one group open at a time: when a different group expands, the previously opened one is
     * collapsed through the activity. Example: expanding group 1 then group 3 calls
     * collapseGroup(1) and leaves currentExpandPosition at 3. Collapsing does not reset that
     * field, so expanding group 3 again later collapses nothing.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        menuExpandedStatus[groupPosition] = true;
        if (currentExpandPosition != groupPosition) {

            if (currentExpandPosition != -1) {
                sacActivity.collapseGroup(currentExpandPosition);
            }
            currentExpandPosition = groupPosition;
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        menuExpandedStatus[groupPosition] = false;
    }


    /**
     * Inflates a fresh group row on each call, sets the group title, then picks the icon and the
     * selected-value text from the group key.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.acexpandablelistadapter_group, null);
        TextView txtGroupName = (TextView) view.findViewById(R.id.txt_group_name);
        String groupName = groupMenuNames.getValueByIndex(groupPosition);
        txtGroupName.setText(groupName);

        TextView txtSelectedItem = (TextView) view.findViewById(R.id.txt_selected_item);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);

        ImageView view1 = (ImageView) view.findViewById(R.id.img_right_arrow);


        ControlPageGroupMenuEnum groupEnum = groupMenuNames.getKeyByIndex(groupPosition);

        switch (groupEnum) {
            case GROUP_MENU_WORK_MODE:
                imageView.setImageResource(R.drawable.mode);
                txtSelectedItem.setText(getSelectedWorkMode());
                break;
            case GROUP_MENU_FAN_SPEED:
                imageView.setImageResource(R.drawable.fan_icon);
                txtSelectedItem.setText(getSelectedFanSpeed());
                break;
            case GROUP_MENU_AIR_FLOW:

                imageView.setImageResource(R.drawable.flow);

                // The air-flow label is shown only when the default language is English, or when
                // LanguageUtil.checkShortLanguage rejects the language and the code falls back to
                // English; other accepted languages get an empty label.
                String lan = Locale.getDefault().getLanguage();

                if (!LanguageUtil.checkShortLanguage(lan)) {
                    lan = "en";
                }

                txtSelectedItem.setText(lan.equals("en") ? selectedAirFlowOptionName : "");

                break;
            case GROUP_MENU_SLEEP:
                imageView.setImageResource(R.drawable.sleep);
                txtSelectedItem.setText(getSelectedSleepMode());
                break;
            // Advanced, program and settings groups set only an icon and keep the layout's own
            // selected-item text.
            case GROUP_MENU_ADVANCED:
                imageView.setImageResource(R.drawable.advance);
                break;
            case GROUP_MENU_PROGRAM_SETTINGS:
                imageView.setImageResource(R.drawable.timer);
                break;
            case GROUP_MENU_SETTINGS:
                imageView.setImageResource(R.drawable.setting);
                break;

            default:
                break;
        }


        return view;
    }


    /**
     * Dispatches to one builder per group key; an unknown key leaves the returned view null.
     */
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        View view = null;

        ControlPageGroupMenuEnum groupEnum = groupMenuNames.getKeyByIndex(groupPosition);

        switch (groupEnum) {
            case GROUP_MENU_WORK_MODE:
                view = getWorkModeOptionView(childPosition);
                break;
            case GROUP_MENU_FAN_SPEED:
                view = getFanOptionView(childPosition);
                break;
            case GROUP_MENU_AIR_FLOW:
                view = getAirFlowOptionView(childPosition);
                break;
            case GROUP_MENU_SLEEP:
                view = getSleepOptionView(childPosition);
                break;
            case GROUP_MENU_ADVANCED:
                view = getAdvancedOptionView(childPosition);
                break;
            case GROUP_MENU_PROGRAM_SETTINGS:
                view = getProgramSettingView(childPosition);
                break;
            case GROUP_MENU_SETTINGS:
                view = getSettingView(childPosition);
                break;
            default:
                break;
        }

        return view;
    }


    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildType(int groupPosition, final int childPosition) {
        return super.getChildType(groupPosition, childPosition);
    }


    // ---------------------  get option view logic  ----------------------------------------------------------------------------------
    private View getWorkModeOptionView(final int childPosition) {

        // Work-mode rows show the check icon only on the entry that updateUi selected from the
        // device's current work mode; tapping any row passes its position to handleSwitchWorkMode.
        View view = mLayoutInflater.inflate(R.layout.acexpandablelistadapter_childnormal, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        ImageView iv_choose = (ImageView) view.findViewById(R.id.iv_choose);

        boolean isSelected = workModeOptions.isSelected(childPosition);
        iv_choose.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        tv_name.setText(workModeOptions.getValueByIndex(childPosition));

        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleSwitchWorkMode(childPosition);
            }
        });

        return view;
    }

    /**
     * Same pattern as the work-mode rows, with the selection coming from the device's fan speed
     * and taps going to handleChangeFanSpeed.
     */
    private View getFanOptionView(final int childPosition) {

        View view = mLayoutInflater.inflate(R.layout.acexpandablelistadapter_childnormal, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        ImageView iv_choose = (ImageView) view.findViewById(R.id.iv_choose);

        boolean isSelected = fanSpeedOptions.isSelected(childPosition);
        iv_choose.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        tv_name.setText(fanSpeedOptions.getValueByIndex(childPosition));

        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleChangeFanSpeed(childPosition);
            }
        });

        return view;
    }

    /**
     * Air-flow rows use the toggle instead of a click listener; its starting state comes from
     * getAirFlowStatus and each change is sent through handleChangeAirFlow with the new state.
     */
    private View getAirFlowOptionView(final int childPosition) {

        View view = mLayoutInflater.inflate(R.layout.acexpandablelistadapter_childnormal, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        ToggleButton tglButton = (ToggleButton) view.findViewById(R.id.togglebutton);
        tglButton.setVisibility(View.VISIBLE);
        tglButton.setToggleStatus(getAirFlowStatus(childPosition));
        tv_name.setText(airFlowOptions.getValueByIndex(childPosition));
        tglButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                handleChangeAirFlow(childPosition, on);
            }
        });

        return view;
    }

    /**
     * Same pattern as the work-mode rows, with the selection taken from the device's sleep mode
     * and taps going to handleChangeSleepMode.
     */
    private View getSleepOptionView(final int childPosition) {

        View view = mLayoutInflater.inflate(R.layout.acexpandablelistadapter_childnormal, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        ImageView iv_choose = (ImageView) view.findViewById(R.id.iv_choose);

        boolean isSelected = sleepModeOptions.isSelected(childPosition);
        iv_choose.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        tv_name.setText(sleepModeOptions.getValueByIndex(childPosition));

        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleChangeSleepMode(childPosition);
            }
        });

        return view;
    }

    /**
     * Advanced rows start with a visible toggle and a hidden arrow; the switch then wires the
     * toggle to the matching handler, or for Electric_Power and SHARE swaps the toggle for the
     * arrow and opens another screen when the row is tapped.
     */
    private View getAdvancedOptionView(final int childPosition) {

        View view = mLayoutInflater.inflate(R.layout.acexpandablelistadapter_childnormal, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(advancedOptions.getValueByIndex(childPosition));
        ToggleButton toggleButton = (ToggleButton) view.findViewById(R.id.togglebutton);
        toggleButton.setVisibility(View.VISIBLE);
        // isAdvandedFeatureOn reads the device's current status for this key; keys without a
        // status read as off.
        toggleButton.setToggleStatus(isAdvandedFeatureOn(childPosition));

        view.findViewById(R.id.iv_arror).setVisibility(View.GONE);

        AdvancedFunctionsMenuEnum advancedFunctionEnum = advancedOptions.getKeyByIndex(childPosition);

        switch (advancedFunctionEnum) {
            case ECONOMY:
                toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean on) {
                        handleEnergyConservationToggle(on);
                    }
                });
                break;
            case DOUBLE_FREQUENCY:
                toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean on) {
                        handleFrequencyToggle(on);
                    }
                });
                break;
            case QUIET_MODE:
                toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean on) {
                        handleQuietModeToggle(on);
                    }
                });
                break;

            case DIMMER:
                toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean on) {
                        handleDimmerAcPandelToggle(on);
                    }
                });
                break;

            case EIGHT_HEAT:
                toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean on) {
                        handleEightHeatToggle(on);
                    }
                });
                break;

            case FAST_COOL_HEAT:
                toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean on) {
                        handleFastCoolHeatToggle(on);
                    }
                });
                break;

            // Power consumption is a navigation row, so the toggle wired above is hidden and the
            // whole row takes the click instead.
            case Electric_Power:
                toggleButton.setVisibility(View.GONE);
                view.findViewById(R.id.iv_arror).setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        handlePowerConsumptionBeenClicked();
                    }
                });
                break;
            case SHARE:
                toggleButton.setVisibility(View.GONE);
                view.findViewById(R.id.iv_arror).setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        handleShareBeenClicked();
                    }
                });
                break;

            default:
                break;
        }

        return view;
    }

    /**
     * Rows before the schedule count show an existing schedule; the row at exactly that count is
     * the add row.
     */
    private View getProgramSettingView(int childPosition) {

        View view;

        int existingScheduleNumber = getSchedulesSize();
        // Example: with 3 schedules, positions 0 to 2 build schedule rows and position 3 builds
        // the add row.
        if (existingScheduleNumber != childPosition) {
            view = createExistProgramView(childPosition);
        } else {
            view = createAddProgramView();
        }

        return view;
    }

    /**
     * Builds one schedule row. Positions below the time-schedule count read usedSchedules, the
     * rest read locationSchedules at the position minus that count. Both kinds yield a combined
     * property integer, decoded further down into work mode, fan speed and temperature for the row
     * text.
     */
    private View createExistProgramView(int childPosition) {


        boolean isLocationSchedule;
        View view = mLayoutInflater.inflate(R.layout.timer_item, null);
        if (childPosition >= getTimeScheduleSize()) {
            isLocationSchedule = true;
        } else {
            isLocationSchedule = false;
        }

        RelativeLayout rl_scheduledetail = (RelativeLayout) view.findViewById(R.id.rl_scheduledetail);
        ToggleButton togglebutton = (ToggleButton) view.findViewById(R.id.togglebutton);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView weekday = (TextView) view.findViewById(R.id.weekday);
        TextView tv_fanspeed = (TextView) view.findViewById(R.id.fanspeed);
        TextView tv_mode = (TextView) view.findViewById(R.id.mode);

        SimpleGeofence simpleGeofence = null;
        int combined;
        if (isLocationSchedule) {
            // Example: with 2 time schedules, child position 2 reads locationSchedules.get(0).
            simpleGeofence = locationSchedules.get(childPosition - getTimeScheduleSize());
            time.setText(simpleGeofence.getName());
            togglebutton.setChecked(simpleGeofence.isActive());

            // INVISIBLE hides the weekday text but keeps its layout space, unlike GONE.
            weekday.setVisibility(View.INVISIBLE);

            combined = simpleGeofence.getCombinedProperty();

            // The listeners get the geofence and a null schedule, so they take their location
            // branch.
            togglebutton.setOnToggleChanged(new ScheduleItemToggleChangedListener(true, simpleGeofence, null));
            rl_scheduledetail.setOnLongClickListener(new ScheduleItemLongClickListener(true, simpleGeofence, null));

        } else {

            AylaSchedule aylaSchedule = usedSchedules.get(childPosition);

            togglebutton.setChecked(aylaSchedule.isActive());
            time.setText(generateTimeSpanString(aylaSchedule));
            weekday.setText(TimeScheduleHelper.getWeekDayString(aylaSchedule));
            weekday.setVisibility(View.VISIBLE);

            // The time schedule's settings live in its start action, looked up by the same name
            // that getTimeSchedules passes as its start property.
            AylaScheduleAction startAction = TimeScheduleManager.getInstance().getActionByName(aylaSchedule, "t_ftkt_start");
            // Without that action the row keeps its time, weekdays and active state but gets no
            // toggle, long-click or click listener and no mode, fan or temperature text.
            if (startAction == null) {
                return view;
            }
            // The action value is parsed as a decimal integer; text that is not one throws
            // NumberFormatException here, outside the try block below.
            combined = Integer.parseInt(startAction.getValue());

            togglebutton.setOnToggleChanged(new ScheduleItemToggleChangedListener(false, null, aylaSchedule));
            rl_scheduledetail.setOnLongClickListener(new ScheduleItemLongClickListener(false, null, aylaSchedule));
        }


        SacSceneProperties properties;
        // SacCombinedProperty.Convert unpacks the integer into the fields read below; the
        // temperature field is treated as Fahrenheit when converted.
        properties = SacCombinedProperty.Convert(combined);

        SacEnumToString sacEnumToString = new SacEnumToString(sacActivity);
        String workMode = sacEnumToString.getWorkModeStatus(properties.workMode);
        String fanSpeed = sacEnumToString.getFanSpeedStatus(properties.fanSpeed);


        tv_fanspeed.setText(fanSpeed);
        tv_mode.setText(workMode);

        int temperature = properties.fahrenheitTemperature;
        TemperatureUnit unit = hisenseSacDevice.getCurrentTemperatureUnit();
        LedView temp = (LedView) view.findViewById(R.id.temp);
        LedView tempUnit = (LedView) view.findViewById(R.id.temp_type);
        try {
            // Converts from Fahrenheit to the unit the device currently uses; the number is set
            // first for every mode and then overwritten with dashes for modes that show no
            // temperature.
            int displayTemperature = TemperatureUtil.convertTemperature(unit, TemperatureUnit.Fahrenheit, temperature);
            temp.setText(String.valueOf(displayTemperature));
            // Fan, dry and auto show dashes and a blank unit; heat and cool show the converted
            // number and its unit; any other mode keeps the number with the layout's own unit
            // text. Any exception in this block is only printed.
            switch (properties.workMode) {

                case FAN:
                case DRY:
                case AUTO:
                    temp.setText("--");
                    tempUnit.setText(" ");
                    break;
                case HEAT:
                case COOL:
                    temp.setText(String.valueOf(displayTemperature));
                    tempUnit.setText(TemperatureUtil.temperatureUnitToString(unit));
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // A click opens the schedule editor in update mode; the child position is passed as the
        // used-schedule index for both kinds of row.
        rl_scheduledetail.setOnClickListener(new ExsitingProgramOnClickListener(hisenseSacDevice.getAylaDevice().getDsn(),
                isLocationSchedule, combined, childPosition, simpleGeofence, SetScheduleActivitySac.class));
        return view;
    }

    /**
     * The add row reuses the schedule layout with the detail part hidden and the add part shown.
     */
    private View createAddProgramView() {

        View view = mLayoutInflater.inflate(R.layout.timer_item, null);
        RelativeLayout rl_scheduledetail = (RelativeLayout) view.findViewById(R.id.rl_scheduledetail);
        RelativeLayout rl_addschedule = (RelativeLayout) view.findViewById(R.id.rl_addschedule);

        rl_scheduledetail.setVisibility(View.GONE);
        rl_addschedule.setVisibility(View.VISIBLE);

        rl_addschedule.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A null list means the free slots are not known yet, so a wait message appears
                // instead of the editor.
                if (unusedSchedules == null) {
                    toastHelper.showLongMsg(R.string.msg_please_wait_schedule_finish);
                    return;
                }


                boolean timerFull = false;
                // Time schedules count as full when no free slot remains or five or more are
                // already in use.
                if (unusedSchedules.size() == 0 || usedSchedules.size() >= 5) {
                    timerFull = true;
                }

                boolean geoFenceFull = false;
                // Location schedules count as full when the location-timer feature is off or when
                // this device already has one or more. Example: 5 time schedules in use, feature
                // on and no location schedule give timerFull true and geoFenceFull false, so the
                // editor opens with the time side marked full.
                if (ConfigProperties.hasLocationTimer()) {
                    if (locationSchedules.size() > 0) {
                        geoFenceFull = true;
                    } else {
                        geoFenceFull = false;
                    }
                } else {
                    geoFenceFull = true;
                }

                // The editor opens only when at least one kind still has room; with both full a
                // limit toast is shown.
                if (timerFull && geoFenceFull) {
                    toastUtil.showToast(sacActivity, sacActivity.getResources().getString(R.string.msg_number_schedule_reach_limit));
                } else {

                    // The editor gets the device id under the key dsn plus both fullness flags,
                    // and no update flag, unlike ExsitingProgramOnClickListener.
                    Intent intent = new Intent(sacActivity, SetScheduleActivitySac.class);
                    intent.putExtra("dsn", hisenseSacDevice.getAylaDevice().getDsn());
                    intent.putExtra("timer_full", timerFull);
                    intent.putExtra("geo_fence_full", geoFenceFull);
                    sacActivity.startActivity(intent);
                }


            }
        });

        return view;
    }

    /**
     * Settings rows start with an arrow and a hidden toggle; only the temperature-unit row turns
     * the toggle back on and hides the arrow.
     */
    private View getSettingView(int childPosition) {

        View view = mLayoutInflater.inflate(R.layout.acexpandablelistadapter_childnormal, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(settingsOptions.getValueByIndex(childPosition));
        view.findViewById(R.id.togglebutton).setVisibility(View.GONE);
        view.findViewById(R.id.iv_arror).setVisibility(View.VISIBLE);

        SettingsMenuEnum settingsMenuEnum = settingsOptions.getKeyByIndex(childPosition);

        switch (settingsMenuEnum) {
            case TEMPERAUTE_UNIT:
                view.findViewById(R.id.iv_arror).setVisibility(View.GONE);
                ToggleButton tglButton = (ToggleButton) view.findViewById(R.id.togglebutton);
                tglButton.setVisibility(View.VISIBLE);

                TemperatureUnit temperatureUnit = hisenseSacDevice.getCurrentTemperatureUnit();
                String temperatureUnitString = TemperatureUtil.temperatureUnitToString(temperatureUnit);
                // The title gets the current unit string appended, and the toggle is on exactly
                // when the unit is Fahrenheit, matching handleTemperatureUnitToggled where on
                // means switch to Fahrenheit.
                tv_name.setText(settingsOptions.getValueByIndex(childPosition) + temperatureUnitString);

                boolean isF = temperatureUnit == TemperatureUnit.Fahrenheit;
                tglButton.setToggleStatus(isF);
                tglButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean on) {
                        handleTemperatureUnitToggled(on);
                    }
                });
                break;
            case EDIT_NAME:
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        handleChangeNameClicked(hisenseSacDevice);
                    }
                });
                break;

            case DEVICE_INFO:
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        handleDeviceInfoOnClick();
                    }
                });
                break;
            case DIAGNOSTICS:
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        handleDiagnosticsOnClick();
                    }
                });

                break;
            default:
                break;
        }

        return view;
    }


    // ---------------------  on option click logic  ----------------------------------------------------------------------------------

    ICommandArgs commonCommandCallback = new ICommandArgs() {
        // Shared result handler for device commands. Each handler shows the progress dialog before
        // sending, so both paths dismiss it and then refresh the activity; failure also shows a
        // write-failed toast before the refresh.
        @Override
        public void onSuccess() {
            sacActivity.dismissProgressDialog();
            sacActivity.updateUi();
        }

        @Override
        public void onFail() {
            sacActivity.dismissProgressDialog();
            toastHelper.showLongMsg(R.string.device_write_ayla_property_failed);
            sacActivity.updateUi();
        }
    };


    /**
     * Tapping the already selected mode sends nothing. Otherwise each mode is sent only when the
     * device reports it can be set now; if not, a not-allowed toast appears and no command or
     * progress dialog follows.
     */
    private void handleSwitchWorkMode(final int childPosition) {

        SacWorkModeEnum workModeEnum = workModeOptions.getKeyByIndex(childPosition);

        if (hisenseSacDevice.workModeStatus == workModeEnum) {
            return;
        }

        switch (workModeEnum) {
            case FAN:

                if (hisenseSacDevice.canSetFanOnlyWorkMode()) {
                    sacActivity.showProgressDialog("");
                    hisenseSacDevice.fanOnlyWorkMode(commonCommandCallback);
                } else {
                    alertOperationNotAllowed();
                }

                break;

            case DRY:
                if (hisenseSacDevice.canSetDryWorkMode()) {
                    sacActivity.showProgressDialog("");
                    hisenseSacDevice.dryWorkMode(commonCommandCallback);
                } else {
                    alertOperationNotAllowed();
                }
                break;

            case AUTO:
                if (hisenseSacDevice.canSetAutoWorkMode()) {
                    sacActivity.showProgressDialog("");
                    hisenseSacDevice.autoWorkMode(commonCommandCallback);
                } else {
                    alertOperationNotAllowed();
                }

                break;

            case HEAT:
                if (hisenseSacDevice.canSetHeatWorkMode()) {
                    sacActivity.showProgressDialog("");
                    hisenseSacDevice.heatWorkMode(new ICommandArgs() {
                        @Override
                        public void onSuccess() {
                            // Heat success first writes 73 in Fahrenheit as the device object's
                            // current temperature, then runs the shared success path that
                            // refreshes the activity.
                            hisenseSacDevice.setCurrentTemperature(TemperatureUnit.Fahrenheit, 73);
                            commonCommandCallback.onSuccess();
                        }

                        @Override
                        public void onFail() {
                            commonCommandCallback.onFail();
                        }
                    });
                } else {
                    alertOperationNotAllowed();
                }
                break;

            case COOL:
                if (hisenseSacDevice.canSetColdWorkMode()) {
                    sacActivity.showProgressDialog("");
                    hisenseSacDevice.coldWorkMode(commonCommandCallback);
                } else {
                    alertOperationNotAllowed();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Same flow as the work mode: a speed equal to the current one is ignored, otherwise each
     * speed goes through its own can-set check before its command.
     */
    private void handleChangeFanSpeed(int childPosition) {
        SacFanSpeedEnum fanSpeedEnum = fanSpeedOptions.getKeyByIndex(childPosition);

        if (hisenseSacDevice.fanSpeed == fanSpeedEnum) {
            return;
        }

        switch (fanSpeedEnum) {
            case AUTO:

                if (hisenseSacDevice.canSetAutoFanSpeed()) {
                    sacActivity.showProgressDialog("");
                    hisenseSacDevice.autoFanSpeed(commonCommandCallback);
                } else {
                    alertOperationNotAllowed();
                }
                break;

            case LOWER:
                if (hisenseSacDevice.canSetLowerFanSpeed()) {
                    sacActivity.showProgressDialog("");
                    hisenseSacDevice.lowerFanSpeed(commonCommandCallback);
                } else {
                    alertOperationNotAllowed();
                }
                break;

            case LOW:
                if (hisenseSacDevice.canSetLowFanSpeed()) {
                    sacActivity.showProgressDialog("");
                    hisenseSacDevice.lowFanSpeed(commonCommandCallback);
                } else {
                    alertOperationNotAllowed();
                }
                break;
            case MIDIUM:
                if (hisenseSacDevice.canSetMidiumFanSpeed()) {
                    sacActivity.showProgressDialog("");
                    hisenseSacDevice.midiumFanSpeed(commonCommandCallback);
                } else {
                    alertOperationNotAllowed();
                }
                break;
            case HIGH:
                if (hisenseSacDevice.canSetHighFanSpeed()) {
                    sacActivity.showProgressDialog("");
                    hisenseSacDevice.highFanSpeed(commonCommandCallback);
                } else {
                    alertOperationNotAllowed();
                }
                break;

            case HIGHER:
                if (hisenseSacDevice.canSetHigherFanSpeed()) {
                    sacActivity.showProgressDialog("");
                    hisenseSacDevice.higherFanSpeed(commonCommandCallback);
                } else {
                    alertOperationNotAllowed();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Air flow has no equality check: the toggle's new state picks the on or off command, and both
     * directions use the same can-set check for that axis.
     */
    private void handleChangeAirFlow(int childPosition, boolean on) {
        AirFlowMenuEnum airFlowEnum = airFlowOptions.getKeyByIndex(childPosition);

        switch (airFlowEnum) {
            case VERTICAL:
                if (on) {
                    if (hisenseSacDevice.canSetVerticalAirFlow()) {
                        sacActivity.showProgressDialog("");
                        hisenseSacDevice.verticalAirFlowOn(commonCommandCallback);
                    } else {
                        alertOperationNotAllowed();
                    }
                } else {
                    if (hisenseSacDevice.canSetVerticalAirFlow()) {
                        sacActivity.showProgressDialog("");
                        hisenseSacDevice.verticalAirFlowOff(commonCommandCallback);
                    } else {
                        alertOperationNotAllowed();
                    }
                }
                break;

            case HORIZONTAL:
                if (on) {
                    if (hisenseSacDevice.canSetHorizonAirFlow()) {
                        sacActivity.showProgressDialog("");
                        hisenseSacDevice.horizonAirFlowOn(commonCommandCallback);
                    } else {
                        alertOperationNotAllowed();
                    }
                } else {
                    if (hisenseSacDevice.canSetHorizonAirFlow()) {
                        sacActivity.showProgressDialog("");
                        hisenseSacDevice.horizonAirFlowOff(commonCommandCallback);
                    } else {
                        alertOperationNotAllowed();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Same flow as the work mode: the current sleep mode is ignored, and each other value has its
     * own can-set check and command.
     */
    private void handleChangeSleepMode(int childPosition) {
        SacSleepModeEnum sleepModeEnum = sleepModeOptions.getKeyByIndex(childPosition);

        if (hisenseSacDevice.sleepMode == sleepModeEnum) {
            return;
        }

        switch (sleepModeEnum) {
            case STOP:
                if (hisenseSacDevice.canSetStopSleepMode()) {
                    sacActivity.showProgressDialog("");
                    hisenseSacDevice.stopSleepMode(commonCommandCallback);
                } else {
                    alertOperationNotAllowed();
                }
                break;
            case ONE:
                if (hisenseSacDevice.canSetSleepOneMode()) {
                    sacActivity.showProgressDialog("");
                    hisenseSacDevice.sleepOneMode(commonCommandCallback);
                } else {
                    alertOperationNotAllowed();
                }
                break;
            case TWO:
                if (hisenseSacDevice.canSetSleepTwoMode()) {
                    sacActivity.showProgressDialog("");
                    hisenseSacDevice.sleepTwoMode(commonCommandCallback);
                } else {
                    alertOperationNotAllowed();
                }
                break;
            case THREE:
                if (hisenseSacDevice.canSetSleepThreeMode()) {
                    sacActivity.showProgressDialog("");
                    hisenseSacDevice.sleepThreeMode(commonCommandCallback);
                } else {
                    alertOperationNotAllowed();
                }
                break;
            case FOUR:
                if (hisenseSacDevice.canSetSleepFourMode()) {
                    sacActivity.showProgressDialog("");
                    hisenseSacDevice.sleepFourMode(commonCommandCallback);
                } else {
                    alertOperationNotAllowed();
                }
                break;

            default:
                break;
        }
    }

    /**
     * The advanced toggles below share one shape: a single can-set check covers both directions,
     * the progress dialog is shown, and the toggle state picks the on or off command.
     */
    private void handleEnergyConservationToggle(final boolean toggleOn) {
        if (hisenseSacDevice.canSetEconomy()) {
            sacActivity.showProgressDialog("");
            if (toggleOn) {
                hisenseSacDevice.economyOn(commonCommandCallback);
            } else {
                hisenseSacDevice.economyOff(commonCommandCallback);
            }
        } else {
            alertOperationNotAllowed();
        }
    }

    private void handleFrequencyToggle(final boolean toggleOn) {
        if (hisenseSacDevice.canSetDoubleFrequency()) {
            sacActivity.showProgressDialog("");
            if (toggleOn) {
                hisenseSacDevice.doubleFrequencyOn(commonCommandCallback);
            } else {
                hisenseSacDevice.doubleFrequencyOff(commonCommandCallback);
            }
        } else {
            alertOperationNotAllowed();
        }
    }

    private void handleQuietModeToggle(final boolean toggleOn) {
        if (hisenseSacDevice.canSetQuietMode()) {
            sacActivity.showProgressDialog("");
            if (toggleOn) {
                hisenseSacDevice.quietModeOn(new ICommandArgs() {
                    @Override
                    public void onSuccess() {
                        // After quiet mode turns on, the device object's fan speed is set to LOWER
                        // locally before the shared success path, so the next updateUi selects
                        // that speed in the fan group.
                        hisenseSacDevice.fanSpeed = SacFanSpeedEnum.LOWER;
                        commonCommandCallback.onSuccess();
                    }

                    @Override
                    public void onFail() {
                        commonCommandCallback.onFail();
                    }
                });
            } else {
                hisenseSacDevice.quietModeOff(commonCommandCallback);
            }
        } else {
            alertOperationNotAllowed();
        }
    }

    private void handleDimmerAcPandelToggle(final boolean toggleOn) {
        if (hisenseSacDevice.canSetDimmer()) {
            sacActivity.showProgressDialog("");
            if (toggleOn) {
                hisenseSacDevice.dimmerOn(commonCommandCallback);
            } else {
                hisenseSacDevice.dimmerOff(commonCommandCallback);
            }
        } else {
            alertOperationNotAllowed();
        }
    }

    /**
     * Public, unlike the other toggle handlers, but follows the same check, progress and command
     * flow.
     */
    public void handleEightHeatToggle(final boolean toggleOn) {

        if (hisenseSacDevice.canSetEightHeat()) {
            sacActivity.showProgressDialog("");
            if (toggleOn) {
                hisenseSacDevice.eightHeatOn(commonCommandCallback);
            } else {
                hisenseSacDevice.eightHeatOff(commonCommandCallback);
            }
        } else {
            alertOperationNotAllowed();
        }
    }

    private void handleFastCoolHeatToggle(final boolean toggleOn) {
        if (hisenseSacDevice.canSetFastColdHeat()) {
            sacActivity.showProgressDialog("");
            if (toggleOn) {
                hisenseSacDevice.fastColdHeatOn(commonCommandCallback);
            } else {
                hisenseSacDevice.fastColdHeatOff(commonCommandCallback);
            }
        } else {
            alertOperationNotAllowed();
        }
    }

    /**
     * on means Fahrenheit and off means Celsius, matching the toggle state set in getSettingView.
     */
    private void handleTemperatureUnitToggled(boolean on) {
        if (on) {
            if (hisenseSacDevice.canChangeTempUnit2F()) {
                sacActivity.showProgressDialog("");
                hisenseSacDevice.changeTempUnit2F(commonCommandCallback);
            } else {
                alertOperationNotAllowed();
            }
        } else {
            if (hisenseSacDevice.canChangeTempUnit2C()) {
                sacActivity.showProgressDialog("");
                hisenseSacDevice.changeTempUnit2C(commonCommandCallback);
            } else {
                alertOperationNotAllowed();
            }
        }
    }

    /**
     * Opens a name dialog filled with the current name. The no-argument OK callback does nothing;
     * the text version checks network, then empty input, then whether renaming is allowed, before
     * sending the new name.
     */
    private void handleChangeNameClicked(final IUiDevice uiDevice) {

        final AlertMessage alertMessage = new AlertMessage(mContext);

        alertMessage.dialog(uiDevice.getDeviceName(), new OnOkButtonClickListener() {
            @Override
            public void onOkClick() {

            }

            @Override
            public void onOkClick(String newProductName) {
                // Without network the activity's own alert is shown, the name dialog stays open
                // and nothing is sent.
                if (!sacActivity.hasNetwork()) {
                    ((DeviceControllerSacActivity) sacActivity).alert.dialog(96);
                    return;
                }

                // Empty or null text only shows a toast and leaves the dialog open for another
                // try.
                if (TextUtils.isEmpty(newProductName)) {
                    toastHelper.showLongMsg(mContext.getString(R.string.product_name_empty));
                    return;
                }

                // No progress dialog is shown for renaming; the name dialog is dismissed on both
                // results before the shared callback runs.
                if (hisenseSacDevice.canChangeDeviceFriendlyName()) {

                    hisenseSacDevice.changeDeviceFriendlyName(new ICommandArgs() {
                        @Override
                        public void onSuccess() {
                            alertMessage.dismissDialog();
                            commonCommandCallback.onSuccess();
                        }

                        @Override
                        public void onFail() {
                            alertMessage.dismissDialog();
                            commonCommandCallback.onFail();
                        }
                    }, newProductName);
                } else {
                    alertOperationNotAllowed();
                }

            }
        });

    }

    /**
     * Shows the MAC address and model as two lines, each a label from resources followed by the
     * device value, joined by a carriage return and line feed.
     */
    private void handleDeviceInfoOnClick() {

        String deviceInfoString = mContext.getResources().getString(R.string.mac_id) + hisenseSacDevice.getAylaDevice().getMac() + "\r\n" +
                mContext.getResources().getString(R.string.model) + hisenseSacDevice.getAylaDevice().getOemModel();
        new AlertMessage(mContext).dialog(deviceInfoString);
    }


    /**
     * Diagnostics, power and share screens receive the device id under the key deviceDsn, while
     * the schedule screens use dsn.
     */
    private void handleDiagnosticsOnClick() {
        Intent intent = new Intent(sacActivity, DiagnosticActivity.class);
        intent.putExtra("deviceDsn", hisenseSacDevice.getAylaDevice().getDsn());
        sacActivity.startActivity(intent);
    }

    private void handlePowerConsumptionBeenClicked() {
        Intent intent = new Intent(mContext, PowerConsumptionActivity.class);
        intent.putExtra("deviceDsn", hisenseSacDevice.getAylaDevice().getDsn());
        mContext.startActivity(intent);
    }

    private void handleShareBeenClicked() {
        Intent intent = new Intent(mContext, ShareDeviceEnterEmailActivity.class);
        intent.putExtra("deviceDsn", hisenseSacDevice.getAylaDevice().getDsn());
        mContext.startActivity(intent);
    }

    // ---------------------  tool logic  ----------------------------------------------------------------------------------

    private String getSelectedWorkMode() {
        // Returns the label of the selected option, or an empty string when the selected position
        // lies outside the map.
        return workModeOptions.getSelectedPosition() >= 0 && workModeOptions.getSelectedPosition() < workModeOptions.size() ?
                workModeOptions.getValueByIndex(workModeOptions.getSelectedPosition()) : "";
    }

    private String getSelectedFanSpeed() {
        return fanSpeedOptions.getSelectedPosition() >= 0 && fanSpeedOptions.getSelectedPosition() < fanSpeedOptions.size() ?
                fanSpeedOptions.getValueByIndex(fanSpeedOptions.getSelectedPosition()) : "";
    }

    /**
     * Sleep text comes from fixed resources by position, not from the option map's labels. With
     * the four-level function, positions 0 to 3 give levels one to four and any other valid
     * position gives stop; without it only position 0 gives level one. A selection outside the map
     * gives an empty string.
     */
    private String getSelectedSleepMode() {
        String string = "";
        if (sleepModeOptions.getSelectedPosition() >= 0 && sleepModeOptions.getSelectedPosition() < sleepModeOptions.size()) {
            int selectPosition = sleepModeOptions.getSelectedPosition();
            if (hisenseSacDevice.hasFourSleepFunction()) {
                switch (selectPosition) {
                    case 0:
                        string = sacActivity.getString(R.string.ac_controller_sleep_one);
                        break;
                    case 1:
                        string = sacActivity.getString(R.string.ac_controller_sleep_two);
                        break;
                    case 2:
                        string = sacActivity.getString(R.string.ac_controller_sleep_three);
                        break;
                    case 3:
                        string = sacActivity.getString(R.string.ac_controller_sleep_four);
                        break;
                    default:
                        string = sacActivity.getString(R.string.ac_controller_sleep_stop);
                        break;
                }
            } else {
                switch (selectPosition) {
                    case 0:
                        string = sacActivity.getString(R.string.ac_controller_sleep_one);
                        break;
                    default:
                        string = sacActivity.getString(R.string.ac_controller_sleep_stop);
                        break;
                }
            }
        }
        return string;
    }

    /**
     * Reads the device's status for the advanced key; Electric_Power and SHARE fall to the default
     * and read as off, and their toggle is hidden anyway.
     */
    private boolean isAdvandedFeatureOn(int childPosition) {

        boolean result = false;

        AdvancedFunctionsMenuEnum advancedFunctionsEnum = advancedOptions.getKeyByIndex(childPosition);
        switch (advancedFunctionsEnum) {
            case ECONOMY:
                result = hisenseSacDevice.economyStatus == EconomyEnum.ON ? true : false;
                break;
            case DOUBLE_FREQUENCY:
                result = hisenseSacDevice.doubleFrequencyStatus == DoubleFrequencyEnum.ON ? true : false;
                break;
            case QUIET_MODE:
                result = hisenseSacDevice.quietModeStatus == QuietEnum.ON ? true : false;
                break;

            case DIMMER:
                result = hisenseSacDevice.dimmerStatus == DimmerEnum.ON ? true : false;
                break;

            case EIGHT_HEAT:
                result = hisenseSacDevice.eightHeatStatus == EightHeatEnum.ON ? true : false;
                break;

            case FAST_COOL_HEAT:
                result = hisenseSacDevice.fastCoolHeatStatus == FastColdHeatEnum.ON ? true : false;
                break;

            default:
                break;
        }

        return result;

    }

    /**
     * Only vertical and horizontal have a status; any other air-flow key reads as off.
     */
    private boolean getAirFlowStatus(int childPosition) {
        boolean result = false;

        AirFlowMenuEnum airFlowEnum = airFlowOptions.getKeyByIndex(childPosition);

        switch (airFlowEnum) {
            case VERTICAL:
                result = hisenseSacDevice.verticalAirFlow == AirFlowEnum.ON ? true : false;
                break;

            case HORIZONTAL:
                result = hisenseSacDevice.horizontalAirFlow == AirFlowEnum.ON ? true : false;
                break;

            default:
                break;
        }

        return result;
    }

    /**
     * Refresh that also invalidates the list; getTimeSchedules calls it after a successful load.
     */
    public void updateUi() {
        updateUi(true);
    }

    /**
     * Rebuilds every piece of adapter state from the device object and the schedule managers, in
     * this order: option maps, expanded flags, time schedules, location schedules, selections,
     * air-flow label.
     */
    private void updateUi(boolean refreshScreen) {
        groupMenuNames = hisenseSacDevice.getControlMenuGroups();
        workModeOptions = hisenseSacDevice.getWorkModeOptions();
        fanSpeedOptions = hisenseSacDevice.getFanSpeedOptions();
        airFlowOptions = hisenseSacDevice.getAirFlowOptions();
        sleepModeOptions = hisenseSacDevice.getSleepModeOptions();
        advancedOptions = hisenseSacDevice.getAdvancedOptions();
        settingsOptions = hisenseSacDevice.getSettingOptions();
        // Expanded flags are reset on each rebuild, while currentExpandPosition keeps its old
        // value.
        menuExpandedStatus = new Boolean[groupMenuNames.size()];

        // Both lists are keyed by this device's getDsn() value; createAddProgramView treats a null
        // unused list as not loaded.
        usedSchedules = TimeScheduleManager.getInstance().getUsedSchedules(getDsn());
        unusedSchedules = TimeScheduleManager.getInstance().getUnusedSchedules(getDsn());

        // Starts the finder for all location schedules, then reads this device's geofences from
        // the manager by the id from getGeoFenceId.
        getLocationSchedules();
        locationSchedules = LocationScheduleManager.getInstance().getGeoFenceByGeoFenceId(getGeoFenceId());

        // Marks the check icon for the device's current work mode, fan speed and sleep mode.
        workModeOptions.setSelectedByKey(hisenseSacDevice.workModeStatus);
        fanSpeedOptions.setSelectedByKey(hisenseSacDevice.fanSpeed);
        sleepModeOptions.setSelectedByKey(hisenseSacDevice.sleepMode);


        // Air-flow label by the two states: both off gives empty, only horizontal gives H, only
        // vertical gives V, both give V&H. Any other state value leaves the previous label in
        // place.
        switch (hisenseSacDevice.verticalAirFlow) {
            case OFF:
                switch (hisenseSacDevice.horizontalAirFlow) {
                    case OFF:
                        selectedAirFlowOptionName = "";
                        break;
                    case ON:
                        selectedAirFlowOptionName = "H";
                        break;
                }
                break;
            case ON:
                switch (hisenseSacDevice.horizontalAirFlow) {
                    case OFF:
                        selectedAirFlowOptionName = "V";
                        break;
                    case ON:
                        selectedAirFlowOptionName = "V&H";
                        break;
                }
                break;
        }

        // The constructor passes false, so only later calls invalidate the list and make it ask
        // for groups and children again.
        if (refreshScreen) {
            notifyDataSetInvalidated();
        }

    }

    public void getLocationSchedules() {
        GeoFenceAllLocationScheduleFinder geoFenceAllLocationScheduleFinder = new GeoFenceAllLocationScheduleFinder();
        geoFenceAllLocationScheduleFinder.getAllLocationsSchedules(sacActivity);
    }

    /**
     * Short toast shown whenever the device refuses a change in its current state.
     */
    private void alertOperationNotAllowed() {
        toastHelper.showShortMsg(mContext.getResources().getString(R.string.operation_not_allowed_the_status));
    }

    private String getDsn() {
        return hisenseSacDevice.getAylaDevice().getDsn();
    }

    /**
     * The same id is used both when reading and when removing this device's location schedules:
     * the prefix plus the device's getDsn() value.
     */
    protected String getGeoFenceId() {
        return "hisense_" + hisenseSacDevice.getAylaDevice().getDsn();
    }

    /**
     * Count of schedule rows, not including the add row; null lists count as zero.
     */
    private int getSchedulesSize() {
        return getTimeScheduleSize() + getLocationScheduleSize();
    }

    private int getTimeScheduleSize() {
        return usedSchedules == null ? 0 : usedSchedules.size();
    }

    private int getLocationScheduleSize() {
        return locationSchedules == null ? 0 : locationSchedules.size();
    }

    public void getTimeSchedules() {
        getTimeSchedules(true);
    }

    /**
     * Loads this device's time schedules, optionally behind the progress dialog; the list is
     * rebuilt only when loading succeeds.
     */
    public void getTimeSchedules(final boolean showProgress) {
        if (showProgress) {
            sacActivity.showProgressDialog("");
        }
        TimeScheduleFinder timeScheduleFinder = new TimeScheduleFinder(hisenseSacDevice.getAylaDevice());
        // The start name here is the same one createExistProgramView reads to find each schedule's
        // settings.
        timeScheduleFinder.getSchedulesForOneDevice("t_ftkt_start", "t_schedules_end",
                new TimeScheduleFinder.ExistingScheduleFinderListener() {
                    @Override
                    public void onExistedScheduleFound(boolean success) {
                        if (showProgress) {
                            sacActivity.dismissProgressDialog();
                        }
                        if (success) {
                            updateUi();
                        }
                    }
                });
    }

    /**
     * Turns the schedule's hour:minute start and end strings into a zero-padded span; missing
     * parts default to 0. Example: start 7:5 and end 22:30 give 07:05--22:30.
     */
    private String generateTimeSpanString(AylaSchedule schedule) {

        String[] startTimeTokens = schedule.getStartTimeEachDay().split(":");
        String[] endTimeTokens = schedule.getEndTimeEachDay().split(":");

        int startHour = 0;
        int startMinute = 0;
        int endHour = 0;
        int endMinute = 0;

        if (startTimeTokens.length > 0) {
            startHour = Integer.parseInt(startTimeTokens[0]);
        }

        if (startTimeTokens.length > 1) {
            startMinute = Integer.parseInt(startTimeTokens[1]);
        }

        if (endTimeTokens.length > 0) {
            endHour = Integer.parseInt(endTimeTokens[0]);
        }

        if (endTimeTokens.length > 1) {
            endMinute = Integer.parseInt(endTimeTokens[1]);
        }

        return String.format("%02d:%02d--%02d:%02d", startHour, startMinute, endHour, endMinute);
    }


    /**
     * Long press on a schedule row asks to delete or cancel. A location delete removes every
     * geofence under this device's id and refreshes the activity at once; a time delete runs
     * through TimeScheduleDeleter and reloads the schedule list whatever the result.
     */
    private class ScheduleItemLongClickListener implements View.OnLongClickListener {
        private boolean isLocationSchedule;
        private SimpleGeofence simpleGeofence;
        private AylaSchedule aylaSchedule;

        public ScheduleItemLongClickListener(boolean isLocationSchedule,
                                             SimpleGeofence simpleGeofence,
                                             AylaSchedule aylaSchedule) {
            this.isLocationSchedule = isLocationSchedule;
            this.simpleGeofence = simpleGeofence;
            this.aylaSchedule = aylaSchedule;
        }

        @Override
        public boolean onLongClick(View v) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(sacActivity);
            alertDialogBuilder.setMessage(R.string.delete_or_cancel);

            alertDialogBuilder.setPositiveButton(R.string.delete,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (isLocationSchedule) {
                                sacActivity.removeGeofencesById(getGeoFenceId());
                                sacActivity.updateUi();
                            } else {
                                sacActivity.showProgressDialog("");
                                TimeScheduleDeleter timeScheduleDeleter = new TimeScheduleDeleter();
                                timeScheduleDeleter.deleteScedule(new BaseController.ViewCallback() {
                                    @Override
                                    public void onResult(boolean success, String errorMessage) {
                                        sacActivity.dismissProgressDialog();
                                        // The reload runs on success and failure alike, and shows
                                        // its own progress dialog right after the delete's one is
                                        // dismissed.
                                        getTimeSchedules();
                                    }
                                }, mAylaDevice, aylaSchedule);
                            }

                            dialog.dismiss();
                        }
                    });

            alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

            // Returning true consumes the long press, so the row's click listener does not also
            // open the editor.
            return true;
        }
    }

    /**
     * Opens the target editor in update mode with the schedule's combined settings; only location
     * rows also carry the geofence object, added as a Serializable extra.
     */
    public class ExsitingProgramOnClickListener implements View.OnClickListener {

        private boolean isLocationSchedule;
        private int combined;
        private int usedScheduleIndex;
        private String dsn;
        private SimpleGeofence simpleGeofence;
        private Class targetActivityClazz;

        public ExsitingProgramOnClickListener(String dsn, boolean isLocationSchedule, int combined,
                                              int usedScheduleIndex, SimpleGeofence simpleGeofence,
                                              Class targetActivityClazz) {
            this.dsn = dsn;
            this.isLocationSchedule = isLocationSchedule;
            this.combined = combined;
            this.usedScheduleIndex = usedScheduleIndex;
            this.simpleGeofence = simpleGeofence;
            this.targetActivityClazz = targetActivityClazz;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(sacActivity, targetActivityClazz);
            intent.putExtra("update", true);
            intent.putExtra("dsn", dsn);
            intent.putExtra("is_location_schedule", isLocationSchedule);
            intent.putExtra("combined", combined);
            intent.putExtra("used_schedule_index", usedScheduleIndex);

            if (isLocationSchedule) {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("geofence", simpleGeofence);
                intent.putExtras(mBundle);
            }
            sacActivity.startActivity(intent);
        }

    }

    /**
     * Schedule toggle. For a location row only switching off acts, removing every geofence under
     * this device's id; switching on sends nothing. For a time row the schedule is enabled or
     * disabled through TimeScheduleEnabler behind the progress dialog.
     */
    private class ScheduleItemToggleChangedListener implements ToggleButton.OnToggleChanged {

        private boolean isLocationSchedule;
        private SimpleGeofence simpleGeofence;
        private AylaSchedule aylaSchedule;

        public ScheduleItemToggleChangedListener(boolean isLocationSchedule,
                                                 SimpleGeofence simpleGeofence, AylaSchedule aylaSchedule) {
            this.isLocationSchedule = isLocationSchedule;
            this.simpleGeofence = simpleGeofence;
            this.aylaSchedule = aylaSchedule;
        }

        @Override
        public void onToggle(boolean on) {
            if (isLocationSchedule) {
                if (!on)
                    sacActivity.removeGeofencesById(getGeoFenceId());
            } else {
                if (on) {
                    sacActivity.showProgressDialog("");
                    TimeScheduleEnabler timeScheduleEnabler = new TimeScheduleEnabler();
                    timeScheduleEnabler.enableTimeSchedule(new BaseController.ViewCallback() {
                        @Override
                        public void onResult(boolean success, String errorMessage) {
                            // On failure the list is reloaded so the toggle matches the server.
                            sacActivity.dismissProgressDialog();
                            if (!success) {
                                toastHelper.showLongMsg(R.string.device_write_ayla_property_failed);
                                getTimeSchedules();
                            }
                        }
                    }, mAylaDevice, aylaSchedule);
                } else {

                    sacActivity.showProgressDialog("");
                    TimeScheduleEnabler timeScheduleEnabler = new TimeScheduleEnabler();
                    timeScheduleEnabler.disableTimeSchedule(new BaseController.ViewCallback() {
                        @Override
                        public void onResult(boolean success, String errorMessage) {
                            // On success nothing is reloaded, so the toggle keeps the state the
                            // user chose.
                            sacActivity.dismissProgressDialog();
                            if (!success) {
                                toastHelper.showLongMsg(R.string.device_write_ayla_property_failed);
                                getTimeSchedules();
                            }
                        }
                    }, mAylaDevice, aylaSchedule);
                }
            }
        }
    }
}
