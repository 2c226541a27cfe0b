/*
 * Lets the user bind a bank card to the wallet in two steps. The user enters a card number and
 * picks a city, and the server returns the bank and its branches for that number and place. The
 * user then picks a branch and fills in holder name, mobile and ID number, and bindCard submits
 * them. The lookup result and the chosen branch are shared fields that are cleared whenever the
 * card number changes or a new lookup starts, so a branch from an old number cannot be submitted.
 * A successful bind is returned to the caller through setResult.
 */
package com.cyderia.ydt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyderia.ydt.R;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.data.net.HttpCall;
import com.cyderia.ydt.model.CardBankResult;
import com.cyderia.ydt.model.MoneyBody;
import com.cyderia.ydt.model.MoneyCardInfo;
import com.cyderia.ydt.model.MoneyResult;
import com.cyderia.ydt.ui.dialog.OptionDialog;
import com.cyderia.ydt.ui.dialog.SelectCityDialog;
import com.cyderia.ydt.util.Base64Utils;
import com.cyderia.ydt.util.Utils;
import com.squareup.okhttp.Response;

public class MoneyBindCardActivity extends BasicActivity implements TextWatcher{

    /**
     * Intent extra key under which a successful bind returns a MoneyCardInfo holding bank name,
     * card number, mobile and holder name; the ID number is not included.
     */
    public static final String FIELD_BIND_RESULT = "bind_result_field";

    private EditText cardNumberView;
    private EditText cardNameView;
    private EditText cardMobileView;
    private EditText cardIdView;

    private TextView cardCityView;
    private TextView cardBankView;
    private LinearLayout cardBankLayout;
    private TextView cardSubBankView;

    // 城市选择控件
    private SelectCityDialog selectCityDialog;

    // 银行信息
    private CardBankResult cardBankResult;
    // 选中的银行信息
    private CardBankResult.CardBankItem selectedItem;

    /**
     * Branch picker; a new one is built on each selectSubBank call after the previous one is
     * destroyed, and it is destroyed again in onDestroy.
     */
    private OptionDialog optionDialog;


    @Override
    protected int getContentLayout() {
        return R.layout.activity_money_bind_card;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleContent("我的钱包 - 绑定银行卡");

        cardNumberView = findView(R.id.money_bind_card_number);
        // Only the card number is watched, because the bank and branch lookup is keyed on it; see
        // onTextChanged.
        cardNumberView.addTextChangedListener(this);
        cardNameView = findView(R.id.money_bind_card_name);
        cardMobileView = findView(R.id.money_bind_card_mobile);
        cardIdView = findView(R.id.money_bind_card_id);

        cardCityView = findView(R.id.money_bind_card_bank_city);
        cardBankView = findView(R.id.money_bind_card_bank);
        cardSubBankView = findView(R.id.money_bind_card_sub_bank);
        cardBankLayout = findView(R.id.money_bind_card_bank_layout);
    }

    /**
     * 选择银行所在城市
     */
    public void selectBankCity(View v) {
        // The city dialog is created once and reused, so its listener is registered only once.
        if(this.selectCityDialog == null) {
            selectCityDialog = SelectCityDialog.createRouteSelectCity(this, false, 0);
            selectCityDialog.setOnSelectedCityListener(new SelectCityDialog.OnSelectedCityListener() {
                @Override
                public void onSelectedSite(int cityId, String siteName) {

                }

                @Override
                public void onSelectedCity(int cityId, String cityName) {
                    // The lookup needs BankNo, so with an empty card number the city is neither
                    // shown nor used.
                    if(cardNumberView.length()==0) {
                        toast("请先填写银行卡号");
                    }else {
                        // The label and the lookup both use the province and city names looked up
                        // from the same id, so the shown city always matches the queried one.
                        cardCityView.setText(MpService.LocIdToProvinceName(cityId)+"省"+MpService.LocIdToCityName(cityId)+"市");
                        getBankInfo(MpService.LocIdToProvinceName(cityId), MpService.LocIdToCityName(cityId));
                    }
                }
            });
        }
        selectCityDialog.show();
    }

