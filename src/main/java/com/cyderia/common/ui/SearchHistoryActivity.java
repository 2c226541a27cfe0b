/*
 * Lists the current user's saved search history, loaded through SearchHistoryDao. The adapter
 * shares dataList, so changes made in place show after notifyDataSetChanged. In normal mode a tap
 * returns that entry with RESULT_OK under FIELD_RESULT. In edit mode taps toggle selection, and
 * delete removes the selected entries from the store and from the list.
 */
package com.cyderia.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.common.R;
import com.cyderia.common.data.db.SearchHistoryDao;
import com.cyderia.common.model.SearchHistory;
import com.cyderia.common.ui.adapter.SearchHistoryAdapter;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class SearchHistoryActivity extends BasicActivity {

	public static final String FIELD_RESULT = "result_field";

	private boolean isEdit;

	private TextView editView;
	private Button deleteButton;
	private ListView listView;
	private SearchHistoryAdapter adapter;

	private SearchHistoryDao dao;
	private List<SearchHistory> dataList;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_search_history;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleContent("搜索历史");

		// initUser must run first because initData reads user.userident.
		initUser();
		initData();

		editView = (TextView) findView(R.id.search_history_edit);
		deleteButton = (Button) findView(R.id.search_history_delete);
		listView = (ListView) findView(R.id.search_history_list);
		adapter = new SearchHistoryAdapter(this, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isEdit) {// 编辑状态
					dataList.get(position).setSelected(
							!dataList.get(position).isSelected());
					adapter.notifyDataSetChanged();
				} else {// 非编辑状态
					Intent intent = new Intent();
					// The extra is a cast to Serializable, so SearchHistory must implement it or
					// this throws ClassCastException.
					intent.putExtra(FIELD_RESULT, (Serializable) dataList
							.get(position));
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

	}

	private void initData() {
		dao = new SearchHistoryDao();
		dataList = dao.find(user.userident);
	}

	public void edit(View view) {
		isEdit = !isEdit;
		editView.setText(isEdit ? "取消" : "编辑");
		if (!isEdit) {
			// Leaving edit mode clears every selection so none carry into the next edit.
			for (SearchHistory searchEntity : dataList) {
				searchEntity.setSelected(false);
			}
			adapter.notifyDataSetChanged();
			deleteButton.setVisibility(View.GONE);
		} else {
			deleteButton.setVisibility(View.VISIBLE);
		}
	}

	public void delete(View view) {
		isEdit = false;
		editView.setText("编辑");
		deleteButton.setVisibility(View.GONE);
		// Removing through the iterator lets entries be dropped during the loop without a
		// ConcurrentModificationException; each one is deleted from the store before it leaves the
		// list.
		Iterator<SearchHistory> iterator = dataList.iterator();
		while (iterator.hasNext()) {
			SearchHistory searchHistory = iterator.next();
			if (searchHistory.isSelected()) {
				dao.delete(searchHistory);
				iterator.remove();
			}
		}
		adapter.notifyDataSetChanged();
	}
}
