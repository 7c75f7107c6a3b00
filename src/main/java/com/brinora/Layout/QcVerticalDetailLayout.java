/*
 * Drives a portrait stock detail screen: a header with name, code, price and change, a row of
 * action and tab buttons, and a ViewPager whose pages are detail layouts keyed by a content type
 * number (1 trend, 3 kline, 2 info, 5 money, 11 composition, as preInitView maps them). The stock
 * code prefix fixes which three pages exist, so setStockCode must run before initializeLayout.
 * Page swipes, tab taps and stock changes all end in switchStockDetail, which either moves the
 * pager or activates the current page by swapping m_rLayoutDetail and re-registering refresh tasks
 * with QcRefreshServer. Data handed to onUpdateData updates the header, caches realtime, finance
 * and money replies, patches today's kline bar and is forwarded to m_rLayoutDetail.
 */
package com.brinora.Layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.Activity.QcStockDetailActivity;
import com.brinora.Activity.QcStockSearchActivity;
import com.brinora.Activity.QcWarningSetActiviy;
import com.brinora.Model.QcStockInfo;
import com.brinora.Model.StockDayData;
import com.brinora.Model.StockFinanceData;
import com.brinora.Model.StockHFMoneyData;
import com.brinora.Model.StockKlineData;
import com.brinora.Model.StockRealtimeData;
import com.brinora.QcConfigHelper;
import com.brinora.QcDataHelper;
import com.brinora.QcGraphicHelper;
import com.brinora.QcRefreshServer;
import com.brinora.QcRequestHelper;
import com.brinora.QcStructDefiner;
import com.brinora.R;
import com.brinora.TradeUtils.QcTradeServerManager;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds on QcBaseDetailLayout, whose m_siStockInfo, m_stInfoType, m_Context and m_isSelf this
 * class reads; m_stInfoType holds the type number of the active page.
 */
public class QcVerticalDetailLayout extends QcBaseDetailLayout{
	
	protected TextView m_txtTitle;
	protected TextView m_txtCodeTitle;
	protected TextView m_txtNewPrice;
	protected TextView m_txtRiseDiff;
	protected TextView m_txtRiseRatio;
	
	protected Button m_btnAddSelf;
	protected Button m_btnTrade;
	protected Button m_btnWarning;
	protected Button m_btnStockInfo;
	protected Button m_btnStockTrend;
	protected Button m_btnStockKline;
	protected Button m_btnStockMoney;
	protected Button m_btnStockCfg;
	protected Button m_btnFeedBack;
	protected   Button m_btnStockEvaluate;
	protected   Button m_btnStockF10;
	protected ViewPager viewPager;
	protected ImageView upordown_img;
	protected ImageButton m_iBtnSearch;
	protected ImageButton m_btnPrev;
	protected ImageButton m_btnNext;
	
	protected LayoutInflater m_inflaterLayout;
	protected ProgressDialog m_pDialog;
	/**
	 * Target of data and request lists; preInitView points it at one of the five layouts below,
	 * which are created once and reused until release.
	 */
	protected QcBaseRelativeLayout m_rLayoutDetail = null;
	protected QcVerticalTrendLayout m_rLayoutTrend = null;
	protected QcVerticalKlineLayout m_rLayoutKline = null;
	protected QcStockInfoLayout m_rLayoutInfo = null;
	protected QcStockMoneyLayout m_rLayoutMoney = null;
	protected QcStockCompositionLayout m_rLayoutComposition = null;
	
	public QcVerticalDetailLayout(Context context) {
		super(context);
	}
	public QcVerticalDetailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public QcVerticalDetailLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public Button getM_btnAddSelf() {
    	return m_btnAddSelf;
    }
	public Button getM_btnStockTrend() {
    	return m_btnStockTrend;
    }
	public Button getM_btnStockKline() {
    	return m_btnStockKline;
    }	
	public Button getM_btnStockMoney() {
    	return m_btnStockMoney;
    }

	public Button getM_btnStockInfo() {
    	return m_btnStockInfo;
    }
	public Button getM_btnStockCfg() {
    	return m_btnStockCfg;
    }
	
    /**
     * Last kline reply, kept so a later realtime reply can rebuild today's bar without a new kline
     * request; cleared on each stock change.
     */
    protected StockKlineData kdata = null;
	protected StockRealtimeData m_realData = null;
	protected StockFinanceData m_finData = null;
	protected StockHFMoneyData m_hfData = null;
	protected String stockCode = null;

