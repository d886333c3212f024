/*
 * Creates or edits a stored dehumidifier scene. The boolean extra "update" picks the mode: edit
 * mode fills ViewGroupSceneDeh from the "combined" extra decoded by DehCombinedProperty.Convert,
 * while create mode passes only the display unit and feature flags. Save reads one packed int back
 * from the view group and either inserts a row or updates the row named by the passed scene id,
 * then closes SceneDBHelper and finishes. The device returned by HisenseDeviceManager must be both
 * a HisenseDehumidifier and a TemperatureEnabledDevice, because initView casts it to each.
 */
package com.mitenia.accontrol.hisense.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.common.HisenseSessionManager;
import com.mitenia.accontrol.hisense.customscene.deh.DehCombinedProperty;
import com.mitenia.accontrol.hisense.db.SceneDBHelper;
import com.mitenia.accontrol.hisense.device.TemperatureEnabledDevice;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.hisense.view.ViewGroupSceneDeh;
import com.mitenia.accontrol.libwrapper.util.Loger;

public class SetSceneActivityDeh extends BaseActivity implements View.OnClickListener {
    private TextView txtTitle;
    private ImageView imgBack;
    private ViewGroupSceneDeh viewGroupSceneDeh;
    /**
     * Set once in initView; saveScene later reads the DSN of a new scene from it.
     */
    IUiDevice uiDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_scenes_deh);

        initView();
    }

    @Override
    public void onClick(View v) {
        // The top-bar left button and cancel both close the screen without writing anything; only
        // save reaches the database.
        switch (v.getId()) {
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

        // The cast requires the current device to be a dehumidifier; any other type throws
        // ClassCastException here, before the views are set up.
        HisenseDehumidifier dehDevice = (HisenseDehumidifier) uiDevice;

        viewGroupSceneDeh = (ViewGroupSceneDeh) findViewById(R.id.scene_deh);

        TemperatureUnit displayUnit = ((TemperatureEnabledDevice) uiDevice).getCurrentTemperatureUnit();

        // Both overloads get the display unit and this unit's heater and auto-fan flags; edit mode
        // also passes the decoded stored scene first.
        if (isUpdate()) {
            viewGroupSceneDeh.gear(
                    DehCombinedProperty.Convert(getPassedCombined()),
                    displayUnit,
                    dehDevice.hasElectricalHeatFunction(),
                    dehDevice.hasAutoFanFunction()
            );
        } else {
            viewGroupSceneDeh.gear(
                    displayUnit,
                    dehDevice.hasElectricalHeatFunction(),
                    dehDevice.hasAutoFanFunction()
            );
        }

    }

    /**
     * Uses the same intent flag that initView read, so a screen opened in edit mode always updates
     * and never adds a second row.
     */
    private void handleSaveOnClick() {
        if (!isUpdate()) {
            saveScene();
        } else {
            updateScene();
        }
    }

    private void saveScene() {
        // The whole scene setup is packed into this one int, which is logged and stored as is.
        int combinedProperty = viewGroupSceneDeh.getCombinedProperty();

        Loger.d("combinedProperty = " + combinedProperty);

        final SceneDBHelper sceneDBHelper = SceneDBHelper.init(mContext);

        // A new scene is keyed by the DSN of the currently selected device and the username of the
        // session.
        sceneDBHelper.insertScene(uiDevice.getAylaDevice().getDsn(), HisenseSessionManager.getInstance().getUsername(), combinedProperty);

        // The helper is opened for this single write and closed at once; each save gets its own
        // instance.
        sceneDBHelper.close();

        finish();
    }

    private void updateScene() {
        int combinedProperty = viewGroupSceneDeh.getCombinedProperty();

        Loger.d("combinedProperty = " + combinedProperty);

        final SceneDBHelper sceneDBHelper = SceneDBHelper.init(mContext);

        // Unlike saveScene, the DSN here comes from the intent. A missing "scene_id" gives 0, and
        // a missing "dsn" gives null.
        sceneDBHelper.updateScene(getPassedSceneId(), getPassedDsn(), HisenseSessionManager.getInstance().getUsername(), combinedProperty);

        sceneDBHelper.close();

        finish();
    }

    private boolean isUpdate() {
        // A missing extra reads as false, so a caller that does not set it opens create mode.
        return getIntent().getBooleanExtra("update", false);
    }

    private int getPassedSceneId() {
        return getIntent().getIntExtra("scene_id", 0);
    }

    private String getPassedDsn() {
        return getIntent().getStringExtra("dsn");
    }

    private int getPassedCombined() {
        // Read only in edit mode; a missing extra gives 0, which is then passed to
        // DehCombinedProperty.Convert.
        return getIntent().getIntExtra("combined", 0);
    }
}
