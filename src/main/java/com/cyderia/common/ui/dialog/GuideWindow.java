/*
 * Full-screen popup that walks the user through three highlights on a SelectedRoundView. show()
 * places the first highlight at the top-left and sets step to 1. Each tap on the view or the
 * button calls next(), which first moves the highlight below the title bar. The next tap moves it
 * to the screen's horizontal centre and relabels the button, and the third tap dismisses the
 * window.
 */
package com.cyderia.common.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderia.common.R;
import com.cyderia.ydt.util.ViewUtils;
import com.cyderia.common.view.SelectedRoundView;

public class GuideWindow extends PopupWindow implements View.OnClickListener{
	private Activity activity;
	/**
	 * show() only increments this, so a second show() on the same instance starts at a later step.
	 */
	private int step = 0;

	private SelectedRoundView roundView;
	private TextView buttonView;

	@SuppressLint("InflateParams")
	public GuideWindow(Activity activity) {
		this.activity = activity;
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);

		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		View contentView = layoutInflater.inflate(R.layout.layout_guide, null);
		roundView = (SelectedRoundView) contentView.findViewById(R.id.guide_view);
		roundView.setOnClickListener(this);
		buttonView = (TextView) contentView.findViewById(R.id.guide_button);
		buttonView.setOnClickListener(this);
		setContentView(contentView);
	}

	public void show(View parent) {
		roundView.moveGuide(0, 0, "点图标可以查看个人信息与位置信息");
		step ++;
		showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
	}

	private void next() {
		if (step == 1) {
			int top = getDimensionPixelSize(R.dimen.title_height);
			roundView.moveGuide(0, top, "点数字可以切换“1传统/2标准/3线路”搜索模式");
			step ++;
		} else if (step == 2) {
			// With a title height of 48 px and a search info height of 40 px this gives 48 + 40 +
			// 40*3/4 = 118, with the multiplication done before the integer division.
			int top = getDimensionPixelSize(R.dimen.title_height)
					+ getDimensionPixelSize(R.dimen.search_info_height)
					+ getDimensionPixelSize(R.dimen.search_info_height) * 3
					/ 4;
			int[] screenSize = ViewUtils.getScreenSize(activity);
			// Half the screen width minus the radius, e.g. 1080/2 - 60 = 480.
			int left = screenSize[0] / 2 - roundView.getRadius();
			roundView.moveGuide(left, top, "点箭头会收起搜索面板并启动自动刷新与声音提示");
			step ++;
			buttonView.setText("我知道了");
		} else if (step == 3) {
			dismiss();
		}
	}

	private int getDimensionPixelSize(int id) {
		return activity.getResources().getDimensionPixelSize(id);
	}

	@Override
	public void onClick(View v) {
		next();
	}
}
