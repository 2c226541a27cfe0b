/*
 * Inflates one row layout per ViewHolder and stores the holder as the row view's tag, so a
 * recycled row gives back its holder without inflating again. findView caches each child lookup by
 * id in a SparseArray, so findViewById runs once per found id per row.
 */
package com.soltevio.common.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 取代ListView和GridView的adapter中的ViewHolder
 */
public class ViewHolder {

    private SparseArray<View> views;
    private View itemView;

    private ViewHolder(Context context, int layoutId, ViewGroup parent) {
        // Passing parent with attachToRoot false takes layout params from parent without adding
        // the view; the list attaches the returned view itself.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
        views = new SparseArray<View>();
    }

    public static ViewHolder get(Context context, int layoutId, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder(context, layoutId, parent);
        } else {
            // Any non-null convertView must be a view inflated here, since its tag is cast
            // straight to ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A null result is stored too, but it reads back as null, so a missing id is searched
            // again on each call.
            views.put(viewId, view);
        }
        return (T)view;
    }

    public View getItemView() { return itemView; }

}
