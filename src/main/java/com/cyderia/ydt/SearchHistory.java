/*
 * Keeps a most-recent-first list of up to ten past searches and persists it as one JSON string in
 * a private SharedPreferences file. Load rebuilds the list from that string, upgrading entries
 * written with older keys and dropping unsupported modes. Add pushes a new entry on the front,
 * Save serialises the current list back, and GetStringArray renders one summary label per entry
 * for display. Callers share the public Items list, so changes made by Add are persisted only once
 * Save runs.
 */
package com.cyderia.ydt;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 搜索历史管理: 读取 / 保存 / 添加
 *
 */
public class SearchHistory {
	private final String sHistory 	= "history";
	private final String sItems 	= "items";
	//
	public ArrayList<SearchHistoryItem> Items = new ArrayList<SearchHistoryItem>();
	//
	public SearchHistory() {
		//默认构造
	}
	//从缓存中读取搜索记录(运行恢复时)
	public void Load(Context cxt) {
		// Clearing first means a missing or unparsable stored string leaves an empty history
		// rather than earlier entries.
		Items.clear();
		//1.读缓存
		SharedPreferences cfg = cxt.getSharedPreferences(
				SearchConst.sFile, Context.MODE_PRIVATE); 
		String sJsonTxt = cfg.getString(sHistory, "");
		if(sJsonTxt.length()>0) {
			JSONTokener jsonParser = new JSONTokener(sJsonTxt);
			// A JSONException anywhere in the loop ends loading; entries added before the failing
			// one are kept.
			try {
				JSONObject jsoHistory = (JSONObject)jsonParser.nextValue();
				JSONArray jsaItems = jsoHistory.getJSONArray(sItems);
				for(int i=0;i<jsaItems.length();i++) {
					JSONObject jsoItem = jsaItems.getJSONObject(i);
					SearchHistoryItem Item = new SearchHistoryItem();
					Item.iMode = jsoItem.getInt(SearchConst.sMode);
					Item.iSite = jsoItem.getInt(SearchConst.sSite);
					//兼容处理 iCat <- SearchConst.sCat or SearchConst.sFindV(deprecated)
					if(jsoItem.has(SearchConst.sCat)) 
						Item.iCat = jsoItem.getInt(SearchConst.sCat);
					else if(jsoItem.has(SearchConst.sFindV))
						Item.iCat = jsoItem.getBoolean(SearchConst.sFindV) ? SearchConst.iCatV : SearchConst.iCatF;
					else
						Item.iCat = SearchConst.iCatMix; //Mix不是Undef;
					Item.iFrom = jsoItem.getInt(SearchConst.sFrom);
					Item.iTo = jsoItem.getInt(SearchConst.sTo);
					Item.bFromLocal = jsoItem.getBoolean(SearchConst.sMatchFrom);
					//兼容处理 sKey <- orKeys(deprecated)*2
					if(jsoItem.has(SearchConst.sKey))
						Item.sKey = jsoItem.getString(SearchConst.sKey);
					else {
						String sOrKey = jsoItem.getString(SearchConst.sOrKey);
						String sAndKey = jsoItem.getString(SearchConst.sAndKey);
						// Example: orkeys "a\r\nb" with andkeys "c" becomes "a b +c".
						Item.sKey = OldKeyToNewKey(sOrKey,sAndKey);
					}
					//兼容处理 Deprecated iMode
					if(Item.iMode==SearchConst.iModeAdv||Item.iMode==SearchConst.iModeFast)
						Item.iMode=SearchConst.iModeSearch;
					//
					//只添加SearchConst.iMode{ Browse,Search,My,Filte }
					switch(Item.iMode) {
					// Any other mode, including iModeUndef, is not added; Fast and Adv were
					// already rewritten to Search just above.
					case SearchConst.iModeBrowse:
					case SearchConst.iModeMy:
					case SearchConst.iModeSearch:
					case SearchConst.iModeFilte:
						Items.add(Item);
						break;
					}
				}
			} catch (JSONException e) {
				//---ignore
			}
		} //if(json>0)
	}
	//(兼容处理)将'旧关键字'转换为新的'拼装关键字'，见SearchOldActivity
	static String OldKeyToNewKey(String sOrKey,String sAndKey) {
		//'或'键字原样拼接，'与'键字加'+'前缀，条目间以空格分隔
		StringBuilder sbKey = new StringBuilder(200);
		boolean bAppended = false; //用于区分是否实际追加过键字条目
		//1.处理OR键
		String[] paks = sOrKey.split("\r\n");
		for(String szOr : paks) {
			if(bAppended) {
				sbKey.append(' '); //第二个及后续键字条目加空格前缀
			} else {
				bAppended = true;
			}
			sbKey.append(szOr);
		}
		//2.处理AND键
		paks = sAndKey.split("\r\n");
		for(String szAnd : paks) {
			if(szAnd.length()==0) continue; //空'与'键字不生成条目
			if(bAppended) {
				sbKey.append(' ');
			} else {
				bAppended = true;
			}
			sbKey.append('+').append(szAnd);
		}
		//3.
		return sbKey.toString();
	}
	//保存搜索记录
	public void Save(Context cxt) {
		// Items are written with the current cat and key names, not the deprecated findv, orkeys
		// or andkeys.
		JSONArray jsaItems = new JSONArray();
		for(SearchHistoryItem Item: Items) {
			//
			try {
				JSONObject jsoItem = new JSONObject();
				jsoItem.put(SearchConst.sMode, Item.iMode);
				jsoItem.put(SearchConst.sSite, Item.iSite);
				jsoItem.put(SearchConst.sCat, Item.iCat);
				jsoItem.put(SearchConst.sFrom, Item.iFrom);
				jsoItem.put(SearchConst.sTo, Item.iTo);
				jsoItem.put(SearchConst.sMatchFrom, Item.bFromLocal);
				jsoItem.put(SearchConst.sKey,Item.sKey);
				jsaItems.put(jsoItem);
			} catch (JSONException e) {
				//---ignore
			}
		}
		//
		JSONObject jsoHistory = new JSONObject();
		// If building the top-level object fails, an empty string is stored, which Load treats as
		// no history.
		String sJsonTxt = new String("");
		try {
			jsoHistory.put(sItems, jsaItems);
			sJsonTxt = jsoHistory.toString();
		} catch (JSONException e) {
			//---ignore
		}
		//save to shared file
		SharedPreferences cfg = cxt.getSharedPreferences(
				SearchConst.sFile, Context.MODE_PRIVATE); 
		SharedPreferences.Editor config_editor = cfg.edit();
		config_editor.putString(sHistory, sJsonTxt);
		// commit writes the preferences synchronously before returning.
		config_editor.commit();
	}
	//添加搜索记录
	public void Add(int iMode, //SearchConst.iMode{ Browse,Search,My,Filte }
			int iSite,int iCat,
			int iFrom,int iTo,boolean bFromLocal,
			String sKey) {
		SearchHistoryItem Item = new SearchHistoryItem();
		Item.iMode 	= iMode;
		Item.iSite 	= iSite;
		Item.iCat	= iCat;
		Item.iFrom	= iFrom;
		Item.iTo	= iTo;
		Item.bFromLocal	= bFromLocal;
		Item.sKey	= sKey;
		// Newest entry goes to index 0, so the list and its saved form stay in most-recent-first
		// order.
		Items.add(0,Item); //前加
		// Example: with 10 entries, adding one makes 11 and the loop removes index 10, the oldest.
		while(Items.size()>10) { //最多保留10条历史搜索
			Items.remove(10);
		}
	}
	//取出历史记录Items中的摘要数据做字符串数组
	public String[] GetStringArray() {
		String[] saItems = new String[Items.size()];
		for(int i=0;i<Items.size();i++) {
			// Label is [route or site][category] plus an optional local-only tag and the key: with
			// no origin it shows the site name, or the nationwide text when the site is also 0;
			// with an origin it shows the origin->destination names.
			SearchHistoryItem shi = Items.get(i);
			//
			saItems[i] = new String(
					"["+(shi.iFrom==0?(shi.iSite==0?"全国":FmpClient.MsgSiteIdToName(shi.iSite)):FmpClient.LocIdToName(shi.iFrom)+"->"+FmpClient.LocIdToName(shi.iTo))+"]"
					+"["+SearchConst.sCats[shi.iCat]+"]"
					+(shi.bFromLocal?"[只搜本地出发]":"")
					+shi.sKey);
		}
		return saItems;
	}
	//搜索历史记录条目类
	public class SearchHistoryItem {
		public int iMode; //SearchConst.iMode{ Browse,Search,My,Filte }
		public int iSite; //站点ID
		public int iCat; //SearchConst.iCat{ Mix,V,F }
		public int iFrom; //location id
		public int iTo; //
		public boolean bFromLocal; //只搜本地出发
		public String sKey;
		//
	}

}
