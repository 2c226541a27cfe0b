/*
 * Submits a vehicle information change as a feedback form and reports the outcome to the view as a
 * tip dialog. It builds a text that contrasts the user's current vehicle fields with the new
 * values, posts it through MainService.suggest on the io scheduler, and handles the response on
 * the main thread.
 */
package com.cyderia.message.common.presenter;

import com.cyderia.common.net.api.MainService;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.gxt.model.User;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.FormBuilder;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Action1;

public class ModifyCarInfoPresenter extends UIPresenter {

    /**
     * The text reads 'original vehicle info: number, name, length in metres, load in tonnes;
     * changed to:' followed by the same fields, and cartype appears only in the new half. If no
     * view is attached, the text is built but nothing is sent.
     */
    public void modifyCarInfo(final User user, String carno, String carname, String carlen, String carload, String cartype, String tel, String usersite) {
        StringBuilder info = new StringBuilder();
        info.append("原来车辆信息：").append(user.carno).append("，").append(user.carname).append("，").append(user.carlen).append("米")
                .append("，").append(user.carload).append("吨").append("；")
                .append("修改为：").append(carno).append("，").append(carname).append("，").append(carlen).append("米")
                .append("，").append(carload).append("吨").append("，").append(cartype);
        if (api != null) {
            api.showWaiting();

            RequestBody requestBody = FormBuilder.create()
                    .add("Title", "修改车辆信息")
                    .add("Content", info.toString())
                    .add("Tel", tel)
                    .add("addr", usersite)
                    .add("user", user.username)
                    .build();
            MainService service = RetrofitManager.createService(MainService.class);
            service.suggest(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        @Override
                        public void call(final Object o) {
                            handleResponse((String) o);
                        }

                        private void handleResponse(String result) {
                            if (api != null) {
                                api.hideWaiting();
                                // Success is recognised only when the reply contains the phrase
                                // saying the issue was received. Any other reply is shown verbatim
                                // as an unclear response.
                                if (result.contains("问题我们已收到")) {
                                    api.showTip("提交成功", "新的车辆信息已经提交成功，请耐心等待人工审核");
                                } else {
                                    api.showTip("提交失败", "不明确的响应：" + result);
                                }
                            }
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object e) {
                            handleError((Throwable) e);
                        }

                        // Network errors also hide the waiting state and show the throwable's
                        // message in the failure tip.
                        private void handleError(Throwable e) {
                            if (api != null) {
                                api.hideWaiting();
                                api.showTip("提交失败", e.getMessage() + "，请尝试提交。");
                            }
                        }
                    });
        }
    }
}
