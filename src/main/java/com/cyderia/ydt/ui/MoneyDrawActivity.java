/*
 * Withdraws money from the wallet to the bound bank card. The available balance comes in as a
 * string of fen through the intent or saved state, and the bound card is fetched shortly after the
 * screen opens. drawMoney checks the session, payment password, bound card and amount, then asks
 * for the password and posts the withdrawal. On success it lowers the local balance and asks the
 * wallet screen to reload. A card can be bound through MoneyBindCardActivity, whose result
 * replaces the shown card.
 */
package com.cyderia.ydt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyderia.ydt.R;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.data.net.HttpCall;
import com.cyderia.ydt.model.MoneyBody;
import com.cyderia.ydt.model.MoneyCardInfo;
import com.cyderia.ydt.model.MoneyResult;
import com.cyderia.ydt.ui.dialog.InputPasswordWindow;
import com.cyderia.ydt.ui.view.PasswordView;
import com.cyderia.ydt.util.Base64Utils;
import com.cyderia.ydt.util.Utils;
import com.squareup.okhttp.Response;

import java.util.Calendar;
import java.util.List;

public class MoneyDrawActivity extends BasicActivity {

    /**
     * Key for the available balance, read from the launching intent and also saved across
     * recreation.
     */
    public static final String FIELD_DRAWABLE_MONEY    = "drawable_money_field";

    /**
     * Appended to the rate text from UserData to form the tip under the amount field.
     */
    private static final String AFTER_TIP = "\n当日15:00前的交易，次工作日17:00前到账。当日15:00之后的交易需多等一个工作日。单笔提现金额不超过2万元。";

    /**
     * Request code used when opening the bind-card screen.
     */
    private static final int REQUEST_CODE_MONEY        = 10;

    private MoneyCardInfo cardInfo;
    /**
     * Available balance in fen, kept as a string; "2500" is shown as 可用金额25.0元.
     */
    private String drawableMoney;

    private TextView cardInfoContentView;
    private TextView drawableMoneyView;
    private TextView tipView;
    private EditText drawAmountView;


