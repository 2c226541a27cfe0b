/*
 * Fills each row of a browse-history list from a BrowseRecord: an optional bracketed site tag, a
 * route line, the content, phone number, publisher, publish time and browse time. convert looks up
 * each view through the ViewHolder and sets it. formatLocation builds the route from a start site
 * label, an arrow, and either one destination label or a list parsed from toex.
 */
package com.cyderia.message.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyderia.message.res.MessageLayoutIds;
import com.cyderia.message.res.MessageViewIds;
import com.cyderia.region.MpcApi;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;
import com.soltevio.gxt.model.BrowseRecord;

import java.util.List;

public class BrowseRecordAdapter extends CommonAdapter<BrowseRecord> {

	public BrowseRecordAdapter(Context context, List<BrowseRecord> items) {
		super(context, items);
	}

	@Override
	protected void convert(ViewHolder holder, final int position, BrowseRecord record) {
		TextView put = (TextView) holder
				.findView(MessageViewIds.item_browse_record_put);
		// Visibility is set on every bind because a row view may be reused for a record with a
		// different put value; the tag text is set only when the tag is shown.
		put.setVisibility(record.put == 0 ? View.GONE : View.VISIBLE);
		if (record.put != 0)
			put.setText("[" + MpcApi.getSiteIdName(record.put) + "]");
		TextView location = (TextView) holder
				.findView(MessageViewIds.item_browse_record_location);
		location.setText(formatLocation(record.cat, record.from, record.to,
				record.toex));
		TextView content = (TextView) holder
				.findView(MessageViewIds.item_browse_record_content);
		content.setText(record.content);
		TextView tel = (TextView) holder
				.findView(MessageViewIds.item_browse_record_tel);
		tel.setText(record.tel);
		TextView publisher = (TextView) holder
				.findView(MessageViewIds.item_browse_record_publisher);
		publisher.setText("发布人："+record.user);

		TextView timeView = (TextView) holder
				.findView(MessageViewIds.item_browse_record_publish_time);
		timeView.setText("发布时间：" + record.time);

		TextView browseTime = (TextView) holder
				.findView(MessageViewIds.item_browse_record_time);
		browseTime.setText("浏览时间："+record.browseTime);
	}

	@Override
	protected int getLayoutId() {
		return MessageLayoutIds.item_browse_record;
	}

	private String formatLocation(int cat, int from, int to, String toex) {
		StringBuilder builder = new StringBuilder("");
		builder.append(MpcApi.getSiteLabel(from));
		builder.append(" → ");
		if (to != 0) {
			builder.append(MpcApi.getSiteLabel(to));
		} else if (isNormal(toex)) {
			String text = toex.replace(" ", "");
			// Only strings longer than two characters can hold ids once the enclosing pair is
			// dropped; for example "[12, 34]" becomes "[12,34]", then "12,34", and yields two
			// labels joined by a comma.
			boolean isList = text.length() > 2;
			if (isList) {
				// drop the enclosing characters, then split the comma-separated site ids
				String[] toexs = text.substring(1, text.length() - 1)
						.replace("，", ",").split(",");
				if (null != toexs) {
					for (String s : toexs) {
						String site = MpcApi.getSiteLabel(MoneyFormatter
								.parseInt(s));
						builder.append(site).append(",");
					}
					// Removes the comma appended after the last label.
					builder.deleteCharAt(builder.length() - 1);
				}
			}
		}
		return builder.toString();
	}

	/**
	 * True only for a non-null, non-empty string; a string of spaces still passes.
	 */
	private boolean isNormal(String text) {
		if (null != text && !"".equals(text)) {
			return true;
		}
		return false;
	}
}
