/*
 * Offers six radius rows (50, 100, 150, 200, 250 and 0) and reports the chosen number to a
 * listener. show(int) first fills the labels of the five non-zero rows with MpService.GetNear for
 * the given city and then shows the dialog. The dialog itself handles clicks for all rows and the
 * close button. Every click hides it, and only the six rows report a value.
 */
package com.cyderia.ydt.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.MpService;

public class SelectRadiuDialog extends BaseDialog implements View.OnClickListener {

    private OnRadiuSelectedListener listener;

    /**
     * Looked up in a field initializer, which runs after super(activity); the remaining views are
     * looked up in the constructor body.
     */
    private RelativeLayout closeButton = (RelativeLayout) findView(R.id.select_search_radiu_close);

    private LinearLayout radiu50Layout;
    private LinearLayout radiu100Layout;
    private LinearLayout radiu150Layout;
    private LinearLayout radiu200Layout;
    private LinearLayout radiu250Layout;
    private LinearLayout radiu0Layout;

    /**
     * Labels for the five non-zero radii only; the 0 row gets no text from show(int).
     */
    private TextView radiuCity50View;
    private TextView radiuCity100View;
    private TextView radiuCity150View;
    private TextView radiuCity200View;
    private TextView radiuCity250View;

    public SelectRadiuDialog(Activity activity) {
        super(activity);

        closeButton.setOnClickListener(this);

        radiu50Layout = (LinearLayout) findView(R.id.select_search_radiu_50);
        radiu100Layout = (LinearLayout) findView(R.id.select_search_radiu_100);
        radiu150Layout = (LinearLayout) findView(R.id.select_search_radiu_150);
        radiu200Layout = (LinearLayout) findView(R.id.select_search_radiu_200);
        radiu250Layout = (LinearLayout) findView(R.id.select_search_radiu_250);
        radiu0Layout = (LinearLayout) findView(R.id.select_search_radiu_0);

        radiu50Layout.setOnClickListener(this);
        radiu100Layout.setOnClickListener(this);
        radiu150Layout.setOnClickListener(this);
        radiu200Layout.setOnClickListener(this);
        radiu250Layout.setOnClickListener(this);
        radiu0Layout.setOnClickListener(this);

        radiuCity50View = (TextView) findView(R.id.select_search_radiu_50_city);
        radiuCity100View = (TextView) findView(R.id.select_search_radiu_100_city);
        radiuCity150View = (TextView) findView(R.id.select_search_radiu_150_city);
        radiuCity200View = (TextView) findView(R.id.select_search_radiu_200_city);
        radiuCity250View = (TextView) findView(R.id.select_search_radiu_250_city);
    }

    /**
     * Each label gets the result for its own radius; for example, the 100 row shows GetNear(city,
     * 100). The text is refreshed on every call before the base show.
     */
    public void show(int city) {
        radiuCity50View.setText(MpService.GetNear(city, 50));
        radiuCity100View.setText(MpService.GetNear(city, 100));
        radiuCity150View.setText(MpService.GetNear(city, 150));
        radiuCity200View.setText(MpService.GetNear(city, 200));
        radiuCity250View.setText(MpService.GetNear(city, 250));

        show();
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_select_search_radiu;
    }

    @Override
    public void onClick(View v) {
        // The close button matches no branch, so it reaches hide without notifying anyone.
        int id = v.getId();
        if (id == R.id.select_search_radiu_50) {
            selectedRadiu(50);
        } else if (id == R.id.select_search_radiu_100) {
            selectedRadiu(100);
        } else if (id == R.id.select_search_radiu_150) {
            selectedRadiu(150);
        } else if (id == R.id.select_search_radiu_200) {
            selectedRadiu(200);
        } else if (id == R.id.select_search_radiu_250) {
            selectedRadiu(250);
        } else if (id == R.id.select_search_radiu_0) {
            selectedRadiu(0);
        }

        hide();
    }

    /**
     * With no listener set, the chosen radius is dropped.
     */
    private void selectedRadiu(int radiu) {
        if (listener != null) {
            listener.onRadiuSelected(radiu);
        }
    }

    public void setListener(OnRadiuSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnRadiuSelectedListener {
        /**
         * The radius is one of 0, 50, 100, 150, 200 or 250.
         */
        void onRadiuSelected(int radiu);
    }
}
