/*
 * Callback contract notified when a device comes online, with its dehumidifier state, or goes
 * offline.
 */
package com.mitenia.accontrol.hisense.network;

import com.mitenia.accontrol.hisense.statemachine.deh.state.DehBaseState;

public interface IDeviceNetworkStateSubscriber {
    void notifyDeviceNetworkStateOnline(DehBaseState deviceState) throws Exception;
    void notifyDeviceNetworkStateOffline();
}
