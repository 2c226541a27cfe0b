/*
 * Older keyword search screen where the user builds a list of OR keywords, typed into a text box
 * or added from location buttons, shown in a grid where tapping an entry removes it. Location
 * additions from the parent class are redirected into the same keyword list through the AddLoc and
 * AddKey overrides. Submitting joins the list with spaces and hands it to AddToHistory and
 * StartSearch as a keyword-mode, mixed-category search for the site passed in the launching
 * Intent.
 */
package com.cyderia.ydt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import java.util.ArrayList;

//旧的搜索界面
public final class SearchOldActivity 
	extends SearchBySiteActivity //注意父类不同SearchBySiteActivity
	implements AdapterView.OnItemClickListener {
	private int iSite;
	private EditText edtKey;
	private CheckBox chkSiteIsFrom;
	private Button btnAddLoc1;
	private ArrayList<String> lsOrKey; //或关键字, 多关键字，以空格做分隔；每个条目彼此逻辑'或'；
	private ArrayAdapter<String> aasOrKey;
	//
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//
		super.onCreate(savedInstanceState);
		///////////////////////////////////////////////////////////////////////
		this.setContentView(R.layout.search_old);
		//0.参数传递
		Intent in = getIntent();
		Bundle state = in.getExtras();
		// The launching Intent is expected to carry the site id as an int under the site key.
		this.iSite = state.getInt(SearchConst.sSite);
		//1.搜失关键字
		//------or-keys
		this.lsOrKey			= new ArrayList<String>();
		// The adapter wraps lsOrKey directly, so list changes appear only after
		// notifyDataSetChanged.
		this.aasOrKey			= new ArrayAdapter<String>(this,R.layout.list_item1,lsOrKey);
		this.edtKey				= (EditText)this.findViewById(R.id.edtKey);
		this.chkSiteIsFrom = (CheckBox)this.findViewById(R.id.chkSiteIsFrom);
		GridView grdOrKey = (GridView)this.findViewById(R.id.grdOrKey);
		grdOrKey.setAdapter(this.aasOrKey);
		grdOrKey.setOnItemClickListener(this);
		LocClick LocClickHandler = new LocClick();
		//1.1.出发地
		this.btnLoc0 = (Button)this.findViewById(R.id.btnLoc0);
		this.btnLoc0.setOnClickListener(LocClickHandler);
		this.btnLoc1 = (Button)this.findViewById(R.id.btnLoc1);
		this.btnLoc1.setOnClickListener(LocClickHandler);
		this.btnLoc2 = (Button)this.findViewById(R.id.btnLoc2);
		this.btnLoc2.setOnClickListener(LocClickHandler);
		//1.1.1.出发地快速添加
		this.btnAddLoc1 = (Button)this.findViewById(R.id.btnLocAdd1); 
		this.btnAddLoc1.setOnClickListener(new LocAddClick());
		((Button)this.findViewById(R.id.btnLocAdd1All)).setOnClickListener(new LocAddClick());
		((Button)this.findViewById(R.id.btnLocAdd2)).setOnClickListener(new LocAddClick());
		((Button)this.findViewById(R.id.btnLocAdd2All)).setOnClickListener(new LocAddClick());
		//1.2.车型/货物名称
		((Button)this.findViewById(R.id.btnCargo)).setOnClickListener(new ListClick("cargo",R.string.s_cargo,3));
		((Button)this.findViewById(R.id.btnCar)).setOnClickListener(new ListClick("car",R.string.s_car,2));
		//2.关键字处理
		((Button)this.findViewById(R.id.btnAdd)).setOnClickListener(new KeyAddClick());
		//2.1.搜索命令
		((Button)this.findViewById(R.id.btnSubmit)).setOnClickListener(new SearchClick());
		((Button)this.findViewById(R.id.btnHistory)).setOnClickListener(new HistoryClick());
		((Button)this.findViewById(R.id.btnCancel)).setOnClickListener(new CloseClick());
	}
	@Override  
	protected void onPause() {  
		super.onPause();  
		// Leaving this screen for any other closes it, so coming back starts a fresh instance with
		// an empty keyword list.
		this.finish();
	}
	/**删除关键字*/
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
		// pos is the grid position, which equals the list index because the adapter shows lsOrKey
		// in order.
		this.lsOrKey.remove(pos);
		this.aasOrKey.notifyDataSetChanged();
	}
	//2.1.搜索命令
	private class SearchClick implements View.OnClickListener {
		public void onClick(View arg0) {
			String sKey;
			// Origin and destination stay 0 here; locations reach the search only as keywords.
			int iFrom=0,iTo=0;
			// With no keywords yet, it first runs the location-add handler as if btnAddLoc1 were
			// tapped, then takes whatever is typed in the key box; only if both add nothing does
			// it show a hint and stop.
			if(lsOrKey.size()==0) {
				//--------地址本
				//--1.补地址lsOrKey.Add(btnLoc0);
				LocAddClick lac = new LocAddClick();
				lac.onClick(btnAddLoc1);
				//--2.直接输入
				if(lsOrKey.size()==0) {
					KeyAddClick kac = new KeyAddClick();
					kac.onClick(null);
					//--------处理失败，提示并退出
					if(lsOrKey.size()==0) {
						MsgHint(getString(R.string.s_nokey));
						return;
					}
				}
			}
			boolean bFromLoc = SearchOldActivity.this.chkSiteIsFrom.isChecked();
			StringBuilder sbKey = new StringBuilder(256);
			boolean bAppended = false; //第一个键字条目前不加空格分隔前缀
			// Example: keywords "a" and "b c" give "a b c".
			for(String sOr : lsOrKey) {
				if(bAppended) {
					sbKey.append(" ");
				} else {
					bAppended = true;
				}
				sbKey.append(sOr);
			}
			sKey = sbKey.toString();
			AddToHistory(SearchConst.iModeSearch,
					SearchOldActivity.this.iSite,SearchConst.iCatMix,
					iFrom, iTo,
					bFromLoc,sKey);
			StartSearch(SearchConst.iModeSearch,
					SearchOldActivity.this.iSite,SearchConst.iCatMix,
					iFrom, iTo,
					bFromLoc,sKey);
		}
	}
	/**
	 * Turns the key box text into keywords: a fixed character pair is first replaced with commas,
	 * the text is split on commas, and each piece is trimmed and added. AddKey drops empty and
	 * repeated pieces, and the grid is refreshed once after the loop rather than per key.
	 */
	private class KeyAddClick implements View.OnClickListener {
		//添加键字
		public void onClick(View v) {
			//按OR键处理
			String[] ask = SearchOldActivity.this.edtKey.getText().toString().replaceAll("\ufffd\ufffd", ",").split(",");
			for(String sk : ask) {
				SearchOldActivity.this.AddKey(sk.trim(),false);
			}
			SearchOldActivity.this.AddKeyNotify();
			SearchOldActivity.this.edtKey.setText(R.string.empty);
		}
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void AddLoc(String szText,boolean bNotify) {
		//添加地点
		this.AddKey(szText,bNotify);
	}
	@Override
	protected void AddLocNotify() {
		//同步地点
		this.AddKeyNotify();
	}
	@Override
	protected void AddKey(String szKey,boolean bNotify) {
		//添加键字
		if(szKey.length()>0) {
			// At most 50 keywords are kept; further additions are ignored without notice.
			if(this.lsOrKey.size()<50) {
				// Exact-match duplicates are skipped, so adding "a" twice keeps one entry.
				if(this.lsOrKey.indexOf(szKey)<0) {
					this.lsOrKey.add(szKey);
					if(bNotify) this.AddKeyNotify();
				}
			}
		}
	}
	@Override
	protected void AddKeyNotify() {
		//同步键字
		this.aasOrKey.notifyDataSetChanged();
	}
}
