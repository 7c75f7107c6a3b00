/*
 * Handler that passes every message to LoadDepart.handleRefreshResult and ignores its contents, so
 * refresh handling runs on this handler's thread.
 */
package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.LoadDepart;

public class LoadDepartRefreshHandler extends Handler
{

	final LoadDepart depart;

	public LoadDepartRefreshHandler(LoadDepart loadDepart)
	{
		depart = loadDepart;
	}

	public void handleMessage(Message msg)
    {
        LoadDepart.handleRefreshResult(depart);
        return;
    }
}
