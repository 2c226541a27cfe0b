/*
 * Keeps a newest-first list of at most ten message entries and stores it as one JSON string under
 * the key history in the shared preferences file putmsg2. Load replaces Items with what was saved,
 * Add pushes a new entry at the front, Save writes Items back, and GetStringArray renders each
 * entry as one display line in the same order. Items is public and shared by all four methods, so
 * an Add followed by Save without a prior Load overwrites whatever was stored.
 */
package com.cyderia.ydt;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PutMsgHistory
{

	/**
	 * One saved entry; bIsV decides which fields the have/need keys of an entry without ver fill,
	 * and which text layout GetStringArray uses.
	 */
	public class PutMsgHistoryItem
	{
		public boolean bIsV;
		public int iPut;
		public int iFrom;
		public int iTo;
		public String sfName;
		public String sfNum;
		public String sfNumTo;
		public String sfUnit;
		public String svLen;
		public String svLenTo;
		public String svLoad;
		public String svLoadTo;
		public String svName;
		public String svNum;
		public String sComment;
		public String sTel;
	}
	
	
	/**
	 * Key names shared by Load and Save; the have/need keys are only read, for entries saved
	 * without ver.
	 */
	private final String sFile = "putmsg2";
	private final String sHistory = "history";
	private final String sItems = "items";
	private final String sIsV = "v";
	private final String sVer = "ver";
	private final String sPut = "put";
	private final String sFrom = "from";
	private final String sTo = "to";
	private final String sfName = "fName";
	private final String sfNum = "fNum";
	private final String sfNumTo = "fNumTo";
	private final String sfUnit = "fUnit";
	private final String svLen = "vLen";
	private final String svLenTo = "vLenTo";
	private final String svLoad = "vLoad";
	private final String svLoadTo = "vLoadTo";
	private final String svName = "vName";
	private final String svNum = "vNum";
	private final String sHaveName = "havename";
	private final String sHaveNum = "havenum";
	private final String sHaveUnit = "haveunit";
	private final String sNeedName = "needname";
	private final String sNeedNum = "neednum";
	private final String sNeedUnit = "needunit";
	private final String sComment = "comment";
	private final String sTel = "tel";
	
	/**
	 * Newest entry sits at index 0; Add trims the list to ten.
	 */
	public ArrayList<PutMsgHistoryItem> Items;

	
	public PutMsgHistory()
	{
		Items = new ArrayList<PutMsgHistoryItem>();
	}
	
	public void Load( Context cxt )
	{
		// Cleared first so an empty or absent saved string leaves Items empty instead of keeping
		// earlier contents.
		Items.clear();
		SharedPreferences share = cxt.getSharedPreferences(sFile, 0);
		String strJson = share.getString(sHistory, "");
		if (strJson.length() > 0)
		{
			JSONTokener jsonParser = new JSONTokener(strJson);
			JSONObject jsonList;
			try
			{
				jsonList = (JSONObject)jsonParser.nextValue();
				// A missing or mistyped key throws and stops parsing, except that a missing text
				// field in the per-field form, or a missing comment or tel, reads as null. Entries
				// already read stay in Items and later ones are dropped.
				JSONArray items = jsonList.getJSONArray(sItems);
				for (int i = 0; i < items.length(); i++)
				{
					JSONObject item = items.getJSONObject(i);
					PutMsgHistoryItem Item = new PutMsgHistoryItem();
					Item.bIsV = item.getBoolean(sIsV);
					Item.iPut = item.getInt(sPut);
					Item.iFrom = item.getInt(sFrom);
					Item.iTo = item.getInt(sTo);
					// Entries written by Save carry ver and keep every field under its own key;
					// entries without it use the have/need keys below.
					if (item.has(sVer))
					{
						Item.sfName = item.optString(sfName, null);
						Item.sfNum = item.optString(sfNum, null);
						Item.sfNumTo = item.optString(sfNumTo, null);
						Item.sfUnit = item.optString(sfUnit, null);
						Item.svLen = item.optString(svLen, null);
						Item.svLenTo = item.optString(svLenTo, null);
						Item.svLoad = item.optString(svLoad, null);
						Item.svLoadTo = item.optString(svLoadTo, null);
						Item.svName = item.optString(svName, null);
						Item.svNum = item.optString(svNum, null);
					}
					else if (Item.bIsV)
					{
						// With bIsV true, the have keys hold the v name and number and the need
						// keys hold the f name, number and unit; the else branch swaps the two
						// sides. The range ends, lengths, loads, comment and tel stay null unless
						// present.
						Item.svName = item.getString(sHaveName);
						Item.svNum = item.getString(sHaveNum);
						Item.sfName = item.getString(sNeedName);
						Item.sfNum = item.getString(sNeedNum);
						Item.sfUnit = item.getString(sNeedUnit);
					}
					else
					{
						Item.sfName = item.getString(sHaveName);
						Item.sfNum = item.getString(sHaveNum);
						Item.sfUnit = item.getString(sHaveUnit);
						Item.svName = item.getString(sNeedName);
						Item.svNum = item.getString(sNeedNum);
					}
					Item.sComment = item.optString(sComment, null);
					Item.sTel = item.optString(sTel, null);
					Items.add(Item);
				}
			}
			catch (JSONException e)
			{
			}
		}
	}
	
	/**
	 * Rewrites the whole list on every call, marking each entry with ver 1 so Load reads it back
	 * through the per-field branch.
	 */
	public void Save( Context cxt )
	{
		JSONArray items = new JSONArray();
		for (PutMsgHistoryItem Item : Items)
		{
			// An entry whose put fails is skipped; the remaining entries are still written.
			try
			{
				JSONObject item = new JSONObject();
				item.put(sIsV, Item.bIsV);
				item.put(sPut, Item.iPut);
				item.put(sFrom, Item.iFrom);
				item.put(sTo, Item.iTo);
				item.put(sVer, 1);
				// JSONObject.put with a null value removes the key, so null fields are left out
				// and Load's optString turns the missing key back into null.
				item.put(sfName, Item.sfName);
				item.put(sfNum, Item.sfNum);
				item.put(sfNumTo, Item.sfNumTo);
				item.put(sfUnit, Item.sfUnit);
				item.put(svLen, Item.svLen);
				item.put(svLenTo, Item.svLenTo);
				item.put(svLoad, Item.svLoad);
				item.put(svLoadTo, Item.svLoadTo);
				item.put(svName, Item.svName);
				item.put(svNum, Item.svNum);
				item.put(sComment, Item.sComment);
				item.put(sTel, Item.sTel);
				items.put(item);
			}
			catch (JSONException e)
			{
			}
		}
		JSONObject history = new JSONObject();
		// Stays empty if serialising fails, which Load treats as no history.
		String strJson = new String("");
		try
		{
			history.put(sItems, items);
			strJson = history.toString();
		}
		catch (JSONException e)
		{
		}
		SharedPreferences share = cxt.getSharedPreferences(sFile, 0);
		SharedPreferences.Editor cfg = share.edit(); 
		cfg.putString(sHistory, strJson);
		// commit writes synchronously before returning.
		cfg.commit();
	}
	
	public void Add( boolean bIsV, int iPut, int iFrom, int iTo, String sfName, String sfNum, String sfNumTo, String sfUnit, String svLen, String svLenTo, String svLoad, String svLoadTo, String svName, String svNum, String sComment, String sTel )
	{
		PutMsgHistoryItem Item = new PutMsgHistoryItem();
		Item.bIsV = bIsV;
		Item.iPut = iPut;
		Item.iFrom = iFrom;
		Item.iTo = iTo;
		Item.sfName = sfName;
		Item.sfNum = sfNum;
		Item.sfNumTo = sfNumTo;
		Item.sfUnit = sfUnit;
		Item.svLen = svLen;
		Item.svLenTo = svLenTo;
		Item.svLoad = svLoad;
		Item.svLoadTo = svLoadTo;
		Item.svName = svName;
		Item.svNum = svNum;
		Item.sComment = sComment;
		Item.sTel = sTel;
		// Inserts at the front and removes from index 10, so the oldest entries drop off; with ten
		// stored, adding one makes eleven and the entry now at index 10 is removed.
		Items.add(0, Item);
		while (Items.size() > 10)
		{
			Items.remove(10);
		}
	}
	
	public String[] GetStringArray()
	{
		// One line per entry at the same index as in Items, so a picked position maps straight
		// back to Items.get(position).
		String[] items = new String[Items.size()];
		for (int i = 0; i < Items.size(); i++)
		{
			PutMsgHistoryItem pmhi = Items.get(i);
			StringBuilder sb = new StringBuilder(256);
			sb.append("[");
			sb.append(FmpClient.MsgSiteIdToName(pmhi.iPut));
			sb.append("]");
			sb.append(FmpClient.LocIdToName(pmhi.iFrom));
			sb.append("->");
			sb.append(FmpClient.LocIdToName(pmhi.iTo));
			// The bIsV layout prints v length and load as single values and the f number as a
			// from-to range; the other layout prints the f number, v length and v load each as a
			// from-to range.
			if (pmhi.bIsV)
			{
				sb.append("有");
				sb.append(pmhi.svLen);
				sb.append("米");
				sb.append(pmhi.svLoad);
				sb.append("吨");
				sb.append(pmhi.svName);
				sb.append(pmhi.svNum);
				sb.append("辆，求");
				sb.append(pmhi.sfName);
				sb.append(pmhi.sfNum);
				sb.append("-");
				sb.append(pmhi.sfNumTo);
				sb.append(pmhi.sfUnit);
			}
			else
			{
				sb.append("有");
				sb.append(pmhi.sfName);
				sb.append(pmhi.sfNum);
				sb.append("-");
				sb.append(pmhi.sfNumTo);
				sb.append(pmhi.sfUnit);
				sb.append("，求");
				sb.append(pmhi.svLen);
				sb.append("-");
				sb.append(pmhi.svLenTo);
				sb.append("米");
				sb.append(pmhi.svLoad);
				sb.append("-");
				sb.append(pmhi.svLoadTo);
				sb.append("吨");
				sb.append(pmhi.svName);
				sb.append(pmhi.svNum);
				sb.append("辆");
			}
			sb.append(" ");
			// A null field is appended as the text null, which is how StringBuilder handles a null
			// String.
			sb.append(pmhi.sComment);
			sb.append(" ");
			sb.append(pmhi.sTel);
			items[i] = sb.toString();
		}
		return items;
	}

	
}
