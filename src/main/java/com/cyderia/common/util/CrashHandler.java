/*
 * A singleton that init installs as the process-wide uncaught-exception handler, keeping the
 * previous default handler. On the first uncaught throwable it turns the stack trace into text and
 * logs a formatted report. It then schedules a service start carrying that report one second
 * later, and exits the process with code 1. init must run before any crash, since the report uses
 * the stored context.
 */
package com.cyderia.common.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	private Context context;
	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultCrashHandler;
	private static AtomicBoolean isDealed = new AtomicBoolean(false);

	private CrashHandler()
	{
	}

	public static CrashHandler getInstance()
	{
		return INSTANCE;
	}

	public void init(Context context)
	{
		this.context = context;
		defaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		// The static flag lets only the first crash, from any thread, be handled; later calls do
		// nothing.
		if (isDealed.compareAndSet(false, true))
		{
			if (ex == null)
			{
				// A null throwable is handed to the handler that was the default before init.
				defaultCrashHandler.uncaughtException(thread, ex);
			} else
			{
				PrintStream ps = null;
				try
				{
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					ps = new PrintStream(baos);
					ex.printStackTrace(ps);
					byte[] crashInfo = baos.toByteArray();
					String content = new String(crashInfo);
					startLogService(content);
				} catch (Exception e)
				{
					e.printStackTrace();
				} finally
				{
					FileUtils.CloseSlient(ps);
				}
				// Any failure while reporting is caught above, so the exit still runs.
				System.exit(1);
			}
		}
	}

	private void startLogService(String content)
	{
		// 启动日志上传服务
		Intent intent = new Intent("com.cyderia.bug");
		intent.putExtra(
				"content_field",
				Utils.FormatCrashContent(Utils.GetAppName(context),
						Utils.GetSubAppName(context), content));
		Log.e(getClass().getName(), Utils.FormatCrashContent(Utils.GetAppName(context),
				Utils.GetSubAppName(context), content));
		// The alarm is held by the system, so the service start fires after System.exit has ended
		// this process. FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent.
		PendingIntent restartIntent = PendingIntent.getService(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager mgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
				restartIntent); // 1秒钟后启动日志服务
	}
}
