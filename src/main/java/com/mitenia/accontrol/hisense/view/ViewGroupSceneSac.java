/*
 * Drives a scene editor for a SAC unit in the same way as the PAC editor, but with a five-step fan
 * scale plus AUTO, and one swing chooser that encodes both the vertical and the horizontal flap.
 * gear sets the option lists, converts the stored pair of vertical and horizontal flags into a
 * single SacAirFlowEnum selection, and then applies the mode rules. getCombinedProperty reverses
 * that conversion, splitting the chosen swing value back into two AirFlowEnum flags before
 * building a SacSceneProperties and returning its combined value. gear must run before any read,
 * since the choosers have no options until then.
 */
package com.mitenia.accontrol.hisense.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.app.HisenseApp;
import com.mitenia.accontrol.hisense.customscene.sac.SacCombinedProperty;
import com.mitenia.accontrol.hisense.customscene.sac.SacSceneProperties;
import com.mitenia.accontrol.hisense.statemachine.AirFlowEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacAirFlowEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacWorkModeEnum;
import com.mitenia.accontrol.hisense.util.IndexableHashMap;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.libwrapper.app.BaseApplication;

public class ViewGroupSceneSac extends FrameLayout {

    private ViewGroupLeftRightTemperature chooserTemperature;
    private ViewGroupUpDown<SacWorkModeEnum> chooserWorkMode;
    private ViewGroupUpDown<SacFanSpeedEnum> chooserFanSpeed;
    /**
     * The swing chooser holds SacAirFlowEnum keys, while the scene stores two separate AirFlowEnum
     * flags; gear and getCombinedProperty translate between the two forms.
     */
    private ViewGroupUpDown<SacAirFlowEnum> chooserAirFlow;

    private Context context;
    private View contentView;

