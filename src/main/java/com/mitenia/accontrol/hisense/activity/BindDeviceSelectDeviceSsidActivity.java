/*
 * Lets the user pick the device's access point from a Wi-Fi scan and connect the phone to it
 * through BindDeviceController. On create it asks for the setup permissions if any are missing,
 * then sets itself as scan listener and calls the controller's init. A progress dialog stays up
 * until onScanSuccess or onScanFailed dismisses it. Scan results fill a ScanResultAdapter that
 * highlights one chosen row. Tapping next connects to that row, and on success opens
 * BindDeviceSelectNetworkActivity and closes this screen.
 */
package com.mitenia.accontrol.hisense.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.controller.bind.BindDeviceController;
import com.mitenia.accontrol.libwrapper.util.ToastHelper;
import com.mitenia.aylasdk.setup.AylaSetup;
import com.mitenia.aylasdk.util.PermissionUtils;

public class BindDeviceSelectDeviceSsidActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, BindDeviceController.ScanForDevicesListener {

    private ListView mListView;
    ToastHelper toastHelper = new ToastHelper();
    /**
     * True from a rescan tap until a scan callback arrives; it blocks overlapping rescans.
     */
    private boolean scaning = false;
    ScanResultAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device);

        // Check permissions for being in SoftAP mode (if necessary)
        if (PermissionUtils.checkPermissions(mContext, AylaSetup.SETUP_REQUIRED_PERMISSIONS)
                != null) {
            ActivityCompat.requestPermissions(this, AylaSetup.SETUP_REQUIRED_PERMISSIONS, 0);
        }

        initView();
        initAylaSetup();
    }

    private void initView() {
        setTitleBarTitle(R.string.title_activity_adddevicesetup);
        mListView = (ListView) findViewById(R.id.add_device_list);
        mListView.setOnItemClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.btn_guide).setOnClickListener(this);
        findViewById(R.id.top_left_button).setOnClickListener(this);
        findViewById(R.id.ll_scan_network).setOnClickListener(this);
    }

    //扫描Wi-Fi
    private void initAylaSetup() {
        // The empty-message progress dialog is dismissed only by onScanSuccess or onScanFailed.
        showProgressDialog("");
        BindDeviceController.getInstanse().setScanForDevicesListener(this);
        BindDeviceController.getInstanse().init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_button:
                exitSetup();
                finish();
                break;
            case R.id.btn_guide:
                Intent intent = new Intent(this, BindDeviceGuideActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_scan_network:
                // A rescan starts only when the controller has its setup object and no scan is
                // pending.
                if (BindDeviceController.getInstanse().isAylaSetupNotNull()) {
                    if (!scaning) {
                        showProgressDialog(getResources().getString(R.string.scan_network));
                        scaning = true;
                        BindDeviceController.getInstanse().scanForDevices();
                    }
                }
                break;
            case R.id.next:
                connectToDevice();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps one selection; redrawing recolors the chosen row and clears the highlight of the
        // one chosen before.
        adapter.setCheckedPosition(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScanSuccess(ScanResult[] scanResults) {
        dismissProgressDialog();
        // A fresh adapter per scan resets the selection to -1, so the user must pick again after a
        // rescan.
        adapter = new ScanResultAdapter(this, scanResults);
        mListView.setAdapter(adapter);
        scaning = false;
    }

    @Override
    public void onScanFailed(String errorMsg) {
        dismissProgressDialog();
        // Any scan failure shows the location-settings message, whatever errorMsg says.
        alert.dialog(getResources().getString(R.string.location_setting));
        scaning = false;
    }

    public void connectToDevice() {
        if (!hasNetwork()) {
            // Shows alert code 123 but goes on to the checks below.
            alert.dialog(123);
        }
        if (adapter == null) {
            alert.dialog(getResources().getString(R.string.tap_scan_to_find));
        } else {
            int selectedPos = adapter.getCheckedPosition();
            // -1 is the adapter's unselected value, so this catches a list with no row tapped.
            if (selectedPos < 0) {
                alert.dialog(getString(R.string.error_msg_select_device_ssid_frist));
            } else {
                ScanResult selected = (ScanResult) mListView.getAdapter().getItem(selectedPos);
                // Resets the controller's reconnect count before each connect attempt.
                BindDeviceController.getInstanse().initReConnectDeviceCount();
                showProgressDialog(getResources().getString(R.string.connecting));
                try {
                    BindDeviceController.getInstanse().connectToDevice(selected, new BindDeviceController.ConnectToDeviceListener() {

                        @Override
                        public void onConnectSuccess() {
                            dismissProgressDialog();
                            toastHelper.showShortMsg(R.string.msg_connect_to_device_success);
                            Intent intent = new Intent(BindDeviceSelectDeviceSsidActivity.this, BindDeviceSelectNetworkActivity.class);
                            startActivity(intent);
                            // Closes this screen after opening the next one, so back does not
                            // return to the scan list.
                            finish();
                        }

                        @Override
                        public void onConnectFailed(final String errorMsg) {
                            dismissProgressDialog();
                            // The controller's error text is shown as-is in a short toast.
                            toastHelper.showShortMsg(errorMsg);
                        }
                    });
                } catch (Exception e) {
                    // An exception while starting the connection only removes the progress dialog;
                    // no message is shown.
                    dismissProgressDialog();
                }

            }
        }
    }

    public class ScanResultAdapter extends ArrayAdapter<ScanResult> {
        /**
         * -1 means no row chosen; connectToDevice checks for values below zero.
         */
        private int checkedPosition = -1;

        public ScanResultAdapter(Context context, ScanResult[] scanResults) {
            super(context, R.layout.item_text, scanResults);
        }

        public void setCheckedPosition(int position) {
            checkedPosition = position;
        }

        public int getCheckedPosition() {
            return checkedPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ScanResult result = getItem(position);
            View view = convertView;
            // Reuses a recycled row when given one and inflates item_text only otherwise.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.item_text, parent, false);
            }
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(result.SSID);
            // Set on every bind, so a recycled row never keeps the highlight of the position it
            // showed before.
            textView.setBackgroundColor(getResources().getColor(
                    checkedPosition == position ? R.color.spinner_color : R.color.white));
            return view;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Setup is left after the default back handling finishes the activity.
        exitSetup();
    }

    private void exitSetup() {
        BindDeviceController.getInstanse().exitSetup();
    }
}
