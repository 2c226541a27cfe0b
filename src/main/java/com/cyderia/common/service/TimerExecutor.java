/*
 * Callback that TimerTask runs on its own thread once per interval.
 */
package com.cyderia.common.service;

public interface TimerExecutor {

	public void execute();
	
}
