/*
 * Shows the user's watch-list of stocks in an expandable list and keeps it in sync with local
 * storage and, when logged in, with the server. Loading always runs on a worker thread that sends
 * its result to initHandler on the main thread. Message 2 rebuilds m_ayStock and asks for realtime
 * quotes. Message 3 adds a stock picked on the search screen and reloads the list. Quote replies
 * of request type 3 are matched against m_ayStock from m_nBeginPos and pushed into the adapter. A
 * horizontal swipe on a row animates it, asks for confirmation and deletes the stock, then replays
 * message 2. The periodic refresh task is unregistered before list changes and registered again
 * afterwards.
 */
package com.brinora.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.brinora.Layout.QcMainToolbarLayout;
import com.brinora.Model.StockRealtimeData;
import com.brinora.QcConfigHelper;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.Util.CommonUtils;
import com.brinora.Util.LogFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

// 自选股

public class QcSelfStockActivity extends QcBaseSelfStockActivity
{
    /**
     * Visible only while logged out; onCreate and onActivityResult swap it with m_btnRefresh
     * according to the login state.
     */
    private ImageButton m_btnLogin;//登陆按钮
	private ImageButton m_btnRefresh;//刷新自选股按钮
	private ImageButton m_btnManage;//管理按钮
    /**
     * True until the first batch of quotes arrives; onUpdateData then restarts the refresh task
     * once and clears it. onCreate sets it back to true.
     */
    private boolean bFirst=true;