    public ViewGroupSceneSac(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewGroupSceneSac(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewGroupSceneSac(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * This uses the same layout and ids as the PAC editor; the mode listener is attached here, so
     * stepping the mode always re-runs updateUi.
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

        chooserWorkMode.setOnDataChangedListener(new ViewGroupUpDown.OnDataChangedListener<SacWorkModeEnum>() {
            @Override
            public void onDataChanged(SacWorkModeEnum sacWorkModeEnum) {
                updateUi(sacWorkModeEnum);
            }
        });
    }

    /**
     * Default scene: AUTO mode, AUTO fan, 81 °F, and both vertical and horizontal swing OFF.
     */
    public void gear(TemperatureUnit displayUnit, boolean hasHeatFunction) {
        SacSceneProperties sacSceneProperties = new SacSceneProperties(SacWorkModeEnum.AUTO, SacFanSpeedEnum.AUTO, 81, AirFlowEnum.OFF, AirFlowEnum.OFF);
        gear(sacSceneProperties, displayUnit, hasHeatFunction);
    }

    /**
     * Options are installed before any setCurrentIndexByKey call, because the lookup runs against
     * the chooser's current options.
     */
    public void gear(SacSceneProperties sacSceneProperties,TemperatureUnit displayUnit, boolean hasHeatFunction) {

        chooserTemperature.minFahrenheitTemperature = 61;
        chooserTemperature.maxFahrenheitTemperature = 90;

        chooserWorkMode.setOptions(getWorkModelList(hasHeatFunction));
        // Built for the stored mode so that the stored fan speed is present in the list; under
        // DRY, only LOWER can be found.
        chooserFanSpeed.setOptions(getFanSpeedList(sacSceneProperties.workMode));
        chooserAirFlow.setOptions(getAirFlowList());

        // A failure while setting the temperature is only printed; mode, fan and swing are still
        // applied after it.
        try {
            chooserTemperature.setFahrenheitTemperatureAndDisplayUnit(sacSceneProperties.fahrenheitTemperature, displayUnit);
        } catch (Exception e) {
            e.printStackTrace();
        }

        chooserWorkMode.setCurrentIndexByKey(sacSceneProperties.workMode);
        chooserFanSpeed.setCurrentIndexByKey(sacSceneProperties.fanSpeed);

        // The two stored flags are merged into the one value that the swing chooser displays.
        SacAirFlowEnum sacAirFlow = SacAirFlowEnum.convertFromAirFlowEnum(sacSceneProperties.verticalAirFlow, sacSceneProperties.horizontalAirFlow);
        chooserAirFlow.setCurrentIndexByKey(sacAirFlow);

        // Runs last so the enabled state and the fan list match the stored mode.
        updateUi(sacSceneProperties.workMode);
    }

    /**
     * Disables temperature and fan first, then turns back on only what the mode allows; AUTO and
     * FAN keep temperature disabled. Reached from gear and from the mode listener.
     */
    public void updateUi(SacWorkModeEnum sacWorkModeEnum) {

        chooserTemperature.setEnabled(false);
        chooserFanSpeed.setEnabled(false);

        // The position is carried over when it fits. For example, HIGHER is index 5 in the COOL
        // list and also index 4 in the FAN list (five entries), so moving from COOL HIGHER to FAN
        // gives index 5, which is out of range, resets to 0 and lands on LOWER.
        chooserFanSpeed.setOptions(getFanSpeedList(sacWorkModeEnum));

        switch (sacWorkModeEnum) {
            case COOL:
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
            case DRY:
                // DRY offers only the LOWER fan speed
                chooserFanSpeed.setCurrentIndexByKey(SacFanSpeedEnum.LOWER);
                break;
            case FAN:
                chooserFanSpeed.setEnabled(true);
                break;
        }
    }

    /**
     * Reads every chooser at the current moment; the temperature is taken even when its chooser is
     * disabled.
     */
    public int getCombinedProperty() {
        SacWorkModeEnum workMode = chooserWorkMode.getChoosedKey();
        SacFanSpeedEnum fanSpeed = chooserFanSpeed.getChoosedKey();
        // Both flags start OFF, so the OFF case needs no assignments.
        AirFlowEnum verticalAirFlow = AirFlowEnum.OFF;
        AirFlowEnum horizontalAirFlow = AirFlowEnum.OFF;

        SacAirFlowEnum sacAirFlow = chooserAirFlow.getChoosedKey();
        // The reverse of convertFromAirFlowEnum: each swing choice maps to one vertical and
        // horizontal pair, for example VERTICAL_AND_HORIZONTAL gives ON and ON.
        switch (sacAirFlow) {
            case OFF:
                break;
            case VERTICAL_ONLY:
                horizontalAirFlow = AirFlowEnum.OFF;
                verticalAirFlow = AirFlowEnum.ON;
                break;
            case HORIZONTAL_ONLY:
                horizontalAirFlow = AirFlowEnum.ON;
                verticalAirFlow = AirFlowEnum.OFF;
                break;
            case VERTICAL_AND_HORIZONTAL:
                horizontalAirFlow = AirFlowEnum.ON;
                verticalAirFlow = AirFlowEnum.ON;
                break;

        }

        int fahrenheitTemperature = chooserTemperature.getFahrenheitTemperature();

        SacSceneProperties sceneProperties = new SacSceneProperties(workMode, fanSpeed, fahrenheitTemperature, verticalAirFlow, horizontalAirFlow);
        SacCombinedProperty sacCombinedProperty = new SacCombinedProperty(sceneProperties);

        return sacCombinedProperty.combined;
    }

    /**
     * Modes in arrow order: FAN, HEAT when supported, COOL, DRY and AUTO.
     */
    public IndexableHashMap<SacWorkModeEnum, String> getWorkModelList(boolean hasHeatFunction){
        IndexableHashMap<SacWorkModeEnum, String> modeList = new IndexableHashMap<SacWorkModeEnum, String>();

        modeList.put(SacWorkModeEnum.FAN, HisenseApp.getAppContext().getString(R.string.txt_air_mode_blowing));
        if(hasHeatFunction){
            modeList.put(SacWorkModeEnum.HEAT, HisenseApp.getAppContext().getString(R.string.txt_air_mode_heat));
        }
        modeList.put(SacWorkModeEnum.COOL, HisenseApp.getAppContext().getString(R.string.txt_air_mode_cool));
        modeList.put(SacWorkModeEnum.DRY, HisenseApp.getAppContext().getString(R.string.txt_air_mode_dehumidify));
        modeList.put(SacWorkModeEnum.AUTO, HisenseApp.getAppContext().getString(R.string.txt_air_mode_auto));

        return modeList;
    }

    /**
     * Lists from slowest to fastest; AUTO, when present, comes first at index 0.
     */
    public IndexableHashMap<SacFanSpeedEnum, String> getFanSpeedList(SacWorkModeEnum sacWorkMode){
        IndexableHashMap<SacFanSpeedEnum, String> speedList = new IndexableHashMap<SacFanSpeedEnum, String>();
        if(sacWorkMode == SacWorkModeEnum.DRY){
            // Fan speed list for sac air mode DRY
            speedList.put(SacFanSpeedEnum.LOWER, HisenseApp.getAppContext().getString(R.string.ac_lower));
        }else if(sacWorkMode == SacWorkModeEnum.FAN){
            // Fan speed list for sac air mode FAN
            speedList.put(SacFanSpeedEnum.LOWER, HisenseApp.getAppContext().getString(R.string.ac_lower));
            speedList.put(SacFanSpeedEnum.LOW, HisenseApp.getAppContext().getString(R.string.low));
            speedList.put(SacFanSpeedEnum.MIDIUM, HisenseApp.getAppContext().getString(R.string.mid));
            speedList.put(SacFanSpeedEnum.HIGH, HisenseApp.getAppContext().getString(R.string.high));
            speedList.put(SacFanSpeedEnum.HIGHER, HisenseApp.getAppContext().getString(R.string.higher));
        }else{
            // Fan speed list for sac air mode HEAT, COOL AUTO
            speedList.put(SacFanSpeedEnum.AUTO, HisenseApp.getAppContext().getString(R.string.auto));
            speedList.put(SacFanSpeedEnum.LOWER, HisenseApp.getAppContext().getString(R.string.ac_lower));
            speedList.put(SacFanSpeedEnum.LOW, HisenseApp.getAppContext().getString(R.string.low));
            speedList.put(SacFanSpeedEnum.MIDIUM, HisenseApp.getAppContext().getString(R.string.mid));
            speedList.put(SacFanSpeedEnum.HIGH, HisenseApp.getAppContext().getString(R.string.high));
            speedList.put(SacFanSpeedEnum.HIGHER, HisenseApp.getAppContext().getString(R.string.higher));
        }
        return speedList;
    }

    /**
     * Four swing choices, one for each combination of the vertical and horizontal flags.
     */
    public IndexableHashMap<SacAirFlowEnum, String> getAirFlowList(){
        IndexableHashMap<SacAirFlowEnum, String> fanFlapList = new IndexableHashMap<SacAirFlowEnum, String>();
        fanFlapList.put(SacAirFlowEnum.OFF, HisenseApp.getAppContext().getString(R.string.swing_off));
        fanFlapList.put(SacAirFlowEnum.VERTICAL_ONLY, HisenseApp.getAppContext().getString(R.string.swing_vertical));
        fanFlapList.put(SacAirFlowEnum.HORIZONTAL_ONLY, HisenseApp.getAppContext().getString(R.string.swing_horizontal));
        fanFlapList.put(SacAirFlowEnum.VERTICAL_AND_HORIZONTAL, HisenseApp.getAppContext().getString(R.string.swing_all));
        return fanFlapList;
    }
}
