/*
 * Sends a suggestion built from five form fields to the suggest call of MainService and shows a
 * waiting indicator until it finishes. The request runs on the io scheduler, and its result comes
 * back on the Android main thread. There the indicator is hidden, and either a success or a
 * failure tip is shown through the attached view api.
 */
package com.cyderia.common.ui.presenter;

import com.cyderia.common.net.api.MainService;
import com.cyderia.common.ui.api.AppUiApi;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.FormBuilder;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SuggestPresenter extends UIPresenter<AppUiApi> {

    public void submitSuggest(String title, String content, String tel, String addr, String user) {
        api.showWaiting();
        // Field keys are sent exactly as written: Title, Content and Tel capitalised, addr and
        // user in lower case.
        RequestBody requestBody = FormBuilder.builder().add("Title", title).add("Content", content).add("Tel", tel).add("addr", addr).add("user", user).build();
        RetrofitManager.createService(MainService.class).suggest(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String response) {
                handleResponse(response);
            }

            public void handleResponse(String response) {
                // Both callbacks skip all view work when api is null, because the view may have
                // gone away before the reply arrived.
                if (api != null) {
                    api.hideWaiting();
                    // Success is judged only by whether the body contains this fixed phrase, so
                    // any other body is shown as a failure along with its raw text.
                    if (response.contains("问题我们已收到")) {
                        api.showTip("提交成功", "感谢您提供宝贵的意见，我们会尽快与您联系！");
                    } else {
                        api.showTip("提交失败", "不明确的响应：" + response);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable error) {
                if (api != null) {
                    api.hideWaiting();
                    api.showTip("提交失败", error.getMessage() + "，请尝试提交。");
                }
            }
        });
    }
}
