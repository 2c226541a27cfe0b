/*
 * Shows location suggestions by full name and narrows them as the user types. The constructor
 * copies the starting items into items2, which the filter always searches. publishResults replaces
 * the shown list with the matches, so the full set survives each narrowing.
 */
package com.cyderia.message.common.adapter;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.cyderia.message.res.MessageLayoutIds;
import com.cyderia.message.res.MessageViewIds;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;
import com.soltevio.gxt.model.LocationItem;

import java.util.ArrayList;
import java.util.List;

public class LocationAutoCompleteAdapter extends CommonAdapter<LocationItem>
		implements Filterable {
	/**
	 * Holds the unfiltered source; it must stay separate from items because publishResults clears
	 * items before refilling it.
	 */
	private List<LocationItem> items2 = new ArrayList<LocationItem>();

	public LocationAutoCompleteAdapter(Context context,
			List<LocationItem> items) {
		super(context, items);
		for (LocationItem item : items) {
			items2.add(item);
		}
	}

	@Override
	protected void convert(ViewHolder holder, int position, LocationItem item) {
		TextView name = (TextView) holder
				.findView(MessageViewIds.item_auto_complete_name);
		name.setText(item.fullName);
	}

	@Override
	protected int getLayoutId() {
		return MessageLayoutIds.item_auto_complete;
	}

	@Override
	public Filter getFilter() {
		return new LocationFilter();
	}

	public class LocationFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			List<LocationItem> values = new ArrayList<LocationItem>();
			if (constraint != null) {
				for (LocationItem item : items2) {
					if (item.fullName.contains(constraint.toString())) {
						values.add(item);
					}
				}
			}
			results.values = values;
			results.count = values.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Runs after performFiltering; the cast holds because performFiltering only stores an
			// ArrayList of LocationItem in values.
			items.clear();
			items.addAll((List<LocationItem>) results.values);
			notifyDataSetChanged();
		}

	}
}
