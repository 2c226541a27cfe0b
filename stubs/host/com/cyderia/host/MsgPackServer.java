package com.cyderia.host;

import com.alibaba.fastjson.JSONObject;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.Value;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the real-name/vehicle authentication server (auth.server.example:25616; not to be had
 * here). Plain socket on loopback port 25616, the code's port: reads one msgpack map per connection
 * and answers one map {Result, StatusCode, Info}. ACT Status tells the state of the UID's stored
 * request (0xff none, 0x0f under review, 0x01 passed); Upload/APPEND store a request after checking it.
 */
public class MsgPackServer {

    static ServerSocket socket;

    static synchronized void start() {
        if (socket != null) return;
        try {
            socket = new ServerSocket(Integer.getInteger("cyderia.msgpack.port", 25616), 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            System.err.println("msgpack stand-in not started: " + e);
            return;
        }
        Thread t = new Thread(() -> {
            while (true) {
                try (Socket s = socket.accept()) {
                    s.setSoTimeout(20000);
                    MessageUnpacker in = MessagePack.newDefaultUnpacker(s.getInputStream());
                    JSONObject req = new JSONObject();
                    int n = in.unpackMapHeader();
                    for (int i = 0; i < n; i++) {
                        String k = in.unpackString();
                        Value v = in.unpackValue();
                        req.put(k, v.isBinaryValue() ? v.asBinaryValue().asByteArray() : v.isIntegerValue() ? v.asIntegerValue().toInt()
                                : v.isRawValue() ? v.asRawValue().asString() : v.toString());
                    }
                    Object[] reply;
                    synchronized (Store.class) { reply = handle(req); }
                    MessagePacker out = MessagePack.newDefaultPacker(s.getOutputStream());
                    out.packMapHeader(3);
                    out.packString("Result").packBoolean((Boolean) reply[0]);
                    out.packString("StatusCode").packInt((Integer) reply[1]);
                    out.packString("Info").packString((String) reply[2]);
                    out.flush();
                } catch (Exception e) { // a broken request ends only its own connection
                    if (socket.isClosed()) return;
                }
            }
        }, "msgpack-server");
        t.setDaemon(true);
        t.start();
    }

    static Object[] handle(JSONObject req) {
        String uid = req.getString("UID");
        JSONObject last = null;
        for (JSONObject r : Store.authRequests) if (r.getString("UID").equals(uid)) last = r;
        switch (String.valueOf(req.getString("ACT"))) {
            case "Status":
                if (last == null) return new Object[]{true, 0xff, "未提交认证资料"};
                return new Object[]{true, last.getIntValue("state"), last.getIntValue("state") == 1 ? "审核通过" : "审核中"};
            case "Upload": case "APPEND": {
                String idno = String.valueOf(req.getString("IDNO"));
                if (uid == null || req.getString("REALNAME") == null) return new Object[]{false, 1, "姓名不能为空"};
                if (!idno.matches("\\d{17}[\\dXx]")) return new Object[]{false, 2, "身份证号码格式错误"};
                if (!(req.get("PICID") instanceof byte[]) && !(req.get("PICIDF") instanceof byte[])) return new Object[]{false, 3, "缺少身份证照片"};
                JSONObject r = new JSONObject();
                r.put("UID", uid); r.put("REALNAME", req.getString("REALNAME")); r.put("IDNO", idno); r.put("ACT", req.getString("ACT"));
                r.put("state", 0x0f);
                Store.authRequests.add(r);
                return new Object[]{true, 0x0f, "提交成功，等待审核"};
            }
        }
        return new Object[]{false, -1, "未知请求"};
    }
}
