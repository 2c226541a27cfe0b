/*
 * Shows a three-level location picker in a dialog. Three buttons hold the chosen levels, and one
 * shared grid lists the children of whichever level is being picked. A grid pick writes into the
 * active button, clears the deeper buttons and refills the grid with the next level. OK joins the
 * three texts, resolves them through FmpClient and reports the id and name through Events before
 * closing.
 */
package com.cyderia.ydt;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;

public class LocationSelector implements View.OnClickListener, AdapterView.OnItemClickListener {
	//Interface
	public interface Events {
		public void OnSelected(LocationSelector sender,int id,String name);
	}
	//Members
	private Activity 		aOwner;
	private Events			cbEvents;
	/**
	 * When true, OK accepts only a location that FmpClient.LocIsCity reports as nonzero.
	 */
	private boolean			bCity;
	private AlertDialog		dlgLoc;
	private Button 			btnLoc0,btnLoc1,btnLoc2;
	private GridView		gvLoc;
	private ArrayAdapter<String> aaLoc;
	/**
	 * btnLoc is the button the grid is currently filling; SetItems sets it and onItemClick writes
	 * the pick into it.
	 */
	private Button			btnOk,btnLoc;
	public	View			vwCaller;
	//Constructor
	LocationSelector(Activity activity,Events events,boolean city){
		aOwner = activity;
		cbEvents = events;
		bCity = city;
		LayoutInflater li = activity.getLayoutInflater();
		View v = li.inflate(R.layout.location, null);
		btnLoc0 = (Button)v.findViewById(R.id.btnLoc0);
		btnLoc0.setOnClickListener(this);
		btnLoc1 = (Button)v.findViewById(R.id.btnLoc1);
		btnLoc1.setOnClickListener(this);
		btnLoc2 = (Button)v.findViewById(R.id.btnLoc2);
		btnLoc2.setOnClickListener(this);
		gvLoc = (GridView)v.findViewById(R.id.gvLoc);
		gvLoc.setOnItemClickListener(this);
		// Starts at the top level: empty parent, three columns, filling the first button.
		SetItems("",3,btnLoc0);
		btnOk = (Button)v.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);
		((Button)v.findViewById(R.id.btnCancel)).setOnClickListener(this);
		AlertDialog.Builder Dialog = new AlertDialog.Builder(activity);
		dlgLoc = Dialog.create();
		dlgLoc.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlgLoc.setView(v, 0, 0, 0, 0);
	}
	//Public method
	public void	Show() { dlgLoc.show(); }
	//Button handler
	@Override
	public void onClick(View v) {
		switch(((Button)v).getId()){
		case R.id.btnOk:
			String sLoc=btnLoc0.getText().toString()+btnLoc1.getText().toString()+btnLoc2.getText().toString();
			if (sLoc.length()>0){
				int loc = FmpClient.LocNameToId(sLoc);
				// The dialog stays open without reporting when the joined name resolves to an id
				// of zero or less, or when a city is required and the id is not one.
				if ((bCity&&(FmpClient.LocIsCity(loc)==0))||(loc<=0)) return;
				cbEvents.OnSelected(this, loc, FmpClient.LocIdToName(loc));
				dlgLoc.dismiss();
			}
			break;
		case R.id.btnCancel:
			dlgLoc.dismiss();
			break;
		case R.id.btnLoc0:
			SetItems("",3,btnLoc0);
			break;
		case R.id.btnLoc1:
 			String sProv=btnLoc0.getText().toString();
 			// A lower level opens only once its parent button has text; an empty parent makes the
 			// click do nothing.
 			if (sProv.length()>0) SetItems(sProv,2,btnLoc1);
			break;
		case R.id.btnLoc2:
			String sCity=btnLoc1.getText().toString();
 			if (sCity.length()>0) SetItems(btnLoc0.getText().toString()+sCity,2,btnLoc2);
			break;
		default:
			// Any other button that uses this selector as its listener opens the picker and is
			// kept here so the Events handler can tell which view asked.
			vwCaller = v;
			Show();
			break;
		}
	}
	//GridView item handler
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		String sel = aaLoc.getItem(pos);
		btnLoc.setText(sel);
		if (btnLoc==btnLoc0){
			btnLoc1.setText("");
			btnLoc2.setText("");
			SetItems(sel,2,btnLoc1);
		}else if (btnLoc==btnLoc1){
			btnLoc2.setText("");
			SetItems(btnLoc0.getText().toString()+sel,2,btnLoc2);
		}else if (btnLoc==btnLoc2){
			// A pick at the third level finishes the choice by running the OK path.
			onClick(btnOk);
		}
	}
	//Fill the grid with the children of a location
	private void SetItems(String item,int ncol,Button btn) {
		// A fresh adapter replaces the old one each time, so positions in onItemClick index the
		// latest child list.
		aaLoc = new ArrayAdapter<String>(aOwner, R.layout.list_item1, FmpClient.LocGetChildren(item));
		gvLoc.setNumColumns(ncol);
		gvLoc.setAdapter(aaLoc);
		btnLoc = btn;
	}
}
