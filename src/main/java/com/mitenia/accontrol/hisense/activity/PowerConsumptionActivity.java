/*
 * Shows a power figure for the current split air conditioner and refreshes it in a loop. Each
 * round writes 1 to the device's "t_display_power" property, then reads the cached "f_voltage" and
 * "f_electricity" values and displays their product divided by 1000. Every response, success or
 * failure, restarts a five-second timer whose finish starts the next round, so rounds are spaced
 * five seconds after each reply rather than on a fixed clock. The activity also listens to the
 * device state and closes when it goes offline, and it cancels the timer and removes the listener
 * when destroyed.
 */
package com.mitenia.accontrol.hisense.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.android.volley.Response;
import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.statemachine.UiListener;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacStateMachineEnum;
import com.mitenia.accontrol.hisense.util.LogUtil;
import com.mitenia.aylasdk.AylaDatapoint;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaProperty;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

/**
 * PowerConsumptionActivity
 */
public class PowerConsumptionActivity extends BaseActivity implements UiListener{

    private static final String TAG ="PowerConsumptionActivity";
    AylaDevice aylaDevice;
    TextView contentText;
    HisenseSplitAirConditioner hisenseSacDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_consumption);
        initView();
        // Assigned after initView, but only used from onStart onward, which runs after onCreate
        // returns.
        hisenseSacDevice = (HisenseSplitAirConditioner) HisenseDeviceManager.getInstance().getCurrentUiDevice();
    }

    /**
     * init view
     */
    private void initView() {
        setTitleBarTitle(R.string.power_consumption);
        contentText = (TextView) findViewById(R.id.content_text);
        // Shows 0 until the first reply arrives.
        contentText.setText("0");

        aylaDevice = HisenseDeviceManager.getInstance().getCurrentUiDevice().getAylaDevice();
        showProgressDialog("");
        // The first round shows a progress dialog; later rounds from queryPower run without one.
        aylaDevice.getProperty("t_display_power").createDatapoint(1, null, new Response.Listener<AylaDatapoint<Integer>>() {
            @Override
            public void onResponse(AylaDatapoint<Integer> newDatapoint) {
                dismissProgressDialog();
                setText();
                // The timer is restarted only while the activity is alive, so replies after
                // destruction do not keep the loop going.
                if (!isDestroyed()) timer.start();
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError error) {
                dismissProgressDialog();
                error.printStackTrace();
                if (!isDestroyed()) timer.start();
            }
        });

    }

    /**
     * Only onFinish matters: five seconds after start it fires queryPower, and the one-second
     * ticks do nothing.
     */
    CountDownTimer timer = new CountDownTimer(5000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }
        @Override
        public void onFinish() {
            queryPower();
        }
    };
    private void queryPower(){
        aylaDevice.getProperty("t_display_power").createDatapoint(1, null, new Response.Listener<AylaDatapoint<Integer>>() {
            @Override
            public void onResponse(AylaDatapoint<Integer> newDatapoint) {
                setText();
                if (!isDestroyed()) timer.start();
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError error) {
                error.printStackTrace();
                if (!isDestroyed()) timer.start();
            }
        });
    }

    /**
     * Integer arithmetic: voltage 220 and electricity 4500 give 220 * 4500 / 1000 = 990, with any
     * remainder dropped.
     */
    private void setText(){
        try{
            AylaProperty<Integer> vProperty = aylaDevice.getProperty("f_voltage");
            AylaProperty<Integer> eProperty = aylaDevice.getProperty("f_electricity");
            int v = vProperty.getValue();
            int e = eProperty.getValue();
            int val = v * e / 1000;
            LogUtil.printLog("val:"+val);
            contentText.setText(val + "");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart but removed only in onDestroy.
        hisenseSacDevice.addUiListner(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops the next queued query, and a request already in flight does
        // not start the timer again once the screen is destroyed.
        timer.cancel();
        hisenseSacDevice.removeUiListener(this);
    }

    @Override
    public void updateUi() {
        SacStateMachineEnum state = hisenseSacDevice.getState();
        // The screen closes as soon as the device's state machine reports OffLine.
        if (state==SacStateMachineEnum.OffLine)
            finish();
    }
}
