/*
 * Receives a finished Job once JobHandler delivers it on its thread.
 */
package com.cyderia.ydt.job;

public interface JobCallback {
	void jobDone(Job job);
}
