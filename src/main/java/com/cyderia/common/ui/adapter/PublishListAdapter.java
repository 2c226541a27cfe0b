/*
 * Binds published entries to rows showing a source label, the content, a time and a row of done,
 * delete and redo actions that is visible only for a selected entry. Each action passes the row's
 * entry to the single OnOperationListener. The listener is read when the click happens, so setting
 * it after binding still works, and with no listener the clicks do nothing.
 */
package com.cyderia.common.ui.adapter;

import com.cyderia.ydt.ui.adapter.BasicAdapter;
import com.cyderia.ydt.ui.adapter.ViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.common.R;
import com.cyderia.common.model.PublishData;

import java.util.List;

public class PublishListAdapter extends BasicAdapter<PublishData> {
	/**
	 * Spaces placed before every content text.
	 */
	private static final String CONTENT_PREFIX = "           ";
	private OnOperationListener listener;

	public PublishListAdapter(Context context, List<PublishData> dataList) {
		super(context, dataList);
	}

	@Override
	protected void initView(ViewHolder holder, int position,
			final PublishData data) {
		TextView sourceView = (TextView) holder
				.getView(R.id.item_publish_list_source);
		String source;
		// Type 2 shows the goods-source label; every other type, including unknown ones, shows the
		// vehicle-source label.
		if (data.getType() == 2) {
			source = "货源";
		} else
			source = "车源";
		sourceView.setText(source);
		TextView contentView = (TextView) holder
				.getView(R.id.item_publish_list_content);
		contentView.setText(CONTENT_PREFIX + data.getContent());
		TextView timeView = (TextView) holder
				.getView(R.id.item_publish_list_time);
		timeView.setText(data.getTime());
		LinearLayout operationLayout = (LinearLayout) holder
				.getView(R.id.item_publish_list_operation_layout);
		// Visibility is set both ways on each bind, so a recycled row never keeps a previous row's
		// open actions.
		if (data.isSelected()) {
			operationLayout.setVisibility(View.VISIBLE);
		} else
			operationLayout.setVisibility(View.GONE);
		TextView doneButton = (TextView) holder
				.getView(R.id.item_publish_list_operation_done);
		// The handlers are recreated on each bind, so a recycled row acts on the entry it now
		// shows.
		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onDone(data);
			}
		});
		TextView deleteButton = (TextView) holder
				.getView(R.id.item_publish_list_operation_delete);
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onDelete(data);
			}
		});
		TextView redoButton = (TextView) holder
				.getView(R.id.item_publish_list_operation_redo);
		redoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onRedo(data);
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.item_publish_list;
	}

	public void setListener(OnOperationListener listener) {
		this.listener = listener;
	}

	/**
	 * Callbacks for the three row actions, each given the entry of the clicked row.
	 */
	public interface OnOperationListener {

		void onDone(PublishData data);

		void onDelete(PublishData data);

		void onRedo(PublishData data);

	}

}
