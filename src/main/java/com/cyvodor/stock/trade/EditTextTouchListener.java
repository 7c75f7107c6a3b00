/*
 * On touch-down, focuses the stored field and, when the touched view's tag is "1", "2" or "3",
 * opens ExchMediator's keyboard dialog for that view; other tags only get the focus.
 */
package com.cyvodor.stock.trade;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import norvevia.exch.ui.frameActivity;

/**
 * 输入框上的点击事件
 */
class EditTextTouchListener implements View.OnTouchListener {
	
	final ExchMediator owner;
	final EditText editText;
	
	EditTextTouchListener(ExchMediator frameHandler, EditText pswEditText)
	{
		this.owner = frameHandler;
		this.editText = pswEditText;
	}
	
	public boolean onTouch(View view, MotionEvent action)
	{
		if (action.getAction() == MotionEvent.ACTION_DOWN) {
			editText.requestFocus();
			if("1".equals(view.getTag())){
				// The cast assumes that a tagged view is an EditText.
				ExchMediator.showKeyboardDialog(frameActivity.instance, (EditText)view);
			}else if("2".equals(view.getTag())){
				//二次密码
				ExchMediator.showKeyboardDialog(frameActivity.instance, (EditText)view);
			}else if("3".equals(view.getTag())){
				//三次密码
				ExchMediator.showKeyboardDialog(frameActivity.instance, (EditText)view);
			}
		}
		// Returning true consumes every touch event, so the field's own touch handling never runs.
		return true;
	}

}
