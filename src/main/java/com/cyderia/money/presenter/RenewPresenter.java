/*
 * Logs into the wallet with a unique key and user name, and sends a renewal payment for a number
 * of months. The login goes to the user endpoint and the renewal to the business endpoint, both as
 * gb2312-encoded JSON. A successful login stores its info, the pay-password flag and the rate
 * through DataPrefs.saveLoginMoney. The renewal reads the session id from DataPrefs.getMoneySid,
 * so it is meant to follow a login.
 */
package com.cyderia.money.presenter;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.net.api.MoneyService;
import com.cyderia.money.contract.SmsCodeView;
import com.soltevio.common.util.StringCodec;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.gxt.model.MoneyBody;
import com.soltevio.gxt.model.MoneyResult;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.RequestBuilder;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RenewPresenter extends UIPresenter<SmsCodeView> {

    public void loginWallet(String uniKey, String userName) {
        if (null == api) return;
        api.showWaiting();

        // No password is sent; the login is identified only by UniKey and UserName, plus fixed App
        // and Version tags.
        MoneyBody body = new MoneyBody("login");
        body.UniKey = uniKey;
        body.UserName = userName;
        body.App = "ydt";
        body.Version = "17.5.66";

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
                            // The login answer's info, pay-password flag and rate are saved before
                            // the view is told, so anything the view starts in onCodeSent can
                            // already read them.
                            DataPrefs.saveLoginMoney(result.info, result.isPayPwd, result.rate);
                            api.onCodeSent();
                        } else {
                            // A server failure and a network error end the same way, with the same
                            // toast and onCodeError, so the view cannot tell them apart.
                            api.showToast("登录钱包失败");
                            api.onCodeError();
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
                        api.showToast("登录钱包失败");
                        api.onCodeError();
                    }
                });
    }

    public void renew(int recharge, int feeMonth) {
        if (null == api) return;
        api.showWaiting();

        MoneyBody body = new MoneyBody("recharge");
        // The renewal amount is already a whole number of units, so it is multiplied by 100
        // without rounding. For example, 30 becomes "3000". A very large value would overflow int
        // before it is converted to a string.
        body.Cny = String.valueOf(recharge * 100);
        body.App = "ydt";
        body.FeeMonth = feeMonth;
        // The body reuses the "recharge" command, with Type set to 10 and FeeMonth added. These
        // two fields are what separate a renewal from a plain top-up.
        body.Type = 10;
        body.SId = DataPrefs.getMoneySid();

        RequestBody requestBody = RequestBuilder.create().setBody(StringCodec.encode(JSON.toJSONString(body), "gb2312")).toRequestBody();
        RetrofitManager.createService(MoneyService.class)
                .postBusinessRequest(requestBody)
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
                            // A successful renewal's info string goes to the view through
                            // showCode.
                            api.showCode(result.info);
                        } else {
                            api.showTip("续费失败", result.info);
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
                        api.showTip("续费失败", error.getMessage());
                    }
                });
    }
}
