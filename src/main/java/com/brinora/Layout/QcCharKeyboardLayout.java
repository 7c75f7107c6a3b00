/*
 * Letter keyboard that writes into a given EditText. Each of the 27 key buttons appends its text,
 * and delete removes the last character. After every edit the keys are enabled or disabled from
 * the flags in KeyShowHelper.instance. The number key only posts message 8 to the host activity's
 * handler. initializeKeyboar must run before any key works.
 */
package com.brinora.Layout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brinora.Activity.QcFiveDimensionActivity;
import com.brinora.Activity.QcStockSearchActivity;
import com.brinora.R;
import com.brinora.Util.KeyShowHelper;

/**
 * 字母键盘布局（数字键盘见QcNumKeyboardLayout）
 */
public class QcCharKeyboardLayout extends LinearLayout {

	public QcCharKeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_contextParent = context;
	}

	public QcCharKeyboardLayout(Context context) {
		super(context);
		m_contextParent = context;
	}

	/**
	 * 字母键的id，与m_strKeys一一对应
	 */
	private static final int[] KEY_IDS = {
		R.id.button_Q, R.id.button_W, R.id.button_E, R.id.button_R, R.id.button_T,
		R.id.button_Y, R.id.button_U, R.id.button_I, R.id.button_O, R.id.button_P,
		R.id.button_A, R.id.button_S, R.id.button_D, R.id.button_F, R.id.button_G,
		R.id.button_H, R.id.button_J, R.id.button_K, R.id.button_L,
		R.id.button_Z, R.id.button_X, R.id.button_C, R.id.button_V, R.id.button_B,
		R.id.button_N, R.id.button_M, R.id.button_ST };

	/**
	 * 每个键输入的文字
	 */
	private static final String[] m_strKeys = {
		"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P",
		"A", "S", "D", "F", "G", "H", "J", "K", "L",
		"Z", "X", "C", "V", "B", "N", "M", "ST" };

	/**
	 * 按KeyShowHelper中的状态设置各键是否可用，顺序与KEY_IDS相同
	 */
	private void adjustKeysShow() {
		// The flags are read fresh on every call, so they follow the latest KeyShowHelper state.
		// The array order must match KEY_IDS index for index, or a key gets another key's state.
		KeyShowHelper h = KeyShowHelper.instance;
		boolean[] ayShow = {
			h.b_btnQ, h.b_btnW, h.b_btnE, h.b_btnR, h.b_btnT,
			h.b_btnY, h.b_btnU, h.b_btnI, h.b_btnO, h.b_btnP,
			h.b_btnA, h.b_btnS, h.b_btnD, h.b_btnF, h.b_btnG,
			h.b_btnH, h.b_btnJ, h.b_btnK, h.b_btnL,
			h.b_btnZ, h.b_btnX, h.b_btnC, h.b_btnV, h.b_btnB,
			h.b_btnN, h.b_btnM, h.b_btnST };
		for (int i = 0; i < m_btnKeys.length; i++) {
			// The slots stay null until initializeKeyboar fills them, so a call made before that
			// skips them.
			if (m_btnKeys[i] != null)
				m_btnKeys[i].setEnabled(ayShow[i]);
		}
	}

	/**
	 * 绑定键盘与输入框
	 * @return convertView或editInput为空时返回false
	 */
	public boolean initializeKeyboar(final View convertView, final EditText editInput) {

		// The background is set even when binding then fails.
		setBackgroundResource(R.drawable.keyword_bg);

		if (convertView == null || editInput == null) {
			return false;
		}

		m_editInput = editInput;
		for (int i = 0; i < KEY_IDS.length; i++) {
			// Each listener captures its own key text, so it appends that text; for example, the
			// ST key appends two characters at once.
			final String strKey = m_strKeys[i];
			m_btnKeys[i] = (Button) convertView.findViewById(KEY_IDS[i]);
			m_btnKeys[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 追加字母后光标移到末尾，再按新的输入刷新可用键
					m_editInput.append(strKey);
					Selection.setSelection(m_editInput.getText(), m_editInput.length());
					adjustKeysShow();
				}
			});
		}

		m_btnDel = (Button) convertView.findViewById(R.id.button_del);
		m_btnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = m_editInput.getText().toString();
				// On empty input, delete changes nothing and the key states are not refreshed.
				if (str.length() > 0) {
					str = str.substring(0, str.length() - 1);
					m_editInput.setText(str);
					Selection.setSelection(m_editInput.getText(), m_editInput.length());
					adjustKeysShow();
				}
			}
		});

		m_btnNum = (Button) convertView.findViewById(R.id.button_num);
		m_btnNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 通知所在Activity清空输入并切换到数字键盘
				sendToParent(8);
			}
		});

		// Sets the starting key states before any input.
		adjustKeysShow();
		return true;
	}

	/**
	 * 向所在Activity（股票搜索或五维选股）的消息Handler发送消息
	 */
	private void sendToParent(int what) {
		Handler handler = null;
		// Only these two activity types are recognised; with any other host the message is
		// dropped.
		if (m_contextParent instanceof QcStockSearchActivity)
			handler = ((QcStockSearchActivity) m_contextParent).m_hMessageHandler;
		else if (m_contextParent instanceof QcFiveDimensionActivity)
			handler = ((QcFiveDimensionActivity) m_contextParent).m_hMessageHandler;
		if (handler != null) {
			Message m = new Message();
			m.what = what;
			handler.sendMessage(m);
		}
	}

	protected Context m_contextParent = null;

	protected EditText m_editInput = null;

	protected Button[] m_btnKeys = new Button[KEY_IDS.length];

	protected Button m_btnNum = null;

	protected Button m_btnDel = null;
}
