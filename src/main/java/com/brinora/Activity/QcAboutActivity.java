/*
 * Shows an about screen whose two text lines become tappable: the first opens a web address and
 * the second dials a phone number, each through a URLSpan plus LinkMovementMethod. onResume and
 * onPause forward to MobclickAgent in matching pairs so it sees each visit to the screen.
 */
package com.brinora.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Window;
import android.widget.TextView;

import com.brinora.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于页面
 */
public class QcAboutActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_layout);
		
		String text1 = this.getResources().getString(R.string.label_about1);
		SpannableString spannableText =new SpannableString(text1); 
		// The span runs from index 0 to the string's length, so the whole line is the link and a
		// tap anywhere on it follows it.
		spannableText.setSpan(new URLSpan("http://www.company.example"), 0,
				+text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		TextView m_txtAbout1=  (TextView)findViewById(R.id.text_content1);
		m_txtAbout1.setText(spannableText);
		// Without LinkMovementMethod the URLSpan is still drawn, but taps never reach it.
		m_txtAbout1.setMovementMethod(LinkMovementMethod.getInstance()); // must have
		
		String text4 = this.getResources().getString(R.string.label_about4);
		SpannableString spannableText2 =new SpannableString(text4); 
		spannableText2.setSpan(new URLSpan("tel:4000000000"), 0,
				+text4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		TextView m_txtAbout4=  (TextView)findViewById(R.id.text_content4);
		m_txtAbout4.setText(spannableText2);
		m_txtAbout4.setMovementMethod(LinkMovementMethod.getInstance()); // must have
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
