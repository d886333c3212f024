/*
 * Registers cloud notifications for a device property through the Ayla SDK: a property trigger
 * comparing the value against 1, with an Android push app and an optional email app attached to
 * it. The public setTrigger builds these objects, then fetches the property's existing triggers. A
 * trigger with the same type, compare and value is reused and its apps are fetched; otherwise a
 * new trigger is created and the apps are added to it. Each server step runs in an asynchronous
 * callback. The email app and address live in fields that those callbacks read later, so they are
 * set before the fetch starts. Failures are only logged.
 */
package com.mitenia.accontrol.hisense.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.android.volley.Response;
import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.activity.PushNotification;
import com.mitenia.accontrol.hisense.app.HisenseApp;
import com.mitenia.accontrol.hisense.common.Constants;
import com.mitenia.accontrol.libwrapper.app.BaseApplication;
import com.mitenia.accontrol.libwrapper.util.Loger;
import com.mitenia.accontrol.libwrapper.util.PhoneStateUtil;
import com.mitenia.aylasdk.AylaEmailTemplate;
import com.mitenia.aylasdk.AylaProperty;
import com.mitenia.aylasdk.AylaPropertyTrigger;
import com.mitenia.aylasdk.AylaPropertyTriggerApp;
import com.mitenia.aylasdk.AylaServiceApp;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.util.EmptyListener;

public class TriggerUtil {

    /**
     * Email notification app built by the last setTrigger call with a non-empty email; while it is
     * null no email app is created or updated.
     */
    private AylaPropertyTriggerApp emailAppTrigger;
    /**
     * Address matched against email apps already on the server; it is only set together with
     * emailAppTrigger.
     */
    public String email;

    /**
     * Builds the trigger condition: compare_absolute with >= against "1". These three strings are
     * also the key setTrigger uses to recognise an existing server trigger, so changing any of
     * them makes the next run create a second trigger instead of reusing the old one.
     */
    public AylaPropertyTrigger getPropertyTrigger() {
        AylaPropertyTrigger mTrigger = new AylaPropertyTrigger();
        mTrigger.setTriggerType("compare_absolute");
        mTrigger.setCompareType(">=");
        mTrigger.setValue("1");
        return mTrigger;
    }

