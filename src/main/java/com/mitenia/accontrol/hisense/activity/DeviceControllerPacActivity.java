/*
 * Runs the control screen for one portable air conditioner, which it takes from the device
 * manager's current UI device. onCreate binds the views and loads the device. onStart registers
 * this screen as the device's UI listener, onResume refreshes the screen and starts polling, and
 * onPause stops polling. Device notifications and every command result end in updateUi, which
 * rebuilds the power, temperature, scene, device-switcher and geofence parts of the screen. Taps
 * on the screen become device commands; each shows a progress dialog that the shared callback
 * dismisses.
 */
package com.mitenia.accontrol.hisense.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.activity.adapter.ExpandableListAdapterPac;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.common.HisenseDeviceSimpleFactory;
import com.mitenia.accontrol.hisense.common.HisenseSessionManager;
import com.mitenia.accontrol.hisense.controller.scene.SceneHelper;
import com.mitenia.accontrol.hisense.controller.scene.SceneRecord;
import com.mitenia.accontrol.hisense.customscene.pac.PacCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.pac.PacSceneProperties;
import com.mitenia.accontrol.hisense.geofencing.GeoFenceAllLocationScheduleFinder;
import com.mitenia.accontrol.hisense.geofencing.LocationScheduleManager;
import com.mitenia.accontrol.hisense.geofencing.RemoveGeofencingActivity;
import com.mitenia.accontrol.hisense.geofencing.SimpleGeofence;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.PowerEnum;
import com.mitenia.accontrol.hisense.statemachine.UiListener;
import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacStateMachineEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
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

/**
 * Extends the geofencing base activity, so location updates arrive in onLocationChanged and
 * temperature sends arrive in sendChangeTemperatureData. It also serves as the spinner callback
 * for switching devices and as the device's UI listener.
 */