	// 2：自选股列表加载完成；3：添加自选股
	private Handler initHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Runs on the main thread. What 2 comes from initStockList and deleteStock, and what 3
			// from the worker in addSelfStock.
			switch (msg.what)
			{
			case 2:
			{
				// obj is null when the worker skipped the network (logged out, or
				// m_bSelfStockUpdated set), so an empty string is passed to getSelfStockList
				// instead.
				String data = "";
				if (msg.obj != null)
				{
					data = (String) msg.obj;
				}
				m_ayStock = QcConfigHelper.getSelfStockList(data);
				unregisterRefreshTask();
				registerRefreshTask();
				// There are three outcomes. A non-empty list requests quotes and leaves the
				// progress dialog open here. A null list hides the view. An empty list shows it
				// blank. The last two both close the dialog.
				if (m_ayStock != null && m_ayStock.size() > 0)
				{
					requestData();
					m_elvStockList.setVisibility(View.VISIBLE);
					break;
				}
				if (m_ayStock == null)
				{
					m_elvStockList.setVisibility(View.INVISIBLE);
					dismissProgressDialog();
					break;
				}
				m_elvStockList.setVisibility(View.VISIBLE);
				dismissProgressDialog();
				break;
			}
			case 3:
			{
				Bundle b = msg.getData();
				// The keys match those written in addSelfStock; selfData is null when the worker
				// did not fetch from the network.
				QcConfigHelper.addSelfStock(b.getString("strStock"), b.getString("selfData"));
				// m_nBeginPos is the offset that handleRawData passes to extractRealtimeData when
				// matching quotes to m_ayStock.
				m_nBeginPos = QcConfigHelper.calcLastPageOfSelfStock();
				initStockList();
				QcConfigHelper.resetSelfStockState();
				dismissProgressDialog();
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Tags this screen with its toolbar activity type.
	 */
	public QcSelfStockActivity()
	{
		m_actType = QcMainToolbarLayout.QcActivityType.SelfStockActivity;
	}

	/**
	 * Fetches the server list in the background and sends it, with the new code, to initHandler as
	 * message 3, where the stock is actually added. The progress dialog opened here is closed in
	 * that handler.
	 */
	private void addSelfStock(final String strStock)
	{
		showProgressDialog("正在处理数据……");

		// 从网络获取自选股列表
		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				String dataStr = null;

				// 只有在登录并且没有现成自选数据时才从网络获取
				if (QcRequestHelper.isLogined() && !QcConfigHelper.m_bSelfStockUpdated)
				{
					// 自选股列表
					String requestUrl = QcRequestHelper.getUserStockRequest("list");
					dataStr = QcRequestHelper.requestWithNet(requestUrl, QcRequestHelper.REQUEST_STRING);
				}

				// obtainMessage binds the message to initHandler, so the add runs on the main
				// thread.
				Message msg = initHandler.obtainMessage();
				Bundle b = new Bundle();
				b.putString("selfData", dataStr);
				b.putString("strStock", strStock);
				msg.setData(b);
				msg.what = 3;
				initHandler.sendMessage(msg);
			}
		});
		t.start();
	}
	// ///////////////////////////////////////////////////
	// 解析数据
	// ///////////////////////////////////////////////////
	public void handleRawData(String strRawData, int nRequestType)
	{
		// Type 3 is a realtime quote reply for the shown list; every other type is handled by the
		// base class.
		if (nRequestType == 3)
		{
			// Quotes are paired with m_ayStock from m_nBeginPos onward, so the list and the offset
			// must already match the request that produced this reply.
			StockRealtimeData[] rtData = QcDataHelper.extractRealtimeData(strRawData, m_ayStock, m_nBeginPos);

			onUpdateData(rtData, nRequestType);
			checkUnReceivedCount(-1);
		}
		else
		{
			super.handleRawData(strRawData, nRequestType);
		}
	}
    
	// 处理其他Activtiy返回的数据
	protected void handleSearchResult(String strResult, int nAction)
	{
		// nAction 2 is the add action that addStock puts in the search intent.
		super.handleSearchResult(strResult, nAction);

		// Refresh is paused while the result is handled.
		unregisterRefreshTask();
		// 添加自选股
		if (nAction == 2)
		{
			// 如果用户重复添加提示
			if (QcConfigHelper.isSelfStock(strResult))
			{
				// A code already in the list gets a toast and is not sent on.
				Toast toast = Toast.makeText(this, "股票(" + strResult + ")已经是自选股了", Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			else
			{
				addSelfStock(strResult);

				m_elvStockList.requestFocus();
			}
		}
		registerRefreshTask();
	}

	/**
	 * Clears the mini-trend data, then loads the list in the background. The network is used only
	 * when logged in and m_bSelfStockUpdated is false. The result arrives as message 2.
	 */
	private void initStockList()
	{
		showProgressDialog("正在加载数据……");

		m_adapterStock.setSelfStock(true);
		m_adapterStock.clearStockMiniTrendData();

		// 从网络获取自选股列表
		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				String dataStr = null;

				// 只有在登录并且没有现成自选数据时才从网络获取
				if (QcRequestHelper.isLogined() && !QcConfigHelper.m_bSelfStockUpdated)
				{
					// 自选股列表
					String requestUrl = QcRequestHelper.getUserStockRequest("list");
					dataStr = QcRequestHelper.requestWithNet(requestUrl, QcRequestHelper.REQUEST_STRING);
				}

				Message msg = initHandler.obtainMessage();
				msg.obj = dataStr;
				msg.what = 2;
				initHandler.sendMessage(msg);
			}
		});
		t.start();
	}

	/**
	 * Results from search (1), manage (3) and login (4) all land here. When getSelfStockState
	 * reports a change, the list reloads from position 0.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		unregisterRefreshTask();
		
        if (QcConfigHelper.getSelfStockState())
        {
            QcConfigHelper.resetSelfStockState();
            
            m_nBeginPos = 0;
            
            // Any exception from collapsing the selected group is ignored, so the reload still
            // runs.
            try
			{
				m_elvStockList.collapseGroup(m_adapterStock.getCurSelection());
			}
			catch (Exception e)
			{
			}
            
            m_adapterStock.setCurSelection(-1);
            initStockList();
        }
        
       
        // Login may have changed on another screen, so the buttons are re-synced on every return.
        if(QcRequestHelper.isLogined()){
        	 m_btnLogin.setVisibility(View.GONE);
        	 m_btnRefresh.setVisibility(View.VISIBLE);
         }
         else {
        	 m_btnRefresh.setVisibility(View.GONE);
             m_btnLogin.setVisibility(View.VISIBLE);
        }
        registerRefreshTask();
	}
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selfstock_layout);
		// Arms the one-time refresh restart in onUpdateData for this instance.
		bFirst=true;
				m_btnLogin=(ImageButton) findViewById(R.id.ib_selflogin);
				m_btnRefresh=(ImageButton)findViewById(R.id.ib_selfrefresh);
				m_btnManage=(ImageButton)findViewById(R.id.ib_selfmanage);
		
				m_btnManage.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						Intent newIntent = new Intent();
						newIntent.setClass(QcSelfStockActivity.this, QcStockManageActivity.class);
						// Request code 3; the return goes through onActivityResult, which reloads
						// the list if the manage screen changed it.
						startActivityForResult(newIntent, 3);
						MobclickAgent.onEvent(QcSelfStockActivity.this, "nvgManageSS");
					}
				});
		//刷新按钮
		        
		        m_btnRefresh.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
		        		// Starts again from the first position and reloads the list.
		        		m_nBeginPos = 0;
						QcConfigHelper.resetSelfStockState();
						// 从网络请求获取自选股数据
						initStockList();
					}
				});
		//登陆按钮
		        
		        
		        
		        m_btnLogin.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						MobclickAgent.onEvent(QcSelfStockActivity.this, "login");
						Intent intent = new Intent();
						intent.setClass(QcSelfStockActivity.this, QcLoginActivity.class);
						// Request code 4; onActivityResult updates the buttons after login.
						QcSelfStockActivity.this.startActivityForResult(intent, 4);
					}
				});
				// When logged in, only the login button is hidden; the refresh button keeps the
				// visibility set in the layout.
				if(QcRequestHelper.isLogined()){
					m_btnLogin.setVisibility(View.GONE);
				}
				else  {
					m_btnRefresh.setVisibility(View.GONE);
					m_btnLogin.setVisibility(View.VISIBLE);
				}
		//Title中的搜索和返回按钮
				
				initializeSearchButton();
		        initializeReturnButton();
				initializeToolbar();

		m_elvStockList = (ExpandableListView) findViewById(R.id.elv_selfstock);

		// 横向滑动列表项时删除自选股
		m_elvStockList.setOnTouchListener(new View.OnTouchListener() {
			// The ACTION_DOWN coordinates are kept in the listener until the matching ACTION_UP.
			float x;
			float y;
			float upx;
			float upy;
			public boolean onTouch(View view, MotionEvent event)
            {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x = event.getX();
					y = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					upx = event.getX();
					upy = event.getY();
					//If you press and let up a same place, then position1 is equals position2
					int position1 = ( (ExpandableListView) view).pointToPosition( (int) x, (int) y);
					int position2 = ( (ExpandableListView) view).pointToPosition( (int) upx,
							(int) upy);
					//execute the horizontal swipe
					if ( (position1 == position2) && (Math.abs( (x - upx)) > 30.0f)) {
						LogFactory.d(null, "" + position1 + "   " + "A");
						
						// getChildAt counts only visible children, so the first visible position
						// is subtracted. For example, flat position 12 with first visible 10 gives
						// child 2.
						View v = ( (ExpandableListView) view).getChildAt(position1 - ( (ExpandableListView) view).getFirstVisiblePosition());
						if (v != null) {
							long p = ( (ExpandableListView) view).
							getExpandableListPosition(position1);
							
							// Child and group rows both pass the group index, so swiping a child
							// row removes its parent stock.
							if (ExpandableListView.getPackedPositionType(p) ==
								ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
								LogFactory.d(null, "" + position1 + "   " + "A1");
								removeListItem(v,ExpandableListView.getPackedPositionGroup(p));
								return true;
							} else if (ExpandableListView.getPackedPositionType(p) ==
									   ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
								LogFactory.d(null, "" + position1 + "   " + "A2");
								removeListItem(v,ExpandableListView.getPackedPositionGroup(p));
								return true;
							} else {
								LogFactory.d(null, "ExpandableListView类型奇怪");
							}
						}
						LogFactory.d(null, "空指针");
					}

				}
                // Returning false leaves scrolling and clicks to the list itself.
                return false;
            }
        });

        // Runs before initStockList, which uses m_adapterStock.
        initStockListView(this);
		QcConfigHelper.resetSelfStockState();
		initStockList();
	}
	/**
	 * Plays the delete animation on the row; the confirmation appears only after the animation
	 * ends.
	 */
	private void removeListItem(View rowView,final int position) {
		Animation animation = AnimationUtils.loadAnimation(rowView.getContext(),
			R.anim.delete_item_anim);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animation.cancel();
				// position is a group index and is used directly as an index into the adapter's
				// stock array.
				final StockRealtimeData stockRealtimeData = m_adapterStock.m_arrayStockData.get(
					position);
				// These two index codes cannot be deleted; the swipe only animates.
				if (stockRealtimeData.m_strStockCode.equalsIgnoreCase("SH000001")
					||
					stockRealtimeData.m_strStockCode.equalsIgnoreCase("SZ399001")) {
					return;
				}
				//点击删除后，出一个对话框，问是否真要删除
				new AlertDialog.Builder(QcSelfStockActivity.this).setTitle("超级投顾")
					.setMessage("确定要删除自选股吗？").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {

						QcSelfStockActivity.this.deleteStock(stockRealtimeData);
					}

				}).
					setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// 点击“取消”按钮之后不做任何操作
					}
				}).
					show();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		rowView.startAnimation(animation);
	}
	/**
	 * When logged in, the stock is removed on the server first; a null, "-401" or "-400" reply
	 * counts as failure and leaves the list unchanged. When logged out, only the local list
	 * changes.
	 */
	private void deleteStock(final StockRealtimeData stockRealtimeData) {
		showProgressDialog("正在删除...");
		new Thread(new Runnable() {
			public void run() {
				boolean requestChanged=true;

				if(QcRequestHelper.isLogined()){
				ArrayList<String> ayStock = new ArrayList<String>();
				ayStock.add(stockRealtimeData.m_strStockCode);

				String requestUrl = QcRequestHelper.batchOperateUserStockRequest("remove",
					CommonUtils.getSelfStockCodes(ayStock));
				String status = QcRequestHelper.requestWithNet(requestUrl,
					QcRequestHelper.REQUEST_STRING);
				if (status == null || status.equals("-401") ||
					status.equals("-400")) {
					requestChanged=false;
				}
				}
				if(requestChanged){
				runOnUiThread(new Runnable() {
					public void run() {
				// On success, the remaining codes are collected from the adapter after the removal
				// and saved as the new local list.
				m_adapterStock.removeStockData(stockRealtimeData);

				ArrayList<String> ayData = new ArrayList<String>();
				for (int i = 0; i < m_adapterStock.m_arrayStockData.size(); i++) {
					ayData.add(m_adapterStock.m_arrayStockData.get(i).m_strStockCode);
				}

				// 更新sharepreference中自选股数据
				QcConfigHelper.saveSelfStock(ayData, null);

				// Message 2 with no obj rebuilds m_ayStock through getSelfStockList, then requests
				// quotes or closes the dialog.
				Message msg = initHandler.obtainMessage();
				msg.what = 2;
				initHandler.sendMessage(msg);
					}
				});

				}else {
				runOnUiThread(new Runnable() {
					public void run() {
                        dismissProgressDialog();
						Toast toast = Toast.makeText(QcSelfStockActivity.this, "删除失败", Toast.LENGTH_SHORT);
						toast.show();
					}
				});
				}
			}
		}).start();
	}
	/**
	 * Opens the home page before the base class's exit handling.
	 */
	public void onExitActivity()
	{
		Intent newIntent = new Intent();
		newIntent.setClass(this, QcHomePageActivity.class);
		startActivity(newIntent);

		super.onExitActivity();
	}

	public void onUpdateData(Object data, int nRequestType)
	{
		if (nRequestType == 3)
		{
			StockRealtimeData[] rtData = (StockRealtimeData[]) data;
			// Offset 0: the adapter receives the whole parsed batch.
			m_adapterStock.SetStockData(rtData, 0);
			m_adapterStock.notifyDataSetChanged();
			// Only the first quote batch after onCreate restarts the refresh task.
			if(bFirst){
				unregisterRefreshTask();
				registerRefreshTask();
				bFirst=false;
			}
		}
		else
		{
			super.onUpdateData(data, nRequestType);
		}
	}
	/**
	 * Action 2 routes the search result to the add branch of handleSearchResult; request code 1.
	 */
	public void addStock()
    {
        Intent intent = new Intent();
        intent.setClass(this, QcStockSearchActivity.class);
        intent.putExtra("title","添加自选股");
        intent.putExtra("action", 2);
        startActivityForResult(intent, 1);
    }
}
