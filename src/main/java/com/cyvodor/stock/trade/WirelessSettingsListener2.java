/*
 * Dialog button listener that, when clicked, starts the system wireless settings screen from the
 * TodayTrade activity through the android.settings.WIRELESS_SETTINGS intent action.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;
import android.content.Intent;

import norvevia.exch.ui.TodayTrade;

public class WirelessSettingsListener2
	implements android.content.DialogInterface.OnClickListener
{

    public WirelessSettingsListener2(TodayTrade todaytrade)
    {
        activity = todaytrade;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        activity.startActivity(intent);
    }

    final TodayTrade     activity;
}
