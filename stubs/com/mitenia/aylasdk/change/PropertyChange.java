/*
 * Stand-in for the device-cloud SDK's property change: the name of the property whose value
 * changed.
 */
package com.mitenia.aylasdk.change;

public class PropertyChange extends Change {

    private final String propertyName;

    public PropertyChange(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    @Override
    public String toString() {
        return "PropertyChange: " + propertyName;
    }
}
