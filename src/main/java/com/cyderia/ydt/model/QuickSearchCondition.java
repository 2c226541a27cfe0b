/*
 * Quick-search filter holding a mode, from and to ids and a key. getFrom turns fromId into a name
 * through MpService, as a location when mode is MODE_LOC and as a site otherwise. getTo always
 * treats toId as a location.
 */
package com.cyderia.ydt.model;

import com.cyderia.ydt.data.MpService;

public class QuickSearchCondition {

	public static final int MODE_SITE = 0x01;
	public static final int MODE_LOC = 0x02;
	
	private int mode;
	private int fromId;
	private int toId;
	private String key;
	
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public int getFromId() {
		return fromId;
	}
	public String getFrom() {
		// After reset, mode is 0, which is not MODE_LOC, so the site lookup is used.
		return mode==MODE_LOC ? MpService.LocIdToName(fromId) : MpService.SiteIdToName(fromId);
	}
	public void setFromId(int fromId) {
		this.fromId = fromId;
	}
	public int getToId() {
		return toId;
	}
	public String getTo() {
		return MpService.LocIdToName(toId);
	}
	public void setToId(int toId) {
		this.toId = toId;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}

	public void reset(){
		this.mode = 0;
		this.fromId = 0;
		this.toId = 0;
		this.key = "";
	}
}
