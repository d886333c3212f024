/*
 * Single callback telling a listener to refresh its user interface.
 */
package com.mitenia.accontrol.hisense.statemachine;

public interface UiListener {
    void updateUi();
}
