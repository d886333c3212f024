/*
 * Keeps a local copy of a portable air conditioner's cloud properties and sends each user command
 * to a state object chosen from that copy. Ayla SDK callbacks (device change, error and LAN state)
 * ask for a full or single-property resync. Those property lists come back through
 * setSynchronizedResults. Each sync turns raw integers into enums and stores them in public
 * fields. updateStateMachineStatus then points currentState at one of nine prebuilt state objects,
 * and syncGrantProperty may replace that choice with the read-only shared state. Capability
 * checks, commands and the menu builders all ask currentState, so what the UI offers follows the
 * most recent sync, and registered UiListeners are told to refresh after every sync.
 */
package com.mitenia.accontrol.hisense.statemachine.pac;

import android.content.Context;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.activity.enumeration.AdvancedFunctionsMenuEnum;
import com.mitenia.accontrol.hisense.activity.enumeration.AirFlowMenuEnum;
import com.mitenia.accontrol.hisense.activity.enumeration.ControlPageGroupMenuEnum;
import com.mitenia.accontrol.hisense.activity.enumeration.SettingsMenuEnum;
import com.mitenia.accontrol.hisense.app.HisenseApp;
import com.mitenia.accontrol.hisense.common.LogOutListener;
import com.mitenia.accontrol.hisense.customscene.pac.PacCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.pac.PacSceneProperties;
import com.mitenia.accontrol.hisense.device.DeviceSynchronizer;
import com.mitenia.accontrol.hisense.device.TemperatureEnabledDevice;
import com.mitenia.accontrol.hisense.statemachine.AirFlowEnum;
import com.mitenia.accontrol.hisense.statemachine.DeviceErrorStatusEnum;
import com.mitenia.accontrol.hisense.statemachine.DeviceTypeEnum;
import com.mitenia.accontrol.hisense.statemachine.DimmerEnum;
import com.mitenia.accontrol.hisense.statemachine.FastColdHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.OfflineEnum;
import com.mitenia.accontrol.hisense.statemachine.PowerEnum;
import com.mitenia.accontrol.hisense.statemachine.UiListener;
import com.mitenia.accontrol.hisense.statemachine.aircondition.IAirConditionOperations;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacSleepModeEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacStateMachineEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacWorkModeEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.state.PacAutoState;
import com.mitenia.accontrol.hisense.statemachine.pac.state.PacBaseState;
import com.mitenia.accontrol.hisense.statemachine.pac.state.PacCoolState;
import com.mitenia.accontrol.hisense.statemachine.pac.state.PacDryState;
import com.mitenia.accontrol.hisense.statemachine.pac.state.PacFanOnlyState;
import com.mitenia.accontrol.hisense.statemachine.pac.state.PacFaultShieldState;
import com.mitenia.accontrol.hisense.statemachine.pac.state.PacHeatState;
import com.mitenia.accontrol.hisense.statemachine.pac.state.PacOffLineState;
import com.mitenia.accontrol.hisense.statemachine.pac.state.PacPowerOffState;
import com.mitenia.accontrol.hisense.statemachine.pac.state.PacReadOnlySharedState;
import com.mitenia.accontrol.hisense.util.IndexableHashMap;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.libwrapper.app.BaseApplication;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;
import com.mitenia.accontrol.libwrapper.util.Loger;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaGrant;
import com.mitenia.aylasdk.AylaProperty;
import com.mitenia.aylasdk.change.Change;
import com.mitenia.aylasdk.change.PropertyChange;
import com.mitenia.aylasdk.error.AylaError;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the operations target for the UI, the display source for the control screen, and the SDK
 * change listener for one device, all at once.
 */
public class HisensePortableAirConditioner extends TemperatureEnabledDevice implements IAirConditionOperations, IUiDevice, AylaDevice.DeviceChangeListener {
	/**
	 * Assigned once by initDevice and never replaced, because initDevice only assigns while this
	 * is still null.
	 */
	private AylaDevice aylaDevice;

	/**
	 * All state objects are built up front and each holds a reference to this device. currentState
	 * only ever points at one of these instances, which is why the menu builders can use identity
	 * checks such as currentState == powerOffState.
	 */
	private PacBaseState offLineState = new PacOffLineState(this);
	private PacBaseState faultShieldState = new PacFaultShieldState(this);
	private PacBaseState powerOffState = new PacPowerOffState(this);
	private PacBaseState heatState = new PacHeatState(this);
	private PacBaseState coldState = new PacCoolState(this);
	private PacBaseState dryState = new PacDryState(this);
	private PacBaseState autoState = new PacAutoState(this);
	private PacBaseState fanState = new PacFanOnlyState(this);
	private PacBaseState readOnlySharedState = new PacReadOnlySharedState(this);
	/**
	 * Before the first sync the device acts as if it is in auto mode. This matches the field
	 * defaults below (online, power on, AUTO).
	 */
	private PacBaseState currentState = autoState;

	/**
	 * These status fields are public and are overwritten by the sync helpers and by setState.
	 * updateStateMachineStatus reads offlineStatus, powerStatus and workModeStatus to choose the
	 * state, so those three must be current before it runs.
	 */
	public OfflineEnum offlineStatus = OfflineEnum.ONLINE;
	public PowerEnum powerStatus = PowerEnum.ON;
	public PacWorkModeEnum workModeStatus = PacWorkModeEnum.AUTO;
	public PacFanSpeedEnum fanSpeed = PacFanSpeedEnum.AUTO;
	public AirFlowEnum verticalAirFlow = AirFlowEnum.OFF;
	public PacSleepModeEnum sleepMode = PacSleepModeEnum.OFF;
	public DimmerEnum dimmerStatus = DimmerEnum.OFF;
	public FastColdHeatEnum fastCoolHeatStatus = FastColdHeatEnum.OFF;
	public String deviceFriendlyName = "";

	/**
	 * Registration order is kept, and addUiListner stops duplicates. notifyUi walks this list on
	 * whatever thread calls it.
	 */
	private List<UiListener> uiListeners;
	/**
	 * Written only by deviceLanStateChanged; nothing else in this class reads it.
	 */
	public boolean lanModeEnabled = false;

	/**
	 * Holds the six warning statuses that the sync code writes. Its hasSeriousWarnings result
	 * decides whether the fault shield state wins over the work-mode states.
	 */
	public final PacErrorRecorder errorRecorder = new PacErrorRecorder();

	/**
	 * The listener list is created before initDevice registers with the SDK. That way any callback
	 * arriving after registration finds a non-null list when it reaches notifyUi.
	 */
	public HisensePortableAirConditioner(TemperatureUnit defaultTemperatureUnit,
			int minTemperatureValue, int maxTemperatureValue,
			AylaDevice aylaDevice) {
		super(defaultTemperatureUnit, minTemperatureValue, maxTemperatureValue,
				aylaDevice);
		uiListeners = new ArrayList<UiListener>();
		initDevice(aylaDevice);
		
	}

	/**
	 * The callbacks call this repeatedly. Because it only acts while no device is held, the
	 * listener is registered exactly once, and a different device passed in later is ignored.
	 */
	private void initDevice(AylaDevice device) {
		if (aylaDevice == null ) {
			this.aylaDevice = device;
			// add listener to keep notified of changes
			this.aylaDevice.addListener(this);
		}
	}

	/**
	 * Asks the current state object for its enum. The result reflects any read-only override
	 * applied by syncGrantProperty.
	 */
	public PacStateMachineEnum getState() {
		PacStateMachineEnum currentState = this.currentState.getState();
		return currentState;
	}
	
