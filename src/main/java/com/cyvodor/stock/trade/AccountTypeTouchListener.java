/*
 * On touch-down, asks the login activity to choose an account type for its account-type edit
 * field.
 */
package com.cyvodor.stock.trade;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import norvevia.exch.ui.TradeLoginActv;

/**
 * <li>描述:按下时选择账户类型
 */
public class AccountTypeTouchListener implements OnTouchListener{
	final TradeLoginActv activity;


	public AccountTypeTouchListener(TradeLoginActv activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			activity.getAccType(TradeLoginActv.getAccountTypeEdit(activity));
		}
		// Returning true consumes every touch event, so the field never gets the platform's
		// default touch handling.
		return true;
	}

}
