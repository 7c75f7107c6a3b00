/*
 * Base screen for activities that fetch data: it wires the search and feedback buttons, turns Back
 * into onExitActivity, and opens stock search and stock detail screens. If the activity is
 * recreated from state that onSaveInstanceState wrote, onCreate rebuilds shared helpers and
 * servers and can log in again. A subclass fills getRequestData, and requestData queues each URL
 * with QcRequestServer. Messages handled by m_hMessageHandler pass through handleRawData, where
 * each request type picks a parser before onUpdateData gets the result. m_nUnReceivedCount counts
 * requests still pending and closes the progress dialog when it reaches zero, and horizontal
 * flings call pageLeft or pageRight.
 */
package com.brinora.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.brinora.Model.MemoryApplication;
import com.brinora.QcConfigHelper;
import com.brinora.QcDataHelper;
import com.brinora.QcDeviceHelper;
import com.brinora.QcRefreshServer;
import com.brinora.QcRequestHelper;
import com.brinora.QcRequestServer;
import com.brinora.R;
import com.brinora.TradeUtils.QcLthjStockTrade;
import com.brinora.TradeUtils.QcTradeServerManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.UMFeedbackService;

import java.util.ArrayList;

public abstract class QcBaseFragmentActivity extends FragmentActivity implements GestureDetector.OnGestureListener,View.OnTouchListener{
	public Handler m_hMessageHandler = null;	
	public View m_iBtnSearch = null;
	
	protected ProgressDialog m_pDialog = null;
	protected Button m_btnFeedBack;
	
	/**
	 * Pending requests: requestData adds the number it queues, and each response or failure takes
	 * one away; at zero or below, the dialog is dismissed and the count is reset to 0.
	 */
	protected int m_nUnReceivedCount = 0;
	//fling手势
	protected GestureDetector m_gestureHandler;
	/**
	 * Fling thresholds in pixels: a fling pages only if X moves more than SWIPE_MIN_DISTANCE while
	 * Y drifts less than MAX_OFFSET.
	 */
	private static final int MAX_OFFSET = 80;	  
	private static final int SWIPE_MIN_DISTANCE = 100; 
	/**
	 * Cleared while onFling runs and set again before it returns, including on the null-event
	 * early return.
	 */
	private boolean canOnFling = true;
	
	/**
	 * Removes this activity's normal task from the shared refresh server before finishing, so the
	 * server does not keep a task for a finished screen.
	 */
	public void onExitActivity()
	{
		if(QcRefreshServer.m_This!=null)
			QcRefreshServer.m_This.unregisterNormalTask(this);
		finish();
	}
	
