/*
 * Stock-code number pad that edits an EditText. initializeKeyboar must run first: it finds the
 * buttons in convertView and wires them, so each digit or prefix key (600, 601, 000, 002) appends
 * its text and keeps the cursor at the end, delete drops the last character, and the char key
 * sends a message with what 6 to the hosting activity's handler. After every edit adjustKeysShow
 * reapplies each key's enabled state from the shared KeyShowHelper.instance flags. The
 * constructor's context must be a QcBaseActivity, and for the char key a QcFiveDimensionActivity
 * or QcStockSearchActivity as chosen by flag.
 */
package com.brinora.Layout;

import android.content.Context;
import android.os.Message;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brinora.Activity.QcBaseActivity;
import com.brinora.Activity.QcFiveDimensionActivity;
import com.brinora.Activity.QcStockSearchActivity;
import com.brinora.R;
import com.brinora.Util.KeyShowHelper;

/**
 * 数字键盘布局
 */
public class QcNumKeyboardLayout extends LinearLayout {

	public QcNumKeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_contextParent = context;
	}
	
	public QcNumKeyboardLayout(Context context) {
		super(context);
		m_contextParent = context;
	}
	
	/**
	 * 按KeyShowHelper中的状态设置各键是否可用
	 */	
	private void adjustKeysShow() {
		// Copies the fourteen key flags; delete and char are never disabled here. Flag changes
		// made elsewhere show only at the next key press or setup, and the buttons are null until
		// initializeKeyboar has run.
		m_btn600.setEnabled(KeyShowHelper.instance.b_btn600);
		m_btn1.setEnabled(KeyShowHelper.instance.b_btn1);
		m_btn2.setEnabled(KeyShowHelper.instance.b_btn2);
		m_btn3.setEnabled(KeyShowHelper.instance.b_btn3);
		m_btn601.setEnabled(KeyShowHelper.instance.b_btn601);
		m_btn4.setEnabled(KeyShowHelper.instance.b_btn4);
		m_btn5.setEnabled(KeyShowHelper.instance.b_btn5);
		m_btn6.setEnabled(KeyShowHelper.instance.b_btn6);
		m_btn000.setEnabled(KeyShowHelper.instance.b_btn000);
		m_btn7.setEnabled(KeyShowHelper.instance.b_btn7);
		m_btn8.setEnabled(KeyShowHelper.instance.b_btn8);
		m_btn9.setEnabled(KeyShowHelper.instance.b_btn9);
		m_btn0.setEnabled(KeyShowHelper.instance.b_btn0);
		m_btn002.setEnabled(KeyShowHelper.instance.b_btn002);
	}
	
	public boolean initializeKeyboar(final View convertView, final EditText editInput, String flag) {
		
		// The background is set even when the arguments are null and false is returned.
		setBackgroundResource(R.drawable.keyword_bg);
		
		// Returning false leaves every key field unset.
		if (convertView == null || editInput == null) {
			return false;
		}
		
		// m_contextParent is the activity that flag names ("fivedimension" or the stock search). The
		// char key uses this local act, not the field of the same name.
		final QcBaseActivity act = (QcBaseActivity) m_contextParent;		
		m_editInput = editInput;
		m_btn600 = (Button) convertView.findViewById(R.id.button_600);
		m_btn600.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// Appending and then moving the selection to the end keeps the cursor after the
				// new text, and the flags are reapplied after every press. Example: 600 on empty
				// input gives 600, then 1 gives 6001.
				m_editInput.append("600");
				Selection.setSelection(m_editInput.getText(), m_editInput.length());
				adjustKeysShow();
			}
		});
		
		m_btn1 = (Button) convertView.findViewById(R.id.button_1);
		m_btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				m_editInput.append("1");
				Selection.setSelection(m_editInput.getText(), m_editInput.length());
				adjustKeysShow();
			}
		});
		
		m_btn2 = (Button) convertView.findViewById(R.id.button_2);
		m_btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				m_editInput.append("2");
				Selection.setSelection(m_editInput.getText(), m_editInput.length());
				adjustKeysShow();
			}
		});

		m_btn3 = (Button) convertView.findViewById(R.id.button_3);
		m_btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				m_editInput.append("3");
				Selection.setSelection(m_editInput.getText(), m_editInput.length());
				adjustKeysShow();
			}
		});
		
		m_btnDel = (Button) convertView.findViewById(R.id.button_del);
		m_btnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {								
				// Rebuilds the text without its last character, e.g. 6001 becomes 600; setText
				// resets the cursor, so it is moved back to the end. On empty input nothing
				// changes and the flags are not reapplied.
				String str = m_editInput.getText().toString();	
				if (str.length() > 0) {
					str = str.substring(0, str.length() - 1);
					m_editInput.setText(str);
					Selection.setSelection(m_editInput.getText(), m_editInput.length());		
					adjustKeysShow();
				}
			}
		});
		
		m_btn601 = (Button) convertView.findViewById(R.id.button_601);
		m_btn601.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				m_editInput.append("601");
				Selection.setSelection(m_editInput.getText(), m_editInput.length());
				adjustKeysShow();
			}
		});
		
		m_btn4 = (Button) convertView.findViewById(R.id.button_4);
		m_btn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {																				
				m_editInput.append("4");		
				Selection.setSelection(m_editInput.getText(), m_editInput.length());
				adjustKeysShow();
			}
		});

		m_btn5 = (Button) convertView.findViewById(R.id.button_5);
		m_btn5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {								
				m_editInput.append("5");				
				Selection.setSelection(m_editInput.getText(), m_editInput.length());
				adjustKeysShow();
			}
		});
		
		m_btn6 = (Button) convertView.findViewById(R.id.button_6);
		m_btn6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {								
				m_editInput.append("6");
				Selection.setSelection(m_editInput.getText(), m_editInput.length());
				adjustKeysShow();
			}
		});
		
		m_btn000 = (Button) convertView.findViewById(R.id.button_000);
		m_btn000.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {								
				m_editInput.append("000");
				Selection.setSelection(m_editInput.getText(), m_editInput.length());
				adjustKeysShow();
			}
		});
		
		m_btn7 = (Button) convertView.findViewById(R.id.button_7);
		m_btn7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {								
				m_editInput.append("7");
				Selection.setSelection(m_editInput.getText(), m_editInput.length());
				adjustKeysShow();
			}
		});

		m_btn8 = (Button) convertView.findViewById(R.id.button_8);
		m_btn8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {								
				m_editInput.append("8");
				Selection.setSelection(m_editInput.getText(), m_editInput.length());
				adjustKeysShow();
			}
		});
		
		m_btn9 = (Button) convertView.findViewById(R.id.button_9);
		m_btn9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {								
				m_editInput.append("9");
				Selection.setSelection(m_editInput.getText(), m_editInput.length());
				adjustKeysShow();
			}
		});
		
		m_btn0 = (Button) convertView.findViewById(R.id.button_0);
		m_btn0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {								
				m_editInput.append("0");
				Selection.setSelection(m_editInput.getText(), m_editInput.length());
				adjustKeysShow();
			}
		});
		
		m_btn002 = (Button) convertView.findViewById(R.id.button_002);
		m_btn002.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {								
				m_editInput.append("002");
				Selection.setSelection(m_editInput.getText(), m_editInput.length());
				adjustKeysShow();
			}
		});
		
		m_btnChar = (Button) convertView.findViewById(R.id.button_char);
		m_btnChar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends what = 6 to the activity's handler instead of editing the input.
				Message m = new Message();			
				// Any flag other than fivedimension treats act as a QcStockSearchActivity, so the
				// cast fails at click time if the activity is of another type.
				m.what = 6;
				("fivedimension".equals(flag) ? ((QcFiveDimensionActivity) act).m_hMessageHandler
						: ((QcStockSearchActivity) act).m_hMessageHandler).sendMessage(m);
			}
		});
		
		// Sets the starting enabled state once every key field is assigned.
		adjustKeysShow();
		
		return true;
	}
	
	protected QcBaseActivity act = null;
	
	/**
	 * Context from the constructor, cast to QcBaseActivity in initializeKeyboar.
	 */
	protected Context m_contextParent = null;
	
	/**
	 * Field the keys edit; replaced on each initializeKeyboar call.
	 */
	protected EditText m_editInput = null;
	
	/**
	 * Each key field stays null until initializeKeyboar finds it in convertView.
	 */
	protected Button m_btn600 = null;
	
	protected Button m_btn1 = null;
	
	protected Button m_btn2 = null;
	
	protected Button m_btn3 = null;
	
	protected Button m_btn601 = null;
	
	protected Button m_btn4 = null;
	
	protected Button m_btn5 = null;
	
	protected Button m_btn6 = null;
	
	protected Button m_btn000 = null;
	
	protected Button m_btn7 = null;
	
	protected Button m_btn8 = null;
	
	protected Button m_btn9 = null;
	
	protected Button m_btn0 = null;
	
	protected Button m_btn002 = null;
	
	protected Button m_btnChar = null;
	
	protected Button m_btnDel = null;
}
