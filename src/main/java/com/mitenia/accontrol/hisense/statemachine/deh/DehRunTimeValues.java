/*
 * Caches a dehumidifier's property values as ints pulled from an AylaDevice by the keys in
 * DehPropertyKeys. Settable values come in current and previous pairs: a read from the device sets
 * both to the same value, and after that they differ only when a setter changes one of them.
 * Indoor readings, error flags and heatStatus keep only a single value. The constructor reads at
 * once, and updateInfoFromDevice repeats the same read, overwriting any value changed through a
 * setter with what the device reports.
 */
package com.mitenia.accontrol.hisense.statemachine.deh;

import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaProperty;

public class DehRunTimeValues {
    /**
     * Scratch holder reused for every lookup, kept as a field rather than a local, so after a read
     * it still points at the last property fetched, the heat status one.
     */
    private AylaProperty tempProperty;

    /**
     * Power, humidity and temperature start at 0, so if the device lacks the property, 0 cannot be
     * told apart from a real zero reading.
     */
    private int currentPower;                   //power status
    private int previousPower;

    private int currentHumidity;                //humidity goal
    private int previousHumidity;

    private int currentTemperature;             //temperature goal
    private int previousTemperature;

    private int currentHumidityIndoor;          //indoor humidity
    private int currentTemperatureIndoor;       //indoor temperature

    /**
     * The mode fields start at -1 instead, so -1 after a read means the device had no such
     * property.
     */
    private int currentWorkMode = -1;           //Auto/Continuous/normal
    private int previousWorkMode = -1;

    private int currentFanSpeed = -1;           //High/Medium/Low
    private int previousFanSpeed = -1;

    private int currentWaterPumpMode = -1;      //waterpump status
    private int previousWaterPumpMode = -1;

    private int currentAnion = -1;              //anion
    private int previousAnion = -1;

    private int currentElectricHeat = -1;       //electric heat status
    private int previousElectricHeat = -1;

    private int currentTemperatureUnit;
    private int previousTemperatureUnit;

    /**
     * Error flags are 0 until read, and a flag keeps its last value if its property later goes
     * missing.
     */
    private int currentFilterCleanError;        //filter clean error
    private int currentWetSensorError;          //wet sensor error
    private int currentTubeTemperatureSensorError;  //tube temperature sensor error
    private int currentTemperatureError;        //temperature sensor error
    private int currentPumpStateError;          // pump state error
    private int currentWaterfullError;          //Water tank full error

    private AylaDevice aylaDevice;

    /**
     * Same -1 that the mode fields use as their starting value.
     */
    private final int INVALIDVALUE = -1;

    private final int DEFAULTONVALUE = 1;
    private final int DEFAULTOFFVALUE = 0;

    /**
     * Read from the same t_heat property as getCurrentHeat, but with no setter, so this value
     * changes only when the device is read again.
     */
    public int getHeatStatus() {
        return heatStatus;
    }

    /**
     * Starts at 0, not -1 like currentElectricHeat, though both come from the same key.
     */
    private int heatStatus = 0;

    /**
     * The read happens inside the constructor, so device must be non-null; a null device throws
     * NullPointerException at the first getProperty call.
     */
    public DehRunTimeValues(AylaDevice device) {
        aylaDevice = device;
        getInfoFromDevice();
    }

    public int getCurrentPower() {
        return currentPower;
    }

    /**
     * Setters only change the cached number; nothing here sends it to the device.
     */
    public void setCurrentPower(int currentPower) {
        this.currentPower = currentPower;
    }

    public int getPreviousPower() {
        return previousPower;
    }

    public void setPreviousPower(int previousPower) {
        this.previousPower = previousPower;
    }

    public int getCurrentHumidity() {
        return currentHumidity;
    }

    public void setCurrentHumidity(int currentHumidity) {
        this.currentHumidity = currentHumidity;
    }

    public int getPreviousHumidity() {
        return previousHumidity;
    }

    public void setPreviousHumidity(int previousHumidity) {
        this.previousHumidity = previousHumidity;
    }

    public int getCurrentTemperature() {
        return currentTemperature;
    }

