/*
 * Stand-in for the device-cloud SDK's trigger app: how a trigger notifies (Android push with
 * registration id, message and metadata, or e-mail with a template). A push app sends its message
 * and sound through the push service (GoogleCloudMessaging's stand-in) when its trigger fires.
 */
package com.mitenia.aylasdk;

import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class AylaPropertyTriggerApp extends AylaServiceApp {

    private NotificationType notificationType;
    private String registrationId;
    private String message;
    private String sound;
    private String pushMdata;
    private String emailAddress;
    private AylaEmailTemplate emailTemplate;

    public void configureAsPushAndroid(String registrationId, String message, String sound, String pushMetaData) {
        this.notificationType = NotificationType.GooglePush;
        this.registrationId = registrationId;
        this.message = message;
        this.sound = sound;
        this.pushMdata = pushMetaData;
    }

    public void configureAsEmail(String contactId, String message, String username, AylaEmailTemplate template) {
        this.notificationType = NotificationType.EMail;
        this.message = message;
        this.emailTemplate = template;
    }

    /** The trigger fired: a push app sends its message to the registration id it names. */
    void notifyFired() {
        if (notificationType == NotificationType.GooglePush) {
            Bundle data = new Bundle();
            data.putString("message", message);
            data.putString("sound", sound);
            GoogleCloudMessaging.send(MiteNia.sharedInstance().getSystemSettings().context, registrationId, data);
        }
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public String getMessage() {
        return message;
    }

    public String getPushMdata() {
        return pushMdata;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public AylaEmailTemplate getEmailTemplate() {
        return emailTemplate;
    }
}
