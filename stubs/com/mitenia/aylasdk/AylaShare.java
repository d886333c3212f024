/*
 * Stand-in for the device-cloud SDK's share: a device (resourceId = DSN) granted by its owner to
 * another e-mail with an operation ("read"/"write") and optional dates; stored by the cloud.
 */
package com.mitenia.aylasdk;

public class AylaShare {

    public enum ShareAccessLevel {
        READ("read"), WRITE("write");

        private final String value;

        ShareAccessLevel(String value) {
            this.value = value;
        }

        public String stringValue() {
            return value;
        }
    }

    String id;
    String resourceId;
    String userEmail;
    String ownerEmail;
    String operation;
    String roleName;
    String startDateAt;
    String endDateAt;

    AylaShare(String resourceId, String userEmail, String operation, String roleName,
              String startDateAt, String endDateAt) {
        this.resourceId = resourceId;
        this.userEmail = userEmail;
        this.operation = operation;
        this.roleName = roleName;
        this.startDateAt = startDateAt;
        this.endDateAt = endDateAt;
    }

    public String getId() {
        return id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getEndDateAt() {
        return endDateAt;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
