/*
 * Shows a centered popup with a share title and a QR image, both chosen by the host application's
 * package name, and dims the activity's window while the popup is open. show() displays the popup
 * and lowers the window alpha to 0.5. The dismiss listener set in the constructor restores the
 * alpha to 1.0, so every dismissal, including an outside tap, undoes the dimming.
 */
package com.cyderia.common.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderia.common.R;

public class ShowRQCodeWindow extends PopupWindow {
    /**
     * Held to read the package name and to reach the window whose alpha is changed.
     */
    private Activity context;

    @SuppressLint("InflateParams")
    public ShowRQCodeWindow(Activity context) {
        this.context = context;

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_show_qr_code, null);
        TextView title = (TextView) view.findViewById(R.id.show_qr_code_title);
        title.setText(getTitle());

        ImageView qrcodeImage = (ImageView) view.findViewById(R.id.show_qr_code_img);
        qrcodeImage.setImageResource(getQRCodeImage());

        setContentView(view);
        // A non-null background works together with setOutsideTouchable below; on older platform
        // versions a PopupWindow without a background ignores outside touches.
        setBackgroundDrawable(new BitmapDrawable());

        //外部是否能销毁
        setOutsideTouchable(true);

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                changeBackground(1.0f);
            }
        });

        setAnimationStyle(R.style.CustomDialogAnimStyle);
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        changeBackground(0.5f);
    }
    /**
     * Compares the package name with two known application ids; any other package gets the generic
     * title.
     */
    private String getTitle(){
        String title;
        String packageName = context.getPackageName();
        if ("com.cyderia.ydt".equals(packageName)) {
            title = "分享一点通给好友";
        }else if("com.cyderia.cet".equals(packageName)){
            title = "分享车E通给好友";
        }else{
            title = "分享给好友";
        }
        return title;
    }
    private int getQRCodeImage(){
        // Stays 0 when the package matches neither id, so no drawable resource is selected.
        int resourceId = 0;
        String packageName = context.getPackageName();
        if ("com.cyderia.ydt".equals(packageName)) {
            resourceId = R.drawable.ydt_qr_code_img;
        }else if("com.cyderia.cet".equals(packageName)){
            resourceId = R.drawable.cet_qr_code_img;
        }
        return resourceId;
    }

    private void changeBackground(final float bgAlpha) {
        // Alpha applies to the activity's entire window, so 0.5 makes everything behind the popup
        // half transparent and 1.0 returns it to normal.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

}
