package com.cyderia.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyderia.host.Store.Account;
import com.cyderia.host.Store.Order;
import com.cyderia.region.shadow.Regions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the wallet/payment gateway (pay.app-gateway.example/appsvr/*svr.aspx; not to be had
 * here). Each request is a MoneyBody whose Act names the operation; replies are MoneyResult
 * (result 1 = ok) or, for toolsvr, CardBankResult, computed from the stored accounts, orders and
 * transactions. Billing: every order made here stays unpaid; only Store.pay (called by tests) pays one.
 */
public class MoneyServer {

    static final Map<String, String> sids = new ConcurrentHashMap<>();
    static final String[][] BRANCHES = {
            {"622202", "工商银行", "102", "中国工商银行广州天河支行", "广东", "广州", "102581000013"},
            {"622202", "工商银行", "102", "中国工商银行深圳福田支行", "广东", "深圳", "102584000021"},
            {"622700", "建设银行", "105", "中国建设银行广州白云支行", "广东", "广州", "105581000045"},
            {"622700", "建设银行", "105", "中国建设银行北京朝阳支行", "北京", "北京", "105100000017"},
            {"622588", "招商银行", "308", "招商银行深圳南山支行", "广东", "深圳", "308584000013"}};

    static String reply(int result, Object info, Object... kv) {
        JSONObject o = new JSONObject(true);
        o.put("result", result);
        o.put("info", info);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o.toJSONString();
    }

    /** A number made of the time (Beijing time, as MpcServer.now()) and a sequence that orders what is made in one second. */
    public static String newNumber() {
        return MpcServer.now().replaceAll("\\D", "") + Store.ids.incrementAndGet();
    }

    /** Newest first: by time, then by the sequence that ends the number. */
    static <T> Comparator<T> newest(Function<T, String> time, Function<T, String> number) {
        return Comparator.comparing(time).thenComparingLong((T o) -> Long.parseLong(number.apply(o).replaceAll("^\\D*(\\d{14})?", ""))).reversed();
    }

    static JSONObject trans(Account from, String to, long cents, int type, String content) {
        JSONObject t = new JSONObject(true);
        t.put("TNumber", newNumber()); t.put("TContent", content); t.put("TType", type); t.put("TAmount", cents); t.put("TState", 1);
        t.put("TUserNameTo", to); t.put("AddTime", MpcServer.now()); t.put("owner", from.username);
        Store.transactions.add(t);
        return t;
    }

    static Order order(Account me, String act, long cents, int type, int feeMonth) {
        Order o = new Order();
        o.number = "wx" + newNumber();
        o.owner = me.username; o.act = act; o.cents = cents; o.type = type; o.feeMonth = feeMonth;
        Store.orders.put(o.number, o);
        return o;
    }

    static long cents(JSONObject b) {
        try { return Math.round(Double.parseDouble(b.getString("Cny"))); } catch (Exception e) { return 0; }
    }

    static String handle(String svr, JSONObject b, String host) {
        String act = b.getString("Act");
        Account me = Store.accounts.get(sids.get(String.valueOf(b.getString("SId"))));
        switch (act) {
            case "login": {
                Account a = Store.find(b.getString("UserName"));
                if (a == null) return reply(2, "用户不存在");
                boolean byPwd = b.getString("Pwd") != null && Store.md5(a.password).equalsIgnoreCase(b.getString("Pwd"));
                if (!byPwd && !Store.userident(a).equals(b.getString("UniKey"))) return reply(3, "密码错误");
                String sid = UUID.randomUUID().toString();
                sids.put(sid, a.username);
                return reply(1, sid, "isPayPwd", a.payPwd != null, "rate", "0.6");
            }
            case "sendMobileCode": LocalServer.code(b.getString("Mobile")); return reply(1, "验证码已发送");
            case "feeCityList": return JSON.toJSONString(Map.of("ret", 0, "cityList", Store.renewCities, "price", Store.renewPrice));
            case "sSaveVer": Store.feedback.add(new JSONObject(Map.of("version", String.valueOf(b.getString("Versions")), "user", String.valueOf(b.getString("UniKey"))))); return "{\"ret\":0}";
            case "sBankCode": {
                String no = String.valueOf(b.getString("BankNo")), city = String.valueOf(b.getString("CityName")), key = String.valueOf(b.getString("Keyword"));
                List<Map<String, Object>> rows = new ArrayList<>();
                for (String[] x : BRANCHES) if (no.startsWith(x[0]) && city.contains(x[5]) && x[3].contains(key))
                    rows.add(Map.of("accounttype", 1, "bank", x[3], "bankaccount", no, "hbankname", x[3].substring(0, x[3].indexOf(x[1]) + x[1].length()), "bankcardtype", 1, "hbankcode", x[6], "bankcode", x[2]));
                return JSON.toJSONString(Map.of("ret", 0, "message", rows.isEmpty() ? "未找到支行" : "", "data", Map.of("rows", rows, "total", rows.size())));
            }
            case "transCheck": {
                Store.Msg m = MpcServer.msg(b.getLongValue("MsgId"));
                if (m != null && m.state == 1) return reply(1, "此信息已成交");
                boolean has = Store.transactions.stream().anyMatch(t -> String.valueOf(b.getString("MsgId")).equals(t.getString("MsgId")) && t.getIntValue("TState") >= 0);
                return reply(has ? 2 : 0, has ? "已有担保交易" : "");
            }
            case "vechSearch": if (b.getIntValue("Type") == 4) return cars(b.getString("Remarks"), host);
        }
        if (me == null) return reply(-1, "请先登录钱包");
        String pwd = b.getString("PayPwd");
        switch (act) {
            case "account": return reply(1, String.valueOf(me.balance), "account", String.valueOf(me.balance), "accountLock", String.valueOf(me.locked));
            case "gUserInfo": {
                Account a = Store.find(b.getString("UserName"));
                return a == null ? reply(0, "用户不存在") : reply(1, JSON.toJSONString(List.of(Map.of("Point", "0", "UserName", a.username, "UniKeyTo", Store.userident(a),
                        "RealName", a.realname, "IDCardNo", a.ident.replaceAll("(?<=.{6}).(?=.{4})", "*")))));
            }
            case "pPwd":
                if (!String.valueOf(b.getString("AuthCode")).equals(Store.smsCodes.get(b.getString("Mobile")))) return reply(0, "验证码错误");
                me.payPwd = b.getString("PwdNew");
                return reply(1, "支付密码已设置");
            case "uSnoCheck":
                if (!me.realname.equals(b.getString("RealName")) || !me.ident.equalsIgnoreCase(b.getString("IDCardNo"))) return reply(4, "姓名与身份证号码不符");
                me.idchecked = 1;
                return reply(1, "验证通过");
            case "snoCheck": { // a paid check of any name and ID number against the identities held here
                if (me.payPwd == null || !me.payPwd.equals(pwd)) return reply(3, "支付密码错误");
                if (me.balance < 100) return reply(2, "余额不足");
                me.balance -= 100;
                trans(me, "system", 100, 4, "身份证核查");
                boolean same = Store.accounts.values().stream().anyMatch(a -> a.ident.equalsIgnoreCase(b.getString("IDCardNo")) && a.realname.equals(b.getString("RealName")));
                return same ? reply(1, "姓名与身份证号码一致") : reply(12, "姓名与身份证号码不一致");
            }
            case "gBankInfo": return reply(1, me.bank == null ? "[]" : JSON.toJSONString(List.of(me.bank)));
            case "uBankInfo": {
                if (!me.realname.equals(b.getString("BUserName"))) return reply(0, "持卡人与账户实名不符");
                JSONObject bank = new JSONObject(true);
                for (String k : new String[]{"BankName", "BankNo", "BankMobile", "BankCode", "BankFullName"}) bank.put(k, b.getString(k));
                bank.put("RealName", me.realname);
                me.bank = bank;
                return reply(1, "绑定成功");
            }
            case "payBank": {
                long c = cents(b);
                if (me.bank == null) return reply(0, "请先绑定银行卡");
                if (me.idchecked != 1) return reply(5, "提现前请先完成实名认证");
                if (me.payPwd == null || !me.payPwd.equals(pwd)) return reply(0, "支付密码错误");
                if (c <= 0 || c > me.balance) return reply(0, "余额不足");
                me.balance -= c; me.locked += c;
                trans(me, me.bank.getString("BankNo"), c, 3, "提现");
                return reply(1, "提现申请已提交");
            }
            case "recharge": {
                long c = cents(b);
                if (c <= 0) return reply(0, "金额错误");
                return reply(1, order(me, act, c, b.getIntValue("Type"), b.getIntValue("FeeMonth")).number);
            }
            case "payMasget": {
                Order o = order(me, act, cents(b), 15, 0);
                Store.files.put("/pay/" + o.number + ".png", qr("weixin://wxpay/bizpayurl?pr=" + o.number));
                return reply(1, JSON.toJSONString(Map.of("orderNumber", o.number, "payType", String.valueOf(b.getIntValue("PayType")), "qrCodeUrl", "http://" + host + "/pay/" + o.number + ".png")));
            }
            case "gPayState": {
                Order o = Store.orders.get(b.getString("ONumber"));
                return reply(1, o == null || !o.owner.equals(me.username) ? "0" : o.paid ? "2" : "1");
            }
            case "pay": {
                long c = cents(b);
                JSONObject t = b.getString("TNumber") == null ? null
                        : Store.transactions.stream().filter(x -> x.getString("TNumber").equals(b.getString("TNumber"))).findFirst().orElse(null);
                String to = t != null ? t.getString("TUserNameTo") : b.getString("UserNameTo");
                Account target = Store.find(to);
                if (target == null) return reply(0, "收款用户不存在");
                if (me.payPwd == null || !me.payPwd.equals(pwd)) return reply(0, "支付密码错误");
                if (c <= 0) return reply(0, "金额错误");
                if (b.getIntValue("PayType") == 2) { // WeChat: the order stays unpaid
                    Order o = order(me, act, c, t != null ? 2 : 5, 0);
                    o.to = target.username;
                    return reply(1, o.number, "payInterfaceId", "1");
                }
                if (c > me.balance) return reply(1, "余额不足，请先充值", "payInterfaceId", "1");
                me.balance -= c;
                target.balance += c;
                if (t != null) t.put("TState", 2);
                else trans(me, target.username, c, 1, String.valueOf(b.getString("Remarks"))).put("TState", 2);
                return reply(1, "支付成功", "payInterfaceId", "0");
            }
            case "trans": {
                Account target = Store.find(b.getString("UserNameTo"));
                if (target == null) return reply(0, "收款用户不存在");
                JSONObject t = trans(me, target.username, cents(b), 2, "信息费:" + b.getString("MsgContent"));
                t.put("MsgId", b.getString("MsgId"));
                return reply(1, t.getString("TNumber"));
            }
            case "upTState": {
                JSONObject t = Store.transactions.stream().filter(x -> x.getString("TNumber").equals(b.getString("TNumber"))).findFirst().orElse(null);
                if (t == null) return reply(0, "交易不存在");
                t.put("TState", b.getIntValue("TState"));
                return reply(1, "状态已更新");
            }
            case "oList": case "tList": {
                int size = Math.max(1, b.getIntValue("PSize")), pno = Math.max(1, b.getIntValue("PNo"));
                List<Object> all = new ArrayList<>();
                String from = String.valueOf(b.getString("STime")).replace("-", ""), to = String.valueOf(b.getString("ETime")).replace("-", "");
                if (act.equals("tList")) {
                    Store.transactions.stream().filter(t -> b.getIntValue("Type") == 2 ? me.username.equals(t.getString("TUserNameTo")) : me.username.equals(t.getString("owner")))
                            .filter(t -> b.getIntValue("State") < 0 || b.getIntValue("State") == 0 || t.getIntValue("TState") == b.getIntValue("State"))
                            .filter(t -> t.containsKey("MsgId") && within(t.getString("AddTime"), from, to)).sorted(newest((JSONObject t) -> t.getString("AddTime"), t -> t.getString("TNumber")))
                            .map(t -> { JSONObject c = (JSONObject) t.clone(); boolean bought = me.username.equals(t.getString("owner")); c.put("TType", bought ? 1 : 2); if (!bought) c.put("TUserNameTo", t.getString("owner")); return c; }).forEach(all::add);
                } else {
                    List<Map<String, Object>> bills = new ArrayList<>();
                    for (Order o : Store.orders.values()) // recharge (1), WeChat info fee (2) or transfer (5), renewal (8), turnover (15)
                        if (o.owner.equals(me.username)) bills.add(bill(o.type == 0 ? 1 : o.type == 10 ? 8 : o.type, o.paid ? 1 : 0, o.type == 10 ? "续费" + o.feeMonth + "个月" : o.act,
                                o.to == null ? me : Store.find(o.to), o.cents, o.number, o.number.replaceAll("^wx(....)(..)(..)(..)(..)(..).*", "$1-$2-$3 $4:$5:$6")));
                    for (JSONObject t : Store.transactions) {
                        int type = t.getIntValue("TType"), state = t.getIntValue("TState"); // 1 transfer, 2 information fee, 3 withdrawal, 4 consumption
                        boolean out = me.username.equals(t.getString("owner")), moved = type != 2 || state >= 2;
                        if (!moved || !out && !me.username.equals(t.getString("TUserNameTo"))) continue;
                        int bill = !out ? 4 : type == 1 ? 5 : type == 2 ? 2 : type == 3 ? 7 : 8;
                        Account other = Store.find(out ? t.getString("TUserNameTo") : t.getString("owner"));
                        bills.add(bill(bill, bill == 7 ? 7 : 1, t.getString("TContent"), other == null ? me : other, t.getLongValue("TAmount"), t.getString("TNumber"), t.getString("AddTime")));
                    }
                    bills.stream().filter(o -> (b.getIntValue("Type") == 0 || b.getIntValue("Type") == (int) o.get("Type")) && (b.getIntValue("State") == 255 || b.getIntValue("State") == (int) o.get("OState"))
                            && within((String) o.get("AddTime"), from, to)).sorted(newest((Map<String, Object> o) -> (String) o.get("AddTime"), o -> (String) o.get("ONumber"))).forEach(all::add);
                }
                List<Object> page = all.stream().skip((long) (pno - 1) * size).limit(size).collect(Collectors.toList());
                return reply(1, "", "count", all.size(), "list", JSON.toJSONString(page));
            }
            case "vechSearch": {
                Account car = Store.find(b.getString("Remarks"));
                if (car == null) return reply(0, "车辆不存在");
                if (me.balance < 100) return reply(0, "余额不足", "status", 2017);
                me.balance -= 100;
                trans(me, "system", 100, 4, "查看车辆" + car.carno);
                return reply(1, "", "detail", Map.of("vid", Store.userident(car), "vehicleno", car.carno, "vehicleOwnerPhone", car.carMobile != null ? car.carMobile : car.mobile, "vehicleOwnerName", car.realname));
            }
        }
        return reply(0, "未知操作 " + act);
    }

    static Map<String, Object> bill(int type, int state, String remarks, Account to, long cents, String number, String time) {
        return Map.of("Type", type, "AddTime", time, "OState", state, "ORemarks", remarks, "OQid", "", "ORealNameTo", to.realname, "OUserNameTo", to.username,
                "OCost", 0, "OAmount", cents, "ONumber", number); // the gateway here charges no service fee
    }

    /** Whether the time ("yyyy-MM-dd ...") falls within the days given as yyyyMMdd; a bound of another form is none. */
    static boolean within(String time, String from, String to) {
        String day = time.substring(0, 10).replace("-", "");
        return (from.length() != 8 || day.compareTo(from) >= 0) && (to.length() != 8 || day.compareTo(to) <= 0);
    }

    /** Cars near the position in Remarks ("lon=..%26lat=..%26length=..%26end=..", end in the six-digit form). */
    static String cars(String remarks, String host) {
        Map<String, String> p = LocalServer.params(String.valueOf(remarks).replace("%26", "&"), java.nio.charset.StandardCharsets.UTF_8);
        double lon = Double.parseDouble(p.getOrDefault("lon", "0")), lat = Double.parseDouble(p.getOrDefault("lat", "0"));
        int end = Integer.parseInt(p.getOrDefault("end", "0"));
        // the screen's options, sent as position + 1: lengths 6米以下, 6-9米, ... 23米以上 (metres, lower bound kept) and types
        int length = Integer.parseInt(p.getOrDefault("length", "0")), type = Integer.parseInt(p.getOrDefault("type", "0"));
        float[] lengths = {0, 6, 9, 11, 15, 18, 23, Float.MAX_VALUE};
        String[] types = {"栏板车", "高栏车", "厢式货车", "自卸车", "冷藏车", "混凝土车", "平板车", "其他", "集装箱车", "牵引车"};
        List<Map<String, Object>> data = new ArrayList<>();
        for (Account a : Store.accounts.values()) {
            if (a.carauth < 0 || a.posTime == 0 || Regions.km(lon, lat, a.lon, a.lat) > 200) continue;
            if (length > 0 && (a.carlen < lengths[length - 1] || a.carlen >= lengths[length]) || type > 0 && !types[type - 1].equals(a.carname)) continue;
            Regions.Region e = Regions.get(end);
            if (e != null && java.util.Arrays.stream(a.extdir).noneMatch(x -> x == 0 || Regions.covers(x, e.id) || Regions.covers(e.id, x))) continue;
            Store.files.put("/vech/" + Store.userident(a) + ".png", qr(a.carno)); // the car's picture (lengths and loads in thousandths)
            data.add(Map.of("vid", Store.userident(a), "vno", a.carno.replaceAll("(?<=..).(?=..)", "*"), "lon", a.lon, "lat", a.lat, "img", "http://" + host + "/vech/" + Store.userident(a) + ".png",
                    "vcltype", a.carname, "vehicleLength", Math.round(a.carlen * 1000), "ratifyLoad", Math.round(a.carload * 1000)));
        }
        return reply(1, "", "data", data);
    }

    static byte[] qr(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
