/*
 * Shows a full-screen popup holding a title, a QR image loaded from a URL and a tip line. The
 * constructor inflates the layout, binds the three views and wires dismissal. Callers fill the
 * views through the setters and open the popup centred over a parent view with showAt. The setters
 * only touch views bound in the constructor, so they work before or after the popup is shown.
 */
package com.cyderia.common.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderia.common.AppResources;
import com.squareup.picasso.Picasso;

public class QrCodePopup extends PopupWindow {
    private Context context;
    private TextView titleView;
    private ImageView qrImageView;
    private TextView tipView;

    private DismissCallback dismissCallback;

    @SuppressLint("InflateParams")
    public QrCodePopup(Context context) {
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView = LayoutInflater.from(context).inflate(
                AppResources.LayoutIds.window_show_qr_code, null);
        titleView = (TextView) contentView
                .findViewById(AppResources.ViewIds.show_qr_code_title);
        qrImageView = (ImageView) contentView
                .findViewById(AppResources.ViewIds.show_qr_code_img);
        tipView = (TextView) contentView
                .findViewById(AppResources.ViewIds.show_qr_code_tip);
        // Because the window is MATCH_PARENT both ways, the content fills the screen, and a tap
        // anywhere on it, including the image, closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        // PopupWindow uses its background drawable to handle outside touches and back presses, so
        // an empty one is set alongside outside touchability.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        // This runs on every dismissal, whether from a tap, an outside touch or a direct dismiss()
        // call, and passes it on only when a callback is present.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissCallback != null) {
                    dismissCallback.onDismissed();
                }
            }
        });

        setAnimationStyle(AppResources.StyleIds.AlphaWindowAnimStyle);
    }

    public void showAt(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setQrImage(String imageUrl) {
        // Picasso loads asynchronously and resizes to a square whose side is the dimension
        // resource's pixel size.
        int imageSize = context.getResources().getDimensionPixelOffset(
                AppResources.DimenIds.show_rq_code_img_size);
        Picasso.with(context).load(imageUrl)
                .resize(imageSize, imageSize)
                .into(qrImageView);
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public interface DismissCallback {
        void onDismissed();
    }
}