    public void setCurrentTemperature(int currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public int getPreviousTemperature() {
        return previousTemperature;
    }

    public void setPreviousTemperature(int previousTemperature) {
        this.previousTemperature = previousTemperature;
    }

    public int getCurrentHumidityIndoor() {
        return currentHumidityIndoor;
    }

    public void setCurrentHumidityIndoor(int currentHumidityIndoor) {
        this.currentHumidityIndoor = currentHumidityIndoor;
    }

    public int getCurrentTemperatureIndoor() {
        return currentTemperatureIndoor;
    }

    public void setCurrentTemperatureIndoor(int currentTemperatureIndoor) {
        this.currentTemperatureIndoor = currentTemperatureIndoor;
    }

    public int getCurrentWorkMode() {
        return currentWorkMode;
    }

    public void setCurrentWorkMode(int currentWorkMode) {
        this.currentWorkMode = currentWorkMode;
    }

    public int getPreviousWorkMode() {
        return previousWorkMode;
    }

    public void setPreviousWorkMode(int previousWorkMode) {
        this.previousWorkMode = previousWorkMode;
    }

    public int getCurrentFanSpeed() {
        return currentFanSpeed;
    }

    public void setCurrentFanSpeed(int currentFanSpeed) {
        this.currentFanSpeed = currentFanSpeed;
    }

    public int getPreviousFanSpeed() {
        return previousFanSpeed;
    }

    public void setPreviousFanSpeed(int previousFanSpeed) {
        this.previousFanSpeed = previousFanSpeed;
    }

    public int getCurrentWaterPumpMode() {
        return currentWaterPumpMode;
    }

    public void setCurrentWaterPumpMode(int currentWaterPumpMode) {
        this.currentWaterPumpMode = currentWaterPumpMode;
    }

    public int getPreviousWaterPumpMode() {
        return previousWaterPumpMode;
    }

    public void setPreviousWaterPumpMode(int previousWaterPumpMode) {
        this.previousWaterPumpMode = previousWaterPumpMode;
    }

    public int getCurrentAnion() {
        return currentAnion;
    }

    public void setCurrentAnion(int currentAnion) {
        this.currentAnion = currentAnion;
    }

    public int getPreviousAnion() {
        return previousAnion;
    }

    public void setPreviousAnion(int previousAnion) {
        this.previousAnion = previousAnion;
    }

    /**
     * Heat accessors map to the currentElectricHeat and previousElectricHeat fields.
     */
    public int getCurrentHeat() {
        return currentElectricHeat;
    }

    public void setCurrentHeat(int currentHeat) {
        this.currentElectricHeat = currentHeat;
    }

    public int getPreviousHeat() {
        return previousElectricHeat;
    }

    public void setPreviousHeat(int previousHeat) {
        this.previousElectricHeat = previousHeat;
    }

    public int getPreviousTemperatureUnit() {
        return previousTemperatureUnit;
    }

    public void setPreviousTemperatureUnit(int previousTemperatureUnit) {
        this.previousTemperatureUnit = previousTemperatureUnit;
    }

    public int getCurrentTemperatureUnit() {
        return currentTemperatureUnit;
    }

    public void setCurrentTemperatureUnit(int currentTemperatureUnit) {
        this.currentTemperatureUnit = currentTemperatureUnit;
    }

    public AylaDevice getAylaDevice() {
        return aylaDevice;
    }

    /**
     * Swapping the device does not re-read it; call updateInfoFromDevice afterwards or the cached
     * values still belong to the old device.
     */
    public void setAylaDevice(AylaDevice aylaDevice) {
        this.aylaDevice = aylaDevice;
    }

    /**
     * Each key is looked up on its own; a missing property leaves its field unchanged rather than
     * reset, and each cast assumes the property holds an integer value.
     */
    public void getInfoFromDevice() {

        tempProperty = aylaDevice.getProperty(DehPropertyKeys.PowerProperty);
        if (tempProperty != null) {
            // Chained assignment sets both halves of the pair, e.g. a power reading of 1 gives
            // currentPower = previousPower = 1, wiping any earlier setter change.
            currentPower = previousPower = (int) tempProperty.getValue();
        }

        tempProperty = aylaDevice.getProperty(DehPropertyKeys.HumidityProperty);
        if (tempProperty != null) {
            currentHumidity = previousHumidity = (int) tempProperty.getValue();
        }
        tempProperty = aylaDevice.getProperty(DehPropertyKeys.HeatTemperatureProperty);
        if (tempProperty != null) {
            currentTemperature = previousTemperature = (int) tempProperty.getValue();
        }

        // Sensor readings have no previous field, since only the device sets them.
        tempProperty = aylaDevice.getProperty(DehPropertyKeys.IndoorHumidityProperty);
        if (tempProperty != null) {
            currentHumidityIndoor = (int) tempProperty.getValue();
        }
        tempProperty = aylaDevice.getProperty(DehPropertyKeys.IndoorTemperatureProperty);
        if (tempProperty != null) {
            currentTemperatureIndoor = (int) tempProperty.getValue();
        }

        tempProperty = aylaDevice.getProperty(DehPropertyKeys.WorkModeProperty);
        if (tempProperty != null) {
            currentWorkMode = previousWorkMode = (int) tempProperty.getValue();
        }

        tempProperty = aylaDevice.getProperty(DehPropertyKeys.FanSpeedProperty);
        if (tempProperty != null) {
            currentFanSpeed = previousFanSpeed = (int) tempProperty.getValue();
        }

        tempProperty = aylaDevice.getProperty(DehPropertyKeys.WaterPumpProperty);
        if (tempProperty != null) {
            currentWaterPumpMode = previousWaterPumpMode = (int) tempProperty.getValue();
        }

        tempProperty = aylaDevice.getProperty(DehPropertyKeys.AnionProperty);
        if (tempProperty != null) {
            currentAnion = previousAnion = (int) tempProperty.getValue();
        }

        tempProperty = aylaDevice.getProperty(DehPropertyKeys.HeatProperty);
        if (tempProperty != null) {
            currentElectricHeat = previousElectricHeat = (int) tempProperty.getValue();
        }

        tempProperty = aylaDevice.getProperty(DehPropertyKeys.TempTypeProperty);
        if (tempProperty != null) {
            currentTemperatureUnit = previousTemperatureUnit = (int) tempProperty.getValue();
        }

        /*******************  ERROR Indicator  ****************************/
        tempProperty = aylaDevice.getProperty(DehPropertyKeys.f_e_filterclean);
        // Each of the six error flags follows the same pattern: read into its field if present,
        // otherwise left as it was.
        if (tempProperty != null) {
            currentFilterCleanError = (int) tempProperty.getValue();
        }

        tempProperty = aylaDevice.getProperty(DehPropertyKeys.f_e_wetsensor);
        if (tempProperty != null) {
            currentWetSensorError = (int) tempProperty.getValue();
        }

        tempProperty = aylaDevice.getProperty(DehPropertyKeys.f_e_tubetemp);
        if (tempProperty != null) {
            currentTubeTemperatureSensorError = (int) tempProperty.getValue();
        }

        tempProperty = aylaDevice.getProperty(DehPropertyKeys.f_e_temp);
        if (tempProperty != null) {
            currentTemperatureError = (int) tempProperty.getValue();
        }

        tempProperty = aylaDevice.getProperty(DehPropertyKeys.f_e_pump);
        if (tempProperty != null) {
            currentPumpStateError = (int) tempProperty.getValue();
        }

        tempProperty = aylaDevice.getProperty(DehPropertyKeys.f_e_waterfull);
        if (tempProperty != null) {
            currentWaterfullError = (int) tempProperty.getValue();
        }

        /*******************  HEAT STATUS  ****************************/
        tempProperty = aylaDevice.getProperty(DehPropertyKeys.HeatStatus);
        // HeatStatus is the same t_heat key read a few lines above, so this matches
        // currentElectricHeat as of this read.
        if (tempProperty != null) {
            heatStatus = (int) tempProperty.getValue();
        }
    }

    /**
     * Simply delegates to getInfoFromDevice, so both calls behave the same.
     */
    public void updateInfoFromDevice() {
        getInfoFromDevice();
    }

}
