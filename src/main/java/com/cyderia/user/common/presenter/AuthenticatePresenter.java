/*
 * Handles the authentication screen's actions: querying a user's verification state, logging in,
 * compressing chosen photos, and submitting real-name, driver and consignor verification. The
 * state query and the three submissions each build a MsgPackClient for the same host and port and
 * chain their fields under their own ACT entry. They then map the reply's Result, Info and
 * StatusCode entries to AuthenticateView calls. Each action shows the waiting indicator before
 * sending. Every callback returns at once when api is null, so a reply that arrives after api is
 * cleared changes nothing.
 */
package com.cyderia.user.common.presenter;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.guard.StorageUtil;
import com.cyderia.region.BaseTask;
import com.cyderia.region.IntQuintuple;
import com.cyderia.region.MpcApi;
import com.cyderia.user.common.network.MsgPackClient;
import com.cyderia.user.common.view.AuthenticateView;
import com.soltevio.common.model.GeoLocation;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.common.util.ImageUtil;
import com.soltevio.gxt.prefs.UserPrefs;
import com.soltevio.gxt.model.User;

import java.io.File;

import rx.functions.Action1;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.Subscriber;

public class AuthenticatePresenter extends UIPresenter<AuthenticateView> {

    /**
     * Read from the system property cyderia.msgpack.port once at class load, falling back to 25616
     * when it is missing or not a number.
     */
    private static final int AUTHENTICATE_PORT = Integer.getInteger("cyderia.msgpack.port", 25616);
    /**
     * Keeps only the part of cyderia.server before the first colon, so host:8080 yields host; a
     * value with no colon is used whole.
     */
    private static final String AUTHENTICATE_IP = System.getProperty("cyderia.server", "auth.server.example").split(":")[0];

    /**
     * 查询用户的认证状态
     *
     * @param uid 用户id
     */
    public void getAuthenticateState(String uid) {
        if (api == null) return;
        api.showWaiting();
        MsgPackClient c = new MsgPackClient(AUTHENTICATE_IP, AUTHENTICATE_PORT);
        c.put("ACT", "Status").put("UID", uid);
        c.send(new MsgPackClient.ResponseListener() {
            @Override
            public void onResponse(MsgPackClient response) {
                if (api == null) return;
                api.hideWaiting();
                // A missing Result counts as false, so a reply without it is shown as a failure.
                if (response.getBoolean("Result", false)) {
                    // 查询成功
                    int status = response.getInt("StatusCode", -1);
                    String info = response.getString("Info");
                    api.showAuthenticateStatus(status, info);
                } else {
                    // 查询失败
                    String info = response.getString("Info");
                    api.showToast(info);
                    // A refused query and a connection error both end in onStatusError after the
                    // message is shown.
                    api.onStatusError();
                }
            }

            @Override
            public void onError(String errorInfo) {
                if (api == null) return;
                api.hideWaiting();
                // 连接错误
                api.showToast(errorInfo);
                api.onStatusError();
            }
        });
    }

    /**
     * 提交登录请求
     *
     * @param username    用户名
     * @param password    密码
     * @param locationReq 定位信息
     * @param ip          IP地址信息
     */
    public void login(final String username, final String password, GeoLocation locationReq, IntQuintuple ip) {
        if (api == null) return;
        api.showWaiting();
        MpcApi.login(null, username, password, locationReq, ip, new BaseTask.Callback() {
            @Override
            public void onResult(BaseTask.Result result) {
                if (api == null) return;
                api.hideWaiting();
                if (result.isSuccess()) {
                    // 验证成功
                    User user = (User) result.parseObject(User.class);
                    // The credentials typed for this login are copied onto the parsed user before
                    // saving, so UserPrefs and CurrentUser both hold them.
                    user.username = username;
                    user.password = password;
                    UserPrefs.saveUser(user);
                    // The user is saved and made current before onLoginSuccess, so the view finds
                    // both in place.
                    CurrentUser.set(user);
                    api.onLoginSuccess();
                } else {
                    // 验证失败
                    api.onLoginFailure();
                }
            }
        });
    }

