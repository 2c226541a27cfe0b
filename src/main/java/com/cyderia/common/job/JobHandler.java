/*
 * Runs job callbacks on the thread that created the handler: notifyUi posts the Job as a message
 * and handleMessage calls its callback.
 */
package com.cyderia.common.job;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class JobHandler extends Handler {
	/**
	 * Per-thread cache, held weakly so the handler can be collected, after which createJobHandler
	 * makes a new one.
	 */
	private final static ThreadLocal<WeakReference<JobHandler>> jobHandlers
	 	= new ThreadLocal<WeakReference<JobHandler>>();
	
	private static final int JOB_UPDATE_UI = 10;
	
	public static JobHandler createJobHandler() {
		JobHandler handler = null;
		WeakReference<JobHandler> jh = jobHandlers.get();
		if ( jh != null ) {
			handler = jh.get();
		}
		if ( handler == null ) {
			handler = new JobHandler();
			jobHandlers.set( new WeakReference<JobHandler>( handler ) );
		}
		
		return handler;
	}
	
	public void notifyUi( Job job ) {
		this.obtainMessage( JOB_UPDATE_UI, job ).sendToTarget();
	}
	
	@Override
	public void handleMessage(Message msg) {
		if ( msg.what == JOB_UPDATE_UI ) {
			Job job = (Job) msg.obj;
			// A cancelled job or a null callback is dropped silently.
			if ( !job.isCancel() ) {
				JobCallback callback = job.getCallback(); 
				if ( callback != null ) {
					callback.jobDone( job );
				}
			}
		}
	}
}
