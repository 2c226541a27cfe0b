/*
 * Collects bank card details and binds the card through BankCardPresenter. The user types a card
 * number and then picks a city. The city choice starts a branch query, and the presenter answers
 * in showBankBranches. That method either keeps the result for the sub-branch picker or builds a
 * default branch item when no rows come back. bindCard validates the form and sends the chosen
 * branch's code and name. onCardBound hands the bound card back to the caller as a RESULT_OK extra
 * and finishes. Editing the card number clears any loaded bank state, so a branch found for an old
 * number cannot be submitted.
 */
package com.cyderia.money;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.common.guard.LocationCodes;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.common.ui.dialog.SelectLocationDialog;
import com.cyderia.money.contract.BankCardView;
import com.cyderia.money.presenter.BankCardPresenter;
import com.cyderia.region.MpcApi;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.gxt.model.CardBankResult;
import com.soltevio.gxt.model.MoneyCardInfo;
import com.soltevio.gxt.prefs.DataPrefs;

public class MoneyBindCardActivity extends UIActivity<BankCardPresenter> implements TextWatcher, BankCardView {

    private EditText cardNumberEdit;
    private TextView bankCityView;
    private TextView bankView;
    private TextView subBankView;
    private EditText accountNameEdit;
    private EditText mobileEdit;
    private EditText idNumberEdit;
    private LinearLayout bankLayout;