	public void initializeSearchButton()
	{
		// The layout may hold either an ImageButton or a plain Button under this id; the
		// ImageButton cast throws ClassCastException for a Button, which falls back to the Button
		// cast. A missing view gives null and no listener.
		try{
			m_iBtnSearch = (ImageButton)findViewById(R.id.ib_search);
		}
		catch(ClassCastException e)
		{
			m_iBtnSearch = (Button)findViewById(R.id.ib_search);
		} 
		if(m_iBtnSearch!=null)
			m_iBtnSearch.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){ 
					searchStock();
					MobclickAgent.onEvent(getApplicationContext(), "nvgSearchStock"); 
				}
			});
	}
		
	public void initializeReturnButton()
	{
		m_btnFeedBack = (Button)findViewById(R.id.ib_feedback);
		if(m_btnFeedBack!=null)
			m_btnFeedBack.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
			}});
	}
	
	protected void returnService()
	{
		UMFeedbackService.openUmengFeedbackSDK(this);
	}
	
	/**
	 * Request code 1 and action 14 travel together: the search screen's result comes back to
	 * onActivityResult, which checks for code 1, and handleSearchResult acts only on action 14.
	 */
	protected void searchStock()
	{
		final Intent intent = new Intent();
		intent.setClass(this, QcStockSearchActivity.class);
		intent.putExtra("title", "搜索股票");
		intent.putExtra("action", 14);
		startActivityForResult(intent,1);
	}	
	
	/**
	 * Only action 14 opens the detail screen with the returned stock string as the "stock" extra;
	 * other action values are ignored here.
	 */
	protected void handleSearchResult(String strResult,int nAction)
	{
		if(nAction==14){
			Intent newIntent = new Intent();
			newIntent.putExtra("stock",strResult);
			newIntent.setClass(QcBaseFragmentActivity.this, QcStockDetailActivity.class);
			startActivityForResult(newIntent, 4);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Only the first press exits and returns false; for example, a held Back key with repeat
		// count 2 falls through to super like any other key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0) ) { 
			onExitActivity();
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}	
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);

		// Requires resultCode 1 from the search screen. A missing "action" extra defaults to 2,
		// which handleSearchResult ignores.
		if(requestCode==1&&resultCode==1){
			String strResult = data.getStringExtra("key");
			int nAction = data.getIntExtra("action", 2);
			handleSearchResult(strResult, nAction);
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "isStop" is true only in bundles written by onSaveInstanceState, so this block runs only
		// when the activity is recreated from saved state. Device info and config are always
		// rebuilt, while the request, refresh and trade servers are created only when their static
		// instance is null.
		if (savedInstanceState != null && savedInstanceState.getBoolean("isStop", false)) {
			QcConfigHelper.m_deviceHelper = new QcDeviceHelper();
			QcConfigHelper.m_deviceHelper.initializeDeviceInfo(this);
			SharedPreferences sp = getSharedPreferences("tccjcfg", MODE_PRIVATE);
			QcConfigHelper.initializeConfigHandler(sp);
			
			if (QcRequestServer.m_This == null) {
				QcRequestServer.m_This = new QcRequestServer();
				QcRequestServer.m_This.startRequestServer();
			}			
			if (QcRefreshServer.m_This == null) {
				QcRefreshServer.m_This = new QcRefreshServer();
				QcRefreshServer.m_This.startRefreshServer();
			}
			if (QcTradeServerManager.m_tradeServer == null) {
				QcTradeServerManager.m_tradeServer = new QcLthjStockTrade();
			}
			// If the key is absent, the current login state is used as the default.
			boolean isLogin = savedInstanceState.getBoolean("isLogin",QcRequestHelper.isLogined());
			if (isLogin) {
				// 进行登陆,联网（在线程中进行，结果回到界面线程处理）
				new Thread() {
					public void run() {
						String strLogin = QcRequestHelper.getLoginRequest(QcConfigHelper.getLastUserName(), QcConfigHelper.getLastPassword(),QcBaseFragmentActivity.this);
						final String strResult = QcRequestHelper.requestWithNet(strLogin, QcRequestHelper.REQUEST_GZIP);
						runOnUiThread(new Runnable() {
							public void run() {
								StringBuffer msg = new StringBuffer();
								if (strResult != null && strResult.length() > 0) {
									// extractUserInfo returns false and writes the reason into
									// msg, which is shown. On success, the saved credentials and
									// the application object are copied into the shared helpers.
									if (!QcDataHelper.extractUserInfo(QcBaseFragmentActivity.this,strResult, msg)) {
										new AlertDialog.Builder(QcBaseFragmentActivity.this)
												.setTitle("超级投顾")
												.setMessage(msg.toString())
												.setPositiveButton("确定", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int whichButton) {
													}

												}).show();
									} else {
										QcRequestHelper.m_strUsername = QcConfigHelper.getLastUserName();
										QcRequestHelper.m_strPassword = QcConfigHelper.getLastPassword();
										MemoryApplication application = (MemoryApplication) getApplication();
										QcConfigHelper.application = application;
									}
								} else {
									new AlertDialog.Builder(QcBaseFragmentActivity.this)
											.setTitle("超级投顾")
											.setMessage("帐号密码有误或者网络连接失败")
											.setPositiveButton("确定", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int whichButton) {
												}
											}).show();
					
								}
							}
						});
					}
				}.start();
			}
		}		
		// Created on every onCreate, after the restore block; every message goes to
		// onHandleMessage, which subclasses may override.
		initializeMessageHandler();
	}
	
	protected void onHandleMessage(Message msg)
	{
		// 3: data received, 4: request failed
		switch(msg.what)
		{
			case 3:
			{
				// A what-3 message carries the response text under "data" and its id under
				// "requestType"; a what-4 message carries only "requestType".
				Bundle bdData = msg.getData();
				String strResult = bdData.getString("data");
				int nReqType = bdData.getInt("requestType");				
				handleRawData(strResult, nReqType);
				break;
			}
				case 4:
				{
					Bundle bdData = msg.getData();
					int nReqType = bdData.getInt("requestType");
					handleRequestFail(nReqType);
					break;
				}
				default:
					break;
			}
		}

		protected void handleRequestFail(int nRequestType)
		{
			String str = "您的网络出现异常，请检查网络链接！";
			
			Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
			// A failed request still counts as answered, so the dialog can close.
			checkUnReceivedCount(-1);
		}
		
	
		protected void initializeMessageHandler()
		{
			m_hMessageHandler = new Handler() { 
				public void handleMessage(Message msg) { 
					onHandleMessage(msg);
				}
			};
		}	

		
		public void handleRawData(String strRawData,int nRequestType)
		{			
			{
				// parse the raw data according to the request type id
				Object data = null;
				// Types 7 and 50 share the K-line parser, and type 18 passes the raw text through.
				// A parser exception is printed and leaves data null.
				try{
					if(nRequestType==1)
						data = QcDataHelper.extractMiniTrendData(strRawData);
					else if(nRequestType==2)
						data = QcDataHelper.extractStockTrendData(strRawData);
					else if(nRequestType==3)
						data = QcDataHelper.extractSinglRealtimeData(strRawData);
					else if(nRequestType==7 || nRequestType==50)
						data = QcDataHelper.extractStockKlineData(strRawData);
					else if (nRequestType==49)
						data = QcDataHelper.extractStockTimeKlineData(strRawData);
					else if(nRequestType==4)
						data = QcDataHelper.extractPriceData(strRawData);
					else if(nRequestType==6)
						data = QcDataHelper.extractStockOrderData(strRawData);
					else if(nRequestType==5)
						data = QcDataHelper.extractStockHFMoneyData(strRawData);
					else if(nRequestType==11)
						data = QcDataHelper.extractStockEvaluateData(strRawData);
					else if(nRequestType==8)
						data = QcDataHelper.extractStockNewsData(strRawData);
					else if(nRequestType==13)
						data = QcDataHelper.extractStockNewsDataDetail(strRawData);
					else if(nRequestType==29)
						data = QcDataHelper.extractMarketImageNewsDetail(strRawData);
					else if(nRequestType==38)
						data = QcDataHelper.extractF10ZxtsNewsDetail(strRawData);
					else if(nRequestType==10)
						data = QcDataHelper.extractMarketNewsDetail(strRawData);
					else if(nRequestType==12)
						data = QcDataHelper.extractStockFinanceData(strRawData);
					else if(nRequestType==14)
						data = QcDataHelper.extractStockMoneyHoldingsData(strRawData);
					else if(nRequestType==18)
						data =strRawData;
					else if(nRequestType==52)
						data = QcDataHelper.extractTeacherDetailData(strRawData);
					else if(nRequestType==54)
						data = QcDataHelper.extractMarketNeiCNewsDetail(strRawData);
					else if(nRequestType==59)
						data = QcDataHelper.extractNewMarketNewsDetail(strRawData);
					else if(nRequestType==62)
						data = QcDataHelper.extractHomePageIndexJson(strRawData);
					else if (nRequestType==63)
						data = QcDataHelper.extractSplashImage(strRawData);
					
				}catch(Exception e)
				{
					e.printStackTrace();
				}
					
					
				// When parsing yields null, a non-empty raw string goes to onUpdateData instead,
				// except for type 5. For example, a type 8 parse that throws delivers the raw text
				// with type 8, and an unlisted type such as 9 always gets the raw text. A type 5
				// failure delivers nothing.
				if(data!=null)
					onUpdateData(data, nRequestType);
				else if(data==null&&strRawData!=null&&!strRawData.equals("")
					&&nRequestType!=5)
					onUpdateData(strRawData, nRequestType);
			}

			// Runs whether or not anything was delivered, so each response lowers the pending
			// count by exactly one.
			checkUnReceivedCount(-1);
		}		
		
		public void requestData()
		{
			// The two lists are index-aligned: URL i is sent with type i. The count is raised by
			// the number of types before any request is queued.
			ArrayList<String> ayRequestURL = new ArrayList<String>();
			ArrayList<Integer> ayRequestType= new ArrayList<Integer>();
			getRequestData(ayRequestURL,ayRequestType);
			checkUnReceivedCount(ayRequestType.size());
			
			if(QcRequestServer.m_This!=null)
			for(int i=0;i< ayRequestType.size() ;i++)
				QcRequestServer.m_This.appendRequst(ayRequestURL.get(i), this, ayRequestType.get(i), false);
		}
		
		/**
		 * Default adds nothing, so requestData only calls checkUnReceivedCount(0), which closes
		 * the dialog if nothing is pending.
		 */
		public void getRequestData(ArrayList<String> ayRequestURL,ArrayList<Integer> ayRequestType)
		{
			
		}		
		
	
		/**
		 * Receives either the parser's object or the raw response string, as chosen in
		 * handleRawData.
		 */
		public abstract void onUpdateData(Object oData,int nRequestType);
		
		public void dismissProgressDialog()
		{
			if(m_pDialog!=null)
			{			
				// Any exception from dismiss is swallowed, and the field is still cleared, so
				// repeated calls do nothing.
				try{
					m_pDialog.dismiss();
				}catch(Exception e){}
				m_pDialog = null;
			}
			
		}
		
		public void showProgressDialog(String strTip)
		{
			if(m_pDialog!=null)
			{
				m_pDialog.dismiss();
			}	
		    // Replaces any open dialog with a cancelable one (the user can back out); the false
		    // argument makes it non-indeterminate.
		    m_pDialog = ProgressDialog.show(this, null, strTip,false, true);
		}
		
		public void showCloseProgressDialog(String strTip)
		{
			if(m_pDialog!=null)
			{
				m_pDialog.dismiss();
			}	
			// Same replacement as showProgressDialog, but setCancelable(false) means only code can
			// close it.
			m_pDialog = new ProgressDialog(this);
			m_pDialog.setMessage(strTip);
			m_pDialog.setCancelable(false); 
			m_pDialog.show();		   
		}		
		
		protected void setProgressMessage(String strTip)
		{
			if(m_pDialog!=null)
			{
				m_pDialog.setMessage(strTip);
			}
			else
			{
				// With no dialog open, a new one is shown using the tip as its message.
				m_pDialog = ProgressDialog.show(this, null, strTip);
			}
		}
		
		protected void checkUnReceivedCount(int nCount)
		{
			// Example: requestData adds 3; after two answers the count is 1, and the third brings
			// it to 0 and dismisses the dialog. A stray extra answer goes to -1 and is clamped
			// back to 0.
			m_nUnReceivedCount += nCount;
			if(m_nUnReceivedCount<=0)
			{
				dismissProgressDialog();
				m_nUnReceivedCount = 0;
			}
		}
		
	@Override  
		protected void onResume() {  
		 	
		// Resumes the shared server threads that onPause suspends. The device helper is rebuilt
		// here if the static field is null.
		if(QcRequestServer.m_This!=null)
			QcRequestServer.m_This.resumeThread();
		
		if(QcRefreshServer.m_This!=null)
			QcRefreshServer.m_This.resumeThread();
		
		if(QcConfigHelper.m_deviceHelper == null) {
			QcConfigHelper.m_deviceHelper = new QcDeviceHelper();
			QcConfigHelper.m_deviceHelper.initializeDeviceInfo(this);
		}
		
		MobclickAgent.onResume(this);

		super.onResume();
	}  

	@Override  
		protected void onPause() {  

		if(QcRequestServer.m_This!=null)
			QcRequestServer.m_This.suspendThread();
		
		if(QcRefreshServer.m_This!=null)
			QcRefreshServer.m_This.suspendThread();
		
		MobclickAgent.onPause(this);
		
		super.onPause();  
	}  
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// "isStop" is what makes onCreate take its restore path. The application object is stored
		// as Serializable, which needs MemoryApplication to implement Serializable.
		outState.putBoolean("isLogin", QcRequestHelper.isLogined());
		outState.putBoolean("isStop", true);
		outState.putSerializable("yiqyapp", (MemoryApplication)getApplication());
		super.onSaveInstanceState(outState);
	}

	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	protected void registerRefreshTask()
	{
		
	}
	
	protected void unregisterRefreshTask()
	{
		
	}
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}
	@Override  
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { 
		if(canOnFling){
			canOnFling = false;
			if(e1 == null || e2 == null){
				canOnFling = true;
				return true;
			}
			// Example: a fling from x=300 to x=150 (150 > 100) with 20 pixels of vertical drift
			// calls pageLeft. The two vertical branches do nothing, and the method returns true
			// for every fling.
			if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(e1.getY() - e2.getY()) < MAX_OFFSET){
				pageLeft();
			}  
			else if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE  && Math.abs(e1.getY() - e2.getY()) < MAX_OFFSET ){
				pageRight();
			}  
			else if(e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE ){
			}
			else if(e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE){
			} 
			canOnFling = true;
		}

		
		return true;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	public boolean onTouch(View v, MotionEvent event) {
		// Needs initGestureHandler to have run first; until then m_gestureHandler is null.
		return m_gestureHandler.onTouchEvent(event);
	}

	public void initGestureHandler()
	{
		// The detector reports back to this activity's OnGestureListener methods.
		m_gestureHandler = new GestureDetector(this);	 
	}
	
	public void pageDown(){
		Toast.makeText(this, "pagedown", Toast.LENGTH_SHORT).show();
	}
	
	public void pageUp(){
		Toast.makeText(this, "pageup", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * No-op hook that onFling calls; subclasses override it and pageRight to change pages.
	 */
	public void pageLeft(){
		//do nothing
	}
	
	public void pageRight(){
		//do nothing
	}
	
}
