/*
 * Lets the user create or edit one dehumidifier schedule, either as a weekly time window or as a
 * geofence trigger. Intent extras decide between edit and create, which device and stored schedule
 * to use, and whether each schedule kind is already full. initView loads the device, pre-fills the
 * settings panel and the time picker, and picks which tab shows. On save, the combined setting
 * value goes either to TimeScheduleController, whose listener closes the screen on success, or to
 * the inherited saveGeofence, after which the screen closes at once.
 */
package com.mitenia.accontrol.hisense.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.controller.schedule.TimeScheduleController;
import com.mitenia.accontrol.hisense.controller.schedule.TimeScheduleManager;
import com.mitenia.accontrol.hisense.customscene.deh.DehCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.timer.TimerTrigger;
import com.mitenia.accontrol.hisense.geofencing.AddGeofencingActivity;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.hisense.util.TimeUtil;
import com.mitenia.accontrol.hisense.view.ViewGroupSceneDeh;
import com.mitenia.accontrol.hisense.view.ViewGroupWeekDayAndTimePicker;
import com.mitenia.accontrol.libwrapper.util.Loger;
import com.mitenia.accontrol.libwrapper.util.ToastHelper;
import com.mitenia.aylasdk.AylaSchedule;

/**
 * 设置日程页面
 */
public class SetScheduleActivityDeh extends AddGeofencingActivity implements View.OnClickListener {

	/**
	 * Set in initView before any click can happen; every save path reads the device object or its
	 * serial from here.
	 */
	private HisenseDehumidifier dehDevice;

	private RelativeLayout triggerArea;
	private ViewGroupWeekDayAndTimePicker viewGroupWeekDayAndTimePicker;

	private ViewGroupSceneDeh viewGroupSceneDeh;
	private boolean showGeoFence;
	private boolean showTimer;
	private Button btnCancel;
	private Button btnSave;
	private Button btnTimeTab;
	private Button btnLocationTab;

	/**
	 * True shows the time picker and false shows the trigger area; it starts equal to showTimer.
	 */
	private boolean currentTabTimer;// 当前选择的是定时器还是地理围栏
	private Button bthChooseAddress;
	private Button btnChooseDistance;
	ToastHelper toastHelper = new ToastHelper();

	/**
	 * Callback for the asynchronous timer save; it closes the progress dialog that
	 * handleSaveButtonOnClick opened. On failure the screen stays open with the error message so
	 * the user can try again.
	 */
	private TimeScheduleController.ScheduleControllerListener setTimeScheduleListener = new TimeScheduleController.ScheduleControllerListener() {
		@Override
		public void onTrySaveTimeScheduleResult(boolean success, String errorMsg) {
			dismissProgressDialog();
			if (success) {
				toastHelper.showLongMsg(getString(R.string.set_schedule_success));
				finish();
			} else {
				toastHelper.showLongMsg(errorMsg);
			}

		}

		@Override
		public Context getContext() {
			return SetScheduleActivityDeh.this;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_schedule_deh);
		initView();
	}

