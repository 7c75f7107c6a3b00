/*
 * Shows a data list for one of three kinds chosen by the "actType" extra, falling back to BxcAct
 * when it is missing or unreadable. The kind picks the content layout and is passed to the adapter
 * and the request builder. requestData gathers requests through getRequestData, tells the base
 * class how many replies to expect, shows a progress dialog when there are any, and queues each on
 * the shared request server. Replies tagged 69 are parsed into the adapter and the list is
 * rebound.
 */
package com.brinora.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.brinora.Activity.QcJztjgpcActivity.QcActivityType;
import com.brinora.Adapter.JztjgpcDataListLayoutAdapter;
import com.brinora.Layout.QcBaseListLayout;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.QcRequestServer;
import com.brinora.R;

import java.util.ArrayList;

public class QcJztjgpcListActivity extends QcBaseActivity
{
	protected LayoutInflater m_Inflater;
	public  QcBaseListLayout m_list;
	public JztjgpcDataListLayoutAdapter m_adapter;
	private Button m_return;
	private QcActivityType curAct = QcActivityType.BxcAct;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Missing extras or a value of another type throw here and the exception is swallowed,
		// leaving curAct as BxcAct; a missing key gives null, handled below.
		try
		{
			Bundle extras = getIntent().getExtras();
			curAct = (QcActivityType)extras.getSerializable("actType");
		}
		catch (Exception ex)
		{

		}
		if (curAct == null)
		{
			curAct = QcActivityType.BxcAct;
		}

		/** 默认板信策 **/
		int nContentViewID = R.layout.jztjgpc_bxc_list_layout;
		// All three kinds use the same item layout; only the content layout differs.
		int nItemViewID    = R.layout.jztjgpc_item_layout;
		switch (curAct) {
		case YxcAct:
			nContentViewID = R.layout.jztjgpc_yxc_list_layout;
			nItemViewID    = R.layout.jztjgpc_item_layout;
			break;
		case HxcAct:
			nContentViewID = R.layout.jztjgpc_hxc_list_layout;
			nItemViewID    = R.layout.jztjgpc_item_layout;
			break;
		default:
			break;
		}
		setContentView( nContentViewID );
		
		m_Inflater = LayoutInflater.from(this);
		
		/** 返回按钮 **/
		m_return = (Button)findViewById( R.id.ib_return );
		m_return.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				finish();
			}
		});

		m_list = (QcBaseListLayout) findViewById(R.id.list);
		m_adapter = new JztjgpcDataListLayoutAdapter(this, nItemViewID,curAct);

		m_list.setClickable(false);
		m_list.setFocusable(false);
		m_list.setAdapter(m_adapter);
		
		requestData();
	}
	
	public void onUpdateData(Object data, int nRequestType)
	{
		switch(nRequestType) {
		case 69:
			// The parsed rows replace the adapter data, then bindLinearLayout rebuilds the visible
			// rows.
			m_adapter.setData( QcDataHelper.extractJztjgpcData((String)data) );
			m_list.bindLinearLayout();
			break;
		}
	}

	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType)
	{
		super.getRequestData(ayRequestURL, ayRequestType);
		
		if( ayRequestURL == null || ayRequestType == null )
			return;
		
		// The URL depends on curAct, so each kind fetches its own data under the shared tag 69.
		String strRequest = QcRequestHelper.getJztjgpcDataRequest( curAct );
		if( strRequest != null && strRequest.length() > 0 )
		{
			ayRequestURL.add( strRequest );
			ayRequestType.add( 69 );
		}
	}
	
	public void requestData()
	{
		ArrayList<String>  ayRequestURL = new ArrayList<String>();
		ArrayList<Integer> ayRequestType = new ArrayList<Integer>();
		
		getRequestData(ayRequestURL, ayRequestType);
		// Called before any request is queued, even when the count is 0.
		checkUnReceivedCount( ayRequestType.size() );
		
		if(ayRequestType.size() > 0)
		{
			showProgressDialog("正在加载数据……");
		}
		
		for(int i=0; i<ayRequestType.size(); ++i)
		{
			QcRequestServer.m_This.appendRequst(ayRequestURL.get(i), this, ayRequestType.get(i), false);
		}
	}
}
