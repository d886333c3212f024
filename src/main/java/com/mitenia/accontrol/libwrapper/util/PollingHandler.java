/*
 * Calls the subclass's doPolling on a java.util.Timer thread, first after delay and then every
 * INTERVAL milliseconds (3000 by default). startPolling stops any current timer first, so a
 * restart never leaves two timers scheduled; handler is only stored here for subclasses to use.
 */
package com.mitenia.accontrol.libwrapper.util;

import android.os.Handler;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Periodic polling handler.
 *
 */
public abstract class PollingHandler {

	protected int INTERVAL = 3000;

	private long delay = 0L;

	public long getDelay() {
		return delay;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public void setINTERVAL(int INTERVAL) {
		this.INTERVAL = INTERVAL;
	}

	public int getINTERVAL() {
		return INTERVAL;
	}

	/**
	 * Timer Task.
	 *
	 */
	private class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			doPolling();
		}
	}

	protected Timer timer;

	private boolean isPolling;

	protected Handler handler;

	public void setHandler(Handler mainThreadHandler) {

		this.handler = mainThreadHandler;

	}

	protected abstract void doPolling();

	/**
	 * start polling timer.
	 */
	public void startPolling() {
		// if timer already exist,cancel it.
		stopPolling();
		Log.i("==PollingHandler", "startPolling");
		timer = new Timer();
		TimerTask task = new MyTimerTask();
		// At a fixed rate, late runs are bunched together to catch up. A negative delay or a
		// non-positive INTERVAL makes this throw IllegalArgumentException. Changes to either value
		// take effect only at the next startPolling.
		timer.scheduleAtFixedRate(task, delay, INTERVAL);
		isPolling = true;
	}

	/**
	 * stop polling timer.
	 */
	public void stopPolling() {
		Log.i("==PollingHandler", "stopPolling");
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		isPolling = false;
	}

	public boolean isPolling() {
		return isPolling;
	}
}
