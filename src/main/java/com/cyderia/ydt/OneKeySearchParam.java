/*
 * Holds the one-key search settings and persists them in a private SharedPreferences file under
 * four keys. Load reads each key with defaults equal to the constructor's values; Save writes all
 * four and commits.
 */
package com.cyderia.ydt;

import android.content.Context;
import android.content.SharedPreferences;

public final class OneKeySearchParam
{
	private final String sFile="OneKeyParamV1";
	private final String sNameCat="cat20004";
	private final String sNameSite="site";
	private final String sNameTo="to";
	private final String sNameKey="key";
	public boolean bCat20004;
	public int iSite;
	public String sTo;
	public String sKey;
	public OneKeySearchParam()
	{
		bCat20004=true;
		iSite=0;
		sTo="";
		sKey="";
	}
	/**
	 * Splits the destination on single spaces and joins the parts with CRLF: "A B" gives "A\r\nB",
	 * "A  B" gives an empty middle line, and split drops trailing spaces.
	 */
	public String GetNrTo()
	{
		String[] sp=sTo.split(" ");
		StringBuilder nr=new StringBuilder(256);
		boolean flag=false;
		for(String l:sp)
		{
			if(flag)
				nr.append("\r\n");
			else
				flag=true;
			nr.append(l);
		}
		return nr.toString();
	}
	public void Save(Context cxt)
	{
   	SharedPreferences cfg=cxt.getSharedPreferences(sFile,0);
		SharedPreferences.Editor cfgE = cfg.edit();
		cfgE.putBoolean(sNameCat,bCat20004);
		cfgE.putInt(sNameSite,iSite);
		cfgE.putString(sNameTo,sTo);
		cfgE.putString(sNameKey,sKey);
		// commit writes synchronously; its boolean result is ignored.
		cfgE.commit();
	}
	public void Load(Context cxt)
	{
   	SharedPreferences cfg=cxt.getSharedPreferences(sFile,0);
		bCat20004=cfg.getBoolean(sNameCat,true);
		iSite=cfg.getInt(sNameSite,0);
		sTo=cfg.getString(sNameTo,"");
		sKey=cfg.getString(sNameKey,"");
	}
}
