/*
 * Handles a pick in the account-type dialog. It re-enables the account-type selector and moves it
 * to the chosen row, then stores the chosen entry in the shared AppSession. For Shanghai A or B
 * accounts it pre-fills the virtual-keyboard field and opens the keyboard. Finally it sends the
 * choice to the trade callback under the key m_AccTypeSelect.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

/**
 * <li>描述:账户类型选择
 */
public class AccountTypeSelectListener implements DialogInterface.OnClickListener{
	final TradeLoginActv activity;
	
	public AccountTypeSelectListener(TradeLoginActv activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TradeLoginActv.getAccountTypeSelector(activity).setEnabled(true);
		TradeLoginActv.getAccountTypeSelector(activity).setSelection(which);
		if (TradeLoginActv.getAccountType(activity).size() > 0) {
			AppSession.getInstance().lastAccountType = (String) TradeLoginActv.getAccountType(activity).elementAt(which);
			// Entries are colon-separated and only the second field is compared. An entry whose
			// second field is 沪A writes "A", one with 沪B writes "B", and any other entry clears
			// the field without opening the keyboard.
			if (AppSession.getInstance().lastAccountType.split(":")[1].equals("沪A")) {
				TradeLoginActv.getTvVirtualKeyboard(activity).setText("A");
				activity.showVirtualKeyboard(TradeLoginActv.getTvVirtualKeyboard(activity));
			} else if (AppSession.getInstance().lastAccountType.split(":")[1].equals("沪B")) {
				TradeLoginActv.getTvVirtualKeyboard(activity).setText("B");
				activity.showVirtualKeyboard(TradeLoginActv.getTvVirtualKeyboard(activity));
			} else {
				TradeLoginActv.getTvVirtualKeyboard(activity).setText("");
			}
			// Puts the cursor after whatever prefix was just written, so typing continues from
			// there.
			TradeLoginActv.getTvVirtualKeyboard(activity).setSelection(TradeLoginActv.getTvVirtualKeyboard(activity).getText().length());
		} else {
			// With no account types loaded, a fixed default entry is stored instead, so the update
			// below still has a value to save.
			AppSession.getInstance().lastAccountType = "资金帐户:资金:Z:1:2";
		}
		// 保存所选账户类型
		String keys[] = new String[]{"m_AccTypeSelect"};
		String vals[] = new String[]{AppSession.getInstance().lastAccountType};
		// The update is tagged with the merchantId currently held in AppSession.
		TradeLoginActv.getCallBackToTrade(activity).updateMessage(keys, vals,AppSession.getInstance().merchantId);
	}

}
