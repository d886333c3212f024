/*
 * Holds a device model's temperature state, storing every limit and reading in Fahrenheit and
 * converting to Celsius through TemperatureUtil only on read. The constructor takes the limits in
 * a chosen unit, converts them, and makes that unit the display unit for the unit-less getters and
 * the string methods. The target is checked against the inclusive range plus one extra 8-degree
 * heat value stored as 46 Fahrenheit. The increase and decrease checks step one Fahrenheit degree
 * and reuse the same check.
 */
package com.mitenia.accontrol.hisense.device;

import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.hisense.util.TemperatureUtil;
import com.mitenia.aylasdk.AylaDevice;

public abstract class TemperatureEnabledDevice extends FanEnabledDevice {
    /**
     * Limits are kept in Fahrenheit; the constructor overwrites both defaults.
     */
    private int minFahrenheitTemperature = 61;
    private int maxFahrenheitTemperature = 90;

    /**
     * Both readings are kept in Fahrenheit; 81 is their value until a setter runs.
     */
    private int currentTemperature = 81;
    private int environmentTemperature = 81;
    /**
     * The 8-degree heat setpoint in Fahrenheit, accepted even when it lies outside the min/max
     * range.
     */
    private final int EightHeatFahrenheitValue = 46;
    private final int EightHeatCelsiusValue = 8;
    private TemperatureUnit currentTemperatureUnit = TemperatureUnit.Fahrenheit;

    /**
     * Any unit other than Fahrenheit or Celsius gets the placeholder followed by a space.
     */
    public String getUnitString() {
        String strUnit = "";
        switch (getCurrentTemperatureUnit()) {
            case Fahrenheit:
                strUnit = "\u00b0F";
                break;
            case Celsius:
                strUnit = "\u00b0C";
                break;
            default:
                strUnit = DefaultStringForMeaninglessValue + " ";
                break;
        }
        return strUnit;
    }

    public TemperatureUnit getCurrentTemperatureUnit() {
        return currentTemperatureUnit;
    }

    public void setCurrentTemperatureUnit(TemperatureUnit currentTemperatureUnit) {
        this.currentTemperatureUnit = currentTemperatureUnit;
    }

    /**
     * Stores the lower limit, converted to Fahrenheit.
     */
    private void setMinTemperature(TemperatureUnit unit, int minTemperature) {
        minFahrenheitTemperature = TemperatureUtil.ConvertToFahrenheit(unit, minTemperature);
    }

    /**
     * Stores the upper limit, converted to Fahrenheit.
     */
    private void setMaxTemperature(TemperatureUnit unit, int maxTemperature) {
        maxFahrenheitTemperature = TemperatureUtil.ConvertToFahrenheit(unit, maxTemperature);
    }

    public int getMinFahrenheitTemperature() {
        return minFahrenheitTemperature;
    }

    public int getMaxFahrenheitTemperature() {
        return maxFahrenheitTemperature;
    }

