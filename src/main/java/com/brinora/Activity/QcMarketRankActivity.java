/*
 * Shows a paged stock ranking for one market at a time, sorted by the column and direction held in
 * m_rRankCondition. A five-page ViewPager that reports an endless item count lets the user swipe
 * without end. Each swipe points the inherited list view at the page now shown and steps the
 * market code through a fixed cycle in pageLeft or pageRight, which then call refresh. A market
 * change can also come from the wheel popup through the handler, or from another screen through
 * onActivityResult. initStockList loads the stock codes on a worker thread and calls requestData;
 * realtime replies come back through handleRawData and onUpdateData, which fill the adapter and
 * start the timed refresh.
 */
package com.brinora.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.Components.wheel.HqWheelPopup;
import com.brinora.Model.StockRealtimeData;
import com.brinora.QcConfigHelper;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.QcStockUtils;
import com.brinora.QcStructDefiner;
import com.brinora.R;
import com.brinora.View.PullToRefreshView;

import java.util.ArrayList;

public class QcMarketRankActivity extends QcBaseStockActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	/**
	 * Current market code, sort column and direction. initStockList(true) loads it from config,
	 * and refresh and onActivityResult save it with saveRankCondition whenever they change it.
	 */
	QcStructDefiner.RankCondition m_rRankCondition;
	
	private ImageButton m_btnSwitch;
	private TextView m_textTitle;
	/**
	 * Set each time a new stock list is loaded. The next realtime update sees it, re-registers the
	 * refresh timer once, and then clears it.
	 */
	private boolean bFirst;
	
	private HqWheelPopup wp;
	/**
	 * Market codes from the wheel popup; index i matches the i-th indicator dot in pointLinear.
	 */
	private int[] listMarket;
	
	/**
	 * 滑动页面
	 */
	private ViewPager viewPager;

	/**
	 * 滑动页面集合
	 */
	private ArrayList<View> pageViews;
	/**
	 * 初始化滑动页面的起始位置
	 */
	private final int INIT_POSITION = 300;
	/**
	 * 当前视图
	 */
	private View cur_RankView;
	/**
	 * 刷新
	 */
	private PullToRefreshView mPullToRefreshView;

	private LinearLayout pointLinear;
	/**
	 * Index of the dot now highlighted, which changePointView reads so it can clear the old dot.
	 */
	private int positon = 0;
	/**
	 * Raised by each initStockList call. A worker thread compares its captured copy with this
	 * value, so only the newest load sets m_ayStock or closes the progress dialog. It is volatile
	 * so worker threads see the latest value written on the UI thread.
	 */
	private volatile int m_nLoadSeq = 0;
	
	public QcMarketRankActivity() {
		bFirst=true;
	}
	
	public QcStructDefiner.RankCondition getM_rRankCondition() {
		return m_rRankCondition;
	}

	@Override  
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.marketrank_layout);
        LayoutInflater inflater = getLayoutInflater();
		viewPager = (ViewPager) findViewById(R.id.guidePages);
		pageViews = new ArrayList<View>();
		// Five identical pages. The adapter maps a ViewPager position to a page as position % 5,
		// so these views are reused while swiping.
		pageViews.add(inflater.inflate(R.layout.rank_item, null));
		pageViews.add(inflater.inflate(R.layout.rank_item, null));
		pageViews.add(inflater.inflate(R.layout.rank_item, null));
		pageViews.add(inflater.inflate(R.layout.rank_item, null));
		pageViews.add(inflater.inflate(R.layout.rank_item, null));

		viewPager.setAdapter(new RankPageAdapter());// 设置适配器
		viewPager.setOnPageChangeListener(new RankPageChangeListener());
		// 300 % 5 = 0, so page 0 is the page shown at INIT_POSITION, and it must be bound before
		// the first load.
		initCurView(0);
		// Starting deep in the virtual range leaves room to swipe backward. The listener's last
		// position also starts at 300, so the first swipe compares against this position.
		viewPager.setCurrentItem(INIT_POSITION);
		bFirst = true;
        
        // Activity创建时设置其显示内容
        m_textTitle = (TextView)findViewById(R.id.text_title);
        m_textTitle.setText("股票行情");
        initializeSearchButton();
        initializeReturnButton();
        
        
        // The popup reports a chosen market through handler with what 1201.
        wp = new HqWheelPopup(this, findViewById(R.id.marketrank), -2, -2, handler);
        listMarket = wp.getListMarket();
        
        View convertView = LayoutInflater.from(this).inflate(R.layout.hq_wheel_layout, null);
		wp.setContentView(convertView);
		wp.setAnimationStyle(R.style.wheel_anim_style);
		
		m_btnSwitch = (ImageButton)findViewById(R.id.ib_switch);
		m_btnSwitch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wp.setFocusable(true);
				// A background drawable is needed for the outside touches enabled on the next line
				// to dismiss the popup.
				wp.setBackgroundDrawable(new BitmapDrawable());
				wp.setOutsideTouchable(true);
				wp.showAtLocation((View) findViewById(R.id.marketrank), Gravity.TOP, 0, 30);
				
			}
		});
		pointLinear = (LinearLayout)findViewById(R.id.point_linear);
		pointLinear.removeAllViews();
		pointLinear.setBackgroundColor(Color.argb(200, 97, 97, 111));
		// One dot per market. The first dot is highlighted here, and initStockList then moves the
		// highlight to the saved market.
		for (int i = 0; i < listMarket.length; i++) {
			ImageView pointView = new ImageView(this);
			if(i== 0){
				pointView.setBackgroundResource(R.drawable.feature_point_cur);
			}else{
				pointView.setBackgroundResource(R.drawable.feature_point);
			}
			pointLinear.addView(pointView);
		}
		
		// initCurView has already pointed m_elvStockList at page 0, so the list setup and the
		// first load act on the page that is shown.
		initStockListView(this);
		initStockList(true);
		
	}
	
	/**
	 * Points the inherited m_elvStockList and mPullToRefreshView at the widgets of one page and
	 * registers this activity for pull events. Callers pass an index from 0 to 4.
	 */
	private void initCurView(int position) {
		cur_RankView = pageViews.get(position);
		m_elvStockList = (ExpandableListView) cur_RankView.findViewById(R.id.elv_selfstock);
		mPullToRefreshView = (PullToRefreshView) cur_RankView.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	/**
	 * Moves the highlight from dot positon to dot curPostion. If either index has no child view,
	 * nothing changes and positon keeps its old value.
	 */
	private void changePointView(int curPostion) {
		View view = pointLinear.getChildAt(positon);
		View curView = pointLinear.getChildAt(curPostion);
		if (view == null || curView == null)
			return;
		ImageView pointView = (ImageView) view;
		ImageView curPointView = (ImageView) curView;
		pointView.setBackgroundResource(R.drawable.feature_point);
		curPointView.setBackgroundResource(R.drawable.feature_point_cur);
		positon = curPostion;
	}
	
	/**
	 * Reports Integer.MAX_VALUE pages so swiping never reaches an end. Positions share views by
	 * position % 5; for example, 301 and 306 both show pageViews[1].
	 */
	class RankPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) pageViews.get(position % pageViews.size()));
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			// The same view can be requested for a new position while it is still attached for
			// another one. addView then throws; the exception is only printed, so the attached
			// view is still returned.
			try {
				((ViewPager) container).addView((View) pageViews.get(position % pageViews.size()), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return pageViews.get(position % pageViews.size());
		}
		
		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// No state is saved, and restoreState ignores whatever it is given.
			return null;
		}
	}
	
	class RankPageChangeListener implements ViewPager.OnPageChangeListener {

		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
		/**
		 * Last selected position, starting at INIT_POSITION.
		 */
		private int old_arg1 = 300;

		@Override
		public void onPageSelected(int position) {
			// 向前滑动，切换到右侧市场
			if (old_arg1 > position) {
				initCurView(position % pageViews.size());
				initStockListView(QcMarketRankActivity.this);
					pageRight();
			}
			// 向后滑动，切换到左侧市场
			else if (old_arg1 < position) {
				initCurView(position % pageViews.size());
				initStockListView(QcMarketRankActivity.this);
				pageLeft();
			}
			old_arg1 = position;

		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			

		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//由返回更新打断		
		unregisterRefreshTask();
		
		// Request code 2 with result 3 brings a market, column and direction. The list reloads
		// from row 0 only if one of them differs. Request code 5 reloads the saved condition from
		// row 0.
		if(requestCode == 2){			
			if(resultCode == 3){
				Bundle bData = data.getExtras();
				if(bData != null)
				{
					int nMarket = bData.getInt("market");
					int nColumn = bData.getInt("column");
		    		boolean bDecrease = bData.getBoolean("direct");
		    		
		    		if (nMarket != m_rRankCondition.m_nMarket || nColumn != m_rRankCondition.m_nSortID || bDecrease != m_rRankCondition.m_bDecrease){		    			
			    		m_rRankCondition.m_nMarket = nMarket;
			    		m_rRankCondition.m_nSortID = nColumn;
			    		m_rRankCondition.m_bDecrease = bDecrease;
			    		m_nBeginPos = 0;
			    		QcConfigHelper.saveRankCondition(m_rRankCondition);
						initStockList(false);
		    		}
				}
			}
		}
		else if(requestCode == 5){
			m_nBeginPos = 0;
			initStockList(true);
		}
		
		//返回更新完成，再次注册定时刷新
		registerRefreshTask();
	}
	
	/**
	 * Index 0 is the market code and index 1 is the sort column, both parsed as ints; a
	 * non-numeric entry makes parseInt throw. Index 2 means descending only if it equals the "降序"
	 * label. An unchanged condition does not reload, and the timer is restarted either way.
	 */
	private void refresh(ArrayList<String> hqRefresh) {
		unregisterRefreshTask();
		if(hqRefresh != null)
		{
			int nMarket = Integer.parseInt(hqRefresh.get(0));
			int nColumn = Integer.parseInt(hqRefresh.get(1));
			boolean bDecrease = "降序".equals(hqRefresh.get(2));
			
			if (nMarket != m_rRankCondition.m_nMarket || nColumn != m_rRankCondition.m_nSortID || bDecrease != m_rRankCondition.m_bDecrease){		    			
	    		m_rRankCondition.m_nMarket = nMarket;
	    		m_rRankCondition.m_nSortID = nColumn;
	    		m_rRankCondition.m_bDecrease = bDecrease;
	    		m_nBeginPos = 0;
	    		QcConfigHelper.saveRankCondition(m_rRankCondition);
				initStockList(false);
    		}
			
		}
		registerRefreshTask();
		
	}
	
	/**
	 * With bGetConditionFromCfg true, the saved condition replaces the current one. A null
	 * condition falls back to a new default RankCondition.
	 */
	protected void initStockList(final boolean bGetConditionFromCfg) {
		
		showProgressDialog("正在加载数据……");
		m_adapterStock.clearStockMiniTrendData();
		if(bGetConditionFromCfg)
		{
			m_rRankCondition = QcConfigHelper.getLastRankCondition();
		}
		
		if(m_rRankCondition == null)
		{
			m_rRankCondition = new QcStructDefiner.RankCondition();
		}
		
		for(int i = 0; i < listMarket.length; i++){
			if(m_rRankCondition.m_nMarket == listMarket[i]){
				changePointView(i);
			}
		}
		
		// Code 4363 is handled as the global market: its codes come from extractGlobalStockList
		// with no rank request, and its quotes use the global parser.
		if(m_rRankCondition.m_nMarket == 4363)
		{
			m_adapterStock.setGlobalMarket(true);
			isGlobalMarket = true;
		}
		else
		{
			m_adapterStock.setGlobalMarket(false);
			isGlobalMarket = false;
		}
		
		// These values are captured before the thread starts, so paging or market changes made
		// later on the UI thread do not change what this load asks for.
		final int nLoadSeq = ++m_nLoadSeq;
		final int nBeginPos = m_nBeginPos;
		final int nMarket = m_rRankCondition.m_nMarket;
		new Thread(){
			public void run() {
				String strResult = null;
				if(nMarket != 4363)
				{
					// Asks for rows from nBeginPos to nBeginPos + m_nPageSize; with a begin of 20
					// and a page size of 20, that is 20 to 40. A null reply ends the load.
					strResult = QcRequestHelper.requestStockRank(m_rRankCondition, nBeginPos, nBeginPos + m_nPageSize, QcMarketRankActivity.this);
					if(strResult == null)
					{
						dismissIfCurrent(nLoadSeq);
						return;
					}
				}
				
				ArrayList<String> stocks;
				if(nMarket == 4363)
				{
					stocks = QcDataHelper.extractGlobalStockList();
				}
				else
				{
					stocks = QcDataHelper.extractStockList(strResult, nBeginPos, nBeginPos + m_nPageSize);
				}
				
				if(stocks == null)
				{
					dismissIfCurrent(nLoadSeq);
					return;
				}
				// A stale load returns without touching the dialog, because the newer load owns
				// it.
				if(nLoadSeq != m_nLoadSeq)
					return;
				m_ayStock = stocks;
				bFirst = true;
				if(m_ayStock != null){
					requestData();
				}
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						if(m_ayStock == null){
							m_elvStockList.removeFooterView(findViewById(R.id.stockpages_layout));
							dismissProgressDialog();
						}else{
							// A page with fewer rows than m_nPageSize is the last one, so the
							// paging footer is removed.
							if(m_ayStock.size() < m_nPageSize){
								m_elvStockList.removeFooterView(findViewById(R.id.stockpages_layout));
							}
						}
						
					}
				});
			};
		}.start();
	}

	/**
	 * Closes the progress dialog on the UI thread, but only if no newer load has started since
	 * nLoadSeq was taken.
	 */
	private void dismissIfCurrent(final int nLoadSeq) {
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(nLoadSeq == m_nLoadSeq)
					dismissProgressDialog();
			}
		});
	}

	@Override
	public void pageDown() {
		// A missing or short page means there is no next page. Otherwise the list advances one
		// page size, reloads, and scrolls to the top.
		if(m_ayStock == null || m_ayStock.size() < m_nPageSize)
		{
			Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
			return;
		}
		else
		{
			m_nBeginPos = m_nBeginPos + m_nPageSize;
			initStockList(false);
			m_elvStockList.setSelection(0);
		}
		
	}
	
	@Override
	public void pageUp() {
		// Steps back one page, stopping at 0. A begin of 10 with a page size of 20 goes to 0 and
		// reloads; a begin of 0 only shows the toast.
		int nBeginPos = m_nBeginPos - m_nPageSize;
		if(nBeginPos < 0)
			nBeginPos = 0;
		
		if(nBeginPos != m_nBeginPos)
		{
			m_nBeginPos = nBeginPos;
			initStockList(false);
		}
		else
		{
			Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
			return;
		}
	}
	
	@Override
	public void pageLeft() {
		
		super.pageLeft();
		int temp = 0;
		ArrayList<String> hqArrayList = new ArrayList<String>();
		// The cycle is 1101, 1763, 1205, 1206, 4363, 1770, then back to 1101. pageRight walks the
		// same cycle in reverse. Any other code leaves temp at 0.
		switch (m_rRankCondition.m_nMarket) {
		case 1101:
			temp = 1763;
			break;
		case 1763:
			temp = 1205;
			break;
		case 1205:
			temp = 1206;
			break;
		case 1206:
			temp = 4363;
			break;
		case 4363:
			temp = 1770;
			break;
		case 1770:
			temp = 1101;
			break;
		default:
			break;
		}
		
		// Builds the market, column and direction list in the format refresh parses.
		hqArrayList.add("" + temp);
		hqArrayList.add("" + m_rRankCondition.m_nSortID);
		if(m_rRankCondition.m_bDecrease){
			hqArrayList.add("降序");
		}else{
			hqArrayList.add("升序");
		}
		refresh(hqArrayList);
		
	}
	
	@Override
	public void pageRight() {
		
		super.pageRight();
		int temp = 0;
		ArrayList<String> hqArrayList = new ArrayList<String>();
		
		switch (m_rRankCondition.m_nMarket) {
		case 1770:
			temp = 4363;
			break;
		case 4363:
			temp = 1206;
			break;
		case 1206:
			temp = 1205;
			break;
		case 1205:
			temp = 1763;
			break;
		case 1763:
			temp = 1101;
			break;
		case 1101:
			temp = 1770;
			break;			
		default:
			break;
		}
		
		hqArrayList.add("" + temp);
		hqArrayList.add("" + m_rRankCondition.m_nSortID);
		if(m_rRankCondition.m_bDecrease){
			hqArrayList.add("降序");
		}else{
			hqArrayList.add("升序");
		}
		
		refresh(hqArrayList);
		
	}
	
	@Override
	public void onExitActivity() {
    	super.onExitActivity();
	}
	
	/**
	 * Request type 3 carries the realtime array for the current page. It is stored with the
	 * current sort column, and the title is set to the market's name.
	 */
	@Override
	public void onUpdateData(Object data, int nRequestType)
	{     
		//根据请求数据类型对数据进行分类处理
		if(nRequestType == 3)
		{
			if(m_rRankCondition == null)
			{
				m_rRankCondition = new QcStructDefiner.RankCondition();
			}
			
			StockRealtimeData[] rtData = (StockRealtimeData[])data;
			m_adapterStock.SetStockData(rtData, m_rRankCondition.m_nSortID);
    		m_adapterStock.notifyDataSetChanged();
    		
			if(m_ayStock != null)
			{
				String str;
				
				if(isGlobalMarket){
					str = String.format("%s", QcStockUtils.getMarketName(m_rRankCondition.m_nMarket));
				}else{
					str = String.format("%s", 
							QcStockUtils.getMarketName(m_rRankCondition.m_nMarket));
				}
				m_textTitle.setText(str);
			}
			//初次更新完数据，打开定时更新
            if(bFirst){
            	//由返回更新打断
            	unregisterRefreshTask();
            	//返回更新完成，再次注册定时刷新
            	registerRefreshTask();
            	// Cleared so later timed updates do not restart the timer again.
            	bFirst = false;
            }
		}
		else
		{
			super.onUpdateData(data, nRequestType);
		}
	}
	
	@Override
	public void handleRawData(String strRawData, int nRequestType)
	{
		 if(nRequestType == 3)
		 {
			 StockRealtimeData[] rtData;
			 // Non-global quotes are parsed against m_ayStock and m_nBeginPos, so each value lines
			 // up with its row on the current page.
			 if(m_rRankCondition.m_nMarket == 4363)
				 rtData = QcDataHelper.extractGlobalRealtimeData(strRawData);
			 else
				 rtData = QcDataHelper.extractRealtimeData(strRawData, m_ayStock, m_nBeginPos);
			 onUpdateData(rtData, nRequestType);
			 
			 //更新未接收数据的计数
			 checkUnReceivedCount(-1);
		 }
		 else
		 {
			 super.handleRawData(strRawData, nRequestType);
		 }
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A footer pull loads the next page. Completion is signalled at once while the load goes
		// on in the background; a header pull does the same with pageUp.
		pageDown();
	    mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageUp();
		mPullToRefreshView.onHeaderRefreshComplete();
	}
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A null obj is treated as a network failure. Message 1201 carries the market list
			// from the wheel popup in the format refresh expects.
			if (msg.obj == null) {
				dismissProgressDialog();
				Toast.makeText(QcMarketRankActivity.this, "连接网络失败，请重新刷新！",
						Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				//切换市场
				case 1201:
					@SuppressWarnings("unchecked")
					ArrayList<String> hqRefresh = (ArrayList<String>) msg.obj;
					refresh(hqRefresh);
					break;
				}
			}
		}
	};
}
