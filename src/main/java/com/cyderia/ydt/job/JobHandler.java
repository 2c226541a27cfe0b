/*
 * Carries finished jobs back to a Looper thread. createJobHandler keeps one handler per calling
 * thread in a ThreadLocal weak reference. notifyUi posts a job as a message, and handleMessage
 * calls the job's callback unless the job is cancelled or has no callback.
 */
package com.cyderia.ydt.job;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 在创建线程上回调job结果的Handler
 */
public class JobHandler extends Handler {
	
	private static final ThreadLocal<WeakReference<JobHandler>> jobHandlers = new ThreadLocal<WeakReference<JobHandler>>();
	
	/**创建job handler*/
	public static JobHandler createJobHandler(){
		
		WeakReference<JobHandler> ref = jobHandlers.get();
		JobHandler jobHandler = ref!=null ? ref.get():null;
		if(jobHandler == null){
			// The no-argument Handler constructor binds to the calling thread's Looper, so
			// callbacks run on the thread that first asked; a collected handler is replaced here.
			jobHandler = new JobHandler();
			jobHandlers.set(new WeakReference<JobHandler>(jobHandler));
		}
		
		return jobHandler;
	}
	
	private static final int JOB_UPDATE_UI = 10;

	/**通知job结果*/
	public void notifyUi(Job job){
		this.obtainMessage(JOB_UPDATE_UI, job).sendToTarget();
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case JOB_UPDATE_UI:
			Job job = (Job) msg.obj;
			if(job.isCancel()==false && job.getCallback()!=null){
				job.getCallback().jobDone(job);
			}
			break;

		default:
			break;
		}
	}

}
