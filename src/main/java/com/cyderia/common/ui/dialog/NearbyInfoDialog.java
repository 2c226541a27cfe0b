/*
 * Shows the details of one nearby item and lets the user pick one of its phone numbers to call.
 * The constructor fills the views from the info, using vehicle labels when cat is 1 and
 * freight-station labels otherwise. The call button opens an OptionDialog list of the numbers. The
 * chosen number goes to the listener set with setCallListener, and then this dialog closes.
 */
package com.cyderia.common.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyderia.common.R;
import com.soltevio.common.ui.dialog.BaseDialog;
import com.soltevio.gxt.model.ExNearbyInfo;

public class NearbyInfoDialog extends BaseDialog {


	private TextView titleView;
	private TextView topTipView;
	private TextView topContentView;
	private TextView mobileView;
	private TextView userView;
	
	private TextView callView;
	/**
	 * Optional; when it is null, choosing a number only closes the dialogs.
	 */
	private OnMobileCallListener callListener;

	public NearbyInfoDialog(Context context, final ExNearbyInfo info) {
		super(context);

		// When cat is 1, a vehicle title and the plate number are shown; any other value shows a
		// freight-station title and the address. An empty title falls back to the default title,
		// and an empty field falls back to a dash.
		if (info.cat == 1) {
			titleView.setText("".equals(info.title) ? "车辆信息" : info.title);
			topTipView.setText("车牌号码：");
			
			topContentView.setText("".equals(info.carno) ? "-" : info.carno);
		} else {
			titleView.setText("".equals(info.title) ? "货站信息" : info.title);
			topTipView.setText("地址：");
			topContentView.setText("".equals(info.addr) ? "-" : info.addr);
		}

		// Only the display adds a space after each comma, so "123,456" shows as "123, 456".
		// callMobile gets the raw string, so its options carry no leading spaces.
		String mobiles = info.mobile.replace(",", ", ");
		mobileView.setText(mobiles);

		userView.setText(info.user);
		
		callView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callMobile(info.mobile);
			}
		});

	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_ex_nearby_info;
	}
	
	private void callMobile(String mobiles) {
		if (mobiles == null || "".equals(mobiles)) {
			toast("没有可以拨的电话号码");
			return;
		}
		String[] options;
		// Without a comma, the whole string is the only option; otherwise "123,456" yields the
		// options "123" and "456".
		if (mobiles.indexOf(",") == -1) {
			options = new String[] { mobiles };
		} else {
			options = mobiles.split(",");
		}

		// Type 1 shows the numbers as a list.
		OptionDialog.create(getContext(), "拨打电话", options, 1)
				.setListener(new OptionDialog.OnOptionSelectedListener() {
					@Override
					public void onSelected(String option, int sel) {
						if (callListener != null) {
							callListener.onCall(option);
						}
						// Closes this dialog as well; OptionDialog closes itself after reporting
						// the selection.
						dismiss();
					}
				}).show();
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findView(R.id.ex_nearby_info_title);
		topTipView = (TextView) findView(R.id.ex_nearby_info_top_tip);
		topContentView = (TextView) findView(R.id.ex_nearby_info_top_content);
		mobileView = (TextView) findView(R.id.ex_nearby_info_mobile);
		userView = (TextView) findView(R.id.ex_nearby_info_user_content);
		callView = (TextView) findView(R.id.ex_nearby_info_call);
	}
	
	public void setCallListener(OnMobileCallListener listener) {
		this.callListener = listener;
	}
	public interface OnMobileCallListener {
		public void onCall(String mobile);
	}

}