    /**
     * The 8-degree heat value is accepted in addition to the min/max range.
     */
    public boolean isValidTemperatureValue(TemperatureUnit unit, int temperatureValue) {
        boolean result = false;
        // Any exception from the conversion is swallowed, and the value is then reported as
        // invalid.
        try {
            int temp = TemperatureUtil.ConvertToFahrenheit(unit, temperatureValue);
            result = temp == EightHeatFahrenheitValue || (temp >= getMinFahrenheitTemperature() && temp <= getMaxFahrenheitTemperature());

        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Tests the value one Fahrenheit degree above the current target, whatever the display unit
     * is: with max 90, a current 89 gives true and a current 90 gives false.
     */
    public boolean isAbleToIncreaceTemperature() {
        boolean result = false;
        try {
            int fahrenheitCurrentTemperature = getCurrentFahrenheitTemperature();


            int increased = fahrenheitCurrentTemperature + 1;
            result = isValidTemperatureValue(TemperatureUnit.Fahrenheit, increased);
        } catch (Exception e) {
        }
        return result;
    }
    /**
     * Mirror of the increase check one degree lower. At the default minimum 61 it returns false,
     * because 60 is neither in range nor the heat value 46.
     */
    public boolean isAbleToDecreaceTemperature(){
        boolean result = false;
        try {
            int fahrenheitCurrentTemperature = getCurrentFahrenheitTemperature();

            int increased = fahrenheitCurrentTemperature - 1;
            result = isValidTemperatureValue(TemperatureUnit.Fahrenheit, increased);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * min must be strictly below max, compared in the given unit before conversion. That unit also
     * becomes the display unit.
     */
    public TemperatureEnabledDevice(TemperatureUnit unit, int minTemperature, int maxTemperature, AylaDevice aylaDevice) {
        super(aylaDevice);
        if (minTemperature >= maxTemperature) throw new IllegalArgumentException();
        setMinTemperature(unit, minTemperature);
        setMaxTemperature(unit, maxTemperature);
        setCurrentTemperatureUnit(unit);

    }

    /**
     * Throws IllegalArgumentException for any unit other than Fahrenheit or Celsius. Celsius is
     * recomputed from the stored Fahrenheit value on each call.
     */
    public int getCurrentTemperature(TemperatureUnit unit) {
        int currentTemperature = 0;
        if (unit == TemperatureUnit.Fahrenheit) {
            currentTemperature = this.currentTemperature;
        } else if (unit == TemperatureUnit.Celsius) {
            currentTemperature = TemperatureUtil.ConvertFromFahrenheitToCelsius(this.currentTemperature);
        } else {
            throw new IllegalArgumentException();
        }
        return currentTemperature;
    }

    public int getEnvironmentTemperature(TemperatureUnit unit) {
        int environmentTemperature = 0;
        if (unit == TemperatureUnit.Fahrenheit) {
            environmentTemperature = this.environmentTemperature;
        } else if (unit == TemperatureUnit.Celsius) {
            environmentTemperature = TemperatureUtil.ConvertFromFahrenheitToCelsius(this.environmentTemperature);
        } else {
            throw new IllegalArgumentException();
        }
        return environmentTemperature;
    }

    public int getCurrentFahrenheitTemperature() {
        return getCurrentTemperature(TemperatureUnit.Fahrenheit);
    }

    /**
     * Converts any value to Fahrenheit without touching stored state. A Fahrenheit input comes
     * back unchanged, and any other unit than Fahrenheit or Celsius throws.
     */
    public int getFahrenheitTemperature(TemperatureUnit unit,int temperature){

        int currentTemperature = temperature;
        if (unit == TemperatureUnit.Fahrenheit) {

        } else if (unit == TemperatureUnit.Celsius) {
            currentTemperature = TemperatureUtil.ConvertFromCelsiusToFahrenheit(temperature);
        } else {
            throw new IllegalArgumentException();
        }
        return currentTemperature;
    }
    public int getEnvironmentFahrenheitTemperature() {

        return getEnvironmentTemperature(TemperatureUnit.Fahrenheit);
    }

    public int getCurrentCelsiusTemperature() {
        return getCurrentTemperature(TemperatureUnit.Celsius);
    }


    public int getEnvironmentCelsiusTemperature() {
        return getEnvironmentTemperature(TemperatureUnit.Celsius);
    }



    /**
     * Uses the display unit set by the constructor or by setCurrentTemperatureUnit.
     */
    public int getCurrentTemperature() {

        return getCurrentTemperature(currentTemperatureUnit);
    }
    public int getEnvironmentTemperature() {

        return getEnvironmentTemperature(currentTemperatureUnit);
    }

    public void setCurrentTemperature(TemperatureUnit unit, int currentTemperature) {
        // The check runs after conversion, so a Celsius 8 passes as the heat value only if
        // TemperatureUtil maps it to exactly 46.
        int temperature = TemperatureUtil.ConvertToFahrenheit(unit, currentTemperature);
        // As in isValidTemperatureValue, the 8-degree heat value is accepted even though it lies
        // below the minimum; out-of-range values throw instead of being clamped.
        if (temperature == EightHeatFahrenheitValue || (temperature >= minFahrenheitTemperature && temperature <= maxFahrenheitTemperature)) {
            this.currentTemperature = temperature;
        } else {
            throw new IllegalArgumentException();
        }
    }
    /**
     * Environment readings are converted and stored without any range check.
     */
    public void setEnvironmentTemperature(TemperatureUnit unit, int environmentTemperature) {
        int temperature = TemperatureUtil.ConvertToFahrenheit(unit, environmentTemperature);
        this.environmentTemperature = temperature;
    }

    /**
     * Formats the target in the display unit, so 81 in Fahrenheit gives 81°F. If the lookup
     * throws, the placeholder and the unit are returned instead.
     */
    public String getTemperatureString() {
        String strUnit = getUnitString();
        String temperatureString = "";
        try {
            int temperature = getCurrentTemperature(getCurrentTemperatureUnit());
            temperatureString = temperature + strUnit;
        } catch (Exception ex) {
            temperatureString = DefaultStringForMeaninglessValue + " " + strUnit;
        }
        return temperatureString;
    }
    /**
     * Appends the display unit to a caller-supplied number without converting it, so the caller
     * must already pass it in that unit.
     */
    public String getTemperatureString(int temperature) {
        String strUnit = getUnitString();
        String temperatureString = "";
        try {
            temperatureString = temperature + strUnit;
        } catch (Exception ex) {
            temperatureString = DefaultStringForMeaninglessValue + " " + strUnit;
        }
        return temperatureString;
    }
    /**
     * Same as getTemperatureString, but for the environment reading.
     */
    public String getEnvironmentTemperatureString() {
        String strUnit = getUnitString();
        String temperatureString = "";
        try {
            int temperature = getEnvironmentTemperature(getCurrentTemperatureUnit());
            temperatureString = temperature + strUnit;
        } catch (Exception ex) {
            temperatureString = DefaultStringForMeaninglessValue + " " + strUnit;
        }
        return temperatureString;
    }

}
