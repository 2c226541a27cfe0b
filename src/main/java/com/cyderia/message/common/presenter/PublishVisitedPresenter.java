/*
 * Drives two lists for one view. The first lists users who viewed a message, paged by a server
 * session token. The second is a nearby search run by NearbySearcher, whose results are filtered
 * and batched before reaching the view. onCreate wires callback into the searcher, so it must run
 * before load(condition, ordered) or loadMore(). The remaining methods fetch single records (user
 * info, id status) with a waiting indicator shown around each request.
 */
package com.cyderia.message.common.presenter;

import com.cyderia.message.common.mvp.VisitedView;
import com.cyderia.region.BaseTask;
import com.cyderia.region.MpcApi;
import com.cyderia.region.NearbySearcher;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.gxt.model.ExMsgUser;
import com.soltevio.gxt.model.ExNearbyInfo;
import com.soltevio.gxt.model.NearbyCondition;
import com.soltevio.gxt.model.NearbyItem;
import com.soltevio.gxt.model.VisitedItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PublishVisitedPresenter extends UIPresenter<VisitedView> {

	private static final String COUNT          = "count";
	private static final String SESSION        = "session";

	/**
	 * Paging token from the last fetchMsgView reply. It is null until a load succeeds, which makes
	 * loadMore(long) fall back to load.
	 */
	private String        session;
	private NearbySearcher  nearbySearcher;
	/**
	 * tempList and searchCount are shared by refresh and load-more. They reset only when a batch
	 * is delivered or a refresh returns an empty page.
	 */
	private List<NearbyItem> tempList = new ArrayList<>();
	private int           searchCount = 0;
	/**
	 * Filtered pages are collected in tempList until more than 10 items or more than 20 follow-up
	 * fetches, then delivered once. For example, pages keeping 4 items each deliver 12 after the
	 * third page. LOAD_NEXT refreshes and LOAD_MORE loads more.
	 */
	private NearbySearcher.Listener callback = new NearbySearcher.Listener() {
		@Override
		public void onItems(List<NearbyItem> items) {
			if (api != null) {
				if (nearbySearcher.getLoadMode() == NearbySearcher.LOAD_NEXT) {
					// An empty refresh page ends the search at once, discarding anything
					// accumulated and showing an empty list.
					if (items.size() == 0) {
						tempList.clear();
						searchCount = 0;
						api.onNearbyRefreshed(items);
						api.onLoadFinished();
					} else {
						filterList(items);//过滤时间大于一天的数据
						tempList.addAll(items);
						//累计超过10条或已搜索超过20次时一次性回调，否则继续加载
						if (tempList.size() > 10 || searchCount > 20) {
							// Copies the items before clearing so the view keeps its own list
							// while tempList is reused.
							ArrayList<NearbyItem> list = new ArrayList<>(tempList);
							tempList.clear();
							searchCount = 0;
							api.onNearbyRefreshed(list);
							api.onLoadFinished();
						} else {
							searchCount++;
							loadMore();
						}
					}
				} else if (nearbySearcher.getLoadMode() == NearbySearcher.LOAD_MORE) {
					// Only an empty page at the start of a load-more means "no more information".
					// An empty page midway through accumulation counts as one more fetch.
					if (items.size() == 0 && searchCount == 0) {
						api.showToast("没有更多信息了");
						api.onNearbyLoadedMore(items);
						api.onLoadFinished();
					} else {
						filterList(items);//过滤时间大于一天的数据
						tempList.addAll(items);
						if (tempList.size() > 10 || searchCount > 20) {
							ArrayList<NearbyItem> list = new ArrayList<>(tempList);
							tempList.clear();
							searchCount = 0;
							api.onNearbyLoadedMore(list);
							api.onLoadFinished();
						} else {
							searchCount++;
							loadMore();
						}
					}
				}
			}
		}

		@Override
		public void onError(int code, String message) {
			if (api != null) {
				api.showTip("加载失败", "(" + code + ")" + message);
				api.onLoadFinished();
			}
		}
	};

	@Override
	public void onCreate() {
		nearbySearcher = new NearbySearcher();
		nearbySearcher.setListener(callback);
	}

	/**
	 * 加载数据
	 */
	public void load(long id) {
		// Starts visitor paging with an empty session and stores the returned session and total
		// count. A null parse result is reported as code 0 with a JSON-parse-failure message.
		MpcApi.fetchMsgView("", id, new BaseTask.Callback() {
			@Override
			public void onResult(BaseTask.Result result) {
				if (api != null) {
					if (result.isSuccess()) {
						session = result.getStringField(SESSION);
						int count = result.getIntField(COUNT);

						List<VisitedItem> items = result.parseItems(VisitedItem.class);
						if (items != null) {
							api.onVisitedLoaded(count, items);
						} else {
							api.onVisitedLoadFailed(0, "JSON解析失败");
						}
					} else {
						api.onVisitedLoadFailed(result.getErrCode(), result.getErrMsg());
					}
				}
			}
		});
	}

	/* 获取更多浏览过的用户 */

	public void loadMore(long id) {
		if (session == null) {
			load(id);
		} else {
			MpcApi.fetchMsgView(session, id, new BaseTask.Callback() {
				@Override
				public void onResult(BaseTask.Result result) {
					if (api != null) {
						if (result.isSuccess()) {
							session = result.getStringField(SESSION);
							List<VisitedItem> items = result.parseItems(VisitedItem.class);
							if (items != null) {
								api.onVisitedLoadedMore(items);
							} else {
								api.onVisitedLoadFailed(0, "JSON解析失败");
							}

						} else {
							api.onVisitedLoadFailed(result.getErrCode(), result.getErrMsg());
						}
					}
				}
			});
		}
	}

	public void getInfo(String id) {
		if (api != null) {
			api.showWaiting();
			MpcApi.fetchUserInfo(id, new BaseTask.Callback() {
				@Override
				public void onResult(BaseTask.Result result) {
					if (api != null) {
						api.hideWaiting();
						if (result.isSuccess()) {
							ExMsgUser exMsgUser = result.parseObject(ExMsgUser.class);

							api.onUserInfoLoaded(exMsgUser);
						} else {
							api.showTip("获取用户资料失败", result.getErrMsg() + "(" + result.getErrCode() + ")");
						}
					}
				}
			});
		}
	}

	/**
	 * 根据筛选信息，发起搜索
	 */
	public void load(NearbyCondition condition, boolean ordered) {
		nearbySearcher.load(condition, ordered);
	}

	/**
	 * 加载更多
	 */
	public void loadMore() {

		nearbySearcher.loadMore();
	}

	/**
	 * 删除时间大于一天的数据
	 * 删除carauth为0的数据
	 */

	private void filterList(List<NearbyItem> items) {
		Iterator<NearbyItem> iterator = items.iterator();
		long currentTimeMillis = System.currentTimeMillis();
		while (iterator.hasNext()) {
			NearbyItem item = iterator.next();
			if ((currentTimeMillis - item.time) > 24 * 60 * 60 * 1000) {
				//删除时间大于一天的数据
				iterator.remove();
				continue;
			}
			if (item.carauth == 0) {
				//删除carauth为0的数据
				iterator.remove();
			}
		}
	}

	/**
	 * Copies the caller's title and cat onto the parsed status object before handing it to the
	 * view.
	 */
	public void getExNearbyInfo(String id, final int cat, final String title) {
		if (api != null) {
			api.showWaiting();
			MpcApi.getIdStatus(id, new BaseTask.Callback() {
				@Override
				public void onResult(BaseTask.Result result) {
					if (api != null) {
						api.hideWaiting();
						if (result.isSuccess()) {
							ExNearbyInfo exNearbyInfo = result.parseObject(ExNearbyInfo.class);
							exNearbyInfo.title = title;
							exNearbyInfo.cat = cat;
							api.onExNearbyInfoLoaded(exNearbyInfo);
						} else {
							api.showTip("获取失败", "(" + result.getErrCode() + ")" + result.getErrMsg());
						}
					}
				}
			});
		}
	}
}
