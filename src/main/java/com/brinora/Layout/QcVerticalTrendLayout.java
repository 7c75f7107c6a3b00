/*
 * Builds the intraday section of a stock detail screen and keeps it up to date. It shows the trend
 * chart, a switchable main-fund or volume chart and an open/high/low/turnover grid. Below them it
 * hosts one detail panel at a time: news (type 1), evaluation (type 4) or F10 (type 12). Codes
 * starting with SH00 or SZ39, or BK, instead get a plain paged news list, and each panel is built
 * lazily on first use. Incoming data is routed by its numeric type in onUpdateData. Request lists
 * are assembled in getRequestData so the owning QcStockDetailActivity can send them.
 * setSuperLayout and setStockCode must be called before initializeLayout, because both values are
 * read while the views are wired.
 */
package com.brinora.Layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.Activity.QcNewsDetailActivity;
import com.brinora.Activity.QcStockDetailActivity;
import com.brinora.Adapter.ListLayoutAdapter;
import com.brinora.Model.BaseList;
import com.brinora.Model.QcStockInfo;
import com.brinora.Model.StockEvaluate.StockEvaluateData;
import com.brinora.Model.StockRealtimeData;
import com.brinora.Model.StockTrendData;
import com.brinora.QcArithHelper;
import com.brinora.QcConfigHelper;
import com.brinora.QcDataHelper;
import com.brinora.QcGraphicHelper;
import com.brinora.QcRequestHelper;
import com.brinora.QcRequestServer;
import com.brinora.QcStructDefiner;
import com.brinora.R;
import com.brinora.View.QcStockGridView;
import com.brinora.View.QcStockTrendView;
import com.brinora.View.QcStockZlOrCjlView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @brief The class for stock trend layout	UI
 * 
 */
public class QcVerticalTrendLayout extends QcBaseDetailLayout {

	protected LayoutInflater 		m_inflaterLayout;
	/**
	 * The value also decides which branch of onUpdateData's default case and which option button
	 * is selected; only 1, 4 and 12 are handled by switchStockDetail.
	 */
	protected int					m_stInfoType = 1;		//方案信息类型：1：分笔2：日线3：分钟4：评估12：f10
	public	  TextView				m_tvMore;				//显示更多控件索引位置
	protected QcBaseRelativeLayout 	m_rLayoutDetail = null;
	public 	  QcStockTrendView		m_viewStockTrend;		//分时走势控件
	public    QcStockZlOrCjlView	m_viewStockZlOrCjl;		//主力或成交量控件
	public    QcStockGridView 		m_viewStockInfo;		//分时GRID显示控件
	private   QcVerticalDetailLayout superLayout;
	/**
	 * These sizes are handed to the grid and chart views in initializeLayout; both chart views
	 * share the trend width and height.
	 */
	private    float 				m_gridWidth = 320;
	private    float 				m_gridHeight = 168;
	private    float 				m_trendWidth = 320;
	private    float 				m_trendHeight = 204;
	public 	   ListLayoutAdapter	m_adapterNews;							//方案列表Adapter
	public     QcBaseListLayout	m_listStockNews;
	protected int					tradeStatus = 1;
	protected static int TRADE_BUY = 1;
	protected static int TRADE_SELL = 2;
	public Button zlorcjlBtn;//主力净额或者成交量切换按钮
	public TextView zlorcjlTv;//主力净额或者成交量TextView
	protected Button m_btnStockTrendZX;

	protected Button m_btnStockF10;

	public Button getM_btnStockF10() {
		return m_btnStockF10;
	}

	protected Button m_btnStockEvaluate;
	protected LinearLayout m_zfzButtonContent;
	protected RelativeLayout m_zfzLayoutContent;
	protected RelativeLayout m_svContent;
	protected ScrollView    m_scrollview;
	protected String m_stockCode;
	protected StockRealtimeData realData;
	public String zlzjValueStr;//主力净额数据value
	public String cjlValueStr;//成交量数据value
	protected QcVerticalTrendListViewLayout m_tlvLayoutTrend = null;			//分时控件
	protected QcStockEvaluateLayout m_rLayoutEvaluate = null;			//评估控件
	protected QcStockF10Layout m_rLayoutF10 = null;						//F10列表控件
	/**
	 * Lets the news list and more link be made visible only on the first type-2 update for an
	 * index or board code. It is set back to true whenever a plain stock's trend arrives.
	 */
	protected boolean m_isbkzzZx = true;//自选股板块 资讯标记
	/**
	 * True for SH00, SZ39 and BK codes; recomputed in setStockInfo on each accepted stock change.
	 */
	protected boolean m_isBK = false;
	/**
	 * Kept separately from the inherited m_Context and used for the inflater, analytics events and
	 * casts to QcStockDetailActivity.
	 */
	private Context context;

