/*
 * Shows the wallet home screen with the user name, the total and frozen balances, and a grid of
 * service tiles, with handlers that open the recharge, withdraw, transfer, password and record
 * screens. Shortly after init, it logs in to the wallet service if UserData says a new login is
 * due, otherwise it loads the account directly. loginMoney and loadAccount each check that timing
 * and hand off to the other, and a successful login goes on to loadAccount. Other screens can
 * start either step through the static notify methods, which send a broadcast this activity
 * receives while it is registered. A failed login or balance load closes the screen.
 */
package com.cyderia.ydt.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyderia.ydt.R;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.data.net.HttpCall;
import com.cyderia.ydt.model.MoneyBody;
import com.cyderia.ydt.model.MoneyResult;
import com.cyderia.ydt.ui.adapter.MoneyServiceAdapter;
import com.cyderia.ydt.util.Base64Utils;
import com.cyderia.common.guard.Md5Utils;
import com.cyderia.ydt.util.Utils;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包
 */
public class MoneyActivity extends BasicActivity {

    /**
     * Action string used both by the receiver's filter and by the notify methods, so the two must
     * stay equal.
     */
    private static final String ACTION_RECEIVE_BROADCAST = "action_receive_broadcast";

    /**
     * Extra key telling the receiver which step to run.
     */
    private static final String FILED_ACTION_TYPE = "action_type_field";
    private static final int ACTION_TYPE_LOGIN = 1;
    private static final int ACTION_TYPE_LOAD = 2;

    private ScrollView scrollView;
    private ImageView headView;
    private TextView usernameView;
    private TextView allMoneyView;
    private TextView freezeMoneyView;
    private GridView serviceGridView;
    private MoneyServiceAdapter adapter;

    /**
     * Set only when loadAccount succeeds; drawMoney reads its account field.
     */
    private MoneyResult userMoneyResult;


    @Override
    protected int getContentLayout() {
        return R.layout.activity_money;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleContent("我的钱包");
        initUser();
        scrollView = findView(R.id.money_scroll_view);
        headView = findView(R.id.money_head);
        usernameView = findView(R.id.money_username);
        usernameView.setText(UserData.getSaveUsername());
        allMoneyView = findView(R.id.money_all);
        freezeMoneyView = findView(R.id.money_freeze);

        serviceGridView = findView(R.id.money_service);

        // Builds one tile per icon entry, pairing icons and titles by index, so the two arrays
        // need the same length.
        List<MoneyServiceItem> data = new ArrayList<>();

        for (int i = 0; i < MONEY_SERVICE_ICONS.length; ++i) {
            MoneyServiceItem item = new MoneyServiceItem(MONEY_SERVICE_ICONS[i], MONEY_SERVICE_TITLES[i]);
            data.add(item);
        }

        adapter = new MoneyServiceAdapter(this, data);
        serviceGridView.setAdapter(adapter);


        serviceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first tile opens a screen; taps on the other tiles do nothing.
                if (position == 0) { //资金周转
                    Intent intent = new Intent(MoneyActivity.this, MoneyServiceTurnoverActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Posted with a 50 ms delay; it scrolls the page back to its top and then starts the login
        // or balance load.
        serviceGridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                loginMoney();
            }
        }, 50);

