/*
 * Reports whether an error status is exactly FaultState; any other value, including null, gives
 * false.
 */
package com.mitenia.accontrol.hisense.util;

import com.mitenia.accontrol.hisense.statemachine.DeviceErrorStatusEnum;

public class DeviceWarningUtil
{
    public static boolean isInFaultStatus(final DeviceErrorStatusEnum errorStatus) {
        return errorStatus == DeviceErrorStatusEnum.FaultState;
    }
}
