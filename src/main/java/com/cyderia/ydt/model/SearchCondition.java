/*
 * Serializable, cloneable search filter with public fields for mode, source, keyword, category,
 * radius and route ends. canSearch only checks that searchMode is non-zero. clone makes a shallow
 * copy, and because every field is an int or an immutable String, the copy shares nothing mutable.
 * toString lists every field.
 */
package com.cyderia.ydt.model;

import java.io.Serializable;

public class SearchCondition implements Serializable, Cloneable {

	private static final long serialVersionUID = -5320412406137415834L;
	
	// 用户模糊搜索
	public static final int SEARCH_MODE_FUZZY = 0x01;
	// 用户精确搜索
	public static final int SEARCH_MODE_ACCURATE = 0x02;
	/**城市路线搜索*/
	public static final int SEARCH_MODE_ROUTE = 0x03;
	
	// 来源全部
	public static final int SOURCE_ALL = 0x00;
	// 来源从车
	public static final int SOURCE_CAR = 0x01;
	// 来源从货
	public static final int SOURCE_GOODS = 0x02;
	
	// 搜索模式
	public int searchMode;
	// 来源		0 全部 1 车  2 货
	public int source;
	// 关键字
	public String key = "";
	// 信息类别
	public int site;
	// 扩展范围
	public int radius;
	// 城市搜索ID
	public String cityIds = "";
	public String city = "";
	// 城市精确搜索
	public int exactTo;
	public int exactFrom;
	// 起点地 0任意 > 0分类 < 0具体地点
	public int from;
	// 目的地 0任意 > 0分类 < 0具体地点
	public int to;
	//起点范围
	public int fromRadius;
	//目的地范围
	public int toRadius;
	//城市
	public String froms = "";
	public String tos = "";
	
	

	/**判断该条件是否可以进行搜索*/
	public boolean canSearch(){
		// A fresh condition has searchMode 0 and returns false; any non-zero mode, including the
		// three SEARCH_MODE values, returns true.
		return searchMode != 0;
	}
	
	@Override
	public SearchCondition clone() {
		SearchCondition newCondition = null;
		try {
			newCondition = (SearchCondition) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return newCondition;
	}
	@Override
	public String toString() {
		return "SearchCondition [searchMode=" + searchMode + ", source="
				+ source + ", key=" + key + ", site=" + site + ", radius="
				+ radius + ", cityIds=" + cityIds + ", city=" + city
				+ ", exactTo=" + exactTo + ", exactFrom=" + exactFrom
				+ ", from=" + from + ", to=" + to + ", fromRadius="
				+ fromRadius + ", toRadius=" + toRadius + ", froms=" + froms
				+ ", tos=" + tos + "]";
	}
}
