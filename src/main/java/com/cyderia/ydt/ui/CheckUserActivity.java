/*
 * Looks up a typed mobile number on a remote service and shows whether it has a registered
 * account. The check handler validates the number, shows a waiting dialog and issues a GET through
 * HttpCall with a String result. The callback then hides the dialog and writes a colored verdict
 * into the result view. init must have run first so that both views are bound.
 */
package com.cyderia.ydt.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.net.HttpCall;
import com.cyderia.ydt.util.Utils;
import com.squareup.okhttp.Response;

public class CheckUserActivity extends BasicActivity {

    /**
     * The number is appended to this base as typed, so the query ends with exactly the digits that
     * passed validation.
     */
    private static final String CHECK_USER_URL = "http://client.lookup.example/Service/SearchTel.asp?tel=";

    private EditText mobileView;
    private TextView resultView;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_check_user;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleContent("防骗技巧");
        mobileView = (EditText) findView(R.id.check_user_mobile);
        resultView = (TextView) findView(R.id.check_user_result);
    }

    public void check(View view) {
        String mobile = mobileView.getText().toString();
        // Invalid input stops here with a toast and focus back on the field, so no dialog is shown
        // and no request is sent.
        if (!Utils.IsMobile(mobile)) {
            toast("手机号码格式错误");
            mobileView.requestFocus();
            return;
        }

        String url = CHECK_USER_URL + mobile;
        // The dialog is shown before the call, and both callback paths hide it first, on success
        // and on failure.
        showWaitingDialog();
        HttpCall<String> httpCall = new HttpCall.HttpCallBuiler(url).build(String.class);
        httpCall.getFromNet(new HttpCall.HttpCallback<String>() {

            @Override
            public void onResponse(String result, Response response) {
                hideWaitingDialog();
                // A null body counts as an unreadable reply, not as a negative answer. Only a
                // "result" value of 1 counts as registered, and any other value shows the
                // not-registered warning.
                if(null == result) {
                    resultView.setTextColor(Color.RED);
                    resultView.setText("查询失败，返回不明内容");
                } else {
                    int resultCode = Utils.GetJsonInt(result, "result");
                    if(1 == resultCode) {
                        String name = Utils.GetJsonString(result, "name");
                        String state = Utils.GetJsonString(result, "state");
                        StringBuilder resultBuilder = new StringBuilder();
                        resultBuilder.append("查询结果").append("\n").append("用户名：").append(name).append("\n")
                                .append("类    型：").append(state).append("\n").append("此账号已经绑定一点通，请放心交易！");
                        // Green marks a registered account; every other outcome, including
                        // failures, is shown in red.
                        resultView.setTextColor(Color.parseColor("#45c01a"));
                        resultView.setText(resultBuilder.toString());
                    } else {
                        resultView.setTextColor(Color.RED);
                        resultView.setText("查询结果\n此号码没有在一点通注册过账号，请慎交易，防止被骗！");
                    }
                }
                Log.e(getClass().getName(), String.valueOf(result));
            }

            @Override
            public void onFailure(int errNo, String errMsg) {
                hideWaitingDialog();
                resultView.setTextColor(Color.RED);
                resultView.setText("查询失败：" + errMsg);
            }
        });
    }
}
