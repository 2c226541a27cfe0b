/*
 * Resolves and creates the app's storage directories and reads and writes small files. Each base
 * path getter uses external storage when it is mounted or not removable, and falls back to
 * internal app directories. The cache and project bases feed the subdirectory getters, which
 * create their folder on each call. The crash-log methods share one file, crash.log in the log
 * cache directory: WriteCrashLog appends to it, ReadCrashLog joins its lines, and ClearCrashLog
 * deletes it. CloseSlient is also used by the other utilities in this package.
 */
package com.cyderia.common.util;

import android.os.Environment;

import com.cyderia.common.CommonApplication;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils
{
	private static final String PROJECT_DIR = "CET";
	private static final String IMAGE_DIR = "image";
	private static final String NET_DIR = "net";
	private static final String DOWNLOAD_DIR = "download";
	private static final String LOG_DIR = "log";
	private static final String LOG_PATH = "crash.log";

	public static String GetProjectPath()
	{
		String projectPath = null;
		// Uses a CET folder at the external storage root; otherwise it falls back to the app files
		// directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
		{
			projectPath = Environment.getExternalStorageDirectory()
					+ File.separator + PROJECT_DIR;
			File filetemp = new File(projectPath);
			if (!filetemp.exists() || !filetemp.isDirectory())
			{
				filetemp.mkdir();
			}
		} else
		{
			projectPath = GetFilePath();
		}
		return projectPath;
	}

	public static String GetCachePath()
	{
		String projectPath = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
		{
			// getExternalCacheDir can return null when external storage is unavailable, so the
			// internal cache directory is the fallback.
			File cache = CommonApplication.getAppContext().getExternalCacheDir(); 
			if (cache != null) 
			{ 
				projectPath = cache.getPath();
			} 
			else
			{
				projectPath = CommonApplication.getAppContext().getCacheDir().getPath();
			}
		} else
		{
			projectPath = CommonApplication.getAppContext().getCacheDir().getPath();
		}
		return projectPath;
	}

	public static String GetFilePath()
	{
		String projectPath = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
		{
			// getExternalFilesDir follows the same null fallback, to the internal files directory.
			File cache = CommonApplication.getAppContext().getExternalFilesDir(null); 
			if (cache != null) 
			{ 
				projectPath = cache.getPath();
			} 
			else
			{
				projectPath = CommonApplication.getAppContext().getFilesDir().getPath();
			}
		} else
		{
			projectPath = CommonApplication.getAppContext().getFilesDir().getPath();
		}
		return projectPath;
	}

	public static String GetDownloadFilePath()
	{
		String downloadPath = GetProjectPath() + File.separator + DOWNLOAD_DIR;
		CreateDir(downloadPath);
		return downloadPath;
	}

	public static String GetNetCachePath()
	{
		String netPath = GetCachePath() + File.separator + NET_DIR;
		CreateDir(netPath);
		return netPath;
	}

	public static String GetImageCachePath()
	{
		String imagePath = GetCachePath() + File.separator + IMAGE_DIR;
		CreateDir(imagePath);
		return imagePath;
	}

	public static String GetLogCachePath()
	{
		String logPath = GetCachePath() + File.separator + LOG_DIR;
		CreateDir(logPath);
		return logPath;
	}

	public static void CreateDir(String path)
	{
		File filetemp = new File(path);
		// mkdir creates only the last path segment, so the parent must already exist, and its
		// result is not checked.
		if (!filetemp.exists() || !filetemp.isDirectory())
		{
			filetemp.mkdir();
		}
	}

	public static void CloseSlient(Closeable close)
	{
		// Null is ignored, and an IOException from close is printed, not thrown.
		if (close != null)
		{
			try
			{
				close.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	public static String ReadFileContent(String filepath)
	{
		// Returns null when the path is not a regular file or reading fails.
		String data = null;
		File filetemp = new File(filepath);
		if (filetemp.exists() && filetemp.isFile())
		{
			FileInputStream fin = null;
			try
			{
				fin = new FileInputStream(filetemp);
				// 最多读取 1024 字节
				byte[] buffer = new byte[1024];
				int filelength = 0;
				int readlength = 0;
				while (true)
				{
					// Each read fills the rest of the buffer. Once filelength reaches 1024, the
					// requested length is 0, read returns 0, and the loop stops.
					readlength = fin.read(buffer, filelength,
							1024 - filelength);
					if (readlength > 0)
					{
						filelength += readlength;
					} else
					{
						break;
					}
				}
				// The bytes are decoded as GB2312.
				data = new String(buffer, 0, filelength, "GB2312");
			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			} finally
			{
				CloseSlient(fin);
			}
		}
		return data;
	}
	public static void WriteCrashLog(String value)
	{
		File filetemp = new File(GetLogCachePath()+File.separator+LOG_PATH);
		FileWriter fw = null;
		try
		{
			if(!filetemp.exists())
			{
				filetemp.createNewFile();
			}
			// The true flag opens the file in append mode, so each crash report is added after
			// earlier ones.
			fw = new FileWriter(filetemp, true);
			fw.write(value);
			fw.flush();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			CloseSlient(fw);
		}
	}
	public static String ReadCrashLog()
	{
		// Returns null if no log exists.
		String content = null;
		File filetemp = new File(GetLogCachePath()+File.separator+LOG_PATH);
		if(filetemp.exists())
		{
			BufferedReader fr = null;
			try
			{
				fr = new BufferedReader(new FileReader(filetemp));
				StringBuilder sb = new StringBuilder();
				// readLine strips line terminators, so lines are joined with no separator between
				// them.
				for(String temp = null;(temp = fr.readLine()) != null;)
				{
					sb.append(temp);
				}
				content = sb.toString();
			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}catch (IOException e)
			{
				e.printStackTrace();
			}finally
			{
				CloseSlient(fr);
			}
		}
		return content;
	}
	public static void ClearCrashLog()
	{
		File filetemp = new File(GetLogCachePath()+File.separator+LOG_PATH);
		if(filetemp.exists())
		{
			filetemp.delete();
		}
	}
}
