/*
 * Sends a plate number through the user service's applyCet request and reports the outcome through
 * the attached view. The request runs on an IO thread, and both callbacks run on the Android main
 * thread. The view first shows a waiting state. Whichever callback fires, result or error, hides
 * the waiting state and shows a tip. Each callback checks api again, because the view may be
 * detached while the request is in flight.
 */
package com.cyderia.user.tradition.presenter;

import com.cyderia.common.net.api.UserService;
import com.cyderia.user.tradition.view.PersonInfoView;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.net.http.RetrofitManager;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 个人信息页业务承载类
 */
public class PersonInfoPresenter extends UIPresenter<PersonInfoView> {

    /**
     * When no view is attached, no request is sent and nothing is shown.
     */
    public void upgradeUser(String plateNumber) {
        if (api != null) {
            api.showWaiting();
            RetrofitManager.createService(UserService.class)
                    .applyCet(plateNumber)
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object result) {
                            // The raw Action1 passes the reply as Object, so it is cast to the
                            // String that the result codes are compared against.
                            handleUpgradeResult((String) result);
                        }

                        public void handleUpgradeResult(String result) {
                            if (api != null) {
                                api.hideWaiting();
                                // Each comparison calls equals on the literal, so a null reply
                                // does not throw and falls through to the last branch. Any reply
                                // other than "1", "-1" or "-2" is shown as the failure text
                                // itself.
                                if ("1".equals(result)) {
                                    api.showTip("升级成功", "已经成功发送升级请求，请耐心等待，或主动联系客服。");
                                } else if ("-1".equals(result)) {
                                    api.showTip("升级失败", "用户名为空");
                                } else if ("-2".equals(result)) {
                                    api.showTip("升级失败", "没找到记录");
                                } else {
                                    api.showTip("升级失败", result);
                                }
                            }
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object throwable) {
                            handleUpgradeError((Throwable) throwable);
                        }

                        public void handleUpgradeError(Throwable throwable) {
                            if (api != null) {
                                api.hideWaiting();
                                // The exception's message is shown as the failure detail, so it
                                // can be null when the throwable carries none.
                                api.showTip("升级失败", throwable.getMessage());
                            }
                        }
                    });
        }
    }

}
