/*
 * Checkbox handler for the password field. Checked shows the password as visible text; unchecked
 * masks it again.
 */
package com.cyvodor.stock.trade;

import android.text.InputType;
import android.widget.CompoundButton;

import norvevia.exch.ui.TradeLoginActv;

/**
 * <li>描述:选中时明文显示密码,否则隐藏
 */
public class PwdVisibilityToggleA implements CompoundButton.OnCheckedChangeListener{
	final TradeLoginActv activity;
	
	

	public PwdVisibilityToggleA(TradeLoginActv activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			TradeLoginActv.getPasswordEdit(activity).setInputType(
	        		InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			// After the input type changes, each branch puts the cursor after the last character
			// so typing continues at the end.
			TradeLoginActv.getPasswordEdit(activity).setSelection(TradeLoginActv.getPasswordEdit(activity).getText().length());
		}else{
			TradeLoginActv.getPasswordEdit(activity).setInputType(InputType.TYPE_CLASS_TEXT | 
	        		InputType.TYPE_TEXT_VARIATION_PASSWORD);
			TradeLoginActv.getPasswordEdit(activity).setSelection(TradeLoginActv.getPasswordEdit(activity).getText().length());
		}

	}

}
