/*
 * Centered popup showing a title, a QR code image fetched with Picasso, and a tip, which dims the
 * host activity while open. show lowers the activity window alpha to 0.5. The dismiss listener
 * sets it back to 1 and then calls the optional close listener, so every way of closing runs the
 * same cleanup. setTitle, loadQRCodeImage and setTip fill the views.
 */
package com.cyderia.ydt.ui.dialog;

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

import com.cyderia.ydt.R;
import com.squareup.picasso.Picasso;

public class ShowRQCodeWindow extends PopupWindow {

    private Activity context;

    private TextView titleView;
    private ImageView imageView;
    private TextView tipView;

    private OnClosedLisetner onClosedLisetner;

    @SuppressLint("InflateParams")
    public ShowRQCodeWindow(Activity context) {
        this.context = context;

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_show_qr_code, null);
        this.titleView = (TextView) contentView.findViewById(R.id.show_qr_code_title);
        this.imageView = (ImageView) contentView.findViewById(R.id.show_qr_code_img);
        this.tipView = (TextView) contentView.findViewById(R.id.show_qr_code_tip);

        setContentView(contentView);

        // PopupWindow only reacts to outside touches when it has a background, so an empty
        // BitmapDrawable is set alongside setOutsideTouchable(true) to let outside taps dismiss
        // the window.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Full opacity is restored before the close listener runs, so the listener sees
                // the undimmed activity.
                changeBackground(1f);

                if (onClosedLisetner != null) {
                    onClosedLisetner.onClosed();
                }
            }
        });

        setAnimationStyle(R.style.CustomDialogAnimStyle);
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        // Dims after showing; onDismiss undoes this.
        changeBackground(0.5f);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void loadQRCodeImage(String qrCodeImageUrl) {
        // The image is resized to a square of this dimension in pixels; for example, a 200px value
        // gives 200x200.
        int qrCodeImageSize = context.getResources().getDimensionPixelOffset(R.dimen.show_rq_code_img_size);

        Picasso.with(context)
                .load(qrCodeImageUrl)
                .resize(qrCodeImageSize, qrCodeImageSize)
                .into(imageView);
    }

    public void setTip(String tip) {
        this.tipView.setText(tip);
    }

    /**
     * Changes the alpha of the whole activity window, which is why it must be reset on every
     * dismiss.
     */
    private void changeBackground(float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

    public void setOnClosedLisetner(OnClosedLisetner onClosedLisetner) {
        this.onClosedLisetner = onClosedLisetner;
    }

    public interface OnClosedLisetner {
        void onClosed();
    }
}
