package com.mitenia.accontrol.hisense.statemachine.deh;

import android.content.Context;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.activity.enumeration.AdvancedFunctionsMenuEnum;
import com.mitenia.accontrol.hisense.activity.enumeration.AirFlowMenuEnum;
import com.mitenia.accontrol.hisense.activity.enumeration.ControlPageGroupMenuEnum;
import com.mitenia.accontrol.hisense.activity.enumeration.SettingsMenuEnum;
import com.mitenia.accontrol.hisense.app.HisenseApp;
import com.mitenia.accontrol.hisense.common.LogOutListener;
import com.mitenia.accontrol.hisense.customscene.deh.DehCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.deh.DehSceneProperties;
import com.mitenia.accontrol.hisense.device.DeviceSynchronizer;
import com.mitenia.accontrol.hisense.device.TemperatureEnabledDevice;
import com.mitenia.accontrol.hisense.statemachine.DeviceErrorStatusEnum;
import com.mitenia.accontrol.hisense.statemachine.DeviceTypeEnum;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.OfflineEnum;
import com.mitenia.accontrol.hisense.statemachine.PowerEnum;
import com.mitenia.accontrol.hisense.statemachine.UiListener;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehAnionEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehElectricalHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehStateMachineEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehUiWorkModeEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehWaterPumpEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehWorkModeEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.state.DehAutoState;
import com.mitenia.accontrol.hisense.statemachine.deh.state.DehBaseState;
import com.mitenia.accontrol.hisense.statemachine.deh.state.DehContinuousState;
import com.mitenia.accontrol.hisense.statemachine.deh.state.DehElectricalHeatState;
import com.mitenia.accontrol.hisense.statemachine.deh.state.DehFaultShieldState;
import com.mitenia.accontrol.hisense.statemachine.deh.state.DehNormalState;
import com.mitenia.accontrol.hisense.statemachine.deh.state.DehOfflineState;
import com.mitenia.accontrol.hisense.statemachine.deh.state.DehPowerOffState;
import com.mitenia.accontrol.hisense.statemachine.deh.state.DehReadOnlySharedState;
import com.mitenia.accontrol.hisense.util.IndexableHashMap;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.libwrapper.app.BaseApplication;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;
import com.mitenia.accontrol.libwrapper.util.Loger;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaDeviceManager;
import com.mitenia.aylasdk.AylaGrant;
import com.mitenia.aylasdk.AylaProperty;
import com.mitenia.aylasdk.change.Change;
import com.mitenia.aylasdk.change.ListChange;
import com.mitenia.aylasdk.change.PropertyChange;
import com.mitenia.aylasdk.error.AylaError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers only as a device change listener (in initDevice); the device manager callbacks further
 * down are required by the interface and do nothing.
 */
