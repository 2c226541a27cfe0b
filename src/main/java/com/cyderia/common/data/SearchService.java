/*
 * Runs paged searches in one of three modes: fuzzy by site and keyword, exact by origin and
 * destination, or a combined list of routes. Each mode has a first load, a refresh and a "more"
 * call, and the last two reuse the session from the previous reply. One SearchJob instance carries
 * out every request, and isLoading lets only one run at a time; refresh and more are also refused
 * within two seconds of the last completed load. Results and errors reach the SearchCallback, and
 * auto-load posts a refresh five seconds after each completion.
 */
package com.cyderia.common.data;

import android.os.Handler;

import com.cyderia.common.job.Job;
import com.cyderia.common.job.JobCallback;
import com.cyderia.common.job.MpJob;
import com.cyderia.common.model.SearchItem;
import com.cyderia.common.model.SearchRouteItem;
import com.cyderia.region.MpClnt;

import java.util.ArrayList;
import java.util.List;

public class SearchService {
	/** 搜索源模式：全部 */
	public static final int SOURCE_ALL = 0;
	/** 搜索源模式：车源 */
	public static final int SOURCE_CAR = 1;
	/** 搜索源模式：货源 */
	public static final int SOURCE_GOODS = 2;
	/** 查询类型：模糊查询 */
	public static final int SEARCH_FUZZY = 1;
	/** 查询类型：精确查询 */
	public static final int SEARCH_ACCURATE = 2;
	/** 查询类型：组合查询 */
	public static final int SEARCH_ROUTE = 3;
	/** 上一次加载类型：普通，刷新，更多 */
	public static final int LOAD_NORMAL = 1, LOAD_REFRESH = 2, LOAD_MORE = 3;
	/** 搜索过于频繁错误码 */
	public static final int ERR_CODE_NO_NEED_LOAD = -10000;
	/** 自动加载间隔时间（毫秒） */
	private static final long AUTO_LOAD_TIME_SPACE = 5000;

	/** session */
	private String session;
	/** 搜索信息 */
	private int type = SEARCH_ACCURATE, source = SOURCE_GOODS, site, from, to, lastLoad;
	private long lastLoadTime;
	private boolean isLoading = false, isAutoLoad;
	private List<SearchRouteItem> routeItems;
	private String key = "";
	private SearchCallback callback;
	/**
	 * Bound to the Looper of the thread that builds this service, so refreshCommand runs on that
	 * thread.
	 */
	private Handler handler = new Handler();

	/**
	 * 设置查询类型：精确查询、模糊查询、组合查询
	 *
	 * @param type
	 */
	public void setType(int type) {
		// Route mode needs a non-null list because doJob reads routeItems.size() without checking.
		if (type == SEARCH_ROUTE && routeItems == null) {
			routeItems = new ArrayList<SearchRouteItem>();
		}
		this.type = type;
	}

	/**
	 * 获取查询类型：精确查询、模糊查询、组合查询
	 *
	 * @return
	 */
	public int getType() {
		return type;
	}

	/**
	 * 设置搜索源
	 *
	 * @param source
	 */
	public void setSource(int source) {
		this.source = source;
	}

	/**
	 * 获取搜索源
	 *
	 * @return
	 */
	public int getSource() {
		return source;
	}

	/**
	 * 设置地市
	 *
	 * @param site
	 */
	public void setSite(int site) {
		this.site = site;
	}

	/**
	 * 获取地市
	 *
	 * @return
	 */
	public int getSite() {
		return site;
	}

	/**
	 * 设置出发地
	 *
	 * @param from
	 */
	public void setFrom(int from) {
		this.from = from;
	}

	/**
	 * 获取出发地
	 *
	 * @return
	 */
	public int getFrom() {
		return from;
	}

	/**
	 * 设置目的地
	 *
	 * @param to
	 */
	public void setTo(int to) {
		this.to = to;
	}

	/**
	 * 获取目的地
	 *
	 * @return
	 */
	public int getTo() {
		return to;
	}

