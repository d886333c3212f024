/*
 * Drives a scene editor for a PAC unit: four choosers for temperature, work mode, fan speed and
 * vertical swing, filled from a PacSceneProperties and read back as one packed integer. A gear
 * overload must run before the choosers are read, because it installs every option list, selects
 * the stored values and then applies the mode rules in updateUi. When the user steps to a new work
 * mode, the listener re-runs updateUi, which rebuilds the fan speed list for that mode.
 * getCombinedProperty builds a new PacSceneProperties from the current selections and returns its
 * combined value.
 */
package com.mitenia.accontrol.hisense.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.app.HisenseApp;
import com.mitenia.accontrol.hisense.customscene.pac.PacCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.pac.PacSceneProperties;
import com.mitenia.accontrol.hisense.statemachine.AirFlowEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacWorkModeEnum;
import com.mitenia.accontrol.hisense.util.IndexableHashMap;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.libwrapper.app.BaseApplication;

public class ViewGroupScenePac extends FrameLayout {

    /**
     * Each chooser is found in the inflated layout by id; the generic type of each ViewGroupUpDown
     * is the key type of the options it is given in gear.
     */
    private ViewGroupLeftRightTemperature chooserTemperature;
    private ViewGroupUpDown<PacWorkModeEnum> chooserWorkMode;
    private ViewGroupUpDown<PacFanSpeedEnum> chooserFanSpeed;
    private ViewGroupUpDown<AirFlowEnum> chooserAirFlow;

    private Context context;
    private View contentView;

