/*
 * Shows a full-width dialog at the bottom of the screen as an on-screen keyboard that fills a
 * separate EditText instead of the system keyboard. Callers pass the target with setEditText
 * before the dialog is first shown, because onCreate runs initLayout, which reads the target's id
 * or tag to choose the title hint, the length limit and whether to keep its current text. Key
 * presses go through onClick into inputChar, which edits the dialog's own inputEdit; OK copies
 * that text to the target and cancel discards it. Number, letter and symbol panels are inflated
 * lazily into rightLayout and cached, and onTouch shows an enlarged preview of single-character
 * keys.
 */
package com.cyvodor.stock.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.trade.lthj.link.Lthjlink;

import java.security.SecureRandom;

public class TouchHost  extends Dialog  implements View.OnClickListener,View.OnTouchListener{

	/**
	 * targetEdit is the field supplied by the caller that receives the result on OK; inputEdit is
	 * the dialog's own field that every key press edits.
	 */
	private EditText targetEdit,inputEdit;//目标输入框和输入框
	/**
	 * Enlarged key preview; only one exists at a time, because onTouch dismisses the previous
	 * popup before creating a new one.
	 */
	private PopupWindow popup;
	
	private TextView titleView;
	/**
	 * The three panel views stay null until their panel is first chosen, and are then reused for
	 * the rest of the dialog's life.
	 */
	private View  keyboardView,numView,letterView,signView;
	private LinearLayout rightLayout;
	/**
	 * Shuffled in place by initNumKeys, so its order after the first shuffle also fixes the labels
	 * of the cached number panel.
	 */
	private int[] digits={0,1,2,3,4,5,6,7,8,9};//数字
	char[] signChars={  };//字符
	int[] signButtonIds={};
	private Button clearButton,spaceButton,cancelButton,okButton,numButton,letterButton,signButton,shiftButton;
	private Button[] numButtons,letterButtons;//数字的按钮，字母的按钮
	/**
	 * True makes updateLetterCase show lowercase labels; the letter panel starts with true.
	 */
	private boolean shifted;
	/**
	 * Set in initLayout from the display width (16 or 20) and read by applyTextSize, so buttons
	 * sized before initLayout runs get 0.
	 */
	private int textSize;
	private String hint;
	private Context context;
	private WindowManager  windowManager;
	
	/**
	 * Input type of the target captured in setEditText, restored onto the target on OK and applied
	 * to inputEdit in show.
	 */
	private int inputType;
	
