/*
 * Opens the virtual keyboard for a login field on touch-down. The activity's stored keyboard
 * dialog and its isShowing state decide whether a touch is acted on.
 */
package com.cyvodor.stock.trade;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.EditText;

import com.trade.lthj.link.Lthjlink;

import norvevia.exch.ui.TradeLoginActv;

/**
 * 处理是否需要展示虚拟键盘
 *
 */
public class VirtualKeyboardTouchListener implements OnTouchListener {
	final TradeLoginActv activity;
	final EditText editText;

	public VirtualKeyboardTouchListener(TradeLoginActv activity,
			EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Touches while the keyboard dialog is already showing are ignored, which keeps one
			// tap from stacking a second dialog.
			if (TradeLoginActv.getKeyboardDialog(activity) == null
					|| !TradeLoginActv.getKeyboardDialog(activity).isShowing() ) {
				editText.requestFocus();
				// Every accepted touch stores a new TouchHost, built with the keyboard dialog
				// style, as the activity's keyboard dialog.
				TradeLoginActv.setKeyboardDialog(activity, new TouchHost(
						TradeLoginActv.instance, Lthjlink.getStylexct_lthj_keyboard_dialog()));

				// Only five field ids lead to showVirtualKeyboard, each by casting the touched
				// view to EditText. For other views the new TouchHost is stored but no keyboard
				// call is made.
				if (v.getId() == Lthjlink.getIdxct_lthj_accEditText()) {
					activity.showVirtualKeyboard((EditText)v);
				} else if (v.getId() == Lthjlink.getIdxct_lthj_userPwdET()){
					activity.showVirtualKeyboard((EditText)v);
				} else if (v.getId() == Lthjlink.getIdxct_lthj_commPwdET()){
					activity.showVirtualKeyboard((EditText)v);
				} else if (v.getId() == Lthjlink.getIdxct_lthj_dynamicPW()){
					activity.showVirtualKeyboard((EditText)v);
				} else if (v.getId() == Lthjlink.getIdxct_lthj_PWChoice()){
					activity.showVirtualKeyboard((EditText)v);
				}

			}
		}
		// Every event is consumed, so touched fields never get the platform's own touch handling.
		return true;
	}

}
