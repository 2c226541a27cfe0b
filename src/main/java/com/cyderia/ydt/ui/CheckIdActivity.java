/*
 * Checks that a real name and an ID number belong together by posting them, the saved username and
 * a Utils.CRC128 value to a remote endpoint. The verdict is shown in resultView. checkId validates
 * the input and shows the waiting dialog for the request; both callbacks hide the dialog.
 * Transport errors and unexpected replies go to the error dialog. checkCountInfo opens the account
 * page for the saved username in WebActivity.
 */
package com.cyderia.ydt.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderia.region.MpClnt;
import com.cyderia.ydt.R;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.data.net.HttpCall;
import com.cyderia.ydt.util.Utils;
import com.squareup.okhttp.Response;

public class CheckIdActivity extends BasicActivity {
    private static final String CHECK_ID_URL = "http://client.service.example/sms/QueryIdCardForSoftware.asp";

    private EditText realnameView;
    private EditText idView;
    private TextView resultView;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_check_id;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleContent("身份证核查");

        // When no user exists, initUser opens login and finishes this screen; the views below are
        // bound either way.
        initUser();
        realnameView = findView(R.id.check_id_realname);
        idView = findView(R.id.check_id_id);
        resultView = findView(R.id.check_id_result);
    }

    @SuppressLint("DefaultLocale")
    public void checkId(View view) {
        String realName = realnameView.getText().toString();
        if (realName.length() == 0) {
            toast("真实姓名不能为空");
            realnameView.requestFocus();
            return;
        }
        // The ID is uppercased before validation, so the same form is checked, hashed and sent.
        String id = idView.getText().toString().toUpperCase();
        if (!Utils.IsID(id)) {
            toast("身份证号码格式错误");
            idView.requestFocus();
            return;
        }
        String username = UserData.getSaveUsername();
        // The CRC input order is username, ID, then name. The result is sent uppercased, and the
        // request is encoded as GBK.
        String CRC = Utils.CRC128(username, id, realName);
        showWaitingDialog();
        HttpCall<String> call = new HttpCall.HttpCallBuiler(CHECK_ID_URL).addParam("username", username)
                .addParam("Card_ID", id).addParam("Card_Name", realName).addParam("CRC", CRC.toUpperCase())
                .setCharset("gbk").build(String.class);
        call.post(new HttpCall.HttpCallback<String>() {
            @Override
            public void onResponse(String data, Response response) {
                hideWaitingDialog();
                // A null body only hides the waiting dialog. Otherwise the reply is uppercased,
                // must start with OK, and is split on CRLF.
                if (data != null) {
                    String s = data.toUpperCase();
                    if (!s.startsWith("OK")) {
                        showFailDialog("身份证核查失败", s);
                        return;
                    }
                    // 解析返回结果
                    String[] results = s.split("\\r\\n");
                    if (results != null && results.length > 1) {
                        // The second line holds the code. 01 means the ID is not found and 02
                        // means the name does not match, both shown in red. 03 is a match. Any
                        // other code shows a generic failure.
                        if (results[1].equals("01")) {
                            resultView.setText("核查结果：身份证号码不存在");
                            resultView.setTextColor(Color.RED);
                        } else if (results[1].equals("02")) {
                            resultView.setText("核查结果：身份证号码与姓名不匹配");
                            resultView.setTextColor(Color.RED);
                        } else if (results[1].equals("03")) {
                            StringBuilder result = new StringBuilder("核查结果：身份证号码与姓名符合").append("\n");
                            result.append("真实姓名：").append(realName).append("\n");
                            result.append("身份证号：").append(id).append("\n");
                            try {
                                // The first six characters of the ID are parsed as an int, so
                                // 110101… gives 110101, which is looked up through
                                // MpClnt.LocIdToName. Any exception just leaves the city line out.
                                int locId = Integer.parseInt(id.substring(0, 6));
                                String locName = MpClnt.LocIdToName(locId);
                                result.append("办证城市：").append(locName);
                            } catch (Exception e) {
                            }
                            resultView.setText(result);
                            resultView.setTextColor(Color.parseColor("#45c01a"));
                        } else {
                            resultView.setText("核查失败");
                            resultView.setTextColor(Color.RED);
                        }
                    } else {
                        // A reply that starts with OK but has no second line is treated as a
                        // failure.
                        showFailDialog("身份证核查失败", s);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Transport errors show msg unchanged.
                hideWaitingDialog();
                showFailDialog("身份证核查失败", msg);
            }
        });
    }

    public void checkCountInfo(View view) {
        String username = UserData.getSaveUsername();
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title_field", "账户信息");
        // The account page is selected by the saved username as the UserName query parameter.
        intent.putExtra("url_field", "http://client.service.example/sms/MyAccountInfo.asp?UserName=" + username);
        startActivity(intent);
    }
}
