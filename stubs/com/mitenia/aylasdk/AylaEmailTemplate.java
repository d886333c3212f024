/*
 * Stand-in for the device-cloud SDK's e-mail template: which mail the cloud sends (logged by
 * CloudStore).
 */
package com.mitenia.aylasdk;

public class AylaEmailTemplate {

    String emailTemplateId;
    String emailSubject;
    String emailBodyHtml;

    public void setEmailTemplateId(String emailTemplateId) {
        this.emailTemplateId = emailTemplateId;
    }

    public void setEmailSubject(String emailSubject) {
        this.emailSubject = emailSubject;
    }

    public void setEmailBodyHtml(String emailBodyHtml) {
        this.emailBodyHtml = emailBodyHtml;
    }
}
