/*
 * Plain location record with an id, short and full names, and integer codes.
 */
package com.cyderia.common.model;

public class LocationItem {
	public int id;
	public String name;
	public String fullName;
	public int site;
	public int loc;
	public int iscity;
}
