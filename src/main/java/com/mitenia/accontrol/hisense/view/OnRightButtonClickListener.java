/*
 * Single-method callback interface whose onOkClick takes no arguments.
 */
package com.mitenia.accontrol.hisense.view;

public interface OnRightButtonClickListener {
    public void onOkClick();
}
