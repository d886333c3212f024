/*
 * Builds the control menu of a portable air conditioner as an expandable list. Groups for work
 * mode, fan speed, air flow, sleep, advanced options, programs and settings each map to a
 * child-row builder and a handler. updateUi reads the group and option maps, the current
 * selections, the time schedules and the location schedules from the device and the schedule
 * managers, then optionally invalidates the list. Each device command first checks the device's
 * matching can-set predicate, then shows a progress dialog and sends the command with the shared
 * commonCommandCallback, which dismisses the dialog and asks the activity to refresh. The program
 * group lists time schedules first, then location schedules, then an add row.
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
import com.mitenia.accontrol.hisense.activity.DeviceControllerPacActivity;
import com.mitenia.accontrol.hisense.activity.DiagnosticActivity;
import com.mitenia.accontrol.hisense.activity.SetScheduleActivityPac;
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
import com.mitenia.accontrol.hisense.customscene.pac.PacCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.pac.PacEnumToString;
import com.mitenia.accontrol.hisense.customscene.pac.PacSceneProperties;
import com.mitenia.accontrol.hisense.geofencing.GeoFenceAllLocationScheduleFinder;
import com.mitenia.accontrol.hisense.geofencing.LocationScheduleManager;
import com.mitenia.accontrol.hisense.geofencing.SimpleGeofence;
import com.mitenia.accontrol.hisense.statemachine.AirFlowEnum;
import com.mitenia.accontrol.hisense.statemachine.DimmerEnum;
import com.mitenia.accontrol.hisense.statemachine.FastColdHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacSleepModeEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacWorkModeEnum;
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

import java.util.List;
import java.util.Locale;

// Adapts the device control menu groups and their child items.
// The key and value store the information of each menu item; each child view's click or toggle
/*will call the handle function based on the menu name*/
public class ExpandableListAdapterPac extends BaseExpandableListAdapter {
	/**
	 * mContext and pacActivity both hold the activity passed to the constructor; mContext is used
	 * for inflation, strings and dialogs, pacActivity for the activity's own methods and for
	 * starting screens.
	 */
	private Context mContext;
	private DeviceControllerPacActivity pacActivity;
	/**
	 * Supplies every menu map, every current status and every command used here; updateUi re-reads
	 * all of them from this object.
	 */
	private HisensePortableAirConditioner hisensePacDevice;
	/**
	 * Group positions in the list are the index order of this map: getKeyByIndex turns a position
	 * into the group enum used by every switch, and getValueByIndex gives the label.
	 */
	private IndexableHashMap<ControlPageGroupMenuEnum, String> groupMenuNames;
	private IndexableHashMap<PacWorkModeEnum, String> workModeOptions;
	private IndexableHashMap<PacFanSpeedEnum, String> fanSpeedOptions;
	private IndexableHashMap<AirFlowMenuEnum, String> airFlowOptions;
	private IndexableHashMap<PacSleepModeEnum, String> sleepModeOptions;
	private IndexableHashMap<AdvancedFunctionsMenuEnum, String> advancedOptions;
	private IndexableHashMap<SettingsMenuEnum, String> settingsOptions;
	/**
	 * Summary text beside the air flow group header: updateUi sets it to "V" when vertical air
	 * flow is ON and to "" when it is OFF, and leaves it unchanged for any other state.
	 */
	private String selectedAirFlowOptionName = "";
	private LayoutInflater mLayoutInflater;

	/**
	 * One flag per group position, written by the expand and collapse callbacks; updateUi
	 * allocates a new array sized to the group count, so every flag goes back to null on each
	 * refresh.
	 */
	private Boolean[] menuExpandedStatus;
	/**
	 * Position of the last group that was expanded, or -1 before any expansion; onGroupExpanded
	 * uses it to collapse that group when a different one opens.
	 */
	private int currentExpandPosition = -1;

	//geofence
	private List<SimpleGeofence> locationSchedules;

	/**
	 * Calls updateUi(false) so the group, option and schedule data are loaded before the list
	 * first asks for counts, without invalidating a list that is not yet attached to this adapter.
	 */
	public ExpandableListAdapterPac(DeviceControllerPacActivity ctx,
	                                HisensePortableAirConditioner hisensePacDevice) {
		this.mContext = ctx;
		this.pacActivity = ctx;
		this.hisensePacDevice = hisensePacDevice;
		mLayoutInflater = LayoutInflater.from(mContext);
		// Kept for the schedule enable, disable and delete calls made by the schedule listeners
		// below.
		mAylaDevice = hisensePacDevice.getAylaDevice();
		this.updateUi(false);
	}

	public int getGroupCount() {
		// Reports no groups until updateUi has loaded the group map.
		return this.groupMenuNames == null ? 0 : this.groupMenuNames.size();
	}

	/**
	 * Child count for each group comes from its option map, with 0 when that map is null and for
	 * any group not in the switch. The program group has one row per schedule plus the add row:
	 * with 2 time schedules and 1 location schedule it has 4 rows, positions 0 and 1 time, 2
	 * location, 3 the add row.
	 */
	public int getChildrenCount(int groupPostion) {
		ControlPageGroupMenuEnum group = groupMenuNames.getKeyByIndex(groupPostion);
		int count = 0;

		switch (group) {
			case GROUP_MENU_WORK_MODE:
				count = workModeOptions == null ? 0 : workModeOptions.size();
				break;
			case GROUP_MENU_FAN_SPEED:
				count = fanSpeedOptions == null ? 0 : fanSpeedOptions.size();
				break;
			case GROUP_MENU_AIR_FLOW:
				count = airFlowOptions == null ? 0 : airFlowOptions.size();
				break;
			case GROUP_MENU_SLEEP:
				count = sleepModeOptions == null ? 0 : sleepModeOptions.size();
				break;
			case GROUP_MENU_ADVANCED:
				count = advancedOptions == null ? 0 : advancedOptions.size();
				break;
			case GROUP_MENU_PROGRAM_SETTINGS:
                // The +1 is the add-schedule row, so this group always has at least one child even
                // with no schedules.
                count = getSchedulesSize()+1;
                break;
			case GROUP_MENU_SETTINGS:
				count = settingsOptions == null ? 0 : settingsOptions.size();
				break;
			default:
				break;
		}
		return count;
	}

