/*
 * Shows one news catalog, "neic", as a list. onCreate wires the list, a refresh button and an
 * initial load, and each load shows a progress dialog before handing off to the base class's
 * request. The base class collects the single URL (type 9) from getRequestData; the reply comes
 * back through handleRawData, which parses it into the adapter, rebinds the list and closes the
 * dialog. Tapping an item opens the news detail screen with the item's fields.
 */
package com.brinora.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.brinora.Adapter.ListLayoutAdapter;
import com.brinora.Layout.QcBaseListLayout;
import com.brinora.Layout.QcMainToolbarLayout;
import com.brinora.Model.BaseList;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;

import java.util.ArrayList;
import java.util.HashMap;

public class QcInteriorParameterActivity extends QcBaseActivity{
	protected QcBaseListLayout m_listMarketNews = null;
	protected ListLayoutAdapter m_adapterNews = null;

	protected ImageButton m_btnRefresh;
	protected QcMainToolbarLayout m_toolbarLayout;
	
	/**
	 * Maps an item's catid to the title shown on the detail screen.
	 */
	protected HashMap<String,String> m_mapNeiCTitle = new HashMap<String,String>();//标题
	/**
	 * Catalog key sent in the list request, used when parsing the reply, and passed to the detail
	 * screen as "act".
	 */
	protected String m_curCatalog = "neic";			//内参类型
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interiorparameter_layout);

		initializeSearchButton();
		initializeReturnButton();
		
		m_listMarketNews = (QcBaseListLayout)findViewById(R.id.list_news);
		m_adapterNews = new ListLayoutAdapter(this,R.layout.newsitem_layout);
		m_listMarketNews.setAdapter(m_adapterNews);
		m_listMarketNews.setOnclickLinstener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The row's tag holds its position in the adapter, which selects the item's field
				// map.
				int nPosition = (Integer)v.getTag();
				HashMap<String, String> item = m_adapterNews.getNewsData(nPosition);

				Intent newIntent = new Intent();
				newIntent.setClass(QcInteriorParameterActivity.this, QcNewsDetailActivity.class);
    			Bundle data = new Bundle();
    			data.putString("acttitle", m_mapNeiCTitle.get(item.get("catid")));				
    			data.putString("act", m_curCatalog);
    			data.putString("title", item.get("m_strTitle"));
    			data.putString("time", item.get("m_strTime"));			
    			data.putString("contentId", item.get("catid"));
    			data.putString("id", item.get("id"));
    			data.putInt("type", 2002);        			
    			newIntent.putExtras(data);
    			startActivityForResult(newIntent, 15);       			
			}				
		});
		
		m_btnRefresh = (ImageButton)findViewById(R.id.ib_refresh);
		m_btnRefresh.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				requestData();
			}
		});
		requestData();
	}	
	public void requestData() {
		// The dialog opened here is closed in handleRawData only when a non-empty type 9 reply
		// arrives.
		showProgressDialog("正在加载资讯列表……");
		super.requestData();
	}
	
	/**
	 * 需要派生类重载该接口实现自己请求的数据名及数量
	 * 
	 * @ArrayList
	 *            ayRequestURL 派生类请求URL列表
	 * @param ayRequestType
	 *            派生类列表项相应的请求类型
	 * @return 无返回值，列表数据在ayRequestURL
	 */
	public void getRequestData(ArrayList<String> ayRequestURL,ArrayList<Integer> ayRequestType) {
		super.getRequestData(ayRequestURL, ayRequestType);
		if (ayRequestURL == null || ayRequestType == null)
			return;

		String strRequest = QcRequestHelper.getMarketNewsListRequest(m_curCatalog, 0, 20);
		if (strRequest != null && strRequest.length() > 0) {
			ayRequestURL.add(strRequest);
			ayRequestType.add(9);
		}
	}
	public void handleRawData(String strResult,int nRequestType) {		
		do
		{
			// A null or empty reply breaks out of the loop without touching the list or the
			// progress dialog.
			if (strResult == null || strResult.length() <= 0)
				break;
			switch (nRequestType)
			{
			case 9:
				BaseList data = QcDataHelper.extractMarketNewsData(strResult,m_curCatalog);
				m_adapterNews.setNewsData(data);
				m_listMarketNews.bindLinearLayout();
				checkUnReceivedCount(-1);
				dismissProgressDialog();
				break;
			}
		}while(false);		
	}
	public void onUpdateData(Object data, int nRequestType) {

	}
	public void onExitActivity() {
		// Leaving this screen starts the home page before the base class's exit handling runs.
		Intent newIntent = new Intent();
		newIntent.setClass(this, QcHomePageActivity.class);
		startActivity(newIntent);
		super.onExitActivity();
	}
}
