/*
 * Sends verification codes to a phone number, keeps the last code received for each number, checks
 * the user's entry against it, and submits the binding. getCheckCode allows at most one request
 * per minute after a code arrives. checkCode succeeds only for a number whose code was received
 * here first. Requests go through RetrofitManager on the IO scheduler, and results come back on
 * the main thread.
 */
package com.cyderia.user.common.presenter;

import com.cyderia.common.net.api.MainService;
import com.cyderia.user.common.view.BindMobileView;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.FormBuilder;

import java.util.HashMap;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 绑定手机
 */
public class BindMobilePresenter extends UIPresenter<BindMobileView> {

    /**
     * Maps each mobile number to the latest code returned for it; a new code for the same number
     * replaces the old one.
     */
    private HashMap<String, String> checkCodeMap = new HashMap<>();
    /**
     * Starts at 0, so the first request is never throttled.
     */
    private long lastGetCheckTime;

    /**
     * 获取验证码
     *
     * @param mobile 手机号码
     */
    public void getCheckCode(final String mobile) {
        long now = System.currentTimeMillis();
        // 两次获取验证码间隔时间不能小于1分钟
        if (now - lastGetCheckTime < 60 * 1000) {
            if (api != null) {
                // Remaining seconds use integer division: 15500 ms after the last code gives 60 -
                // 15 = 45.
                api.showToast("请在" + (60 - (now - lastGetCheckTime) / 1000) + "秒后重新获取");
            }
            return;
        }
        if (api == null) return;
        api.showWaiting();
        RetrofitManager.createService(MainService.class)
                .getCheckCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onCodeSent((String) o);
                    }

                    private void onCodeSent(String checkCode) {
                        if (api == null) return;
                        api.hideWaiting();
                        api.showToast("验证码已经发送到" + mobile + "\n请注意查收");
                        // The service's response is stored as the code that checkCode later
                        // compares against.
                        checkCodeMap.put(mobile, checkCode);
                        // The cooldown starts only here, so a failed send can be retried at once.
                        lastGetCheckTime = System.currentTimeMillis();
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onCodeFailed((Throwable) o);
                    }

                    private void onCodeFailed(Throwable t) {
                        if (api == null) return;
                        api.hideWaiting();
                        api.showTip("验证码发送失败", "验证码发送失败\n请重新发送");
                    }
                });
    }

    /**
     * 检查验证码是否正确
     *
     * @param mobile        手机号
     * @param originCheckCode 验证码
     * @return 验证码正确true, 否则false
     */
    public boolean checkCode(String mobile, String originCheckCode) {
        // Spaces are removed on both sides before comparing, so "12 34" matches "1234";
        // originCheckCode must not be null.
        String checkCode = originCheckCode.replaceAll(" ", "");
        return checkCodeMap.get(mobile) == null ? false : checkCode.equals(checkCodeMap.get(mobile).replaceAll(" ", ""));
    }

    /**
     * 绑定手机号
     *
     * @param uniqueKey 唯一标识符
     * @param mobile    手机号
     */
    public void bindMobile(final String uniqueKey, final String mobile) {
        FormBuilder fb = FormBuilder.create()
                .add("Use_UniqueKey", uniqueKey)
                .add("BDMobileNo", mobile);
        RetrofitManager.createServiceWithCharset(MainService.class, "UTF-8")
                .bindMobile(fb.build())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onBindResult((String) o);
                    }

                    private void onBindResult(String result) {
                        if (api == null) return;
                        api.hideWaiting();
                        // Any reply other than OK, in any letter case, is treated as a failure and
                        // becomes the tip's message.
                        if (result.equalsIgnoreCase("OK")) {
                            api.showToast("绑定成功");
                            api.onBindSuccess();
                        } else {
                            api.showTip("绑定失败", result);
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onBindError((Throwable) o);
                    }

                    private void onBindError(Throwable t) {
                        if (api == null) return;
                        api.hideWaiting();
                        api.showTip("绑定失败", t.getMessage());
                    }
                });
    }
}
