/*
 * Text watcher that runs a one-time check on the activity when the watched text reaches exactly
 * six characters. Going below six arms the check again.
 */
package com.cyvodor.stock.trade;

import android.text.Editable;
import android.text.TextWatcher;

import norvevia.exch.ui.NewBuyActiv;

public class NewBuyCodeWatcher implements TextWatcher
{

	public void afterTextChanged(Editable editable)
	{
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k)
	{
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		// Example: typing "60000" leaves the check pending, and the sixth character fires it once.
		// A later edit that stays at six, or goes above six, does nothing until a deletion.
		if (charsequence.length() == 6 && NewBuyActiv.isCodeCheckPending(activity)) {
			NewBuyActiv.setCodeCheckPending(activity, false);
			activity.codeTextLostFocus();
            NewBuyActiv.setCodeChecked(activity, true);
		} else if (charsequence.length() < 6) {
			NewBuyActiv.setCodeCheckPending(activity, true);
		}
	}

	final NewBuyActiv	activity;

	public NewBuyCodeWatcher(NewBuyActiv newbuyactiv)
	{
		activity = newbuyactiv;
	}
}
