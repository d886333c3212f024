package com.mitenia.accontrol.libwrapper.controller;

import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;
import com.mitenia.aylasdk.AylaProperty;

import java.util.HashMap;

/**
 * Contract for setting a property: validate first, then execute, with the result reported through
 * ICommandArgs.
 */
public interface IAylaPropertySetter {
    /**
     * execute property set process: validate&execute.
     * @param args The callback method after property set process done
     * @param property The property to be set
     * @param value The value to be set into the property
     */
    <T> void executeCommand(final ICommandArgs args, AylaProperty<T> property, T value);

    <T> void executeCommand(final ICommandArgs args, AylaProperty<T> property, T value, HashMap<String, String> metadata);

    /**
     * validate whether the property can be set
     * @param property The property to be set
     * @param <T> The property type
     * @return boolean value if the property is valid to be set
     */
    <T> boolean validate(AylaProperty<T> property);

    /**
     * set the value to the property
     * @param args The callback method after property set process done
     * @param property The property to be set
     * @param value The value to be set into the property
     */
    <T> void execute(final ICommandArgs args, AylaProperty<T> property, T value,HashMap<String, String> metadata);
}
