/*
 * Mutable nearby-search filter with private fields, each with one getter and one setter. The
 * setters do no checks, so any int or float value, and a null message, is stored as given.
 */
package com.cyderia.ydt.model;

import com.cyderia.ydt.service.AppService;

public class NearbyCondition {

	private int cat;
	private int loc;
	private int radius;
	private float len;
	private int dest;
	private float load;
	/**
	 * Holds the reference passed to setMessage; the setter does not copy the object.
	 */
	private AppService.LocationMessage message;
	
	public int getCat() {
		return cat;
	}
	public void setCat(int cat) {
		this.cat = cat;
	}
	public int getLoc() {
		return loc;
	}
	public void setLoc(int loc) {
		this.loc = loc;
	}
	public AppService.LocationMessage getMessage() {
		return message;
	}
	public void setMessage(AppService.LocationMessage message) {
		this.message = message;
	}
	public int getRadius() {
		return radius;
	}
	public void setRadius(int radius) {
		this.radius = radius;
	}
	public float getLen() {
		return len;
	}
	public void setLen(float len) {
		this.len = len;
	}
	public float getLoad() {
		return load;
	}
	public void setLoad(float load) {
		this.load = load;
	}
	public int getDest() {
		return dest;
	}
	public void setDest(int dest) {
		this.dest = dest;
	}
}
