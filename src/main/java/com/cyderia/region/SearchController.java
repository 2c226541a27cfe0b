/*
 * Runs searches against a server and reports replies to one listener. search, refresh and
 * searchMore each start a task whose buildRequest turns the current condition or a stored session
 * into a request body, and netListener handles every reply. Replies update the session tokens that
 * later refresh and "more" requests send, so a search has to come first. With fallback enabled, an
 * empty "more" page for a mode 4 search reruns the search over nearby ids and then filters out
 * rows whose start and end both match the original ids.
 */
package com.cyderia.region;

import com.alibaba.fastjson.JSON;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.gxt.model.SearchCondition;
import com.soltevio.gxt.model.SearchItem;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索控制器
 */
public class SearchController {
	/**
	 * Set only by a mode 1 search; stays -1 until one is built.
	 */
	private int site = -1;
	/**
	 * previousCondition holds the condition that was current before a search(condition, true)
	 * call; any other search sets it to null.
	 */
	private SearchCondition condition, previousCondition;
	/**
	 * Lets only one refresh request be outstanding; cleared when a refresh starts and set again
	 * when any refresh reply arrives, success or not.
	 */
	private boolean needRefresh = true;

	// 过滤
	private boolean filtering;
	/**
	 * The original from and to ids, kept while filtering so replies to the widened search can drop
	 * rows matching both.
	 */
	private int[] fromFilter;
	private int[] toFilter;
	/**
	 * refreshSession comes from ordinary search, refresh and "more" replies; moreSession comes
	 * from search or "more" replies while filtering; searchMore prefers moreSession.
	 */
	private String refreshSession, moreSession;

	// 容错
	private boolean fallbackEnabled;

	/*
	 * 开始搜索
	 * 
	 * @param condition : 搜索的条件
	 */
	public void search(SearchCondition condition) {
		search(condition, false);
	}

	/**
	 * filtering and moreSession are reset after the task starts, so a caller that needs filtering
	 * on (the fallback in netListener) must set it after this returns.
	 */
	public void search(SearchCondition condition, boolean reflush) {
		this.previousCondition = reflush ? this.condition : null;
		this.condition = condition;
		new SearchTask().start(netListener);

		filtering = false;
		moreSession = null;
	}

	public void refresh() {
		if (needRefresh) {
			needRefresh = false;
			new SearchRefreshTask().start(netListener);
		}
	}

	public void searchMore() {
		new SearchMoreTask().start(netListener);

	}

	public void searchAgain() {
		if (condition != null) {
			search(condition);
		} else {
			notifyError(100, "请重新设置条件");
		}
	}

	private SearchListener listener;

	// 开始监听消息的到来
	public void setListener(SearchListener listener) {
		this.listener = listener;
	}

	public void enableFallback() {
		fallbackEnabled = true;
	}

	public boolean isFiltering() {
		return filtering;
	}

	/**
	 * True when the lower 16 bits are zero: 0x00050000 gives true, 0x00050003 gives false; the
	 * fallback needs a side where this is false.
	 */
	private boolean isZeroLow16(int value) {
		return (value & 0xFFFF) == 0;
	}

	public int getSite() {
		return site;
	}

	public SearchCondition getPreviousCondition() {
		return previousCondition;
	}

	public SearchCondition getCondition() {
		return condition;
	}

	private void notifyError(int errCode, String errMsg) {
		if (listener != null) {
			listener.onError(errCode, errMsg);
		}

	}

	private void notifyResult(List<SearchItem> items, int type) {
		if (listener != null) {
			listener.onResult(items, type);
		}
	}

	private void notifyPush(List<SearchItem> items) {
		if (listener != null) {
			listener.onPush(items);
		}

	}

	public interface SearchListener {
		/*
		 * @param errCode 错误号，100 表示需要重新设置条件
		 */
		public void onError(int errCode, String errMsg);

