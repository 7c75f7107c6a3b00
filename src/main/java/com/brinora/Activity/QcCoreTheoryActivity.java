/*
 * Loads one article from the server and renders its HTML, with network images, into a text view.
 * requestData shows a progress dialog and hands off to the base class, and getRequestData supplies
 * the article URL under request type 60. handleRawData parses replies of that type, sets the text
 * and closes the dialog. The refresh button clears the text and images and requests again, while
 * both the return button and onExitActivity either just finish or open the home page, depending on
 * the slideNavigation extra.
 */
package com.brinora.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brinora.Model.MarketNewsDetail;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.Util.NetImageGetter;

import java.util.ArrayList;

public class QcCoreTheoryActivity extends QcBaseActivity {
	protected TextView m_textContent;
	protected Button m_return;
	protected Button m_refresh;
	/**
	 * Taken from the intent's slideNavigation extra; true means leaving only finishes, false means
	 * the home page is opened first.
	 */
	private boolean slideNavigation = false;
	/**
	 * Filled from the display metrics in onCreate; the width is the width given to netImageGetter
	 * for the article's images.
	 */
	public static int screenWidth = 0;
	public static  int scrrenHeight = 0;

	private NetImageGetter netImageGetter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.coretheory_layout);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;
		scrrenHeight = metric.heightPixels;
		// With no extras at all, slideNavigation keeps its false default.
		if (getIntent().getExtras() != null) {
			slideNavigation = getIntent().getExtras().getBoolean(
					"slideNavigation");
		}

		m_textContent = (TextView) findViewById(R.id.text_content);
		m_return = (Button) findViewById(R.id.ib_return);
		m_refresh = (Button) findViewById(R.id.refresh);
		m_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (slideNavigation) {
					finish();
				} else {
					Intent intent = new Intent();
					intent.setClass(QcCoreTheoryActivity.this,
							QcHomePageActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
		m_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Text and old drawables are dropped before the new request, so the reload starts
				// from a blank view.
				m_textContent.setText("");
				netImageGetter.destroyDrawable(); 
				requestData();
			}
		});
		// Created before the first requestData because handleRawData passes it to Html.fromHtml as
		// the image getter.
		netImageGetter = new NetImageGetter(this);
		requestData();
	}

	@Override
	public void handleRawData(String strRawData, int nRequestType) {
		if (strRawData != null && strRawData.length() > 0) {

			// Replies of other request types are ignored.
			if (nRequestType == 60) {
				int txWidth = screenWidth;
				int scrrenHeight= QcCoreTheoryActivity.scrrenHeight;
				MarketNewsDetail mnd = QcDataHelper
						.extractCoreTheoryDetail(strRawData);
				netImageGetter.init(txWidth, 0); 
				m_textContent.setText(Html.fromHtml(mnd.m_strContent,
						netImageGetter, null));
			}
		}
		// Every reply, an empty one too, closes the dialog shown in requestData.
		dismissProgressDialog();
	}

	@Override
	public void onUpdateData(Object dataSourceManager, int nRequestType) {

	}

	@Override
	public void requestData() {
		showProgressDialog("正在加载资讯内容……");
		super.requestData();
	}

	@Override
	public void getRequestData(ArrayList<String> ayRequestURL,
			ArrayList<Integer> ayRequestType) {
		super.getRequestData(ayRequestURL, ayRequestType);
		// Null lists are left untouched once the base class has had its turn.
		if (ayRequestURL == null || ayRequestType == null)
			return;
		String strRequest = QcRequestHelper.getCoreTheoryRequest();
		ayRequestType.add(60);
		if (strRequest != null && strRequest.length() > 0) {
			ayRequestURL.add(strRequest);
		}
	}
	@Override
	public void onExitActivity() {
		// Drawables are freed before leaving, then the same exit path as the return button is
		// taken.
		netImageGetter.destroyDrawable();
		super.onExitActivity();
		if (slideNavigation) {
			finish();
		} else {
			Intent intent = new Intent();
			intent.setClass(QcCoreTheoryActivity.this, QcHomePageActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
