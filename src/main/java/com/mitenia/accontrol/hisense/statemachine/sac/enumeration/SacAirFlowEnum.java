/*
 * Combines separate vertical and horizontal on/off flags into one four-way air flow setting.
 */
package com.mitenia.accontrol.hisense.statemachine.sac.enumeration;

import com.mitenia.accontrol.hisense.statemachine.AirFlowEnum;

public enum SacAirFlowEnum {
    OFF,
    VERTICAL_ONLY,
    HORIZONTAL_ONLY,
    VERTICAL_AND_HORIZONTAL,
            ;

    /**
     * Only AirFlowEnum.ON counts as on, and any other value, null included, counts as off. For
     * example, vertical ON with horizontal not ON gives VERTICAL_ONLY.
     */
    public static SacAirFlowEnum convertFromAirFlowEnum(AirFlowEnum verticalAirFlow,
                                                        AirFlowEnum horizontalAirFlow) {
        return verticalAirFlow == AirFlowEnum.ON ?
                horizontalAirFlow == AirFlowEnum.ON ?
                        SacAirFlowEnum.VERTICAL_AND_HORIZONTAL :
                        SacAirFlowEnum.VERTICAL_ONLY :
                horizontalAirFlow == AirFlowEnum.ON?
                        SacAirFlowEnum.HORIZONTAL_ONLY : SacAirFlowEnum.OFF;
    }
}
