/*
 * Backs a ListView-style widget with a list of items. Each row view is inflated or recycled
 * through ViewHolder using the layout id a subclass returns, and the subclass fills it in convert.
 * The constructor keeps the caller's list itself rather than a copy.
 */
package com.soltevio.common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用ListView适配器
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;

    public CommonAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() { return items.size(); }

    @Override
    public Object getItem(int position) { return items.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewHolder.get either reuses the holder tagged on convertView or inflates getLayoutId()
        // fresh. convert must then set every field, because a recycled row still shows its
        // previous item.
        ViewHolder holder = ViewHolder.get(context, getLayoutId(), convertView, parent);
        convert(holder, position, items.get(position));
        return holder.getItemView();
    }

    protected abstract int getLayoutId();

    protected abstract void convert(ViewHolder holder, int position, T item);

}
