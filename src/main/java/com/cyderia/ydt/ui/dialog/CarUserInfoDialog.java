/*
 * Shows contact details for the user in an ExMsgInfo. The constructor starts an
 * MpService.GetUserInfo request right after binding the views. The callback parses the MpJob
 * result into a CarUser and fills each label with a fixed prefix and the matching field. The OK
 * button only hides the dialog.
 */
package com.cyderia.ydt.ui.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.job.Job;
import com.cyderia.ydt.job.JobCallback;
import com.cyderia.ydt.job.MpJob;
import com.cyderia.ydt.model.CarUser;
import com.cyderia.ydt.model.ExMsgInfo;

public class CarUserInfoDialog extends BaseDialog implements View.OnClickListener {
	private ExMsgInfo info;
	private TextView nameView;
	private TextView telView;
	private TextView mobileView;
	private TextView companyView;
	private TextView addressView;
	private TextView okButton;

	public CarUserInfoDialog(Activity activity, ExMsgInfo info) {
		super(activity);

		this.info = info;
		this.nameView = (TextView) findView(R.id.car_user_info_name);
		this.telView = (TextView) findView(R.id.car_user_info_tel);
		this.mobileView = (TextView) findView(R.id.car_user_info_mobile);
		this.companyView = (TextView) findView(R.id.car_user_info_company);
		this.addressView = (TextView) findView(R.id.car_user_info_address);
		this.okButton = (TextView) findView(R.id.car_user_info_ok);
		this.okButton.setOnClickListener(this);

		// The request starts as soon as the dialog is built, so the labels may still be empty when
		// the dialog is first shown.
		getCarUser();
	}

	private void getCarUser() {
		MpService.GetUserInfo(info.user, new JobCallback() {
			@Override
			public void jobDone(Job job) {
				// Assumes the callback always receives an MpJob; the raw result is logged before
				// being parsed as a CarUser.
				MpJob mpJob = (MpJob) job;
				Log.e(getClass().getName(), mpJob.getResult());
				CarUser user = (CarUser) mpJob.asResult(CarUser.class);
				nameView.setText("姓名：" + user.realname);
				telView.setText("电话：" + user.tel1);
				mobileView.setText("手机：" + user.mobile);
				companyView.setText("单位：" + user.company);
				addressView.setText("地址：" + user.address);
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.layout_car_user_info;
	}

	@Override
	public void onClick(View v) {
		hide();
	}
}
