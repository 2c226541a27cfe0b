/*
 * Shows a contact card for the user named in an ExMsgInfo. The constructor binds five text views
 * and starts a service request. The callback then fills each view with a labelled field from the
 * returned CarUser. The OK button only hides the dialog, so the dialog stays available until
 * destroy() is called.
 */
package com.cyderia.common.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyderia.common.R;
import com.cyderia.common.data.MpService;
import com.cyderia.common.job.Job;
import com.cyderia.common.job.JobCallback;
import com.cyderia.common.job.MpJob;
import com.cyderia.common.model.CarUser;
import com.cyderia.common.model.ExMsgInfo;

public class CarUserInfoDialog extends BaseDialog implements
		View.OnClickListener {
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
		nameView = (TextView) findView(R.id.car_user_info_name);
		telView = (TextView) findView(R.id.car_user_info_tel);
		mobileView = (TextView) findView(R.id.car_user_info_mobile);
		companyView = (TextView) findView(R.id.car_user_info_company);
		addressView = (TextView) findView(R.id.car_user_info_address);
		okButton = (TextView) findView(R.id.car_user_info_ok);
		okButton.setOnClickListener(this);
		getCarUser();
	}

	/**
	 * Called last in the constructor, after every view field is bound, because the callback writes
	 * to those fields; the request is keyed by info.user.
	 */
	private void getCarUser() {
		MpService.GetUserInfo(info.user, new JobCallback() {

			@Override
			public void jobDone(Job job) {
				MpJob mpJob = (MpJob) job;
				CarUser user = (CarUser) mpJob.asResult(CarUser.class);
				nameView.setText("姓名："+user.realname);
				telView.setText("电话："+user.tel1);
				mobileView.setText("手机："+user.mobile);
				companyView.setText("单位："+user.company);
				addressView.setText("地址："+user.address);
			}

		});
	}

	@Override
	protected int getLayout() {
		return R.layout.layout_car_user_info;
	}

	@Override
	public void onClick(View v) {
		// hide() keeps the dialog and its loaded text, so show() can display it again without
		// another request.
		hide();
	}
}
