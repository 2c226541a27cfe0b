/*
 * Static helpers for an Android app: lenient JSON and number parsing that falls back to 0 or empty
 * values instead of throwing, cell-tower lookup, foreground and screen checks, and intents for
 * installing, texting, dialing and calling. It also validates mobile and ID numbers, formats crash
 * logs and does bit arithmetic on 24-bit region codes. The three JSON getters share IsJsonFormat
 * as a brace check before parsing, and the numeric parsers follow the same catch-all pattern as
 * ParseIntSafely. User-dependent text comes from CommonApplication.getUser_2(), and each method
 * that reads it handles a null user by falling back to fixed text or skipping that part. The class
 * keeps no state of its own.
 */
package com.cyderia.ydt.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderia.common.guard.Md5Utils;
import com.cyderia.ydt.CommonApplication;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.model.User;
import com.cyderia.ydt.ui.dialog.BaseDialog;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 工具函数类
 */

public class Utils {

	/**
	 * Value holder for one serving cell as returned by GetCellLocationInfo; type is TYPE_CDMA or
	 * TYPE_GSM, and which platform getter filled lac, mnc and cid depends on that type.
	 */
	public static class CellLocationInfo {
		public static final int TYPE_CDMA = 1;
		public static final int TYPE_GSM = 2;

		public CellLocationInfo(int type, int mcc, int mnc, int lac, int cid) {
			this.type = type;
			this.mcc = mcc;
			this.mnc = mnc;
			this.lac = lac;
			this.cid = cid;
		}

		public int type;
		public int mcc;
		public int mnc;
		public int lac;
		public int cid;
	}

	/**
	 * 获取JSON格式字段值
	 * 
	 * @param avJsonStr
	 *            json字符串
	 * @param avKey
	 *            字段名
	 * @return 字段值
	 */
	public static int GetJsonInt(String avJsonStr, String avKey) {

		// A missing key, malformed JSON, a non-JSON string, null or empty input all leave the
		// result at 0, so a stored 0 can't be told apart from a failure.
		int lvRet = 0;

		if (avJsonStr != null && !"".equals(avJsonStr)) {

			// Only strings that begin with '{' and end with '}' are parsed; a top-level JSON array
			// such as "[1]" gives 0.
			if (IsJsonFormat(avJsonStr)) {
				try {
					JSONTokener lvJsonParser = new JSONTokener(avJsonStr);
					JSONObject lvReturn = (JSONObject) lvJsonParser.nextValue();

					if (lvReturn.has(avKey)) {
						// getInt also coerces a numeric string, so {"n":"7"} yields 7; a
						// non-numeric value throws and the catch leaves 0.
						lvRet = lvReturn.getInt(avKey);
					}
				} catch (JSONException e) {
				}
			}
		}

		return lvRet;
	}

	/**
	 * 获取JSON格式字段值
	 * 
	 * @param avJsonStr
	 *            json字符串
	 * @param avKey
	 *            字段名
	 * @return 字段值
	 */
	public static long GetJsonLong(String avJsonStr, String avKey) {

		// Same rules as GetJsonInt, using getLong for values beyond the int range.
		long lvRet = 0;

		if (avJsonStr != null && !"".equals(avJsonStr)) {

			if (IsJsonFormat(avJsonStr)) {
				try {
					JSONTokener lvJsonParser = new JSONTokener(avJsonStr);
					JSONObject lvReturn = (JSONObject) lvJsonParser.nextValue();

					if (lvReturn.has(avKey)) {
						lvRet = lvReturn.getLong(avKey);
					}
				} catch (JSONException e) {
				}
			}
		}

		return lvRet;
	}

	/**
	 * 获取JSON格式字段值
	 * 
	 * @param avJsonStr
	 *            json字符串
	 * @param avKey
	 *            字段名
	 * @return 字段值
	 */
	public static String GetJsonString(String avJsonStr, String avKey) {

		// Unlike the numeric getters, the failure value depends on the input: null or "" returns
		// "", while a non-JSON string, a missing key or a parse error returns null.
		String lvRet = null;

		if (avJsonStr != null && !"".equals(avJsonStr)) {

			if (IsJsonFormat(avJsonStr)) {
				try {
					JSONTokener lvJsonParser = new JSONTokener(avJsonStr);
					JSONObject lvReturn = (JSONObject) lvJsonParser.nextValue();

					if (lvReturn.has(avKey)) {
						// getString turns a non-string value into its text, so {"a":5} returns
						// "5".
						lvRet = lvReturn.getString(avKey);
					}
				} catch (JSONException e) {
				}
			}

		} else {
			lvRet = "";
		}

		return lvRet;
	}

