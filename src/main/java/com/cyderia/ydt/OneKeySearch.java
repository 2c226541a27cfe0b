/*
 * Builds a dialog for one-key search settings: category, origin site, destination and keyword. The
 * constructor loads saved values through OneKeySearchParam into the inflated widgets. The origin
 * button opens a SiteSelector that reports back through OnSelected, which updates iSite. Show
 * displays the dialog; submit writes the widget state back to preferences, and either button
 * dismisses it.
 */
package com.cyderia.ydt;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

public final class OneKeySearch implements View.OnClickListener,SiteSelector.Events
{
	private Activity aCxt;
	private RadioButton rbnCat20004;
	private RadioButton rbnCat20003;
	private Button btnFrom;
	private EditText edtTo;
	private EditText edtKey;
	/**
	 * 0 means no site chosen; the origin button then keeps its layout text.
	 */
	private int iSite=0;
	private AlertDialog dlgSite;

	OneKeySearch(Activity aOwner)
	{
		View v=aOwner.getLayoutInflater().inflate(R.layout.onekeysearch, null);
		OneKeySearchParam p=new OneKeySearchParam();
		p.Load(aOwner);
		aCxt=aOwner;
		rbnCat20004=(RadioButton)v.findViewById(R.id.rdoCat20004);
		rbnCat20003=(RadioButton)v.findViewById(R.id.rdoCat20003);
		// One boolean selects between the two radio buttons; false checks the 20003 one.
		if(p.bCat20004)
			rbnCat20004.setChecked(true);
		else
			rbnCat20003.setChecked(true);
		btnFrom=(Button)v.findViewById(R.id.btnFrom);
		iSite=p.iSite;
		if(iSite!=0)
			btnFrom.setText(FmpClient.MsgSiteIdToName(iSite));
		btnFrom.setOnClickListener(new SiteSelector(aOwner,this));
		edtTo=(EditText)v.findViewById(R.id.edtTo);
		edtTo.setText(p.sTo);
		edtKey=(EditText)v.findViewById(R.id.edtKey);
		edtKey.setText(p.sKey);
		((Button)v.findViewById(R.id.btnSubmit)).setOnClickListener(this);
		((Button)v.findViewById(R.id.btnCancel)).setOnClickListener(this);
		dlgSite=new AlertDialog.Builder(aOwner).create();
		dlgSite.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlgSite.setView(v, 0, 0, 0, 0);
	}
	public void Show()
	{
		dlgSite.show();
	}
	public void onClick(View v)
	{
		// Both registered views are Buttons, so the cast holds; any id other than submit, i.e.
		// cancel, skips saving.
		switch(((Button)v).getId())
		{
		case R.id.btnSubmit:
			OneKeySearchParam p=new OneKeySearchParam();
			p.bCat20004=rbnCat20004.isChecked();
			p.iSite=iSite;
			p.sTo=edtTo.getText().toString().trim();
			p.sKey=edtKey.getText().toString().trim();
			p.Save(aCxt);
			break;
		default:
			break;
		}
		dlgSite.dismiss();
	}
	public void OnSelected(String Text)
	{
		// The shown name is mapped back to an id, so the id, not the text, is what gets saved.
		iSite=FmpClient.MsgSiteNameToId(Text);
		btnFrom.setText(Text);
	}
}
