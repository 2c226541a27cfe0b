/*
 * Shows a list of local notifications one at a time, paging with previous and next buttons. The
 * constructor starts at the first entry and calls update, which fills the title and HTML content
 * and sets each button's enabled state and color from the index. onClick either moves the index by
 * one and calls update again, or opens the current entry's url and closes. The list and the index
 * are the only shared state.
 */
package com.cyderia.common.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cyderia.common.R;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.common.ui.dialog.BaseDialog;
import com.soltevio.gxt.model.LocalNotification;

import java.util.List;

public class LocalNotificationDialog extends BaseDialog implements
		View.OnClickListener {

	private TextView titleView;
	private TextView contentView2;
	private TextView lastButton;
	private TextView nextButton;

	private List<LocalNotification> notifications;
	/**
	 * Position in notifications of the entry on screen; the button that would move it out of range
	 * is disabled by update.
	 */
	private int index;

	public LocalNotificationDialog(Context context,
			List<LocalNotification> notifications) {
		super(context);
		this.notifications = notifications;
		this.index = 0;
		// The views are used here right after super(context), so initViews must already have bound
		// them by this point.
		update();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_local_notification;
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findView(R.id.local_notification_title);
		contentView2 = (TextView) findView(R.id.local_notification_content);

		lastButton = (TextView) findView(R.id.local_notification_last);
		nextButton = (TextView) findView(R.id.local_notification_next);

		lastButton.setOnClickListener(this);
		findView(R.id.local_notification_link).setOnClickListener(this);
		nextButton.setOnClickListener(this);
		findView(R.id.local_notification_close).setOnClickListener(this);
	}

	private void update() {
		LocalNotification notification = notifications.get(index);
		titleView.setText(notification.title);
		// Content is parsed as HTML, so tags in it are rendered rather than shown as text.
		contentView2.setText(Html.fromHtml(notification.content));

		// The four branches cover the first/last combinations. A single entry disables both
		// buttons. With three entries, index 0 disables only previous, index 2 disables only next,
		// and index 1 enables both. Disabled buttons get the dimmed color.
		if (index == 0 && index == notifications.size() - 1) {
			lastButton.setTextColor(Color.parseColor("#bbbbbb"));
			nextButton.setTextColor(Color.parseColor("#bbbbbb"));
			lastButton.setEnabled(false);
			nextButton.setEnabled(false);
		} else if (index == 0 && index != notifications.size() - 1) {
			lastButton.setTextColor(Color.parseColor("#bbbbbb"));
			nextButton.setTextColor(Color.parseColor("#15b5e9"));
			lastButton.setEnabled(false);
			nextButton.setEnabled(true);
		} else if (index != 0 && index == notifications.size() - 1) {
			lastButton.setTextColor(Color.parseColor("#15b5e9"));
			nextButton.setTextColor(Color.parseColor("#bbbbbb"));
			lastButton.setEnabled(true);
			nextButton.setEnabled(false);
		} else {
			lastButton.setTextColor(Color.parseColor("#15b5e9"));
			nextButton.setTextColor(Color.parseColor("#15b5e9"));
			lastButton.setEnabled(true);
			nextButton.setEnabled(true);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.local_notification_last) {
			index--;
			update();
		} else if (view.getId() == R.id.local_notification_link) {
			LocalNotification notification = notifications.get(index);
			// Opens the url of the entry currently shown, then the dialog closes.
			PhoneValidator.openUrl(getContext(), notification.url);
			dismiss();
		} else if (view.getId() == R.id.local_notification_next) {
			index++;
			update();
		} else if (view.getId() == R.id.local_notification_close) {
			dismiss();
		}
	}

}