	/**
	 * True when the error recorder reports a serious warning. updateStateMachineStatus checks this
	 * only after the offline and power-off checks.
	 */
	public boolean hasFatalWarnings(){
		return errorRecorder.hasSeriousWarnings();
	}

	/**
	 * Duplicates are detected with contains, which uses equals, so adding the same listener twice
	 * keeps a single entry.
	 */
	public void addUiListner(UiListener listener) {
		if (!uiListeners.contains(listener)) {
			uiListeners.add(listener);
		}
	}

	/**
	 * Null or unregistered listeners are ignored quietly.
	 */
	public void removeUiListener(UiListener listener) {

		if (listener != null && uiListeners.contains(listener)) {
			uiListeners.remove(listener);
		}
	}

	// ---------- DeviceChangeListener Methods -----------
	@Override
	public void deviceChanged(AylaDevice device, Change change) {
		// Every SDK callback in this class returns at once during logout, so no state, UI or sync
		// work happens then.
		if (LogOutListener.isLoggingOut())
			return;

		Loger.i("==deviceChanged " + change.toString());

		// Connectivity is checked on every change, and a flip between online and offline beats any
		// property change. The state is recomputed first. Coming back online asks for a full
		// resync (property name null). Going offline only refreshes the UI, because there is
		// nothing to fetch.
		boolean onLineStatusChanged = syncOfflineStatus();

		if (onLineStatusChanged) {
			updateStateMachineStatus();
			
			if (offlineStatus == OfflineEnum.ONLINE) {
				DeviceSynchronizer.SyncDevice(this, null);
			} else {
				notifyUi();
			}
		} else if (change instanceof PropertyChange) {
			PropertyChange propertyChange = (PropertyChange) change;
			String propertyName = propertyChange.getPropertyName();
			if (getMagagedProperties().contains(propertyName)) {				
				DeviceSynchronizer.SyncDevice(this, propertyName);
			}
		}
		// Runs on every path above, including the early-out branches, so the device is registered
		// and handed to manageDevice even when nothing was synced.
		initDevice(device);
		manageDevice(aylaDevice);
	}

	private void notifyUi() {
		// Each listener's updateUi runs in registration order, synchronously on the calling
		// thread.
		Loger.i("==" + this.getClass().getSimpleName() + " notifyUi");

		for (UiListener listener : uiListeners) {
			listener.updateUi();
		}
	}

	@Override
	public void deviceError(AylaDevice device, AylaError error) {
		// An error does not change any status field or the state. It only makes sure the device is
		// registered and managed.
		if (LogOutListener.isLoggingOut())
			return;

		initDevice(device);
		manageDevice(aylaDevice);
	}

	@Override
	public void deviceLanStateChanged(AylaDevice device, boolean areLanCommandsAvailable) {
		if (LogOutListener.isLoggingOut())
			return;
		
		// The LAN flag is stored and the UI refreshed first. Then the device's current property
		// list is synced in full (null name routes to syncAll), which notifies the UI a second
		// time.
		lanModeEnabled = areLanCommandsAvailable;
		notifyUi();
		if(device != null){
			setSynchronizedResults(device.getProperties(), null);
			initDevice(device);
		}
		manageDevice(aylaDevice);
	}
	
	public void stopPull() {
		// Does nothing during logout or before a device is attached. startPoll below follows the
		// same rule.
		if (LogOutListener.isLoggingOut())
			return;

		if (aylaDevice != null) {
			aylaDevice.stopPolling();
		}
	}

	public void startPoll() {
		if (LogOutListener.isLoggingOut())
			return;

		if (aylaDevice != null) {
			aylaDevice.startPolling();
		}
	}
	
	@Override
	public void setSynchronizedResults(List<AylaProperty> newProperties, String desiredPropertyName) {
		// A null name means a full sync through syncAll; any other name syncs only that property.
		// Listeners are notified either way, even when nothing actually changed.
		if (desiredPropertyName == null) {
			syncAll(newProperties);
		} else {
			syncProperty(newProperties, desiredPropertyName);
		}
		notifyUi();
	}
	
	/**
	 * Synchronized on this device object. propertyName must be non-null, since switching on a null
	 * String throws; setSynchronizedResults sends null to syncAll instead. Only power, work mode
	 * and the warning properties can trigger a state recompute. Any other name only updates its
	 * own field, and unknown names do nothing.
	 */
	synchronized void syncProperty(List<AylaProperty> properties, String propertyName) {
		Loger.d("syncProperty: " + propertyName);
		boolean stateMightBeChanged = false;
		
		switch (propertyName) {
			case "t_fan_speed":
				syncFanSpeedProperty(properties);
				break;
			case "t_fan_power":
				syncFanVerticalProperty(properties);
				break;
			case "t_sleep":
				syncSleepModeProperty(properties);
				break;
			case "t_backlight":
				syncBackLightProperty(properties);
				break;
			case "t_temp_heatcold":
				syncFastCoolHeatProperty(properties);
				break;
			case "t_temp":
				syncTemperatureProperty(properties);
				break;
			case "f_temp_in":
				syncEnvironmentTemperatureProperty(properties);
				break;
			case "t_temptype":
				syncTemperatureUnitProperty(properties);
				break;
			case "t_power":
				stateMightBeChanged = true;
				syncPowerProperty(properties);
				break;
			case "f_e_waterfull":
				// err is declared in this case and reused by the later warning cases. The flag is
				// raised only when the new status differs from the recorded one. For example, a
				// second f_e_waterfull update that reports the same status leaves the state alone.
				DeviceErrorStatusEnum err = syncDeviceWarningProperty(properties, "f_e_waterfull");
				if(err != errorRecorder.warningSeriousTankFull){
					stateMightBeChanged = true;
					errorRecorder.warningSeriousTankFull = err;
				}
				break;
			case "f_e_intemp":
				err = syncDeviceWarningProperty(properties, "f_e_intemp");
				if(err != errorRecorder.warningSeriousInDoorSensorError){
					stateMightBeChanged = true;
					errorRecorder.warningSeriousInDoorSensorError = err;
				}
				break;
			case "f_e_incoiltemp":
				err = syncDeviceWarningProperty(properties, "f_e_incoiltemp");
				if(err != errorRecorder.warningSeriousInDoorCoilError){
					stateMightBeChanged = true;
					errorRecorder.warningSeriousInDoorCoilError = err;
				}
				break;
			case "f_e_outcoiltemp":
				err = syncDeviceWarningProperty(properties, "f_e_outcoiltemp");
				if(err != errorRecorder.warningSeriousOutDoorCoilError){
					stateMightBeChanged = true;
					errorRecorder.warningSeriousOutDoorCoilError = err;
				}
				break;
			case "f_e_upmachine":
				err = syncDeviceWarningProperty(properties, "f_e_upmachine");
				if(err != errorRecorder.warningSeriousInDoorUpError){
					stateMightBeChanged = true;
					errorRecorder.warningSeriousInDoorUpError = err;
				}
				break;
			case "f_e_dwmachine":
				err = syncDeviceWarningProperty(properties, "f_e_dwmachine");
				if(err != errorRecorder.warningSeriousInDoorDwError){
					stateMightBeChanged = true;
					errorRecorder.warningSeriousInDoorDwError = err;
				}
				break;
			case "t_work_mode":
				stateMightBeChanged = true;
				syncWorkModeProperty(properties);
				break;
			default:
				break;
		}

		// The recompute runs before the grant check, in the same order as syncAll, so a read-only
		// grant still overrides the state chosen here.
		if(stateMightBeChanged){
			updateStateMachineStatus();
			syncGrantProperty();
		}
	}
	
