/*
 * Checks that an ID card number and a real name belong together through a server call and shows
 * the outcome. onCreate binds the input views only when a current user exists and otherwise clears
 * the session. checkId validates both inputs, signs them with a CRC built from username, number
 * and name, posts the form on an IO thread and handles the reply on the main thread. The reply
 * must start with OK, and its result code selects the text and color shown.
 */
package com.cyderia.service.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.net.api.MainService;
import com.cyderia.common.guard.MessageEncoder;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.region.MpClnt;
import com.cyderia.service.ResourceIds.LayoutIds;
import com.cyderia.service.ResourceIds.ViewIds;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.common.ui.BaseActivity;
import com.soltevio.common.ui.WebActivity;
import com.soltevio.gxt.model.User;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.FormBuilder;

import okhttp3.RequestBody;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 身份证核查
 */
public class CheckIdActivity extends BaseActivity {

    private User user;
    private EditText realNameInput;
    private EditText idInput;
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_check_id);
        // Without a user the views stay unbound; checkId relies on this branch having bound them.
        user = CurrentUser.get();
        if (user == null) {
            SessionManager.clearSession(this);
        } else {
            bindViews();
        }
    }

    private void bindViews() {
        realNameInput = (EditText) findViewById(ViewIds.check_id_real_name);
        idInput = (EditText) findViewById(ViewIds.check_id_id);
        resultView = (TextView) findViewById(ViewIds.check_id_result);
    }

    public void checkId(View view) {
        final String realName = realNameInput.getText().toString();
        // Only an empty name is rejected; a name made of spaces passes.
        if (realName.length() == 0) {
            toast("真实姓名不能为空");
            realNameInput.requestFocus();
            return;
        }
        // Upper-cased first so the same form of the number is validated, signed, sent and shown.
        final String id = idInput.getText().toString().toUpperCase();
        if (!PhoneValidator.isIdCard(id)) {
            toast("身份证号码格式错误");
            idInput.requestFocus();
            return;
        }

        // The CRC is built from the upper-cased number and is itself upper-cased when added to the
        // form.
        String crc = MessageEncoder.encodeSms(user.username, id, realName);
        RequestBody body = FormBuilder.create()
                .add("username", user.username)
                .add("Card_ID", id)
                .add("Card_Name", realName)
                .add("CRC", crc.toUpperCase())
                .build();

        showWaitingDialog();
        RetrofitManager.createService(MainService.class)
                .checkId(body)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {

                    @Override
                    public void call(String result) {
                        handleResult(result);
                    }

                    void handleResult(String result) {
                        // Skips all UI work once the activity is finishing.
                        if (isFinishing()) return;
                        hideWaitingDialog();
                        if (result != null) {
                            // Upper-casing lets any case of "ok" pass the prefix test; it also
                            // upper-cases the text passed to tip on failure.
                            result = result.toUpperCase();
                            if (!result.startsWith("OK")) {
                                tip("身份证核查失败", result);
                                return;
                            } else {
                                // 第二行为核查结果代码
                                String[] lines = result.split("\\r\\n");
                                // Needs at least two CRLF-separated lines; codes 01 and 02 show
                                // the not-found and mismatch texts, 03 the match summary, anything
                                // else a plain failure.
                                if (lines != null && lines.length > 1) {
                                    if (lines[1].equals("01")) {
                                        resultView.setText("核查结果：身份证号码不存在");
                                        resultView.setTextColor(Color.RED);
                                    } else if (lines[1].equals("02")) {
                                        resultView.setText("核查结果：身份证号码与姓名不匹配");
                                        resultView.setTextColor(Color.RED);
                                    } else if (lines[1].equals("03")) {
                                        StringBuilder builder = new StringBuilder("核查结果：身份证号码与姓名符合");
                                        builder.append("\n");
                                        builder.append("真实姓名：").append(realName).append("\n");
                                        builder.append("身份证号：").append(id).append("\n");

                                        try {
                                            // The first six digits are looked up as a region id; a
                                            // non-numeric prefix or a failed lookup just leaves
                                            // out the city line.
                                            String loc = MpClnt.LocIdToName(Integer
                                                    .parseInt(id.substring(0, 6)));
                                            builder.append("办证城市：").append(loc);
                                        } catch (Exception e) {
                                        }

                                        resultView.setText(builder);

                                        resultView.setTextColor(Color.parseColor("#45c01a"));
                                    } else {
                                        resultView.setText("核查失败");
                                        resultView.setTextColor(Color.RED);
                                    }
                                } else {
                                    // An OK reply without a second line counts as failure.
                                    tip("身份证核查失败", result);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    void handleError(Throwable throwable) {
                        if (isFinishing()) return;
                        hideWaitingDialog();
                        tip("身份证核查失败", throwable.getMessage());
                    }
                });
    }

    /**
     * Opens the account-info web page for the signed-in username.
     */
    public void checkCountInfo(View view) {
        WebActivity.start(this,
                "账户信息",
                "http://client.example/sms/MyAccountInfo.asp?UserName=" + user.username);
    }
}
