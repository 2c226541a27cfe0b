/*
 * Lets the user move money into the wallet. It loads the first bound bank card, takes an amount
 * and one of two transfer ways, posts the order to the wallet service and shows the returned QR
 * code in a popup. While the popup is open, it polls the order's payment state once a second
 * through the handler. The isGetPayState flag is the shared switch for that loop, and both the
 * popup's close listener and onDestroy turn it off. Each wallet request first checks the wallet
 * login timeout and sends the last wallet session id.
 */
package com.cyderia.ydt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.cyderia.ydt.model.MoneyTurnoverResult;
import com.cyderia.ydt.ui.dialog.OptionDialog;
import com.cyderia.ydt.ui.dialog.ShowRQCodeWindow;
import com.cyderia.ydt.util.Base64Utils;
import com.cyderia.ydt.util.Utils;
import com.squareup.okhttp.Response;

import java.util.List;

public class MoneyServiceTurnoverActivity extends BasicActivity {

	// 转入方式名称
	private static final String[] WAY_NAMES = { "支付宝", "微信" };

	/**
	 * Server codes for the ways in WAY_NAMES, matched by index. The chosen code goes out as
	 * PayType, and a result payType of "12" picks the first way's popup title.
	 */
	private static final int[] WAY_IDS = { 12, 13 };

	/**
	 * Bundle key that carries the order number from one poll to the next through the handler.
	 */
	private static final String FIELD_NUMBER = "number_field";

	private TextView wayView;// 转入方式
	private EditText amountView;// 周转金额

	private static final int REQUEST_CODE_MONEY = 10;
	
	private TextView cardInfoContentView;
	
	/**
	 * Code of the selected way, kept in step with wayView; it defaults to the first entry.
	 */
	private int way;
	
	/**
	 * First card returned by the server, or the card passed back from MoneyBindCardActivity. It
	 * stays null until one arrives, and until then the card line keeps the layout's text.
	 */
	private MoneyCardInfo cardInfo;
	
	private OptionDialog selectWayDialog;
	
	private ShowRQCodeWindow showRQCodeWindow;
	
