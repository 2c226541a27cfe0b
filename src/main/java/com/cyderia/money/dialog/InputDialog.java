/*
 * Text-input dialog that shows a label as its title and as the hint "请输入" followed by the label.
 * OK dismisses the dialog and then passes the typed text to the optional listener, while Cancel
 * only dismisses.
 */
package com.cyderia.money.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltevio.common.ui.dialog.BaseDialog;

import static com.cyderia.money.AppResources.Ids.*;
import static com.cyderia.money.AppResources.Layout2.*;

public class InputDialog extends BaseDialog {

    private OnInputListener listener;

    private TextView titleView;
    private EditText contentView;

    /**
     * The label lines work only because initViews runs inside super(context); that is the sole
     * place titleView and contentView are assigned, so without it they would still be null here.
     */
    public InputDialog(Context context, String label) {
        super(context);
        titleView.setText(label);
        contentView.setHint("请输入" + label);
    }

    @Override
    protected int getLayoutId() {
        return dialog_input;
    }

    @Override
    protected void initViews() {
        titleView = (TextView)findView(input_title);
        contentView = (EditText)findView(input_content);
        findView(input_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, so the listener sees a closed
                // dialog; the EditText still holds its text and can be read after dismissal.
                dismiss();
                if (listener != null) {
                    listener.onInput(contentView.getText().toString());
                }
            }
        });
        findView(input_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }
    public interface OnInputListener {
        void onInput(String input);
    }
}
