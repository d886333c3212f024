/*
 * Single-method callback interface whose onOkClick takes no arguments.
 */
package com.mitenia.accontrol.hisense.view;

public interface OnLeftButtonClickListener {
    public void onOkClick();
}
