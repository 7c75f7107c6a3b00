/*
 * Handler that hands its LoadDepart to the static handleLoadResult for any message, so result
 * handling runs on this handler's thread.
 */
package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.LoadDepart;

public class LoadDepartHandler extends Handler
{

	final LoadDepart depart;

	public LoadDepartHandler(LoadDepart loadDepart)
	{
		depart = loadDepart;
	}

	public void handleMessage(Message msg)
    {		
		LoadDepart.handleLoadResult(depart);
        return;
    }
}