public class HisenseDehumidifier extends TemperatureEnabledDevice implements
		IDehOperations, IUiDevice,
		AylaDevice.DeviceChangeListener, AylaDeviceManager.DeviceManagerListener {
	/**
	 * Bound once by initDevice from the constructor; later callbacks pass a device again, but a
	 * non-null field is never replaced.
	 */
	private AylaDevice aylaDevice;

	/**
	 * One instance per state, each built with this device, so the rest of the class can compare
	 * currentState against these fields with == (see dumpCurrentState and the menu builders).
	 */
	public DehBaseState dehumidifyingAuto = new DehAutoState(this);
	public DehBaseState dehumidifyingContinuous = new DehContinuousState(this);
	public DehBaseState dehumidifyingNormal = new DehNormalState(this);
	public DehBaseState electricalHeatState = new DehElectricalHeatState(this);
	public DehBaseState faultShieldState = new DehFaultShieldState(this);
	public DehBaseState powerOffState = new DehPowerOffState(this);
	public DehBaseState offlineState = new DehOfflineState(this);

	/**
	 * Entered only through syncGrantProperty when the grant is read-only; neither
	 * updateStateMachineStatus nor setState ever selects it.
	 */
	public DehBaseState readOnlySharedState = new DehReadOnlySharedState(this);

	private DehBaseState currentState = dehumidifyingAuto;

	/**
	 * These defaults count until the first sync replaces them; updateStateMachineStatus reads
	 * offlineStatus first, then powerStatus.
	 */
	public OfflineEnum offlineStatus = OfflineEnum.ONLINE;
	public PowerEnum powerStatus = PowerEnum.ON;

	/**
	 * Derived from the t_work_mode and t_heat pair by transformFromHeatAndWorkModeToUiWorkMode, so
	 * Heat here means the heat flag was on whatever the dehumidify mode was.
	 */
	public DehUiWorkModeEnum uiWorkModeStatus = DehUiWorkModeEnum.Auto;
	public DehFanSpeedEnum fanSpeed = DehFanSpeedEnum.Low;
	public DehAnionEnum anion = DehAnionEnum.OFF;
	public DehWaterPumpEnum waterPump = DehWaterPumpEnum.OFF;

	// current state
	public String deviceFriendlyName = "";
	/**
	 * Written only by deviceLanStateChanged; nothing in this class reads it back.
	 */
	public boolean lanModeEnabled = false;

	// errors and warnings
	public final DehErrorRecorder errorRecorder = new DehErrorRecorder();

	/**
	 * Notified in registration order by notifyUi after each sync and on connectivity or LAN
	 * changes.
	 */
	private List<UiListener> uiListeners = new ArrayList<UiListener>();

	/**
	 * Adding a listener that is already registered (by equals) has no effect, so each listener is
	 * notified at most once per notifyUi.
	 */
	public void addUiListner(UiListener listener) {
		if (!uiListeners.contains(listener)){
			uiListeners.add(listener);
		}
	}

	/**
	 * Null and unregistered listeners are ignored instead of being passed to the list.
	 */
	public void removeUiListener(UiListener listener) {
		if (listener ==null){
			return;
		}
		if (uiListeners.contains(listener)){
			uiListeners.remove(listener);
		}
	}


	/**
	 * The device must be non-null, because initDevice immediately calls addListener on it.
	 */
	public HisenseDehumidifier(TemperatureUnit temperatureUnit,
							   int minTemperature, int maxTemperature,
							   AylaDevice aylaDevice) {
		super(temperatureUnit, minTemperature, maxTemperature, aylaDevice);
		initDevice(aylaDevice);
	}

	/**
	 * Only the first call binds and registers the listener; every callback below calls this again
	 * with its own device, which has no effect once the constructor has bound one, so the listener
	 * is never added twice.
	 */
	private void initDevice(AylaDevice aylaDevice) {
		if (this.aylaDevice == null) {
			this.aylaDevice = aylaDevice;
			this.aylaDevice.addListener(this);
		}
	}

	/**
	 * Uses the same recorder test that makes updateStateMachineStatus pick faultShieldState.
	 */
	public boolean hasFatalWarnings() {
		return errorRecorder.hasSeriousWarnings();
	}

	/**
	 * A change in online status takes priority over the change itself. Example: the device drops
	 * offline, so syncOfflineStatus returns true, the state becomes offlineState and the UI is
	 * told at once, with no sync. When it comes back online, a full resync is requested with a
	 * null key, which setSynchronizedResults treats as sync-all.
	 */
	@Override
	public void deviceChanged(AylaDevice device, Change change) {
		if (LogOutListener.isLoggingOut()) {
			return;
		}
		boolean onLineStatusChanged = syncOfflineStatus();
		if (onLineStatusChanged) {
			updateStateMachineStatus();
			if (offlineStatus == OfflineEnum.ONLINE) {
				DeviceSynchronizer.SyncDevice(this, null);
			}else{
				notifyUi();
			}
		}else{
			// With no online change, only a property change whose name is among the managed
			// properties triggers a single-property resync; other change kinds cause no sync here.
			if(change instanceof PropertyChange){
				PropertyChange propertyChange = (PropertyChange)change;
				String propertyName = propertyChange.getPropertyName();
				if(this.getMagagedProperties().contains(propertyName)){
					DeviceSynchronizer.SyncDevice(this, propertyName);
				}
			}
		}
		// Runs after either branch on every non-logout change, so the device stays bound and
		// passed to manageDevice whatever kind of change arrived.
		initDevice(device);
		this.manageDevice(aylaDevice);

	}

	/**
	 * Iterates the list directly, so a listener must not add or remove listeners from inside
	 * updateUi, or the ArrayList iterator throws.
	 */
	private void notifyUi(){
		for (UiListener uiListener :
				uiListeners) {
			uiListener.updateUi();
		}
	}

	/**
	 * Errors change no cached field or state here; the device is only re-bound and handed to
	 * manageDevice.
	 */
	@Override
	public void deviceError(AylaDevice device, AylaError error) {
		if (LogOutListener.isLoggingOut()) {
			return;
		}
		initDevice(device);
		this.manageDevice(aylaDevice);
	}

	/**
	 * The UI is notified of the new LAN flag before the property resync, and syncAll through
	 * setSynchronizedResults notifies it a second time when a device is supplied.
	 */
	@Override
	public void deviceLanStateChanged(AylaDevice device, boolean enabled) {
		if (LogOutListener.isLoggingOut()) {
			return;
		}
		lanModeEnabled = enabled;
		notifyUi();
		if(device != null){
			List<AylaProperty> aylaPropertyList = device.getProperties();
			// A null key makes setSynchronizedResults run syncAll over the device's current
			// property list.
			this.setSynchronizedResults(aylaPropertyList, null);
			initDevice(device);
		}
		this.manageDevice(aylaDevice);
	}

	/**
	 * Has no effect during logout or before a device is bound; startPoll below follows the same
	 * rule.
	 */
	public void stopPull() {
		if (!LogOutListener.isLoggingOut() && aylaDevice != null) {
			aylaDevice.stopPolling();
		}
	}

	public void startPoll() {
		if (!LogOutListener.isLoggingOut() && aylaDevice != null) {
			aylaDevice.startPolling();
		}
	}


	@Override
	public void deviceManagerInitComplete(Map<String, AylaError> errors) {

	}

	@Override
	public void deviceManagerInitFailure(AylaError error, AylaDeviceManager.DeviceManagerState state) {

	}

	@Override
	public void deviceListChanged(ListChange change) {

	}

	@Override
	public void deviceManagerError(AylaError error) {

	}

	@Override
	public void deviceManagerStateChanged(AylaDeviceManager.DeviceManagerState oldState, AylaDeviceManager.DeviceManagerState newState) {

	}


	/**
	 * A null key means a full sync and any other key names one property. The UI is notified either
	 * way, even when syncAll returns early on an empty list.
	 */
	@Override
	public void setSynchronizedResults(List<AylaProperty> aylaPropertyList, String lastEventKey) {
		if (lastEventKey == null) {
			this.syncAll(aylaPropertyList);
		} else {
			this.syncProperty(aylaPropertyList, lastEventKey);
		}
		notifyUi();
	}

	/**
	 * Property names not listed in the switch change nothing. Only power, work mode or heat, and a
	 * warning whose status actually changed set stateMightBeChanged; setpoints, readings, fan,
	 * anion and pump updates leave currentState as it is.
	 */
	void syncProperty(List<AylaProperty> aylaPropertyList, String propertyName) {
		boolean stateMightBeChanged = false;
		DeviceErrorStatusEnum deviceErrorStatusEnum;
		switch (propertyName) {
			case "t_power":
				stateMightBeChanged = true;
				this.syncPowerProperty(aylaPropertyList);
				break;
			// Both names share one branch because syncWorkModeProperty re-reads both properties;
			// the UI mode is derived from the pair, so one cannot be applied alone.
			case "t_heat":
			case "t_work_mode":
				stateMightBeChanged = true;
				this.syncWorkModeProperty(aylaPropertyList);
				break;
			case "t_heat_temp":
				this.syncTemperatureProperty(aylaPropertyList);
				break;
			case "t_temptype":
				this.syncTemperatureUnitProperty(aylaPropertyList);
				break;
			case "f_temp_in":
				this.syncEnvironmentTemperatureProperty(aylaPropertyList);
				break;
			case "t_humidity":
				this.syncHumidityProperty(aylaPropertyList);
				break;
			case "f_humidity":
				this.syncEnvironmentHumidityProperty(aylaPropertyList);
				break;
			case "t_fan_speed":
				this.syncFanSpeedProperty(aylaPropertyList);
				break;
			case "t_negativeions":
				this.syncAnionProperty(aylaPropertyList);
				break;
			case "t_waterpump":
				this.syncPumpProperty(aylaPropertyList);
				break;
			// Each warning branch stores the new status and requests a recompute only when it
			// differs from the recorded one. Example: the tank-full status moves from normal to
			// fault, so the recorder is updated and the state recomputed, which selects
			// faultShieldState if the recorder now reports serious warnings.
			case "f_e_waterfull":
				deviceErrorStatusEnum = this.syncDeviceWarningProperty(
						aylaPropertyList, "f_e_waterfull");
				if (deviceErrorStatusEnum != this.errorRecorder.warningSeriousTankFull) {
					this.errorRecorder.warningSeriousTankFull = deviceErrorStatusEnum;
					stateMightBeChanged = true;
				}
				break;
			// Ordinary warnings also trigger a recompute. Only hasSeriousWarnings affects which
			// state is picked, so this usually just re-selects the same state and reapplies the
			// grant check.
			case "f_e_filterclean":
				deviceErrorStatusEnum = this.syncDeviceWarningProperty(
						aylaPropertyList, "f_e_filterclean");
				if (deviceErrorStatusEnum != this.errorRecorder.warningOrdinaryFilterNeedClean) {
					this.errorRecorder.warningOrdinaryFilterNeedClean = deviceErrorStatusEnum;
					stateMightBeChanged = true;
				}
				break;
			case "f_e_wetsensor":
				deviceErrorStatusEnum = this
						.syncDeviceWarningProperty(aylaPropertyList,
								"f_e_wetsensor");
				if (deviceErrorStatusEnum != this.errorRecorder.warningOrdinaryHumiditySensorError) {
					this.errorRecorder.warningOrdinaryHumiditySensorError = deviceErrorStatusEnum;
					stateMightBeChanged = true;
				}
				break;
			case "f_e_temp":
				deviceErrorStatusEnum = this
						.syncDeviceWarningProperty(aylaPropertyList,
								"f_e_temp");
				if (deviceErrorStatusEnum != this.errorRecorder.warningOrdinaryIndoorTemperatureSensorError) {
					this.errorRecorder.warningOrdinaryIndoorTemperatureSensorError = deviceErrorStatusEnum;
					stateMightBeChanged = true;
				}
				break;
			case "f_e_tubetemp":
				deviceErrorStatusEnum = this
						.syncDeviceWarningProperty(aylaPropertyList,
								"f_e_tubetemp");
				if (deviceErrorStatusEnum != this.errorRecorder.warningOrdinaryTubeSensorError) {
					this.errorRecorder.warningOrdinaryTubeSensorError = deviceErrorStatusEnum;
					stateMightBeChanged = true;
				}
				break;
			case "f_e_pump":
				deviceErrorStatusEnum = this.syncDeviceWarningProperty(
						aylaPropertyList, "f_e_pump");
				if (deviceErrorStatusEnum != this.errorRecorder.warningOrdinaryPumpError) {
					this.errorRecorder.warningOrdinaryPumpError = deviceErrorStatusEnum;
					stateMightBeChanged = true;
				}
				break;
		}
		// Recomputing here is followed by the grant check, so a single-property sync keeps the
		// read-only shared state just as syncAll does.
		if (stateMightBeChanged) {
			updateStateMachineStatus();
			this.syncGrantProperty();
		}
	}

	/**
	 * A null or empty list returns before anything is touched, so all cached fields keep their
	 * values. Each field helper catches its own exceptions, so a missing or unrecognised property
	 * leaves only that field stale and the rest still sync.
	 */
	private void syncAll(List<AylaProperty> aylaPropertyList) {

		if (aylaPropertyList == null || aylaPropertyList.size() == 0) {
			return;
		}
		// sync Friendly Name
		this.syncDeviceFriendlyNameProperty();
		// device temperature unit
		this.syncTemperatureUnitProperty(aylaPropertyList);
		// current environment temperature
		this.syncEnvironmentTemperatureProperty(aylaPropertyList);
		// current set temperature
		this.syncTemperatureProperty(aylaPropertyList);
		// current environment humidity
		this.syncEnvironmentHumidityProperty(aylaPropertyList);
		// current set humidity
		this.syncHumidityProperty(aylaPropertyList);
		// fan speed
		this.syncFanSpeedProperty(aylaPropertyList);
		// anion
		this.syncAnionProperty(aylaPropertyList);
		// water pump
		this.syncPumpProperty(aylaPropertyList);
		// status of online/offline
		this.syncOfflineStatus();
		// status of power on/off
		this.syncPowerProperty(aylaPropertyList);
		// status of work mode
		this.syncWorkModeProperty(aylaPropertyList);
		// status of error/warning
		this.errorRecorder.warningSeriousTankFull = this.syncDeviceWarningProperty(aylaPropertyList, "f_e_waterfull");
		this.errorRecorder.warningOrdinaryFilterNeedClean = this.syncDeviceWarningProperty(aylaPropertyList, "f_e_filterclean");
		this.errorRecorder.warningOrdinaryHumiditySensorError = this.syncDeviceWarningProperty(aylaPropertyList, "f_e_wetsensor");
		this.errorRecorder.warningOrdinaryIndoorTemperatureSensorError = this.syncDeviceWarningProperty(aylaPropertyList, "f_e_temp");
		this.errorRecorder.warningOrdinaryPumpError = this.syncDeviceWarningProperty(aylaPropertyList, "f_e_pump");
		this.errorRecorder.warningOrdinaryTubeSensorError = this.syncDeviceWarningProperty(aylaPropertyList, "f_e_tubetemp");
		this.updateStateMachineStatus();
		this.syncGrantProperty();
	}

	/**
	 * Priority order: offline wins over power off, which wins over serious warnings, which win
	 * over the work mode. Example: a device that is both offline and powered off lands in
	 * offlineState. This never selects readOnlySharedState; that override is applied separately by
	 * syncGrantProperty.
	 */
	private void updateStateMachineStatus() {
		if (this.offlineStatus == OfflineEnum.OFFLINE) {
			this.currentState = this.offlineState;
		} else if (this.powerStatus == PowerEnum.OFF) {
			this.currentState = this.powerOffState;
		} else if (this.errorRecorder.hasSeriousWarnings()) {
			this.currentState = this.faultShieldState;
		} else {
			switch (this.uiWorkModeStatus) {
				case Auto:
					this.currentState = this.dehumidifyingAuto;
					break;
				case Continuous:
					this.currentState = this.dehumidifyingContinuous;
					break;
				case Manual:
					this.currentState = this.dehumidifyingNormal;
					break;
				case Heat:
					this.currentState = this.electricalHeatState;
					break;
			}
		}
	}

	/**
	 * A grant whose operation is exactly "read" replaces whatever state was just chosen; a null
	 * grant or any other operation keeps it. The device must be bound, since getAylaDevice() is
	 * dereferenced without a check.
	 */
	private void syncGrantProperty() {
		AylaGrant grant = this.getAylaDevice().getGrant();
		if (grant != null && "read".equals(grant.operation)) {
			this.currentState = this.readOnlySharedState;
		}
	}

	/**
	 * Stored untrimmed; getDeviceName trims on its own read of the same SDK value.
	 */
	private void syncDeviceFriendlyNameProperty() {
		this.deviceFriendlyName = this.getAylaDevice()
				.getFriendlyName();
	}

	/**
	 * Returns true only on a transition and updates the field when it does. Example: ONLINE is
	 * cached and the device now reports any connection status other than Online, so OFFLINE is
	 * stored and true returned.
	 */
	private boolean syncOfflineStatus() {
		boolean changed;
		OfflineEnum offlineEnum = this.retrieveOfflineStatus();
		if (this.offlineStatus == offlineEnum) {
			changed = false;
		} else {
			this.offlineStatus = offlineEnum;
			changed = true;
		}
		return changed;
	}

	/**
	 * Pattern shared by the field helpers below: find the property by name, convert its value,
	 * then assign. A missing property or unknown code throws from the retrieve* converter, the
	 * trace is printed and the previous value is kept.
	 */
	private void syncPumpProperty(List<AylaProperty> aylaPropertyList) {
		try {
			AylaProperty<Integer> waterPumpProperty = this
					.getAylaPropertyByName(aylaPropertyList,
							"t_waterpump");
			this.waterPump = this.retrieveWaterPumpStatus(waterPumpProperty);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void syncAnionProperty(List<AylaProperty> aylaPropertyList) {
		try {
			AylaProperty<Integer> anionProperty = this.getAylaPropertyByName(
					aylaPropertyList, "t_negativeions");
			this.anion = this.retrieveAnionStatus(anionProperty);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void syncFanSpeedProperty(List<AylaProperty> aylaPropertyList) {
		try {
			AylaProperty<Integer> fanSpeedProperty = this
					.getAylaPropertyByName(aylaPropertyList,
							"t_fan_speed");
			this.fanSpeed = this.retrieveFanSpeed(fanSpeedProperty);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the raw reading with no range check here; any limits are left to
	 * setEnvironmentHumidity.
	 */
	private void syncEnvironmentHumidityProperty(
			List<AylaProperty> aylaPropertyList) {
		try {
			AylaProperty<Integer> environmentHumidityProperty = this
					.getAylaPropertyByName(aylaPropertyList,
							"f_humidity");
			int humidityValue = this.retrieveHumidityValue(environmentHumidityProperty);
			setEnvironmentHumidity(humidityValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The humidity setpoint is passed to setHumidity exactly as reported.
	 */
	private void syncHumidityProperty(List<AylaProperty> aylaPropertyList) {
		try {
			AylaProperty<Integer> humidityProperty = this
					.getAylaPropertyByName(aylaPropertyList,
							"t_humidity");
			int humidityValue = this.retrieveHumidityValue(humidityProperty);
			setHumidity(humidityValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The reading is always treated as Fahrenheit, whatever t_temptype says; unit conversion is
	 * left to the parent's setter.
	 */
	private void syncEnvironmentTemperatureProperty(
			List<AylaProperty> aylaPropertyList) {
		try {
			AylaProperty<Integer> environmentTemperatureProperty = this
					.getAylaPropertyByName(aylaPropertyList,
							"f_temp_in");
			int tempFahrenheit = this
					.retrieveFahrenheitEnviromentTemperatureValue(environmentTemperatureProperty);
			this.setEnvironmentTemperature(TemperatureUnit.Fahrenheit,
					tempFahrenheit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the Celsius and Fahrenheit codes are accepted; any other code leaves the current unit
	 * unchanged through the catch.
	 */
	private void syncTemperatureUnitProperty(List<AylaProperty> aylaPropertyList) {
		try {
			AylaProperty<Integer> temperatureUnitProperty = this
					.getAylaPropertyByName(aylaPropertyList,
							"t_temptype");
			TemperatureUnit temperatureUnit = this
					.retrieveTemperatureUnit(temperatureUnitProperty);
			this.setCurrentTemperatureUnit(temperatureUnit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A reported setpoint that fails isValidTemperatureValue is replaced by 72 °F rather than
	 * rejected. Example: an out-of-range value becomes 72 and is stored as the current
	 * temperature.
	 */
	private void syncTemperatureProperty(List<AylaProperty> aylaPropertyList) {
		try {
			AylaProperty<Integer> aylaProperty = this.getAylaPropertyByName(
					aylaPropertyList, "t_heat_temp");
			int tempFahrenheit = this
					.retrieveFahrenheitTemperatureValue(aylaProperty);
			if (!this.isValidTemperatureValue(TemperatureUnit.Fahrenheit,
					tempFahrenheit)) {
				tempFahrenheit = 72;
			}
			this.setCurrentTemperature(TemperatureUnit.Fahrenheit,
					tempFahrenheit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both properties are converted before the assignment, so a failure reading either one leaves
	 * uiWorkModeStatus unchanged rather than half-updated.
	 */
	private void syncWorkModeProperty(List<AylaProperty> aylaPropertyList) {
		try {
			AylaProperty<Integer> heatProperty = this.getAylaPropertyByName(
					aylaPropertyList, "t_heat");
			DehElectricalHeatEnum dehElectricalHeatEnum = this
					.retrieveElectricalHeat(heatProperty);
			AylaProperty<Integer> workModeProperty = this
					.getAylaPropertyByName(aylaPropertyList,
							"t_work_mode");
			DehWorkModeEnum dehWorkModeEnum = this
					.retrieveWorkMode(workModeProperty);

			this.uiWorkModeStatus = this
					.transformFromHeatAndWorkModeToUiWorkMode(dehWorkModeEnum,
							dehElectricalHeatEnum);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A value matching neither the ON nor the OFF code throws and keeps the old power status.
	 */
	private void syncPowerProperty(List<AylaProperty> aylaPropertyList) {
		try {
			AylaProperty<Integer> powerProperty = this.getAylaPropertyByName(
					aylaPropertyList, "t_power");
			this.powerStatus = this.retrievePowerStatus(powerProperty);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The switch runs before the heat check, so a work mode other than the three listed throws
	 * even when heat is on. Example: Manual with heat ON gives Heat, and Continuous with heat OFF
	 * gives Continuous.
	 */
	public DehUiWorkModeEnum transformFromHeatAndWorkModeToUiWorkMode(
			DehWorkModeEnum workModeEnum, DehElectricalHeatEnum electricalHeatEnum) {
		DehUiWorkModeEnum uiWorkModeEnum;
		switch (workModeEnum) {
			case Auto:
				uiWorkModeEnum = DehUiWorkModeEnum.Auto;
				break;
			case Continuous:
				uiWorkModeEnum = DehUiWorkModeEnum.Continuous;
				break;
			case Manual:
				uiWorkModeEnum = DehUiWorkModeEnum.Manual;
				break;
			default:
				throw new IllegalArgumentException();
		}
		if (electricalHeatEnum == DehElectricalHeatEnum.ON) {
			uiWorkModeEnum = DehUiWorkModeEnum.Heat;
		}
		return uiWorkModeEnum;
	}

	/**
	 * Sets local fields and currentState together so that a later updateStateMachineStatus agrees.
	 * Offline leaves power and mode untouched, PowerOff keeps the last mode, and FaultShield
	 * changes only the state, not the recorder. Any value other than those handled throws.
	 */
	public void setState(DehStateMachineEnum stateMachineEnum) {
		Loger.d("setState. state = " + stateMachineEnum);
		if (stateMachineEnum == DehStateMachineEnum.Offline) {
			this.offlineStatus = OfflineEnum.OFFLINE;
			this.currentState = this.offlineState;
		} else {
			this.offlineStatus = OfflineEnum.ONLINE;
			if (stateMachineEnum == DehStateMachineEnum.PowerOff) {
				this.powerStatus = PowerEnum.OFF;
				this.currentState = this.powerOffState;
			} else {
				this.powerStatus = PowerEnum.ON;
				switch (stateMachineEnum) {
					case AutoDehumidify:
						this.uiWorkModeStatus = DehUiWorkModeEnum.Auto;
						this.currentState = this.dehumidifyingAuto;
						// Auto mode also forces fan Auto on models that support it and resets the
						// humidity setpoint to 50.
						if (this.hasAutoFanFunction()) {
							this.fanSpeed = DehFanSpeedEnum.Auto;
						}
						this.setHumidity(50);
						break;
					case ContinuousDehumidify:
						this.uiWorkModeStatus = DehUiWorkModeEnum.Continuous;
						this.currentState = this.dehumidifyingContinuous;
						break;
					case ElectricalHeating:
						this.uiWorkModeStatus = DehUiWorkModeEnum.Heat;
						this.currentState = this.electricalHeatState;
						break;
					case FaultShield:
						this.currentState = this.faultShieldState;
						break;
					case NormalDehumidify:
						this.uiWorkModeStatus = DehUiWorkModeEnum.Manual;
						this.currentState = this.dehumidifyingNormal;
						break;
					default:
						throw new IllegalArgumentException();
				}
			}
		}
	}

	/**
	 * Reports the enum of whichever state object is current, including readOnlySharedState's own
	 * value.
	 */
	public DehStateMachineEnum getState() {
		return this.currentState.getState();
	}


	/**
	 * Decodes a packed scene value and applies it locally: the fan speed is always applied,
	 * humidity only for Manual and temperature, as Fahrenheit, only for Heat. setState runs first,
	 * so the scene's fan speed overrides the fan Auto it sets. Example: an Auto scene with fan Low
	 * on an auto-fan model ends with fan Low and humidity 50.
	 */
	public void updateByMultiValue(int multiValue) {
		DehSceneProperties dehSceneProperties = DehCombinedProperty.Convert(multiValue);
		boolean updateFanSpeed = true;
		boolean updateHumidity = false;
		boolean updateTemperature = false;
		switch (dehSceneProperties.workMode) {
			case Manual:
				updateHumidity = true;
				break;
			case Heat:
				updateTemperature = true;
				break;
			default:
				break;
		}
		this.setState(this.transformWorkMode(dehSceneProperties.workMode));
		if (updateFanSpeed) {
			this.fanSpeed = dehSceneProperties.fanSpeed;
		}
		if (updateHumidity) {
			this.setHumidity(dehSceneProperties.humidity);
		}
		if (updateTemperature) {
			this.setCurrentTemperature(TemperatureUnit.Fahrenheit, dehSceneProperties.fahrenheitTemperature);
		}
	}

	/**
	 * Inverse of the mode cases in setState; a UI mode outside the four listed throws.
	 */
	private DehStateMachineEnum transformWorkMode(
			DehUiWorkModeEnum uiWorkModeEnum) {
		DehStateMachineEnum stateMachineEnum;
		switch (uiWorkModeEnum) {
			case Auto:
				stateMachineEnum = DehStateMachineEnum.AutoDehumidify;
				break;
			case Continuous:
				stateMachineEnum = DehStateMachineEnum.ContinuousDehumidify;
				break;
			case Manual:
				stateMachineEnum = DehStateMachineEnum.NormalDehumidify;
				break;
			case Heat:
				stateMachineEnum = DehStateMachineEnum.ElectricalHeating;
				break;
			default:
				throw new IllegalArgumentException();
		}
		return stateMachineEnum;
	}

	public void setSchedule(ICommandArgs commandArgs) {

	}

	@Override
	public boolean canChangeDeviceFriendlyName() {
		return this.currentState.canChangeDeviceFriendlyName();
	}

	@Override
	public void changeDeviceFriendlyName(ICommandArgs commandArgs, String name) {
		this.currentState.changeDeviceFriendlyName(commandArgs, name);
	}

	@Override
	public boolean canSetHumidityValue() {
		return this.currentState.canSetHumidityValue();
	}

	@Override
	public void setHumidityValue(ICommandArgs commandArgs, int humidityValue) {
		this.currentState.setHumidityValue(commandArgs, humidityValue);
	}

	@Override
	public boolean canSetTemperatureValue() {
		return this.currentState.canSetTemperatureValue();
	}

	@Override
	public void setTemperatureValue(ICommandArgs commandArgs, TemperatureUnit temperatureUnit, int temperature) {
		this.currentState.setTemperatureValue(commandArgs, temperatureUnit, temperature);
	}

	@Override
	public boolean canSetDehumidityAuto() {
		return this.currentState.canSetDehumidityAuto();

	}

	/**
	 * Logs which state is current before forwarding, as the other work-mode setters below do.
	 */
	@Override
	public void setDehumidityAuto(ICommandArgs commandArgs) {
		this.dumpCurrentState();
		this.currentState.setDehumidityAuto(commandArgs);
	}

	@Override
	public boolean canSetDehumidityContinuous() {
		return this.currentState.canSetDehumidityContinuous();
	}

	@Override
	public void setDehumidityContinuous(ICommandArgs commandArgs) {
		this.dumpCurrentState();
		this.currentState.setDehumidityContinuous(commandArgs);
	}

	@Override
	public boolean canSetDehumidityNormal() {
		return this.currentState.canSetDehumidityNormal();
	}

	@Override
	public void setDehumidityNormal(ICommandArgs commandArgs) {
		this.dumpCurrentState();
		this.currentState.setDehumidityNormal(commandArgs);
	}

	/**
	 * Models without electrical heat always report false, whatever the current state would allow.
	 */
	@Override
	public boolean canSetElectricalHeat() {

		if (this.hasNoElectricalHeatFunction()) {
			return false;
		}
		return this.currentState.canSetElectricalHeat();

	}

	/**
	 * The state is logged before the capability check, so a rejected call on a model without heat
	 * still leaves a log line before it throws.
	 */
	@Override
	public void setElectricalHeat(ICommandArgs commandArgs) {
		this.dumpCurrentState();
		if (this.hasNoElectricalHeatFunction()) {
			throw new IllegalArgumentException();
		}
		this.currentState.setElectricalHeat(commandArgs);
	}

	/**
	 * Models without an auto fan always report false before the state is asked.
	 */
	@Override
	public boolean canSetFanSpeedAuto() {
		if (this.hasNoAutoFanFunction()) {
			return false;
		}
		return this.currentState.canSetFanSpeedAuto();
	}

	/**
	 * Throws for models without an auto fan; unlike setElectricalHeat, nothing is logged first.
	 */
	@Override
	public void setFanSpeedAuto(ICommandArgs commandArgs) {
		if (this.hasNoAutoFanFunction()) {
			throw new IllegalArgumentException();
		}
		this.currentState.setFanSpeedAuto(commandArgs);
	}

	/**
	 * The deprecated step methods below forward to the state exactly like the rest.
	 */
	@Deprecated
	@Override
	public boolean canIncreaseTemperature() {
		return this.currentState.canIncreaseTemperature();
	}

	@Deprecated
	@Override
	public void increaseTemperature(ICommandArgs commandArgs, int value) {
		this.currentState.increaseTemperature(commandArgs, value);
	}

	@Deprecated
	@Override
	public boolean canDecreaseTemperature() {
		return this.currentState.canDecreaseTemperature();
	}

	@Deprecated
	@Override
	public void decreaseTemperature(ICommandArgs commandArgs, int value) {
		this.currentState.decreaseTemperature(commandArgs, value);
	}

	@Deprecated
	@Override
	public boolean canIncreaseHumidity() {
		return this.currentState.canIncreaseHumidity();
	}

	@Deprecated
	@Override
	public void increaseHumidity(ICommandArgs commandArgs, int value) {
		this.currentState.increaseHumidity(commandArgs, value);
	}

	@Deprecated
	@Override
	public boolean canDecreaseHumidity() {
		return this.currentState.canDecreaseHumidity();
	}

	@Deprecated
	@Override
	public void decreaseHumidity(ICommandArgs commandArgs, int value) {
		this.currentState.decreaseHumidity(commandArgs, value);
	}

	@Override
	public boolean canSetFanSpeedLow() {
		return this.currentState.canSetFanSpeedLow();
	}

	@Override
	public void setFanSpeedLow(ICommandArgs commandArgs) {
		this.currentState.setFanSpeedLow(commandArgs);
	}

	@Override
	public boolean canSetFanSpeedMidium() {
		return this.currentState.canSetFanSpeedMidium();
	}

	@Override
	public void setFanSpeedMidium(ICommandArgs commandArgs) {
		this.currentState.setFanSpeedMidium(commandArgs);
	}

	@Override
	public boolean canSetFanSpeedHigh() {
		return this.currentState.canSetFanSpeedHigh();
	}

	@Override
	public void setFanSpeedHigh(ICommandArgs commandArgs) {
		this.currentState.setFanSpeedHigh(commandArgs);
	}

	@Override
	public boolean canStartAion() {
		return this.currentState.canStartAion();
	}

	@Override
	public void startAion(ICommandArgs commandArgs) {
		this.currentState.startAion(commandArgs);
	}

	@Override
	public boolean canStopAion() {
		return this.currentState.canStopAion();
	}

	@Override
	public void stopAion(ICommandArgs commandArgs) {
		this.currentState.stopAion(commandArgs);
	}

	@Override
	public boolean canStartPump() {
		return this.currentState.canStartPump();
	}

	@Override
	public void startPump(ICommandArgs commandArgs) {
		this.currentState.startPump(commandArgs);
	}

	@Override
	public boolean canStopPump() {
		return this.currentState.canStopPump();
	}

	@Override
	public void stopPump(ICommandArgs commandArgs) {
		this.currentState.stopPump(commandArgs);
	}

	@Override
	public boolean canDiagnoseDevice() {
		return this.currentState.canDiagnoseDevice();
	}

	@Override
	public void diagnoseDevice(ICommandArgs commandArgs) {
		this.currentState.diagnoseDevice(commandArgs);
	}

	@Override
	public boolean canSetPowerOn() {
		return this.currentState.canSetPowerOn();
	}

	/**
	 * Logs only whether a device is bound; obj is passed to the state unchanged.
	 */
	@Override
	public void setPowerOn(ICommandArgs commandArgs, Object obj) {
		Loger.d(this.getAylaDevice() == null ? "aylaDevice is null"
				: "aylaDevice is not null");
		this.currentState.setPowerOn(commandArgs, obj);
	}

	@Override
	public boolean canSetPowerOff() {
		return this.currentState.canSetPowerOff();
	}

	@Override
	public void setPowerOff(ICommandArgs commandArgs) {
		this.currentState.setPowerOff(commandArgs);
	}

	@Override
	public boolean canSetOnline() {
		return this.currentState.canSetOnline();
	}

	/**
	 * obj is passed through to the state unchanged, as in setPowerOn.
	 */
	@Override
	public void setOnline(ICommandArgs commandArgs, Object obj) {
		this.currentState.setOnline(commandArgs, obj);
	}

	@Override
	public boolean canSetOffline() {
		return this.currentState.canSetOffline();
	}

	@Override
	public void setOffline(ICommandArgs commandArgs) {
		this.currentState.setOffline(commandArgs);
	}

	@Override
	public boolean canChangeTempUnit2C() {
		return this.currentState.canChangeTempUnit2C();
	}

	@Override
	public void changeTempUnit2C(ICommandArgs commandArgs) {
		this.currentState.changeTempUnit2C(commandArgs);
	}

	@Override
	public boolean canChangeTempUnit2F() {
		return this.currentState.canChangeTempUnit2F();
	}

	@Override
	public void changeTempUnit2F(ICommandArgs commandArgs) {
		this.currentState.changeTempUnit2F(commandArgs);
	}

	@Override
	public boolean canSetMultiValue() {
		return this.currentState.canSetMultiValue();
	}

	@Override
	public void setMultiValue(ICommandArgs commandArgs, int multiValue) {
		this.currentState.setMultiValue(commandArgs, multiValue);
	}

	/**
	 * True for two of the device types. Example: DEHNoElectricHeatHasAutoFan has an auto fan but
	 * no heat, so Heat is left out of the work mode options and canSetElectricalHeat returns
	 * false.
	 */
	public boolean hasElectricalHeatFunction() {
		return this.getDeviceType() == DeviceTypeEnum.DEHHasElectricHeatNoAutoFan
				|| this.getDeviceType() == DeviceTypeEnum.DEHHasElectricHeatHasAutoFan;
	}

	public boolean hasNoElectricalHeatFunction() {
		return !this.hasElectricalHeatFunction();
	}

	/**
	 * Also consulted by setState, which forces fan Auto on entering auto dehumidify only when this
	 * is true.
	 */
	public boolean hasAutoFanFunction() {
		return this.getDeviceType() == DeviceTypeEnum.DEHHasElectricHeatHasAutoFan
				|| this.getDeviceType() == DeviceTypeEnum.DEHNoElectricHeatHasAutoFan;
	}

	public boolean hasNoAutoFanFunction() {
		return !this.hasAutoFanFunction();
	}

	/**
	 * Throws on a null property, a null value or an unknown code; syncTemperatureUnitProperty
	 * catches it and keeps the current unit.
	 */
	private TemperatureUnit retrieveTemperatureUnit(
			AylaProperty<Integer> temperatureUnitProperty) {
		if (temperatureUnitProperty != null
				&& temperatureUnitProperty.getValue() != null) {
			if (temperatureUnitProperty.getValue().intValue() == TemperatureUnit.Celsius
					.getValue()) {
				return TemperatureUnit.Celsius;
			} else if (temperatureUnitProperty.getValue().intValue() == TemperatureUnit.Fahrenheit
					.getValue()) {
				return TemperatureUnit.Fahrenheit;
			}
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Returns the raw value with no range check; syncTemperatureProperty applies the validity
	 * check and the 72 °F fallback.
	 */
	private int retrieveFahrenheitTemperatureValue(
			AylaProperty<Integer> temperatureProperty) {
		if (temperatureProperty == null
				|| temperatureProperty.getValue() == null) {
			throw new IllegalArgumentException();
		}
		int temperatureValue = temperatureProperty.getValue().intValue();
		return temperatureValue;
	}

	/**
	 * Same contract as retrieveEnviromentTemperature further down; only this one is used by the
	 * sync path.
	 */
	private int retrieveFahrenheitEnviromentTemperatureValue(
			AylaProperty<Integer> environmentTemperatureProperty) {
		if (environmentTemperatureProperty == null
				|| environmentTemperatureProperty.getValue() == null) {
			throw new IllegalArgumentException();
		}
		return environmentTemperatureProperty.getValue().intValue();
	}

	/**
	 * Throws on a missing property or value; both humidity sync helpers catch it and keep their
	 * previous value.
	 */
	public int retrieveHumidityValue(AylaProperty<Integer> humidityProperty) {
		if (humidityProperty == null || humidityProperty.getValue() == null) {
			throw new IllegalArgumentException();
		}
		return humidityProperty.getValue().intValue();
	}

	public PowerEnum retrievePowerStatus(AylaProperty<Integer> powerProperty) {
		if (powerProperty != null && powerProperty.getValue() != null) {
			int powerStatus = powerProperty.getValue().intValue();
			if (powerStatus == PowerEnum.ON.getValue()) {
				return PowerEnum.ON;
			} else if (powerStatus == PowerEnum.OFF.getValue()) {
				return PowerEnum.OFF;
			}
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Only the SDK's Online status counts as online; every other connection status, transitional
	 * ones included, is treated as offline.
	 */
	public OfflineEnum retrieveOfflineStatus() {
		AylaDevice.ConnectionStatus connectionStatus = this.getAylaDevice()
				.getConnectionStatus();
		return connectionStatus == AylaDevice.ConnectionStatus.Online ? OfflineEnum.ONLINE
				: OfflineEnum.OFFLINE;
	}

	/**
	 * Lenient: any value other than the ON code counts as OFF. retrieveElectricalHeatStatus below
	 * throws on codes that are neither instead.
	 */
	public DehElectricalHeatEnum retrieveElectricalHeat(
			AylaProperty<Integer> heatProperty) {
		if (heatProperty == null || heatProperty.getValue() == null) {
			throw new IllegalArgumentException();
		}
		return heatProperty.getValue().intValue() == DehElectricalHeatEnum.ON
				.getValue() ? DehElectricalHeatEnum.ON
				: DehElectricalHeatEnum.OFF;
	}

	/**
	 * The three explicit codes are checked before the fallback; a value at or below 2 that matches
	 * none of them throws, so syncWorkModeProperty keeps the previous mode.
	 */
	public DehWorkModeEnum retrieveWorkMode(
			AylaProperty<Integer> workModeProperty) {
		Loger.d(workModeProperty == null ? "workModeProperty is null "
				: "workModeProperty is not null");
		if (workModeProperty != null && workModeProperty.getValue() != null) {
			int workModeValue = workModeProperty.getValue().intValue();
			Loger.d("workModeValue = " + workModeValue);
			if (workModeValue == DehWorkModeEnum.Continuous.getValue()) {
				return DehWorkModeEnum.Continuous;
			} else if (workModeValue == DehWorkModeEnum.Manual.getValue()) {
				return DehWorkModeEnum.Manual;
			} else if (workModeValue == DehWorkModeEnum.Auto.getValue()) {
				return DehWorkModeEnum.Auto;
			} else if (workModeValue > 2) {
				// values above 2 are treated as auto
				return DehWorkModeEnum.Auto;
			}
		}
		throw new IllegalArgumentException();
	}

	public DehElectricalHeatEnum retrieveElectricalHeatStatus(
			AylaProperty<Integer> heatProperty) {
		if (heatProperty != null && heatProperty.getValue() != null) {
			int heatValue = heatProperty.getValue().intValue();
			if (heatValue == DehElectricalHeatEnum.ON.getValue()) {
				return DehElectricalHeatEnum.ON;
			} else if (heatValue == DehElectricalHeatEnum.OFF.getValue()) {
				return DehElectricalHeatEnum.OFF;
			}
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Accepts exactly the four codes; anything else throws, so the cached fan speed stays as it
	 * was.
	 */
	public DehFanSpeedEnum retrieveFanSpeed(
			AylaProperty<Integer> fanSpeedProperty) {
		if (fanSpeedProperty != null && fanSpeedProperty.getValue() != null) {
			int fanSpeedValue = fanSpeedProperty.getValue().intValue();
			if (fanSpeedValue == DehFanSpeedEnum.Auto.getValue()) {
				return DehFanSpeedEnum.Auto;
			} else if (fanSpeedValue == DehFanSpeedEnum.Low.getValue()) {
				return DehFanSpeedEnum.Low;
			} else if (fanSpeedValue == DehFanSpeedEnum.Midium.getValue()) {
				return DehFanSpeedEnum.Midium;
			} else if (fanSpeedValue == DehFanSpeedEnum.High.getValue()) {
				return DehFanSpeedEnum.High;
			}
		}
		throw new IllegalArgumentException();
	}

	public int retrieveEnviromentTemperature(
			AylaProperty<Integer> environmentTemperatureProperty) {
		if (environmentTemperatureProperty == null
				|| environmentTemperatureProperty.getValue() == null) {
			throw new IllegalArgumentException();
		}
		return environmentTemperatureProperty.getValue().intValue();
	}

	public int retrieveEnviromentHumidity(
			AylaProperty<Integer> environmentHumidityProperty) {
		if (environmentHumidityProperty == null
				|| environmentHumidityProperty.getValue() == null) {
			throw new IllegalArgumentException();
		}
		return environmentHumidityProperty.getValue().intValue();
	}

	public DehAnionEnum retrieveAnionStatus(AylaProperty<Integer> anionProperty) {
		if (anionProperty != null && anionProperty.getValue() != null) {
			int anionValue = anionProperty.getValue().intValue();
			if (anionValue == DehAnionEnum.ON.getValue()) {
				return DehAnionEnum.ON;
			} else if (anionValue == DehAnionEnum.OFF.getValue()) {
				return DehAnionEnum.OFF;
			}
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Any positive value counts as an error; zero or negative counts as none.
	 */
	public boolean retrieveWaterFullError(
			AylaProperty<Integer> waterFullErrorProperty) {
		if (waterFullErrorProperty == null
				|| waterFullErrorProperty.getValue() == null) {
			throw new IllegalArgumentException();
		}
		return waterFullErrorProperty.getValue().intValue() > 0;
	}

	public DehWaterPumpEnum retrieveWaterPumpStatus(
			AylaProperty<Integer> waterPumpProperty) {
		if (waterPumpProperty != null && waterPumpProperty.getValue() != null) {
			int waterPumpValue = waterPumpProperty.getValue().intValue();
			if (waterPumpValue == DehWaterPumpEnum.ON.getValue()) {
				return DehWaterPumpEnum.ON;
			} else if (waterPumpValue == DehWaterPumpEnum.OFF.getValue()) {
				return DehWaterPumpEnum.OFF;
			}
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Strict two-code mapping: only the fault and normal codes are recognised, and any other value
	 * or a null throws.
	 */
	public DeviceErrorStatusEnum retrieveTankFullStatus(
			AylaProperty<Integer> tankFullProperty) {
		if (tankFullProperty != null && tankFullProperty.getValue() != null) {
			int tankFullValue = tankFullProperty.getValue().intValue();
			if (tankFullValue == DeviceErrorStatusEnum.FaultState.getValue()) {
				return DeviceErrorStatusEnum.FaultState;
			} else if (tankFullValue == DeviceErrorStatusEnum.NormalState
					.getValue()) {
				return DeviceErrorStatusEnum.NormalState;
			}
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Trimmed on every call, unlike the cached deviceFriendlyName.
	 */
	@Override
	public String getDeviceName() {
		return getAylaDevice().getFriendlyName().trim();
	}

	public String getDsn() {
		return getAylaDevice().getDsn().trim();
	}

	/**
	 * Fixed string; not read from the device.
	 */
	public String getManufacturer() {
		return "Hisense";
	}

	public String getOemModel(){
		return getAylaDevice().getOemModel();
	}

	/**
	 * Power off yields an empty map. Otherwise a group is added only when its option map is
	 * non-empty, except program settings, which is always added. Example: a shared device gets no
	 * SHARE entry, so the advanced map is empty and the advanced group is left out.
	 */
	@Override
	public IndexableHashMap<ControlPageGroupMenuEnum, String> getControlMenuGroups() {
		IndexableHashMap<ControlPageGroupMenuEnum, String> controlPageGroupMenuEnumIndexableHashMap;
		if (this.currentState == this.powerOffState) {
			controlPageGroupMenuEnumIndexableHashMap = new IndexableHashMap<ControlPageGroupMenuEnum, String>();
		} else {
			Context context = BaseApplication.getAppContext();
			controlPageGroupMenuEnumIndexableHashMap = new IndexableHashMap<ControlPageGroupMenuEnum, String>();
			if(this.getWorkModeOptions().size() > 0) {
				controlPageGroupMenuEnumIndexableHashMap.put(ControlPageGroupMenuEnum.GROUP_MENU_WORK_MODE, context.getString(R.string.menu_work_mode));
			}
			if(this.getFanSpeedOptions().size() > 0) {
				controlPageGroupMenuEnumIndexableHashMap.put(ControlPageGroupMenuEnum.GROUP_MENU_FAN_SPEED, context.getString(R.string.menu_fan));
			}
			if (this.getAdvancedOptions().size() > 0) {
				controlPageGroupMenuEnumIndexableHashMap.put(ControlPageGroupMenuEnum.GROUP_MENU_ADVANCED, context.getString(R.string.menu_advanced));
			}
			controlPageGroupMenuEnumIndexableHashMap.put(ControlPageGroupMenuEnum.GROUP_MENU_PROGRAM_SETTINGS, context.getString(R.string.menu_program_setting));
			if (this.getSettingOptions().size() > 0) {
				controlPageGroupMenuEnumIndexableHashMap.put(ControlPageGroupMenuEnum.GROUP_MENU_SETTINGS, context.getString(R.string.menu_settings));
			}
		}
		return controlPageGroupMenuEnumIndexableHashMap;

	}

	/**
	 * Not gated by the state's can* checks: while powered on, the three dehumidify modes are
	 * always listed, and Heat only on models with electrical heat.
	 */
	public IndexableHashMap<DehUiWorkModeEnum, String> getWorkModeOptions() {
		IndexableHashMap<DehUiWorkModeEnum, String> dehUiWorkModeEnumStringIndexableHashMap;
		if (this.currentState == this.powerOffState) {
			dehUiWorkModeEnumStringIndexableHashMap = new IndexableHashMap<DehUiWorkModeEnum, String>();

		} else {
			Context context = BaseApplication.getAppContext();
			dehUiWorkModeEnumStringIndexableHashMap = new IndexableHashMap<DehUiWorkModeEnum, String>();
			dehUiWorkModeEnumStringIndexableHashMap.put(DehUiWorkModeEnum.Continuous, context.getString(R.string.opt_work_mode_deh_continuous));
			dehUiWorkModeEnumStringIndexableHashMap.put(DehUiWorkModeEnum.Manual, context.getString(R.string.opt_work_mode_deh_normal));
			dehUiWorkModeEnumStringIndexableHashMap.put(DehUiWorkModeEnum.Auto, context.getString(R.string.opt_work_mode_deh_auto));
			if (this.hasElectricalHeatFunction()) {
				dehUiWorkModeEnumStringIndexableHashMap.put(DehUiWorkModeEnum.Heat, context.getString(R.string.opt_work_mode_deh_electrical_heat));
			}
		}
		return dehUiWorkModeEnumStringIndexableHashMap;
	}

	/**
	 * Has no power-off shortcut and asks currentState directly, not this device's can* wrappers,
	 * so each speed appears exactly when the current state allows it.
	 */
	public IndexableHashMap<DehFanSpeedEnum, String> getFanSpeedOptions() {
		Context context = BaseApplication.getAppContext();
		IndexableHashMap<DehFanSpeedEnum, String> dehFanSpeedEnumStringIndexableHashMap = new IndexableHashMap<DehFanSpeedEnum, String>();
		if (this.currentState.canSetFanSpeedAuto()) {
			dehFanSpeedEnumStringIndexableHashMap.put(DehFanSpeedEnum.Auto, context.getString(R.string.auto));
		}
		if (this.currentState.canSetFanSpeedLow()) {
			dehFanSpeedEnumStringIndexableHashMap.put(DehFanSpeedEnum.Low, context.getString(R.string.low));
		}
		if (this.currentState.canSetFanSpeedMidium()) {
			dehFanSpeedEnumStringIndexableHashMap.put(DehFanSpeedEnum.Midium, context.getString(R.string.mid));
		}
		if (this.currentState.canSetFanSpeedHigh()) {
			dehFanSpeedEnumStringIndexableHashMap.put(DehFanSpeedEnum.High, context.getString(R.string.high));
		}
		return dehFanSpeedEnumStringIndexableHashMap;
	}

	/**
	 * SHARE is offered only when isSharedDevice is false, so devices received through a read or
	 * write grant cannot be re-shared from this menu.
	 */
	@Override
	public IndexableHashMap<AdvancedFunctionsMenuEnum, String> getAdvancedOptions() {
		IndexableHashMap<AdvancedFunctionsMenuEnum, String> dehAdvancedEnumStringIndexableHashMap;

		if(this.currentState == this.powerOffState){
			dehAdvancedEnumStringIndexableHashMap = new IndexableHashMap<AdvancedFunctionsMenuEnum, String>();
		}else{
			Context context = BaseApplication.getAppContext();
			dehAdvancedEnumStringIndexableHashMap = new IndexableHashMap<AdvancedFunctionsMenuEnum, String>();
			if(!isSharedDevice()) {
				dehAdvancedEnumStringIndexableHashMap.put(AdvancedFunctionsMenuEnum.SHARE, context.getString(R.string.opt_share));
			}
		}
		return dehAdvancedEnumStringIndexableHashMap;
	}

	/**
	 * Edit name, device info and diagnostics are always listed while powered on; the unit entry is
	 * placed before them when it appears.
	 */
	@Override
	public IndexableHashMap<SettingsMenuEnum, String> getSettingOptions() {
		IndexableHashMap<SettingsMenuEnum, String> settingsMenuEnumStringIndexableHashMap;
		if (this.currentState == this.powerOffState) {
			settingsMenuEnumStringIndexableHashMap = new IndexableHashMap<SettingsMenuEnum, String>();
		} else {
			Context context = BaseApplication.getAppContext();
			settingsMenuEnumStringIndexableHashMap = new IndexableHashMap<SettingsMenuEnum, String>();
			// only show temperature unit in the electrical heat state.
			if (this.currentState == this.electricalHeatState) {
				settingsMenuEnumStringIndexableHashMap.put(SettingsMenuEnum.TEMPERAUTE_UNIT, context.getString(R.string.txt_temp_type));
			}
			settingsMenuEnumStringIndexableHashMap.put(SettingsMenuEnum.EDIT_NAME, context.getString(R.string.txt_edit_name));
			settingsMenuEnumStringIndexableHashMap.put(SettingsMenuEnum.DEVICE_INFO, context.getString(R.string.txt_device_info));
			settingsMenuEnumStringIndexableHashMap.put(SettingsMenuEnum.DIAGNOSTICS, context.getString(R.string.txt_diagnostics));
		}
		return settingsMenuEnumStringIndexableHashMap;
	}

	/**
	 * Returns null rather than an empty map, so callers must check for null before using air-flow
	 * options for this device.
	 */
	@Override
	public IndexableHashMap<AirFlowMenuEnum, String> getAirFlowOptions() {
		return null;
	}

	/**
	 * All three dehumidify modes share one drawable and Heat uses another; any other mode throws.
	 */
	@Override
	public int getAnimationResourceId() {
		int resId;
		switch (this.uiWorkModeStatus) {
			case Continuous:
				resId = R.drawable.dehumidify_animation_bk;
				break;
			case Manual:
				resId = R.drawable.dehumidify_animation_bk;
				break;
			case Auto:
				resId = R.drawable.dehumidify_animation_bk;
				break;
			case Heat:
				resId = R.drawable.sun_animation_bk;
				break;
			default:
				throw new IllegalArgumentException();
		}
		return resId;
	}

	/**
	 * Unlike getAnimationResourceId, an unexpected mode falls back to "--" instead of throwing.
	 */
	@Override
	public String getWorkModeDisplayString() {
		String result;
		switch (this.uiWorkModeStatus) {
			case Continuous:
				result = HisenseApp.getAppContext().getString(R.string.txt_deh_continuous);
				break;
			case Manual:
				result = HisenseApp.getAppContext().getString(R.string.txt_deh_normal);
				break;
			case Auto:
				result = HisenseApp.getAppContext().getString(R.string.txt_deh_auto);
				break;
			case Heat:
				result = HisenseApp.getAppContext().getString(R.string.txt_deh_heat);
				break;
			default:
				result = "--";
				break;
		}
		return result;
	}

	public TemperatureUnit getTemperatureUnit(
			AylaProperty<Integer> temperatureUnitProperty) {
		if (temperatureUnitProperty != null
				&& temperatureUnitProperty.getValue() != null) {
			int temperatureUnitValue = temperatureUnitProperty.getValue()
					.intValue();
			// Compares against TemperatureUnit values, as retrieveTemperatureUnit does; both
			// throw on any other code.
			if (temperatureUnitValue == TemperatureUnit.Celsius.getValue()) {
				return TemperatureUnit.Celsius;
			} else if (temperatureUnitValue == TemperatureUnit.Fahrenheit
					.getValue()) {
				return TemperatureUnit.Fahrenheit;
			}
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Continuous has no setpoint to show, so it shows "--". Manual and Auto show the humidity
	 * setpoint and Heat the temperature.
	 */
	@Override
	public String getTemperatureOrHumidityString() {
		String tempOrHumidity;
		switch (this.uiWorkModeStatus) {
			case Continuous:
				tempOrHumidity = "--";
				break;
			case Manual:
				tempOrHumidity = this.getHumidityString();
				break;
			case Auto:
				tempOrHumidity = this.getHumidityString();
				break;
			case Heat:
				tempOrHumidity = this.getTemperatureString();
				break;
			default:
				tempOrHumidity = "--";
				break;
		}
		return tempOrHumidity;
	}

	/**
	 * Returns the cached field from the last sync or setState; the device is not queried.
	 */
	@Override
	public PowerEnum getPowerStatus() {
		return this.powerStatus;
	}


	/**
	 * Debug log only; readOnlySharedState is not in the chain, so nothing is logged while it is
	 * current.
	 */
	public void dumpCurrentState() {
		if (this.currentState == this.offlineState) {
			Loger.d("current status is offline state");
		} else if (this.currentState == this.faultShieldState) {
			Loger.d("current status is shield state");
		} else if (this.currentState == this.powerOffState) {
			Loger.d("current status is power off state");
		} else if (this.currentState == this.dehumidifyingAuto) {
			Loger.d("current status is auto dehumidify state");
		} else if (this.currentState == this.dehumidifyingContinuous) {
			Loger.d("current status is continuous dehumidify state");
		} else if (this.currentState == this.dehumidifyingNormal) {
			Loger.d("current status is normal dehumidify state");
		} else if (this.currentState == this.electricalHeatState) {
			Loger.d("current status is electrival heat state");
		}
	}

	/**
	 * Null-safe at every step; true only for a "read" or "write" grant, so a missing grant or any
	 * other operation string counts as an owned device.
	 */
	private boolean isSharedDevice() {
		return getAylaDevice() != null &&
				getAylaDevice().getGrant() != null &&
				getAylaDevice().getGrant().operation != null &&
				("read".equals(getAylaDevice().getGrant().operation)
						|| "write".equals(getAylaDevice().getGrant().operation));

	}
}
