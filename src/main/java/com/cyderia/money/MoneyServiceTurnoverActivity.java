package com.cyderia.money;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderia.common.api.MoneyApi;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.common.ui.dialog.QrCodePopup;
import com.cyderia.money.contract.TurnoverView;
import com.cyderia.money.presenter.BankCardPresenter2;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.model.MoneyCardInfo;
import com.soltevio.gxt.model.MoneyTurnoverResult;
import com.soltevio.router.Router;

/**
 * Activity that can provide money turnover function.
 */
public class MoneyServiceTurnoverActivity extends UIActivity<BankCardPresenter2>
		implements TurnoverView {

	// Code array of the pay way.
	private static final int[] paymentWayCodes = {12, 13};
	// Array of the pay way options.
	private static final String[] paymentWays = {"支付宝", "微信"};

	// views
	private TextView wayView;            // text view of the pay way
	private EditText amountInput;        // edit text of the turnover amount
	private TextView cardInfoView;       // text view of the card info

	// view models
	private int turnoverWay;             // way of the turnover
	private MoneyCardInfo cardInfo;      // model of the card info

	// plugins
	private QrCodePopup payDialog;       // dialog that shows the pay code

	// messages
	private Handler statusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (waitingPayStatus) {
				Bundle data = msg.getData();
				if (data == null) {
					tip("获取支付状态失败", "发生错误");
					payDialog.dismiss();
				} else {
					String number = data.getString("number_field");
					submitOrder(number);
				}
			}
		}
	};

	// view models
	private boolean waitingPayStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout2.activity_money_service_turnover);

		initViews();
	}

	private void initViews() {
		wayView = (TextView) findViewById(AppResources.Ids.money_service_turnover_way);
		amountInput = (EditText) findViewById(AppResources.Ids.money_service_turnover_amount);
		cardInfoView = (TextView) findViewById(AppResources.Ids.money_service_turnover_card_info_content);

		wayView.setText(paymentWays[0]);
		turnoverWay = paymentWayCodes[0];
		cardInfoView.postDelayed(new Runnable() {
			@Override
			public void run() {
				present.loadBankCard();
			}
		}, 50);
	}

	/**
	 * Select the pay way.
	 *
	 * @param view View that called this method.
	 */
	public void selectTurnoverWay(View view) {
		OptionDialog.create(this, "选择方式", paymentWays, 1)
				.setListener(new OptionDialog.OnOptionSelectedListener() {
					@Override
					public void onSelected(String value, int position) {
						wayView.setText(value);
						turnoverWay = paymentWayCodes[position];
					}
				})
				.show();
	}

	/**
	 * Launch the bind card activity.
	 *
	 * @param view View that called this method.
	 */
	public void bindCard(View view) {
		Router.create(MoneyApi.class)
				.bindCard()
				.startWithRequestCode(this, 0x0A);
	}

	/**
	 * Validate the amount and request a turnover with the selected way.
	 */
	public void turnoverMoney(View view) {
		if (DataPrefs.shouldLoginMoneyAgain()) {
			toast("您太久没有操作了");
			MoneyActivity.sendRefreshBroadcast(this);
			finish();
		} else {
			String amount = amountInput.getText().toString();
			if (amount.length() == 0) {
				toast("请输入周转金额");
				amountInput.requestFocus();
			} else if (MoneyFormatter.toFloat(amount) < 50f) {
				toast("周转金额不能少于50");
				amountInput.requestFocus();
			} else {
				present.turnoverMoney(turnoverWay, amount);
			}
		}
	}

	/**
	 * Accept the card info from the presenter and show it.
	 *
	 * @param info Model of the card info.
	 */
	@Override
	public void showCardInfo(MoneyCardInfo info) {
		cardInfo = info;
		showCardInfo();
	}

	/**
	 * Show the bank name with the masked card number.
	 */
	private void showCardInfo() {
		if (cardInfo != null) {
			String bankNo = cardInfo.BankNo.substring(0, 3)
					+ "****" + cardInfo.BankNo.substring(cardInfo.BankNo.length() - 3);
			cardInfoView.setText(cardInfo.BankName + "  " + bankNo);
		}
	}

	/**
	 * Show the pay dialog for the pre order turnover result.
	 *
	 * @param result Model of the returned result of pre order turnover.
	 */
	@Override
	public void showTurnover(MoneyTurnoverResult result) {
		showPayDialog(result);
	}

	/**
	 * Handle the pay state of the order.
	 *
	 * @param number String number of the pay order.
	 * @param code   Code of the pay order.
	 */
	@Override
	public void showPayState(String number, String code) {
		if ("2".equals(code)) {
			toast("支付成功");
			payDialog.dismiss();
		} else if ("1".equals(code)) {
			Message message = statusHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putString("number_field", number);
			message.setData(bundle);
			statusHandler.sendMessageDelayed(message, 1000);
		} else if ("0".equals(code)) {
			tip("获取支付状态失败", code);
			payDialog.dismiss();
		}
	}

	@Override
	public void onTurnoverStart() {
		payDialog.dismiss();
	}

	/**
	 * Show the pay dialog with the pay code link.
	 *
	 * @param result Result of the pre order turnover.
	 */
	private void showPayDialog(MoneyTurnoverResult result) {
		payDialog = new QrCodePopup(this);
		if ("12".equals(result.payType)) {
			payDialog.setTitle("使用支付宝转账");
			payDialog.setTip("用支付宝扫一扫转账");
		} else {
			payDialog.setTitle("使用微信转账");
			payDialog.setTip("用微信扫一扫转账");
		}
		payDialog.setQrImage(result.qrCodeUrl);
		payDialog.showAt(findViewById(AppResources.Ids.money_service_turnover_layout));
		payDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				waitingPayStatus = false;
			}
		});

		waitingPayStatus = true;
		submitOrder(result.orderNumber);
	}

	/**
	 * Query the pay state of the order.
	 *
	 * @param number String number of the pre-order.
	 */
	private void submitOrder(String number) {
		if (DataPrefs.shouldLoginMoneyAgain()) {
			toast("您太久没有操作了");
			MoneyActivity.sendRefreshBroadcast(this);
			finish();
		} else {
			present.queryPayState(number);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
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

	@Override
	protected void onDestroy() {
		statusHandler.removeCallbacksAndMessages(null);
		if (payDialog != null) payDialog.dismiss();
		super.onDestroy();
	}
}
