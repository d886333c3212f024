/*
 * Writes a property value to a device as a new datapoint, but only after checking that the device
 * may be written to now. executeCommand runs validate, then calls either execute or args.onFail.
 * execute reports the result of the asynchronous createDatapoint call through args.onSuccess or
 * args.onFail. The device given to the constructor is the one whose grant is checked for every
 * property.
 */
package com.mitenia.accontrol.libwrapper.controller;

import com.android.volley.Response;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;
import com.mitenia.accontrol.libwrapper.util.Loger;
import com.mitenia.accontrol.libwrapper.util.NetworkStatusHelper;
import com.mitenia.aylasdk.AylaDatapoint;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaProperty;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class AylaPropertySetter implements IAylaPropertySetter {
    private AylaDevice aylaDevice;
    /**
     * This value is compared case-insensitively with the grant's operation.
     */
    private final String SHARE_WRITE = "write";

    public AylaPropertySetter(AylaDevice newAylaDevice) {
        aylaDevice = newAylaDevice;
    }

    @Override
    public <T> void executeCommand(final ICommandArgs args, AylaProperty<T> property, T value) {
        executeCommand(args, property, value,null);
    }

    @Override
    public <T> void executeCommand(final ICommandArgs args, AylaProperty<T> property, T value, HashMap<String,String> metadata) {
        // On rejection, onFail runs synchronously before this returns; on acceptance, the callback
        // arrives later from createDatapoint.
        if (validate(property)) {
            execute(args, property, value, metadata);
        } else {
            args.onFail();
        }
    }

    @Override
    public <T> boolean validate(AylaProperty<T> property) {
        // With no internet the result is false. A granted device whose operation is not write
        // gives false. A write grant with a null or empty end date gives true, even for a null
        // property. A write grant whose end date is past or unparseable gives false. Otherwise (no
        // grant, or a write grant still in force) the result is true only for a non-null property.
        boolean validate = false;
        boolean hasNetwork = NetworkStatusHelper.hasInternet();
        if (hasNetwork) {
            if (aylaDevice.getGrant() != null) {
                if (aylaDevice.getGrant().operation.equalsIgnoreCase(SHARE_WRITE)) {
                    try {
                        String endDateStr = aylaDevice.getGrant().endDateAt;
                        Loger.d("endDateStr = " + endDateStr);
                        if ((endDateStr != null) && (!endDateStr.equals(""))) {
                            Date endDate = parseSaveDateString(endDateStr);
                            Date nowDate = new Date();
                            // An end date equal to now still passes; only a strictly earlier end
                            // date rejects the write.
                            if (endDate.compareTo(nowDate) < 0) {
                                return validate;
                            }
                        } else {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return validate;
                    }
                } else {
                    return validate;
                }
            }
            if (property != null) {
                validate = true;
            }
        }
        return validate;
    }

    @Override
    public <T> void execute(final ICommandArgs args, AylaProperty<T> property, T value, HashMap<String,String> metadata) {
        // The log line prints the value as given, whatever its type, before the datapoint
        // is created.
        Loger.i("==setProperty " + property.getName() + " " + value);
        // metadata may be null, as the three-argument executeCommand passes it; both listeners run
        // later and check args for null before using it.
        property.createDatapoint(value,metadata, new Response.Listener<AylaDatapoint<T>>() {
            @Override
            public void onResponse(AylaDatapoint<T> response) {
                if (args != null) {
                    args.onSuccess();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError error) {
                if (args != null) {
                    args.onFail();
                }
            }
        });
    }

    /**
     * 将UTC格式的字符串转化成格式的日期
     *
     * @param dateString
     * @return Date
     */
    private Date parseSaveDateString(String dateString) throws ParseException {
        // The pattern needs a literal trailing Z and no fractional seconds, so a string with
        // milliseconds fails to parse and validate returns false. The format is built on each call
        // and set to GMT, so the Z-suffixed time is read as UTC.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
        return dateFormat.parse(dateString);
    }

}
