/*
 * Receives a Job once JobHandler delivers it, unless the job was cancelled.
 */
package com.cyderia.common.job;

public interface JobCallback {
	public void jobDone(Job job);
}
