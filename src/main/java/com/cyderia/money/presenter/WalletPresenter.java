/*
 * Handles two wallet calls: logging in and checking identity with the pay password. login hashes
 * the password with Md5Utils, adds fixed App and Version values, and posts to the user endpoint.
 * On success it stores the returned info, the isPayPwd flag and the rate through
 * DataPrefs.saveLoginMoney before calling onLoginSuccess. checkIdentity encodes the pay password
 * with MessageEncoder and posts to the business endpoint; its failures go through showError with a
 * numeric code. Both calls serialise with fastjson and gb2312, run on the io scheduler, observe on
 * the main thread and hide the waiting indicator on every path.
 */
package com.cyderia.money.presenter;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.guard.Md5Utils;
import com.cyderia.common.guard.MessageEncoder;
import com.cyderia.common.net.api.MoneyService;
import com.cyderia.money.contract.MoneyAuthView;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.common.util.StringCodec;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.model.MoneyBody;
import com.soltevio.gxt.model.MoneyResult;
import com.soltevio.gxt.model.User;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.RequestBuilder;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WalletPresenter extends UIPresenter<MoneyAuthView> {

    public void login(User user) {
        if (api != null) {
            api.showWaiting();
            MoneyBody body = new MoneyBody("login");
            body.UserName = user.username;
            // The server receives only the Md5Utils hash of the password; getBytes uses the
            // platform's default charset, so non-ASCII passwords hash according to that charset.
            body.Pwd = Md5Utils.md5Hex(user.password.getBytes());
            body.UniKey = user.userident;
            body.App = "ydt";
            // App and Version are fixed values sent with every login request.
            body.Version = "17.5.66";
            RequestBody body1 =
                    RequestBuilder.create()
                                  .setBody(StringCodec.encode(JSON.toJSONString(body), "gb2312"))
                                  .toRequestBody();
            RetrofitManager.createService(MoneyService.class).postUserRequest(body1)
                           .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                           .subscribe(new Action1<MoneyResult>() {

                               @Override
                               public void call(MoneyResult result) {
                                   handleLoginResult(result);
                               }

                               public void handleLoginResult(MoneyResult result) {
                                   if (api != null) {
                                       api.hideWaiting();
                                       if (result.isOk()) {
                                           // The stored values are written before onLoginSuccess,
                                           // so the view can read them from DataPrefs as soon as
                                           // it is notified.
                                           DataPrefs.saveLoginMoney(result.info,
                                                   result.isPayPwd, result.rate);
                                           api.onLoginSuccess();
                                       } else {
                                           // A failed login shows the numeric result code rather
                                           // than the server's info; for example, a result of 3
                                           // shows "错误码：3".
                                           api.showTip("登录钱包失败", "错误码："
                                                                   + result.result);
                                           api.onLoginFailed();
                                       }
                                   }
                               }
                           }, new Action1<Throwable>() {

                               @Override
                               public void call(Throwable throwable) {
                                   handleLoginError(throwable);
                               }

                               public void handleLoginError(Throwable throwable) {
                                   if (api != null) {
                                       api.hideWaiting();
                                       api.showTip("登录钱包失败", throwable.getMessage());
                                       // Server rejections and transport errors both end in
                                       // onLoginFailed, so the view handles every login failure
                                       // the same way.
                                       api.onLoginFailed();
                                   }
                               }
                           });
        }
    }

    public void checkIdentity(String realName, String identityNo, String payPassword) {
        if (api != null) {
            api.showWaiting();
            MoneyBody body = new MoneyBody("snoCheck");
            // The pay password is encoded with MessageEncoder, not with the MD5 hash used for the
            // login password.
            body.PayPwd = MessageEncoder.encodePassword(payPassword);
            body.RealName = realName;
            body.IDCardNo = identityNo;
            // PayType 1, TradeType "APP" and App "ydt" are fixed for every identity check.
            body.PayType = 1;
            body.TradeType = "APP";
            body.App = "ydt";
            body.SId = DataPrefs.getMoneySid();
            RequestBody body1 =
                    RequestBuilder.create()
                                  .setBody(StringCodec.encode(JSON.toJSONString(body), "gb2312"))
                                  .toRequestBody();
            // Unlike login, this request goes to the business endpoint.
            RetrofitManager.createService(MoneyService.class).postBusinessRequest(body1)
                           .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                           .subscribe(new Action1<MoneyResult>() {

                               @Override
                               public void call(MoneyResult result) {
                                   handleCheckResult(result);
                               }

                               public void handleCheckResult(MoneyResult result) {
                                   if (api != null) {
                                       api.hideWaiting();
                                       if (result.isOk()) {
                                           api.onIdentityPassed();
                                       } else {
                                           // Rejections pass the server's numeric result code and
                                           // its info to showError.
                                           api.showError(result.result, result.info);
                                       }
                                   }
                               }
                           }, new Action1<Throwable>() {

                               @Override
                               public void call(Throwable throwable) {
                                   handleCheckError(throwable);
                               }

                               public void handleCheckError(Throwable throwable) {
                                   if (api != null) {
                                       api.hideWaiting();
                                       // Transport errors report code 0 along with the exception's
                                       // message.
                                       api.showError(0, throwable.getMessage());
                                   }
                               }
                           });
        }
    }
}
