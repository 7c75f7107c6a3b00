/*
 * Dialog button handler that launches the system wireless settings screen by its intent action,
 * then calls closeActivity on the held activity.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;
import android.content.Intent;

import lthj.exchangestock.NineGridActv;

public class WirelessSettingsClickListener implements DialogInterface.OnClickListener {
    final NineGridActv activity;

    public WirelessSettingsClickListener(NineGridActv nineGridActv) {
        this.activity = nineGridActv;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
        this.activity.closeActivity();
    }
}
