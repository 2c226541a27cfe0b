/*
 * Keeps background searches running in a service that clients both start and bind to. SearchBinder
 * hands callers the service, through which they subscribe, read items and attach a ResultListener.
 * Each SearchController session reports to a SearchResults, which keeps the accumulated item list.
 * It forwards changes to the attached listener, or, for new items with no listener, broadcasts the
 * count of unseen items under its action. Detaching through clearSubscribeListener or
 * clearRecommendListener marks current items out and sets the baseline for that count.
 */
package com.cyderia.common.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cyderia.common.AppResources;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.region.SearchController;
import com.soltevio.common.util.ToastUtils;
import com.soltevio.gxt.model.SearchCondition;
import com.soltevio.gxt.model.SearchItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 订阅消息服务
 *
 */
public class SearchService extends Service {
    /**
     * Created on the first subscribe and reused after that, so its listener is attached once.
     */
    private SearchController subscribeSession;
    private SearchController recommendSession;

    private SearchResults subscribeResults;
    private SearchResults recommendResults;

    private SearchCondition condition;
    private boolean subscribing;//订阅中

    public SearchService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new SearchBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        subscribeResults = new SearchResults(this, "com.cyderia.message.service.subscribe_update");
        recommendResults = new SearchResults(this, "com.cyderia.message.service.recommend_update");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        int command = intent.getIntExtra("command_field", 0);
        // Command 100 stops both polls and the service; start sends no command, so 0 falls through
        // and only makes sure the service is running.
        if (command == 100) {
            // 结束服务
            stopSubscribe();
            stopRecommend();
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        stopSubscribe();
        stopRecommend();
        ToastUtils.cancelNotification(this);
        super.onDestroy();
    }

    public interface ResultListener {
        void onNewItems(List<SearchItem> items);

        void onReplaced(List<SearchItem> items);

        void onAppended(List<SearchItem> items);

        void onError();
    }

    /**
     * Owns the item list for one search stream; getItems returns this live list.
     */
    public static class SearchResults implements SearchController.SearchListener {
        private ResultListener listener;
        private List<SearchItem> items = new ArrayList<>();
        private String action;
        private Context context;
        /**
         * Item count at the last markAllOut; the broadcast reports items added since then.
         */
        private int baseCount;

        public SearchResults(Context context, String action) {
            this.context = context;
            this.action = action;
        }

        @Override
        public void onPush(List<SearchItem> list) {

        }

        @Override
        public void onResult(List<SearchItem> list, int type) {
            if (list == null) {
                if (listener != null) listener.onError();
                return;
            }

            // The hash is stored on each incoming item for the duplicate check below, so content
            // must be non-null.
            for (SearchItem item : list) {
                item.setHash(item.content.hashCode());
            }

            // Type 2 puts new items at the front, type 1 replaces the whole list and type 3
            // appends; other types change nothing.
            if (type == 2) {
                // 剔除重复出现的消息
                Iterator<SearchItem> it = list.iterator();
                while (it.hasNext()) {
                    SearchItem item = it.next();
                    for (SearchItem other : items) {
                        // Comparing stored hashes first skips most equals calls, and equals
                        // confirms, since different texts can share a hash; incoming items are
                        // checked only against the existing list, not against each other.
                        if (other.getHash() == item.getHash() && other.content.equals(item.content)) {
                            it.remove();
                            break;
                        }
                    }
                }

                items.addAll(0, list);
                if (listener != null) {
                    listener.onNewItems(list);
                } else {
                    Intent intent = new Intent(action);
                    // Example: markAllOut left baseCount 10, and two results since then added 3
                    // and 2 unique items, so items holds 15 and the broadcast carries 5.
                    intent.putExtra("update_count_field", items.size() - baseCount);
                    context.sendBroadcast(intent);
                }
            } else if (type == 1) {
                items.clear();
                items.addAll(list);
                if (listener != null) {
                    listener.onReplaced(list);
                }
            } else if (type == 3) {
                items.addAll(list);
                if (listener != null) {
                    listener.onAppended(list);
                }
            }
        }

        @Override
        public void onError(int i, String s) {
            if (listener != null) {
                listener.onError();
            }
        }

        public void setListener(ResultListener listener) {
            this.listener = listener;
        }

        public List<SearchItem> getItems() {
            return items;
        }

        /**
         * Called when the listener is detached, so items present now count as seen and the
         * broadcast counts only later arrivals.
         */
        public void markAllOut() {
            for (SearchItem item : items) {
                item.setOut(true);
            }
            baseCount = items.size();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchService.class);
        context.startService(intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, SearchService.class);
        intent.putExtra("command_field", 100);
        context.startService(intent);
    }


    /**
     * Saves the condition for resubscribe and getCondition, runs one search, then starts polling
     * on the same session and shows notification 111.
     */
    public void subscribe(SearchCondition condition) {
        // 共享条件
        this.condition = condition;

        // 开始后台查询
        subscribing = true;// 标该服务为订阅状态
        if (subscribeSession == null) {
            subscribeSession = new SearchController();
            subscribeSession.setListener(subscribeResults);
        }

        subscribeSession.search(condition);
        subscribeSession.startPolling();

        // 弹出通知
        ToastUtils.showNotification(this, "ydt://message/subscribe", AppResources.MipmapIds.ic_launcher,
                AppLike.getAppName(), "正在订阅消息 ...", 111);
    }

    public void stopSubscribe() {
        subscribing = false;

        // The notification is cancelled only if a session was ever created.
        if (subscribeSession != null) {
            subscribeSession.stopPolling();
            ToastUtils.cancelNotification(this);
        }
    }

    /**
     * 重发订阅条件上次共享条件，进行实时查找
     */
    public void refreshSubscribe() {
        // Asks the existing session for more results; before the first subscribe this does
        // nothing.
        if (subscribeSession != null) {
            subscribeSession.searchMore();
        }
    }

    /**
     * Re-runs subscribe with the last saved condition, restarting polling and the notification;
     * with no saved condition it does nothing.
     */
    public void resubscribe() {
        if (condition != null) subscribe(condition);
    }

    public SearchCondition getCondition() {
        return condition;
    }

    public boolean isSubscribing() {
        return subscribing;
    }

    public List<SearchItem> getSubscribeItems() {
        return subscribeResults.getItems();
    }

    public void setSubscribeListener(ResultListener listener) {
        subscribeResults.setListener(listener);
    }

    public void clearSubscribeListener() {
        subscribeResults.setListener(null);
        subscribeResults.markAllOut();
    }

    /**
     * Returned from onBind so clients bound in the same process can call the service's public
     * methods directly.
     */
    public class SearchBinder extends Binder {
        public SearchService getService() {
            return SearchService.this;
        }
    }

    public void stopRecommend() {
        if (recommendSession != null) {
            recommendSession.stopPolling();
        }
    }

    /**
     * Makes the same call as refreshSubscribe.
     */
    public void markSubscribeOut() {
        if (subscribeSession != null) {
            subscribeSession.searchMore();
        }
    }

    public List<SearchItem> getRecommendItems() {
        return recommendResults.getItems();
    }

    public void setRecommendListener(ResultListener listener) {
        recommendResults.setListener(listener);
    }

    public void clearRecommendListener() {
        recommendResults.setListener(null);
        recommendResults.markAllOut();
    }
}