    public AylaPropertyTriggerApp getApplicationTrigger(String nickName) {
        // Push text is the device nickname followed by the localized title. Existing push apps are
        // updated when their message differs, so changing either part rewrites them on the next
        // run.
        String msg = nickName + "\b"
                + HisenseApp.getAppContext().getString(R.string.diagnostics_notification_title);

        AylaPropertyTriggerApp mApplicationTrigger = new AylaPropertyTriggerApp();
        String imei = "";
        // The IMEI can only be read with READ_PHONE_STATE; without it the value stays empty, which
        // changes how getApplicationTriggers matches existing push apps.
        if (ContextCompat.checkSelfPermission(BaseApplication.getAppContext(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            imei = PhoneStateUtil.getIMEI(BaseApplication.getAppContext());
        } else {
            imei = "";
        }
        // PushNotification.registrationId is read as it stands now. When it is null or empty the
        // push app is still built, but the callbacks below skip creating or updating it.
        mApplicationTrigger.configureAsPushAndroid(PushNotification.registrationId,
                msg, "default", imei);
        return mApplicationTrigger;
    }

    public AylaPropertyTriggerApp getEmailTrigger(String email, String nickName) {

        AylaPropertyTriggerApp mApplicationTrigger = new AylaPropertyTriggerApp();
        // This fixed text is both the email body and the message compared in
        // getApplicationTriggers, so editing it makes the matched email app get updated on the
        // next run.
        String msg = "Device: " + nickName + ", an error occurred. You can use \"Diagnostics\" function in Hi-Smart Air app to find out the error.";
        mApplicationTrigger.setEmailAddress(email);
        AylaEmailTemplate mailTemplate = new AylaEmailTemplate();
        mailTemplate.setEmailTemplateId("trigger_app_custom");
        mailTemplate.setEmailSubject("Home appliance fault information");
        mailTemplate.setEmailBodyHtml(msg);
        mApplicationTrigger.configureAsEmail(null, msg, null, mailTemplate);
        return mApplicationTrigger;
    }

    /**
     * Nothing happens for a null property. The email fields are set before the fetch because the
     * callbacks read them later. An empty-string email leaves them as an earlier call left them,
     * so that earlier address can still be created or updated.
     */
    public void setTrigger(AylaProperty mTriggerProperty, String nickName, String email) {
        if (mTriggerProperty != null) {
            if (!"".equals(email)) {
                this.email = email;
                emailAppTrigger = getEmailTrigger(email, nickName);
            }

            AylaPropertyTrigger mPropertyTrigger = getPropertyTrigger();
            AylaPropertyTriggerApp mApplicationTrigger = getApplicationTrigger(nickName);
            setTrigger(mTriggerProperty, mPropertyTrigger, mApplicationTrigger);
        }
    }

    /**
     * The fetched list is scanned and the first trigger whose type, compare type and value all
     * equal those of mAylaPropertyTrigger is reused. For example, a server trigger with ">=" and
     * "1" is reused, while one with "==" and "1" is skipped and a new trigger is created next to
     * it.
     */
    public void setTrigger(AylaProperty mTriggerProperty, AylaPropertyTrigger mAylaPropertyTrigger, AylaPropertyTriggerApp mApplicationTrigger) {
        Loger.i("==setTrigger: ");
        if (mTriggerProperty != null) {
            Loger.i("==fetchTriggers");

            mTriggerProperty.fetchTriggers(new Response.Listener<AylaPropertyTrigger[]>() {
                @Override
                public void onResponse(AylaPropertyTrigger[] response) {
                    AylaPropertyTrigger mPropertyTrigger = null;
                    for (AylaPropertyTrigger t : response) {
                        if (t.getTriggerType().equals(mAylaPropertyTrigger.getTriggerType())
                                && t.getCompareType().equals(mAylaPropertyTrigger.getCompareType())
                                && t.getValue().equals(mAylaPropertyTrigger.getValue())) {
                            mPropertyTrigger = t;
                            break;
                        }
                    }
                    if (mPropertyTrigger != null) {
                        //further edit APP notifications for this trigger.
                        getApplicationTriggers(mPropertyTrigger, mApplicationTrigger);
                    } else {
                        //create Property Trigger
                        createPropertyTrigger(mTriggerProperty, mAylaPropertyTrigger, mApplicationTrigger);
                    }
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(AylaError error) {
                    // A failed fetch is only logged: no trigger or app is created and nothing
                    // retries.
                    Loger.i("==fetch triggers error ");
                }
            });
        }
    }

    /**
     * Creates the trigger on the server, then attaches apps to the trigger it returns rather than
     * to the local template. A null response creates nothing.
     */
    private void createPropertyTrigger(AylaProperty mTriggerProperty, AylaPropertyTrigger mAylaPropertyTrigger, final AylaPropertyTriggerApp mApplicationTrigger) {
        Loger.i("==createPropertyTrigger ");
        mTriggerProperty.createTrigger(mAylaPropertyTrigger, new Response.Listener<AylaPropertyTrigger>() {
            @Override
            public void onResponse(AylaPropertyTrigger response) {
                if (response != null) {
                    // Here the flag becomes true whenever creation succeeds, whatever the
                    // registration id; getApplicationTriggers instead sets it from the
                    // registration id.
                    Constants.canUseGooglePlayService = true;
                    String registrationId = mApplicationTrigger.getRegistrationId();
                    // The push app needs a registration id, while the email app depends only on
                    // emailAppTrigger, so either can be created without the other.
                    if (registrationId != null && !"".equals(registrationId)) {
                        createGoogleApplicationTrigger(response, mApplicationTrigger);
                    }
                    if (emailAppTrigger != null) {
                        createEamilApplicationTrigger(response);
                    }
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError error) {
                Loger.i("==createPropertyTrigger error ");
            }
        });
    }

    /**
     * Reconciles the apps of an existing trigger. It finds one matching push app and one matching
     * email app, then creates each that is missing or updates it when its content differs.
     */
    private void getApplicationTriggers(final AylaPropertyTrigger mPropertyTrigger, final AylaPropertyTriggerApp mApplicationTrigger) {
        Loger.i("==getApplicationTriggers ");
        mPropertyTrigger.fetchApps(new EmptyListener<AylaPropertyTriggerApp[]>() {
            @Override
            public void onResponse(AylaPropertyTriggerApp[] response) {
                AylaPropertyTriggerApp aylaApplicationTrigger = null;
                AylaPropertyTriggerApp aylaEmailTrigger = null;

                // The loop never breaks, so when several apps match, the last one in the response
                // is kept.
                for (AylaPropertyTriggerApp triggerApp : response) {
                    if (triggerApp.getNotificationType() == AylaServiceApp.NotificationType.GooglePush) {
                        String imei = triggerApp.getPushMdata();
                        if (imei != null) {
                            // A push app is matched by its push metadata, which holds the IMEI set
                            // in getApplicationTrigger, so each phone keeps its own push app under
                            // the shared property trigger; empty metadata also needs the same
                            // registration id.
                            if (imei.equals(mApplicationTrigger.getPushMdata())
                                    && (!"".equals(imei) || (triggerApp.getRegistrationId() != null
                                    && triggerApp.getRegistrationId().equals(mApplicationTrigger.getRegistrationId())))) {
                                aylaApplicationTrigger = triggerApp;
                            }
                        }

                    } else if (triggerApp.getNotificationType() == AylaServiceApp.NotificationType.EMail) {
                        if (triggerApp.getEmailAddress() != null) {
                            // An email app matches only on exact equality with the stored address;
                            // a null stored email matches none.
                            if (email != null && email.equals(triggerApp.getEmailAddress())) {
                                aylaEmailTrigger = triggerApp;
                            }
                        }
                    }
                }

                String registrationId = mApplicationTrigger.getRegistrationId();
                boolean canGooglePush = registrationId != null && !"".equals(registrationId);

                // The flag follows the registration id on every run, even when no push app is
                // created or changed.
                Constants.canUseGooglePlayService = canGooglePush ? true : false;

                if (canGooglePush) {
                    if (aylaApplicationTrigger == null) { //Create a new one
                        createGoogleApplicationTrigger(mPropertyTrigger, mApplicationTrigger);
                    } else { //update
                        // An update is sent only when the registration id or the message changed.
                        // The fetched object is reconfigured in place with the new values and the
                        // new metadata, and that same object is passed to updateApp.
                        if (!aylaApplicationTrigger.getRegistrationId().equals(mApplicationTrigger.getRegistrationId())
                                || !aylaApplicationTrigger.getMessage().equals(mApplicationTrigger.getMessage())){
                            aylaApplicationTrigger.configureAsPushAndroid(mApplicationTrigger.getRegistrationId(),
                                    mApplicationTrigger.getMessage(), "default", mApplicationTrigger.getPushMdata());
                            updateGoogleApplicationTrigger(mPropertyTrigger, aylaApplicationTrigger);
                        }
                    }
                }
                // With no matching email app on the server, the email app held by this object, if
                // one was built, is created.
                if (aylaEmailTrigger == null && emailAppTrigger != null){
                    createEamilApplicationTrigger(mPropertyTrigger);
                } else { //更新email
                    // This branch is also reached when emailAppTrigger is null. Inside this check,
                    // a non-null emailAppTrigger means a server match was found, so
                    // aylaEmailTrigger is set.
                    if (emailAppTrigger != null) {
                        // Only a changed message causes an update. The address is copied too, but
                        // it already equals the stored one because matching required that.
                        if (!aylaEmailTrigger.getMessage().equals(emailAppTrigger.getMessage())){
                            AylaEmailTemplate mailTemplate = emailAppTrigger.getEmailTemplate();
                            aylaEmailTrigger.setEmailAddress(emailAppTrigger.getEmailAddress());
                            aylaEmailTrigger.configureAsEmail(null, emailAppTrigger.getMessage(), null, mailTemplate);
                            updateEmailApplicationTrigger(mPropertyTrigger, aylaEmailTrigger);
                        }
                    }
                }

            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError error) {
                Loger.i("==fetchApps error ");
            }
        });
    }

    /**
     * Adds the given app to the trigger. The result is ignored and errors are only logged, so a
     * failed create is tried again only when setTrigger runs again and finds no match.
     */
    private void createGoogleApplicationTrigger(AylaPropertyTrigger mPropertyTrigger, AylaPropertyTriggerApp mApplicationTrigger) {
        Loger.i("==createGoogleApplicationTrigger ");
        mPropertyTrigger.createApp(mApplicationTrigger, new Response.Listener<AylaPropertyTriggerApp>() {
            @Override
            public void onResponse(AylaPropertyTriggerApp response) {
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError error) {
                Loger.i("==createGoogleApplicationTrigger error ");
            }
        });
    }

    private void createEamilApplicationTrigger(AylaPropertyTrigger mPropertyTrigger) {
        Loger.i("==createEamilApplicationTrigger ");
        // Sends whatever emailAppTrigger holds when this runs, so a setTrigger call in between
        // changes which email app is created.
        mPropertyTrigger.createApp(emailAppTrigger, new Response.Listener<AylaPropertyTriggerApp>() {
                    @Override
                    public void onResponse(AylaPropertyTriggerApp response) {
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(AylaError error) {
                        Loger.i("==createEmailApplicationTrigger error ");
                    }
                }
        );
    }

    private void updateGoogleApplicationTrigger(AylaPropertyTrigger mPropertyTrigger, AylaPropertyTriggerApp mApplicationTrigger) {
        Loger.i("==updateGoogleApplicationTrigger ");
        // Sends the fetched app after getApplicationTriggers reconfigured it; on failure the error
        // text is logged.
        mPropertyTrigger.updateApp(mApplicationTrigger, new Response.Listener<AylaPropertyTriggerApp>() {
            @Override
            public void onResponse(AylaPropertyTriggerApp response) {
                Loger.i("==updateGoogleApplicationTrigger success ");
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError error) {
                Loger.i("==updateGoogleApplicationTrigger error " + error.toString());
            }
        });
    }

    private void updateEmailApplicationTrigger(AylaPropertyTrigger mPropertyTrigger, AylaPropertyTriggerApp mEmailAppTrigger) {
        Loger.i("==updateEmailApplicationTrigger ");
        // Follows the push update, but the success callback does nothing.
        mPropertyTrigger.updateApp(mEmailAppTrigger, new Response.Listener<AylaPropertyTriggerApp>() {
            @Override
            public void onResponse(AylaPropertyTriggerApp response) {
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError error) {
                Loger.i("==updateEmailApplicationTrigger error ");
            }
        });
    }
}
