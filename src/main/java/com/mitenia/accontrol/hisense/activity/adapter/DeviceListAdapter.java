/*
 * Backs the home screen's device list. Each row shows one device's name, mode, temperature or
 * humidity, power toggle and error icon, and sends taps to control, rename, power or failure
 * handling. updateUi takes a fresh device list from HisenseDeviceManager and redraws it. It runs
 * from the constructor and again from every command callback, which also closes the HomeActivity
 * progress dialog. getView builds each row anew and picks the offline or online look from the
 * device's connection status. Before any screen is launched from a row, the manager's current DSN
 * is set to that row's device, and the intents themselves carry no device id.
 */
package com.mitenia.accontrol.hisense.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.activity.DeviceControllerDehActivity;
import com.mitenia.accontrol.hisense.activity.DeviceControllerPacActivity;
import com.mitenia.accontrol.hisense.activity.DeviceControllerSacActivity;
import com.mitenia.accontrol.hisense.activity.FailureActivity;
import com.mitenia.accontrol.hisense.activity.HomeActivity;
import com.mitenia.accontrol.hisense.common.Constants;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.common.HisenseDeviceSimpleFactory;
import com.mitenia.accontrol.hisense.controller.DeviceDetailController;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.PowerEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehStateMachineEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacStateMachineEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacStateMachineEnum;
import com.mitenia.accontrol.hisense.view.AlertMessage;
import com.mitenia.accontrol.hisense.view.LedView;
import com.mitenia.accontrol.hisense.view.OnOkButtonClickListener;
import com.mitenia.accontrol.hisense.view.ToggleButton;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;
import com.mitenia.accontrol.libwrapper.util.Loger;
import com.mitenia.accontrol.libwrapper.util.ToastHelper;
import com.mitenia.aylasdk.AylaDevice;

import java.util.List;

/**
 * HomeActivity serves both as the Context and as the owner of the progress dialog, device removal
 * and network check; the device list is reassigned on each refresh rather than edited in place.
 */
public class DeviceListAdapter extends BaseSwipListAdapter {
    private Context mContext;
    ToastHelper toastHelper = new ToastHelper();
    /**
     * Devices in display order; null until the first updateUi, and indexed directly by getView.
     */
    private List<IUiDevice> uiDevices;
    /**
     * Rename dialog, created on first use and reused for later renames.
     */
    AlertMessage alertMessage;
    private HomeActivity homeActivity;

    // Shared callback for device commands: closes the progress dialog and refreshes the list
    ICommandArgs commonCommandCallback = new ICommandArgs() {
        // Success and failure are handled alike: the list is reloaded either way, so rows show
        // whatever state the manager holds after the command.
        @Override
        public void onSuccess() {
            homeActivity.dismissProgressDialog();
            updateUi();
        }

        @Override
        public void onFail() {
            homeActivity.dismissProgressDialog();
            updateUi();
        }
    };

    public DeviceListAdapter(HomeActivity baseActivity) {
        this.mContext = baseActivity;
        this.homeActivity = baseActivity;
            // homeActivity is assigned before this call because updateUi dismisses the progress
            // dialog through it.
            updateUi();
    }

