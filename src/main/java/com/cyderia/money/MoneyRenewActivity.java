/*
 * Lets the user pick a 3, 6 or 12 month renewal and pays for it through WeChat Pay. The price
 * list, identity and username arrive by intent or saved state, and the activity finishes if any of
 * them is missing. On startup it logs into the wallet through the presenter. renew asks the
 * presenter for a prepay id, which comes back through showCode to build and send a signed pay
 * request. The outcome returns as a broadcast to payResultReceiver, which is registered in
 * onCreate and unregistered in onDestroy.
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

import com.cyderia.common.guard.Md5Utils;
import com.cyderia.common.guard.RandomStrings;
import com.cyderia.money.adapter.RenewOptionAdapter;
import com.cyderia.money.contract.SmsCodeView;
import com.cyderia.money.presenter.RenewPresenter;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.ui.mvp.UIActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for the renewing the money function.
 */
public class MoneyRenewActivity extends UIActivity<RenewPresenter> implements SmsCodeView {

	// views
	private GridView gridView;

	// adapter
	private RenewOptionAdapter renewAdapter;

	// models
	private String price;
	private String identity;     // parameter for the wallet login
	private String username;     // parameter for the wallet login
	private List<RenewOptionAdapter.RenewOption> renewOptions;
	private int selectedIndex = 0;

	// plug-in objects
	private IWXAPI wxApi;

	// broadcasts
	private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A code of 0 means paid and -2 means cancelled by the user. Anything else, including
			// a missing code that defaults to -1, is shown as a failure with the code and message.
			int code = intent.getIntExtra("code", -1);
			String message = intent.getStringExtra("message");
			if (code == 0) {
				// The months shown come from the option selected when the result arrives.
				RenewOptionAdapter.RenewOption option = renewOptions.get(selectedIndex);
				showTip("续费成功", "您已成功续费" + option.getMonths() + "个月");
			} else if (code == -2) {
				toast("您已取消微信支付");
			} else {
				showTip("微信付款失败", String.format("(%d) %s", code, message));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			price = savedInstanceState.getString("price_field");
			identity = savedInstanceState.getString("identity_field");
			username = savedInstanceState.getString("username_field");
		} else {
			Intent intent = getIntent();
			price = intent.getStringExtra("price_field");
			identity = intent.getStringExtra("identity_field");
			username = intent.getStringExtra("username_field");
		}

		// If any value is missing, the activity ends before a layout is set or a receiver is
		// registered.
		if (price == null || identity == null || username == null) {
			finish();
		} else {
			setContentView(AppResources.Layout2.activity_money_renew);
			initGrid();

			wxApi = WXAPIFactory.createWXAPI(this, getString(AppResources.Strings.wx_app_id));
			wxApi.registerApp(getString(AppResources.Strings.wx_app_id));

			registerPayReceiver();
			loadRenewInfo();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("identity_field", identity);
		outState.putString("price_field", price);
		outState.putString("username_field", username);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		unregisterPayReceiver();
		super.onDestroy();
	}

	private void initGrid() {
		gridView = (GridView) findViewById(AppResources.Ids.money_renew_grid_view);
		// The price string must split into at least three integers, for the 3, 6 and 12 month
		// options in that order. Fewer than three ends the activity.
		int[] prices = MoneyFormatter.splitToInts(price, ",");
		if (prices != null && prices.length >= 3) {
			renewOptions = new ArrayList<>();
			renewOptions.add(new RenewOptionAdapter.RenewOption(prices[0], 3));
			renewOptions.add(new RenewOptionAdapter.RenewOption(prices[1], 6));
			renewOptions.add(new RenewOptionAdapter.RenewOption(prices[2], 12));
			renewOptions.get(0).setSelected(true);
			renewAdapter = new RenewOptionAdapter(this, renewOptions);
			gridView.setAdapter(renewAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The previous selection is cleared first. Tapping the already selected item
					// therefore clears it and then toggles it back to selected, so one option
					// always stays selected.
					renewOptions.get(selectedIndex).setSelected(false);

					RenewOptionAdapter.RenewOption option = renewOptions.get(position);
					option.setSelected(!option.isSelected());
					renewAdapter.notifyDataSetChanged();
					selectedIndex = position;
				}
			});
		} else {
			finish();
		}
	}

	private void loadRenewInfo() {
		present.loginWallet(identity, username);
	}

	/**
	 * To do the renew action.
	 */
	public void renew(View view) {
		RenewOptionAdapter.RenewOption option = renewOptions.get(selectedIndex);
		// This sends the selected option's price and months. The presenter's reply arrives in
		// showCode.
		present.renew(option.getPrice(), option.getMonths());
	}

	@Override
	public void onCodeSent() {
	}

	@Override
	public void onCodeError() {
		finish();
	}

	/**
	 * Here the presenter's reply carries a prepay id, not an SMS code. It is turned into a signed
	 * WeChat Pay request.
	 */
	@Override
	public void showCode(String prepayId) {
		String timestamp = String.valueOf(System.currentTimeMillis());
		// The millisecond clock is cut to its first ten digits, which gives whole seconds for a
		// 13-digit value.
		if (timestamp.length() > 10) {
			timestamp = timestamp.substring(0, 10);
		}
		String nonceStr = RandomStrings.randomString(32).toUpperCase();
		StringBuilder sb = new StringBuilder();
		// The parameters are joined in alphabetical order of name with the key last. The MD5 of
		// this string, uppercased, becomes the request signature.
		sb.append("appid=").append(getString(AppResources.Strings.wx_app_id)).append("&")
				.append("noncestr=").append(nonceStr).append("&")
				.append("package=").append("Sign=WXPay").append("&")
				.append("partnerid=").append(getString(AppResources.Strings.partner_id)).append("&")
				.append("prepayid=").append(prepayId).append("&")
				.append("timestamp=").append(timestamp).append("&")
				.append("key=").append("YOUR_WXPAY_API_KEY");
		String str = sb.toString();
		String signature = Md5Utils.md5String(str).toUpperCase();
		// These fields must match the values that were signed above, or the signature will not
		// agree with them.
		PayReq req = new PayReq();
		req.appId = getString(AppResources.Strings.wx_app_id);
		req.partnerId = getString(AppResources.Strings.partner_id);
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonceStr;
		req.timeStamp = timestamp;
		req.sign = signature;
		wxApi.sendReq(req);
		MoneyActivity.sendLockBroadcast(this);
	}

	/**
	 * Register the broadcast to receive the pay status from the weixin's callback activity.
	 */
	private void registerPayReceiver() {
		IntentFilter filter = new IntentFilter("com.cyderia.ydt.wxapi.wxpay_result");
		// On Android 13 and later the receiver is registered as not exported, so only this app's
		// broadcasts reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payResultReceiver, filter);
		}
	}

	/**
	 * Unregister the pay broadcast.
	 */
	private void unregisterPayReceiver() {
		// onDestroy also runs when onCreate finished early without registering, and unregistering
		// then throws IllegalArgumentException.
		try {
			unregisterReceiver(payResultReceiver);
		} catch (IllegalArgumentException e) {
			// the receiver is not registered when the activity finished before registering it
		}
	}
}
