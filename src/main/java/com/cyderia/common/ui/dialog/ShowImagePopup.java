/*
 * Full-screen popup that shows one image, loaded either by URL through Picasso or by resource id
 * through Glide, and closes on any tap. The constructor inflates the layout and reads the screen
 * width once. Each show method starts the image load and then immediately opens the window at the
 * parent's origin, so the window can appear before the image arrives.
 */
package com.cyderia.common.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.cyderia.common.AppResources;
import com.soltevio.common.util.ToastUtils;
import com.squareup.picasso.Picasso;

public class ShowImagePopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private ImageView imageView;
    private int screenWidth;

    @SuppressLint("InflateParams")
    public ShowImagePopup(Context context) {
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView = LayoutInflater.from(context).inflate(
                AppResources.LayoutIds.window_show_image, null
        );
        imageView = (ImageView) contentView.findViewById(AppResources.ViewIds.show_image_place);
        // Both the image and its surrounding content route to onClick, so a tap anywhere closes
        // the popup.
        imageView.setOnClickListener(this);
        contentView.setOnClickListener(this);

        setContentView(contentView);
        setBackgroundDrawable(new BitmapDrawable());
        // A focusable popup receives key input, which lets the back key close it.
        setFocusable(true);

        int[] screenSize = ToastUtils.getScreenSize(context);
        // The first element is kept as the width and used for both sides of the Picasso resize,
        // giving a square bitmap as wide as the screen.
        screenWidth = screenSize[0];
    }

    public void showImage(String imageUrl, Drawable placeholder, View parent) {
        Picasso.with(context).load(imageUrl)
                .resize(screenWidth, screenWidth)
                .placeholder(placeholder)
                .into(imageView);
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    public void showImageRes(String imageUrl, int placeholderResId, View parent) {
        Picasso.with(context).load(imageUrl)
                .resize(screenWidth, screenWidth)
                .placeholder(placeholderResId)
                .into(imageView);
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    public void showImageResId(int resId, View parent) {
        // Unlike the URL methods, this path applies no resize and no placeholder.
        Glide.with(context).load(Integer.valueOf(resId)).into(imageView);
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
