/*
 * Dialog button listener that opens the system wireless settings screen from frameActivity, using
 * the action string behind Settings.ACTION_WIRELESS_SETTINGS.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;
import android.content.Intent;

import norvevia.exch.ui.frameActivity;

public class WirelessSettingsListener implements DialogInterface.OnClickListener {
    final frameActivity activity;

    public WirelessSettingsListener(frameActivity frameactivity) {
        this.activity = frameactivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        this.activity.startActivity(intent);
    }
}
