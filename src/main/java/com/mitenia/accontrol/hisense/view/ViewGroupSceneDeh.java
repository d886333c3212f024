/*
 * A scene editor for a dehumidifier combines a temperature chooser, a humidity chooser, and two
 * option choosers for work mode and fan speed. gear fills the choosers: it sets fixed ranges,
 * builds the work-mode and fan-speed lists from the device capabilities, loads saved or default
 * values, and then applies the mode rules. The mode rules in updateUi decide which choosers are
 * editable, and they run again whenever the user picks another work mode. getCombinedProperty
 * reads the four choosers back and packs them into one int through DehCombinedProperty.
 */
package com.mitenia.accontrol.hisense.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.app.HisenseApp;
import com.mitenia.accontrol.hisense.customscene.deh.DehCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.deh.DehSceneProperties;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehUiWorkModeEnum;
import com.mitenia.accontrol.hisense.util.IndexableHashMap;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.libwrapper.app.BaseApplication;

public class ViewGroupSceneDeh extends FrameLayout {

    private Context context;
    private View contentView;
    private ViewGroupLeftRightTemperature chooserTemperature;
    private ViewGroupLeftRightHumidity chooserHumidity;
    private ViewGroupUpDown<DehUiWorkModeEnum> chooserWorkMode;
    private ViewGroupUpDown<DehFanSpeedEnum> chooserFanSpeed;

    /**
     * Capability flags saved by gear. updateUi reads hasAutoFan again when the user later changes
     * the mode.
     */
    private boolean hasElectricalHeat;
    private boolean hasAutoFan;

