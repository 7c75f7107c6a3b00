/*
 * Shows the company profile as HTML fetched from the server, with inline images loaded through
 * NetImageGetter. onCreate records the screen size, wires the return and refresh buttons and calls
 * requestData, which shows a progress dialog before handing off to the base class. getRequestData
 * supplies request type 61 and its URL, and handleRawData parses a reply of that type into a
 * MarketNewsDetail and renders its content. Refresh clears the text and the getter's drawables
 * before requesting again.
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

/*
 * 公司简介Activity
 */
public class QcAboutUsActivity extends QcBaseActivity {
	// 详细内容
	protected TextView m_textContent;
	// 返回
	protected Button m_return;
	// 刷新
	protected Button m_refresh;
	// 屏幕宽度
	public static int screenWidth;
	// 屏幕高度
	public static int scrrenHeight;
	// 图片显示
	private NetImageGetter netImageGetter;
	// 是否来自滑动导航
	private boolean slideNavigation = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aboutus_layout);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// These fields are static, so handleRawData reads whatever values were written last by any
		// instance; the width is passed to netImageGetter.init.
		screenWidth = metric.widthPixels;
		scrrenHeight = metric.heightPixels;

		if (getIntent().getExtras() != null) {
			slideNavigation = getIntent().getExtras().getBoolean("slideNavigation");
		}
		
		m_textContent = (TextView) findViewById(R.id.text_content);
		m_return = (Button) findViewById(R.id.ib_return);
		m_refresh = (Button) findViewById(R.id.refresh);

		m_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// slideNavigation comes from the "slideNavigation" extra and stays false when
				// there are no extras; in that case the home page is started before this screen
				// finishes.
				if (slideNavigation) {
					finish();
				}else {
					Intent intent = new Intent();
					intent.setClass(QcAboutUsActivity.this, QcHomePageActivity.class);
					QcAboutUsActivity.this.startActivity(intent);
					QcAboutUsActivity.this.finish();
				}
			}
		});

		m_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_textContent.setText("");
				// 清空
				netImageGetter.destroyDrawable();
				requestData();
			}
		});

		// The getter is created before the first requestData call, so it exists before a refresh
		// can clear it or a reply can use it.
		netImageGetter = new NetImageGetter(QcAboutUsActivity.this);

		requestData();
	}

	@Override
	// 重载基类并处理接收到的请求数据
	public void handleRawData(String strRawData, int nRequestType) {	
		// Null or empty data is ignored entirely, including the dialog dismissal, so the progress
		// dialog from requestData stays up in that case.
		if ((strRawData != null) && (strRawData.length() > 0)) {
			// 61: 公司简介请求
			if (nRequestType == 61) {
				int txWidth = screenWidth;
				int scrrenHeight = QcAboutUsActivity.scrrenHeight;
				MarketNewsDetail mnd = QcDataHelper.extractAboutUs(strRawData);
				netImageGetter.init(txWidth, 0);
				m_textContent.setText(Html.fromHtml(
				        mnd.m_strContent, netImageGetter, null));
			}

			dismissProgressDialog();
		}
	}

	@Override
	// 重载基类处理界面更新的方法
	public void onUpdateData(Object data, int nRequestType) {
	}
	
	public void requestData() {
		showProgressDialog("正在加载资讯内容……");
		super.requestData();
	}
	
	@Override
	// 重载基类方法并获取该界面的方法
	public void getRequestData(ArrayList<String> ayRequestURL,
			ArrayList<Integer> ayRequestType) {
		super.getRequestData(ayRequestURL, ayRequestType);

		if ((ayRequestURL != null) && (ayRequestType != null)) {
			String strRequest;

			strRequest = QcRequestHelper.getAboutUsRequest();
			// Type 61 is added even when no URL is built, so the two lists can then differ in
			// length.
			ayRequestType.add(61);
			if ((strRequest != null) && (strRequest.length() > 0)) {
				ayRequestURL.add(strRequest);
			}
		}
	}
}
