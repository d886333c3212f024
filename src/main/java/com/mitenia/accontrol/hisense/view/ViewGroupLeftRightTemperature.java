/*
 * A composite widget lets the user step a temperature down or up by one degree in its display
 * unit, while its limits are given in Fahrenheit. Each candidate value is converted to Fahrenheit
 * with TemperatureUtil before it is compared with minFahrenheitTemperature and
 * maxFahrenheitTemperature, so the same range holds whichever unit is shown. The owner normally
 * calls setFahrenheitTemperatureAndDisplayUnit, which sets the unit, converts the value and writes
 * both labels; getFahrenheitTemperature converts back. Clicks reach the step handlers through
 * onClick, and each step re-evaluates both arrows.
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
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.hisense.util.TemperatureUtil;
import com.mitenia.accontrol.libwrapper.util.Loger;

public class ViewGroupLeftRightTemperature extends FrameLayout implements View.OnClickListener {

    private Context context;
    private View contentView;

    private int temperature;
    /**
     * The unit in which the stored temperature is expressed. The range check,
     * getFahrenheitTemperature and the unit label all depend on it.
     */
    private TemperatureUnit displayUnit;

    /**
     * Inclusive Fahrenheit limits that the owner assigns before stepping; ViewGroupSceneDeh uses
     * 64 and 86.
     */
    public int maxFahrenheitTemperature;
    public int minFahrenheitTemperature;

    public ViewGroupLeftRightTemperature(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewGroupLeftRightTemperature(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewGroupLeftRightTemperature(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_group_left_right_temperature, this, true);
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
     * 检查温度（显示单位）是否有效
     * 
     * @param temperatureValue 温度（显示单位）
     * @return 温度是否有效，true 有效 false 无效
     */
    private boolean isValidTemperatureValue(int temperatureValue) {
        try {
            Loger.d("displayUnit = " + displayUnit);
            int temp = TemperatureUtil.ConvertToFahrenheit(displayUnit, temperatureValue);
            Loger.d("temp = " + temp);
            Loger.d("minFahrenheitTemperature = " + minFahrenheitTemperature
                    + ", maxFahrenheitTemperature = " + maxFahrenheitTemperature);

            // For example, shown in Fahrenheit with 64–86, the value 86 passes and 87 fails.
            if (temp < minFahrenheitTemperature || temp > maxFahrenheitTemperature) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            // Any exception from the conversion or logging makes the value count as invalid. The
            // step is then refused, and the arrow is disabled rather than the click failing.
            return false;
        }
    }

    private void handleBtnLeftOnClicked() {
        if (!canDecreaseTemperature()) {
            Loger.d("can not decrease temperature");
            return;
        }

        temperature--;
        TextView ledTemperature = (TextView) contentView.findViewById(R.id.led_temperature);
        ledTemperature.setText("" + temperature);
        // After the step, the arrows are recomputed for the next one. In Fahrenheit with 64–86,
        // stepping from 65 to 64 disables the left arrow because 63 fails.
        setLeftBtnEnabled(canDecreaseTemperature());
        setRightBtnEnabled(canIncreaseTemperature());
    }

    private void handleBtnRightOnClicked() {
        if (!canIncreaseTemperature()) {
            Loger.d("can not increase temperature");
            return;
        }

        temperature++;
        TextView ledTemperature = (TextView) contentView.findViewById(R.id.led_temperature);
        // Mirror of the left handler: from 85 the step gives 86, after which 87 fails and the
        // right arrow is disabled.
        ledTemperature.setText("" + temperature);
        setLeftBtnEnabled(canDecreaseTemperature());
        setRightBtnEnabled(canIncreaseTemperature());
    }

    private boolean canDecreaseTemperature() {
        return isValidTemperatureValue(temperature - 1);
    }

    private boolean canIncreaseTemperature() {
        return isValidTemperatureValue(temperature + 1);
    }

    public void setDescriptionText(String description) {
        ((TextView) contentView.findViewById(R.id.txt_description)).setText(description);
    }

    /**
     * Stores the value as given in the current display unit, with no conversion, no range check
     * and no arrow update.
     */
    public void setTemperature(int temperature) {
        this.temperature = temperature;
        TextView ledTemperature = (TextView) contentView.findViewById(R.id.led_temperature);
        ledTemperature.setText("" + temperature);
    }

    public int getTemperature() {
        return temperature;
    }

    /**
     * 设置华氏度和显示单位内部会自动转换 回调getFahrenheitTemperature()可直接获得华氏度
     * 
     * @param fahrenheitTemperature
     * @param displayUnit
     */
    public void setFahrenheitTemperatureAndDisplayUnit(int fahrenheitTemperature, TemperatureUnit displayUnit) {
        // The unit is stored first because the conversion below is given this.displayUnit. Later
        // range checks and getFahrenheitTemperature read the same field.
        this.displayUnit = displayUnit;
        temperature = TemperatureUtil.convertTemperature(this.displayUnit, TemperatureUnit.Fahrenheit,
                fahrenheitTemperature);
        TextView ledTemperature = (TextView) contentView.findViewById(R.id.led_temperature);
        ledTemperature.setText("" + temperature);
        TextView ledTemperatureUnit = (TextView) contentView.findViewById(R.id.led_temperature_unit);
        ledTemperatureUnit.setText(TemperatureUtil.temperatureUnitToString(displayUnit));
    }

    public int getFahrenheitTemperature() {
        // Always answers in Fahrenheit, whatever unit is shown, by converting the stored display
        // value through the current displayUnit.
        return TemperatureUtil.ConvertToFahrenheit(displayUnit, temperature);
    }

    /**
     * Replaces only the unit. The stored number and both labels stay as they are, so
     * getFahrenheitTemperature and the range checks then read the old number in the new unit.
     */
    public void setDisplayUnit(TemperatureUnit displayUnit) {
        this.displayUnit = displayUnit;
    }

    public TemperatureUnit getDisplayUnit() {
        return this.displayUnit;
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
        // The arrows follow the flag regardless of the range. The value is kept and shows "--"
        // while disabled, then appears again once enabled.
        setLeftBtnEnabled(enabled);
        setRightBtnEnabled(enabled);

        TextView ledTemperature = (TextView) contentView.findViewById(R.id.led_temperature);
        ledTemperature.setText(enabled ? ("" + temperature) : "--");
    }

}
