/*
 * HandlerThread that starts itself on construction, so its looper is ready at once.
 */
package com.cyderia.common.service;

import android.os.HandlerThread;

public class ServiceThread extends HandlerThread {

	public ServiceThread(String name) {
		super(name);
		start();
	}

}
