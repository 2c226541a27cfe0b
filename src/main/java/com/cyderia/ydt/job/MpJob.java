/*
 * Keeps the reply text from doJob, and each accessor reparses it with fastjson. A bad reply never
 * throws. A null or non-object result makes the int and long readers return 0 and the string
 * readers return null.
 */
package com.cyderia.ydt.job;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 调用MpClnt的job：doJob返回服务端json，结果按success/errcode/errmsg读取
 */
public abstract class MpJob extends Job {

	private String result;

	/** 在job线程上调用MpClnt，返回其json结果 */
	public abstract String doJob();

	@Override
	public void execute() {
		result = doJob();
	}

	public String getResult() {
		return result;
	}

	/** result不是json对象时为null */
	private JSONObject json() {
		try {
			return JSON.parseObject(result);
		} catch (Exception e) {
			return null;
		}
	}

	public boolean isOk() {
		// success must be exactly 1. A value of 2, or a missing key, counts as failure.
		return getIntValue("success") == 1;
	}

	public int getErrCode() {
		return getIntValue("errcode");
	}

	public String getErrMsg() {
		String msg = getStringValue("errmsg");
		return msg == null ? "不明原因" : msg;
	}

	public int getIntValue(String key) {
		JSONObject obj = json();
		return obj == null ? 0 : obj.getIntValue(key);
	}

	public long getLongValue(String key) {
		JSONObject obj = json();
		return obj == null ? 0 : obj.getLongValue(key);
	}

	public String getStringValue(String key) {
		JSONObject obj = json();
		return obj == null ? null : obj.getString(key);
	}

	/** 解析失败为null */
	public <T> T asResult(Class<T> clazz) {
		try {
			return JSON.parseObject(result, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/** 结果中items数组；没有或解析失败为null */
	public <T> List<T> getContentList(Class<T> clazz) {
		// getString turns a nested items array back into JSON text, which parseArray then maps
		// onto clazz. The early return keeps parseArray from being handed null.
		String items = getStringValue("items");
		if (items == null) {
			return null;
		}
		try {
			return JSON.parseArray(items, clazz);
		} catch (Exception e) {
			return null;
		}
	}
}
