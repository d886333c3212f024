/*
 * Callback interface with a single no-argument onOkClick method.
 */
package com.mitenia.accontrol.hisense.util;

public interface OnLeftButtonClickListener
{
    void onOkClick();
}