	/**
	 * 判断string是否是json格式
	 * 
	 * @param avJsonStr
	 *            json字符串
	 * @return true for json string, false for wrong format.
	 */
	private static boolean IsJsonFormat(String avJsonStr) {

		boolean lvRet = false;

		if (avJsonStr != null) {
			// Only the first and last characters are checked, so "{x}" passes here and then fails
			// inside the parser, where the callers catch it.
			if (avJsonStr.startsWith("{") && avJsonStr.endsWith("}")) {
				lvRet = true;
			}
		}

		return lvRet;
	}

	/**
	 * 判断是否进入后台
	 * 
	 * @param context
	 * @return true for background
	 */
	public static boolean IsApplicationBackground(Context context) {

		// True only when the app is not in the foreground and the screen is on; with the screen
		// off this reports false even if another app is on top.
		boolean lvRet = false;

		if (Build.VERSION.SDK_INT >= 14) {
			// From API 14 the foreground state comes from AppLifecycleHandler instead of a query
			// of running tasks.
			if (!AppLifecycleHandler.isApplicationInForeground()) {
				lvRet = IsWeakLock();
			}
		} else {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Older platforms: the app counts as not in front when the top activity of the most
			// recent task belongs to another package.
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

		// Reads the screen state through the application context, so no caller context is needed.
		PowerManager pm = (PowerManager) CommonApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
		return pm.isScreenOn();
	}

	public static CellLocationInfo GetCellLocationInfo(Context context) {
		// Returns null when there is no TelephonyManager or cell location, when the network type
		// is outside the listed CDMA and GSM types, or when the location object doesn't match that
		// family.
		CellLocationInfo lvInfo = null;

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null)
			return null;

		int nNetworkType = tm.getNetworkType();
		CellLocation loc = tm.getCellLocation();
		String strNetworkOperator = tm.getNetworkOperator();
		if (loc == null)
			return null;

		int lac = -1;
		int cid = -1;
		int mcc = -1;
		int mnc = -1;

		// The branch is picked by reported network type; the instanceof check below then guards
		// the cast, so a type and location mismatch falls through to null.
		if (nNetworkType == TelephonyManager.NETWORK_TYPE_EVDO_A
				|| nNetworkType == TelephonyManager.NETWORK_TYPE_CDMA
				|| nNetworkType == TelephonyManager.NETWORK_TYPE_1xRTT) {
			if (loc instanceof CdmaCellLocation) {
				CdmaCellLocation cdmaLocation = (CdmaCellLocation) loc;
				if (cdmaLocation != null) {
					lac = cdmaLocation.getSystemId();
					// The MCC is the first three characters of the operator string, e.g. "12345"
					// gives mcc 123; a shorter string is parsed whole, and an unparsable one gives
					// 0.
					mcc = ParseIntSafely(strNetworkOperator.length() > 3 ? strNetworkOperator.substring(0, 3)
							: strNetworkOperator);
					// For CDMA the system id goes into lac, the base station id into cid, and mnc
					// is the network id plus 20.
					mnc = cdmaLocation.getNetworkId() + 20;
					cid = cdmaLocation.getBaseStationId();
					return new CellLocationInfo(CellLocationInfo.TYPE_CDMA, mcc, mnc, lac, cid);
				}
			}
		} else if (nNetworkType == TelephonyManager.NETWORK_TYPE_GPRS
				|| nNetworkType == TelephonyManager.NETWORK_TYPE_EDGE) {

			if (loc instanceof GsmCellLocation) {
				GsmCellLocation gsmLocation = (GsmCellLocation) loc;
				if (gsmLocation != null) {
					lac = gsmLocation.getLac();
					mcc = ParseIntSafely(strNetworkOperator.length() > 3 ? strNetworkOperator.substring(0, 3)
							: strNetworkOperator);
					// The MNC is characters 3 and 4, so "12345" gives mnc 45; a string under five
					// characters is parsed whole instead.
					mnc = ParseIntSafely(strNetworkOperator.length() >= 5 ? strNetworkOperator.substring(3, 5)
							: strNetworkOperator);
					cid = gsmLocation.getCid();
					return new CellLocationInfo(CellLocationInfo.TYPE_GSM, mcc, mnc, lac, cid);
				}
			}
		}

		return lvInfo;
	}

