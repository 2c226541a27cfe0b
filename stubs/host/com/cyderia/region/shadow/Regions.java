package com.cyderia.region.shadow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native library's region tables (no real data can be had here): a small table of
 * provinces, cities and counties with coordinates, from which the geography calls of MpClnt and
 * MpClntLite compute names, distances and neighbours. Ids are the code's 0xAABBCC form: the six
 * digit administrative code AABBCC with each two-digit group stored in one byte (110105 -> 0x0B0105).
 * A site (station) is a city, or a municipality at province level; its site id is its own id.
 */
public class Regions {

    /** code name longitude latitude [*=municipality]; indentation is for reading only. */
    static final String TABLE = """
            110000 北京 116.40 39.90 *
              110101 东城 116.42 39.93
              110102 西城 116.37 39.91
              110105 朝阳 116.44 39.92
              110108 海淀 116.30 39.96
            310000 上海 121.47 31.23 *
              310101 黄浦 121.49 31.23
              310104 徐汇 121.44 31.19
              310115 浦东 121.54 31.22
            130000 河北 114.50 38.04
              130100 石家庄 114.51 38.04
                130102 长安 114.54 38.04
                130104 桥西 114.46 38.00
              130600 保定 115.46 38.87
                130602 竞秀 115.46 38.88
              131000 廊坊 116.68 39.54
                131002 安次 116.69 39.50
            320000 江苏 118.76 32.06
              320100 南京 118.80 32.06
                320102 玄武 118.80 32.05
                320106 鼓楼 118.77 32.07
              320500 苏州 120.58 31.30
                320506 吴中 120.63 31.26
                320508 姑苏 120.62 31.31
            440000 广东 113.27 23.13
              440100 广州 113.26 23.13
                440103 荔湾 113.24 23.13
                440106 天河 113.36 23.12
                440111 白云 113.27 23.16
              440200 韶关 113.60 24.81
              440300 深圳 114.06 22.54
                440303 罗湖 114.13 22.55
                440304 福田 114.05 22.54
                440305 南山 113.93 22.53
              441900 东莞 113.75 23.02
            430000 湖南 112.98 28.19
              430100 长沙 112.94 28.23
                430102 芙蓉 113.03 28.19
                430104 岳麓 112.93 28.23
            510000 四川 104.07 30.66
              510100 成都 104.07 30.57
                510104 锦江 104.08 30.66
                510107 武侯 104.04 30.64
            """;

    public static class Region {
        public int id, parent;
        public String name;
        public double lon, lat;
        public boolean muni;
        public int level() { return (id & 0xFFFF) == 0 ? 1 : (id & 0xFF) == 0 ? 2 : 3; }
    }

    static final Map<Integer, Region> ALL = new LinkedHashMap<>();

    static {
        for (String line : TABLE.split("\n")) {
            String[] f = line.trim().split("\\s+");
            if (f.length < 4) continue;
            int c = Integer.parseInt(f[0]);
            Region r = new Region();
            r.id = (c / 10000) << 16 | (c / 100 % 100) << 8 | c % 100;
            r.name = f[1];
            r.lon = Double.parseDouble(f[2]);
            r.lat = Double.parseDouble(f[3]);
            r.muni = f.length > 4;
            ALL.put(r.id, r);
        }
        for (Region r : ALL.values()) {
            int p = r.level() == 1 ? 0 : r.level() == 2 ? r.id & 0xFF0000 : r.id & 0xFFFF00;
            if (p != 0 && !ALL.containsKey(p)) p = r.id & 0xFF0000; // municipality counties hang on the province
            r.parent = p;
        }
    }

    /** By id; an id given in the six-digit decimal form (110105) is also understood. */
    public static Region get(int id) {
        Region r = ALL.get(id);
        return r != null || id < 110000 || id > 829999 ? r : ALL.get((id / 10000) << 16 | (id / 100 % 100) << 8 | id % 100);
    }

    public static boolean isSite(Region r) {
        return r != null && (r.level() == 2 || r.muni);
    }

    /** The site a region belongs to (its city, or its municipality), or 0 for a plain province. */
    public static int siteOf(Region r) {
        for (Region x = r; x != null; x = ALL.get(x.parent)) if (isSite(x)) return x.id;
        return 0;
    }

