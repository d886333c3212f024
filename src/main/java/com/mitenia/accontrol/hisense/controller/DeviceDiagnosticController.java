/*
 * Finds which of a given set of failure properties are raised, meaning their value is 1, either by
 * asking the cloud service or by reading the properties the device already holds. Both paths
 * report through FetchErrorPropertiesCallback with a success flag, the names that were asked
 * about, and only the raised properties. A failure always comes with an empty list.
 */
package com.mitenia.accontrol.hisense.controller;

import com.android.volley.Response;
import com.mitenia.accontrol.libwrapper.controller.BaseController;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaProperty;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

import java.util.ArrayList;
import java.util.List;

public class DeviceDiagnosticController  extends BaseController{

    public interface FetchErrorPropertiesCallback {
        public void onErrorProperties(boolean isSuccess, String[] propertyNames, List<AylaProperty> properties);
    }

    public void fetchErrorProperties(AylaDevice aylaDevice, final String[] properties, final
    FetchErrorPropertiesCallback listener){
        // Results arrive asynchronously. On success, properties whose value is null or anything
        // other than 1 are dropped, so an empty list with true means none of the requested flags
        // is raised.
        aylaDevice.fetchProperties(properties, new Response.Listener<AylaProperty[]>() {
            @Override
            public void onResponse(AylaProperty[] aylaProperties) {
                ArrayList<AylaProperty> errors = new ArrayList<AylaProperty>();
                for (AylaProperty<Integer> aylaProperty :  aylaProperties) {
                    // The value is compared with 1 only after the null check, so a missing value
                    // cannot throw during unboxing.
                    if (aylaProperty.getValue() != null && aylaProperty.getValue() == 1) {
                        errors.add(aylaProperty);
                    }
                }
                if (listener != null) {
                    listener.onErrorProperties(true, properties, errors);
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError aylaError) {
                if (listener != null) {
                    listener.onErrorProperties(false, properties, new ArrayList<AylaProperty>());
                }
            }
        });
    }

    public void getLocalErrorProperties(AylaDevice aylaDevice, final String[] errorProperties, final
        FetchErrorPropertiesCallback listener) {
        List<AylaProperty> allProperties = aylaDevice.getProperties();
        // A null or empty cache is reported as a failure, not as "no errors". Names missing from a
        // non-empty cache are skipped without notice.
        if (allProperties != null && allProperties.size() > 0) {
            ArrayList<AylaProperty> errors = new ArrayList<AylaProperty>();
            for (String errorProperty : errorProperties) {
                AylaProperty<Integer> property = getAylaPropertyByName(allProperties, errorProperty);
                if (property != null && property.getValue() != null && property.getValue() == 1) {
                    errors.add(property);
                }
            }
            if (listener != null) {
                listener.onErrorProperties(true, errorProperties, errors);
            }
        } else {
            if (listener != null) {
                listener.onErrorProperties(false, errorProperties, new ArrayList<AylaProperty>());
            }
        }
    }

    private AylaProperty getAylaPropertyByName(List<AylaProperty> aylaProperties,
                                               String propertyName){
        // A linear search that returns the first property with exactly this name, or null when
        // none matches.
        for ( AylaProperty property : aylaProperties) {
            if (property.getName().equals(propertyName))
                return property;
        }
        return null;
    }
}
