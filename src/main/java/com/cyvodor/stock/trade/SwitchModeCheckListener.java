/*
 * Checked-change handler that switches the login activity to mode 2 when the button becomes
 * checked. Unchecking does nothing.
 */
package com.cyvodor.stock.trade;

import android.widget.CompoundButton;

import norvevia.exch.ui.TradeLoginActv;

/**
 * <li>描述:切换模式事件
 */
public class SwitchModeCheckListener implements CompoundButton.OnCheckedChangeListener{
	final TradeLoginActv activity;
	
	public SwitchModeCheckListener(TradeLoginActv activity) {
		this.activity = activity;
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			TradeLoginActv.switchMode(activity, 2);
		}
	}

}
