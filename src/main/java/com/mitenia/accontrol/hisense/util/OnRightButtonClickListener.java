/*
 * Has the same single no-argument onOkClick shape as OnLeftButtonClickListener.
 */
package com.mitenia.accontrol.hisense.util;

public interface OnRightButtonClickListener
{
    void onOkClick();
}
