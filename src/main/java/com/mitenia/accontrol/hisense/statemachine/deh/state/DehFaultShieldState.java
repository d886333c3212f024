/*
 * Marks the special fault-shield state. It reports FaultShield and adds no operations of its own,
 * so every command resolves to DehBaseState's behaviour.
 */
package com.mitenia.accontrol.hisense.statemachine.deh.state;

import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehStateMachineEnum;

/**
 * 特殊状态：故障屏蔽状态
 */

public class DehFaultShieldState extends DehBaseState {

    public DehFaultShieldState(HisenseDehumidifier dehumidfier) {
        super(dehumidfier);
    }

    @Override
    public DehStateMachineEnum getState() {
        return DehStateMachineEnum.FaultShield;
    }
}
