/*
 * Serializable update description. getVersionCode and getMinVersionCode turn dotted version
 * strings into one comparable int through parseVersion.
 */
package com.cyderia.ydt.model;

import java.io.Serializable;

public class VersionInfo implements Serializable{

	private static final long serialVersionUID = 1925923620743880185L;
	
	/**版本文字*/
	public String ver;
	/**文件大小M单位*/
	public long size;
	/**更新提示*/
	public String prompt;
	/**更新网址*/
	public String url;
	/**文件md5*/
	public String md5;
	/**强制更新版本名称*/
	public String minver;
	/**强制更新版本号*/
	public String minbuild;
	
	/**当前版本号*/
	public String build;
	
	public int getMinVersionCode(){
		
		return parseVersion(minver);
	}
	
	
	public int getVersionCode(){
		
		return parseVersion(ver);
	}
	
	private int parseVersion(String versionStr){

		// The string needs at least three numeric dot-separated parts; fewer parts, a non-number
		// or null throws.
		String[] strs = versionStr.split("\\.");
		int v1 = Integer.parseInt(strs[0]);
		int v2 = Integer.parseInt(strs[1]);
		int v3 = Integer.parseInt(strs[2]);
		
		// For example, "2.3.15" gives 2*10000 + 3*100 + 15 = 20315, and extra parts after the
		// third are ignored.
		return v1*10000+v2*100+v3;
	}
}
