/*
 * Creates or edits a stored split air-conditioner scene. The boolean intent extra "update" decides
 * the mode: in edit mode ViewGroupSceneSac is filled from the "combined" extra decoded by
 * SacCombinedProperty.Convert, and otherwise it receives just the display unit and heat
 * capability. On save, the packed int read back from the view group is logged and then inserted or
 * updated through SceneDBHelper, which is closed before the activity finishes. The current device
 * must be a HisenseSplitAirConditioner implementing TemperatureEnabledDevice, because initView
 * casts it to both.
 */
package com.mitenia.accontrol.hisense.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.common.HisenseSessionManager;
import com.mitenia.accontrol.hisense.customscene.sac.SacCombinedProperty;
import com.mitenia.accontrol.hisense.db.SceneDBHelper;
import com.mitenia.accontrol.hisense.device.TemperatureEnabledDevice;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.hisense.view.ViewGroupSceneSac;
import com.mitenia.accontrol.libwrapper.util.Loger;

public class SetSceneActivitySac extends BaseActivity implements View.OnClickListener {
    private TextView txtTitle;
    private ImageView imgBack;
    private ViewGroupSceneSac viewGroupSceneSac;
    /**
     * Assigned in initView; saveScene takes the DSN of a new scene from it.
     */
    IUiDevice uiDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_scenes_sac);

        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left top-bar button and cancel close the screen the same way, writing nothing.
            case R.id.comm_btn_left:
            case R.id.cancel:
                finish();
                break;
            case R.id.save:
                handleSaveOnClick();
                break;
        }
    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.comm_txt_title);
        txtTitle.setText(getResources().getString(R.string.title_activity_set_scene));

        imgBack = (ImageView) findViewById(R.id.comm_btn_left);
        imgBack.setVisibility(View.VISIBLE);

        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.comm_btn_left).setOnClickListener(this);

        uiDevice = HisenseDeviceManager.getInstance().getCurrentUiDevice();
        TemperatureUnit displayUnit = ((TemperatureEnabledDevice)uiDevice).getCurrentTemperatureUnit();
        // Both casts run in onCreate, so a selected device of another type throws
        // ClassCastException before the form appears.
        final boolean hasHeatFunction = ((HisenseSplitAirConditioner) uiDevice).hasHeatFunction();

        viewGroupSceneSac = (ViewGroupSceneSac) findViewById(R.id.scene_sac);

        // Edit mode passes the stored scene, decoded, ahead of the unit and heat flag that both
        // overloads take.
        if (isUpdate()){
            viewGroupSceneSac.gear(
                    SacCombinedProperty.Convert(getPassedCombined()),
                    displayUnit,
                    hasHeatFunction
            );
        }else {
            viewGroupSceneSac.gear(
                    displayUnit,
                    hasHeatFunction
            );
        }
    }

    /**
     * Reads the same flag as initView, so an edit session updates its row instead of adding one.
     */
    private void handleSaveOnClick() {
        if(!isUpdate()) {
            saveScene();
        }else{
            updateScene();
        }
    }

    private void saveScene() {
        // One int holds the whole scene setup; it is logged, then stored unchanged.
        int combinedProperty = viewGroupSceneSac.getCombinedProperty();

        Loger.d("combinedProperty = " + combinedProperty);

        final SceneDBHelper sceneDBHelper = SceneDBHelper.init(mContext);

        // A new scene is bound to the selected device's DSN and the logged-in username.
        sceneDBHelper.insertScene(uiDevice.getAylaDevice().getDsn(), HisenseSessionManager.getInstance().getUsername(), combinedProperty);

        // The helper lives only for this write and is closed before finish.
        sceneDBHelper.close();

        finish();
    }

    private void updateScene() {
        int combinedProperty = viewGroupSceneSac.getCombinedProperty();

        Loger.d("combinedProperty = " + combinedProperty);

        final SceneDBHelper sceneDBHelper = SceneDBHelper.init(mContext);

        // The update takes its DSN from the intent rather than from uiDevice. A missing "scene_id"
        // becomes 0, and a missing "dsn" becomes null.
        sceneDBHelper.updateScene(getPassedSceneId(), getPassedDsn(), HisenseSessionManager.getInstance().getUsername(), combinedProperty);

        sceneDBHelper.close();

        finish();
    }

    private boolean isUpdate() {
        // A missing extra means false, which opens create mode.
        return getIntent().getBooleanExtra("update", false);
    }

    private int getPassedSceneId() {
        return getIntent().getIntExtra("scene_id", 0);
    }

    private String getPassedDsn() {
        return getIntent().getStringExtra("dsn");
    }

    private int getPassedCombined() {
        // Used only in edit mode; without the extra, 0 is handed to SacCombinedProperty.Convert.
        return getIntent().getIntExtra("combined", 0);
    }
}
