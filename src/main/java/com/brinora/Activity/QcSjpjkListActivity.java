/*
 * Shows a data list screen whose list layout is chosen by the "actType" extra of the launching
 * intent. onCreate picks the layout, wires the return button and adapter, then calls requestData.
 * requestData gathers requests through getRequestData, which adds one tagged 65, and queues them
 * on the shared QcRequestServer. The reply arrives in onUpdateData, which parses the string into
 * the adapter and rebinds the list.
 */
package com.brinora.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.brinora.Activity.QcSjpjkActivity.QcActivityType;
import com.brinora.Adapter.SjpjkDataListLayoutAdapter;
import com.brinora.Layout.QcBaseListLayout;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.QcRequestServer;
import com.brinora.R;

import java.util.ArrayList;

public class QcSjpjkListActivity extends QcBaseActivity 
{	
	public QcBaseListLayout m_list;
	private Button m_return;
	/**
	 * Default type, kept when the extra is missing or unreadable.
	 */
	private QcActivityType curAct = QcActivityType.BdkAct;
	protected LayoutInflater m_Inflater;
	public SjpjkDataListLayoutAdapter m_adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Any failure here, such as absent extras, is swallowed so curAct keeps its default; a
		// null extra passes the cast and is reset below.
		try {
			curAct = (QcActivityType)getIntent().getExtras().getSerializable("actType");
		} catch (Exception e) {
		}
		if (curAct == null) {
			curAct = QcActivityType.BdkAct;
		}
		
		int nList = R.layout.sjpjk_bdk_list_layout;
		int nItem = R.layout.sjpjk_item_layout;

		// Only the list layout varies by type; every case uses the same item layout.
		switch(curAct){
		case PxkAct:
			nList = R.layout.sjpjk_pxk_list_layout;
			nItem = R.layout.sjpjk_item_layout;
			break;
		case Bdk5Act:
			nList = R.layout.sjpjk_bdk5_list_layout;
			nItem = R.layout.sjpjk_item_layout;
			break;
		case Pxk5Act:
			nList = R.layout.sjpjk_pxk5_list_layout;
			nItem = R.layout.sjpjk_item_layout;
			break;
		case BdkAct:
		default:
			break;
		}

		setContentView(nList);
		
		m_Inflater = LayoutInflater.from(this);

		m_return = (Button)findViewById(R.id.ib_return);
		m_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
		m_list = (QcBaseListLayout)findViewById(R.id.list_sjpjk);
		m_adapter = new SjpjkDataListLayoutAdapter(this, nItem, curAct);
		m_list.setClickable(false); 
		m_list.setFocusable(false);
		m_list.setAdapter(m_adapter);
		
		// Issued last because the reply writes into m_adapter and m_list, which must already
		// exist.
		requestData();
	}

	@Override
	public void onUpdateData(Object result, int nRequestType) {
		switch(nRequestType){	
		// 65 is the tag getRequestData attaches; the reply is cast to String, so it must be text.
		case 65:{	
			m_adapter.setData(QcDataHelper.extractSjpjkData((String)result));
			m_list.bindLinearLayout() ;
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void getRequestData(
			ArrayList<String> ayRequestURL, 
			ArrayList<Integer> ayRequestType) 
	{
		// Base-class requests are collected first; this method adds at most one more.
		super.getRequestData(ayRequestURL, ayRequestType);
		
		if(ayRequestURL != null && ayRequestType != null){
			String strRequest;	
		
			strRequest = QcRequestHelper.getSjpjkDataRequest(curAct);
			// A null or empty request adds nothing, so type 65 is never queued for it.
			if (strRequest != null && strRequest.length() > 0) {
				ayRequestURL.add(strRequest);
				ayRequestType.add(65);	
			}
		}
	}
	

	// 通过 getRequestData 收集请求的 RequestUrl 及 RequestType，
	// 返回数据在 onUpdateData(Object result, int nRequestType) 中解析并更新界面。
	@Override
	public void requestData()
	{
		ArrayList<String> ayRequestURL = new ArrayList<String>();
		ArrayList<Integer> ayRequestType = new ArrayList<Integer>();
		getRequestData(ayRequestURL, ayRequestType);
		
		checkUnReceivedCount(ayRequestType.size());
		// The progress dialog appears only when at least one request was collected.
		if(ayRequestType.size() > 0){
			showProgressDialog("正在加载数据……");
		}
		
		// URL and type lists are filled in step, so index i pairs each URL with its type.
		for(int i = 0; i < ayRequestType.size(); ++i){
			QcRequestServer.m_This.appendRequst(ayRequestURL.get(i), this, ayRequestType.get(i), false);
		}
	}
}
