/*
 * Shared base for the portable unit's states, holding the device they act on and helpers that read
 * and write its Ayla properties. Subclasses look up a property with getProperty and hand it, with
 * a value and callbacks, to changeProperty, which delegates to the device's property setter. The
 * friendly-name commands are final and behave the same in every state.
 */
package com.mitenia.accontrol.hisense.statemachine.pac.state;

import com.android.volley.Response;
import com.mitenia.accontrol.hisense.statemachine.aircondition.AirCondtionBaseState;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacStateMachineEnum;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaProperty;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

public abstract class PacBaseState extends AirCondtionBaseState {

    protected HisensePortableAirConditioner pacDevice;

    public PacBaseState(HisensePortableAirConditioner pacDevice) {
        // A state cannot exist without its device, so null is rejected at construction.
        if (pacDevice == null) {
            throw new IllegalArgumentException();
        }
        this.pacDevice = pacDevice;
    };

    public AylaProperty getProperty(String propertyName) {
        AylaProperty property = pacDevice.getAylaDevice().getProperty(propertyName);
        // A property the device does not expose throws IllegalStateException instead of returning
        // null, so callers never pass null on to changeProperty.
        if (property == null) {
            throw new IllegalStateException();
        }
        return property;
    }

    public void changeProperty(AylaProperty property, int value, final ICommandArgs args) {
        pacDevice.getmAylaPropertySetter().executeCommand(args, property, value);
    }

    public abstract PacStateMachineEnum getState();

    @Override
    public final boolean canChangeDeviceFriendlyName() {
        return true;
    }

    @Override
    public final void changeDeviceFriendlyName(final ICommandArgs args, final String newFriendlyName) {
        pacDevice.getAylaDevice().updateProductName(newFriendlyName, new Response.Listener<AylaAPIRequest.EmptyResponse>() {
            @Override
            public void onResponse(AylaAPIRequest.EmptyResponse response) {
                // The cached name changes only after the update request succeeds; on error it
                // keeps its old value and args.onFail runs.
                pacDevice.deviceFriendlyName = newFriendlyName;
                args.onSuccess();
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError error) {
                args.onFail();

            }
        });
    }

}