	/**
	 * Within this class it is only reset, in onParentChangeContentView.
	 */
	protected int m_nUnReceivedCount = 0;
	/**
	 * Pager index last selected; switchStockDetail compares it with the target index to choose
	 * between moving the pager and activating in place.
	 */
	private int curPage = 0;
	
	
	@Override
	public void initializeLayout(View convertView){
		m_inflaterLayout = LayoutInflater.from(m_Context);
		// stockCode must already be set or this throws. Each branch builds a type array and a
		// placeholder page list of the same length and order; instantiateItem later replaces each
		// placeholder with the real layout. Example: a code starting with BK gives {11,1,3}, so
		// page 0 is composition.
		if(stockCode.startsWith("SH00")||stockCode.startsWith("SZ39")){
			QcStockInfoTypes = new int[]{1,3,5};
			pageViews = new ArrayList<View>(QcStockInfoTypes.length);
			pageViews.add(m_inflaterLayout.inflate(R.layout.stocktrend_vertical_layout, null));
			pageViews.add(m_inflaterLayout.inflate(R.layout.stockkline_vertical_layout, null));
			pageViews.add(m_inflaterLayout.inflate(R.layout.stockmoney_layout1, null));
		}else if(stockCode.startsWith("BK")){
			QcStockInfoTypes = new int[]{11,1,3};
			pageViews = new ArrayList<View>(QcStockInfoTypes.length);
			pageViews.add(m_inflaterLayout.inflate(R.layout.stockcfg_layout, null));
			pageViews.add(m_inflaterLayout.inflate(R.layout.stocktrend_vertical_layout, null));
			pageViews.add(m_inflaterLayout.inflate(R.layout.stockkline_vertical_layout, null));
		}else{
			QcStockInfoTypes = new int[]{1,3,2};
			pageViews = new ArrayList<View>(QcStockInfoTypes.length);
			pageViews.add(m_inflaterLayout.inflate(R.layout.stocktrend_vertical_layout, null));
			pageViews.add(m_inflaterLayout.inflate(R.layout.stockkline_vertical_layout, null));
			pageViews.add(m_inflaterLayout.inflate(R.layout.stockinfo_layout, null));
		}
		
		
		// Mirrors the array so indexOf maps a type number to its page; a type outside the set
		// gives -1.
		qcStockInfoTypeList = new ArrayList<Integer>();
		for(int i=0;i<QcStockInfoTypes.length;i++){
			qcStockInfoTypeList.add(QcStockInfoTypes[i]);
		}
		viewPager = (ViewPager) findViewById(R.id.relative_info);
		viewPager.setAdapter(new DetailPageAdapter());
		viewPager.setOnPageChangeListener(new DetailPageChangeListener());
		viewPager.setCurrentItem(0);
		// True means the next page selection will call requestData.
		doRequest = true;
		
		upordown_img = (ImageView) findViewById(R.id.upordown_img);
		
		m_txtTitle = (TextView) findViewById(R.id.text_title);
		m_txtCodeTitle = (TextView) findViewById(R.id.text_title2);
		
		m_btnTrade = (Button) findViewById(R.id.trade);
    	// Needs a login; with an empty trade mobile string or m_authCode[0] other than 1 it shows
    	// the auth alert with true, otherwise it opens the buy flow for the current stock.
    	// m_Context must be an Activity.
    	m_btnTrade.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				MobclickAgent.onEvent(m_Context,"sdTrade");
				if (!QcRequestHelper.isLogined()){		
					QcConfigHelper.showAuthAlert(m_Context, false);
					return;
				}
				if (QcConfigHelper.m_bTradeMobile.equals(""))
					QcConfigHelper.showAuthAlert(m_Context, true);
				else if (QcRequestHelper.m_authCode[0] == 1)
					QcTradeServerManager.buyStock(m_siStockInfo, (Activity) m_Context);
				else
					QcConfigHelper.showAuthAlert(m_Context, true);
			}
		});
    	
    	m_btnWarning = (Button) findViewById(R.id.warning);
    	m_btnWarning.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				Intent i=new Intent(m_Context, QcWarningSetActiviy.class);
				Bundle bundle=new Bundle();
				// m_realData is null until the first realtime reply and after each stock change,
				// so nothing happens until realtime data has arrived.
				if (m_realData == null)
					return;
				bundle.putInt("m_nNewPrice", m_realData.m_nNewPrice);
				bundle.putInt("m_nPreClose", m_realData.m_nPreClose);
				bundle.putString("m_strStockCode", m_realData.m_strStockCode);
				bundle.putString("m_strStockName", m_realData.m_strStockName);
				i.putExtras(bundle);
				QcWarningSetActiviy.launch(m_Context, i);
				MobclickAgent.onEvent(m_Context,"sdWarning");
			}
		});
    	
    	m_btnAddSelf = (Button) findViewById(R.id.button_addself);
    	// A stock already in the self list goes through the confirm dialog in removeSelfStock; an
    	// add runs on a new thread because it may make a network request.
    	m_btnAddSelf.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if (QcConfigHelper.isSelfStock(m_siStockInfo.m_strCode))
					removeSelfStock();
				else{
					(new Thread(new Runnable(){
						public void run(){
							String s = null;
							// When logged in and the local list is not yet synced, the server's
							// list string is fetched and passed to addSelfStock; otherwise s stays
							// null.
							if (QcRequestHelper.isLogined() && !QcConfigHelper.m_bSelfStockUpdated){
								String url = QcRequestHelper.getUserStockRequest("list");
								s = QcRequestHelper.requestWithNet(url, QcRequestHelper.REQUEST_STRING);
							}
							if (QcConfigHelper.addSelfStock(m_siStockInfo.m_strCode, s)){
								((QcStockDetailActivity)m_Context).runOnUiThread(new Runnable(){
									public void run(){
										Toast.makeText(m_Context, "股票(" + m_siStockInfo.m_strName + ")已经成功加入自选股", Toast.LENGTH_SHORT).show();
										MobclickAgent.onEvent(m_Context,"sdSelfStock");
										m_btnAddSelf.setBackgroundResource(R.drawable.self_select_delete_btn);
									}
								});
							}
							else{
								((QcStockDetailActivity)m_Context).runOnUiThread(new Runnable(){
									public void run(){
										Toast.makeText(m_Context, "股票(" + m_siStockInfo.m_strName + ")加入自选股失败", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					})).start();
				}
			}
		});
		
		m_btnStockInfo = (Button) findViewById(R.id.button_pankou);
		m_btnStockInfo.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Unlike the other tab buttons this one also asks checkContentType, so index
				// markets never select the info page. doRequest is left as is, so the page change
				// normally ends in requestData.
				if ((m_stInfoType != 2) && checkContentType(2)) {
			    	int choosePage = qcStockInfoTypeList.indexOf(2);
			    	curPage = choosePage;
		    		viewPager.setCurrentItem(choosePage);
				}
			}
		});
		
		m_btnStockTrend = (Button) findViewById(R.id.button_minute);
		m_btnStockTrend.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Type 1 is in all three page sets, so indexOf never returns -1 here.
				if (m_stInfoType != 1) {
			    	int choosePage = qcStockInfoTypeList.indexOf(1);
			    	curPage = choosePage;
		    		viewPager.setCurrentItem(choosePage);
				}
			}
		});
		
		m_btnStockKline = (Button) findViewById(R.id.button_kline);
		m_btnStockKline.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Type 3 is also in every page set.
				if (m_stInfoType != 3) {
			    	int choosePage = qcStockInfoTypeList.indexOf(3);
			    	curPage = choosePage;
		    		viewPager.setCurrentItem(choosePage);
				}
			}
		});
		
		m_btnStockMoney = (Button) findViewById(R.id.button_money);
		m_btnStockMoney.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Type 5 exists only in the index page set, the only set for which
				// displayOptionButtons shows this button.
				if (m_stInfoType != 5) {
			    	int choosePage = qcStockInfoTypeList.indexOf(5);
			    	curPage = choosePage;
		    		viewPager.setCurrentItem(choosePage);
				}
			}
		});
		m_btnStockCfg = (Button) findViewById(R.id.button_cfg);
		m_btnStockCfg.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Type 11 exists only in the BK page set, the only set for which this button is
				// shown.
				if (m_stInfoType != 11) {
			    	int choosePage = qcStockInfoTypeList.indexOf(11);
			    	curPage = choosePage;
		    		viewPager.setCurrentItem(choosePage);
				}
			}
		});
		// Runs after all buttons above are found, since it sets their visibility and clickability;
		// setStockInfo calls it again on each stock change.
		displayOptionButtons();
		
		m_txtNewPrice = (TextView) findViewById(R.id.text_newprice);
		m_txtRiseDiff = (TextView) findViewById(R.id.text_diff);
		m_txtRiseRatio = (TextView) findViewById(R.id.text_riseratio);
		
		m_btnPrev = (ImageButton) findViewById(R.id.stock_prev_btn);
        m_btnNext = (ImageButton) findViewById(R.id.stock_next_btn);
        m_btnWarning = (Button) findViewById(R.id.warning);
		m_btnPrev.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                // Passes -1 here and 1 in the next button; a non-empty returned code is opened
                // through handleSearchResult, an empty one makes the tap do nothing.
                String stockCode = QcConfigHelper.getSelfStockForSort(m_siStockInfo.m_strCode, -1);
                if (!"".equals(stockCode))
                {
                    ((QcStockDetailActivity)m_Context).handleSearchResult(stockCode, 1386);
                }
            }
        });
		m_btnNext.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                String stockCode = QcConfigHelper.getSelfStockForSort(m_siStockInfo.m_strCode, 1);
                if (!"".equals(stockCode))
                {
                    ((QcStockDetailActivity)m_Context).handleSearchResult(stockCode, 1386);
                }
            }
        });
		// Both buttons may be absent from the layout; each method checks for null.
		initializeSearchButton();
    	initializeReturnButton();
	}
	
	private boolean doRequest;
	private List<Integer> qcStockInfoTypeList;
	private int[] QcStockInfoTypes;
	private ArrayList<View> pageViews;
	
	/**
	 * Each position starts as a placeholder from initializeLayout and is swapped for the real
	 * detail layout when instantiated. destroyItem only detaches the view; the layout object stays
	 * cached in its field and is reused. saveState returns null and restoreState ignores its
	 * input, so no pager state is kept by the adapter.
	 */
	class DetailPageAdapter extends PagerAdapter {
		/**
		 * Ensures the first page is activated once, on the first build of page 1.
		 */
		private boolean first = true;
        @Override
        public int getCount() {
            return qcStockInfoTypeList.size();
        }
 
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object){
        	return super.getItemPosition(object);
        }
 
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }
 
        @Override
        public Object instantiateItem(View container, int position) {
        	// preInitView changes m_rLayoutDetail as a side effect; saving and restoring it keeps
        	// a page built in the background (ViewPager also builds neighbours of the shown page)
        	// from becoming the data target.
        	QcBaseRelativeLayout tempView = m_rLayoutDetail;
        	pageViews.remove(position);
        	pageViews.add(position, preInitView(QcStockInfoTypes[position]));
        	m_rLayoutDetail = tempView;
        	// At start ViewPager builds page 0 and then its neighbour page 1; once both exist the
        	// first type is forced. With curPage still 0 this takes switchStockDetail's in-place
        	// branch, which sets m_stInfoType, m_rLayoutDetail and refresh tasks for page 0.
        	if(first && position==1){
        		first = false;
	        	switchStockDetail(QcStockInfoTypes[0], true);
        	}
        	// If adding throws, the view is removed from the pager and added again; the exception
        	// is still printed.
        	try {
        		((ViewPager) container).addView(pageViews.get(position));
			} catch (Exception e) {
				((ViewPager) container).removeView(pageViews.get(position));
				((ViewPager) container).addView(pageViews.get(position));
				e.printStackTrace();
			}
            return pageViews.get(position);
        }
 
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
            
        }
 
        @Override
        public Parcelable saveState() {
            return null;
        }
 
        @Override
        public void startUpdate(View container) {
 
        }
 
        @Override
        public void finishUpdate(View container) {
 
        }
    }
	class DetailPageChangeListener implements ViewPager.OnPageChangeListener{

		public void onPageScrollStateChanged(int arg0) {
			
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		/**
		 * Logs an analytics event for the type, then records the page before calling
		 * switchStockDetail, so that call finds curPage equal to its target and activates in place
		 * rather than moving the pager again.
		 */
		public void onPageSelected(int position) {
			switch(QcStockInfoTypes[position]){
			case 1:
				MobclickAgent.onEvent(m_Context,"sdTrend");
				break;
			case 2:
				MobclickAgent.onEvent(m_Context,"sdInfo");
				break;
			case 3:
				MobclickAgent.onEvent(m_Context,"sdKline");
				break;
			case 5:
				MobclickAgent.onEvent(m_Context,"sdMoney");
				break;
			case 11:
				MobclickAgent.onEvent(m_Context,"sdCfg");
				break;
			default:
				break;
			}
			curPage = position;
			switchStockDetail(QcStockInfoTypes[position],true);
			// doRequest false marks a move started by switchStockDetail: requestData is skipped
			// once and the flag restored.
			if(doRequest){
				requestData();
			}else{
				doRequest = true;
			}
		}
		
	}
	
	@Override
	public void onUpdateData(Object data, int nRequestType) {
		// Type 3 with realtime data refreshes the header. Prices are integers in thousandths and
		// are divided by 1000.0 before formatting: a new price of 10500 is passed as 10.5.
		if (3 == nRequestType
				&&data instanceof StockRealtimeData) {// 实时数据
			m_realData = (StockRealtimeData) data;
			int nDiff = m_realData.m_nNewPrice - m_realData.m_nPreClose;
			// With a new price of 0 the preclose is shown, compound drawables on the price text
			// are cleared, colours go black, and diff and ratio use integer2String(5, 3, 2), the
			// same call the other branch makes for a zero ratio ((int) 0 + 5 = 5).
			if (m_realData.m_nNewPrice == 0) {
				m_txtNewPrice.setText(QcDataHelper.double2String(
						m_realData.m_nPreClose / 1000.0, 2));

				m_txtNewPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

				m_txtNewPrice.setTextColor(Color.BLACK);
				m_txtRiseDiff.setTextColor(Color.BLACK);
				m_txtRiseRatio.setTextColor(Color.BLACK);

				String str = QcDataHelper.integer2String(5, 3, 2);
				m_txtRiseDiff.setText(str);
				m_txtRiseRatio.setText("(" + QcDataHelper.integer2String(5, 3, 2)
						+ "%)");
			} else {
				m_txtNewPrice.setText(QcDataHelper.double2String(
						m_realData.m_nNewPrice / 1000.0, 2));
				// Zero difference shows the up arrow.
				if(nDiff<0)
 					upordown_img.setImageResource(R.drawable.down_arrow);
				else
 					upordown_img.setImageResource(R.drawable.up_arrow);
 
				m_txtRiseDiff
						.setTextColor(QcGraphicHelper.getTextColor(nDiff));
				m_txtRiseRatio
						.setTextColor(QcGraphicHelper.getTextColor(nDiff));

				// The difference is in thousandths too: 10500 against 10000 gives 500, shown from
				// 0.5; only a rise gets a plus sign added here.
				String str = QcDataHelper.double2String(nDiff / 1000.0, 2);
				if (nDiff > 0)
					str = "+" + str;
				m_txtRiseDiff.setText(str);

				// nDiff * 100000.0 / preClose is the percent change in thousandths, with 5 added
				// before formatting: 500 on a preclose of 10000 gives 5000 + 5 = 5005.
				m_txtRiseRatio.setText("("
						+ QcDataHelper.integer2String(
								(int) (nDiff * 100000.0 / m_realData.m_nPreClose) + 5,
								3, 2) + "%)");
			}
		}  else if (nRequestType == 12
				&&data instanceof StockFinanceData) {// 财务信息 12
			// Cached so getRequestData stops asking for it and preInitView can hand it to a new
			// kline page.
			m_finData = (StockFinanceData) data;
		} else if (nRequestType == 5
				&&data instanceof StockHFMoneyData) {// 单笔流入流出 5
			// Cached so getRequestData stops asking for money data until the next stock change.
			m_hfData = (StockHFMoneyData) data;
		}
		
		if (m_rLayoutDetail != null) {
			
			// 3 实时 7 日线
			if (m_realData != null && getCurStatus() == 3) {
				// Runs for kline (7) and realtime (3) replies. A kline reply is cached in kdata; a
				// realtime reply reuses the cached kline, so nothing is patched before the first
				// kline reply arrives.
				if (nRequestType == 7 
						|| nRequestType == 3) {
					StockKlineData klineData = null;
					if (data instanceof StockKlineData) {
						klineData = (StockKlineData) data;
						kdata = klineData;
					} else if (data instanceof StockRealtimeData) {
						if (kdata != null) {
							klineData = kdata;
						}
					}
					if (klineData != null) {
						// The realtime date string must be all digits; it is compared as an int
						// with bar dates and with the device date as yyyyMMdd.
						int today = Integer.valueOf(m_realData.m_strStockDate);
						StockDayData lastData = klineData.m_ayDayData.get(klineData.m_ayDayData.size()-1);
						// Today's bar comes from the realtime snapshot; when the new price is 0
						// all four prices fall back to the preclose, giving a flat bar.
						StockDayData dayData = new StockDayData();
						
						dayData.m_nDate = today;
						dayData.m_nOpenPrice = m_realData.m_nOpenPrice ;
						dayData.m_nClosePrice = m_realData.m_nNewPrice ;
						dayData.m_nHiPrice = m_realData.m_nHiPrice ;
						dayData.m_nLoPrice = m_realData.m_nLoPrice ;
						if (m_realData.m_nNewPrice == 0) {
							dayData.m_nOpenPrice = m_realData.m_nPreClose ;
							dayData.m_nClosePrice = m_realData.m_nPreClose ;
							dayData.m_nHiPrice= m_realData.m_nPreClose ;
							dayData.m_nLoPrice= m_realData.m_nPreClose ;
						}
						
						// Volume and money are rescaled by code type: ordinary codes divide volume
						// by 100 and money by 1000 (volume 123400 becomes 1234), BK codes keep
						// volume and divide money by 1000, index codes keep volume and divide
						// money by 10. The int casts truncate.
						if (!m_siStockInfo.m_strCode.startsWith("SH00")&&!m_siStockInfo.m_strCode.startsWith("SZ39")&&!m_siStockInfo.m_strCode.startsWith("BK")) {
							dayData.m_nVolumn = m_realData.m_nTotalVolumn / 100 ;
							dayData.m_nMoney = (int) (m_realData.m_fTotalMoney / 1000.0) ;
						} else if(m_siStockInfo.m_strCode.startsWith("BK")){
							dayData.m_nVolumn = m_realData.m_nTotalVolumn ;
							dayData.m_nMoney = (int) (m_realData.m_fTotalMoney / 1000.0) ;
						}else{
							dayData.m_nVolumn = m_realData.m_nTotalVolumn ;
							dayData.m_nMoney = (int)(m_realData.m_fTotalMoney / 10.0);
						}
						
						// Each flow field is an order value minus the matching money value from
						// the snapshot's own m_hfData, not from the separately cached m_hfData.
						dayData.m_nBigMoney = m_realData.m_hfData.m_nBigOrder
								- m_realData.m_hfData.m_nBigMoney ;
						dayData.m_nMidMoney = m_realData.m_hfData.m_nMidOrder
								- m_realData.m_hfData.m_nMidMoney ;
						dayData.m_nOrgMoney = m_realData.m_hfData.m_nOrgOrder
								- m_realData.m_hfData.m_nOrgMoney ;
						dayData.m_nSmlMoney = m_realData.m_hfData.m_nSmaOrder
								- m_realData.m_hfData.m_nSmaMoney ;
						// A last bar already dated today is replaced, so repeated realtime replies
						// keep rewriting the same bar. Because klineData is the kdata object, the
						// cache itself is changed.
						if (lastData.m_nDate == today) {
							klineData.m_ayDayData.remove(klineData.m_ayDayData.size()-1);
							klineData.addDayData(dayData);
						}
						// Otherwise the bar is appended only when the realtime date equals the
						// device's local date; a snapshot dated any other day adds nothing.
						if(lastData.m_nDate != today) {
							SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
							int today2 = Integer.valueOf(sdf.format(new Date()));
							if(today2 == today) klineData.addDayData(dayData);
						}
						
						// The patched kline reaches the page first and the raw reply follows
						// below, so the page gets two updates for one merged reply.
						m_rLayoutDetail.onUpdateData(klineData, nRequestType);
					}
				}
			}
			// Every reply reaches the active page here, whether or not it matched a branch above.
			m_rLayoutDetail.onUpdateData(data, nRequestType);
		}
		
	}
	@Override
	public void switchStockDetail(int nNewType, boolean bForce) {
		try {
				if ((bForce || m_stInfoType != nNewType) && checkContentType(nNewType)) {
	
				int choosePage = qcStockInfoTypeList.indexOf(nNewType);
				if(curPage != choosePage){
					doRequest = false;
					viewPager.setCurrentItem(choosePage);
					// onPageSelected runs inside setCurrentItem and sets doRequest back itself. A
					// type with no page (index -1 shows page 0) on the page already shown fires no
					// page event, so the flag is set back here.
					doRequest = true;
				}else{
					unregisterRefreshTask();
					m_stInfoType = nNewType;
					preInitView(nNewType);
					registerRefreshTask();
					updateOptionButtons();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Button state follows the stockCode prefix and matches the page sets of initializeLayout:
	 * SH00 and SZ39 show money and disable add-self, warning and trade; BK shows composition and
	 * disables warning and trade; other codes show info and enable add-self and warning. Trend and
	 * kline are always visible.
	 */
	protected void displayOptionButtons() {
		m_btnStockTrend.setVisibility(View.VISIBLE);
		m_btnStockKline.setVisibility(View.VISIBLE);

		if (stockCode.startsWith("SH00")
				|| stockCode.startsWith("SZ39")) {
			m_btnAddSelf.setBackgroundResource(R.drawable.self_select_disabled_btn);
			m_btnAddSelf.setClickable(false);
			m_btnWarning.setBackgroundResource(R.drawable.warning_disabled_btn);
			m_btnWarning.setClickable(false);
			m_btnTrade.setBackgroundResource(R.drawable.transaction_disabled_btn);
			m_btnTrade.setClickable(false);
			m_btnStockMoney.setVisibility(View.VISIBLE);
			m_btnStockInfo.setVisibility(View.GONE);
			m_btnStockCfg.setVisibility(View.GONE);

		} else if (stockCode.startsWith("BK")){
			m_btnAddSelf.setBackgroundResource(R.drawable.self_select_delete_btn);
			m_btnAddSelf.setClickable(true);

			m_btnWarning.setBackgroundResource(R.drawable.warning_disabled_btn);
			m_btnWarning.setClickable(false);
			m_btnTrade.setBackgroundResource(R.drawable.transaction_disabled_btn);
			m_btnTrade.setClickable(false);
			m_btnStockCfg.setVisibility(View.VISIBLE);
			m_btnStockMoney.setVisibility(View.GONE);
			m_btnStockInfo.setVisibility(View.GONE);
		}else{
			m_btnAddSelf.setBackgroundResource(R.drawable.self_select_delete_btn);
			m_btnAddSelf.setClickable(true);

			m_btnWarning.setBackgroundResource(R.drawable.warning_btn);
			m_btnWarning.setClickable(true);
			m_btnTrade.setBackgroundResource(R.drawable.transaction_disabled_btn);
			m_btnTrade.setClickable(false);
			m_btnStockInfo.setVisibility(View.VISIBLE);
			m_btnStockMoney.setVisibility(View.GONE);
			m_btnStockCfg.setVisibility(View.GONE);
		}
	}

	/**
	 * The button of m_stInfoType becomes selected and unclickable, so tapping the active tab does
	 * nothing; the other visible tab buttons become clickable and unselected. An unlisted type,
	 * such as 4, leaves all buttons untouched.
	 */
	protected void updateOptionButtons() {
		switch (m_stInfoType) {
		case 1:
			m_btnStockTrend.setClickable(false);
			m_btnStockTrend.setSelected(true);
			m_btnStockKline.setClickable(true);
			m_btnStockKline.setSelected(false);
			if (m_siStockInfo.m_strCode.startsWith("SH00")
					|| m_siStockInfo.m_strCode.startsWith("SZ39")) {
				m_btnStockMoney.setClickable(true);
				m_btnStockMoney.setSelected(false);
			} else if (m_siStockInfo.m_strCode.startsWith("BK")){
				m_btnStockCfg.setClickable(true);
				m_btnStockCfg.setSelected(false);
			} else {
				m_btnStockInfo.setClickable(true);
				m_btnStockInfo.setSelected(false);
			}
			break;
		case 3:
			m_btnStockKline.setClickable(false);
			m_btnStockKline.setSelected(true);
			m_btnStockTrend.setClickable(true);
			m_btnStockTrend.setSelected(false);
			if (m_siStockInfo.m_strCode.startsWith("SH00")
					|| m_siStockInfo.m_strCode.startsWith("SZ39")) {
				m_btnStockMoney.setClickable(true);
				m_btnStockMoney.setSelected(false);
			} else if (m_siStockInfo.m_strCode.startsWith("BK")){
				m_btnStockCfg.setClickable(true);
				m_btnStockCfg.setSelected(false);
			} else {
				m_btnStockInfo.setClickable(true);
				m_btnStockInfo.setSelected(false);
			}
			break;
		case 2:
			m_btnStockKline.setClickable(true);
			m_btnStockKline.setSelected(false);
			m_btnStockTrend.setClickable(true);
			m_btnStockTrend.setSelected(false);
			m_btnStockInfo.setClickable(false);
			m_btnStockInfo.setSelected(true);
			break;

		case 5:
			m_btnStockMoney.setClickable(false);
			m_btnStockMoney.setSelected(true);
			m_btnStockKline.setClickable(true);
			m_btnStockKline.setSelected(false);
			m_btnStockTrend.setClickable(true);
			m_btnStockTrend.setSelected(false);
			if(m_siStockInfo.m_strCode.startsWith("BK")){
				m_btnStockCfg.setClickable(true);
				m_btnStockCfg.setSelected(false);
			}
			break;
		case 11:
			m_btnStockCfg.setClickable(false);
			m_btnStockCfg.setSelected(true);
			m_btnStockKline.setClickable(true);
			m_btnStockKline.setSelected(false);
			m_btnStockTrend.setClickable(true);
			m_btnStockTrend.setSelected(false);
			break;
		}
	}
	/**
	 * Asks for confirmation, then deletes on a new thread with the same optional server list fetch
	 * as the add path; success resets the add-self background to the not-added image. Does nothing
	 * without stock info.
	 */
	protected void removeSelfStock(){
		if (m_siStockInfo != null) {
			String str = String.format("确实要从自选股中删除(%s)吗？", m_siStockInfo.m_strName);
			new AlertDialog.Builder(m_Context).setTitle("删除自选股").setMessage(str).setPositiveButton("删除",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							(new Thread(new Runnable(){
								public void run(){
									String s = null;
									if (QcRequestHelper.isLogined() && !QcConfigHelper.m_bSelfStockUpdated){
										String url = QcRequestHelper.getUserStockRequest("list");
			        					s = QcRequestHelper.requestWithNet(url, QcRequestHelper.REQUEST_STRING);
									}
			        				if (QcConfigHelper.removeSelfStock(m_siStockInfo.m_strCode, s)){
			        					((QcStockDetailActivity)m_Context).runOnUiThread(new Runnable(){
			        						public void run(){
							            		Toast.makeText(m_Context, "删除自选股成功", Toast.LENGTH_SHORT).show();
							            		m_btnAddSelf.setBackgroundResource(R.drawable.self_select_btn);
			        						}
			        					});
			            			}
			        				else{
			    						((QcStockDetailActivity)m_Context).runOnUiThread(new Runnable(){
			    							public void run(){
			    								Toast.makeText(m_Context, "删除自选股失败", Toast.LENGTH_SHORT).show();
			    							}
			    						});
			    					}
			        			}
			        		})).start();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).show();
		}
	}
	
	/**
	 * Without ib_search in the layout no listener is set.
	 */
	public void initializeSearchButton()
    {
        m_iBtnSearch = (ImageButton) findViewById(R.id.ib_search);
        if (m_iBtnSearch != null)
        {
            m_iBtnSearch.setOnClickListener(new OnClickListener(){
                public void onClick(View v) {
                	searchStock();
                	MobclickAgent.onEvent(m_Context,"nvgSearchStock");
                }
            });
        }
    }
    /**
     * When ib_feedback exists it gets a listener with an empty body.
     */
    public void initializeReturnButton()
    {
    	m_btnFeedBack = (Button) findViewById(R.id.ib_feedback);
    	if (m_btnFeedBack != null)
            {
    		m_btnFeedBack.setOnClickListener(new OnClickListener()
            {
                public void onClick(View v) {
                	
                }
            });
            }
    }
	/**
	 * Opens the search screen for a result with request code 1; the result returns to the hosting
	 * Activity, which m_Context must be.
	 */
	protected void searchStock() {
		Intent search = new Intent();
		search.setClass(m_Context, QcStockSearchActivity.class);
		search.putExtra("title", "搜索股票");
		search.putExtra("action", 14);
		((Activity) m_Context).startActivityForResult(search, 1);
	}
	
	public boolean setStockInfo(QcStockInfo stockInfo) {
		// The body runs only when the base class accepts the stock or m_nRefresh is set, and the
		// return value says whether it ran.
		if (super.setStockInfo(stockInfo) || stockInfo.m_nRefresh) {
			// Clearing the caches makes getRequestData ask for all three replies again and stops
			// old kline bars being patched.
			kdata = null;
			m_realData = null;
			m_finData = null;
			m_hfData = null;
			unregisterRefreshTask();
	
			m_txtTitle.setText(m_siStockInfo.m_strName);
			m_txtCodeTitle.setText(m_siStockInfo.m_strCode);
			
			QcConfigHelper.appendHistoryStock(stockInfo.m_strCode);

			// Prev and next show only for a stock in the self list while m_isSelf is set.
			if(QcConfigHelper.isSelfStock(m_siStockInfo.m_strCode) && m_isSelf){
				m_btnPrev.setVisibility(View.VISIBLE);
	            m_btnNext.setVisibility(View.VISIBLE);
			}
			else{
				m_btnPrev.setVisibility(View.GONE);
	            m_btnNext.setVisibility(View.GONE);
			}
			// Set before displayOptionButtons, which reads stockCode.
			setStockCode(stockInfo.m_strCode);
			displayOptionButtons();
			// Index codes keep the disabled add-self image that displayOptionButtons just set.
			if (!stockCode.startsWith("SH00")
					&& !stockCode.startsWith("SZ39")) {
				if (QcConfigHelper.isSelfStock(stockInfo.m_strCode))
					m_btnAddSelf.setBackgroundResource(R.drawable.self_select_delete_btn);
				else
					m_btnAddSelf.setBackgroundResource(R.drawable.self_select_btn);
			}
	
			// On a stock change, index, BK and other codes all go to the trend page.
			if (stockInfo.m_nChange) {
				setStockCode(stockInfo.m_strCode);
				switchStockDetail(1, true);
			}
			
			// Every cached page gets the new stock, not only the active one, so pages reached
			// later show the right code.
			if (m_rLayoutTrend != null)
				m_rLayoutTrend.setStockInfo(m_siStockInfo);
			if (m_rLayoutKline != null)
				m_rLayoutKline.setStockInfo(m_siStockInfo);
			if (m_rLayoutInfo != null)
				m_rLayoutInfo.setStockInfo(m_siStockInfo);
			if (m_rLayoutMoney != null)
				m_rLayoutMoney.setStockInfo(m_siStockInfo);
			if (m_rLayoutComposition != null)
				m_rLayoutComposition.setStockInfo(m_siStockInfo);
	
			// Clearing both flags means a repeat call with the same object proceeds only if the
			// base class accepts it.
			stockInfo.m_nChange = false;
			stockInfo.m_nRefresh = false;
	
			registerRefreshTask();
			return true;
		}
	
		return false;
	}
	
	@Override
	public void onParentChangeContentView() {
		m_nUnReceivedCount = 0;
	}
	
	/**
	 * Normalizes before storing in m_stInfoType: 0 becomes 1 for SH00, SZ39 and BK codes and 4 for
	 * others; any value other than 1 and 3 becomes 3, so 5 is stored as 3. Status 0 needs
	 * m_siStockInfo set.
	 */
	public void setCurStatus(int nStatus) {
		if (nStatus == 0) {
			if (m_siStockInfo.m_strCode.startsWith("SH00")
					|| m_siStockInfo.m_strCode.startsWith("SZ39")||m_siStockInfo.m_strCode.startsWith("BK"))
				nStatus = 1;
			else
				nStatus = 4;
		} else {
			if (nStatus != 1
					&& nStatus != 3)
				nStatus = 3;
		}
		m_stInfoType = nStatus;
	}
	

	/**
	 * Appends to two parallel lists, URL i matching type i: realtime (3), finance (12) and money
	 * (5) only while their caches are empty, then whatever the active page adds.
	 */
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {
		if (m_realData == null) {
			String strReal = QcRequestHelper.getStockRealtimeDataRequest(m_siStockInfo.m_strCode);
			ayRequestURL.add(strReal);
			ayRequestType.add(3);
		}
		if (m_finData == null) {
			String strFin = QcRequestHelper.getStockFinaceDataRequest(m_siStockInfo.m_strCode);
			ayRequestURL.add(strFin);
			ayRequestType.add(12);
		}
		if (m_hfData == null) {
			String strFin = QcRequestHelper.getStockMoneyDataRequest(m_siStockInfo.m_strCode);
			ayRequestURL.add(strFin);
			ayRequestType.add(5);
		}
		if (m_rLayoutDetail != null)
			m_rLayoutDetail.getRequestData(ayRequestURL, ayRequestType);
	}
	
	/**
	 * Registers the realtime request as type 3 with interval value 6, then the active page's
	 * refresh requests with 6, or 60 when the active type is 11 or 5. Nothing is registered while
	 * QcRefreshServer.m_This is null.
	 */
	protected void registerRefreshTask() {
		String strReal = QcRequestHelper.getStockRealtimeDataRequest(m_siStockInfo.m_strCode);
		if (QcRefreshServer.m_This != null)
			QcRefreshServer.m_This.registerNormalTask(strReal, m_Context, 3, 6);

		ArrayList<String> ayRequestURL = new ArrayList<String>();
		ArrayList<Integer> ayRequestType = new ArrayList<Integer>();

		if (m_rLayoutDetail != null)
			m_rLayoutDetail.getRefreshTask(ayRequestURL, ayRequestType);

		int second = 6;
		if(m_stInfoType==11 || m_stInfoType==5)
				second = 60;
		if (QcRefreshServer.m_This != null) {
			for (int i = 0; i < ayRequestURL.size(); i++)
				QcRefreshServer.m_This.registerNormalTask(ayRequestURL.get(i), m_Context, ayRequestType.get(i), second);
		}
	}
	
	/**
	 * Always drops type 3 tasks for this context, then the task types tied to the current
	 * m_stInfoType: 1 drops 2, 2 drops 4, 5 drops 5 and 14, 4 drops 11. Callers must run it before
	 * m_stInfoType changes.
	 */
	protected void unregisterRefreshTask() {
	
		if (QcRefreshServer.m_This != null) {
			QcRefreshServer.m_This.unregisterNormalTask(m_Context, 3);
			if (m_stInfoType == 1) {
				QcRefreshServer.m_This.unregisterNormalTask(m_Context, 2);
			}
			if (m_stInfoType == 2) {
				QcRefreshServer.m_This.unregisterNormalTask(m_Context, 4);
			}
			if (m_stInfoType == 5) {

				QcRefreshServer.m_This.unregisterNormalTask(m_Context, 5);
				QcRefreshServer.m_This.unregisterNormalTask(m_Context, 14);
			}
			if (m_stInfoType == 4) {
				QcRefreshServer.m_This.unregisterNormalTask(m_Context, 11);
			}
		}
	}

	/**
	 * Releases every cached page and reply and nulls the fields, so preInitView inflates fresh
	 * pages if used afterwards.
	 */
	public void release() {
		if (m_rLayoutTrend != null)
			m_rLayoutTrend.release();
		m_rLayoutTrend = null;
		if (m_rLayoutKline != null)
			m_rLayoutKline.release();
		m_rLayoutKline = null;
		if (m_rLayoutInfo != null)
			m_rLayoutInfo.release();
		m_rLayoutInfo = null;

		if (m_rLayoutMoney != null)
			m_rLayoutMoney.release();
		m_rLayoutMoney = null;
		if (m_rLayoutComposition != null)
			m_rLayoutComposition.release();
		m_rLayoutComposition = null;
		if (m_realData != null)
			m_realData.release();
		m_realData = null;
		if (m_finData != null)
			m_finData.release();
		m_finData = null;
		if (m_hfData != null)
			m_hfData.release();
		m_hfData = null;
	}
	
	/**
	 * False without stock info, false for types 2 and 4 when makeIndexMarket reports an index
	 * market, true otherwise.
	 */
	protected boolean checkContentType(int nNewType) {
		boolean z = false;
	
		if(m_siStockInfo != null) {
			boolean bIndex = QcStructDefiner.QcMarketType.makeIndexMarket(m_siStockInfo.m_nMarket);
			if (bIndex && (nNewType == 2 || nNewType == 4)) {
				z = false;
			} else {
				z = true;
			}
		}
		return z;
	}
	
	public void setStockCode(String sc){
		 stockCode = sc;	
	}
	/**
	 * Builds a type's layout on first use (inflate, find the inner layout, link it back to this
	 * class, initialize) and reuses it after, then gives it the current stock and points
	 * m_rLayoutDetail at it, which is also the return value. Type 2 on SH00 or SZ39 codes and
	 * unknown types change nothing and return the previous target. Trend and kline pages let the
	 * user's rotation setting apply, so m_Context must be an Activity.
	 */
	private View preInitView(int nNewType){
		if (nNewType == 1) {
			((Activity) m_Context).setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER);
			if (m_rLayoutTrend == null) {
				View convertView = m_inflaterLayout.inflate(R.layout.stocktrend_vertical_layout, null);
				m_rLayoutTrend = (QcVerticalTrendLayout) convertView.findViewById(R.id.relative_trend);
				m_rLayoutTrend.setStockCode(stockCode);
				m_rLayoutTrend.setSuperLayout(this);
				m_rLayoutTrend.initializeLayout(convertView);
			}
			m_rLayoutTrend.setStockInfo(m_siStockInfo);
			// Hands over the cached realtime snapshot at once, null if none has arrived yet.
			m_rLayoutTrend.onUpdateData(m_realData, 3);
			m_rLayoutDetail = m_rLayoutTrend;
		} else if (nNewType == 2) {
			if (!stockCode.startsWith("SH00")
					&& !stockCode.startsWith("SZ39")) {
				if (m_rLayoutInfo == null) {
					View convertView = m_inflaterLayout.inflate(R.layout.stockinfo_layout, null);
					m_rLayoutInfo = (QcStockInfoLayout) convertView.findViewById(R.id.relative_info);
					m_rLayoutInfo.setSuperLayout(this);
					m_rLayoutInfo.initializeLayout(convertView);
				}
				m_rLayoutInfo.setStockInfo(m_siStockInfo);
				m_rLayoutDetail = m_rLayoutInfo;
			}
		} else if (nNewType == 3) {
			((Activity) m_Context).setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER);
			if (m_rLayoutKline == null) {
				View convertView = m_inflaterLayout.inflate(R.layout.stockkline_vertical_layout, null);
				m_rLayoutKline = (QcVerticalKlineLayout) convertView.findViewById(R.id.relative_tech);
				m_rLayoutKline.setSuperLayout(this);
				m_rLayoutKline.initializeLayout(convertView);
			}
			m_rLayoutKline.setStockInfo(m_siStockInfo);
			// Hands over the cached finance reply, null if none has arrived yet.
			m_rLayoutKline.onUpdateData(m_finData, 12);
			m_rLayoutDetail = m_rLayoutKline;
		} else if (nNewType == 5) {
			if (m_rLayoutMoney == null) {
				View convertView = m_inflaterLayout.inflate(R.layout.stockmoney_layout1, null);
				m_rLayoutMoney = (QcStockMoneyLayout) convertView.findViewById(R.id.relative_money);
				m_rLayoutMoney.setSuperLayout(this);
				// The money page receives stock info before initializeLayout, unlike the other
				// pages.
				m_rLayoutMoney.setStockInfo(m_siStockInfo);
				m_rLayoutMoney.initializeLayout(convertView);
			} else
				m_rLayoutMoney.setStockInfo(m_siStockInfo);
			m_rLayoutDetail = m_rLayoutMoney;
		} else if (nNewType == 11) {
			if (m_rLayoutComposition == null) {
				View convertView = m_inflaterLayout.inflate(R.layout.stockcfg_layout, null);
				m_rLayoutComposition = (QcStockCompositionLayout) convertView.findViewById(R.id.relative_composition);
				m_rLayoutComposition.setQcVerticalDetailLayout(this);
				m_rLayoutComposition.initializeLayout(convertView);
			}
			m_rLayoutComposition.setStockInfo(m_siStockInfo);
			m_rLayoutDetail = m_rLayoutComposition;
		}
		return m_rLayoutDetail;
	}
}
