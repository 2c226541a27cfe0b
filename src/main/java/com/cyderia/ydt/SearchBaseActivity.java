/*
 * Base screen for search forms: it wires the shared header, category radio group, keyword box and
 * quick-pick keyword dialogs, and turns a finished search into an activity result. A subclass sets
 * its layout, calls InitComp, then reads iCat and edtKey when the user searches; AddToHistory
 * records the search and StartSearch hands its parameters back and closes the screen.
 */
package com.cyderia.ydt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

public abstract class SearchBaseActivity extends CustomActivity implements RadioGroup.OnCheckedChangeListener
{
	/**
	 * 0 when no category is checked, 1 for the vehicle button, 2 for freight; updated by
	 * onCheckedChanged.
	 */
	protected int iCat = 0;
	protected int iMaxKeyLength = 80;
	protected EditText edtKey;
	
	
	/**
	 * Must run after setContentView, since every view is looked up by id; edtKey is assigned here
	 * before the reset and pick handlers that use it.
	 */
	protected void InitComp()
	{
		CloseClick cc = new CloseClick();
		((ImageView)(findViewById(R.id.imgBack))).setOnClickListener(cc);
		((TextView)(findViewById(R.id.tvTitle))).setOnClickListener(cc);
		((TextView)(findViewById(R.id.tvHistory))).setOnClickListener(new HistoryClick());

		((RadioGroup)(findViewById(R.id.rbgCat))).setOnCheckedChangeListener(this);
		
		edtKey = (EditText)findViewById(R.id.edtKey);
		((Button)(findViewById(R.id.btnKeyReset))).setOnClickListener(new EditResetClick(edtKey));
		((Button)(findViewById(R.id.btnFreight))).setOnClickListener(new ListClick("cargo"		, R.string.s_cargo	, 3));
		((Button)(findViewById(R.id.btnVehicle))).setOnClickListener(new ListClick("car"		, R.string.s_car	, 2));
	}


	@Override
	public void onCheckedChanged( RadioGroup arg0, int iId )
	{
		switch (iId)
		{
		case R.id.rdoVehicle :
			iCat = 1;
			break;
		case R.id.rdoFreight :
			iCat = 2;
			break;
		default :
			iCat = 0;
			break;
		}
	}
	
	
	protected class EditResetClick implements View.OnClickListener
	{
		EditText edtComp;
		
		EditResetClick( EditText edt )
		{
			edtComp = edt;
		}
		
		@Override
		public void onClick( View v )
		{
			edtComp.setText(R.string.empty);
		}
	}

	
	protected class ListClick implements View.OnClickListener, AdapterView.OnItemClickListener
	{
		private AlertDialog dlg;
		private GridView grid;
		private ArrayAdapter<String> aa;
	
		/**
		 * Adapter, grid and dialog are built once here, so each later tap only reshows the same
		 * dialog.
		 */
		ListClick( String arg, int title, int col )
		{
			aa = new ArrayAdapter<String>(SearchBaseActivity.this, R.layout.grid_item, FmpClient.ResStrGetArray(arg));
			
			grid = (GridView)getLayoutInflater().inflate(R.layout.grid, null);
			grid.setOnItemClickListener(this);
			grid.setNumColumns(col);
			grid.setAdapter(aa);
			
			dlg = new AlertDialog.Builder(SearchBaseActivity.this).setTitle(title).setView(grid).setNegativeButton(R.string.cancel, null).create();
		}

		@Override
		public void onClick( View v )
		{
			dlg.show();
		}
		
		@Override
		public void onItemClick( AdapterView<?> av, View arg1, int pos, long arg3 )
		{
			dlg.dismiss();
			// Closes the dialog first, then appends the tapped word to the keyword box.
			AddKey(aa.getItem(pos), true);
		}
	}

	
	protected void AddKey( String key, boolean notify )
	{
		String cnt = edtKey.getText().toString();
		// The duplicate test is a substring check on the whole text, so a key already contained
		// inside a longer word is not added again.
		if (!cnt.contains(key))
		{
			if (cnt.length() > 0)
			{
				cnt += " ";
			}
			cnt += key;
			
			// Over the limit the box keeps its old text and only a hint appears; e.g. 75
			// characters, a space and a five-character key make 81, which exceeds 80.
			if (cnt.length() <= iMaxKeyLength)
			{
				edtKey.setText(cnt);
				edtKey.setSelection(cnt.length());
			}
			else
			{
				MsgHint("文字太多了");
			}
		}
	}
	
	protected void AddKeyNotify()
	{
	}

	
	protected class HistoryClick implements View.OnClickListener, DialogInterface.OnClickListener
	{
		private SearchHistory history = new SearchHistory();
		
		@Override
		public void onClick( View v )
		{
			// Reloaded on every tap so the list reflects the latest saved searches, and which
			// indexes into this same freshly loaded Items.
			history.Load(SearchBaseActivity.this);

			Context ctx = new ContextThemeWrapper(SearchBaseActivity.this, R.style.dialog_listfont); 
			new AlertDialog.Builder(ctx).setTitle(R.string.s_history).setItems(history.GetStringArray(), this).setNegativeButton(R.string.cancel, null).show();
		}

		@Override
		public void onClick( DialogInterface dialog, int which )
		{
			SearchHistory.SearchHistoryItem Item = history.Items.get(which);
			StartSearch(Item.iMode, Item.iSite, Item.iCat, Item.iFrom, Item.iTo, Item.bFromLocal, Item.sKey);
		}
	}
	
	
	protected void AddToHistory( int iMode, int iSite, int iCat, int iFrom, int iTo, boolean bFromLocal, String sKey )
	{
		// Loads before adding so earlier entries survive when Save rewrites the whole list.
		SearchHistory history = new SearchHistory();
		history.Load(this);
		history.Add(iMode, iSite, iCat, iFrom, iTo, bFromLocal, sKey);
		history.Save(this);
	}

	
	protected void StartSearch( int iMode, int iSite, int iCat, int iFrom, int iTo, boolean bFromLocal, String sKey )
	{
		Bundle bundle = new Bundle();
		bundle.putInt("mode"		, iMode);
		bundle.putInt("site"		, iSite);
		bundle.putInt("cat"			, iCat);
		bundle.putInt("from"		, iFrom);
		bundle.putInt("to"			, iTo);
		bundle.putBoolean("matchfrom"	, bFromLocal);
		bundle.putString("key"		, sKey);
			
		// Puts the parameters on the intent that started this screen and returns it as the result;
		// these keys are what the caller reads.
		Intent intent = getIntent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
			
		finish();
	}
	
}