	private void syncAll(List<AylaProperty> props) {
		// With a null or empty list, nothing is synced: every field and currentState keep their
		// old values, although setSynchronizedResults still notifies the UI.
		if (null == props || props.size() == 0) {
			return;
		}
		
		// Fetch the FriendlyName
		syncDeviceFriendlyNameProperty();
		// Fetch the Temperature Unit
		syncTemperatureUnitProperty(props);
		// Fetch the Environment Temperature
		syncEnvironmentTemperatureProperty(props);
		// Fetch the Temperature
		syncTemperatureProperty(props);
		// Fetch the Fan Speed
		syncFanSpeedProperty(props);
		// Fetch the Vertical Fan Flap
		syncFanVerticalProperty(props);
		// Fetch the sleepMode
		syncSleepModeProperty(props);
		// Fetch the dimmerStatus
		syncBackLightProperty(props);
		// Fetch the fastCoolHeatStatus
		syncFastCoolHeatProperty(props);
		// Sync the online status
		syncOfflineStatus();
		// Fetch the currentPowerState
		syncPowerProperty(props);
		// Fetch the workModeStatus
		syncWorkModeProperty(props);

		// Unlike syncProperty, the warnings are overwritten here without comparing to the old
		// values, because the state is always recomputed just below.
		errorRecorder.warningSeriousTankFull = syncDeviceWarningProperty(props, "f_e_waterfull");
		errorRecorder.warningSeriousInDoorCoilError = syncDeviceWarningProperty(props, "f_e_incoiltemp");
		errorRecorder.warningSeriousInDoorDwError = syncDeviceWarningProperty(props, "f_e_dwmachine");
		errorRecorder.warningSeriousInDoorSensorError = syncDeviceWarningProperty(props, "f_e_intemp");
		errorRecorder.warningSeriousInDoorUpError = syncDeviceWarningProperty(props, "f_e_upmachine");
		errorRecorder.warningSeriousOutDoorCoilError = syncDeviceWarningProperty(props, "f_e_outcoiltemp");
		
		// fetch State Machine status
		updateStateMachineStatus();
		// fetch Shared device Grant property
		syncGrantProperty();
	}

	/**
	 * fetch Shared device Grant property
	 */
	private void syncGrantProperty() {
		// A "read" grant overrides whatever updateStateMachineStatus chose, which is why this call
		// runs after it in syncAll. Single-property syncs that recompute the state also reapply
		// this override.
		AylaGrant grant = getAylaDevice().getGrant();
		if(grant != null && "read".equals(grant.operation)){
			currentState = readOnlySharedState; //read-only mode for shared device
		}
		return;
	}

	/**
	 * Choice of state, in priority order: offline, then power off, then fatal warnings, then work
	 * mode. For example, an offline device whose power property reads OFF goes to offLineState.
	 * This method never selects readOnlySharedState, and a work mode outside the five cases leaves
	 * currentState as it was.
	 */
	private void updateStateMachineStatus() {
		if (offlineStatus == OfflineEnum.OFFLINE) {
			currentState = offLineState;
		} else if (powerStatus == PowerEnum.OFF) {
			currentState = powerOffState;
		} else if (hasFatalWarnings())  {
			currentState = faultShieldState;
		} else {
			switch (workModeStatus) {
			case FAN:
				currentState = fanState;
				break;
			case HEAT:
				currentState = heatState;
				break;
			case COLD:
				currentState = coldState;
				break;
			case DRY:
				currentState = dryState;
				break;
			case AUTO:
				currentState = autoState;
				break;
			default:
				break;
			}
		}
		
	}

	/**
	 * Returns true only when the connection status differs from the stored one. For example, if
	 * the stored value is ONLINE and the SDK reports any status other than Online, the field
	 * becomes OFFLINE and the method returns true.
	 */
	private boolean syncOfflineStatus() {
		OfflineEnum currentOfflineStatus = retrieveOfflineStatus();
		if (offlineStatus == currentOfflineStatus)
			return false;

		offlineStatus = currentOfflineStatus;
		return true;
	}

