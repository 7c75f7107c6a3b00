/*
 * Exit button listener that kills the app's own process at once with Process.killProcess, so no
 * lifecycle callbacks or pending work run afterwards.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;
import android.os.Process;

import lthj.exchangestock.NineGridActv;

public class NineGridExitListener implements DialogInterface.OnClickListener {
    final NineGridActv actv;

    public NineGridExitListener(NineGridActv nineGridActv) {
        this.actv = nineGridActv;
    }

    public void onClick(DialogInterface dialog, int which) {
        Process.killProcess(Process.myPid());
    }
}