    /**
     * 图片压缩
     *
     * @param inPath 输入图片路径
     * @param index  索引，用于区分不同的图片
     */
    public void compressPicture(final String inPath, final int index) {
        // The name depends only on index, so compressing again for index 2 overwrites
        // upload_picture_2.jpg.
        final String outPath = StorageUtil.getImageDir() + File.separator + "upload_picture_" + index + ".jpg";
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> h) {
                // Runs on the IO scheduler; the boolean is handled on the main thread below.
                boolean result = ImageUtil.cropImage(inPath, outPath, 512);
                h.onNext(result);
            }
        }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onCompressed((Boolean) o);
            }

            private void onCompressed(Boolean result) {
                if (api == null) return;
                // The view gets the index back with outPath, so it can tell which picture was
                // compressed.
                if (result) {
                    // 压缩成功
                    api.onPictureUploaded(index, outPath);
                } else {
                    // 压缩失败
                    api.showToast("图片压缩失败，请重新选择");
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }

            private void handleError(Throwable t) {
                // 压缩异常时提示重新选择
                if (api == null) return;
                // An exception during compression shows the same message as a false result.
                api.showToast("图片压缩失败，请重新选择");
            }
        });
    }

    /**
     * 实名认证
     *
     * @param realname     真实姓名
     * @param idcardNumber 身份证号
     * @param username     用户名
     * @param uid          用户id
     * @param path         身份证照片路径
     */
    public void addAuthenticate(String realname, String idcardNumber, String username, String uid, String path) {
        if (api == null) return;
        api.showWaiting();
        MsgPackClient client = new MsgPackClient(AUTHENTICATE_IP, AUTHENTICATE_PORT);
        // put skips empty values, so a blank name or id number leaves that key out of the request
        // instead of sending an empty string.
        client.put("ACT", "APPEND")
                .put("REALNAME", realname)
                .put("IDNO", idcardNumber)
                .put("UID", uid)
                .putFile("PICID", path);
        client.send(new MsgPackClient.ResponseListener() {
            @Override
            public void onResponse(MsgPackClient response) {
                if (api == null) return;
                api.hideWaiting();
                // Only Result is checked; on failure the server's Info text is shown in a tip
                // titled 提交失败.
                if (response.getBoolean("Result", false)) {
                    // 提交成功
                    api.onAuthenticateSuccess();
                } else {
                    // 提交失败
                    String info = response.getString("Info");
                    api.showTip("提交失败", info);
                }
            }

            @Override
            public void onError(String errorInfo) {
                if (api == null) return;
                api.hideWaiting();
                // Connection errors and timeouts arrive here as text and use the same tip as a
                // refused submission.
                api.showTip("提交失败", errorInfo);
            }
        });
    }

    /**
     * 司机认证
     *
     * @param realname     姓名
     * @param idcardNumber 身份证号
     * @param username     用户名
     * @param uid          用户id
     * @param province     省份
     * @param city         城市
     * @param latitude     纬度
     * @param longitude    经度
     * @param path1        身份证照片路径
     * @param path2        照片路径
     * @param path3        照片路径
     */
    public void authenticateDriver(
            String realname, String idcardNumber, String username, String uid,
            String province, String city, float latitude, float longitude,
            String path1, String path2, String path3) {
        if (api == null) return;
        api.showWaiting();
        MsgPackClient client = new MsgPackClient(AUTHENTICATE_IP, AUTHENTICATE_PORT);
        // Sends USERTYPE 1 and AUTHTYPE 1, the province and city as CP and CX, latitude and
        // longitude as CC and ZZ, and three photos. A coordinate of exactly 0 is dropped by put.
        client.put("ACT", "Upload")
                .put("REALNAME", realname)
                .put("IDNO", idcardNumber)
                .put("USERNAME", username)
                .put("UID", uid)
                .put("USERTYPE", 1)
                .put("AUTHTYPE", 1)
                .put("CP", province)
                .put("CX", city)
                .put("CC", latitude)
                .put("ZZ", longitude)
                .putFile("PICID", path1)
                .putFile("PICZ", path2)
                .putFile("PICC", path3);
        client.send(new MsgPackClient.ResponseListener() {
            @Override
            public void onResponse(MsgPackClient response) {
                if (api == null) return;
                api.hideWaiting();
                if (response.getBoolean("Result", false)) {
                    // 认证成功
                    api.onAuthenticateSuccess();
                } else {
                    String info = response.getString("Info");
                    api.showTip("提交失败", info);
                }
            }

            @Override
            public void onError(String errorInfo) {
                if (api == null) return;
                api.hideWaiting();
                api.showTip("提交失败", errorInfo);
            }
        });
    }

    /**
     * 货主认证
     *
     * @param realname     姓名
     * @param idcardNumber 身份证号
     * @param username     用户名
     * @param uid          用户id
     * @param path         照片路径
     * @param path1        照片路径
     * @param path2        照片路径
     */
    public void authenticateConsignor(
            String realname, String idcardNumber, String username, String uid,
            String path, String path1, String path2) {
        if (api == null) return;
        api.showWaiting();
        MsgPackClient client = new MsgPackClient(AUTHENTICATE_IP, AUTHENTICATE_PORT);
        // Differs from the driver request in AUTHTYPE 2, in having no location fields, and in the
        // photo keys PICIDF, PICIDB and PICID.
        client.put("ACT", "Upload")
                .put("REALNAME", realname)
                .put("IDNO", idcardNumber)
                .put("USERNAME", username)
                .put("UID", uid)
                .put("USERTYPE", 1)
                .put("AUTHTYPE", 2)
                .putFile("PICIDF", path)
                .putFile("PICIDB", path1)
                .putFile("PICID", path2);
        client.send(new MsgPackClient.ResponseListener() {
            @Override
            public void onResponse(MsgPackClient response) {
                if (api == null) return;
                api.hideWaiting();
                if (response.getBoolean("Result", false)) {
                    // 认证成功
                    api.onAuthenticateSuccess();
                } else {
                    String info = response.getString("Info");
                    api.showTip("提交失败", info);
                }
            }

            @Override
            public void onError(String errorInfo) {
                if (api == null) return;
                api.hideWaiting();
                api.showTip("提交失败", errorInfo);
            }
        });
    }
}
