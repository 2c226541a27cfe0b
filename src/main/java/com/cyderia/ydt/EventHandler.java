/*
 * Handles delayed messages marked with what equal to iWhat, where arg1 picks the command. An
 * auto-refresh message calls OnTimerTick and schedules the next one, giving a one-second tick
 * while the activity lives. A repeat message passes its Bundle to OnMsgRepeat. The activity is
 * held weakly, so queued messages do not keep it alive, and once it is gone the tick chain stops.
 */
package com.cyderia.ydt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/** 所有的消息事件入口 */
public class EventHandler extends Handler {
	private final int iWhat = 0x189B;
	private final int cmdAutoRefresh = 1;
	private final int cmdMsgRepeat = 2;
	
	/** weak reference to enclosing Activity */
	private WeakReference<MainActivity> ActivityReference;

	EventHandler(MainActivity activity) {
		this.ActivityReference = new WeakReference<MainActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == iWhat) {
			switch(msg.arg1) {
			case cmdAutoRefresh: {
				MainActivity activity = ActivityReference.get();
				if (activity != null) {
					activity.OnTimerTick();
					// Scheduling the next tick only after a live activity handled this one keeps
					// the chain tied to the activity.
					StartTimerTick();
				}
				return;
			}
			case cmdMsgRepeat: {
				MainActivity activity = ActivityReference.get();
				if (activity != null)
					activity.OnMsgRepeat((Bundle) msg.obj);
				return;
			}
			default:
				break;
			}
		}
		// Messages with another what value or an unknown arg1 go to the base Handler.
		super.handleMessage(msg);
	}

	/** 启动消息处理系统的定时器，每秒1次 */
	public boolean StartTimerTick() {
		Message msg = new Message();
		msg.what = iWhat;
		msg.arg1 = cmdAutoRefresh;
		// Returns false when the message could not be queued, for example because the looper is
		// quitting.
		return sendMessageDelayed(msg, 1000);
	}

	/** 在重复时间(分钟)内按重复次数均匀地延时发送重复消息 */
	public void StartMsgRrepeat(android.os.Bundle bundle) {
		// Missing keys read as 0, so nothing is scheduled.
		int rt = bundle.getInt("repeattime");
		int rc = bundle.getInt("repeatcount");
		if (rt > 0 && rc > 0) {
			// Milliseconds per slot. For example, 10 minutes and 3 repeats give 600000/3, that is
			// 200000 ms, so messages go out at 200 and 400 seconds. Only rc-1 repeats
			// are sent.
			rt = (int) ((long) rt * 60 * 1000 / rc);
			for (int i = 1; i < rc; ++i) {
				Message msg = new Message();
				msg.what = iWhat;
				msg.arg1 = cmdMsgRepeat;
				msg.obj = bundle;
				sendMessageDelayed(msg, rt * i);
			}
		}
	}
}
