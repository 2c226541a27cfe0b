/*
 * Builds the rows of the main search result list, each showing a route line, a formatted time and
 * the item content, with search keywords coloured in both texts. initView takes the route text
 * from getLocationMsg and uses getLocationContent to spot and strip a repeated route prefix from
 * the content. The keyword array from setKey, the source mode from setSearchSource and the text
 * sizes from refreshFontSize are shared state read on every bind, so the list must be redrawn
 * before changes to them show. The item list is replaced or extended through three list methods,
 * each of which notifies the view.
 */
package com.cyderia.common.ui.adapter;

import com.cyderia.ydt.ui.adapter.BasicAdapter;
import com.cyderia.ydt.ui.adapter.ViewHolder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.cyderia.common.R;
import com.cyderia.common.data.FontData;
import com.cyderia.common.data.MpService;
import com.cyderia.common.model.SearchItem;
import com.cyderia.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 *主界面的搜索列表
 */
public class MainSearchAdapter extends BasicAdapter<SearchItem> {

	/**
	 * Keywords from setKey, split on single spaces; null means nothing is highlighted.
	 */
	private String[] key;
	
	//字体大小
	private float fontSize;
	
	/**
	 * Pixel sizes set by refreshFontSize from dimension resources and the font scale.
	 */
	private float locationTextSize;
	
	private float contentTextSize;
	
	//搜索信源
	//0.无限制 1.车源 2.货源
	private int searchSource;

	public MainSearchAdapter(Context context) {
		super(context, new ArrayList<SearchItem>());
		// This works because fontSize starts at 0, so the sizes are computed unless the stored
		// font scale is also 0.
		refreshFontSize();
	}

