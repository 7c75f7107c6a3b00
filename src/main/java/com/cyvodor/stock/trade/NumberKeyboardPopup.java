/*
 * A custom numeric keypad shown in a bottom popup, which edits one EditText at a time. show binds
 * the target field, copies its text into inputBuffer, moves the cursor to the end, displays the
 * popup and binds the key listeners. onClick applies each key to inputBuffer and writes the result
 * back into the field. Deletion goes through insertChar with code 8. The stock-code field is
 * capped at six characters, and no decimal point may be typed into it. show must run before any
 * key is pressed, because onClick reads inputView.
 */
package com.cyvodor.stock.trade;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.trade.lthj.link.Lthjlink;

/**
 * 自定义键盘类
 */
public class NumberKeyboardPopup implements View.OnClickListener {

	private Context context;// 上下文
	public PopupWindow popupWindow;// 键盘弹窗形式
	private WindowManager windowManager;// 获取界面宽高的类
	private int popupHeight;// 弹窗视图的高度
	private int popupWidth;// 弹窗视图的宽度
	private EditText inputView;// 获取EditText
	private StringBuffer inputBuffer = new StringBuffer();// 获取EditText中的值
	private View contentView;// 弹窗视图
	private Button[] keyButtons;// 按钮数组

	/********************************************************** 自定义键盘的内部逻辑 ***********************************************************/

	/**
	 * 功能： 构造方法：根据屏幕大小确定键盘弹窗的宽高并创建弹窗
	 * 
	 * @param context
	 */
	public NumberKeyboardPopup(Context context) {
		super();
		this.context = context;

		// 获取窗口管理者，和宽高
		windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();// 弹窗的高度为屏幕高度的0.45
		// The popup takes 45% of the screen height and the full screen width. For example, a
		// 1920-pixel-high screen gives a popup 864 pixels high.
		popupHeight = Math.round(display.getHeight() * 0.45f);
		popupWidth = display.getWidth();
		// 根据布局获得View对象
		contentView = View.inflate(context,
				Lthjlink.getLayoutxct_lthj_keyboard_window_num(), null);
		// 新建一个弹窗对象
		popupWindow = new PopupWindow(contentView, popupWidth, popupHeight,
				true);
	}

	/**
	 * 功能：实现输入框内容的删除和输入功能
	 * 
	 * @param ch
	 *            需要插入输入框的字符，8表示删除
	 */
	private void insertChar(char ch) {
		// The selection bounds are read from the field itself. This way a tap that moves the
		// cursor inside the field is honoured.
		int start = inputView.getSelectionStart();// 点击输入框时，得到开始位置
		int end = inputView.getSelectionEnd();// 点击输入框时，得到结束位置
		Logger.log("start=" + start + "----end=" + end + "---content.length"
				+ inputBuffer.length());
		if (start > end) {// 防止反向选择时出现错误
			int tmp = start;
			start = end;
			end = tmp;
		}

		Editable edit = inputView.getText();
		// For a normal key, the current selection is replaced by the character. For example, with
		// "123" and "2" selected, pressing 5 gives "153".
		if (ch != 8) {
			edit.replace(start, end, String.valueOf(ch), 0, 1);
			start++;
		} else {// ch==8表示删除键
			// With no selection, delete removes the character before the cursor: at cursor 3 in
			// "1234", the range 2..3 is removed, giving "124". At cursor 0 nothing is removed.
			if (start == end && start > 0) {
				--start;// 光标前面的字符，--start表示记录光标位置
			}
			if (start + end == 0) {
				inputBuffer.delete(start, end);
			} else {
				inputBuffer.delete(start, end);
				edit.delete(start, end);// 删除选中区间字段
			}
		}
	}

	/**************************************************************************************************************/

