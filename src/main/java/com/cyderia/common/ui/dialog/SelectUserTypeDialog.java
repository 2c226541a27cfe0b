/*
 * Offers four fixed user types as tappable rows. A tap passes the code and name at the matching
 * index of USER_TYPE_CODE and USER_TYPE_NAME to the listener. Every handled click, the close
 * button included, then hides the dialog.
 */
package com.cyderia.common.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyderia.common.R;

public class SelectUserTypeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * The two arrays are parallel: onClick maps row n to index n-1 in both, so reordering one
     * requires the same change in the other.
     */
    public static final int[] USER_TYPE_CODE = {1, 11, 12, 2};
    public static final String[] USER_TYPE_NAME = {"车E通体验版", "车E通", "车主/司机", "货站/信息部"};

    private LinearLayout type1View;
    private LinearLayout type2View;
    private LinearLayout type3View;
    private LinearLayout type4View;

    private RelativeLayout closeButton;

    private OnUserTypeSelectedListener listener;

    public SelectUserTypeDialog(Activity activity) {
        super(activity);

        type1View = (LinearLayout) findView(R.id.select_user_type_1);
        type2View = (LinearLayout) findView(R.id.select_user_type_2);
        type3View = (LinearLayout) findView(R.id.select_user_type_3);
        type4View = (LinearLayout) findView(R.id.select_user_type_4);

        type1View.setOnClickListener(this);
        type2View.setOnClickListener(this);
        type3View.setOnClickListener(this);
        type4View.setOnClickListener(this);

        closeButton = (RelativeLayout) findView(R.id.select_user_type_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_select_user_type;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.select_user_type_1) {
            selectedUserType(USER_TYPE_CODE[0], USER_TYPE_NAME[0]);
        } else if (viewId == R.id.select_user_type_2) {
            selectedUserType(USER_TYPE_CODE[1], USER_TYPE_NAME[1]);
        } else if (viewId == R.id.select_user_type_3) {
            selectedUserType(USER_TYPE_CODE[2], USER_TYPE_NAME[2]);
        } else if(viewId == R.id.select_user_type_4){
            selectedUserType(USER_TYPE_CODE[3], USER_TYPE_NAME[3]);
        }

        // Runs after every handled click, so both the close button and the type rows dismiss the
        // dialog.
        hide();
    }

    /**
     * With no listener set, the choice is dropped, though onClick still hides the dialog.
     */
    private void selectedUserType(int code, String name) {
        if (listener != null) {
            listener.onUserTypeSelected(code, name);
        }
    }

    public void setListener(OnUserTypeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnUserTypeSelectedListener {
        void onUserTypeSelected(int userTypeCode, String userTypeName);
    }
}
