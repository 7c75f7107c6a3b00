/*
 * Dialog button handler that opens the system wireless settings screen over StockMer through an
 * ACTION_WIRELESS_SETTINGS intent. StockMer is not finished.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import norvevia.exch.ui.StockMer;

/**
 * <li>描述:设置无线网络
 */
public class StockMerWirelessSettingsListener implements DialogInterface.OnClickListener
{
	final StockMer activity;
	
	public StockMerWirelessSettingsListener(StockMer activity) {
		this.activity = activity;
	}

	 
    @Override
    public void onClick(DialogInterface dialoginterface, int i)  
    {   
        Intent intent_setting = new Intent(Settings.ACTION_WIRELESS_SETTINGS);   
        activity.startActivity(intent_setting);   
    }  

}
