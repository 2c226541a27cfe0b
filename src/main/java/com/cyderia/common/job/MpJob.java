/*
 * Keeps the text doJob returns and reads it as JSON when asked. Each accessor parses the stored
 * text again through getJson, so a null or malformed reply gives a default (false, 0, a fixed
 * message or null) instead of an exception.
 */
package com.cyderia.common.job;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.util.List;

/**
 * A job whose work is one call of the native client; doJob returns its JSON reply.
 */
public abstract class MpJob extends Job {
	private String result;

	public abstract String doJob();

	@Override
	protected void doWork() {
		result = doJob();
	}

	public String getResult() {
		return result;
	}

	public boolean isOk() {
		// Any non-zero success counts as ok. A missing key reads as 0, which is failure.
		return getJson() != null && getJson().optInt("success") != 0;
	}

	public int getErrCode() {
		return getJson() == null ? 0 : getJson().optInt("errcode");
	}

	public String getErrMsg() {
		return getJson() == null ? "不明原因" : getJson().optString("errmsg", "不明原因");
	}

	public long getLongValue(String key) {
		return getJson() == null ? 0 : getJson().optLong(key);
	}

	public String getStringValue(String key) {
		return getJson() == null ? null : getJson().optString(key, null);
	}

	public Object asResult(Class<?> clazz) {
		try {
			return JSON.parseObject(result, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	public <T> List<T> getContentList(Class<T> clazz) {
		try {
			return JSON.parseArray(getStringValue("items"), clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Parses on every call. A null result and text that is not a JSON object both give null.
	 */
	private JSONObject getJson() {
		try {
			return result == null ? null : new JSONObject(result);
		} catch (Exception e) {
			return null;
		}
	}
}