    /**
     * 根据省份和城市获取银行信息
     */
    private void getBankInfo(String provinceName, String cityName) {
        showWaitingDialog();

        // 清除原始的银行数据
        cardBankView.setText("");
        cardBankLayout.setVisibility(View.GONE);
        cardSubBankView.setText("");
        // Clearing the result and the selection before the request means a failed or empty lookup
        // leaves selectSubBank and bindCard blocked until a later lookup succeeds.
        cardBankResult = null;
        selectedItem = null;

        // Lookup request: the card number plus province and city names, with Keyword sent as
        // given.
        final MoneyBody moneyBody = new MoneyBody("sBankCode");
        moneyBody.BankNo = cardNumberView.getText().toString();
        moneyBody.ProvinceName = provinceName;
        moneyBody.CityName = cityName;
        moneyBody.Keyword = "行";
        // The body is the MoneyBody serialized to JSON, then Base64-encoded from its gb2312 bytes.
        HttpCall<CardBankResult>httpCall = new HttpCall.HttpCallBuiler("https://wallet.example/appsvr/toolsvr.aspx")
                .setRequestBody(Base64Utils.StrToBase64(JSON.toJSONString(moneyBody), "gb2312")).build(CardBankResult.class);
        httpCall.post(new HttpCall.HttpCallback<CardBankResult>() {
            @Override
            public void onResponse(CardBankResult data, Response response) {
                hideWaitingDialog();
                // A non-zero ret is a server error, and an empty row list is treated as a failure
                // too; in both cases cardBankResult stays null.
                if(data.ret != 0) {
                    toast("获取银行支行名称失败："+data.message);
                }else if(data.data.rows.size()==0){
                    toast("获取银行支行名称失败：查询结果为空");
                }else {
                    // Only a successful lookup is stored, which is what enables selectSubBank; the
                    // bank name shown is hbankname of the first row.
                    cardBankResult = data;
                    String bankName = data.data.rows.get(0).hbankname;
                    cardBankView.setText(bankName);
                    cardBankLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int code, String result) {
                hideWaitingDialog();
                toast("获取银行支行名称失败："+result+"("+code+")");
            }
        });
    }

    /**
     * 选择支行名称
     */
    public void selectSubBank(View v) {
        if(cardBankResult != null) {
            // Each row's bank text is cleaned in place, so the cleaned name is what the list shows
            // and also what bindCard later sends as BankFullName.
            String[] subBanks = new String[cardBankResult.data.rows.size()];
            for(int i=0; i<cardBankResult.data.rows.size(); i++) {
                CardBankResult.CardBankItem cardBankItem = cardBankResult.data.rows.get(i);
                cardBankItem.bank = cardBankItem.bank.trim();

                // Drops everything up to and including the two-character marker when text follows
                // it: "AB公司CD" has index 2 and length 6 > 4, giving "CD"; "AB公司" has length 4, so
                // it is kept whole.
                int endIndex = cardBankItem.bank.indexOf("公司");
                if(endIndex != -1 && cardBankItem.bank.length()>endIndex+2) {
                    cardBankItem.bank = cardBankItem.bank.substring(endIndex+2);
                }

                // Removes the head-office name from the branch text unless the two are equal, e.g.
                // hbankname "XBank" and bank "XBank East Branch" give " East Branch".
                if(!cardBankItem.bank.equals(cardBankItem.hbankname)) {
                    cardBankItem.bank = cardBankItem.bank.replace(cardBankItem.hbankname, "");
                }

                subBanks[i] = cardBankItem.bank;
            }

            // Any earlier picker is destroyed before a new one is built from the current list.
            Utils.DestroyDialog(optionDialog);
            optionDialog = new OptionDialog(this, "选择支行", subBanks, 1);
            optionDialog.setListener(new OptionDialog.OptionItemSelectedListener() {
                @Override
                public void onItemSelected(String item, int selectIndex) {
                    cardSubBankView.setText(item);
                    // selectIndex indexes rows in the same order used to fill subBanks, so the
                    // shown text and the stored item belong together.
                    selectedItem = cardBankResult.data.rows.get(selectIndex);
                }
            });
            optionDialog.show();
        }else {
            toast("请先填写银行卡号和开户城市");
        }
    }

    /**
     * 绑定银行卡
     */
    public void bindCard(View v) {
        // An expired wallet session stops the bind before any input is read and triggers a wallet
        // login.
        if(UserData.isTimeLoginMoney()){
            toast("您太久没有操作了，正在登录钱包，请稍候重试");
            MoneyActivity.notifyLoginMoney(this);
            return;
        }

        final String cardNumber = cardNumberView.getText().toString();
        if(cardNumber.length()==0) {
            toast("请输入银行卡号");
            cardNumberView.requestFocus();
            return;
        }

        final String cardCity = cardCityView.getText().toString();
        if(cardCity.length()==0) {
            toast("请选择开户城市");
            return;
        }

        // The branch text is set only together with selectedItem and cleared together with it, so
        // a non-empty branch here means selectedItem is set.
        final String cardSubBank = cardSubBankView.getText().toString();
        if(cardSubBank.length()==0) {
            toast("请选择开户支行名称");
            return;
        }

        // The bank name needs no check of its own: it is filled by the same successful lookup that
        // the branch choice depends on.
        final String cardBank = cardBankView.getText().toString();

        final String cardName = cardNameView.getText().toString();
        if(cardName.length()==0) {
            toast("请输入开户姓名");
            cardNameView.requestFocus();
            return;
        }

        final String cardMobile = cardMobileView.getText().toString();
        if(!Utils.IsMobile(cardMobile)) {
            toast("请输入正确的手机号码");
            cardMobileView.requestFocus();
            return;
        }

        final String cardId = cardIdView.getText().toString();
        if(cardId.length()==0) {
            toast("请输入身份证号码");
            cardIdView.requestFocus();
            return;
        }

        // 至此可以开始绑定银行卡了
        showWaitingDialog();
        // The bind request carries the user's input, the chosen branch's code and cleaned name,
        // and the current wallet session id.
        MoneyBody moneyBody = new MoneyBody("uBankInfo");
        moneyBody.BankName = cardBank;
        moneyBody.BankNo = cardNumber;
        moneyBody.BankMobile = cardMobile;
        moneyBody.BUserName = cardName;
        moneyBody.IDCardNo = cardId;

        moneyBody.BankCode = selectedItem.bankcode;
        moneyBody.BankFullName = selectedItem.bank;

        moneyBody.SId = UserData.getLastMoneySID();
        HttpCall<MoneyResult> httpCall = new HttpCall.HttpCallBuiler("https://wallet.example/appsvr/usersvr.aspx ")
                .setRequestBody(Base64Utils.StrToBase64(JSON.toJSONString(moneyBody), "gb2312")).build(MoneyResult.class);
        httpCall.post(new HttpCall.HttpCallback<MoneyResult>() {
            @Override
            public void onResponse(MoneyResult data, Response response) {
                hideWaitingDialog();
                // On success the entered values go back to the caller as RESULT_OK and the screen
                // closes; the return skips the failure dialog.
                if(data.isOk()) {
                    toast("绑定银行卡成功");
                    MoneyCardInfo bindResult = new MoneyCardInfo();
                    bindResult.BankName = cardBank;
                    bindResult.BankNo = cardNumber;
                    bindResult.BankMobile = cardMobile;
                    bindResult.RealName = cardName;

                    Intent result = new Intent();
                    result.putExtra(FIELD_BIND_RESULT, bindResult);
                    setResult(RESULT_OK, result);

                    finish();
                    return;
                }
                // The server's info text explains a rejected bind.
                showFailDialog("绑定银行卡失败", data.info);
            }

            @Override
            public void onFailure(int code, String result) {
                hideWaitingDialog();
                showFailDialog("绑定银行卡失败", result+"("+code+")");
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit to the card number drops the lookup result, bank name and chosen branch; the
        // chosen city text stays.
        if(cardBankResult != null) {
            cardBankView.setText("");
            cardBankLayout.setVisibility(View.GONE);
            cardSubBankView.setText("");
            cardBankResult = null;
            selectedItem = null;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        // Both dialogs are destroyed before the activity goes away.
        Utils.DestroyDialog(selectCityDialog);
        Utils.DestroyDialog(optionDialog);
        super.onDestroy();
    }
}