	public void addRoute(SearchRouteItem item) {
		if (routeItems == null) {
			routeItems = new ArrayList<SearchRouteItem>();
		}
		routeItems.add(item);
	}

	public void remoteRoute(SearchRouteItem item) {
		// Requires the list to exist already, created by setType(SEARCH_ROUTE) or addRoute.
		routeItems.remove(item);
	}

	public boolean existRoute(SearchRouteItem item) {
		if (routeItems != null) {
			for (SearchRouteItem i : routeItems) {
				// Routes match by from and to values, not by object identity, so a duplicate can
				// be spotted before addRoute.
				if (i.getFrom() == item.getFrom() && i.getTo() == item.getTo()) {
					return true;
				}
			}
		}
		return false;
	}

	public void clearRoute() {
		// Like remoteRoute, this needs the list to have been created first.
		routeItems.clear();
	}

	public List<SearchRouteItem> getRouteItems() {
		return routeItems;
	}

	/**
	 * 设置查询关键字，默认为空
	 *
	 * @param key
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * 获取查询关键字
	 *
	 * @return
	 */
	public String getKey() {
		return key;
	}

	/**
	 * 设置回调函数
	 */
	public void setCallback(SearchCallback callback) {
		this.callback = callback;
	}

	/**
	 * 首次搜索
	 */
	public void search() {
		// The first search checks only isLoading, not the two-second spacing.
		if (!isLoading) {
			isLoading = true;
			searchJob.setLoad(LOAD_NORMAL);
			searchJob.execute(jobCallback);
		} else {
			callFail(ERR_CODE_NO_NEED_LOAD);
		}
	}

	/**
	 * 刷新
	 */
	public void searchRefresh() {
		// Refused if the last load ended 2000 ms ago or less; for example, a call 1500 ms after it
		// fails at once with ERR_CODE_NO_NEED_LOAD.
		if (!isTimeToLoad()) {
			callFail(ERR_CODE_NO_NEED_LOAD);
		} else {
			if (!isLoading) {
				isLoading = true;
				searchJob.setLoad(LOAD_REFRESH);
				searchJob.execute(jobCallback);
			} else {
				callFail(ERR_CODE_NO_NEED_LOAD);
			}
		}
	}

	/**
	 * 更多
	 */
	public void searchMore() {
		if (!isTimeToLoad()) {
			callFail(ERR_CODE_NO_NEED_LOAD);
		} else {
			if (!isLoading) {
				isLoading = true;
				searchJob.setLoad(LOAD_MORE);
				searchJob.execute(jobCallback);
			} else {
				callFail(ERR_CODE_NO_NEED_LOAD);
			}
		}
	}

	/**
	 * 重新搜索
	 */
	public void reSearch() {
		// Repeats the last kind of load; before any load lastLoad is 0, and nothing happens.
		switch (lastLoad) {
			case LOAD_NORMAL: {
				search();
				break;
			}
			case LOAD_REFRESH: {
				searchRefresh();
				break;
			}
			case LOAD_MORE: {
				searchMore();
				break;
			}
		}
	}

	/**
	 * 获取查询路线
	 *
	 * @return
	 */
	private int[] getRoute() {
		// Flattens the routes into pairs: routes 1→2 and 3→4 become [1, 2, 3, 4].
		int[] bts = new int[routeItems.size() * 2];
		for (int i = 0; i < routeItems.size(); i++) {
			SearchRouteItem item = routeItems.get(i);
			bts[i * 2] = item.getFrom();
			bts[i * 2 + 1] = item.getTo();
		}
		return bts;
	}

	private void callFail(int errCode) {
		if (callback != null) {
			callback.onSearchFail(errCode);
		}
	}

	private void callSuccess(List<SearchItem> items) {
		if (callback != null) {
			callback.onSearchSuccess(items);
		}
	}

	public int getLastLoad() {
		return lastLoad;
	}

