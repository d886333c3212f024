/*
 * Creates or edits a stored portable air-conditioner scene. When the intent's "update" extra is
 * true, ViewGroupScenePac starts from the "combined" extra as decoded by
 * PacCombinedProperty.Convert; otherwise it gets only the display unit and heat capability. Save
 * takes the packed int from the view group, inserts a new row or updates the one identified by the
 * passed scene id and DSN through SceneDBHelper, closes the helper and finishes. The selected
 * device must implement TemperatureEnabledDevice and be a HisensePortableAirConditioner, since
 * both casts happen in initView.
 */
package com.mitenia.accontrol.hisense.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.common.HisenseSessionManager;
import com.mitenia.accontrol.hisense.customscene.pac.PacCombinedProperty;
import com.mitenia.accontrol.hisense.db.SceneDBHelper;
import com.mitenia.accontrol.hisense.device.TemperatureEnabledDevice;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.hisense.view.ViewGroupScenePac;

public class SetSceneActivityPac extends BaseActivity implements View.OnClickListener {
    private TextView txtTitle;
    private ImageView imgBack;
    private ViewGroupScenePac viewGroupScenePac;
    /**
     * Package-private; holds the device selected when the screen opened, and saveScene reads its
     * DSN from it.
     */
    IUiDevice uiDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_scenes_pac);

        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel and the top-bar left button share one branch and discard changes; only save
            // writes.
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
        // Both casts run before any view group setup, so a device of another type throws
        // ClassCastException during onCreate.
        TemperatureUnit displayUnit = ((TemperatureEnabledDevice)uiDevice).getCurrentTemperatureUnit();
        final boolean hasHeatFunction = ((HisensePortableAirConditioner) uiDevice).hasHeatFunction();

        viewGroupScenePac = (ViewGroupScenePac) findViewById(R.id.scene_pac);

        // The decoded stored scene is passed only in edit mode; both overloads also receive the
        // unit and whether this unit has a heat function.
        if (isUpdate()){
            viewGroupScenePac.gear(
                    PacCombinedProperty.Convert(getPassedCombined()),
                    displayUnit,
                    hasHeatFunction
            );
        }else {
            viewGroupScenePac.gear(
                    displayUnit,
                    hasHeatFunction
            );
        }
    }

    /**
     * Depends on the intent flag that initView also read, so the prefilled edit form always ends
     * in an update.
     */
    private void handleSaveOnClick() {
        if(!isUpdate()) {
            saveScene();
        }else{
            updateScene();
        }
    }

    private void saveScene() {
        // The full scene setup comes back as one packed int, stored without further processing.
        int combinedProperty = viewGroupScenePac.getCombinedProperty();

        final SceneDBHelper sceneDBHelper = SceneDBHelper.init(mContext);

        // New rows carry the current device's DSN and the session username.
        sceneDBHelper.insertScene(uiDevice.getAylaDevice().getDsn(), HisenseSessionManager.getInstance().getUsername(), combinedProperty);

        // Closed straight after the single write; each save opens a fresh helper.
        sceneDBHelper.close();

        finish();
    }

    private void updateScene() {
        int combinedProperty = viewGroupScenePac.getCombinedProperty();

        final SceneDBHelper sceneDBHelper = SceneDBHelper.init(mContext);

        // The DSN here comes from the intent, not from the current device. The defaults are 0 for
        // a missing "scene_id" and null for a missing "dsn".
        sceneDBHelper.updateScene(getPassedSceneId(), getPassedDsn(), HisenseSessionManager.getInstance().getUsername(), combinedProperty);

        sceneDBHelper.close();

        finish();
    }

    private boolean isUpdate() {
        // Defaults to false, so a caller that sets no extras gets create mode.
        return getIntent().getBooleanExtra("update", false);
    }

    private int getPassedSceneId() {
        return getIntent().getIntExtra("scene_id", 0);
    }

    private String getPassedDsn() {
        return getIntent().getStringExtra("dsn");
    }

    private int getPassedCombined() {
        // Read only when isUpdate is true; a missing extra yields 0 for
        // PacCombinedProperty.Convert.
        return getIntent().getIntExtra("combined", 0);
    }
}
