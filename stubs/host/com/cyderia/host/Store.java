package com.cyderia.host;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in server state (the app's real servers can't be had here): accounts, SMS codes sent,
 * published messages, calls, positions, wallet orders and transactions, parks, weather by city,
 * notifications, version info and downloadable files. Kept in memory for the life of the server;
 * seeded with a few accounts (password 123456) so that a run from the start can sign in.
 */
public class Store {

    public static class Account {
        public String username, password, mobile, ident, realname, company = "", address = "", tel = "";
        public int userid, site, kind, carauth = -1, idchecked = 1, carStatus, idChecks = 3; // idChecks: ID card checks left
        public float carlen, carload;
        public String carno = "", carname = "", level = "1", expires = "2099-12-31", registered = "2019-05-01";
        public String bindMobile, payPwd, inviter, carMobile; // carMobile: the mobile kept with the car's state
        public boolean deviceLocked, agentOnly; // login refusals -24 (device) and 13 (agent must open)
        public double lon, lat;
        public long posTime;
        public int[] extdir = {};
        public long balance, locked;
        public JSONObject bank;
        public List<String> hidden = new ArrayList<>();

        public boolean expired() { return LocalDate.parse(expires).isBefore(LocalDate.now()); }
    }

    public static class Msg {
        public long id;
        public int cat, put, from, to, hash, state, calls;
        public String toex = "", content, tel, owner, time;
        public long millis;
    }

    public static class Order {
        public String number, owner, act, to; // to: the payee of a transfer or information fee
        public long cents;
        public int type, feeMonth;
        public boolean paid;
    }

    public static final Map<String, Account> accounts = new LinkedHashMap<>();
    public static final Map<String, String> smsCodes = new LinkedHashMap<>();
    public static final List<Msg> messages = new ArrayList<>();
    public static final List<JSONObject> calls = new ArrayList<>();
    public static final Map<String, Order> orders = new LinkedHashMap<>();
    public static final List<JSONObject> transactions = new ArrayList<>();
    public static final List<JSONObject> feedback = new ArrayList<>();
    public static final List<JSONObject> authRequests = new ArrayList<>();
    public static final Map<String, byte[]> files = new LinkedHashMap<>();
    public static final Map<String, JSONObject> versions = new LinkedHashMap<>();
    public static final Map<String, String> banners = new LinkedHashMap<>();
    public static final List<JSONObject> parks = new ArrayList<>();
    public static final Map<String, String[]> weather = new LinkedHashMap<>();
    /** Sites where an expired account may renew, and the prices in yuan for 3, 6 and 12 months. */
    public static String renewCities = "", renewPrice = "90,180,360";
    /** Server addresses (host:port as the app names them) whose link stays partly open: each connect try ends in -12. */
    public static final Set<String> partlyConnected = ConcurrentHashMap.newKeySet();
    public static final AtomicLong ids = new AtomicLong(100000);

    static Account account(String mobile, String name, int site, String ident) {
        Account a = new Account();
        a.username = a.mobile = mobile;
        a.password = "123456";
        a.realname = name;
        a.site = site;
        a.ident = ident;
        a.userid = accounts.size() + 1001;
        accounts.put(mobile, a);
        return a;
    }

