/*
 * Publishes a message through MpcApi and records each accepted publish in the local history table.
 * It also loads location choices on a background thread. The publish callback hides the waiting
 * indicator, then either stores the history and hands it to the view or shows a tip.
 */
package com.cyderia.message.common.presenter;

import com.cyderia.message.common.mvp.PublishHistoryView;
import com.cyderia.region.BaseTask;
import com.cyderia.region.MpcApi;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.dao.database.PublishHistoryDao;
import com.soltevio.dao.model.PublishHistory;
import com.soltevio.gxt.model.LocationItem;
import com.soltevio.gxt.model.PublishData;
import com.soltevio.gxt.model.User;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Action1;

public class PublishPresenter extends UIPresenter<PublishHistoryView> {

	/**
	 * 发布
	 */
	public void publish(final PublishData data, final User user) {
		if (api != null) {
			api.showWaiting();
			MpcApi.publish(data, new BaseTask.Callback() {
				@Override
				public void onResult(BaseTask.Result result) {
					if (api != null) {
						api.hideWaiting();
						if (result.isSuccess()) {
							long id = result.getLongField("id");
							// A successful reply with id 0 means the server cancelled this publish
							// as a duplicate of a recent one, so no history is stored.
							if (id == 0) {
								api.showTip("发布失败", "相同的信息在最近发布成功，本次发布被取消");
							} else {
								api.showToast("发布成功");
								int hash = result.getIntField("hash");
								data.id = id;
								data.hash = hash;
								String content = result.getStringField("content");

								PublishHistory history = savePublishHistory(data, id, content, user.mobile);

								api.onPublished(history);
							}
						} else {
							api.showTip("发布失败", result.getErrMsg() + "(" + result.getErrCode() + ")");
						}
					}
				}
			});
		}
	}

	/**
	 * Mutates the caller's data with a locale-formatted time, the server id and the
	 * server-returned content before saving it. As a result, the history row and the object passed
	 * to the view hold the server's version. Rows are keyed by the mobile passed in, which
	 * PublishListPresenter queries on.
	 */
	private PublishHistory savePublishHistory(PublishData noticeData, long id, String content, String mobile) {
		noticeData.time = new Date().toLocaleString();
		noticeData.id = id;
		noticeData.content = content;

		PublishHistory history = new PublishHistory();
		history.setUser(mobile);
		history.setData(noticeData);
		PublishHistoryDao dao = new PublishHistoryDao();
		dao.insert(history);
		return history;
	}

	/**
	 * Fetches locations on the RxJava io scheduler and delivers them on the Android main thread.
	 * An exception thrown by the fetch reaches the empty error action, so the view gets no
	 * callback.
	 */
	public void findLocation() {
		Observable.create(new Observable.OnSubscribe<List<LocationItem>>() {
			@Override
			public void call(Subscriber<? super List<LocationItem>> subscriber) {
				subscriber.onNext(MpcApi.getLocationItems());
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<LocationItem>>() {
			@Override
			public void call(List<LocationItem> locations) {
				if (api != null) {
					api.onLocationsLoaded(locations);
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				// 查询失败时不做处理
			}
		});

	}
}
