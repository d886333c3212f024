/*
 * Callback with two onOkClick overloads, one taking no arguments and one receiving a text string.
 */
package com.mitenia.accontrol.hisense.util;

public interface OnOkButtonClickListener
{
    void onOkClick();
    
    void onOkClick(final String text);
}