	/**
	 * Any exception, including a null or non-numeric value, yields 0.
	 */
	public static int ParseIntSafely(String value) {
		int ret = 0;
		try {
			ret = Integer.parseInt(value);
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * 格式化系统时间.
	 * 
	 * @param time
	 *            时间对象.
	 * @return 返回时间字符串"xx:xx".
	 */
	public static String formatTime(long time) {
		// Uses the default time zone, so the same instant formats differently across zones.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		// Pads single digits by hand: 9 hours and 5 minutes give "09:05", while 14:30 stays
		// "14:30".
		return (hour >= 10 ? hour : "0" + hour) + ":" + (minute >= 10 ? minute : "0" + minute);
	}

	public static void OpenInputMethod(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is explicitly hidden.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 关闭软键盘
	 * 
	 * @param context
	 * @param view
	 */
	public static void HideInputMethod(Context context, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding goes through the view's window token, so the view must be attached to a window
		// for this to take effect.
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 格式化输入浮点型字符串
	 * 
	 * @param editorView
	 * @return
	 */
	public static float[] FormatFloatNumber(EditText editorView) {
		// Splits on '-' to read a range: "1.5-3" gives [1.5, 3.0], "2" gives [2.0, 0], and "-5"
		// splits into "" and "5", giving [0, 5.0].
		String[] array = editorView.getText().toString().split("-");
		float[] numbers = new float[2];

		// Three or more parts, such as "1-2-3", match neither branch and return [0, 0].
		if (array.length == 1) {
			try {
				numbers[0] = Float.parseFloat(array[0]);
			} catch (Exception e) {
				numbers[0] = 0;
			}
		} else if (array.length == 2) {
			try {
				numbers[0] = Float.parseFloat(array[0]);
			} catch (Exception e) {
				numbers[0] = 0;
			}
			try {
				numbers[1] = Float.parseFloat(array[1]);
			} catch (Exception e) {
				numbers[1] = 0;
			}
		}
		return numbers;
	}

	/**
	 * Any non-integer text, including "" or "3.5", gives 0.
	 */
	public static int GetIntNumber(EditText editorView) {
		String value = editorView.getText().toString();
		int number = 0;
		try {
			number = Integer.parseInt(value);
		} catch (Exception e) {
		}
		return number;
	}

	public static int GetIntNumber(TextView editorView) {
		String value = editorView.getText().toString();
		int number = 0;
		try {
			number = Integer.parseInt(value);
		} catch (Exception e) {
		}
		return number;
	}

	/**
	 * Unparsable text gives 0.
	 */
	public static float GetFloatNumber(EditText editorView) {
		String value = editorView.getText().toString();
		float number = 0;
		try {
			number = Float.parseFloat(value);
		} catch (Exception e) {
		}
		return number;
	}

	/**
	 * 获取当前版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String GetAppVersion(Context context) {
		// Reads versionName from the PackageInfo returned by getPackageInfo.
		return getPackageInfo(context).versionName;
	}

	/**
	 * 获取当前代码版本
	 * 
	 * @param context
	 * @return
	 */
	public static int GetAppVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	/**
	 * 获取系统包信息
	 * 
	 * @param context
	 * @return
	 */
	private static PackageInfo getPackageInfo(Context context) {

		// Returns null when the package lookup throws; the stack trace is printed and nothing is
		// rethrown.
		PackageInfo pi = null;

		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}

	/**
	 * 安装apk
	 * 
	 * @param filePath
	 */
	public static void Install(Activity activity, String filePath) {

		Intent lvIntent = new Intent(Intent.ACTION_VIEW);
		lvIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		lvIntent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
		activity.startActivity(lvIntent);
	}

	public static boolean IsMobile(String mobileNo) {

		// Accepts 11 digits that begin with 1 and a second digit from 3 to 8, optionally prefixed
		// with 86, e.g. "13912345678" or "8613912345678"; spaces, '+' or other lengths fail.
		Pattern pattern = Pattern.compile("(?<!\\d)(?:(?:1[345678]\\d{9})|(?:861[345678]\\d{9}))(?!\\d)");
		Matcher matcher = pattern.matcher(mobileNo);
		return matcher.matches();
	}

	public static void TurnToSendSms(Activity activity, String mobile, String content) {

		Uri smsToUri = Uri.parse("smsto:" + mobile);
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		// The "sms_body" extra prefills the message text in the SMS app.
		sendIntent.putExtra("sms_body", content);
		activity.startActivity(sendIntent);
	}

	public static void TurnToCall(Activity activity, String mobile) {

		// ACTION_DIAL only opens the dialer with the number filled in, unlike CallMobile, which
		// places the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
		activity.startActivity(intent);
	}

	/**
	 * Null-tolerant shortcut; this overload calls BaseDialog.destroy(), while the platform Dialog
	 * overload below dismisses the dialog.
	 */
	public static void DestroyDialog(BaseDialog dialog) {
		if (dialog != null) {
			dialog.destroy();
		}
	}

	public static void DestroyDialog(android.app.Dialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public static String GetAgentSite() {

		String lvReturn = "";
		// No logged-in user yields an empty string, so callers can append the result
		// unconditionally.
		User lvUser = CommonApplication.getUser_2();
		if (lvUser == null) {
			lvReturn = "";
		} else {
			// Maps the user's agentsite id to a display name through MpService and ends the line
			// with a newline.
			lvReturn = "所属管理 ：" + MpService.SiteIdToName(lvUser.agentsite) + "\n";

		}
		return lvReturn;
	}

	public static String GetAgentTel() {

		String lvReturn = "";
		User lvUser = CommonApplication.getUser_2();
		if (lvUser == null) {
			// Without a logged-in user a fixed contact line is returned.
			lvReturn = "联系电话：010-12345678";
		} else {
			String agentTelContent = lvUser.agenttel;
			// Everything from the first "##" on is dropped, e.g. "12345##x" shows "12345".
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

		// '#' serves as the line separator in the log: each field ends with '#', and "##" marks
		// both the start of the entry and the end of the crash text.
		StringBuilder sb = new StringBuilder();
		// toLocaleString formats the current time in the device locale.
		sb.append("##").append("崩溃时间：").append(new Date().toLocaleString()).append("#").append("使用设备：")
				.append(Build.MODEL).append("#").append("软件版本：")
				.append(avAppName + avBuildType + GetAppVersion(CommonApplication.getAppContext())).append("#");

		// user name
		String lvUserName = UserData.getSaveUsername();
		// The user name and contact fields are added only when a saved name exists and a user is
		// loaded.
		if (!"".equals(lvUserName)) {
			sb.append("用户名称：").append(lvUserName).append("#");
		}

		// contact info
		User lvUser = CommonApplication.getUser_2();
		if (lvUser != null) {
			sb.append("联系方式：").append(lvUser.mobile + ";" + lvUser.tel).append("#");
		}

		// Newlines in the crash text become '#', which keeps the whole entry on one line.
		sb.append("崩溃日志：").append("#").append(avCrashContent.replace("\n", "#")).append("##");
		sb.append("===============================================================");
		sb.append("#");

		return sb.toString();
	}

	/**
	 * 验证身份证。
	 * 
	 * @param avID
	 *            身份证号码。
	 * @return true表示是，false表示否。
	 */
	public static boolean IsID(String avID) {

		// Accepts 15 digits, or 17 digits plus a final digit or uppercase X; a lowercase x fails.
		boolean result = avID.matches("[0-9]{15}|[0-9]{17}[0-9X]");

		if (result) {
			String strYear;
			String strMonth;
			String strDay;
			int year;
			int month;
			int day;

			// The birth date starts at offset 6, with a two-digit year in 15-digit numbers and a
			// four-digit year in 18-digit ones.
			if (avID.length() == 15) {
				strYear = avID.substring(6, 8);
				strMonth = avID.substring(8, 10);
				strDay = avID.substring(10, 12);
			} else {
				strYear = avID.substring(6, 10);
				strMonth = avID.substring(10, 12);
				strDay = avID.substring(12, 14);
			}

			year = Integer.parseInt(strYear);
			month = Integer.parseInt(strMonth);
			day = Integer.parseInt(strDay);

			// Only month and day are range-checked; the year is used only for the February leap
			// test.
			switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				if (day >= 1 && day <= 31) {
					result = true;
				} else {
					result = false;
				}
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				if (day >= 1 && day <= 30) {
					result = true;
				} else {
					result = false;
				}
				break;
			case 2:
				// A year divisible by 4 allows 29 February: 19920229 passes, while 19930229 fails
				// because 1993 % 4 is 1; two-digit years such as "92" go through the same test.
				if (day >= 1 && ((year % 4) == 0 ? (day <= 29) : (day <= 28))) {
					result = true;
				} else {
					result = false;
				}
				break;
			// Month 00, or 13 and above, fails.
			default:
				result = false;
			}
		}

		return result;
	}

	/**
	 * 获取多语言的应用名。
	 * 
	 * @param avContext
	 *            上下文。
	 * @return 应用名。
	 */
	public static String GetAppName(Context avContext) {

		return GetStringFromId(avContext, "app_name");
	}

	/**
	 * 获取多语言的应用名后缀。
	 * 
	 * @param avContext
	 *            上下文。
	 * @return 应用名后缀。
	 */
	public static String GetSubAppName(Context avContext) {

		return GetStringFromId(avContext, "sub_app_name");
	}

	/**
	 * 根据字符串资源名获取字符串。
	 * 
	 * @param avContext
	 *            上下文。
	 * @param avId
	 *            资源名。
	 * @return 字符串。
	 */
	public static String GetStringFromId(Context avContext, String avId) {

		// Looks the string resource up by name at runtime; getIdentifier returns 0 when it is
		// absent, and then "" is returned.
		int lvResId = avContext.getResources().getIdentifier(avId, "string", avContext.getPackageName());

		String lvMsg = "";
		if (lvResId != 0) {
			lvMsg = avContext.getResources().getString(lvResId);
		}

		return lvMsg;
	}

	public static void CallMobile(Activity activity, String mobile) {

		// ACTION_CALL places the call without going through the dialer and needs the CALL_PHONE
		// permission.
		Intent lvIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
		activity.startActivity(lvIntent);
	}

	/**
	 * Same as ParseIntSafely: 0 on any exception.
	 */
	public static int StringToIntSafely(String avString) {

		int lvResult = 0;
		try {
			lvResult = Integer.parseInt(avString);

		} catch (Exception e) {

		}

		return lvResult;
	}

	/**
	 * Float counterpart: 0 on a null or unparsable string.
	 */
	public static float StringToFlostSafely(String avString) {

		float lvResult = 0;
		try {
			lvResult = Float.parseFloat(avString);

		} catch (Exception e) {

		}

		return lvResult;
	}

	/**
	 * The splitter is a regular expression, so "." or "|" must be escaped; bad elements become 0,
	 * e.g. "1,a,3" split on "," gives [1, 0, 3].
	 */
	public static int[] StringToIntArray(String avString, String avSplitor) {

		int[] lvResult;

		if ("".equals(avString)) {
			lvResult = new int[0];

		} else {
			// String.split drops trailing empty strings, so "1,2," gives two elements, while ",1"
			// gives [0, 1].
			String[] lvStringArray = avString.split(avSplitor);

			if (null == lvStringArray || 0 == lvStringArray.length) {
				lvResult = new int[0];

			} else {
				lvResult = new int[lvStringArray.length];

				for (int i = 0; i < lvStringArray.length; i++) {
					lvResult[i] = StringToIntSafely(lvStringArray[i]);
				}
			}
		}

		return lvResult;
	}

	/**
	 * 验证是否是数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean IsNumber(String str) {
		// The pattern allows zero digits, so "" counts as a number; signs, spaces and decimal
		// points fail.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	/**
	 * CRC128短信校验码
	 * 
	 * @param avUID
	 *            用户ID
	 * @param avMT
	 *            接收号码
	 * @param avContent
	 *            发送内容
	 * @return 校验码
	 */
	public static String CRC128(String avUID, String avMT, String avContent) {

		// The digest input is the fixed prefix, the user ID, the receiving number and the content,
		// joined by carriage returns and ended with a 0x1A control character.
		String lvData = "DLSMS" + avUID + "\r" + avMT + "\r" + avContent + "\u001a";

		// Hashes the GB2312 encoding of the text rather than UTF-8, so the code changes if the
		// encoding changes.
		byte[] buf = Md5Utils.md5(StrToPascalStrByte(lvData));

		StringBuilder tmpMd5 = new StringBuilder();

		for (int i = 0; i < buf.length; i++) {
			// Each digest byte is written with Md5Utils.toHexPadded at width 2, and the pieces are
			// concatenated.
			tmpMd5.append(Md5Utils.toHexPadded(buf[i], 2));
		}

		return tmpMd5.toString();
	}

	/**
	 * 将字符串转换为PascalStr字节数组
	 * 
	 * @param str
	 *            字符串
	 * @return PascalStr字节数组
	 */
	public static byte[] StrToPascalStrByte(String str) {

		byte[] bytes = null;
		try {
			// Decoding as ISO-8859-1 maps each byte to one char, and encoding back restores the
			// same bytes, so the result equals the GB2312 bytes; null is returned if an encoding
			// is unsupported.
			bytes = new String(str.getBytes("GB2312"), "ISO-8859-1").getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
		}
		return bytes;
	}

	/**
	 * 判断地区码是否是区县级别
	 * 
	 * @param avLocId
	 * @return
	 */
	public static boolean IsCounty(int avLocId) {

		// Region codes are read as three bytes, province, city and county from high to low; a
		// nonzero low byte marks a county, e.g. 0x123456.
		return 0 != (avLocId & 0x000000FF);
	}

	/**
	 * 判断地区码是否是省级别
	 * 
	 * @param avLocId
	 *            地区代码
	 * @return true为省级别，否则false
	 */
	public static boolean IsPrivonce(int avLocId) {

		// Province level means both the city and county bytes are zero, e.g. 0x120000; 0 itself
		// also passes.
		return 0 == (avLocId & 0x0000FFFF);
	}

	/**
	 * 获得上一级别地区号
	 * 
	 * @param avLocId
	 *            地区码
	 * @return 上一级别的地区码
	 */
	public static int GetParentLoc(int avLocId) {

		int lvReturn = 0;

		// Clears the lowest nonzero level: 0x123456 becomes 0x123400, which in turn becomes
		// 0x120000; a province or 0 returns 0, and bits above the low 24 are dropped.
		if (0 != (avLocId & 0x000000FF)) {
			// 区县
			lvReturn = avLocId & 0x00FFFF00;

		} else if (0 != (avLocId & 0x0000FF00)) {

			// 市
			lvReturn = avLocId & 0x00FF0000;
		}

		return lvReturn;
	}

	public static boolean IsHtmlContent(String avContent) {

		boolean lvReturn;

		// Any '<' followed later by '>' counts, so "a<b>c" and even "1<2 and 3>2" are true, while
		// "a < b" without a closing '>' is false.
		Pattern lvPattern = Pattern.compile("<([^>]*)>");
		Matcher lvMatcher = lvPattern.matcher(avContent);
		lvReturn = lvMatcher.find();

		return lvReturn;
	}

	public static String FormatHtmlContent(String avContent) {

		String lvContent = avContent;

		// A single left-to-right pass without overlap, so "<br><br><br>" becomes "<br><br>", not
		// "<br>".
		lvContent = lvContent.replace("<br><br>", "<br>");

		return lvContent;
	}

	public static String[] CombinationStringArray(String[] avData1, String[] avData2) {

		// The result holds avData1's elements followed by avData2's; the string references are
		// shared, not duplicated.
		String[] lvArray = new String[avData1.length + avData2.length];

		System.arraycopy(avData1, 0, lvArray, 0, avData1.length);
		System.arraycopy(avData2, 0, lvArray, avData1.length, avData2.length);

		return lvArray;
	}
}
