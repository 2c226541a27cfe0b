/*
 * Lets the user pick one of four user types, each a fixed code and name pair taken from two
 * parallel arrays, and passes the pair to a listener. Any click, including the close button, hides
 * the dialog.
 */
package com.cyderia.ydt.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyderia.ydt.R;

public class SelectUserTypeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Parallel arrays: index i of USER_TYPE_CODE goes with index i of USER_TYPE_NAME, so both must
     * keep the same length and order. For example, the third row reports 12 with "车主/司机".
     */
    public static final int[] USER_TYPE_CODE = new int[] {1, 11, 12, 2};
    public static final String[] USER_TYPE_NAME = new String[]{"车E通体验版", "车E通", "车主/司机", "货站/信息部"};

    private LinearLayout type1View = (LinearLayout) findView(R.id.select_user_type_1);
    private LinearLayout type2View = (LinearLayout) findView(R.id.select_user_type_2);
    private LinearLayout type3View = (LinearLayout) findView(R.id.select_user_type_3);
    private LinearLayout type4View = (LinearLayout) findView(R.id.select_user_type_4);
    private RelativeLayout closeButton;

    private OnUserTypeSelectedListener listener;

    public SelectUserTypeDialog(Activity activity) {
        super(activity);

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
        int id = v.getId();
        // The four rows map in order to indexes 0 through 3. The close button matches none of them
        // and only hides.
        if (id == R.id.select_user_type_1) {
            selectedUserType(USER_TYPE_CODE[0], USER_TYPE_NAME[0]);
        } else if (id == R.id.select_user_type_2) {
            selectedUserType(USER_TYPE_CODE[1], USER_TYPE_NAME[1]);
        } else if (id == R.id.select_user_type_3) {
            selectedUserType(USER_TYPE_CODE[2], USER_TYPE_NAME[2]);
        } else if (id == R.id.select_user_type_4) {
            selectedUserType(USER_TYPE_CODE[3], USER_TYPE_NAME[3]);
        }

        hide();
    }

    /**
     * With no listener set, the selection is dropped.
     */
    private void selectedUserType(int userTypeCode, String userTypeName) {
        if (listener != null) {
            listener.onUserTypeSelected(userTypeCode, userTypeName);
        }
    }

    public void setListener(OnUserTypeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnUserTypeSelectedListener {
        void onUserTypeSelected(int code, String name);
    }

}
