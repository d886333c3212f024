/*
 * A composite widget with a value label between two arrow images lets the user step a humidity
 * value down or up by 5 within the owner-set minHumidity to maxHumidity range. A click on either
 * arrow goes through onClick to a handler that checks whether the next step stays in range,
 * applies it, rewrites the label and recomputes both arrows' image and enabled state. setHumidity
 * and the setEnabled variants change the label and the arrows without running that range check.
 */
package com.mitenia.accontrol.hisense.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;

public class ViewGroupLeftRightHumidity extends FrameLayout implements View.OnClickListener {

    private Context context;
    private View contentView;
    private int humidity;
    /**
     * Inclusive bounds read on every step check. The owner must assign them before stepping works
     * as intended; ViewGroupSceneDeh uses 30 and 80.
     */
    public int maxHumidity;
    public int minHumidity;

    public ViewGroupLeftRightHumidity(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewGroupLeftRightHumidity(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewGroupLeftRightHumidity(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void initView() {
        // The layout is attached straight to this frame, so the later contentView lookups reach
        // the arrows and labels.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_group_left_right_humidity,
                this, true);
        contentView.findViewById(R.id.img_left).setOnClickListener(this);
        contentView.findViewById(R.id.img_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                handleBtnLeftOnClicked();
                break;
            case R.id.img_right:
                handleBtnRightOnClicked();
                break;
            default:
                break;
        }
    }

    /**
     * 
     * @param humidityValue 湿度数
     * @return 有效湿度 true 湿度值有效 false 湿度值无效
     */
    private boolean isValidHumidityValue(int humidityValue) {
        // Both bounds are inclusive: with 30–80, the values 30 and 80 pass, while 25 and 85 fail.
        if (humidityValue < minHumidity || humidityValue > maxHumidity) {
            return false;
        } else {
            return true;
        }
    }

    private void handleBtnLeftOnClicked() {
        if (!canDecreaseHumidity()) {
            return;
        }

        humidity -= 5;
        TextView ledHumidity = (TextView) contentView.findViewById(R.id.led_humidity);
        ledHumidity.setText("" + humidity);
        // After the step, both arrows are recomputed for the following step. For example, with
        // range 30–80, stepping from 35 to 30 disables the left arrow because 25 fails, and it
        // enables the right arrow because 35 passes.
        setLeftBtnEnabled(canDecreaseHumidity());
        setRightBtnEnabled(canIncreaseHumidity());
    }

    private void handleBtnRightOnClicked() {
        if (!canIncreaseHumidity()) {
            return;
        }

        // Mirror of the left handler: from 75 the step gives 80, after which 85 fails and the
        // right arrow is disabled.
        humidity += 5;
        TextView ledHumidity = (TextView) contentView.findViewById(R.id.led_humidity);
        ledHumidity.setText("" + humidity);
        setLeftBtnEnabled(canDecreaseHumidity());
        setRightBtnEnabled(canIncreaseHumidity());
    }

    private boolean canDecreaseHumidity() {
        return isValidHumidityValue(humidity - 5);
    }

    private boolean canIncreaseHumidity() {
        return isValidHumidityValue(humidity + 5);
    }

    public void setDescriptionText(String description) {
        ((TextView) contentView.findViewById(R.id.txt_description)).setText(description);
    }

    /**
     * Only stores and displays the value. It is not checked against the range, and the arrow
     * states are left as they were.
     */
    public void setHumidity(int humidity) {
        this.humidity = humidity;
        TextView ledHumidity = (TextView) contentView.findViewById(R.id.led_humidity);
        ledHumidity.setText("" + humidity);
    }

    public int getHumidity() {
        return humidity;
    }

    private void setLeftBtnEnabled(boolean enabled) {
        ImageView imgDecrease = (ImageView) contentView.findViewById(R.id.img_left);
        imgDecrease.setImageResource(enabled ? R.drawable.decrease : R.drawable.decrease_disable);
        imgDecrease.setEnabled(enabled);
    }

    private void setRightBtnEnabled(boolean enabled) {
        ImageView imgIncrease = (ImageView) contentView.findViewById(R.id.img_right);
        imgIncrease.setImageResource(enabled ? R.drawable.increase : R.drawable.increase_disable);
        imgIncrease.setEnabled(enabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Both arrows follow the flag regardless of the range. The stored humidity is kept, so
        // enabling again shows it in place of "--".
        setLeftBtnEnabled(enabled);
        setRightBtnEnabled(enabled);

        TextView ledHumidity = (TextView) contentView.findViewById(R.id.led_humidity);
        ledHumidity.setText(enabled ? ("" + humidity) : "--");
    }

    /**
     * Same as setEnabled, except that when disabled, showHumidity true keeps the number visible
     * instead of "--". ViewGroupSceneDeh uses this to show a fixed humidity that cannot be
     * changed.
     */
    public void setEnabled(boolean enabled, boolean showHumidity) {
        setLeftBtnEnabled(enabled);
        setRightBtnEnabled(enabled);

        TextView ledHumidity = (TextView) contentView.findViewById(R.id.led_humidity);
        if (enabled) {
            ledHumidity.setText("" + humidity);
        } else if (showHumidity) {
            ledHumidity.setText("" + humidity);
        } else {
            ledHumidity.setText("--");
        }
    }

}
