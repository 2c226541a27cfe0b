/*
 * Pages through nearby-search results. load starts a new seek, ordered or not, for a condition.
 * loadMore asks for the next page using the session token from the latest successful reply, so it
 * needs a prior successful load. Both replies go through the shared callback, which stamps the
 * category on each item and passes items or errors to the listener on the main thread. loadMode
 * records which kind of request was issued last.
 */
package com.cyderia.region;

import com.cyderia.region.BaseTask.Callback;
import com.cyderia.region.BaseTask.Result;
import com.soltevio.gxt.model.NearbyCondition;
import com.soltevio.gxt.model.NearbyItem;

import java.util.List;

public class NearbySearcher {

	public static final int LOAD_NEXT = 1;
	public static final int LOAD_MORE = 2;
	
	/**
	 * Replaced by every successful reply, including loadMore's, and becomes null if a reply lacks
	 * the field.
	 */
	private String session;
	/**
	 * Set only when a load reply arrives. loadMore pages reuse it.
	 */
	private int category;
	private int loadMode;
	private Listener listener;
	
	public NearbySearcher() {
	}
	
	public void load(final NearbyCondition condition, final boolean ordered) {
		// Set when the request is issued, not when its reply arrives.
		loadMode = LOAD_NEXT;
		final int loadCategory = condition.getCat();
		new BaseTask("NearbyServer load") {
			@Override
			public String buildRequest() {
				String json;
				if(ordered) {
					json = MpClnt.IdStSeekOrder(condition.getCat(), condition.getLoc(), condition.getRadius(), 
							condition.getMessage().getLongitude(), condition.getMessage().getLatitude(), condition.getMessage().getType().getType(),
							condition.getLen(), condition.getLoad(), condition.getDest(), 2);
				} else {
					json = MpClnt.IdStSeek(condition.getCat(), condition.getLoc(), condition.getRadius(), 
							condition.getMessage().getLongitude(), condition.getMessage().getLatitude(), condition.getMessage().getType().getType(),
							condition.getLen(), condition.getLoad(), condition.getDest());
				}
				return json;
			}
		}.start(new Callback() {
			@Override
			public void onResult(Result result) {
				// The category is saved per load, as its reply arrives, and stamped onto every
				// returned item.
				category = loadCategory;
				callback.onResult(result);
			}
		});
	}
	
	public void loadMore() {
		loadMode = LOAD_MORE;
		new BaseTask("NearbyServer loadMore") {
			@Override
			public String buildRequest() {
				return MpClnt.IdStSeekMore(session);
			}
		}.start(callback);
	}
	
	private void notifyError(int errcode, String errmsg) {
		if(listener != null) {
			listener.onError(errcode, errmsg);
		}
	}
	
	private void notifyItems(List<NearbyItem> items) {
		if(listener != null) {
			listener.onItems(items);
		}
	}
	
	public int getLoadMode() {
		return loadMode;
	}
	
	/**
	 * A successful reply with missing or unparsable items is reported as errcode 0 with the
	 * reply's errmsg, or "不明原因" when there is none.
	 */
	private BaseTask.Callback callback = new Callback() {
		
		@Override
		public void onResult(Result result) {
			if(result.isSuccess()) {
				session = result.getStringField("session");
				List<NearbyItem> items = result.parseItems(NearbyItem.class);
				if(items != null) {
					for(NearbyItem item : items) {
						item.cat = category;
					}
					notifyItems(items);
				} else {
					notifyError(0, result.getErrMsg());
				}
			} else {
				notifyError(result.getErrCode(), result.getErrMsg());
			}
		}
	};
	
	/**
	 * Without a listener, results and errors are dropped.
	 */
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	
	public static interface Listener {
		public void onItems(List<NearbyItem> items);
		public void onError(int errcode, String errmsg);
	}
	
}
