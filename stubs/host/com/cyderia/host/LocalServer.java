/*
 * serve first answers an /mpc/Connect call from a host listed in Store.partlyConnected with a -12
 * failure after a one-second pause. All other requests run through serveLocked under the
 * Store.class lock, so they go one at a time. serveLocked sends /mpc/ paths to MpcServer and
 * returns stored files, where a Range start gives a 206 reply holding the tail of the file. Bodies
 * for appsvr paths ending in svr.aspx are read as URL-encoded GBK JSON and passed to MoneyServer.
 * Everything else goes to web, which picks its case by the last path segment. Replies are GBK
 * except for three UTF-8 endpoints, a null reply gives 404, and any exception gives 500.
 */
package com.cyderia.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyderia.host.Store.Account;
import com.cyderia.region.shadow.Regions;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's servers (service.example, sms.example, files.example, weather.example,
 * park.example, the payment gateway, the image server, the message server behind the native client
 * and the msgpack authentication server); none can be had here. One HTTP server on a loopback port
 * answers every endpoint the code calls, dispatching on the path alone, and computes each reply
 * from Store and the request. The system property "cyderia.server" (host:port) points the app at it.
 * Started in-process by tests (LocalServer.ensureStarted()) or on its own: java com.cyderia.host.LocalServer [port].
 */
public class LocalServer {

    static final Charset GBK = Charset.forName("GBK");
    private static HttpServer http;
    private static final Random random = new Random();

    /** Starts once per class loader on a free loopback port and sets "cyderia.server"; returns host:port. */
    public static synchronized String ensureStarted() {
        if (http == null) start(0);
        return System.getProperty("cyderia.server");
    }

