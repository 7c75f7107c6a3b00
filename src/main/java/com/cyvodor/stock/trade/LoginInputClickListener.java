/*
 * Click handler for a login form laid out as ListView rows: it finds the EditTexts by tag in each
 * row, picks a TradeLoginHelper constructor by how many input rows there are, and asks the helper
 * to validate and log in.
 */
package com.cyvodor.stock.trade;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import norvevia.exch.ui.frameActivity;

class LoginInputClickListener implements View.OnClickListener {

	final ExchMediator owner;
	final ListView listView;
	final List inputs;

	LoginInputClickListener(ExchMediator mediator, ListView	listView, List inputs) {
		owner = mediator;
		this.listView = listView;
		this.inputs = inputs;
	}
	@Override
	public void onClick(View v) {
		// getChildAt indexes the rows currently on screen, so each input row is looked up by its
		// visible position.
		EditText codeEdit = (EditText) listView.getChildAt(0)
				.findViewWithTag("1");
		TradeLoginHelper helper;
		// With two rows the second row's field has tag "2" when stateP is 2 and tag "3" when
		// stateP is 3.
		if (inputs.size() == 2) {
			if (AppSession.getInstance().stateP == 2) {
				EditText pwdEdit = (EditText) listView.getChildAt(1)
						.findViewWithTag("2");
				helper = new TradeLoginHelper(codeEdit, pwdEdit, frameActivity.instance);
			} else if (AppSession.getInstance().stateP == 3) {
				EditText pwdEdit = (EditText) listView.getChildAt(1)
						.findViewWithTag("3");
				helper = new TradeLoginHelper(codeEdit, pwdEdit, frameActivity.instance);
			} else {
				helper = null;
			}
		} else if (inputs.size() == 3) {
			EditText pwdEdit = (EditText) listView.getChildAt(1).findViewWithTag("2");
			EditText checkEdit = (EditText) listView.getChildAt(2).findViewWithTag("3");
			helper = new TradeLoginHelper(codeEdit, pwdEdit, checkEdit, frameActivity.instance);
		} else {
			helper = new TradeLoginHelper(codeEdit, frameActivity.instance);
		}
		helper.validateAndLogin();
	}

}