    /**
     * Location code of the last accepted city; showBankBranches uses it to name the default
     * branch.
     */
    private int cityIndex;
    /**
     * Non-null only when a query returned at least one branch row; it is the source list for
     * selectSubBank.
     */
    private CardBankResult bankResult;
    /**
     * Branch whose bankcode and bank name go to the presenter in bindCard; set by the picker or by
     * the default path in showBankBranches.
     */
    private CardBankResult.CardBankItem selectedBankItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.activity_money_bind_card);
        initViews();
    }

    private void initViews() {
        cardNumberEdit = (EditText) findViewById(AppResources.Ids.money_bind_card_number);
        bankCityView = (TextView) findViewById(AppResources.Ids.money_bind_card_bank_city);
        bankView = (TextView) findViewById(AppResources.Ids.money_bind_card_bank);
        subBankView = (TextView) findViewById(AppResources.Ids.money_bind_card_sub_bank);
        accountNameEdit = (EditText) findViewById(AppResources.Ids.money_bind_card_name);
        mobileEdit = (EditText) findViewById(AppResources.Ids.money_bind_card_mobile);
        idNumberEdit = (EditText) findViewById(AppResources.Ids.money_bind_card_id);
        bankLayout = (LinearLayout) findViewById(AppResources.Ids.money_bind_card_bank_layout);

        // The activity watches its own card field; only onTextChanged reacts.
        cardNumberEdit.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // ignore
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 重置银行信息
        if (bankResult != null || selectedBankItem != null) {
            // Any keystroke invalidates a bank looked up for the previous number, so display and
            // state are both cleared; the guard skips the work when nothing is loaded.
            bankView.setText("");
            bankLayout.setVisibility(View.GONE);
            subBankView.setText("");
            bankResult = null;
            selectedBankItem = null;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // ignore
    }

    public void selectBankCity(View v) {
        SelectLocationDialog.cityBuilder(this)
                .setShowCounty()
                .setRequireCity()
                .setListener(new SelectLocationDialog.EmptyLocationSelectListener() {
                    @Override
                    public void onCitySelected(int loc, String name) {
                        // The query needs the card number, so a city picked while the card field
                        // is empty is rejected and cityIndex keeps its old value.
                        if (cardNumberEdit.length() == 0) {
                            toast("请先填写银行卡号");
                        } else {
                            cityIndex = loc;
                            bankCityView.setText(MpcApi.getSiteLabel(loc));
                            // Passes the region label, the province and whether loc carries a city
                            // part.
                            queryBankInfo(
                                    MpcApi.getRegionSiteLabel(loc),
                                    MpcApi.getProvinceOfLoc(loc),
                                    LocationCodes.hasCityPart(loc));
                        }
                    }
                })
                .build()
                .show();
    }

    /**
     * Clears first so nothing stale can be picked while the request is pending; the answer arrives
     * in showBankBranches.
     */
    private void queryBankInfo(String regionName, String provinceName, boolean isCity) {
        // 重置银行信息
        bankView.setText("");
        bankLayout.setVisibility(View.GONE);
        subBankView.setText("");
        bankResult = null;
        selectedBankItem = null;
        present.queryBankBranch(cardNumberEdit.getText().toString(), regionName, provinceName, isCity);
    }

    public void selectSubBank(View v) {
        // Both null means no query has answered yet. If only selectedBankItem is set (default
        // branch path), nothing further happens because that single branch is already shown.
        if (bankResult == null && selectedBankItem == null) {
            toast("请先填写银行卡号和开户城市");
            return;
        }
        if (bankResult != null) {
            final String[] subBanks = new String[bankResult.data.rows.size()];
            for (int i = 0; i < bankResult.data.rows.size(); ++i) {
                CardBankResult.CardBankItem item = bankResult.data.rows.get(i);
                // Names are cleaned in place in bankResult's rows: trim, drop everything up to and
                // including "公司" when text follows it, then strip the head bank name. Example:
                // bank "A银行有限公司A银行海淀支行" with hbankname "A银行" becomes "A银行海淀支行", then "海淀支行".
                item.bank = item.bank.trim();
                int index = item.bank.indexOf("公司");
                // The length test keeps the whole name when "公司" is the last thing in it, so an
                // empty label is never produced this way.
                if (index != -1 && item.bank.length() > index + 2) {
                    item.bank = item.bank.substring(index + 2);
                }
                // A row whose cleaned name equals the head bank name is left as is rather than
                // replaced to an empty string.
                if (!item.bank.equals(item.hbankname)) {
                    item.bank = item.bank.replace(item.hbankname, "");
                }
                subBanks[i] = item.bank;
            }
            OptionDialog.create(this, "选择支行", subBanks, 1).setListener(new OptionDialog.OnOptionSelectedListener() {
                @Override
                public void onSelected(String str, int index) {
                    subBankView.setText(str);
                    // subBanks was filled in row order, so the dialog index maps straight back to
                    // the row.
                    selectedBankItem = bankResult.data.rows.get(index);
                }
            }).show();
        }
    }

    public void bindCard(View v) {
        // An expired wallet session is handled before any validation; the refresh broadcast
        // re-logs in and the user retries.
        if (DataPrefs.shouldLoginMoneyAgain()) {
            toast("您太久没有操作了，正在登录钱包，请稍候重试");
            MoneyActivity.sendRefreshBroadcast(this);
            return;
        }

        String cardNumber = cardNumberEdit.getText().toString();
        if (cardNumber.length() == 0) {
            toast("请输入银行卡号");
            cardNumberEdit.requestFocus();
        } else if (bankCityView.getText().toString().length() == 0) {
            toast("请选择开户城市");
        } else if (subBankView.getText().toString().length() == 0) {
            toast("请选择开户支行名称");
        } else {
            // In the default path this text is the server message shown in place of a bank name.
            String bankName = bankView.getText().toString();
            String accountName = accountNameEdit.getText().toString();
            if (accountName.length() == 0) {
                toast("请输入开户姓名");
                accountNameEdit.requestFocus();
            } else {
                String mobile = mobileEdit.getText().toString();
                if (!PhoneValidator.isMobile(mobile)) {
                    toast("请输入正确的手机号码");
                    mobileEdit.requestFocus();
                } else {
                    String idNumber = idNumberEdit.getText().toString();
                    if (idNumber.length() == 0) {
                        toast("请输入身份证号码");
                        idNumberEdit.requestFocus();
                    } else {
                        // On the default path the branch code sent is "0".
                        present.bindCard(bankName, cardNumber, mobile, accountName, idNumber,
                                selectedBankItem.bankcode, selectedBankItem.bank);
                    }
                }
            }
        }
    }

    @Override
    public void showBankBranches(CardBankResult result) {
        // No rows: result.message is shown as the bank name and a default "<district>支行" item is
        // built from cityIndex. bankResult stays null, so selectSubBank then does nothing.
        if (result.data.rows.size() == 0) {
            String message = result.message;
            bankView.setText(message);
            bankLayout.setVisibility(View.VISIBLE);
            subBankView.setText(MpcApi.getDistrictName(cityIndex) + "支行");

            // 没有查询到支行信息时，默认使用该城市的支行
            String cardNumber = cardNumberEdit.getText().toString();
            selectedBankItem = new CardBankResult.CardBankItem();
            selectedBankItem.bankaccount = cardNumber;
            selectedBankItem.bank = MpcApi.getDistrictName(cityIndex) + "支行";
            selectedBankItem.hbankname = message;
            selectedBankItem.bankcode = "0";
            selectedBankItem.bankcardtype = 1;
        } else {
            bankResult = result;
            // Only the first row's head bank name is displayed.
            String bankName = bankResult.data.rows.get(0).hbankname;
            bankView.setText(bankName);
            bankLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCardBound(MoneyCardInfo bankCard) {
        Intent intent = new Intent();
        // MoneyDrawActivity reads this same key in onActivityResult.
        intent.putExtra("bind_result_field", bankCard);
        setResult(RESULT_OK, intent);
        finish();
    }
}
