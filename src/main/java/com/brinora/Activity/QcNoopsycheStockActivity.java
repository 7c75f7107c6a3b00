/*
 * Hosts a QcNoopsycheStockLayout and hands it most of the work. The layout supplies the requests,
 * receives each non-null response and gets the first say on the back key. requestData collects the
 * requests from the layout, shows a dialog and queues each request on the shared QcRequestServer
 * with this activity as the receiver. Leaving through onExitActivity opens the home page.
 */
package com.brinora.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.brinora.Layout.QcNoopsycheStockLayout;
import com.brinora.QcRequestServer;
import com.brinora.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class QcNoopsycheStockActivity extends QcBaseActivity
{
	protected LayoutInflater m_Inflater;

	protected QcNoopsycheStockLayout m_layout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Logs an analytics event each time this screen is created.
		MobclickAgent.onEvent(this, "znStock");
		m_Inflater = LayoutInflater.from(this);
		View convertView = m_Inflater.inflate(R.layout.noopsyche_stock_layout, null);
		m_layout = (QcNoopsycheStockLayout) convertView.findViewById(R.id.relative_noopsyche);
		// The layout is set up with the whole inflated tree, but only the layout view itself
		// becomes the content view.
		m_layout.initializeLayout(convertView, true, 0);
		setContentView(m_layout);
		initializeReturnButton();
	}

	@Override
	public void onUpdateData(Object data, int nRequestType)
	{
		// Null responses are dropped before they reach the layout.
		if ((data != null) && (m_layout != null))
		{
			m_layout.onUpdateData(data, nRequestType);
		}
	}

	@Override
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType)
	{
		if (m_layout != null)
		{
			m_layout.getRequestData(ayRequestURL, ayRequestType);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back-key event goes to the layout; held-key repeats and other keys go
		// straight to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
			// When the layout returns false, this returns false without calling super, so the
			// activity's default back handling does not run for that press.
			if (m_layout != null && !m_layout.onKeyDown(keyCode, event))
			{
				return false;
			}
			else
			{
				return super.onKeyDown(keyCode, event);
			}
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	public void requestData()
	{
		ArrayList<String> ayRequestURL = new ArrayList<String>();
		ArrayList<Integer> ayRequestType = new ArrayList<Integer>();
		getRequestData(ayRequestURL, ayRequestType);
		// checkUnReceivedCount is given the number of requests before any of them is queued.
		checkUnReceivedCount(ayRequestType.size());
		// The dialog appears only when the layout asked for at least one request.
		if (ayRequestType.size() > 0)
		{
			showProgressDialog("正在加载数据……");
		}
		// Requests are queued only when the shared server instance exists; the ith URL is sent
		// with the ith type.
		if (QcRequestServer.m_This != null)
		{
			for (int i = 0; i < ayRequestType.size(); i++)
			{
				QcRequestServer.m_This.appendRequst(ayRequestURL.get(i), this, ayRequestType.get(i), true);
			}
		}
	}

	/**
	 * These public wrappers let the layout show and hide this activity's loading dialog.
	 */
	public void showProgressDialogForLayout()
	{
		showProgressDialog("正在加载数据……");
	}

	public void dismissProgressDialogForLayout()
	{
		dismissProgressDialog();
	}

	@Override
	public void onExitActivity()
	{
		// The home page is started before the base exit handling runs.
		Intent newIntent = new Intent();
		newIntent.setClass(this, QcHomePageActivity.class);
		startActivity(newIntent);
		super.onExitActivity();
	}
}
