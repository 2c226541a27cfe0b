/*
 * Update info whose dotted version strings convert to integer codes.
 */
package com.cyderia.common.model;

import java.io.Serializable;

public class VersionInfo implements Serializable {
	private static final long serialVersionUID = 1925923620743880185L;
	
	public String url;
	public String md5;
	public String ver;
	public String prompt;
	public long size;

	public int getMinVersionCode() {
		return parseVersion( minver );
	}
	
	public int getVersionCode() {
		return parseVersion( ver );
	}
	
	private int parseVersion( String ver ) {
		// Needs at least three numeric parts, or it throws.
		String[] vers = ver.split( "\\." );
		int ver1 = Integer.parseInt( vers[0] );
		int ver2 = Integer.parseInt( vers[1] );
		int ver3 = Integer.parseInt( vers[2] );
		
		// Packs major.minor.patch, e.g. 2.3.15 gives 2*10000+3*100+15 = 20315; minor and patch
		// must stay below 100 to keep the order.
		return ver1 * 10000 + ver2 * 100 + ver3;
	}
	
	public String minver;
	public String build;
	public String minbuild;
}
