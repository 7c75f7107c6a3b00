/*
 * Runnable that, when LoadDepart still shows its wait dialog, stops the wait and shows a
 * network-timeout alert asking the user to fetch again.
 */
package com.cyvodor.stock.trade;

import norvevia.exch.ui.LoadDepart;

public class LoadDepartTimeoutTask implements Runnable
{

	final LoadDepart depart;

	public LoadDepartTimeoutTask(LoadDepart loadDepart)
	{
		depart = loadDepart;
	}

	public void run()
    {
        if (depart.dialog != null)
        {
            depart.stopWait();
            depart.showAlertDialog("网络超时，请重新获取!");
        }
    }
}
