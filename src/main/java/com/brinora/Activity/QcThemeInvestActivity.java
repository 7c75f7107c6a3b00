/*
 * Hosts a QcThemeInvestLayout and hands work to it. The layout supplies request URLs and types,
 * requestData sends them through QcRequestServer, and onUpdateData passes results back to the
 * layout. The back key is offered to the layout first.
 */
package com.brinora.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.brinora.Layout.QcThemeInvestLayout;
import com.brinora.QcRequestServer;
import com.brinora.R;

import java.util.ArrayList;

/**
 * 主题投资的主界面
 */
public class QcThemeInvestActivity extends QcBaseActivity
{
	protected LayoutInflater m_Inflater;
	private int startLeft;

	protected QcThemeInvestLayout m_layout = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		m_Inflater = LayoutInflater.from(this);
		View convertView = (View)this.m_Inflater.inflate(R.layout.theme_invest_layout, null);
		m_layout = (QcThemeInvestLayout)convertView.findViewById(R.id.theme_invest);
		m_layout.initializeLayout(convertView, true, 0);
		setContentView(m_layout);
		
		initializeSearchButton();		
		initializeReturnButton();
	}
	
	@Override
	public void onUpdateData(Object object, int nRequestType) {
		// Results are dropped when the data is null or the layout is not set.
		if( object != null && m_layout != null )
			m_layout.onUpdateData(object, nRequestType);
	}

	@Override
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {
		if(m_layout != null)
			m_layout.getRequestData(ayRequestURL, ayRequestType);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		if( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// On a first back press with a layout present, a false return from the layout's
			// onKeyDown makes this method return false without calling super. If the layout
			// returns true, or there is no layout, super handles the key.
			if( m_layout != null && !m_layout.onKeyDown(keyCode, event) ) {
			}else {bRet = super.onKeyDown(keyCode, event);}
		}else {bRet = super.onKeyDown(keyCode, event);}

		return bRet;
	}

	@Override
	public void requestData() {
		// The two lists are filled in step, so index i of ayRequestURL pairs with index i of
		// ayRequestType.
		ArrayList<String> ayRequestURL = new ArrayList<String>();
		ArrayList<Integer> ayRequestType = new ArrayList<Integer>();
		getRequestData(ayRequestURL, ayRequestType);

		// The pending count is set from the number of requests before any is sent. With zero
		// requests no dialog is shown.
		checkUnReceivedCount(ayRequestType.size());
		if( ayRequestType.size() > 0 )
			showProgressDialog("正在加载数据……");
		if( QcRequestServer.m_This != null ) {
			for( int i = 0; i < ayRequestType.size(); i++ ) {
				QcRequestServer.m_This.appendRequst(ayRequestURL.get(i), this, ayRequestType.get(i), true);
			}
		}
	}
	
	public void showProgressDialogForLayout() {
		showProgressDialog("正在加载数据……");
	}

	public void dismissProgressDialogForLayout() {
		dismissProgressDialog();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 11 inflates the layout resource again and runs initializeLayout on the
		// existing m_layout with the new view tree. The view given to setContentView stays the
		// same.
		if (resultCode == 11)
		{
			m_Inflater = LayoutInflater.from(this);
			View convertView = (View)this.m_Inflater.inflate(R.layout.theme_invest_layout, null);
			m_layout.initializeLayout(convertView, true, 0);
		}
	}
}
