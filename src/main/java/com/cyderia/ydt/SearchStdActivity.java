/*
 * Standard search screen that filters by route: the user picks an origin and an optional
 * destination with LocationSelector dialogs, types space-separated keywords, and submits a
 * filter-mode search that is also recorded in history. The origin starts at the device's current
 * location when one is known, and picks arrive through OnSelected, keyed by which button opened
 * the selector.
 */
package com.cyderia.ydt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

//标准搜索界面
public final class SearchStdActivity
	extends SearchBaseActivity 
	implements View.OnClickListener, LocationSelector.Events {
	//字段声明
	///////////////////////////////////////////////////////////////////////
	private Button btnFrom; //起运地
	private Button btnTo; //目的地
	private int	iFrom=0,iTo=0; //查询的 起运地/目的地id
	//字段声明
	///////////////////////////////////////////////////////////////////////
	//Activity Events
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance); //委托基类
		this.setContentView(R.layout.search_std);
		//
		InitComp(); //初始化控件
		// Category fixed at 2, the iCatF value, and passed unchanged to history and search.
		this.iCat = 2;
		///////////////////////////////////////////////////////////////////////
		//1.搜失关键字
		TextView tvSearch = (TextView)this.findViewById(R.id.tvSearch);
		tvSearch.setOnClickListener(new SearchClick());
		//2.地点对象
		this.btnFrom = ((Button)this.findViewById(R.id.btnFrom));
		this.btnFrom.setOnClickListener(new LocationSelector(this, this, false));
		//2.1.地点本地化
		this.iFrom = CurrentLbsLoc();
		// Zero means no current location, leaving the origin button blank and the search blocked
		// until one is picked.
		if(this.iFrom>0)
			this.btnFrom.setText(FmpClient.LocIdToName(this.iFrom));
		//2.2.目的地
		this.btnTo = ((Button)this.findViewById(R.id.btnTo));
		this.btnTo.setOnClickListener(new LocationSelector(this, this, false));
		((Button)this.findViewById(R.id.btnToReset)).setOnClickListener(this);
		//
	}
	//
	@Override  
	protected void onPause() {
		super.onPause();  
		this.finish();
	}
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void onClick(View cv) {
		switch(cv.getId()) {
		case R.id.btnToReset:
			this.iTo = 0;
			this.btnTo.setText(R.string.empty);
			break; //要紧
		}
	}
	//搜索命令
	private class SearchClick implements View.OnClickListener {
		public void onClick(View arg0) {
			// An origin is required; the destination may stay 0.
			if(SearchStdActivity.this.iFrom==0) {
				MsgHint(getString(R.string.s_nofrom));
			} else {
				StringBuilder sbKey = new StringBuilder(200);
				boolean bAppended = false;
				// Splitting on single spaces and skipping empty pieces collapses runs of spaces:
				// "a  b " becomes "a b".
				String[] paks = edtKey.getText().toString().split(" ");
				for(String szOr : paks) {
					if(szOr.length()>0) {
						if(bAppended) {
							sbKey.append(' '); //第二个及后续键字条目加空格前缀
						} else {
							bAppended = true;
						}
						sbKey.append(szOr);
					}
				}
				String sKey = sbKey.toString();
				//
				boolean bFromLoc = false;
				// Site is 0 and the origin is non-zero here, so the history label shows the
				// origin->destination names.
				AddToHistory(
						SearchConst.iModeFilte,
						0,SearchStdActivity.this.iCat,
						iFrom,iTo, //初始置过,末次选定
						bFromLoc, sKey);
				StartSearch(
						SearchConst.iModeFilte,
						0,SearchStdActivity.this.iCat,
						iFrom,iTo,
						bFromLoc,sKey);
			}
		}
	}
	//用于自定义LocationSelector的回调
	public void OnSelected(LocationSelector ls, int id, String loc) {
		// The selector's calling view tells which field the chosen id and name belong to.
		switch(ls.vwCaller.getId()) {
			case R.id.btnFrom:
				this.iFrom = id;
				btnFrom.setText(loc);
			break;
			case R.id.btnTo:
				this.iTo = id;
				btnTo.setText(loc);
			break;
		}
	}
}
