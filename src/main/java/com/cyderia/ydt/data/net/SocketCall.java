/*
 * Sends one MessagePack-encoded map over a plain TCP socket and reads the reply back into the same
 * map. Callers fill the map with putParam and putFile, then call runs a SocketJob that connects,
 * writes the packed map and unpacks the reply. On success the callback receives this SocketCall,
 * so its getters read values from the reply; on failure it gets a short error text.
 */
package com.cyderia.ydt.data.net;

import com.cyderia.ydt.job.Job;
import com.cyderia.ydt.job.JobCallback;
import com.cyderia.ydt.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;

import org.msgpack.core.MessageMap;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class SocketCall {
	/**
	 * Connect timeout in milliseconds, which is 10 seconds.
	 */
	private static final int CONHNECT_MAX_TIME = 10000;
	/**
	 * Read timeout in milliseconds, which is 60 seconds, applied once the socket is connected.
	 */
	private static final int SO_TIME_OUT = 60000;

	private MessageMap map;
	private String ip;
	private int port;

	public SocketCall(String ip, int port) {
		this.ip = ip;
		this.port = port;
		map = new MessageMap();
	}

	/**
	 * A null or empty key or value is ignored, so that entry is simply not sent.
	 */
	public SocketCall putParam(String key, String value) {
		if (key == null || key.length() == 0) {
			return this;
		}
		if (value == null || value.length() == 0) {
			return this;
		}
		map.put(key, value);
		return this;
	}

	public SocketCall putParam(String key, int value) {
		if (key == null || key.length() == 0) {
			return this;
		}
		// Zero counts as no value: putParam("page", 0) leaves the map unchanged, so the receiver
		// never sees an explicit 0, and the float overload works the same way.
		if (value != 0) {
			map.put(key, value);
		}
		return this;
	}

	public SocketCall putParam(String key, float value) {
		if (key == null || key.length() == 0) {
			return this;
		}
		if (value != 0) {
			map.put(key, value);
		}
		return this;
	}

	public SocketCall putFile(String key, String filePath) {
		if (key == null || key.length() == 0) {
			return this;
		}
		if (filePath == null || filePath.length() == 0) {
			return this;
		}
		// Only the path is stored here, and MessageMap.writeTo decides how the file goes into the
		// packed data.
		map.putFile(key, filePath);
		return this;
	}

	public void call(final SocketCallback callback) {

		SocketJob job = new SocketJob();
		job.execute(new JobCallback() {
			@Override
			public void jobDone(Job job) {
				// Checks the type before the cast because JobCallback hands back a plain Job.
				if (job instanceof SocketJob) {
					SocketJob socketJob = (SocketJob) job;
					if (socketJob.isOk()) {
						callback.onSuccess(SocketCall.this);
					} else {
						callback.onFail(socketJob.getError());
					}
				}

			}
		});
	}

	class SocketJob extends Job {

		private String error;
		private boolean isOk;

		@Override
		public void execute() {
			OutputStream os = null;
			InputStream is = null;
			Socket socket = null;
			try {
				SocketAddress socketAdd = new InetSocketAddress(ip, port);

				socket = new Socket();

				// 连接并获取输出流和输入流

				socket.connect(socketAdd, CONHNECT_MAX_TIME);
				os = socket.getOutputStream();
				is = socket.getInputStream();

				// 设置读取流超时时间
				socket.setSoTimeout(SO_TIME_OUT);

				// 发送数据
				byte[] dataBytes = packData();
				os.write(dataBytes);
				// 读取数据
				unpackData(is);

				isOk = true;

			} catch (SocketTimeoutException exception) {
				isOk = false;
				error = "连接超时";
				exception.printStackTrace();
			} catch (IOException e) {
				isOk = false;
				error = "连接错误";
				e.printStackTrace();
			} finally {
				// Streams and socket are closed on every path, including after an exception.
				FileUtils.CloseSlient(is);
				FileUtils.CloseSlient(os);
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		public boolean isOk() {
			return isOk;
		}

		public String getError() {
			return error;
		}
	}

	private byte[] packData() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		MessagePacker packer = MessagePack.newDefaultPacker(out);
		map.writeTo(packer);
		try {
			// flush pushes the buffered bytes into out, which must happen before toByteArray or
			// the array could be incomplete.
			packer.flush();
			packer.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return out.toByteArray();
	}

	private void unpackData(InputStream in) throws IOException {
		MessageUnpacker unpack = MessagePack.newDefaultUnpacker(in);
		map.load(unpack);
	}

	/**
	 * These getters only pass through to the map, so they return reply data once onSuccess has
	 * fired.
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		return map.getBoolean(key, defaultValue);
	}

	public int getInt(String key, int defaultValue) {
		return map.getInt(key, defaultValue);
	}

	public String getString(String key) {
		return map.getString(key);
	}

	public interface SocketCallback {
		void onSuccess(SocketCall socket);

		void onFail(String err);
	}

}