    @Override
    protected int getContentLayout() {
        return R.layout.activity_money_draw;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleContent("我的钱包 - 提现");

        // A saved state takes priority; on first launch the extras must contain the balance.
        if(savedInstanceState != null) {
            drawableMoney = savedInstanceState.getString(FIELD_DRAWABLE_MONEY);
        }else {
            drawableMoney = getIntent().getExtras().getString(FIELD_DRAWABLE_MONEY);
        }

        cardInfoContentView = findView(R.id.money_draw_car_info_content);
        drawableMoneyView = findView(R.id.money_draw_drawable);
        // The balance is divided by 100 to show yuan with one decimal.
        drawableMoneyView.setText(String.format("可用金额%.1f元", Utils.StringToFlostSafely(drawableMoney)/100f));

        // The card fetch runs 50 ms later through the view's queue on the UI thread, after init
        // has returned.
        cardInfoContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getCarInfo();
            }
        }, 50);

        drawAmountView = findView(R.id.money_draw_amount);
        tipView = findView(R.id.money_draw_money_tip);
        // The tip text depends on UserData.getMoneyRate, which this screen does not load itself.
        tipView.setText(UserData.getMoneyRate()+AFTER_TIP);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(FIELD_DRAWABLE_MONEY, drawableMoney);
        super.onSaveInstanceState(outState);
    }

    /**
     * 获取银行卡信息
     */
    private void getCarInfo() {
        // An expired wallet session closes this screen and triggers a wallet login instead of
        // fetching.
        if(UserData.isTimeLoginMoney()) {
            toast("您太久没有操作了");
            MoneyActivity.notifyLoginMoney(this);
            finish();
            return;
        }

        showWaitingDialog();
        MoneyBody moneyBody = new MoneyBody("gBankInfo");
        moneyBody.SId = UserData.getLastMoneySID();
        HttpCall<MoneyResult> httpCall = new HttpCall.HttpCallBuiler("https://wallet.example/appsvr/usersvr.aspx ")
                .setRequestBody(Base64Utils.StrToBase64(JSON.toJSONString(moneyBody), "gb2312")).build(MoneyResult.class);
        httpCall.post(new HttpCall.HttpCallback<MoneyResult>() {
            @Override
            public void onResponse(MoneyResult data, Response response) {
                hideWaitingDialog();
                if(data.isOk()) {
                    // info holds a JSON array of cards and only the first is used; if the reply is
                    // not OK or the list is empty, cardInfo stays null and drawMoney asks for a
                    // bind.
                    List<MoneyCardInfo> cardInfos = JSON.parseArray(data.info, MoneyCardInfo.class);
                    if(cardInfos!=null && cardInfos.size()>0) {
                        cardInfo = cardInfos.get(0);
                        updateCardInfo();
                    }
                }
            }

            @Override
            public void onFailure(int code, String result) {
                hideWaitingDialog();
                toast("获取银行卡信息失败："+result+"("+code+")");
                finish();
            }
        });
    }

    private void updateCardInfo() {
        if(cardInfo != null) {
            // Shows the first three and last three characters, so "6222001234567890" becomes
            // "622****890"; BankNo needs at least three characters.
            String hiddenCardNo = cardInfo.BankNo.substring(0, 3)+"****"+cardInfo.BankNo.substring(cardInfo.BankNo.length()-3);
            cardInfoContentView.setText(cardInfo.BankName+"  "+hiddenCardNo);
        }
    }

    /**
     * 绑定银行卡
     */
    public void bindCard(View v) {
        // The result comes back in onActivityResult.
        Intent intent = new Intent(this, MoneyBindCardActivity.class);
        startActivityForResult(intent, REQUEST_CODE_MONEY);
    }

    public void drawMoney(View v) {
        if(UserData.isTimeLoginMoney()) {
            toast("您太久没有操作了");
            MoneyActivity.notifyLoginMoney(this);
            finish();
            return;
        }

        // Without a payment password the user is offered the set-password screen and no withdrawal
        // starts.
        if(!UserData.isPayPassword()) {
            showFailDialog("提示", "您当前还没设置密码，请先设置密码", "去设置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MoneyDrawActivity.this, MoneySetPasswordActivity.class);
                    startActivity(intent);
                }
            });
            return;
        }

        if(cardInfo == null) {
            toast("请先绑定银行卡");
            return;
        }

        final String drawAmount = drawAmountView.getText().toString();
        if(drawAmount.length()==0) {
            toast("请输入提取金额");
            drawAmountView.requestFocus();
            return;
        }

        // StringToFlostSafely turns the text into a float, so an amount that parses to 0 is
        // rejected here.
        if(Utils.StringToFlostSafely(drawAmount)==0) {
            toast("提取金额不能为0");
            drawAmountView.requestFocus();
            return ;
        }

        // 可用金额以分为单位，输入金额以元为单位
        if(Utils.StringToFlostSafely(drawAmount)*100f>Utils.StringToFlostSafely(drawableMoney)) {
            // Rejected when yuan times 100 exceeds the fen balance: with "2500" fen, "30" gives
            // 3000 and fails, while "25" gives 2500 and passes.
            toast("提取金额不能大于可用金额");
            drawAmountView.requestFocus();
            return;
        }

        // The withdrawal request is sent only after the password window reports a finished
        // password.
        InputPasswordWindow inputPasswordWindow = new InputPasswordWindow(this);
        inputPasswordWindow.setOnInputListener(new PasswordView.OnInputListener() {
            @Override
            public void onInputFinish(String password) {
                // 发送请求提取金额
                showWaitingDialog();

                // Withdrawal request: the amount in fen, the entered password and the current
                // wallet session id.
                MoneyBody moneyBody = new MoneyBody("payBank");
                // Cny is sent in whole fen, e.g. "12.5" is sent as "1250".
                moneyBody.Cny = String.valueOf(Math.round(Utils.StringToFlostSafely(drawAmount)*100.0));
                moneyBody.PayPwd = password;
                moneyBody.SId = UserData.getLastMoneySID();

                HttpCall<MoneyResult> httpCall = new HttpCall.HttpCallBuiler("https://wallet.example/appsvr/usersvr.aspx ")
                        .setRequestBody(Base64Utils.StrToBase64(JSON.toJSONString(moneyBody), "gb2312")).build(MoneyResult.class);
                httpCall.post(new HttpCall.HttpCallback<MoneyResult>() {
                    @Override
                    public void onResponse(MoneyResult data, Response response) {
                        hideWaitingDialog();
                        if(data.isOk()) {
                            // Success reuses the fail dialog with a success title, then asks the
                            // wallet screen to reload its account.
                            showFailDialog("提现成功", "钱将在"+getInMoneyTime()+"到账");
                            MoneyActivity.notifyLoadAccount(MoneyDrawActivity.this);
                            // The local balance drops by the amount in fen: "2500" minus 12.5×100
                            // leaves "1250.0", which still parses for later checks.
                            drawableMoney = String.valueOf(Utils.StringToFlostSafely(drawableMoney) - Utils.StringToFlostSafely(drawAmount)*100f);
                            drawableMoneyView.setText(String.format("可用金额%.1f元", Utils.StringToFlostSafely(drawableMoney)/100f));
                        }else if(data.result == 5) {
                            showFailDialog("提现失败", data.info, "去认证", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MoneyDrawActivity.this, MoneyAuthenticateActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }else {
                            showFailDialog("提现失败", data.info);
                        }
                    }

                    @Override
                    public void onFailure(int code, String result) {
                        hideWaitingDialog();
                        showFailDialog("提现失败", result+"("+code+")");
                    }
                });
            }
        });
        inputPasswordWindow.show(findViewById(R.id.money_draw_layout));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a missing intent is treated as an expired session and closes
        // the screen.
        if(resultCode == RESULT_OK) {
            if(data == null) {
                toast("太久没有操作了，请重新操作");
                MoneyActivity.notifyLoginMoney(this);
                finish();
                return;
            }

            // The card bound on the other screen replaces the shown card without a new fetch.
            cardInfo = (MoneyCardInfo)data.getSerializableExtra(MoneyBindCardActivity.FIELD_BIND_RESULT);
            updateCardInfo();
        }
    }

    private String getInMoneyTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The hour comes from the device's default time zone, 0 to 23.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 0–14 give tomorrow, and 15 onward give the day after. Weekends are not considered.
        return hour>=15 ? "后天下午3点" :"明天下午3点";
    }


}
