/*
 * Plain search record with ids, text, endpoints, time and distances, plus two source constants.
 */
package com.cyderia.common.model;

public class SearchItem {
	public final static int SOURCE_CAR = 1;// 车主
	public final static int SOURCE_GOODS = 2;// 货源
	
	public long id;
	public int cat;
	public String content;
	public int from;
	public int to;
	public String toex;
	public long time;
	public int distance;
	public int usridchecked;
	public int distance_motorway;
}
