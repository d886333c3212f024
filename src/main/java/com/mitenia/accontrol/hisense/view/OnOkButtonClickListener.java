/*
 * Callback interface with two onOkClick overloads, with and without a String.
 */
package com.mitenia.accontrol.hisense.view;

public interface OnOkButtonClickListener {
	public void onOkClick(String value);
	
	public void onOkClick();
}
