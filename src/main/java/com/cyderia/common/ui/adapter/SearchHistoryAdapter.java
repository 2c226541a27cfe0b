/*
 * Shows saved searches, one text per row, built by formatContent from the search's source, a
 * location part that depends on the mode, and its keyword. A selected entry gets a fixed highlight
 * colour, and the others alternate between two list colours by position.
 */
package com.cyderia.common.ui.adapter;

import com.cyderia.ydt.ui.adapter.BasicAdapter;
import com.cyderia.ydt.ui.adapter.ViewHolder;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.cyderia.common.R;
import com.cyderia.common.data.MpService;
import com.cyderia.common.model.SearchHistory;

import java.util.List;

public class SearchHistoryAdapter extends BasicAdapter<SearchHistory> {

	public SearchHistoryAdapter(Context context, List<SearchHistory> dataList) {
		super(context, dataList);
	}

	@Override
	protected void initView(ViewHolder holder, int position, SearchHistory data) {
		TextView contentView = (TextView) holder
				.getView(R.id.item_search_history_content);
		contentView.setText(formatContent(data));
		if(data.isSelected()){
			holder.getConvertView().setBackgroundColor(Color.parseColor("#FFE4C4"));
		}else{
			if(position % 2 == 0){
				holder.getConvertView().setBackgroundColor(
						context.getResources().getColor(
								R.color.list_item_color_1));
			}else{
				holder.getConvertView().setBackgroundColor(
						context.getResources().getColor(
								R.color.list_item_color_2));
			}
			
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.item_search_history;
	}

	private String formatContent(SearchHistory data) {
		StringBuilder builder = new StringBuilder();
		// [混合|车源|货源]
		builder.append("[").append(getSource(data.getSource())).append("]");

		// Mode 1 adds a site name and, on a new line, the city if one is set; mode 2 adds one
		// from->to pair by id; mode 3 adds several pairs; any other mode adds no location part.
		if (data.getMode() == 1 ) {
			// [站点]
			builder.append("[").append(MpService.SiteIdToName(data.getSite()))
					.append("]");

			// city
			if (!"".equals(data.getCity())) {
				builder.append("\n").append(data.getCity());
			}
		} else if ( data.getMode() == 2){
			// [出发地->目的地]
			builder.append("[").append(MpService.LocIdToName(data.getFrom()))
					.append("->").append(MpService.LocIdToName(data.getTo()))
					.append("]");
		} else if (data.getMode() == 3){
			builder.append(getFromsTos(data.getFroms() , data.getTos()) );
		}

		// key
		if (!"".equals(data.getKey())) {
			builder.append("\n").append(data.getKey());
		}
		return builder.toString();
	}

	/**
	 * Source codes 0 to 2 map to the mixed, vehicle and goods labels; any other code gets an
	 * unknown-source label.
	 */
	private String getSource(int source) {
		switch (source) {
		case 0:
			return "混合";
		case 1:
			return "车源";
		case 2:
			return "货源";
		}
		return "不明来源";
	}
	
	/**
	 * Pairs space-separated ids by position and stops at the shorter list, so froms "1 2 3" with
	 * tos "4 5" gives two bracketed pairs. Both strings must be non-null, and every token used
	 * must parse as an int, or Integer.parseInt throws NumberFormatException.
	 */
	private String getFromsTos(String froms , String tos){
		StringBuilder sb = new StringBuilder() ;
		String[] fromArray = froms.split(" ");
		String[] toArray = tos.split(" ");
		int len = fromArray.length > toArray.length?toArray.length:fromArray.length;
		for(int i=0;i<len;i++){
			sb.append("[").append(MpService.LocIdToName(Integer.parseInt(fromArray[i]))).append("->")
			  .append(MpService.LocIdToName(Integer.parseInt(toArray[i]))).append("]");
		}
		
		return sb.toString() ;
	}
}
