/*
 * Base activity for a personal stock list shown in an ExpandableListView, where each group row is
 * one stock code from m_ayStock and at most one group is open at a time. Quotes for the whole list
 * (request type 3) and the mini trend of the open stock (type 1) are fetched once through
 * getRequestData and are re-polled through QcRefreshServer tasks. Results arrive in onUpdateData
 * and are pushed into the StockListAdapter. The adapter's current selection is the shared state:
 * the expand listener sets it, and registerRefreshTask and getRequestData read it to choose which
 * stock's trend to fetch.
 */
package com.brinora.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brinora.Adapter.StockListAdapter;
import com.brinora.Layout.QcMainToolbarLayout;
import com.brinora.Model.MiniTrendData;
import com.brinora.Model.StockRealtimeData;
import com.brinora.QcRefreshServer;
import com.brinora.QcRequestHelper;
import com.brinora.QcRequestServer;
import com.brinora.R;

import java.util.ArrayList;

public class QcBaseSelfStockActivity extends QcBaseActivity {
	//activity type
	protected QcMainToolbarLayout.QcActivityType m_actType = QcMainToolbarLayout.QcActivityType.OtherActivity;
	protected QcMainToolbarLayout m_toolbarLayout;
	
	protected ExpandableListView m_elvStockList;
	protected StockListAdapter m_adapterStock = null;
		
	/**
	 * Group position N in the list is the stock at index N here; the child-click and refresh code
	 * index this list by group position or selection.
	 */
	protected ArrayList<String> m_ayStock = null;
	protected int m_nBeginPos = 0;
		
	/**
	 * Looks up the toolbar in the current content view and hands it the activity type; if the
	 * layout has no such view, nothing happens.
	 */
	public void initializeToolbar()
	{
		m_toolbarLayout = (QcMainToolbarLayout)findViewById(R.id.linear_toolbar);
		if ( m_toolbarLayout != null ) {
			m_toolbarLayout.initializeLayout(m_toolbarLayout, m_actType);
		}
	}
	
	/**
	 * Mirrors registerRefreshTask: the quote task (type 3) is tied to the stock list existing, and
	 * the mini trend task (type 1) is tied to the list view existing; both are removed by listener
	 * and type.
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
	 * Stops only the mini trend polling, so list quotes keep refreshing after a group closes.
	 */
	protected void unregisterMiniTrendRefreshTask()
	{
		if (QcRefreshServer.m_This != null) {
			QcRefreshServer.m_This.unregisterNormalTask(this, 1);
		}		
	}
	
	/**
	 * A selection of -1 means no group is open, so only the quote task is registered;
	 * m_adapterStock must already exist whenever m_elvStockList is set, because it is read without
	 * a null check.
	 */
	@Override
	protected void registerRefreshTask() 
	{
		if (QcRefreshServer.m_This != null) {
			if ( m_ayStock != null ) {
				String strRequest = QcRequestHelper.getStockRealtimeDataRequest(m_ayStock);					
				QcRefreshServer.m_This.registerNormalTask(strRequest, this, 3, 5);
			}
			
			if (m_elvStockList != null) {
				int nSel = m_adapterStock.getCurSelection();
				if ( nSel != -1 ) {
					// Errors from a selection outside m_ayStock, or from a null m_ayStock, are
					// caught and ignored, so the quote task stays registered.
					try {
						String strStock = m_ayStock.get(nSel);
						String strRequest = QcRequestHelper.getStockMiniTrendDataRequest(strStock);
						QcRefreshServer.m_This.registerNormalTask(strRequest, this, 1, 5);						
					} catch (Exception e) {						
					}
				}
			}
		}
	}	
	
	/**
	 * Runs when the footer's add row is tapped; it only shows a short toast here and is public, so
	 * subclasses can override it.
	 */
	public void addStock() {
		Toast.makeText(QcBaseSelfStockActivity.this, "add", Toast.LENGTH_SHORT).show();
	}

