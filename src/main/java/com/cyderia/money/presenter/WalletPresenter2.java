/*
 * Logs into the wallet with the stored user's credentials and loads the account summary, both
 * through the money service's user endpoint. The login sends the user name, an MD5 hex of the
 * password bytes, the user's ident as UniKey, and the app kind from AppLike.getKind(). On success
 * it saves the returned login data through DataPrefs.saveLoginMoney. loadAccount then sends the
 * session id read from DataPrefs.getMoneySid and passes the whole MoneyResult to the view.
 */
package com.cyderia.money.presenter;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.guard.Md5Utils;
import com.cyderia.common.net.api.MoneyService;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.money.contract.MoneyResultView;
import com.soltevio.common.util.StringCodec;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.gxt.model.MoneyBody;
import com.soltevio.gxt.model.MoneyResult;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.RequestBuilder;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WalletPresenter2 extends UIPresenter<MoneyResultView> {

    public void loginWallet(User user) {
        if (null == api) return;
        api.showWaiting();

        MoneyBody body = new MoneyBody("login");
        body.UserName = user.username;
        // The password is hashed on the device as the lowercase-hex MD5 of its bytes in the
        // platform default charset, so a charset change would change the hash the server sees.
        body.Pwd = Md5Utils.md5Hex(user.password.getBytes());
        body.UniKey = user.userident;
        body.App = "ydt";
        body.Version = "17.5.66";
        body.ComType = AppLike.getKind();

        RequestBody requestBody = RequestBuilder.create().setBody(StringCodec.encode(JSON.toJSONString(body), "gb2312")).toRequestBody();
        RetrofitManager.createService(MoneyService.class)
                .postUserRequest(requestBody)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResult((MoneyResult) o);
                    }

                    public void handleResult(MoneyResult result) {
                        if (null == api) return;

                        // On success the wait indicator is not hidden, so it stays up after
                        // onSuccess. Only the failure and error paths hide it here.
                        if (result.isOk()) {
                            DataPrefs.saveLoginMoney(result.info, result.isPayPwd, result.rate);
                            api.onSuccess();
                        } else {
                            api.hideWaiting();
                            // On a server-side failure the toast shows the numeric result code,
                            // while the error path below appends the exception message.
                            api.showToast("登录钱包失败，错误码：" + result.result);
                            api.onFailure();
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable error) {
                        if (null == api) return;

                        api.hideWaiting();
                        api.showToast("登录钱包失败" + error.getMessage());
                        api.onFailure();
                    }
                });
    }

    public void loadAccount() {
        if (null == api) return;
        api.showWaiting();

        MoneyBody body = new MoneyBody("account");
        body.SId = DataPrefs.getMoneySid();

        RequestBody requestBody = RequestBuilder.create().setBody(StringCodec.encode(JSON.toJSONString(body), "gb2312")).toRequestBody();
        RetrofitManager.createService(MoneyService.class)
                .postUserRequest(requestBody)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResult((MoneyResult) o);
                    }

                    public void handleResult(MoneyResult result) {
                        if (null == api) return;

                        api.hideWaiting();
                        if (result.isOk()) {
                            // The whole MoneyResult is passed on, not just its info, so the view
                            // reads whatever account fields it needs directly.
                            api.showResult(result);
                        } else {
                            api.showToast("获取账户信息失败，错误码：" + result.result);
                            // onComplete is called only on failure. On success the view receives
                            // showResult instead, so each outcome ends in exactly one of the two
                            // calls.
                            api.onComplete();
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable error) {
                        if (null == api) return;

                        api.hideWaiting();
                        api.showToast("获取账户信息失败" + error.getMessage());
                        api.onComplete();
                    }
                });
    }
}
