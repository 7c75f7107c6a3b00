/*
 * Handles a tap on one row of the login history drop-down: it restores the saved password, fills
 * the account box from that row and closes the popup.
 */
package com.cyvodor.stock.trade;

import android.view.View;

import norvevia.exch.ui.TradeLoginActv;

public class HistoryItemClickListener implements View.OnClickListener{
	final TradeLoginActv.myAdapter_history adapter; 
	final int position;
	
	public HistoryItemClickListener(TradeLoginActv.myAdapter_history adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		// 密码框，显示上次成功提交的密码
		TradeLoginActv.setPasswordText(adapter.activity, TradeLoginActv.getSavedPassword(this.adapter.activity));
		
		v.requestFocusFromTouch();
		v.setSelected(true);
		String dropDwonItemStr = (String) TradeLoginActv.getHistoryList(this.adapter.activity)
				.get(position);
		// The account number is the text after the first ':' of the history entry, so
		// "Alpha:123456" gives "123456"; an entry with no ':' throws here.
		String newAccountNo = dropDwonItemStr.split(":")[1];
		TradeLoginActv.setAccountNo(adapter.activity, newAccountNo);//资金账号框，填写下拉框点击的对应账户
		
		//下拉框消失
		TradeLoginActv.getHistoryPopup().dismiss();
	}
}