public class DeviceControllerPacActivity extends RemoveGeofencingActivity implements
        View.OnClickListener, CustomSpinner.Callback, UiListener {
    private TextView txtTitle;
    private CustomSpinner spnChangeDevice;
    private TextView txtIncreaseTemperature;
    private TextView txtDecreaseTemperature;
    private LedView txtTemperature;
    private LedView txtTemperatureUnit;
    private TextView txtEnvTemperature;
    private TextView scene1;
    private TextView scene2;
    private TextView scene3;
    private TextView scene4;
    /**
     * Counts the scene buttons filled in the current pass. getScenesInDatabase resets it to 0, and
     * createSceneItem compares it with 4 to decide whether the add button stays visible.
     */
    private int itemNumber = 0;
    private ImageView imgNetworkStatus;
    private ImageView imgPower;
    private ImageView imgAddScene;
    private MyExpandableListView expandableListView;
    private LinearLayout llScenesOuterContainer;
    private List<HashMap<String, String>> deviceNames;
    private SimpleAdapter spinnerAdapter;
    private ExpandableListAdapterPac expandableListAdapterPac;
    /**
     * Static, so every instance of this activity shares it, and initData overwrites it with the
     * manager's current device each time an instance is created.
     */
    private static HisensePortableAirConditioner hisensePacDevice;
    /**
     * Holds the exact object this instance registered with in onStart, so onDestroy removes the
     * listener from that object even if the static field has since been reassigned.
     */
    private HisensePortableAirConditioner listenedDevice;
    private List<SimpleGeofence> locationSchedules;
    /**
     * Distance in meters from the current fix to the target, set by onLocationChanged for display.
     */
    private float distance;
    /**
     * Radius of the first geofence, copied by getTargetLocation and shown in the current-location
     * text.
     */
    private float targetRadius;
    private int combinedProperty;
    /**
     * Pending set point. updateUi seeds it from the device whenever the unit is powered and the
     * read succeeds, and resetTemperature moves it by one step per tap.
     */
    private int newTemperature;

    ToastHelper toastHelper = new ToastHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controller_pac);
        initView();
        // initView has to run first, because initData attaches adapters to the spinner and
        // expandable list that initView looks up.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUi();
        // Polling starts only after the first refresh has run, and onPause stops it again.
        hisensePacDevice.startPoll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hisensePacDevice.stopPull();
    }

    @Override
    protected void onStart() {
        super.onStart();
        listenedDevice = hisensePacDevice;
        // Registering here means updateUi is called for device changes only between onStart and
        // onDestroy.
        listenedDevice.addUiListner(this);
        expandableListAdapterPac.getTimeSchedules(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listenedDevice != null) {
            listenedDevice.removeUiListener(this);
        }
    }

    private void initView() {
        // Any exception during the lookups is only printed, so every field after the failing
        // lookup stays null.
        try {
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
            // Passing null removes the list's default expand and collapse arrow.
            expandableListView.setGroupIndicator(null);
            findViewById(R.id.comm_btn_left).setOnClickListener(this);
            imgPower.setOnClickListener(this);
            imgAddScene.setOnClickListener(this);
            txtDecreaseTemperature.setOnClickListener(this);
            txtIncreaseTemperature.setOnClickListener(this);
            llScenesOuterContainer = (LinearLayout) findViewById(R.id.ll_scenes);
            spnChangeDevice.setCallBack(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        try {
            // The cast throws if the current device is not a portable unit; the catch then toasts
            // and closes the screen.
            hisensePacDevice = (HisensePortableAirConditioner) HisenseDeviceManager.getInstance()
                    .getCurrentUiDevice();
        } catch (Exception e) {
            e.printStackTrace();
            toastHelper.showLongMsg(getString(R.string.cannot_find_device));
            finish();
            return;
        }

        if (hisensePacDevice == null) {
            toastHelper.showLongMsg(getString(R.string.cannot_find_device));
            finish();
        } else {
            // Each map has a "name" key, which the spinner row shows, and a "dsn" key, which
            // itemClick reads. The current device is left out of the list.
            deviceNames = HisenseDeviceManager.getInstance().getDeviceNamesExcludeCurrent();
            spinnerAdapter = new SimpleAdapter(this, deviceNames,
                    R.layout.device_spinner_item, new String[] {
                            "name"
                    }, new int[] {
                            android.R.id.text1
                    });
            spinnerAdapter.setDropDownViewResource(R.layout.drop_down_item);
            spnChangeDevice.setAdapter(spinnerAdapter);
            spnChangeDevice.setValue(hisensePacDevice.getAylaDevice().getFriendlyName());
            expandableListAdapterPac = new ExpandableListAdapterPac(this, hisensePacDevice);
            expandableListView.setAdapter(expandableListAdapterPac);
        }
    }

    public void collapseGroup(int position) {
        this.expandableListView.collapseGroup(position);
    }

    /**
     * Success and failure do the same thing: dismiss the dialog and refresh from the device's
     * state. A failed command therefore shows no message, only the unchanged controls.
     */
    private ICommandArgs commonCommandCallback = new ICommandArgs() {

        @Override
        public void onSuccess() {
            dismissProgressDialog();
            // Calls handleMessage directly rather than sending a message, so the refresh runs at
            // once on whichever thread invoked the callback.
            updateUiHandler.handleMessage(null);
        }

        @Override
        public void onFail() {
            dismissProgressDialog();
            updateUiHandler.handleMessage(null);
        }
    };

    /**
     * The handler ignores its Message, which is why the callback above can pass null.
     */
    Handler updateUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateUi();
        }
    };

    /**
     * Checks run in order. Fatal warnings close the screen with their description, and the OffLine
     * state closes it with a toast. Otherwise it refreshes the switcher list, network icon, power
     * button, mode section, scenes, geofences and the expandable adapter. Any exception inside is
     * only printed.
     */
    @Override
    public void updateUi() {
        try {
            if (hisensePacDevice.hasFatalWarnings()) {
                toastHelper.showLongMsg(hisensePacDevice.errorRecorder.getFatalErrorDescription());
                finish();
                return;
            }
            txtTitle.setText(hisensePacDevice.getAylaDevice().getFriendlyName());
            PacStateMachineEnum state = hisensePacDevice.getState();
            if (state == PacStateMachineEnum.OffLine) {
                toastHelper.showLongMsg(R.string.ac_controller_device_offline);
                finish();

            } else {
                // Clearing and refilling keeps the same list object that the SimpleAdapter wraps,
                // so notifyDataSetChanged sees the new names. Assigning a new list would leave the
                // adapter showing the old one.
                deviceNames.clear();
                deviceNames.addAll(HisenseDeviceManager.getInstance().getDeviceNamesExcludeCurrent());
                spinnerAdapter.notifyDataSetChanged();
                imgNetworkStatus
                        .setImageResource(hisensePacDevice.lanModeEnabled ? R.drawable.local_area_network_blue
                                : R.drawable.global_area_network_blue);
                // The power button stays live if either transition is allowed; otherwise a tap
                // goes to noOperationListener, which only shows a dialog.
                boolean canOperatePower = hisensePacDevice.canSetPowerOff()
                        || hisensePacDevice.canSetPowerOn();
                imgPower.setOnClickListener(canOperatePower ? this : noOperationListener);
                if (state == PacStateMachineEnum.PowerOff) {
                    imgPower.setBackgroundResource(R.drawable.icon_pow_down);
                    llScenesOuterContainer.setVisibility(View.GONE);
                    txtDecreaseTemperature.setVisibility(View.GONE);
                    txtIncreaseTemperature.setVisibility(View.GONE);
                    txtTemperature.setText("--");
                } else {
                    try {
                        // If this read throws IllegalArgumentException, newTemperature keeps its
                        // previous value.
                        newTemperature = hisensePacDevice.getCurrentTemperature();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    imgPower.setBackgroundResource(R.drawable.icon_pow_on);
                    llScenesOuterContainer.setVisibility(View.VISIBLE);
                    txtEnvTemperature.setText(hisensePacDevice.getEnvironmentTemperatureString());
                    // The arrows start INVISIBLE, which keeps their layout space, in every powered
                    // mode. Only Heat and Cool may reveal them, each arrow depending on whether
                    // the device allows that direction. PowerOff uses GONE instead.
                    txtDecreaseTemperature.setVisibility(View.INVISIBLE);
                    txtIncreaseTemperature.setVisibility(View.INVISIBLE);
                    // FanOnly, Dry and Auto show "--" because they have no set point to display.
                    // Any other state falls through to default and leaves the previous text.
                    switch (state) {
                        case FanOnly:
                            txtTemperature.setText("--");
                            break;
                        case Heat:
                        case Cool:
                            txtDecreaseTemperature
                                    .setVisibility(hisensePacDevice.canDecreaseTemperature() ? View.VISIBLE
                                            : View.INVISIBLE);
                            txtIncreaseTemperature
                                    .setVisibility(hisensePacDevice.canIncreaseTemperature() ? View.VISIBLE
                                            : View.INVISIBLE);
                            txtTemperature.setText(hisensePacDevice.getTemperatureString());
                            break;
                        case Dry:
                            txtTemperature.setText("--");
                            break;
                        case Auto:
                            txtTemperature.setText("--");
                            break;
                        default:
                    }
                }
                // Scenes and geofences reload on every refresh. locationSchedules is then filtered
                // by the id from getGeoFenceId and feeds getTargetLocation.
                getScenesInDatabase();
                getLocationSchedules();
                locationSchedules = LocationScheduleManager.getInstance().getGeoFenceByGeoFenceId(
                        getGeoFenceId());
                expandableListAdapterPac.updateUi();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The two locals only give names to the flag passed to resetTemperature.
        boolean increase = true;
        boolean decrease = false;
        switch (v.getId()) {
            case R.id.comm_btn_left:
                finish();
                break;
            case R.id.txt_decrease:
                resetTemperature(decrease);
                break;
            case R.id.txt_increase:
                resetTemperature(increase);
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

    private void alertOperationNotAllowed() {
        toastHelper.showLongMsg(getString(R.string.operation_not_allowed_the_status));
    }

    private void handlePowerImageClick() {
        // With no network, a dialog is shown and no command is sent.
        if (!hasNetwork()) {
            alert.dialog(96);
            return;
        }
        // The target is power on only when the status is exactly OFF; any other status is treated
        // as a request to switch off. For example, with the status ON and canSetPowerOff false,
        // only the not-allowed toast appears.
        boolean targetStatus = hisensePacDevice.powerStatus == PowerEnum.OFF;
        if (targetStatus && !hisensePacDevice.canSetPowerOn()) {
            alertOperationNotAllowed();
        } else if (!targetStatus && !hisensePacDevice.canSetPowerOff()) {
            alertOperationNotAllowed();
        } else if (targetStatus) {
            showProgressDialog("");
            // Power on also passes the state the unit would be in with power ON and its current
            // work mode.
            PacStateMachineEnum lastState = HisenseDeviceSimpleFactory.getPacStateEnumFromValue(
                    PowerEnum.ON, hisensePacDevice.workModeStatus);
            hisensePacDevice.setPowerOn(commonCommandCallback, lastState);
        } else {
            showProgressDialog("");
            hisensePacDevice.setPowerOff(commonCommandCallback);
        }
    }

    /**
     * Steps the pending set point by one. For example, 24 with increase becomes 25; if 25 is valid
     * in the current unit, it is shown at once and handed to the inherited timer rather than sent
     * directly. If it is invalid, a toast appears and the value goes back to 24, so the next tap
     * starts from the last valid value.
     */
    private void resetTemperature(boolean increase) {
        TemperatureUnit unit = hisensePacDevice.getCurrentTemperatureUnit();
        int offset;
        if (increase) {
            offset = 1;
        } else {
            offset = -1;
        }
        newTemperature += offset;
        if (hisensePacDevice.isValidTemperatureValue(unit, newTemperature)) {
            txtTemperature.setText(hisensePacDevice.getTemperatureString(newTemperature));
            resetChangeTemperatureTimer(unit, newTemperature);
        } else {
            String tip = increase ? getString(R.string.can_not_be_highger)
                    : getString(R.string.can_not_be_lower);
            toastUtil.showToast(DeviceControllerPacActivity.this, tip);
            newTemperature -= offset;
        }
    }

    @Override
    protected void sendChangeTemperatureData(final TemperatureUnit unit, final int targetTemperature) {
        setTemperature(unit, targetTemperature);
    }

    private void setTemperature(final TemperatureUnit unit, final int targetTemperature) {
        // Runs on the UI thread because it shows a dialog or toast, which lets callers on other
        // threads use it.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Permission is checked again at send time, since the device state may have
                // changed since the tap.
                if (!hisensePacDevice.canSetTemperature()) {
                    alertOperationNotAllowed();
                } else {
                    showProgressDialog("");
                    hisensePacDevice.setTemperature(commonCommandCallback, unit, targetTemperature);
                }
            }
        });
    }

    /**
     * Opens the scene editor in create mode with "update" false. The long-click edit path passes
     * true along with the scene's id, dsn and combined value.
     */
    private void addScene() {
        Intent intent = new Intent(this, SetSceneActivityPac.class);
        intent.putExtra("update", false);
        startActivity(intent);
    }

    @Override
    public void itemClick(int pos) {
        String dsn = deviceNames.get(pos).get("dsn");
        // Sets the manager's current DSN before launching, because initData in the launched
        // controller reads the manager's current UI device.
        HisenseDeviceManager.getInstance().setCurrentDeviceDsn(dsn);
        IUiDevice uiDevice = HisenseDeviceManager.getInstance().getUiDevice(dsn);
        // The device's runtime type picks the controller screen. An unknown type shows a dialog
        // and stays on this screen; otherwise this screen finishes, so it does not stay on the
        // back stack.
        Class targetActivityClass = null;
        if (uiDevice instanceof HisenseSplitAirConditioner) {
            targetActivityClass = DeviceControllerSacActivity.class;
        } else if (uiDevice instanceof HisensePortableAirConditioner) {
            targetActivityClass = DeviceControllerPacActivity.class;
        } else if (uiDevice instanceof HisenseDehumidifier) {
            targetActivityClass = DeviceControllerDehActivity.class;
        } else {
            alert.dialog(getString(R.string.cannot_find_device));
            return;
        }
        Intent intent = new Intent(this, targetActivityClass);
        startActivity(intent);
        finish();
    }

    /**
     * Holds the scene views filled in the current pass, in slot order, and is cleared on each
     * reload.
     */
    private List<TextView> scenseViewList = new ArrayList<TextView>();

    ToastUtill toastUtil = new ToastUtill();

    /**
     * Takes the place of the power button's normal listener while neither power transition is
     * allowed.
     */
    private View.OnClickListener noOperationListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            alert.dialog(getString(R.string.operation_not_allowed_the_status));
        }
    };

    /**
     * Resets all four slots to hidden and shows the add button, then fills slots from the scenes
     * stored for this device's DSN and the session username. Only indices 0 to 3 have a view.
     */
    private void getScenesInDatabase() {
        itemNumber = 0;
        scene1.setVisibility(View.GONE);
        scene2.setVisibility(View.GONE);
        scene3.setVisibility(View.GONE);
        scene4.setVisibility(View.GONE);
        imgAddScene.setVisibility(View.VISIBLE);
        if (scenseViewList != null) {
            scenseViewList.clear();
        }
        List<SceneRecord> sceneRecords = new SceneHelper().getScenesByDsn(hisensePacDevice
                .getAylaDevice().getDsn(), HisenseSessionManager.getInstance().getUsername());
        for (int i = 0; i < sceneRecords.size(); i++) {
            createSceneItem(i, sceneRecords.get(i));
        }
    }

    /**
     * Decodes the stored combined int into scene properties and renders them in the device's
     * current temperature unit. The index picks the slot, and itemNumber counts the fill, so the
     * add button hides once exactly four scenes are placed.
     */
    public void createSceneItem(int indexInScenes, SceneRecord record) {
        PacSceneProperties pacSceneProperties = PacCombinedProperty.Convert(record.combined);
        String str = pacSceneProperties.getSceneDisplayString(hisensePacDevice
                .getCurrentTemperatureUnit());
        if (indexInScenes == 0) {
            scene1.setText(str);
            scene1.setOnClickListener(new SceneOnClickListener(indexInScenes, record.combined));
            scene1.setOnLongClickListener(new SceneOnLongClickListener(record));
            scene1.setVisibility(View.VISIBLE);
            scenseViewList.add(scene1);
        } else if (indexInScenes == 1) {
            scene2.setText(str);
            scene2.setOnClickListener(new SceneOnClickListener(indexInScenes, record.combined));
            scene2.setOnLongClickListener(new SceneOnLongClickListener(record));
            scene2.setVisibility(View.VISIBLE);
            scenseViewList.add(scene2);
        } else if (indexInScenes == 2) {
            scene3.setText(str);
            scene3.setOnClickListener(new SceneOnClickListener(indexInScenes, record.combined));
            scene3.setOnLongClickListener(new SceneOnLongClickListener(record));
            scene3.setVisibility(View.VISIBLE);
            scenseViewList.add(scene3);
        } else if (indexInScenes == 3) {
            scene4.setText(str);
            scene4.setOnClickListener(new SceneOnClickListener(indexInScenes, record.combined));
            scene4.setOnLongClickListener(new SceneOnLongClickListener(record));
            scene4.setVisibility(View.VISIBLE);
            scenseViewList.add(scene4);
        }
        itemNumber++;
        boolean groupEnable = itemNumber == 4;
        imgAddScene.setVisibility(groupEnable ? View.GONE : View.VISIBLE);

    }

    /**
     * A tap sends the scene's combined value as one multi-value write. When the device disallows
     * that, nothing happens and no message is shown; on failure a write-failed toast appears.
     */
    private class SceneOnClickListener implements View.OnClickListener {
        private int indexInScenes;
        private int combinedProperty = 0;

        public SceneOnClickListener(int indexInScenes, int combinedProperty) {
            this.indexInScenes = indexInScenes;
            this.combinedProperty = combinedProperty;
        }

        @Override
        public void onClick(View v) {
            if (hisensePacDevice.canSetMultiValue()) {
                showProgressDialog("");
                hisensePacDevice.setMultiValue(new ICommandArgs() {

                    @Override
                    public void onSuccess() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFail() {
                        dismissProgressDialog();
                        toastHelper.showLongMsg(R.string.device_write_ayla_property_failed);
                    }
                }, combinedProperty);
            }
        }
    }

    private class SceneOnLongClickListener implements View.OnLongClickListener {
        private SceneRecord record;

        public SceneOnLongClickListener(SceneRecord record) {
            this.record = record;
        }

        /**
         * Opens a dialog whose left button deletes and whose right button edits. Delete hides the
         * view whose tag is "1" to "4", removes the record and rebuilds through updateUi. Edit
         * reopens the editor with the record's values. Returning true consumes the press, so the
         * scene is not also applied.
         */
        @Override
        public boolean onLongClick(final View v) {
            alert.dialog(getString(R.string.delete_or_edit), getString(R.string.delete),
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
                            new SceneHelper().deleteScenseById(DeviceControllerPacActivity.this,
                                    record.id);
                            updateUi();
                        }
                    },
                    new OnRightButtonClickListener() {

                        @Override
                        public void onOkClick() {
                            Intent intent = new Intent(DeviceControllerPacActivity.this,
                                    SetSceneActivityPac.class);
                            intent.putExtra("update", true);
                            intent.putExtra("scene_id", record.id);
                            intent.putExtra("dsn", record.dsn);
                            intent.putExtra("combined", record.combined);
                            startActivity(intent);
                        }
                    });
            return true;
        }
    }

    @Override
    public void onLocationChanged(Location currentLocation) {
        Location targetLocation = getTargetLocation();
        if (targetLocation != null) {
            this.distance = currentLocation.distanceTo(targetLocation);
            TextView txtDistance = (TextView) findViewById(R.id.distance);
            txtDistance.setText(getString(R.string.distance_equal) + distance);
            TextView txtGeoTarget = (TextView) findViewById(R.id.geo_target);
            txtGeoTarget.setText(getString(R.string.target_latitude) + targetLocation.getLatitude()
                    + getString(R.string.longitude_equal) + targetLocation.getLongitude());
            TextView txtGeoCurrent = (TextView) findViewById(R.id.geo_current);
            txtGeoCurrent
                    .setText(getString(R.string.current_latitude_equal)
                            + currentLocation.getLatitude()
                            + getString(R.string.longitude_equal)
                            + currentLocation.getLongitude()
                            + "\r\n"
                            + getString(R.string.target_distance)
                            + targetRadius);
        }
    }

    public void getLocationSchedules() {
        new GeoFenceAllLocationScheduleFinder().getAllLocationsSchedules(this);
    }

    /**
     * Uses only the first matching geofence and returns null when there is none. As a side effect
     * it copies that fence's combined property and radius into fields.
     */
    public Location getTargetLocation() {
        Location location = null;
        if (locationSchedules != null && locationSchedules.size() > 0) {
            SimpleGeofence simpleGeofence = locationSchedules.get(0);
            location = new Location("hisense");
            location.setLatitude(simpleGeofence.getLatitude());
            location.setLongitude(simpleGeofence.getLongitude());
            combinedProperty = simpleGeofence.getCombinedProperty();
            targetRadius = simpleGeofence.getRadius();
        }
        return location;
    }

    /**
     * Builds the id from a fixed prefix and the device DSN, which updateUi uses to select this
     * device's location schedules.
     */
    protected String getGeoFenceId() {
        return "hisense_" + hisensePacDevice.getAylaDevice().getDsn();
    }

}
