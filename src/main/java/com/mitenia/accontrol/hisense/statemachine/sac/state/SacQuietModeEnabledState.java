/*
 * Abstract power-on state for split air conditioners that support quiet mode. Both commands write
 * the "t_fan_mute" property through changeProperty and touch the shared device object only inside
 * the success callback, so a failed write leaves every cached field unchanged and just forwards
 * onFail. Turning quiet on also sets fast cool/heat and eight-heat to OFF and sleep mode to STOP
 * in the cache, so those fields stay consistent with quiet mode being active.
 */
package com.mitenia.accontrol.hisense.statemachine.sac.state;

import com.mitenia.accontrol.hisense.statemachine.EightHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.FastColdHeatEnum;
import com.mitenia.accontrol.hisense.statemachine.QuietEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacSleepModeEnum;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

public abstract class SacQuietModeEnabledState extends SacPowerOnState
{
    public SacQuietModeEnabledState(final HisenseSplitAirConditioner sacDevice) {
        super(sacDevice);
    }
    
    @Override
    public final boolean canSetQuietMode() {
        return true;
    }
    
    /**
     * On success only the cached quiet status changes; fast cool/heat, sleep and eight-heat are
     * not restored to what they were before quiet was switched on.
     */
    @Override
    public final void quietModeOff(final ICommandArgs args) {
        this.changeProperty(this.getProperty("t_fan_mute"), QuietEnum.OFF.getValue(), (ICommandArgs)new ICommandArgs() {
            public void onSuccess() {
                SacQuietModeEnabledState.this.sacDevice.quietModeStatus = QuietEnum.OFF;
                args.onSuccess();
            }
            
            public void onFail() {
                args.onFail();
            }
        });
    }
    
    @Override
    public final void quietModeOn(final ICommandArgs args) {
        this.changeProperty(this.getProperty("t_fan_mute"), QuietEnum.ON.getValue(), (ICommandArgs)new ICommandArgs() {
            public void onSuccess() {
                SacQuietModeEnabledState.this.sacDevice.quietModeStatus = QuietEnum.ON;
                SacQuietModeEnabledState.this.sacDevice.fastCoolHeatStatus = FastColdHeatEnum.OFF;
                SacQuietModeEnabledState.this.sacDevice.sleepMode = SacSleepModeEnum.STOP;
                SacQuietModeEnabledState.this.sacDevice.eightHeatStatus = EightHeatEnum.OFF;
                args.onSuccess();
            }
            
            public void onFail() {
                args.onFail();
            }
        });
    }
}
