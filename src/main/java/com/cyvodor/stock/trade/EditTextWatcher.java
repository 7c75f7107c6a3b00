package com.cyvodor.stock.trade;

import android.text.Editable;
import android.text.TextWatcher;

import com.e4e.gui.MyEditText;

/** The text watcher each MyEditText attaches to itself; it has nothing to do on a change. */
public class EditTextWatcher implements TextWatcher {
	final MyEditText editText;

	public EditTextWatcher(MyEditText editText) {
		this.editText = editText;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
	}
}
