/*
 * Shared constants for the search screens: numeric search modes and info categories, the JSON key
 * names for each stored search-history entry, and the name of the private preferences file that
 * holds that history. SearchHistory reads and writes entries with these keys, and the activities
 * pass the mode and category values when recording and starting a search.
 */
package com.cyderia.ydt;

class SearchConst {
	//搜索分类(mode)
	public static final int iModeUndef	= 0; //未定义
	public static final int iModeBrowse	= 1; //浏览搜索
	public static final int iModeFast	= 2; //快速搜索(!不再有了)
	public static final int iModeAdv	= 3; //高级搜索(!不再有了)
	public static final int iModeMy		= 4; //我的搜索
	public static final int iModeSearch	= 5; //关键字搜索(大智能)
	public static final int iModeFilte	= 6; //行政区域筛选(大智能筛选)
	//搜索信息类型(cat)
	public static final int iCatMix	= 0; //混合
	public static final int iCatV	= 1; //车源
	public static final int iCatF	= 2; //货源
	/**
	 * Display names indexed by the iCat values, so iCatF (2) maps to the third entry.
	 */
	public static final String[] sCats={"混合","车源","货源"};
	////////////////////////////////////////////////////////////////////////
	public static final String sFindV	= "findv"; //(boolean * deprecated)
	public static final String sCat		= "cat"; //0:Mix;1:Car;2:Cargo(integer)
	public static final String sSite	= "site"; //站点编号(Integer)
	public static final String sFrom	= "from"; //起运地编号(Integer)
	public static final String sTo		= "to"; //目的地编号(Integer)
	public static final String sMatchFrom= "matchfrom"; //只搜本地出发(Boolean)
	public static final String sMode	= "mode"; //其实就是iMode
	public static final String sOrKey	= "orkeys"; //deprecated
	public static final String sAndKey	= "andkeys"; //deprecated
	public static final String sKey		= "key"; //关键字(String)

	public static final String sFile	= "search2"; //(文件名)
}
