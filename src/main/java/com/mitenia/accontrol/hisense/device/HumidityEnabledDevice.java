/*
 * Holds a device model's humidity state: a target kept within a min/max range, an unclamped
 * environment reading, and strings formatted by HumidityUtil. Both readings default to 50 with a
 * range of 30 to 80.
 */
package com.mitenia.accontrol.hisense.device;

import com.mitenia.accontrol.hisense.util.HumidityUtil;
import com.mitenia.aylasdk.AylaDevice;

abstract  public class HumidityEnabledDevice extends IotDevice {
    private int humidity=50;
    private int environmentHumidity=50;
    private int minHumidity=30;
    private int maxHumidity=80;

    public HumidityEnabledDevice(AylaDevice aylaDevice) {
        super(aylaDevice);
    }

    public int getHumidity() {
        return humidity;
    }

    /**
     * Clamps to the current range: with the defaults, 90 becomes 80, 20 becomes 30 and 55 is
     * stored as is. Changing min or max later does not reclamp the stored value.
     */
    public void setHumidity(int humidity) {
        if(humidity>=maxHumidity) {
            this.humidity = maxHumidity;
        }else if(humidity<=minHumidity){
            this.humidity = minHumidity;
        } else {
            this.humidity=humidity;
        }
    }

    public int getMinHumidity() {
        return minHumidity;
    }

    /**
     * No check against maxHumidity or the current target.
     */
    public void setMinHumidity(int minHumidity) {
        this.minHumidity = minHumidity;
    }

    public int getMaxHumidity() {
        return maxHumidity;
    }

    public void setMaxHumidity(int maxHumidity) {
        this.maxHumidity = maxHumidity;
    }
    public String getHumidityString(){
        return HumidityUtil.generateHumidityString(getHumidity());
    }
    public String getHumidityString(int value){
        return HumidityUtil.generateHumidityString(value);
    }

    public int getEnvironmentHumidity() {
        return environmentHumidity;
    }

    public void setEnvironmentHumidity(int environmentHumidity) {
        this.environmentHumidity = environmentHumidity;
    }
    public String getEnvironmentHumidityString(){
        return HumidityUtil.generateHumidityString(getEnvironmentHumidity());
    }
    /**
     * True only while the target is strictly inside the bound; at 80 with max 80 this returns
     * false.
     */
    public boolean isAbleToIncreaceHumidity() {
        return humidity < maxHumidity;
    }
    public boolean isAbleToDecreaceHumidity() {
        return humidity > minHumidity;
    }
    /**
     * Inclusive on both ends.
     */
    public boolean isValidHumidityValue( int humidityValue){
        return (humidityValue >= minHumidity && humidityValue <= maxHumidity);
    }
}
