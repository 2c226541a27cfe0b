/*
 * Shows a full-screen guide overlay with a hint text and a confirm button. The overlay's
 * SelectedRoundView is placed from an anchor view's width. A tap on either the guide view or the
 * button closes it.
 */
package com.cyderia.message.tradition.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderia.message.res.MessageDimens;
import com.cyderia.message.res.MessageLayoutIds;
import com.cyderia.message.res.MessageViewIds;
import com.cyderia.message.tradition.view.SelectedRoundView;
import com.soltevio.common.util.ToastUtils;

public class SearchGuidePopup extends PopupWindow implements View.OnClickListener {

    private Activity activity;

    private SelectedRoundView guideView;
    private TextView guideButton;

    @SuppressLint("InflateParams")
    public SearchGuidePopup(Activity activity) {
        super();

        this.activity = activity;
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);

        View contentView = LayoutInflater.from(activity).inflate(MessageLayoutIds.window_guide, null);
        guideView = (SelectedRoundView) contentView.findViewById(MessageViewIds.guide_view);
        guideView.setOnClickListener(this);

        guideButton = (TextView) contentView.findViewById(MessageViewIds.guide_button);
        guideButton.setOnClickListener(this);

        setContentView(contentView);
    }

    /**
     * The x value passed to setData is the first entry of ToastUtils.getScreenSize, minus the
     * anchor width, plus half of (anchor width minus guideView radius), minus three quarters of
     * layout_margin_normal, all in integer pixels. With 1080, 120, 80 and 16 this is 1080 - 120 +
     * 20 - 12 = 968. An anchor that has not been laid out yet has width 0.
     */
    public void showAt(View parentView, View anchorView) {

        int searchButtonViewWidth = anchorView.getWidth();
        int tabSelectedRoundWid = guideView.getRadius();

        int result = ToastUtils.getScreenSize(activity)[0] - searchButtonViewWidth
                + (searchButtonViewWidth - tabSelectedRoundWid) / 2
                - activity.getResources().getDimensionPixelSize(MessageDimens.layout_margin_normal) * 3 / 4;

        guideView.setData(result, 0, "点这个图标可以切换搜索模式");
        guideButton.setText("我知道了");

        // Placed at 0,0 with no gravity, so the full-size content covers the window from the
        // top-left. parentView only supplies the window to attach to.
        showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
