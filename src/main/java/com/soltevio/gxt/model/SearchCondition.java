/*
 * Serializable, cloneable set of search filters. searchMode picks one of the SEARCH_MODE
 * constants, source picks SOURCE_ALL, SOURCE_CAR or SOURCE_GOODS, and the other fields hold the
 * keyword, city, radius and from/to codes. clone makes a shallow copy through Object.clone.
 * Because every field is a primitive or an immutable String, the copy shares no mutable state with
 * the original.
 */
package com.soltevio.gxt.model;

import java.io.Serializable;

public class SearchCondition implements Serializable, Cloneable {

    private static final long serialVersionUID = -5320412406137415834L;
    public static final int SOURCE_ALL = 0;
    public static final int SOURCE_CAR = 1;
    public static final int SOURCE_GOODS = 2;
    public static final int SEARCH_MODE_FUZZY = 1; // 模糊
    public static final int SEARCH_MODE_ACCURATE = 2; // 精确
    public static final int SEARCH_MODE_ROUTE = 3; // 以途
    public static final int SEARCH_MODE_EX = 4;
    public int searchMode;
    public int source;
    public String key = ""; // 搜索关键字
    public int site; // off =3
    public int radius; // off =1 搜索范围
    public String cityIds = ""; // off =3
    public String city = ""; // off =3 城市名称
    public int exactTo; // off =1  目的地城市ID
    public int exactFrom; // off =1 搜索区域
    public int from; // off =2 起始地编码
    public int to; // off =2 目的地编码
    public int fromRadius; // off =2 起始地搜索范围
    public int toRadius; // off =2 目的地搜索范围
    public String froms = ""; // off =4 多个起始地编码
    public String tos = ""; // off =4 多个目的地编码

    @Override
    public SearchCondition clone() {
        // Because the class implements Cloneable, super.clone will not throw here. The catch is
        // only there because the checked exception must be handled, and if it ever ran, null would
        // be returned.
        SearchCondition o = null;
        try {
            o = (SearchCondition) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public String toString() {
        // searchMode and source are printed as raw numbers, not as constant names.
        return "SearchCondition [searchMode=" + searchMode + ", source="
                + source + ", key=" + key + ", site=" + site + ", radius="
                + radius + ", cityIds=" + cityIds + ", city=" + city
                + ", exactTo=" + exactTo + ", exactFrom=" + exactFrom
                + ", from=" + from + ", to=" + to + ", fromRadius="
                + fromRadius + ", toRadius=" + toRadius + ", froms=" + froms
                + ", tos=" + tos + "]";
    }
}