	/**
	 * @brief 构造函数
	 */
	public QcVerticalTrendLayout(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * @brief 构造函数
	 */
	public QcVerticalTrendLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * @brief 构造函数
	 */
	public QcVerticalTrendLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	/**
	 * @brief 设置上级Layout
	 * @param verticalDetailLayout
	 */
	public void setSuperLayout(QcVerticalDetailLayout verticalDetailLayout) {
		superLayout = verticalDetailLayout;
	}
	/**
	 * @brief 历史资讯按钮
	 * @return Button
	 */
	public Button getM_btnStockTrend(){
		return m_btnStockTrendZX;
	}

	/**
	 * @brief 评估按钮
	 * @return Button
	 */
	public Button getM_btnStockEvaluate(){
		return m_btnStockEvaluate;
	}
	/**
	 * @brief 初始化Layout
	 * @param convertView
	 */
	@Override
	public void initializeLayout(View convertView) {
		
		// Nothing is wired when convertView is null, so later calls that dereference these views
		// would fail.
		m_vConvertView = convertView;
		if (m_vConvertView != null) {
			
			//获取相应控件ID
			m_inflaterLayout = LayoutInflater.from(context);
			m_zfzLayoutContent = (RelativeLayout)findViewById(R.id.zdf10zx_info);
			m_zfzButtonContent = (LinearLayout)findViewById(R.id.relative_zxf10zd_detailoption);
			//获取评估、资讯等信息控件整个容器
			m_svContent = (RelativeLayout)findViewById(R.id.relative_scroll);

			m_scrollview = (ScrollView)findViewById(R.id.scroll_layout);
			//初始化分时走势控件
			m_viewStockTrend = (QcStockTrendView)m_vConvertView.findViewById(R.id.view_trend);
			// superLayout is passed to both chart views here, so it must already be set by
			// setSuperLayout.
			m_viewStockTrend.setWidthAndHeight(m_trendWidth, m_trendHeight);
			m_viewStockTrend.setStockLayout(superLayout);
			m_viewStockZlOrCjl = (QcStockZlOrCjlView)m_vConvertView.findViewById(R.id.view_zlorcjl);
			m_viewStockZlOrCjl.setWidthAndHeight(m_trendWidth, m_trendHeight);
			m_viewStockZlOrCjl.setStockLayout(superLayout);

			m_viewStockInfo = (QcStockGridView)m_vConvertView.findViewById(R.id.view_stockinfo);
			m_viewStockInfo.setWidthAndHeight(m_gridWidth, m_gridHeight, true, false);
			m_viewStockInfo.setRowHeight(30);
			m_viewStockInfo.setTextSize(14.0f);
			
			//设置分时Grid显示数据
			m_viewStockInfo.addNewCell("开", "-", Color.BLACK, Color.RED, false);
			m_viewStockInfo.addNewCell("高", "-", Color.BLACK, Color.RED, false);
			m_viewStockInfo.addNewCell("低", "-", Color.BLACK, Color.rgb(84, 145, 95), false);
			m_viewStockInfo.addNewCell("换", "-", Color.BLACK, Color.BLACK, false);
			zlorcjlTv = (TextView)findViewById(R.id.view_zlorcjlTv);
			zlorcjlBtn= (Button)findViewById(R.id.view_zlorcjlBtn);
			zlorcjlBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
	
					// The label shows the mode the next tap switches to, so it is set from the old
					// flag before the flag is flipped and the chart redrawn.
					if (m_viewStockZlOrCjl.isVolumnLines){
							zlorcjlBtn.setText("主力");
					}else{
						zlorcjlBtn.setText("成交量");
					}
					m_viewStockZlOrCjl.isVolumnLines=!m_viewStockZlOrCjl.isVolumnLines;
					m_viewStockZlOrCjl.refreshZlorCjl();
				}
			});


			//初始化更多按钮
			m_tvMore = (TextView)findViewById(R.id.tv_more);	
			m_tvMore.setOnClickListener(new OnClickListener() {
		
				public void onClick(View arg0) {
					// For index and board codes this loads the next news page; for other codes it
					// asks the activity to refresh.
					requestData();
					MobclickAgent.onEvent(m_Context,"trendNewsLookMore");
				}
			});
			
			//初始化F10资讯控件按钮
			m_btnStockTrendZX = (Button)findViewById(R.id.button_zxlb);
			m_btnStockTrendZX.setOnClickListener(new OnClickListener() {
					
						@Override
						public void onClick(View v) {
							// Tapping the already-selected panel does nothing. Otherwise the panel
							// is switched, the scroll view is moved past the top content so the
							// panel comes into view, and data is requested.
							if (m_stInfoType != 1) {							
								switchStockDetail(
										1, 	//类型
										false);														//是否强制更新
								m_scrollview.scrollTo(0, m_svContent.getHeight());
								requestData();
								MobclickAgent.onEvent(context,"trendNews");
							}
						}
					}); 
			