	/**
	 * Shared by every load; it is the only place that clears isLoading and sets lastLoadTime.
	 */
	private JobCallback jobCallback = new JobCallback() {
		@Override
		public void jobDone(Job job) {
			MpJob mj = (MpJob) job;
			List<SearchItem> s;
			if (mj.isOk()) {
				// The session is replaced after each successful reply, and refresh and more reuse
				// it.
				session = mj.getStringValue("session");
				s = mj.getContentList(SearchItem.class);
				if (s != null) {
					callSuccess(s);
				} else {
					// A reply without a content list is reported as an empty result, not as a
					// failure.
					callSuccess(new ArrayList<SearchItem>());
				}
			} else {
				callFail(mj.getErrCode());
			}
			// Cleared only after the callbacks, so a search started from inside onSearchSuccess is
			// refused as still loading.
			isLoading = false;
			lastLoadTime = System.currentTimeMillis();
			if (isAutoLoad) {
				// Each completion schedules the next refresh, so auto-load chains one refresh per
				// reply, success or failure.
				handler.postDelayed(refreshCommand, AUTO_LOAD_TIME_SPACE);
			}
		}
	};

	private boolean isTimeToLoad() {
		return (System.currentTimeMillis() - lastLoadTime) > 2000 ? true : false;
	}

	private SearchJob searchJob = new SearchJob();

	/**
	 * 开启自动刷新
	 */
	public void startAutoLoad() {
		// Only the first call schedules, so repeated calls do not stack refreshes.
		if (!isAutoLoad) {
			isAutoLoad = true;
			handler.postDelayed(refreshCommand, AUTO_LOAD_TIME_SPACE);
		}
	}

	/**
	 * 停止自动刷新
	 */
	public void stopAutoLoad() {
		if (isAutoLoad) {
			isAutoLoad = false;
			handler.removeCallbacks(refreshCommand);
			// A job already running still reports through jobCallback after this, which clears
			// isLoading.
		}
	}

	/**
	 * 获取是否开启自动刷新
	 *
	 * @return
	 */
	public boolean isAutoLoad() {
		return isAutoLoad;
	}

	Runnable refreshCommand = new Runnable() {
		@Override
		public void run() {
			searchRefresh();
		}
	};

	private class SearchJob extends MpJob {
		/** 加载类型：加载、刷新、更多 */
		private int load;

		public void setLoad(int load) {
			// Also records lastLoad, which reSearch and getLastLoad read.
			lastLoad = load;
			this.load = load;
		}

		@Override
		public String doJob() {
			// Returns null without calling the server when refresh or more has no session yet,
			// when exact mode has both from and to at 0, or when route mode has no routes.
			String r = null;
			if (type == SEARCH_FUZZY) {
				if (load == LOAD_NORMAL) {
					r = MpClnt.MsgSearch(source, site, key);
				} else if (load == LOAD_REFRESH) {
					if (session == null) {
						return null;
					}
					r = MpClnt.MsgSearchRefresh(session);
				} else {
					if (session == null) {
						return null;
					}
					r = MpClnt.MsgSearchMore(session);
				}
			} else if (type == SEARCH_ACCURATE) {
				// Exact mode needs at least one end set; from 0 with to 5 still searches.
				if (from == 0 && to == 0) {
					return null;
				}
				if (load == LOAD_NORMAL) {
					r = MpClnt.MsgFilte(source, from, to, key);
				} else if (load == LOAD_REFRESH) {
					if (session == null) {
						return null;
					}
					r = MpClnt.MsgFilteRefresh(session);
				} else {
					if (session == null) {
						return null;
					}
					r = MpClnt.MsgFilteMore(session);
				}
			} else if (type == SEARCH_ROUTE) {
				if (routeItems.size() == 0) {
					return null;
				}
				if (load == LOAD_NORMAL) {
					r = MpClnt.MsgFilteMix(source, getRoute(), key);
				} else if (load == LOAD_REFRESH) {
					if (session == null) {
						return null;
					}
					r = MpClnt.MsgFilteMixRefresh(session);
				} else {
					if (session == null) {
						return null;
					}
					r = MpClnt.MsgFilteMixMore(session);
				}
			}
			return r;
		}
	}
}
