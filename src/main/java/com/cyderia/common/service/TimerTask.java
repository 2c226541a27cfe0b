/*
 * Runs a TimerExecutor repeatedly on a dedicated handler thread, first after one interval and then
 * once per interval. start creates the thread if needed and posts the first run; each run re-posts
 * itself while the atomic flag is set. stop clears the flag, drops pending runs and quits the
 * thread, so a later start builds a new one.
 */
package com.cyderia.common.service;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public class TimerTask {
	// 定时器任务线程
	private ServiceThread timerThread;

	// 定时器任务名称
	private String taskName;

	// 定时器任务Handler
	private Handler timerHandler;

	// 定时器执行逻辑
	private TimerExecutor timerExecutor;

	// 时间间隔
	private long timeSpace;

	// 是否正在运行
	private AtomicBoolean isRun = new AtomicBoolean(false);

	// 定时执行Runnable
	private Runnable timerRunnable = new Runnable() {

		@Override
		public void run() {
			if (timerExecutor != null) {
				timerExecutor.execute();
			}

			// The flag is checked after execute, so a stop during execute prevents the next run.
			if (isRun.get())
				timerHandler.postDelayed(timerRunnable, timeSpace);
		}

	};

	public TimerTask(String taskName) {
		this.taskName = taskName;
	}

	public void start(TimerExecutor timerExecutor, long timeSpace) {
		// compareAndSet makes a second start while running a no-op, keeping the first executor and
		// interval.
		if (isRun.compareAndSet(false, true)) {
			if (timerThread == null) {
				timerThread = new ServiceThread(taskName);
				timerHandler = new Handler(timerThread.getLooper());
			}
			this.timerExecutor = timerExecutor;
			this.timeSpace = timeSpace;
			timerHandler.postDelayed(timerRunnable, timeSpace);
		}
	}

	public void stop() {
		if (isRun.compareAndSet(true, false)) {
			timerHandler.removeCallbacks(timerRunnable);
			timerHandler.removeCallbacksAndMessages(null);

			// Nulling the thread makes the next start create a fresh thread and handler.
			if (timerThread != null && timerThread.isAlive()) {
				timerThread.quit();
				timerThread.interrupt();
				timerThread = null;
			}
		}
	}
	
	public boolean isRun() {
		return isRun.get();
	}
	
}
