package com.cyderia.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyderia.host.Store.Account;
import com.cyderia.host.Store.Msg;
import com.cyderia.region.shadow.Regions;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the message server that the native client library talks to (that server can't be
 * had here). ShadowMpClnt posts each native call as /mpc/NAME with a JSON array of its arguments;
 * the reply is computed from Store: sign-in against stored accounts, publishing, searching with
 * refresh/more cursors, calls and views, positions, car state and nearby lookups.
 */
public class MpcServer {

    static final int PAGE = 20;
    static final Map<String, String> sessions = new ConcurrentHashMap<>();
    static final Map<String, Search> searches = new ConcurrentHashMap<>();
    static final Map<String, List<JSONObject>> seeks = new ConcurrentHashMap<>();

    static class Search {
        Predicate<Msg> filter;
        long newest, oldest = Long.MAX_VALUE, pushed; // pushed: newest message id pushed to this search
    }

    static String ok(Object... kv) {
        JSONObject o = new JSONObject(true);
        o.put("success", 1);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o.toJSONString();
    }

    static String fail(int code, String msg) {
        return "{\"success\":0,\"errcode\":" + code + ",\"errmsg\":\"" + msg + "\"}";
    }

    public static String now() {
        // The app reads the server's times as Beijing time (SearchAdapter2 sets that zone as the default).
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date());
    }

    static int[] ints(Object o) {
        return o == null ? new int[0] : ((JSONArray) o).stream().mapToInt(x -> ((Number) x).intValue()).toArray();
    }

    public static String handle(String name, String sid, String body) {
        JSONArray a = JSON.parseArray(body == null || body.isEmpty() ? "[]" : body);
        switch (name) {
            case "Connect": case "ConnectPart": return ok();
            case "UsrDevLogin": return login(a.getString(0), a.getString(1), a.getIntValue(2), a.getDoubleValue(3), a.getDoubleValue(4), a.getIntValue(7));
            case "JniUsrLogin": return login(a.getString(0), a.getString(1), a.getIntValue(2), a.getDoubleValue(6), a.getDoubleValue(7), a.getIntValue(10));
        }
        Account me = sid == null ? null : Store.accounts.get(sessions.get(sid));
        if (name.equals("Disconnect")) {
            if (sid != null) sessions.remove(sid);
            return ok();
        }
        if (me == null) return fail(-21, "需要登入");
        switch (name) {
            case "Tick": return ok("time", now());
            case "UsrSetPos": {
                me.lon = a.getDoubleValue(3); me.lat = a.getDoubleValue(4); me.posTime = System.currentTimeMillis();
                int loc = Regions.posToLoc(me.lon, me.lat);
                return ok("loc_id", loc, "loc_name", Regions.name(loc, 1));
            }
            case "GetUsrInfo": {
                Account u = Store.find(a.getString(0));
                if (u == null) return fail(-51, "用户不存在");
                return ok("username", u.username, "mobile", u.mobile, "ident", u.ident, "realname", u.realname,
                        "tel1", u.tel, "tel2", u.bindMobile == null ? "" : u.bindMobile, "company", u.company, "address", u.address);
            }
            case "UsrCarSetStat":
                me.carStatus = a.getIntValue(0) == 0 ? 1 : 2; // 0 full -> shown as 满载(1), 1 empty -> 空车(2)
                me.extdir = ints(a.get(1));
                me.carMobile = a.getString(2);
                return ok();
            case "JniUsrMsgNewF": return publish(me, 2, a);
            case "JniUsrMsgNewV": return publish(me, 1, a);
            case "UsrMsgNewF": // the older goods binding: car length as two numbers, no size nor freight
                return publish(me, 2, new JSONArray(java.util.Arrays.asList(a.get(0), a.get(1), a.get(2), a.get(3), a.get(4), a.get(5), a.get(6), a.get(7), 0, 0, 0, a.get(8), 0, "",
                        range(a.getFloatValue(9), a.getFloatValue(10), ""), a.get(11), a.get(12), a.get(13), a.get(14), a.get(15), a.get(16), 0, 0)));
            case "JniUsrMsgChg": {
                Msg m = msg(a.getLongValue(0));
                int hash = a.getIntValue(1), state = a.getIntValue(2);
                if (m == null) return fail(-51, "信息不存在");
                if (m.owner.equals(me.username) && (hash == 0 || hash == m.hash)) {
                    if (m.state == 2 && state == 2) return fail(1, "信息已删除");
                    m.state = state;
                } else if (hash == 0) {
                    me.hidden.add(String.valueOf(m.id)); // another's message: taken out of this user's lists
                } else {
                    return fail(-26, "权限不足");
                }
                return ok();
            }
            case "MsgAddCall": {
                Msg m = msg(a.getLongValue(0));
                if (m == null) return fail(-51, "信息不存在");
                m.calls++;
                JSONObject c = new JSONObject(true);
                c.put("msg", m.id); c.put("usersite", me.site); c.put("userxlng", me.lon); c.put("userylat", me.lat);
                c.put("userloc", Regions.posToLoc(me.lon, me.lat)); c.put("tel", me.mobile); c.put("username", me.username); c.put("time", now());
                Store.calls.add(c);
                return ok();
            }
            case "MsgGetExInfo": {
                Msg m = msg(a.getLongValue(0));
                if (m == null) return fail(-51, "信息不存在");
                Account o = Store.accounts.get(m.owner);
                return ok("id", m.id, "tel", m.tel, "user", o.username, "state", m.state, "photoident", Store.userident(o));
            }
            case "MsgGetView": {
                Msg m = msg(a.getLongValue(1));
                if (m == null) return fail(-51, "信息不存在");
                if (!m.owner.equals(me.username)) return fail(-26, "权限不足");
                List<JSONObject> all = Store.calls.stream().filter(c -> c.getLongValue("msg") == m.id).collect(Collectors.toList());
                int from = a.getString(0) == null || a.getString(0).isEmpty() ? 0 : Integer.parseInt(a.getString(0));
                List<JSONObject> page = all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()));
                return ok("count", all.size(), "session", String.valueOf(from + page.size()), "items", page);
            }
            case "MsgFilteEx1": case "MsgFilteEx2": case "MsgCrossFilte": case "MsgSingleFilte": return search(me, name, a);
            case "JniIdStSeek": return seek(me, a);
            case "JniIdStGet": {
                Account u = Store.find(a.getString(0));
                if (u == null) return fail(-51, "用户不存在");
                int loc = Regions.posToLoc(u.lon, u.lat);
                return ok("cat", u.kind == 2 ? 2 : 1, "title", u.kind == 2 ? u.company : u.carname, "addr", u.address.isEmpty() ? Regions.name(loc, 1) : u.address,
                        "carno", u.carno, "user", u.realname, "mobile", u.carMobile != null ? u.carMobile : u.mobile);
            }
        }
        return fail(-14, "未知请求 " + name);
    }

    static String login(String uid, String pwd, int kind, double lon, double lat, int version) {
        Account u = Store.find(uid);
        if (u == null || !u.username.equals(uid) && !uid.equals(u.mobile)) return fail(-22, "登录账号错误");
        if (!u.password.equals(pwd)) return fail(-23, "登录密码错误");
        if (u.deviceLocked) return fail(-24, "终端信息错误");
        if (u.agentOnly) return "{\"success\":0,\"errcode\":13,\"errmsg\":\"需代理开通\",\"agentsite\":" + u.site + ",\"agenttel\":\"020-00000000##13800000001\"}";
        JSONObject v = Store.versions.get(LocalServer.appName(kind));
        if (v != null && version > 0 && version < LocalServer.versionCode(v.getString("minver"))) return fail(-1, "当前版本太低，必须升级");
        if (u.expired()) return fail(-22, "用户已过期");
        if (lon != 0 || lat != 0) { u.lon = lon; u.lat = lat; u.posTime = System.currentTimeMillis(); }
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, u.username);
        return ok("sid", sid, "userid", u.userid, "userident", Store.userident(u), "usersite", u.site, "msgsite", u.site, "msgloc", u.site,
                "realname", u.realname, "idchecked", u.idchecked, "tel", u.tel,
                "days", (int) ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(u.expires)), "kind", u.kind, "level", u.level,
                "newmsg", 1, "newmsginterval", 0, "upmsginterval", 0, "newmsgfreight", 1, "newmsgcomment", 1,
                "mobile", u.bindMobile != null ? u.bindMobile : u.mobile, "auth", u.carauth >= 2, "carauth", u.carauth, "carno", u.carno,
                "carname", u.carname, "carlen", u.carlen, "carload", u.carload,
                "cardir", java.util.Arrays.stream(u.extdir).mapToObj(i -> Regions.name(i, 0)).collect(Collectors.joining(" ")),
                "agentsite", u.site, "agenttel", "020-00000000##13800000001", "loc_id", u.site, "loc_name", Regions.name(u.site, 1),
                "loc_site", u.site, "loc_arrive", u.expires, "pay", Store.orders.values().stream().anyMatch(o -> o.paid && o.owner.equals(u.username)));
    }

    static Msg msg(long id) {
        return Store.messages.stream().filter(m -> m.id == id).findFirst().orElse(null);
    }

    static String num(float f) {
        return f == (long) f ? String.valueOf((long) f) : String.valueOf(f);
    }

    static String range(float a, float b, String unit) {
        return a <= 0 ? "" : num(a) + (b > a ? "-" + num(b) : "") + unit;
    }

    static String publish(Account me, int cat, JSONArray a) {
        int from = a.getIntValue(1);
        int[] tos = cat == 2 ? new int[]{a.getIntValue(2)} : ints(a.get(2));
        String phone = cat == 2 ? a.getString(20) : a.getString(15);
        if (Regions.get(from) == null) return fail(-47, "起点错误");
        if (tos.length == 0 || java.util.Arrays.stream(tos).anyMatch(t -> t != 0 && Regions.get(t) == null)) return fail(-46, "起点或终点错误");
        if (phone == null || phone.trim().isEmpty()) return fail(-48, "信息内容或者联系信息不能为空");
        if (phone.length() > 60) return fail(-43, "联系信息太长");
        List<String> parts = new ArrayList<>();
        parts.add(Regions.name(from, 0) + "->" + java.util.Arrays.stream(tos).mapToObj(t -> Regions.name(t, 0)).collect(Collectors.joining(",")));
        if (cat == 2) {
            parts.add(a.getString(5) + range(a.getFloatValue(6), a.getFloatValue(7), a.getString(11)));
            if (a.getFloatValue(8) > 0) parts.add("尺寸" + num(a.getFloatValue(8)) + "x" + num(a.getFloatValue(9)) + "x" + num(a.getFloatValue(10)) + "米");
            if (a.getFloatValue(12) > 0) parts.add("运费" + num(a.getFloatValue(12)) + a.getString(13));
            if (!a.getString(14).isEmpty()) parts.add("求" + a.getString(14) + "米车");
            parts.add(range(a.getFloatValue(15), a.getFloatValue(16), "吨"));
            parts.add(a.getString(17));
            if (a.getIntValue(18) > 0) parts.add(a.getIntValue(18) + "辆");
            parts.add(a.getString(19));
            parts.add(a.getString(4).isEmpty() ? "" : "卸货:" + a.getString(4));
        } else {
            parts.add(range(a.getFloatValue(3), 0, "米"));
            parts.add(range(a.getFloatValue(7), 0, "吨"));
            parts.add(a.getString(8));
            if (a.getIntValue(9) > 0) parts.add(a.getIntValue(9) + "辆");
            parts.add(a.getString(10) + range(a.getFloatValue(11), a.getFloatValue(12), a.getString(13)));
            parts.add(a.getString(14));
        }
        parts.add(phone);
        String content = parts.stream().filter(s -> s != null && !s.isEmpty()).collect(Collectors.joining(","));
        if (content.length() > 300) return fail(-42, "信息内容太长");
        Msg m = new Msg();
        m.id = Store.ids.incrementAndGet();
        m.cat = cat; m.put = a.getIntValue(0); m.from = from;
        m.to = tos.length == 1 ? tos[0] : 0;
        m.toex = tos.length == 1 ? (cat == 2 ? a.getString(4) : "") : JSON.toJSONString(tos);
        m.content = content; m.tel = phone; m.owner = me.username; m.time = now(); m.millis = System.currentTimeMillis();
        m.hash = content.hashCode() & 0x7fffffff;
        Store.messages.add(m);
        return ok("id", m.id, "hash", m.hash, "content", content);
    }

    static int[] dests(Msg m) {
        return m.to != 0 ? new int[]{m.to} : ints(JSON.parseArray(m.toex));
    }

    static boolean near(int center, int radius, int loc) {
        double d = Regions.km(center, loc);
        return Regions.covers(center, loc) || radius > 0 && d >= 0 && d <= radius;
    }

    static boolean anyTo(Msg m, Predicate<Integer> p) {
        for (int t : dests(m)) if (p.test(t)) return true;
        return false;
    }

    static boolean keys(Msg m, String key) {
        if (key == null) return true;
        // all terms are required: plain ones, and those marked '+' (QuickConditionDialog's "+A +B")
        for (String k : key.trim().split("\\s+")) if (!k.isEmpty() && !m.content.contains(k.startsWith("+") ? k.substring(1) : k)) return false;
        return true;
    }

    static String search(Account me, String name, JSONArray a) {
        String who = a.getString(0);
        if (who != null && !who.isEmpty()) {
            Search s = searches.get(who);
            return s == null ? fail(-15, "会话失效") : page(me, who, s, a.getIntValue(1) == 1);
        }
        int kind = a.getIntValue(2);
        Predicate<Msg> f = m -> kind == 0 || m.cat == kind;
        switch (name) {
            case "MsgFilteEx1": {
                int site = a.getIntValue(3) != 0 ? a.getIntValue(3) : Regions.idOf(a.getString(6), true), radius = a.getIntValue(4);
                int[] cities = ints(a.get(5));
                int exactTo = a.getIntValue(8), exactFrom = a.getIntValue(9);
                String key = a.getString(7);
                f = f.and(m -> near(site, radius, m.from) || java.util.Arrays.stream(cities).anyMatch(c -> c != 0 && Regions.covers(c, m.from)))
                        .and(m -> exactTo == 0 || anyTo(m, t -> Regions.covers(exactTo, t)))
                        .and(m -> exactFrom == 0 || Regions.covers(exactFrom, m.from)).and(m -> keys(m, key));
                break;
            }
            case "MsgFilteEx2": {
                int from = a.getIntValue(3), fromR = a.getIntValue(4), to = a.getIntValue(5), toR = a.getIntValue(6), exactTo = a.getIntValue(8);
                String key = a.getString(7);
                f = f.and(m -> near(from, fromR, m.from)).and(m -> to == 0 || anyTo(m, t -> near(to, toR, t)))
                        .and(m -> exactTo == 0 || anyTo(m, t -> Regions.covers(exactTo, t))).and(m -> keys(m, key));
                break;
            }
            case "MsgCrossFilte": {
                int[] froms = ints(a.get(3)), tos = ints(a.get(4));
                String key = a.getString(5);
                f = f.and(m -> froms.length == 0 || java.util.Arrays.stream(froms).anyMatch(c -> Regions.covers(c, m.from)))
                        .and(m -> tos.length == 0 || anyTo(m, t -> java.util.Arrays.stream(tos).anyMatch(c -> Regions.covers(c, t))))
                        .and(m -> keys(m, key));
                break;
            }
            default: { // MsgSingleFilte starting a search: kind, range or location, keyword
                int loc = a.getIntValue(3) != 0 ? a.getIntValue(3) : a.getIntValue(4);
                String key = a.getString(6);
                f = f.and(m -> Regions.covers(loc, m.from)).and(m -> keys(m, key));
            }
        }
        Search s = new Search();
        s.filter = f;
        String id = UUID.randomUUID().toString();
        searches.put(id, s);
        return page(me, id, s, true);
    }

    /**
     * more: the next older page; otherwise (refresh) what is newer than the newest sent. push: other accounts'
     * messages on lines from this account's site that are newer than what this search was pushed before.
     */
    static String page(Account me, String id, Search s, boolean more) {
        Predicate<Msg> shown = m -> m.state == 0 && !me.hidden.contains(String.valueOf(m.id));
        List<Msg> all = Store.messages.stream().filter(shown)
                .filter(s.filter).sorted(Comparator.comparingLong((Msg m) -> m.id).reversed()).collect(Collectors.toList());
        List<Msg> out = all.stream().filter(m -> more ? m.id < s.oldest : m.id > s.newest).limit(more ? PAGE : 200).collect(Collectors.toList());
        if (s.newest == 0 && !all.isEmpty()) s.newest = all.get(0).id;
        for (Msg m : out) {
            s.newest = Math.max(s.newest, m.id);
            if (more) s.oldest = Math.min(s.oldest, m.id);
        }
        List<Msg> push = Store.messages.stream().filter(shown).filter(m -> m.id > s.pushed && !m.owner.equals(me.username) && Regions.covers(me.site, m.from))
                .sorted(Comparator.comparingLong((Msg m) -> m.id).reversed()).collect(Collectors.toList());
        if (!push.isEmpty()) s.pushed = push.get(0).id;
        return ok("session", id, "items", out.stream().map(MpcServer::item).collect(Collectors.toList()),
                "push", push.stream().map(MpcServer::item).collect(Collectors.toList()));
    }

    static JSONObject item(Msg m) {
        Account o = Store.accounts.get(m.owner);
        int[] d = dests(m);
        String dist = Regions.dist(m.from, d.length > 0 ? d[0] : 0);
        JSONObject i = new JSONObject(true);
        i.put("id", m.id); i.put("put", m.put); i.put("cat", m.cat); i.put("time", m.time); i.put("from", m.from); i.put("to", m.to);
        i.put("toex", m.toex); i.put("content", m.content); i.put("usridchecked", o.idchecked); i.put("usrreg", o.registered);
        i.put("usrmsgcount", Store.messages.stream().filter(x -> x.owner.equals(m.owner)).count());
        i.put("distance", JSON.parseObject(dist).getIntValue("distance"));
        i.put("distance_motorway", JSON.parseObject(dist).getIntValue("distance_motorway"));
        return i;
    }

    static String seek(Account me, JSONArray a) {
        String who = a.getString(0);
        if (who == null || who.isEmpty()) {
            int cat = a.getIntValue(1), loc = a.getIntValue(2), radius = a.getIntValue(3), dest = a.getIntValue(9), order = a.getIntValue(10);
            double lon = a.getDoubleValue(4), lat = a.getDoubleValue(5);
            float len = a.getFloatValue(7), load = a.getFloatValue(8);
            Regions.Region r = Regions.get(loc);
            if (lon == 0 && lat == 0 && r != null) { lon = r.lon; lat = r.lat; }
            List<JSONObject> found = new ArrayList<>();
            for (Account u : Store.accounts.values()) {
                if (u == me || u.posTime == 0 || (cat == 2 ? u.kind != 2 : u.carauth < 0)) continue;
                double km = Regions.km(lon, lat, u.lon, u.lat);
                if (radius > 0 && km > radius || cat == 1 && (u.carlen < len || u.carload < load)) continue;
                if (cat == 1 && dest != 0 && java.util.Arrays.stream(u.extdir).noneMatch(x -> x == 0 || Regions.covers(x, dest) || Regions.covers(dest, x))) continue;
                JSONObject i = new JSONObject(true);
                i.put("cat", cat); i.put("time", u.posTime); i.put("status", u.carStatus); i.put("ident", Store.userident(u));
                i.put("loc", Regions.posToLoc(u.lon, u.lat)); i.put("distance", (int) km); i.put("len", u.carlen); i.put("load", u.carload);
                i.put("nameauth", u.idchecked); i.put("carauth", u.carauth >= 2 ? 1 : 0); i.put("extdir", u.extdir);
                i.put("name", cat == 2 ? u.company : u.realname);
                found.add(i);
            }
            found.sort(order == 2 ? Comparator.comparingLong((JSONObject i) -> -i.getLongValue("time")) : Comparator.comparingInt((JSONObject i) -> i.getIntValue("distance")));
            who = UUID.randomUUID().toString();
            seeks.put(who, found);
        }
        List<JSONObject> rest = seeks.get(who);
        if (rest == null) return fail(-15, "会话失效");
        List<JSONObject> page = new ArrayList<>(rest.subList(0, Math.min(PAGE, rest.size())));
        rest.subList(0, page.size()).clear();
        return ok("session", who, "items", page);
    }
}
