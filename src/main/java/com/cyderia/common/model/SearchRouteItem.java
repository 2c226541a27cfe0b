/*
 * Holds a departure and destination city ID pair, set only by the constructor.
 */
package com.cyderia.common.model;

/**
 * 组合查询的一条路线：出发地到目的地
 */
public class SearchRouteItem {
	private int from;
	private int to;

	public SearchRouteItem(int from, int to) {
		this.from = from;
		this.to = to;
	}

	public int getFrom() {
		return from;
	}

	public int getTo() {
		return to;
	}
}
