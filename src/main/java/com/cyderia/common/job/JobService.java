/*
 * Runs Runnables one at a time on a single background HandlerThread shared through the singleton,
 * and cancel removes only the ones still queued.
 */
package com.cyderia.common.job;

import android.os.Handler;
import android.os.HandlerThread;

public class JobService {
	private static final String JOB_SERVICE_NAME = "job.service";
	
	private static final JobService JOB_SERVICE = new JobService();
	
	private JobThread jobThread = new JobThread( JOB_SERVICE_NAME );
	private Handler jobHandler = new Handler( jobThread.getLooper() );
	
	private JobService() {
		
	}
	
	public static JobService getService() {
		return JOB_SERVICE;
	}
	
	public void execute( Runnable conmond ) {
		jobHandler.post( conmond );
	}
	
	public void cancel( Runnable commond ) {
		jobHandler.removeCallbacks( commond );
	}
	
	public class JobThread extends HandlerThread {
		public JobThread( String name ) {
			super( name );
			// Started here because getLooper returns null for a thread that has not started, and
			// the handler field needs its looper.
			start();
		}
	}
}
