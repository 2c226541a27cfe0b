/*
 * Runs paged searches against a remote service. A search, refresh or load-more request is wrapped
 * in an MpJob, whose doJob builds the request from the stored condition or session. One shared job
 * callback sends each outcome to the registered SearchCallback. Each job records its kind in
 * lastLoad so reSearch can replay it. A successful response replaces the session that refresh and
 * load-more read, so those two return null until a search has succeeded. An optional auto-load
 * loop refreshes on a timer.
 */
package com.cyderia.ydt.data;

import com.cyderia.region.MpClnt;
import com.cyderia.ydt.job.Job;
import com.cyderia.ydt.job.JobCallback;
import com.cyderia.ydt.job.JobHandler;
import com.cyderia.ydt.job.MpJob;
import com.cyderia.ydt.model.SearchCondition;
import com.cyderia.ydt.model.SearchItem;
import com.cyderia.ydt.util.Utils;

import java.util.List;

public class SearchServer {
	private static final String SESSION = "session";
	public static final int LOAD_NORMAL = 1;
	public static final int LOAD_REFRESH = 2;
	public static final int LOAD_MORE = 3;
	/**
	 * Gap between auto-refreshes: 4 * 1000 = 4000 ms. The first refresh waits a separate 2000 ms,
	 * set in startAutoLoad.
	 */
	private static final long AUTO_REFRESH_TIME_SPACE = 4 * 1000;

	private SearchCallback callback;
	private String session;
	private int lastLoad;
	/**
	 * Stays -1 until a mode 1 search runs, because only that branch of SearchJob records a site.
	 */
	private int lastSite = -1;
	private SearchCondition condition, lastCondition;
	private boolean isAutoLoad;

	public void search(SearchCondition c) {
		search(c, false);
	}

	public void search(SearchCondition c, boolean compareCondition) {
		// With comparison on, the condition being replaced is kept so callers can compare it with
		// the new one through getLastCondition; otherwise it is cleared to null.
		lastCondition = compareCondition ? condition : null;
		condition = c;
		Job job = new SearchJob();
		job.execute(jobCallback);
	}

	public void searchRefresh() {
		Job job = new SearchRefreshJob();
		job.execute(jobCallback);
	}

	public void searchMore() {
		Job job = new SearchMoreJob();
		job.execute(jobCallback);
	}

	public void reSearch() {
		// lastLoad is set inside each job's doJob, so it reflects the last job that ran, not the
		// last method called. Before any job runs it is 0, which matches no case, so nothing
		// happens. Replaying LOAD_NORMAL goes through search(condition), which clears
		// lastCondition.
		switch (lastLoad) {
		case LOAD_NORMAL: {
			search(condition);
		}
			break;
		case LOAD_REFRESH: {
			searchRefresh();
		}
			break;
		case LOAD_MORE: {
			searchMore();
		}
			break;
		}
	}

	public void setCallback(SearchCallback callback) {
		this.callback = callback;
	}

	private JobCallback jobCallback = new JobCallback() {
		public void jobDone(Job job) {
			if (job instanceof MpJob) {
				MpJob mpJob = (MpJob) job;
				if (mpJob.isOk()) {
					// The session is overwritten on every successful response, so the next refresh
					// or load-more continues from this result.
					session = mpJob.getStringValue(SESSION);
					List<SearchItem> result = mpJob
							.getContentList(SearchItem.class);
					// A successful response that yields no list is still reported as a failure,
					// with code -9999 and the job's error message.
					if (result == null) {
						callFail(-9999, mpJob.getErrMsg());
					} else {
						callSuccess(result);
					}
				} else {
					callFail(mpJob.getErrCode(), mpJob.getErrMsg());
				}
			} else {
				callFail(-10000, "null");
			}
		}
	};

	/**
	 * Interleaves the parsed from and to ids into pairs, cut to the shorter list. For example,
	 * parsed {1,2,3} and {4,5} give size 2 and the result {1,4,2,5}.
	 */
	private int[] getRoute(String froms, String tos) {
		int[] fromInts = Utils.StringToIntArray(froms, " ");
		int[] toInts = Utils.StringToIntArray(tos, " ");
		int size;
		if (fromInts.length < toInts.length) {
			size = fromInts.length;
		} else {
			size = toInts.length;
		}
		int size2 = size * 2;
		int[] result = new int[size2];
		for (int i = 0; i < size; i++) {
			result[i * 2] = fromInts[i];
			result[i * 2 + 1] = toInts[i];
		}
		return result;
	}

	public int getLastSite() {
		return lastSite;
	}

	public SearchCondition getLastCondition() {
		return lastCondition;
	}

	public SearchCondition getCondition() {
		return condition;
	}

	class SearchMoreJob extends MpJob {

		@Override
		public String doJob() {
			lastLoad = LOAD_MORE;
			if (session != null) {
				return MpClnt.MsgFilteMore(session);
			} else {
				return null;
			}
		}
	}

	class SearchJob extends MpJob {

		@Override
		public String doJob() {
			lastLoad = LOAD_NORMAL;
			if (condition == null) {
				return null;
			} else {
				int mode = condition.searchMode;
				String result = null;
				// Modes 1 to 3 pick a radius search, a from/to filter or a mixed route filter; any
				// other mode leaves result null.
				if (mode == 1) {
					lastSite = condition.site;
					result = MpClnt.MsgRadSearch(condition.source,
							condition.site, condition.radius,
							Utils.StringToIntArray(condition.cityIds, " "),
							condition.city, condition.key, condition.exactTo,
							condition.exactFrom);
				} else if (mode == 2) {
					result = MpClnt.MsgRadFilte(condition.source,
							condition.from, condition.fromRadius,
							condition.to, condition.toRadius, condition.key,
							condition.exactTo);
				} else if (mode == 3) {
					int[] route = getRoute(condition.froms, condition.tos);
					result = MpClnt.MsgFilteMix(condition.source, route,
							condition.key);
				}
				return result;
			}
		}
	}

	class SearchRefreshJob extends MpJob {

		@Override
		public String doJob() {
			lastLoad = LOAD_REFRESH;
			if (session != null) {
				return MpClnt.MsgFilteRefresh(session);
			} else {
				return null;
			}
		}

	}

	private void callFail(int errCode, String errMsg) {
		// With no callback registered, the outcome is dropped.
		if (callback != null) {
			callback.onSearchFail(errCode, errMsg);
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

	private Runnable AutoLoadAction = new Runnable() {
		@Override
		public void run() {
			// Checking the flag here ends the loop even if a post is still queued after
			// stopAutoLoad.
			if (isAutoLoad) {
				searchRefresh();
				// Reposts itself, so refreshes repeat every 4000 ms until the flag is cleared.
				JobHandler.createJobHandler().postDelayed(this,
						AUTO_REFRESH_TIME_SPACE);
			}
		}
	};

	public void startAutoLoad() {
		// The guard stops a second call from starting a parallel chain of posts.
		if (!isAutoLoad) {
			isAutoLoad = true;
			JobHandler.createJobHandler().postDelayed(AutoLoadAction, 2000);
		}
	}

	public void stopAutoLoad() {
		if (isAutoLoad) {
			isAutoLoad = false;
			JobHandler.createJobHandler().removeCallbacks(AutoLoadAction);
		}
	}

	public boolean isAutoLoad() {
		return isAutoLoad;
	}
}
