/*
 * Stand-in for the device-cloud SDK's schedule action: the property (name) a schedule sets to a
 * value at its start or end.
 */
package com.mitenia.aylasdk;

public class AylaScheduleAction {

    public enum AylaScheduleActionFirePoint { AtStart, AtEnd }

    private String name;
    private String value;
    private AylaScheduleActionFirePoint firePoint;
    private String type;
    private String baseType;
    private boolean active;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setScheduleActionFirePoint(AylaScheduleActionFirePoint firePoint) {
        this.firePoint = firePoint;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBaseType(String baseType) {
        this.baseType = baseType;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
