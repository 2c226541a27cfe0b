/*
 * Full-screen popup that shows one image, either a local file path or a drawable resource, loaded
 * by Glide into a single ImageView. It dismisses on a tap on the image or on its container.
 */
package com.cyderia.ydt.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.cyderia.ydt.R;

public class ShowImageWindow extends PopupWindow implements View.OnClickListener {

    private ImageView imageView;

    private Context context;

    @SuppressLint("InflateParams")
    public ShowImageWindow(Context context) {
        this.context = context;

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        LayoutInflater inflater = LayoutInflater.from(context);

        View contentView = inflater.inflate(R.layout.layout_show_image, null);

        imageView = (ImageView) contentView.findViewById(R.id.show_image_place);
        imageView.setOnClickListener(this);

        contentView.setOnClickListener(this);

        setContentView(contentView);
    }

    public void show(String picture, View parent) {
        Glide.with(context)
                .load("file://" + picture)
                .into(imageView);

        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Same display steps as the file overload, but for a resource id.
     */
    public void show(int drawable, View parent) {
        Glide.with(context)
                .load(drawable)
                .into(imageView);

        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Both the image and the root view are registered here, so either tap closes the window.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
