package com.mitenia.accontrol.hisense.view.ptr.indicator;

/**
 * Pull position passed to PtrUIHandler.onUIPositionChange; nothing uses it yet, so it holds
 * nothing.
 */
public class PtrIndicator {
}
