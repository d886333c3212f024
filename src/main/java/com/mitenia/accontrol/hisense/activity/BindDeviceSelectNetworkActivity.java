/*
 * Lets the user pick the router Wi-Fi network during device binding. Each start asks the shared
 * BindDeviceController singleton to scan for access points, with a progress dialog shown until its
 * listener reports back; a non-empty result replaces the list adapter. Tapping a row highlights it
 * and stores that scan result in the controller. Next moves on to the password screen only when
 * the phone's Wi-Fi is on and the controller reports a selected router. Leaving through back or
 * the title-bar button calls the controller's exitSetup.
 */
package com.mitenia.accontrol.hisense.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.controller.bind.BindDeviceController;
import com.mitenia.aylasdk.setup.AylaWifiScanResults;

public class BindDeviceSelectNetworkActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView lstWifi;
    private ScanResultAdapter adapter;
    /**
     * Guards the manual rescan tap so a second scan is not started while one is pending; both scan
     * callbacks clear it, on success or on failure.
     */
    private boolean scaning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_network);

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running the scan in onStart refreshes the list every time the screen becomes visible
        // again, not only on first creation.
        scanNetwork();
    }

    private void initView() {
        setTitleBarTitle(R.string.title_activity_adddevicesetup);
        lstWifi = (ListView) findViewById(R.id.lst_router_ssids);
        lstWifi.setOnItemClickListener(this);
        findViewById(R.id.top_left_button).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.ll_scan_network).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_button: {
                // The controller's setup is ended before the screen closes.
                exitSetup();
                finish();
                break;
            }
            case R.id.ll_scan_network: {
                if (!scaning) {
                    scaning = true;
                    scanNetwork();
                }
                break;
            }
            case R.id.next: {
                // Checks run in order, Wi-Fi first and then router selection; each failure shows
                // its own alert and leaves the user on this screen.
                if (isWiFiOpened(this)) {
                    if (BindDeviceController.getInstanse().hasSelectedRouter()) {
                        startActivity(new Intent(this, BindDeviceEnterNetworkPasswordActivity.class));
                        // finish() takes this screen off the back stack, so going back from the
                        // password screen does not return here.
                        finish();
                    } else {
                        alert.dialog(137);
                    }
                } else {
                    alert.dialog(123);
                }
                break;
            }
        }
    }

    private boolean isWiFiOpened(Context inContext) {
        // The Wi-Fi system service is taken from the application context rather than from the
        // activity.
        WifiManager wifiManager = (WifiManager) inContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Storing the position and then notifying redraws every visible row, so only the tapped
        // row gets the highlight colour.
        adapter.setChoosePosition(position);
        adapter.notifyDataSetChanged();
        // The Result at the tapped position is what the controller keeps as the selected router,
        // which the Next button later checks.
        AylaWifiScanResults.Result selectedWifi = (AylaWifiScanResults.Result) lstWifi.getAdapter().getItem(position);
        BindDeviceController.getInstanse().setAylaResult(selectedWifi);
    }

    public void scanNetwork() {
        showProgressDialog("");
        BindDeviceController.getInstanse().scanForAPs(new BindDeviceController.ScanForApsListener() {

            @Override
            public void onScanSuccess(AylaWifiScanResults response) {
                dismissProgressDialog();
                // An empty scan result leaves any previous adapter and list in place.
                if (response.results.length != 0) {
                    adapter = new ScanResultAdapter(mContext, response.results);
                    lstWifi.setAdapter(adapter);
                }
                scaning = false;
            }

            @Override
            public void onScanFailed(String errorMsg) {
                dismissProgressDialog();
                alert.dialog(errorMsg);
                scaning = false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity, and the controller's setup is then
        // ended.
        super.onBackPressed();
        exitSetup();
    }

    private void exitSetup() {
        BindDeviceController.getInstanse().exitSetup();
    }

    /**
     * Shows each scan result's SSID in one text row and colours the row at choosePosition
     * differently from the others.
     */
    public class ScanResultAdapter extends ArrayAdapter<AylaWifiScanResults.Result> {
        /**
         * -1 matches no row position, so no row is highlighted until the user taps one.
         */
        private int choosePosition = -1;

        public ScanResultAdapter(Context context, AylaWifiScanResults.Result[] objects) {
            super(context, R.layout.item_text, objects);
        }

        public void setChoosePosition(int position) {
            choosePosition = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AylaWifiScanResults.Result result = getItem(position);
            View viewItem = convertView;
            // A recycled convertView is reused as is; a new row is inflated only when none is
            // passed in.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                viewItem = inflater.inflate(R.layout.item_text, parent, false);
            }
            TextView txt = (TextView) viewItem.findViewById(R.id.text);
            txt.setText(result.ssid);
            // Recycled views keep their old colour, so the background is set on every call for
            // both cases; with choosePosition 2, row 2 gets spinner_color and every other row
            // white.
            boolean selected = (choosePosition == position);
            txt.setBackgroundColor(getResources().getColor(selected ? R.color.spinner_color : R.color.white));
            return viewItem;
        }
    }
}
