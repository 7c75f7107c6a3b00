/*
 * Dialog button handler that opens the system wireless settings screen through an
 * ACTION_WIRELESS_SETTINGS intent.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import norvevia.exch.ui.TradeLoginActv;

/**
 * <li>描述:打开无线设置
 */
public class OpenWirelessSettingsListener implements DialogInterface.OnClickListener{
	final TradeLoginActv activity;

	public OpenWirelessSettingsListener(TradeLoginActv activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		 Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);  
		 // The login activity is not finished, so Back from settings returns to it.
		 activity.startActivity(intent); 
		
	}

}
