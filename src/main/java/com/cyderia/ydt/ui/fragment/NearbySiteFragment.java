/*
 * Lists nearby sites for the signed-in user, pages further results on pull-up, and shows a detail
 * dialog on tap. init needs a user, derives cat from the user type and calls loadData, which first
 * binds AppService. Once the binder arrives, reloadData builds a NearbyCondition from the user's
 * loc_id and the service's current location and passes it to nearbyServer. Results come back
 * through callback, which replaces or extends the adapter according to getLastLoad. onDestroyView
 * releases the binding.
 */
package com.cyderia.ydt.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyderia.ydt.CommonApplication;
import com.cyderia.ydt.R;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.data.NearbyCallback;
import com.cyderia.ydt.data.NearbyServer;
import com.cyderia.ydt.job.Job;
import com.cyderia.ydt.job.JobCallback;
import com.cyderia.ydt.job.MpJob;
import com.cyderia.ydt.model.ExNearbyInfo;
import com.cyderia.ydt.model.NearbyCondition;
import com.cyderia.ydt.model.NearbyItem;
import com.cyderia.ydt.model.User;
import com.cyderia.ydt.service.AppService;
import com.cyderia.ydt.ui.adapter.NearbyAdapter;
import com.cyderia.ydt.ui.dialog.ExNearbyInfoDialog;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class NearbySiteFragment extends BaseFrament {

	private PullToRefreshListView listView;
	private NearbyAdapter adapter;
	private User user;
	private AppService.AppBinder appBinder;
	/**
	 * Becomes true once any bindService call succeeds; onDestroyView unbinds only when it is set.
	 */
	private boolean bound;
	private NearbyServer nearbyServer;
	/**
	 * 1 for user type 1, otherwise 2; sent with every load and copied into the detail dialog.
	 */
	private int cat;

	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			appBinder = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (service instanceof AppService.AppBinder) {
				appBinder = (AppService.AppBinder) service;
				// When loadData had to bind, the first request is sent here, because nothing can
				// be queried before the binder exists.
				reloadData();
			}
		}
	};
	private NearbyCallback callback = new NearbyCallback() {

		@Override
		public void onSuccess(List<NearbyItem> dataList) {
			// A value of 1 replaces the list and 2 appends to it; any other value leaves the
			// adapter unchanged, but the refresh indicator is still stopped below.
			if (nearbyServer.getLastLoad() == 1) {
				adapter.resetList(dataList);
			} else if (nearbyServer.getLastLoad() == 2) {
				// An empty page is still appended; the toast tells the user that nothing more came
				// back.
				if (dataList.size() == 0) {
					toast("没有更多信息了");
				}
				adapter.addList(dataList);
			}

			listView.onRefreshComplete();
		}

		@Override
		public void onFail(int errCode, String errMsg) {
			toast("加载失败，" + errMsg + "(" + errCode + ")");
			listView.onRefreshComplete();
		}
	};

	@Override
	protected int getLayout() {
		return R.layout.fragment_nearby_site;
	}

	@Override
	protected void init(Bundle savedInstanceState) {

		user = CommonApplication.getUser_2();

		// Without a user there is no loc_id or user type to query with, so the host activity is
		// closed and no views are wired.
		if (user == null) {
			getActivity().finish();
			return;
		}

		initCat();

		listView = (PullToRefreshListView) layout
				.findViewById(R.id.nearby_site_list_view);
		// Only pull-from-end is enabled, so onRefresh calls loadMore; the loadData branch runs
		// only if the mode is changed.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开加载");
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					loadData();
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					loadMore();
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// the list's header view occupies position 0
				final int realPosition = position - 1;

				// Fetches the tapped item's details by its ident; the reply arrives in jobDone.
				MpService.IdStGet(adapter.getItem(realPosition).ident,
						new JobCallback() {

							@Override
							public void jobDone(Job job) {
								if (job instanceof MpJob) {
									MpJob mpJob = (MpJob) job;
									if (mpJob.isOk()) {
										ExNearbyInfo exNearbyInfo = (ExNearbyInfo) mpJob
												.asResult(ExNearbyInfo.class);
										// The fetched result carries neither title nor category,
										// so they are filled from the list item and the fragment.
										exNearbyInfo.title = adapter
												.getItem(realPosition).name;
										exNearbyInfo.cat = cat;
										ExNearbyInfoDialog dialog = new ExNearbyInfoDialog(
												getActivity(), exNearbyInfo);
										dialog.show();

									} else {
										toast("(" + mpJob.getErrCode() + ")获取失败："
												+ mpJob.getErrMsg());
									}
								} else {
									toast("获取失败，请点击重新加载");
								}
							}
						});
			}
		});

		adapter = new NearbyAdapter(getActivity());
		listView.setAdapter(adapter);

		nearbyServer = new NearbyServer();
		nearbyServer.setCallback(callback);

		// nearbyServer and its callback are set just above because reloadData uses them once the
		// binder arrives.
		loadData();
	}

	private void initCat() {

		if (user.getUserType() == 1) {
			cat = 1;
		} else {
			cat = 2;
		}
	}

	private void loadData() {

		if (appBinder == null) {
			Intent intent = new Intent(getActivity(), AppService.class);

			// The OR keeps bound true if an earlier bind succeeded and this call returns false.
			bound = getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE) || bound;

		} else {
			// Already bound, so the request goes out at once.
			reloadData();
		}
	}

	private void reloadData() {

		if (appBinder == null) {
			return;
		}

		AppService.LocationMessage locationMessage = appBinder.getLocation();

		// Without a location only a toast is shown, and this call sends no request.
		if (locationMessage == null) {
			toast("正在获取位置...");
		} else {

			NearbyCondition condition = new NearbyCondition();

			condition.setCat(cat);
			condition.setLoc(user.loc_id);
			condition.setMessage(locationMessage);

			nearbyServer.load(condition);
		}
	}

	private void loadMore() {
		nearbyServer.loadMore();
	}

	@Override
	public void onDestroyView() {
		if (bound) {
			getActivity().unbindService(connection);
			bound = false;
		}
		// Cleared so that the next view binds again instead of reusing a binder from this
		// connection.
		appBinder = null;
		super.onDestroyView();
	}
}