        // Registered here and unregistered in onDestroy, so notifications reach this screen for
        // its whole life.
        registerBroadcast();
    }

    public void showAll(View v) {
        Intent intent = new Intent(this, MoneyRecordActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the same record screen as showFreeze's sibling showAll, but with state_field set to
     * 11; showAll leaves that extra unset.
     */
    public void showFreeze(View v) {
        Intent intent = new Intent(this, MoneyRecordActivity.class);
        intent.putExtra("state_field", 11);
        startActivity(intent);
    }

    public void showFreezeReason(View v) {
        showFailDialog("帮助",
                "买方(司机)进行信息交易并付款成功后，在卖方（货站）的冻结账户上显示金额（此时还不能提现），" +
                        "当买方确认装货后，卖方账户上的冻结金额才能解冻，或订单超过12小时后双方均无异议，订单将自动解冻，" +
                        "解冻后就可以提现了（提到自己在安宝钱包上绑定的储蓄卡里）。 ");
    }

    public void recharge(View v) {
        Intent intent = new Intent(this, MoneyRechargeActivity.class);
        startActivity(intent);
    }

    /**
     * Passes the account value from the last successful balance response to the withdraw screen.
     */
    public void drawMoney(View v) {
        Intent intent = new Intent(this, MoneyDrawActivity.class);
        intent.putExtra("drawable_money_field",
                userMoneyResult.account);
        startActivity(intent);
    }

    public void transferMoney(View v) {
        Intent intent = new Intent(this, MoneyTransferActivity.class);
        intent.putExtra("transfer_type_field", 1);
        startActivity(intent);
    }

    public void setPassword(View v) {
        Intent intent = new Intent(this, MoneySetPasswordActivity.class);
        startActivity(intent);
    }

    public void transactionRecord(View v) {
        Intent intent = new Intent(this, MoneyTransactionRecordActivity.class);
        startActivity(intent);
    }

    public void moneyRecord(View v) {
        Intent intent = new Intent(this, MoneyRecordActivity.class);
        startActivity(intent);
    }

    /**
     * 登录安宝钱包
     */
    private void loginMoney() {
        // When no new login is due, the saved session is reused and only the balance is fetched.
        if (!UserData.isTimeLoginMoney()) {
            loadAccount();
            return;
        }
        showWaitingDialog();
        MoneyBody body = new MoneyBody("login");
        body.UserName = UserData.getSaveUsername();
        // The saved password is sent only as the MD5 hex digest of its default-charset bytes.
        body.Pwd = Md5Utils.md5Hex(UserData.getSavePassword().getBytes());
        body.UniKey = user.userident;
        body.App = "ydt";
        body.Version = Utils.GetAppVersion(this);

        // The body is the JSON of MoneyBody, turned into Base64 from gb2312 text; the account and
        // identity-check calls use the same encoding.
        HttpCall<MoneyResult> call = new HttpCall
                .HttpCallBuiler("http://www.wallet.example/appsvr/usersvr.aspx ")
                .setRequestBody(Base64Utils.StrToBase64(JSON.toJSONString(body), "gb2312"))
                .build(MoneyResult.class);

        call.post(new HttpCall.HttpCallback<MoneyResult>() {
            @Override
            public void onResponse(MoneyResult data, Response response) {
                hideWaitingDialog();
                if (data.isOk()) {
                    // Saves info, the pay-password flag and the rate through UserData, then
                    // fetches the balance.
                    UserData.saveLoginMoneyResult(data.info, data.isPayPwd, data.rate);
                    loadAccount();
                } else {
                    toast("登录钱包失败 ：result = " + data.result);
                    // Closing on failure keeps the wallet page from staying open without a login.
                    finish();
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                hideWaitingDialog();
                toast("登录钱包失败：" + errorMsg + "(" + code + ")");
                finish();
            }
        });
    }

    /**
     * Mirrors the check in loginMoney: if a login is due it logs in first, and that login calls
     * back here on success.
     */
    private void loadAccount() {
        if (UserData.isTimeLoginMoney()) {
            loginMoney();
            return;
        }
        showWaitingDialog();
        MoneyBody body = new MoneyBody("account");
        // Only the session id saved by the last login is sent; no user name or password.
        body.SId = UserData.getLastMoneySID();
        HttpCall<MoneyResult> call = new HttpCall
                .HttpCallBuiler("http://www.wallet.example/appsvr/usersvr.aspx ")
                .setRequestBody(Base64Utils.StrToBase64(JSON.toJSONString(body), "gb2312"))
                .build(MoneyResult.class);
        call.post(new HttpCall.HttpCallback<MoneyResult>() {
            @Override
            public void onResponse(MoneyResult data, Response response) {
                hideWaitingDialog();
                if (data.isOk()) {
                    userMoneyResult = data;
                    // info and accountLock arrive as numeric strings in units of a hundredth of
                    // the shown value. For example, 1250 becomes "12.5", and a frozen 300 shows as
                    // 3.0 inside the frozen label.
                    allMoneyView.setText(String.format("%.1f",
                            Float.parseFloat(data.info) / 100));
                    freezeMoneyView.setText(String.format("冻结%.1f元",
                            Float.parseFloat(data.accountLock) / 100));
                } else {
                    toast("获取余额失败 ：result = " + data.result);
                    finish();
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                hideWaitingDialog();
                toast("获取余额失败：" + errorMsg + "(" + code + ")");
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Paired with the registration in init, and done before super.onDestroy.
        unregisterBroadcast();
        super.onDestroy();
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter(ACTION_RECEIVE_BROADCAST);
        registerReceiver(receiver, filter);
    }

    private void unregisterBroadcast() {
        unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as a login request; any value other than the login type runs
            // a balance load.
            int action = intent.getIntExtra(FILED_ACTION_TYPE, ACTION_TYPE_LOGIN);
            if (action == ACTION_TYPE_LOGIN) {
                loginMoney();
            } else {
                loadAccount();
            }
        }
    };

    /**
     * Lets another screen force a fresh wallet login here, as MoneyAuthenticateActivity does when
     * the session has timed out.
     */
    public static void notifyLoginMoney(Context context) {
        Intent intent = new Intent(ACTION_RECEIVE_BROADCAST);
        intent.putExtra(FILED_ACTION_TYPE, ACTION_TYPE_LOGIN);
        context.sendBroadcast(intent);
    }

    /**
     * Lets another screen ask this one to reload the balance without logging in again, unless a
     * login is already due.
     */
    public static void notifyLoadAccount(Context context) {
        Intent intent = new Intent(ACTION_RECEIVE_BROADCAST);
        intent.putExtra(FILED_ACTION_TYPE, ACTION_TYPE_LOAD);
        context.sendBroadcast(intent);
    }


    // Only the first service has an icon; the remaining slots are empty placeholders
    private final static int[] MONEY_SERVICE_ICONS = new int[]{
            R.drawable.money_capital_turnover, //资金周转
            0,
            0,
            0
    };

    /**
     * Matched to MONEY_SERVICE_ICONS by index; the three blank titles go with the zero icon slots.
     */
    private static final String[] MONEY_SERVICE_TITLES = new String[]{
            "资金周转",
            "",
            "",
            ""
    };

    /**
     * Drawable id and caption for one grid tile, as handed to MoneyServiceAdapter.
     */
    public static class MoneyServiceItem {
        public int icon;
        public String title;

        public MoneyServiceItem(int icon, String title) {
            this.icon = icon;
            this.title = title;
        }
    }


}
