/*
 * Shows a full-screen overlay that points at a title-bar icon with a hint text and a button.
 * show() computes the highlight's horizontal position from the screen width, the target item's
 * width, the round view's radius and a title dimension, then passes it to the round view. A click
 * on the highlight or the button dismisses the overlay.
 */
package com.cyderia.ydt.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.ui.view.SelectedRoundView;
import com.cyderia.ydt.util.ViewUtils;

public class GuideWindow extends PopupWindow implements View.OnClickListener {
	private Activity activity;
	private SelectedRoundView roundView;
	private TextView buttonView;

	@SuppressLint("InflateParams")
	public GuideWindow(Activity activity) {
		this.activity = activity;
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);

		View contentView = LayoutInflater.from(activity).inflate(
				R.layout.layout_guide, null);

		this.roundView = (SelectedRoundView) contentView
				.findViewById(R.id.guide_view);
		this.roundView.setOnClickListener(this);

		this.buttonView = (TextView) contentView
				.findViewById(R.id.guide_button);
		this.buttonView.setOnClickListener(this);

		this.setContentView(contentView);
	}

	/**
	 * itemView must already be laid out, since its width feeds the position. Example: screen 1080,
	 * item 120, radius 80 and dimension 40 give 1080 - 120 + (120 - 80) / 2 - 40 * 3 / 4 = 950.
	 */
	public void show(View parent, View itemView) {
		int[] screenSize = ViewUtils.getScreenSize(activity);
		int left = screenSize[0]
				- itemView.getWidth()
				+ (itemView.getWidth() - roundView.getRadius()) / 2
				- (activity.getResources().getDimensionPixelSize(
						R.dimen.title_2_icon_right) * 3 / 4);
		this.roundView.moveGuide(left, 0, "点这个图标可以切换搜索模式");
		buttonView.setText("我知道了");
		showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
