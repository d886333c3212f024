/*
 * Stand-in for the device-cloud SDK's trigger app: how a trigger notifies (Android push with
 * registration id, message and metadata, or e-mail with a template).
 */
package com.mitenia.aylasdk;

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
