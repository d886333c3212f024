/*
 * Drives the control screen for a dehumidifier taken from the device manager, showing its power,
 * work mode, target humidity or heating temperature, stored scenes and geofence readouts. initData
 * looks the device up once; after that, updateUi rebuilds every view from the device's current
 * state. updateUi runs on resume, through the UiListener interface, and after each command
 * completes via commonCommandCallback and updateUiHandler. The +/- buttons only edit a local
 * pending value, which is handed to the base class's change timer and sent later through
 * sendChangeTemperatureData or sendChangeHumidityData. Polling runs only between onResume and
 * onPause.
 */
package com.mitenia.accontrol.hisense.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.activity.adapter.ExpandableListAdapterDeh;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.common.HisenseDeviceSimpleFactory;
import com.mitenia.accontrol.hisense.common.HisenseSessionManager;
import com.mitenia.accontrol.hisense.controller.scene.SceneHelper;
import com.mitenia.accontrol.hisense.controller.scene.SceneRecord;
import com.mitenia.accontrol.hisense.customscene.deh.DehCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.deh.DehSceneProperties;
import com.mitenia.accontrol.hisense.geofencing.GeoFenceAllLocationScheduleFinder;
import com.mitenia.accontrol.hisense.geofencing.GeofenceTrasitionIntentService;
import com.mitenia.accontrol.hisense.geofencing.LocationScheduleManager;
import com.mitenia.accontrol.hisense.geofencing.RemoveGeofencingActivity;
import com.mitenia.accontrol.hisense.geofencing.SimpleGeofence;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.PowerEnum;
import com.mitenia.accontrol.hisense.statemachine.UiListener;
import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehStateMachineEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehUiWorkModeEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.hisense.util.ToastUtill;
import com.mitenia.accontrol.hisense.view.CustomSpinner;
import com.mitenia.accontrol.hisense.view.CustomSpinner.Callback;
import com.mitenia.accontrol.hisense.view.LedView;
import com.mitenia.accontrol.hisense.view.MyExpandableListView;
import com.mitenia.accontrol.hisense.view.OnLeftButtonClickListener;
import com.mitenia.accontrol.hisense.view.OnRightButtonClickListener;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;
import com.mitenia.accontrol.libwrapper.util.Loger;
import com.mitenia.accontrol.libwrapper.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own click listener, spinner callback and device UI listener; alert,
 * showProgressDialog, hasNetwork and the change-timer helpers are inherited from the base
 * activity.
 */