	public TouchHost(Context context) {
		super(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.context=context;
	}

	public TouchHost(Context context, int theme) {
		super(context, theme);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.context=context;
	}

	public TouchHost(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.context=context;
	}

	/**
	 * Cancel is matched by id and OK only by reference in the last branch, so any other view
	 * reaching the second-to-last branch is treated as a character key and its first label
	 * character is typed.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==Lthjlink.getIdxct_lthj_button_cancel()){
			// Cancel leaves the target as initLayout left it, which for the password fields is
			// empty.
			targetEdit.setClickable(true);
			inputEdit.setText("");
			dismiss();
		}else if(v==letterButton){
			numButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_keybtn());
			letterButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_keybtn_enlarge_1());
			signButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_keybtn());
			rightLayout.removeAllViews();
			// First visit to the letter panel inflates it, binds its keys through updateLetterCase
			// and wires the shift key; later visits only re-add the cached view.
			if(letterView==null){
				letterView=View.inflate(context, Lthjlink.getLayoutxct_lthj_keyboard_letter(), null);
				shifted=true;
				updateLetterCase(shifted);
				// Fills the right-hand area so the panel takes all the space rightLayout gives it.
				letterView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.FILL_PARENT));
				shiftButton=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_shift());
				applyTextSize(shiftButton);
				shiftButton.setOnTouchListener(this);
				shiftButton.setOnClickListener(this);
			}
			rightLayout.addView(letterView);
		}else if(v==numButton){
			numButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_keybtn_enlarge_1());
			letterButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_keybtn());
			signButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_keybtn());
			rightLayout.removeAllViews();
			if(numView==null){
				numView=View.inflate(context, Lthjlink.getLayoutxct_lthj_keyboard_num(), null);
				initNumKeys();
				numView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.FILL_PARENT));
			}
			rightLayout.addView(numView);
		}else if(v==signButton){
			numButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_keybtn());
			letterButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_keybtn());
			signButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_keybtn_enlarge_1());
			rightLayout.removeAllViews();
			if(signView==null){
				signView=View.inflate(context, Lthjlink.getLayoutxct_lthj_keyboard_sign(), null);
				initSignKeys();
				signView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.FILL_PARENT));
			}
			rightLayout.addView(signView);
		}else if(v==shiftButton){
			// Flipping shifted relabels all 26 letters; with shifted true the labels are lowercase
			// and the key reads "shift", with false they are uppercase and it reads "SHIFT".
			shifted=!shifted;
			if(shifted){
				shiftButton.setText("shift");
			}else{
				shiftButton.setText("SHIFT");
			}
			updateLetterCase(shifted);
		}else if(v.getId()==Lthjlink.getIdxct_lthj_keyboard_buttonC()){
			inputChar('\b');
		}else if(v.getId()==Lthjlink.getIdxct_lthj_keyboard_buttonSpace()){
			inputChar(' ');
		}else if(v!=okButton){
			Button button=(Button) v;
			//未达到长度上限时才输入
			boolean canInput;
			// Limits match the LengthFilter values chosen in initLayout: typing stops once
			// inputEdit holds exactly 30 or 20 characters, and bank and money password fields have
			// no limit.
			if(targetEdit.getId()==Lthjlink.getIdxct_lthj_accEditText()){
				canInput=inputEdit.getText().length()!=30;
			}else if(targetEdit.getId()==Lthjlink.getIdxct_lthj_userPwdET()){
				canInput=inputEdit.getText().length()!=30;
			}else if(targetEdit.getId()==Lthjlink.getIdxct_lthj_commPwdET()){
				canInput=inputEdit.getText().length()!=20;
			}else if(targetEdit.getId()==Lthjlink.getIdxct_lthj_dynamicPW()){
				canInput=inputEdit.getText().length()!=20;
			}else if(targetEdit.getId()==Lthjlink.getIdxct_lthj_PWChoice()){
				canInput=inputEdit.getText().length()!=20;
			}else if(targetEdit.getId()==Lthjlink.getIdxct_lthj_bankPwd()||targetEdit.getId()==Lthjlink.getIdxct_lthj_moneyPwd()){
				canInput=true;
			}else{
				// Fields without a known id use their tag: "1" caps at 30, "2" and "3" at 20, and
				// any other tag allows unlimited input.
				canInput=(!targetEdit.getTag().equals("1")||inputEdit.getText().length()!=30)
						&&(!targetEdit.getTag().equals("2")||inputEdit.getText().length()!=20)
						&&(!targetEdit.getTag().equals("3")||inputEdit.getText().length()!=20);
			}
			if(canInput){
				inputChar(button.getText().charAt(0));
			}
		}else{
			StringBuffer buffer=new StringBuffer();
			buffer.append(inputEdit.getText().toString());
			// Restores the input type saved in setEditText before the text is set, so a password
			// target shows the new value masked.
			targetEdit.setInputType(inputType);
			targetEdit.setText(buffer.toString());
			// Moves the cursor to the end of the copied text; an empty result leaves the selection
			// untouched.
			if(buffer!=null&&buffer.toString().length()>0){
				int length=buffer.length();
				targetEdit.setSelection(length);
			}
			buffer.delete(0, buffer.length());
			targetEdit.setClickable(true);
			// A stale validation error on the target is cleared only when it now holds some text.
			if(targetEdit.getText().toString().length()>0){
				targetEdit.setError(null, null);
			}
			// inputEdit is emptied before dismissing so the next show starts from a blank buffer.
			inputEdit.setText("");
			dismiss();
		}
	}

	//点击某个按钮 输入某个字符
	private void inputChar(char c){
		// Start and end are swapped when the selection was made backwards, so that replace and
		// delete always get an ascending range.
		int start=inputEdit.getSelectionStart();
		int end=inputEdit.getSelectionEnd();
		if(start>end){
			int end1=start;
			start=end;
			end=end1;
		}
		Editable editable=inputEdit.getText();
		
		// A normal character replaces any selected range and the cursor moves just past it; with
		// start=end=3, typing "x" inserts at 3 and puts the cursor at 4.
		if(c!='\b'){
			editable.replace(start, end, String.valueOf(c), 0, 1);
			start++;
		}else{
			// Backspace with no selection deletes the character before the cursor: start=end=3
			// becomes delete(2,3) with the cursor at 2, while a selection 1..4 deletes those three
			// characters.
			if(start==end&&start>0){
				start--;
			}
			// Both ends at 0 means a cursor at the very beginning with nothing before it, so
			// nothing is deleted and the selection stays.
			if(start+end==0){
				return;
			}
			editable.delete(start, end);
		}
		inputEdit.setSelection(start);
	}
	
	//为键盘按键设置字体大小
	private void applyTextSize(Button btn) {
		// Uses density-independent units so the same textSize value looks alike across screen
		// densities.
		btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
	}
	
	//根据大小写更新所有字母的显示
	private void updateLetterCase(boolean isCaps){
		// Does nothing until the letter panel has been inflated.
		if(letterView!=null){
			// The 26 letter keys are looked up and wired only once; index i holds the key whose
			// label becomes 'a'+i or 'A'+i.
			if(letterButtons==null){
				// clearButton is reassigned to whichever panel was initialised last; clicks are
				// still routed by id in onClick, so every panel's clear key works.
				clearButton=(Button)letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_buttonC());
				applyTextSize(clearButton);
				clearButton.setOnClickListener(this);
				clearButton.setOnTouchListener(this);
				
				letterButtons=new Button[26];
				
				Button button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_a());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[0]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_b());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[1]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_c());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[2]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_d());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[3]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_e());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[4]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_f());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[5]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_g());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[6]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_h());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[7]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_i());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[8]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_j());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[9]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_k());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[10]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_l());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[11]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_m());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[12]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_n());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[13]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_o());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[14]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_p());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[15]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_q());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[16]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_r());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[17]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_s());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[18]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_t());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[19]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_u());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[20]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_v());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[21]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_w());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[22]=button;
				
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_x());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[23]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_y());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[24]=button;
				
				button=(Button) letterView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button_z());
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				letterButtons[25]=button;
				
				for (int i=0;i<letterButtons.length;i++) {
					applyTextSize(letterButtons[i]);
				}
			}
			// Runs on every call, including each shift toggle, while the lookup above runs only
			// the first time.
			for (int i=0;i<letterButtons.length;i++) {
				//字母按钮里面的字符 英文 
				if(isCaps){
					letterButtons[i].setText(""+(char)('a'+i));
				}else{
					//大写
					letterButtons[i].setText(""+(char)('A'+i));
				}
			}
		}
	}
	
	//随机打乱 0-9数字   0-9数字打乱随机存储
	private void shuffleArray(int[] ar){
	    // Each element gets a random key, and a bubble sort on the keys carries the elements
	    // along, producing a random order; with n=10 the keys fall in 1..1000, and equal keys keep
	    // their current relative order.
	    int n=ar.length;
	    int[] ints=randomInts(1, n*n*n, n);
	    for (int i=n-1;i>0;i--) {
	        for (int j=0;j<i;j++) {
	            if(ints[j]>ints[j+1]){
	                int temp=ar[j];
	                ar[j]=ar[j+1];
	                ar[j+1]=temp;

	                int tempInt=ints[j];
	                ints[j]=ints[j+1];
	                ints[j+1]=tempInt;
	            }
	        }
	    }
	}
	
	//随机产生两个边界之间的count个整数存放到数组中
	private int[] randomInts(int max,int min,int count)
	{
        // Orders the two bounds so that the parameter named max holds the smaller one; with the
        // shuffle's call randomInts(1, 1000, 10) no swap happens.
        if(min<=max)
        {
            int temp=max;
            max=min;
            min=temp;
        }
        SecureRandom random=new SecureRandom();
        int[] array=new int[count];
        for(int i=0;i<count;i++){
            // nextDouble is in [0,1), so with bounds 1 and 1000 the factor is 1000 and each result
            // is an integer from 1 to 1000 inclusive.
            array[i]=(int)(random.nextDouble()*(Math.abs(min-max)+1))+max;
        }
        return array;
	}
	
	//初始化 数字键盘 上的数字
	private void initNumKeys(){
		// Each call looks the ten number keys up again and reshuffles digits; onClick and
		// initLayout call it only right after inflating numView.
		if(numView!=null){
			clearButton=(Button)numView.findViewById(Lthjlink.getIdxct_lthj_keyboard_buttonC());
			applyTextSize(clearButton);
			clearButton.setOnClickListener(this);
			clearButton.setOnTouchListener(this);
			
			// Slots follow the layout keys 1..9 then 0, but the labels come from the shuffled
			// digits, so a key's layout position no longer tells its digit.
			numButtons=new Button[10];
			
			Button button=(Button) numView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button1());
			applyTextSize(clearButton);
			button.setOnClickListener(this);
			button.setOnTouchListener(this);
			numButtons[0]=button;
			
			button=(Button) numView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button2());
			button.setOnClickListener(this);
			button.setOnTouchListener(this);
			numButtons[1]=button;
			button=(Button) numView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button3());
			button.setOnClickListener(this);
			button.setOnTouchListener(this);
			numButtons[2]=button;
			button=(Button) numView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button4());
			button.setOnClickListener(this);
			button.setOnTouchListener(this);
			numButtons[3]=button;
			button=(Button) numView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button5());
			button.setOnClickListener(this);
			button.setOnTouchListener(this);
			numButtons[4]=button;
			button=(Button) numView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button6());
			button.setOnClickListener(this);
			button.setOnTouchListener(this);
			numButtons[5]=button;
			button=(Button) numView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button7());
			button.setOnClickListener(this);
			button.setOnTouchListener(this);
			numButtons[6]=button;
			button=(Button) numView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button8());
			button.setOnClickListener(this);
			button.setOnTouchListener(this);
			numButtons[7]=button;
			button=(Button) numView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button9());
			button.setOnClickListener(this);
			button.setOnTouchListener(this);
			numButtons[8]=button;
			button=(Button) numView.findViewById(Lthjlink.getIdxct_lthj_keyboard_button0());
			button.setOnClickListener(this);
			button.setOnTouchListener(this);
			numButtons[9]=button;
			
			for (int i=0;i<numButtons.length;i++) {
				applyTextSize(numButtons[i]);
			}
			//数字键盘随机
			shuffleArray(digits);
			// Labels are written only when the array still holds exactly ten digits, one per key.
			if(digits!=null&&digits.length==10){
				for (int i=0;i<digits.length;i++) {
					numButtons[i].setText(""+digits[i]);
				}
			}
		}
	}
	
	//初始化 符号键盘上的按键
	private void initSignKeys(){
		// Wires the symbol panel's clear and space keys and one key per entry of signChars,
		// looking up the button at the same index in signButtonIds; the two arrays must have equal
		// length.
		if(numView!=null){
			clearButton=(Button)signView.findViewById(Lthjlink.getIdxct_lthj_keyboard_buttonC());
			applyTextSize(clearButton);
			clearButton.setOnClickListener(this);
			clearButton.setOnTouchListener(this);
			
			spaceButton=(Button)signView.findViewById(Lthjlink.getIdxct_lthj_keyboard_buttonSpace());
			applyTextSize(spaceButton);
			spaceButton.setOnClickListener(this);
			
			for (int i=0;i<signChars.length;i++) {
				Button button=(Button)signView.findViewById(signButtonIds[i]);
				applyTextSize(button);
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				button.setText(""+signChars[i]);
			}
			
		}
	}
	
	/**
	 * Sets up the dialog for the current targetEdit; any exception is printed and swallowed, so a
	 * failure part-way leaves later buttons unwired.
	 */
	public void initLayout(){
		try{
		   //输入框设置长度
		   if(targetEdit.getId()==Lthjlink.getIdxct_lthj_accEditText()){
				inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
				hint= getContext().getString( Lthjlink.getStringxct_lthj_userAcc());
			}else if(targetEdit.getId()==Lthjlink.getIdxct_lthj_userPwdET()){
				hint= getContext().getString( Lthjlink.getStringxct_lthj_userPWD());
				inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
			}else if(targetEdit.getId()==Lthjlink.getIdxct_lthj_commPwdET()){
				hint= getContext().getString( Lthjlink.getStringxct_lthj_commPWD());
				inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
			}else if(targetEdit.getId()==Lthjlink.getIdxct_lthj_dynamicPW()){
				hint= getContext().getString( Lthjlink.getStringxct_lthj_dynamicPWD());
				inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
			}
			else if(targetEdit.getId()==Lthjlink.getIdxct_lthj_PWChoice()){
				// The hint depends on stateP in the shared AppSession: 3 uses the dynamic password
				// text, 2 the communication password text, and any other value keeps the previous
				// hint.
				if(AppSession.getInstance().stateP==3)
					hint= getContext().getString( Lthjlink.getStringxct_lthj_dynamicPWD());
				else if(AppSession.getInstance().stateP==2)
					hint= getContext().getString( Lthjlink.getStringxct_lthj_commPWD());
				inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
			}
			else if(targetEdit.getId()==Lthjlink.getIdxct_lthj_bankPwd()){
				hint= getContext().getString( Lthjlink.getStringxct_lthj_bankPwd_text());
			}else if(targetEdit.getId()==Lthjlink.getIdxct_lthj_moneyPwd()){
				hint= getContext().getString( Lthjlink.getStringxct_lthj_moneyPwd_text());
			}else{
				// Fields without a known id are classified by tag "1", "2" or "3"; another tag
				// leaves the hint and filter unchanged.
				if(targetEdit.getTag().equals("1")){
					hint= getContext().getString(Lthjlink.getStringxct_lthj_userPWD());
					inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
				}
				if(targetEdit.getTag().equals("2")){
					hint= getContext().getString( Lthjlink.getStringxct_lthj_commPWD());
					inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
				}
				if(targetEdit.getTag().equals("3")){
					hint= getContext().getString( Lthjlink.getStringxct_lthj_dynamicPWD());
					inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
				}
			}
			titleView.setText(hint);
			titleView.setTextColor(Color.WHITE);
			
			//设置键盘的大小
			Display display=windowManager.getDefaultDisplay();
			int displayHeight=display.getHeight();
			int displayWidth=display.getWidth();
			
			WindowManager.LayoutParams params=getWindow().getAttributes();
			// Height is three quarters of the display width; on a 480x800 display the window is
			// 480 wide and 360 high, with y set to 800-360=440.
			params.height=(int) (displayWidth*0.75);
			
			// width/20 is then clamped to one of two sizes: 320/20=16 gives 16, while 480/20=24 or
			// anything above 16 gives 20.
			textSize=  displayWidth/20;
			
			if(textSize<=16)
			{
				textSize=16;
				
			}
			else
			{
				textSize=20;
			}
			// The title is drawn two units smaller than the keys.
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize-2);
			
			params.width=displayWidth;
			params.x=0;
			params.y=displayHeight-params.height;
			
			getWindow().setAttributes(params);
			inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			
			//键盘按键所在的 View，并给各功能按键设置点击事件
			keyboardView=findViewById(Lthjlink.getIdxct_lthj_keyboard_view());
			
			cancelButton=(Button) findViewById(Lthjlink.getIdxct_lthj_button_cancel());
			applyTextSize(cancelButton);
			cancelButton.setOnClickListener(this);
			cancelButton.setOnTouchListener(this);
			
			okButton=(Button)findViewById(Lthjlink.getIdxct_lthj_keyboard_buttonOK());
			applyTextSize(okButton);
			okButton.setOnClickListener(this);
			okButton.setOnTouchListener(this);
			
			numButton=(Button)(Button) findViewById(Lthjlink.getIdxct_lthj_keyboardButtonNum());
			applyTextSize(numButton);
			numButton.setOnTouchListener(this);
			numButton.setOnClickListener(this);
			
			letterButton=(Button) findViewById(Lthjlink.getIdxct_lthj_keyboard_buttonLetter());
			applyTextSize(letterButton);
			letterButton.setOnTouchListener(this);
			letterButton.setOnClickListener(this);
			
			signButton=(Button) findViewById(Lthjlink.getIdxct_lthj_keyboard_buttonSign());
			applyTextSize(signButton);
			signButton.setOnTouchListener(this);
			signButton.setOnClickListener(this);
			
			rightLayout=(LinearLayout) findViewById(Lthjlink.getIdxct_lthj_keyboard_layoutRight());
			// Cleared before the number panel is added so it is the panel shown first.
			rightLayout.removeAllViews();
			//显示数字键盘
			if(numView==null){
				numButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_keybtn_enlarge_1());
				numView=View.inflate(context, Lthjlink.getLayoutxct_lthj_keyboard_num(), null);
				
				initNumKeys();
				
				numView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.FILL_PARENT));
				rightLayout.addView(numView);
			}
			
			
			//初始化输入框中的 内容
			if(targetEdit.getId()== Lthjlink.getIdxct_lthj_accEditText()){
				inputEdit.setText(targetEdit.getText().toString());
			}else if(targetEdit.getId()==  Lthjlink.getIdxct_lthj_userPwdET()){
				inputEdit.setText("");
				targetEdit.setText("");
			}else if(targetEdit.getId()== Lthjlink.getIdxct_lthj_commPwdET()){
				inputEdit.setText("");
				targetEdit.setText("");
			}else if(targetEdit.getId()== Lthjlink.getIdxct_lthj_dynamicPW()){
				inputEdit.setText("");
				targetEdit.setText("");
			}
			else if(targetEdit.getId()== Lthjlink.getIdxct_lthj_PWChoice()){
				inputEdit.setText("");
				targetEdit.setText("");
			}else if(targetEdit.getId()== Lthjlink.getIdxct_lthj_bankPwd()){
				inputEdit.setText("");
				targetEdit.setText("");
			}else if(targetEdit.getId()== Lthjlink.getIdxct_lthj_moneyPwd()){
				inputEdit.setText("");
				targetEdit.setText("");
			}else{
				inputEdit.setText("");
				targetEdit.setText("");
			}
			
			// Touches on inputEdit go to ConsumeTouchListener instead of the default EditText
			// handling.
			inputEdit.setOnTouchListener(new  ConsumeTouchListener(this));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Must be called before show, since onCreate, initLayout and the OK branch all use targetEdit.
	 */
	public void setEditText(EditText editText){
		inputType=editText.getInputType();//记录目标输入框的输入类型   密码或 明码
		targetEdit=editText;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public boolean isShowing() {
		return super.isShowing();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(Lthjlink.getLayoutxct_lthj_keyboard());
		
		//输入框内容
		inputEdit=(EditText) findViewById(Lthjlink.getIdxct_lthj_keyboard_editText());
		//输入框  UI隐藏
		inputEdit.setInputType(0);
		
		titleView=(TextView) this.findViewById(Lthjlink.getIdxct_lthj_keyboard_title());
		
		//初始化键盘
		initLayout();
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press while the dialog is open makes the target clickable again, covering
		// back-key dismissal that skips the cancel button.
		targetEdit.setClickable(true);
		// Returning true consumes the Search key so it has no effect; every other key gets the
		// default Dialog handling.
		if(keyCode==KeyEvent.KEYCODE_SEARCH){//屏蔽搜索
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final Button button=(Button) v;
		// Keys whose label is longer than one character, such as "SHIFT", get no preview.
		if(button.getText().toString().length()>1){
		}else{
			int width=button.getWidth();
			int height=button.getHeight();
			// The preview is 1.2 times the key; with a 100x80 key, extraWidth is 120 and
			// extraHeight 96, and locationX moves 10 pixels left.
			int extraWidth=(int) (width*1.2);
			int extraHeight=(int) (height*1.2);
			
			float extraTextSize=1.2f*button.getTextSize();
			
			int[] locations=new int[2];
			button.getLocationInWindow(locations);
			int locationX=locations[0];
			int locationY=locations[1];
			
			locationX-=(extraWidth-width)/2;
			
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				LinearLayout layout=new LinearLayout(context);
				layout.setLayoutParams(new ViewGroup.LayoutParams(extraWidth, extraHeight));
				layout.setGravity(Gravity.CENTER);
				
				//点击 某个按钮。字符放大按钮
				Button button2=new Button(context);
				applyTextSize(button2);
				button2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				button2.setTypeface(Typeface.DEFAULT_BOLD);
				button2.setGravity(Gravity.CENTER);
				button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, extraTextSize);
				//放大按钮的内容
				button2.setText(button.getText().toString());
				button2.setBackgroundResource(Lthjlink.getDrawablexct_lthj_keybtn_enlarge());
				
				layout.addView(button2);
				if(button2.getText().toString().length()<2){
					if(popup!=null){
						popup.dismiss();
					}
					// The popup is another 1.2 times larger (144x115 for the example) and is
					// offset a further 12 pixels left, so its x is locationX-22 and it stays
					// centred over the 100-pixel key, while y is locationY-144 to sit above it.
					popup=new PopupWindow(layout, (int) (extraWidth*1.2), (int) (extraHeight*1.2));
					popup.showAtLocation(keyboardView, Gravity.TOP|Gravity.LEFT, (int)(locationX-extraWidth*0.1), locationY-(int)(extraHeight*1.5));
				}
				
			}else if(MotionEvent.ACTION_UP==event.getAction()||MotionEvent.ACTION_CANCEL==event.getAction()){
				if(popup!=null){
					popup.dismiss();
				}
			}
		}
		return false;
	}
	
	@Override
	public void show() {
		super.show();
		// The target's input type is applied after super.show, which runs onCreate on first use,
		// so inputEdit masks text the same way the target does.
		inputEdit.setInputType(inputType);
		// Puts the cursor after any text that initLayout kept, such as an existing account value.
		if(inputEdit.getText()!=null&&inputEdit.getText().length()>0){
			inputEdit.setSelection(inputEdit.getText().length());
		}
	}
}