	private void initView() {
		// In edit mode the device is looked up by the "dsn" extra, otherwise the currently
		// selected device is used; the cast requires that device to be a dehumidifier.
		dehDevice = (HisenseDehumidifier) (isUpdate() ? HisenseDeviceManager.getInstance().getUiDevice(getPassedDsn()) : HisenseDeviceManager.getInstance().getCurrentUiDevice()); // 当前设备

		TemperatureUnit temperatureUnit = dehDevice.getCurrentTemperatureUnit(); // 温度单位
		boolean hasElectricalHeatFunction = dehDevice.hasElectricalHeatFunction(); // 是否有电热功能
		boolean hasAutoFanFunction = dehDevice.hasAutoFanFunction(); // 是否有自动风速功能

		viewGroupSceneDeh = (ViewGroupSceneDeh) findViewById(R.id.fl_planed_work_status_deh);

		if (isUpdate()) {
			// Editing pre-fills the panel from the "combined" extra (0 when absent), converted to
			// a property object; creating starts from the panel defaults.
			viewGroupSceneDeh.gear(DehCombinedProperty.Convert(getPassedCombinded()),
								   temperatureUnit, hasElectricalHeatFunction, hasAutoFanFunction);
		} else {
			viewGroupSceneDeh.gear(temperatureUnit, hasElectricalHeatFunction, hasAutoFanFunction);
		}

		viewGroupWeekDayAndTimePicker = (ViewGroupWeekDayAndTimePicker) findViewById(R.id.scheduleLayout);
		// Only editing a time schedule pre-fills start, end and weekdays from the stored schedule;
		// creating, or editing a location schedule, leaves the picker at its defaults.
		if (isUpdate() && !getPassedIsLocationSchedule()) { // 编辑一个day schedule
			AylaSchedule schedule = getAylaSchedule();
			viewGroupWeekDayAndTimePicker.gear(schedule.getStartTimeEachDay(), schedule.getEndTimeEachDay(), schedule.getDaysOfWeek());
		} else { // 第一次创建property schedule 或者 修改location schedule
			viewGroupWeekDayAndTimePicker.gear();
		}

		// 设置title
		TextView comm_txt_title = (TextView) findViewById(R.id.comm_txt_title);
		comm_txt_title.setText(getString(R.string.acsetschedule));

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

		// When editing, only the existing schedule's kind is offered; when creating, each kind
		// that is not full is offered. Example: timer_full true and geo_fence_full false leave
		// only the location tab visible, with currentTabTimer false.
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
			// If both kinds are full, both flags are false, so currentTabTimer is false and the
			// geofence area is shown.
			showGeoFence = !getPassedGeoFenceFull();
			showTimer = !getPassedTimerFull();

		}

		// 本例中, 因为只支持单一的依赖日期的规则 或者 单一的geofencing, 所以, 下面的规则也简化
		btnTimeTab.setVisibility(showTimer ? View.VISIBLE : View.INVISIBLE);
		btnLocationTab.setVisibility(showGeoFence ? View.VISIBLE : View.INVISIBLE);
		// The timer tab is chosen first whenever it is available.
		currentTabTimer = showTimer;

		// The tab row is hidden whenever only one kind can be set, so currentTabTimer cannot
		// change after this point.
		if (isUpdate() || getPassedGeoFenceFull() || getPassedTimerFull()) { // 编辑一个旧的或者, geofencing、timer只能添加一个了,则不允许地理位置、定时器切换
			findViewById(R.id.linear_tab_area).setVisibility(View.GONE);
		}


		// Applies the tab state once so the right panel is showing before the first click.
		updateTab();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.comm_btn_left:
			// The back button and the cancel button both close the screen without saving.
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
	 * Shows exactly one of the time picker and the trigger area and highlights the matching tab;
	 * it is called from initView and from both tab clicks.
	 */
	private void updateTab() {
		if (currentTabTimer) {  // 现在选择的是timer
			viewGroupWeekDayAndTimePicker.setVisibility(View.VISIBLE);
			triggerArea.setVisibility(View.GONE);

			btnTimeTab.setBackgroundResource(R.color.schedule_tab_chosen_bg);
			btnTimeTab.setTextColor(getResources().getColor(R.color.theme_light));

			btnLocationTab.setBackgroundResource(R.color.theme_dark);
			btnLocationTab.setTextColor(getResources().getColor(R.color.schedule_tab_unchosen_textcolor));
		} else { // 现在选择的是geofencing
			viewGroupWeekDayAndTimePicker.setVisibility(View.GONE);
			triggerArea.setVisibility(View.VISIBLE);

			btnLocationTab.setBackgroundResource(R.color.schedule_tab_chosen_bg);
			btnLocationTab.setTextColor(getResources().getColor(R.color.theme_light));

			btnTimeTab.setBackgroundResource(R.color.theme_dark);
			btnTimeTab.setTextColor(getResources().getColor(R.color.schedule_tab_unchosen_textcolor));
		}
	}