	public Object getGroup(int groupPosition) {
		// Rows are built from positions in getGroupView and getChildView, so no item object is
		// exposed for groups or children.
		return null;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are group position times 1000 plus child position, e.g. group 2 child 5 gives
		// 2005; ids stay distinct only while a group has fewer than 1000 children.
		return groupPosition * 1000 + childPosition;
	}

	public boolean hasStableIds() {
		// Ids are positions and the maps are replaced on each updateUi, so they cannot stay bound
		// to the same item.
		return false;
	}

	/**
	 * Keeps at most one group open: opening a new group asks the activity to collapse the
	 * previously recorded one and records the new position. groupPosition must be within the array
	 * built by the last updateUi.
	 */
	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		menuExpandedStatus[groupPosition] = true;
		if (currentExpandPosition == groupPosition) {
		} else {
			// -1 means nothing has been expanded yet, so there is nothing to collapse.
			if (currentExpandPosition != -1) {
				pacActivity.collapseGroup(currentExpandPosition);
			}
			currentExpandPosition = groupPosition;
		}
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		// currentExpandPosition is kept here, so the next expansion of a different group still
		// asks the activity to collapse this already-collapsed group.
		menuExpandedStatus[groupPosition] = false;
	}

	/**
	 * Inflates a new header view on every call rather than reusing convertView. It sets the group
	 * label and icon, and for work mode, fan speed and sleep the label of the currently selected
	 * option.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
	                         ViewGroup parent) {
		View view = mLayoutInflater
				.inflate(R.layout.acexpandablelistadapter_group, null);
		TextView txtGroupName = (TextView)view.findViewById(R.id.txt_group_name);
		String groupName = this.groupMenuNames.getValueByIndex(groupPosition);
		txtGroupName.setText(groupName);

		TextView txtSelectedItem = (TextView) view.findViewById(R.id.txt_selected_item);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
		ImageView imgRightArrow = (ImageView) view.findViewById(R.id.img_right_arrow);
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
				// If LanguageUtil.checkShortLanguage rejects the language code it is treated as
				// "en". The air flow marker is then shown only when the result is English; any
				// other accepted language shows an empty summary.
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
	 * Picks the row builder by the group at this position; a group not in the switch returns a
	 * null view.
	 */
	public View getChildView(final int groupPosition, final int childPosition,
	                         boolean isLastChild, View convertView, ViewGroup parent) {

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

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return super.getChildType(groupPosition, childPosition);
	}

	/**
	 * Inflates a new row whose tick mark is visible only for the option selected in updateUi;
	 * tapping it requests the work mode at this position.
	 */
	private View getWorkModeOptionView(final int childPosition) {
		View view = mLayoutInflater.inflate(R.layout.acexpandablelistadapter_childnormal, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		ImageView iv_choose = (ImageView) view.findViewById(R.id.iv_choose);

		boolean isSelected = this.workModeOptions.isSelected(childPosition);
		iv_choose.setVisibility(isSelected ? View.VISIBLE : View.GONE);
		tv_name.setText(this.workModeOptions.getValueByIndex(childPosition));

		// Only the position is captured, and the handler resolves it against workModeOptions at
		// click time, so a refresh between drawing and clicking maps it onto the newly loaded map.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleSwitchWorkMode(childPosition);
			}
		});
		return view;
	}

	/**
	 * Same pattern as the work mode row: the tick follows the selected fan speed and a tap
	 * requests the speed at this position.
	 */
	private View getFanOptionView(final int childPosition) {
		View view = mLayoutInflater.inflate(R.layout.acexpandablelistadapter_childnormal, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		ImageView iv_choose = (ImageView) view.findViewById(R.id.iv_choose);

		boolean isSelected = this.fanSpeedOptions.isSelected(childPosition);
		iv_choose.setVisibility(isSelected ? View.VISIBLE : View.GONE);
		tv_name.setText(this.fanSpeedOptions.getValueByIndex(childPosition));

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleChangeFanSpeed(childPosition);
			}
		});
		return view;
	}

	/**
	 * Air flow rows show a toggle instead of a tick; its initial state comes from
	 * getAirFlowStatus, which reports only the vertical axis as possibly on.
	 */
	private View getAirFlowOptionView(final int childPosition) {
		View view = mLayoutInflater.inflate(R.layout.acexpandablelistadapter_childnormal, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		ToggleButton tglButton = (ToggleButton) view.findViewById(R.id.togglebutton);
		tglButton.setVisibility(View.VISIBLE);
		boolean isOn = getAirFlowStatus(childPosition);
		tglButton.setToggleStatus(isOn);
		tv_name.setText(this.airFlowOptions.getValueByIndex(childPosition));
		// Every toggle change sends the on or off command for this row's axis; the handler runs
		// the device's permission check first.
		tglButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			public void onToggle(boolean on) {
				handleChangeAirFlow(childPosition, on);
			}
		});
		return view;
	}

	/**
	 * The tick follows the sleep mode selected in updateUi, and a tap requests the sleep option at
	 * this position.
	 */
	private View getSleepOptionView(final int childPosition) {
		View view = mLayoutInflater.inflate(R.layout.acexpandablelistadapter_childnormal, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		ImageView iv_choose = (ImageView) view.findViewById(R.id.iv_choose);

		iv_choose.setVisibility(this.sleepModeOptions.isSelected(childPosition) ?
				View.VISIBLE : View.GONE);
		tv_name.setText(this.sleepModeOptions.getValueByIndex(childPosition));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleChangeSleepMode(childPosition);
			}
		});
		return view;
	}

	/**
	 * Advanced rows show a toggle with the arrow hidden, except the share row, which swaps to an
	 * arrow and a row click. The initial toggle state comes from isAdvandedFeatureOn.
	 */
	private View getAdvancedOptionView(final int childPosition) {
		View view = mLayoutInflater.inflate(R.layout.acexpandablelistadapter_childnormal, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(this.advancedOptions.getValueByIndex(childPosition));

		final ToggleButton toggleButton = (ToggleButton) view.findViewById(R.id.togglebutton);
		toggleButton.setVisibility(View.VISIBLE);
		boolean isOn = isAdvandedFeatureOn(childPosition);
		toggleButton.setToggleStatus(isOn);

		view.findViewById(R.id.iv_arror).setVisibility(View.GONE);

		AdvancedFunctionsMenuEnum advancedFunctionEnum = advancedOptions.getKeyByIndex
				(childPosition);
		// Each feature routes its toggle to its own handler; a feature not in the switch gets a
		// toggle with no listener attached.
		switch (advancedFunctionEnum) {
			case ECONOMY:
				toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
					public void onToggle(boolean toggleOn) {
						handleEnergyConservationToggle(toggleOn);
					}
				});
				break;
			case DOUBLE_FREQUENCY:
				toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
					public void onToggle(boolean toggleOn) {
						handleFrequencyToggle(toggleOn);
					}
				});
				break;
			case QUIET_MODE:
				toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
					public void onToggle(boolean toggleOn) {
						handleQuietModeToggle(toggleOn);
					}
				});
				break;
			case DIMMER:
				toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
					public void onToggle(boolean toggleOn) {
						handleDimmerAcPandelToggle(toggleOn);
					}
				});
				break;
			case EIGHT_HEAT:
				toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
					public void onToggle(boolean toggleOn) {
						handleEightHeatToggle(toggleOn);
					}
				});
				break;
			case FAST_COOL_HEAT:
				toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
					public void onToggle(boolean toggleOn) {
						handleFastCoolHeatToggle(toggleOn);
					}
				});
				break;
			// Sharing has no device command, so the toggle is hidden and the whole row opens the
			// share screen.
			case SHARE:
				toggleButton.setVisibility(View.GONE);
				view.findViewById(R.id.iv_arror).setVisibility(View.VISIBLE);

				view.setOnClickListener(new View.OnClickListener() {
					@Override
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
	 * The position equal to the number of schedules is the add row; every lower position is an
	 * existing schedule. E.g. with 3 schedules, positions 0 to 2 are schedules and 3 is the add
	 * row.
	 */
	private View getProgramSettingView(int childPosition) {
        int totalScheduleSize = getSchedulesSize();

        if (childPosition == totalScheduleSize) {
            return createAddScheduleView();
        } else {
            return createExistScheduleView(childPosition);
        }
	}

    /**
     * Positions below the time schedule count read usedSchedules; higher positions read
     * locationSchedules shifted down by that count. E.g. with 3 time schedules, position 4 shows
     * locationSchedules.get(1).
     */
    private View createExistScheduleView(int childPosition) {
        View view = mLayoutInflater.inflate(R.layout.timer_item, null);

        boolean isLocationSchedule = (childPosition >= getTimeScheduleSize());
        RelativeLayout rl_scheduledetail =
                (RelativeLayout) view.findViewById(R.id.rl_scheduledetail);
        ToggleButton togglebutton = (ToggleButton) view.findViewById(R.id.togglebutton);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView weekday = (TextView) view.findViewById(R.id.weekday);

        SimpleGeofence simpleGeofence = null;
        int combined;
        if (!isLocationSchedule) {
            AylaSchedule aylaSchedule = usedSchedules.get(childPosition);

            // The toggle shows whether the schedule is active; listeners are attached only after
            // this, so setting the state here does not send an enable or disable.
            togglebutton.setChecked(aylaSchedule.isActive());
            time.setText(generateTimeSpanString(aylaSchedule));
            weekday.setText(TimeScheduleHelper.getWeekDayString(aylaSchedule));
            weekday.setVisibility(View.VISIBLE);

            // update current comb
            AylaScheduleAction startAction =
                    TimeScheduleManager.getInstance().getActionByName(aylaSchedule,
                            "t_ydkt_start");
            if (startAction == null) {
                return view;
            }
            // The action value must be a decimal integer string, since Integer.parseInt throws on
            // anything else.
            combined = Integer.parseInt(startAction.getValue());

            // toggle on change listener & on item click listener
            ScheduleItemToggleChangedListener scheduleItemToggleListener = new
                    ScheduleItemToggleChangedListener(isLocationSchedule, null, aylaSchedule);
            ScheduleItemLongClickListener scheduleItemLongClickListener = new
                    ScheduleItemLongClickListener(isLocationSchedule, null, aylaSchedule);
            togglebutton.setOnToggleChanged(scheduleItemToggleListener);
            rl_scheduledetail.setOnLongClickListener(scheduleItemLongClickListener);

        } else {
            //location schedule
            simpleGeofence = locationSchedules.get(childPosition - getTimeScheduleSize());
            time.setText(simpleGeofence.getName());
            togglebutton.setChecked(simpleGeofence.isActive());
            // INVISIBLE rather than GONE keeps the weekday line's space in the layout.
            weekday.setVisibility(View.INVISIBLE);

            combined = simpleGeofence.getCombinedProperty();

            // toggle on change listener & on item click listener
            ScheduleItemToggleChangedListener scheduleItemToggleListener = new
                    ScheduleItemToggleChangedListener(isLocationSchedule, simpleGeofence, null);
            ScheduleItemLongClickListener scheduleItemLongClickListener = new
                    ScheduleItemLongClickListener(isLocationSchedule, simpleGeofence, null);
            togglebutton.setOnToggleChanged(scheduleItemToggleListener);
            rl_scheduledetail.setOnLongClickListener(scheduleItemLongClickListener);
        }

        // update value from combined property
        PacSceneProperties properties = PacCombinedProperty.Convert(Integer.valueOf(combined));
        PacEnumToString pacEnumToString = new PacEnumToString(pacActivity);
        String workMode = pacEnumToString.getWorkModeStatus(properties.workMode);
        String fanSpeed = pacEnumToString.getFanSpeedStatus(properties.fanSpeed);
        TextView tv_fanspeed = (TextView) view.findViewById(R.id.fanspeed);
        tv_fanspeed.setText(fanSpeed);
        TextView tv_mode = (TextView) view.findViewById(R.id.mode);
        tv_mode.setText(workMode);

        // The stored temperature is always Fahrenheit and is converted into the unit the device
        // currently uses before it is shown.
        int temperature = properties.fahrenheitTemperature;

        TemperatureUnit unit = hisensePacDevice.getCurrentTemperatureUnit();
        LedView temp = (LedView) view.findViewById(R.id.temp);
        LedView tempUnit = (LedView) view.findViewById(R.id.temp_type);
        // Exceptions from the conversion or display are caught, so the row is still returned with
        // its mode and fan text and its click listener.
        try {
            int displayTemperature = TemperatureUtil.convertTemperature(unit, TemperatureUnit
                    .Fahrenheit, temperature);
            // FAN, DRY and AUTO show "--" with a blank unit, since no set point is shown for them;
            // HEAT and COLD show the converted value and unit; any other mode leaves the LED
            // fields as inflated.
            switch (properties.workMode) {
                case FAN:
                case DRY:
                case AUTO:
                    temp.setText("--");
                    tempUnit.setText(" ");
                    break;
                case HEAT:
                case COLD:
                    temp.setText(String.valueOf(displayTemperature));
                    tempUnit.setText(TemperatureUtil.temperatureUnitToString(unit));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The click opens the schedule editor with the properties encoded back into one integer.
        // The index passed is the row position in the whole program list, so for a location
        // schedule it counts the time schedules before it.
        rl_scheduledetail.setOnClickListener(new ExsitingProgramOnClickListener(
                hisensePacDevice.getAylaDevice().getDsn(),
                isLocationSchedule,
                PacCombinedProperty.Convert(properties),
                childPosition, simpleGeofence, SetScheduleActivityPac.class));
        return view;
    }

    /**
     * Reuses the schedule row layout with the detail section hidden and the add section shown.
     */
    private View createAddScheduleView() {
        View view = mLayoutInflater.inflate(R.layout.timer_item, null);
        final RelativeLayout rl_scheduledetail = (RelativeLayout) view.findViewById(R.id
                .rl_scheduledetail);
        final RelativeLayout rl_addschedule = (RelativeLayout) view.findViewById(R.id
                .rl_addschedule);
        rl_scheduledetail.setVisibility(View.GONE);
        rl_addschedule.setVisibility(View.VISIBLE);

        rl_addschedule.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // unusedSchedules is null when TimeScheduleManager returned no list for this DSN
                // at the last updateUi, so the user is asked to wait rather than being sent to the
                // editor.
                if (unusedSchedules == null) {
                    toastHelper.showLongMsg(R.string.msg_please_wait_schedule_finish);
                    return;
                }

                // Timer capacity: with 4 used and 2 unused schedules timerFull is false; with 5
                // used, or with no unused schedule left, it is true.
                boolean timerFull;
                // full when no free schedule is left or 5 are already in use
                if (unusedSchedules.size() == 0 || usedSchedules.size() >= 5) {
                    timerFull = true;
                } else {
                    timerFull = false;
                }
                boolean geoFenceFull;
                // When location timers are enabled, one existing location schedule makes them
                // full; when the feature is off they count as full, so only free timers can allow
                // adding.
                if (ConfigProperties.hasLocationTimer()) {
                    if (locationSchedules.size() > 0) {
                        geoFenceFull = true;
                    } else {
                        geoFenceFull = false;
                    }
                } else {
                    geoFenceFull = true;
                }

                // Adding is refused only when both kinds are full; otherwise the editor gets both
                // flags to know which kinds are still open.
                if (timerFull && geoFenceFull) {
                    toastUtil.showToast(pacActivity, pacActivity.getResources().getString(R
                            .string.msg_number_schedule_reach_limit));
                    return;
                } else {
                    Intent intent = new Intent(pacActivity, SetScheduleActivityPac.class);
                    intent.putExtra("dsn", hisensePacDevice.getAylaDevice().getDsn());
                    intent.putExtra("timer_full", timerFull);
                    intent.putExtra("geo_fence_full", geoFenceFull);
                    pacActivity.startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Settings rows default to an arrow and a row click; the temperature unit row replaces these
     * with a toggle.
     */
    private View getSettingView(final int childPosition) {
		View view = mLayoutInflater.inflate(R.layout.acexpandablelistadapter_childnormal, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(this.settingsOptions.getValueByIndex(childPosition));
		view.findViewById(R.id.togglebutton).setVisibility(View.GONE);
		view.findViewById(R.id.iv_arror).setVisibility(View.VISIBLE);

		SettingsMenuEnum settingsMenuEnum = settingsOptions.getKeyByIndex(childPosition);
		switch (settingsMenuEnum) {
			case TEMPERAUTE_UNIT:
				view.findViewById(R.id.iv_arror).setVisibility(View.GONE);
				final ToggleButton tglButton = (ToggleButton) view.findViewById
						(R.id.togglebutton);
				tglButton.setVisibility(View.VISIBLE);
				TemperatureUnit temperatureUnit = hisensePacDevice.getCurrentTemperatureUnit();
				String temperatureUnitString = TemperatureUtil.temperatureUnitToString
						(temperatureUnit);
				// The label shows the current unit string appended to the option name.
				tv_name.setText(this.settingsOptions.getValueByIndex(childPosition) + temperatureUnitString);
				// Toggle on means Fahrenheit, off means Celsius, matching
				// handleTemperatureUnitToggled.
				boolean isF = temperatureUnit == TemperatureUnit.Fahrenheit ? Boolean
						.TRUE : Boolean.FALSE;
				tglButton.setToggleStatus(isF);
				tglButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
					public void onToggle(boolean on) {
						handleTemperatureUnitToggled(on);
					}
				});
				break;
			case EDIT_NAME:
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleChangeNameClicked(hisensePacDevice);
					}
				});
				break;
			case DEVICE_INFO:
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleDeviceInfoOnClick();
					}
				});
				break;
			case DIAGNOSTICS:
				view.setOnClickListener(new View.OnClickListener() {
					@Override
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

	/**
	 * Resolves the tapped position to a work mode. If the device disallows that mode a toast is
	 * shown and nothing is sent; otherwise the progress dialog opens and commonCommandCallback
	 * closes it when the command succeeds or fails.
	 */
	private void handleSwitchWorkMode(final int childPosition) {

		PacWorkModeEnum workModeEnum = this.workModeOptions.getKeyByIndex(childPosition);
		switch (workModeEnum) {
			case FAN:
				if (!hisensePacDevice.canSetFanOnlyWorkMode()) {
					alertOperationNotAllowed();
					break;
				} else {
					pacActivity.showProgressDialog("");
					hisensePacDevice.fanOnlyWorkMode(commonCommandCallback);
				}
				break;
			case DRY:
				if (!hisensePacDevice.canSetDryWorkMode()) {
					alertOperationNotAllowed();
					break;
				} else {
					pacActivity.showProgressDialog("");
					hisensePacDevice.dryWorkMode(commonCommandCallback);
				}
				break;
			case AUTO:
				if (!hisensePacDevice.canSetAutoWorkMode()) {
					alertOperationNotAllowed();
					break;
				} else {
					pacActivity.showProgressDialog("");
					hisensePacDevice.autoWorkMode(commonCommandCallback);
				}
				break;
			case HEAT:
				if (!hisensePacDevice.canSetHeatWorkMode()) {
					alertOperationNotAllowed();
					break;
				} else {
					pacActivity.showProgressDialog("");
					hisensePacDevice.heatWorkMode(commonCommandCallback);
				}
				break;
			case COLD:
				if (!hisensePacDevice.canSetColdWorkMode()) {
					alertOperationNotAllowed();
					break;
				} else {
					pacActivity.showProgressDialog("");
					hisensePacDevice.coldWorkMode(commonCommandCallback);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Same flow as work mode, with a separate permission check for each fan speed; a disallowed
	 * speed only shows the toast.
	 */
	private void handleChangeFanSpeed(final int childPosition) {

		PacFanSpeedEnum fanSpeedEnum = this.fanSpeedOptions.getKeyByIndex(childPosition);
		switch (fanSpeedEnum) {
			case AUTO:
				if (!hisensePacDevice.canSetAutoFanSpeed()) {
					alertOperationNotAllowed();
					break;
				}
				pacActivity.showProgressDialog("");
				hisensePacDevice.autoFanSpeed(commonCommandCallback);
				break;

			case LOW:
				if (!hisensePacDevice.canSetLowFanSpeed()) {
					alertOperationNotAllowed();
					break;
				}
				pacActivity.showProgressDialog("");
				hisensePacDevice.lowFanSpeed(commonCommandCallback);
				break;
			case MIDIUM:
				if (!hisensePacDevice.canSetMidiumFanSpeed()) {
					alertOperationNotAllowed();
					break;
				}
				pacActivity.showProgressDialog("");
				hisensePacDevice.midiumFanSpeed(commonCommandCallback);
				break;
			case HIGH:
				if (!hisensePacDevice.canSetHighFanSpeed()) {
					alertOperationNotAllowed();
					break;
				}
				pacActivity.showProgressDialog("");
				hisensePacDevice.highFanSpeed(commonCommandCallback);
				break;
			default:
				break;
		}
	}

	/**
	 * Each axis uses one permission check for both its on and its off command; when it fails no
	 * command is sent and the toggle is not reset here.
	 */
	private void handleChangeAirFlow(final int childPosition, boolean on) {

		AirFlowMenuEnum airFlowEnum = this.airFlowOptions.getKeyByIndex(childPosition);
		switch (airFlowEnum) {
			case VERTICAL:
				if (on) {
					if (!hisensePacDevice.canSetVerticalAirFlow()) {
						alertOperationNotAllowed();
						break;
					}
					pacActivity.showProgressDialog("");
					hisensePacDevice.verticalAirFlowOn(commonCommandCallback);
				} else {
					if (!hisensePacDevice.canSetVerticalAirFlow()) {
						alertOperationNotAllowed();
						break;
					}
					pacActivity.showProgressDialog("");
					hisensePacDevice.verticalAirFlowOff(commonCommandCallback);
				}
				break;
			case HORIZONTAL:
				if (on) {
					if (!hisensePacDevice.canSetHorizonAirFlow()) {
						alertOperationNotAllowed();
						break;
					}
					pacActivity.showProgressDialog("");
					hisensePacDevice.horizonAirFlowOn(commonCommandCallback);
				} else {
					if (!hisensePacDevice.canSetHorizonAirFlow()) {
						alertOperationNotAllowed();
						break;
					}
					pacActivity.showProgressDialog("");
					hisensePacDevice.horizonAirFlowOff(commonCommandCallback);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * OFF maps to stopSleepMode and ON to sleepOneMode, each behind its own permission check.
	 */
	private void handleChangeSleepMode(final int childPosition) {
	    PacSleepModeEnum sleepModeEnum = this.sleepModeOptions.getKeyByIndex(childPosition);
		switch (sleepModeEnum){
		    case OFF:
                if (!hisensePacDevice.canSetStopSleepMode()) {
                    alertOperationNotAllowed();
                    break;
                }
                pacActivity.showProgressDialog("");
                hisensePacDevice.stopSleepMode(commonCommandCallback);
                break;
            case ON:
                if (!hisensePacDevice.canSetSleepOneMode()) {
                    alertOperationNotAllowed();
                    break;
                }
                pacActivity.showProgressDialog("");
                hisensePacDevice.sleepOneMode(commonCommandCallback);
                break;
            default:
                break;
        }
	}

	/**
	 * The toggle handlers share this shape: one permission check per feature, then the on or off
	 * command. When refused, only a toast is shown and the toggle keeps its new position until the
	 * next refresh redraws the list.
	 */
	private void handleEnergyConservationToggle(final boolean toggleOn) {
		if (!hisensePacDevice.canSetEconomy()) {
			alertOperationNotAllowed();
		} else {
			pacActivity.showProgressDialog("");
			if (toggleOn) {
				hisensePacDevice.economyOn(commonCommandCallback);
			} else {
				hisensePacDevice.economyOff(commonCommandCallback);
			}
		}
	}

	private void handleFrequencyToggle(final boolean toggleOn) {
		if (!hisensePacDevice.canSetDoubleFrequency()) {
			alertOperationNotAllowed();
		} else {
			pacActivity.showProgressDialog("");
			if (toggleOn) {
				hisensePacDevice.doubleFrequencyOn(commonCommandCallback);
			} else {
				hisensePacDevice.doubleFrequencyOff(commonCommandCallback);
			}
		}
	}

	private void handleQuietModeToggle(final boolean toggleOn) {
		if (!hisensePacDevice.canSetQuietMode()) {
			alertOperationNotAllowed();
		} else {
			pacActivity.showProgressDialog("");
			if (toggleOn) {
				hisensePacDevice.quietModeOn(commonCommandCallback);
			} else {
				hisensePacDevice.quietModeOff(commonCommandCallback);
			}
		}
	}

	private void handleDimmerAcPandelToggle(final boolean toggleOn) {
		if (!hisensePacDevice.canSetDimmer()) {
			alertOperationNotAllowed();
		} else {
			pacActivity.showProgressDialog("");
			if (toggleOn) {
				hisensePacDevice.dimmerOn(commonCommandCallback);
			} else {
				hisensePacDevice.dimmerOff(commonCommandCallback);
			}
		}
	}

	private void handleEightHeatToggle(final boolean toggleOn) {
		if (!hisensePacDevice.canSetEightHeat()) {
			alertOperationNotAllowed();
		} else {
			pacActivity.showProgressDialog("");
			if (toggleOn) {
				hisensePacDevice.eightHeatOn(commonCommandCallback);
			} else {
				hisensePacDevice.eightHeatOff(commonCommandCallback);
			}
		}
	}

	private void handleFastCoolHeatToggle(final boolean toggleOn) {
		if (!hisensePacDevice.canSetFastColdHeat()) {
			alertOperationNotAllowed();
		} else {
			pacActivity.showProgressDialog("");
			if (toggleOn) {
				hisensePacDevice.fastColdHeatOn(commonCommandCallback);
			} else {
				hisensePacDevice.fastColdHeatOff(commonCommandCallback);
			}
		}
	}

	/**
	 * Toggle on requests Fahrenheit and off requests Celsius, each with its own permission check.
	 */
	private void handleTemperatureUnitToggled(final boolean on) {
		if (on) {
			// Switch to Fahrenheit
			if (!hisensePacDevice.canChangeTempUnit2F()) {
				alertOperationNotAllowed();
			} else {
				pacActivity.showProgressDialog("");
				hisensePacDevice.changeTempUnit2F(commonCommandCallback);
			}
		} else {
			if (!hisensePacDevice.canChangeTempUnit2C()) {
				alertOperationNotAllowed();
			} else {
				pacActivity.showProgressDialog("");
				hisensePacDevice.changeTempUnit2C(commonCommandCallback);
			}
		}
	}

	/**
	 * Opens a name dialog prefilled with the device name. Only the string overload of onOkClick
	 * acts: it checks the network, rejects an empty name with a toast and checks the rename
	 * permission. It keeps the dialog open until the rename command reports success or failure.
	 */
	private void handleChangeNameClicked(final IUiDevice uiDevice) {

		final AlertMessage alertMessage = new AlertMessage(mContext);

		alertMessage.dialog(uiDevice.getDeviceName(), new OnOkButtonClickListener() {
			@Override
			public void onOkClick() {

			}
			@Override
			public void onOkClick(String newProductName) {
				if (!pacActivity.hasNetwork()) {
					// Without network the activity's alert is shown and the name dialog stays
					// open.
					pacActivity.alert.dialog(96);
					return;
				}

				if (TextUtils.isEmpty(newProductName)) {
					toastHelper.showLongMsg(mContext.getString(R.string.product_name_empty));
				} else if (!hisensePacDevice.canChangeDeviceFriendlyName()) {
					alertOperationNotAllowed();
				} else {
					hisensePacDevice.changeDeviceFriendlyName(new ICommandArgs() {
						@Override
						public void onSuccess() {
							// The dialog is dismissed before the shared callback so that both
							// outcomes close it before the activity refreshes.
							alertMessage.dismissDialog();
							commonCommandCallback.onSuccess();
						}

						@Override
						public void onFail() {
							alertMessage.dismissDialog();
							commonCommandCallback.onFail();
						}
					}, newProductName);
				}
			}
		});
	}

	/**
	 * Shows the device MAC and OEM model, each after its label, on two lines separated by CRLF in
	 * a message dialog.
	 */
	private void handleDeviceInfoOnClick() {
		StringBuilder sb = new StringBuilder();
		sb.append(mContext.getResources().getString(R.string.mac_id));
		sb.append(hisensePacDevice.getAylaDevice().getMac());
		sb.append("\r\n");
		sb.append(mContext.getResources().getString(R.string.model));
		sb.append(hisensePacDevice.getAylaDevice().getOemModel());
		AlertMessage alertMessage=new AlertMessage(mContext);
		alertMessage.dialog(sb.toString());
	}

	/**
	 * The diagnostics screen receives the device serial under the extra "deviceDsn".
	 */
	private void handleDiagnosticsOnClick() {
		Intent intent = new Intent(pacActivity, DiagnosticActivity.class);
		intent.putExtra("deviceDsn", hisensePacDevice.getAylaDevice().getDsn());
		pacActivity.startActivity(intent);
	}

	/**
	 * Starts the share screen from the context with no extras.
	 */
	private void handleShareBeenClicked() {
		Intent intent = new Intent(mContext, ShareDeviceEnterEmailActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * Returns the label of the selected work mode, or "" when the selected position is outside the
	 * map, e.g. -1 when nothing matched in updateUi.
	 */
	private String getSelectedWorkMode() {
		return this.workModeOptions.getSelectedPosition() >=0 &&
				this.workModeOptions.getSelectedPosition() < this.workModeOptions.size() ?
				this.workModeOptions.getValueByIndex(this.workModeOptions.getSelectedPosition()) : "";
	}

	/**
	 * Same range check as the work mode summary: an out-of-range selection gives an empty header
	 * text.
	 */
	private String getSelectedFanSpeed() {
		return this.fanSpeedOptions.getSelectedPosition() >= 0 && this.fanSpeedOptions.getSelectedPosition
				() < this.fanSpeedOptions.size() ? this.fanSpeedOptions.getValueByIndex(this.fanSpeedOptions
				.getSelectedPosition()) : "";
	}

	/**
	 * Same range check for the sleep summary shown in the group header.
	 */
	private String getSelectedSleepMode() {
		return this.sleepModeOptions.getSelectedPosition() >= 0 && this.sleepModeOptions
				.getSelectedPosition() < this.sleepModeOptions.size()
				? this.sleepModeOptions.getValueByIndex(this.sleepModeOptions.getSelectedPosition()) : "";
	}

	/**
	 * Only DIMMER and FAST_COOL_HEAT read a status from the device; every other advanced feature
	 * starts with its toggle off.
	 */
	private boolean isAdvandedFeatureOn(int childPosition) {
		boolean result = false;
		AdvancedFunctionsMenuEnum advancedFunctionsEnum = this.advancedOptions.getKeyByIndex
				(childPosition);
		switch (advancedFunctionsEnum) {
			case DIMMER:
				result = hisensePacDevice.dimmerStatus == DimmerEnum.ON;
				break;
			case FAST_COOL_HEAT:
				result = hisensePacDevice.fastCoolHeatStatus == FastColdHeatEnum.ON;
				break;
		}

		return result;
	}

	/**
	 * Only VERTICAL reads the device status; HORIZONTAL and any other option start with the toggle
	 * off.
	 */
	private boolean getAirFlowStatus(int childPosition) {
		boolean result = false;
		AirFlowMenuEnum airFlowEnum = this.airFlowOptions.getKeyByIndex(childPosition);
		switch (airFlowEnum) {
			case VERTICAL:
				result = hisensePacDevice.verticalAirFlow == AirFlowEnum.ON;
				break;
		}

		return result;
	}

	// Call this when the status of property update or from the AirControl Ui properties update;
	public void updateUi() {
		updateUi(true);
	}

	/**
	 * Order matters: the maps are fetched first, the schedule lists next, and the selections are
	 * applied last to the maps just fetched, so the ticks and header summaries match the device
	 * state at this moment.
	 */
	private void updateUi(boolean refreshScreen) {
		this.groupMenuNames = hisensePacDevice.getControlMenuGroups();

		this.workModeOptions = hisensePacDevice.getWorkModeOptions();
		this.fanSpeedOptions = hisensePacDevice.getFanSpeedOptions();
		this.airFlowOptions = hisensePacDevice.getAirFlowOptions();
		this.sleepModeOptions = hisensePacDevice.getSleepModeOptions();
		this.advancedOptions = hisensePacDevice.getAdvancedOptions();
		this.settingsOptions = hisensePacDevice.getSettingOptions();
		// A new array sized to the current groups; currentExpandPosition is not reset here.
		menuExpandedStatus = new Boolean[groupMenuNames.size()];

		//refresh timer
        usedSchedules = TimeScheduleManager.getInstance().getUsedSchedules(getDsn());
        unusedSchedules = TimeScheduleManager.getInstance().getUnusedSchedules(getDsn());

        //refresh geofence
        getLocationSchedules();
        locationSchedules = LocationScheduleManager.getInstance().getGeoFenceByGeoFenceId
                (getGeoFenceId());

		this.workModeOptions.setSelectedByKey(hisensePacDevice.workModeStatus);
		this.fanSpeedOptions.setSelectedByKey(hisensePacDevice.fanSpeed);
		this.sleepModeOptions.setSelectedByKey(hisensePacDevice.sleepMode);

		// The air flow header summary follows only the vertical axis.
		switch (hisensePacDevice.verticalAirFlow) {
			case OFF:
				selectedAirFlowOptionName = "";
				break;
			case ON:
				selectedAirFlowOptionName = "V";
				break;
			default:
				break;
		}

        // Only the public refresh path invalidates; the constructor path loads data before the
        // list uses this adapter.
        if (refreshScreen) {
            notifyDataSetInvalidated();
        }
    }

    /**
     * Hands the activity to the finder; nothing is returned here, and updateUi reads the results
     * from LocationScheduleManager.
     */
    public void getLocationSchedules(){
		GeoFenceAllLocationScheduleFinder finder = new GeoFenceAllLocationScheduleFinder();
		finder.getAllLocationsSchedules(this.pacActivity);
	}

    /**
     * Short toast used whenever the device refuses an operation in its current state.
     */
    private void alertOperationNotAllowed (){
        toastHelper.showShortMsg(mContext.getResources().getString(R.string
                .operation_not_allowed_the_status));
    }
	/**
	 * toastUtil is used only for the schedule-limit message; toastHelper shows every other
	 * message.
	 */
	ToastUtill toastUtil = new ToastUtill();
	ToastHelper toastHelper = new ToastHelper();
	/**
	 * Shared by every device command: both outcomes dismiss the progress dialog and ask the
	 * activity to refresh, and failure also shows a long toast.
	 */
	ICommandArgs commonCommandCallback = new ICommandArgs() {
		@Override
		public void onSuccess() {
			pacActivity.dismissProgressDialog();
			pacActivity.updateUi();
		}

		@Override
		public void onFail() {
			pacActivity.dismissProgressDialog();
			toastHelper.showLongMsg(R.string
					.device_write_ayla_property_failed);
			pacActivity.updateUi();
		}
	};

    //timer
    private AylaDevice mAylaDevice;
    /**
     * Indexed by program row position, so row order follows this list's order; unusedSchedules is
     * null until loaded and empty when no free schedule remains.
     */
    private List<AylaSchedule> usedSchedules;
    private List<AylaSchedule> unusedSchedules;

    /**
     * For location schedules only turning off acts, removing geofences by this device's geofence
     * id; turning on does nothing. For time schedules the enabler is called with the progress
     * dialog shown, and the list is reloaded only when the call fails.
     */
    private class ScheduleItemToggleChangedListener implements ToggleButton.OnToggleChanged {

        private boolean isLocationSchedule;
        private SimpleGeofence simpleGeofence;
        private AylaSchedule aylaSchedule;

        public ScheduleItemToggleChangedListener(boolean isLocationSchedule,
                                                 SimpleGeofence simpleGeofence, AylaSchedule
                                                         aylaSchedule) {
            this.isLocationSchedule = isLocationSchedule;
            this.simpleGeofence = simpleGeofence;
            this.aylaSchedule = aylaSchedule;
        }

        @Override
        public void onToggle(boolean on) {
            if (isLocationSchedule) {
                // toggling a location schedule off removes its geofence
                if (!on) {
                    // Removal is keyed by the device-level geofence id, not by the SimpleGeofence
                    // held in this listener.
                    pacActivity.removeGeofencesById(getGeoFenceId());
                }
            } else {
                if (on) {
                    pacActivity.showProgressDialog("");
                    TimeScheduleEnabler scheduleEnabler = new TimeScheduleEnabler();
                    scheduleEnabler.enableTimeSchedule(new BaseController.ViewCallback() {
                        @Override
                        public void onResult(boolean success, String message) {
                            pacActivity.dismissProgressDialog();
                            if (!success) {
                                toastHelper.showLongMsg(R.string.device_write_ayla_property_failed);
                                // Reloading schedules after a failure redraws the toggle from the
                                // stored state; getTimeSchedules shows its own progress and calls
                                // updateUi on success.
                                getTimeSchedules();
                            }
                        }
                    }, mAylaDevice, aylaSchedule);
                } else {
                    pacActivity.showProgressDialog("");
                    TimeScheduleEnabler scheduleEnabler = new TimeScheduleEnabler();
                    scheduleEnabler.disableTimeSchedule(new BaseController.ViewCallback() {
                        @Override
                        public void onResult(boolean success, String message) {
                            pacActivity.dismissProgressDialog();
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

    /**
     * Opens the schedule editor in update mode with the DSN, kind, combined value and row
     * position; the geofence is added as a serialized extra only for location schedules.
     */
    public class ExsitingProgramOnClickListener implements View.OnClickListener {

        private String dsn;
        private boolean isLocationSchedule;
        private int combined;
        private int usedScheduleIndex;
        private SimpleGeofence simpleGeofence;
        private Class targetActivityClazz;

        public ExsitingProgramOnClickListener(String dsn, boolean isLocationSchedule, int
                combined, int usedScheduleIndex, SimpleGeofence simpleGeofence, Class
                                                      targetActivityClazz) {
            this.dsn = dsn;
            this.isLocationSchedule = isLocationSchedule;
            this.combined = combined;
            this.usedScheduleIndex = usedScheduleIndex;
            this.simpleGeofence = simpleGeofence;
            this.targetActivityClazz = targetActivityClazz;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(pacActivity, targetActivityClazz);
            intent.putExtra("update", true);
            intent.putExtra("dsn", dsn);
            intent.putExtra("is_location_schedule", isLocationSchedule);
            intent.putExtra("combined", combined);
            intent.putExtra("used_schedule_index", usedScheduleIndex);
            //fence
            if (isLocationSchedule) {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("geofence", simpleGeofence);
                intent.putExtras(mBundle);
            }
            pacActivity.startActivity(intent);
        }
    }

    /**
     * Long press asks for confirmation. Deleting a location schedule removes geofences by the
     * device's geofence id and refreshes the activity at once; deleting a time schedule goes
     * through TimeScheduleDeleter and reloads schedules whatever the result.
     */
    private class ScheduleItemLongClickListener implements View.OnLongClickListener {

        private boolean isLocationSchedule;
        private SimpleGeofence simpleGeofence;
        private AylaSchedule aylaSchedule;

        public ScheduleItemLongClickListener(boolean isLocationSchedule, SimpleGeofence
                simpleGeofence, AylaSchedule aylaSchedule) {
            this.isLocationSchedule = isLocationSchedule;
            this.simpleGeofence = simpleGeofence;
            this.aylaSchedule = aylaSchedule;
        }

        @Override
        public boolean onLongClick(View v) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(pacActivity);
            alertDialogBuilder.setMessage(R.string.delete_or_cancel);
            alertDialogBuilder.setPositiveButton(R.string.delete, new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (isLocationSchedule) {
                        pacActivity.removeGeofencesById(getGeoFenceId());
                        pacActivity.updateUi();
                    } else {
                        pacActivity.showProgressDialog("");
                        TimeScheduleDeleter scheduleDeleter = new TimeScheduleDeleter();
                        scheduleDeleter.deleteScedule(new BaseController.ViewCallback() {
                            @Override
                            public void onResult(boolean success, String message) {
                                pacActivity.dismissProgressDialog();
                                getTimeSchedules();
                            }
                        }, mAylaDevice, aylaSchedule);
                    }
                    dialog.dismiss();
                }
            });

            alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialogBuilder.create().show();
            // Returning true consumes the long press, so the row's click listener does not also
            // open the editor.
            return true;
        }
    }

    public void getTimeSchedules() {
        // Default reload path, with the progress dialog shown.
        getTimeSchedules(true);
    }

    /**
     * Fetches this device's schedules using the start and end action names. The dialog is
     * dismissed either way, but the list is refreshed only on success; a failed fetch leaves the
     * old rows in place.
     */
    public void getTimeSchedules(final boolean showProgress) {

        if (showProgress) {
            pacActivity.showProgressDialog("");
        }
        TimeScheduleFinder scheduleFinder = new TimeScheduleFinder(hisensePacDevice
                .getAylaDevice());
        scheduleFinder.getSchedulesForOneDevice("t_ydkt_start",
                "t_schedules_end",
                new TimeScheduleFinder.ExistingScheduleFinderListener() {
                    @Override
                    public void onExistedScheduleFound(boolean successful) {
                        if (showProgress) {
                            pacActivity.dismissProgressDialog();
                        }
                        if (successful) {
                            updateUi();
                        }
                    }
                });
    }

    /*formats the schedule's daily start and end times as HH:mm--HH:mm*/
    private String generateTimeSpanString(AylaSchedule aylaSchedule) {
		// Each time is split on colons and missing parts default to 0; only the first two tokens
		// are used, so "07:05:00" and "22:30" give "07:05--22:30", and a lone "7" gives "07:00".
		String[] startTimeTokens = aylaSchedule.getStartTimeEachDay().split(":");
		String[] endTimeTokens = aylaSchedule.getEndTimeEachDay().split(":");

		int startHour = 00;
		int startMinute = 00;
		int endHour = 00;
		int endMinute = 00;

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
		// %02d pads each field to two digits, e.g. hour 7 and minute 5 become "07:05".
		String str = String.format("%02d:%02d--%02d:%02d", startHour, startMinute, endHour,
				endMinute);
		return str;
	}

    protected String getGeoFenceId() {
        // Built from the device DSN, so the same id is used for lookup in updateUi and for removal
        // in the schedule listeners.
        return "hisense_" + getDsn();
    }

    private String getDsn() {
        return hisensePacDevice.getAylaDevice().getDsn();
    }

    private int getSchedulesSize() {
        // Counts time and location schedules together, without the add row that getChildrenCount
        // adds.
        return getTimeScheduleSize() + getLocationScheduleSize();
    }

    private int getTimeScheduleSize() {
        // Null lists count as empty, so the program group still shows its add row before any
        // schedule is loaded.
        return (usedSchedules == null ? 0 : usedSchedules.size());
    }

    private int getLocationScheduleSize() {
        return (locationSchedules == null ? 0 : locationSchedules.size());
    }

}