    public static synchronized void start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", LocalServer::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "local-server"); t.setDaemon(true); return t; }));
        http.start();
        System.setProperty("cyderia.server", "127.0.0.1:" + http.getAddress().getPort());
        MsgPackServer.start();
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("local server at " + System.getProperty("cyderia.server"));
    }

    static String appName(int kind) {
        return kind == 8 ? "llb" : kind == 9 ? "mtt" : kind == 10 ? "gct" : kind == 11 ? "djb" : "ydt";
    }

    static int versionCode(String v) {
        String[] p = v.split("\\.");
        return Integer.parseInt(p[0]) * 10000 + Integer.parseInt(p[1]) * 100 + Integer.parseInt(p[2]);
    }

    static Map<String, String> params(String raw, Charset cs) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), cs), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), cs));
        }
        return m;
    }

    static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    static void serve(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/mpc/Connect") && Store.partlyConnected.contains(ex.getRequestHeaders().getFirst("Host"))) {
            try { Thread.sleep(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); } // a reconnect try takes a while
            send(ex, 200, MpcServer.fail(-12, "连接部分断开").getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
            return;
        }
        synchronized (Store.class) { // one request at a time against the stored state
            serveLocked(ex);
        }
    }

    static void serveLocked(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath(), p = path.toLowerCase();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
            String host = ex.getRequestHeaders().getFirst("Host");
            if (p.startsWith("/mpc/")) {
                String r = MpcServer.handle(path.substring(5), ex.getRequestHeaders().getFirst("X-Mpc-Session"), new String(body, StandardCharsets.UTF_8));
                send(ex, 200, r.getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
                return;
            }
            byte[] file = Store.files.get(path);
            if (p.startsWith("/pp/get.php")) file = Store.files.get("/pp/" + q.get("fuserid"));
            if (file != null) {
                String range = ex.getRequestHeaders().getFirst("Range");
                int from = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6).split("-")[0]) : 0;
                if (range != null) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
                byte[] part = java.util.Arrays.copyOfRange(file, Math.min(from, file.length), file.length);
                send(ex, range != null ? 206 : 200, part, "application/octet-stream");
                return;
            }
            boolean utf8 = p.endsWith("/searchtel.asp") || p.endsWith("/changebdmobileno.asp") || p.endsWith("/lookfor.asp");
            String reply;
            if (p.startsWith("/appsvr/") && p.endsWith("svr.aspx")) {
                String json = URLDecoder.decode(new String(body, GBK), GBK);
                reply = MoneyServer.handle(p.substring(8, p.length() - 5), JSON.parseObject(json), host);
            } else {
                Map<String, String> f = p.endsWith("/set.php") ? new HashMap<>() : params(new String(body, GBK), GBK);
                reply = web(p, q, f, body, host);
            }
            if (reply == null) {
                send(ex, 404, "not found".getBytes(), "text/plain");
            } else {
                send(ex, 200, reply.getBytes(utf8 ? StandardCharsets.UTF_8 : GBK), "text/html; charset=" + (utf8 ? "UTF-8" : "GBK"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(), "text/plain");
        }
    }

    static String code(String mobile) {
        String c = String.format("%06d", random.nextInt(1000000));
        Store.smsCodes.put(mobile, c);
        return c;
    }

    static String userType(Account a) {
        return a.kind == 2 ? "企业用户" : a.carauth >= 0 ? "司机" : "货主";
    }

    static Account register(String mobile, String password, int site, int carType, String inviter) {
        Account a = Store.account(mobile, "", site, "");
        a.password = password;
        a.level = "3";
        a.registered = LocalDate.now().toString();
        a.expires = LocalDate.now().plusDays(30).toString();
        if (carType == 1) a.carauth = 0;
        a.inviter = inviter;
        return a;
    }

    static String web(String p, Map<String, String> q, Map<String, String> f, byte[] body, String host) {
        String app = p.startsWith("/wlapp/download/") ? p.split("/")[3] : "ydt";
        switch (p.substring(p.lastIndexOf('/') + 1)) {
            case "searchtel.asp": {
                Account a = Store.find(q.get("tel"));
                return a == null ? "{\"result\":0}" : JSON.toJSONString(Map.of("result", 1, "name", a.username, "state", userType(a)));
            }
            case "lookfor.asp": return "{\"result\":" + (Store.find(q.get("tel")) == null ? 0 : 1) + "}";
            case "writelog.aspx": Store.feedback.add(new JSONObject(Map.of("log", f.getOrDefault("", "")))); return "ok";
            case "sendmobilecode.aspx": case "sendmobilecrc.aspx": return q.get("mobileNo") == null || q.get("mobileNo").isEmpty() ? "error" : code(q.get("mobileNo"));
            case "checkbdmobileno.asp": {
                Account a = Store.find(q.get("Use_UniqueKey"));
                return a != null && a.bindMobile != null ? "1" : "0";
            }
            case "queryidcardforsoftware.asp": {
                String id = f.getOrDefault("Card_ID", ""), name = f.getOrDefault("Card_Name", "");
                Account me = Store.find(f.get("username"));
                if (me == null) return "用户不存在";
                byte[] crc = ("DLSMS" + f.get("username") + "\r" + id + "\r" + name + "\032").getBytes(Charset.forName("GB2312"));
                if (!Store.md5(crc, 0, crc.length).equalsIgnoreCase(f.get("CRC"))) return "校验错误";
                if (me.idChecks <= 0) return "核查次数不足，请充值";
                me.idChecks--;
                Account a = Store.accounts.values().stream().filter(x -> id.equalsIgnoreCase(x.ident)).findFirst().orElse(null);
                return "OK\r\n" + (a == null ? "01" : a.realname.equals(name) ? "03" : "02");
            }
            case "myaccountinfo.asp": {
                Account a = Store.find(q.get("UserName"));
                return a == null ? "用户不存在" : "<html><body>" + a.username + " 身份证核查剩余次数：" + a.idChecks + "</body></html>";
            }
            case "changebdmobileno.asp": {
                Account a = Store.find(f.get("Use_UniqueKey"));
                if (a == null) return "用户不存在";
                a.bindMobile = f.get("BDMobileNo");
                return "OK";
            }
            case "doaddfeedback.asp":
                Store.feedback.add(new JSONObject(new HashMap<>(f)));
                return "您的问题我们已收到，感谢您的反馈";
            case "xml_getuserextcfg.asp": {
                Account a = Store.find(q.get("city")) != null ? Store.find(q.get("city"))
                        : Store.accounts.values().stream().filter(x -> String.valueOf(x.userid).equals(q.get("user"))).findFirst().orElse(null);
                StringBuilder sb = new StringBuilder("<Msgs>");
                if (a != null && a.expired()) sb.append("<Msg><Title>续费提醒</Title><Content>您的账号已于").append(a.expires)
                        .append("到期</Content><URL>/renew.html</URL><Target>0</Target></Msg>");
                if (a != null && a.bindMobile == null) sb.append("<Msg><Title>绑定手机</Title><Content>请绑定手机号以便找回密码</Content><URL>/bind.html</URL><Target>3</Target></Msg>");
                return sb.append("</Msgs>").toString();
            }
            case "ip.htm": return "[{\"url\":\"" + host + "\"}]";
            case "android_notification.htm": return Store.banners.getOrDefault(app, "");
            case "android_version_info.htm": {
                JSONObject v = (JSONObject) Store.versions.get(app).clone();
                v.put("url", "http://" + host + v.getString("url"));
                if (v.getString("patch").startsWith("/")) v.put("patch", "http://" + host + v.getString("patch"));
                return v.toJSONString();
            }
            case "weatherhandler.ashx": return weather(f.getOrDefault("city", ""));
            case "parklist.aspx": {
                String city = Regions.name(Integer.parseInt(f.getOrDefault("cid", "0")), 0), key = f.getOrDefault("search", "");
                List<JSONObject> list = Store.parks.stream().filter(o -> (city.equals("全国") || o.getString("City").equals(city))
                        && (o.getString("ParkName") + o.getString("CompanyName") + o.getString("RoadLine")).contains(key)).collect(Collectors.toList());
                return JSON.toJSONString(List.of(Map.of("Count", String.valueOf(list.size()), "List", list)));
            }
            case "parkdetails.aspx": {
                JSONObject o = Store.parks.stream().filter(x -> x.getString("ID").equals(q.get("id"))).findFirst().orElse(null);
                if (o != null) o.put("hits", String.valueOf(o.getIntValue("hits") + 1));
                return o == null ? "[]" : JSON.toJSONString(List.of(o));
            }
            case "index.asp": {
                Account a = Store.find(q.get("ihone"));
                if (a == null) a = Store.accounts.values().stream().filter(x -> x.tel.equals(q.get("ihone"))).findFirst().orElse(null);
                return a == null ? "error" : String.join("\n", a.username, a.mobile, a.realname, a.company, a.address, a.tel.isEmpty() ? a.mobile : a.tel);
            }
            case "cet_regstep1_1.asp": case "comreg.aspx": case "clientfastreg.asp": {
                String mobile = f.getOrDefault("use_mobile", "");
                if (!mobile.matches("1\\d{10}")) return "手机号码格式错误";
                if (Store.find(mobile) != null) return "该手机号已经注册";
                register(mobile, f.getOrDefault("Use_Password", ""), Integer.parseInt(f.getOrDefault("Use_CityCode", "0")),
                        Integer.parseInt(f.getOrDefault("Use_type", "2")), f.get("Use_ydtUser"));
                return "ok," + mobile;
            }
            case "register": {
                String name;
                do { name = "1" + (3000000000L + random.nextInt(1000000000)); } while (Store.find(name) != null);
                String pwd = String.format("%06d", random.nextInt(1000000));
                register(name, pwd, Integer.parseInt(f.getOrDefault("cityCode", "0")), Integer.parseInt(f.getOrDefault("userType", "2")), null);
                return JSON.toJSONString(Map.of("userName", name, "userPwd", pwd, "message", "注册成功", "code", 200));
            }
            case "cet_resetpwd_1.asp": {
                Account a = Store.find(f.get("Use_UserName"));
                return a == null ? "" : a.mobile + (a.bindMobile != null ? "," + a.bindMobile : "");
            }
            case "cet_resetpwd_2.asp": {
                Account a = Store.find(f.get("Use_UserName"));
                if (a == null) return "用户不存在";
                if (!a.ident.equalsIgnoreCase(f.getOrDefault("Use_IDCardNo", ""))) return "身份证号码不符";
                if (!Store.smsCodes.containsKey(f.get("Use_Tel"))) return "验证码错误"; // the app checks the code itself and sends its version in Use_ClientVer
                a.password = f.getOrDefault("Use_Password", a.password);
                return "OK";
            }
            case "usersearch.asp": {
                Account a = Store.find(q.get("username"));
                boolean ok = a != null && Store.md5(a.password).equalsIgnoreCase(q.get("pwd")) && a.expired();
                return JSON.toJSONString(Map.of("status", ok ? 1 : 0, "msg", a == null ? "用户不存在" : ok ? "用户已过期" : "用户未过期或密码错误",
                        "cityCode", ok ? a.site : 0, "uniqueKey", ok ? Store.userident(a) : ""));
            }
            case "listmydriversjson.asp": {
                Account me = Store.find(q.get("UniqueKey"));
                int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
                List<Map<String, Object>> rows = new ArrayList<>();
                if (me != null) for (Account a : Store.accounts.values()) if (a.inviter != null && (a.inviter.equals(String.valueOf(me.userid)) || a.inviter.equals(me.username)))
                    rows.add(Map.of("Use_MobileNo", a.mobile, "UseExt_Checkstate", a.carauth >= 2 ? "1" : "0", "UseExt_LastLocation", Regions.name(Regions.posToLoc(a.lon, a.lat), 1),
                            "UseExt_LastLocTime", a.posTime == 0 ? "" : new java.sql.Timestamp(a.posTime).toString(), "Use_LastLogin", "", "Use_CreateTime", a.registered));
                List<Map<String, Object>> pageRows = rows.subList(Math.min((page - 1) * 20, rows.size()), Math.min(page * 20, rows.size()));
                return JSON.toJSONString(Map.of("total", rows.size(), "pagecount", (rows.size() + 19) / 20, "absolutepage", page, "rows", pageRows));
            }
            case "applycet.asp": {
                String u = q.getOrDefault("username", "");
                if (u.isEmpty()) return "-1";
                Account a = Store.find(u);
                if (a == null) a = Store.accounts.values().stream().filter(x -> x.carno.equals(q.get("username"))).findFirst().orElse(null);
                if (a == null) return "-2";
                Store.feedback.add(new JSONObject(Map.of("applyCET", a.username)));
                return "1";
            }
            case "set.php":
                if (body.length == 0) return null;
                Store.files.put("/pp/" + q.get("fuserid"), body);
                return "ok";
        }
        return null;
    }

    static String weather(String city) {
        String c = city.replaceAll("(省|市)$", "");
        String[] w = Store.weather.keySet().stream().filter(c::endsWith).max(java.util.Comparator.comparingInt(String::length)).map(Store.weather::get).orElse(null);
        JSONObject h = new JSONObject(true);
        if (w == null) {
            h.put("status", "unknown city");
            return JSON.toJSONString(Map.of("heWeather5", List.of(h)));
        }
        int t = Integer.parseInt(w[1]);
        h.put("status", "ok");
        h.put("basic", Map.of("city", city, "update", Map.of("loc", new java.sql.Timestamp(System.currentTimeMillis()).toString().substring(0, 16))));
        h.put("now", Map.of("tmp", w[1], "hum", w[2], "cond", Map.of("code", "100", "txt", w[0]), "wind", Map.of("dir", w[3], "sc", "3", "spd", "10", "deg", "0")));
        List<Object> hourly = new ArrayList<>(), daily = new ArrayList<>();
        for (int i = 0; i < 8; i++)
            hourly.add(Map.of("date", String.format("%s %02d:00", LocalDate.now(), (i * 3) % 24), "tmp", String.valueOf(t + (i < 4 ? i : 8 - i)), "hum", w[2],
                    "cond", Map.of("code", "100", "txt", w[0]), "wind", Map.of("dir", w[3], "sc", "3", "spd", "10", "deg", "0")));
        for (int i = 0; i < 3; i++)
            daily.add(Map.of("date", LocalDate.now().plusDays(i).toString(), "hum", w[2], "tmp", Map.of("max", String.valueOf(t + 4 - i), "min", String.valueOf(t - 4 - i)),
                    "cond", Map.of("code_d", "100", "txt_d", w[0]), "wind", Map.of("dir", w[3], "sc", "3", "spd", "10", "deg", "0")));
        h.put("hourly_forecast", hourly);
        h.put("daily_forecast", daily);
        return JSON.toJSONString(Map.of("heWeather5", List.of(h)));
    }
}
