/*
 * Wraps an Ayla cloud device for a split air conditioner. It copies the device's properties into
 * public enum fields, picks one of several SacBaseState objects as the current state, and hands
 * every command and capability check to that state. Ayla listener callbacks request syncs.
 * setSynchronizedResults then runs either syncAll or syncProperty, where the retrieve* parsers
 * fill the fields, updateStateMachineStatus picks a state, syncGrantProperty may override it, and
 * UI listeners are notified. The UI option builders read currentState and the status fields, so
 * status fields must be synced before the state is recomputed, and the grant check must run last.
 */
package com.mitenia.accontrol.hisense.statemachine.sac;

import android.content.Context;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.activity.enumeration.AdvancedFunctionsMenuEnum;
import com.mitenia.accontrol.hisense.activity.enumeration.AirFlowMenuEnum;
import com.mitenia.accontrol.hisense.activity.enumeration.ControlPageGroupMenuEnum;
import com.mitenia.accontrol.hisense.activity.enumeration.SettingsMenuEnum;
import com.mitenia.accontrol.hisense.app.HisenseApp;
import com.mitenia.accontrol.hisense.common.LogOutListener;
import com.mitenia.accontrol.hisense.customscene.sac.SacCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.sac.SacSceneProperties;
import com.mitenia.accontrol.hisense.device.DeviceSynchronizer;
import com.mitenia.accontrol.hisense.device.TemperatureEnabledDevice;
import com.mitenia.accontrol.hisense.statemachine.AirFlowEnum;
import com.mitenia.accontrol.hisense.statemachine.DeviceErrorStatusEnum;
import com.mitenia.accontrol.hisense.statemachine.DeviceTypeEnum;
import com.mitenia.accontrol.hisense.statemachine.DimmerEnum;
import com.mitenia.accontrol.hisense.statemachine.DoubleFrequencyEnum;
import com.mitenia.accontrol.hisense.statemachine.EconomyEnum;
import com.mitenia.accontrol.hisense.statemachine.EightHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.FastColdHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.OfflineEnum;
import com.mitenia.accontrol.hisense.statemachine.PowerEnum;
import com.mitenia.accontrol.hisense.statemachine.QuietEnum;
import com.mitenia.accontrol.hisense.statemachine.UiListener;
import com.mitenia.accontrol.hisense.statemachine.aircondition.IAirConditionOperations;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacSleepModeEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacStateMachineEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacWorkModeEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.state.SacAutoState;
import com.mitenia.accontrol.hisense.statemachine.sac.state.SacBaseState;
import com.mitenia.accontrol.hisense.statemachine.sac.state.SacCoolState;
import com.mitenia.accontrol.hisense.statemachine.sac.state.SacDryState;
import com.mitenia.accontrol.hisense.statemachine.sac.state.SacElectricPowerState;
import com.mitenia.accontrol.hisense.statemachine.sac.state.SacFanOnlyState;
import com.mitenia.accontrol.hisense.statemachine.sac.state.SacFaultShieldState;
import com.mitenia.accontrol.hisense.statemachine.sac.state.SacHeatState;
import com.mitenia.accontrol.hisense.statemachine.sac.state.SacOffLineState;
import com.mitenia.accontrol.hisense.statemachine.sac.state.SacPowerOffState;
import com.mitenia.accontrol.hisense.statemachine.sac.state.SacReadOnlySharedState;
import com.mitenia.accontrol.hisense.util.IndexableHashMap;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.hisense.util.TemperatureUtil;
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
 * The class acts as its own Ayla DeviceChangeListener, registered in initDevice. The command
 * interfaces it implements are all served by forwarding to currentState, apart from a few guards
 * added here for temperature and sleep modes.
 */