    static {
        account("13800138000", "张三", 0x2C0100, "440106199001011234").company = "张三物流";
        Account d = account("13900139000", "李四", 0x2C0300, "440304198805052345");
        d.carauth = 2; d.carno = "粤B12345"; d.carname = "厢式货车"; d.carlen = 9.6f; d.carload = 15; d.carStatus = 2;
        d.lon = 114.05; d.lat = 22.54; d.posTime = System.currentTimeMillis(); d.extdir = new int[]{0x0B0000};
        account("13700137000", "王五", 0x0B0000, "110105197607073456").expires = "2020-01-01";
        Account c = account("13600136000", "赵六", 0x2C0100, "440111198203034567");
        c.kind = 2; c.company = "白云物流园"; c.address = "广州白云区物流大道1号"; c.tel = "020-12345678";
        c.lon = 113.27; c.lat = 23.16; c.posTime = System.currentTimeMillis();
        renewCities = 0x2C0100 + "," + 0x2C0300 + "," + 0x0B0000;
        for (String[] p : new String[][]{{"1", "广州", "白云物流园", "白云物流有限公司", "广州至全国专线", "广州白云区物流大道1号", "020-12345678"},
                {"2", "广州", "天河货运站", "天河货运有限公司", "广州至北京、上海", "广州天河区车站路8号", "020-87654321"},
                {"3", "深圳", "福田物流中心", "福田速运有限公司", "深圳至长沙、成都", "深圳福田区物流路2号", "0755-1234567"}}) {
            JSONObject o = new JSONObject(true);
            o.put("ID", p[0]); o.put("City", p[1]); o.put("ParkName", p[2]); o.put("CompanyName", p[3]);
            o.put("RoadLine", p[4]); o.put("Address", p[5]); o.put("Telephone", p[6]); o.put("hits", "0");
            o.put("CompanyContent", p[3] + "，经营" + p[4] + "。");
            parks.add(o);
        }
        // city -> today's condition, temperature, humidity, wind
        weather.put("北京", new String[]{"晴", "3", "30", "北风"});
        weather.put("上海", new String[]{"多云", "10", "60", "东风"});
        weather.put("广东", new String[]{"阴", "18", "70", "东南风"});
        weather.put("广州", new String[]{"阴", "18", "70", "东南风"});
        weather.put("深圳", new String[]{"小雨", "20", "80", "南风"});
        weather.put("湖南", new String[]{"多云", "9", "65", "北风"});
        weather.put("四川", new String[]{"阴", "11", "75", "静风"});
        byte[] apk = new byte[1200 * 1024];
        new java.util.Random(17).nextBytes(apk);
        for (String app : new String[]{"ydt", "djb", "gct", "mtt", "llb"}) {
            files.put("/wlapp/download/" + app + "/" + app + "_17.5.66.apk", apk);
            JSONObject v = new JSONObject(true);
            v.put("patchver", 0); v.put("patch", ""); v.put("minver", "17.5.0"); v.put("minbuild", "2019-10-01");
            v.put("ver", "17.5.66"); v.put("build", "2020-03-08"); v.put("size", apk.length);
            v.put("prompt", "修复已知问题|提升稳定性"); v.put("url", "/wlapp/download/" + app + "/" + app + "_17.5.66.apk");
            v.put("md5", chunkMd5(apk)); v.put("out", false);
            versions.put(app, v);
            banners.put(app, "");
        }
        // share QR images the app loads (PersonInfoActivity, MainActivity): the app's download page
        files.put("/wlapp/download/rqcode/YDT.png", MoneyServer.qr("http://app.example/download/share/share_app.html"));
        files.put("/download/share/qrcode.png", MoneyServer.qr("http://app.example/download/share/share_app.html"));
    }

    /** The downloaders' checksum: 16 hex chars (MD5 chars 8..23) per 512 KiB chunk, then the whole file's. */
    public static String chunkMd5(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int off = 0; off < data.length; off += 524288)
            sb.append(md5(data, off, Math.min(524288, data.length - off)).substring(8, 24));
        return sb.append(md5(data, 0, data.length).substring(8, 24)).toString();
    }

    public static String md5(String s) {
        byte[] b = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        return md5(b, 0, b.length);
    }

    public static String md5(byte[] data, int off, int len) {
        try {
            MessageDigest d = MessageDigest.getInstance("MD5");
            d.update(data, off, len);
            StringBuilder sb = new StringBuilder();
            for (byte b : d.digest()) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized Account find(String key) {
        if (key == null || key.isEmpty()) return null;
        for (Account a : accounts.values())
            if (key.equals(a.username) || key.equals(a.mobile) || key.equals(a.ident) || key.equals(a.bindMobile) || key.equals(userident(a)))
                return a;
        return null;
    }

    /** The user identity the app derives when none is given: "6000" + site + userid. */
    public static String userident(Account a) {
        return "6000" + a.site + a.userid;
    }

    /** Billing stand-in: an order is paid only when a test says so. */
    public static synchronized void pay(String orderNumber) {
        Order o = orders.get(orderNumber);
        if (o == null || o.paid) return;
        o.paid = true;
        Account a = accounts.get(o.owner);
        if (a == null) return;
        if (o.type == 10) {
            LocalDate from = a.expired() ? LocalDate.now() : LocalDate.parse(a.expires);
            a.expires = from.plusMonths(Math.max(o.feeMonth, 1)).toString();
        } else if (o.to != null) {
            find(o.to).balance += o.cents;
        } else if (o.type <= 1) { // a recharge; a turnover goes to the card
            a.balance += o.cents;
        }
    }
}
