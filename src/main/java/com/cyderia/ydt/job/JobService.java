/*
 * Runs submitted jobs one at a time on a single background thread, which starts when the class
 * loads. execute queues a job, and the worker loop takes jobs in arrival order, waits 50 ms, then
 * calls each job's work method. An interrupt while waiting or sleeping ends the loop, and jobs
 * queued afterwards are not run.
 */
package com.cyderia.ydt.job;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 后台job队列
 */
public class JobService {

	private static final JobService JOB_SERVICE = new JobService();
	
	private BlockingQueue<Job> jobQueue;
	private boolean isRunning;
	private Thread jobThread;
	private Runnable jobRunnable = new Runnable() {

		public void run() {
			
			while (isRunning) {
				try{
					Job job = jobQueue.take();
					if(job!=null){
						Thread.sleep(50);
						job.work();
					}
				}catch(InterruptedException e){
					e.printStackTrace();
					isRunning = false;
				}
				
			}
		}
		
	};
	
	
	private JobService(){
		
		jobQueue = new LinkedBlockingQueue<Job>();
		isRunning = true;
		jobThread = new Thread(jobRunnable);
		jobThread.setName("job.service.thread");
		jobThread.start();
	}
	
	public static JobService getService(){
		return JOB_SERVICE;
	}
	
	public void execute(Job job){
		// The queue is unbounded, so offer always queues the job and never blocks the caller's thread.
		jobQueue.offer(job);
	}
}
