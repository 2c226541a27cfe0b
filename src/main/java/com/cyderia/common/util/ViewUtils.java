package com.cyderia.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

/**
 * 对View进行操作的工具类
 */
public class ViewUtils {

	/**
	 * 有空的输入框时让其获取焦点并返回true，否则返回false
	 */
	public static boolean checkEmpty(EditText... views) {
		// Only the first empty field gets focus, and the later ones are not checked.
		for (EditText v : views) {
			if (v.length() == 0) {
				v.requestFocus();
				return true;
			}
		}
		return false;
	}

	/**
	 * 检查长度，如果长度小于minLength或者大于maxLength，返回true
	 * 
	 * @param minLength
	 *            查询用的最小长度
	 * @param maxLength
	 *            查询用的最大长度，最大值无限制，默认为0。最大值少于最小值认为无限制。
	 * @param views
	 *            需要查询的View
	 * @return
	 */
	public static boolean checkLength(int minLength, int maxLength, EditText... views) {
		// Equal bounds also mean no upper limit, so (4, 4) only requires a length of at least 4.
		if (minLength < maxLength) {
			for (EditText v : views) {
				if (v.length() < minLength || v.length() > maxLength) {
					return true;
				}
			}
		} else {
			for (EditText v : views) {
				if (v.length() < minLength) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 检查长度，如果长度小于minLength，返回true
	 * 
	 * @param minLength
	 *            查询用的最小长度
	 * @param views
	 *            需要查询的View
	 * @return
	 */
	public static boolean checkLength(int minLength, EditText... views) {
		// A maxLength of 0 is never above a non-negative minLength, so only the minimum is
		// checked.
		return checkLength(minLength, 0, views);
	}

	public static int getStatusBarHeight(Context avContext) {
		int lvResult = 0;
		int lvResourceId = avContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (lvResourceId > 0) {
			lvResult = avContext.getResources().getDimensionPixelSize(lvResourceId);
		}
		return lvResult;
	}

	/**
	 *获取屏幕的宽度和高度，lvSize[0]为宽度
	 */
	public static int[] getScreenSize(Context avContext) {
		// The order is [width, height] of the default display.
		WindowManager lvWindowManager = (WindowManager) avContext.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int[] lvSize = new int[] { lvWindowManager.getDefaultDisplay().getWidth(),
				lvWindowManager.getDefaultDisplay().getHeight() };

		return lvSize;
	}
}