			//初始化F10详情控件按钮
			m_btnStockF10 = (Button)findViewById(R.id.button_f10);
			m_btnStockF10.setOnClickListener(new OnClickListener() {
					
						@Override
						public void onClick(View v) {
						
							// This event is logged on every tap, even when F10 is already shown;
							// the second event below only fires on an actual switch.
							MobclickAgent.onEvent((QcStockDetailActivity) m_Context,"f10");
							if (m_stInfoType != 12) {							
								switchStockDetail(
										12, //类型
										false);														//是否强制更新
								m_scrollview.scrollTo(0, m_svContent.getHeight());
								requestData();
								MobclickAgent.onEvent(context,"trendF10");
							}
						}
					});
			
			//初始化评估控件按钮
			m_btnStockEvaluate = (Button)findViewById(R.id.button_evalue);
			m_btnStockEvaluate.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The progress dialog is shown on press and the panel is switched on release.
					// Returning false lets the button's normal touch handling still run.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
							if (m_stInfoType != 4) {
								((QcStockDetailActivity) context).showProgressDialog("正在加载数据……");
								MobclickAgent.onEvent(context,"trendEvaluate");
							}
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
							if (m_stInfoType != 4) {							
								switchStockDetail(
										4, //类型
										false);														//是否强制更新
								m_scrollview.scrollTo(0, m_svContent.getHeight());
							}
					}
					return false;
				}
			});
			
			//初始化评估列表资讯控件
			m_listStockNews = (QcBaseListLayout)m_vConvertView.findViewById(R.id.list_news);
			m_adapterNews = new ListLayoutAdapter(m_Context, R.layout.newsitem_layout);
			m_listStockNews.setOnclickLinstener(new OnClickListener() {
				
				public void onClick(View v) {
					MobclickAgent.onEvent(m_Context,"trendNewsDetail");
					// Each list row's tag holds its position in the adapter, which is used to
					// fetch that row's title, time and content id.
					int nPosition = (Integer)v.getTag();
					HashMap<String, String> item = m_adapterNews.getNewsData(nPosition);
					Intent newIntent = new Intent();
					newIntent.setClass(m_Context,
							QcNewsDetailActivity.class);
					Bundle data = new Bundle();
					// Index codes open the detail screen titled as market headlines; other codes
					// use the stock-news title.
					if (m_siStockInfo.m_strCode.toUpperCase().startsWith("SH00")||m_siStockInfo.m_strCode.toUpperCase().startsWith("SZ39")) {
						data.putString("acttitle", "股市头条");
					}else{
						data.putString("acttitle", "个股资讯");	
					}
					data.putInt("type", 0);
					data.putString("title", item.get("m_strTitle"));
					data.putString("time", item.get("m_strTime"));
					data.putString("contentId", item.get("m_strContendId"));
					newIntent.putExtras(data);
					Activity act = (Activity)m_Context;
					act.startActivity(newIntent);
				}
			});
			m_listStockNews.setAdapter(m_adapterNews);
			
			//个股默认显示评估，指数和板块显示资讯
			if ((m_stockCode.startsWith("SH00") || m_stockCode.startsWith("SZ39") || m_stockCode.startsWith("BK")) == false) {
				switchStockDetail(4,false);
			} else {
				switchStockDetail(1, false);	
			}
			requestData();
		}
	}
	
	/**
	 * @brief 切换股票信息显示类型
	 * @param nNewType
	 * @param bForce
	 */
	@Override
	public void switchStockDetail(int nNewType, boolean bForce) {
		
		// Only acts when the type changes or bForce is set. Any exception, such as a null
		// m_siStockInfo, is printed and swallowed so the screen keeps running.
		try {
			if (bForce || m_stInfoType != nNewType) {
				m_stInfoType = nNewType;
		
				if (m_stInfoType == 1) {
					//屏幕方向由用户决定
						((Activity) m_Context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
					// Each panel is inflated and initialized once and then reused. Later switches
					// only refresh its stock info, except F10, which gets its info in
					// setStockInfo.
					if (m_tlvLayoutTrend == null) {
						View convertView = m_inflaterLayout.inflate(R.layout.trend_list_news, null);
						m_tlvLayoutTrend = (QcVerticalTrendListViewLayout)convertView.findViewById(R.id.relative_trend_new);
						m_tlvLayoutTrend.setStockCode(m_siStockInfo.m_strCode);
						m_tlvLayoutTrend.setSuperLayout(this);
						m_tlvLayoutTrend.initializeLayout(convertView);
					}
					m_tlvLayoutTrend.setStockInfo(m_siStockInfo);
					m_rLayoutDetail = m_tlvLayoutTrend;
				}else if(m_stInfoType == 12){
					if (m_rLayoutF10 == null) {
						View convertView = m_inflaterLayout.inflate(R.layout.stockf10_layout, null);;
						m_rLayoutF10 = (QcStockF10Layout)convertView.findViewById(R.id.relative_f10);
						m_rLayoutF10.setStockInfo(m_siStockInfo);
						m_rLayoutF10.setSuperLayout(this);
						m_rLayoutF10.initializeLayout(convertView);
					}
					m_rLayoutDetail = m_rLayoutF10;
				}else if(m_stInfoType == 4){
					// For SH00 and SZ39 codes no evaluation panel is built, so m_rLayoutDetail
					// keeps whatever panel it held before.
					if (!m_stockCode.startsWith("SH00") && !m_stockCode.startsWith("SZ39")) {
						if (m_rLayoutEvaluate == null) {
							View convertView = m_inflaterLayout.inflate(
									R.layout.stockevaluate_layout, null);
							m_rLayoutEvaluate = (QcStockEvaluateLayout) convertView
									.findViewById(R.id.relative_evalue);
							m_rLayoutEvaluate.setSuperLayout(this);
							m_rLayoutEvaluate.setStockInfo(m_siStockInfo);
							m_rLayoutEvaluate.initializeLayout(convertView);
						} else {
							m_rLayoutEvaluate.setStockInfo(m_siStockInfo);
						}
						// The evaluation panel is fed the latest realtime snapshot as type 3 on a
						// new thread. realData is null until a type-3 update has arrived.
						new Thread() {
							public void run() {
								m_rLayoutEvaluate.onUpdateData(realData,
										3);
							}

						}.start();

						m_rLayoutDetail = m_rLayoutEvaluate;
					}
				}
				// The container holds exactly one panel, so the old one is removed before the
				// current one is added.
				m_zfzLayoutContent.removeAllViews();
				m_zfzLayoutContent.addView(m_rLayoutDetail);
				updateOptionButtons();
			}
		} catch (Exception e) {
			e.printStackTrace();	//无论如何，不终止程序运行
		}
	}
	
	/**
	 * The selected button is marked selected and made unclickable, and the others are re-enabled.
	 * In type 1 with an SH00 or SZ39 code, the evaluation and F10 buttons are left as they were.
	 * Case 12 runs on into default, which only breaks.
	 */
	protected void updateOptionButtons() {
		
		switch (m_stInfoType) {
			case 1:
				m_btnStockTrendZX.setClickable(false);
				m_btnStockTrendZX.setSelected(true);
				if (!m_siStockInfo.m_strCode.startsWith("SH00") && !m_siStockInfo.m_strCode.startsWith("SZ39")) {
					m_btnStockEvaluate.setClickable(true);
					m_btnStockEvaluate.setSelected(false);
					m_btnStockF10.setClickable(true);
					m_btnStockF10.setSelected(false);
				}
				break;
			case 4:
				m_btnStockEvaluate.setClickable(false);
				m_btnStockEvaluate.setSelected(true);
				m_btnStockTrendZX.setClickable(true);
				m_btnStockTrendZX.setSelected(false);
				m_btnStockF10.setClickable(true);
				m_btnStockF10.setSelected(false);
				break;
			case 12:
				m_btnStockF10.setClickable(false);
				m_btnStockF10.setSelected(true);
				m_btnStockTrendZX.setClickable(true);
				m_btnStockTrendZX.setSelected(false);
				m_btnStockEvaluate.setClickable(true);
				m_btnStockEvaluate.setSelected(false);
			default:
				
				break;
		}
	}
	
	@Override
	public void onUpdateData(Object data, int nDataType) {
		
		// A null payload is ignored. Any exception during dispatch, such as a payload of an
		// unexpected class, is silently dropped.
		if (data == null) {
			return;
		}

		try {
			switch (nDataType) {
				case 2:{
					
					// Index and board codes hide the option buttons and the detail panel
					// container, because they only use the plain news list.
					if (m_siStockInfo.m_strCode.startsWith("SH00") || m_siStockInfo.m_strCode.startsWith("SZ39") || m_siStockInfo.m_strCode.startsWith("BK")) {							
						m_zfzButtonContent.setVisibility(View.GONE);
						m_zfzLayoutContent.setVisibility(View.GONE);
						if(m_isbkzzZx){
							m_tvMore.setVisibility(View.VISIBLE);
							m_listStockNews.setVisibility(View.VISIBLE);
							m_isbkzzZx=false;
						}
					}else{
						m_zfzButtonContent.setVisibility(View.VISIBLE);
						m_zfzLayoutContent.setVisibility(View.VISIBLE);
						m_isbkzzZx=true;
					}
					m_viewStockTrend.onUpdateData(data, nDataType);
					m_viewStockZlOrCjl.onUpdateData(data, nDataType);
						// The cast runs after both chart views have been updated, so a payload of
						// another class still updates the charts before the exception is
						// swallowed.
						StockTrendData m_trendData=(StockTrendData) data;
						double zhuli=m_trendData.getZhuliMoney();
						// Picks the unit by magnitude. For example, 250,000,000 falls in the first
						// band and 2.5 is formatted with 亿. A value of -35,000 falls in the middle
						// band and -3.5 is formatted with 万.
						if (zhuli>=1.0e+8||zhuli<=-1.0e+8) {
							zlzjValueStr=QcDataHelper.double2StrLimitedNotAbs(zhuli/1.0e+8, 1, 4)+"亿";
						}else if(zhuli>=1.0e+4||zhuli<=-1.0e+4){
							zlzjValueStr=QcDataHelper.double2StrLimitedNotAbs(zhuli/1.0e+4, 1, 5)+"万";
						}else {
							zlzjValueStr=QcDataHelper.double2StrLimitedNotAbs(zhuli, 1, 4);
						}
				}
					break;
				case 11:{
					if (data instanceof StockEvaluateData) {
						StockEvaluateData m_evalueData=(StockEvaluateData) data;
						//保存股票所在板块
						m_siStockInfo.m_strBkName=m_evalueData.m_fundData.m_strBlock;
						m_rLayoutEvaluate.onUpdateData(m_evalueData, 11);
					}
					break;
				}
				case 3:{
					// The snapshot is kept in realData so a later switch to the evaluation panel
					// can pass it on.
					realData = (StockRealtimeData)data;
					String[]				aryData = new String[4];
					int						i = 0;
					int[]					aryColor = new int[4];
						
						// Each cell's colour comes from comparing that price with the previous
						// close.
						aryData[i] = QcDataHelper.integer2String(realData.m_nOpenPrice+5, 3, 2);
						aryColor[i] = QcGraphicHelper.getTextColor(realData.m_nOpenPrice, realData.m_nPreClose);i++;

						aryData[i] = QcDataHelper.integer2String(realData.m_nHiPrice+5, 3, 2);
						aryColor[i] = QcGraphicHelper.getTextColor(realData.m_nHiPrice, realData.m_nPreClose);i++;

						aryData[i] = QcDataHelper.integer2String(realData.m_nLoPrice+5, 3, 2);
						aryColor[i] = QcGraphicHelper.getTextColor(realData.m_nLoPrice, realData.m_nPreClose);i++;

						// Turnover is shown as a percentage only for plain stocks; index and board
						// codes show "--".
						if (realData==null||m_siStockInfo.m_strCode.startsWith("BK")||m_siStockInfo.m_strCode.startsWith("SH00") || m_siStockInfo.m_strCode.startsWith("SZ39")) {
							aryData[i] = "--";
						}else{
							aryData[i]=QcDataHelper.double2String(realData.m_fExhand, 2)+"%";
						}
						aryColor[i] = Color.BLACK;i++;
						
						if(m_siStockInfo.m_strCode.startsWith("BK")){
							cjlValueStr=QcDataHelper.double2String(realData.m_nTotalVolumn/1.0e+4, 2)+"亿";
						}else if(m_isBK){
							if (!m_siStockInfo.m_strCode.startsWith("SH00") && !m_siStockInfo.m_strCode.startsWith("SZ39")) {
								if (realData.m_fTotalMoney < 1.0e+8) {
									cjlValueStr = QcDataHelper.double2String(realData.m_fTotalMoney / 1.0e+4, 2)
											+ "万";
								} else {
									cjlValueStr = QcDataHelper.double2String(realData.m_fTotalMoney / 1.0e+8, 2)
											+ "亿";
								}
							}else {
								cjlValueStr = QcDataHelper.double2String(realData.m_fTotalMoney / 1.0e+6, 2) + "亿";
							}
						}
						// This chain sets the volume text for every code type. Index codes use 万
						// below 100,000,000 and otherwise divide by 1e8 with 亿. For a plain stock
						// with 250,000,000, the value is below 1e9, so 250 is formatted with 万.
						if (m_siStockInfo.m_strCode.startsWith("SH00") || m_siStockInfo.m_strCode.startsWith("SZ39")) {
							if (realData.m_nTotalVolumn < 100000000) {
								cjlValueStr = QcDataHelper.double2String(realData.m_nTotalVolumn / 1.0e+4, 2) + "万";
							} else { //股数亿单位*100
								cjlValueStr=QcDataHelper.double2String(realData.m_nTotalVolumn/1.0e+8, 2)+"亿";
							}
						} else if(m_siStockInfo.m_strCode.startsWith("BK")){
							cjlValueStr=QcDataHelper.double2String(realData.m_nTotalVolumn/1.0e+4, 2)+"万";					
						}else {
							if (realData.m_nTotalVolumn < 1000000000) {
								cjlValueStr = QcDataHelper.double2String(realData.m_nTotalVolumn / 1.0e+6, 2) + "万";
							} else {//股数亿单位
								cjlValueStr=QcDataHelper.double2String(realData.m_nTotalVolumn/1.0e+9, 2)+"亿";
							} 
						}
						// Values and colours must keep the same order as the cells added in
						// initializeLayout.
						m_viewStockInfo.setCellValues(aryData, aryColor);
							
						m_viewStockTrend.onUpdateData(data, nDataType);
						// The volume text and its TextView are passed so the volume chart can
						// display the label alongside its lines.
						m_viewStockZlOrCjl.onUpdateData(realData, nDataType,zlorcjlTv,cjlValueStr,null);

				}
					break;	

				case 8:
					//个股资讯交给分时资讯控件，指数和板块使用简单资讯列表
					if (!m_siStockInfo.m_strCode.startsWith("SH00") && !m_siStockInfo.m_strCode.startsWith("SZ39") && !m_siStockInfo.m_strCode.startsWith("BK")) {							
						// Plain stocks hand news to the news panel, which exists only after a
						// type-1 switch.
						m_tlvLayoutTrend.onUpdateData(data, nDataType);
					}else{
					m_adapterNews.addNewsData((BaseList)data);
					m_listStockNews.bindLinearLayout();
					int COUNT = 5;// 单论请求数据条数
					// A short page means there is no more news. For example, 12 items leaves a
					// remainder of 2, so the more link is hidden, while 10 items keeps it visible.
					if (m_adapterNews.getCount() == 0
							|| m_adapterNews.getCount() % COUNT != 0) {
						m_tvMore.setVisibility(View.INVISIBLE);
					}
				}
					break;

				default:
					// Any other type goes to whichever panel is current; before the first switch
					// that panel is null.
					m_rLayoutDetail.onUpdateData(data, nDataType);
					break;
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public boolean setStockInfo(QcStockInfo info) {
		boolean bRet = false;
		// Only acts when the base class accepts the new info, and the return value reports that.
		// It dereferences the news adapter, list, more link and grid without null checks, so
		// initializeLayout must have run first.
		if (super.setStockInfo(info) == true) {
			//初始化个股信息列表
			m_adapterNews.setNewsData(null);
			m_listStockNews.bindLinearLayout();
			m_tvMore.setVisibility(View.VISIBLE);
			if (m_viewStockTrend != null){
				m_viewStockTrend.setStockInfo(info);
				m_viewStockZlOrCjl.setStockInfo(info);
			}
			if (m_rLayoutEvaluate != null)
				m_rLayoutEvaluate.setStockInfo(info);
			if (m_rLayoutF10 != null)
				m_rLayoutF10.setStockInfo(info);
			if(info.m_strCode.startsWith("SH00") || info.m_strCode.startsWith("SZ39") || info.m_strCode.startsWith("BK")){
				m_isBK=true;
			}else{
				m_isBK=false;
			}
			//初始化资金动向信息
			m_viewStockInfo.resetCell();
			m_viewStockInfo.addNewCell("开", "-", Color.BLACK, Color.RED, false);
			m_viewStockInfo.addNewCell("高", "-", Color.BLACK, Color.RED, false);
			m_viewStockInfo.addNewCell("低", "-", Color.BLACK, Color.rgb(84, 145, 95), false);
			m_viewStockInfo.addNewCell("换", "-", Color.BLACK, Color.BLACK, false);
			bRet = true;
		}
		
		return bRet;
	}

	@Override
	public void requestData(){
		// Does nothing until stock info is set.
		if (m_siStockInfo != null) {
			if (m_siStockInfo.m_strCode.startsWith("SH00") || m_siStockInfo.m_strCode.startsWith("SZ39") || m_siStockInfo.m_strCode.startsWith("BK")) {
				ArrayList<String>		ayRequestURL = new ArrayList<String>();
				ArrayList<Integer>		ayRequestType = new ArrayList<Integer>();
				int COUNT = 5;// 单论请求数据条数
				// A page is requested only when the list holds a whole number of 5-item pages. For
				// example, 10 items requests page 10/5+1 = 3, while 7 items requests nothing.
				if (m_adapterNews.getCount() % COUNT == 0) {
					String strNews = QcRequestHelper.getStockNewDataRequest(
							m_siStockInfo.m_strCode, (m_adapterNews
									.getCount() / COUNT) + 1, COUNT);
					ayRequestURL.add(strNews);
					ayRequestType
							.add(8);
					if (ayRequestType.size() > 0) {
						((QcStockDetailActivity) context).showProgressDialog("正在加载数据……");
					}
					for (int i = 0; i < ayRequestType.size(); i++) {
						QcRequestServer.m_This.appendRequst(
								ayRequestURL.get(i), context, ayRequestType
										.get(i), false);
					}
				}
			}else{
				// Plain stocks refresh through the activity and then scroll the detail area into
				// view.
				QcStockDetailActivity act = (QcStockDetailActivity)m_Context;
				if (act != null) {
					act.requestData();
				}
				m_scrollview.scrollTo(0, m_svContent.getHeight());
			}
		}
	}
	/**
	 * @brief  获取看盘行情请求数据
	 * @param  ayRequest
	 * @param  ayRequestType
	 */
	@Override
	public void getRequestData(ArrayList<String> ayRequest, ArrayList<Integer> ayRequestType) {
		// Appends to the caller's lists in order: trend and chart requests, an evaluation request
		// as type 11, the current panel's requests, and for index and board codes the first news
		// page as type 8 when the list is empty.
		if (ayRequest != null && ayRequestType != null) {
			if (m_viewStockTrend != null) {
				m_viewStockTrend.getRequestData(ayRequest, ayRequestType);
				m_viewStockZlOrCjl.getRequestData(ayRequest, ayRequestType);
				String evalStr = QcRequestHelper.getStockEvaluateDataRequest(m_siStockInfo.m_strCode);
				ayRequest.add(evalStr);
				ayRequestType.add(11);
			}
			if (m_rLayoutDetail != null) {
				m_rLayoutDetail.getRequestData(ayRequest, ayRequestType);
			}
			if (m_siStockInfo != null&&(m_siStockInfo.m_strCode.startsWith("SH00") || m_siStockInfo.m_strCode.startsWith("SZ39") || m_siStockInfo.m_strCode.startsWith("BK"))) {
				if (m_adapterNews != null && m_adapterNews.getCount() <= 0) {
					String strNews = QcRequestHelper
							.getStockNewDataRequest(m_siStockInfo.m_strCode);
					ayRequest.add(strNews);
					ayRequestType
							.add(8);
				}
			}
		}
	}
	
	//获取刷新之外的数据
	@Override
	public void getRefreshTask(ArrayList<String> ayRequest, ArrayList<Integer> ayRequestType) {
		// Periodic refresh only re-requests the two chart feeds, not evaluation, panel or news
		// data.
		if (ayRequest != null && ayRequestType != null) {
			if (m_viewStockTrend != null) {
				m_viewStockTrend.getRequestData(ayRequest, ayRequestType);
				m_viewStockZlOrCjl.getRequestData(ayRequest, ayRequestType);
			}
		}
	}
	
	@Override
	public void setCurStatus(int nStatus) {
	}

	@Override
	public void release() {
		// Both chart views are released together and nulled, so later updates reaching them fail
		// inside onUpdateData's catch.
		if (m_viewStockTrend != null) {
			m_viewStockTrend.release();
			m_viewStockZlOrCjl.release();
		}
		m_viewStockTrend = null;
		m_viewStockZlOrCjl=null;
		if(m_adapterNews!=null){
			m_adapterNews.release();
		}
	}
	/**
	 * @brief  设置股票代码
	 * @param  mStockCode 代码
	 */
	public void setStockCode(String mStockCode) {
		m_stockCode = mStockCode;
	}
	//登录下载信息服务 
	protected String doLogin(String username, String pass) {
		
		// A password equal to the last saved one is sent as is; any other is replaced by its MD5
		// string first. The network call is blocking, so this must run off the UI thread.
		String strUser = username;
		String strPass = pass;
		if (strPass.equals(QcConfigHelper.getLastPassword()) == false) {
			strPass = QcArithHelper.getMD5Str(strPass);
		}
		String strLogin = QcRequestHelper.getLoginRequest(strUser, strPass ,m_Context);
		String strResult = QcRequestHelper.requestWithNet(strLogin, QcRequestHelper.REQUEST_GZIP);
		StringBuffer msg = new StringBuffer();
		if (strResult != null && strResult.length() > 0) {
			// Returns the message filled in by extractUserInfo when the server rejects the login.
			// It returns an empty string on success and a fixed error when the response is null or
			// empty.
			if (QcDataHelper.extractUserInfo(m_Context, strResult, msg) == false) {
				//判断是否登录密码错误和登录次数过多 所返回的结果内容
				return msg.toString();
			}
			else {
				QcRequestHelper.m_strUsername = strUser;
				QcRequestHelper.m_strPassword = strPass;
				// The toast is posted to the view's thread because this method runs on a worker
				// thread.
				if (QcConfigHelper.saveUserInfo(strUser, strPass) == false) {
					post(new Runnable() {
						public void run() {
							Toast.makeText(m_Context, "保存用户信息失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
				return "";
			}
		}
		return "帐号密码有误或者网络连接失败";
	}
	//判断显示对话框
	protected void showAuthAlert(boolean isLogin, String title) {

		// With isLogin set, the buy, login and register buttons are hidden and the text becomes a
		// contact prompt. Otherwise login and register are wired, and the service and cancel
		// buttons are wired in both cases.
		final Dialog dialog = new Dialog(m_Context, R.style.auth_alert_bg);
		dialog.setContentView(R.layout.authalert_layout);

		TextView textTitle = (TextView) dialog.findViewById(R.id.text_auth_title);
		textTitle.setText("友情提示");
		TextView textContent = (TextView) dialog.findViewById(R.id.text_auth_content);
		textContent.setText(title);
		if (isLogin) {
			Button buy = (Button) dialog.findViewById(R.id.button_buy);
			buy.setVisibility(View.GONE);
			Button login = (Button) dialog.findViewById(R.id.button_login);
			Button register = (Button) dialog.findViewById(R.id.button_register);
			login.setVisibility(View.GONE);
			register.setVisibility(View.GONE);
			textContent.setText("请点击联系我们开通此功能");
		}
		else {
		//未登录 登录按钮单击事件
			Button login = (Button) dialog.findViewById(R.id.button_login);
			login.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(m_Context,"login");
					dialog.cancel();

					//加载登录对话框布局并获取输入控件
					LayoutInflater inflater = LayoutInflater.from(m_Context);
					final View loginView = inflater.inflate(R.layout.login_dialog_layout, null);
					final EditText editUser = (EditText) loginView.findViewById(R.id.edit_username);
					final EditText editPass = (EditText) loginView.findViewById(R.id.edit_password);

					new AlertDialog.Builder(m_Context)
			        .setView(loginView)//传入添加的布局Layout
			        .setTitle("用户登录")//对话框名字
			        .setPositiveButton("确定", new DialogInterface.OnClickListener() {


						public void onClick(DialogInterface dialog, int whichButton) {
							String user = editUser.getText().toString();
							String password = editPass.getText().toString();
							// Matches any single ASCII or full-width punctuation character. One
							// such character anywhere in the username or password rejects the
							// input, checked before the empty-field checks.
							String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
							Pattern p = Pattern.compile(regEx);  
							Pattern p2 = Pattern.compile(regEx);  
							Matcher m = p.matcher(user);  
							Matcher m2 = p2.matcher(password);  
							if(m.find()){
								QcConfigHelper.setDialogShow(dialog, false);
								Toast.makeText(m_Context, "您输入的账号有误", Toast.LENGTH_SHORT).show();
								editUser.requestFocus();
							}else if(m2.find()){
								QcConfigHelper.setDialogShow(dialog, false);
								Toast.makeText(m_Context, "您输入的密码有误", Toast.LENGTH_SHORT).show();
								editPass.requestFocus();
							}else if (user.trim().equals("")) {
								QcConfigHelper.setDialogShow(dialog, false);
								Toast.makeText(m_Context, "请输入用户名", Toast.LENGTH_SHORT).show();
								editUser.requestFocus();
							}
							else if (password.trim().equals("")) {
								QcConfigHelper.setDialogShow(dialog, false);
								Toast.makeText(m_Context, "请输入密码", Toast.LENGTH_SHORT).show();
								editPass.requestFocus();
							}
							else {
								//登录（在线程中进行，对话框保持打开直到结果回到界面线程）
								QcConfigHelper.setDialogShow(dialog, false);
								// doLogin runs on a new thread, and its result is posted back to
								// the view's thread. On an empty result the login counts as
								// successful and refreshView is called.
								new Thread(new Runnable() {
									public void run() {
										final String result = doLogin(user, password);
										post(new Runnable() {
											public void run() {
												if (result.equals("")) {
													QcConfigHelper.setDialogShow(dialog, true);
													Toast.makeText(m_Context, "您已成功登录", Toast.LENGTH_SHORT).show();
													refreshView();
												}
												else {
													QcConfigHelper.setDialogShow(dialog, false);
													Toast.makeText(m_Context, result, Toast.LENGTH_SHORT).show();
												}
											}
										});
									}
								}).start();
							}

						}

					})
			        .setNeutralButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							QcConfigHelper.setDialogShow(dialog, true);
						}
					}).show();
				}

				
			});

			Button register = (Button) dialog.findViewById(R.id.button_register);

			register.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(m_Context,"registerHint");
					dialog.cancel();
					new AlertDialog.Builder(m_Context)
			        .setTitle("软件注册")//对话框名字
			        .setMessage("按“确定”发送短信“8866#8”到12114注册成为免费用户（不收取服务费只收取基本通信费由移动或联通收取）如果您已经获取密码，可选取“取消”后从系统功能进行登录")//对话框内容
			        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MobclickAgent.onEvent(m_Context,"register");
							// Opens the messaging app with the recipient and body prefilled;
							// nothing is sent until the user does so.
							Intent sendIntent = new Intent("android.intent.action.VIEW", Uri.parse("sms:12114"));  
							sendIntent.putExtra("sms_body", "8866#8");  
							sendIntent.putExtra("address", "12114");  
							sendIntent.setType("vnd.android-dir/mms-sms");  
							m_Context.startActivity(sendIntent); 
				            
						}
					})
			        .setNeutralButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							QcConfigHelper.setDialogShow(dialog, true);
						}
					}).show();
				}
			});
			
		}
		Button service = (Button)dialog.findViewById(R.id.button_service);
		service.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				//调用拨号
				try{
					Intent callIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:4001234567"));  
			   		m_Context.startActivity(callIntent);
				}catch(Exception e)
				{
					 Toast.makeText(m_Context, "您的设备无法呼出电话", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		Button cancel = (Button)dialog.findViewById(R.id.button_cancel);
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();

	}

	/**
	 * Hook run after a successful login; it does nothing here.
	 */
	protected void refreshView() {
		
		
	}
	//判断权限
	protected boolean checkContentType(int nNewType) {
		// Returns false when no stock info is set, or when the market is an index market and the
		// type is 2 or 4. For example, an index with type 12 returns true.
		boolean bRet = false;
		if (m_siStockInfo != null) {
			boolean bIndex = QcStructDefiner.QcMarketType.makeIndexMarket(m_siStockInfo.m_nMarket);
			if (bIndex == true && (nNewType == 2 || nNewType == 4)) {
				bRet = false;
			}
			else {
				bRet = true;
			}
		}
		return bRet;
	}
}
