/*
 * Registers a push notification on a device property: a trigger compares the property with ">="
 * against "1" and carries an app entry that pushes to this phone. setTrigger fetches the
 * property's existing triggers and either reuses a matching one or creates a new one. It then
 * creates or updates this phone's app entry on that trigger. Each step runs in an asynchronous
 * callback that starts the next, and errors are only logged, so the chain stops quietly at the
 * first failure. Along the way the shared static flag Constants.canUseGooglePlayService is
 * written.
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
import com.mitenia.aylasdk.AylaProperty;
import com.mitenia.aylasdk.AylaPropertyTrigger;
import com.mitenia.aylasdk.AylaPropertyTriggerApp;
import com.mitenia.aylasdk.AylaServiceApp;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.util.EmptyListener;

public class TriggerAppUtil {

    // DP notify
    public void setTrigger(AylaProperty mTriggerProperty, String name) {
        // With a null property nothing happens, and the trigger templates are not built at all.
        if (mTriggerProperty != null) {
            setTrigger(mTriggerProperty, getPropertyTrigger(), getApplicationTrigger(name));
        }
    }

    // DP notify
    public void setTrigger(final AylaProperty mTriggerProperty, final AylaPropertyTrigger mAylaPropertyTrigger,
                           final AylaPropertyTriggerApp mApplicationTrigger) {
        Loger.i("==setTrigger: ");
        if (mTriggerProperty != null) {
            Loger.i("==fetchTriggers");
            // Triggers match on trigger type, compare type and value only, and the first match
            // wins. An empty list, or one with no match, leads to creating the template trigger
            // instead.
            mTriggerProperty.fetchTriggers(new Response.Listener<AylaPropertyTrigger[]>() {
                @Override
                public void onResponse(AylaPropertyTrigger[] newTriggers) {
                    AylaPropertyTrigger getPropertyTrigger = null;
                    for (AylaPropertyTrigger trigger : newTriggers) {
                        if (trigger.getTriggerType().equals(mAylaPropertyTrigger.getTriggerType())
                                && trigger.getCompareType().equals(mAylaPropertyTrigger.getCompareType())
                                && trigger.getValue().equals(mAylaPropertyTrigger.getValue())) {
                            getPropertyTrigger = trigger;
                            break;
                        }
                    }
                    if (getPropertyTrigger != null) {
                        getApplicationTriggers(getPropertyTrigger, mApplicationTrigger);
                    } else {
                        createPropertyTrigger(mTriggerProperty, mAylaPropertyTrigger, mApplicationTrigger);
                    }
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(AylaError aylaError) {
                    Loger.i("==fetch triggers error ");
                }
            });

        }
    }

    /**
     * Builds the template trigger: type "compare_absolute", compare type ">=" and the string value
     * "1". These three fields are exactly the ones setTrigger compares when it looks for an
     * existing trigger.
     */
    public AylaPropertyTrigger getPropertyTrigger() {
        AylaPropertyTrigger mPropertyTrigger = new AylaPropertyTrigger();
        mPropertyTrigger.setTriggerType("compare_absolute");
        mPropertyTrigger.setCompareType(">=");
        mPropertyTrigger.setValue("1");
        return mPropertyTrigger;
    }

    /**
     * Builds this phone's push entry from the stored registration id, the joined message, the
     * literal "default" and the IMEI. The IMEI goes in the position where the update path passes
     * the push metadata, and it stays an empty string without the permission.
     */
    public AylaPropertyTriggerApp getApplicationTrigger(String name) {
        // The name and the notification title are joined with a space, so this message is what
        // later gets compared against the existing app trigger's message.
        name = name + ' ' + HisenseApp.getAppContext().getString(R.string.diagnostics_notification_title);
        AylaPropertyTriggerApp mApplicationTrigger = new AylaPropertyTriggerApp();
        String iMEI = "";
        // The permission is checked first, so getIMEI is called only while READ_PHONE_STATE is
        // granted.
        if (ContextCompat.checkSelfPermission(BaseApplication.getAppContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            iMEI = PhoneStateUtil.getIMEI(BaseApplication.getAppContext());
        }
        // registrationId is read from a static field when the entry is built, so a null or empty
        // id here later stops any app entry from being created or updated.
        mApplicationTrigger.configureAsPushAndroid(PushNotification.registrationId, name, "default", iMEI);
        return mApplicationTrigger;
    }

    /**
     * Runs when a matching trigger already exists. It lists the trigger's app entries and then
     * creates, updates or leaves this phone's entry.
     */
    private void getApplicationTriggers(final AylaPropertyTrigger mPropertyTrigger, final AylaPropertyTriggerApp mApplicationTrigger) {
        Loger.i("==getApplicationTriggers ");
        mPropertyTrigger.fetchApps(new EmptyListener<AylaPropertyTriggerApp[]>() {
            @Override
            public void onResponse(AylaPropertyTriggerApp[] applicationTriggers) {
                AylaPropertyTriggerApp aylaApplicationTrigger = null;
                // The loop looks for a Google push app whose metadata equals this device's
                // metadata; empty metadata also needs the same registration id. If more than one
                // matches, the last match wins, because the loop does not break.
                for (AylaPropertyTriggerApp trigger : applicationTriggers) {
                    if (trigger.getNotificationType() == AylaServiceApp.NotificationType.GooglePush) {
                        String pushMdata = trigger.getPushMdata();
                        if (pushMdata != null) {
                            if (pushMdata.equals(mApplicationTrigger.getPushMdata())
                                    && (!"".equals(pushMdata) || (trigger.getRegistrationId() != null
                                    && trigger.getRegistrationId().equals(mApplicationTrigger.getRegistrationId())))) {
                                aylaApplicationTrigger = trigger;
                            }
                        }
                    }
                }
                // The shared flag is overwritten on every run of this callback. Without a
                // non-empty registration id, nothing is created or updated.
                boolean canUseGooglePlayService = (mApplicationTrigger.getRegistrationId() != null && !"".equals(mApplicationTrigger.getRegistrationId()));
                Constants.canUseGooglePlayService = canUseGooglePlayService;
                if (canUseGooglePlayService) {
                    if (aylaApplicationTrigger == null) {
                        createGoogleApplicationTrigger(mPropertyTrigger, mApplicationTrigger);
                    } else if (!aylaApplicationTrigger.getRegistrationId().equals(mApplicationTrigger.getRegistrationId()) || !aylaApplicationTrigger.getMessage().equals(mApplicationTrigger.getMessage())) {
                        aylaApplicationTrigger.configureAsPushAndroid(mApplicationTrigger.getRegistrationId(), mApplicationTrigger.getMessage(), "default", mApplicationTrigger.getPushMdata());
                        updateGoogleApplicationTrigger(mPropertyTrigger, aylaApplicationTrigger);
                    }
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError aylaError) {
                Loger.i("==fetchApps error ");
            }
        });
    }

    /**
     * Adds the app entry to the given trigger. Success is ignored and failure is only logged.
     */
    private void createGoogleApplicationTrigger(final AylaPropertyTrigger mPropertyTrigger, final AylaPropertyTriggerApp mApplicationTrigger) {
        Loger.i("==createGoogleApplicationTrigger ");
        mPropertyTrigger.createApp(mApplicationTrigger, new Response.Listener<AylaPropertyTriggerApp>() {
            @Override
            public void onResponse(AylaPropertyTriggerApp aylaPropertyTriggerApp) {

            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError aylaError) {
                Loger.i("==createGoogleApplicationTrigger error ");
            }
        });
    }

    /**
     * Sends the changed entry back to the trigger. Both outcomes are only logged.
     */
    private void updateGoogleApplicationTrigger(AylaPropertyTrigger mPropertyTrigger, AylaPropertyTriggerApp aylaApplicationTrigger) {
        Loger.i("==updateGoogleApplicationTrigger ");
        mPropertyTrigger.updateApp(aylaApplicationTrigger, new Response.Listener<AylaPropertyTriggerApp>() {
            @Override
            public void onResponse(AylaPropertyTriggerApp aylaPropertyTriggerApp) {
                Loger.i("==updateGoogleApplicationTrigger success ");
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError aylaError) {
                Loger.i("==updateGoogleApplicationTrigger error " + aylaError.toString());
            }
        });
    }

    /**
     * Runs when no matching trigger exists. It creates the trigger, then adds the app entry to the
     * trigger object returned in the response, not to the template.
     */
    private void createPropertyTrigger(AylaProperty mTriggerProperty, AylaPropertyTrigger mAylaPropertyTrigger, final AylaPropertyTriggerApp mApplicationTrigger) {
        Loger.i("==createPropertyTrigger ");
        mTriggerProperty.createTrigger(mAylaPropertyTrigger, new Response.Listener<AylaPropertyTrigger>() {
            @Override
            public void onResponse(AylaPropertyTrigger propertyTrigger) {
                if (propertyTrigger != null) {
                    // The flag is set to true whenever a trigger comes back, before and regardless
                    // of the registration id check below.
                    Constants.canUseGooglePlayService = true;
                    String googleRegistId = mApplicationTrigger.getRegistrationId();
                    // The app entry is created only for a non-empty registration id, the same
                    // condition getApplicationTriggers applies.
                    if (googleRegistId != null && !"".equals(googleRegistId)) {
                        createGoogleApplicationTrigger(propertyTrigger, mApplicationTrigger);
                    }
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError aylaError) {
                Loger.i("==createPropertyTrigger error ");
            }
        });
    }

}
