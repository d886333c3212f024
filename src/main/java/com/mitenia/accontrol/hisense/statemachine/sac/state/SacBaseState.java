/*
 * Shared base for split air conditioner states. It holds the device, looks up its named
 * properties, and sends integer writes through the device's property setter. The caller's
 * ICommandArgs is passed straight to that setter, which reports success or failure. It also
 * renames the device on behalf of every subclass.
 */
package com.mitenia.accontrol.hisense.statemachine.sac.state;

import com.android.volley.Response;
import com.mitenia.accontrol.hisense.statemachine.aircondition.AirCondtionBaseState;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacStateMachineEnum;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaProperty;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

public abstract class SacBaseState extends AirCondtionBaseState {
	protected HisenseSplitAirConditioner sacDevice;

	public SacBaseState(HisenseSplitAirConditioner sacDevice) {
		super();
		// A state cannot exist without its device, so null fails immediately with
		// IllegalArgumentException.
		if (null == sacDevice) {
			throw new IllegalArgumentException();
		}
		this.sacDevice = sacDevice;
	}

	
	public AylaProperty getProperty(String propName) {
		AylaProperty prop = this.sacDevice.getAylaDevice()
				.getProperty(propName);
		// A missing property throws instead of returning null, so callers never need a null check.
		if (null == prop) {
			throw new IllegalStateException();
		}
		return prop;
	}

	public void changeProperty(AylaProperty prop, int value, ICommandArgs args) {
		sacDevice.getmAylaPropertySetter().executeCommand(args, prop,
				Integer.valueOf(value));
	}



	public abstract SacStateMachineEnum getState();

	@Override
	public boolean canChangeDeviceFriendlyName() {
		return true;
	}


	@Override
	final public void changeDeviceFriendlyName(final ICommandArgs args, final String newFriendlyName) {

		sacDevice.getAylaDevice().updateProductName(newFriendlyName,
				new Response.Listener<AylaAPIRequest.EmptyResponse>() {
					@Override
					public void onResponse(AylaAPIRequest.EmptyResponse response) {
						// The local name changes only on a successful response; on error it keeps
						// the old name and only args.onFail runs.
						sacDevice.deviceFriendlyName = newFriendlyName;
						args.onSuccess();
					}
				},
				new ErrorListener() {
					@Override
					public void onErrorResponse(AylaError error) {
						args.onFail();
					}
				});
	}
}
