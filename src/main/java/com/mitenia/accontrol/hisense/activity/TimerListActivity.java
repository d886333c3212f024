/*
 * Shows the time and location schedules of the user's devices in one list, where each row can be
 * switched on or off, deleted with a long press, or opened for editing. On each resume the
 * activity takes the device list from HisenseDeviceManager, copies each device's geofences into
 * locationScheduleMap, and asks TimeScheduleAllSchedulesFinder for the time schedules; that
 * request's callback fills usedTimeSchedules and refreshes the adapter. Both maps are keyed by
 * device DSN and read by getCount and getView, which lay the rows out device by device in
 * deviceList order. Each of the three row builders decodes a packed scene integer into mode, fan
 * speed and temperature text. The listener classes capture one row's schedule and device, and call
 * updateUi to reload after a change.
 */
package com.mitenia.accontrol.hisense.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.activity.adapter.BaseSwipListAdapter;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.common.HisenseDeviceSimpleFactory;
import com.mitenia.accontrol.hisense.controller.schedule.TimeScheduleAllSchedulesFinder;
import com.mitenia.accontrol.hisense.controller.schedule.TimeScheduleDeleter;
import com.mitenia.accontrol.hisense.controller.schedule.TimeScheduleEnabler;
import com.mitenia.accontrol.hisense.controller.schedule.TimeScheduleHelper;
import com.mitenia.accontrol.hisense.controller.schedule.TimeScheduleManager;
import com.mitenia.accontrol.hisense.customscene.deh.DehCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.deh.DehEnumToString;
import com.mitenia.accontrol.hisense.customscene.deh.DehSceneProperties;
import com.mitenia.accontrol.hisense.customscene.pac.PacCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.pac.PacEnumToString;
import com.mitenia.accontrol.hisense.customscene.pac.PacSceneProperties;
import com.mitenia.accontrol.hisense.customscene.sac.SacCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.sac.SacEnumToString;
import com.mitenia.accontrol.hisense.customscene.sac.SacSceneProperties;
import com.mitenia.accontrol.hisense.geofencing.LocationScheduleManager;
import com.mitenia.accontrol.hisense.geofencing.RemoveGeofencingActivity;
import com.mitenia.accontrol.hisense.geofencing.SimpleGeofence;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehUiWorkModeEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.hisense.util.TemperatureUtil;
import com.mitenia.accontrol.hisense.view.LedView;
import com.mitenia.accontrol.hisense.view.ToggleButton;
import com.mitenia.accontrol.libwrapper.controller.BaseController;
import com.mitenia.aylasdk.AylaSchedule;
import com.mitenia.aylasdk.AylaScheduleAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * removeGeofencesById, showProgressDialog, dismissProgressDialog and setTitleBarTitle are
 * inherited. onLocationChanged is overridden to ignore location updates.
 */
