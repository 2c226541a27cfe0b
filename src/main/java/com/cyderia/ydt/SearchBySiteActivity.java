/*
 * Adds a three-level location picker to the search base: three buttons open one shared grid dialog
 * listing the children of the level above, and the add buttons pass a chosen place, or every child
 * of a level, to AddLoc, which subclasses override. sLoc0 and sLoc1 carry the selection down the
 * levels, so the levels must be picked in order.
 */
package com.cyderia.ydt;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;

public class SearchBySiteActivity extends SearchBaseActivity 
{
	protected Button btnLoc0, btnLoc1, btnLoc2;
	
	/**
	 * Name chosen at the first level; while empty, the second-level button does nothing.
	 */
	protected String sLoc0 = "";
	/**
	 * First- and second-level names joined, used as the key for the third level's children; e.g. A
	 * then B gives AB. While empty, the third-level button does nothing.
	 */
	protected String sLoc1 = "";
	
	
	protected class LocClick implements View.OnClickListener, AdapterView.OnItemClickListener
	{
		private GridView grid;
		private AlertDialog dlg;
		private ArrayAdapter<String> aa;
		/**
		 * Set by onClick to the level being shown and read by onItemClick, so a pick applies to
		 * the level whose dialog was opened last.
		 */
		private int iLayer;
		
		LocClick()
		{
			grid = (GridView)getLayoutInflater().inflate(R.layout.grid, null);
			grid.setOnItemClickListener(this);
			
			dlg = new AlertDialog.Builder(SearchBySiteActivity.this).setView(grid).setNegativeButton(R.string.cancel, null).create();
		}

		@Override
		public void onClick( View v )
		{
			String sFrom;
			int iCol;
			switch (((Button)v).getId())
			{
			case R.id.btnLoc0 :
				sFrom = "";
				iCol = 3;
				iLayer = 0;
				break;
			case R.id.btnLoc1 :
				if (sLoc0.length() == 0)
				{
					return;
				}
				else
				{
					sFrom = sLoc0;
					iCol = 2;
					iLayer = 1;
				}
				break;
			case R.id.btnLoc2 :
				if (sLoc1.length() == 0)
				{
					return;
				}
				else
				{
					sFrom = sLoc1;
					iCol = 2;
					iLayer = 2;
				}
				break;
			default :
				return;
			}
			
			// An empty sFrom asks for the top-level list.
			aa = new ArrayAdapter<String>(SearchBySiteActivity.this, R.layout.grid_item, FmpClient.LocGetChildren(sFrom));
			
			grid.setAdapter(aa);
			grid.setNumColumns(iCol);
			
			if (iLayer == 0)
			{
				dlg.setTitle(R.string.loc0);
			}
			else
			{
				dlg.setTitle(sFrom);
			}
			dlg.show();
		}

		@Override
		public void onItemClick( AdapterView<?> av, View arg1, int pos, long arg3 )
		{
			dlg.dismiss();
			String sLoc = aa.getItem(pos);
			switch (iLayer)
			{
			// A new first-level pick clears both lower buttons and sLoc1 so no stale lower choice
			// remains.
			case 0 :
				btnLoc0.setText(sLoc);
				btnLoc1.setText("");
				btnLoc2.setText("");
				sLoc0 = sLoc;
				sLoc1 = "";
				break;
			case 1 :
				btnLoc1.setText(sLoc);
				btnLoc2.setText("");
				sLoc1 = sLoc0+sLoc;
				break;
			case 2 :
				btnLoc2.setText(sLoc);
				break;
			default :
				break;
			}
		}
	}

	
	protected class LocAddClick implements View.OnClickListener
	{
		@Override
		public void onClick( View v )
		{
			Button btn = (Button)v;
			String sT;
			switch (btn.getId())
			{
			case R.id.btnLocAdd1 :
				sT = btnLoc0.getText().toString();
				// If the first-level name is a city it is added itself; otherwise the second-level
				// button text is added, or, for the All button, every child of sLoc0.
				if (FmpClient.LocIsCity(FmpClient.LocNameToId(sT)) != 0)
				{
					AddLoc(sT, true);
				}
				else
				{
					AddLoc(btnLoc1.getText().toString(), true);
				}
				break;
			case R.id.btnLocAdd1All :
				sT = btnLoc0.getText().toString();
				if (FmpClient.LocIsCity(FmpClient.LocNameToId(sT)) != 0)
				{
					AddLoc(sT, true);
				}
				else
				{
					AddLocEx(sLoc0);
				}
				break;
			case R.id.btnLocAdd2 :
				AddLoc(btnLoc2.getText().toString(), true);
				break;
			case R.id.btnLocAdd2All :
				AddLocEx(sLoc1);
				break;
			default :
				break;
			}
		}
	}
	
	
	protected void AddLoc( String loc, boolean notify )
	{
		
	}
	
	protected void AddLocNotify()
	{
		
	}
	
	
	/**
	 * Does nothing for an empty level; otherwise adds each child without notifying, then calls
	 * AddLocNotify once.
	 */
	private void AddLocEx( String loc )
	{
		if (loc.length() > 0)
		{
			String[] list = FmpClient.LocGetChildren(loc);
			for (String key : list)
			{
				AddLoc(key, false);
			}
			AddLocNotify();
		}
	}

}
