/*
 * Runs a wallet screen that either transfers money to a user (transferType 1) or pays a fee for a
 * message (transferType 2). It collects an amount, a remark, a payee and a payment type, then
 * hands the request to the presenter. onCreate reads the mode from saved state or from the
 * launching intent, builds the views, and registers a WeChat API and a receiver for the pay-result
 * broadcast. In fee mode the payee lookup starts at once from the message. Presenter callbacks
 * through CheckUserView store the checked payee, open password popups, launch a WeChat payment
 * from a prepay id, or close the screen.
 */
package com.cyderia.money;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.MoneyApi;
import com.cyderia.common.guard.Md5Utils;
import com.cyderia.common.guard.RandomStrings;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.money.contract.CheckUserView;
import com.cyderia.money.dialog.InputDialog;
import com.cyderia.money.dialog.PasswordPopup;
import com.cyderia.money.presenter.WalletPresenter3;
import com.cyderia.money.view.PasswordView;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.gxt.model.MoneyCheckUserResult;
import com.soltevio.gxt.model.PayMsgInfo;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.router.Router;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MoneyTransferActivity extends UIActivity<WalletPresenter3> implements CheckUserView {

    /**
     * These three arrays are parallel: one index gives the label shown, the pay type and the
     * channel sent to the presenter. initViews and selectPayType read the same index from all
     * three, so the arrays must keep the same length and order. Index 1 is the default.
     */
    private static final String[] payTypeNames = {"余额支付", "微信支付"};
    private static final int[] payTypeValues = {1, 2};
    private static final int[] payTypeChannels = {0, 13};

    private TextView messageView;
    private LinearLayout messageLayout;
    private EditText amountInput;
    private TextView userNameView;
    private EditText remarkInput;
    private TextView payTypeView;

    private IWXAPI wxApi;

    /**
     * 1: 转账 2: 付信息费
     */
    private int transferType;
    /**
     * Read only in fee mode. It supplies the message text shown, the payee username for the
     * lookup, and the object passed to payMessageFee.
     */
    private PayMsgInfo payMsgInfo;
    private User currentUser;
    /**
     * Stays null until showCheckResult runs. transferMoney refuses to continue while it is null,
     * and its UserName is the payee sent to the presenter.
     */
    private MoneyCheckUserResult checkUserResult;

    /**
     * Set from index 1 of the parallel arrays in initViews and replaced whenever the user picks
     * another option.
     */
    private int payType;
    private int payChannel;

    /**
     * Lets onDestroy skip unregistering when onCreate finished early and never registered the
     * receiver. Unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private boolean wxReceiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.activity_money_transfer);

        currentUser = CurrentUser.get();
        // Without a current user the session is cleared and the screen closes before any view is
        // set up.
        if (currentUser == null) {
            SessionManager.clearSession(this);
            finish();
            return;
        }

        // Saved state takes priority over the intent, so the mode survives recreation. A missing
        // key reads as 0.
        if (savedInstanceState != null) {
            transferType = savedInstanceState.getInt("transfer_type_field");
            if (transferType == 2) {
                payMsgInfo = (PayMsgInfo) savedInstanceState.getSerializable("pay_msg_field");
            }
        } else {
            transferType = getIntent().getIntExtra("transfer_type_field", 0);
            if (transferType == 2) {
                payMsgInfo = (PayMsgInfo) getIntent().getSerializableExtra("pay_msg_field");
            }
        }

        // 0 means neither source supplied a mode. The rest of setup sits in the else branch, so
        // finishing here needs no return. Any nonzero value other than 2 gets the transfer title.
        if (transferType == 0) {
            toast("付信息费或转账失败");
            finish();
        } else {
            if (transferType == 2) {
                if (payMsgInfo == null) {
                    toast("付信息费失败");
                    finish();
                    return;
                } else {
                    setActivityTitle("我的钱包 - 付信息费");
                }
            } else {
                setActivityTitle("我的钱包 - 转账");
            }

            initViews();

            // The same app id string is used to create and register the API. It is also used later
            // when signing and building the PayReq.
            wxApi = WXAPIFactory.createWXAPI(this, getString(AppResources.Strings.wx_app_id));
            wxApi.registerApp(getString(AppResources.Strings.wx_app_id));
            registerWxReceiver();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("transfer_type_field", transferType);
        // payMsgInfo is saved even when it is null in transfer mode. onCreate reads it back only
        // when the mode is 2.
        outState.putSerializable("pay_msg_field", payMsgInfo);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy while the receiver is still tracked by
        // wxReceiverRegistered.
        unregisterWxReceiver();
        super.onDestroy();
    }

    private void initViews() {
        messageView = (TextView) findViewById(AppResources.Ids.money_transfer_message);
        messageLayout = (LinearLayout) findViewById(AppResources.Ids.money_transfer_message_layout);
        amountInput = (EditText) findViewById(AppResources.Ids.money_transfer_amount);
        userNameView = (TextView) findViewById(AppResources.Ids.money_transfer_username);
        remarkInput = (EditText) findViewById(AppResources.Ids.money_transfer_remark);
        payTypeView = (TextView) findViewById(AppResources.Ids.money_transfer_pay_type);

        // The message area appears only in fee mode, and there payMsgInfo has already been checked
        // as non-null.
        if (transferType == 2) {
            messageLayout.setVisibility(View.VISIBLE);
            messageView.setText(payMsgInfo.content);
        } else {
            messageLayout.setVisibility(View.GONE);
        }

        payTypeView.setText(payTypeNames[1]);
        payType = payTypeValues[1];
        payChannel = payTypeChannels[1];

        // In fee mode the payee is fixed by the message, so the lookup starts right away instead
        // of waiting for the username dialog.
        if (transferType == 2) {
            loadPayee();
        }
    }

    private void loadPayee() {
        // If the session is still fresh, the message's username is looked up directly. Otherwise
        // the presenter logs in first, and onCheckStart runs the same lookup with the same name.
        if (!DataPrefs.shouldLoginMoneyAgain()) {
            transferTo(payMsgInfo.username);
        } else {
            present.login(currentUser);
        }
    }

    public void inputUserName(View v) {
        // The username dialog is offered only in transfer mode. In fee mode the payee cannot be
        // changed.
        if (transferType != 2) {
            InputDialog dialog = new InputDialog(this, "用户名");
            dialog.setOnInputListener(new InputDialog.OnInputListener() {
                @Override
                public void onInput(String userName) {
                    if (DataPrefs.shouldLoginMoneyAgain()) {
                        toast("您太久没有操作了");
                        MoneyActivity.sendRefreshBroadcast(MoneyTransferActivity.this);
                        finish();
                    } else {
                        transferTo(userName);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * The user query goes out only while the session is fresh. Its outcome arrives through
     * showCheckResult or onCheckFailed.
     */
    private void transferTo(String userName) {
        if (DataPrefs.shouldLoginMoneyAgain()) {
            toast("您太久没有操作了");
            MoneyActivity.sendRefreshBroadcast(MoneyTransferActivity.this);
            finish();
        } else {
            present.queryUser(userName);
        }
    }

    public void selectPayType(View v) {
        // The preselected index 1 matches the default set in initViews.
        OptionDialog dialog = OptionDialog.create(this,
                "选择支付类型", payTypeNames, 1);
        dialog.setListener(new OptionDialog.OnOptionSelectedListener() {
            @Override
            public void onSelected(String value, int index) {
                payTypeView.setText(value);
                payType = payTypeValues[index];
                payChannel = payTypeChannels[index];
            }
        }).show();
    }

    public void transferMoney(View v) {
        // Without a payment password, the only action is a tip that routes to the password-setting
        // screen. The amount is not examined.
        if (!DataPrefs.isPayPassword()) {
            TipDialog.create(this).setTitle("提示")
                    .setContent("您当前还没设置密码，请先设置密码")
                    .setOkButton("去设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Router.create(MoneyApi.class)
                                    .setPassword().start(MoneyTransferActivity.this);
                        }
                    }).show();
        } else {
            final String amount = amountInput.getText().toString();
            // Checks run in order: empty input, a parsed value of 0 (which also clears the field),
            // then a missing payee. Only when all pass is the remark read.
            if (amount.length() == 0) {
                toast("请输入转账金额");
                amountInput.requestFocus();
            } else if (MoneyFormatter.toFloat(amount) == 0) {
                toast("输入的金额不能为0");
                amountInput.setText("");
                amountInput.requestFocus();
            } else if (checkUserResult == null) {
                toast("请输入收款人用户名");
            } else {
                final String remark = remarkInput.getText().toString();

                // A transfer asks for the password here. A fee payment goes to the presenter
                // without one, and a password can be requested later through showTip3.
                if (transferType == 1) {
                    showPasswordDialog(amount, remark);
                } else {
                    payFee(amount, remark);
                }
            }
        }
    }

    private void showPasswordDialog(final String amount, final String remark) {
        PasswordPopup popup = new PasswordPopup(this);
        popup.setOnPasswordListener(new PasswordView.PasswordListener() {
            @Override
            public void onPasswordComplete(String password) {
                // The session is checked again when the password is complete, because time may
                // have passed while the user was typing.
                if (DataPrefs.shouldLoginMoneyAgain()) {
                    toast("您太久没有操作了");
                    MoneyActivity.sendRefreshBroadcast(MoneyTransferActivity.this);
                    finish();
                } else {
                    present.transfer(amount,
                            checkUserResult.UserName, password, remark, payType, payChannel);
                }
            }
        });
        popup.show(findViewById(AppResources.Ids.money_transfer_layout));
    }

    private void payFee(String amount, String remark) {
        if (DataPrefs.shouldLoginMoneyAgain()) {
            toast("您太久没有操作了");
            MoneyActivity.sendRefreshBroadcast(MoneyTransferActivity.this);
            finish();
        } else {
            // Sends the whole current user, the checked payee and the message info, not just the
            // payee name.
            present.payMessageFee(amount, currentUser, checkUserResult, payMsgInfo, remark);
        }
    }

    @Override
    public void onCheckStart() {
        // Repeats the payee lookup with the username carried by the message.
        transferTo(payMsgInfo.username);
    }

    @Override
    public void onCheckPassed() {
        finish();
    }

    @Override
    public void showCheckResult(MoneyCheckUserResult checkUserResult) {
        this.checkUserResult = checkUserResult;
        // Shows "UserName(RealName)". The success message in wxPayReceiver reuses this exact text.
        userNameView.setText(checkUserResult.UserName + "(" + checkUserResult.RealName + ")");
    }

    @Override
    public void onCheckFailed() {
        // A failed lookup closes the screen only in fee mode, where no other payee can be entered.
        // In transfer mode the user can type another name.
        if (transferType == 2) {
            finish();
        }
    }

    @Override
    public void showError(String prepayId) {
        // Keeps the first 10 digits of the millisecond clock, which gives seconds. For example,
        // 1700000000123 becomes "1700000000".
        String time = String.valueOf(System.currentTimeMillis());
        if (time.length() > 10) {
            time = time.substring(0, 10);
        }
        // Builds a 32-character random nonce in upper case. The same value is signed and sent in
        // the request.
        String nonce = RandomStrings.randomString(32).toUpperCase();

        // 按微信支付规则拼接参数，再用 MD5 生成签名
        StringBuilder builder = new StringBuilder();
        // The parameters are appended in alphabetical key order, with key last. The values must
        // match the PayReq fields below exactly, or the signature will not match the request.
        builder.append("appid").append("=")
                .append(getString(AppResources.Strings.wx_app_id)).append("&")
                .append("noncestr").append("=")
                .append(nonce).append("&")
                .append("package").append("=")
                .append("Sign=WXPay").append("&")
                .append("partnerid").append("=")
                .append(getString(AppResources.Strings.partner_id)).append("&")
                .append("prepayid").append("=")
                .append(prepayId).append("&")
                .append("timestamp").append("=")
                .append(time).append("&")
                .append("key").append("=")
                .append("YOUR_WXPAY_API_KEY");

        // The MD5 digest is upper-cased before use as the signature.
        String sign = Md5Utils.md5String(builder.toString());
        sign = sign.toUpperCase();

        PayReq req = new PayReq();
        req.appId = getString(AppResources.Strings.wx_app_id);
        req.partnerId = getString(AppResources.Strings.partner_id);
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonce;
        req.timeStamp = time;
        req.sign = sign;

        // The payment result does not return here. It arrives later as a broadcast handled by
        // wxPayReceiver.
        wxApi.sendReq(req);
    }

    @Override
    public void showTip3(final String amount, final String number) {
        // Asks for the password, then pays by the number the presenter supplied, together with the
        // payee, pay type and channel. The session is checked again first.
        PasswordPopup popup = new PasswordPopup(this);
        popup.setOnPasswordListener(new PasswordView.PasswordListener() {
            @Override
            public void onPasswordComplete(String password) {
                if (DataPrefs.shouldLoginMoneyAgain()) {
                    toast("您太久没有操作了");
                    MoneyActivity.sendRefreshBroadcast(MoneyTransferActivity.this);
                    finish();
                } else {
                    present.payByNumber(amount,
                            checkUserResult.UserName, number,
                            password, payType, payChannel);
                }
            }
        });
        popup.show(findViewById(AppResources.Ids.money_transfer_layout));
    }

    @Override
    public void onCheckDone() {
        // Opens the transaction records screen with argument 2. It is also called after a
        // successful fee payment.
        Router.create(MoneyApi.class)
                .transactionRecord(2).start(this);
    }

    private void registerWxReceiver() {
        // The action string must match the one the sender broadcasts. From API 33 the receiver is
        // registered as not exported, so broadcasts from other apps do not reach it.
        IntentFilter filter = new IntentFilter("com.cyderia.ydt.wxapi.wxpay_result");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(wxPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wxPayReceiver, filter);
        }
        wxReceiverRegistered = true;
    }

    private void unregisterWxReceiver() {
        if (wxReceiverRegistered) {
            unregisterReceiver(wxPayReceiver);
            wxReceiverRegistered = false;
        }
    }

    private BroadcastReceiver wxPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing code reads as -1. 0 means success, -2 means the user cancelled, and
            // anything else is shown as, for example, "(-1) null" when both extras are absent.
            int code = intent.getIntExtra("code", -1);
            String msg = intent.getStringExtra("message");

            if (code == 0) {
                // The transfer success text names the payee using the text shown in userNameView.
                if (transferType == 1) {
                    showTip("转账成功", "钱已经转到"
                            + userNameView.getText().toString() + "的账户");
                } else {
                    String money = amountInput.getText().toString();
                    // A fee success shows a toast and then opens the transaction records through
                    // onCheckDone.
                    showToast("付信息费成功");
                    onCheckDone();
                }
            } else {
                if (code == -2) {
                    toast("您已取消微信支付");
                } else {
                    showTip("微信付款失败", String.format("(%d) %s", code, msg));
                }
            }
        }
    };
}