    public ViewGroupSceneDeh(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewGroupSceneDeh(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewGroupSceneDeh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent and then added as this frame's single child; the four choosers
        // are looked up inside it.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_group_scene_deh, null);
        addView(contentView);

        chooserTemperature = (ViewGroupLeftRightTemperature) contentView
                .findViewById(R.id.chooser_temperature);
        chooserHumidity = (ViewGroupLeftRightHumidity) contentView.findViewById(R.id.chooser_humidity);
        chooserWorkMode = (ViewGroupUpDown<DehUiWorkModeEnum>) contentView
                .findViewById(R.id.chooser_work_mode);
        chooserFanSpeed = (ViewGroupUpDown<DehFanSpeedEnum>) contentView
                .findViewById(R.id.chooser_fan_speed);

        chooserTemperature.setDescriptionText(BaseApplication.getAppContext()
                .getText(R.string.txt_scene_temperature).toString());
        chooserHumidity.setDescriptionText(BaseApplication.getAppContext()
                .getText(R.string.txt_scene_humidity).toString());
        chooserWorkMode.setDescriptionText(BaseApplication.getAppContext()
                .getText(R.string.txt_scene_work_mode).toString());
        chooserFanSpeed.setDescriptionText(BaseApplication.getAppContext()
                .getText(R.string.txt_scene_fan_speed).toString());

        // Changing the work mode in the UI reapplies the enable rules at once. For example,
        // picking Heat unlocks the temperature chooser and resets fan speed to Low.
        chooserWorkMode.setOnDataChangedListener(new ViewGroupUpDown.OnDataChangedListener<DehUiWorkModeEnum>() {
            @Override
            public void onDataChanged(DehUiWorkModeEnum dehUiWorkMode) {
                updateUi(dehUiWorkMode);
            }
        });
    }

    /**
     * 初始化档位
     */
    public void gear(TemperatureUnit displayUnit, boolean hasElectricalHeat, boolean hasAutoFan) {
        // Default scene: Auto mode, the Auto fan when the device has one or Low otherwise, 81 °F
        // and 50 % humidity. The arguments follow the order that getCombinedProperty also uses.
        DehSceneProperties properties = new DehSceneProperties(
                DehUiWorkModeEnum.Auto,
                hasAutoFan ? DehFanSpeedEnum.Auto : DehFanSpeedEnum.Low,
                81,
                50);
        gear(properties, displayUnit, hasElectricalHeat, hasAutoFan);
    }

    public void gear(DehSceneProperties properties, TemperatureUnit displayUnit,
            boolean hasElectricalHeat, boolean hasAutoFan) {
        this.hasElectricalHeat = hasElectricalHeat;
        this.hasAutoFan = hasAutoFan;

        // The ranges are assigned before any value is loaded, because the choosers' step checks
        // read them: 64–86 °F and 30–80 % humidity.
        chooserTemperature
                .minFahrenheitTemperature = 64;
        chooserTemperature
                .maxFahrenheitTemperature = 86;
        chooserHumidity.minHumidity = 30;
        chooserHumidity.maxHumidity = 80;

        // The option lists are set before the current keys are chosen below, so the selection is
        // made among this device's options.
        chooserWorkMode.setOptions(getWorkModelList(hasElectricalHeat));

        chooserFanSpeed.setOptions(getFanSpeedList(hasAutoFan));

        try {
            chooserTemperature
                    .setFahrenheitTemperatureAndDisplayUnit(properties.fahrenheitTemperature,
                            displayUnit);
        } catch (Exception e) {
            // A failure while setting the temperature is printed and ignored. The other choosers
            // are still loaded, and the mode rules are still applied.
            e.printStackTrace();
        }
        chooserHumidity.setHumidity(properties.humidity);

        chooserWorkMode.setCurrentIndexByKey(properties.workMode);
        chooserFanSpeed.setCurrentIndexByKey(properties.fanSpeed);

        // Applied last so the mode rules override the loaded values. For example, Auto replaces
        // any saved humidity with 50.
        updateUi(properties.workMode);
    }

    /**
     * Temperature, humidity and fan speed are locked first, and the work-mode chooser is left
     * alone. Each case then unlocks only its own choosers; a mode with no case leaves all three
     * locked.
     */
    private void updateUi(DehUiWorkModeEnum dehUiWorkMode) {
        // 关闭所有选项
        chooserTemperature.setEnabled(false);
        chooserHumidity.setEnabled(false);
        chooserFanSpeed.setEnabled(false);

        switch (dehUiWorkMode) {
            case Auto:
                // Auto fixes humidity at 50 and keeps it visible but locked. Fan speed is locked
                // to Auto when the device has it; otherwise it is set to Low and left editable.
                chooserHumidity.setHumidity(50);
                chooserHumidity.setEnabled(false, true);
                if (hasAutoFan) {
                    chooserFanSpeed.setEnabled(false);
                    chooserFanSpeed.setCurrentIndexByKey(DehFanSpeedEnum.Auto);
                } else {
                    chooserFanSpeed.setEnabled(true);
                    chooserFanSpeed.setCurrentIndexByKey(DehFanSpeedEnum.Low);
                }
                break;
            // Continuous: only fan speed is editable, and the temperature and humidity labels show
            // "--".
            case Continuous:
                chooserFanSpeed.setEnabled(true);
                break;
            // Heat: temperature and fan speed are editable, and fan speed is reset to Low each
            // time this mode is applied.
            case Heat:
            // 打开温度和风速
                chooserTemperature.setEnabled(true);
                chooserFanSpeed.setEnabled(true);
                chooserFanSpeed.setCurrentIndexByKey(DehFanSpeedEnum.Low);
                break;
            // Manual: humidity and fan speed are editable, while the temperature stays locked.
            case Manual:
                chooserHumidity.setEnabled(true);
                chooserFanSpeed.setEnabled(true);
                break;
            default:
                break;

        }
    }

    /**
     * Reads all four choosers, including locked ones, whose stored values still count. The
     * temperature is taken in Fahrenheit whatever unit is shown, and the packed int comes from
     * DehCombinedProperty.combined.
     */
    public int getCombinedProperty() {
        int fahrenheitTemperature = chooserTemperature.getFahrenheitTemperature();
        int humidity = chooserHumidity.getHumidity();
        DehUiWorkModeEnum workMode = chooserWorkMode.getChoosedKey();
        DehFanSpeedEnum fanSpeed = chooserFanSpeed.getChoosedKey();

        DehSceneProperties sceneProperties = new DehSceneProperties(workMode, fanSpeed,
                fahrenheitTemperature, humidity);
        DehCombinedProperty pacCombinedProperty = new DehCombinedProperty(sceneProperties);
        return pacCombinedProperty.combined;
    }

    /**
     * Auto, Continuous and Manual are always offered, and Heat only when the device has electrical
     * heat, added in that order.
     */
    private IndexableHashMap<DehUiWorkModeEnum, String> getWorkModelList(boolean hasElectricalHeat) {
        IndexableHashMap<DehUiWorkModeEnum, String> modeList = new IndexableHashMap<DehUiWorkModeEnum, String>();
        modeList.put(DehUiWorkModeEnum.Auto, HisenseApp.getAppContext()
                .getString(R.string.ac_controller_dha_workmode_autodry));
        modeList.put(DehUiWorkModeEnum.Continuous, HisenseApp.getAppContext()
                .getString(R.string.txt_def_mode_continue));
        modeList.put(DehUiWorkModeEnum.Manual, HisenseApp.getAppContext()
                .getString(R.string.ac_controller_dha_workmode_manualset));
        if (hasElectricalHeat) {
            modeList.put(DehUiWorkModeEnum.Heat, HisenseApp.getAppContext()
                    .getString(R.string.ac_controller_electrialheat));
        }
        return modeList;
    }

    /**
     * Exactly three speeds are offered either way: Auto, Low and High with an auto fan, or Low,
     * Midium and High without one.
     */
    private IndexableHashMap<DehFanSpeedEnum, String> getFanSpeedList(boolean hasAutoFan) {
        IndexableHashMap<DehFanSpeedEnum, String> speedList = new IndexableHashMap<DehFanSpeedEnum, String>();
        if (hasAutoFan) {
            speedList.put(DehFanSpeedEnum.Auto, HisenseApp.getAppContext()
                    .getString(R.string.auto));
        }
        speedList.put(DehFanSpeedEnum.Low, HisenseApp.getAppContext().getString(R.string.low));
        if (!hasAutoFan) {
            speedList.put(DehFanSpeedEnum.Midium, HisenseApp.getAppContext().getString(R.string.mid));
        }
        speedList.put(DehFanSpeedEnum.High, HisenseApp.getAppContext().getString(R.string.high));

        return speedList;
    }

}
