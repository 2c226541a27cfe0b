/*
 * Shows one image full screen in a popup, loaded by Glide from a local file path or a resource id.
 * A tap on the image or its background dismisses it.
 */
package com.cyderia.common.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.cyderia.common.R;

public class ShowImageWindow extends PopupWindow implements View.OnClickListener {

    private Context context;

    private ImageView imageView;

    @SuppressLint("InflateParams")
	public ShowImageWindow(Context context) {
        this.context = context;

        // Match-parent width and height make the popup cover its parent window.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_show_image, null);

        imageView = (ImageView) contentView.findViewById(R.id.show_image_place);
        imageView.setOnClickListener(this);

        contentView.setOnClickListener(this);

        setContentView(contentView);
    }

    public void show(String picture, View parent) {
        // The file scheme is prefixed here, so picture is taken as an absolute local path rather
        // than a URL.
        Glide.with(context).load("file://" + picture).into(imageView);

        // NO_GRAVITY with zero offsets anchors the popup at the top-left of the parent's window.
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }


    public void show(int id, View parent) {
    		Glide.with(context).load(id).into(imageView);

        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }
}
