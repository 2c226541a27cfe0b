package com.cyderia.common.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.cyderia.common.CommonApplication;
import com.cyderia.common.data.MpService;
import com.cyderia.common.data.UserData;
import com.cyderia.common.model.User;
import com.cyderia.common.ui.dialog.BaseDialog;
import com.cyderia.ydt.util.AppLifecycleHandler;

import java.util.Date;
import java.util.List;

/**
 * 工具函数类: the older ydt Utils, with the members that read this layer's own application, user and dialogs.
 */
public class Utils extends com.cyderia.ydt.util.Utils {

	/**
	 * 判断是否进入后台
	 * 
	 * @param context
	 * @return true for background
	 */
	public static boolean IsApplicationBackground(Context context) {

		// True only when the app is not in the foreground and the screen is on. With the screen
		// off this returns false.
		boolean lvRet = false;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (!AppLifecycleHandler.isApplicationInForeground()) {
				lvRet = IsWeakLock();
			}
		} else {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// On older APIs the app counts as backgrounded when the top task belongs to another
			// package. An empty task list means false.
			List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
			if (!tasks.isEmpty()) {
				ComponentName topActivity = tasks.get(0).topActivity;
				if (!topActivity.getPackageName().equals(context.getPackageName())) {
					lvRet = IsWeakLock();
				}
			}
		}
		return lvRet;
	}

	/**
	 * 判断屏幕是否点亮
	 * 
	 * @return true for screen on
	 */
	public static boolean IsWeakLock() {

		PowerManager pm = (PowerManager) CommonApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
		return pm.isScreenOn();
	}

	public static void DestroyDialog(BaseDialog dialog) {
		if (dialog != null) {
			dialog.destroy();
		}
	}

	public static String GetAgentSite() {

		String lvReturn = "";
		User lvUser = CommonApplication.getUser_2();
		if (lvUser == null) {
			lvReturn = "";
		} else {
			lvReturn = "所属管理 ：" + MpService.SiteIdToName(lvUser.agentsite) + "\n";

		}
		return lvReturn;
	}

	public static String GetAgentTel() {

		String lvReturn = "";
		User lvUser = CommonApplication.getUser_2();
		if (lvUser == null) {
			lvReturn = "联系电话：010-12345678";
		} else {
			String agentTelContent = lvUser.agenttel;
			// Everything from the first "##" is dropped. For example, "123##x" shows "123".
			int index = agentTelContent.indexOf("##");
			if (index != -1) {
				agentTelContent = agentTelContent.substring(0, index);
			}
			lvReturn = "联系电话 ：" + agentTelContent;
		}
		return lvReturn;
	}

	/**
	 * 
	 * @param avAppName
	 *            应用名称
	 * @param avBuildType
	 *            应用名后缀
	 * @param avCrashContent
	 *            错误内容
	 * @return 错误日志
	 */
	public static String FormatCrashContent(String avAppName, String avBuildType, String avCrashContent) {

		StringBuilder sb = new StringBuilder();
		// Fields are separated by '#'. Newlines in the crash text are replaced with '#' so each
		// record stays on one line, ending in "##" and a rule line.
		sb.append("##").append("崩溃时间：").append(new Date().toLocaleString()).append("#").append("使用设备：")
				.append(Build.MODEL).append("#").append("软件版本：")
				.append(avAppName + avBuildType + GetAppVersion(CommonApplication.getAppContext())).append("#");

		// user name
		String lvUserName = UserData.getSaveUsername();
		if (!"".equals(lvUserName)) {
			sb.append("用户名称：").append(lvUserName).append("#");
		}

		// contact info
		User lvUser = CommonApplication.getUser_2();
		if (lvUser != null) {
			sb.append("联系方式：").append(lvUser.mobile + ";" + lvUser.tel).append("#");
		}

		sb.append("崩溃日志：").append("#").append(avCrashContent.replace("\n", "#")).append("##");
		sb.append("===============================================================");
		sb.append("#");

		return sb.toString();
	}
}
