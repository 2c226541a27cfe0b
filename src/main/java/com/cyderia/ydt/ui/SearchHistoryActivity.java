/*
 * Lists the current user's saved search conditions, filtered by the mode given in the launching
 * intent, and returns a chosen one to the caller. initData loads and filters dataList, which is
 * shared with the adapter. A tap returns the condition with ACTION_CLICK and a long press returns
 * it with ACTION_LONG_CLICK; both finish the screen. In edit mode, taps toggle a per-row selected
 * flag instead, and delete() removes the flagged rows from both the database and the list.
 */
package com.cyderia.ydt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.db.SearchHistoryDao;
import com.cyderia.ydt.model.SearchCondition;
import com.cyderia.ydt.model.SearchHistory;
import com.cyderia.ydt.ui.adapter.SearchHistoryAdapter;

import java.util.Iterator;
import java.util.List;

public class SearchHistoryActivity extends BasicActivity {

	public static final int ACTION_CLICK = 1;
	public static final int ACTION_LONG_CLICK = 2;
	public static final String FIELD_RESULT = "result_field";
	public static final String FIELD_ACTION = "action_field";
	public static final String FIELD_HISTORY_MODE = "history_mode_field";
	public static final int MODE_ALL = 1;
	public static final int MODE_ACCURATE = 2;
	public static final int MODE_FUZZY = 3;
	public static final int MODE_ROUTE = 4;

	private TextView editView;
	private Button deleteButton;
	private TextView tipView;
	private ListView listView;

	private SearchHistoryDao dao;
	private List<SearchHistory> dataList;
	private SearchHistoryAdapter adapter;
	/**
	 * When true, taps toggle selection instead of returning a result, and long presses are
	 * ignored.
	 */
	private boolean isEdit;
	private int mode;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_search_history;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleContent("搜索历史");

		Intent intent = this.getIntent();
		// Without a mode extra every entry is listed, since MODE_ALL matches none of the filter
		// branches.
		mode = intent.getIntExtra(FIELD_HISTORY_MODE, MODE_ALL);

		initUser();
		initData();

		editView = (TextView) findView(R.id.search_history_edit);
		deleteButton = (Button) findView(R.id.search_history_delete);
		tipView = (TextView) findView(R.id.search_history_tip);
		listView = (ListView) findView(R.id.search_history_list);
		adapter = new SearchHistoryAdapter(this, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (isEdit) {
					dataList.get(position).setSelected(
							!dataList.get(position).isSelected());
					adapter.notifyDataSetChanged();
				} else {
					Intent intent = new Intent();
					intent.putExtra(FIELD_RESULT, dataList.get(position)
							.getFormatCondition());
					intent.putExtra(FIELD_ACTION, ACTION_CLICK);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				if (isEdit) {
					// Returning false leaves the long press unconsumed while editing, and no
					// result is sent.
					return false;
				}

				Intent intent = new Intent();
				intent.putExtra(FIELD_RESULT, dataList.get(position)
						.getFormatCondition());
				intent.putExtra(FIELD_ACTION, ACTION_LONG_CLICK);
				setResult(RESULT_OK, intent);
				finish();

				return true;
			}
		});
	}

	private void initData() {
		dao = new SearchHistoryDao();
		dataList = dao.find(user.userident);
		if(dataList != null) {
			boolean needRemove;
			for (Iterator<SearchHistory> iter = dataList.iterator(); iter.hasNext();) {
				needRemove = false;
				SearchHistory history = iter.next();
				SearchCondition condition = history.getFormatCondition();
				// list modes and condition search modes are numbered differently
				if (mode == MODE_ACCURATE) {
					needRemove = condition.searchMode != 2;
				} else if (mode == MODE_FUZZY) {
					needRemove = condition.searchMode != 1;
				} else if (mode == MODE_ROUTE) {
					needRemove = condition.searchMode != 3;
				}

				if (needRemove) {
					iter.remove();
				}
			}
		}
	}

	public void edit(View v) {
		isEdit = !isEdit;
		adapter.setEdit(isEdit);

		editView.setText(isEdit ? "取消" : "删除");

		// Leaving edit mode clears every selected flag, so entering edit mode again starts with
		// nothing selected.
		if (!isEdit) {
			for (SearchHistory searchHistory : dataList) {
				searchHistory.setSelected(false);
			}
			adapter.notifyDataSetChanged();
			deleteButton.setVisibility(View.GONE);
			tipView.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.VISIBLE);
			tipView.setVisibility(View.GONE);
		}
	}

	public void delete(View v) {
		isEdit = false;
		adapter.setEdit(isEdit);
		editView.setText("删除");
		deleteButton.setVisibility(View.GONE);
		tipView.setVisibility(View.VISIBLE);

		// Each selected row is deleted from the database and then from the list through the
		// iterator, which allows removal in the middle of the loop. The adapter is notified once
		// at the end.
		for (Iterator<SearchHistory> iter = dataList.iterator(); iter.hasNext();) {
			SearchHistory searchHistory = iter.next();
			if (searchHistory.isSelected()) {
				dao.delete(searchHistory);
				iter.remove();
			}
		}
		adapter.notifyDataSetChanged();
	}
}
