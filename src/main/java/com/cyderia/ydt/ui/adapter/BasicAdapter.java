/*
 * Adapts a list for a ListView or GridView. Count and items come straight from dataList, and each
 * row's id is its position. dataList is the caller's own list, not a copy, so changes to it show
 * up after notifyDataSetChanged.
 */
package com.cyderia.ydt.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView通用适配器：子类给出行布局getLayout并在initView中绑定一行
 */
public abstract class BasicAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> dataList;

	public BasicAdapter(Context context, List<T> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getLayout is read for every row but only used when convertView is null. A recycled row
		// keeps the layout it was first inflated with.
		ViewHolder holder = ViewHolder.get(context, getLayout(), convertView, parent);
		initView(holder, position, getItem(position));
		return holder.getConvertView();
	}

	protected abstract int getLayout();

	protected abstract void initView(ViewHolder holder, int position, T data);
}
