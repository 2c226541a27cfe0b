/*
 * Full-screen popup listing the recommended listings from DataPrefs, with an empty-state tip when
 * there are none. Tapping a row passes its listing to the select listener. A row's call button
 * fetches contact info through MpcApi and hands it to the result listener, or shows an error
 * dialog. show(View) reloads the list through update before placing the window, and tapping the
 * title bar dismisses it.
 */
package com.cyderia.message.common.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderia.message.R;
import com.cyderia.message.common.adapter.SearchAdapter2;
import com.cyderia.region.BaseTask;
import com.cyderia.region.MpcApi;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.gxt.model.ExMsgInfo;
import com.soltevio.gxt.model.SearchItem;
import com.soltevio.gxt.prefs.DataPrefs;

public class InvitationMessageWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private ListView listView;

    private SearchAdapter2 adapter;

    /**
     * Both listeners are optional; with none set, row taps do nothing and successful fetches are
     * dropped.
     */
    private ItemSelectListener listener;
    private ResultListener resultListener;

    private LinearLayout emptyTipLayout;

    public InvitationMessageWindow(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.window_invitation_message, null);
        view.findViewById(R.id.invitation_message_title_layout).setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.invitation_message_list);
        adapter = new SearchAdapter2(context);
        // Filled here too so the empty tip is correct before the first show(View).
        adapter.setItems(DataPrefs.getRecommendations());
        adapter.setOnCallClickListener(new SearchAdapter2.OnCallClickListener() {
            @Override
            public void onCallClick(SearchItem item) {
                requestContact(item);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (listener != null) {
                    SearchItem item = (SearchItem) adapter.getItem(i);
                    listener.onItemSelected(item);
                }
            }
        });

        emptyTipLayout = (LinearLayout) view.findViewById(R.id.empty_tip);
        TextView emptyContent = (TextView) view.findViewById(R.id.empty_tip_content);
        emptyContent.setText("暂时没有推荐的货源");
        updateEmptyTip();

        // -1 is MATCH_PARENT for both dimensions, so the window fills the screen.
        setWidth(-1);
        setHeight(-1);

        setContentView(view);
        setAnimationStyle(R.style.InvitationMessageWindowStyle);
    }

    /**
     * Same request and error handling as InvitationDialog's requestContact, reporting to
     * resultListener instead.
     */
    private void requestContact(final SearchItem item) {
        MpcApi.fetchExMsgInfo(item.id, item.content, new BaseTask.Callback() {
            @Override
            public void onResult(BaseTask.Result result) {
                if (result.isSuccess()) {
                    ExMsgInfo msgInfo = (ExMsgInfo) result.parseObject(ExMsgInfo.class);
                    if (resultListener != null) {
                        resultListener.onResult(item, msgInfo);
                    }
                } else {
                    TipDialog.create(context)
                            .setTitle("获取联系方式失败")
                            .setContent(result.getErrText())
                            .show();
                }
            }
        });
    }

    /**
     * Shows the tip only when the adapter has no rows; it has to run after each setItems to stay
     * in step.
     */
    private void updateEmptyTip() {
        if (adapter.getCount() == 0) {
            emptyTipLayout.setVisibility(View.VISIBLE);
        } else {
            emptyTipLayout.setVisibility(View.GONE);
        }
    }

    public void show(View anchor) {
        update();
        // Placed at 0,0 with no gravity, after update has refreshed rows and tip.
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Reloads the list from prefs and refreshes the empty tip; show calls it before each showing.
     */
    @Override
    public void update() {
        adapter.setItems(DataPrefs.getRecommendations());
        updateEmptyTip();
    }

    @Override
    public void onClick(View view) {
        // Only the title layout is registered with this listener, so any click here means close.
        dismiss();
    }

    public void setSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    public interface ResultListener {
        void onResult(SearchItem item, ExMsgInfo msgInfo);
    }

    public interface ItemSelectListener {
        void onItemSelected(SearchItem item);
    }
}
