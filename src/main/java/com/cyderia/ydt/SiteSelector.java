/*
 * Two-level site picker shown in a dialog: the first button holds a top-level site, the second a
 * child of it, and a grid lists the choices for whichever level btnSite currently points at.
 * Choosing a child, or a top level with exactly one child, reports the two names joined together
 * through Events.OnSelected and closes the dialog; the user-site button reports the user's own
 * site directly. Any other view using this object as its click listener opens the dialog.
 */
package com.cyderia.ydt;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;

/** 站点选择器 */
public class SiteSelector 
	implements View.OnClickListener, AdapterView.OnItemClickListener {
	//字段
	private Activity aOwner;
	private Events cbEvents;
	//
	private AlertDialog dlgSite;
	private Button btnSite0, btnSite1, btnSite;
	private Button btnOk; //确定
	private GridView gvSite;
	private ArrayAdapter<String> aaSite;
	private String[] saSites;
	//事件
	public interface Events {
		void OnSelected(String site);
	}
	//
	SiteSelector(final Activity activity, Events events) {
		aOwner = activity;
		cbEvents = events;
		//----site
		View sdlg_layout = activity.getLayoutInflater().inflate(
				R.layout.site,
				null);
		(btnSite0 = (Button)sdlg_layout.findViewById(R.id.btnSite0)).setOnClickListener(this);
		(btnSite1 = (Button)sdlg_layout.findViewById(R.id.btnSite1)).setOnClickListener(this);
		// The activity must be a CustomActivity; the name array for its current site prefills both
		// levels.
		String[] sresSites = FmpClient.MsgSiteIdToNameArray(
				((CustomActivity)activity).CurrentLbsSite());
		if(sresSites.length>0) {
			btnSite0.setText(sresSites[0]);
			btnSite1.setText(sresSites[1]);
		}
		(gvSite = (GridView)sdlg_layout.findViewById(R.id.gvSite)).setOnItemClickListener(this);
		// Start on the top-level list, three columns wide.
		SetItems("",3);
		((ImageButton)sdlg_layout.findViewById(R.id.btnUsrSite)).setOnClickListener(this);
		//
		(btnOk = (Button)sdlg_layout.findViewById(R.id.btnOk)).setOnClickListener(this);
		((Button)sdlg_layout.findViewById(R.id.btnCancel)).setOnClickListener(this);
		//
		AlertDialog.Builder db = new AlertDialog.Builder(activity);
		dlgSite = db.create();
		//去除标题
		dlgSite.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlgSite.setView(sdlg_layout, 0, 0, 0, 0);
	}
	//按钮事件
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnOk:
			String sSite1 = btnSite1.getText().toString();
			// Confirming does nothing until a second-level site is set; e.g. top "A" and child "B"
			// report "AB".
			if(sSite1.length()>0) {
				cbEvents.OnSelected(btnSite0.getText().toString()+sSite1);
				dlgSite.dismiss();
			}
			break;
		case R.id.btnCancel:
			dlgSite.dismiss();
			break;
		case R.id.btnSite0: SetItems("",3); break;
		case R.id.btnSite1:
			String sSite0 = btnSite0.getText().toString();
			if(sSite0.length()>0) {
				SetItems(sSite0, 2);
			}
			break;
		case R.id.btnUsrSite:
			String sUsrSite = FmpClient.MsgSiteIdToName(FmpClient.FmpcUserSite());
			cbEvents.OnSelected(sUsrSite);
			dlgSite.dismiss();
			break;
		default:
			Show();
			break;
		}
	}
	//
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		String sSiteCur = aaSite.getItem(pos);
		btnSite.setText(sSiteCur);
		// Picking a top-level site loads its children and clears any earlier child, so a child of
		// another top-level site cannot be confirmed.
		if(btnSite==btnSite0) {
			SetItems(sSiteCur,2);
			if(aaSite.getCount()==1) { //只有一个下级站点时直接选定
				btnSite1.setText(saSites[0]);
				onClick(btnOk);
			} else {
				btnSite1.setText("");
			}
		} else if(btnSite==btnSite1) {
			onClick(btnOk);
		}
	}
	//
	private void SetItems(String sText,int iNumColumns) {
		// An empty sText loads top-level sites and targets btnSite0; otherwise the children of
		// sText go to btnSite1, laid out in iNumColumns columns.
		saSites = FmpClient.MsgSiteGetChildren(sText);
		aaSite = new ArrayAdapter<String>(aOwner,R.layout.list_item1,saSites);
		if(sText.length()==0)btnSite = btnSite0;
		else btnSite = btnSite1;
		//
		gvSite.setNumColumns(iNumColumns);
		gvSite.setAdapter(aaSite);
	}
	//
	public void Show() {
		dlgSite.show();
	}
	//
}