    public static String fullName(Region r) {
        return r.parent == 0 ? r.name : fullName(ALL.get(r.parent)) + r.name;
    }

    /** sch 0: own name, 1: full name, 2: city (or province) name, 3: county name. */
    public static String name(int id, int sch) {
        if (id == 0) return "全国";
        Region r = get(id);
        if (r == null) return "";
        switch (sch) {
            case 1: return fullName(r);
            case 2: return r.level() == 3 ? ALL.get(r.parent).name : r.name;
            case 3: return r.level() == 3 ? r.name : "";
            default: return r.name;
        }
    }

    static String strip(String s) {
        return s == null ? "" : s.trim().replaceAll("(省|市|区|县|自治区)$", "");
    }

    /** Matches name, full name, or the name without a 省/市/区/县 suffix; higher levels first. */
    public static int idOf(String name, boolean sitesOnly) {
        String n = strip(name);
        if (n.isEmpty()) return 0;
        for (int level = 1; level <= 3; level++)
            for (Region r : ALL.values())
                if (r.level() == level && (!sitesOnly || isSite(r)) && (r.name.equals(n) || fullName(r).equals(n)))
                    return r.id;
        return 0;
    }

    /** Great-circle distance in km. */
    public static double km(double lon1, double lat1, double lon2, double lat2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin((p2 - p1) / 2) * Math.sin((p2 - p1) / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    public static double km(int a, int b) {
        Region x = get(a), y = get(b);
        return x == null || y == null ? -1 : km(x.lon, x.lat, y.lon, y.lat);
    }

    /** True when b is a, or lies inside a. */
    public static boolean covers(int a, int b) {
        if (a == 0 || a == b) return true;
        for (Region r = get(b); r != null; r = ALL.get(r.parent)) if (r.id == a) return true;
        return false;
    }

    /** Nearest county (or city without counties) to a position; 0 when there is no position. */
    public static int posToLoc(double lon, double lat) {
        if (lon == 0 && lat == 0) return 0;
        Region best = null;
        for (Region r : ALL.values()) {
            boolean leaf = ALL.values().stream().noneMatch(c -> c.parent == r.id);
            if (leaf && (best == null || km(lon, lat, r.lon, r.lat) < km(lon, lat, best.lon, best.lat))) best = r;
        }
        return best == null ? 0 : best.id;
    }

    /** Road and motorway distances, from the straight-line distance. */
    public static String dist(int a, int b) {
        double d = km(a, b);
        JSONObject o = new JSONObject(true);
        o.put("distance", d < 0 ? 0 : (int) Math.round(d * 1.25));
        o.put("distance_motorway", d < 0 ? 0 : (int) Math.round(d * 1.15));
        return o.toJSONString();
    }

    /** The regions of the same level within radius km, nearest first (the region itself first). */
    public static String near(int id, int radius) {
        Region r = get(id);
        List<Integer> ids = new ArrayList<>();
        if (r != null) {
            ALL.values().stream().filter(x -> x.level() == r.level() && km(x.lon, x.lat, r.lon, r.lat) <= radius)
                    .sorted(Comparator.comparingDouble(x -> km(x.lon, x.lat, r.lon, r.lat)))
                    .forEach(x -> ids.add(x.id));
        }
        return JSON.toJSONString(ids);
    }

    static JSONObject item(Region r) {
        JSONObject o = new JSONObject(true);
        o.put("id", r.id);
        o.put("iscity", isSite(r) ? 1 : 0);
        o.put("name", r.name);
        o.put("site", siteOf(r));
        o.put("loc", r.id);
        o.put("fullName", fullName(r));
        return o;
    }

    /** Children of id (0 = provinces); with sitesOnly, only the sites below a province. */
    public static String children(int id, boolean sitesOnly) {
        Region p = get(id);
        List<JSONObject> items = new ArrayList<>();
        if (id == 0 || p != null) {
            for (Region r : ALL.values())
                if (r.parent == (p == null ? 0 : p.id) && (!sitesOnly || r.level() == 1 || isSite(r)) && !(sitesOnly && p != null && p.muni))
                    items.add(item(r));
        }
        JSONObject o = new JSONObject(true);
        o.put("success", id == 0 || p != null ? 1 : 0);
        o.put("items", items);
        return o.toJSONString();
    }
}