public class TimerListActivity extends RemoveGeofencingActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Replaced as a whole in initData on every resume. Its order decides the order of the row
     * blocks in the list.
     */
    private List<IUiDevice> deviceList = new ArrayList<>();
    /**
     * Maps a DSN to the time schedules in use on that device. It is only replaced when a fetch
     * succeeds, so after a failed fetch the rows still show the previous result.
     */
    private Map<String, ArrayList<AylaSchedule>> usedTimeSchedules = new HashMap<String, ArrayList<AylaSchedule>>();
    /**
     * Maps a DSN to that device's geofences. A value may be null; getCount, getView and
     * getTimeScheduleSize count null as zero entries.
     */
    private HashMap<String, ArrayList<SimpleGeofence>> locationScheduleMap = new HashMap<String, ArrayList<SimpleGeofence>>();
    private ListView mRefreshListView;
    /**
     * The only adapter instance. It reads the activity's fields directly, so notifyDataSetChanged
     * is all that is needed after they change.
     */
    private ListAdapter mListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_timer_list);
        // Only builds the views. Data loading waits for onResume, so it also runs when the user
        // returns from an edit screen.
        initView();
    }

    private void initView() {
        setTitleBarTitle(R.string.Timer);

        mRefreshListView = (ListView) findViewById(R.id.listview);
        // The activity is the item click listener, but onItemClick does nothing. Taps, long
        // presses and toggles are handled by listeners set on each row's own child views.
        mRefreshListView.setOnItemClickListener(this);
        mListAdapter = new ListAdapter();
        mRefreshListView.setAdapter(mListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so changes made in SetScheduleActivity* appear without extra code.
        // initData must run first, because both schedule loaders walk deviceList.
        initData();
        updateUi();
    }

    private void initData() {
        deviceList = HisenseDeviceManager.getInstance().getUiDeviceList();
    }

    private void updateUi() {
        // The dialog shown here is dismissed only in the getTimeSchedules callback. Location
        // schedules are gathered before that fetch starts, so they are already in place when the
        // adapter refreshes.
        showProgressDialog("");
        getLocationSchedules();
        getTimeSchedules();
    }

    private void getLocationSchedules() {
        for (IUiDevice uiDevice : deviceList) {
            // The first pass asks LocationScheduleManager to fetch the geofences for each device,
            // using the per-device id from getGeoFenceId. The second pass then reads them back by
            // the same id.
            LocationScheduleManager.getInstance().fetchSimpleGeoFences(this,
                    getGeoFenceId(uiDevice));
        }
        for (IUiDevice uiDevice : deviceList) {
            // Reads whatever the manager holds for this id and stores it under the device's DSN,
            // replacing the previous entry. A null result is stored as is.
            ArrayList<SimpleGeofence> locationSchedules = LocationScheduleManager
                    .getInstance().getGeoFenceByGeoFenceId(
                            getGeoFenceId(uiDevice));
            locationScheduleMap.put(uiDevice.getAylaDevice().getDsn(),
                    locationSchedules);
        }
    }

    private void getTimeSchedules() {
        // The result comes back through the listener below. This method returns at once.
        new TimeScheduleAllSchedulesFinder()
                .getAllSchedules(new TimeScheduleAllSchedulesFinder.GetAllSchedulesListener() {
                    @Override
                    public void onAllSchedulesReady(boolean success) {
                        // Dismissed whatever the outcome, which closes the dialog that updateUi
                        // opened.
                        dismissProgressDialog();

                        if (success) {
                            usedTimeSchedules = TimeScheduleManager
                                    .getInstance().getAllUsedSchedules();
                        }

                        // Runs on failure as well, so location rows gathered earlier still show
                        // when the time schedule fetch fails.
                        mListAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onLocationChanged(Location location) {
        return;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Left empty on purpose: a row reacts only through the click, long-click and toggle
        // listeners attached in getDehView, getPacView and getSacView.
        return;
    }

    /**
     * Builds "HH:MM--HH:MM" from the daily start and end strings. For example, "8:5" and "17:30"
     * give "08:05--17:30". A third token such as seconds is ignored.
     */
    private String generateTimeSpanString(AylaSchedule aylaSchedule) {
        String startTimeStr = aylaSchedule.getStartTimeEachDay();
        String endTimeStr = aylaSchedule.getEndTimeEachDay();
        String[] startTimeTokens = startTimeStr.split(":");
        String[] endTimeTokens = endTimeStr.split(":");
        int startHour = 0, startMinute = 0;
        int endHour = 0, endMinute = 0;
        // A missing hour or minute token leaves 0. A token that is not a number makes
        // Integer.parseInt throw NumberFormatException.
        if (startTimeTokens.length > 0)
            startHour = Integer.parseInt(startTimeTokens[0]);
        if (startTimeTokens.length > 1)
            startMinute = Integer.parseInt(startTimeTokens[1]);
        if (endTimeTokens.length > 0)
            endHour = Integer.parseInt(endTimeTokens[0]);
        if (endTimeTokens.length > 1)
            endMinute = Integer.parseInt(endTimeTokens[1]);
        // %02d pads each field to two digits, so 7 becomes "07".
        String format = "%02d:%02d--%02d:%02d";
        return String.format(format, startHour, startMinute, endHour,
                endMinute);
    }

    protected String getGeoFenceId(IUiDevice uiDevice) {
        // Each device has a single geofence id, made from its DSN. For example, DSN "ABC123" gives
        // "hisense_ABC123". The same id is used to fetch, read back and remove that device's
        // geofences.
        return "hisense_" + uiDevice.getAylaDevice().getDsn();
    }

    private int getTimeScheduleSize(
            ArrayList<AylaSchedule> arrayList) {
        // Lets a device that has no entry in usedTimeSchedules count as having zero time
        // schedules.
        if (arrayList == null) {
            return 0;
        } else {
            return arrayList.size();
        }
    }

    /**
     * The DSNs come in deviceList order. Duplicate DSNs would be counted twice by getCount.
     */
    private List<String> getDeviceDsns() {
        List<String> dsns = new ArrayList<>();
        for (IUiDevice uiDevice : deviceList) {
            dsns.add(uiDevice.getAylaDevice().getDsn());
        }
        return dsns;
    }

    /**
     * Rows are flat positions across all devices. No item objects back them, so getItem returns
     * null and getItemId returns the position.
     */
    private class ListAdapter extends BaseSwipListAdapter {
        public ListAdapter() {
        }

        @Override
        public int getCount() {
            // This counts the entries in both maps for the DSNs in deviceList. It has to agree
            // with the walk in getView, which only visits devices in deviceList.
            int result = 0;
            List<String> keys = getDeviceDsns();
            if (usedTimeSchedules != null) {
                for (String key : keys) {
                    if (usedTimeSchedules.get(key) != null) {
                        result += usedTimeSchedules.get(key).size();
                    }
                }
            }
            if (locationScheduleMap != null) {
                for (String key : keys) {
                    if (locationScheduleMap.get(key) != null) {
                        result += locationScheduleMap.get(key).size();
                    }
                }
            }

            return result;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position is the only id available, so ids change whenever rows before them are
            // added or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each device contributes its time schedules followed by its location schedules
            int accumulatedIndex = 0;
            int size = 0;
            // Trace: device A has 2 time schedules and 1 location schedule, device B has 1 time
            // schedule. For position 3, A's block ends at 0+2+1=3, so 3 is past it and
            // accumulatedIndex becomes 3. B's block ends at 3+1=4, so B draws child 0, its first
            // time schedule.
            for (IUiDevice hisenseDeviceApi : deviceList) {
                String dsn = hisenseDeviceApi.getAylaDevice().getDsn();
                size = 0;
                int locationScheduleSize = 0;
                // A missing map entry counts as zero rows for that device.
                if (usedTimeSchedules.get(dsn) != null) {
                    size = usedTimeSchedules.get(dsn).size();
                }
                if (locationScheduleMap.get(dsn) != null) {
                    locationScheduleSize = locationScheduleMap.get(dsn).size();
                }
                // The position lies beyond this device's block, so its block size is added and the
                // next device is checked.
                if (position >= accumulatedIndex + size + locationScheduleSize) {
                    accumulatedIndex += size + locationScheduleSize;
                    continue;
                }

                // The cast in each branch relies on the factory's general type matching the
                // device's concrete class.
                switch (HisenseDeviceSimpleFactory
                        .getDeviceGeneralType(hisenseDeviceApi)) {
                case SAC:
                    // position minus accumulatedIndex is the row's index inside this device's
                    // block, from 0 to size+locationScheduleSize-1.
                    return getSacView(TimerListActivity.this, position
                            - accumulatedIndex,
                            (HisenseSplitAirConditioner) hisenseDeviceApi,
                            usedTimeSchedules.get(dsn),
                            locationScheduleMap.get(dsn));
                case PAC:
                    return getPacView(TimerListActivity.this, position
                            - accumulatedIndex,
                            (HisensePortableAirConditioner) hisenseDeviceApi,
                            usedTimeSchedules.get(dsn),
                            locationScheduleMap.get(dsn));
                case DEH:
                    return getDehView(TimerListActivity.this, position
                            - accumulatedIndex,
                            (HisenseDehumidifier) hisenseDeviceApi,
                            usedTimeSchedules.get(dsn),
                            locationScheduleMap.get(dsn));
                default:
                    return null;
                }
            }

            // This is reached only if position is at or past the sum over deviceList. getCount
            // only counts entries for devices in deviceList, so this is not expected.
            return null;
        }

        /**
         * Fills one row for a dehumidifier. childPosition below the time schedule count selects a
         * time schedule; anything higher selects a geofence. Both paths produce a combined scene
         * integer, which is then decoded for the mode, fan and reading fields.
         */
        private View getDehView(Context mContext, int childPosition,
                                HisenseDehumidifier hisenseDehDevice,
                                ArrayList<AylaSchedule> usedSchedules,
                                List<SimpleGeofence> locationSchedules) {
            View itemAll = LayoutInflater.from(mContext).inflate(
                    R.layout.all_timer_list_item, null);
            // Time schedules come first in the block, so an index equal to their count is the
            // first location schedule.
            boolean isLocationSchedule = childPosition >= getTimeScheduleSize(usedSchedules) ? true
                    : false;
            RelativeLayout rl_scheduledetail = (RelativeLayout) itemAll
                    .findViewById(R.id.rl_scheduledetail);
            ToggleButton togglebutton = (ToggleButton) itemAll
                    .findViewById(R.id.togglebutton);
            TextView time = (TextView) itemAll.findViewById(R.id.time);
            TextView weekday = (TextView) itemAll.findViewById(R.id.weekday);
            TextView txtDeviceName = (TextView) itemAll
                    .findViewById(R.id.txt_device_name);
            txtDeviceName.setText(hisenseDehDevice.getAylaDevice()
                    .getFriendlyName());
            int combined;
            SimpleGeofence simpleGeofence = null;
            if (isLocationSchedule) {
                // Shifts the index past the time schedules. With 2 time schedules, childPosition 2
                // reads geofence 0 and childPosition 3 reads geofence 1.
                simpleGeofence = locationSchedules
                        .get(childPosition - getTimeScheduleSize(usedSchedules));
                time.setText(simpleGeofence.getName());
                togglebutton.setChecked(simpleGeofence.isActive());
                weekday.setVisibility(View.INVISIBLE);

                // A geofence stores its scene as the same packed integer that a time schedule
                // keeps in its start action.
                combined = simpleGeofence.getCombinedProperty();

                // The listeners get the geofence and null for the schedule; the time branch passes
                // the reverse. isLocationSchedule tells them which of the two to use.
                togglebutton.setOnToggleChanged(new ScheduleItemToggleChangedListener(
                        isLocationSchedule, simpleGeofence, null,
                        hisenseDehDevice));
                rl_scheduledetail
                        .setOnLongClickListener(new ScheduleItemLongClickListener(
                                isLocationSchedule, simpleGeofence, null,
                                hisenseDehDevice));
            } else {
                AylaSchedule aylaSchedule = usedSchedules.get(childPosition);
                togglebutton.setChecked(aylaSchedule.isActive());
                time.setText(generateTimeSpanString(aylaSchedule));
                weekday.setText(TimeScheduleHelper.getWeekDayString(aylaSchedule));
                weekday.setVisibility(View.VISIBLE);

                // For this device type the scene is stored as the value of the start action with
                // this name.
                AylaScheduleAction startAction = TimeScheduleManager
                        .getInstance().getActionByName(aylaSchedule,
                                "t_schedules_start");
                // Without that action the row keeps only its time, weekday and toggle state. No
                // listeners are attached, and the mode, fan and reading fields stay as inflated.
                if (startAction == null) {
                    return itemAll;
                }
                // The action value is a decimal string. A value that is not a number throws
                // NumberFormatException out of getView.
                combined = Integer.parseInt(startAction.getValue());

                togglebutton.setOnToggleChanged(new ScheduleItemToggleChangedListener(
                        isLocationSchedule, null, aylaSchedule,
                        hisenseDehDevice));
                rl_scheduledetail
                        .setOnLongClickListener(new ScheduleItemLongClickListener(
                                isLocationSchedule, null, aylaSchedule,
                                hisenseDehDevice));
            }
            // Decodes the packed integer into work mode, fan speed, temperature and humidity
            // fields.
            DehSceneProperties dehSceneProperties = DehCombinedProperty
                    .Convert(combined);
            DehEnumToString dehEnumToString = new DehEnumToString(mContext);
            String modeStatus = dehEnumToString
                    .getUiWorkModeStatus(dehSceneProperties.workMode);
            String fanSPeedStatus = dehEnumToString
                    .getFanSpeedStatus(dehSceneProperties.fanSpeed);
            TextView tv_fanspeed = (TextView) itemAll
                    .findViewById(R.id.fanspeed);
            tv_fanspeed.setText(fanSPeedStatus);

            TextView tv_mode = (TextView) itemAll.findViewById(R.id.mode);
            tv_mode.setText(modeStatus);
            LedView temp = (LedView) itemAll.findViewById(R.id.temp);
            LedView tempType = (LedView) itemAll.findViewById(R.id.temp_type);
            // Only Heat mode shows a temperature. The stored value is in Fahrenheit and is
            // converted with the device's current unit. Every other mode shows the humidity
            // setting with a "%" sign.
            if (dehSceneProperties.workMode == DehUiWorkModeEnum.Heat) {
                int fahrenheitTemperature = dehSceneProperties.fahrenheitTemperature;
                TemperatureUnit currentTemperatureUnit = hisenseDehDevice
                        .getCurrentTemperatureUnit();
                temp.setText(String.valueOf(TemperatureUtil
                        .convertTemperature(currentTemperatureUnit,
                                TemperatureUnit.Fahrenheit,
                                fahrenheitTemperature)));
                tempType.setText(TemperatureUtil
                        .temperatureUnitToString(currentTemperatureUnit));
            } else {
                temp.setText(String.valueOf(dehSceneProperties.humidity));
                tempType.setText("%");
            }

            // The edit screen gets the properties encoded again through DehCombinedProperty, not
            // the raw combined value. childPosition is passed as the index.
            rl_scheduledetail
                    .setOnClickListener(new ExsitingProgramOnClickListener(
                            hisenseDehDevice.getAylaDevice().getDsn(),
                            isLocationSchedule, DehCombinedProperty
                                    .Convert(dehSceneProperties),
                            childPosition, simpleGeofence,
                            SetScheduleActivityDeh.class));
            return itemAll;
        }

        /**
         * Fills one row for a portable air conditioner in the same way as getDehView. It uses its
         * own start action name and property decoder, and shows the temperature in the modes
         * handled below.
         */
        private View getPacView(Context mContext, int childPosition,
                                HisensePortableAirConditioner hisensePacDevice,
                                ArrayList<AylaSchedule> usedSchedules,
                                List<SimpleGeofence> locationSchedules) {
            View itemAll = LayoutInflater.from(mContext).inflate(
                    R.layout.all_timer_list_item, null);
            boolean isLocationSchedule = childPosition >= getTimeScheduleSize(usedSchedules) ? true
                    : false;
            RelativeLayout rl_scheduledetail = (RelativeLayout) itemAll
                    .findViewById(R.id.rl_scheduledetail);
            ToggleButton togglebutton = (ToggleButton) itemAll
                    .findViewById(R.id.togglebutton);
            TextView time = (TextView) itemAll.findViewById(R.id.time);
            TextView weekday = (TextView) itemAll.findViewById(R.id.weekday);
            TextView txtDeviceName = (TextView) itemAll
                    .findViewById(R.id.txt_device_name);
            txtDeviceName.setText(hisensePacDevice.getAylaDevice()
                    .getFriendlyName());
            int combined;
            SimpleGeofence simpleGeofence = null;
            if (isLocationSchedule) {
                // Same offset as in the other row builders: the index minus the number of time
                // schedules.
                simpleGeofence = locationSchedules
                        .get(childPosition - getTimeScheduleSize(usedSchedules));
                time.setText(simpleGeofence.getName());
                togglebutton.setChecked(simpleGeofence.isActive());
                weekday.setVisibility(View.INVISIBLE);

                combined = simpleGeofence.getCombinedProperty();

                togglebutton.setOnToggleChanged(new ScheduleItemToggleChangedListener(
                        isLocationSchedule, simpleGeofence, null,
                        hisensePacDevice));
                rl_scheduledetail
                        .setOnLongClickListener(new ScheduleItemLongClickListener(
                                isLocationSchedule, simpleGeofence, null,
                                hisensePacDevice));
            } else {
                AylaSchedule aylaSchedule = usedSchedules.get(childPosition);
                togglebutton.setChecked(aylaSchedule.isActive());
                time.setText(generateTimeSpanString(aylaSchedule));
                weekday.setText(TimeScheduleHelper.getWeekDayString(aylaSchedule));
                weekday.setVisibility(View.VISIBLE);

                // The portable unit keeps its scene under a differently named start action from
                // the other two device kinds.
                AylaScheduleAction startAction = TimeScheduleManager
                        .getInstance().getActionByName(aylaSchedule,
                                "t_ydkt_start");
                // A missing start action returns a partly filled row with no listeners, as in
                // getDehView.
                if (startAction == null) {
                    return itemAll;
                }
                combined = Integer.parseInt(startAction.getValue());

                togglebutton.setOnToggleChanged(new ScheduleItemToggleChangedListener(
                        isLocationSchedule, null, aylaSchedule,
                        hisensePacDevice));
                rl_scheduledetail
                        .setOnLongClickListener(new ScheduleItemLongClickListener(
                                isLocationSchedule, null, aylaSchedule,
                                hisensePacDevice));
            }
            PacSceneProperties pacSceneProperties = PacCombinedProperty
                    .Convert(combined);
            PacEnumToString pacEnumToString = new PacEnumToString(mContext);
            String modeStatus = pacEnumToString
                    .getWorkModeStatus(pacSceneProperties.workMode);
            String fanSpeedStatus = pacEnumToString
                    .getFanSpeedStatus(pacSceneProperties.fanSpeed);
            TextView tv_fanspeed = (TextView) itemAll
                    .findViewById(R.id.fanspeed);
            tv_fanspeed.setText(fanSpeedStatus);

            TextView tv_mode = (TextView) itemAll.findViewById(R.id.mode);
            tv_mode.setText(modeStatus);
            int fahrenheitTemperature = pacSceneProperties.fahrenheitTemperature;
            TemperatureUnit currentTemperatureUnit = hisensePacDevice
                    .getCurrentTemperatureUnit();
            LedView temp = (LedView) itemAll.findViewById(R.id.temp);
            LedView tempType = (LedView) itemAll.findViewById(R.id.temp_type);
            // A failure in the conversion is caught and printed, leaving the temperature fields as
            // inflated so the row still appears.
            try {
                int curTemp = TemperatureUtil.convertTemperature(
                        currentTemperatureUnit, TemperatureUnit.Fahrenheit,
                        fahrenheitTemperature);

                // FAN, DRY and AUTO have no set temperature, so they show "--" and a blank unit.
                // Modes not listed leave both fields as inflated.
                switch (pacSceneProperties.workMode) {
                case FAN:
                case DRY:
                case AUTO:
                    temp.setText("--");
                    tempType.setText(" ");
                    break;
                case HEAT:
                case COLD:
                    temp.setText(String.valueOf(curTemp));
                    tempType.setText(TemperatureUtil
                            .temperatureUnitToString(currentTemperatureUnit));
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // As in getDehView, the edit screen gets the properties encoded again, here through
            // PacCombinedProperty.
            rl_scheduledetail
                    .setOnClickListener(new ExsitingProgramOnClickListener(
                            hisensePacDevice.getAylaDevice().getDsn(),
                            isLocationSchedule, PacCombinedProperty
                                    .Convert(pacSceneProperties),
                            childPosition, simpleGeofence,
                            SetScheduleActivityPac.class));
            return itemAll;
        }

        /**
         * Fills one row for a split air conditioner. It differs from getPacView in three ways: the
         * unit text is set before conversion, a temperature is shown by default, and the raw
         * combined value goes to the edit screen.
         */
        private View getSacView(Context mContext, int childPosition,
                                HisenseSplitAirConditioner hisenseSacDevice,
                                ArrayList<AylaSchedule> usedSchedules,
                                List<SimpleGeofence> locationSchedules) {
            View itemAll = LayoutInflater.from(mContext).inflate(
                    R.layout.all_timer_list_item, null);
            boolean isLocationSchedule = childPosition >= getTimeScheduleSize(usedSchedules) ? true
                    : false;
            RelativeLayout rl_scheduledetail = (RelativeLayout) itemAll
                    .findViewById(R.id.rl_scheduledetail);
            ToggleButton togglebutton = (ToggleButton) itemAll
                    .findViewById(R.id.togglebutton);
            TextView time = (TextView) itemAll.findViewById(R.id.time);
            TextView weekday = (TextView) itemAll.findViewById(R.id.weekday);
            TextView txtDeviceName = (TextView) itemAll
                    .findViewById(R.id.txt_device_name);
            txtDeviceName.setText(hisenseSacDevice.getAylaDevice()
                    .getFriendlyName());
            int combined;
            SimpleGeofence simpleGeofence = null;
            if (isLocationSchedule) {
                // Same offset as in the other row builders: the index minus the number of time
                // schedules.
                simpleGeofence = locationSchedules
                        .get(childPosition - getTimeScheduleSize(usedSchedules));
                time.setText(simpleGeofence.getName());
                togglebutton.setChecked(simpleGeofence.isActive());
                weekday.setVisibility(View.INVISIBLE);

                combined = simpleGeofence.getCombinedProperty();

                togglebutton.setOnToggleChanged(new ScheduleItemToggleChangedListener(
                        isLocationSchedule, simpleGeofence, null,
                        hisenseSacDevice));
                rl_scheduledetail
                        .setOnLongClickListener(new ScheduleItemLongClickListener(
                                isLocationSchedule, simpleGeofence, null,
                                hisenseSacDevice));
            } else {
                AylaSchedule aylaSchedule = usedSchedules.get(childPosition);
                togglebutton.setChecked(aylaSchedule.isActive());
                time.setText(generateTimeSpanString(aylaSchedule));
                weekday.setText(TimeScheduleHelper.getWeekDayString(aylaSchedule));
                weekday.setVisibility(View.VISIBLE);

                // The split unit keeps its scene under a differently named start action.
                AylaScheduleAction startAction = TimeScheduleManager
                        .getInstance().getActionByName(aylaSchedule,
                                "t_ftkt_start");
                // A missing start action returns a partly filled row with no listeners, as in
                // getDehView.
                if (startAction == null) {
                    return itemAll;
                }
                combined = Integer.parseInt(startAction.getValue());

                togglebutton.setOnToggleChanged(new ScheduleItemToggleChangedListener(
                        isLocationSchedule, null, aylaSchedule,
                        hisenseSacDevice));
                rl_scheduledetail
                        .setOnLongClickListener(new ScheduleItemLongClickListener(
                                isLocationSchedule, null, aylaSchedule,
                                hisenseSacDevice));
            }
            SacSceneProperties sacSceneProperties = SacCombinedProperty
                    .Convert(combined);
            SacEnumToString sacEnumToString = new SacEnumToString(mContext);
            String modeStatus = sacEnumToString
                    .getWorkModeStatus(sacSceneProperties.workMode);
            String fanSpeedStatus = sacEnumToString
                    .getFanSpeedStatus(sacSceneProperties.fanSpeed);
            TextView tv_fanspeed = (TextView) itemAll
                    .findViewById(R.id.fanspeed);
            tv_fanspeed.setText(fanSpeedStatus);

            TextView tv_mode = (TextView) itemAll.findViewById(R.id.mode);
            tv_mode.setText(modeStatus);
            int fahrenheitTemperature = sacSceneProperties.fahrenheitTemperature;
            TemperatureUnit currentTemperatureUnit = hisenseSacDevice
                    .getCurrentTemperatureUnit();
            LedView temp = (LedView) itemAll.findViewById(R.id.temp);
            LedView tempType = (LedView) itemAll.findViewById(R.id.temp_type);
            // The unit label is set before the try block, so it stays in place even if the
            // conversion throws.
            tempType.setText(TemperatureUtil
                    .temperatureUnitToString(currentTemperatureUnit));
            try {
                int curTemp = TemperatureUtil.convertTemperature(
                        currentTemperatureUnit, TemperatureUnit.Fahrenheit,
                        fahrenheitTemperature);
                // Set before the switch, so modes not listed there still show the converted
                // temperature.
                temp.setText(String.valueOf(curTemp));

                // Only FAN, DRY and AUTO replace the temperature with "--" and a blank unit.
                switch (sacSceneProperties.workMode) {
                case FAN:
                case DRY:
                case AUTO:
                    temp.setText("--");
                    tempType.setText(" ");
                    break;
                case HEAT:
                case COOL:
                    temp.setText(String.valueOf(curTemp));
                    tempType.setText(TemperatureUtil
                            .temperatureUnitToString(currentTemperatureUnit));
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Unlike the other two builders, this passes the raw combined integer to the edit
            // screen.
            rl_scheduledetail
                    .setOnClickListener(new ExsitingProgramOnClickListener(
                            hisenseSacDevice.getAylaDevice().getDsn(),
                            isLocationSchedule, combined,
                            childPosition, simpleGeofence,
                            SetScheduleActivitySac.class));
            return itemAll;
        }
    }

    /**
     * Bound to one row: it holds either a geofence or a time schedule, selected by
     * isLocationSchedule, plus the owning device.
     */
    private class ScheduleItemToggleChangedListener implements ToggleButton.OnToggleChanged {
        private boolean isLocationSchedule;
        private SimpleGeofence simpleGeofence;
        private AylaSchedule aylaSchedule;
        private IUiDevice uiDevice;

        public ScheduleItemToggleChangedListener(boolean isLocationSchedule,
                                                 SimpleGeofence simpleGeofence, AylaSchedule aylaSchedule,
                                                 IUiDevice uiDevice) {
            this.isLocationSchedule = isLocationSchedule;
            this.simpleGeofence = simpleGeofence;
            this.aylaSchedule = aylaSchedule;
            this.uiDevice = uiDevice;
        }

        @Override
        public void onToggle(boolean on) {

            // For a location row, only switching off acts. It removes by the device's geofence id
            // from getGeoFenceId, so that id covers all of the device's geofences, not just this
            // row's. Switching on makes no call.
            if (isLocationSchedule) {
                if (!on) {
                    removeGeofencesById(getGeoFenceId(uiDevice));
                }
            } else {
                // Enables or disables the schedule on the device through TimeScheduleEnabler. On
                // success no refresh happens, because the toggle already shows the new state.
                if (on) {

                    // On failure the list is refreshed so the toggle shows the stored state.
                    showProgressDialog("");
                    new TimeScheduleEnabler().enableTimeSchedule(
                            new BaseController.ViewCallback() {
                                @Override
                                public void onResult(boolean success, String err) {
                                    dismissProgressDialog();
                                    if (!success) {
                                        updateUi();
                                    }
                                }
                            }, uiDevice.getAylaDevice(),
                            aylaSchedule);
                } else {

                    // The mirror of the enable path: the dialog closes in the callback, and the
                    // list reloads only on failure.
                    showProgressDialog("");
                    new TimeScheduleEnabler().disableTimeSchedule(
                            new BaseController.ViewCallback() {
                                @Override
                                public void onResult(boolean success, String err) {
                                    dismissProgressDialog();
                                    if (!success) {
                                        updateUi();
                                    }
                                }
                            }, uiDevice.getAylaDevice(),
                            aylaSchedule);
                }
            }

        }

    }

    /**
     * A long press asks whether to delete the row's schedule. The choice acts on the geofence or
     * the time schedule captured for that row.
     */
    private class ScheduleItemLongClickListener implements View.OnLongClickListener {
        private boolean isLocationSchedule;
        private SimpleGeofence simpleGeofence;
        private AylaSchedule aylaSchedule;
        private IUiDevice uiDevice;

        public ScheduleItemLongClickListener(boolean isLocationSchedule,
                                             SimpleGeofence simpleGeofence, AylaSchedule aylaSchedule,
                                             IUiDevice uiDevice) {
            this.isLocationSchedule = isLocationSchedule;
            this.simpleGeofence = simpleGeofence;
            this.aylaSchedule = aylaSchedule;
            this.uiDevice = uiDevice;
        }

        @Override
        public boolean onLongClick(View v) {
            // The dialog is built on the activity, so it shows over the list.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    TimerListActivity.this);
            alertDialogBuilder.setMessage(R.string.delete_or_cancel);
            alertDialogBuilder.setPositiveButton(R.string.delete,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // A location removal refreshes the list at once. A time-schedule
                            // delete refreshes once the server call returns.
                            if (isLocationSchedule) {
                                // Removal uses the device-wide geofence id, as in the toggle
                                // listener. updateUi then reloads both kinds of schedule right
                                // away.
                                removeGeofencesById(getGeoFenceId(uiDevice));
                                updateUi();
                            } else {
                                showProgressDialog("");
                                // The callback dismisses the progress dialog and reloads the list
                                // whether or not the delete succeeded.
                                new TimeScheduleDeleter().deleteScedule(
                                        new BaseController.ViewCallback() {

                                            @Override
                                            public void onResult(boolean success,
                                                                 String err) {
                                                dismissProgressDialog();
                                                updateUi();
                                            }

                                        }, uiDevice.getAylaDevice(),
                                        aylaSchedule);
                            }

                            // Closes the confirmation dialog as soon as the delete has started,
                            // without waiting for the server result.
                            dialog.dismiss();
                        }
                    });
            alertDialogBuilder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

            // Returning true consumes the long press, so the row's click listener does not also
            // open the edit screen.
            return true;
        }

    }

    /**
     * Opens the edit screen for one row's device type. It passes the DSN, the kind of schedule,
     * the scene integer and the row's index as intent extras.
     */
    public class ExsitingProgramOnClickListener implements View.OnClickListener {

        private String dsn;
        private boolean isLocationSchedule;
        private int combined;
        /**
         * This is the row's childPosition within the device's block. For a location row it is
         * therefore offset by the number of time schedules that come before it.
         */
        private int usedScheduleIndex;
        private SimpleGeofence simpleGeofence;
        /**
         * One of SetScheduleActivityDeh, SetScheduleActivityPac or SetScheduleActivitySac, chosen
         * by the row builder that created this listener.
         */
        private Class targetActivityClazz;

        public ExsitingProgramOnClickListener(String dsn,
                                              boolean isLocationSchedule, int combined, int usedScheduleIndex,
                                              SimpleGeofence simpleGeofence, Class targetActivityClazz) {
            this.dsn = dsn;
            this.isLocationSchedule = isLocationSchedule;
            this.combined = combined;
            this.usedScheduleIndex = usedScheduleIndex;
            this.simpleGeofence = simpleGeofence;
            this.targetActivityClazz = targetActivityClazz;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(TimerListActivity.this,
                    targetActivityClazz);

            // "update" set to true marks this as editing an existing schedule. The key names must
            // match what the target activity reads.
            intent.putExtra("update", true);
            intent.putExtra("dsn", dsn);
            intent.putExtra("is_location_schedule", isLocationSchedule);
            intent.putExtra("combined", combined);
            intent.putExtra("used_schedule_index", usedScheduleIndex);
            // Only location rows carry the geofence. SimpleGeofence must be Serializable for
            // putSerializable to compile.
            if (isLocationSchedule) {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("geofence", simpleGeofence);

                intent.putExtras(mBundle);
            }

            // When the edit screen closes, onResume reloads both schedule sources and redraws the
            // list.
            startActivity(intent);
        }
    }

}
