/*
 * Opens the system wireless settings screen from the stored activity and, when that activity is
 * NineGridActv, closes it afterward.
 */
package com.cyvodor.stock.trade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import lthj.exchangestock.NineGridActv;

/**
 * 直接跳到无线网络设置界面
 */
class NetworkSettingsListener implements DialogInterface.OnClickListener {

	final ExchMediator owner;
	final Activity activity;
    
	NetworkSettingsListener(ExchMediator frameHandler, Activity castedActivity)
	{
		this.owner = frameHandler;
		this.activity = castedActivity;
	}
	
	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		//直接跳到无线网络设置界面
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// Settings starts before the close, while the activity is still running.
		activity.startActivity(intent);
		
		// Other activities stay open beneath the settings screen.
		if (activity instanceof NineGridActv) {
			NineGridActv nineGrid = (NineGridActv)activity;
			nineGrid.closeActivity();
		}
		
	}
}