    /**
     * True only while the QR popup is open; the handler checks it before each repeat poll, so
     * clearing it ends the loop.
     */
    private boolean isGetPayState;
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_money_service_turnover;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleContent("钱包服务 - 资金周转");
		wayView = (TextView) findView(R.id.money_service_turnover_way);
		wayView.setText(WAY_NAMES[0]);
		way = WAY_IDS[0];
		amountView = (EditText) findView(R.id.money_service_turnover_amount);
		cardInfoContentView = (TextView) findView(R.id.money_service_turnover_car_info_content);
		// The card lookup runs 50 ms later on the view's message queue, after init has returned.
		cardInfoContentView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getCarInfo();
			}
		}, 50);
		
	}

	/**
	 * 获取绑定银行卡信息
	 */
	private void getCarInfo() {
		// An expired wallet login sends the user back to log in and closes this screen before any
		// request is made.
		if (UserData.isTimeLoginMoney()) {
			toast("您太久没有操作了");
			MoneyActivity.notifyLoginMoney(this);
			finish();
			return;
		}
		showWaitingDialog();
		MoneyBody body = new MoneyBody("gBankInfo");
		body.SId = UserData.getLastMoneySID();
		// The body is the JSON of the MoneyBody, Base64-encoded from gb2312 bytes; the other
		// requests in this class build theirs the same way.
		HttpCall<MoneyResult> call = new HttpCall.HttpCallBuiler(
				"http://www.wallet-service.example/appsvr/usersvr.aspx ").setRequestBody(
				Base64Utils.StrToBase64(JSON.toJSONString(body), "gb2312"))
				.build(MoneyResult.class);
		call.post(new HttpCall.HttpCallback<MoneyResult>() {

			@Override
			public void onResponse(MoneyResult data, Response response) {
				hideWaitingDialog();
				if (data.isOk()) {
					List<MoneyCardInfo> cardInfos = JSON.parseArray(data.info,
							MoneyCardInfo.class);
					// Only the first card is used; an empty or missing list leaves the card line
					// unchanged.
					if (cardInfos != null && cardInfos.size() > 0) {
						cardInfo = cardInfos.get(0);
						updateCardInfo();
					}
				} else {
					toast("获取银行卡信息失败：" + data.info);
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				hideWaitingDialog();
				toast("获取银行卡信息失败：" + msg + "(" + code + ")");
				// A network failure closes the screen, while a server refusal only shows a toast.
				finish();
			}
		});
	}

	private void updateCardInfo() {
		if (cardInfo != null) {
			// Shows the first three and last three digits; for example, 6222001234567890 becomes
			// 622****890.
			String cardNumber = cardInfo.BankNo.substring(0, 3) + "****"
					+ cardInfo.BankNo.substring(cardInfo.BankNo.length() - 3);
			cardInfoContentView.setText(cardInfo.BankName + "  " + cardNumber);
		}
	}

	/**
	 * 选择转入方式
	 */
	public void selectTurnoverWay(View view) {
		// The dialog is built once and reused on later taps.
		if (selectWayDialog == null) {
			selectWayDialog = new OptionDialog(this, "选择方式", WAY_NAMES, 1);
			selectWayDialog.setListener(new OptionDialog.OptionItemSelectedListener() {
				
				@Override
				public void onItemSelected(String item, int position) {
					wayView.setText(item);
					way = WAY_IDS[position];
				}
			});
		}
		selectWayDialog.show();
	}

	public void bindCard(View view) {
		Intent intent = new Intent(this, MoneyBindCardActivity.class);
		startActivityForResult(intent, REQUEST_CODE_MONEY);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked. Any OK result with no data is treated as an expired wallet
		// login.
		if (resultCode == RESULT_OK) {
			if (data == null) {
				toast("太久没有操作了，请重新操作");
				MoneyActivity.notifyLoginMoney(this);
				finish();
			} else {
				cardInfo = (MoneyCardInfo)data.getSerializableExtra("bind_result_field");
				updateCardInfo();
			}
		}
	}

	/**
	 * 周转资金
	 */
	public void turnoverMoney(View view) {
		if (UserData.isTimeLoginMoney()) {
			toast("您太久没有操作了");
			MoneyActivity.notifyLoginMoney(this);
			finish();
			return;
		}
		String amountValue = amountView.getText().toString();
		if (amountValue.length() == 0) {
			toast("请输入周转金额");
			amountView.requestFocus();
			return;
		}
		// The amount is parsed as a float and must be at least 50.
		float amount = Utils.StringToFlostSafely(amountValue);
		if (amount < 50) {
			toast("周转金额不能少于50");
			amountView.requestFocus();
			return;
		}
		showWaitingDialog();
		MoneyBody body = new MoneyBody("payMasget");
		body.PayType = way;
		// Sent in hundredths and rounded: 50.5 becomes 5050, and the minimum of 50 becomes 5000.
		body.Cny = String.valueOf(Math.round(amount * 100.0));
		body.SId = UserData.getLastMoneySID();
		HttpCall<MoneyResult> call = new HttpCall.HttpCallBuiler("http://www.wallet-service.example/appsvr/usersvr.aspx ")
				.setRequestBody(
						Base64Utils.StrToBase64(JSON.toJSONString(body), "gb2312"))
				.build(MoneyResult.class);
		call.post(new HttpCall.HttpCallback<MoneyResult>() {
			
			@Override
			public void onResponse(MoneyResult data, Response response) {
				hideWaitingDialog();
				if (data.isOk()) {
					MoneyTurnoverResult result = JSON.parseObject(data.info, MoneyTurnoverResult.class);
					showQRCodeDialog(result);
				} else {
					showFailDialog("周转资金失败", data.info);
				}
			}
			
			@Override
			public void onFailure(int code, String msg) {
				hideWaitingDialog();
				showFailDialog("周转资金失败", msg + "(" + code + ")");
			}
		});
	}

	/**
	 * 显示二维码扫描界面
	 */
	private void showQRCodeDialog(MoneyTurnoverResult result) {
		// Each successful order creates a new popup that replaces this field, so onDestroy
		// dismisses only the latest one.
		showRQCodeWindow = new ShowRQCodeWindow(this);
		if ("12".equals(result.payType)) {
			showRQCodeWindow.setTitle("使用支付宝转账");
			showRQCodeWindow.setTip("用支付宝扫一扫转账");
		} else {
			showRQCodeWindow.setTitle("使用微信转账");
			showRQCodeWindow.setTip("用微信扫一扫转账");
		}
		showRQCodeWindow.loadQRCodeImage(result.qrCodeUrl);
		showRQCodeWindow.show(findViewById(R.id.money_service_turnover_layout));
		showRQCodeWindow.setOnClosedLisetner(new ShowRQCodeWindow.OnClosedLisetner() {
			
			@Override
			public void onClosed() {
				//当引导窗口关闭的时候停止查询支付状态
				isGetPayState = false;
			}
		});
		// The flag is raised before the first poll so that the handler will honour the repeat that
		// this poll schedules.
		isGetPayState = true;
		getPayState(result.orderNumber);
    }
	
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			// A message that arrives after the popup has closed or the activity was destroyed is
			// dropped, which ends the poll loop.
			if (isGetPayState) {
				Bundle bundle = msg.getData();
				if (bundle == null) {
					toast("获取支付状态失败，发生错误");
					showRQCodeWindow.dismiss();
				} else {
					String number = bundle.getString(FIELD_NUMBER);
					getPayState(number);
				}
			}
		}
	};
	
	/**
	 * 获取支付是否成功
	 * @param number 订单号
	 */
	private void getPayState(final String number) {
		// Each response either ends the poll loop by dismissing the popup or, on "1", posts a
		// delayed message that calls this method again with the same order number.
		if (UserData.isTimeLoginMoney()) {
			toast("您太久没有操作了");
			MoneyActivity.notifyLoginMoney(this);
			finish();
			return;
		}
		MoneyBody body = new MoneyBody("gPayState");
		body.ONumber = number;
		body.SId = UserData.getLastMoneySID();
		
		HttpCall<MoneyResult> call = new HttpCall.HttpCallBuiler("http://www.wallet-service.example/appsvr/usersvr.aspx ")
				.setRequestBody(
						Base64Utils.StrToBase64(JSON.toJSONString(body), "gb2312"))
				.build(MoneyResult.class);
		call.post(new HttpCall.HttpCallback<MoneyResult>() {
			
			@Override
			public void onResponse(MoneyResult data, Response response) {
				if (data.isOk()) {
					// Info "2" shows success and closes the popup, while "0" or a failed result
					// closes it with an error. Any other value schedules nothing, so polling
					// stops.
					if ("2".equals(data.info)) {
						toast("支付成功");
						showRQCodeWindow.dismiss();
					} else if ("1".equals(data.info)){
						//1秒后重新查询支付状态
						Message msg = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putString(FIELD_NUMBER, number);
						msg.setData(bundle);
						// The repeat is one second later and only runs if isGetPayState is still
						// true at that moment.
						handler.sendMessageDelayed(msg, 1000);
					} else if ("0".equals(data.info)) {
						toast("获取支付状态失败，" + data.info);
						showRQCodeWindow.dismiss();
					}
				} else {
					toast("获取支付状态失败，" + data.info);
					showRQCodeWindow.dismiss();
				}
			}
			
			@Override
			public void onFailure(int code, String msg) {
				toast("获取支付状态失败，" + msg + "(" + code + ")");
				showRQCodeWindow.dismiss();
			}
		});
    }
	
	@Override
	protected void onDestroy() {
		// Cleared first so that a delayed poll message arriving later sends no request.
		isGetPayState = false; //停止获取支付状态
		if (showRQCodeWindow != null) {
			showRQCodeWindow.dismiss();
		}
		Utils.DestroyDialog(selectWayDialog);
		super.onDestroy();
	}
}
