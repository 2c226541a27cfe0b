/*
 * Lets the signed-in wallet user either send money to another user or pay a fee for a message
 * (PayMsgInfo), using balance or online payment. init reads the mode from saved state or the
 * launching Intent. In message mode it logs into the wallet if needed and then looks up the
 * message's author; in plain transfer mode the user types a recipient name, which is then looked
 * up. The lookup fills checkUserResult, which transferMoney needs before it starts either a
 * one-request pay flow (transfer) or a two-request order-then-pay flow (message). Every request
 * serializes a MoneyBody with fastjson, Base64-encodes it with gb2312 and posts it, and most steps
 * first check whether the wallet login has timed out.
 */
package com.cyderia.ydt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyderia.ydt.R;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.data.net.HttpCall;
import com.cyderia.ydt.model.MoneyBody;
import com.cyderia.ydt.model.MoneyCheckUserResult;
import com.cyderia.ydt.model.MoneyResult;
import com.cyderia.ydt.model.PayMsgInfo;
import com.cyderia.ydt.ui.dialog.InputNameDialog;
import com.cyderia.ydt.ui.dialog.InputPasswordWindow;
import com.cyderia.ydt.ui.dialog.OptionDialog;
import com.cyderia.ydt.ui.view.PasswordView;
import com.cyderia.ydt.util.Base64Utils;
import com.cyderia.common.guard.Md5Utils;
import com.cyderia.ydt.util.Utils;
import com.squareup.okhttp.Response;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class MoneyTransferActivity extends BasicActivity {

    /**
     * Extra and saved-state keys: callers start this screen with FIELD_TRANSFER_TYPE set to one of
     * the TRANSFER_TYPE values and, for TRANSFER_TYPE_MESSAGE, a Serializable PayMsgInfo under
     * FIELD_PAY_MSG.
     */
    public static final String FIELD_PAY_MSG = "pay_msg_field";
    public static final String FIELD_TRANSFER_TYPE = "transfer_type_field";
    public static final int TRANSFER_TYPE_MONEY = 1;
    public static final int TRANSFER_TYPE_MESSAGE = 2;
    /**
     * Parallel arrays: the name at index i is shown for the pay type id at index i, so both must
     * keep the same length and order; index 0 is the default that init selects.
     */
    private static final String[] PAY_TYPE_NAMES = new String[]{"余额支付", "在线支付"};
    private static final int[] PAY_TYPE_IDS = new int[]{1, 2};

    /**
     * Zero means no mode was supplied, and init then closes the screen.
     */
    private int transferType;
    private PayMsgInfo payMsgInfo;
    private LinearLayout messageLayout;
    private TextView messageView;
    private EditText amountView;
    private EditText remarkView;
    private TextView usernameView;
    private TextView typeView;
    private int payTypeId;
    private OptionDialog selectTypeDialog;
    private InputNameDialog inputNameDialog;

    /**
     * Recipient found by checkUsername; it stays null until a lookup succeeds, and transferMoney
     * will not go on while it is null.
     */
    private MoneyCheckUserResult checkUserResult;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_money_transfer;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initUser();

        // Saved state wins over the Intent, so a recreated activity keeps its mode and message.
        if (savedInstanceState != null) {
            transferType = savedInstanceState.getInt(FIELD_TRANSFER_TYPE);
            if (transferType == TRANSFER_TYPE_MESSAGE) {
                payMsgInfo = (PayMsgInfo) savedInstanceState.getSerializable(FIELD_PAY_MSG);
            }
        } else {
            transferType = getIntent().getIntExtra(FIELD_TRANSFER_TYPE, 0);
            if (transferType == TRANSFER_TYPE_MESSAGE) {
                payMsgInfo = (PayMsgInfo) getIntent().getSerializableExtra(FIELD_PAY_MSG);
            }
        }

        // finish() does not stop this method, so each return is needed to skip the view setup that
        // would otherwise dereference a missing payMsgInfo. Any nonzero value other than
        // TRANSFER_TYPE_MESSAGE is treated here as a plain transfer.
        if (transferType == 0) {
            toast("付信息费或转账失败");
            finish();
            return;
        } else if (transferType == TRANSFER_TYPE_MESSAGE) {
            if (payMsgInfo == null) {
                toast("付信息费失败");
                finish();
                return;
            }
            setTitleContent("我的钱包 - 付信息费");
        } else {
            setTitleContent("我的钱包 - 转账");
        }

        messageLayout = (LinearLayout) findView(R.id.money_transfer_message_layout);
        messageView = (TextView) findView(R.id.money_transfer_message);
        if (transferType == TRANSFER_TYPE_MESSAGE) {
            messageLayout.setVisibility(View.VISIBLE);
            messageView.setText(payMsgInfo.content);
        } else {
            messageLayout.setVisibility(View.GONE);
        }

        amountView = (EditText) findView(R.id.money_transfer_amount);
        usernameView = (TextView) findView(R.id.money_transfer_username);
        remarkView = (EditText) findView(R.id.money_transfer_remark);
        typeView = (TextView) findView(R.id.money_pay_type);
        typeView.setText(PAY_TYPE_NAMES[0]);
        payTypeId = PAY_TYPE_IDS[0];

        // In message mode the message fixes the recipient, so the lookup starts at once instead of
        // waiting for input.
        if (transferType == TRANSFER_TYPE_MESSAGE) {
            logingMoney();
        }
    }

    /**
     * If the wallet login has not timed out, the stored session is reused and the recipient is
     * looked up directly. Otherwise it first logs in with the saved account and looks up the
     * recipient only after the server accepts the login. Any login error closes the screen.
     */
    private void logingMoney() {
        if (!UserData.isTimeLoginMoney()) {
            checkUsername(payMsgInfo.username);
            return;
        }
        showWaitingDialog();
        MoneyBody moneyBody = new MoneyBody("login");
        moneyBody.UserName = UserData.getSaveUsername();
        // The password is sent as the MD5 hex of the saved password's bytes in the platform
        // default charset.
        moneyBody.Pwd = Md5Utils.md5Hex(UserData.getSavePassword().getBytes());
        moneyBody.UniKey = user.userident;
        moneyBody.App = "ydt";
        moneyBody.Version = Utils.GetAppVersion(this);
        HttpCall<MoneyResult> call = new HttpCall.HttpCallBuiler("http://www.wallet-service.example/appsvr/usersvr.aspx ")
                .setRequestBody(Base64Utils.StrToBase64(JSON.toJSONString(moneyBody), "gb2312"))
                .build(MoneyResult.class);
        call.post(new HttpCall.HttpCallback<MoneyResult>() {

            @Override
            public void onResponse(MoneyResult data, Response response) {
                if (data.isOk()) {
                    UserData.saveLoginMoneyResult(data.info, data.isPayPwd, data.rate);
                    checkUsername(payMsgInfo.username);
                } else {
                    hideWaitingDialog();
                    toast("登录钱包失败 ：result = " + data.result);
                    finish();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                hideWaitingDialog();
                toast("登录钱包失败：" + errorMsg + "(" + errorCode + ")");
                finish();
            }
        });
    }

    /**
     * Click handler from the layout; in message mode the recipient comes from the message and
     * cannot be changed, so the tap is ignored.
     */
    public void inputUserName(View view) {
        if (transferType == TRANSFER_TYPE_MESSAGE) {
            return;
        }
        if (inputNameDialog == null) {
            inputNameDialog = new InputNameDialog(this);
            inputNameDialog.setOnInputNameListener(new InputNameDialog.OnInputNameListener() {
                @Override
                public void onFinish(String name) {
                    if (UserData.isTimeLoginMoney()) {
                        toast("您太久没有操作了");
                        MoneyActivity.notifyLoginMoney(MoneyTransferActivity.this);
                        finish();
                    } else {

                        checkUsername(name);
                    }
                }
            });
        }
        inputNameDialog.show();
    }

    /**
     * Asks the server for the named user with the current session id. On success the first
     * returned record becomes checkUserResult and the label shows "name(real name)". An empty
     * result, a server error or a network failure leaves checkUserResult unchanged and shows a
     * toast; in message mode it also closes the screen, since there is no other way to pick a
     * recipient there.
     */
    private void checkUsername(final String name) {
        if (UserData.isTimeLoginMoney()) {
            toast("您太久没有操作了");
            MoneyActivity.notifyLoginMoney(MoneyTransferActivity.this);
            finish();
            return;
        }

        showWaitingDialog();
        MoneyBody moneyBody = new MoneyBody("gUserInfo");
        moneyBody.UserName = name;
        moneyBody.SId = UserData.getLastMoneySID();
        HttpCall<MoneyResult> call = new HttpCall.HttpCallBuiler("http://www.wallet-service.example/appsvr/usersvr.aspx ")
                .setRequestBody(Base64Utils.StrToBase64(JSON.toJSONString(moneyBody), "gb2312"))
                .build(MoneyResult.class);
        call.post(new HttpCall.HttpCallback<MoneyResult>() {

            @Override
            public void onResponse(MoneyResult data, Response response) {
                hideWaitingDialog();
                if (data.isOk()) {
                    // info holds a JSON array of user records and only the first is used; an empty
                    // array, or one that parses to null, counts as not found.
                    List<MoneyCheckUserResult> checkUserResults = JSON.parseArray(data.info,
                            MoneyCheckUserResult.class);
                    if (checkUserResults != null && checkUserResults.size() > 0) {
                        checkUserResult = checkUserResults.get(0);
                        // The name that was typed or taken from the message is written onto the
                        // record, so later requests and dialogs use exactly that name.
                        checkUserResult.UserName = name;
                        usernameView.setText(checkUserResult.UserName + "(" + checkUserResult.RealName + ")");
                    } else {
                        if (transferType == TRANSFER_TYPE_MESSAGE) {
                            finish();
                        }
                        toast("查询用户失败：查询结果为0");
                    }
                } else {
                    if (transferType == TRANSFER_TYPE_MESSAGE) {
                        finish();
                    }
                    toast("查询用户失败：" + data.info);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                hideWaitingDialog();
                toast("查询用户失败：" + errorMsg + "(" + errorCode + ")");
                if (transferType == TRANSFER_TYPE_MESSAGE) {
                    finish();
                }
            }
        });
    }

    /**
     * A pick updates both the label and payTypeId; position indexes PAY_TYPE_IDS, so the dialog's
     * positions must stay within that array.
     */
    public void selectPayType(View view) {
        if (selectTypeDialog == null) {
            selectTypeDialog = new OptionDialog(this, "选择支付类型", PAY_TYPE_NAMES, 1);
            selectTypeDialog.setListener(new OptionDialog.OptionItemSelectedListener() {
                @Override
                public void onItemSelected(String item, int position) {
                    typeView.setText(item);
                    payTypeId = PAY_TYPE_IDS[position];
                }
            });
        }
        selectTypeDialog.show();
    }

    /**
     * Click handler that checks three things before paying. A pay password must exist, or a dialog
     * offers to open MoneySetPasswordActivity; the amount field must not be empty; and a recipient
     * must have been found. Only the empty string is rejected here, so spaces or non-numeric text
     * reach toCents.
     */
    public void transferMoney(View view) {
        if (!UserData.isPayPassword()) {
            showFailDialog("提示", "您当前还没设置密码，请先设置密码", "去设置",  new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MoneyTransferActivity.this, MoneySetPasswordActivity.class);
                    startActivity(intent);
                }
            });
            return;
        }

        final String amount = amountView.getText().toString();
        if (amount.length() == 0) {
            toast("请输入转账金额");
            amountView.requestFocus();
            return;
        }

        if (checkUserResult == null) {
            toast("请输入收款人用户名");
            return;
        }

        final String remark = remarkView.getText().toString();
        // TRANSFER_TYPE_MONEY pays the user directly; every other mode goes through the message
        // fee flow, which relies on payMsgInfo.
        if (transferType == TRANSFER_TYPE_MONEY) {
            actionMoneyType(amount, remark);
        } else {
            actionMessageType(amount, remark);
        }
    }

    /**
     * Shows the pay-password keypad over the transfer layout first, then sends a single "pay"
     * request that names the recipient and pay type. Success shows a result dialog and calls
     * MoneyActivity.notifyLoadAccount. Result 2 means info is a page body to open in WebActivity,
     * and any other result shows info as the error.
     */
    private void actionMoneyType(final String amount, final String remark) {
        InputPasswordWindow inputPasswordWindow = new InputPasswordWindow(this);
        inputPasswordWindow.setOnInputListener(new PasswordView.OnInputListener() {

            @Override
            public void onInputFinish(String password) {
                // The timeout is checked after the password is typed, so time the keypad stays
                // open counts.
                if (UserData.isTimeLoginMoney()) {
                    toast("您太久没有操作了");
                    MoneyActivity.notifyLoginMoney(MoneyTransferActivity.this);
                    finish();
                    return;
                }
                showWaitingDialog();
                MoneyBody moneyBody = new MoneyBody("pay");
                // amount is sent in cents
                moneyBody.Cny = toCents(amount);
                moneyBody.UserNameTo = checkUserResult.UserName;
                moneyBody.PayPwd = password;
                moneyBody.Remarks = remark;
                moneyBody.PayType = payTypeId;
                moneyBody.SId = UserData.getLastMoneySID();
                HttpCall<MoneyResult> call = new HttpCall.HttpCallBuiler("http://www.wallet-service.example/appsvr/busisvr.aspx")
                        .setRequestBody(Base64Utils.StrToBase64(JSON.toJSONString(moneyBody), "gb2312"))
                        .build(MoneyResult.class);
                call.post(new HttpCall.HttpCallback<MoneyResult>() {

                    @Override
                    public void onResponse(MoneyResult data, Response response) {
                        hideWaitingDialog();
                        if (data.isOk()) {
                            showFailDialog("转账成功", "钱已经转到" + checkUserResult.UserName + "的账户");
                            MoneyActivity.notifyLoadAccount(MoneyTransferActivity.this);
                        } else {
                            if (data.result == 2) {
                                goWebActivity("在线转账", data.info);
                            } else {
                                showFailDialog("转账失败", data.info);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        hideWaitingDialog();
                        showFailDialog("转账失败", errorMsg + "(" + errorCode + ")");
                    }
                });
            }
        });
        inputPasswordWindow.show(findViewById(R.id.money_transfer_layout));
    }

    /**
     * Works in two steps. A "trans" request creates a fee order tied to the message, its author
     * and the amount, and its info is the order number. Only then is the pay password asked for
     * and a "pay" request sent with that number. A failed order request ends the flow without
     * showing the keypad.
     */
    private void actionMessageType(final String amount, final String remark) {
        if (UserData.isTimeLoginMoney()) {
            toast("您太久没有操作了");
            MoneyActivity.notifyLoginMoney(MoneyTransferActivity.this);
            finish();
            return;
        }
        showWaitingDialog();
        MoneyBody moneyBody = new MoneyBody("trans");
        moneyBody.Cny = toCents(amount);
        moneyBody.UniKey = user.userident;
        // UniKeyTo comes from the lookup result, not from the message, so the recipient must have
        // been looked up first.
        moneyBody.UniKeyTo = checkUserResult.UniKeyTo;
        moneyBody.UserNameTo = checkUserResult.UserName;
        moneyBody.MsgId = payMsgInfo.id;
        moneyBody.MsgContent = payMsgInfo.content;
        moneyBody.Remarks = remark;
        moneyBody.MsgCityCode = payMsgInfo.cityCode;
        moneyBody.SId = UserData.getLastMoneySID();
        HttpCall<MoneyResult> call = new HttpCall.HttpCallBuiler("http://www.wallet-service.example/appsvr/busisvr.aspx")
                .setRequestBody(Base64Utils.StrToBase64(JSON.toJSONString(moneyBody), "gb2312"))
                .build(MoneyResult.class);
        call.post(new HttpCall.HttpCallback<MoneyResult>() {

            @Override
            public void onResponse(MoneyResult data, Response response) {
                hideWaitingDialog();
                if (data.isOk()) {
                    final String tNumber = data.info;
                    InputPasswordWindow inputPasswordWindow = new InputPasswordWindow(MoneyTransferActivity.this);
                    inputPasswordWindow.setOnInputListener(new PasswordView.OnInputListener() {

                        @Override
                        public void onInputFinish(String password) {
                            if (UserData.isTimeLoginMoney()) {
                                toast("您太久没有操作了");
                                MoneyActivity.notifyLoginMoney(MoneyTransferActivity.this);
                                finish();
                                return;
                            }
                            showWaitingDialog();
                            MoneyBody moneyBody = new MoneyBody("pay");
                            moneyBody.Cny = toCents(amount);
                            // TNumber names the order created by the first request, so this
                            // request does not send the recipient again.
                            moneyBody.TNumber = tNumber;
                            moneyBody.PayPwd = password;
                            moneyBody.PayType = payTypeId;
                            moneyBody.SId = UserData.getLastMoneySID();
                            HttpCall<MoneyResult> call = new HttpCall.HttpCallBuiler("http://www.wallet-service.example/appsvr/busisvr.aspx")
                                    .setRequestBody(Base64Utils.StrToBase64(JSON.toJSONString(moneyBody), "gb2312"))
                                    .build(MoneyResult.class);
                            call.post(new HttpCall.HttpCallback<MoneyResult>() {

                                @Override
                                public void onResponse(MoneyResult data, Response response) {
                                    hideWaitingDialog();
                                    if (data.isOk()) {
                                        showFailDialog("付信息费成功", "已向" + checkUserResult.UserName + "的账户支付了"
                                                + amount + "元");
                                    } else {
                                        if (data.result == 2) {
                                            goWebActivity("在线付信息费", data.info);
                                        } else {
                                            showFailDialog("付信息费失败", data.info);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMsg) {
                                    hideWaitingDialog();
                                    showFailDialog("转账失败", errorMsg + "(" + errorCode + ")");
                                }
                            });
                        }
                    });
                    inputPasswordWindow.show(findViewById(R.id.money_transfer_layout));
                } else {
                    showFailDialog("付信息费失败", data.info);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                hideWaitingDialog();
                showFailDialog("付信息费失败", errorMsg + "(" + errorCode + ")");
            }
        });
    }

    private void goWebActivity(String title, String body) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title_field", title);
        intent.putExtra("body_field", body);
        startActivity(intent);
    }

    /**
     * Turns a yuan amount into whole cents as a plain digit string, rounding half up, after
     * trimming spaces. "12.345" becomes 1234.5 when the point moves, then "1235"; "5" becomes
     * "500".
     */
    private static String toCents(String amount) {
        try {
            return new BigDecimal(amount.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            // Text BigDecimal cannot parse, including blank input that trims to empty, falls back
            // to Utils.StringToFlostSafely; that value is multiplied by 100 and rounded to the
            // nearest whole number.
            return String.valueOf(Math.round(Utils.StringToFlostSafely(amount) * 100));
        }
    }

    /**
     * Saves the mode and message so init can restore them from the Bundle. The message is stored
     * even when null, and init reads it back only in message mode.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(FIELD_TRANSFER_TYPE, transferType);
        outState.putSerializable(FIELD_PAY_MSG, payMsgInfo);
    }

    /**
     * Releases the two cached dialogs before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        Utils.DestroyDialog(selectTypeDialog);
        Utils.DestroyDialog(inputNameDialog);
        super.onDestroy();
    }
}
