/*
 * Consumes key code 84 in a dialog and passes every other key on to the dialog's normal handling.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 *	添加搜索按钮监听动作 屏蔽按钮
 */
class SearchKeyListener implements DialogInterface.OnKeyListener{
	final ExchMediator owner;
	
	SearchKeyListener(ExchMediator frameHandler)
	{
		this.owner = frameHandler;
	}
	
	public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
	{
		return paramInt == 84;
	}

}