		/*
		 * @param item 搜索结果集
		 * 
		 * @param type : 1搜索，2刷新，3更多
		 */
		public void onResult(List<SearchItem> item, int type);

		public void onPush(List<SearchItem> item);
	}

	/**
	 * 基本的任务
	 */
	abstract class BaseSearchTask extends BaseTask {

		protected int type;

		public BaseSearchTask(String name, int type) {
			super(name);
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	/**
	 * Type 1 task; a null condition or a searchMode outside 1 to 4 leaves the body null.
	 */
	class SearchTask extends BaseSearchTask {

		public SearchTask() {
			super("SearchServer search", 1);
		}

		@Override
		public String buildRequest() {
			String body = null;
			if (condition != null) {
				switch (condition.searchMode) {
				case 1:
					site = condition.site;
					// cityIds is a space-separated id list parsed into ints.
					body = MpClnt.MsgRadSearch(condition.source, condition.site,
							condition.radius,
							MoneyFormatter.parseInts(condition.cityIds, " "),
							condition.city, condition.key, condition.exactTo,
							condition.exactFrom);
					break;
				case 2:
					body = MpClnt.MsgRadFilte(condition.source,
							condition.from, condition.fromRadius,
							condition.to, condition.toRadius, condition.key,
							condition.exactTo);
					break;
				case 3:
					// Modes 3 and 4 build the same request from space-separated from and to id
					// lists; only mode 4 can trigger the fallback in netListener.
					body = MpClnt.MsgFilteEx(condition.source,
							MoneyFormatter.parseInts(condition.froms, " "),
							MoneyFormatter.parseInts(condition.tos, " "), condition.key);
					break;
				case 4:
					body = MpClnt.MsgFilteEx(condition.source,
							MoneyFormatter.parseInts(condition.froms, " "),
							MoneyFormatter.parseInts(condition.tos, " "), condition.key);
					break;
				default:
					break;
				}
			}
			return body;
		}
	}

	class SearchRefreshTask extends BaseSearchTask {

		public SearchRefreshTask() {
			super("SearchServer search refresh", 2);
		}

		@Override
		public String buildRequest() {
			return refreshSession != null ? MpClnt
					.MsgFilteRefresh(refreshSession) : null;
		}

	}

	class SearchMoreTask extends BaseSearchTask {

		public SearchMoreTask() {
			super("SearchServer search more", 3);
		}

		@Override
		public String buildRequest() {
			// Uses moreSession when set, else refreshSession, else a null body.
			return refreshSession != null || moreSession != null ? MpClnt
					.MsgFilteMore(moreSession != null ? moreSession
							: refreshSession) : null;
		}
	}

	// net request
	private BaseTask.Callback netListener = new BaseTask.Callback() {

		@Override
		public void onResult(BaseTask.Result result) {
			// Only BaseSearchTask instances are started with this callback, so the cast holds; the
			// type says which request replied.
			BaseSearchTask task = (BaseSearchTask) result.getTask();
			if (task != null) {
				int type = task.getType();
				// A refresh result re-enables refresh() whether or not it succeeded.
				if (type == 2) {
					needRefresh = true;
				}
				if (result.isSuccess()) {
					// While filtering, search and "more" replies update moreSession, leaving
					// refreshSession as it was.
					if ((filtering && (type == 3 || type == 1))) {
						moreSession = result.getStringField("session");
					} else {
						refreshSession = result.getStringField("session");
					}

					List<SearchItem> push;
					// A missing or malformed push field is logged and treated as no push.
					try {
						push = JSON.parseArray(result.getStringField("push"),
								SearchItem.class);
					} catch (Exception e) {
						e.printStackTrace();
						push = null;
					}
					if (push != null && push.size() > 0) {
						notifyPush(push);
					}

					List<SearchItem> items = result
							.parseItems(SearchItem.class);

					if (items != null) {
						if (items.size() == 0) {
							if (fallbackEnabled) {
								// Fallback needs a "more" reply that is empty, a mode 4 search not
								// already filtering, and at least one side naming a single id
								// whose low 16 bits are nonzero.
								if (!filtering && type == 3
										&& condition.searchMode == 4) {
									int[] fromIds = MoneyFormatter.parseInts(
											condition.froms, " ");
									int[] toIds = MoneyFormatter.parseInts(condition.tos,
											" ");
									if ((fromIds.length == 1 && !isZeroLow16(fromIds[0]))
											|| (toIds.length == 1 && !isZeroLow16(toIds[0]))) {

										fromFilter = fromIds;
										toFilter = toIds;

										// The new condition uses source 2 and replaces each single
										// id with its near-id text (255 passed as the second
										// argument); a side with several ids keeps the new
										// condition's default.
										SearchCondition c = new SearchCondition();
										c.searchMode = 4;
										c.source = 2;
										c.froms = fromIds.length == 1 ? MpcApi
												.getNearIdsText(
														fromIds[0], 255)
												: c.froms;
										c.tos = toIds.length == 1 ? MpcApi
												.getNearIdsText(toIds[0],
														255) : c.tos;
										c.key = "";

										// search(c) clears previousCondition and filtering, so
										// both are restored after it; the empty reply is not
										// passed to the listener.
										SearchCondition prev = getPreviousCondition();
										SearchController.this.search(c);
										previousCondition = prev;
										filtering = true;
										return;
									}
								}
							}
						}

						if (filtering && type == 1) {
							items.add(0, new SearchItem());
						}

						// With fromFilter {10} and toFilter {20, 30}, a row 10→20 is dropped and
						// 10→40 is kept.
						if (filtering) {
							// 去掉起点和终点都在过滤列表中的条目
							Iterator<SearchItem> iterator = items.iterator();
							while (iterator.hasNext()) {
								SearchItem item = iterator.next();
								int from = item.from;
								int to = item.to;
								boolean fromMatched = false;
								if (fromFilter != null) {
									for (int c : fromFilter) {
										if ((c == from)) {
											fromMatched = true;
										}
									}
								}

								boolean toMatched = false;
								if (toFilter != null) {
									for (int c : toFilter) {
										if ((c == to)) {
											toMatched = true;
										}
									}
								}

								if (fromMatched && toMatched) {
									iterator.remove();
								}
							}
						} else {
							// Outside filtering the saved ids are dropped so a later filtered pass
							// cannot use stale ones.
							fromFilter = null;
							toFilter = null;
						}

						notifyResult(items, type);

						// A first page with fewer than 6 rows asks for more at once; in mode 4 an
						// empty reply to that request is what can start the fallback.
						if (!filtering && items.size() < 6 && type == 1) {
							searchMore();
						}
					} else {
						// Code 0 marks a reply whose items could not be parsed.
						notifyError(0, "解析错误");
					}
				} else {
					notifyError(result.getErrCode(), result.getErrMsg());
				}
			}
		}
	};

	private boolean polling;
	private Timer timer;
	private TimerTask pollTask;

	public void startPolling() {

		synchronized (this) {
			if (polling) {
				return;
			} else {
				polling = true;
			}
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		} else {
			if (pollTask != null) { // 清理轮询任务
				pollTask.cancel();
				pollTask = null;
			}

			// Daemon timer so it does not keep the process alive; first tick after 4 seconds, then
			// every 4 seconds.
			timer = new Timer(true);
			pollTask = new TimerTask() {
				@Override
				public void run() {
					// Rechecks the flag so a tick firing after stopPolling does nothing.
					if (polling) {
						SearchController.this.refresh();
					}
				}
			};
			timer.schedule(pollTask, 4 * 1000, 4 * 1000);
		}
	}

	public void stopPolling() {
		synchronized (this) {
			if (!polling) {
				return;
			} else {
				polling = false;
			}
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
			if (pollTask != null) { // 清理轮询任务
				pollTask.cancel();
				pollTask = null;
			}
		}
	}
}