public class DeviceControllerDehActivity extends RemoveGeofencingActivity implements OnClickListener, Callback,
		UiListener {

	private CustomSpinner spnChangeDevice;
	private ExpandableListAdapterDeh expandableListAdapterDeh;
	private MyExpandableListView expandableListView;
	private TextView txtTitle, txtDecreaseValue, txtIncreaseValue, txtEnvDescription, scene1, scene2,
			scene3, scene4;
	private LedView txtTemperature, txtTemperatureUnit;
	private ImageView imgNetworkStatus, imgPower, imgAddScene;
	
	/**
	 * Count of scenes laid out in the current pass of getScenesInDatabase; it is reset to zero
	 * there and compared against four to hide the add button.
	 */
	private int itemNumber = 0;
	/**
	 * Holds the scene views made visible in the current pass; it is cleared and refilled on each
	 * rebuild.
	 */
	private List<TextView> scenseViewList = new ArrayList<TextView>();

	private LinearLayout llScenesOuterContainer;
	private TextView txtEnvTemperature;

	/**
	 * Pending target humidity that the +/- buttons change in steps of five. updateUi reloads it
	 * from the device whenever the device is not powered off.
	 */
	private int newHumidity;
	/**
	 * Pending target temperature in the device's current unit, changed in steps of one. If reading
	 * it in updateUi throws, the previous value is kept.
	 */
	private int newTemperature;

	private SimpleAdapter spinnerAdapter;
	/**
	 * Backing list of the spinner adapter. Each map holds "name" for display and "dsn" for
	 * switching. It is mutated in place so the adapter keeps seeing it.
	 */
	private List<HashMap<String, String>> deviceNames;

	private HisenseDehumidifier hisenseDehDevice;
	
	/**
	 * Geofences found for this device's fence id; getTargetLocation uses only the first entry.
	 */
	private List<SimpleGeofence> locationSchedules;
	private float distance;
	private float targetRadius;
	/**
	 * Copied from the first geofence by getTargetLocation, together with targetRadius.
	 */
	private int combinedProperty;

	ToastUtill toastUtil = new ToastUtill();
	ToastHelper toastHelper = new ToastHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_controller_deh);
		initView();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with the removal in onDestroy, so the device can notify this activity through
		// updateUi for as long as it exists, including while stopped.
		hisenseDehDevice.addUiListner(this);
		// Asks the operations list adapter for its time schedules each time the screen becomes
		// visible.
		expandableListAdapterDeh.getTimeSchedules(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Views are refreshed before polling starts, so the screen shows the device's current
		// state before any poll result arrives.
		updateUi();
		hisenseDehDevice.startPoll();
	}

	@Override
	public void onPause() {
		super.onPause();
		hisenseDehDevice.stopPull();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// initData can finish the activity without assigning the device when the lookup fails, so
		// the field may still be null here.
		if (hisenseDehDevice != null) {
			hisenseDehDevice.removeUiListener(this);
		}
	}

	private void initView() {
		txtTitle = (TextView) findViewById(R.id.comm_txt_title);
		spnChangeDevice = (CustomSpinner) findViewById(R.id.spn_change_device);
		imgNetworkStatus = (ImageView) findViewById(R.id.networkStatus);
		imgPower = (ImageView) findViewById(R.id.img_power);
		txtDecreaseValue = (TextView) findViewById(R.id.txt_decrease);
		txtIncreaseValue = (TextView) findViewById(R.id.txt_increase);
		txtTemperature = (LedView) findViewById(R.id.txt_temperature);
		txtTemperatureUnit = (LedView) findViewById(R.id.txt_temperature_unit);
		txtTemperatureUnit.setVisibility(View.INVISIBLE);
		txtEnvTemperature = (TextView) findViewById(R.id.txt_env_temperature);
		txtEnvDescription = (TextView) findViewById(R.id.txt_env_description);

		scene1 = (TextView) findViewById(R.id.scene1_text);
		scene2 = (TextView) findViewById(R.id.scene2_text);
		scene3 = (TextView) findViewById(R.id.scene3_text);
		scene4 = (TextView) findViewById(R.id.scene4_text);
		imgAddScene = (ImageView) findViewById(R.id.img_add_scene);
		

		expandableListView = (MyExpandableListView) findViewById(R.id.exp_more_operations);
		expandableListView.setGroupIndicator(null);
		findViewById(R.id.comm_btn_left).setOnClickListener(this);
		imgPower.setOnClickListener(this);
		imgAddScene.setOnClickListener(this);
		txtDecreaseValue.setOnClickListener(this);
		txtIncreaseValue.setOnClickListener(this);
		llScenesOuterContainer = (LinearLayout) findViewById(R.id.ll_scenes);
		// Spinner selections come back through itemClick.
		spnChangeDevice.setCallBack(this);
		
		findViewById(R.id.btn_trigger_location).setOnClickListener(this);
	}

	private void initData() {
		try {
			// The cast throws if the current device is not a dehumidifier. That failure and a null
			// result both end the activity with the same message.
			hisenseDehDevice = (HisenseDehumidifier) HisenseDeviceManager.getInstance().getCurrentUiDevice();
		} catch (Exception e) {
			toastHelper.showLongMsg(getString(R.string.cannot_find_device));
			finish();
			// Returning here skips the adapter setup below, so neither the spinner nor the list
			// gets an adapter.
			return;
		}

		if (hisenseDehDevice == null) {
			toastHelper.showLongMsg(getString(R.string.cannot_find_device));
			finish();
		} else {
			deviceNames = HisenseDeviceManager.getInstance().getDeviceNamesExcludeCurrent();
			// Binds the "name" key of each map to the row's text view.
			spinnerAdapter = new SimpleAdapter(this, deviceNames, R.layout.device_spinner_item,
					new String[] { "name" }, new int[] { android.R.id.text1 });
			spinnerAdapter.setDropDownViewResource(R.layout.drop_down_item);
			spnChangeDevice.setAdapter(spinnerAdapter);
			spnChangeDevice.setValue(hisenseDehDevice.getAylaDevice().getFriendlyName());
			expandableListAdapterDeh = new ExpandableListAdapterDeh(this, hisenseDehDevice);
			expandableListView.setAdapter(expandableListAdapterDeh);
		}
	}

	/**
	 * Public so that code holding this activity can fold a group of the operations list.
	 */
	public void collapseGroup(int groupIndex) {
		expandableListView.collapseGroup(groupIndex);
	}

	@Override
	public void updateUi() {
		// Fatal errors and the offline state each end the screen and return before any view is
		// touched.
		if (hisenseDehDevice.hasFatalWarnings()) {
			toastHelper.showLongMsg(hisenseDehDevice.errorRecorder.getFatalErrorDescription());
			finish();
			return;
		}

		txtTitle.setText(hisenseDehDevice.getAylaDevice().getFriendlyName());
		DehStateMachineEnum state = hisenseDehDevice.getState();
		if (state == DehStateMachineEnum.Offline) {
			toastHelper.showLongMsg(R.string.ac_controller_device_offline);
			finish();
			return;
		}

		// 1. update spinner list
		deviceNames.clear();
		// Refilled in place because the adapter was built over this same list object; assigning a
		// new list to the field would leave the adapter showing the old one.
		deviceNames.addAll(HisenseDeviceManager.getInstance().getDeviceNamesExcludeCurrent());
		spinnerAdapter.notifyDataSetChanged();

		// 2. update network status image
		imgNetworkStatus.setImageResource(hisenseDehDevice.lanModeEnabled ? R.drawable.local_area_network_blue
				: R.drawable.global_area_network_blue);

		// 3. update power image
		boolean canOperatePower = hisenseDehDevice.canSetPowerOff() || hisenseDehDevice.canSetPowerOn();
		// When the device allows neither power change, taps go to noOperationListener, which only
		// shows a dialog.
		imgPower.setOnClickListener(canOperatePower ? this : noOperationListener);

		// When powered off, the scene row and both buttons are removed from the layout and the
		// main readout shows dashes.
		if (state == DehStateMachineEnum.PowerOff) {
			imgPower.setBackgroundResource(R.drawable.icon_pow_down);
			llScenesOuterContainer.setVisibility(View.GONE);
			txtDecreaseValue.setVisibility(View.GONE);
			txtIncreaseValue.setVisibility(View.GONE);
			txtTemperature.setText("--");
		} else {
			newHumidity = hisenseDehDevice.getHumidity();
			// On IllegalArgumentException, newTemperature keeps its previous value and the rest of
			// the refresh continues.
			try {
				newTemperature = hisenseDehDevice.getCurrentTemperature(hisenseDehDevice.getCurrentTemperatureUnit());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			imgPower.setBackgroundResource(R.drawable.icon_pow_on);
			llScenesOuterContainer.setVisibility(View.VISIBLE);
			txtEnvDescription.setText(getString(R.string.ac_controller_layout_environment_humidity));
			txtEnvTemperature.setText(hisenseDehDevice.getEnvironmentHumidityString());
			// Buttons start INVISIBLE, which keeps their layout space. Only the Normal and heating
			// states can show them, and only within the device's limits.
			txtDecreaseValue.setVisibility(View.INVISIBLE);
			txtIncreaseValue.setVisibility(View.INVISIBLE);

			switch (state) {
			// Auto mode shows the humidity but offers no adjustment.
			case AutoDehumidify:
				txtTemperature.setText(hisenseDehDevice.getHumidityString());
				break;
			case ContinuousDehumidify:
				txtTemperature.setText("--");
				break;
			case NormalDehumidify:
				txtDecreaseValue.setVisibility(hisenseDehDevice.canDecreaseHumidity() ? View.VISIBLE : View.INVISIBLE);
				txtIncreaseValue.setVisibility(hisenseDehDevice.canIncreaseHumidity() ? View.VISIBLE : View.INVISIBLE);
				txtTemperature.setText(hisenseDehDevice.getHumidityString());
				break;
			// Heating switches the environment readout from humidity to temperature and lets the
			// buttons change temperature.
			case ElectricalHeating:
				txtEnvDescription.setText(getString(R.string.ac_controller_layout_environment_temp));
				txtEnvTemperature.setText(hisenseDehDevice.getEnvironmentTemperatureString());
				txtDecreaseValue
						.setVisibility(hisenseDehDevice.canDecreaseTemperature() ? View.VISIBLE : View.INVISIBLE);
				txtIncreaseValue
						.setVisibility(hisenseDehDevice.canIncreaseTemperature() ? View.VISIBLE : View.INVISIBLE);
				txtTemperature.setText(hisenseDehDevice.getTemperatureString());
				break;
				default:
					break;
			}
		}

		// 4. scenes
		getScenesInDatabase();
		
		//get scheduled locations
		getLocationSchedules();
		// The fence id comes from getGeoFenceId; the list fetched here feeds getTargetLocation.
		locationSchedules = LocationScheduleManager.getInstance().getGeoFenceByGeoFenceId(getGeoFenceId());
		
		// The expandable operations list is refreshed last, after the main readouts.
		expandableListAdapterDeh.updateUi();
	}

	

	/**
	 * Decides what the +/- buttons change. Only the Heat work mode maps to temperature, and any
	 * value outside the four listed modes throws IllegalArgumentException.
	 */
	public boolean isTemperatureOperation() {
		DehUiWorkModeEnum uiWorkMode = hisenseDehDevice.uiWorkModeStatus;
		switch (uiWorkMode) {
		case Auto:
		case Continuous:
		case Manual:
			return false;
		case Heat:
			return true;
		default:
			throw new IllegalArgumentException();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.comm_btn_left:
			finish();
			break;

		case R.id.img_power:
			handlePowerImageClick();
			break;

		case R.id.txt_decrease:
			if (isTemperatureOperation()) {
				resetTemperature(false);
			} else {
				resetHumidity(false);
			}
			break;
		case R.id.txt_increase:
			if (isTemperatureOperation()) {
				resetTemperature(true);
			} else {
				resetHumidity(true);
			}
			break;
		case R.id.img_add_scene:
			addScene();
			break;
		case R.id.btn_trigger_location:
			// Starts the geofence transition intent service with an intent that carries no extras.
			fakeTriggerLocation();
			break;
			default:
				break;
		}
	}

	private void fakeTriggerLocation() {
		Intent intent = new Intent(this, GeofenceTrasitionIntentService.class);
		startService(intent);
	}

	private void alertOperationNotAllowed() {
		toastHelper.showLongMsg(getString(R.string.operation_not_allowed_the_status));
	}

	private void handlePowerImageClick() {
		// Without a network, an inherited alert is shown and no command is sent.
		if (!hasNetwork()) {
			alert.dialog(96);
			return;
		}
		// The target is the opposite of the current power status. OFF means the tap powers on; any
		// other status is treated as powering off.
		boolean powerOnTarget = (hisenseDehDevice.powerStatus == PowerEnum.OFF);
		if (powerOnTarget && !hisenseDehDevice.canSetPowerOn()) {
			alertOperationNotAllowed();
		} else if (!powerOnTarget && !hisenseDehDevice.canSetPowerOff()) {
			alertOperationNotAllowed();
		} else if (powerOnTarget) {
			showProgressDialog("");
			// The state to restore is derived from ON together with the UI work mode stored on the
			// device. dumpCurrentState is called before the power-on command is issued.
			DehStateMachineEnum recoverTarget = HisenseDeviceSimpleFactory.getDehStateEnumFromValue(PowerEnum.ON,
					hisenseDehDevice.uiWorkModeStatus);
			hisenseDehDevice.dumpCurrentState();
			hisenseDehDevice.setPowerOn(commonCommandCallback, recoverTarget);
		} else {
			showProgressDialog("");
			hisenseDehDevice.setPowerOff(commonCommandCallback);
		}
	}

	private void resetTemperature(boolean isAdd) {
		TemperatureUnit currentTemperatureUnit = hisenseDehDevice.getCurrentTemperatureUnit();
		// Example: at 24, an increase tries 25. If the device rejects 25 for this unit, the toast
		// appears and the value returns to 24.
		int add = isAdd ? 1 : -1;
		newTemperature += add;
		if (hisenseDehDevice.isValidTemperatureValue(currentTemperatureUnit, newTemperature)) {
			txtTemperature.setText(hisenseDehDevice.getTemperatureString(newTemperature));
			// The value is shown at once but only handed to the base class's change timer; nothing
			// is sent to the device here.
			resetChangeTemperatureTimer(currentTemperatureUnit, newTemperature);
		} else {
			String toastStr = isAdd ? getString(R.string.can_not_be_highger) : getString(R.string.can_not_be_lower);
			toastUtil.showToast(this, toastStr);
			// Undoing the step keeps the field at the last valid value, so repeated taps at a
			// limit do not drift past it.
			newTemperature -= add;
		}
	}

	@Override
	protected void sendChangeTemperatureData(final TemperatureUnit currentTemperatureUnit, final int newTemperature) {
		setTemperature(currentTemperatureUnit, newTemperature);
	}

	private void setTemperature(final TemperatureUnit currentTemperatureUnit, final int newTemperature) {
		// Runs on the UI thread because it shows dialogs and toasts. The device's permission is
		// checked again at send time, because its state may have changed since the tap.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!hisenseDehDevice.canSetTemperatureValue()) {
					alertOperationNotAllowed();
				} else {
					showProgressDialog("");
					hisenseDehDevice.setTemperatureValue(commonCommandCallback, currentTemperatureUnit, newTemperature);
				}
			}
		});
	}

	private void resetHumidity(boolean isAdd) {
		// Example: 50 becomes 55 on increase. If the device rejects 55, the toast appears and the
		// value returns to 50.
		int add = isAdd ? 5 : -5;
		newHumidity += add;
		Loger.d("Dana: "+newHumidity);
		if (hisenseDehDevice.isValidHumidityValue(newHumidity)) {
			txtTemperature.setText(hisenseDehDevice.getHumidityString(newHumidity));
			resetChangeHumidityTimer(newHumidity);
		} else {
			String toastStr = isAdd ? getString(R.string.can_not_be_highger) : getString(R.string.can_not_be_lower);
			toastUtil.showToast(this, toastStr);
			newHumidity -= add;
		}
	}

	@Override
	protected void sendChangeHumidityData(final int newHumidity) {
		setHumidity(newHumidity);
	}

	private void setHumidity(final int newHumidity) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!hisenseDehDevice.canSetHumidityValue()) {
					alertOperationNotAllowed();
				} else {
					showProgressDialog("");
					hisenseDehDevice.setHumidityValue(commonCommandCallback, newHumidity);
				}
			}
		});
	}

	/**
	 * Shared by the power, temperature and humidity commands. Success and failure both dismiss the
	 * progress dialog and refresh the screen, so the views reflect the device whatever the
	 * outcome.
	 */
	private ICommandArgs commonCommandCallback = new ICommandArgs() {

		@Override
		public void onSuccess() {
			dismissProgressDialog();
			// handleMessage is called directly rather than through sendMessage, so updateUi runs
			// synchronously on the thread that delivers the callback.
			updateUiHandler.handleMessage(null);
		}

		@Override
		public void onFail() {
			dismissProgressDialog();
			updateUiHandler.handleMessage(null);
		}
	};

	/**
	 * Its handleMessage only calls updateUi. The Message argument is ignored and may be null.
	 */
	Handler updateUiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			updateUi();
		}
	};

	/**
	 * Stands in for the power button's listener while the device allows no power change.
	 */
	private OnClickListener noOperationListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			alert.dialog(getString(R.string.operation_not_allowed_the_status));
		}
	};

	private void addScene() {
		Intent intent = new Intent(this, SetSceneActivityDeh.class);
		// The "update" extra set to false opens the scene editor for a new scene, unlike the edit
		// path in the long-press dialog.
		intent.putExtra("update", false);
		startActivity(intent);
	}

	@Override
	public void itemClick(int position) {
		// position indexes deviceNames, the same list the spinner shows, which excludes the
		// current device.
		String dsn = deviceNames.get(position).get("dsn");
		// The chosen device becomes current before the next screen starts, so a dehumidifier
		// screen's initData picks it up through getCurrentUiDevice.
		HisenseDeviceManager.getInstance().setCurrentDeviceDsn(dsn);
		IUiDevice uiDevice = HisenseDeviceManager.getInstance().getUiDevice(dsn);
		Class targetDeviceActivity;
		if (uiDevice instanceof HisenseSplitAirConditioner) {
			targetDeviceActivity = DeviceControllerSacActivity.class;
		} else if (uiDevice instanceof HisensePortableAirConditioner) {
			targetDeviceActivity = DeviceControllerPacActivity.class;
		} else if (uiDevice instanceof HisenseDehumidifier) {
			targetDeviceActivity = DeviceControllerDehActivity.class;
		} else {
			alert.dialog(getString(R.string.cannot_determine_devicetype));
			return;
		}

		Intent intent = new Intent(this, targetDeviceActivity);
		startActivity(intent);
		// This screen is finished so the replaced controller does not remain behind the new one.
		finish();
	}
	
	private void getScenesInDatabase() {
		
		// Everything is reset first, so scenes deleted since the last pass disappear.
		itemNumber = 0;
		scene1.setVisibility(View.GONE);
		scene2.setVisibility(View.GONE);
		scene3.setVisibility(View.GONE);
		scene4.setVisibility(View.GONE);
		imgAddScene.setVisibility(View.VISIBLE);
		if(scenseViewList != null){
			scenseViewList.clear();
		}
		// Scenes are looked up by the device's DSN and the session username.
		List<SceneRecord> scenes = new SceneHelper().getScenesByDsn(
				hisenseDehDevice.getAylaDevice().getDsn(),
				HisenseSessionManager.getInstance().getUsername());
		
		for(int i=0; i<scenes.size();i++){
			createSceneItem(i, scenes.get(i));
		}
		
	}
	
	public void createSceneItem(int i, SceneRecord scene) {

		// Decodes the packed scene value into properties so the label can be built in the device's
		// current temperature unit.
		DehSceneProperties props = DehCombinedProperty.Convert(scene.combined);

		String displayName = props.getSceneDisplayString(hisenseDehDevice.getCurrentTemperatureUnit());

		// Only the first four scenes get a view; later ones still increase itemNumber.
		if (i == 0) {
			scene1.setText(displayName);
			scene1.setOnClickListener(new SceneOnClickListener(i, scene.combined, DeviceControllerDehActivity.this));
			scene1.setOnLongClickListener(new SceneOnLongClickListener(scene));
			scene1.setVisibility(View.VISIBLE);
			scenseViewList.add(scene1);
		} else if (i == 1) {
			scene2.setText(displayName);
			scene2.setOnClickListener(new SceneOnClickListener(i, scene.combined, DeviceControllerDehActivity.this));
			scene2.setOnLongClickListener(new SceneOnLongClickListener(scene));
			scene2.setVisibility(View.VISIBLE);
			scenseViewList.add(scene2);
		} else if (i == 2) {
			scene3.setText(displayName);
			scene3.setOnClickListener(new SceneOnClickListener(i, scene.combined, DeviceControllerDehActivity.this));
			scene3.setOnLongClickListener(new SceneOnLongClickListener(scene));
			scene3.setVisibility(View.VISIBLE);
			scenseViewList.add(scene3);
		} else if (i == 3) {
			scene4.setText(displayName);
			scene4.setOnClickListener(new SceneOnClickListener(i, scene.combined, DeviceControllerDehActivity.this));
			scene4.setOnLongClickListener(new SceneOnLongClickListener(scene));
			scene4.setVisibility(View.VISIBLE);
			scenseViewList.add(scene4);
		}
		itemNumber++;
		// all four scene slots used: hide the add button
		boolean isFull = itemNumber == 4;
		imgAddScene.setVisibility(isFull ? View.GONE : View.VISIBLE);
		
	}

	public void changeDeviceFrindlyName(String friendylyName) {
		txtTitle.setText(friendylyName);
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// getTargetLocation also stores the first fence's radius and combined value, so
		// targetRadius shown below matches this target.
		Location target = this.getTargetLocation();
		if(target != null) {
			// distanceTo returns meters.
			distance = location.distanceTo(target);
			TextView distanceText = (TextView)findViewById(R.id.distance);
			distanceText.setText(getString(R.string.distance_equal) + distance);
			
			TextView geoText = (TextView)findViewById(R.id.geo_target);
			geoText.setText(getString(R.string.target_latitude) + target.getLatitude() + 
					getString(R.string.longitude_equal) + target.getLongitude());
			TextView curText = (TextView)findViewById(R.id.geo_current);
			curText.setText(getString(R.string.current_latitude_equal) + location.getLatitude() + 
					getString(R.string.longitude_equal) + location.getLongitude() + "\r\n" + 
					getString(R.string.target_distance) + this.targetRadius);
			
		}
	}
	
	/**
	 * Applies a scene by writing its packed property value to the device in one multi-value
	 * command. When the device does not allow that, the tap does nothing and shows no message.
	 * Success rebuilds only the scene row, not the whole screen.
	 */
	private class SceneOnClickListener implements OnClickListener {

		private DeviceControllerDehActivity activity;
		private int indexInScenes;
		private int combinedProperty;

		public SceneOnClickListener(int indexInScenes, int combinedProperty,
				DeviceControllerDehActivity activity) {
			this.indexInScenes = indexInScenes;
			this.combinedProperty = combinedProperty;
			this.activity = activity;
        }

		@Override
		public void onClick(View v) {
			if(!hisenseDehDevice.canSetMultiValue()) {
				return;
			} else {
				showProgressDialog("");
				hisenseDehDevice.setMultiValue(new ICommandArgs() {

					@Override
					public void onSuccess() {
						dismissProgressDialog();
						getScenesInDatabase();
					}

					@Override
					public void onFail() {
						dismissProgressDialog();
						toastHelper.showLongMsg(R.string.device_write_ayla_property_failed);
					}
					
				}, this.combinedProperty);
			}
		}

	}
	
	private class SceneOnLongClickListener implements OnLongClickListener {

		private SceneRecord record;

		public SceneOnLongClickListener(SceneRecord scene) {
            this.record = scene;
        }

		@Override
		public boolean onLongClick(final View v) {

			// Offers delete and edit. Delete hides the pressed view according to its tag string
			// "1" to "4", removes the record by id, then runs updateUi, which rebuilds every scene
			// view from the database.
			alert.dialog(getString(R.string.delete_or_edit), 
					getString(R.string.delete),
					getString(R.string.edit), new OnLeftButtonClickListener() {
						@Override
						public void onOkClick() {

							if ("1".equals(v.getTag().toString())) {
								scene1.setVisibility(View.GONE);
							} else if ("2".equals(v.getTag().toString())) {
								scene2.setVisibility(View.GONE);
							} else if ("3".equals(v.getTag().toString())) {
								scene3.setVisibility(View.GONE);
							} else if ("4".equals(v.getTag().toString())) {
								scene4.setVisibility(View.GONE);
							}

							new SceneHelper().deleteScenseById(
									DeviceControllerDehActivity.this,
									record.id);
							updateUi();
						}
					}, new OnRightButtonClickListener(){

						@Override
						public void onOkClick() {
							// Edit reopens the scene editor in update mode with the record's id,
							// DSN and packed value.
							Intent intent = new Intent(DeviceControllerDehActivity.this, SetSceneActivityDeh.class);
							intent.putExtra("update", true);
							intent.putExtra("scene_id", record.id);
							intent.putExtra("dsn", record.dsn);
							intent.putExtra("combined", record.combined);
							startActivity(intent);
						}
						
						});
			// Returning true consumes the long press, so the normal click does not also fire.
			return true;
		}
	}

	public void getLocationSchedules() {
		GeoFenceAllLocationScheduleFinder finder = new GeoFenceAllLocationScheduleFinder();
		finder.getAllLocationsSchedules(this);
	}
	
	public Location getTargetLocation() {
		Location location = null;
		// Returns null when no fence is known. Otherwise it builds a location from the first fence
		// and, as a side effect, copies that fence's combined property and radius into fields.
		if (this.locationSchedules != null && locationSchedules.size() > 0) {
			SimpleGeofence fence = this.locationSchedules.get(0);
			location = new Location("hisense");
			location.setLatitude(fence.getLatitude());
			location.setLongitude(fence.getLongitude());
			this.combinedProperty = fence.getCombinedProperty();
			this.targetRadius = fence.getRadius();
		} 
		return location;
	}
	
	protected String getGeoFenceId() {
		// Fence ids have the form "hisense_" followed by the device DSN; updateUi uses this id to
		// fetch the schedules.
		return "hisense_" + this.hisenseDehDevice.getAylaDevice().getDsn();
	}
}
