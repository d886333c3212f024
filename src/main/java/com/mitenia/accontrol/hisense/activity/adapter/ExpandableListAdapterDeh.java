/*
 * Builds the rows of an expandable control menu for one dehumidifier and turns taps on them into
 * device commands, schedule edits and screen launches. updateUi pulls the group list and option
 * maps from the device object, the time schedules from TimeScheduleManager and the geofences from
 * LocationScheduleManager into fields. The count and view methods then read those fields by index.
 * Option rows call the handle methods, which check a can-method on the device, show the activity's
 * progress dialog and send the command with a callback that closes it and asks the activity to
 * refresh. The schedules group lists time schedules first, then location schedules, then one add
 * row, whose listeners open SetScheduleActivityDeh or toggle, delete and reload schedules.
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
import com.mitenia.accontrol.hisense.activity.DeviceControllerDehActivity;
import com.mitenia.accontrol.hisense.activity.DiagnosticActivity;
import com.mitenia.accontrol.hisense.activity.SetScheduleActivityDeh;
import com.mitenia.accontrol.hisense.activity.ShareDeviceEnterEmailActivity;
import com.mitenia.accontrol.hisense.activity.enumeration.AdvancedFunctionsMenuEnum;
import com.mitenia.accontrol.hisense.activity.enumeration.ControlPageGroupMenuEnum;
import com.mitenia.accontrol.hisense.activity.enumeration.SettingsMenuEnum;
import com.mitenia.accontrol.hisense.controller.schedule.TimeScheduleDeleter;
import com.mitenia.accontrol.hisense.controller.schedule.TimeScheduleEnabler;
import com.mitenia.accontrol.hisense.controller.schedule.TimeScheduleFinder;
import com.mitenia.accontrol.hisense.controller.schedule.TimeScheduleHelper;
import com.mitenia.accontrol.hisense.controller.schedule.TimeScheduleManager;
import com.mitenia.accontrol.hisense.customscene.deh.DehCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.deh.DehEnumToString;
import com.mitenia.accontrol.hisense.customscene.deh.DehSceneProperties;
import com.mitenia.accontrol.hisense.geofencing.GeoFenceAllLocationScheduleFinder;
import com.mitenia.accontrol.hisense.geofencing.LocationScheduleManager;
import com.mitenia.accontrol.hisense.geofencing.SimpleGeofence;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehAnionEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehUiWorkModeEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehWaterPumpEnum;
import com.mitenia.accontrol.hisense.util.IndexableHashMap;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.hisense.util.TemperatureUtil;
import com.mitenia.accontrol.hisense.view.AlertMessage;
import com.mitenia.accontrol.hisense.view.LedView;
import com.mitenia.accontrol.hisense.view.OnOkButtonClickListener;
import com.mitenia.accontrol.hisense.view.ToggleButton;
import com.mitenia.accontrol.libwrapper.controller.BaseController;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;
import com.mitenia.accontrol.libwrapper.util.ConfigProperties;
import com.mitenia.accontrol.libwrapper.util.Loger;
import com.mitenia.accontrol.libwrapper.util.ToastHelper;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaSchedule;
import com.mitenia.aylasdk.AylaScheduleAction;

import java.util.ArrayList;
import java.util.List;

public class ExpandableListAdapterDeh extends BaseExpandableListAdapter {

	/**
	 * The owning activity, used for progress dialogs, collapsing groups, starting screens and
	 * asking for a refresh; mContext holds the same object.
	 */
	private DeviceControllerDehActivity dehActivity;
	private Context mContext = null;
	private LayoutInflater mLayoutInflater;
	private AylaDevice mAylaDevice;

	/**
	 * Source of every menu map and of the current mode, fan and feature state; every command in
	 * this adapter is sent through it.
	 */
	private HisenseDehumidifier hisenseDehDevice = null;

	private String selectedAirFlowOptionName = "";
	/**
	 * One flag per group, recreated in updateUi with the current group count, so its entries are
	 * null until a group is expanded or collapsed.
	 */
	private Boolean[] menuExpandedStatus;
	/**
	 * Key order gives row order: a list position becomes an enum through getKeyByIndex and display
	 * text through getValueByIndex. The work mode and fan speed maps also carry a selected
	 * position used for the check mark.
	 */
	private IndexableHashMap<ControlPageGroupMenuEnum, String> groupMenuNames;
	private IndexableHashMap<DehUiWorkModeEnum, String> workModeOptions;
	private IndexableHashMap<DehFanSpeedEnum, String> fanSpeedOptions;
	private IndexableHashMap<AdvancedFunctionsMenuEnum, String> advancedOptions;
	private IndexableHashMap<SettingsMenuEnum, String> settingsOptions;

	ToastHelper toastHelper = new ToastHelper();

	/**
	 * Time schedules set on the device, shown in order before the location schedules; may be null,
	 * which the size helpers count as zero.
	 */
	private ArrayList<AylaSchedule> usedSchedules;
	/**
	 * Free schedule slots; the add row reads null here as schedules not loaded yet.
	 */
	private ArrayList<AylaSchedule> unusedSchedules;
	/**
	 * Geofences stored under this device's geofence id, shown after the time schedules.
	 */
	private List<SimpleGeofence> locationSchedules;

	/**
	 * Last group expanded through onGroupExpanded, or -1 when none has been, so the previous group
	 * can be collapsed.
	 */
	private int currentExpandPosition = -1;

	public ExpandableListAdapterDeh(DeviceControllerDehActivity dehActivity, HisenseDehumidifier hisenseDehDevice) {
		mContext = dehActivity;
		this.dehActivity = dehActivity;
		this.hisenseDehDevice = hisenseDehDevice;

		mLayoutInflater = LayoutInflater.from(mContext);

		// Kept for the schedule enable, disable and delete calls made by the row listeners.
		mAylaDevice = hisenseDehDevice.getAylaDevice();

		// Loads every map and schedule list before the list first asks for counts; passing false
		// skips notifyDataSetInvalidated during construction.
		updateUi(false);
	}

	@Override
	public int getGroupCount() {
		// Zero while the groups are not loaded, so the list shows nothing rather than reading a
		// null map.
		return groupMenuNames == null ? 0 : groupMenuNames.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int childCount;

		// The group position is turned into its enum through the map's key order, so the switch
		// follows whatever groups the device reported.
		ControlPageGroupMenuEnum groupEnum = groupMenuNames
				.getKeyByIndex(groupPosition);
		switch (groupEnum) {

			case GROUP_MENU_WORK_MODE: {
				if (workModeOptions == null) {
					return 0;
				}
				childCount = workModeOptions.size();
			}
			break;
			case GROUP_MENU_FAN_SPEED: {
				if (fanSpeedOptions == null) {
					return 0;
				}
				childCount = fanSpeedOptions.size();
			}
			break;
			case GROUP_MENU_ADVANCED: {
				if (advancedOptions == null) {
					return 0;
				}
				childCount = advancedOptions.size();
			}
			break;
			case GROUP_MENU_PROGRAM_SETTINGS: {
				// Time plus location schedules, plus one extra row for adding. Example: 2 time
				// schedules and 1 geofence give 4 children, positions 0 and 1 time, 2 location, 3
				// the add row.
				int timerCount = getSchedulesSize();

				childCount = timerCount + 1;
			}
			break;
			case GROUP_MENU_SETTINGS: {
				if (settingsOptions == null) {
					return 0;
				}
				childCount = settingsOptions.size();
			}
			break;

			default:
				childCount = 0;
				break;
		}
		return childCount;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Packs both positions into one id, e.g. group 2, child 3 gives 2 * 1000 + 3 = 2003.
		return groupPosition * FACTOR_OF_GROUP_ESTIMATING_CHILD_ID + childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are derived from positions, and positions change whenever updateUi reloads the
		// menus.
		return false;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		// The position must be below the group count used to size menuExpandedStatus in updateUi.
		menuExpandedStatus[groupPosition] = true;
		// Opening a different group first asks the activity to collapse the last one. Example:
		// expanding 1 then 3 collapses 1 and records 3; expanding 3 again does nothing more.
		if (currentExpandPosition != groupPosition) {
			if (currentExpandPosition != -1) {
				dehActivity.collapseGroup(currentExpandPosition);
			}
			currentExpandPosition = groupPosition;
		}
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		// currentExpandPosition is kept, so collapsing and reopening the same group triggers no
		// collapse call.
		menuExpandedStatus[groupPosition] = false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so nothing from an
		// earlier row carries over.
		View view = mLayoutInflater.inflate(R.layout.acexpandablelistadapter_group, null);

		TextView txtGroupName = view.findViewById(R.id.txt_group_name);
		String groupName = groupMenuNames.getValueByIndex(groupPosition);
		txtGroupName.setText(groupName);

		TextView txtSelectedItem = view.findViewById(R.id.txt_selected_item);

		ImageView imageView = view.findViewById(R.id.imageView);
		ImageView imgRightArrow = view.findViewById(R.id.img_right_arrow);

		ControlPageGroupMenuEnum groupEnum = groupMenuNames
				.getKeyByIndex(groupPosition);
		// Only the work mode and fan speed groups show their current selection beside the name;
		// the other groups show just their icon.
		switch (groupEnum) {

			case GROUP_MENU_WORK_MODE: {
				imageView.setImageResource(R.drawable.mode);
				txtSelectedItem.setText(getSelectedWorkMode());
				break;
			}
			case GROUP_MENU_FAN_SPEED: {
				imageView.setImageResource(R.drawable.fan_icon);
				txtSelectedItem.setText(getSelectedFanSpeed());
				break;
			}
			case GROUP_MENU_ADVANCED: {
				imageView.setImageResource(R.drawable.advance);
				break;
			}
			case GROUP_MENU_PROGRAM_SETTINGS: {
				imageView.setImageResource(R.drawable.timer);
				break;
			}
			case GROUP_MENU_SETTINGS: {
				imageView.setImageResource(R.drawable.setting);
				break;
			}
			default:
				break;
		}

		return view;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		View view = null;

		ControlPageGroupMenuEnum groupEnum = groupMenuNames
				.getKeyByIndex(groupPosition);
		// Each group enum has its own row builder; a group outside the switch leaves the returned
		// view null.
		switch (groupEnum) {

			case GROUP_MENU_WORK_MODE: {
				view = getWorkModeOptionView(childPosition);
				break;
			}
			case GROUP_MENU_FAN_SPEED: {
				view = getFanOptionView(childPosition);
				break;
			}
			case GROUP_MENU_ADVANCED: {
				view = getAdvancedOptionView(childPosition);
				break;
			}
			case GROUP_MENU_PROGRAM_SETTINGS: {
				view = getProgramSettingView(childPosition);
				break;
			}
			case GROUP_MENU_SETTINGS: {
				view = getSettingView(childPosition);
				break;
			}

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

	private View getWorkModeOptionView(final int childPosition) {
		View view = mLayoutInflater.inflate(R.layout.acexpandablelistadapter_childnormal, null);
		TextView tv_name = view.findViewById(R.id.tv_name);
		ImageView iv_choose = view.findViewById(R.id.iv_choose);
		// The check mark follows the selected position set in updateUi or setWorkMode, not the row
		// tapped; a tap only sends the command.
		boolean isSelected = workModeOptions.isSelected(childPosition);
		iv_choose.setVisibility(isSelected ? View.VISIBLE : View.GONE);
		tv_name.setText(workModeOptions.getValueByIndex(childPosition));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// childPosition is captured so the tap maps the same row back to its enum in
				// handleSwitchWorkMode.
				handleSwitchWorkMode(childPosition);
			}
		});
		return view;
	}

	private View getFanOptionView(final int childPosition) {
		View view = mLayoutInflater.inflate(R.layout.acexpandablelistadapter_childnormal, null);
		TextView tv_name = view.findViewById(R.id.tv_name);
		ImageView iv_choose = view.findViewById(R.id.iv_choose);
		// Same check-mark rule as the work mode rows, using the fan speed map's selected position.
		boolean isSelected = fanSpeedOptions.isSelected(childPosition);
		iv_choose.setVisibility(isSelected ? View.VISIBLE : View.GONE);
		tv_name.setText(fanSpeedOptions.getValueByIndex(childPosition));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleChangeFanSpeed(childPosition);
			}
		});

		return view;
	}

	private View getAdvancedOptionView(final int childPosition) {
		View view = mLayoutInflater.inflate(R.layout.acexpandablelistadapter_childnormal, null);

		TextView tv_name = view.findViewById(R.id.tv_name);
		tv_name.setText(advancedOptions.getValueByIndex(childPosition));
		// Rows start with a toggle and no arrow; the switch below wires the toggle per function,
		// and SHARE swaps to the arrow.
		final ToggleButton toggleButton = view.findViewById(R.id.togglebutton);
		toggleButton.setVisibility(View.VISIBLE);
		// Initial toggle state comes from the device's current anion or water pump field; other
		// functions start off.
		toggleButton.setToggleStatus(isAdvandedFeatureOn(childPosition));
		view.findViewById(R.id.iv_arror).setVisibility(View.GONE);

		AdvancedFunctionsMenuEnum advancedFunctionEnum = advancedOptions
				.getKeyByIndex(childPosition);

		switch (advancedFunctionEnum) {
			case IONIZER: {
				toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
					@Override
					public void onToggle(boolean on) {

						handleIonizer(on, toggleButton);
					}
				});
				break;
			}
			case PUMP: {
				toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
					@Override
					public void onToggle(boolean on) {

						handlePump(on, toggleButton);
					}
				});
				break;
			}
			case SHARE: {
				// Sharing is a navigation row, so the toggle is hidden and the whole row takes the
				// click.
				toggleButton.setVisibility(View.GONE);
				view.findViewById(R.id.iv_arror).setVisibility(View.VISIBLE);

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleShareBeenClicked();
					}
				});
				break;
			}
			default:
				break;
		}

		return view;
	}

	private View getProgramSettingView(int childPosition) {
		int existingScheduleNumber = getSchedulesSize();

		// The position equal to the schedule count is the last child, the add row; every lower
		// position is an existing schedule.
		return existingScheduleNumber != childPosition ? createExistProgramView(childPosition): createAddProgramView();
	}

	private View createExistProgramView(int childPosition) {
		View view = mLayoutInflater.inflate(R.layout.timer_item, null);

		boolean isLocationSchedule;
		// children after the time schedules are location schedules
		if (childPosition >= getTimeScheduleSize()) {
			isLocationSchedule = true;
		} else {
			isLocationSchedule = false;
		}

		RelativeLayout rl_scheduledetail = view.findViewById(R.id.rl_scheduledetail);
		ToggleButton togglebutton = view.findViewById(R.id.togglebutton);
		TextView time = view.findViewById(R.id.time);
		TextView weekday = view.findViewById(R.id.weekday);

		SimpleGeofence simpleGeofence = null;
		int combined;

		if (isLocationSchedule) {
			// Location schedules are indexed after subtracting the time schedule count, e.g. with
			// 2 time schedules child 2 is geofence 0.
			simpleGeofence = locationSchedules.get(childPosition - getTimeScheduleSize());
			time.setText(simpleGeofence.getName());
			togglebutton.setChecked(simpleGeofence.isActive());
			weekday.setVisibility(View.INVISIBLE);

			combined = simpleGeofence.getCombinedProperty();
			// The same geofence goes to the toggle and long-click listeners; the time schedule
			// argument is null for this kind.
			togglebutton.setOnToggleChanged(new ScheduleItemToggleChangedListener(true, simpleGeofence, null));
			rl_scheduledetail.setOnLongClickListener(new ScheduleItemLongClickListener(true, simpleGeofence, null));
		} else {
			// For time schedules the child position is the index into usedSchedules directly.
			AylaSchedule aylaSchedule = usedSchedules.get(childPosition);
			togglebutton.setChecked(aylaSchedule.isActive());
			time.setText(generateTimeSpanString(aylaSchedule));
			weekday.setText(TimeScheduleHelper.getWeekDayString(aylaSchedule));
			weekday.setVisibility(View.VISIBLE);

			// The start action's value holds the packed scene settings as a decimal integer;
			// without it the row keeps time, days and toggle state but gets no listeners or mode
			// text.
			AylaScheduleAction startAction = TimeScheduleManager.getInstance().getActionByName(aylaSchedule, "t_schedules_start");
			if (startAction == null) {
				return view;
			}
			// A value that is not a decimal integer throws NumberFormatException here.
			combined = Integer.parseInt(startAction.getValue());
			togglebutton.setOnToggleChanged(new ScheduleItemToggleChangedListener(false, null, aylaSchedule));
			rl_scheduledetail.setOnLongClickListener(new ScheduleItemLongClickListener(false, null, aylaSchedule));
		}

		// Unpacks the integer into work mode, fan speed, humidity and a Fahrenheit temperature for
		// display.
		DehSceneProperties properties = DehCombinedProperty.Convert(combined);

		DehEnumToString dehEnumToString = new DehEnumToString(dehActivity);
		String workMode = dehEnumToString.getUiWorkModeStatus(properties.workMode);
		String fanSpeed = dehEnumToString.getFanSpeedStatus(properties.fanSpeed);
		TextView tv_fanspeed = view.findViewById(R.id.fanspeed);
		tv_fanspeed.setText(fanSpeed);

		TextView tv_mode = view.findViewById(R.id.mode);
		tv_mode.setText(workMode);
		LedView temp = view.findViewById(R.id.temp);
		LedView tempUnit = view.findViewById(R.id.temp_type);
		// Heat mode shows a temperature stored in Fahrenheit and converted to the device's current
		// unit; every other mode shows the humidity with a percent sign.
		if (properties.workMode == DehUiWorkModeEnum.Heat) {
			int temperature = properties.fahrenheitTemperature;
			TemperatureUnit unit = hisenseDehDevice.getCurrentTemperatureUnit();

			try {
				int displayTemperature = TemperatureUtil.convertTemperature(unit, TemperatureUnit.Fahrenheit, temperature);
				temp.setText(String.valueOf(displayTemperature));
				tempUnit.setText(TemperatureUtil.temperatureUnitToString(unit));
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			temp.setText(String.valueOf(properties.humidity));
			tempUnit.setText("%");
		}

		// A tap opens the schedule editor with the settings packed again from the unpacked
		// properties, plus this row's child position and, for location rows, its geofence.
		rl_scheduledetail.setOnClickListener(new ExsitingProgramOnClickListener(
		hisenseDehDevice.getAylaDevice().getDsn(), isLocationSchedule,
				DehCombinedProperty.Convert(properties), childPosition,
				simpleGeofence, SetScheduleActivityDeh.class));

		return view;
	}

	private View createAddProgramView() {
		View view = mLayoutInflater.inflate(R.layout.timer_item, null);

		RelativeLayout rl_scheduledetail = view
				.findViewById(R.id.rl_scheduledetail);
		RelativeLayout rl_addschedule = view.findViewById(R.id.rl_addschedule);

		rl_scheduledetail.setVisibility(View.GONE);
		rl_addschedule.setVisibility(View.VISIBLE);

		rl_addschedule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Null means the free slots have not been loaded yet, so the user is told to wait
				// and nothing opens.
				if (unusedSchedules == null) {
					toastHelper.showLongMsg(R.string.msg_please_wait_schedule_finish);
					return;
				}

				// Time schedules are full when no free slot is left or five are already used.
				// Location schedules are full once one exists, or always when location timers are
				// off. Example: 5 used time schedules and no geofence with location timers on give
				// timerFull true and geoFenceFull false, so the editor still opens.
				boolean timerFull = unusedSchedules.size() == 0 || usedSchedules.size() >= 5;
				boolean geoFenceFull;
				if (ConfigProperties.hasLocationTimer()) {
					geoFenceFull = locationSchedules.size() > 0;
				} else {
					geoFenceFull = true;
				}

				if (timerFull && geoFenceFull) {
					toastHelper.showLongMsg(R.string.msg_number_schedule_reach_limit);
					return;
				}

				Intent intent = new Intent(dehActivity,
						SetScheduleActivityDeh.class);
				intent.putExtra("dsn",
						hisenseDehDevice.getAylaDevice().getDsn());
				// Both flags go to the editor with the DSN; no update flag is set, unlike the
				// existing-row click.
				intent.putExtra("timer_full", timerFull);
				intent.putExtra("geo_fence_full", geoFenceFull);

				dehActivity.startActivity(intent);

			}
		});

		return view;
	}

	private View getSettingView(int childPosition) {
		View view = mLayoutInflater.inflate(R.layout.acexpandablelistadapter_childnormal, null);

		TextView tv_name = view.findViewById(R.id.tv_name);
		tv_name.setText(settingsOptions.getValueByIndex(childPosition));
		// Settings rows start with an arrow and no toggle; the unit row swaps these.
		view.findViewById(R.id.togglebutton).setVisibility(View.GONE);
		view.findViewById(R.id.iv_arror).setVisibility(View.VISIBLE);

		SettingsMenuEnum settingsMenuEnum = settingsOptions
				.getKeyByIndex(childPosition);

		switch (settingsMenuEnum) {
			case EDIT_NAME: {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleChangeNameClicked(hisenseDehDevice);
					}
				});
				break;
			}
			case TEMPERAUTE_UNIT: {
				view.findViewById(R.id.iv_arror).setVisibility(View.GONE);
				ToggleButton tglButton = view.findViewById(R.id.togglebutton);
				tglButton.setVisibility(View.VISIBLE);
				TemperatureUnit temperatureUnit = hisenseDehDevice
						.getCurrentTemperatureUnit();
				String temperatureUnitString = TemperatureUtil
						.temperatureUnitToString(temperatureUnit);
				// The label gets the current unit text appended, and the toggle is on when the
				// unit is Fahrenheit.
				tv_name.setText((String) settingsOptions
						.getValueByIndex(childPosition) + temperatureUnitString);
				tglButton
						.setToggleStatus(temperatureUnit == TemperatureUnit.Fahrenheit);
				tglButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
					@Override
					public void onToggle(boolean on) {
						handleTemperatureUnitToggled(on);
					}
				});
				break;
			}

			case DEVICE_INFO: {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleDeviceInfoOnClick();
					}
				});
				break;
			}
			case DIAGNOSTICS: {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleDiagnosticsOnClick();
					}
				});
				break;
			}
			default:
				break;

		}

		return view;
	}

	// handle click events
	private void handleIonizer(final Boolean on, final ToggleButton toggleButton) {
		if (on) {
			// The can-check runs before the dialog, so a refused command shows only a short toast
			// and never opens the progress dialog.
			if (!hisenseDehDevice.canStartAion()) {
				alertOperationNotAllowed();
				return;
			}

			dehActivity.showProgressDialog("");
			hisenseDehDevice.startAion(new ICommandArgs() {
				@Override
				public void onSuccess() {
					dehActivity.dismissProgressDialog();
					// The toggle is set to the requested state only after the device confirms; on
					// failure only the dialog is closed.
					toggleButton.setChecked(on);
				}

				@Override
				public void onFail() {
					dehActivity.dismissProgressDialog();
				}
			});
		} else {

			if (!hisenseDehDevice.canStopAion()) {
				alertOperationNotAllowed();
				return;
			}

			dehActivity.showProgressDialog("");
			hisenseDehDevice.stopAion(new ICommandArgs() {
				@Override
				public void onSuccess() {
					dehActivity.dismissProgressDialog();
					toggleButton.setChecked(on);
				}

				@Override
				public void onFail() {
					dehActivity.dismissProgressDialog();
				}
			});
		}
	}

	private void handlePump(final Boolean on, final ToggleButton toggleButton) {
		if (on) {
			// Same flow as the ionizer: check, progress dialog, command, and the toggle is set
			// only on success.
			if (!hisenseDehDevice.canStartPump()) {
				alertOperationNotAllowed();
				return;
			}

			dehActivity.showProgressDialog("");
			hisenseDehDevice.startPump(new ICommandArgs() {
				@Override
				public void onSuccess() {
					dehActivity.dismissProgressDialog();
					toggleButton.setChecked(on);
				}

				@Override
				public void onFail() {
					dehActivity.dismissProgressDialog();
				}
			});
		} else {
			if (!hisenseDehDevice.canStopPump()) {
				alertOperationNotAllowed();
				return;
			}

			dehActivity.showProgressDialog("");
			hisenseDehDevice.stopPump(new ICommandArgs() {
				@Override
				public void onSuccess() {
					dehActivity.dismissProgressDialog();
					toggleButton.setChecked(on);
				}

				@Override
				public void onFail() {
					dehActivity.dismissProgressDialog();
				}
			});
		}
	}

	private void handleSwitchWorkMode(int childPosition) {

		// Maps the tapped row to its work mode; Manual sends the normal dehumidify command and
		// Heat the electrical heat command. A refused check uses break to leave the switch without
		// sending anything.
		DehUiWorkModeEnum workModeEnum = workModeOptions
				.getKeyByIndex(childPosition);
		switch (workModeEnum) {
			case Continuous: {
				if (!hisenseDehDevice.canSetDehumidityContinuous()) {
					alertOperationNotAllowed();
					break;
				}

				dehActivity.showProgressDialog("");
				// The shared callback closes the dialog and asks the activity to refresh in both
				// outcomes.
				hisenseDehDevice.setDehumidityContinuous(commonCommandCallback);

				break;
			}
			case Manual: {

				if (!hisenseDehDevice.canSetDehumidityNormal()) {
					alertOperationNotAllowed();
					break;
				}

				dehActivity.showProgressDialog("");
				hisenseDehDevice.setDehumidityNormal(commonCommandCallback);

				break;
			}
			case Auto: {

				if (!hisenseDehDevice.canSetDehumidityAuto()) {
					alertOperationNotAllowed();
					break;
				}

				dehActivity.showProgressDialog("");
				hisenseDehDevice.setDehumidityAuto(commonCommandCallback);

				break;
			}
			case Heat: {
				if (!hisenseDehDevice.canSetElectricalHeat()) {
					alertOperationNotAllowed();
					break;
				}

				dehActivity.showProgressDialog("");
				hisenseDehDevice.setElectricalHeat(commonCommandCallback);

				break;
			}
			default:
				break;

		}

	}

	private void handleChangeFanSpeed(int childPosition) {
		// Same pattern as the work mode rows, one can-check and one setter per fan speed.
		DehFanSpeedEnum fanSpeedEnum = fanSpeedOptions
				.getKeyByIndex(childPosition);
		switch (fanSpeedEnum) {
			case Auto: {
				if (!hisenseDehDevice.canSetFanSpeedAuto()) {
					alertOperationNotAllowed();
					break;
				}

				dehActivity.showProgressDialog("");
				hisenseDehDevice.setFanSpeedAuto(commonCommandCallback);

				break;
			}
			case Low: {

				if (!hisenseDehDevice.canSetFanSpeedLow()) {
					alertOperationNotAllowed();
					break;
				}

				dehActivity.showProgressDialog("");
				hisenseDehDevice.setFanSpeedLow(commonCommandCallback);

				break;
			}
			case Midium: {
				if (!hisenseDehDevice.canSetFanSpeedMidium()) {
					alertOperationNotAllowed();
					break;
				}

				dehActivity.showProgressDialog("");
				hisenseDehDevice.setFanSpeedMidium(commonCommandCallback);

				break;
			}
			case High: {
				if (!hisenseDehDevice.canSetFanSpeedHigh()) {
					alertOperationNotAllowed();
					break;
				}

				dehActivity.showProgressDialog("");
				hisenseDehDevice.setFanSpeedHigh(commonCommandCallback);

				break;
			}
			default:
				break;

		}

	}

	private void handleTemperatureUnitToggled(boolean on) {
		// On means Fahrenheit, matching how the toggle was set in getSettingView.
		if (on) {
			if (!hisenseDehDevice.canChangeTempUnit2F()) {
				alertOperationNotAllowed();
				return;
			}

			dehActivity.showProgressDialog("");
			hisenseDehDevice.changeTempUnit2F(commonCommandCallback);

		} else {
			if (!hisenseDehDevice.canChangeTempUnit2C()) {
				alertOperationNotAllowed();
				return;
			}

			dehActivity.showProgressDialog("");
			hisenseDehDevice.changeTempUnit2C(commonCommandCallback);

		}
	}

	private void handleChangeNameClicked(final IUiDevice uiDevice) {
		final AlertMessage alertMessage = new AlertMessage(mContext);
		alertMessage.dialog(uiDevice.getDeviceName(),
				new OnOkButtonClickListener() {
					@Override
					public void onOkClick() {
					}

					@Override
					public void onOkClick(final String newProductName) {

						// Checks run in order: network, non-empty name, then whether the device
						// allows the change; the name dialog stays open after any of these stops.
						if (!dehActivity.hasNetwork()) {
							((DeviceControllerDehActivity) dehActivity).alert.dialog(96);
							return;
						}

						if (TextUtils.isEmpty(newProductName)) {
							toastHelper.showLongMsg(mContext.getString(R.string.product_name_empty));
							return;
						}

						if (!hisenseDehDevice.canChangeDeviceFriendlyName()) {
							alertOperationNotAllowed();
							return;
						}

						hisenseDehDevice.changeDeviceFriendlyName(new ICommandArgs() {
							@Override
							public void onSuccess() {
								alertMessage.dismissDialog();
								commonCommandCallback.onSuccess();
								// The activity is told the new name only after the common success
								// callback has run.
								dehActivity.changeDeviceFrindlyName(newProductName);
							}

							@Override
							public void onFail() {
								alertMessage.dismissDialog();
								commonCommandCallback.onFail();
							}
						}, newProductName);

					}
				});
	}

	private void handleDeviceInfoOnClick() {

		// Two lines, MAC then model, each after its localized label, joined by CR LF.
		String deviceInfoString = mContext.getResources().getString(
				R.string.mac_id)
				+ hisenseDehDevice.getAylaDevice().getMac()
				+ "\r\n"
				+ mContext.getResources().getString(R.string.model)
				+ hisenseDehDevice.getAylaDevice().getOemModel();
		new AlertMessage(mContext).dialog(deviceInfoString);

	}

	private void handleDiagnosticsOnClick() {
		Intent intent = new Intent(dehActivity, DiagnosticActivity.class);
		// This screen gets the DSN under deviceDsn, not the dsn key the schedule editor uses.
		intent.putExtra("deviceDsn", hisenseDehDevice.getAylaDevice().getDsn());

		dehActivity.startActivity(intent);
	}

	private void handleShareBeenClicked() {
		Intent intent = new Intent(mContext, ShareDeviceEnterEmailActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * Shared by the simple commands: both outcomes close the progress dialog and call the
	 * activity's updateUi, and failure also shows a toast.
	 */
	ICommandArgs commonCommandCallback = new ICommandArgs() {
		@Override
		public void onSuccess() {
			dehActivity.dismissProgressDialog();
			dehActivity.updateUi();
		}

		@Override
		public void onFail() {
			dehActivity.dismissProgressDialog();
			toastHelper.showLongMsg(R.string.device_write_ayla_property_failed);
			dehActivity.updateUi();
		}
	};

	private String getSelectedWorkMode() {
		// Returns empty text when the selected position is out of range, e.g. negative or not
		// below the map size.
		return workModeOptions.getSelectedPosition() >= 0 && workModeOptions.getSelectedPosition() < workModeOptions.size() ? workModeOptions.getValueByIndex(workModeOptions.getSelectedPosition()) : "";
	}

	private String getSelectedFanSpeed() {
		return fanSpeedOptions.getSelectedPosition() >= 0 && fanSpeedOptions.getSelectedPosition() < fanSpeedOptions.size() ? fanSpeedOptions.getValueByIndex(fanSpeedOptions.getSelectedPosition()) : "";
	}

	private boolean isAdvandedFeatureOn(int childPosition) {
		boolean result = false;
		AdvancedFunctionsMenuEnum advancedFunctionsEnum = advancedOptions
				.getKeyByIndex(childPosition);
		switch (advancedFunctionsEnum) {
			case IONIZER:
				// Reads the device's public state fields directly; any function other than ionizer
				// and pump reports off.
				result = (hisenseDehDevice.anion == DehAnionEnum.ON);
				break;
			case PUMP:
				result = (hisenseDehDevice.waterPump == DehWaterPumpEnum.ON);
				break;
			default:
				break;
		}
		return result;
	}

	/**
	 * Public refresh: reloads every field and invalidates the list.
	 */
	public void updateUi() {
		updateUi(true);
	}

	private void updateUi(boolean refreshScreen) {
		Loger.d("updateUi()");
		// Every map is replaced with what the device returns now; the selections below are set on
		// these new maps.
		groupMenuNames = hisenseDehDevice.getControlMenuGroups();
		workModeOptions = hisenseDehDevice.getWorkModeOptions();
		fanSpeedOptions = hisenseDehDevice.getFanSpeedOptions();
		advancedOptions = hisenseDehDevice.getAdvancedOptions();
		settingsOptions = hisenseDehDevice.getSettingOptions();
		// Expanded flags are reset to null for every group on each refresh.
		menuExpandedStatus = new Boolean[groupMenuNames.size()];

		// Both lists are read from TimeScheduleManager for this DSN and may be null, which the
		// size helpers treat as zero.
		usedSchedules = TimeScheduleManager.getInstance().getUsedSchedules(getDsn());
		unusedSchedules = TimeScheduleManager.getInstance().getUnusedSchedules(getDsn());
		// Starts the all-location lookup; its result is not used here, and the next line reads
		// this device's geofences by geofence id.
		getLocationSchedules();
		locationSchedules = LocationScheduleManager.getInstance().getGeoFenceByGeoFenceId(getGeoFenceId());

		// find selected item
		// Find selected working mode
		workModeOptions.setSelectedByKey(hisenseDehDevice.uiWorkModeStatus);

		// Find selected fan speed
		fanSpeedOptions.setSelectedByKey(hisenseDehDevice.fanSpeed);

		if (refreshScreen) {
			// Skipped by the constructor; otherwise the list rebuilds every row from the new
			// fields.
			notifyDataSetInvalidated();
		}
	}

	private void alertOperationNotAllowed() {
		toastHelper
				.showShortMsg(mContext.getResources().getString(
						R.string.operation_not_allowed_the_status));
	}

	private String getDsn() {
		return hisenseDehDevice.getAylaDevice().getDsn();
	}

	protected String getGeoFenceId() {
		// A fixed prefix plus the DSN; the same id is used to read and to remove this device's
		// geofences.
		return "hisense_" + hisenseDehDevice.getAylaDevice().getDsn();
	}

	/**
	 * Multiplier in getChildId, giving each group its own block of 1000 child ids.
	 */
	private static final int FACTOR_OF_GROUP_ESTIMATING_CHILD_ID = 1000;

	private int getSchedulesSize() {
		// Counts exclude the add row; null lists count as zero.
		return getTimeScheduleSize() + getLocationScheduleSize();
	}

	private int getTimeScheduleSize() {
		return usedSchedules == null ? 0 : usedSchedules.size();
	}

	private int getLocationScheduleSize() {
		return locationSchedules == null ? 0 : locationSchedules.size();
	}

	public void getLocationSchedules() {
		new GeoFenceAllLocationScheduleFinder().getAllLocationsSchedules(dehActivity);
	}

	public void getTimeSchedules() {
		getTimeSchedules(true);
	}

	/**
	 * The progress dialog is shown and closed only when showProgress is true. Only a successful
	 * lookup calls updateUi; a failure just closes the dialog.
	 */
	public void getTimeSchedules(final boolean showProgress) {
		Loger.d("getTimeSchedules()");
		if (showProgress) {
			dehActivity.showProgressDialog("");
		}
		// Schedules are matched by the same start and end action names that createExistProgramView
		// reads.
		new TimeScheduleFinder(hisenseDehDevice.getAylaDevice()).getSchedulesForOneDevice("t_schedules_start",
				"t_schedules_end",
				new TimeScheduleFinder.ExistingScheduleFinderListener() {
					@Override
					public void onExistedScheduleFound(boolean success) {
						if (showProgress) {
							dehActivity.dismissProgressDialog();
						}
						Loger.d("onExistedScheduleFound success = " + success);
						if (success){
							updateUi();
						}
					}
				});
	}

	private String generateTimeSpanString(AylaSchedule schedule) {
		// Splits each time string on colons; missing parts count as zero and only the first two
		// are used. Example: 8:5:00 and 17:30:00 give 08:05--17:30.
		String startTimeEachDayString = schedule.getStartTimeEachDay();
		String[] startTimeTokens = startTimeEachDayString.split(":");
		String endTimeEachDayString = schedule.getEndTimeEachDay();
		String[] endTimeTokens = endTimeEachDayString.split(":");

		int startHour = 0, startMinute = 0, endHour = 0, endMinute = 0;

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
	 * Click handler for an existing schedule row that opens the given activity in update mode with
	 * the DSN, schedule kind, packed settings, child position and, for location rows, the
	 * geofence.
	 */
	public class ExsitingProgramOnClickListener implements View.OnClickListener {
		private String dsn;
		private boolean isLocationSchedule;
		private int combined;
		private int usedScheduleIndex;
		private SimpleGeofence simpleGeofence;
		private Class targetActivityClazz;

		public ExsitingProgramOnClickListener(String dsn,
											  boolean isLocationSchedule, int combined,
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

			Intent intent = new Intent(dehActivity,
					targetActivityClazz);
			// update true marks the edit path; the geofence is attached as a Serializable only for
			// location schedules.
			intent.putExtra("update", true);
			intent.putExtra("dsn", dsn);
			intent.putExtra("is_location_schedule", isLocationSchedule);
			intent.putExtra("combined", combined);
			// This is the row's child position; for a time schedule it equals its index in
			// usedSchedules.
			intent.putExtra("used_schedule_index", usedScheduleIndex);

			if (isLocationSchedule) {
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("geofence", simpleGeofence);
				intent.putExtras(mBundle);
			}
			dehActivity.startActivity(intent);
		}
	}

	/**
	 * Enables or disables a schedule when its row toggle flips.
	 */
	private class ScheduleItemToggleChangedListener implements ToggleButton.OnToggleChanged {
		private boolean isLocationSchedule;
		private SimpleGeofence simpleGeofence;
		private AylaSchedule aylaSchedule;

		public ScheduleItemToggleChangedListener(boolean isLocationSchedule,
												 SimpleGeofence simpleGeofence,
												 AylaSchedule aylaSchedule) {
			this.isLocationSchedule = isLocationSchedule;
			this.simpleGeofence = simpleGeofence;
			this.aylaSchedule = aylaSchedule;
		}

		@Override
		public void onToggle(boolean on) {
			if (isLocationSchedule) {
				// For a location schedule only switching off acts, removing this device's
				// geofences; switching on does nothing here.
				if (!on) {
					dehActivity.removeGeofencesById(getGeoFenceId());
				}
			} else {
				// Time schedules go through TimeScheduleEnabler with the stored AylaSchedule and
				// device; success leaves the toggle as the user set it.
				if (on) {
					dehActivity.showProgressDialog("");

					new TimeScheduleEnabler().enableTimeSchedule(new BaseController.ViewCallback() {
						@Override
						public void onResult(boolean success, String errorMessage) {
							// On failure the list is reloaded so the toggle matches the server.
							dehActivity.dismissProgressDialog();
							if (!success) {
								toastHelper.showLongMsg(R.string.device_write_ayla_property_failed);
								getTimeSchedules();
							}
						}
					}, mAylaDevice, aylaSchedule);

				} else {
					dehActivity.showProgressDialog("");

					new TimeScheduleEnabler().disableTimeSchedule(new BaseController.ViewCallback() {
						@Override
						public void onResult(boolean success, String errorMessage) {
							dehActivity.dismissProgressDialog();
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
	 * Long press on a schedule row asks whether to delete it.
	 */
	private class ScheduleItemLongClickListener implements View.OnLongClickListener {

		private boolean isLocationSchedule;
		private SimpleGeofence simpleGeofence;
		private AylaSchedule aylaSchedule;

		public ScheduleItemLongClickListener(boolean isLocationSchedule, SimpleGeofence simpleGeofence, AylaSchedule aylaSchedule) {
			this.isLocationSchedule = isLocationSchedule;
			this.simpleGeofence = simpleGeofence;
			this.aylaSchedule = aylaSchedule;
		}

		@Override
		public boolean onLongClick(View v) {

			// setup the alert builder
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(dehActivity);
			alertDialogBuilder.setMessage(R.string.delete_or_cancel);
			alertDialogBuilder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					if (isLocationSchedule) {
						// Location schedules are removed through the activity by geofence id, then
						// the activity refreshes.
						dehActivity.removeGeofencesById(getGeoFenceId());
						dehActivity.updateUi();
					} else {

						dehActivity.showProgressDialog("");
						new TimeScheduleDeleter().deleteScedule(new BaseController.ViewCallback() {
							@Override
							public void onResult(boolean success, String errorMessage) {
								dehActivity.dismissProgressDialog();
								// The list is reloaded whether or not the delete succeeded, with
								// its own progress dialog.
								getTimeSchedules();
							}
						}, mAylaDevice, aylaSchedule);
					}

					dialog.dismiss();

				}
			});

			alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			// show it
			alertDialogBuilder.show();

			// Returning true consumes the long press, so the row's normal click does not also open
			// the editor.
			return true;
		}
	}

	/**
	 * Only moves the selection mark and sends no notify, so the list must be refreshed for it to
	 * show; a null map is skipped.
	 */
	public void setWorkMode(DehUiWorkModeEnum dehUiWorkMode) {
		if (workModeOptions != null) {
			workModeOptions.setSelectedByKey(dehUiWorkMode);
		}
	}

	/**
	 * Same as setWorkMode, for the fan speed map.
	 */
	public void setFanSpeed(DehFanSpeedEnum fanSpeed) {
		if (fanSpeedOptions != null) {
			fanSpeedOptions.setSelectedByKey(fanSpeed);
		}
	}
}
