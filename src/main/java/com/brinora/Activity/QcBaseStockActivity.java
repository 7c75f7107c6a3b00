/*
 * Base activity for a market stock list in an ExpandableListView. It works like the personal list:
 * one open group, quotes (type 3) and the open stock's mini trend (type 1) fetched once and polled
 * through QcRefreshServer, and results fed to the StockListAdapter in onUpdateData. When
 * isGlobalMarket is set, quotes come from the single getHqHqRequest request instead of a per-stock
 * request, group clicks are consumed so no row opens, and no trend is requested. The page size is
 * derived from the visible window height when the list is set up.
 */
package com.brinora.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.brinora.Adapter.StockListAdapter;
import com.brinora.Layout.QcMainToolbarLayout;
import com.brinora.Model.MiniTrendData;
import com.brinora.Model.StockRealtimeData;
import com.brinora.QcRefreshServer;
import com.brinora.QcRequestHelper;
import com.brinora.QcRequestServer;
import com.brinora.R;

import java.util.ArrayList;

public class QcBaseStockActivity extends QcBaseActivity {
	//activity type
	protected QcMainToolbarLayout.QcActivityType m_actType = QcMainToolbarLayout.QcActivityType.OtherActivity;
	protected QcMainToolbarLayout m_toolbarLayout;
	
	protected ExpandableListView m_elvStockList;
	protected StockListAdapter m_adapterStock = null;
		
	protected ArrayList<String> m_ayStock = null;
	protected int m_nBeginPos = 0;
	/**
	 * Starts at 10 and is replaced in initStockListView when the window's visible height is known.
	 */
	protected int m_nPageSize = 10;
	/**
	 * Switches the quote request to getHqHqRequest and turns off row expansion and mini trend
	 * requests.
	 */
	protected boolean isGlobalMarket = false;
	
		
	public void initializeToolbar()
	{
		m_toolbarLayout = (QcMainToolbarLayout)findViewById(R.id.linear_toolbar);
		if ( m_toolbarLayout != null ) {
			m_toolbarLayout.initializeLayout(m_toolbarLayout, m_actType);
		}
	}
	
	/**
	 * Removes the same task types that registerRefreshTask may add, keyed by listener and type.
	 */
	protected void unregisterRefreshTask() 
	{
		if (QcRefreshServer.m_This != null) {			
			if ( m_ayStock != null ) {
				QcRefreshServer.m_This.unregisterNormalTask(this, 3);
			}
			
			if (m_elvStockList != null) {
				QcRefreshServer.m_This.unregisterNormalTask(this, 1);
			}
		}
	}
	
	/**
	 * Stops only trend polling, so quotes for the list keep refreshing after a row closes.
	 */
	protected void unregisterMiniTrendRefreshTask()
	{
		if (QcRefreshServer.m_This != null) {
			QcRefreshServer.m_This.unregisterNormalTask(this, 1);
		}
	}
	
	@Override
	protected void registerRefreshTask() 
	{
		// Both branches register under type 3, so onUpdateData handles global and per-stock quotes
		// the same way.
		if (QcRefreshServer.m_This != null) {
			if ( m_ayStock != null ) {
				String	strRequest;
				if ( isGlobalMarket ) {
					strRequest = QcRequestHelper.getHqHqRequest();
				}
				else {
					strRequest = QcRequestHelper.getStockRealtimeDataRequest(m_ayStock);
				}				
				QcRefreshServer.m_This.registerNormalTask(strRequest, this, 3, 5);
			}
			
			// Global lists never register a trend task; otherwise a selection of -1 means no row
			// is open.
			if ( !isGlobalMarket && m_elvStockList != null ) {
				int nSel = m_adapterStock.getCurSelection();
				if ( nSel != -1 ) {
					try {
						String strStock = m_ayStock.get(nSel);
						String strRequest = QcRequestHelper.getStockMiniTrendDataRequest(strStock);
						QcRefreshServer.m_This.registerNormalTask(strRequest, this, 1, 5);						
					} catch (Exception e) {						
						e.printStackTrace();
					}
				}
			}
		}
	}	
	
