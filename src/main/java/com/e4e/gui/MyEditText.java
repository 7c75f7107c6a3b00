/*
 * EditText that registers an EditTextWatcher, built around itself, as a text listener at
 * construction. getFlag returns the private flag, which no code in this class ever changes from 0.
 */
package com.e4e.gui;

import android.content.Context;
import android.text.TextWatcher;
import android.widget.EditText;

import com.cyvodor.stock.trade.EditTextWatcher;

public class MyEditText extends EditText {
	private int flag = 0;
	private TextWatcher watcher = new EditTextWatcher(this);
	
	public MyEditText(Context context) {
		super(context);
		addTextChangedListener(watcher);
	}
	
	public static int getFlag(MyEditText et) {
		return et.flag;
	}
}
