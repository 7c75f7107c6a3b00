/*
 * Builds a screen that hosts an event-stock panel, choosing its title, the visible sections and
 * the action button from the login state and the entry at index 3 of QcRequestHelper.m_authCode.
 * initializeLayout must run first: it creates the inflater and finds the container that
 * switchLayout later fills with a QcEventThematicLayout. After that, data requests, incoming data
 * and the back key are passed on to that child panel, which is held in both m_rLayoutEvent and
 * m_rLayoutThematic. The search button and the login prompt start other activities for a result,
 * so m_Context must be an Activity.
 */
package com.brinora.Layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinora.Activity.QcLoginActivity;
import com.brinora.Activity.QcStockSearchActivity;
import com.brinora.QcRequestHelper;
import com.brinora.R;

import java.util.ArrayList;

public class QcThemeInvestLayout extends QcBaseThemeIncidentLayout
{
	/**
	 * Created in initializeLayout; switchLayout depends on it and fails inside its own catch block
	 * if it is still null.
	 */
	protected LayoutInflater	m_inflaterLayout = null;
	/**
	 * The panel that receives data and request calls; in the shown code it always points to the
	 * same object as m_rLayoutEvent.
	 */
	protected QcEventThematicLayout m_rLayoutThematic = null;
	protected QcEventThematicLayout	m_rLayoutEvent = null;
	protected RelativeLayout	m_rLayoutContent = null;
	protected Button			sjxg_btn;
	protected ImageButton m_iBtnSearch;
	protected RelativeLayout	m_relativeEventdetail = null;
	protected RelativeLayout	m_relativeBasicinfo = null;
	protected TextView m_title;
	
	public QcThemeInvestLayout(Context context)
	{
		super(context);
	}

