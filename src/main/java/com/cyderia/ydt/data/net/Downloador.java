/*
 * Downloads a URL on a background thread into a ".cache" file under FileUtils.GetFilePath(),
 * resuming from the cache's current length with an HTTP Range request, and renames the cache to
 * the final name once every byte is saved. After setCheckInfo, the stream is cut into fixed-size
 * blocks. Each block is staged in a temporary file and MD5-checked against one entry of a
 * '#'-separated list before it is appended, and the finished file is hashed against the last
 * entry. Listener callbacks are posted through a Handler built in the constructor. The isStop flag
 * is shared by the worker thread, the handler thread and callers.
 */
package com.cyderia.ydt.data.net;

import android.os.Handler;
import android.util.Log;

import com.cyderia.ydt.util.BytePool;
import com.cyderia.ydt.util.FileUtils;
import com.cyderia.common.guard.Md5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Downloador {
	
	/**
	 * Codes passed to onFail: 101 is a block hash mismatch, and 104 means more blocks arrived than
	 * hashes were given.
	 */
	public static final int ERROR_CODE_REQUEST = 100;
	public static final int ERROR_CODE_CHECK = 101;
	public static final int ERROR_CODE_EXCEPTION = 102;
	public static final int ERROR_CODE_CHECK_INDEX_OUT = 104;
	public static final int ERROR_CODE_NO_SAME_SIZE = 105;
	public static final int ERROR_CODE_STOP_DOWNLOAD = 106;
	
	public static final String NOTIFICATION_URL = "http://downloads.example/wlapp/download/android_noticaition.htm";
	
	/**
	 * Callbacks run on the thread whose Looper the Handler was built on. onCheck follows onFinish
	 * only when checking is enabled.
	 */
	public static interface DownloadListener {

		public void onCheck(boolean success);

		public void onProgress(long currentSize, long totalSize);

		public void onFinish();
		
		public void onFail(int code, String msg);
		
	}

	/**
	 * Only 206 Partial Content is accepted; any other status, 200 included, ends with
	 * ERROR_CODE_REQUEST.
	 */
	private static final int RESPONSE_CODE_OK = 206;
	
	private DownloadListener listener;
	
	private String urlPath = "";
	private long fileSize = 0;
	/**
	 * Bytes already cached plus the response's content length, e.g. 2048 + 3000 = 5048.
	 */
	private long totalLength = 0;
	private String fileName = "";
	private String cacheFileName = "";
	
	private int checkBlockSize;
	private boolean isNeedCheck;
	/**
	 * Entry i is the MD5 hex of block i, and check() compares the whole file with the last entry.
	 */
	private String[] checkStringArray;
	
	/**
	 * Starts true and is cleared by the worker thread itself, so isStop() may still read true just
	 * after startDownload returns.
	 */
	private boolean isStop = true;
	private boolean isFinish = false;
	
	private Handler handler;

	public Downloador(String urlPath, String fileName, long fileSize) {
		this.urlPath = urlPath;
		this.fileName = FileUtils.GetFilePath() + File.separator + fileName;
		this.cacheFileName = FileUtils.GetFilePath() + File.separator + fileName + ".cache";
		this.fileSize = fileSize;
		// new Handler() binds to the constructing thread's Looper, so the constructor must run on
		// a thread that has one.
		this.handler = new Handler();
	}
	
	public Downloador(String urlPath, String fileName) {
		this(urlPath, fileName, 0);
	}
	
	/**
	 * checkBlockSize must be positive because download() takes the cached length modulo it. For
	 * example, "a#b#c" yields three hashes.
	 */
	public void setCheckInfo(int checkBlockSize, String checkString) {
		this.checkBlockSize = checkBlockSize;
		this.isNeedCheck = true;
		this.checkStringArray = checkString.split("#");
	}
	
	public void startDownload() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				isStop = false;
				download();
			}
		}).start();
	}
	
	public void stopDownload() {
		isStop = true;
	}

	/**
	 * Removing pending posts and nulling the handler and listener stops further callbacks, because
	 * later notify calls see a null handler and post nothing.
	 */
	public void cancelDownload() {
		isStop = true;
		listener = null;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	public void clearCache() {
		File cacheFile = new File(cacheFileName);
		if (cacheFile.exists() && cacheFile.isFile()) {
			cacheFile.delete();
		}
	}
	
	public void clearDownload() {
		File downloadFile = new File(fileName);
		if (downloadFile.exists() && downloadFile.isFile()) {
			downloadFile.delete();
		}
	}

	private void download() {
		// check if file exist;
		File downloadFile = new File(fileName);
		// A finished file from an earlier run skips the network entirely; only onFinish and, with
		// checking on, onCheck are posted.
		if (downloadFile.exists() && downloadFile.isFile()) {
			noyifyFinish();
			Log.e(getClass().getName(), "文件已经存在");
			if (this.isNeedCheck) {
				Log.e(getClass().getName(), "正在校验文件");
				check(downloadFile);
			}
			return;
		}
		HttpURLConnection httpConnection = null;
		InputStream fis = null;
		RandomAccessFile rndFile = null;
		File cacheFile;
		try {
			rndFile = new RandomAccessFile(cacheFileName, "rw");
			long tmpLen = rndFile.length();
			// Blocks are appended only whole and after verification, so a cache length off a block
			// boundary cannot be resumed. With block size 1024 and length 2500 the remainder is
			// 452, and the cache restarts from 0.
			if (isNeedCheck && tmpLen % checkBlockSize != 0) {
				// 暂时停止下载直接重新下载
				rndFile.close();
				clearCache();
				rndFile = new RandomAccessFile(cacheFileName, "rw");
				tmpLen = 0;
			}
			rndFile.seek(tmpLen);
			URL url = new URL(urlPath);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestMethod("GET");
			httpConnection.setDoInput(true);
			// Asks for everything from the first uncached byte, e.g. "bytes=2048-".
			String requestPrameters = "bytes=" + tmpLen + "-";
			httpConnection.setRequestProperty("Range", requestPrameters);
			int responseCode = httpConnection.getResponseCode();
			if (responseCode == RESPONSE_CODE_OK) {
				fis = httpConnection.getInputStream();
				totalLength = tmpLen + httpConnection.getContentLength();
				if (this.fileSize != 0 && totalLength != this.fileSize) {
					notifyFail(ERROR_CODE_NO_SAME_SIZE, "下载文件和要求的不一致");
					return;
				}
				boolean success;
				if (isNeedCheck) {
					success = saveFromInputWithCheck(rndFile, fis, tmpLen);
				} else {
					success = saveFromInput(rndFile, fis);
				}
				// On false the cache file is kept, so a later startDownload resumes from its
				// length.
				if (success) {
					// rename file
					cacheFile = new File(cacheFileName);
					File downloadFile1 = new File(fileName);
					if (cacheFile.exists() && cacheFile.isFile()) {
						cacheFile.renameTo(downloadFile1);
					}
					noyifyFinish();
					if (isNeedCheck) {
						Log.e(getClass().getName(), "正在校验文件");
						check(downloadFile1);
					}
				}
			} else {
				notifyFail(ERROR_CODE_REQUEST, "下载失败，请求错误：" + responseCode);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			notifyFail(ERROR_CODE_EXCEPTION, "下载失败");
		} catch (IOException e) {
			notifyFail(ERROR_CODE_EXCEPTION, "下载失败");
			e.printStackTrace();
		} finally {
			FileUtils.CloseSlient(fis);
			FileUtils.CloseSlient(rndFile);
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}
	}

	/**
	 * Serves both the direct network copy and the copy of a verified staged block. Only in
	 * unchecked mode does it honour isStop and report progress, and there a stop returns false
	 * without onFail.
	 */
	private boolean saveFromInput(RandomAccessFile rndFile, InputStream fis) {
		byte[] buffer = new byte[1024];
		int length = -1;
		try {
			while ((length = fis.read(buffer)) > 0) {
				if (!isNeedCheck) {
					if (isStop) {
						return false;
					}
					rndFile.write(buffer, 0, length);
					notifyProgress(rndFile.length(), totalLength);
				} else {
					rndFile.write(buffer, 0, length);
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			notifyFail(ERROR_CODE_EXCEPTION, "下载失败");
		}
		return false;
	}
	
	private boolean saveFromInputWithCheck(RandomAccessFile rndFile, InputStream fis, long tmpLen) {
		FileOutputStream cacheFout = null;
		FileInputStream cacheFin = null;
		try {
			// Index of the next hash to compare: a 2048-byte cache with 1024-byte blocks resumes
			// at entry 2.
			int lastCheckIndex = (int) (tmpLen / checkBlockSize);
			BytePool pool = new BytePool(2048);
			byte[] buffer = new byte[1024];
			byte[] tmpBytes = null;
			int length = 0;
			// bytes of the current block already written to the cache file
			int readCount = 0;
			MessageDigest md = null;
			String cachePath = FileUtils.GetCachePath() + File.separator + "cache";
			while ((length = fis.read(buffer)) > 0) {
				if (isStop) {
					notifyFail(ERROR_CODE_STOP_DOWNLOAD, "已停止下载");
					return false;
				}
				pool.put(buffer, length);
				// at most one chunk is taken from the pool per read
				if ((tmpBytes = pool.get(buffer.length)) != null) {
					// The first chunk of a block restarts the MD5 and reopens the staging file,
					// which truncates the previous block's bytes.
					if (readCount == 0) {
						if (md == null) {
							md = MessageDigest.getInstance("MD5");
						} else {
							md.reset();
						}
						File tmpCacheFile = new File(cachePath);
						tmpCacheFile.createNewFile();
						cacheFout = new FileOutputStream(tmpCacheFile);
					}
					md.update(tmpBytes);
					cacheFout.write(tmpBytes);
					readCount += tmpBytes.length;
					// Progress counts verified bytes in the cache plus bytes staged for the
					// current block.
					notifyProgress(rndFile.length() + readCount, totalLength);
					// Equality needs checkBlockSize to be reachable as a sum of chunk lengths. For
					// example, 4096 with 1024-byte chunks verifies after the fourth chunk.
					if (readCount == this.checkBlockSize) {
						readCount = 0;
						String md5 = Md5Utils.toHex(md.digest());
						if (lastCheckIndex >= this.checkStringArray.length) {
							notifyFail(ERROR_CODE_CHECK_INDEX_OUT, "超过checkStringArray长度");
							return false;
						}
						// On a mismatch nothing of the block is appended, so the cache stays on a
						// block boundary for resume.
						if (!md5.equals(this.checkStringArray[lastCheckIndex])) {
							notifyFail(ERROR_CODE_CHECK, "md5验证失败");
							return false;
						} else {
							lastCheckIndex++;
							if (cacheFout != null) {
								cacheFout.flush();
								cacheFout.close();
							}
							cacheFin = new FileInputStream(cachePath);
							if (!saveFromInput(rndFile, cacheFin)) {
								return false;
							}
							cacheFin.close();
						}
					}
				}
			}
			if (isStop) {
				notifyFail(ERROR_CODE_STOP_DOWNLOAD, "已停止下载");
				return false;
			}
			// Bytes left in the pool, together with any staged bytes, form a final block shorter
			// than checkBlockSize, which is verified against the next hash.
			length = pool.getCount();
			if (length != 0) {
				tmpBytes = pool.get(length);
				if (readCount == 0) {
					if (md == null) {
						md = MessageDigest.getInstance("MD5");
					} else {
						md.reset();
					}
					cacheFout = new FileOutputStream(cachePath);
				}
				md.update(tmpBytes);
				cacheFout.write(tmpBytes);
			}
			// Skipped when the stream ended exactly on a block boundary.
			if (readCount + length != 0) {
				String md5 = Md5Utils.toHex(md.digest());
				if (lastCheckIndex >= this.checkStringArray.length) {
					notifyFail(ERROR_CODE_CHECK_INDEX_OUT, "超过checkStringArray长度");
					return false;
				}
				if (!md5.equals(this.checkStringArray[lastCheckIndex])) {
					notifyFail(ERROR_CODE_CHECK, "md5验证失败");
					return false;
				}
				if (cacheFout != null) {
					cacheFout.flush();
					cacheFout.close();
				}
				cacheFin = new FileInputStream(cachePath);
				if (!saveFromInput(rndFile, cacheFin)) {
					return false;
				}
				cacheFin.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			notifyFail(ERROR_CODE_EXCEPTION, "下载失败");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} finally {
			FileUtils.CloseSlient(cacheFout);
			FileUtils.CloseSlient(cacheFin);
		}
		return false;
	}

	/**
	 * Hashes the whole file and compares it with the last hash entry. Read or algorithm errors
	 * report false.
	 */
	private void check(File file) {
		InputStream fin = null;
		try {
			fin = new FileInputStream(file);
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[1024];
			int length = -1;
			while ((length = fin.read(buffer)) > 0) {
				md.update(buffer, 0, length);
			}
			String md5 = Md5Utils.toHex(md.digest());
			if (md5.equals(this.checkStringArray[this.checkStringArray.length - 1])) {
				notifyCheck(true);
			} else {
				notifyCheck(false);
			}
		} catch (IOException e) {
			e.printStackTrace();
			notifyCheck(false);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			notifyCheck(false);
		} finally {
			FileUtils.CloseSlient(fin);
		}

	}

	/**
	 * Posts to the handler so the listener runs on its thread. The listener is read when the post
	 * runs, so a cancel in between suppresses the callback.
	 */
	private void notifyProgress(final long currentLength, final long totalLength) {
		if (handler != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (listener != null) {
						listener.onProgress(currentLength, totalLength);
					}
				}
			});
		}

	}
	
	/**
	 * Also sets isStop on the handler thread when the post runs.
	 */
	private void notifyFail(final int code, final String msg) {
		if (handler != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					isStop = true;
					if (listener != null) {
						listener.onFail(code, msg);
					}
				}
			});
		}
	}

	/**
	 * isFinish becomes true only when this post runs, not when it is queued.
	 */
	private void noyifyFinish() {
		if (handler != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					isFinish = true;
					if (listener != null) {
						listener.onFinish();
					}
				}
			});
		}
	}

	private void notifyCheck(final boolean isRight) {
		if (handler != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (listener != null) {
						listener.onCheck(isRight);
					}
				}
			});
		}
	}

	public boolean isStop() {
		return isStop;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public String getFileName() {
		return fileName;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

}