public class HisenseSplitAirConditioner extends TemperatureEnabledDevice implements IAirConditionOperations, ISacUniqueOperations,
        IUiDevice, AylaDevice.DeviceChangeListener {
    /**
     * Set only once, by initDevice. It is used for polling and for the model check in
     * getAdvancedOptions. Other code reads the device through the inherited getAylaDevice().
     */
    private AylaDevice aylaDevice;

    /**
     * Each state object is built once with this device as its owner. currentState is compared to
     * these fields by identity in getControlMenuGroups, the option builders and
     * getCurrentStateName, so they must keep the same instances for the object's lifetime.
     */
    private SacBaseState offLineState = new SacOffLineState(this);
    private SacBaseState faultShieldState = new SacFaultShieldState(this);
    private SacBaseState powerOffState = new SacPowerOffState(this);
    private SacBaseState heatState = new SacHeatState(this);
    private SacBaseState coolState = new SacCoolState(this);
    private SacBaseState dryState = new SacDryState(this);
    private SacBaseState autoState = new SacAutoState(this);
    private SacBaseState fanOnlyState = new SacFanOnlyState(this);
    private SacBaseState readOnlySharedState = new SacReadOnlySharedState(this);
    /**
     * Public and mutable. syncElectricPower turns it on or off, and getAdvancedOptions reads it to
     * decide whether the power consumption entry appears.
     */
    public SacElectricPowerState electricPowerState = new SacElectricPowerState();


    /**
     * Starts as autoState to match the default fields (online, power ON, AUTO mode) until the
     * first sync recomputes it.
     */
    private SacBaseState currentState = autoState;

    /**
     * These public status fields are written by the sync* methods, setState and
     * updateByMultiValue. They are read by updateStateMachineStatus and by the display methods,
     * and they keep their defaults until a property is parsed successfully.
     */
    public OfflineEnum offlineStatus = OfflineEnum.ONLINE;
    public PowerEnum powerStatus = PowerEnum.ON;
    public SacWorkModeEnum workModeStatus = SacWorkModeEnum.AUTO;
    public SacFanSpeedEnum fanSpeed = SacFanSpeedEnum.AUTO;
    public AirFlowEnum verticalAirFlow = AirFlowEnum.OFF;
    public AirFlowEnum horizontalAirFlow = AirFlowEnum.OFF;
    public SacSleepModeEnum sleepMode = SacSleepModeEnum.STOP;
    public EconomyEnum economyStatus = EconomyEnum.OFF;
    public DoubleFrequencyEnum doubleFrequencyStatus = DoubleFrequencyEnum.OFF;
    public QuietEnum quietModeStatus = QuietEnum.OFF;
    public DimmerEnum dimmerStatus = DimmerEnum.OFF;
    public EightHeatEnum eightHeatStatus = EightHeatEnum.OFF;
    public FastColdHeatEnum fastCoolHeatStatus = FastColdHeatEnum.OFF;

    /**
     * Filled only by syncDeviceFriendlyName during a full sync. getDeviceName reads the device
     * directly instead.
     */
    public String deviceFriendlyName = "";
    /**
     * Updated by deviceLanStateChanged and false until that callback first fires.
     */
    public boolean lanModeEnabled = false;
    /**
     * The pair of fixed values for eight-heat mode. syncTemperatureProperty treats a target of 46
     * °F as eight-heat on. syncEightHeatModeProperty forces the target to 46 °F when the mode is
     * on. getTemperatureOrHumidityString shows 8 or 46 depending on the current unit.
     */
    public final int EightHeatCelsiusValue = 8;
    public final int EightHeatFahrenheitValue = 46;
    /**
     * Holds one DeviceErrorStatusEnum per warning property. Both sync paths write it, and
     * hasFatalWarnings asks it whether any serious warning is present.
     */
    public final SacErrorRecorder errorRecorder = new SacErrorRecorder();

    /**
     * Listeners are called in insertion order by notifyUi, and addUiListner keeps each listener in
     * the list only once.
     */
    private List<UiListener> uiListeners = new ArrayList<>();

    /**
     * The temperature range and unit go to the superclass together with the device. initDevice
     * then registers this object for device callbacks, but only when the device is non-null.
     */
    public HisenseSplitAirConditioner(TemperatureUnit unit, int minTemperature, int maxTemperature,
                                      AylaDevice aylaDevice) {
        super(unit, minTemperature, maxTemperature, aylaDevice);
        initDevice(aylaDevice);
    }

    /**
     * Keeps only the first non-null device and attaches the listener once. Later calls with
     * another device are ignored. If the object was built with a null device, the first callback
     * that supplies one completes the registration.
     */
    private void initDevice(AylaDevice aylaDevice) {
        if (aylaDevice != null && this.aylaDevice == null) {
            this.aylaDevice = aylaDevice;
            this.aylaDevice.addListener(this);
        }
    }

    /**
     * Reports the enum of the current state object, so it changes only when a sync, setState or
     * the grant check swaps currentState.
     */
    public SacStateMachineEnum getState() {
        return this.currentState.getState();
    }

    /**
     * The contains check stops repeat registrations, so a listener gets a single updateUi per
     * notifyUi.
     */
    public void addUiListner(UiListener uiListener) {
        if (!this.uiListeners.contains(uiListener))
            this.uiListeners.add(uiListener);
    }

    /**
     * Serious warnings are judged only by the error recorder, whose fields are refreshed on every
     * full sync and on each warning property change.
     */
    public boolean hasFatalWarnings() {
        return this.errorRecorder.hasSeriousWarnings();
    }

    /**
     * A null listener is ignored, and removing a listener that was never added has no effect.
     */
    public void removeUiListener(UiListener uiListener) {
        if (uiListener == null)
            return;
        if (this.uiListeners.contains(uiListener))
            this.uiListeners.remove(uiListener);
    }

    @Override
    public void deviceChanged(AylaDevice aylaDevice, Change change) {
        if (LogOutListener.isLoggingOut()) return;
        /* if the Offline status has changed, sync it */
        boolean isOnlineStatusChanged = this.syncOfflineStatus();
        if (isOnlineStatusChanged) {
            /* update state machine when device offline status changed */
            this.updateStateMachineStatus();
            if (this.offlineStatus == OfflineEnum.ONLINE) {
                // Passes null rather than a property name, the same value that makes
                // setSynchronizedResults run a full syncAll.
                DeviceSynchronizer.SyncDevice(this, null);
            } else {
                // Offline devices get no property sync; listeners are told so they can show the
                // offline state chosen just above.
                this.notifyUi();
            }
        } else {
            if (change instanceof PropertyChange) {
                PropertyChange pc = (PropertyChange) change;
                String propertyName = pc.getPropertyName();
                // Property changes outside the managed set are dropped here, so syncProperty only
                // ever sees names from that set.
                if (this.getMagagedProperties().contains(propertyName)) {
                    DeviceSynchronizer.SyncDevice(this, propertyName);
                }
            }
        }
        // Runs after every branch, including the property-change branch, so a device first passed
        // through a callback is registered before manageDevice gets the stored reference.
        this.initDevice(aylaDevice);
        this.manageDevice(this.aylaDevice);
    }

    /**
     * Calls listeners on the caller's thread. A listener must not add or remove listeners from
     * inside updateUi, because changing an ArrayList during a for-each loop throws
     * ConcurrentModificationException.
     */
    private void notifyUi() {
        for (UiListener uiListener : this.uiListeners) {
            uiListener.updateUi();
        }
    }

    @Override
    public void deviceError(AylaDevice aylaDevice, AylaError aylaError) {
        if (LogOutListener.isLoggingOut()) return;
        this.initDevice(aylaDevice);
        this.manageDevice(this.aylaDevice);
    }

    @Override
    public void deviceLanStateChanged(AylaDevice aylaDevice, boolean lanModeEnabled) {
        if (LogOutListener.isLoggingOut()) return;
        this.lanModeEnabled = lanModeEnabled;
        this.notifyUi();

        if (aylaDevice != null) {
            List<AylaProperty> aylaProperties = aylaDevice.getProperties();
            this.setSynchronizedResults(aylaProperties, null);
        }
        this.initDevice(aylaDevice);
        this.manageDevice(this.aylaDevice);
    }

    /**
     * Both polling controls are skipped while logging out and when no device has been registered
     * yet.
     */
    public void stopPull() {
        if (LogOutListener.isLoggingOut()) return;
        if (aylaDevice != null) {
            this.aylaDevice.stopPolling();
        }
    }

    public void startPoll() {
        if (LogOutListener.isLoggingOut()) return;
        if (aylaDevice != null) {
            this.aylaDevice.startPolling();
        }
    }

    @Override
    public void setSynchronizedResults(List<AylaProperty> aylaProperties, String propertyName) {
        if (propertyName == null) {
            this.syncAll(aylaProperties);
        } else {
            this.syncProperty(aylaProperties, propertyName);
        }
        this.syncEightHeatModeProperty(aylaProperties);
        this.notifyUi();
    }

    /**
     * Synchronized, so two single-property syncs on this object cannot interleave their field
     * writes. The offline check runs first and seeds the flag that decides recomputation. Names
     * with no matching case fall through the switch untouched, leaving only the offline check and,
     * if it flipped, a state recompute.
     */
    synchronized void syncProperty(List<AylaProperty> aylaProperties, String propertyName) {
        boolean stateMightBeChanged = this.syncOfflineStatus();

        // A switch on a String matches with equals and would throw on null. setSynchronizedResults
        // sends a null name to syncAll, so this never receives one.
        switch (propertyName) {
            // Target temperature, room temperature, fast cool/heat, backlight, unit and fan speed
            // update fields only and leave stateMightBeChanged as the offline check set it.
            case "t_temp": {
                this.syncTemperatureProperty(aylaProperties);
                break;
            }
            case "f_temp_in": {
                this.syncEnvironmentTemperatureProperty(aylaProperties);
                break;
            }
            case "t_temp_heatcold": {
                this.syncFastCoolHeatProperty(aylaProperties);
                break;
            }
            // Power and work mode directly drive updateStateMachineStatus. The other flagged cases
            // force a recompute and a grant check, which also reapplies a read-only grant.
            case "t_temp_eight": {
                this.syncEightHeatModeProperty(aylaProperties);
                stateMightBeChanged = true;
                break;
            }
            case "t_eco": {
                this.syncEconomyProperty(aylaProperties);
                stateMightBeChanged = true;
                break;
            }
            case "t_run_mode": {
                this.syncDoubleModeProperty(aylaProperties);
                stateMightBeChanged = true;
                break;
            }
            case "t_fan_mute": {
                this.syncQuietProperty(aylaProperties);
                stateMightBeChanged = true;
                break;
            }
            case "t_backlight": {
                this.syncBackLightProperty(aylaProperties);
                break;
            }
            case "t_temptype": {
                this.syncTemperatureUnitProperty(aylaProperties);
                break;
            }
            case "t_power": {
                this.syncPowerStatus(aylaProperties);
                stateMightBeChanged = true;
                break;
            }
            case "t_work_mode": {
                this.syncWorkModeStatus(aylaProperties);
                stateMightBeChanged = true;
                break;
            }
            case "t_fan_speed": {
                this.syncFanSpeedProperty(aylaProperties);
                break;
            }
            case "t_fan_power": {
                this.syncFanVerticalProperty(aylaProperties);
            }
            case "t_sleep": {
                this.syncSleepProperty(aylaProperties);
                break;
            }
            case "t_fan_leftright": {
                this.syncFanHorizonalProperty(aylaProperties);
                stateMightBeChanged = true;
                break;
            }
            // The combined property is not decoded here. The separate work mode, fan speed, air
            // flow and unit properties are re-read from the same list, and the state is
            // recomputed.
            case "t_setmulti_value": {
                this.syncWorkModeStatus(aylaProperties);
                this.syncFanSpeedProperty(aylaProperties);
                this.syncFanHorizonalProperty(aylaProperties);
                this.syncFanVerticalProperty(aylaProperties);
                this.syncTemperatureUnitProperty(aylaProperties);
                stateMightBeChanged = true;
                break;
            }
            // Only toggles the power consumption menu entry, with no state change.
            case "f_power_display":{
                this.syncElectricPower(aylaProperties);
                break;
            }
            case "f_e_intemp": {
                // Each warning case follows the same pattern. The parsed status is written to the
                // error recorder, and the state is recomputed, only when it differs from the
                // stored value. A repeat report of the same status costs nothing beyond the
                // offline check.
                DeviceErrorStatusEnum status = this.syncDeviceWarningProperty(aylaProperties, "f_e_intemp");
                if (status != this.errorRecorder.WarningPropertyInDoorTemperatureSenserError) {
                    this.errorRecorder.WarningPropertyInDoorTemperatureSenserError = status;
                    stateMightBeChanged = true;
                }
                break;
            }
            case "f_e_incoiltemp": {
                DeviceErrorStatusEnum status = this.syncDeviceWarningProperty(aylaProperties, "f_e_incoiltemp");
                if (status != this.errorRecorder.WarningPropertyInDoorCoilTemperatureSenserError) {
                    this.errorRecorder.WarningPropertyInDoorCoilTemperatureSenserError = status;
                    stateMightBeChanged = true;
                }
                break;
            }
            case "f_e_inhumidity": {
                DeviceErrorStatusEnum status = this.syncDeviceWarningProperty(aylaProperties, "f_e_inhumidity");
                if (status != this.errorRecorder.WarningPropertyInDoorHumidityError) {
                    this.errorRecorder.WarningPropertyInDoorHumidityError = status;
                    stateMightBeChanged = true;
                }
                break;
            }
            case "f_e_infanmotor": {
                DeviceErrorStatusEnum status = this.syncDeviceWarningProperty(aylaProperties, "f_e_infanmotor");
                if (status != this.errorRecorder.WarningPropertyInDoorFanmotorError) {
                    this.errorRecorder.WarningPropertyInDoorFanmotorError = status;
                    stateMightBeChanged = true;
                }
                break;
            }
            case "f_e_arkgrille": {
                DeviceErrorStatusEnum status = this.syncDeviceWarningProperty(aylaProperties, "f_e_arkgrille");
                if (status != this.errorRecorder.WarningPropertyAarkgrilleError) {
                    this.errorRecorder.WarningPropertyAarkgrilleError = status;
                    stateMightBeChanged = true;
                }
                break;
            }
            case "f_e_invzero": {
                DeviceErrorStatusEnum status = this.syncDeviceWarningProperty(aylaProperties, "f_e_invzero");
                if (status != this.errorRecorder.WarningPropertyInvzeroError) {
                    this.errorRecorder.WarningPropertyInvzeroError = status;
                    stateMightBeChanged = true;
                }
                break;
            }
            case "f_e_incom": {
                DeviceErrorStatusEnum status = this.syncDeviceWarningProperty(aylaProperties, "f_e_incom");
                if (status != this.errorRecorder.WarningPropertyIncomError) {
                    this.errorRecorder.WarningPropertyIncomError = status;
                    stateMightBeChanged = true;
                }
                break;
            }
            case "f_e_indisplay": {
                DeviceErrorStatusEnum status = this.syncDeviceWarningProperty(aylaProperties, "f_e_indisplay");
                if (status != this.errorRecorder.WarningPropertyIndisplayError) {
                    this.errorRecorder.WarningPropertyIndisplayError = status;
                    stateMightBeChanged = true;
                }
                break;
            }
            case "f_e_inkeys": {
                DeviceErrorStatusEnum status = this.syncDeviceWarningProperty(aylaProperties, "f_e_inkeys");
                if (status != this.errorRecorder.WarningPropertyInkeysError) {
                    this.errorRecorder.WarningPropertyInkeysError = status;
                    stateMightBeChanged = true;
                }
                break;
            }
            case "f_e_inwifi": {
                DeviceErrorStatusEnum status = this.syncDeviceWarningProperty(aylaProperties, "f_e_inwifi");
                if (status != this.errorRecorder.WarningPropertyInwifiError) {
                    this.errorRecorder.WarningPropertyInwifiError = status;
                    stateMightBeChanged = true;
                }
                break;
            }
            case "f_e_inele": {
                DeviceErrorStatusEnum status = this.syncDeviceWarningProperty(aylaProperties, "f_e_inele");
                if (status != this.errorRecorder.WarningPropertyIneleError) {
                    this.errorRecorder.WarningPropertyIneleError = status;
                    stateMightBeChanged = true;
                }
                break;
            }
            case "f_e_ineeprom": {
                DeviceErrorStatusEnum status = this.syncDeviceWarningProperty(aylaProperties, "f_e_ineeprom");
                if (status != this.errorRecorder.WarningPropertyIneepromError) {
                    this.errorRecorder.WarningPropertyIneepromError = status;
                    stateMightBeChanged = true;
                }
                break;
            }
            case "f_e_outeeprom": {
                DeviceErrorStatusEnum status = this.syncDeviceWarningProperty(aylaProperties, "f_e_outeeprom");
                if (status != this.errorRecorder.WarningPropertyOuteepromError) {
                    this.errorRecorder.WarningPropertyOuteepromError = status;
                    stateMightBeChanged = true;
                }
                break;
            }
            case "f_e_outgastemp": {
                DeviceErrorStatusEnum status = this.syncDeviceWarningProperty(aylaProperties, "f_e_outgastemp");
                if (status != this.errorRecorder.WarningPropertyOutgastempError) {
                    this.errorRecorder.WarningPropertyOutgastempError = status;
                    stateMightBeChanged = true;
                }
                break;
            }
            case "f_e_outtemp": {
                DeviceErrorStatusEnum status = this.syncDeviceWarningProperty(aylaProperties, "f_e_outtemp");
                if (status != this.errorRecorder.WarningPropertyOuttempError) {
                    this.errorRecorder.WarningPropertyOuttempError = status;
                    stateMightBeChanged = true;
                }
                break;
            }
            case "f_e_outcoiltemp": {
                DeviceErrorStatusEnum status = this.syncDeviceWarningProperty(aylaProperties, "f_e_outcoiltemp");
                if (status != this.errorRecorder.WarningPropertyOutDoorCoilTemperatureSenserError) {
                    this.errorRecorder.WarningPropertyOutDoorCoilTemperatureSenserError = status;
                    stateMightBeChanged = true;
                }
                break;
            }
        }

        // Recomputing the state replaces any state set by setState; the grant check is applied again after it.
        if (stateMightBeChanged) {
            this.updateStateMachineStatus();
            this.syncGrantProperty();
        }
    }

    /**
     * A null or empty list returns at once and leaves every field as it was. Each sync* call
     * catches its own exceptions, so one missing or malformed property leaves only its own field
     * stale and the rest still update. The unit is read before the two temperatures, and every
     * field is in place before the state is picked.
     */
    private void syncAll(List<AylaProperty> aylaProperties) {

        if (aylaProperties == null || aylaProperties.size() == 0) return;

        // The return value is ignored here, because the state is recomputed unconditionally at the
        // end of this method.
        this.syncOfflineStatus();
        this.syncTemperatureUnitProperty(aylaProperties);
        this.syncEnvironmentTemperatureProperty(aylaProperties);
        this.syncTemperatureProperty(aylaProperties);
        // The friendly name comes from the device object, not from the property list.
        this.syncDeviceFriendlyName();
        this.syncPowerStatus(aylaProperties);
        this.syncWorkModeStatus(aylaProperties);
        this.syncElectricPower(aylaProperties);
        this.syncFanSpeedProperty(aylaProperties);
        this.syncFanVerticalProperty(aylaProperties);
        this.syncFanHorizonalProperty(aylaProperties);
        this.syncSleepProperty(aylaProperties);
        this.syncEconomyProperty(aylaProperties);
        this.syncDoubleModeProperty(aylaProperties);
        this.syncQuietProperty(aylaProperties);
        this.syncBackLightProperty(aylaProperties);
        this.syncEightHeatModeProperty(aylaProperties);
        this.syncFastCoolHeatProperty(aylaProperties);

        // Unlike syncProperty, the full sync overwrites every warning field without comparing it
        // to the stored value.
        this.errorRecorder.WarningPropertyInDoorTemperatureSenserError = this.syncDeviceWarningProperty(aylaProperties, "f_e_intemp");
        this.errorRecorder.WarningPropertyInDoorCoilTemperatureSenserError = this.syncDeviceWarningProperty(aylaProperties, "f_e_incoiltemp");
        this.errorRecorder.WarningPropertyInDoorHumidityError = this.syncDeviceWarningProperty(aylaProperties, "f_e_inhumidity");
        this.errorRecorder.WarningPropertyInDoorFanmotorError = this.syncDeviceWarningProperty(aylaProperties, "f_e_infanmotor");
        this.errorRecorder.WarningPropertyAarkgrilleError = this.syncDeviceWarningProperty(aylaProperties, "f_e_arkgrille");
        this.errorRecorder.WarningPropertyInvzeroError = this.syncDeviceWarningProperty(aylaProperties, "f_e_invzero");
        this.errorRecorder.WarningPropertyIncomError = this.syncDeviceWarningProperty(aylaProperties, "f_e_incom");
        this.errorRecorder.WarningPropertyIndisplayError = this.syncDeviceWarningProperty(aylaProperties, "f_e_indisplay");
        this.errorRecorder.WarningPropertyInkeysError = this.syncDeviceWarningProperty(aylaProperties, "f_e_inkeys");
        this.errorRecorder.WarningPropertyInwifiError = this.syncDeviceWarningProperty(aylaProperties, "f_e_inwifi");
        this.errorRecorder.WarningPropertyIneleError = this.syncDeviceWarningProperty(aylaProperties, "f_e_inele");
        this.errorRecorder.WarningPropertyIneepromError = this.syncDeviceWarningProperty(aylaProperties, "f_e_ineeprom");
        this.errorRecorder.WarningPropertyOuteepromError = this.syncDeviceWarningProperty(aylaProperties, "f_e_outeeprom");
        this.errorRecorder.WarningPropertyOutgastempError = this.syncDeviceWarningProperty(aylaProperties, "f_e_outgastemp");
        this.errorRecorder.WarningPropertyOuttempError = this.syncDeviceWarningProperty(aylaProperties, "f_e_outtemp");
        this.errorRecorder.WarningPropertyOutDoorCoilTemperatureSenserError = this.syncDeviceWarningProperty(aylaProperties, "f_e_outcoiltemp");

        // Runs after every field and warning has been written, so the state reflects the whole
        // snapshot. The grant check must come after it, or a read-only grant would be replaced.
        this.updateStateMachineStatus();

        this.syncGrantProperty(); // 检测grant属性

        // Logs the state chosen after the grant check. The read-only state has no branch in
        // dumpCurrentState, so nothing is logged for it.
        this.dumpCurrentState();
    }

    /**
     * A "read" grant forces the read-only shared state over the state chosen from power and work
     * mode. It is checked during full and single-property syncs and runs after
     * updateStateMachineStatus, so it wins that pass.
     */
    private void syncGrantProperty() {
        AylaGrant grant = this.getAylaDevice().getGrant();

        // A "write" grant, or no grant, leaves the state that updateStateMachineStatus picked.
        // isSharedDevice treats both "read" and "write" as shared.
        if (grant != null && "read".equals(grant.operation)) {
            this.currentState = this.readOnlySharedState;
        }
    }

    /**
     * The order of precedence is offline, then power off, then work mode. For example, online with
     * power ON and mode DRY gives dryState. faultShieldState and readOnlySharedState are never
     * chosen here. A work mode outside the five cases leaves currentState unchanged, because the
     * switch has no default. The warning fields do not affect this choice.
     */
    private void updateStateMachineStatus() {
        if (this.offlineStatus == OfflineEnum.OFFLINE) {
            this.currentState = this.offLineState;
        } else if (this.powerStatus == PowerEnum.OFF) {
            this.currentState = this.powerOffState;
        } else {
            switch (this.workModeStatus) {
                case HEAT:
                    this.currentState = this.heatState;
                    break;
                case COOL:
                    this.currentState = this.coolState;
                    break;
                case DRY:
                    this.currentState = this.dryState;
                    break;
                case AUTO:
                    this.currentState = this.autoState;
                    break;
                case FAN:
                    this.currentState = this.fanOnlyState;
                    break;
            }
        }
    }

    /**
     * Like the other sync* helpers, it looks the property up by name, parses it with a retrieve*
     * method that throws on a null or unknown value, and logs the exception, which keeps the
     * previous field value.
     */
    private void syncFastCoolHeatProperty(List<AylaProperty> aylaProperties) {
        try {
            AylaProperty<Integer> fastCoolHeatProperty = this.getAylaPropertyByName(aylaProperties, "t_temp_heatcold");
            this.fastCoolHeatStatus = this.retrieveFastCoolHeatStatus(fastCoolHeatProperty);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ON forces the target to 46 °F. Any other parsed value re-reads t_temp, which resets
     * eightHeatStatus from whether that target equals 46. If the t_temp_eight lookup or parse
     * throws, neither branch runs and both the flag and the target stay as they were.
     */
    private void syncEightHeatModeProperty(List<AylaProperty> aylaProperties) {
        try {
            AylaProperty<Integer> eightHeatModeProperty = this.getAylaPropertyByName(aylaProperties, "t_temp_eight");
            this.eightHeatStatus = this.retrieveEightHeatStatus(eightHeatModeProperty);

            if (this.eightHeatStatus == EightHeatEnum.ON) {
                this.setCurrentTemperature(TemperatureUnit.Fahrenheit, this.EightHeatFahrenheitValue);
            } else {
                this.syncTemperatureProperty(aylaProperties);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The backlight property feeds dimmerStatus through retrieveDimmerStatus.
     */
    private void syncBackLightProperty(List<AylaProperty> aylaProperties) {
        try {
            AylaProperty<Integer> backLightProperty = this.getAylaPropertyByName(aylaProperties, "t_backlight");
            this.dimmerStatus = this.retrieveDimmerStatus(backLightProperty);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The property name and the field name differ here: the t_fan_mute property sets
     * quietModeStatus.
     */
    private void syncQuietProperty(List<AylaProperty> aylaProperties) {
        try {
            AylaProperty<Integer> quietProperty = this.getAylaPropertyByName(aylaProperties, "t_fan_mute");
            this.quietModeStatus = this.retrieveQuietModeStatus(quietProperty);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * t_run_mode is read into doubleFrequencyStatus.
     */
    private void syncDoubleModeProperty(List<AylaProperty> aylaProperties) {
        try {
            AylaProperty<Integer> doubleModeProperty = this.getAylaPropertyByName(aylaProperties, "t_run_mode");
            this.doubleFrequencyStatus = this.retrieveDoubleFrequencyStatus(doubleModeProperty);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the parsed economy value only after a successful parse, so a failed parse leaves no log
     * line and keeps the old value.
     */
    private void syncEconomyProperty(List<AylaProperty> aylaProperties) {
        try {
            AylaProperty<Integer> economyProperty = this.getAylaPropertyByName(aylaProperties, "t_eco");
            this.economyStatus = this.retrieveEconomyStatus(economyProperty);
            Loger.d("economyStatus = " + this.economyStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sleep values outside the five known modes throw inside retrieveSleepMode, so sleepMode keeps
     * its previous value.
     */
    private void syncSleepProperty(List<AylaProperty> aylaProperties) {
        try {
            AylaProperty<Integer> sleepProperty = this.getAylaPropertyByName(aylaProperties, "t_sleep");
            this.sleepMode = this.retrieveSleepMode(sleepProperty);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A horizontal swing value other than the ON or OFF codes is rejected, and horizontalAirFlow
     * stays as it was.
     */
    private void syncFanHorizonalProperty(List<AylaProperty> aylaProperties) {
        try {
            AylaProperty<Integer> fanHorizontalProperty = this.getAylaPropertyByName(aylaProperties, "t_fan_leftright");
            this.horizontalAirFlow = this.retrieveHorizontalAirFlow(fanHorizontalProperty);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * t_fan_power is read into verticalAirFlow through retrieveVerticalAirFlow.
     */
    private void syncFanVerticalProperty(List<AylaProperty> aylaProperties) {
        try {
            AylaProperty<Integer> fanVerticalProperty = this.getAylaPropertyByName(aylaProperties, "t_fan_power");
            this.verticalAirFlow = this.retrieveVerticalAirFlow(fanVerticalProperty);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the value 1 enables the power consumption entry, and any other non-null value disables
     * it. A missing property or value skips the update, so the previous setting stays.
     */
    private void syncElectricPower(List<AylaProperty> aylaProperties){
        try {
            AylaProperty<Integer> electricPowerProperty = this.getAylaPropertyByName(aylaProperties, "f_power_display");
            if (electricPowerProperty != null && electricPowerProperty.getValue() != null) {
                this.electricPowerState.setEnable(electricPowerProperty.getValue() == 1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other parsers, retrieveFanSpeed maps unknown values to LOWER instead of throwing,
     * so only a missing property or value leaves fanSpeed unchanged.
     */
    private void syncFanSpeedProperty(List<AylaProperty> aylaProperties) {
        try {
            AylaProperty<Integer> fanSpeedProperty = this.getAylaPropertyByName(aylaProperties, "t_fan_speed");
            this.fanSpeed = this.retrieveFanSpeed(fanSpeedProperty);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The work mode is parsed here but the state is not switched. The caller must run
     * updateStateMachineStatus afterwards, as both sync paths do.
     */
    private void syncWorkModeStatus(List<AylaProperty> aylaProperties) {
        try {
            AylaProperty<Integer> workModeProperty = this.getAylaPropertyByName(aylaProperties, "t_work_mode");
            this.workModeStatus = this.retrieveWorkMode(workModeProperty);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like work mode, a power change takes effect on currentState only after
     * updateStateMachineStatus runs.
     */
    private void syncPowerStatus(List<AylaProperty> aylaProperties) {
        try {
            AylaProperty<Integer> powerProperty = this.getAylaPropertyByName(aylaProperties, "t_power");
            this.powerStatus = this.retrievePowerStatus(powerProperty);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void syncDeviceFriendlyName() {
        this.deviceFriendlyName = this.getAylaDevice().getFriendlyName();
    }

    /**
     * Returns true only on a transition. Any connection status other than Online counts as
     * OFFLINE. For example, with ONLINE stored, an Offline report stores OFFLINE and returns true,
     * while a second Offline report returns false.
     */
    private boolean syncOfflineStatus() {
        OfflineEnum currentOfflineStatus = this.retrieveOfflineStatus();
        if (this.offlineStatus != currentOfflineStatus) {
            this.offlineStatus = currentOfflineStatus;
            return true;
        }
        return false;
    }

    /**
     * Accepts an Integer or a Float value. A Float is rounded with Math.round, so 72.6 becomes 73,
     * and the result is always stored as Fahrenheit.
     */
    private void syncEnvironmentTemperatureProperty(List<AylaProperty> aylaProperties) {
        // f_temp_in 获取
        try {
            AylaProperty<Integer> envTempProperty = this.getAylaPropertyByName(aylaProperties, "f_temp_in");
            int envTemp = this.retrieveFahrenheitEnviromentTemperatureValue(envTempProperty);
            this.setEnvironmentTemperature(TemperatureUnit.Fahrenheit, envTemp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A value that matches neither unit code throws inside retrieveTemperatureUnit, and the unit
     * stays as it was.
     */
    private void syncTemperatureUnitProperty(List<AylaProperty> aylaProperties) {
        try {
            AylaProperty<Integer> temperatureUnitProperty = this.getAylaPropertyByName(aylaProperties, "t_temptype");
            TemperatureUnit temperatureUnit = this.retrieveTemperatureUnit(temperatureUnitProperty);
            this.setCurrentTemperatureUnit(temperatureUnit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The eight-heat flag is taken from the raw value before validation. A value that fails
     * isValidTemperatureValue is replaced by the minimum Fahrenheit temperature. So a raw 46 still
     * sets eightHeatStatus ON even if 46 is then stored as the minimum.
     */
    private void syncTemperatureProperty(List<AylaProperty> aylaProperties) {
        // t_temp 获取
        try {
            AylaProperty<Integer> temperatureProperty = this.getAylaPropertyByName(aylaProperties, "t_temp");
            int fahrenheitTemperature = this.retrieveFahrenheitTemperatureValue(temperatureProperty);

            if (fahrenheitTemperature == this.EightHeatFahrenheitValue) {
                this.eightHeatStatus = EightHeatEnum.ON;
            } else {
                this.eightHeatStatus = EightHeatEnum.OFF;
            }

            if (!this.isValidTemperatureValue(TemperatureUnit.Fahrenheit, fahrenheitTemperature)) {
                fahrenheitTemperature = this.getMinFahrenheitTemperature();
            }
            this.setCurrentTemperature(TemperatureUnit.Fahrenheit, fahrenheitTemperature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the status fields as well as currentState, so that a later updateStateMachineStatus
     * picks the same state for the five work modes. FaultShield leaves workModeStatus untouched,
     * so a recompute swaps it for that mode's state. Any other value throws, but only after
     * offlineStatus and powerStatus have already been set to ONLINE and ON.
     */
    public void setState(SacStateMachineEnum state) {
        if (state == SacStateMachineEnum.OffLine) {
            this.offlineStatus = OfflineEnum.OFFLINE;
            this.currentState = this.offLineState;
        } else {
            this.offlineStatus = OfflineEnum.ONLINE;
            if (state == SacStateMachineEnum.PowerOff) {
                this.currentState = this.powerOffState;
                this.powerStatus = PowerEnum.OFF;
            } else {
                this.powerStatus = PowerEnum.ON;
                switch (state) {
                    case Heat:
                        this.currentState = this.heatState;
                        this.workModeStatus = SacWorkModeEnum.HEAT;
                        break;
                    case Cool:
                        this.currentState = this.coolState;
                        this.workModeStatus = SacWorkModeEnum.COOL;
                        break;
                    case Dry:
                        this.currentState = this.dryState;
                        this.workModeStatus = SacWorkModeEnum.DRY;
                        break;
                    case Auto:
                        this.currentState = this.autoState;
                        this.workModeStatus = SacWorkModeEnum.AUTO;
                        break;
                    case FanOnly:
                        this.currentState = this.fanOnlyState;
                        this.workModeStatus = SacWorkModeEnum.FAN;
                        break;
                    case FaultShield:
                        this.currentState = this.faultShieldState;
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
            }
        }
    }

    /**
     * Decodes the packed int into scene properties. The scene temperature is converted with
     * TemperatureUtil between the current unit and Fahrenheit and stored in the current unit. Fan
     * speed and both air flows are then copied, and setState marks the device online, powered on
     * and in the scene's work mode. Sleep, economy and the other flags are left alone.
     */
    public void updateByMultiValue(int multiValue) {
        SacSceneProperties sceneProperties = SacCombinedProperty.Convert(multiValue);
        int convertedTemperature = TemperatureUtil.convertTemperature(this.getCurrentTemperatureUnit(), TemperatureUnit.Fahrenheit, sceneProperties.fahrenheitTemperature);
        this.setCurrentTemperature(this.getCurrentTemperatureUnit(), convertedTemperature);
        this.fanSpeed = sceneProperties.fanSpeed;
        this.horizontalAirFlow = sceneProperties.horizontalAirFlow;
        this.verticalAirFlow = sceneProperties.verticalAirFlow;
        this.setState(this.transformWorkMode(sceneProperties.workMode));
    }

    /**
     * Maps the five work modes to their state enums. A null mode throws NullPointerException from
     * the enum switch, and any other constant throws IllegalArgumentException.
     */
    private SacStateMachineEnum transformWorkMode(SacWorkModeEnum workMode) {
        switch (workMode) {
            case HEAT:
                return SacStateMachineEnum.Heat;
            case COOL:
                return SacStateMachineEnum.Cool;
            case DRY:
                return SacStateMachineEnum.Dry;
            case AUTO:
                return SacStateMachineEnum.Auto;
            case FAN:
                return SacStateMachineEnum.FanOnly;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * From here, commands and capability queries are forwarded to currentState. What a call does
     * therefore depends on the state object the last sync, setState or grant check selected.
     */
    @Override
    public boolean canChangeDeviceFriendlyName() {
        return this.currentState.canChangeDeviceFriendlyName();
    }

    @Override
    public void changeDeviceFriendlyName(ICommandArgs commandArgs, String newName) {
        this.currentState.changeDeviceFriendlyName(commandArgs, newName);
    }

    /**
     * The overload taking a SacStateMachineEnum is separate from the Object overload further down,
     * and each is forwarded to the matching state method.
     */
    @Override
    public void setPowerOn(ICommandArgs commandArgs, SacStateMachineEnum state) {
        this.currentState.setPowerOn(commandArgs, state);
    }

    @Override
    public void autoFanSpeed(ICommandArgs commandArgs) {
        this.currentState.autoFanSpeed(commandArgs);
    }

    @Override
    public void autoWorkMode(ICommandArgs commandArgs) {
        this.currentState.autoWorkMode(commandArgs);
    }

    @Override
    @Deprecated
    public boolean canDecreaseTemperature() {
        return this.currentState.canDecreaseTemperature();
    }

    @Override
    @Deprecated
    public boolean canIncreaseTemperature() {
        return this.currentState.canIncreaseTemperature();
    }

    @Override
    public boolean canSetTemperature() {
        return this.currentState.canSetTemperature();
    }

    @Override
    public boolean canSetAutoFanSpeed() {
        return this.currentState.canSetAutoFanSpeed();
    }

    @Override
    public boolean canSetAutoWorkMode() {
        return this.currentState.canSetAutoWorkMode();
    }

    public boolean canSetColdWorkMode() {
        return this.currentState.canSetColdWorkMode();
    }

    public boolean canSetDimmer() {
        return this.currentState.canSetDimmer();
    }

    public boolean canSetDoubleFrequency() {
        return this.currentState.canSetDoubleFrequency();
    }

    public boolean canSetDryWorkMode() {
        return this.currentState.canSetDryWorkMode();
    }

    public boolean canSetEconomy() {
        return this.currentState.canSetEconomy();
    }

    public boolean canSetEightHeat() {
        return this.currentState.canSetEightHeat();
    }

    public boolean canSetFanOnlyWorkMode() {
        return this.currentState.canSetFanOnlyWorkMode();
    }

    public boolean canSetFastColdHeat() {
        return this.currentState.canSetFastColdHeat();
    }

    public boolean canSetHeatWorkMode() {
        return this.currentState.canSetHeatWorkMode();
    }

    public boolean canSetHigherFanSpeed() {
        return this.currentState.canSetHigherFanSpeed();
    }

    public boolean canSetHighFanSpeed() {
        return this.currentState.canSetHighFanSpeed();
    }

    public boolean canSetHorizonAirFlow() {
        return this.currentState.canSetHorizonAirFlow();
    }

    public boolean canSetLowerFanSpeed() {
        return this.currentState.canSetLowerFanSpeed();
    }

    public boolean canSetLowFanSpeed() {
        return this.currentState.canSetLowFanSpeed();
    }

    public boolean canSetMidiumFanSpeed() {
        return this.currentState.canSetMidiumFanSpeed();
    }

    public boolean canSetQuietMode() {
        return this.currentState.canSetQuietMode();
    }

    public boolean canSetSleepFourMode() {
        // Sleep modes two to four are refused outright on models with a single sleep function,
        // before the state is asked.
        if (this.hasOnlyOneSleepFunction()) return false;
        return this.currentState.canSetSleepFourMode();
    }

    public boolean canSetSleepOneMode() {
        return this.currentState.canSetSleepOneMode();
    }

    public boolean canSetSleepThreeMode() {
        if (this.hasOnlyOneSleepFunction()) return false;
        return this.currentState.canSetSleepThreeMode();
    }

    public boolean canSetSleepTwoMode() {
        if (this.hasOnlyOneSleepFunction()) return false;
        else return this.currentState.canSetSleepTwoMode();
    }

    public boolean canSetStopSleepMode() {
        return this.currentState.canSetStopSleepMode();
    }

    public boolean canSetVerticalAirFlow() {
        // Logs the current state on every call before answering.
        this.dumpCurrentState();
        return this.currentState.canSetVerticalAirFlow();
    }

    @Override
    public void coldWorkMode(ICommandArgs commandArgs) {
        this.currentState.coldWorkMode(commandArgs);
    }

    @Override
    public void dimmerOff(ICommandArgs commandArgs) {
        this.currentState.dimmerOff(commandArgs);
    }

    @Override
    public void dimmerOn(ICommandArgs commandArgs) {
        this.currentState.dimmerOn(commandArgs);
    }

    @Override
    public void doubleFrequencyOff(ICommandArgs commandArgs) {
        this.currentState.doubleFrequencyOff(commandArgs);
    }

    @Override
    public void doubleFrequencyOn(ICommandArgs commandArgs) {
        this.currentState.doubleFrequencyOn(commandArgs);
    }

    @Override
    public void dryWorkMode(ICommandArgs commandArgs) {
        this.currentState.dryWorkMode(commandArgs);
    }

    @Override
    public void economyOff(ICommandArgs commandArgs) {
        this.currentState.economyOff(commandArgs);
    }

    @Override
    public void economyOn(ICommandArgs commandArgs) {
        this.currentState.economyOn(commandArgs);
    }

    @Override
    public void eightHeatOff(ICommandArgs commandArgs) {
        this.currentState.eightHeatOff(commandArgs);
    }

    @Override
    public void eightHeatOn(ICommandArgs commandArgs) {
        this.currentState.eightHeatOn(commandArgs);
    }

    @Override
    public void fanOnlyWorkMode(ICommandArgs commandArgs) {
        this.currentState.fanOnlyWorkMode(commandArgs);
    }

    @Override
    public void fastColdHeatOff(ICommandArgs commandArgs) {
        this.currentState.fastColdHeatOff(commandArgs);
    }

    @Override
    public void fastColdHeatOn(ICommandArgs commandArgs) {
        this.currentState.fastColdHeatOn(commandArgs);
    }

    @Override
    public void heatWorkMode(ICommandArgs commandArgs) {
        this.currentState.heatWorkMode(commandArgs);
    }

    @Override
    public void higherFanSpeed(ICommandArgs commandArgs) {
        this.currentState.higherFanSpeed(commandArgs);
    }

    @Override
    public void highFanSpeed(ICommandArgs commandArgs) {
        this.currentState.highFanSpeed(commandArgs);
    }

    @Override
    public void horizonAirFlowOn(ICommandArgs commandArgs) {
        this.currentState.horizonAirFlowOn(commandArgs);
    }

    @Override
    public void horizonAirFlowOff(ICommandArgs commandArgs) {
        this.currentState.horizonAirFlowOff(commandArgs);
    }

    @Override
    @Deprecated
    public void increaseTemperature(ICommandArgs commandArgs, int step) {
        // Temperature commands check canSetTemperature before forwarding, so in a state that
        // forbids them the call is a silent no-op.
        if (this.currentState.canSetTemperature()) {
            this.currentState.increaseTemperature(commandArgs, step);
        }
    }

    @Override
    @Deprecated
    public void decreaseTemperature(ICommandArgs commandArgs, int step) {
        if (this.currentState.canSetTemperature()) {
            this.currentState.decreaseTemperature(commandArgs, step);
        }
    }

    @Override
    public void setTemperature(ICommandArgs commandArgs, TemperatureUnit serverTemperatureUnit, int serverTemperatureValue) {
        // The value and unit are passed through as given; any conversion is left to the state
        // object.
        if (this.currentState.canSetTemperature()) {
            this.currentState.setTemperature(commandArgs, serverTemperatureUnit, serverTemperatureValue);
        }
    }

    @Override
    public void lowerFanSpeed(ICommandArgs commandArgs) {
        this.currentState.lowerFanSpeed(commandArgs);
    }

    @Override
    public void lowFanSpeed(ICommandArgs commandArgs) {
        this.currentState.lowFanSpeed(commandArgs);
    }

    @Override
    public void midiumFanSpeed(ICommandArgs commandArgs) {
        this.currentState.midiumFanSpeed(commandArgs);
    }

    @Override
    public void quietModeOff(ICommandArgs commandArgs) {
        this.currentState.quietModeOff(commandArgs);
    }

    @Override
    public void quietModeOn(ICommandArgs commandArgs) {
        this.currentState.quietModeOn(commandArgs);
    }

    @Override
    public void sleepFourMode(ICommandArgs commandArgs) {
        // Same device-type guard as the matching capability check: on single-sleep models the
        // command is dropped without reaching the state.
        if (this.hasOnlyOneSleepFunction()) return;
        this.currentState.sleepFourMode(commandArgs);
    }

    @Override
    public void sleepOneMode(ICommandArgs commandArgs) {
        this.currentState.sleepOneMode(commandArgs);
    }

    @Override
    public void sleepThreeMode(ICommandArgs commandArgs) {
        if (this.hasOnlyOneSleepFunction()) return;
        this.currentState.sleepThreeMode(commandArgs);
    }

    @Override
    public void sleepTwoMode(ICommandArgs commandArgs) {
        if (this.hasOnlyOneSleepFunction()) return;
        this.currentState.sleepTwoMode(commandArgs);
    }

    @Override
    public void stopSleepMode(ICommandArgs commandArgs) {
        this.currentState.stopSleepMode(commandArgs);
    }

    @Override
    public void verticalAirFlowOn(ICommandArgs commandArgs) {
        this.currentState.verticalAirFlowOn(commandArgs);
    }

    @Override
    public void verticalAirFlowOff(ICommandArgs commandArgs) {
        this.currentState.verticalAirFlowOff(commandArgs);
    }

    @Override
    public boolean canChangeTempUnit2C() {
        return this.currentState.canChangeTempUnit2C();
    }

    @Override
    public boolean canChangeTempUnit2F() {
        return this.currentState.canChangeTempUnit2F();
    }

    @Override
    public boolean canSetOffline() {
        return this.currentState.canSetOnline();
    }

    @Override
    public boolean canSetOnline() {
        return this.currentState.canSetOnline();
    }

    @Override
    public boolean canSetPowerOff() {
        return this.currentState.canSetPowerOff();
    }

    @Override
    public boolean canSetPowerOn() {
        return this.currentState.canSetPowerOn();
    }

    @Override
    public void changeTempUnit2C(ICommandArgs commandArgs) {
        this.currentState.changeTempUnit2C(commandArgs);
    }

    @Override
    public void changeTempUnit2F(ICommandArgs commandArgs) {
        this.currentState.changeTempUnit2F(commandArgs);
    }


    @Override
    public void setOffline(ICommandArgs commandArgs) {
        this.currentState.setOffline(commandArgs);
    }

    @Override
    public void setOnline(ICommandArgs commandArgs, Object statusObject) {
        this.currentState.setOnline(commandArgs, statusObject);
    }

    @Override
    public void setPowerOff(ICommandArgs commandArgs) {
        this.currentState.setPowerOff(commandArgs);
    }

    @Override
    public void setPowerOn(ICommandArgs commandArgs, Object statusObject) {
        this.currentState.setPowerOn(commandArgs, statusObject);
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
     * Only the two ColdHeat device types report heating. hasOnlyCoolFunction is the plain
     * negation, so any other type, including an unrecognised one, counts as cool-only.
     */
    public boolean hasHeatFunction() {
        return this.getDeviceType() == DeviceTypeEnum.SACColdHeatOneSleep ||
                this.getDeviceType() == DeviceTypeEnum.SACColdHeatFourSleep;
    }

    public boolean hasOnlyCoolFunction() {
        return !this.hasHeatFunction();
    }

    /**
     * Only the two FourSleep types qualify, and every other type is treated as having a single
     * sleep function.
     */
    public boolean hasFourSleepFunction() {
        return this.getDeviceType() == DeviceTypeEnum.SACColdOnlyFourSleep ||
                this.getDeviceType() == DeviceTypeEnum.SACColdHeatFourSleep;
    }

    public boolean hasOnlyOneSleepFunction() {
        return !this.hasFourSleepFunction();
    }

    /**
     * The retrieve* parsers all follow one rule: a null property or null value throws
     * IllegalArgumentException, and so does a value that matches none of the enum codes. The sync*
     * callers catch it, but any outside caller of the public parsers must handle it too.
     */
    private TemperatureUnit retrieveTemperatureUnit(AylaProperty<Integer> temperatureUnitProperty) {
        if (temperatureUnitProperty != null && temperatureUnitProperty.getValue() != null) {
            if (temperatureUnitProperty.getValue() == TemperatureUnit.Celsius.getValue()) {
                return TemperatureUnit.Celsius;
            } else if (temperatureUnitProperty.getValue() == TemperatureUnit.Fahrenheit.getValue()) {
                return TemperatureUnit.Fahrenheit;
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns the raw value without a range check. syncTemperatureProperty applies the validity
     * check and the fallback to the minimum.
     */
    private int retrieveFahrenheitTemperatureValue(AylaProperty<Integer> temperatureProperty) {
        if (temperatureProperty != null && temperatureProperty.getValue() != null) {
            int fahrenheitTemperatureValue = temperatureProperty.getValue();
            return fahrenheitTemperatureValue;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Takes a raw AylaProperty because the reported value may be an Integer or a Float. Any other
     * value type is rejected.
     */
    private int retrieveFahrenheitEnviromentTemperatureValue(AylaProperty environmentTemperatureProperty) {
        if (environmentTemperatureProperty != null && environmentTemperatureProperty.getValue() != null) {
            Object environmentTemperatureValue = environmentTemperatureProperty.getValue();
            if (environmentTemperatureValue instanceof Integer) {
                return (int) environmentTemperatureValue;
            } else if (environmentTemperatureValue instanceof Float) {
                return Math.round((float) environmentTemperatureValue);
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Only the exact ON and OFF codes are accepted; anything else throws.
     */
    public PowerEnum retrievePowerStatus(AylaProperty<Integer> powerProperty) {
        if (powerProperty != null && powerProperty.getValue() != null) {
            int powerStatusValue = powerProperty.getValue();
            if (powerStatusValue == PowerEnum.ON.getValue()) {
                return PowerEnum.ON;
            } else if (powerStatusValue == PowerEnum.OFF.getValue()) {
                return PowerEnum.OFF;
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Reads the live connection status from the device rather than from the property list.
     */
    public OfflineEnum retrieveOfflineStatus() {
        AylaDevice.ConnectionStatus connectionStatus = this.getAylaDevice().getConnectionStatus();
        return (connectionStatus == AylaDevice.ConnectionStatus.Online) ? OfflineEnum.ONLINE : OfflineEnum.OFFLINE;
    }

    /**
     * The five codes are checked in sequence, and a value matching none of them throws.
     */
    public SacWorkModeEnum retrieveWorkMode(AylaProperty<Integer> workModeProperty) {
        if (workModeProperty != null && workModeProperty.getValue() != null) {
            int workModeValue = workModeProperty.getValue();
            if (workModeValue == SacWorkModeEnum.FAN.getValue()) {
                return SacWorkModeEnum.FAN;
            } else if (workModeValue == SacWorkModeEnum.COOL.getValue()) {
                return SacWorkModeEnum.COOL;
            } else if (workModeValue == SacWorkModeEnum.HEAT.getValue()) {
                return SacWorkModeEnum.HEAT;
            } else if (workModeValue == SacWorkModeEnum.DRY.getValue()) {
                return SacWorkModeEnum.DRY;
            } else if (workModeValue == SacWorkModeEnum.AUTO.getValue()) {
                return SacWorkModeEnum.AUTO;
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Checks the six known codes in turn and falls back to LOWER for any other integer. For
     * example, a code that matches none of AUTO, LOWER, LOW, MIDIUM, HIGH or HIGHER yields LOWER.
     */
    public SacFanSpeedEnum retrieveFanSpeed(AylaProperty<Integer> fanSpeedProperty) {
        if (fanSpeedProperty != null && fanSpeedProperty.getValue() != null) {
            int fanSpeedValue = fanSpeedProperty.getValue();
            return (fanSpeedValue == SacFanSpeedEnum.AUTO.getValue()) ? SacFanSpeedEnum.AUTO :
                    (fanSpeedValue == SacFanSpeedEnum.LOWER.getValue()) ? SacFanSpeedEnum.LOWER :
                            (fanSpeedValue == SacFanSpeedEnum.LOW.getValue()) ? SacFanSpeedEnum.LOW :
                                    (fanSpeedValue == SacFanSpeedEnum.MIDIUM.getValue()) ? SacFanSpeedEnum.MIDIUM :
                                            (fanSpeedValue == SacFanSpeedEnum.HIGH.getValue()) ? SacFanSpeedEnum.HIGH :
                                                    (fanSpeedValue == SacFanSpeedEnum.HIGHER.getValue()) ? SacFanSpeedEnum.HIGHER :
                                                            SacFanSpeedEnum.LOWER;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Vertical and horizontal air flow use the same ON and OFF codes from AirFlowEnum.
     */
    public AirFlowEnum retrieveVerticalAirFlow(AylaProperty<Integer> verticalAirFlowProperty) {
        if (verticalAirFlowProperty != null && verticalAirFlowProperty.getValue() != null) {
            int verticalAirFlowValue = verticalAirFlowProperty.getValue();
            if (verticalAirFlowValue == AirFlowEnum.ON.getValue()) {
                return AirFlowEnum.ON;
            } else if (verticalAirFlowValue == AirFlowEnum.OFF.getValue()) {
                return AirFlowEnum.OFF;
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    public AirFlowEnum retrieveHorizontalAirFlow(AylaProperty<Integer> horizontalAirFlowProperty) {
        if (horizontalAirFlowProperty != null && horizontalAirFlowProperty.getValue() != null) {
            int horizontalAirFlowValue = horizontalAirFlowProperty.getValue();
            if (horizontalAirFlowValue == AirFlowEnum.ON.getValue()) {
                return AirFlowEnum.ON;
            } else if (horizontalAirFlowValue == AirFlowEnum.OFF.getValue()) {
                return AirFlowEnum.OFF;
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * STOP is one of the accepted codes, so a stopped sleep mode parses normally instead of
     * throwing.
     */
    public SacSleepModeEnum retrieveSleepMode(AylaProperty<Integer> sleepModeProperty) {
        if (sleepModeProperty != null && sleepModeProperty.getValue() != null) {
            int sleepModeValue = sleepModeProperty.getValue();
            if (sleepModeValue == SacSleepModeEnum.ONE.getValue()) {
                return SacSleepModeEnum.ONE;
            } else if (sleepModeValue == SacSleepModeEnum.TWO.getValue()) {
                return SacSleepModeEnum.TWO;
            } else if (sleepModeValue == SacSleepModeEnum.THREE.getValue()) {
                return SacSleepModeEnum.THREE;
            } else if (sleepModeValue == SacSleepModeEnum.FOUR.getValue()) {
                return SacSleepModeEnum.FOUR;
            } else if (sleepModeValue == SacSleepModeEnum.STOP.getValue()) {
                return SacSleepModeEnum.STOP;
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * The remaining on/off parsers for economy, double frequency, quiet, dimmer, eight-heat and
     * fast cool/heat share the same two-code pattern.
     */
    public EconomyEnum retrieveEconomyStatus(AylaProperty<Integer> economyProperty) {
        if (economyProperty != null && economyProperty.getValue() != null) {
            int economyValue = economyProperty.getValue();
            if (economyValue == EconomyEnum.ON.getValue()) {
                return EconomyEnum.ON;
            } else if (economyValue == EconomyEnum.OFF.getValue()) {
                return EconomyEnum.OFF;
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    public DoubleFrequencyEnum retrieveDoubleFrequencyStatus(AylaProperty<Integer> doubleFrequencyProperty) {
        if (doubleFrequencyProperty != null && doubleFrequencyProperty.getValue() != null) {
            int doubleFrequencyValue = doubleFrequencyProperty.getValue();
            if (doubleFrequencyValue == DoubleFrequencyEnum.ON.getValue()) {
                return DoubleFrequencyEnum.ON;
            } else if (doubleFrequencyValue == DoubleFrequencyEnum.OFF.getValue()) {
                return DoubleFrequencyEnum.OFF;
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    public QuietEnum retrieveQuietModeStatus(AylaProperty<Integer> quietModeProperty) {
        if (quietModeProperty != null && quietModeProperty.getValue() != null){
            int quietModeValue = quietModeProperty.getValue();
            if (quietModeValue == QuietEnum.ON.getValue()) {
                return QuietEnum.ON;
            } else if (quietModeValue == QuietEnum.OFF.getValue()) {
                return QuietEnum.OFF;
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    public DimmerEnum retrieveDimmerStatus(AylaProperty<Integer> dimmerProperty) {
        if (dimmerProperty != null && dimmerProperty.getValue() != null){
            int dimmerValue = dimmerProperty.getValue();
            if (dimmerValue == DimmerEnum.ON.getValue()) {
                return DimmerEnum.ON;
            } else if (dimmerValue == DimmerEnum.OFF.getValue()) {
                return DimmerEnum.OFF;
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    public EightHeatEnum retrieveEightHeatStatus(AylaProperty<Integer> eightProperty) {
        if (eightProperty != null && eightProperty.getValue() != null){
            int eightHeatValue = eightProperty.getValue();
            if (eightHeatValue == EightHeatEnum.ON.getValue()) {
                return EightHeatEnum.ON;
            } else if (eightHeatValue == EightHeatEnum.OFF.getValue()) {
                return EightHeatEnum.OFF;
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    public FastColdHeatEnum retrieveFastCoolHeatStatus(AylaProperty<Integer> fastCoolHeatProperty) {
        if (fastCoolHeatProperty != null && fastCoolHeatProperty.getValue() != null) {
            int fastCoolHeatValue = fastCoolHeatProperty.getValue();
            if (fastCoolHeatValue == FastColdHeatEnum.ON.getValue()) {
                return FastColdHeatEnum.ON;
            } else if (fastCoolHeatValue == FastColdHeatEnum.OFF.getValue()) {
                return FastColdHeatEnum.OFF;
            } else {
                throw new IllegalArgumentException();
            }
        } else {

            throw new IllegalArgumentException();
        }
    }

    /**
     * Trims the friendly name read from the device on each call. deviceFriendlyName may differ
     * from it until the next full sync.
     */
    @Override
    public String getDeviceName() {
        return this.getAylaDevice().getFriendlyName().trim();
    }

    /**
     * The DSN is trimmed, and the OEM model below is returned as the device reports it.
     */
    public String retrieveDsn() {
        return this.getAylaDevice().getDsn().trim();
    }

    /**
     * Returns a fixed string and does not read the device.
     */
    public String retrieveManufacturer() {
        return "Hisense";
    }

    public String retrieveOemModel() {
        return this.getAylaDevice().getOemModel();
    }

    /**
     * Power off, checked by identity against powerOffState, yields an empty map. Otherwise a group
     * is added only when its option map is non-empty, while program settings are always present.
     * Offline and read-only states are not caught by the power-off check, so their groups depend
     * on what those states allow.
     */
    @Override
    public IndexableHashMap<ControlPageGroupMenuEnum, String> getControlMenuGroups() {
        IndexableHashMap<ControlPageGroupMenuEnum, String> controlPageMenus = null;
        if (this.currentState == this.powerOffState) {
            controlPageMenus = new IndexableHashMap<ControlPageGroupMenuEnum, String>();
        } else {
            Context context = BaseApplication.getAppContext();
            controlPageMenus = new IndexableHashMap<ControlPageGroupMenuEnum, String>();

            if (this.getWorkModeOptions().size() > 0)
                controlPageMenus.put(ControlPageGroupMenuEnum.GROUP_MENU_WORK_MODE, context.getString(R.string.menu_work_mode));

            if (this.getFanSpeedOptions().size() > 0)
                controlPageMenus.put(ControlPageGroupMenuEnum.GROUP_MENU_FAN_SPEED, context.getString(R.string.menu_fan));

            if (this.getAirFlowOptions().size() > 0)
                controlPageMenus.put(ControlPageGroupMenuEnum.GROUP_MENU_AIR_FLOW, context.getString(R.string.menu_airflow));

            if (this.getSleepModeOptions().size() > 0)
                controlPageMenus.put(ControlPageGroupMenuEnum.GROUP_MENU_SLEEP, context.getString(R.string.menu_sleep));

            if (this.getAdvancedOptions().size() > 0)
                controlPageMenus.put(ControlPageGroupMenuEnum.GROUP_MENU_ADVANCED, context.getString(R.string.menu_advanced));

            controlPageMenus.put(ControlPageGroupMenuEnum.GROUP_MENU_PROGRAM_SETTINGS, context.getString(R.string.menu_program_setting));

            if (this.getSettingOptions().size() > 0)
                controlPageMenus.put(ControlPageGroupMenuEnum.GROUP_MENU_SETTINGS, context.getString(R.string.menu_settings));
        }
        return controlPageMenus;
    }

    /**
     * Filtered only by the power-off check and the device type, not by the state's can* answers.
     * FAN is always first, HEAT appears only on heat-capable types, and COOL, DRY and AUTO follow.
     */
    public IndexableHashMap<SacWorkModeEnum, String> getWorkModeOptions() {
        IndexableHashMap<SacWorkModeEnum, String> workModeOptions = null;

        if (this.currentState == this.powerOffState) {
            workModeOptions = new IndexableHashMap<SacWorkModeEnum, String>();
        } else {
            Context context = BaseApplication.getAppContext();
            workModeOptions = new IndexableHashMap<>();

            workModeOptions.put(SacWorkModeEnum.FAN, context.getString(R.string.txt_air_mode_blowing));

            if (this.hasHeatFunction()) {
                workModeOptions.put(SacWorkModeEnum.HEAT, context.getString(R.string.txt_air_mode_heat));
            }

            // 冷风
            workModeOptions.put(SacWorkModeEnum.COOL, context.getString(R.string.txt_air_mode_cool));
            // 抽湿
            workModeOptions.put(SacWorkModeEnum.DRY, context.getString(R.string.txt_air_mode_dehumidify));
            // 自动
            workModeOptions.put(SacWorkModeEnum.AUTO, context.getString(R.string.txt_air_mode_auto));
        }
        return workModeOptions;
    }

    /**
     * Built entirely from the current state's answers, with no separate power-off check. When the
     * state allows no speed, the map is empty and the fan group is left out of the menu.
     */
    public IndexableHashMap<SacFanSpeedEnum, String> getFanSpeedOptions() {
        Context context = BaseApplication.getAppContext();
        IndexableHashMap<SacFanSpeedEnum, String> fanSpeedOptions = new IndexableHashMap<>();

        // 自动
        if (this.currentState.canSetAutoFanSpeed()) {
            fanSpeedOptions.put(SacFanSpeedEnum.AUTO, context.getString(R.string.auto));
        }

        // 低
        if (this.currentState.canSetLowerFanSpeed()) {
            fanSpeedOptions.put(SacFanSpeedEnum.LOWER, context.getString(R.string.ac_lower));
        }

        // 低
        if (this.currentState.canSetLowFanSpeed()) {
            fanSpeedOptions.put(SacFanSpeedEnum.LOW, context.getString(R.string.low));
        }

        // 中
        if (this.currentState.canSetMidiumFanSpeed()) {
            fanSpeedOptions.put(SacFanSpeedEnum.MIDIUM, context.getString(R.string.mid));
        }

        // 高
        if (this.currentState.canSetHighFanSpeed()) {
            fanSpeedOptions.put(SacFanSpeedEnum.HIGH, context.getString(R.string.high));
        }

        // 高
        if (this.currentState.canSetHigherFanSpeed()) {
            fanSpeedOptions.put(SacFanSpeedEnum.HIGHER, context.getString(R.string.higher));
        }

        return fanSpeedOptions;
    }

    /**
     * ONE and STOP ask the state directly, while TWO to FOUR go through this class's guards, which
     * also apply the device-type rule. A single-sleep model therefore shows at most ONE and STOP.
     * Each numbered label is the mode name and a suggestion joined by two backspace characters.
     */
    public IndexableHashMap<SacSleepModeEnum, String> getSleepModeOptions() {
        Context context = BaseApplication.getAppContext();
        IndexableHashMap<SacSleepModeEnum, String> sleepOptions = new IndexableHashMap<>();

        // 睡眠模式一
        if (this.currentState.canSetSleepOneMode()) {
            sleepOptions.put(SacSleepModeEnum.ONE, context.getString(R.string.ac_controller_sleep_one) + "\b\b" + context.getString(R.string.sleep1_suggest));
        }

        if (this.canSetSleepTwoMode()) {
            sleepOptions.put(SacSleepModeEnum.TWO, context.getString(R.string.ac_controller_sleep_two) + "\b\b" + context.getString(R.string.sleep2_suggest));
        }

        if (this.canSetSleepThreeMode()) {
            sleepOptions.put(SacSleepModeEnum.THREE, context.getString(R.string.ac_controller_sleep_three) + "\b\b" + context.getString(R.string.sleep3_suggest));
        }

        if (this.canSetSleepFourMode()) {
            sleepOptions.put(SacSleepModeEnum.FOUR, context.getString(R.string.ac_controller_sleep_four) + "\b\b" + context.getString(R.string.sleep4_suggest));
        }

        if (this.currentState.canSetStopSleepMode()) {
            sleepOptions.put(SacSleepModeEnum.STOP, context.getString(R.string.ac_controller_sleep_stop));
        }

        return sleepOptions;
    }

    /**
     * Outside power off, each axis appears only when the current state allows it, and the map may
     * still end up empty.
     */
    @Override
    public IndexableHashMap<AirFlowMenuEnum, String> getAirFlowOptions() {
        IndexableHashMap<AirFlowMenuEnum, String> fanFlapOptions = null;

        if (this.currentState == this.powerOffState) {
            fanFlapOptions = new IndexableHashMap<AirFlowMenuEnum, String>();
        } else {
            Context context = BaseApplication.getAppContext();
            fanFlapOptions = new IndexableHashMap<AirFlowMenuEnum, String>();

            // vertical
            if (this.currentState.canSetVerticalAirFlow()) {
                fanFlapOptions.put(AirFlowMenuEnum.VERTICAL, context.getString(R.string.opt_vertical_airflow));
            }

            // horizontal
            if (this.currentState.canSetHorizonAirFlow()) {
                fanFlapOptions.put(AirFlowMenuEnum.HORIZONTAL, context.getString(R.string.opt_horizontal_airflow));
            }
        }
        return fanFlapOptions;
    }

    /**
     * Economy needs the state's permission plus the model rule. For example, a Smart-1 model whose
     * OEM string ends in "12" passes the second-to-last character test, while one ending in "21"
     * does not. Share is offered only when the device holds no read or write grant, and power
     * consumption only when electricPowerState is enabled.
     */
    @Override
    public IndexableHashMap<AdvancedFunctionsMenuEnum, String> getAdvancedOptions() {
        IndexableHashMap<AdvancedFunctionsMenuEnum, String> advancedOptions = null;

        if (this.currentState == this.powerOffState) {
            advancedOptions = new IndexableHashMap<AdvancedFunctionsMenuEnum, String>();
        } else {
            Context context = BaseApplication.getAppContext();
            advancedOptions = new IndexableHashMap<AdvancedFunctionsMenuEnum, String>();

            if (this.currentState.canSetEconomy()) {
                // 节能模式
                if(aylaDevice.getOemModel().startsWith("Smart-1")) {
                    String oemModel = aylaDevice.getOemModel();
                    // Smart-1 models offer economy mode only when the second-to-last character is "1"
                    if(oemModel.substring(oemModel.length()-2, oemModel.length()-1).equals("1")) {
                        advancedOptions.put(AdvancedFunctionsMenuEnum.ECONOMY, context.getString(R.string.opt_energy_conservation));
                    }
                } else {
                    advancedOptions.put(AdvancedFunctionsMenuEnum.ECONOMY, context.getString(R.string.opt_energy_conservation));
                }
            }

            if (this.currentState.canSetQuietMode()) {
                // 安静模式
                advancedOptions.put(AdvancedFunctionsMenuEnum.QUIET_MODE, context.getString(R.string.opt_quiet_mode));
            }

            if (this.currentState.canSetFastColdHeat()) {
                // 速冷模式
                advancedOptions.put(AdvancedFunctionsMenuEnum.FAST_COOL_HEAT, (this.hasHeatFunction()) ? context.getString(R.string.TitleSuper) : context.getString(R.string.TitleSuper));
            }

            if (!this.isSharedDevice()) {
                advancedOptions.put(AdvancedFunctionsMenuEnum.SHARE, context.getString(R.string.opt_share));
            }

            if(this.electricPowerState.isEnable()){
                advancedOptions.put(AdvancedFunctionsMenuEnum.Electric_Power,context.getString(R.string.power_consumption));
            }
        }
        return advancedOptions;
    }

    /**
     * Outside power off, the same four fixed entries are always returned, whatever state is
     * current.
     */
    @Override
    public IndexableHashMap<SettingsMenuEnum, String> getSettingOptions() {
        IndexableHashMap<SettingsMenuEnum, String> settingOptions = null;

        if (this.currentState == this.powerOffState) {
            settingOptions = new IndexableHashMap<SettingsMenuEnum, String>();
        } else {
            Context context = BaseApplication.getAppContext();
            settingOptions = new IndexableHashMap<SettingsMenuEnum, String>();

            // 温度单位
            settingOptions.put(SettingsMenuEnum.TEMPERAUTE_UNIT, context.getString(R.string.txt_temp_type));

            //设备重命名
            settingOptions.put(SettingsMenuEnum.EDIT_NAME, context.getString(R.string.txt_edit_name));

            settingOptions.put(SettingsMenuEnum.DEVICE_INFO, context.getString(R.string.txt_device_info));
            settingOptions.put(SettingsMenuEnum.DIAGNOSTICS, context.getString(R.string.txt_diagnostics));
        }
        return settingOptions;
    }

    /**
     * Gives the same answer as hasFourSleepFunction, from the same two device types.
     */
    public boolean haveFourSleeps() {
        DeviceTypeEnum deviceType = this.getDeviceType();
        return deviceType == DeviceTypeEnum.SACColdOnlyFourSleep ||
                deviceType == DeviceTypeEnum.SACColdHeatFourSleep;
    }

    /**
     * Identifies the state by identity comparison. readOnlySharedState has no entry here, so a
     * read-only shared device reports "Unknow State".
     */
    public String getCurrentStateName() {
        return (this.currentState == this.offLineState) ? "Offline State" :
                (this.currentState == this.faultShieldState) ? "Error State" :
                        (this.currentState == this.powerOffState) ? "Power Off State" :
                                (this.currentState == this.heatState) ? "Heat State" :
                                        (this.currentState == this.coolState) ? "Cool State" :
                                                (this.currentState == this.dryState) ? "Dry State" :
                                                        (this.currentState == this.autoState) ? "Auto State" :
                                                                (this.currentState == this.fanOnlyState) ? "Fan Only State" :
                                                                        "Unknow State";
    }

    /**
     * Logging only. A state with no branch here, such as the read-only shared state, produces no
     * output.
     */
    public void dumpCurrentState() {
        if (this.currentState == this.offLineState) {
            Loger.d("current status is offline state");
        } else if (this.currentState == this.faultShieldState) {
            Loger.d("current status is shield state");
        } else if (this.currentState == this.powerOffState) {
            Loger.d("current status is power off state");
        } else if (this.currentState == this.heatState) {
            Loger.d("current status is heat state");
        } else if (this.currentState == this.coolState) {
            Loger.d("current status is cool state");
        } else if (this.currentState == this.dryState) {
            Loger.d("current status is dry state");
        } else if (this.currentState == this.autoState) {
            Loger.d("current status is auto state");
        } else if (this.currentState == this.fanOnlyState) {
            Loger.d("current status is fan only state");
        }
    }

    @Override
    public PowerEnum getPowerStatus() {
        return this.powerStatus;
    }

    /**
     * Driven by workModeStatus, not by currentState, so an offline or powered-off device still
     * shows its last work mode. The "--" default covers enum values outside the five listed.
     */
    @Override
    public String getWorkModeDisplayString() {
        String modeStr = null;
        switch (this.workModeStatus) {
            case COOL:
                modeStr = HisenseApp.getAppContext().getString(R.string.txt_air_mode_cool);
                break;
            case HEAT:
                modeStr = HisenseApp.getAppContext().getString(R.string.txt_air_mode_heat);
                break;
            case AUTO:
                modeStr = HisenseApp.getAppContext().getString(R.string.txt_air_mode_auto);
                break;
            case DRY:
                modeStr = HisenseApp.getAppContext().getString(R.string.txt_air_mode_dehumidify);
                break;
            case FAN:
                modeStr = HisenseApp.getAppContext().getString(R.string.txt_air_mode_blowing);
                break;
            default:
                modeStr = "--";
                break;
        }
        return modeStr;
    }

    /**
     * Unlike the display string, a work mode outside the five listed throws
     * IllegalArgumentException instead of falling back.
     */
    @Override
    public int getAnimationResourceId() {
        switch (this.workModeStatus) {
            case COOL:
                return R.drawable.cool_animation_bk;
            case HEAT:
                return R.drawable.sun_animation_bk;
            case AUTO:
                return R.drawable.auto_animation_bk;
            case DRY:
                return R.drawable.dehumidify_animation_bk;
            case FAN:
                return R.drawable.blowing_animation_bk;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * COOL, HEAT and any unlisted mode show a temperature, while DRY, AUTO and FAN show "--". With
     * eight-heat on, a fixed value replaces the real target. For example, with Celsius as the
     * current unit it shows 8 followed by getUnitString(), and with Fahrenheit it shows 46.
     */
    @Override
    public String getTemperatureOrHumidityString() {
        String temperatue = null;
        switch (this.workModeStatus) {
            case COOL:
            case HEAT:
            default:
                temperatue = (this.eightHeatStatus == EightHeatEnum.ON) ? ((this.getCurrentTemperatureUnit() == TemperatureUnit.Fahrenheit) ? (String.valueOf(this.EightHeatFahrenheitValue + this.getUnitString())) : (String.valueOf(this.EightHeatCelsiusValue + this.getUnitString()))) : this.getTemperatureString();
                break;
            case DRY:
            case AUTO:
            case FAN:
                temperatue = "--";
                break;
        }
        return temperatue;
    }

    /**
     * Static, so it needs no device. The two flags select one of four strings: both on, vertical
     * only, horizontal only, or both off, with any value other than ON treated as off.
     */
    public static String getSacAirFlowString(AirFlowEnum vertical, AirFlowEnum horizontal) {
        String airflowString;
        if (vertical == AirFlowEnum.ON) {
            if (horizontal == AirFlowEnum.ON) {
                airflowString = BaseApplication.getAppContext().getString(R.string.ac_controller_wind_FlapHV);
            } else {
                airflowString = BaseApplication.getAppContext().getString(R.string.ac_controller_wind_FlapV);
            }
        } else {
            if (horizontal == AirFlowEnum.ON) {
                airflowString = BaseApplication.getAppContext().getString(R.string.ac_controller_wind_FlapH);
            } else {
                airflowString = BaseApplication.getAppContext().getString(R.string.ac_controller_wind_FlapOff);
            }
        }
        return airflowString;
    }

    /**
     * Checks each link for null before comparing. Only a "read" or "write" operation counts as
     * shared, so a grant with any other operation is treated as not shared.
     */
    private boolean isSharedDevice() {
        return this.getAylaDevice() != null &&
                this.getAylaDevice().getGrant() != null &&
                this.getAylaDevice().getGrant().operation != null &&
                ("read".equals(this.getAylaDevice().getGrant().operation) ||
                        "write".equals(this.getAylaDevice().getGrant().operation));
    }
}