	/**
	 * m_elvStockList must be assigned first; this sets up the adapter, listeners, page size and
	 * gesture handling.
	 */
	void initStockListView(final Context context){
		m_elvStockList.setGroupIndicator(null);
		//告诉listview控件需要为上下文菜单注册视图
		registerForContextMenu(m_elvStockList);
		m_adapterStock = new StockListAdapter(this, this);
		m_elvStockList.setAdapter(m_adapterStock);
		m_elvStockList.setDividerHeight(0);
		m_elvStockList.setCacheColorHint(0);
		
		// Returning true consumes the click so the row does not expand; returning false lets the
		// list toggle it as usual.
		m_elvStockList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {		
				return isGlobalMarket;
			}
		});
		
		//listview 操作事件
		//打开组，展开的模式
		m_elvStockList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapsing the old group fires the collapse listener first, so the old trend
				// task is dropped before the new selection is stored and registered.
				int nCurSel = m_adapterStock.getCurSelection();
				if (nCurSel != -1 && nCurSel != groupPosition) {
					m_elvStockList.collapseGroup(nCurSel);
				}
				m_adapterStock.setCurSelection(groupPosition);			
				requestMiniTrend(groupPosition);  			
				registerRefreshTask();				  	  
			}
		});

		m_elvStockList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				try {
					// getChildAt counts visible rows. The rows on screen are still those laid out
					// while this group was the only one open, so no child row sits above it. The
					// catch covers the null view returned when no row is at that index.
					View vwGroup = m_elvStockList.getChildAt(groupPosition - m_elvStockList.getFirstVisiblePosition());
					vwGroup.setBackgroundResource(R.drawable.stock_bg_item);
				} catch ( Exception e ) {						
				}                	
				unregisterMiniTrendRefreshTask();
			}
		});

		// Opens the detail screen for the row's stock under request code 4; unlike the personal
		// list, no isSelf extra is sent.
		m_elvStockList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Intent newIntent = new Intent();				
				newIntent.putExtra("stock", m_ayStock.get(groupPosition));
				newIntent.setClass(context, QcStockDetailActivity.class);
				startActivityForResult(newIntent, 4);
				return true;
			}
		});
		
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		if (frame.height() != 0) {
			// Example: a visible height of 1000 px gives 1000/42 = 23 with integer division, then
			// 23 - 3 = 20, then 40. A zero height, before the window is laid out, keeps the
			// previous value.
			m_nPageSize = (frame.height() / 42 - 3) * 2;
		}
		
		initGestureHandler();
	}
    
    void requestMiniTrend(int nGroupPos) {    			
		if (m_ayStock != null && nGroupPos < m_ayStock.size()) {
			String strStock = m_ayStock.get(nGroupPos);
			String strReq = QcRequestHelper.getStockMiniTrendDataRequest(strStock);
			QcRequestServer.m_This.appendRequst(strReq, this, 1, false);		
		}    	
    }
	
	@Override
	public void onUpdateData(Object data, int nRequestType) {
		if ( data != null ) {	
			switch ( nRequestType ) {
			case 3:
				{
					StockRealtimeData[] stockDataList = (StockRealtimeData[])data;
					m_adapterStock.SetStockData(stockDataList, 0);
					m_adapterStock.notifyDataSetChanged();  
				}
				break;
			case 1:
				if ( data instanceof MiniTrendData ) {	
					MiniTrendData minData = (MiniTrendData)data ;
					if ( minData != null ) {
						m_adapterStock.addStockMiniTrendData(minData);
						m_adapterStock.notifyDataSetInvalidated();
					}
				} 
				break;
			}
		}
	}
	
	/**
	 * Every touch on the list goes to m_gestureHandler from the base class, and false is returned
	 * so the list still scrolls and handles clicks.
	 */
	@Override
	public void initGestureHandler() {
		super.initGestureHandler();
		m_elvStockList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				m_gestureHandler.onTouchEvent(event);
				return false;
			}
		});
	}	
	
	/**
	 * Global lists send only the one quote request. Otherwise, with the second of three stocks
	 * open, the types are [3, 1] and the URLs match them by index, before the base class adds its
	 * own.
	 */
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {
		 String	strRequest;
		 if ( isGlobalMarket ) {
			 strRequest = QcRequestHelper.getHqHqRequest();
		 }
		 else {
			 strRequest = QcRequestHelper.getStockRealtimeDataRequest(m_ayStock);
		 }
		 ayRequestURL.add(strRequest);
		 ayRequestType.add(3);			
		 // mini trend data for the selected stock
		 if ( !isGlobalMarket && m_elvStockList != null ) {
			 int nSel = m_adapterStock.getCurSelection();
			 if ( nSel != -1 && m_ayStock != null && nSel < m_ayStock.size() ) {
				 String strStock = m_ayStock.get(nSel);		 
				 strRequest = QcRequestHelper.getStockMiniTrendDataRequest(strStock);
				 ayRequestURL.add(strRequest);
				 ayRequestType.add(1);
			 }
		 }		 
		 super.getRequestData(ayRequestURL, ayRequestType);
	}	
	
	@Override
	public void requestData() {
		super.requestData();
	}
}
