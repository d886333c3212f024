/*
 * Runs a diagnostic pass over the devices from HisenseDeviceManager, or only the one whose DSN
 * arrives in the intent, and shows each device's progress in a list. Start first writes ack_cmd =
 * 0 to every device that has that property and marks every row as checking. A Handler then waits
 * ten seconds before the devices are checked one at a time, chained through callbacks by the
 * shared checkIndex. Each check reads ack_cmd back to decide whether the device is offline (1
 * means online). It then fetches the failure properties for the device's type from the cloud,
 * falling back to local values. Totals build up in failureNumber and checkedPropertyNumber, and
 * once checkIndex passes the end they go to DiagnosticReportActivity.
 */
package com.mitenia.accontrol.hisense.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.common.Constants;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.controller.DeviceDiagnosticController;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.libwrapper.controller.AylaPropertySetter;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaProperty;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiagnosticActivity extends BaseActivity {
    private TextView title_text, txtStart;
    private LayoutInflater inflater;
    private ListView lstDevices;
    private ImageView top_left_button, top_right_button;

    private DiagnosticDeviceListAdapter diagnosticDeviceListAdapter;

    /**
     * Each map holds the IUiDevice under DEVICE_KEY and one of the DEVICE_* status codes under
     * DEVICE_STATUS_KEY; step two adds a Boolean offline flag under DEVICE_STATUS_OFFLINE.
     */
    private List<Map<String, Object>> deviceList;
    /**
     * Indexed like deviceList and sized once in initData; entry i is true when device i was judged
     * offline.
     */
    private boolean[] offLineStatus ;
    private static String DEVICE_KEY = "deviceKey";
    private static String DEVICE_STATUS_KEY = "deviceStatusKey";
    //设备能否在线
    private static String DEVICE_STATUS_OFFLINE = "deviceStatusKeyOffLine";

    /**
     * Status codes kept under DEVICE_STATUS_KEY; the adapter's getView picks which row widget to
     * show from them.
     */
    private static final int DEVICE_NO_CHECK = 0;
    private static final int DEVICE_HAS_CHECKED = 1;
    private static final int DEVICE_HAS_ERROR = 2;
    private static final int DEVICE_CHECKING = 3;

    private boolean ope = false;
    //诊断失败的次数
    private int failureNumber = 0;
    //当前检测设备条数
    private int checkIndex;
    //当前检测属性的条数
    private int checkedPropertyNumber = 0;

    private String deviceDsn = null;
    private boolean hasCheckedAll = false;

    private DeviceDiagnosticController deviceDiagnosticController = new DeviceDiagnosticController();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnostic);
        // When the extra is absent this stays null and every device is diagnosed.
        deviceDsn = getIntent().getStringExtra("deviceDsn");
        initView();
        setListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending delayed message stops step two from starting after the activity is
        // destroyed.
        ackHandler.removeMessages(ackWhat);
        super.onDestroy();
    }


    private void initView() {
        top_left_button = (ImageView) findViewById(R.id.top_left_button);
        top_left_button.setVisibility(View.VISIBLE);
        top_right_button = (ImageView) findViewById(R.id.top_right_button);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(R.string.diagnostics);
        txtStart = (TextView) findViewById(R.id.txt_start);
        lstDevices = (ListView) findViewById(R.id.lst_devices);
    }

    private void initData() {
        checkIndex = 0;
        failureNumber = 0;
        checkedPropertyNumber = 0;
        txtStart.setText(getResources().getString(R.string.ac_dia_textview_start));
        deviceList = new ArrayList<>();
        ope = false;
        // getDevice must fill deviceList before offLineStatus is sized from it, so this order
        // matters.
        getDevice();
        offLineStatus = new boolean[deviceList.size()];
        diagnosticDeviceListAdapter = new DiagnosticDeviceListAdapter();
        lstDevices.setAdapter(diagnosticDeviceListAdapter);
        inflater = LayoutInflater.from(this);
    }

    private void getDevice() {
        if (deviceList != null && deviceList.size() != 0) {
            deviceList.clear();
        }
        List<IUiDevice> devListTemp = HisenseDeviceManager.getInstance().getUiDeviceList();
        for (int i = 0; i < devListTemp.size(); i++) {
            // A null deviceDsn keeps every device; otherwise only devices with an equal DSN are
            // kept, so three devices and one matching DSN give a single row.
            if (deviceDsn==null||devListTemp.get(i).getAylaDevice().getDsn().equals(deviceDsn)) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(DEVICE_KEY, (IUiDevice) devListTemp.get(i));
                map.put(DEVICE_STATUS_KEY, DEVICE_NO_CHECK);
                deviceList.add(map);
            }
        }
    }

    private void setListener() {
        top_left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label tells a first run from a rerun; it is switched to the restart
                // text when a run finishes.
                final String buttonText = ((TextView) v).getText().toString();


                // On a rerun every row first goes back to the not-checked state before the new
                // pass marks them checking.
                if (getString(R.string.restart).equals(buttonText)) {//Restart
                    resetListViewDisplayWhenRestart();
                }
                // With an empty device list a tap does nothing, and no progress dialog is shown.
                if (deviceList != null && deviceList.size() > 0) {

                    // The counters are reset on every run so the report counts only this pass.
                    checkIndex = 0;
                    failureNumber = 0;
                    checkedPropertyNumber = 0;
                    showProgressDialog("");
                    checkFailureStepOne();
                    //读各个设备的属性
                }
            }
        });
    }

    /**
     * 点击重新开始按钮时，列表恢复到初始状态
     */
    private void resetListViewDisplayWhenRestart() {
        if (deviceList != null && deviceList.size() > 0) {
            for (Map<String, Object> item : deviceList) {
                item.put(DEVICE_STATUS_KEY, DEVICE_NO_CHECK);
            }
            diagnosticDeviceListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 开始检测设备
     */
    private void checkFailureStepOne() {
        showProgressDialog("");
        // Every device gets its ack_cmd write in one loop, followed by a single shared delay
        // rather than one delay per device.
        for (int i = 0; i <deviceList.size() ; i++) {
            determineOffLineStatus((IUiDevice) deviceList.get(i).get(DEVICE_KEY));
            deviceList.get(i).put(DEVICE_STATUS_KEY, DEVICE_CHECKING);
            diagnosticDeviceListAdapter.notifyDataSetChanged();
        }
        // After 10000 ms ackHandler calls checkFailureStepTwo, which reads ack_cmd back; a device
        // counts as online only if the value has become 1 by then, since 0 is what was written
        // here.
        ackHandler.sendEmptyMessageDelayed(ackWhat, 10000L);
    }

    /**
     * 发送ack_cmd属性
     *
     * @param inUiDevice
     */
    private void determineOffLineStatus(IUiDevice inUiDevice) {
        AylaDevice aylaDevice = inUiDevice.getAylaDevice();
        final AylaProperty ack_cmd_property = aylaDevice.getProperty("ack_cmd");
        // Devices without an ack_cmd property get no write.
        if (ack_cmd_property != null) {
            AylaPropertySetter _aylaPropertySetter = new AylaPropertySetter(aylaDevice);
            // Both callbacks are empty: the result of the write is not tracked, and the offline
            // verdict comes only from the later read.
            _aylaPropertySetter.executeCommand(new ICommandArgs() {

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail() {

                }
            }, ack_cmd_property, defaultAckValue);
        }
    }

    /**
     * Value written to ack_cmd at the start of a run; the later check looks for 1, not for this
     * value.
     */
    private int defaultAckValue = 0;
    private final int ackWhat = 1111;
    /**
     * Created with no Looper argument, so messages run on the thread that built the activity, the
     * main thread, where list and dialog updates are allowed.
     */
    private Handler ackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            checkFailureStepTwo();
        }
    };

    private void checkFailureStepTwo() {
        // Ends the chain once checkIndex passes the last index, and also right away for an empty
        // list; with two devices, checkIndex 2 is greater than 1, so the report opens.
        if (deviceList.size() == 0 || checkIndex > deviceList.size() - 1) {
            dismissProgressDialog();
            // The label now reads restart, so the next tap resets the rows before checking again.
            txtStart.setText(getResources().getString(R.string.restart));
            Intent intent = new Intent(DiagnosticActivity.this, DiagnosticReportActivity.class);
            intent.putExtra("failureNumber", failureNumber);
            intent.putExtra("checkedPropertyNum", checkedPropertyNumber);
            intent.putExtra("deviceSize", deviceList.size());
            intent.putExtra("deviceDsn", deviceDsn);
            intent.putExtra("deviceOffLineStatus",offLineStatus);
            startActivity(intent);
            return;
        }

        // Only one device is in flight at a time; the property callbacks advance checkIndex and
        // call back into this method for the next one.
        final IUiDevice tempDevice = (IUiDevice) deviceList.get(checkIndex).get(DEVICE_KEY);
        //判断时候离线
        getOffLineStatus(tempDevice);
    }

    private void getOffLineStatus(final  IUiDevice tempDevice) {
        AylaDevice aylaDevice = tempDevice.getAylaDevice();
        aylaDevice.fetchProperties(new String[]{"ack_cmd"}, new Response.Listener<AylaProperty[]>() {
            @Override
            public void onResponse(AylaProperty[] response) {
                // Only ack_cmd was requested, so the first element is the only one read.
                AylaProperty<Integer> ack_cmd_property = response[0];
                // Online only when the value equals 1; a null property, a null value or any other
                // value (such as the 0 written earlier) marks the device offline and adds one to
                // failureNumber.
                if (ack_cmd_property != null && ack_cmd_property.getValue() != null && ack_cmd_property.getValue() == 1) {
                    deviceList.get(checkIndex).put(DEVICE_STATUS_OFFLINE,false);
                    offLineStatus[checkIndex]=false;

                } else {
                    deviceList.get(checkIndex).put(DEVICE_STATUS_OFFLINE,true);
                    failureNumber++;
                    offLineStatus[checkIndex]=true;
                }
                // Failure properties are fetched whether the device was judged online or offline.
                getErrorProperties(tempDevice);

            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError error) {
                // When the fetch fails, the value cached on the device object is judged by the
                // same rule, so a cached 1 still counts as online.
                final AylaProperty<Integer> ack_cmd_property = tempDevice.getAylaDevice().getProperty("ack_cmd");
                if (ack_cmd_property != null && ack_cmd_property.getValue() != null && ack_cmd_property.getValue() == 1) {
                    deviceList.get(checkIndex).put(DEVICE_STATUS_OFFLINE,false);
                    offLineStatus[checkIndex]=false;
                } else {
                    deviceList.get(checkIndex).put(DEVICE_STATUS_OFFLINE,true);
                    failureNumber++;
                    offLineStatus[checkIndex]=true;
                }
                getErrorProperties(tempDevice);

            }
        });
    }

    private void getErrorProperties(IUiDevice tempDevice){

        // Device types other than the three handled below pass an empty name array.
        String[] errorProperties = new String[]{};

        if (tempDevice instanceof HisenseSplitAirConditioner) {
            errorProperties = Constants.sacFailurePropertyNames;
        } else if (tempDevice instanceof HisenseDehumidifier) {
            errorProperties = Constants.dehFailurePropertyNames;
        } else if (tempDevice instanceof HisensePortableAirConditioner) {
            errorProperties = Constants.pacFailurePropertyNames;
        }
        //先从云端取错误属性，失败时再从本地取
        getErrorPropertiesFromCloud(tempDevice,errorProperties);

    }

    private void getErrorPropertiesFromCloud( final IUiDevice tempDevice ,final String[] errorProperties){
        deviceDiagnosticController.fetchErrorProperties(tempDevice.getAylaDevice(), errorProperties, new DeviceDiagnosticController.FetchErrorPropertiesCallback() {
            @Override
            public void onErrorProperties(boolean success, String[] rawCheckedProperties, List<AylaProperty> abnormalProperties) {
                // For example, two abnormal properties on an online device add 2 to failureNumber
                // and mark the row as an error; zero abnormal on an offline device still marks it
                // as an error.
                if (success) {
                    boolean hasError = false;
                    failureNumber += abnormalProperties.size();
                    // Unboxing DEVICE_STATUS_OFFLINE relies on getOffLineStatus having stored the
                    // flag for this index, which it does on both of its paths before calling
                    // getErrorProperties.
                    hasError = abnormalProperties.size() != 0 || (boolean)deviceList.get(checkIndex).get(DEVICE_STATUS_OFFLINE);
                    int status = hasError ? DEVICE_HAS_ERROR : DEVICE_HAS_CHECKED;
                    deviceList.get(checkIndex).put(DEVICE_STATUS_KEY, status);
                    diagnosticDeviceListAdapter.notifyDataSetChanged();
                    // The number of names checked is added whether or not any were abnormal.
                    checkedPropertyNumber+= rawCheckedProperties.length;
                    checkIndex++;
                    // Continues the chain with the next device; the report opens only when this
                    // reaches the end.
                    checkFailureStepTwo();
                }else {
                    // A cloud failure retries the same names against local values before giving up
                    // on this device.
                    getErrorPropertiesFromLocal(tempDevice,errorProperties);
                }
            }
        });
    }

    private void getErrorPropertiesFromLocal( final IUiDevice tempDevice ,final String[] errorProperties){
        deviceDiagnosticController.getLocalErrorProperties(tempDevice.getAylaDevice(), errorProperties, new DeviceDiagnosticController.FetchErrorPropertiesCallback() {
            @Override
            public void onErrorProperties(boolean success, String[] rawCheckedProperties, List<AylaProperty> abnormalProperties) {
                if (success) {
                    boolean hasError = false;
                    // Same accounting as the cloud path, using the locally read properties.
                    failureNumber +=abnormalProperties.size();
                    hasError = abnormalProperties.size() != 0 || (boolean)deviceList.get(checkIndex).get(DEVICE_STATUS_OFFLINE);
                    int status = hasError ? DEVICE_HAS_ERROR : DEVICE_HAS_CHECKED;
                    deviceList.get(checkIndex).put(DEVICE_STATUS_KEY, status);
                    diagnosticDeviceListAdapter.notifyDataSetChanged();
                    checkedPropertyNumber+=rawCheckedProperties.length;
                    checkIndex++;
                    checkFailureStepTwo();
                } else {
                    // When the local read also fails, the row is shown as checked and neither
                    // counter changes for this device, but the chain still moves on.
                    deviceList.get(checkIndex).put(DEVICE_STATUS_KEY, DEVICE_HAS_CHECKED);
                    diagnosticDeviceListAdapter.notifyDataSetChanged();
                    checkIndex++;
                    checkFailureStepTwo();
                }
            }
        });
    }

    /**
     * Rows read deviceList directly, so changing a map and calling notifyDataSetChanged is enough
     * to redraw its status.
     */
    class DiagnosticDeviceListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return deviceList.size();
        }

        @Override
        public Object getItem(int i) {
            return deviceList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // The first inflation caches the row's widgets in a ViewHolder on the view's tag, and
            // recycled views reuse them without another findViewById.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.activity_diagnostic_item, null);
                viewHolder.dia_device_name = (TextView) view.findViewById(R.id.dia_device_name);
                viewHolder.checkBox = (CheckBox) view.findViewById(R.id.dia_checkbox);
                viewHolder.progress = (ProgressBar) view.findViewById(R.id.dia_progress);
                viewHolder.diaError = (ImageView) view.findViewById(R.id.dia_error);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            //给控件赋值
            Map<String, Object> tempMap = deviceList.get(i);
            IUiDevice tempDevice = (IUiDevice) tempMap.get(DEVICE_KEY);
            // The status is stored as a boxed Integer and unboxed here; every map gets one in
            // getDevice, so it is never missing.
            int status = (int) tempMap.get(DEVICE_STATUS_KEY);
            viewHolder.dia_device_name.setText(tempDevice.getAylaDevice().getFriendlyName());

            // A not-checked row hides all three widgets; every other status shows exactly one of
            // checkbox, progress bar or error icon.
            switch (status){
                case DEVICE_NO_CHECK:
                    viewHolder.checkBox.setVisibility(View.INVISIBLE);
                    viewHolder.progress.setVisibility(View.INVISIBLE);
                    viewHolder.diaError.setVisibility(View.INVISIBLE);
                    break;
                case DEVICE_HAS_CHECKED:
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                    viewHolder.checkBox.setChecked(true);
                    viewHolder.progress.setVisibility(View.INVISIBLE);
                    viewHolder.diaError.setVisibility(View.INVISIBLE);
                    break;
                case DEVICE_HAS_ERROR:
                    viewHolder.checkBox.setVisibility(View.INVISIBLE);
                    viewHolder.progress.setVisibility(View.INVISIBLE);
                    viewHolder.diaError.setVisibility(View.VISIBLE);
                    break;
                case DEVICE_CHECKING:
                    viewHolder.checkBox.setVisibility(View.INVISIBLE);
                    viewHolder.progress.setVisibility(View.VISIBLE);
                    viewHolder.diaError.setVisibility(View.INVISIBLE);
                    break;
            }
            return view;
        }

        private class ViewHolder {
            TextView dia_device_name;
            CheckBox checkBox;
            ProgressBar progress;
            ImageView diaError;

        }
    }
}