	private void syncPowerProperty(List<AylaProperty> props) {
		// Each sync helper below uses the same pattern: if the property is missing, null or has an
		// unknown value, the retrieve method throws, the catch logs it, and the old field value
		// stays. This lets syncAll carry on with the remaining properties.
		try {
			AylaProperty<Integer> powerProperty = (AylaProperty<Integer>) getAylaPropertyByName(
					props, "t_power");
			powerStatus = retrievePowerStatus(powerProperty);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void syncDeviceFriendlyNameProperty() {
		// Read from the device object, not from the property list, so this works even for a list
		// without a name property.
		deviceFriendlyName = getAylaDevice().getFriendlyName();
	}

	private void syncEnvironmentTemperatureProperty(List<AylaProperty> props) {
		try {
			AylaProperty environmentTemperatureProperty = getAylaPropertyByName(
					props, "f_temp_in");

			// The reading is treated as Fahrenheit and stored with that unit. Conversion to the
			// display unit is left to the inherited temperature logic.
			int environmentTemperatureValue = retrieveFahrenheitEnviromentTemperatureValue(environmentTemperatureProperty);
			setEnvironmentTemperature(TemperatureUnit.Fahrenheit,
					environmentTemperatureValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void syncTemperatureUnitProperty(List<AylaProperty> props) {
		try {
			AylaProperty<Integer> temperatureUnitProperty = (AylaProperty<Integer>) getAylaPropertyByName(
					props, "t_temptype");
			TemperatureUnit temperatureUnit = retrieveTemperatureUnit(temperatureUnitProperty);
			setCurrentTemperatureUnit(temperatureUnit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void syncTemperatureProperty(List<AylaProperty> props) {
		try {
			AylaProperty<Integer> temperatureProperty = (AylaProperty<Integer>) getAylaPropertyByName(
					props, "t_temp");
			int fahrenheitValue = retrieveFahrenheitTemperatureValue(temperatureProperty);

			// If the inherited validity check rejects the reported Fahrenheit set point, 75 °F is
			// stored instead of keeping the old value. For example, a rejected reading of 10
			// becomes 75.
			if (!isValidTemperatureValue(TemperatureUnit.Fahrenheit,
					fahrenheitValue)) {
				fahrenheitValue = 75;
			}

			setCurrentTemperature(TemperatureUnit.Fahrenheit, fahrenheitValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void syncFastCoolHeatProperty(List<AylaProperty> props) {
		try {
			AylaProperty<Integer> fastCoolHeatProperty = (AylaProperty<Integer>) getAylaPropertyByName(
					props, "t_temp_heatcold");
			fastCoolHeatStatus = retrieveFastCoolHeatStatus(fastCoolHeatProperty);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void syncBackLightProperty(List<AylaProperty> props) {
		try {
			AylaProperty<Integer> backLightProperty = (AylaProperty<Integer>) getAylaPropertyByName(
					props, "t_backlight");
			dimmerStatus = retrieveDimmerStatus(backLightProperty);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void syncSleepModeProperty(List<AylaProperty> props) {
		try {
			AylaProperty<Integer> sleepProperty = (AylaProperty<Integer>) getAylaPropertyByName(
					props, "t_sleep");
			sleepMode = retrieveSleepMode(sleepProperty);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void syncWorkModeProperty(List<AylaProperty> props) {
		try {
			AylaProperty<Integer> workModeProperty = (AylaProperty<Integer>) getAylaPropertyByName(
					props, "t_work_mode");
			workModeStatus = retrieveWorkMode(workModeProperty);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void syncFanVerticalProperty(List<AylaProperty> props) {
		try {
			AylaProperty<Integer> fanVerticalProperty = (AylaProperty<Integer>) getAylaPropertyByName(
					props, "t_fan_power");
			verticalAirFlow = retrieveVerticalAirFlow(fanVerticalProperty);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void syncFanSpeedProperty(List<AylaProperty> props) {
		try {
			AylaProperty<Integer> fanSpeedProperty = (AylaProperty<Integer>) getAylaPropertyByName(
					props, "t_fan_speed");
			fanSpeed = retrieveFanSpeed(fanSpeedProperty);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Sets currentState and the backing status fields together, so a later
	 * updateStateMachineStatus reaches the same state. OffLine only marks the device offline.
	 * PowerOff marks it online and off. Every other value marks it online and on, and also sets
	 * the work mode, except FaultShield, which leaves workModeStatus as it was. Any other enum
	 * value throws IllegalArgumentException. This method does not apply the grant override and
	 * does not notify listeners.
	 */
	public void setState(PacStateMachineEnum intendedState) {
		if (intendedState == PacStateMachineEnum.OffLine) {
			currentState = offLineState;
			offlineStatus = OfflineEnum.OFFLINE;
		} else {
			offlineStatus = OfflineEnum.ONLINE;
			if (intendedState == PacStateMachineEnum.PowerOff) {
				powerStatus = PowerEnum.OFF;
				currentState = powerOffState;
			} else {
				powerStatus = PowerEnum.ON;
				Loger.d(intendedState == null ? "state is null":"state is not null");
				if(intendedState != null){
					Loger.d("state = " + intendedState);
				}
				switch (intendedState) {
				case FaultShield:
					currentState = faultShieldState;
					break;
				case Heat:
					currentState = heatState;
					workModeStatus = PacWorkModeEnum.HEAT;
					break;
				case Cool:
					currentState = coldState;
					workModeStatus = PacWorkModeEnum.COLD;
					break;
				case Dry:
					currentState = dryState;
					workModeStatus = PacWorkModeEnum.DRY;
					break;
				case Auto:
					currentState = autoState;
					workModeStatus = PacWorkModeEnum.AUTO;
					break;
				case FanOnly:
					currentState = fanState;
					workModeStatus = PacWorkModeEnum.FAN;
					break;
				default:
					throw new IllegalArgumentException();
				}
			}
		}
	}

	public void updateByMultiValue(int properties) {
		// Unpacks a scene from one int. The scene's work mode decides which of its fields are
		// applied.
		PacSceneProperties sceneProperties = PacCombinedProperty.Convert(properties);

		boolean hasFanSpeedFeature = false;
		boolean hasTemperatureFeature = false;
		boolean hasAirFlowFeature = true;
		// Fan speed applies in FAN, HEAT, COLD and AUTO. Temperature applies only in HEAT and
		// COLD. Air flow always applies. For example, a DRY scene sets only the state and the
		// vertical air flow.
		switch(sceneProperties.workMode){
			case FAN:
				hasFanSpeedFeature = true;
				break;
			case HEAT:
				hasTemperatureFeature = true;
				hasFanSpeedFeature = true;
				break;
			case COLD:
				hasTemperatureFeature = true;
				hasFanSpeedFeature = true;
				break;
			case AUTO:
				hasFanSpeedFeature = true;
				break;
			default:
				break;
		}
		// setState runs before the fields are copied, so applying a scene also marks the device
		// online and powered on.
		setState(transformWorkMode(sceneProperties.workMode));
		
		if (hasFanSpeedFeature) {
			fanSpeed = sceneProperties.fanSpeed;
		}

		if (hasTemperatureFeature) {
			setCurrentTemperature(TemperatureUnit.Fahrenheit,
					sceneProperties.fahrenheitTemperature);
		}
		
		if (hasAirFlowFeature) {
			verticalAirFlow = sceneProperties.verticalAirFlow;
		}
	}
	
	/**
	 * Converts a work mode to its state enum so setState can use it. Any mode outside the five
	 * listed throws IllegalArgumentException.
	 */
	private PacStateMachineEnum transformWorkMode(PacWorkModeEnum workMode){
		PacStateMachineEnum state;
		switch (workMode) {
		case FAN:
			state = PacStateMachineEnum.FanOnly;
			break;
		case HEAT:
			state = PacStateMachineEnum.Heat;
			break;
		case COLD:
			state = PacStateMachineEnum.Cool;
			break;
		case DRY:
			state = PacStateMachineEnum.Dry;
			break;
		case AUTO:
			state = PacStateMachineEnum.Auto;
			break;
		default:
			throw new IllegalArgumentException();
		}
		
		return state;
	}
	
	@Override
	public boolean canChangeDeviceFriendlyName() {
		// All the capability checks and commands from here down to setMultiValue pass straight to
		// currentState. Their behavior changes whenever the sync code or setState swaps the state
		// object, and none of them touches this class's fields directly.
		return currentState.canChangeDeviceFriendlyName();
	}

	@Override
	public void changeDeviceFriendlyName(ICommandArgs callback, String newName) {
		currentState.changeDeviceFriendlyName(callback, newName);
	}

	@Override
	public boolean canSetTemperature() {
		return currentState.canSetTemperature();
	}

	@Override
	public void setTemperature(ICommandArgs callback, TemperatureUnit unit,
			int newValue) {
		currentState.setTemperature(callback, unit, newValue);
	}

	@Override
	public void verticalAirFlowOn(ICommandArgs callback) {
		currentState.verticalAirFlowOn(callback);
	}

	@Override
	public void verticalAirFlowOff(ICommandArgs callback) {
		currentState.verticalAirFlowOff(callback);
	}

	@Override
	public void autoFanSpeed(ICommandArgs callback) {
		currentState.autoFanSpeed(callback);
	}

	@Override
	public void autoWorkMode(ICommandArgs callback) {
		currentState.autoWorkMode(callback);

	}

	@Override
	@Deprecated
	public boolean canDecreaseTemperature() {
		return currentState.canDecreaseTemperature();
	}

	@Override
	@Deprecated
	public boolean canIncreaseTemperature() {
		return currentState.canIncreaseTemperature();
	}

	@Override
	public boolean canSetAutoFanSpeed() {
		return currentState.canSetAutoFanSpeed();
	}

	@Override
	public boolean canSetAutoWorkMode() {
		return currentState.canSetAutoWorkMode();
	}

	@Override
	public boolean canSetColdWorkMode() {
		return currentState.canSetColdWorkMode();
	}

	@Override
	public boolean canSetDimmer() {
		return currentState.canSetDimmer();
	}

	@Override
	public boolean canSetDoubleFrequency() {
		return currentState.canSetDoubleFrequency();
	}

	@Override
	public boolean canSetDryWorkMode() {
		return currentState.canSetDryWorkMode();
	}

	@Override
	public boolean canSetEconomy() {
		return currentState.canSetEconomy();
	}

	@Override
	public boolean canSetEightHeat() {
		return currentState.canSetEightHeat();
	}

	@Override
	public boolean canSetFanOnlyWorkMode() {
		return currentState.canSetFanOnlyWorkMode();
	}

	@Override
	public boolean canSetFastColdHeat() {
		return currentState.canSetFastColdHeat();
	}

	@Override
	public boolean canSetHeatWorkMode() {
		return currentState.canSetHeatWorkMode();
	}

	@Override
	public boolean canSetHigherFanSpeed() {
		return currentState.canSetHigherFanSpeed();
	}

	@Override
	public boolean canSetHighFanSpeed() {
		return currentState.canSetHighFanSpeed();
	}

	@Override
	public boolean canSetHorizonAirFlow() {
		return currentState.canSetHorizonAirFlow();
	}

	@Override
	public boolean canSetLowerFanSpeed() {
		return currentState.canSetLowerFanSpeed();
	}

	@Override
	public boolean canSetLowFanSpeed() {
		return currentState.canSetLowFanSpeed();
	}

	@Override
	public boolean canSetMidiumFanSpeed() {
		return currentState.canSetMidiumFanSpeed();
	}

	@Override
	public boolean canSetQuietMode() {
		return currentState.canSetQuietMode();
	}

	@Override
	public boolean canSetSleepFourMode() {
		return currentState.canSetSleepFourMode();
	}

	@Override
	public boolean canSetSleepOneMode() {
		return currentState.canSetSleepOneMode();
	}

	@Override
	public boolean canSetSleepThreeMode() {
		return currentState.canSetSleepThreeMode();
	}

	@Override
	public boolean canSetSleepTwoMode() {
		return currentState.canSetSleepTwoMode();
	}

	@Override
	public boolean canSetStopSleepMode() {
		return currentState.canSetStopSleepMode();
	}

	@Override
	public boolean canSetVerticalAirFlow() {
		return currentState.canSetVerticalAirFlow();
	}

	@Override
	public void coldWorkMode(ICommandArgs callback) {
		currentState.coldWorkMode(callback);
	}

	@Override
	public void dimmerOff(ICommandArgs callback) {
		currentState.dimmerOff(callback);
	}

	@Override
	public void dimmerOn(ICommandArgs callback) {
		currentState.dimmerOn(callback);
	}

	@Override
	public void doubleFrequencyOff(ICommandArgs callback) {
		currentState.doubleFrequencyOff(callback);
	}

	@Override
	public void doubleFrequencyOn(ICommandArgs callback) {
		currentState.doubleFrequencyOn(callback);
	}

	@Override
	public void dryWorkMode(ICommandArgs callback) {
		currentState.dryWorkMode(callback);
	}

	@Override
	public void economyOff(ICommandArgs callback) {
		currentState.economyOff(callback);
	}

	@Override
	public void economyOn(ICommandArgs callback) {
		currentState.economyOn(callback);
	}

	@Override
	public void eightHeatOff(ICommandArgs callback) {
		currentState.eightHeatOff(callback);
	}

	@Override
	public void eightHeatOn(ICommandArgs callback) {
		currentState.eightHeatOn(callback);
	}

	@Override
	public void fanOnlyWorkMode(ICommandArgs callback) {
		currentState.fanOnlyWorkMode(callback);
	}

	@Override
	public void fastColdHeatOff(ICommandArgs callback) {
		currentState.fastColdHeatOff(callback);
	}

	@Override
	public void fastColdHeatOn(ICommandArgs callback) {
		currentState.fastColdHeatOn(callback);
	}

	@Override
	public void heatWorkMode(ICommandArgs callback) {
		currentState.heatWorkMode(callback);
	}

	@Override
	public void higherFanSpeed(ICommandArgs callback) {
		currentState.higherFanSpeed(callback);
	}

	@Override
	public void highFanSpeed(ICommandArgs callback) {
		currentState.highFanSpeed(callback);
	}

	@Override
	public void horizonAirFlowOn(ICommandArgs callback) {
		currentState.horizonAirFlowOn(callback);
	}

	@Override
	public void horizonAirFlowOff(ICommandArgs callback) {
		currentState.horizonAirFlowOff(callback);
	}

	@Override
	@Deprecated
	public void increaseTemperature(ICommandArgs callback, int value) {
		currentState.increaseTemperature(callback, value);
	}

	@Override
	@Deprecated
	public void decreaseTemperature(ICommandArgs callback, int value) {
		currentState.decreaseTemperature(callback, value);
	}

	@Override
	public void lowerFanSpeed(ICommandArgs callback) {
		currentState.lowerFanSpeed(callback);
	}

	@Override
	public void lowFanSpeed(ICommandArgs callback) {
		currentState.lowFanSpeed(callback);
	}

	@Override
	public void midiumFanSpeed(ICommandArgs callback) {
		currentState.midiumFanSpeed(callback);
	}

	@Override
	public void quietModeOff(ICommandArgs callback) {
		currentState.quietModeOff(callback);
	}

	@Override
	public void quietModeOn(ICommandArgs callback) {
		currentState.quietModeOn(callback);
	}

	@Override
	public void sleepFourMode(ICommandArgs callback) {
		currentState.sleepFourMode(callback);
	}

	@Override
	public void sleepOneMode(ICommandArgs callback) {
		currentState.sleepOneMode(callback);
	}

	@Override
	public void sleepThreeMode(ICommandArgs callback) {
		currentState.sleepThreeMode(callback);
	}

	@Override
	public void sleepTwoMode(ICommandArgs callback) {
		currentState.sleepTwoMode(callback);
	}

	@Override
	public void stopSleepMode(ICommandArgs callback) {
		currentState.stopSleepMode(callback);
	}
	
	@Override
	public boolean canChangeTempUnit2C() {
		return currentState.canChangeTempUnit2C();
	}

	/**
	 * Whether the temperature unit can be changed to Fahrenheit.
	 */
	@Override
	public boolean canChangeTempUnit2F() {
		return currentState.canChangeTempUnit2F();
	}

	@Override
	public boolean canSetOffline() {
		return currentState.canSetOffline();
	}

	@Override
	public boolean canSetOnline() {
		return currentState.canSetOnline();
	}

	@Override
	public boolean canSetPowerOff() {
		return currentState.canSetPowerOff();
	}

	@Override
	public boolean canSetPowerOn() {
		return currentState.canSetPowerOn();
	}

	@Override
	public void changeTempUnit2C(ICommandArgs callback) {
		currentState.changeTempUnit2C(callback);
	}

	@Override
	public void changeTempUnit2F(ICommandArgs callback) {
		currentState.changeTempUnit2F(callback);
	}

	@Override
	public void setOffline(ICommandArgs callback) {
		currentState.setOffline(callback);
	}

	@Override
	public void setOnline(ICommandArgs callback, Object workModeReading) {
		currentState.setOnline(callback, workModeReading);
	}

	@Override
	public void setPowerOff(ICommandArgs callback) {
		currentState.setPowerOff(callback);
	}

	@Override
	public void setPowerOn(ICommandArgs callback, Object workModeReading) {
		currentState.setPowerOn(callback, workModeReading);
	}
	
	@Override
	public boolean canSetMultiValue() {
		return currentState.canSetMultiValue();
	}

	@Override
	public void setMultiValue(ICommandArgs args, int value) {
		currentState.setMultiValue(args, value);
	}
	
	public boolean hasHeatFunction() {
		// Only the PACColdHeat device type counts as able to heat; every other type is treated as
		// cool-only by hasOnlyCoolFunction.
		return getDeviceType() == DeviceTypeEnum.PACColdHeat;
	}

	public boolean hasOnlyCoolFunction() {
		return !hasHeatFunction();
	}

	private int retrieveFahrenheitTemperatureValue(
			AylaProperty<Integer> temperatureProperty) {
		// Throws instead of returning a default, so syncTemperatureProperty's catch keeps the old
		// set point.
		if (temperatureProperty == null
				|| temperatureProperty.getValue() == null)
			throw new IllegalArgumentException();
		else {
			int temperatureValue = temperatureProperty.getValue();
			return temperatureValue;
		}
	}
	
	private int retrieveFahrenheitEnviromentTemperatureValue(
			AylaProperty environmentTemperatureProperty) {
		Loger.d(environmentTemperatureProperty == null? "environmentTemperatureProperty is null":"environmentTemperatureProperty is not null");
		Loger.d(environmentTemperatureProperty.getValue() == null? "environmentTemperatureProperty value is null":"environmentTemperatureProperty is not null");
		Loger.d("value type = " + environmentTemperatureProperty.getValue().getClass().getName() + ", device name = " + getAylaDevice().getFriendlyName());
		
		if (environmentTemperatureProperty == null
				|| environmentTemperatureProperty.getValue() == null)
			throw new IllegalArgumentException();
		else {
			Object rawValue = environmentTemperatureProperty.getValue();
			int temperatureValue;
			
			// Accepts either Integer or Float readings. A Float is rounded with Math.round, so
			// 71.5 becomes 72 and 71.4 becomes 71. Any other value type throws
			// IllegalArgumentException.
			if(rawValue instanceof Integer){
				temperatureValue= (Integer)rawValue;
				return temperatureValue;
			}
			else if (rawValue instanceof Float){
				Float floatValue = (Float)rawValue;
				temperatureValue= Math.round(floatValue);
				return temperatureValue;
			}
			else{
				throw new IllegalArgumentException();		
			}
		}
	}

	public PowerEnum retrievePowerStatus(AylaProperty<Integer> powerProperty) {
		// The raw integer is compared to each enum's getValue. Null or any unmatched number
		// throws, and the caller catches it. The other retrieve methods below work the same way.
		if (powerProperty == null || powerProperty.getValue() == null)
			throw new IllegalArgumentException();
		else {
			int powerValue = powerProperty.getValue();
			if (powerValue == PowerEnum.ON.getValue()) {
				PowerEnum power = PowerEnum.ON;
				return power;
			} else if (powerValue == PowerEnum.OFF.getValue()) {
				PowerEnum power = PowerEnum.OFF;
				return power;
			} else
				throw new IllegalArgumentException();
		}
	}

	public OfflineEnum retrieveOfflineStatus() {
		AylaDevice.ConnectionStatus connectionStatus = getAylaDevice()
				.getConnectionStatus();
		// Only the exact Online status counts as online; every other connection status maps to
		// OFFLINE.
		if (connectionStatus == AylaDevice.ConnectionStatus.Online) {
			return OfflineEnum.ONLINE;
		}
		return OfflineEnum.OFFLINE;
	}

	public PacWorkModeEnum retrieveWorkMode(AylaProperty<Integer> workModeProperty) {
		if (workModeProperty == null
				|| workModeProperty.getValue() == null)
			throw new IllegalArgumentException();
		else {
			int workModeValue = workModeProperty.getValue();
			// Recognizes the five work modes. An unrecognized number throws, so workModeStatus
			// keeps its previous mode.
			if (workModeValue == PacWorkModeEnum.FAN.getValue()) {
				PacWorkModeEnum workMode = PacWorkModeEnum.FAN;
				return workMode;
			} else if (workModeValue == PacWorkModeEnum.COLD.getValue()) {
				PacWorkModeEnum workMode = PacWorkModeEnum.COLD;
				return workMode;
			} else if (workModeValue == PacWorkModeEnum.HEAT.getValue()) {
				PacWorkModeEnum workMode = PacWorkModeEnum.HEAT;
				return workMode;
			} else if (workModeValue == PacWorkModeEnum.DRY.getValue()) {
				PacWorkModeEnum workMode = PacWorkModeEnum.DRY;
				return workMode;
			} else if (workModeValue == PacWorkModeEnum.AUTO.getValue()) {
				PacWorkModeEnum workMode = PacWorkModeEnum.AUTO;
				return workMode;
			} else
				throw new IllegalArgumentException();
		}
	}

	public PacFanSpeedEnum retrieveFanSpeed(AylaProperty<Integer> fanSpeedProperty) {
		if (fanSpeedProperty == null
				|| fanSpeedProperty.getValue() == null)
			throw new IllegalArgumentException();
		else {
			int fanSpeedValue = fanSpeedProperty.getValue();
			// Recognizes the four fan speeds AUTO, LOW, MIDIUM and HIGH; any other number throws.
			if (fanSpeedValue == PacFanSpeedEnum.AUTO.getValue()) {
				PacFanSpeedEnum speed = PacFanSpeedEnum.AUTO;
				return speed;
			} else if (fanSpeedValue == PacFanSpeedEnum.LOW.getValue()) {
				PacFanSpeedEnum speed = PacFanSpeedEnum.LOW;
				return speed;
			} else if (fanSpeedValue == PacFanSpeedEnum.MIDIUM.getValue()) {
				PacFanSpeedEnum speed = PacFanSpeedEnum.MIDIUM;
				return speed;
			} else if (fanSpeedValue == PacFanSpeedEnum.HIGH.getValue()) {
				PacFanSpeedEnum speed = PacFanSpeedEnum.HIGH;
				return speed;
			} else
				throw new IllegalArgumentException();
		}
	}

	public TemperatureUnit retrieveTemperatureUnit(
			AylaProperty<Integer> temperatureUnitProperty) {
		if (temperatureUnitProperty == null
				|| temperatureUnitProperty.getValue() == null)
			throw new IllegalArgumentException();
		else {
			int temperatureUnitValue = temperatureUnitProperty.getValue();

			// Recognizes exactly two units. Any other value throws, and the current unit stays
			// unchanged.
			if (temperatureUnitValue == TemperatureUnit.Celsius.getValue()) {
				TemperatureUnit unit = TemperatureUnit.Celsius;
				return unit;
			} else if (temperatureUnitValue == TemperatureUnit.Fahrenheit
					.getValue()) {
				TemperatureUnit unit = TemperatureUnit.Fahrenheit;
				return unit;
			} else
				throw new IllegalArgumentException();
		}
	}

	public AirFlowEnum retrieveVerticalAirFlow(
			AylaProperty<Integer> verticalAirFlowProperty) {
		if (verticalAirFlowProperty == null
				|| verticalAirFlowProperty.getValue() == null)
			throw new IllegalArgumentException();
		else {
			int verticalAirFlowValue = verticalAirFlowProperty.getValue();

			// The vertical flap is either on or off; other values throw.
			if (verticalAirFlowValue == AirFlowEnum.ON.getValue()) {
				AirFlowEnum airFlow = AirFlowEnum.ON;
				return airFlow;
			} else if (verticalAirFlowValue == AirFlowEnum.OFF.getValue()) {
				AirFlowEnum airFlow = AirFlowEnum.OFF;
				return airFlow;
			} else
				throw new IllegalArgumentException();
		}
	}

	public PacSleepModeEnum retrieveSleepMode(AylaProperty<Integer> sleepModeProperty) {
		if (sleepModeProperty == null
				|| sleepModeProperty.getValue() == null)
			throw new IllegalArgumentException();
		else {
			int sleepModeValue = sleepModeProperty.getValue();

			// Sleep mode has only two values here, even though the state interface offers four
			// numbered sleep commands.
			if (sleepModeValue == PacSleepModeEnum.OFF.getValue()) {
				PacSleepModeEnum sleep = PacSleepModeEnum.OFF;
				return sleep;
			} else if (sleepModeValue == PacSleepModeEnum.ON.getValue()) {
				PacSleepModeEnum sleep = PacSleepModeEnum.ON;
				return sleep;
			} else
				throw new IllegalArgumentException();
		}
	}

	public DimmerEnum retrieveDimmerStatus(AylaProperty<Integer> dimmerProperty) {
		if (dimmerProperty == null
				|| dimmerProperty.getValue() == null)
			throw new IllegalArgumentException();
		else {
			int dimmerValue = dimmerProperty.getValue();

			if (dimmerValue == DimmerEnum.ON.getValue()) {
				DimmerEnum dimmer = DimmerEnum.ON;
				return dimmer;
			} else if (dimmerValue == DimmerEnum.OFF.getValue()) {
				DimmerEnum dimmer = DimmerEnum.OFF;
				return dimmer;
			} else
				throw new IllegalArgumentException();
		}
	}

	public FastColdHeatEnum retrieveFastCoolHeatStatus(
			AylaProperty<Integer> fastCoolHeatProperty) {
		if (fastCoolHeatProperty == null
				|| fastCoolHeatProperty.getValue() == null)
			throw new IllegalArgumentException();
		else {
			int fastCoolHeatValue = fastCoolHeatProperty.getValue();
			if (fastCoolHeatValue == FastColdHeatEnum.ON.getValue()) {
				FastColdHeatEnum fastCoolHeat = FastColdHeatEnum.ON;
				return fastCoolHeat;
			} else if (fastCoolHeatValue == FastColdHeatEnum.OFF.getValue()) {
				FastColdHeatEnum fastCoolHeat = FastColdHeatEnum.OFF;
				return fastCoolHeat;
			} else
				throw new IllegalArgumentException();
		}
	}

	@Override
	public String getDeviceName() {
		// Read fresh from the device and trimmed on each call, instead of using the cached
		// deviceFriendlyName field.
		return getAylaDevice().getFriendlyName().trim();
	}

	public String getManufacturer() {
		return "Hisense";
	}

	public String getOemModel() {
		return getAylaDevice().getOemModel();
	}

	public boolean hasColdAndHeat() {
		// Same test as hasHeatFunction: true only for PACColdHeat.
		DeviceTypeEnum deviceType = getDeviceType();
		return (deviceType == DeviceTypeEnum.PACColdHeat);
	}

	@Override
	public IndexableHashMap<ControlPageGroupMenuEnum,String> getControlMenuGroups(){
		IndexableHashMap<ControlPageGroupMenuEnum,String> menuNames;
		// When powered off, no groups are returned. Otherwise a group is added only if its own
		// options builder returns at least one entry, except program settings, which is always
		// added.
		if (currentState == powerOffState) {
			menuNames = new IndexableHashMap<ControlPageGroupMenuEnum,String>();
		} else {
			Context context =  BaseApplication.getAppContext();
			menuNames = new IndexableHashMap<ControlPageGroupMenuEnum,String>();
			
			if (getWorkModeOptions().size() > 0) {
				menuNames.put(ControlPageGroupMenuEnum.GROUP_MENU_WORK_MODE,
						context.getString(R.string.menu_work_mode));
			}
	
			if (getFanSpeedOptions().size() > 0) {
				menuNames.put(ControlPageGroupMenuEnum.GROUP_MENU_FAN_SPEED,
						context.getString(R.string.menu_fan));
			}
			
			if (getAirFlowOptions().size() > 0) {
				menuNames.put(ControlPageGroupMenuEnum.GROUP_MENU_AIR_FLOW,
						context.getString(R.string.menu_airflow));
			}
			
			if (getSleepModeOptions().size() > 0) {
				menuNames.put(ControlPageGroupMenuEnum.GROUP_MENU_SLEEP,
						context.getString(R.string.menu_sleep));
			}
			
			if (getAdvancedOptions().size() > 0) {
				menuNames.put(ControlPageGroupMenuEnum.GROUP_MENU_ADVANCED, context
						.getString(R.string.menu_advanced));
			}
			
			menuNames.put(ControlPageGroupMenuEnum.GROUP_MENU_PROGRAM_SETTINGS,
					context.getString(R.string.menu_program_setting));
			
			if (getSettingOptions().size() > 0) {
				menuNames.put(ControlPageGroupMenuEnum.GROUP_MENU_SETTINGS,
						context.getString(R.string.menu_settings));
			}
		}
		return menuNames;
	}

	public IndexableHashMap<PacWorkModeEnum, String> getWorkModeOptions() {
		IndexableHashMap<PacWorkModeEnum, String> workModeOptions;
		// Powered off returns an empty map. Otherwise FAN, COLD, DRY and AUTO are always offered,
		// and HEAT only on PACColdHeat devices. These entries do not depend on the state's
		// canSet*WorkMode checks.
		if (currentState == powerOffState) {
			workModeOptions = new IndexableHashMap<PacWorkModeEnum, String>();
		} else {
			Context context = BaseApplication.getAppContext();
			workModeOptions = new IndexableHashMap<PacWorkModeEnum, String>();
			workModeOptions.put(PacWorkModeEnum.FAN,
					context.getString(R.string.txt_air_mode_blowing));
			if (hasHeatFunction()) {
				workModeOptions.put(PacWorkModeEnum.HEAT,
						context.getString(R.string.txt_air_mode_heat));
			}
			workModeOptions.put(PacWorkModeEnum.COLD,
					context.getString(R.string.txt_air_mode_cool));
			workModeOptions.put(PacWorkModeEnum.DRY,
					context.getString(R.string.txt_air_mode_dehumidify));
			workModeOptions.put(PacWorkModeEnum.AUTO,
					context.getString(R.string.txt_air_mode_auto));
		}
		return workModeOptions;
	}

	public IndexableHashMap<PacFanSpeedEnum, String> getFanSpeedOptions() {
		Context context = BaseApplication.getAppContext();
		IndexableHashMap<PacFanSpeedEnum, String> fanSpeedOptions = new IndexableHashMap<PacFanSpeedEnum, String>();
		// There is no separate powered-off check here; each speed appears only if the current
		// state allows it, so an empty map hides the fan group.
		if (currentState.canSetAutoFanSpeed()) {
			fanSpeedOptions.put(PacFanSpeedEnum.AUTO,
					context.getString(R.string.auto));
		}
		if (currentState.canSetLowFanSpeed()) {
			fanSpeedOptions.put(PacFanSpeedEnum.LOW,
					context.getString(R.string.low));
		}
		if (currentState.canSetMidiumFanSpeed()) {
			fanSpeedOptions.put(PacFanSpeedEnum.MIDIUM,
					context.getString(R.string.mid));
		}
		if (currentState.canSetHighFanSpeed()) {
			fanSpeedOptions.put(PacFanSpeedEnum.HIGH,
					context.getString(R.string.high));
		}
		return fanSpeedOptions;
	}

	public IndexableHashMap<PacSleepModeEnum, String> getSleepModeOptions() {
		Context context = BaseApplication.getAppContext();
		IndexableHashMap<PacSleepModeEnum, String> sleepOptions = new IndexableHashMap<PacSleepModeEnum, String>();

		// The single ON entry depends on canSetSleepOneMode, and OFF depends on
		// canSetStopSleepMode.
		if (currentState.canSetSleepOneMode()) {
			sleepOptions.put(PacSleepModeEnum.ON,
					context.getString(R.string.ac_controller_sleep));
		}
		if (currentState.canSetStopSleepMode()) {
			sleepOptions.put(PacSleepModeEnum.OFF,
					context.getString(R.string.ac_controller_sleep_stop));
		}

		return sleepOptions;
	}

	@Override
	public IndexableHashMap<AirFlowMenuEnum, String> getAirFlowOptions(){
		IndexableHashMap<AirFlowMenuEnum, String> fanFlapOptions;
		if (currentState == powerOffState) {
			fanFlapOptions = new IndexableHashMap<AirFlowMenuEnum, String>();
		} else {
			Context context = BaseApplication.getAppContext();
			fanFlapOptions = new IndexableHashMap<AirFlowMenuEnum, String>();

			// Each flap direction is listed only if the current state allows it; powered off
			// always gives an empty map.
			if (currentState.canSetVerticalAirFlow()) {
				fanFlapOptions.put(AirFlowMenuEnum.VERTICAL,
						context.getString(R.string.opt_vertical_airflow));
			}
			if (currentState.canSetHorizonAirFlow()) {
				fanFlapOptions.put(AirFlowMenuEnum.HORIZONTAL,
						context.getString(R.string.opt_horizontal_airflow));
			}
		}

		return fanFlapOptions;
	}
	
	@Override
	public IndexableHashMap<AdvancedFunctionsMenuEnum, String> getAdvancedOptions() {
		IndexableHashMap<AdvancedFunctionsMenuEnum, String> advancedOptions;
		if (currentState == powerOffState) {
			advancedOptions = new IndexableHashMap<AdvancedFunctionsMenuEnum, String>();
		} else {
			Context context = BaseApplication.getAppContext();
			advancedOptions = new IndexableHashMap<AdvancedFunctionsMenuEnum, String>();
			
			// Fast cool/heat and dimmer depend on the state's capability checks. Share is offered
			// only when the device has no read or write grant.
			if (currentState.canSetFastColdHeat()) {
				advancedOptions.put(
						AdvancedFunctionsMenuEnum.FAST_COOL_HEAT,
						context.getString(R.string.TitleSuper));
			}
			if (currentState.canSetDimmer()) {
				advancedOptions.put(
						AdvancedFunctionsMenuEnum.DIMMER,
						context.getString(R.string.opt_dimmer_ac_panel));
			}

			if (!isSharedDevice()) {
				advancedOptions.put(
						AdvancedFunctionsMenuEnum.SHARE,
						context.getString(R.string.opt_share));
			}
		}
		return advancedOptions;
	}

	@Override
	public IndexableHashMap<SettingsMenuEnum, String> getSettingOptions(){
		IndexableHashMap<SettingsMenuEnum, String> settingOptions;
		// Powered off returns an empty map. In every other state, all four settings entries are
		// listed.
		if (currentState == powerOffState) {
			settingOptions = new IndexableHashMap<SettingsMenuEnum, String>();
		} else {
			Context context = BaseApplication.getAppContext();
			settingOptions = new IndexableHashMap<SettingsMenuEnum, String>();
			
			settingOptions.put(SettingsMenuEnum.TEMPERAUTE_UNIT,
					context.getString(R.string.txt_temp_type));
			settingOptions.put(SettingsMenuEnum.EDIT_NAME,
					context.getString(R.string.txt_edit_name));
			settingOptions.put(SettingsMenuEnum.DEVICE_INFO,
					context.getString(R.string.txt_device_info));
			settingOptions.put(SettingsMenuEnum.DIAGNOSTICS,
					context.getString(R.string.txt_diagnostics));
		}
		return settingOptions;
	}

	// ---- IUiDevice implementation
	@Override
	public int getAnimationResourceId() {
		// The drawable is chosen from workModeStatus alone, not from currentState, so an offline
		// or powered-off device still shows its last mode's animation. An unmapped mode throws.
		int resourceId;
		switch (workModeStatus) {
		case FAN:
			resourceId = R.drawable.blowing_animation_bk;
			break;
		case HEAT:
			resourceId = R.drawable.sun_animation_bk;
			break;
		case COLD:
			resourceId = R.drawable.cool_animation_bk;
			break;
		case DRY:
			resourceId = R.drawable.dehumidify_animation_bk;
			break;
		case AUTO:
			resourceId = R.drawable.auto_animation_bk;
			break;
		default:
			throw new IllegalArgumentException();
		}
		return resourceId;
	}

	@Override
	public String getWorkModeDisplayString() {
		// Depends only on workModeStatus. Unlike getAnimationResourceId, an unmapped mode shows
		// "--" instead of throwing.
		String displayString;
		switch (workModeStatus) {
		case FAN:
			displayString = HisenseApp.getAppContext().getString(R.string.txt_air_mode_blowing);
			break;
		case HEAT:
			displayString = HisenseApp.getAppContext().getString(R.string.txt_air_mode_heat);
			break;
		case COLD:
			displayString = HisenseApp.getAppContext().getString(R.string.txt_air_mode_cool);
			break;
		case DRY:
			displayString = HisenseApp.getAppContext().getString(R.string.txt_air_mode_dehumidify);
			break;
		case AUTO:
			displayString = HisenseApp.getAppContext().getString(R.string.txt_air_mode_auto);		
			break;
		default:
			displayString = "--";
			break;
		}
		return displayString;
	}	

	@Override
	public String getTemperatureOrHumidityString() {
		String temperatureOrHumidityString;
		// A set point is shown only for HEAT, COLD and any mode not listed here. FAN, DRY and AUTO
		// show "--", matching updateByMultiValue, where only HEAT and COLD carry a temperature.
		switch (workModeStatus) {
		case FAN:
		case DRY:
		case AUTO:
			temperatureOrHumidityString = "--";
			break;
		default:
			temperatureOrHumidityString = getTemperatureString();
			break;
		}
		return temperatureOrHumidityString;
	}	
	
	@Override
	public PowerEnum getPowerStatus() {
		return powerStatus;
	}
	
	public static String getPacAirFlowString(AirFlowEnum verticalAirFlow) {
		// Static, so callers can format any air-flow value without a device instance. Values other
		// than OFF and ON give an empty string.
		String airFlowString = "";
		switch (verticalAirFlow) {
		case OFF:
			airFlowString = BaseApplication.getAppContext().getString(R.string.ac_controller_wind_FlapOff);
			break;
		case ON:
			airFlowString = BaseApplication.getAppContext().getString(R.string.ac_controller_wind_FlapV);
			break;
		default:
			break;
		}
		return airFlowString;
	}

	private boolean isSharedDevice() {
		// True only when the grant's operation is exactly "read" or "write"; a null device, grant
		// or operation gives false. syncGrantProperty, by contrast, reacts only to "read".
		return (getAylaDevice() != null &&
				getAylaDevice().getGrant() != null &&
				getAylaDevice().getGrant().operation != null &&
				("read".equals(getAylaDevice().getGrant().operation) ||
						"write".equals(getAylaDevice().getGrant().operation)));
	}
}