	/**
	 * m_elvStockList must be assigned before this runs; the footer is added before setAdapter
	 * because older Android versions reject addFooterView once an adapter is set.
	 */
	void initStockListView(final Context context){
		m_elvStockList.setGroupIndicator(null);
		LayoutInflater inflater = LayoutInflater.from(this);
		View replyView = inflater.inflate(R.layout.stockadd_layout, null);
		LinearLayout ibAdd = (LinearLayout) replyView.findViewById(R.id.ib_add);
		ibAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addStock();
			}
		});
		m_elvStockList.addFooterView(replyView);

		//告诉listview控件需要为上下文菜单注册视图
		registerForContextMenu(m_elvStockList);
		m_adapterStock = new StockListAdapter(QcBaseSelfStockActivity.this, QcBaseSelfStockActivity.this);
		m_elvStockList.setAdapter(m_adapterStock);
		m_elvStockList.setDividerHeight(0);
		m_elvStockList.setCacheColorHint(0);
		// Keeps a single group open. Example: group 2 is open and the user expands group 5.
		// collapseGroup(2) fires the collapse listener, which drops the type 1 task. The selection
		// becomes 5, a one-shot trend request goes out for m_ayStock.get(5), and the tasks are
		// registered again for stock 5.
		m_elvStockList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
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
					// getChildAt counts visible rows, not groups. The rows on screen are still
					// those laid out while this group was the only one open, so no child row sits
					// above it. The catch covers the null view returned when no row sits at that
					// index.
					View vwGroup = m_elvStockList.getChildAt(groupPosition - m_elvStockList.getFirstVisiblePosition());
					vwGroup.setBackgroundResource(R.drawable.stock_bg_item);
				} catch ( Exception e ) {						
				}                	
				// The adapter selection is left unchanged here; only the trend polling stops.
				unregisterMiniTrendRefreshTask();
			}
		});

		// Any child row opens the detail screen for its group's stock, marked with isSelf "1",
		// under request code 4; returning true tells the list the click was handled.
		m_elvStockList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Intent newIntent = new Intent();
				newIntent.putExtra("stock", m_ayStock.get(groupPosition));
				newIntent.putExtra("isSelf","1");
				newIntent.setClass(context, QcStockDetailActivity.class);
				startActivityForResult(newIntent, 4);
				return true;
			}
		});
		
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		initGestureHandler();
	}
    
    /**
     * Sends one trend request right away so the opened row fills in without waiting for the first
     * refresh tick; positions at or past the list size are ignored.
     */
    void requestMiniTrend(int nGroupPos) {    			
		if (m_ayStock != null && nGroupPos < m_ayStock.size()) {
			String strStock = m_ayStock.get(nGroupPos);
			String strReq = QcRequestHelper.getStockMiniTrendDataRequest(strStock);
			QcRequestServer.m_This.appendRequst(strReq, this, 1, false);		
		}    	
    }
	
	/**
	 * Null data and unknown request types are ignored. Type 3 is cast straight to a quote array,
	 * while type 1 is checked with instanceof first. New quotes call notifyDataSetChanged and a
	 * new trend calls notifyDataSetInvalidated.
	 */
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
	 * Adds nothing to the base gesture handling; the list view gets no touch listener of its own.
	 */
	@Override
	public void initGestureHandler() {
		super.initGestureHandler();
	}	
	
	/**
	 * The two lists stay parallel, so URL i goes with type i. Example: stocks [A, B, C] with B
	 * open give URLs [quotes(A,B,C), trend(B)] and types [3, 1], and then the base class appends
	 * its own entries.
	 */
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {
	     String strRequest = QcRequestHelper.getStockRealtimeDataRequest(m_ayStock);		 	 
		 ayRequestURL.add(strRequest);
		 ayRequestType.add(3);			
		 // mini trend data for the selected stock
		 if ( m_elvStockList != null ) {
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
