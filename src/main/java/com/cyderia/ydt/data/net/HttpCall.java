/*
 * Builds and runs asynchronous HTTP requests with OkHttp, and turns a successful response body
 * into a String or into an object of the requested type parsed by fastjson. HttpCallBuiler
 * collects the url, headers, params, raw body, files and charset, and build creates an HttpCall
 * bound to a return type. Each public entry point builds a GET, POST or multipart Request, then
 * call enqueues it on one shared client that is created lazily and decodes responses with the
 * configured charset. Results and errors go back through HttpCallback by posting to the JobHandler
 * made in the constructor.
 */
package com.cyderia.ydt.data.net;

import com.alibaba.fastjson.JSON;
import com.cyderia.ydt.job.JobHandler;
import com.cyderia.ydt.util.FileUtils;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Request.Builder;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class HttpCall<T> {

	/**
	 * Disk cache limit in bytes: 10 * 1024 * 1024 = 10485760, which is 10 MiB.
	 */
	private static final int CACHE_SIZE = 10 * 1024 * 1024;

	/**
	 * Shared by all instances and created on the first call, so the cache directory from FileUtils
	 * is looked up only when a request is actually made.
	 */
	private static OkHttpClient httpClient;

	/**
	 * Creates the shared client once and attaches the disk cache, and later calls reuse it.
	 */
	private void initOkHttpClient() {
		if (httpClient == null) {
			httpClient = new OkHttpClient();
			Cache cache = new Cache(new File(FileUtils.GetNetCachePath()),
					CACHE_SIZE);
			httpClient.setCache(cache);
		}
	}

	private String url;
	private Map<String, String> headers;
	private Map<String, String> params;
	private String body;
	private Map<String, File> files;
	private String charset;
	private Class<T> returnType;

	private JobHandler jobHandler;

	public HttpCall(String url, Map<String, String> headers,
			Map<String, String> params, String body, Map<String, File> files,
			String charset, Class<T> returnType) {
		this.url = url;
		this.headers = headers;
		this.params = params;
		this.body = body;
		this.files = files;
		this.charset = charset;
		this.returnType = returnType;

		// Every result and failure is delivered through this handler, so if it were null,
		// notifyResponse and notifyFailure would drop the callback without notice.
		jobHandler = JobHandler.createJobHandler();
	}

	public void get(HttpCallback<T> callback) {
		call(buildGetRequest(false), callback);
	}

	/**
	 * Same as get, but with FORCE_NETWORK cache control, so OkHttp skips the local cache.
	 */
	public void getFromNet(HttpCallback<T> callback) {
		call(buildGetRequest(true), callback);
	}

	public void post(HttpCallback<T> callback) {
		call(buildPostRequest(), callback);
	}

	public void upload(HttpCallback<T> callback) {
		call(buildUploadRequest(), callback);
	}

	@SuppressWarnings("unchecked")
	private void call(Request request, final HttpCallback<T> callback) {
		initOkHttpClient();
		httpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onResponse(Response response) throws IOException {
				// isSuccessful covers status codes 200 to 299, and any other status reaches
				// onFailure with the HTTP code and message.
				if (response.isSuccessful()) {
					byte[] data = response.body().bytes();
					// Decodes with the charset from the builder, which is gb2312 unless changed.
					// An unknown charset name throws UnsupportedEncodingException out of
					// onResponse.
					String responseBody = new String(data, HttpCall.this.charset);
					
					// A String return type gets the decoded text as it is. Other types are parsed
					// as JSON into returnType, so {"id":1} fills the id field of the target class.
					if (returnType.isPrimitive() || returnType == String.class) {
						notifyResponse((T) responseBody, response, callback);
					} else {
						T result = JSON.parseObject(responseBody, returnType);
						notifyResponse(result, response, callback);
					}

				} else {
					notifyFailure(response.code(), response.message(), callback);
				}
			}

			@Override
			public void onFailure(Request request, IOException exception) {
				// Code 0 marks a transport error such as a refused connection or a timeout, which
				// keeps it apart from the real HTTP status codes passed on above.
				notifyFailure(0, exception.getMessage(), callback);
			}
		});

	}

	private Request buildGetRequest(boolean isForceNetwork) {
		if (params != null) {
			url += "?" + getParams();
		}
		Builder requsetBuilder = new Builder().url(url);
		if (isForceNetwork) {
			requsetBuilder.cacheControl(CacheControl.FORCE_NETWORK);
		}
		initRequestHeader(requsetBuilder);
		return requsetBuilder.build();
	}

	private Request buildPostRequest() {
		String body = "";
		if (params != null) {
			body = getParams();
		}

		RequestBody requestBody  ;
		
		// A raw body set through setRequestBody comes first, and params are sent as the form body
		// only when there is no raw body.
		if (this.body != null) {
			requestBody = RequestBody.create(MediaType
					.parse("application/x-www-form-urlencoded;charset="
							+ charset), this.body);
		} else {
			requestBody = RequestBody.create(MediaType
					.parse("application/x-www-form-urlencoded;charset="
							+ charset), body );
		}

		Builder requsetBuilder = new Builder().url(url).post(requestBody);

		initRequestHeader(requsetBuilder);

		return requsetBuilder.build();
	}

	private Request buildUploadRequest() {
		String body = "";
		if (params != null) {
			body = getParams();
		}
		RequestBody requestBody = RequestBody.create(MediaType
				.parse("application/x-www-form-urlencoded;charset=" + charset),
				body);
		// Sends multipart/form-data: the params text becomes one unnamed part, then the files
		// follow.
		MultipartBuilder builder = new MultipartBuilder();
		builder.type(MultipartBuilder.FORM);
		builder.addPart(requestBody);
		if (files != null) {
			for (Entry<String, File> entry : files.entrySet()) {
				// Each file becomes a form part named by its map key, with the file's own name as
				// filename and no media type.
				builder.addFormDataPart(entry.getKey(), entry.getValue()
						.getName(),
						RequestBody.create(null, entry.getValue()));
			}
		}

		Builder requsetBuilder = new Builder().url(url).post(builder.build());

		initRequestHeader(requsetBuilder);

		return requsetBuilder.build();
	}

	private String getParams() {
		StringBuilder sb = new StringBuilder();
		for (Entry<String, String> entry : params.entrySet()) {
			sb.append(entry.getKey()).append("=").append(entry.getValue())
					.append("&");
		}
		// Drops the trailing '&', so {a=1, b=2} gives "a=1&b=2" in HashMap iteration order. Keys
		// and values are joined as given, with no encoding.
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	private void initRequestHeader(Builder requsetBuilder) {
		if (headers != null) {
			for (Entry<String, String> entry : headers.entrySet()) {
				// addHeader keeps earlier values for the same name instead of replacing them.
				requsetBuilder.addHeader(entry.getKey(), entry.getValue());
			}
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void notifyResponse(final Object data, final Response response,
			final HttpCallback callback) {
		if (jobHandler != null) {
			jobHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onResponse(data, response);
				}
			});
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void notifyFailure(final int code, final String msg,
			final HttpCallback callback) {
		if (jobHandler != null) {
			jobHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onFailure(code, msg);
				}
			});
		}
	}

	public interface HttpCallback<T> {
		void onFailure(int code, String msg);

		void onResponse(T data, Response response);
	}

	public static class HttpCallBuiler {
		private Map<String, String> headers;
		private Map<String, String> params;
		private String body;
		private String url;
		private Map<String, File> files;
		/**
		 * Used for both the request media type and the decoding of the response unless setCharset
		 * changes it.
		 */
		private String charset = "gb2312";

		public HttpCallBuiler(String url) {
			this.url = url;
		}

		/**
		 * Values are turned into text with String.valueOf, so null becomes "null", and a repeated
		 * key overwrites the earlier value.
		 */
		public HttpCallBuiler addHeader(String key, Object value) {
			if (headers == null) {
				headers = new HashMap<String, String>();
			}
			headers.put(key, valueOf(value));
			return this;
		}

		public HttpCallBuiler addParam(String key, Object value) {
			if (params == null) {
				params = new HashMap<String, String>();
			}
			params.put(key, valueOf(value));
			return this;
		}

		public HttpCallBuiler setRequestBody(String body) {
			this.body = body;
			return this;
		}

		public HttpCallBuiler addFile(String key, File file) {
			if (files == null) {
				files = new HashMap<String, File>();
			}
			files.put(key, file);
			return this;
		}

		public HttpCallBuiler setCharset(String charset) {
			this.charset = charset;
			return this;
		}

		/**
		 * Generic over K, so one builder setup can produce calls that parse into different return
		 * types.
		 */
		public <K> HttpCall<K> build(Class<K> returnType) {
			return new HttpCall<K>(url, headers, params, body, files, charset,
					returnType);
		}

		private String valueOf(Object value) {
			String result;
			try {
				result = String.valueOf(value);
			} catch (Exception e) {
				e.printStackTrace();
				result = "";
			}
			return result;
		}

	}
}
