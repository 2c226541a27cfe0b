/*
 * Maps region names to integer codes and tests a code's level by its bytes. The low byte is one
 * level, the next byte another, and zero low 16 bits mark a province. getCodeByName lazily builds
 * a name table by walking MpcApi.getLocName from root 0 downward.
 */
package com.cyderia.common.guard;

import com.alibaba.fastjson.JSON;
import com.cyderia.region.MpcApi;
import com.cyderia.region.NetUtils;
import com.soltevio.gxt.model.LocationItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 地区码辅助类
 */
public class LocationCodes {
    private static HashMap<String, Integer> cityCodes;

    /**
     * 是否是省级编码
     * @param code 地区编码
     * @return true为省级编码
     */
    public static boolean isProvinceCode(int code) {
        return (code & 0xFFFF) == 0;
    }

    /**
     * True when the low byte is nonzero, e.g. 0x0A0B0C. fillCityCodes recurses only into items
     * where this is false.
     */
    public static boolean hasCityPart(int code) {
        return (code & 0xFF) != 0;
    }

    /**
     * Clears the lowest nonzero level: 0x0A0B0C gives 0x0A0B00, then 0x0A0000, then 0. Bits above
     * 24 are dropped too.
     */
    public static int normalizeCode(int code) {
        if ((code & 0xFF) != 0) { // remove postfix
            return code & 0xFFFF00;
        } else if ((code & 0xFF00) != 0) { // remove postfix
            return code & 0xFF0000;
        } else {
            return 0;
        }
    }

    /**
     * Both the name checked first and an unmatched name return 0. Matching is a suffix test in
     * HashMap order, so when several full names end with the name the pick is unspecified. An
     * empty name matches the first entry.
     */
    public static int getCodeByName(String name) {
        if ("全国".equals(name)) {
            return 0;
        }

        ensureCityCodes();
        Set<Map.Entry<String, Integer>> entries = cityCodes.entrySet();
        for (Map.Entry<String, Integer> entry : entries) {
            if (entry.getKey().endsWith(name)) {
                return entry.getValue();
            }
        }
        return 0;
    }

    private static void ensureCityCodes() {
        // The map is assigned before it is filled, so an empty first fill is never retried.
        if (cityCodes == null) {
            cityCodes = new HashMap<>();
            fillCityCodes(0, cityCodes);
        }
    }

    // 递归遍历所有的地区编码
    private static void fillCityCodes(int rootCode, Map<String, Integer> dict) {
        String itemsJsonStr = MpcApi.getLocName(rootCode);
        itemsJsonStr = NetUtils.getStringField(itemsJsonStr, "items");
        if (itemsJsonStr != null && !"".equals(itemsJsonStr)) {
            List<LocationItem> itemList = JSON.parseArray(itemsJsonStr, LocationItem.class);
            for (LocationItem item : itemList) {
                dict.put(item.fullName, item.id);
                // Recurses only into codes with a zero low byte, and skips an item equal to its
                // root, which would otherwise recurse forever. A repeated fullName keeps the last
                // code seen.
                if (!hasCityPart(item.id) && rootCode != item.id) {
                    fillCityCodes(item.id, dict);
                }
            }
        }
    }
}
