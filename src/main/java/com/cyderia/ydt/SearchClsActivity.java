/*
 * Advanced classified search screen: the user picks an optional message site, locations and
 * keywords, and SearchClick merges the location and keyword boxes into one query, saves it to
 * history and returns it as the result with mode 5. The site starts from CurrentLbsSite, falls
 * back to the caller's site extra, and can be changed through SiteSelector or cleared to 0. The
 * screen finishes whenever it is paused.
 */
package com.cyderia.ydt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

public final class SearchClsActivity extends SearchBySiteActivity implements View.OnClickListener, SiteSelector.Events
{
	private int iSite;
	private Button btnSite;
	private EditText edtLoc;
	private CheckBox chkFromLocal;
	/**
	 * Character cap for the location box, checked by AddLoc.
	 */
	private final int iMaxLocLength = 120;
	
	
	private class SearchClick implements View.OnClickListener
	{
		@Override
		public void onClick( View v )
		{
			boolean bHead = false;
			StringBuilder sb = new StringBuilder(200);
			
			// Splitting on single spaces yields empty tokens wherever spaces repeat; those are
			// skipped, and bHead puts exactly one space between kept tokens across both loops.
			for (String str : edtLoc.getText().toString().split(" "))
			{
				if (str.length() > 0)
				{
					if (bHead)
					{
						sb.append(' ');
					}
					else
					{
						bHead = true;
					}
					// Location tokens get a leading * unless they already start with *, + or -,
					// while keyword tokens are copied as they are; e.g. locations "A  +B" and
					// keywords "x" give "*A +B x".
					if (!str.startsWith("*") && !str.startsWith("+") && !str.startsWith("-"))
					{
						sb.append('*');
					}
					sb.append(str);
				}
			}
			
			for (String str : edtKey.getText().toString().split(" "))
			{
				if (str.length() > 0)
				{
					if (bHead)
					{
						sb.append(' ');
					}
					else
					{
						bHead = true;
					}
					sb.append(str);
				}
			}
			
			boolean bFromLocal = chkFromLocal.isChecked();
			
			String sLoc = sb.toString();
			// A search needs either a site or some text; with site 0 and nothing typed, only a
			// hint is shown.
			if (iSite==0 && sLoc.length()==0)
			{
				MsgHint(getString(R.string.s_nokey));
			}
			else
			{
				// Mode 5 with from and to both 0 is stored and returned alike, so picking this
				// history entry later replays the same search.
				AddToHistory(5, iSite, iCat, 0, 0, bFromLocal, sLoc);
				StartSearch(5, iSite, iCat, 0, 0, bFromLocal, sLoc);
			}
		}
	}

	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_cls);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		iSite = CurrentLbsSite();
		// A non-positive current site falls back to the site passed in by the caller.
		if (iSite <= 0)
		{
			iSite  = bundle.getInt("site");
		}
			
			
		InitComp();
		
		if (AppConfig.getUiStyle().equals("5600"))
		{
			((TextView)findViewById(R.id.tvTitle)).setText(R.string.m_search_adv);
		}
			
		((TextView)findViewById(R.id.tvSearch)).setOnClickListener(new SearchClick());
			
		btnSite = (Button)findViewById(R.id.btnSite);
		if (iSite > 0)
		{
			btnSite.setText(FmpClient.MsgSiteIdToName(iSite));
		}
		btnSite.setOnClickListener(new SiteSelector(this, this));
			
		((Button)findViewById(R.id.btnSiteSet0)).setOnClickListener(this);
			
		((RadioGroup)(findViewById(R.id.rbgCat))).setOnCheckedChangeListener(this);
			
		edtLoc = (EditText)findViewById(R.id.edtLoc);
		((Button)findViewById(R.id.btnLocReset)).setOnClickListener(new SearchBaseActivity.EditResetClick(edtLoc));
		
		LocClick LocClickHandler = new SearchBySiteActivity.LocClick();
		btnLoc0 = (Button)findViewById(R.id.btnLoc0);
		btnLoc0.setOnClickListener(LocClickHandler);
		btnLoc1 = (Button)findViewById(R.id.btnLoc1);
		btnLoc1.setOnClickListener(LocClickHandler);
		btnLoc2 = (Button)findViewById(R.id.btnLoc2);
		btnLoc2.setOnClickListener(LocClickHandler);
			
		((Button)findViewById(R.id.btnLocAdd1)).setOnClickListener(new SearchBySiteActivity.LocAddClick());
		((Button)findViewById(R.id.btnLocAdd1All)).setOnClickListener(new SearchBySiteActivity.LocAddClick());
		((Button)findViewById(R.id.btnLocAdd2)).setOnClickListener(new SearchBySiteActivity.LocAddClick());
		((Button)findViewById(R.id.btnLocAdd2All)).setOnClickListener(new SearchBySiteActivity.LocAddClick());
		
		chkFromLocal = (CheckBox)findViewById(R.id.chkFromLocal);
	}


	@Override
	protected void onPause()
	{
		super.onPause();
		// Finishing on pause closes the screen whenever it leaves the foreground, so it is never
		// resumed.
		finish();
	}

	
	@Override
	public void onClick( View v )
	{
		switch (v.getId())
		{
		case R.id.btnSiteSet0 :
			// 0 means no site, after which SearchClick requires some typed text.
			iSite = 0;
			btnSite.setText(R.string.empty);
			break;
		default:
			break;
		}
	}

	
	@Override
	public void OnSelected(String site)
	{
		// Stores the id for the chosen name while the button shows the name itself.
		iSite = FmpClient.MsgSiteNameToId(site);
		btnSite.setText(site);
	}
	
	
	@Override
	protected void AddLoc( String loc, boolean notify )
	{
		// Empty names are ignored; otherwise the same substring duplicate test and length check as
		// AddKey apply, here against 120 characters.
		if (loc.length() != 0)
		{
			String cnt = edtLoc.getText().toString();
			if (!cnt.contains(loc))
			{
				if (cnt.length() > 0)
				{
					cnt += " ";
				}
				cnt += loc;
				if (cnt.length() <= iMaxLocLength)
				{
					edtLoc.setText(cnt);
					edtLoc.setSelection(cnt.length());
				}
				else
				{
					MsgHint("地名太多了");
				}
			}
		}
	}
	
}
