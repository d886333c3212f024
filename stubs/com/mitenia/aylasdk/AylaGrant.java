/*
 * Stand-in for the device-cloud SDK's grant: the rights of a device shared to the signed-in
 * user ("read"/"write", end date or null).
 */
package com.mitenia.aylasdk;

public class AylaGrant {

    public String operation;
    public String endDateAt;

    AylaGrant(String operation, String endDateAt) {
        this.operation = operation;
        this.endDateAt = endDateAt;
    }
}
