/*
 * Withdraws wallet money to a bound bank card. The available balance arrives in the launch extras
 * and is kept across recreation. It is stored in hundredths of the displayed yuan unit. Shortly
 * after creation the card is loaded through WithdrawPresenter, unless the session has expired.
 * drawMoney checks session, payment password, card and amount in that order, then asks for the
 * password and calls withdraw. On success onWithdrawn lowers the local balance. Binding a new card
 * opens the bind screen, whose result lands in onActivityResult.
 */
package com.cyderia.money;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.common.api.MoneyApi;
import com.cyderia.money.contract.WithdrawView;
import com.cyderia.money.dialog.PasswordPopup;
import com.cyderia.money.presenter.WithdrawPresenter;
import com.cyderia.money.view.PasswordView;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.gxt.model.MoneyCardInfo;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.router.Router;

public class MoneyDrawActivity extends UIActivity<WithdrawPresenter> implements WithdrawView {

    private TextView cardInfoView;
    private TextView moneyTipView;
    private EditText amountEdit;
    private TextView drawableView;
    private LinearLayout drawLayout;

    /**
     * Balance string in hundredths of a yuan. It is reduced locally after each withdrawal and
     * saved in instance state.
     */
    private String drawableMoney;
    /**
     * Null until showCard or a bind result supplies it; drawMoney refuses to proceed while null.
     */
    private MoneyCardInfo cardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.activity_money_draw);

        // Saved state is preferred because it holds the balance after local reductions; the intent
        // holds only the launch value.
        if (savedInstanceState != null) {
            drawableMoney = savedInstanceState.getString("drawable_money_field");
        } else {
            drawableMoney = getIntent().getExtras().getString("drawable_money_field");
        }

        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("drawable_money_field", drawableMoney);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        cardInfoView = (TextView) findViewById(AppResources.Ids.money_draw_card_info_content);
        moneyTipView = (TextView) findViewById(AppResources.Ids.money_draw_money_tip);
        amountEdit = (EditText) findViewById(AppResources.Ids.money_draw_amount);
        drawableView = (TextView) findViewById(AppResources.Ids.money_draw_drawable);
        drawLayout = (LinearLayout) findViewById(AppResources.Ids.money_draw_layout);

        // Example: "12300" shows "可用金额123.0元".
        drawableView.setText(String.format("可用金额%.1f元", MoneyFormatter.toFloat(drawableMoney) / 100.0F));
        // Posting 50 ms later runs the session check and card load after onCreate; an expired
        // session finishes the screen instead of loading.
        cardInfoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DataPrefs.shouldLoginMoneyAgain()) {
                    toast("您太久没有操作了");
                    MoneyActivity.sendRefreshBroadcast(MoneyDrawActivity.this);
                    finish();
                } else {
                    present.loadCard();
                }
            }
        }, 50);
        // The rate text from prefs is placed above the fixed settlement schedule.
        moneyTipView.setText(DataPrefs.getMoneyRate() +
                "\n当日15:00前的交易，次工作日17:00前到账。当日15:00之后的交易需多等一个工作日。单笔提现金额不超过2万元。");
    }

    public void bindCard(View v) {
        // The result comes back through onActivityResult, which checks only resultCode, not this
        // request code.
        Router.create(MoneyApi.class).bindCard().startWithRequestCode(this, 10);
    }

    public void drawMoney(View v) {
        if (DataPrefs.shouldLoginMoneyAgain()) {
            toast("您太久没有操作了");
            MoneyActivity.sendRefreshBroadcast(MoneyDrawActivity.this);
            finish();
            return;
        }

        // The password check comes before the card and amount checks because the withdrawal step
        // needs the payment password.
        if (!DataPrefs.isPayPassword()) {
            // 如果用户没有设置钱包密码，则应该先设置
            TipDialog.create(this)
                    .setTitle("提示")
                    .setContent("您当前还没设置密码，请先设置密码")
                    .setOkButton("去设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Router.create(MoneyApi.class).setPassword().start(MoneyDrawActivity.this);
                        }
                    })
                    .show();
            return;
        }

        if (cardInfo == null) {
            toast("请先绑定银行卡");
            return;
        }

        final String amount = amountEdit.getText().toString();
        if (amount.length() == 0) {
            toast("请输入提取金额");
            amountEdit.requestFocus();
            return;
        }

        if (MoneyFormatter.toFloat(amount) == 0) {
            toast("提取金额不能为0");
            amountEdit.requestFocus();
            return;
        }

        // The amount is typed in yuan and scaled to hundredths: entering 50 compares 5000 against
        // drawableMoney; an equal amount is allowed.
        if (MoneyFormatter.toFloat(amount) * 100.0F > MoneyFormatter.toFloat(drawableMoney)) {
            toast("提取金额不能大于可用金额");
            amountEdit.requestFocus();
            return;
        }

        // The password popup is anchored on the draw layout; a completed password shows a waiting
        // dialog and sends the captured amount.
        PasswordPopup popup = new PasswordPopup(this);
        popup.setOnPasswordListener(new PasswordView.PasswordListener() {
            @Override
            public void onPasswordComplete(String password) {
                showWaitingDialog();
                present.withdraw(amount, password);
            }
        });
        popup.show(findViewById(AppResources.Ids.money_draw_layout));
    }

    @Override
    public void showCard(MoneyCardInfo card) {
        cardInfo = card;
        showCardInfo();
    }

    private void showCardInfo() {
        if (cardInfo != null) {
            // Keeps the first three and last three characters, e.g. "6222000012345678" becomes
            // "622****678"; BankNo needs at least three characters or substring throws.
            String bankNumber = cardInfo.BankNo.substring(0, 3) + "****"
                    + cardInfo.BankNo.substring(cardInfo.BankNo.length() - 3);
            cardInfoView.setText(cardInfo.BankName + "  " + bankNumber);
        }
    }

    @Override
    public void onWithdrawConfirm(String message) {
        // This failure path offers a route to identity authentication.
        TipDialog.create(this).setTitle("提现失败").setContent(message)
                .setOkButton("去认证", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.create(MoneyApi.class).authenticate().start(MoneyDrawActivity.this);
                    }
                })
                .show();
    }

    @Override
    public void onWithdrawn(String amount) {
        // After the lock broadcast the balance is lowered locally: "12300" minus 50 yuan gives
        // 12300 - 5000, stored as "7300.0" and shown as 73.0元.
        MoneyActivity.sendLockBroadcast(this);
        drawableMoney = String.valueOf(MoneyFormatter.toFloat(drawableMoney)
                - MoneyFormatter.toFloat(amount) * 100.0F);
        drawableView.setText(String.format("可用金额%.1f元", MoneyFormatter.toFloat(drawableMoney) / 100.0F));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK without data is treated as an expired session; a successful bind sets the
        // card under "bind_result_field".
        if (resultCode == RESULT_OK) {
            if (data == null) {
                toast("太久没有操作了，请重新操作");
                MoneyActivity.sendRefreshBroadcast(this);
                finish();
            } else {
                cardInfo = (MoneyCardInfo) data.getSerializableExtra("bind_result_field");
                showCardInfo();
            }
        }
    }
}
