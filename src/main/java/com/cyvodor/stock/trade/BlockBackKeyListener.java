/*
 * Dialog key listener that reports every key event as handled, so no key, Back included, reaches
 * the dialog's own key handling.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;
import android.view.KeyEvent;

import norvevia.exch.ui.StockMer;

/**
 * <li>描述:屏蔽对话框按键
 */
public class BlockBackKeyListener implements DialogInterface.OnKeyListener{
	
	final StockMer activity;
	
	public BlockBackKeyListener(StockMer activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {			
		return true;
	}

}