	@Override
	protected void initView(ViewHolder holder, int position, SearchItem data) {
		// Even and odd positions get the two list colours so that rows alternate.
		if(position % 2 == 0){
			holder.getConvertView().setBackgroundColor(
					context.getResources().getColor(
							R.color.list_item_color_1));
		}else{
			holder.getConvertView().setBackgroundColor(
					context.getResources().getColor(
							R.color.list_item_color_2));
		}
		TextView locationView = (TextView) holder.getView(R.id.item_main_search_location);
		String location = getLocationMsg(data.cat, data.from, data.to, data.toex);
		// The trailing space lets a keyword that ends on the last real character pass the
		// lastIndex < length check below: for "A → B " and keyword "*B", index is 4, lastIndex is
		// 5 and length is 6.
		location += " ";
		SpannableStringBuilder locationBuilder = new SpannableStringBuilder(location);
		if(key != null && key.length > 0){
			for(int i=0; i<key.length; i++){
				String keywork = key[i];
				// In the route line, only keywords that contain '*' and have at least two
				// characters are used, and their first character is dropped, so "*B" searches for
				// "B" while a plain "B" is ignored.
				int starIndex = keywork.indexOf("*");
				if(starIndex != -1 && keywork.length() >= 2){
					keywork = keywork.substring(1);
					int index = location.indexOf(keywork);
					if(index != -1){
						int lastIndex = index+keywork.length() ;
						if(lastIndex < location.length()){
							
							ForegroundColorSpan keySpan = new ForegroundColorSpan(context.getResources().getColor(R.color.list_item_keywork_color));
							locationBuilder.setSpan(keySpan, index, lastIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
					
				}
			}
		}
		locationView.setText(locationBuilder);
		locationView.setTextSize(TypedValue.COMPLEX_UNIT_PX,locationTextSize);
		TextView timeView = (TextView) holder.getView(R.id.item_main_search_time);
		timeView.setText(Utils.formatTime(data.time));
		TextView contentView = (TextView) holder.getView(R.id.item_main_search_content);
		String content = data.content;
		String contentLoc = getLocationContent(data.from, data.to, data.toex);
		// When the content begins with the "from->to" text already shown in the route line, that
		// prefix is removed, then one ASCII comma, or one full-width comma if something follows
		// it; "A->B，货物" becomes "货物". Content that is only the prefix is kept whole.
		if(content.startsWith(contentLoc)){
			int len = contentLoc.length();
			if(content.length() > len){
				content = content.substring(len);
				if(content.startsWith(",") || (content.startsWith("，") && content.length() > 1)){
					content = content.substring(1);
				}
			}
		}
		content += " ";
		SpannableStringBuilder contentBuilder = new SpannableStringBuilder(content);
		if(key != null && key.length > 0){
			for(int i=0; i<key.length; i++){
				String keywork = key[i];
				int starIndex = keywork.indexOf("*");
				// Unlike the route line, every keyword is tried here, and a starred one still
				// loses its first character.
				if(starIndex != -1 && keywork.length() > 1){
					keywork = keywork.substring(1);
				}	
				int index = content.indexOf(keywork);
				if(index != -1){
					int lastIndex = index+keywork.length() ;
					// lastIndex > index skips empty keywords, which splitting on repeated spaces
					// produces; only the first match of each keyword is coloured.
					if(lastIndex > index && lastIndex < content.length()){
						
						ForegroundColorSpan keySpan = new ForegroundColorSpan(context.getResources().getColor(R.color.list_item_keywork_color));
						contentBuilder.setSpan(keySpan, index, lastIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}	
				}					
			}
		}
		contentView.setText(contentBuilder);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,contentTextSize);
	}
	
	@Override
	protected int getLayout() {
		return R.layout.item_main_search;
	}
	
	/**
	 * Adds a source label only when searchSource is 0 (cat 1 gives the vehicle label, any other
	 * cat the goods label), then "from → to". With no to id, toex is parsed: spaces removed, first
	 * and last characters dropped, full-width commas made ASCII, then each id is mapped to a name,
	 * so "[12, 34]" gives the names of 12 and 34 joined by a comma. A toex of two characters or
	 * fewer leaves the destination empty.
	 */
	private String getLocationMsg(int cat, int from, int to, String toex){
		String source="";
		if(searchSource == 0){
			if(cat == 1){
				source ="车源：";
			}else{
				source ="货源：";
			}
		}
		StringBuilder locationBuilder = new StringBuilder(source);
		locationBuilder.append(MpService.LocIdToName(from));
		locationBuilder.append(" → ");
		if(to != 0){
			locationBuilder.append(MpService.LocIdToName(to));
		}else{
			String toexS;
			if(toex != null && !"".equals(toex)){
				toexS = toex.replace(" ", "");
				if(toexS.length() > 2){
					toexS = toexS.substring(1, toexS.length()-1);
					toexS = toexS.replace("，", ",");
					String[] toArray = toexS.split(",");
					if(toArray != null){
						int toInt;
						for(String tos : toArray){
							toInt = getIntSafely(tos);
							locationBuilder.append(MpService.LocIdToName(toInt)).append(",");
						}
						locationBuilder.deleteCharAt(locationBuilder.length()-1);
					}
				}
			}
		}
		return locationBuilder.toString();
	}
	
	/**
	 * Uses the same destination parsing as getLocationMsg but adds no label and uses "->" as the
	 * separator, matching the prefix that initView strips from the content.
	 */
	private String getLocationContent(int from, int to, String toex){
		
		StringBuilder locationBuilder = new StringBuilder();
		locationBuilder.append(MpService.LocIdToName(from));
		locationBuilder.append("->");
		if(to != 0){
			locationBuilder.append(MpService.LocIdToName(to));
		}else{
			String toexS;
			if(toex != null && !"".equals(toex)){
				toexS = toex.replace(" ", "");
				if(toexS.length() > 2){
					toexS = toexS.substring(1, toexS.length()-1);
					toexS = toexS.replace("，", ",");
					String[] toArray = toexS.split(",");
					if(toArray != null){
						int toInt;
						for(String tos : toArray){
							toInt = getIntSafely(tos);
							locationBuilder.append(MpService.LocIdToName(toInt)).append(",");
						}
						locationBuilder.deleteCharAt(locationBuilder.length()-1);
					}
				}
			}
		}
		return locationBuilder.toString();
	}
	
	/**
	 * Returns 0 for any text that Integer.parseInt rejects, so a bad id is looked up as 0 and the
	 * row is still built.
	 */
	private int getIntSafely(String intString){
		
		int number = 0;
		try{
			number = Integer.parseInt(intString);
		}catch(Exception e){
			
		}
		return number;
	}
	
	public void resetDataList(List<SearchItem> newDataList){
		dataList.clear();
		dataList.addAll(newDataList);
		notifyDataSetChanged();
	}
	
	public void addBeforeDataList(List<SearchItem> newDataList){
		// Inserts the new items at the top, keeping their own order.
		dataList.addAll(0, newDataList);
		notifyDataSetChanged();
	}
	
	public void addAfterDataList(List<SearchItem> newDataList){
		dataList.addAll(newDataList);
		notifyDataSetChanged();
	}
	
	public void setKey(String condition) {
		// condition must not be null; an empty string clears highlighting.
		if("".equals(condition)){
			key = null;
		}else{
			key = condition.split(" ");
		}
	}
	
	public void refreshFontSize(){
		// Recomputes only when the global font scale has changed, so repeated calls do no work.
		if(fontSize != FontData.getFontSize()){
			fontSize = FontData.getFontSize();
			
			locationTextSize = context.getResources().getDimensionPixelSize(R.dimen.text_size);
			contentTextSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_small);
			// The route size grows at half the rate of the scale while the content scales fully:
			// at scale 2 the route text is 1.5 times its base size and the content 2 times.
			locationTextSize =locationTextSize*((fontSize-1)/2+1) ;
			contentTextSize = contentTextSize*fontSize;
			
		}
	} 
	public void setSearchSource(int source){
		this.searchSource = source;
	}
}
