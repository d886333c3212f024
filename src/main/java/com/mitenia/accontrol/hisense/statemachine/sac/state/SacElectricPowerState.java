/*
 * Holds three plain values for the unit's electric power readout: an enable flag and integer
 * electricity and voltage figures. They are read and written through getters and setters with no
 * checks or conversion.
 */
package com.mitenia.accontrol.hisense.statemachine.sac.state;

import com.mitenia.accontrol.hisense.statemachine.aircondition.AirCondtionBaseState;

public class SacElectricPowerState extends AirCondtionBaseState {
    boolean enable;
    int electricity;
    int voltage;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getElectricity() {
        return electricity;
    }

    public void setElectricity(int electricity) {
        this.electricity = electricity;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }
}
