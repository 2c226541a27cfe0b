/*
 * Cancelling only raises a flag. work still calls execute and then notifyUi, so the execute body
 * or the callback must check isCancel. execute(JobCallback) must run first, because it sets the
 * handler that work uses.
 */
package com.cyderia.ydt.job;

/**
 * 后台job：execute在JobService线程上运行，结果经创建线程的JobHandler交给JobCallback
 */
public abstract class Job {

	private JobCallback callback;
	private JobHandler handler;
	private volatile boolean cancel;

	/** 在job线程上执行的工作 */
	public abstract void execute();

	/** 在调用线程上登记回调（该线程需有Looper），然后排入JobService */
	public void execute(JobCallback callback) {
		this.callback = callback;
		this.handler = JobHandler.createJobHandler();
		JobService.getService().execute(this);
	}

	/** JobService调用：执行后通知回调线程 */
	void work() {
		execute();
		handler.notifyUi(this);
	}

	public void cancel() {
		cancel = true;
	}

	public boolean isCancel() {
		return cancel;
	}

	public JobCallback getCallback() {
		return callback;
	}
}
