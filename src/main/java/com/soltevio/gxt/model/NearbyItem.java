/*
 * One nearby result. cat is compared against CAT_CAR or CAT_SITE, and the entry also carries
 * distance, size, auth flags and an extdir array.
 */
package com.soltevio.gxt.model;

public class NearbyItem {
	
	public static final int CAT_CAR = 1;
	public static final int CAT_SITE = 2;
	public int cat;
	public long time;
	public int status;
	public String ident;
	public int loc;
	public int distance;
	public float len;
	public float load;
	public int nameauth;
	public int carauth;
	public int[] extdir;
	public String name;
}