    /**
     * Empties the old list object, takes the manager's current list and redraws. While
     * Constants.HomeActivityonCreate is set, the progress dialog closes only after a 5000 ms delay
     * and the flag is cleared then, so later refreshes close the dialog at once.
     */
    public void updateUi() {
        if (uiDevices != null) {
            uiDevices.clear();
        }
        uiDevices = HisenseDeviceManager.getInstance().getUiDeviceList();
        notifyDataSetChanged();
        if (Constants.HomeActivityonCreate) {
            // Handler() binds to the calling thread's Looper, so updateUi has to run on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    homeActivity.dismissProgressDialog();
                    Constants.HomeActivityonCreate = false;
                }
            }, 5000);
        } else {
            homeActivity.dismissProgressDialog();
        }
    }

    @Override
    public int getCount() {
        return uiDevices == null ? 0 : uiDevices.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or beyond the list size give null rather than throwing.
        return uiDevices != null && position < uiDevices.size() ? uiDevices.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so the same device can get a different id after a reload reorders
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused. If building the row
        // throws, an empty View is returned so the rest of the list still renders.
        IUiDevice uiDevice = uiDevices.get(position);
        View deviceView;
        try {
            deviceView = getDeviceView(uiDevice);
        } catch (Exception e) {
            e.printStackTrace();
            deviceView = new View(mContext);
        }
        return deviceView;
    }

    /**
     * Only the Offline status gets the offline look; any other status gets the online one. A
     * long-press on either kind of row asks HomeActivity to remove the device.
     */
    private View getDeviceView(IUiDevice uiDevice) throws Exception {
        View view = LayoutInflater.from(mContext).inflate(R.layout.device_list_item, null);
        if (uiDevice.getAylaDevice().getConnectionStatus() == AylaDevice.ConnectionStatus.Offline) {
            initOfflineView(view, uiDevice);
        } else {
            initOnlineView(view, uiDevice);
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                homeActivity.removeDevice(uiDevice.getAylaDevice());
                return true;
            }
        });
        return view;
    }

    /**
     * Offline rows use the offline background, show -- instead of a reading, and hide and disable
     * the power toggle. The work mode and its tag are hidden as well, though the power state and
     * mode text are still filled in.
     */
    private void initOfflineView(View view, IUiDevice uiDevice) {
        RelativeLayout bg = (RelativeLayout) view.findViewById(R.id.bg_layout);
        TextView txtDeviceName = (TextView) view.findViewById(R.id.txt_device_name);
        LedView ledTemperature = (LedView) view.findViewById(R.id.led_temperature);
        TextView txtWorkMode = (TextView) view.findViewById(R.id.txt_work_mode);
        ToggleButton tglPower = (ToggleButton) view.findViewById(R.id.tgl_power);
        ImageView imgChangeName = (ImageView) view.findViewById(R.id.img_change_name);
        ImageView imgError = (ImageView) view.findViewById(R.id.img_error);

        bg.setBackgroundResource(R.drawable.device_offline_bg);
        txtWorkMode.setText(uiDevice.getWorkModeDisplayString());
        txtDeviceName.setText(uiDevice.getDeviceName());
        ledTemperature.setText("--");
        tglPower.setChecked(uiDevice.getPowerStatus() == PowerEnum.ON);
        imgChangeName.setImageResource(R.drawable.edit_button);

        // The error icon can appear on offline rows too, whenever DeviceDetailController reports
        // an error on the device.
        boolean hasSomeError = new DeviceDetailController().hasSomeErrorOnDevice(uiDevice);
        imgError.setVisibility(hasSomeError ? View.VISIBLE : View.INVISIBLE);

        tglPower.setVisibility(View.INVISIBLE);
        tglPower.setEnabled(false);

        ledTemperature.setTextColor(Color.WHITE);
        txtDeviceName.setTextColor(Color.WHITE);
        txtWorkMode.setTextColor(Color.WHITE);
        view.findViewById(R.id.mode_tag).setVisibility(View.INVISIBLE);
        txtWorkMode.setVisibility(View.INVISIBLE);

        // OfflineOnClickHandler reacts only to the id device_list_item, so taps on the error icon
        // match no case and do nothing, while a tap on the row shows the offline toast.
        OfflineOnClickHandler offlineOnClickHandler = new OfflineOnClickHandler(uiDevice);
        imgError.setOnClickListener(offlineOnClickHandler);

        // The name icon uses the online handler, so the rename dialog opens for offline rows as
        // well.
        OnlineOnClickHandler onlineClickListener = new OnlineOnClickHandler(uiDevice);
        imgChangeName.setOnClickListener(onlineClickListener);

        view.setOnClickListener(offlineOnClickHandler);
    }

    /**
     * Online rows show live values on a white background with theme_dark text. The power toggle is
     * shown and enabled unless the device is a dehumidifier, portable or split unit reporting
     * fatal warnings, in which case it is hidden and disabled. For any other IUiDevice type the
     * toggle's enabled state is left at its layout default.
     */
    private void initOnlineView(View view, IUiDevice uiDevice) {

        TextView tv_modeTag = (TextView) view.findViewById(R.id.mode_tag);
        tv_modeTag.setVisibility(View.VISIBLE);
        RelativeLayout bg = (RelativeLayout) view.findViewById(R.id.bg_layout);
        TextView txtDeviceName = (TextView) view.findViewById(R.id.txt_device_name);
        LedView ledTemperature = (LedView) view.findViewById(R.id.led_temperature);
        TextView txtWorkMode = (TextView) view.findViewById(R.id.txt_work_mode);
        ToggleButton tglPower = (ToggleButton) view.findViewById(R.id.tgl_power);
        ImageView imgChangeName = (ImageView) view.findViewById(R.id.img_change_name);
        ImageView imgError = (ImageView) view.findViewById(R.id.img_error);

        txtWorkMode.setText(uiDevice.getWorkModeDisplayString());
        txtDeviceName.setText(uiDevice.getDeviceName());
        ledTemperature.setText(uiDevice.getTemperatureOrHumidityString());
        tglPower.setChecked(uiDevice.getPowerStatus() == PowerEnum.ON);

        bg.setBackgroundColor(Color.WHITE);
        imgChangeName.setImageResource(R.drawable.edit_button_color);

        boolean hasSomeError = new DeviceDetailController().hasSomeErrorOnDevice(uiDevice);
        imgError.setVisibility(hasSomeError ? View.VISIBLE : View.INVISIBLE);

        tglPower.setVisibility(View.VISIBLE);

        // The three branches differ only in the cast, because hasFatalWarnings is read from each
        // concrete class.
        if (uiDevice instanceof HisenseDehumidifier) {
            HisenseDehumidifier dehDevice = (HisenseDehumidifier) uiDevice;
            tglPower.setEnabled(!dehDevice.hasFatalWarnings());

            boolean hasFatalWarnings = dehDevice.hasFatalWarnings();
            if (hasFatalWarnings) {
                tglPower.setVisibility(View.INVISIBLE);
            }
        } else if (uiDevice instanceof HisensePortableAirConditioner) {
            HisensePortableAirConditioner pacDevice = (HisensePortableAirConditioner) uiDevice;
            tglPower.setEnabled(!pacDevice.hasFatalWarnings());

            boolean hasFatalWarnings = pacDevice.hasFatalWarnings();
            if (hasFatalWarnings) {
                tglPower.setVisibility(View.INVISIBLE);
            }
        } else if (uiDevice instanceof HisenseSplitAirConditioner) {
            HisenseSplitAirConditioner sacDevice = (HisenseSplitAirConditioner) uiDevice;
            tglPower.setEnabled(!sacDevice.hasFatalWarnings());

            boolean hasFatalWarnings = sacDevice.hasFatalWarnings();
            if (hasFatalWarnings) {
                tglPower.setVisibility(View.INVISIBLE);
            }
        }

        ledTemperature.setTextColor(mContext.getResources().getColor(R.color.theme_dark));
        txtDeviceName.setTextColor(mContext.getResources().getColor(R.color.theme_dark));
        txtWorkMode.setTextColor(mContext.getResources().getColor(R.color.theme_dark));

        // One handler serves the error icon, the name icon, the whole row and the toggle; onClick
        // tells them apart by view id.
        OnlineOnClickHandler onlineClickListener = new OnlineOnClickHandler(uiDevice);
        imgError.setOnClickListener(onlineClickListener);
        imgChangeName.setOnClickListener(onlineClickListener);
        view.setOnClickListener(onlineClickListener);
        tglPower.setOnToggleChanged(onlineClickListener);
    }

    /**
     * Turning on maps PowerEnum.ON and the device's current work mode to one state enum. For
     * example, a split unit's workModeStatus goes through getSacStateEnumFromValue to a
     * SacStateMachineEnum, which is passed to setPowerOn together with the shared callback.
     */
    private void handlePowerToggled(boolean toggleOn, IUiDevice uiDevice) {
        try {
            if (toggleOn) {
                // If canSetPowerOn is false, or the device is none of the three known types, no
                // command is sent and no dialog appears; the toggle keeps its new position until
                // the list is redrawn.
                if (uiDevice.canSetPowerOn()) {
                    if (uiDevice instanceof HisenseDehumidifier) {
                        homeActivity.showProgressDialog("");
                        DehStateMachineEnum lastState = HisenseDeviceSimpleFactory.getDehStateEnumFromValue(PowerEnum.ON, ((HisenseDehumidifier) uiDevice).uiWorkModeStatus);

                        uiDevice.setPowerOn(commonCommandCallback, lastState);
                    } else if (uiDevice instanceof HisenseSplitAirConditioner) {
                        homeActivity.showProgressDialog("");
                        SacStateMachineEnum lastState = HisenseDeviceSimpleFactory.getSacStateEnumFromValue(PowerEnum.ON, ((HisenseSplitAirConditioner) uiDevice).workModeStatus);
                        uiDevice.setPowerOn(commonCommandCallback, lastState);
                    } else if (uiDevice instanceof HisensePortableAirConditioner) {
                        homeActivity.showProgressDialog("");
                        PacStateMachineEnum lastState = HisenseDeviceSimpleFactory.getPacStateEnumFromValue(PowerEnum.ON, ((HisensePortableAirConditioner) uiDevice).workModeStatus);
                        uiDevice.setPowerOn(commonCommandCallback, lastState);
                    }

                }
            } else {
                // Power-off needs no target state, so one call covers every device type.
                if (uiDevice.canSetPowerOff()) {
                    homeActivity.showProgressDialog("");
                    uiDevice.setPowerOff(commonCommandCallback);
                }
            }
        } catch (Exception e) {
            // Exceptions from the commands are printed and swallowed, so they do not propagate out
            // of the toggle listener.
            e.printStackTrace();
        }


    }

    /**
     * Opens a dialog prefilled with the current name. The entered name is checked in order:
     * network available, name not empty, device allows renaming. The first two failures return
     * without dismissing the dialog.
     */
    private void handleChangeNameClicked(final IUiDevice uiDevice) {
        if (alertMessage == null) {
            alertMessage = new AlertMessage(mContext);
        }
        alertMessage.dialog(uiDevice.getDeviceName(), new OnOkButtonClickListener() {
            // The no-argument callback is left empty; only the variant carrying the entered name
            // acts.
            @Override
            public void onOkClick() {

            }

            @Override
            public void onOkClick(final String newProductName) {

                if (!homeActivity.hasNetwork()) {
                    ((HomeActivity) homeActivity).alert.dialog(96);  //define Property not allow in offline mode
                    return;
                }

                // TextUtils.isEmpty treats both null and an empty string as empty.
                if (TextUtils.isEmpty(newProductName)) {
                    toastHelper.showLongMsg(mContext.getString(R.string.product_name_empty));
                    return;
                }

                if (uiDevice.canChangeDeviceFriendlyName()) {
                    uiDevice.changeDeviceFriendlyName(new ICommandArgs() {
                        // On success the dialog closes, the list reloads through the shared
                        // callback, and then the renamed device is passed to the manager's
                        // setTrigger.
                        @Override
                        public void onSuccess() {
                            alertMessage.dismissDialog();
                            commonCommandCallback.onSuccess();
                            HisenseDeviceManager.getInstance().setTrigger(uiDevice);
                        }

                        @Override
                        public void onFail() {
                            alertMessage.dismissDialog();
                            commonCommandCallback.onFail();
                        }
                    }, newProductName);
                } else {
                    // The rename dialog is not dismissed here; the not-allowed alert is a separate
                    // dialog.
                    alertOperationNotAllowed();
                }

            }
        });

    }


    /**
     * Builds a new AlertMessage on each call, separate from the rename dialog field.
     */
    private void alertOperationNotAllowed() {
        new AlertMessage(homeActivity).dialog(mContext.getResources().getString(R.string.operation_not_allowed_the_status));
    }

    /**
     * The intent carries only two false flags, so the device is chosen by first storing its DSN as
     * the manager's current device.
     */
    private void handleErrorOnClicked(IUiDevice uiDevice) {
        HisenseDeviceManager.getInstance().setCurrentDeviceDsn(uiDevice.getAylaDevice().getDsn());
        Intent intent = new Intent(mContext, FailureActivity.class);
        intent.putExtra("needShowOffLineStatus", false);
        intent.putExtra("showAll", false);
        mContext.startActivity(intent);
    }

    /**
     * Logs the device's naming, model, DSN and network fields at debug level.
     */
    private void dumpAylaDevice(AylaDevice aylaDevice){
        Loger.d("aylaDevice.getDeviceName() = " + aylaDevice.getDeviceName());
        Loger.d("aylaDevice.getProductName() = " + aylaDevice.getProductName());
        Loger.d("aylaDevice.getFriendlyName() = " + aylaDevice.getFriendlyName());
        Loger.d("aylaDevice.getOem() = " + aylaDevice.getOem());
        Loger.d("aylaDevice.getOemModel() = " + aylaDevice.getOemModel());
        Loger.d("aylaDevice.getDsn() = " + aylaDevice.getDsn());
        Loger.d("aylaDevice.getIp() = " + aylaDevice.getIp());
        Loger.d("aylaDevice.getSsid() = " + aylaDevice.getSsid());
    }


    /**
     * Each instance is bound to one device and attached to several views of its row; a toggle
     * change is forwarded to handlePowerToggled.
     */
    private class OnlineOnClickHandler implements View.OnClickListener, ToggleButton.OnToggleChanged {

        private IUiDevice uiDevice;

        public OnlineOnClickHandler(IUiDevice uiDevice) {
            this.uiDevice = uiDevice;
        }

        @Override
        public void onClick(View v) {
            Loger.d("online on click");
            switch (v.getId()) {
                // Row tap: the DSN is stored first, so it is set before either the failure screen
                // or a controller screen is opened.
                case R.id.device_list_item:
                    HisenseDeviceManager.getInstance().setCurrentDeviceDsn(uiDevice.getAylaDevice().getDsn());
                    // Any of the three known types with fatal warnings opens the failure screen
                    // instead; the break leaves the outer switch, so no controller screen starts.
                    if (uiDevice instanceof HisensePortableAirConditioner) {
                        if (((HisensePortableAirConditioner) uiDevice).hasFatalWarnings()) {
                            handleErrorOnClicked(uiDevice);
                            break;
                        }
                    } else if (uiDevice instanceof HisenseDehumidifier) {
                        if (((HisenseDehumidifier) uiDevice).hasFatalWarnings()) {
                            handleErrorOnClicked(uiDevice);
                            break;
                        }
                    } else if (uiDevice instanceof HisenseSplitAirConditioner) {
                        if (((HisenseSplitAirConditioner) uiDevice).hasFatalWarnings()) {
                            handleErrorOnClicked(uiDevice);
                            break;
                        }
                    }
                    // The controller screen is chosen by device type: four split-unit types, two
                    // portable types and four dehumidifier types. Any other type opens nothing,
                    // although the DSN has already been set.
                    switch (uiDevice.getDeviceType()) {
                        case SACColdOnlyOneSleep:
                        case SACColdOnlyFourSleep:
                        case SACColdHeatOneSleep:
                        case SACColdHeatFourSleep:
                            Intent intent = new Intent(mContext, DeviceControllerSacActivity.class);
                            mContext.startActivity(intent);
                            break;
                        case PACColdOnly:
                        case PACColdHeat:
                            Intent intent1 = new Intent(mContext, DeviceControllerPacActivity.class);
                            mContext.startActivity(intent1);
                            break;
                        case DEHNoElectricHeatNoAutoFan:
                        case DEHNoElectricHeatHasAutoFan:
                        case DEHHasElectricHeatNoAutoFan:
                        case DEHHasElectricHeatHasAutoFan:
                            Intent intent2 = new Intent(mContext, DeviceControllerDehActivity.class);
                            mContext.startActivity(intent2);
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.img_change_name:
                    handleChangeNameClicked(uiDevice);
                    break;
                case R.id.img_error:
                    handleErrorOnClicked(uiDevice);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onToggle(boolean on) {
            handlePowerToggled(on, uiDevice);
        }
    }

    /**
     * Handler for offline rows: a tap on the row shows the offline reminder toast, other ids are
     * ignored, and onToggle does nothing.
     */
    private class OfflineOnClickHandler implements View.OnClickListener, ToggleButton.OnToggleChanged {

        private IUiDevice uiDevice;

        public OfflineOnClickHandler(IUiDevice uiDevice) {
            this.uiDevice = uiDevice;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.device_list_item:
                    toastHelper.showShortMsg(R.string.offline_remind);
                    break;
            }
        }

        @Override
        public void onToggle(boolean on) {

        }
    }
}
