/*
 * Builds a request as a key-value map, encodes it with MessagePack, writes it over a plain TCP
 * socket and decodes the MessagePack reply into the same map. Callers chain put and putFile, then
 * call send. send runs request on an RxJava IO thread and delivers the outcome on the Android main
 * thread. request returns null on success or a short error text. On success the listener gets this
 * client itself, so getBoolean, getInt and getString read the reply from params.
 */
package com.cyderia.user.common.network;

import com.cyderia.common.guard.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;

import org.msgpack.core.MessageMap;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

import rx.functions.Action1;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.Subscriber;

public class MsgPackClient {

    /**
     * 网络请求回调监听器
     */
    public interface ResponseListener {
        /**
         * 请求结果
         *
         * @param response 响应的数据
         */
        void onResponse(MsgPackClient response);


        /**
         * 请求错误
         *
         * @param errorInfo 错误信息
         */
        void onError(String errorInfo);
    }

    private String host;
    private int port;
    /**
     * Holds the outgoing parameters before send and the decoded reply after parseResponse, so one
     * map serves both directions of a call.
     */
    private MessageMap params;

    /**
     * 构造函数
     *
     * @param host 服务器地址
     * @param port 端口
     */
    public MsgPackClient(String host, int port) {
        this.host = host;
        this.port = port;
        params = new MessageMap();
    }

    /**
     * 设置请求的键值对
     *
     * @param key   键
     * @param value 值
     */
    public MsgPackClient put(String key, String value) {
        // Null or empty keys and values are skipped, not sent, so optional fields can be chained
        // without checks.
        if (key == null || key.length() == 0) return this;
        if (value == null || value.length() == 0) return this;
        params.put(key, value);
        return this;
    }

    /**
     * 设置请求的键值对
     *
     * @param key   键
     * @param value 值
     */
    public MsgPackClient put(String key, int value) {
        if (key == null || key.length() == 0) return this;
        // Zero counts as unset: put("USERTYPE", 1) adds the entry, while put("USERTYPE", 0) leaves
        // the map unchanged.
        if (value == 0) return this;
        params.put(key, value);
        return this;
    }

    /**
     * 设置请求的键值对
     *
     * @param key   键
     * @param value 值
     */
    public MsgPackClient put(String key, float value) {
        if (key == null || key.length() == 0) return this;
        // As with int, 0.0f is skipped, so a value of exactly zero is never sent.
        if (value == 0) return this;
        params.put(key, value);
        return this;
    }

    /**
     * 设置请求的键值对
     *
     * @param key 键
     * @param uri 值
     */
    public MsgPackClient putFile(String key, String uri) {
        if (key == null || key.length() == 0) return this;
        if (uri == null || uri.length() == 0) return this;
        // The same empty checks apply; the uri is handed to MessageMap.putFile, and encodeParams
        // later writes whatever it recorded.
        params.putFile(key, uri);
        return this;
    }

    /**
     * 将请求的参数进行编码
     *
     * @return 编码后的数据
     */
    private byte[] encodeParams() {
        ByteArrayOutputStream buffer;
        buffer = new ByteArrayOutputStream();
        MessagePacker packer = MessagePack.newDefaultPacker(buffer);
        // The packer writes into the in-memory buffer; flush must come before toByteArray or
        // buffered bytes would be missing.
        params.writeTo(packer);
        try {
            packer.flush();
            packer.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Returns null when flushing or closing the packer fails.
            return null;
        }
        return buffer.toByteArray();
    }

    /**
     * 解析服务器响应并存入当前类
     *
     * @param stream 数据流
     */
    private void parseResponse(InputStream stream) throws IOException {
        MessageUnpacker unpacker;
        unpacker = MessagePack.newDefaultUnpacker(stream);
        // Decodes straight from the socket stream into params, the map that held the request.
        params.load(unpacker);
    }

    /**
     * 获取boolean值
     *
     * @param key 键
     * @return 值
     */
    public boolean getBoolean(String key, boolean def) {
        return params.getBoolean(key, def);
    }

    /**
     * 获取int值
     *
     * @param key 键
     * @return 值
     */
    public int getInt(String key, int def) {
        return params.getInt(key, def);
    }

    /**
     * 获取String值
     *
     * @param key 键
     * @return 值
     */
    public String getString(String key) {
        return params.getString(key);
    }

    /**
     * 发送请求
     *
     * @param listener 网络请求回调监听器
     */
    public void send(final ResponseListener listener) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> h) {
                // request blocks on the socket, which is why subscribeOn moves this work to the IO
                // scheduler.
                emitResponse(h);
            }

            /**
             * 提交请求并获取响应
             * @param h 观察者
             */
            private void emitResponse(Subscriber<? super String> h) {
                // The single emitted item is null for success or the error text from request.
                String errorInfo = request();
                h.onNext(errorInfo);
            }
        }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleResult((String) o);
            }

            /**
             * 网络请求结果
             * @param error 响应的数据
             */
            private void handleResult(String error) {
                if (listener != null) {
                    // A null item means request finished, so the listener gets this client and
                    // reads the reply through its getters.
                    if (error == null) listener.onResponse(MsgPackClient.this);
                    else listener.onError(error);
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }

            /**
             * 网络请求错误
             * @param t 错误信息
             */
            private void handleError(Throwable t) {
                if (listener != null) {
                    // Receives throwables that escape the IOException handling in request; the
                    // listener gets only the message text.
                    listener.onError(t.getMessage());
                }
            }
        });
    }

    /**
     * 请求服务器
     *
     * @return 错误信息
     */
    private String request() {
        String error = null;
        OutputStream out = null;
        InputStream in = null;
        Socket socket = null;
        try {
            SocketAddress socketAddress = new InetSocketAddress(host, port);
            socket = new Socket();
            // Connecting may take up to 10000 ms; a timeout here raises SocketTimeoutException and
            // yields the timeout text.
            socket.connect(socketAddress, 10000);
            out = socket.getOutputStream();
            in = socket.getInputStream();
            // The 60000 ms read timeout is set before the write and the decoding of the reply, so
            // a silent server ends in the timeout text after a minute instead of holding the IO
            // thread.
            socket.setSoTimeout(60000);
            out.write(encodeParams());
            parseResponse(in);
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException extends IOException, so this catch must stay ahead of the
            // IOException one to keep its own message.
            e.printStackTrace();
            error = "连接超时";
        } catch (IOException e) {
            e.printStackTrace();
            error = "连接错误";
        } finally {
            // Runs on both paths so the streams and socket are released after each request.
            StorageUtil.closeQuietly(in);
            StorageUtil.closeQuietly(out);
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // null means the write and the decoding of the reply both finished without an IOException.
        return error;
    }
}
