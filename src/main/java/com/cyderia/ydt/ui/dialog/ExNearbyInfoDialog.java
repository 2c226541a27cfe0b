/*
 * Displays a nearby entry from an ExNearbyInfo and lets the user dial one of its phone numbers.
 * The top row shows a plate number when cat is 1 and an address otherwise. The call button turns
 * the comma-separated mobile string into choices in an OptionDialog, which is built on first use
 * and reused. hide() destroys that option dialog so the next call rebuilds it.
 */
package com.cyderia.ydt.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.model.ExNearbyInfo;
import com.cyderia.ydt.util.Utils;

public class ExNearbyInfoDialog extends BaseDialog {
	private OptionDialog mobileDialog;

	public ExNearbyInfoDialog(Activity activity, final ExNearbyInfo info) {
		super(activity);

		// title
		TextView titleView = findView(R.id.ex_nearby_info_title);
		titleView.setText(info.title);

		// top tip and content
		TextView topTipView = findView(R.id.ex_nearby_info_top_tip);
		TextView topContentView = findView(R.id.ex_nearby_info_top_content);
		if (info.cat == 1) {
			topTipView.setText("车牌号码：");
			topContentView.setText(info.carno);
		} else {
			topTipView.setText("地址：");
			topContentView.setText(info.addr);
		}

		// mobile
		TextView mobileView = findView(R.id.ex_nearby_info_mobile);
		// Only the displayed text gets a space after each comma, e.g. "111,222" becomes "111,
		// 222"; dialing uses the raw string.
		String mobile = info.mobile.replace(",", ", ");
		mobileView.setText(mobile);

		// user and content
		TextView userContentView = findView(R.id.ex_nearby_info_user_content);
		userContentView.setText(info.user);

		// call button
		TextView callView = findView(R.id.ex_nearby_info_call);
		callView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				call(info.mobile);
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.layout_ex_nearby_info;
	}

	/**
	 * A null or empty mobile string gives a toast instead of a dialog; otherwise "111,222" splits
	 * into two choices, and a string without commas becomes a single choice.
	 */
	private void call(String mobile) {
		if (mobile == null || "".equals(mobile)) {
			toast("没有可以拨的电话号码");
		} else {
			if (mobileDialog == null) {
				String[] mobileArray;
				if (mobile.indexOf(",") == -1) {
					mobileArray = new String[] { mobile };
				} else {
					mobileArray = mobile.split(",");
				}
				mobileDialog = new OptionDialog(activity, "拨打电话", mobileArray,
						1);
				mobileDialog
						.setListener(new OptionDialog.OptionItemSelectedListener() {
							@Override
							public void onItemSelected(String item, int position) {
								// The selected number is passed to Utils.CallMobile exactly as it
								// appeared in the comma-separated string.
								Utils.CallMobile(activity, item);
							}
						});
			}
			mobileDialog.show();
		}
	}

	@Override
	public void hide() {
		// Dropping the option dialog here means a reopened info dialog never shows choices left
		// over from before.
		Utils.DestroyDialog(mobileDialog);
		mobileDialog = null;
		super.hide();
	}
}
