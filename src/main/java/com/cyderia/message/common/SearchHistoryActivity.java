/*
 * Lists the stored search history for one mode and the current user, and returns a tapped entry's
 * condition to the caller as the activity result. In edit mode, taps mark entries instead, and
 * delete removes the marked ones. The list is loaded once from the presenter before the views are
 * built and is shared with the adapter. Edit and delete keep editMode, the adapter's edit flag,
 * the edit label and the delete button in step.
 */
package com.cyderia.message.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.message.R;
import com.cyderia.message.common.adapter.SearchHistoryAdapter;
import com.cyderia.message.common.mvp.ShareView;
import com.cyderia.message.common.presenter.SearchHistoryPresenter;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.dao.model.SearchHistory;
import com.soltevio.gxt.model.User;

import java.util.Iterator;
import java.util.List;

public class SearchHistoryActivity extends UIActivity<SearchHistoryPresenter> implements ShareView {

    /**
     * Key for the history mode in both the intent and saved state; 1 is used when it is absent.
     */
    private static final String EXTRA_MODE_FIELD = "history_mode_field";

    /**
     * Extra under which the chosen entry's formatted condition is returned with RESULT_OK.
     */
    public static final String EXTRA_RESULT_FIELD = "result_field";

    private TextView editView;

    private ListView listView;

    private SearchHistoryAdapter historyAdapter;

    private Button deleteButton;

    /**
     * Shared with historyAdapter; deletions remove entries from this list directly, then notify
     * the adapter.
     */
    private List<SearchHistory> historyList;

    private boolean editMode;

    private User user;

    private int historyMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history);
        // Saved state takes precedence over the intent so the mode survives recreation.
        if (savedInstanceState != null) {
            historyMode = savedInstanceState.getInt(EXTRA_MODE_FIELD, 1);
        } else {
            Intent intent = getIntent();
            historyMode = intent.getIntExtra(EXTRA_MODE_FIELD, 1);
        }
        user = CurrentUser.get();
        if (user == null) {
            SessionManager.clearSession(this);
            return;
        }

        // loadHistory must run before initViews, because the adapter is built from historyList.
        loadHistory();
        initViews();
    }

    private void loadHistory() {
        this.historyList = present.getSearchHistoryList(historyMode, user);
    }

    private void initViews() {
        editView = (TextView) findViewById(R.id.search_history_edit);
        listView = (ListView) findViewById(R.id.search_history_list);
        deleteButton = (Button) findViewById(R.id.search_history_delete);

        historyAdapter = new SearchHistoryAdapter(this, historyList);
        listView.setAdapter(historyAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // In edit mode a tap toggles the entry's mark; otherwise the entry's condition is
                // returned and the screen closes.
                if (editMode) {
                    historyList.get(i).setSelected(!historyList.get(i).isSelected());
                    historyAdapter.notifyDataSetChanged();
                } else {
                    // 返回，并关闭界面
                    Intent data = new Intent();
                    data.putExtra(EXTRA_RESULT_FIELD, historyList.get(i).getFormatCondition());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(EXTRA_MODE_FIELD, historyMode);
        super.onSaveInstanceState(outState);
    }


    public void edit(View view) {
        // Leaving edit mode clears every mark, so no selection carries over into the next edit
        // session.
        editMode = !editMode;
        historyAdapter.setEditMode(editMode);
        editView.setText(editMode ? "取消" : "删除");
        if (editMode) {     // 编辑模式
            deleteButton.setVisibility(View.VISIBLE);
        } else {            // 取消编辑模式
            for (SearchHistory item : historyList) {    // 取消选择
                item.setSelected(false);
            }
            deleteButton.setVisibility(View.GONE);
        }
        historyAdapter.notifyDataSetChanged();
    }

    public void delete(View view) {
        editMode = false;
        historyAdapter.setEditMode(editMode);
        editView.setText("删除");
        deleteButton.setVisibility(View.GONE);

        // Removal goes through the iterator so the list can shrink while it is being walked. Each
        // marked entry is deleted through the presenter first and then dropped from the shared
        // list.
        Iterator<SearchHistory> iterator = historyList.iterator();
        while (iterator.hasNext()) {
            SearchHistory item = iterator.next();
            if (item.isSelected()) {
                present.deleteSearchHistory(item);
                iterator.remove();
            }
        }
        historyAdapter.notifyDataSetChanged();
    }

}
