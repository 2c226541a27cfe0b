/*
 * Shows a dialog of search-radius choices (50, 100, 150, 200, 250 and 0) and reports the chosen
 * value to a registered listener. initViews looks up the option rows, the close area and the five
 * place-name labels. showRadiusOptions then fills each label from MpcApi.getNearNames for the
 * given site and the matching radius, and shows the dialog. Every click handled by onClick
 * dismisses the dialog, but only the option rows pass a radius on.
 */
package com.cyderia.message.common.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.message.resource.MessageLayoutIds;
import com.cyderia.message.resource.MessageViewIds;
import com.cyderia.region.MpcApi;
import com.soltevio.common.ui.dialog.BaseDialog;

/**
 * 选择搜索范围弹框
 */

public class SelectRadiusDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Filled by showRadiusOptions with the nearby names for each radius; the 0 option has no
     * label.
     */
    private TextView text50, text100, text150, text200, text250;
    /**
     * Clickable option rows; onClick maps each row's view id to one fixed radius.
     */
    private LinearLayout radius50Layout, radius100Layout, radius150Layout,
                         radius200Layout, radius250Layout, radius0Layout;

    /**
     * Receives the chosen radius, which is always one of 0, 50, 100, 150, 200 or 250.
     */
    public interface OnRadiusSelectListener {
        void onRadiusSelected(int radius);
    }

    /**
     * Optional; while it is null, a choice still dismisses the dialog but reports nothing.
     */
    private OnRadiusSelectListener listener;
    /**
     * Clicking this area only dismisses the dialog, because its id matches no branch in onClick
     * and so the listener is not called.
     */
    private RelativeLayout closeLayout;

    public SelectRadiusDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return MessageLayoutIds.dialog_select_radius;
    }

    @Override
    protected void initViews() {
        closeLayout = (RelativeLayout) findView(MessageViewIds.select_radius_close);
        closeLayout.setOnClickListener(this);

        radius50Layout = (LinearLayout) findView(MessageViewIds.select_radius_50);
        radius100Layout = (LinearLayout) findView(MessageViewIds.select_radius_100);
        radius150Layout = (LinearLayout) findView(MessageViewIds.select_radius_150);
        radius200Layout = (LinearLayout) findView(MessageViewIds.select_radius_200);
        radius250Layout = (LinearLayout) findView(MessageViewIds.select_radius_250);
        radius0Layout = (LinearLayout) findView(MessageViewIds.select_radius_0);

        // The dialog itself handles every row click, so onClick must cover each id registered
        // here.
        radius50Layout.setOnClickListener(this);
        radius100Layout.setOnClickListener(this);
        radius150Layout.setOnClickListener(this);
        radius200Layout.setOnClickListener(this);
        radius250Layout.setOnClickListener(this);
        radius0Layout.setOnClickListener(this);

        text50 = (TextView) findView(MessageViewIds.select_radius_50_city);
        text100 = (TextView) findView(MessageViewIds.select_radius_100_city);
        text150 = (TextView) findView(MessageViewIds.select_radius_150_city);
        text200 = (TextView) findView(MessageViewIds.select_radius_200_city);
        text250 = (TextView) findView(MessageViewIds.select_radius_250_city);
    }

    /**
     * Needs initViews to have run first, because the labels it writes are only assigned there.
     * Example: siteId s gives text150 the result of getNearNames(s, 150).
     */
    public void showRadiusOptions(int siteId) {
        text50.setText(MpcApi.getNearNames(siteId, 50));
        text100.setText(MpcApi.getNearNames(siteId, 100));
        text150.setText(MpcApi.getNearNames(siteId, 150));
        text200.setText(MpcApi.getNearNames(siteId, 200));
        text250.setText(MpcApi.getNearNames(siteId, 250));
        show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MessageViewIds.select_radius_50) {
            notifyRadiusSelected(50);
        } else if (id == MessageViewIds.select_radius_100) {
            notifyRadiusSelected(100);
        } else if (id == MessageViewIds.select_radius_150) {
            notifyRadiusSelected(150);
        } else if (id == MessageViewIds.select_radius_200) {
            notifyRadiusSelected(200);
        } else if (id == MessageViewIds.select_radius_250) {
            notifyRadiusSelected(250);
        } else if (id == MessageViewIds.select_radius_0) {
            notifyRadiusSelected(0);
        }

        // Runs after any branch, so a click on the close area or on any option always closes the
        // dialog, and the listener is called before the dismiss.
        dismiss();
    }

    private void notifyRadiusSelected(int radius) {
        if (listener != null) {
            listener.onRadiusSelected(radius);
        }
    }

    /**
     * Can be set before or after showing; the listener in place at click time is notified, and a
     * later call replaces it.
     */
    public void setOnRadiusSelectListener(OnRadiusSelectListener listener) {
        this.listener = listener;
    }

}
