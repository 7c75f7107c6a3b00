/*
 * Checkbox handler for the virtual-keyboard field, with the opposite sense to the password toggle.
 * Checked masks the text; unchecked shows it.
 */
package com.cyvodor.stock.trade;

import android.text.InputType;
import android.widget.CompoundButton;

import norvevia.exch.ui.TradeLoginActv;

/**
 * <li>描述:选中时隐藏输入内容,否则明文显示
 */
public class PwdVisibilityToggleB implements CompoundButton.OnCheckedChangeListener{
	final TradeLoginActv activity;
	
	

	public PwdVisibilityToggleB(TradeLoginActv activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			TradeLoginActv.getTvVirtualKeyboard(activity).setInputType(InputType.TYPE_CLASS_TEXT | 
	        		InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// After switching the input type, each branch moves the cursor back after the last
			// character so typing continues at the end.
			TradeLoginActv.getTvVirtualKeyboard(activity).setSelection(TradeLoginActv.getTvVirtualKeyboard(activity).getText().length());
		}else{
			TradeLoginActv.getTvVirtualKeyboard(activity).setInputType(InputType.TYPE_CLASS_TEXT | 
	        		InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			TradeLoginActv.getTvVirtualKeyboard(activity).setSelection(TradeLoginActv.getTvVirtualKeyboard(activity).getText().length());
		}

	}

}
