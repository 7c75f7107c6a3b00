/*
 * Click handler that asks the login activity to show its login-type choices from
 * getLoginTypeItems, under the prompt 请选择登录类型.
 */
package com.cyvodor.stock.trade;

import android.view.View;
import android.view.View.OnClickListener;

import norvevia.exch.ui.TradeLoginActv;

/**
 * <li>描述:选择登录类型
 */
public class PwChoiceClickListener implements OnClickListener{
	final TradeLoginActv activity;
	
	public PwChoiceClickListener(TradeLoginActv activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) { 
		 activity.Pwchoice(  
				 TradeLoginActv.getLoginTypeItems(activity),  
			        "请选择登录类型" );  
	}

}
