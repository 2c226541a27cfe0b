/*
 * Sends an SMS verification code to a phone, limited to once per minute, and then sets a new
 * password using that phone and code. Both requests go as gb2312-encoded JSON to the money
 * service's user endpoint and report back on the main thread. The only shared state is
 * lastSendTime, which getCheckCode both reads and writes. Because lastSendTime starts at zero, the
 * first request always passes the one-minute check.
 */
package com.cyderia.money.presenter;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.net.api.MoneyService;
import com.cyderia.common.guard.MessageEncoder;
import com.cyderia.money.contract.SettingView;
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

public class PasswordPresenter extends UIPresenter<SettingView> {
    /**
     * Wall-clock time of the last send the server confirmed. It is written only on a successful
     * send, so a failed or errored send leaves the previous value and allows an immediate retry.
     */
    private long lastSendTime;

    public void getCheckCode(final String phone) {

        long currentTime = System.currentTimeMillis();
        // a new code may only be requested once per minute
        if (currentTime - lastSendTime < 1000 * 60) {
            if (null != api)
                api.showToast("请在" + (60 - (currentTime - lastSendTime) / 1000) + "秒后重新获取");
            return;
        }
        if (null == api) return;
        api.showWaiting();

        // The CRC field comes from the phone number and a key passed to MessageEncoder.encodeSms,
        // and it is sent next to the plain number.
        String crc = MessageEncoder.encodeSms(phone, "YOUR_SMS_SECRET_KEY", "");
        MoneyBody body = new MoneyBody("sendMobileCode");
        body.CRC = crc;
        body.Mobile = phone;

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
                            api.showToast("验证码已经发送到" + phone + "\n请注意查收");
                            // The timestamp is taken when the success answer arrives, not when the
                            // request was sent, so the minute is counted from the server's
                            // confirmation.
                            lastSendTime = System.currentTimeMillis();
                        } else {
                            api.showTip("验证码发送失败", result.info);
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
                        // On a network error, a fixed text is shown instead of the exception
                        // message.
                        api.showTip("验证码发送失败", "验证码发送失败\n请重新发送");
                    }
                });
    }

    public void setPassword(String password, String phone, String code) {
        if (null == api) return;
        api.showWaiting();

        MoneyBody body = new MoneyBody("pPwd");
        // The new password is run through MessageEncoder.encodePassword and is never sent as
        // typed. The phone and AuthCode should be the pair used in getCheckCode.
        body.PwdNew = MessageEncoder.encodePassword(password);
        body.SId = DataPrefs.getMoneySid();
        body.Mobile = phone;
        body.AuthCode = code;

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
                            api.showToast("设置密码成功");
                            // onSettingsLoaded is called only after a success, right after the
                            // success toast.
                            api.onSettingsLoaded();
                        } else {
                            api.showTip("设置密码失败", result.info);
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
                        api.showTip("设置密码失败", error.getMessage());
                    }
                });
    }
}
