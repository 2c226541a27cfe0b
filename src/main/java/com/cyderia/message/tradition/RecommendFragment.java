/*
 * Shows recommended search items held by a bound SearchService, with an empty-state panel when the
 * list has none. Binding in initView leads to onServiceConnected, which registers searchListener
 * and seeds the adapter from the service's current recommendations. After that, the service pushes
 * new, replaced or appended items through that listener, and each callback also ends any pull
 * state. Tapping a row opens the item's detail screen through Router. onDestroyView clears the
 * listener before unbinding, so no further results reach the destroyed views.
 */
package com.cyderia.message.tradition;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.MessageApi;
import com.cyderia.common.service.SearchService;
import com.cyderia.message.R;
import com.cyderia.message.common.adapter.SearchAdapter2;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevio.common.ui.BaseFragment;
import com.soltevio.gxt.model.SearchItem;
import com.soltevio.gxt.model.User;
import com.soltevio.router.Router;

import java.util.List;

public class RecommendFragment extends BaseFragment {
    private PullToRefreshListView listView;
    private LinearLayout emptyTip;
    private TextView emptyTipContent;

    private SearchAdapter2 adapter;

    private User user;
    private SearchService searchService;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to SearchService.SearchBinder, so this connection only works with
            // that service's local binder.
            SearchService.SearchBinder binder = (SearchService.SearchBinder) service;
            searchService = binder.getService();
            // searchListener is a field declared further down; it is read only here, after
            // construction has finished, so it is already assigned.
            searchService.setRecommendListener(searchListener);
            // Seeds the list with whatever recommendations the service already holds, since the
            // listener reports only later changes.
            adapter.setItems(searchService.getRecommendItems());
            updateEmptyTip();
        }
    };

    @Override
    protected boolean init() {
        user = CurrentUser.get();
        return user != null && super.init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = (PullToRefreshListView) findViewById(R.id.recommend_list);
        emptyTip = (LinearLayout) findViewById(R.id.empty_tip);
        emptyTipContent = (TextView) findViewById(R.id.empty_tip_content);
        emptyTipContent.setText("没有推荐的信息");

        // Pulling up only asks the service for more and ends the footer state itself: that request
        // feeds the subscribe session, whose results never reach searchListener.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ILoadingLayout footerLoadingLayout = listView.getLoadingLayoutProxy(false, true);
        footerLoadingLayout.setPullLabel("上拉加载");
        footerLoadingLayout.setRefreshingLabel("正在载入...");
        footerLoadingLayout.setReleaseLabel("放开加载");

        adapter = new SearchAdapter2(getActivity());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // load more
                    if (searchService != null) {
                        // Guarded because a pull can happen before onServiceConnected has set
                        // searchService.
                        searchService.markSubscribeOut();
                    }
                    finishRefresh();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the item up through the list's own adapter, which counts any header rows,
                // so the raw position is used without an offset.
                SearchItem item = (SearchItem) parent.getAdapter().getItem(position);

                // Opens the detail screen for the result with request code 200, then swaps in the
                // dialog-style enter and exit animations.
                Router.create(MessageApi.class).exMsgInfo(item)
                        .startWithRequestCode(getActivity(), 200);
                getActivity().overridePendingTransition(
                        R.anim.anim_custom_dialog_in, R.anim.anim_custom_dialog_out);
            }
        });

        // bind search service.
        bindSearchService();
    }

    @Override
    public void onDestroyView() {
        if (searchService != null) {
            // Detaching the listener first stops the service from calling finishRefresh or
            // touching the adapter after the views are gone.
            searchService.clearRecommendListener();
        }
        unbindSearchService();
        super.onDestroyView();
    }

    private void bindSearchService() {
        Intent intent = new Intent(getActivity(), SearchService.class);
        // BIND_AUTO_CREATE starts the service if needed; the connection result arrives
        // asynchronously in serviceConnection.
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindSearchService() {
        // Pairs with bindService in initView and uses the same connection object.
        getActivity().unbindService(serviceConnection);
    }

    private void updateEmptyTip() {
        // Shows the empty panel only when the adapter has zero rows, and hides it again as soon as
        // any item arrives.
        if (adapter.getCount() == 0) {
            emptyTip.setVisibility(View.VISIBLE);
        } else {
            emptyTip.setVisibility(View.GONE);
        }
    }

    private SearchService.ResultListener searchListener = new SearchService.ResultListener() {
        @Override
        public void onNewItems(List<SearchItem> items) {
            // Each callback ends any pending pull state first, so the spinner stops even when
            // nothing changes.
            finishRefresh();
            if (items != null && items.size() != 0) {
                // New items go to the top; null or empty batches leave both the list and the empty
                // panel untouched.
                adapter.prependItems(items);
                updateEmptyTip();
            }
        }

        @Override
        public void onReplaced(List<SearchItem> items) {
            finishRefresh();
            // Replaces the whole list; an empty list here makes the empty panel visible.
            adapter.setItems(items);
            updateEmptyTip();
        }

        @Override
        public void onAppended(List<SearchItem> items) {
            finishRefresh();
            // A null or empty append is reported by a toast without changing the list.
            if (items == null || items.size() == 0) {
                toast("没有更多信息");
            } else {
                adapter.appendItems(items);
                updateEmptyTip();
            }
        }

        @Override
        public void onError() {
            // An error only stops the spinner; the list keeps its current items.
            finishRefresh();
        }
    };

    private void finishRefresh() {
        // end the pull-to-refresh state after a short delay
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 100);
    }
}
