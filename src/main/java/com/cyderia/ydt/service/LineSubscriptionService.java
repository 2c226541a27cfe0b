/*
 * Keeps a running list of search results from a SearchServer and passes each new batch to a
 * registered listener or, when no listener is set, announces it with a broadcast. A client binds,
 * gets the service through LineSubscriptionBinder, registers a LineSubscriptionListener and calls
 * search, which restarts auto-loading. The search callback then merges each batch into dataList
 * according to the server's last load type. Unbinding clears the listener, calls setOut(true) on
 * every held item and records the list size, so later refreshes broadcast only the count added
 * since then.
 */
package com.cyderia.ydt.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.cyderia.ydt.data.SearchCallback;
import com.cyderia.ydt.data.SearchServer;
import com.cyderia.ydt.model.SearchCondition;
import com.cyderia.ydt.model.SearchItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 线路订阅后台服务
 *
 */
public class LineSubscriptionService extends Service{
    
    public static final String ACTION_LINE_SUBSCRIPTION_UPDATE = "com.cyderia.ydt.ui.line_subscription_update";
    
    /**
     * Extra holding dataList.size() minus lastDataCount, for example 25 items now after 20 at
     * unbind gives 5.
     */
    public static final String FIELD_LINE_SUBSCRIPTION_UPDATE_COUNT = "line_subscription_update_count_field";
    
    public static final String FIELD_COMMAND = "command_field";
    
    public static final String COMMAND_KILL = "kill_command";
    
    /**
     * Results gathered across loads; getDataList hands out this same list, so callers share it
     * with the callback.
     */
    private List<SearchItem> dataList;
    private SearchServer searchServer;
    private boolean isSearch;
    private LineSubscriptionListener listener;
    /**
     * Size of dataList at the last unbind, used as the baseline for the broadcast count.
     */
    private int lastDataCount;
    
    private SearchCallback searchCallback = new SearchCallback() {

        @Override
        public void onSearchSuccess(List<SearchItem> searchList) {
           if(searchList != null){
               
               for(SearchItem item : searchList) {
                   // The content hash is cached so the duplicate check below compares ints before
                   // calling equals.
                   item.setHash(item.content.hashCode());
               }
               
               // 加载类型: 1 = 加载, 2 = 刷新, 3 = 更多
               if(searchServer.getLastLoad() == 2) {
                  //刷新时删除重复项并插入到列表头部
                   
                   for(Iterator<SearchItem> iterator = searchList.iterator(); iterator.hasNext(); ) {
                       SearchItem item = iterator.next();
                       
                       // The label ends the scan at the first match, so iterator.remove runs at
                       // most once per new item.
                       FOR:
                       for(SearchItem searchItem : dataList) {
                           if(searchItem.getHash() == item.getHash() && searchItem.content.equals(item.content)) {
                               iterator.remove();
                               break FOR;
                           }
                       }
                   }
                   
                   // Only items not already held reach this point, and they go to the head in
                   // their received order.
                   dataList.addAll(0, searchList);
                   
                   if(listener != null) {
                       listener.onRefresh(searchList);
                   }else {
                       // With no listener, which is the state after unbind, the refresh is
                       // announced by broadcast instead.
                       Intent intent = new Intent(ACTION_LINE_SUBSCRIPTION_UPDATE);
                       intent.putExtra(FIELD_LINE_SUBSCRIPTION_UPDATE_COUNT, dataList.size() - lastDataCount);
                       sendBroadcast(intent);
                   }
               }else if(searchServer.getLastLoad() == 1){
                   // A plain load replaces the whole list without any duplicate check.
                   dataList.clear();
                   dataList.addAll(searchList);
                   
                   if(listener != null) {
                       listener.onLoad(searchList);
                   }
               }else if(searchServer.getLastLoad() == 3) {
                   // Loading more appends at the tail, also without removing duplicates.
                   dataList.addAll(searchList); 
                   
                   if(listener != null) {
                       listener.onMore(searchList);
                   }
               }
           }else {
               // A null result list is reported to the listener as an error.
               if(listener != null) {
                   listener.onError();
               }
           }
        }

        @Override
        public void onSearchFail(int errCode, String errMsg) {
            // A failure with code -10000 leaves auto-loading running; any other code stops it.
            if (errCode != -10000) {
                searchServer.stopAutoLoad();
            }
            if(listener != null) {
                listener.onError();
            }
        }
    };
    
    private BroadcastReceiver appServiceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing type defaults to 0 and falls to the default branch, which does nothing.
            int type = intent.getIntExtra("app.service.notify.type", 0);
            switch (type) {
                case 1:
                    // Auto-loading resumes only while a search is active, so a stopped search
                    // stays stopped.
                    if(isSearch) {
                        searchServer.startAutoLoad();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    @Override
    public void onCreate() {
        super.onCreate();
        searchServer = new SearchServer();
        searchServer.setCallback(searchCallback);
        
        dataList = new ArrayList<>();
        
        // This registration is undone in onDestroy; the two calls must stay paired.
        this.registerAppServiceReceiver();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null) {
            String command = intent.getStringExtra(FIELD_COMMAND);
            // The kill command stops the service; any other command just falls through to the
            // default result.
            if(COMMAND_KILL.equals(command)) {
                this.stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    public void onDestroy() {
        if(searchServer != null) {
            searchServer.stopAutoLoad();
        }
        this.unregisterAppServiceReceiver();
        super.onDestroy();
    }
    
    /**
     * Auto-loading is stopped before the new search and restarted after it, and isSearch is set so
     * the receiver may resume it later.
     */
    public void search(SearchCondition condition) {
        if(searchServer != null) {
            searchServer.stopAutoLoad();
            searchServer.search(condition);
            searchServer.startAutoLoad();
            isSearch = true;
        }
    }
    
    public void searchMore() {
        if(searchServer != null) {
            searchServer.searchMore();
        }
    }
    
    public void stopSearch() {
        if(searchServer != null) {
            searchServer.stopAutoLoad();
            isSearch = false;
        }
    }
    
    /**
     * Reruns the search with the condition the server holds; does nothing when it has none.
     */
    public void reSearch() {
        if(getSearchCondition() != null) {
            search(getSearchCondition());
        }
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return new LineSubscriptionBinder();
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks Android to call onRebind when a client binds again.
        listener = null;
        for(SearchItem item : dataList) {
            item.setOut(true);
        }
        lastDataCount = dataList.size();
        return true;
    }
    
    public List<SearchItem> getDataList() {
        return dataList;
    }
    
    public SearchCondition getSearchCondition() {
        return searchServer.getCondition();
    }

    public boolean isSearch() {
        return isSearch;
    }
    
    public void registerLineSubscription(LineSubscriptionListener listener) {
        this.listener = listener;
    }
    
    private void registerAppServiceReceiver() {
        IntentFilter filter = new IntentFilter("action.app.service");
        registerReceiver(appServiceReceiver, filter);
    }
    
    private void unregisterAppServiceReceiver() {
        unregisterReceiver(appServiceReceiver);
    }
    
    /**
     * Gives bound clients in the same process the service instance itself.
     */
    public class LineSubscriptionBinder extends Binder{
        public LineSubscriptionService getService() {
            return LineSubscriptionService.this;
        }
    }
    
    /**
     * Exactly one of these methods is called per successful batch, chosen by the load type.
     */
    public static interface LineSubscriptionListener{
        public void onRefresh(List<SearchItem> list);
        public void onLoad(List<SearchItem> list);
        public void onMore(List<SearchItem> list);
        public void onError();
    }
}
