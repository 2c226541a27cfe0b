/*
 * Plain public-field record of a nearby entry with contact details.
 */
package com.cyderia.ydt.model;

public class ExNearbyInfo {

	public int cat;
	public String carno;
	public String title;
	public String addr;
	public String mobile;
	public String user;
}