	/**
	 * 功能：绑定按钮 ，调用键盘类弹窗需要
	 */
	private void bindKeyButtons() {
		if (contentView == null) {
			return;
		}

		// The array has 19 slots in a fixed order: close, delete, dot, clear, the digits 1 to 9
		// and 0, then the five multi-digit keys. Each slot takes its button from the inflated
		// layout by id.
		keyButtons = new Button[19];
		Button button = null;

		button = (Button) contentView.findViewById(Lthjlink
				.getIdxct_lthj_keyboard_buttonClose());
		button.setOnClickListener(this);
		keyButtons[0] = button;

		button = (Button) contentView.findViewById(Lthjlink
				.getIdxct_lthj_keyboard_buttonClear());
		button.setOnClickListener(this);
		keyButtons[1] = button;

		button = (Button) contentView.findViewById(Lthjlink
				.getIdxct_lthj_keyboard_buttonSpot());
		button.setOnClickListener(this);
		keyButtons[2] = button;

		button = (Button) contentView.findViewById(Lthjlink
				.getIdxct_lthj_keyboard_buttonEmpty());
		button.setOnClickListener(this);
		keyButtons[3] = button;

		button = (Button) contentView.findViewById(Lthjlink
				.getIdxct_lthj_keyboard_button1());
		button.setOnClickListener(this);
		keyButtons[4] = button;

		button = (Button) contentView.findViewById(Lthjlink
				.getIdxct_lthj_keyboard_button2());
		button.setOnClickListener(this);
		keyButtons[5] = button;

		button = (Button) contentView.findViewById(Lthjlink
				.getIdxct_lthj_keyboard_button3());
		button.setOnClickListener(this);
		keyButtons[6] = button;

		button = (Button) contentView.findViewById(Lthjlink
				.getIdxct_lthj_keyboard_button4());
		button.setOnClickListener(this);
		keyButtons[7] = button;

		button = (Button) contentView.findViewById(Lthjlink
				.getIdxct_lthj_keyboard_button5());
		button.setOnClickListener(this);
		keyButtons[8] = button;

		button = (Button) contentView.findViewById(Lthjlink
				.getIdxct_lthj_keyboard_button6());
		button.setOnClickListener(this);
		keyButtons[9] = button;

		button = (Button) contentView.findViewById(Lthjlink
				.getIdxct_lthj_keyboard_button7());
		button.setOnClickListener(this);
		keyButtons[10] = button;

		button = (Button) contentView.findViewById(Lthjlink
				.getIdxct_lthj_keyboard_button8());
		button.setOnClickListener(this);
		keyButtons[11] = button;

		button = (Button) contentView.findViewById(Lthjlink
				.getIdxct_lthj_keyboard_button9());
		button.setOnClickListener(this);
		keyButtons[12] = button;

		button = (Button) contentView.findViewById(Lthjlink
				.getIdxct_lthj_keyboard_button0());
		button.setOnClickListener(this);
		keyButtons[13] = button;

		button = (Button) contentView.findViewById(Lthjlink
				.getIdxct_lthj_keyboard_button000());
		button.setOnClickListener(this);
		keyButtons[14] = button;

		button = (Button) contentView.findViewById(Lthjlink
				.getIdxct_lthj_keyboard_button002());
		button.setOnClickListener(this);
		keyButtons[15] = button;

		button = (Button) contentView.findViewById(Lthjlink
				.getIdxct_lthj_keyboard_button300());
		button.setOnClickListener(this);
		keyButtons[16] = button;

		button = (Button) contentView.findViewById(Lthjlink
				.getIdxct_lthj_keyboard_button600());
		button.setOnClickListener(this);
		keyButtons[17] = button;

		button = (Button) contentView.findViewById(Lthjlink
				.getIdxct_lthj_keyboard_button601());
		button.setOnClickListener(this);
		keyButtons[18] = button;

	}

