/*
 * Builds a list of fault entries for the current device, or for every device the manager holds,
 * and shows them in a list view. onCreate reads the intent flags and binds the views, then
 * initData picks the device or devices and calls getFailureproperties once per device. Each call
 * fetches the failure properties for that device type and appends one row map per active fault,
 * plus an offline row when asked, to the shared failuerInformation list, then rebinds the adapter.
 * FailureAdapter fills each row from those maps through four string keys shared with the row
 * builder.
 */
package com.mitenia.accontrol.hisense.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.common.Constants;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.controller.DeviceDetailController;
import com.mitenia.accontrol.hisense.device.HisenseAirConditionError;
import com.mitenia.accontrol.hisense.device.Template;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.aylasdk.AylaProperty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FailureActivity extends BaseActivity {
    ListView failureListView;
    private boolean showAll;
    private FailureAdapter failureAdapter;
    /**
     * These four keys tie each row map built in getFailureproperties to the text view that getView
     * fills from it, so both sides must use the same constants.
     */
    private final String DEVICE_NAME = "DeviceName";
    private final String DEVICE_TIME = "DeviceTime";
    private final String DEVICE_ERROR_DESCRIPTION = "DeviceDES";
    private final String DEVICE_ERROR_TIP = "DeviceErrorTip";
    private ImageView topLeft;
    /**
     * Rows pile up here across every getFailureproperties call; initData creates the list before
     * the first call.
     */
    private List<Map<String, String>> failuerInformation;
    private IUiDevice currentDevice;
    /**
     * A single static formatter stamps both the offline row's current time and each property's
     * last update time.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private DeviceDetailController mDeviceDetailController = new DeviceDetailController();
    /**
     * When this flag is set, offLineStatus holds one flag per device at the same position as in
     * the manager's device list.
     */
    private boolean needShowOffLineStatus;
    private boolean[] offLineStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_failure);
        // A missing extra gives false, false and a null array, and the null array makes
        // getFailureproperties skip the offline row.
        showAll = getIntent().getBooleanExtra("showAll", false);
        needShowOffLineStatus = getIntent().getBooleanExtra("needShowOffLineStatus", false);
        offLineStatus = getIntent().getBooleanArrayExtra("deviceOffLineStatus");
        // initView must run before initData, because getFailureproperties sets the adapter on
        // failureListView.
        initView();
        initData();
        setListener();
    }

    /**
     * Appends fault rows for currentDevice, which the caller must set first; index picks this
     * device's entry in offLineStatus, and the property names to fetch depend on the device's
     * concrete type.
     */
    private void getFailureproperties(int index) {
        showProgressDialog("");
        List<AylaProperty> deviceFailureProperties = null;
        if (currentDevice instanceof HisenseSplitAirConditioner) {
            deviceFailureProperties = mDeviceDetailController.getProperties(currentDevice.getAylaDevice(), Constants.sacFailurePropertyNames);
        } else if (currentDevice instanceof HisensePortableAirConditioner) {
            deviceFailureProperties = mDeviceDetailController.getProperties(currentDevice.getAylaDevice(), Constants.pacFailurePropertyNames);
        } else if (currentDevice instanceof HisenseDehumidifier) {
            deviceFailureProperties = mDeviceDetailController.getProperties(currentDevice.getAylaDevice(), Constants.dehFailurePropertyNames);
        }
        //如果传递需要展示离线信息并且离线信息数组不为空的话。添加消息进去。
        if (needShowOffLineStatus && offLineStatus != null) {
            boolean isOffLine = offLineStatus[index];
            // An offline device gets a row stamped with the current time and an empty tip, placed
            // before its property rows.
            if (isOffLine) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(DEVICE_NAME, currentDevice.getDeviceName());
                map.put(DEVICE_TIME, sdf.format(new Date()));
                map.put(DEVICE_ERROR_DESCRIPTION, getString(R.string.ac_controller_device_offline));
                map.put(DEVICE_ERROR_TIP, "");
                failuerInformation.add(map);
            }
        }
        //一般问题能取得显示信息
        for (AylaProperty<Integer> property : deviceFailureProperties) {
            // A property counts as an active fault only when its value is exactly 1; a null or any
            // other value adds no row.
            if (property.getValue() != null && property.getValue() == 1) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(DEVICE_NAME, currentDevice.getDeviceName());
                map.put(DEVICE_TIME, sdf.format(property.getDataUpdatedAt()));
                // The display name is looked up in the error map, and when there is no entry the
                // raw display name is shown instead.
                String errorDiscription = HisenseAirConditionError.getErrorMap(this).get(property.getDisplayName());
                if (errorDiscription == null) errorDiscription = property.getDisplayName();
                map.put(DEVICE_ERROR_DESCRIPTION, errorDiscription);
                // Water-full faults on portable units and water-full or filter-clean faults on
                // dehumidifiers get their own tip; any other fault, including every fault on split
                // units, gets the call-service text.
                if (currentDevice instanceof HisensePortableAirConditioner && property.getName().equals(Template.AC_WATERFULL)) {
                    map.put(DEVICE_ERROR_TIP, getString(R.string.pac_water_full_tip));
                } else if (currentDevice instanceof HisenseDehumidifier && property.getName().equals(Template.DH_WATERFULL)) {
                    map.put(DEVICE_ERROR_TIP, getString(R.string.deh_water_full_tip));
                } else if (currentDevice instanceof HisenseDehumidifier && property.getName().equals(Template.DH_FILTER_CLEAN)) {
                    map.put(DEVICE_ERROR_TIP, getString(R.string.deh_filter_clean_tip));
                } else {
                    map.put(DEVICE_ERROR_TIP, getString(R.string.callservice));
                }
                failuerInformation.add(map);
            }
        }
        // The adapter is set and notified after each device, so with showAll the list is rebound
        // once per device with the rows gathered so far.
        failureListView.setAdapter(failureAdapter);
        failureAdapter.notifyDataSetChanged();
        dismissProgressDialog();
    }

    private void initData() {
        failureAdapter = new FailureAdapter();
        failuerInformation = new ArrayList<Map<String, String>>();
        // With showAll, i is passed as the index so the offline flags line up with the manager's
        // device order; otherwise only the current device is shown and flag 0 is used.
        if (showAll) {
            List<IUiDevice> deviceList = HisenseDeviceManager.getInstance().getUiDeviceList();
            for (int i = 0; i < deviceList.size(); i++) {
                currentDevice = deviceList.get(i);
                getFailureproperties(i);
            }

        } else {
            currentDevice = HisenseDeviceManager.getInstance().getCurrentUiDevice();
            getFailureproperties(0);

        }
    }

    void initView() {
        failureListView = (ListView) findViewById(R.id.failurelist);
        findViewById(R.id.top_right_button).setVisibility(View.INVISIBLE);

        topLeft = (ImageView) findViewById(R.id.top_left_button);

        topLeft.setVisibility(View.VISIBLE);
    }

    void setListener() {
        topLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FailureActivity.this.finish();
            }
        });
    }

    /**
     * Reads rows from failuerInformation by position, so the row count always follows that list's
     * size.
     */
    class FailureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return failuerInformation.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A recycled row view carries its ViewHolder in its tag, so the four view lookups run
            // only when a row is first inflated.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(FailureActivity.this).inflate(R.layout.failure_item, null);
                viewHolder.name = (TextView) view.findViewById(R.id.name);
                viewHolder.description = (TextView) view.findViewById(R.id.description);
                viewHolder.textView_time = (TextView) view.findViewById(R.id.textView_time);
                viewHolder.erroTip = (TextView) view.findViewById(R.id.tv_error_tip);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.name.setText(failuerInformation.get(i).get(DEVICE_NAME));
            viewHolder.description.setText(failuerInformation.get(i).get(DEVICE_ERROR_DESCRIPTION));
            viewHolder.textView_time.setText(failuerInformation.get(i).get(DEVICE_TIME));
            viewHolder.erroTip.setText(failuerInformation.get(i).get(DEVICE_ERROR_TIP));
            return view;
        }

        class ViewHolder {
            TextView name;
            TextView description;
            TextView textView_time;
            TextView erroTip;
        }
    }
}