	public QcThemeInvestLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public QcThemeInvestLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void initializeLayout(View convertView, boolean flag, int loaction)
	{
		m_inflaterLayout = LayoutInflater.from(m_Context);
		
		m_rLayoutContent = (RelativeLayout) findViewById(R.id.relative_info);
		m_relativeEventdetail=(RelativeLayout) findViewById(R.id.relative_eventdetail);
		m_relativeBasicinfo=(RelativeLayout) findViewById(R.id.relative_basicinfo);
		sjxg_btn=(Button) findViewById(R.id.sjxg_btn);
		m_title=(TextView) findViewById(R.id.text_title);
		// A value of 1 hides the detail and basic-info sections and loads layout type 1; any other
		// value loads type 55 instead.
		if(QcRequestHelper.m_authCode[3] == 1){
			m_title.setText("今日事件股");
			m_relativeEventdetail.setVisibility(View.GONE);
			m_relativeBasicinfo.setVisibility(View.GONE);
			switchLayout(1, true);
		} else {
			m_title.setText("事件选股战绩");
			if (!QcRequestHelper.isLogined()) { // not logged in: the button asks the user to log in
				sjxg_btn.setText("查看股池");
				m_relativeEventdetail.setVisibility(View.VISIBLE);
				m_relativeBasicinfo.setVisibility(View.VISIBLE);
				sjxg_btn.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						showIssignedAlert("温馨提示", "特色功能须登录后才能查看！", "登录");
					}
				});
			}else if (QcRequestHelper.m_authCode[3] == 0){
				sjxg_btn.setText("电话咨询");
				m_rLayoutContent.setVisibility(View.VISIBLE);
				sjxg_btn.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						Intent callIntent = new Intent(Intent.ACTION_CALL);  
						callIntent.setData(Uri.parse("tel:4000000000"));  
						m_Context.startActivity(callIntent); 
					}
				});
			}
			switchLayout(55, true);
		}
		// requestData runs after switchLayout so that getRequestData can collect URLs from the
		// newly attached child panel.
		initializeSearchButton();
		requestData();
	}

	@Override
	public void onUpdateData(Object data, int nRequestType)
	{
		// Null data and a missing child panel are both ignored, so nothing is passed on until
		// switchLayout has attached a panel.
		if(m_rLayoutThematic != null)
		{
			if(data != null)
			{
				m_rLayoutThematic.onUpdateData(data, nRequestType);
			}
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bReturn = true;

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			// Only type 1 passes the back key to the child panel. If the child returns false, the
			// type-1 panel is rebuilt and reloaded, and false is returned; for other types true is
			// returned.
			if(m_layoutType == 1)
			{
				bReturn = m_rLayoutEvent.onKeyDown(keyCode, event);
				if(bReturn == false)
				{
					switchLayout(1, true);
					requestData();
					return false;
				}
				else
					return true;
			}
		}

		return bReturn;
	}

	@Override
	public void onParentChangeContentView()
	{
	}

	@Override
	public void switchLayout(int nNewType, boolean bForce)
	{
		try
		{
			// The type is stored before inflation, so it changes even if inflation throws and the
			// old panel stays in place.
			m_layoutType = nNewType;
			if(m_layoutType == 1)
			{
				View convertView = m_inflaterLayout.inflate(R.layout.hflibevent_layout, null);
				m_rLayoutEvent = (QcEventThematicLayout)convertView.findViewById(R.id.relative_event);
				m_rLayoutEvent.initializeLayout(convertView, true, nNewType);
				m_title.setText(R.string.button_event);
				m_rLayoutThematic = m_rLayoutEvent;
			}
			else if(m_layoutType == 55)
			{
				View convertView = m_inflaterLayout.inflate(R.layout.hflibevent_layout, null);
				m_rLayoutEvent = (QcEventThematicLayout)convertView.findViewById(R.id.relative_event);
				m_rLayoutEvent.initializeLayout(convertView, true, nNewType);
				m_title.setText(R.string.button_event);
				m_rLayoutThematic = m_rLayoutEvent;
			}
			// For any type other than 1 or 55, the previous panel is attached again. An exception
			// from any step is printed and otherwise ignored.
			m_rLayoutContent.removeAllViews();
			m_rLayoutContent.addView(m_rLayoutThematic);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void initializeSearchButton() {
		m_iBtnSearch = (ImageButton) findViewById(R.id.ib_search);
		if (m_iBtnSearch != null) {
			m_iBtnSearch.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					searchStock();
				}
			});
		}
	}
	
	protected void searchStock() {
		Intent search = new Intent();
		search.setClass(this.m_Context, QcStockSearchActivity.class);
		search.putExtra("title", "查看股票详情");
		// Request code 1 identifies this search when the hosting Activity receives the result.
		search.putExtra("action", 14);
		((Activity)this.m_Context).startActivityForResult(search, 1);
	}

	@Override
	public void setCurStatus(int nStatus){
		if(nStatus == 0){
			// A status of 0 maps to layout type 1; any other status is used as the type as given.
			m_layoutType = 1;
		} else {
			m_layoutType = nStatus;
		}
	}
	@Override
	public void getRequestData(ArrayList<String> ayRequestURL,
			ArrayList<Integer> ayRequestType) {
		// With no panel attached, both lists are returned unchanged.
		if(m_rLayoutThematic != null)
			m_rLayoutThematic.getRequestData(ayRequestURL, ayRequestType);
	}
	
	/**
	 * Calls release on the child panel first, then clears both references, because they point to
	 * the same panel.
	 */
	public void release()
	{
		if(m_rLayoutEvent != null) {
			m_rLayoutEvent.release();
		}
		m_rLayoutEvent = null;
		m_rLayoutThematic = null;
	}
	
	public void showIssignedAlert(String title, String content, String buttontext) {
		final Dialog dialog = new Dialog(m_Context, R.style.auth_alert_bg);
		dialog.setContentView(R.layout.authalert_layout);
		TextView textTitle = (TextView)dialog.findViewById(R.id.text_auth_title);
		textTitle.setText(title);
		Button register = (Button)dialog.findViewById(R.id.button_register);
		// The register button is reused as the dismiss control, and the service and cancel buttons
		// are hidden.
		register.setText("取消");
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button service = (Button)dialog.findViewById(R.id.button_service);
		service.setVisibility(View.GONE);
		Button cancel = (Button)dialog.findViewById(R.id.button_cancel);
		cancel.setVisibility(View.GONE);
		TextView textContent = (TextView)dialog.findViewById(R.id.text_auth_content);
		textContent.setText(content);
		Button login = (Button)dialog.findViewById(R.id.button_login);
		login.setText(buttontext);
		login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Request code 8 lets the hosting Activity tell a return from login apart from the
				// search request, which uses 1.
				Intent intent = new Intent(m_Context, QcLoginActivity.class);
				((Activity)m_Context).startActivityForResult(intent, 8);
			}
		});
		
		dialog.show();
	}
}
