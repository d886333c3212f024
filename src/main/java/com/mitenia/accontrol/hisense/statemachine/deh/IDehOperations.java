/*
 * Declares the dehumidifier command set, mostly as pairs of a can... check and an action that
 * takes ICommandArgs and may throw. The deprecated step methods change temperature or humidity by
 * a number of degrees, while the newer setters take an absolute value. Callers are expected to
 * call the matching can... method before the action, though nothing in the interface enforces that
 * order.
 */
package com.mitenia.accontrol.hisense.statemachine.deh;

import com.mitenia.accontrol.hisense.statemachine.ICommonOperations;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

public interface IDehOperations extends ICommonOperations {
    /**
     * Step adjusters are deprecated; setTemperatureValue and setHumidityValue below set the same
     * targets to an absolute value.
     */
    @Deprecated
    boolean canIncreaseTemperature();

    @Deprecated
    void increaseTemperature(ICommandArgs args,int degree) throws Exception;

    @Deprecated
    boolean canDecreaseTemperature();

    @Deprecated
    void decreaseTemperature(ICommandArgs args,int degree) throws Exception;

    @Deprecated
    boolean canIncreaseHumidity();

    @Deprecated
    void increaseHumidity(ICommandArgs args,int degree) throws Exception;

    @Deprecated
    boolean canDecreaseHumidity();

    @Deprecated
    void decreaseHumidity(ICommandArgs args,int degree) throws Exception;

    // 设置温度值
    boolean canSetTemperatureValue();

    /**
     * unit tells the implementation which scale tempValue is given in.
     */
    void setTemperatureValue(ICommandArgs args ,TemperatureUnit unit,int tempValue) throws Exception;

    // 设置湿度值
    boolean canSetHumidityValue();

    /**
     * humValue is the humidity target itself, not a step.
     */
    void setHumidityValue(ICommandArgs args , int humValue) throws Exception;

    // 开始排水
    boolean canStartPump();

    /**
     * Pump control is split into separate start and stop calls, each with its own check.
     */
    void startPump(ICommandArgs args) throws Exception;

    // 停止排水
    boolean canStopPump();

    void stopPump(ICommandArgs args) throws Exception;

    // 开始负离子
    boolean canStartAion();

    void startAion(ICommandArgs args) throws Exception;

    // 停止负离子
    boolean canStopAion();

    void stopAion(ICommandArgs args) throws Exception;

    // 高风速
    boolean canSetFanSpeedHigh();

    /**
     * Fan speeds are set with one method each, not one method taking a speed argument.
     */
    void setFanSpeedHigh(ICommandArgs args) throws Exception;

    // 中风速
    boolean canSetFanSpeedMidium();

    void setFanSpeedMidium(ICommandArgs args) throws Exception;

    // 低风速
    boolean canSetFanSpeedLow();

    void setFanSpeedLow(ICommandArgs args) throws Exception;

    // 自动风速
    boolean canSetFanSpeedAuto();

    void setFanSpeedAuto(ICommandArgs args) throws Exception;

    // 连续除湿
    boolean canSetDehumidityContinuous();

    void setDehumidityContinuous(ICommandArgs args) throws Exception;

    /**
     * Normal and auto sit alongside continuous as the dehumidify modes, each with its own check
     * and setter.
     */
    boolean canSetDehumidityNormal();

    void setDehumidityNormal(ICommandArgs args) throws Exception;

    boolean canSetDehumidityAuto();

    void setDehumidityAuto(ICommandArgs args) throws Exception;

    // 诊断设备
    boolean canDiagnoseDevice();

    /**
     * Diagnosis is triggered like any other command, through the same ICommandArgs.
     */
    void diagnoseDevice(ICommandArgs args) throws Exception;

    /**
     * Unlike the pump and ion pairs, electric heat has a single setter with no on or off argument,
     * so the state it sets is left to the implementation.
     */
    boolean canSetElectricalHeat();

    void setElectricalHeat(ICommandArgs args) throws Exception;
}
