/*
 * Sends account emails and sets a new password through the shared login manager, with one request
 * per method. Each outcome goes to the caller's ViewCallback as a success flag with an empty
 * message. Where an email goes out, the method first fills an AylaEmailTemplate and then hands it
 * to the login manager with the address. Results arrive asynchronously in a success and error
 * listener pair, and AylaError details are never passed on, so the view learns only success or
 * failure.
 */
package com.mitenia.accontrol.hisense.controller;

import com.android.volley.Response;
import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.libwrapper.app.BaseApplication;
import com.mitenia.accontrol.libwrapper.controller.BaseController;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaEmailTemplate;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

public class ResetPasswordController extends BaseController {

    /**
     * Builds a template whose id and subject are fixed in code rather than read from resources,
     * then asks for a reset email to the given address. viewCallback must be non-null, since both
     * listeners call it without a check.
     */
    public void requestPasswordReset(final ViewCallback viewCallback, String email) {
        AylaEmailTemplate emailTemplate = new AylaEmailTemplate();
        String mTemplateID = "password_reset_custom";
        String  mSubject = "Reset Your Password";

        emailTemplate.setEmailTemplateId(mTemplateID);
        emailTemplate.setEmailSubject(mSubject);

        // The address goes first and the template second; each request ends in exactly one of the
        // two listeners, so the view gets a single result.
        MiteNia.sharedInstance().getLoginManager().requestPasswordReset(email, emailTemplate,
                new Response.Listener<AylaAPIRequest.EmptyResponse>() {
                    @Override
                    public void onResponse(AylaAPIRequest.EmptyResponse response) {
                        viewCallback.onResult(true,"");
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(AylaError error) {
                        viewCallback.onResult(false,"");
                    }
                }
            );
    }

    //Reset your password.
    public void resetPassword(final ViewCallback viewCallback, String token, String newPassword) {
        // The new password is passed before the token, the reverse of this method's own parameter
        // order, so swapping them while editing would send the token as the password.
        MiteNia.sharedInstance().getLoginManager().resetPassword(newPassword, token,
                new Response.Listener<AylaAPIRequest.EmptyResponse>() {
                    @Override
                    public void onResponse(AylaAPIRequest.EmptyResponse response) {
                        viewCallback.onResult(true,"");
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(AylaError error) {
                        viewCallback.onResult(false,"");
                    }
                }
        );
    }

    public void sendConfirmEmail(final ViewCallback viewCallback, String mUserEmail) {
        // Template id and subject come from string resources, unlike requestPasswordReset, so they
        // can differ per locale or build without changing code.
        String templateID = BaseApplication.getAppContext().getResources().getString(R.string.password_reset_confirm_template_id);
        String mSubject = BaseApplication.getAppContext().getResources().getString(R.string.password_reset_confirm_email_subject);
        // The double-bracketed tokens stay verbatim in the body; the markup is passed unchanged as
        // the template's HTML.
        String htmlContent = "<tr><td style=\"color: #153643; font-family: Arial, sans-serif; font-size: 24px;\"><h2>Hello [[user_name]]!</h2></td></tr><tr><td style=\"padding: 20px 0 30px 0; color: #153643; font-family: Arial, sans-serif; font-size: 16px; line-height: 20px;\"><b>[[property_name]]</b> is now <b>[[property_value]]</b> on your device <b>[[device_product_name]]</b></td></tr><tr><td style=\"padding: 20px 0 30px 0; color: #153643; font-family: Arial, sans-serif; font-size: 16px; line-height: 20px;\">[[user_message]]</td></tr><tr><td style=\"padding: 20px 0 30px 0; color: #153643; font-family: Arial, sans-serif; font-size: 16px; line-height: 20px;\"><a href=\"http://www.acme-devices.example/\">Acme Devices</a></td></tr>";

        AylaEmailTemplate emailTemplate = new AylaEmailTemplate();
        emailTemplate.setEmailSubject(mSubject);
        emailTemplate.setEmailTemplateId(templateID);
        emailTemplate.setEmailBodyHtml(htmlContent);

        // Both listeners check viewCallback for null, so a caller may pass null to send the email
        // without waiting for a result.
        MiteNia.sharedInstance().getLoginManager().resendConfirmationEmail(
                mUserEmail, emailTemplate, new Response.Listener<AylaAPIRequest.EmptyResponse>() {
                    @Override
                    public void onResponse(AylaAPIRequest.EmptyResponse response) {
                        if (viewCallback != null) {
                            viewCallback.onResult(true, "");
                        }
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(AylaError error) {
                        if (viewCallback != null) {
                            viewCallback.onResult(false, "");
                        }
                    }
                });
    }
}
