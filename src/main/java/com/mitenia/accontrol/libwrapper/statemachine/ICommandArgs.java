package com.mitenia.accontrol.libwrapper.statemachine;

/**
 * interface to provide the feedback callback of a command.
 */
public interface ICommandArgs {
	/**
	 * handle command success message.
	 */
	public void onSuccess();

	/**
	 * handle command failure message.
	 */
	public void onFail();
}