	private void handleSaveButtonOnClick() {
		// One integer holds the chosen dehumidifier settings and is used by both schedule kinds.
		int combinded = viewGroupSceneDeh.getCombinedProperty(); // 获取日程设置的属性值
		// Property names handed to the controller for the start and end actions of the time
		// schedule.
		String propertyScheduleStart = "t_schedules_start";
		String propertyScheduleEnd = "t_schedules_end";

		if (currentTabTimer) {

			TimerTrigger trigger;
			// An exception here is reported as no weekday selected, while a null trigger is
			// reported as equal start and end times.
			try {
				trigger = viewGroupWeekDayAndTimePicker.getTimeTrigger();
			} catch (Exception e) {
				toastHelper.showLongMsg(R.string.msg_schedule_need_select_weekday);
				return;
			}

			if (trigger == null) {
				toastHelper.showLongMsg(R.string.msg_schedule_start_end_time_cant_be_same);
			} else {
				showProgressDialog("");

				// In edit mode the stored schedule is passed so the controller updates it; null
				// means create a new one. The result arrives through setTimeScheduleListener.
				new TimeScheduleController().trySaveTimeSchedule(dehDevice.getAylaDevice(), isUpdate() ? getAylaSchedule() : null, trigger, combinded,
																 propertyScheduleStart, propertyScheduleEnd, setTimeScheduleListener);
			}


		} else { // geofencing
			// locationName and radiusInMeter are inherited fields filled by the address and
			// distance choices; if either is missing the same prompt is shown.
			if (locationName == null || "".equals(locationName)) {
				toastHelper.showLongMsg(getString(R.string.titleOfSetLocation));
			} else if (radiusInMeter == 0) {
				toastHelper.showLongMsg(getString(R.string.titleOfSetLocation));
			} else {
				// The request id comes from the current time as an int, and it is logged and shown
				// to the user before saving.
				int requestId = TimeUtil.getCurrentTimeInt();
				Loger.d("requestId = " + requestId);
				toastHelper.showLongMsg(getString(R.string.request_id_equal) + requestId);
				// This path waits for no callback: the success toast and finish follow immediately
				// after the call.
				saveGeofence(combinded, dehDevice.getDsn(), requestId); // 保存地理位置
				toastHelper.showShortMsg(getString(R.string.set_location_success));
				finish();
			}
		}
	}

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
	 * Built from a fixed prefix plus the device serial, so the same device always gets the same
	 * geofence id.
	 */
	@Override
	protected String getGeoFenceId() {
		return "hisense_" + dehDevice.getAylaDevice().getDsn();
	}

	private boolean isUpdate() {
		// Read from the Intent on every call, so the value is the same throughout the screen's
		// life.
		return getIntent().getBooleanExtra("update", false);  // 某个旧的day schedule 或者 GEO FENCING
	}

	private String getPassedDsn() {
		return getIntent().getStringExtra("dsn");
	}

	private int getPassedCombinded() {
		return getIntent().getIntExtra("combined", 0);
	}

	private boolean getPassedIsLocationSchedule() {
		return getIntent().getBooleanExtra("is_location_schedule", false);
	}

	private String getDsn() {
		return dehDevice.getAylaDevice().getDsn();
	}

	private int getPassedUsedScheduleIndex() {
		// Position in the device's list of used schedules, passed by the caller; it defaults to -1
		// when the extra is absent.
		return getIntent().getIntExtra("used_schedule_index", -1);
	}

	private boolean getPassedTimerFull() {
		return getIntent().getBooleanExtra("timer_full", false);
	}

	private boolean getPassedGeoFenceFull() {
		return getIntent().getBooleanExtra("geo_fence_full", false);
	}

	private AylaSchedule getAylaSchedule() {
		// Looks up the stored schedule by device serial and the passed index; it is called only in
		// edit mode.
		return TimeScheduleManager.getInstance().getUsedScheduleByIndex(getDsn(), getPassedUsedScheduleIndex());
	}

	/**
	 * On API 23 and later, address picking waits for the runtime permission, and the answer
	 * arrives in onRequestPermissionsResult under REQUEST_LOCATION; earlier versions go on
	 * directly.
	 */
	private void askLocationGrant() {
		if (Build.VERSION.SDK_INT >= 23) {
			int permissionCheck = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS");
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_LOCATION_EXTRA_COMMANDS"}, REQUEST_LOCATION);
			} else {
				handleSetLocationOnClicked();
			}
		} else {
			handleSetLocationOnClicked();
		}
	}

	private final int REQUEST_LOCATION = 123;

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case REQUEST_LOCATION:
				// An empty grantResults array, which happens when the request is cancelled, is
				// handled the same as a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					handleSetLocationOnClicked();
				} else {
					Toast.makeText(this, getResources().getString(R.string.location_deny), Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
		}
		// Also forwards the result to the parent class after handling its own request code.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public Button getBtnChooseDistance() {
		// Looks up the view with id btn_set_location on each call and returns it.
		Button bthChooseAddress = (Button) findViewById(R.id.btn_set_location);
		return bthChooseAddress;
	}
}
