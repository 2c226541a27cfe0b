/*
 * Sends a new car state to the server while a waiting indicator shows. It writes the state to
 * DataPrefs only after the server accepts it, so a failed request leaves the stored state
 * unchanged and shows the error message and code instead.
 */
package com.cyderia.message.common.presenter;

import com.cyderia.message.common.mvp.RefreshView;
import com.cyderia.region.BaseTask;
import com.cyderia.region.MpcApi;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.model.CarState;

public class SettingCarStatePresenter extends UIPresenter<RefreshView> {

	public void updateCarState(final CarState state) {
		if (api != null) {
			api.showWaiting();
			MpcApi.setCarState(state, new BaseTask.Callback() {
				@Override
				public void onResult(BaseTask.Result result) {
					if (api != null) {
						api.hideWaiting();
						if (result.isSuccess()) {
							api.showTip("提交信息成功", "您的状态已经更新");
							DataPrefs.setCarState(state);
							api.onCarStateUpdated();
						} else {
							api.showTip("提交信息失败：", result.getErrMsg() + "(" + result.getErrCode() + ")");
						}
					}
				}
			});
		}
	}
}
