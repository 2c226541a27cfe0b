package com.cyderia.common.job;

/**
 * A piece of work run on the JobService thread; its callback gets the job back through the
 * JobHandler of the thread that called execute.
 */
public abstract class Job implements Runnable {
	private JobCallback callback;
	private JobHandler handler;
	private volatile boolean cancel;

	protected abstract void doWork();

	public void execute(JobCallback callback) {
		this.callback = callback;
		this.cancel = false;
		this.handler = JobHandler.createJobHandler();
		JobService.getService().execute(this);
	}

	@Override
	public void run() {
		doWork();
		handler.notifyUi(this);
	}

	public void cancel() {
		cancel = true;
		JobService.getService().cancel(this);
	}

	public boolean isCancel() {
		return cancel;
	}

	public JobCallback getCallback() {
		return callback;
	}
}