	/**
	 * 隐藏弹窗
	 */
	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * 展示自定义键盘
	 * 
	 * @param editText
	 */
	public void show(EditText editText) {

		inputView = editText;

		// 在初始化键盘前，先将编辑框的内容赋值给键盘
		inputBuffer.append(inputView.getText().toString());

		// 获取光标，并将光标移动到最后
		if (inputBuffer != null && inputBuffer.length() > 0) {
			// inputBuffer is emptied and refilled from the field, so it matches the field's text
			// even when show is called again. The cursor is then put at the end.
			inputBuffer.delete(0, inputBuffer.length());
			if (inputView.getText().toString() != null
					&& inputView.getText().toString().length() > 0) {
				inputBuffer.append(inputView.getText().toString());
				inputView.setSelection(inputBuffer.length());
			}
		}

		// 设置弹窗属性并在底部显示
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The window is made non-focusable before it is shown. It is anchored to the EditText's
		// great-grandparent, so the field must sit at least three levels deep.
		popupWindow.setFocusable(false);
		popupWindow.setWindowLayoutMode(popupWidth, popupHeight);
		popupWindow.showAtLocation(
				(View) editText.getParent().getParent().getParent(),
				Gravity.BOTTOM, 0, 0);
		// 绑定键盘上的按键
		bindKeyButtons();
	}

	@Override
	public void onClick(View v) {
		// start is read before any change and is used both as the insert position and to place the
		// cursor afterwards.
		int start = inputView.getSelectionStart();// 获取当前的初始编辑位置
		if (v.getId() == Lthjlink.getIdxct_lthj_keyboard_buttonClose()) {
			dismiss();
		} else if (v.getId() == Lthjlink.getIdxct_lthj_keyboard_buttonClear()) {
			// 删除时调用删除方法
			insertChar((char) 8);
		} else if (v.getId() == Lthjlink.getIdxct_lthj_keyboard_buttonEmpty()) {
			// 删除所有数据
			if (inputBuffer == null || inputView.getText() == null) {
				return;
			}
			// Clearing removes as many buffer characters as the field holds, and then empties the
			// field.
			inputBuffer.delete(0, inputView.getText().length());
			inputView.getText().clear();
		} else {
			Button button = (Button) v;
			String key = button.getText().toString();
			
		
			// The dot key is ignored in the stock-code field. It is also ignored when the text
			// already has a point, when the buffer is empty or when the cursor is at position 0.
			if (v.getId() == Lthjlink.getIdxct_lthj_keyboard_buttonSpot()) {
				// 判断是否是股票代码，如果是不执行输入小数点操作
				if (inputView.getId() == Lthjlink
						.getIdxct_lthj_stkCodeEditText()) {
					return;
					// 要是是数量，已经存在小数点 或是 空时，不执行插入小数点
				} else if (inputBuffer.toString().contains(".")
						|| inputBuffer.length() == 0 || start == 0) {
					return;
				} else {
					key = ".";
				}
			}

			if (inputView.getId() == Lthjlink.getIdxct_lthj_stkCodeEditText()) {
				// 股票代码最多6位，多位按键按剩余位数截取
				if (inputBuffer.length() == 4 && key.length() > 2) {
					// At four characters, a three-character key keeps only its first two
					// characters: "6000" plus "601" inserts "60", which makes six.
					key = key.substring(0, key.length() - 1);
					inputBuffer.insert(start, key);
				} else if (inputBuffer.length() == 5 && key.length() > 1) {
					// At five characters, a longer key keeps only its first character: "60000"
					// plus "300" inserts "3".
					key = key.substring(0, key.length() - 2);
					inputBuffer.insert(start, key);
				} else if(inputBuffer.length() == 6){
					return;
				}else{
					inputBuffer.insert(start, key);
				}
			} else {
				inputBuffer.insert(start, key);
			}

			inputView.setText(inputBuffer.toString());// 将插入后的数据设置到editText中

			if (inputBuffer != null && inputBuffer.length() > 0) {
				// The cursor is put just after the inserted key, for example at start 2 plus 3 for
				// a "000" key.
				inputView.setSelection(start + key.length());
			}

		}
	}

}
