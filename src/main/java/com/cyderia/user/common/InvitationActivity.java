/*
 * Shows the current user's invitations in a pull-to-refresh list that the presenter fills through
 * the InvitationView callbacks. onCreate clears the session and stops early when no user is logged
 * in. Otherwise it sends the top pull to present.load and the bottom pull to present.loadMore, and
 * queues the first load for when the main thread goes idle. showInvitations replaces the contents
 * of the invitations list and appendInvitations adds to it. The adapter holds that same list
 * instance, so both only mutate it, then notify the adapter and end the refresh animation.
 */
package com.cyderia.user.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.user.AppResources;
import com.cyderia.user.common.presenter.InvitationPresenter;
import com.cyderia.user.common.view.InvitationView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.gxt.model.Invitation;
import com.soltevio.gxt.model.User;

import java.util.ArrayList;
import java.util.List;

public class InvitationActivity extends UIActivity<InvitationPresenter> implements InvitationView {
    private LinearLayout emptyTipLayout;
    private TextView     emptyTipText;
    private TextView     totalText;
    private TextView     checkedText;

    private PullToRefreshListView invitationList;
    /**
     * Passed to the adapter by reference, so it is only changed in place with clear and addAll;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<Invitation.InvitationData> invitations = new ArrayList<Invitation.InvitationData>();
    private InvitationAdapter adapter;

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_invitation);

        user = CurrentUser.get();

        // Without a user there is no userident to load for, so every view lookup, listener and the
        // initial load are skipped.
        if (user == null) {
            SessionManager.clearSession(this);
            return;
        }

        emptyTipLayout = (LinearLayout) findViewById(AppResources.ViewIds.empty_tip);
        // Stays hidden until a load finishes with no rows, so it does not appear before data
        // arrives.
        emptyTipLayout.setVisibility(View.GONE);

        emptyTipText = (TextView) findViewById(AppResources.ViewIds.empty_tip_content);
        emptyTipText.setText("您还没有邀请任何司机！");

        totalText = (TextView) findViewById(AppResources.ViewIds.invitation_total);
        checkedText = (TextView) findViewById(AppResources.ViewIds.invitation_checked);

        invitationList = (PullToRefreshListView) findViewById(AppResources.ViewIds.invitation_list);
        // BOTH enables pulling from the top and from the bottom; onRefresh tells the two apart by
        // the current mode.
        invitationList.setMode(PullToRefreshBase.Mode.BOTH);

        // The flags (true, false) select only the start (header) loading layout; the footer call
        // below uses (false, true).
        ILoadingLayout header = invitationList.getLoadingLayoutProxy(true, false);
        header.setPullLabel("下拉刷新");
        header.setRefreshingLabel("正在刷新");
        header.setReleaseLabel("放开刷新");

        ILoadingLayout footer = invitationList.getLoadingLayoutProxy(false, true);
        footer.setPullLabel("上拉加载");
        footer.setRefreshingLabel("正在载入");
        footer.setReleaseLabel("放开加载");

        invitationList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A top pull reloads from scratch through showInvitations; a bottom pull requests
                // the next batch, which arrives through appendInvitations.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    present.load(user.userident);
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    present.loadMore(user.userident);
                }
            }
        });

        adapter = new InvitationAdapter(this, invitations);
        invitationList.setAdapter(adapter);

        // The idle handler runs once the message queue drains after setup, and returning false
        // removes it so the initial load fires only once.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                showWaiting();
                present.load(user.userident);
                return false;
            }
        });
    }

    @Override
    public void showCounts(int total, int checked) {
        totalText.setText("共" + total + "个");
        checkedText.setText("认证" + checked + "个");
    }

    @Override
    public void showInvitations(List<Invitation.InvitationData> invitations) {
        hideWaiting();
        // Ends whichever refresh is showing, since a full reload can come from a top pull or from
        // the initial idle load.
        invitationList.onRefreshComplete();
        this.invitations.clear();
        this.invitations.addAll(invitations);
        adapter.notifyDataSetChanged();

        // Checked after notifyDataSetChanged so the count reflects the new rows.
        if (adapter.getCount() == 0) {
            emptyTipLayout.setVisibility(View.VISIBLE);
        }else {
            emptyTipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendInvitations(List<Invitation.InvitationData> invitations) {
        this.invitations.addAll(invitations);
        adapter.notifyDataSetChanged();

        // An empty batch leaves the rows unchanged and only shows the no-more-data toast.
        if (invitations.size() == 0) {
            toast("没有更多数据了");
        }

        // The footer's refresh is ended in a message posted to the list's queue rather than
        // immediately after the adapter change.
        invitationList.post(new Runnable() {
            @Override
            public void run() {
                invitationList.onRefreshComplete();
            }
        });
    }

    @Override
    public void showLoadFailed() {
        hideWaiting();
        tip("加载失败", "请重新加载");
        // Stops the pull animation so the user can pull again to retry.
        invitationList.onRefreshComplete();
    }

    /**
     * Binds each InvitationData to one item_invitation row, reusing views through CommonAdapter's
     * ViewHolder.
     */
    public static class InvitationAdapter extends CommonAdapter<Invitation.InvitationData> {
        public InvitationAdapter(Context context, List<Invitation.InvitationData> data) {
            super(context, data);
        }

        @Override
        protected int getLayoutId() {
            return AppResources.LayoutIds.item_invitation;
        }

        @Override
        protected void convert(ViewHolder holder, int position, Invitation.InvitationData invitation) {
            TextView phoneText = (TextView) holder.findView(AppResources.ViewIds.item_invitation_phone);
            phoneText.setText(invitation.Use_MobileNo);

            TextView checkedText = (TextView) holder.findView(AppResources.ViewIds.item_invitation_checked);
            // Only a check state of exactly "0" hides the verified label; every other value shows
            // it.
            if (invitation.UseExt_Checkstate.equals("0")) {
                checkedText.setVisibility(View.GONE);
            }else {
                checkedText.setVisibility(View.VISIBLE);
            }

            TextView createTimeText = (TextView) holder.findView(AppResources.ViewIds.item_invitation_create_time);
            // Every slash in the date strings becomes a dot, so "a/b/c" is shown as "a.b.c".
            createTimeText.setText("注册于" + invitation.Use_CreateTime.replaceAll("/", "."));

            TextView lastLoginTimeText = (TextView) holder.findView(AppResources.ViewIds.item_invitation_last_login_time);
            lastLoginTimeText.setText("最近登录时间：" + invitation.Use_LastLogin.replaceAll("/", "."));

            TextView lastLocTimeText = (TextView) holder.findView(AppResources.ViewIds.item_invitation_last_loc_time);
            lastLocTimeText.setText("最近位置时间：" + invitation.UseExt_LastLocTime.replaceAll("/", "."));

            TextView lastLocText = (TextView) holder.findView(AppResources.ViewIds.item_invitation_last_loc);
            lastLocText.setText("最近位置：" + invitation.UseExt_LastLocation);
        }
    }
}