    public ViewGroupScenePac(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewGroupScenePac(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewGroupScenePac(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * All three constructors run this after super, so the children and the listener exist before
     * any gear call; the labels come from the application context, not the view's context.
     */
    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_group_scene, this, true);
        chooserTemperature = (ViewGroupLeftRightTemperature) contentView.findViewById(R.id.chooser_temperature);
        chooserWorkMode = (ViewGroupUpDown) contentView.findViewById(R.id.chooser_work_mode);
        chooserFanSpeed = (ViewGroupUpDown) contentView.findViewById(R.id.chooser_fan_speed);
        chooserAirFlow = (ViewGroupUpDown) contentView.findViewById(R.id.chooser_air_flow);

        chooserTemperature.setDescriptionText(BaseApplication.getAppContext().getText(R.string.txt_scene_temperature).toString());
        chooserWorkMode.setDescriptionText(BaseApplication.getAppContext().getText(R.string.txt_scene_work_mode).toString());
        chooserFanSpeed.setDescriptionText(BaseApplication.getAppContext().getText(R.string.txt_scene_fan_speed).toString());
        chooserAirFlow.setDescriptionText(BaseApplication.getAppContext().getText(R.string.txt_scene_air_flow).toString());

        // The listener fires after each up or down click, so changing the mode immediately narrows
        // the fan speed list and toggles which choosers are enabled.
        chooserWorkMode.setOnDataChangedListener(new ViewGroupUpDown.OnDataChangedListener<PacWorkModeEnum>() {
            @Override
            public void onDataChanged(PacWorkModeEnum pacWorkModeEnum) {
                updateUi(pacWorkModeEnum);
            }
        });
    }

    /**
     * Editor for a new scene: AUTO mode, AUTO fan, 81 °F and swing off, which is within the 61–90
     * range set by the other overload.
     */
    public void gear(TemperatureUnit displayUnit, boolean hasHeatFunction) {
        PacSceneProperties pacSceneProperties = new PacSceneProperties(PacWorkModeEnum.AUTO, PacFanSpeedEnum.AUTO, 81, AirFlowEnum.OFF);
        gear(pacSceneProperties, displayUnit, hasHeatFunction);
    }

    /**
     * The order matters: every chooser needs its options before setCurrentIndexByKey, because that
     * call looks the key up in the current options.
     */
    public void gear(PacSceneProperties pacSceneProperties, TemperatureUnit displayUnit, boolean hasHeatFunction) {

        // The limits are assigned before the temperature is handed to the chooser.
        chooserTemperature.minFahrenheitTemperature = 61;
        chooserTemperature.maxFahrenheitTemperature = 90;

        chooserWorkMode.setOptions(getWorkModelList(hasHeatFunction));
        // The fan list is built for the stored mode so that the stored fan speed can be found in
        // it; in DRY, for example, the list holds only LOW.
        chooserFanSpeed.setOptions(getFanSpeedList(pacSceneProperties.workMode));
        chooserAirFlow.setOptions(getAirFlowList());

        // If setting the temperature throws, the stack trace is printed and the remaining
        // selections are still applied.
        try {
            chooserTemperature.setFahrenheitTemperatureAndDisplayUnit(pacSceneProperties.fahrenheitTemperature, displayUnit);
        } catch (Exception e) {
            e.printStackTrace();
        }

        chooserWorkMode.setCurrentIndexByKey(pacSceneProperties.workMode);
        chooserFanSpeed.setCurrentIndexByKey(pacSceneProperties.fanSpeed);
        chooserAirFlow.setCurrentIndexByKey(pacSceneProperties.verticalAirFlow);

        // This runs last so that the enabled state reflects the stored mode; it rebuilds the fan
        // list for that same mode, and the index chosen above stays in range.
        updateUi(pacSceneProperties.workMode);
    }

    /**
     * Also called from the work mode listener. Both dependent choosers start disabled, and each
     * case turns back on only what that mode allows. A null mode throws NullPointerException at
     * the switch.
     */
    public void updateUi(PacWorkModeEnum pacWorkModeEnum) {

        chooserTemperature.setEnabled(false);
        chooserFanSpeed.setEnabled(false);

        // setOptions keeps the current position when it still fits and otherwise resets it to 0.
        // For example, HIGH is index 3 in the COLD list; switching to FAN (three entries) resets
        // the index to 0, which is LOW. Going from FAN HIGH (index 2) to COLD lands on index 2,
        // which is MIDIUM.
        chooserFanSpeed.setOptions(getFanSpeedList(pacWorkModeEnum));

        switch (pacWorkModeEnum) {
            case COLD:
                chooserTemperature.setEnabled(true);
                chooserFanSpeed.setEnabled(true);
                break;
            case HEAT:
                chooserTemperature.setEnabled(true);
                chooserFanSpeed.setEnabled(true);
                break;
            case AUTO:
                chooserFanSpeed.setEnabled(true);
                break;
            // DRY leaves both choosers disabled and forces the single LOW entry, so the read-back
            // fan speed is always LOW.
            case DRY:
                chooserFanSpeed.setCurrentIndexByKey(PacFanSpeedEnum.LOW);
                break;
            case FAN:
                chooserFanSpeed.setEnabled(true);
                break;
        }
    }

    /**
     * The temperature is read even when its chooser is disabled, for example in AUTO, DRY or FAN,
     * so the last value shown is still packed. A chooser with no options would throw
     * IllegalArgumentException from getChoosedKey.
     */
    public int getCombinedProperty() {
        PacWorkModeEnum workMode = chooserWorkMode.getChoosedKey();
        PacFanSpeedEnum fanSpeed = chooserFanSpeed.getChoosedKey();
        AirFlowEnum verticalAirFlow = chooserAirFlow.getChoosedKey();
        int fahrenheitTemperature = chooserTemperature.getFahrenheitTemperature();

        PacSceneProperties sceneProperties = new PacSceneProperties(workMode, fanSpeed, fahrenheitTemperature, verticalAirFlow);
        PacCombinedProperty pacCombinedProperty = new PacCombinedProperty(sceneProperties);

        return pacCombinedProperty.combined;
    }

    /**
     * Insertion order appears to set the cycling order of the arrows: FAN, then HEAT if the unit
     * has it, then COLD, DRY and AUTO.
     */
    private IndexableHashMap<PacWorkModeEnum, String> getWorkModelList(boolean hasHeatFunction) {
        IndexableHashMap<PacWorkModeEnum, String> modeList = new IndexableHashMap<>();

        modeList.put(PacWorkModeEnum.FAN, HisenseApp.getAppContext().getString(R.string.txt_air_mode_blowing));
        if(hasHeatFunction){
            modeList.put(PacWorkModeEnum.HEAT, HisenseApp.getAppContext().getString(R.string.txt_air_mode_heat));
        }
        modeList.put(PacWorkModeEnum.COLD, HisenseApp.getAppContext().getString(R.string.txt_air_mode_cool));
        modeList.put(PacWorkModeEnum.DRY, HisenseApp.getAppContext().getString(R.string.txt_air_mode_dehumidify));
        modeList.put(PacWorkModeEnum.AUTO, HisenseApp.getAppContext().getString(R.string.txt_air_mode_auto));

        return modeList;
    }

    /**
     * The entries depend on the mode: DRY gets LOW only, FAN gets LOW, MIDIUM and HIGH, and every
     * other mode also gets AUTO, placed first.
     */
    private IndexableHashMap<PacFanSpeedEnum, String> getFanSpeedList(PacWorkModeEnum pacWorkModeEnum) {
        IndexableHashMap<PacFanSpeedEnum, String> speedList = new IndexableHashMap<>();
        if (pacWorkModeEnum == PacWorkModeEnum.DRY) {
            speedList.put(PacFanSpeedEnum.LOW, HisenseApp.getAppContext().getString(R.string.low));
        } else if (pacWorkModeEnum == PacWorkModeEnum.FAN) {
            speedList.put(PacFanSpeedEnum.LOW, HisenseApp.getAppContext().getString(R.string.low));
            speedList.put(PacFanSpeedEnum.MIDIUM, HisenseApp.getAppContext().getString(R.string.mid));
            speedList.put(PacFanSpeedEnum.HIGH, HisenseApp.getAppContext().getString(R.string.high));
        } else {
            speedList.put(PacFanSpeedEnum.AUTO, HisenseApp.getAppContext().getString(R.string.auto));
            speedList.put(PacFanSpeedEnum.LOW, HisenseApp.getAppContext().getString(R.string.low));
            speedList.put(PacFanSpeedEnum.MIDIUM, HisenseApp.getAppContext().getString(R.string.mid));
            speedList.put(PacFanSpeedEnum.HIGH, HisenseApp.getAppContext().getString(R.string.high));
        }
        return speedList;
    }

    /**
     * There is a vertical swing choice only; the chosen key goes straight into the scene as
     * verticalAirFlow.
     */
    private IndexableHashMap<AirFlowEnum, String> getAirFlowList() {
        IndexableHashMap<AirFlowEnum, String> fanFlapList = new IndexableHashMap<>();

        fanFlapList.put(AirFlowEnum.OFF, HisenseApp.getAppContext().getString(R.string.swing_off));
        fanFlapList.put(AirFlowEnum.ON, HisenseApp.getAppContext().getString(R.string.swing_vertical));

        return fanFlapList;
    }
}
