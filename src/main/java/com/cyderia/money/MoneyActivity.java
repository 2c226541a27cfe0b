/*
 * Wallet home screen. It shows the balance and frozen amount, offers a service grid, and opens
 * money screens through Router.create(MoneyApi.class). After onCreate finds a current user,
 * bindViews fills the views and posts a task that starts present.loginWallet. onSuccess then logs
 * in again or loads the account, and showResult displays the amounts. A receiver registered in
 * onCreate and removed in onDestroy lets other screens trigger a fresh login or an account reload
 * through the static send methods. onFailure and onComplete close the screen.
 */
package com.cyderia.money;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.MoneyApi;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.money.adapter.ServiceAdapter;
import com.cyderia.money.contract.MoneyResultView;
import com.cyderia.money.presenter.WalletPresenter2;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.gxt.model.MoneyResult;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.router.Router;

import java.util.ArrayList;
import java.util.List;

public class MoneyActivity extends UIActivity<WalletPresenter2>
        implements MoneyResultView {

    /**
     * Type 1 makes an open MoneyActivity log into the wallet again. MoneyAuthenticateActivity
     * sends this broadcast when the wallet session is stale.
     */
    public static void sendRefreshBroadcast(Context context) {
        Intent i = new Intent("action_receive_broadcast");
        i.putExtra("action_type_field", 1);
        context.sendBroadcast(i);
    }

    /**
     * Action type 2 takes the receiver's else branch and calls present.loadAccount() without a
     * login.
     */
    public static void sendLockBroadcast(Context context) {
        Intent i = new Intent("action_receive_broadcast");
        i.putExtra("action_type_field", 2);
        context.sendBroadcast(i);
    }

    /**
     * The two arrays are parallel, and bindViews pairs their entries by index, so they must have
     * the same length. Only the first entry has an icon and a title; the other three are 0 and "".
     */
    private static final int[] serviceTitleCodes = {
            AppResources.Drawable.money_capital_turnover, 0, 0, 0
    };
    private static final String[] serviceTitles = {"资金周转", "", "", ""};


    private User user;
    private ImageView headView;
    private TextView usernameView;
    private TextView allMoneyView;
    private TextView freezeView;
    private GridView serviceGrid;
    private ScrollView scrollView;
    private ServiceAdapter serviceAdapter;

    /**
     * Null until showResult first runs; drawMoney checks for that.
     */
    private MoneyResult moneyResult;

    /**
     * present and user are read when a broadcast arrives, not when the receiver is created.
     */
    private BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 1 and counts as a refresh. Any value other than 1 goes
            // to present.loadAccount().
            int actionType = intent.getIntExtra("action_type_field", 1);
            if (actionType == 1) {
                present.loginWallet(user);
            } else {
                present.loadAccount();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.activity_money);

        user = CurrentUser.get();
        if (user == null) {
            SessionManager.clearSession(this);
            return;
        }

        bindViews();

        registerBalanceReceiver();
    }

    @Override
    protected void onDestroy() {
        // the receiver is only registered when a user was present
        if (user != null) {
            unregisterBalanceReceiver();
        }
        super.onDestroy();
    }

    private void bindViews() {
        headView = findViewById(AppResources.Ids.money_head);
        usernameView = findViewById(AppResources.Ids.money_username);
        allMoneyView = findViewById(AppResources.Ids.money_all);
        freezeView = findViewById(AppResources.Ids.money_freeze);
        serviceGrid = findViewById(AppResources.Ids.money_service);
        scrollView = findViewById(AppResources.Ids.money_scroll);

        // user is non-null here, because onCreate returns before bindViews when it is null.
        usernameView.setText(user.username);

        List<ServiceAdapter.ServiceItem> items = new ArrayList<>();
        for (int i = 0; i < serviceTitleCodes.length; i++) {
            items.add(new ServiceAdapter.ServiceItem(serviceTitleCodes[i], serviceTitles[i]));
        }

        serviceAdapter = new ServiceAdapter(this, items);
        serviceGrid.setAdapter(serviceAdapter);
        serviceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first cell has an action; taps on the other cells do nothing.
                if (position == 0) {
                    Router.create(MoneyApi.class)
                            .serviceTurnover()
                            .start(MoneyActivity.this);
                }
            }
        });

        // Runs after 50 ms. It scrolls the ScrollView back to the top, then starts the first
        // wallet login.
        serviceGrid.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                present.loginWallet(user);
            }
        }, 50);
    }

    /**
     * showAll and moneyRecord open the same record screen with the same argument, 255.
     */
    public void showAll(View view) {
        Router.create(MoneyApi.class)
                .record(255)
                .start(this);
    }

    public void showFreezeReason(View view) {
        Router.create(MoneyApi.class)
                .record(11)
                .start(this);
    }

    public void showFreeze(View view) {
        tip("帮助", "买方(司机)进行信息交易并付款成功后，在卖方（货站）的冻结账户上显示金额（此时还不能提现），当买方确认装货后，卖方账户上的冻结金额才能解冻，或订单超过12小时后双方均无异议，订单将自动解冻，解冻后就可以提现了（提到自己在安宝钱包上绑定的储蓄卡里）。 ");
    }

    public void recharge(View view) {
        Router.create(MoneyApi.class).recharge()
                .start(this);
    }

    public void drawMoney(View view) {
        // Withdrawing needs the account from the last result, so a tap before showResult has run
        // is ignored.
        if (moneyResult == null) {
            return;
        }
        Router.create(MoneyApi.class).draw(moneyResult.account)
                .start(this);
    }

    public void transferMoney(View view) {
        Router.create(MoneyApi.class)
                .transfer(1, null)
                .start(this);
    }

    public void setPassword(View view) {
        Router.create(MoneyApi.class).setPassword()
                .start(this);
    }

    public void moneyRecord(View view) {
        Router.create(MoneyApi.class)
                .record(255)
                .start(this);
    }

    /**
     * The five transactionRecord handlers differ only in the int they pass, 0 through 4.
     */
    public void transactionRecordAll(View view) {
        Router.create(MoneyApi.class)
                .transactionRecord(0)
                .start(this);
    }

    public void transactionRecordBack(View view) {
        Router.create(MoneyApi.class)
                .transactionRecord(4)
                .start(this);
    }

    public void transactionRecordComplete(View view) {
        Router.create(MoneyApi.class)
                .transactionRecord(3)
                .start(this);
    }

    public void transactionRecordNew(View view) {
        Router.create(MoneyApi.class)
                .transactionRecord(1)
                .start(this);
    }

    public void transactionRecordReceipt(View view) {
        Router.create(MoneyApi.class)
                .transactionRecord(2)
                .start(this);
    }

    private void registerBalanceReceiver() {
        IntentFilter filter = new IntentFilter("action_receive_broadcast");
        // From API 33 (TIRAMISU) the export flag is passed. RECEIVER_NOT_EXPORTED keeps other
        // apps' broadcasts from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(balanceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(balanceReceiver, filter);
        }
    }

    private void unregisterBalanceReceiver() {
        unregisterReceiver(balanceReceiver);
    }

    /**
     * DataPrefs is checked again after each success: if a login is still due, loginWallet repeats,
     * otherwise the account is loaded.
     */
    @Override
    public void onSuccess() {
        if (DataPrefs.shouldLoginMoneyAgain()) {
            present.loginWallet(user);
        } else {
            present.loadAccount();
        }
    }

    @Override
    public void onFailure() {
        finish();
    }

    @Override
    public void showResult(MoneyResult result) {
        // info and accountLock are parsed as numbers, divided by 100 and formatted with one
        // decimal in the default locale, so "12340" shows as "123.4". parseFloat throws on
        // non-numeric text.
        moneyResult = result;
        String text = String.format("%.1f", Float.parseFloat(result.info) / 100);
        allMoneyView.setText(text);

        text = String.format("冻结%.1f元", Float.parseFloat(result.accountLock) / 100);
        freezeView.setText(text);
    }

    @Override
    public void onComplete() {
        finish();
    }
}
