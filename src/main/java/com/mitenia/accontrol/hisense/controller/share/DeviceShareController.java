/*
 * Shares a device with another user by email, with optional start and end dates, and reports the
 * outcome to a view callback. The device builds the share object. It is then sent through the
 * session manager that is looked up by the app's session name. On error, a response whose text
 * contains the "already granted" message is reported as finished rather than failed. Any other
 * error, including a null one, reports a localized failure string.
 */
package com.mitenia.accontrol.hisense.controller.share;

import com.android.volley.Response;
import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.common.HisenseSessionManager;
import com.mitenia.accontrol.libwrapper.app.BaseApplication;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.AylaShare;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DeviceShareController {
    public interface OnCreateShareUpdateView {

        public void onCreateShareFinish();

        public void onCreateShareSuccess();

        public void onCreateShareError(String errorDesc);
    }

    public interface OnDeviceShareUpdateView {

        public void onSharesSuccess(AylaShare[] shares);

        public void onOtherError(String errorDesc);
    }

    private OnDeviceShareUpdateView mOnDeviceShareUpdateView;

    /**
     * Null dates are sent as null; other dates become UTC text, so a Date for 08:30 in a UTC+2
     * zone is sent with the time 06:30:00 and a trailing Z.
     */
    public void addDeviceShare(final AylaDevice aylaDevice, String email, String operation, String role, Date startDate, Date endDate, final OnCreateShareUpdateView onCreateShareUpdateView) {
        String startDateString = (startDate == null ? null : formatSaveDateString(startDate));
        String endDateString = (endDate == null ? null : formatSaveDateString(endDate));
        AylaShare aylaShare = aylaDevice.shareWithEmail(email, operation, role, startDateString, endDateString);
        AylaSessionManager aylaSessionManager = MiteNia.sharedInstance().getSessionManager(HisenseSessionManager.getInstance().getSessionName());
        aylaSessionManager.createShare(
                aylaShare,
                null,
                new Response.Listener<AylaShare>() {
                    @Override
                    public void onResponse(AylaShare aylaShare) {
                        if (onCreateShareUpdateView != null) {

                            onCreateShareUpdateView.onCreateShareSuccess();
                        }
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(AylaError aylaError) {
                        if (onCreateShareUpdateView != null) {
                            if (aylaError != null) {
                                // Matches the raw JSON text inside the error's string form. A user
                                // who already has access is reported through onCreateShareFinish
                                // instead of as an error, so the view can treat the share as done.
                                if (aylaError.toString().contains("{\"user_id\":[\"User ID is already granted for that resource\"]}"))
                                    onCreateShareUpdateView.onCreateShareFinish();
                                else
                                    onCreateShareUpdateView.onCreateShareError(BaseApplication.getAppContext().getString(R.string.create_share_failed));
                            } else
                                onCreateShareUpdateView.onCreateShareError(BaseApplication.getAppContext().getString(R.string.create_share_failed));
                        }
                    }
                });
    }

    private String formatSaveDateString(Date date) {

        // The quoted T and Z are literal text and the pattern adds no zone itself, so formatting
        // in GMT is what makes the trailing Z correct. A new formatter is made on each call, so no
        // SimpleDateFormat instance is shared between threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
        return simpleDateFormat.format(date);
    }
}
