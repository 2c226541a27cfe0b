/*
 * Lists the logged-in user's browse records, with the data taken from the presenter by the user's
 * userident.
 */
package com.cyderia.message.common;

import android.os.Bundle;
import android.widget.ListView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.message.common.adapter.BrowseRecordAdapter;
import com.cyderia.message.common.mvp.MessageView;
import com.cyderia.message.common.presenter.BrowseRecordPresenter;
import com.cyderia.message.res.MessageLayoutIds;
import com.cyderia.message.res.MessageViewIds;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.gxt.model.User;

public class BrowseRecordActivity extends UIActivity<BrowseRecordPresenter> implements MessageView {
	private ListView listView;
	private BrowseRecordAdapter adapter;
	private User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MessageLayoutIds.activity_browse_record);
		user = CurrentUser.get();
		// With no current user, the session is cleared and initListView is never called, so
		// listView and adapter stay null.
		if (user == null) {
			// no logged-in user
			SessionManager.clearSession(this);
		} else {
			initListView();
		}
	}

	private void initListView() {
		listView = (ListView) findViewById(MessageViewIds.browse_record_list);
		// The record list is requested once, during onCreate, and passed whole to the adapter;
		// nothing here refreshes it later.
		adapter = new BrowseRecordAdapter(this, present.getBrowseRecordList(user.userident));
		listView.setAdapter(adapter);
	}
}
