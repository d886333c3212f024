/*
 * Controller screen for one split air conditioner, taken from HisenseDeviceManager's current UI
 * device: it shows power, network mode, target and room temperature, up to four saved scenes, a
 * spinner for switching devices, an expandable list of further operations and geofence details.
 * The device is held in a static field, so it is shared by every instance of this activity.
 * onCreate builds views and then data, onStart registers this screen as a UI listener, onResume
 * refreshes and starts polling, onPause stops polling and onDestroy unregisters. Power,
 * temperature and scene commands go through the device, usually with a shared callback that closes
 * the progress dialog and redraws from device fields.
 */
package com.mitenia.accontrol.hisense.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.activity.adapter.ExpandableListAdapterSac;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.common.HisenseDeviceSimpleFactory;
import com.mitenia.accontrol.hisense.common.HisenseSessionManager;
import com.mitenia.accontrol.hisense.controller.scene.SceneHelper;
import com.mitenia.accontrol.hisense.controller.scene.SceneRecord;
import com.mitenia.accontrol.hisense.customscene.sac.SacCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.sac.SacSceneProperties;
import com.mitenia.accontrol.hisense.geofencing.GeoFenceAllLocationScheduleFinder;
import com.mitenia.accontrol.hisense.geofencing.LocationScheduleManager;
import com.mitenia.accontrol.hisense.geofencing.RemoveGeofencingActivity;
import com.mitenia.accontrol.hisense.geofencing.SimpleGeofence;
import com.mitenia.accontrol.hisense.statemachine.EightHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.PowerEnum;
import com.mitenia.accontrol.hisense.statemachine.UiListener;
import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacStateMachineEnum;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.hisense.util.ToastUtill;
import com.mitenia.accontrol.hisense.view.CustomSpinner;
import com.mitenia.accontrol.hisense.view.LedView;
import com.mitenia.accontrol.hisense.view.MyExpandableListView;
import com.mitenia.accontrol.hisense.view.OnLeftButtonClickListener;
import com.mitenia.accontrol.hisense.view.OnRightButtonClickListener;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;
import com.mitenia.accontrol.libwrapper.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceControllerSacActivity extends RemoveGeofencingActivity implements OnClickListener, CustomSpinner.Callback, UiListener {

	/**
	 * Static, so a later instance's initData replaces it for every instance; nearly every method
	 * here reads it without a null check.
	 */
	private static HisenseSplitAirConditioner hisenseSacDevice;
	// The device this instance registered its UI listener with.
	private HisenseSplitAirConditioner listenedDevice;
	// 场景数
	private int itemNumber = 0;

	private LinearLayout llScenesOuterContainer;
	private TextView txtTitle;
	private CustomSpinner spnChangeDevice;
	private SimpleAdapter spinnerAdapter;
	private List<HashMap<String, String>> deviceNames;
	private ImageView imgNetworkStatus;
	private ImageView imgPower;
	private TextView txtDecreaseTemperature;
	private TextView txtIncreaseTemperature;
	private LedView txtTemperature;
	private LedView txtTemperatureUnit;
	private TextView txtEnvTemperature;
	private TextView scene1;
	private TextView scene2;
	private TextView scene3;
	private TextView scene4;
	private ImageView imgAddScene;

	private MyExpandableListView expandableListView;
	private ExpandableListAdapterSac expandableListAdapterSac;
	/**
	 * Holds the scene views filled in by createSceneItem, in scene order; it is cleared before
	 * each reload so views are not added twice.
	 */
	private List<TextView> scenseViewList = new ArrayList<TextView>();
	private List<SimpleGeofence> locationSchedules;
	private float distance;
	private float targetRadius;
	/**
	 * Set from the device's current temperature on each updateUi, then moved one step per arrow
	 * tap.
	 */
	private int newTemperature;// 新设置的温度
	ToastUtill toastUtil = new ToastUtill();

	List<HashMap<String,Object>> sceneList;



	ToastHelper ToastHelper = new ToastHelper();
	/**
	 * Overwritten from the first location schedule whenever getTargetLocation finds one.
	 */
	private int combinedProperty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData, because initData sets adapters and listeners on the
		// views that initView looks up.
		setContentView(R.layout.activity_controller_sac);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from the device's last known fields before polling resumes.
		updateUi();
		hisenseSacDevice.startPoll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with startPoll in onResume, so polling runs only while the screen is in the
		// foreground.
		hisenseSacDevice.stopPull();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Keeps the exact device registered here, so onDestroy removes the listener from it even
		// if the static field was replaced by another instance.
		listenedDevice = hisenseSacDevice;
		listenedDevice.addUiListner(this);
		expandableListAdapterSac.getTimeSchedules(false);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Stays null when onStart never ran, for example when initData finished the activity
		// during onCreate.
		if (listenedDevice != null) {
			listenedDevice.removeUiListener(this);
		}
	};

	private void initView() {
		txtTitle = (TextView) findViewById(R.id.comm_txt_title);
		spnChangeDevice = (CustomSpinner) findViewById(R.id.spn_change_device);
		imgNetworkStatus = (ImageView) findViewById(R.id.networkStatus);
		imgPower = (ImageView) findViewById(R.id.img_power);
		txtDecreaseTemperature = (TextView) findViewById(R.id.txt_decrease);
		txtIncreaseTemperature = (TextView) findViewById(R.id.txt_increase);
		txtTemperature = (LedView) findViewById(R.id.txt_temperature);
		txtTemperatureUnit = (LedView) findViewById(R.id.txt_temperature_unit);
		txtEnvTemperature = (TextView) findViewById(R.id.txt_env_temperature);

		scene1 = (TextView) findViewById(R.id.scene1_text);
		scene2 = (TextView) findViewById(R.id.scene2_text);
		scene3 = (TextView) findViewById(R.id.scene3_text);
		scene4 = (TextView) findViewById(R.id.scene4_text);
		imgAddScene = (ImageView) findViewById(R.id.img_add_scene);

		expandableListView = (MyExpandableListView) findViewById(R.id.exp_more_operations);
		llScenesOuterContainer = (LinearLayout) findViewById(R.id.ll_scenes);

		// Removes the default expand arrow from the list's groups.
		expandableListView.setGroupIndicator(null);

		findViewById(R.id.comm_btn_left).setOnClickListener(this);
		imgPower.setOnClickListener(this);
		imgAddScene.setOnClickListener(this);
		txtDecreaseTemperature.setOnClickListener(this);
		txtIncreaseTemperature.setOnClickListener(this);
		// The spinner reports a chosen entry through itemClick.
		spnChangeDevice.setCallBack(this);
	}

	private void initData() {
		try {
			// 获取device对象
			hisenseSacDevice = (HisenseSplitAirConditioner) HisenseDeviceManager.getInstance().getCurrentUiDevice();
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.showLongMsg(this.getString(R.string.cannot_find_device));
			this.finish();
			return;
		}

		if (null == hisenseSacDevice) {
			ToastHelper.showLongMsg(this.getString(R.string.cannot_find_device));
			this.finish();
		}
		else {

			// This list object is also the adapter's data, so updateUi refills it in place instead
			// of replacing it.
			deviceNames = HisenseDeviceManager.getInstance().getDeviceNamesExcludeCurrent();
			spinnerAdapter = new SimpleAdapter(this, deviceNames, R.layout.device_spinner_item, new String[] { "name" },
					new int[] { android.R.id.text1 });
			spinnerAdapter.setDropDownViewResource(R.layout.drop_down_item);
			spnChangeDevice.setAdapter(spinnerAdapter);
			// Shows the current device's name, while the dropdown itself lists only the other
			// devices.
			spnChangeDevice.setValue(hisenseSacDevice.getAylaDevice().getFriendlyName());
			expandableListAdapterSac = new ExpandableListAdapterSac(DeviceControllerSacActivity.this, hisenseSacDevice);
			expandableListView.setAdapter(expandableListAdapterSac);
			getScenseInDataBase();
		}
	}

	private void getScenseInDataBase() {
		// Resets the count and view list, then hands each stored record with its index to
		// createSceneItem.
		itemNumber = 0;
		if(scenseViewList != null)
			scenseViewList.clear();
		if(sceneList != null)
			sceneList.clear();

		SceneHelper sceneHelper = new SceneHelper();
		// Scenes are stored per device DSN and logged-in username.
		List<SceneRecord> sceneRecordList = (List<SceneRecord>) sceneHelper.getScenesByDsn(hisenseSacDevice.getAylaDevice().getDsn(),HisenseSessionManager.getInstance().getUsername());

		for (int i = 0; i < sceneRecordList.size(); i++) {

			createSceneItem(i,sceneRecordList.get(i));
		}

	}
	/**
	 * Public so the list adapter can close one of its groups.
	 */
	public void collapseGroup(int groupPosition) {

		expandableListView.collapseGroup(groupPosition);
	}


	/**
	 * Rebuilds the whole screen from the device's fields, and is also what the command callback
	 * and scene deletion call to refresh.
	 */
	public void updateUi() {

		deviceNames.clear();
		deviceNames.addAll(HisenseDeviceManager.getInstance().getDeviceNamesExcludeCurrent());
		spinnerAdapter.notifyDataSetChanged();

		imgNetworkStatus.setImageResource(hisenseSacDevice.lanModeEnabled ? R.drawable.local_area_network_blue
				: R.drawable.global_area_network_blue);

		imgPower.setBackgroundResource(hisenseSacDevice.powerStatus == PowerEnum.OFF ? R.drawable.icon_pow_down
				: R.drawable.icon_pow_on);

		// When the device allows neither power on nor power off, taps on the power icon only show
		// a "not allowed" dialog.
		if(!hisenseSacDevice.canSetPowerOff() && !hisenseSacDevice.canSetPowerOn())
		{
			imgPower.setOnClickListener(noOperationListener);
		}
		else
		{
			imgPower.setOnClickListener(this);
		}
		llScenesOuterContainer.setVisibility(hisenseSacDevice.powerStatus == PowerEnum.OFF ? View.GONE
				: View.VISIBLE);


		txtTitle.setText(hisenseSacDevice.getAylaDevice().getFriendlyName());

		SacStateMachineEnum state = hisenseSacDevice.getState();
		// An offline device ends the screen with a toast, and nothing below is updated.
		if(state == SacStateMachineEnum.OffLine){
			ToastHelper.showLongMsg(R.string.ac_controller_device_offline);
			this.finish();
		}
		else {
			// The unit view stays hidden; the unit is already part of the temperature strings.
			txtTemperatureUnit.setVisibility(View.INVISIBLE); //默认隐藏
			txtTemperature.setText(hisenseSacDevice.getTemperatureString());
			// Resyncing here means arrow steps always start again from the device's reported
			// temperature after any refresh.
			newTemperature = hisenseSacDevice.getCurrentTemperature();
			txtEnvTemperature.setText(hisenseSacDevice.getEnvironmentTemperatureString());

			// When powered off, scenes and both arrows are hidden and the temperature reads "--".
			if (state == SacStateMachineEnum.PowerOff) {
				imgPower.setBackgroundResource(R.drawable.icon_pow_down);
				llScenesOuterContainer.setVisibility(View.GONE);
				txtDecreaseTemperature.setVisibility(View.GONE);
				txtIncreaseTemperature.setVisibility(View.GONE);
				txtTemperature.setText("--");
			} else {
				try {
					newTemperature = hisenseSacDevice.getCurrentTemperature();
				}
				catch(IllegalArgumentException e){
					e.printStackTrace();
				}

				imgPower.setBackgroundResource(R.drawable.icon_pow_on);
				llScenesOuterContainer.setVisibility(View.VISIBLE);
				txtEnvTemperature.setText(hisenseSacDevice.getEnvironmentTemperatureString());
				// Both arrows start hidden and are shown only in Heat or Cool below.
				txtDecreaseTemperature.setVisibility(View.INVISIBLE);
				txtIncreaseTemperature.setVisibility(View.INVISIBLE);
				switch (state) {
					case Heat:
					case Cool:
						 // With eight-heat on, the display is fixed at "8" in Celsius or "46"
						 // otherwise, and the arrows stay hidden.
						 if (hisenseSacDevice.eightHeatStatus == EightHeatEnum.ON) {
							txtDecreaseTemperature.setVisibility(View.INVISIBLE);
							txtIncreaseTemperature.setVisibility(View.INVISIBLE);
							if (hisenseSacDevice.getCurrentTemperatureUnit() == TemperatureUnit.Celsius)

								txtTemperature.setText( "8" + hisenseSacDevice.getUnitString());
							else
								txtTemperature.setText( "46" + hisenseSacDevice.getUnitString());
						} else {
							// Each arrow appears only if the device allows another step in that
							// direction.
							txtDecreaseTemperature.setVisibility(hisenseSacDevice.canDecreaseTemperature() == true ? View.VISIBLE : View.INVISIBLE);
							txtIncreaseTemperature.setVisibility(hisenseSacDevice.canIncreaseTemperature() == true ? View.VISIBLE : View.INVISIBLE);
							txtTemperature.setText(hisenseSacDevice.getTemperatureString());
						}
						 break;
					// Fan, dry, auto and fault-shield modes show no target temperature.
					case FanOnly:
						txtTemperature.setText("--");
						break;
					case Dry:
						txtTemperature.setText("--");
						break;
					case Auto:
						txtTemperature.setText("--");
				    	break;
					case FaultShield:
						txtTemperature.setText("--");
						break;
					default:
						break;
				}
			}

			// Rebuilds the four scene slots on every refresh, so added or deleted scenes appear
			// here.
			getScenesInDatabase();
			getLocationSchedules();

			// Schedules are looked up under "hisense_" plus the DSN; getTargetLocation reads the
			// first of them.
			locationSchedules = LocationScheduleManager.getInstance().getGeoFenceByGeoFenceId(getGeoFenceId());

			expandableListAdapterSac.updateUi();
		}


	}

	@Override
	public void onClick(View v) {
		// All clickable views share this listener and are told apart by view id.
		switch (v.getId()) {
			case R.id.comm_btn_left:
				this.finish();
				break;
			case R.id.txt_decrease:
				resetTemperature(false);
				break;
			case R.id.txt_increase:
				resetTemperature(true);
				break;
			case R.id.img_power:
				handlePowerImageClick();
				break;
			case R.id.img_add_scene:
				addScene();
				break;
			default:
				break;
		}
	}

	private void alertOperationNotAllowed(){
		ToastHelper.showLongMsg(this.getString(R.string.operation_not_allowed_the_status));
	}

	private void handlePowerImageClick(){
		// Without a network, only the dialog is shown and no command is sent.
		if (!hasNetwork()) {
			this.alert.dialog(96);
		} else {
			// The target is the opposite of the current power state: OFF means switch on, anything
			// else means switch off.
			boolean targetStatus = (hisenseSacDevice.powerStatus == PowerEnum.OFF) ? true
					: false;
			if (targetStatus) {
				if (!hisenseSacDevice.canSetPowerOn()) {
					alertOperationNotAllowed();
				} else {
					showProgressDialog("");
					 // Eight-heat is switched off through the adapter before power on is sent.
					 if (hisenseSacDevice.eightHeatStatus == EightHeatEnum.ON) {
						expandableListAdapterSac.handleEightHeatToggle(false);
					}

					// Derives the power-on state from the last work mode, so the device comes back
					// in the mode it had before.
					SacStateMachineEnum lastState = HisenseDeviceSimpleFactory.getSacStateEnumFromValue(PowerEnum.ON,
							hisenseSacDevice.workModeStatus); //根据上一次的工作模式进行设置
					hisenseSacDevice.setPowerOn(commonCommandCallback,lastState);
				}
			} else {
				if (!hisenseSacDevice.canSetPowerOff()) {
					alertOperationNotAllowed();
				} else {
					showProgressDialog("");
					hisenseSacDevice.setPowerOff(commonCommandCallback);
				}
			}
		}
	}

	/**
	 * Shared by power and temperature commands; success and failure both close the dialog and
	 * redraw.
	 */
	private ICommandArgs commonCommandCallback = new ICommandArgs(){

		@Override
		public void onSuccess() {
			dismissProgressDialog();
			// Calls handleMessage directly instead of sending a message, so updateUi runs at once
			// on whatever thread delivers the callback.
			updateUiHandler.handleMessage(null);
		}

		@Override
		public void onFail() {
			dismissProgressDialog();
			updateUiHandler.handleMessage(null);
		}
	};

	Handler updateUiHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			updateUi();
		}
	};


	private void resetTemperature(boolean isIncrease) {

		TemperatureUnit temperatureUnit = hisenseSacDevice.getCurrentTemperatureUnit();
		// Example: device at 24, a tap on increase makes newTemperature 25; if 25 is valid it is
		// shown and handed on, otherwise a toast appears and the value goes back to 24.
		int modifyCount = isIncrease ? 1 : -1;

		newTemperature += modifyCount;
		if(hisenseSacDevice.isValidTemperatureValue(temperatureUnit,newTemperature)){

			// Eight-heat is switched off as soon as the user picks a valid temperature by hand.
			if (hisenseSacDevice.eightHeatStatus == EightHeatEnum.ON) {
				expandableListAdapterSac.handleEightHeatToggle(false);
			}

			txtTemperature.setText(hisenseSacDevice.getTemperatureString(newTemperature));
			// Only the displayed value changes here; the value and unit go on to
			// resetChangeTemperatureTimer.
			resetChangeTemperatureTimer(temperatureUnit,newTemperature);
		}
		else{

			String warningMsg = isIncrease ? this.getString(R.string.can_not_be_highger) : this.getString(R.string.can_not_be_lower);
			toastUtil.showToast(this, warningMsg);
			newTemperature -= modifyCount;

		}
	}
	/**
	 * Called from the parent activity with a unit and temperature, and forwarded unchanged.
	 */
	@Override
	protected void sendChangeTemperatureData(TemperatureUnit temperatureUnit,int temp){
		setTemperature(temperatureUnit,temp);
	}

	private void setTemperature(final TemperatureUnit temperatureUnit, final int targetTemperature){

		// Runs on the main thread, so the check, toast and progress dialog work whichever thread
		// calls this.
		runOnUiThread(new Runnable() {
			public void run() {
				// When the device refuses temperature changes, only a toast is shown and no
				// command is sent.
				if (!hisenseSacDevice.canSetTemperature()) {
					alertOperationNotAllowed();
				} else {
					showProgressDialog("");
					hisenseSacDevice.setTemperature(commonCommandCallback, temperatureUnit, targetTemperature);

				}
			}
		});

	}

	private void addScene() {
		Intent newIntent = new Intent(DeviceControllerSacActivity.this, SetSceneActivitySac.class);
		// The "update" extra set to false opens the scene editor to create a new scene.
		newIntent.putExtra("update", false);
		startActivity(newIntent);
	}


	public void itemClick(int position) {
		// Positions index the list that leaves out the current device, so they match the spinner's
		// entries.
		String dsn = deviceNames.get(position).get("dsn");
		// The chosen device becomes current first, so the opened screen's initData picks it up.
		HisenseDeviceManager.getInstance().setCurrentDeviceDsn(dsn);

		IUiDevice device = HisenseDeviceManager.getInstance().getUiDevice(dsn);
		Class targetActivityClass;
		// The screen class is chosen by device type; this screen is then finished, so only one
		// controller stays on the back stack.
		if (device instanceof HisenseSplitAirConditioner) {
			targetActivityClass = DeviceControllerSacActivity.class;
		} else if (device instanceof HisensePortableAirConditioner) {
			targetActivityClass = DeviceControllerPacActivity.class;
		} else if (device instanceof HisenseDehumidifier) {
			targetActivityClass = DeviceControllerDehActivity.class;
		} else {
			this.alert.dialog(this.getString(R.string.cannot_find_device));
			return;
		}

		Intent intent = new Intent(this, targetActivityClass);
		startActivity(intent);
		this.finish();
	}

	private void getScenesInDatabase() {
		// All four slots are hidden and the add button shown first, so slots whose scene was
		// deleted disappear.
		itemNumber = 0;
		scene1.setVisibility(View.GONE);
	 	scene2.setVisibility(View.GONE);
		scene3.setVisibility(View.GONE);
		scene4.setVisibility(View.GONE);
		imgAddScene.setVisibility(View.VISIBLE);

		if(scenseViewList != null){
			scenseViewList.clear();
		}

		SceneHelper sceneHelper = new SceneHelper();
		List<SceneRecord> sceneRecordList = (List<SceneRecord>) sceneHelper.getScenesByDsn(hisenseSacDevice.getAylaDevice().getDsn(),HisenseSessionManager.getInstance().getUsername());

		for (int i = 0; i < sceneRecordList.size(); i++) {

			createSceneItem(i,sceneRecordList.get(i));
		}

	}

	public void createSceneItem(int indexInScenes, SceneRecord scene){
		// Decodes the scene's combined int and renders it in the device's current temperature
		// unit.
		SacSceneProperties sacSceneProperties = SacCombinedProperty.Convert(scene.combined);
		TemperatureUnit temperatureUnit = hisenseSacDevice.getCurrentTemperatureUnit();
		String sceneDisplayString = sacSceneProperties.getSceneDisplayString(temperatureUnit);
		// Indexes 0 to 3 fill scene1 to scene4; each slot gets a tap listener that applies the
		// scene and a long-press listener that offers delete or edit.
		if (indexInScenes == 0) {
			scene1.setText(sceneDisplayString);
			scene1.setOnClickListener(new SceneOnClickListener(indexInScenes,
					scene.combined));
			this.scene1.setOnLongClickListener(new SceneOnLongClickListener(scene));
			scene1.setVisibility(View.VISIBLE);
			scenseViewList.add(scene1);
		}
		else if (indexInScenes == 1) {
			scene2.setText(sceneDisplayString);
			scene2.setOnClickListener(new SceneOnClickListener(indexInScenes,
					scene.combined));
			this.scene2.setOnLongClickListener(new SceneOnLongClickListener(scene));
			scene2.setVisibility(View.VISIBLE);
			scenseViewList.add(scene2);
		}
		else if (indexInScenes == 2) {
			scene3.setText(sceneDisplayString);
			scene3.setOnClickListener(new SceneOnClickListener(indexInScenes,
					scene.combined));
			this.scene3.setOnLongClickListener(new SceneOnLongClickListener(scene));
			scene3.setVisibility(View.VISIBLE);
			scenseViewList.add(scene3);
		}
		else if (indexInScenes == 3) {
			scene4.setText(sceneDisplayString);
			scene4.setOnClickListener(new SceneOnClickListener(indexInScenes,
					scene.combined));
			this.scene4.setOnLongClickListener(new SceneOnLongClickListener(scene));
			scene4.setVisibility(View.VISIBLE);
			scenseViewList.add(scene4);
		}
		itemNumber++;
		// Example: after the fourth scene itemNumber is 4 and the add button is hidden; with three
		// it stays visible.
		boolean isFull = itemNumber == 4 ? true : false;
		imgAddScene.setVisibility(isFull ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Nothing is shown until a location schedule gives a target.
		Location targetLocation = getTargetLocation();
		if (targetLocation != null) {
			// distanceTo returns metres, stored in the field and shown below.
			distance = location.distanceTo(targetLocation);
			TextView tv = (TextView) findViewById(R.id.distance);
			tv.setText(this.getString(R.string.distance_equal) + distance);
			tv = (TextView) findViewById(R.id.geo_target);
			tv.setText(this.getString(R.string.target_latitude)
					+ targetLocation.getLatitude()
					+ this.getString(R.string.longitude_equal)
					+ targetLocation.getLongitude());
			tv = (TextView) findViewById(R.id.geo_current);

			// The radius printed here was just set by getTargetLocation.
			tv.setText(this.getString(R.string.current_latitude_equal)
					+ location.getLatitude()
					+ this.getString(R.string.longitude_equal)
					+ location.getLongitude() + "\r\n"
					+ this.getString(R.string.target_distance) + targetRadius);
		}
	}


	public void getLocationSchedules() {
		// Starts the finder with this activity; this method does not read its results.
		GeoFenceAllLocationScheduleFinder geoFenceAllLocationScheduleFinder = new GeoFenceAllLocationScheduleFinder();
		geoFenceAllLocationScheduleFinder.getAllLocationsSchedules(DeviceControllerSacActivity.this);
	}

	public Location getTargetLocation() {

		Location targetLocation = null;
		// Only the first schedule is used; besides building the location, this also stores its
		// combined property and radius in fields.
		if (locationSchedules != null && locationSchedules.size() > 0) {
			SimpleGeofence tmp = locationSchedules.get(0);
			// The provider string only labels this built Location.
			targetLocation = new Location("hisense");
			targetLocation.setLatitude(tmp.getLatitude());
			targetLocation.setLongitude(tmp.getLongitude());
			combinedProperty = tmp.getCombinedProperty();
			targetRadius = tmp.getRadius();

		}
		return targetLocation;
	}

	protected String getGeoFenceId() {
		// Example: a device with DSN AC01 has the geofence id "hisense_AC01".
		return "hisense_" + hisenseSacDevice.getAylaDevice().getDsn();
	}

	/**
	 * Installed by updateUi on the power icon when the device allows no power change.
	 */
	private OnClickListener noOperationListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			alert.dialog(DeviceControllerSacActivity.this.getString(R.string.operation_not_allowed_the_status));
		}};

	private class SceneOnClickListener implements OnClickListener {
		private int indexInScenes;
		private int combinedProperty;

		public SceneOnClickListener(int indexInScenes, int combinedProperty) {
			this.indexInScenes = indexInScenes;
			this.combinedProperty = combinedProperty;
		}

		/**
		 * Applies the scene's combined value in one command if the device allows it, and does
		 * nothing otherwise.
		 */
		@Override
		public void onClick(View v) {

			if(hisenseSacDevice.canSetMultiValue())
			{
				showProgressDialog("");
				hisenseSacDevice.setMultiValue(new ICommandArgs() {
					@Override
					public void onSuccess() {
						// Success only closes the dialog; the screen is redrawn by the next device
						// update.
						dismissProgressDialog();
					}

					@Override
					public void onFail() {
						dismissProgressDialog();
						ToastHelper.showLongMsg(R.string.device_write_ayla_property_failed);
					}
				}, this.combinedProperty);
			}
		}

	}

	private class SceneOnLongClickListener implements View.OnLongClickListener {
		private SceneRecord record;

		public SceneOnLongClickListener(SceneRecord record) {
			this.record = record;
		}

		@Override
		public boolean onLongClick(View v) {
			alert.dialog(DeviceControllerSacActivity.this.getString(R.string.delete_or_edit),DeviceControllerSacActivity.this.getString(R.string.delete),
					DeviceControllerSacActivity.this.getString(R.string.edit),new OnLeftButtonClickListener(){
						@Override
				public void onOkClick() {

							// The pressed view's tag "1" to "4" picks which slot to hide before
							// the record is deleted.
							if("1".equals(v.getTag().toString())){
								 scene1.setVisibility(View.GONE);
							}
							else if("2".equals(v.getTag().toString())){
								scene2.setVisibility(View.GONE);
							}
							else if("3".equals(v.getTag().toString())){
								scene3.setVisibility(View.GONE);
							}
							else if("4".equals(v.getTag().toString())){
								scene4.setVisibility(View.GONE);
							}

							SceneHelper sceneHelper = new SceneHelper();
							sceneHelper.deleteScenseById(DeviceControllerSacActivity.this, record.id);
							// updateUi rebuilds all slots from the database, so the remaining
							// scenes move up to fill the gap.
							updateUi();
				 }
			},new OnRightButtonClickListener(){
				@Override
					 public void onOkClick() {
						Intent intent = new Intent(DeviceControllerSacActivity.this, SetSceneActivitySac.class);
						// Edit mode passes the record's id, DSN and combined value to the scene
						// editor.
						intent.putExtra("update", true);
						intent.putExtra("scene_id",record.id);
						intent.putExtra("dsn",record.dsn);
						intent.putExtra("combined",record.combined);
						startActivity(intent);
					}
				});

			// Returning true consumes the long press, so no click follows it.
			return true;
		}

	}
}
