/*
 * Landscape stock detail: a title bar with name, price and change above a content area. The
 * content area shows one child layout, created on demand and then reused. Switching type or stock
 * unregisters the refresh tasks, swaps in the child and registers the tasks again. Incoming data
 * is cached (real-time, finance, daily K-line), updates the title, is merged into today's bar on
 * the K-line page and is passed to the shown child.
 */
package com.brinora.Layout;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinora.Model.QcStockInfo;
import com.brinora.Model.StockDayData;
import com.brinora.Model.StockFinanceData;
import com.brinora.Model.StockKlineData;
import com.brinora.Model.StockRealtimeData;
import com.brinora.QcDataHelper;
import com.brinora.QcGraphicHelper;
import com.brinora.QcRefreshServer;
import com.brinora.QcRequestHelper;
import com.brinora.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 横屏个股详情：标题栏（名称、现价、涨跌）加内容区，内容区只显示分时（类型1，QcHorizonTrendLayout）
 * 或K线（类型3，QcHorizonKlineLayout）。
 */
public class QcHorizonDetailLayout extends QcBaseDetailLayout {

	protected LayoutInflater m_inflaterLayout;
	protected RelativeLayout m_layoutContent;
	protected TextView m_txtTitle;
	protected TextView m_txtNewPrice;
	protected TextView m_txtRiseDiff;
	protected TextView m_txtRiseRatio;
	protected Button m_btnStockTrend;
	protected Button m_btnStockKline;

	protected QcBaseRelativeLayout m_rLayoutDetail = null;
	protected QcHorizonTrendLayout m_rLayoutTrend = null;
	protected QcHorizonKlineLayout m_rLayoutKline = null;

	protected StockRealtimeData m_realData = null;
	protected StockFinanceData m_finData = null;
	/**
	 * Holds the last daily K-line, so a real-time update can rebuild today's bar without a new
	 * K-line response.
	 */
	protected StockKlineData kdata = null;
	/**
	 * 当前屏幕方向
	 */
	protected int m_nOrientation = Configuration.ORIENTATION_LANDSCAPE;

	public QcHorizonDetailLayout(Context context) {
		super(context);
	}

	public QcHorizonDetailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QcHorizonDetailLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initializeLayout(View convertView) {
		m_vConvertView = convertView;
		m_inflaterLayout = LayoutInflater.from(m_Context);
		if (m_vConvertView == null)
			return;

		// Views are looked up on this layout itself; convertView is only checked for null.
		m_layoutContent = (RelativeLayout) findViewById(R.id.relative_main);
		m_txtTitle = (TextView) findViewById(R.id.text_title);
		m_txtNewPrice = (TextView) findViewById(R.id.text_newprice);
		m_txtRiseDiff = (TextView) findViewById(R.id.text_diff);
		m_txtRiseRatio = (TextView) findViewById(R.id.text_riseratio);

		m_btnStockTrend = (Button) findViewById(R.id.button_trend);
		if (m_btnStockTrend != null) {
			m_btnStockTrend.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Clicking the type already shown does nothing. Otherwise the switch is
					// followed by a request, so the new child gets data at once.
					if (m_stInfoType != 1) {
						switchStockDetail(1, false);
						requestData();
					}
				}
			});
		}
		m_btnStockKline = (Button) findViewById(R.id.button_kline);
		if (m_btnStockKline != null) {
			m_btnStockKline.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (m_stInfoType != 3) {
						switchStockDetail(3, false);
						requestData();
					}
				}
			});
		}
	}

	/**
	 * 记录屏幕方向；横屏时允许用户旋转回竖屏
	 */
	public void setConfiguration(int nOrientation) {
		m_nOrientation = nOrientation;
		if (nOrientation == Configuration.ORIENTATION_LANDSCAPE && m_Context instanceof Activity) {
			((Activity) m_Context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}
	}

	/**
	 * 横屏只有分时(1)和K线(3)，其他类型忽略
	 */
	@Override
	public void switchStockDetail(int nNewType, boolean bForce) {
		try {
			if (nNewType != 1 && nNewType != 3)
				return;
			// With bForce the same type is switched again, which reattaches the child and
			// registers its refresh tasks anew.
			if (bForce || m_stInfoType != nNewType) {
				// 先按旧类型注销刷新任务，再按新类型注册
				unregisterRefreshTask();
				m_stInfoType = nNewType;
				// This must run before registerRefreshTask, because the child's tasks come from
				// the new m_rLayoutDetail.
				preInitView(nNewType);
				registerRefreshTask();
				updateOptionButtons();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The shown type's button is selected and not clickable, so it cannot switch to itself.
	 */
	protected void updateOptionButtons() {
		if (m_btnStockTrend != null) {
			m_btnStockTrend.setClickable(m_stInfoType != 1);
			m_btnStockTrend.setSelected(m_stInfoType == 1);
		}
		if (m_btnStockKline != null) {
			m_btnStockKline.setClickable(m_stInfoType != 3);
			m_btnStockKline.setSelected(m_stInfoType == 3);
		}
	}

	/**
	 * 子Layout只创建一次，之后复用；创建时先setSuperLayout再initializeLayout
	 */
	private View preInitView(int nNewType) {
		if (nNewType == 1) {
			if (m_rLayoutTrend == null) {
				View convertView = m_inflaterLayout.inflate(R.layout.stocktrend_horizon_layout, null);
				// The child is found by id inside the inflated tree, while initializeLayout
				// receives the whole inflated view.
				m_rLayoutTrend = (QcHorizonTrendLayout) convertView.findViewById(R.id.relative_trend);
				m_rLayoutTrend.setSuperLayout(this);
				m_rLayoutTrend.initializeLayout(convertView);
			}
			if (m_siStockInfo != null)
				m_rLayoutTrend.setStockInfo(m_siStockInfo);
			// The cached real-time data, which may be null, is pushed at once, so a reused child
			// shows the last quote before the next response.
			m_rLayoutTrend.onUpdateData(m_realData, 3);
			m_rLayoutDetail = m_rLayoutTrend;
		} else if (nNewType == 3) {
			if (m_rLayoutKline == null) {
				View convertView = m_inflaterLayout.inflate(R.layout.stockkline_horizon_layout, null);
				m_rLayoutKline = (QcHorizonKlineLayout) convertView.findViewById(R.id.relative_tech);
				m_rLayoutKline.setSuperLayout(this);
				m_rLayoutKline.initializeLayout(convertView);
			}
			if (m_siStockInfo != null)
				m_rLayoutKline.setStockInfo(m_siStockInfo);
			m_rLayoutKline.onUpdateData(m_finData, 12);
			m_rLayoutDetail = m_rLayoutKline;
		}
		if (m_layoutContent != null && m_rLayoutDetail != null) {
			m_layoutContent.removeAllViews();
			m_layoutContent.addView(m_rLayoutDetail);
		}
		return m_rLayoutDetail;
	}

	/**
	 * 股票改变或要求刷新时清空缓存数据并重新注册刷新任务
	 */
	@Override
	public boolean setStockInfo(QcStockInfo stockInfo) {
		if (stockInfo == null)
			return false;
		// m_nRefresh forces a reset even for the same code. Both flags are cleared afterwards, so
		// a repeat call with this object returns false unless the code changes.
		if (super.setStockInfo(stockInfo) || stockInfo.m_nRefresh) {
			// Tasks are unregistered before the caches are cleared. With both caches null, the
			// next getRequestData asks for real-time and finance data again.
			unregisterRefreshTask();
			m_realData = null;
			m_finData = null;
			kdata = null;

			// m_siStockInfo is already the new stock here, because the super call set it.
			if (m_txtTitle != null)
				m_txtTitle.setText(m_siStockInfo.m_strName + " " + m_siStockInfo.m_strCode);

			if (m_rLayoutTrend != null)
				m_rLayoutTrend.setStockInfo(m_siStockInfo);
			if (m_rLayoutKline != null)
				m_rLayoutKline.setStockInfo(m_siStockInfo);

			stockInfo.m_nChange = false;
			stockInfo.m_nRefresh = false;

			registerRefreshTask();
			return true;
		}
		return false;
	}

	@Override
	public void onUpdateData(Object data, int nRequestType) {
		// Type 3 also refreshes the title; type 12 is only cached.
		if (nRequestType == 3 && data instanceof StockRealtimeData) {
			m_realData = (StockRealtimeData) data;
			updateTitlePrice();
		} else if (nRequestType == 12 && data instanceof StockFinanceData) {
			m_finData = (StockFinanceData) data;
		}

		if (m_rLayoutDetail == null)
			return;

		// K线页：缓存日K，实时数据到来时用实时价格重建当日K线
		if (m_stInfoType == 3 && m_realData != null && (nRequestType == 7 || nRequestType == 3)) {
			StockKlineData klineData = null;
			if (data instanceof StockKlineData) {
				klineData = (StockKlineData) data;
				kdata = klineData;
			} else if (data instanceof StockRealtimeData) {
				klineData = kdata;
			}
			if (klineData != null) {
				try {
					mergeTodayData(klineData);
					// The child gets the merged K-line under the incoming type, and then the
					// original data again below. A type 3 update therefore reaches it twice: once
					// as K-line data and once as real-time data.
					m_rLayoutDetail.onUpdateData(klineData, nRequestType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		m_rLayoutDetail.onUpdateData(data, nRequestType);
	}

	/**
	 * 以实时数据生成当日K线：最后一根同日则替换，否则只有实时日期是本机当日时追加
	 */
	protected void mergeTodayData(StockKlineData klineData) {
		// An empty K-line list gets no bar for today.
		if (klineData.m_ayDayData == null || klineData.m_ayDayData.size() == 0)
			return;
		// The quote date is parsed as an integer in the same form as m_nDate and the local
		// yyyyMMdd date it is compared with.
		int today = Integer.valueOf(m_realData.m_strStockDate);
		StockDayData lastData = klineData.m_ayDayData.get(klineData.m_ayDayData.size() - 1);
		StockDayData dayData = new StockDayData();
		dayData.m_nDate = today;
		// Before the first trade all four prices equal the previous close, so the bar is flat.
		if (m_realData.m_nNewPrice == 0) {
			dayData.m_nOpenPrice = m_realData.m_nPreClose;
			dayData.m_nClosePrice = m_realData.m_nPreClose;
			dayData.m_nHiPrice = m_realData.m_nPreClose;
			dayData.m_nLoPrice = m_realData.m_nPreClose;
		} else {
			dayData.m_nOpenPrice = m_realData.m_nOpenPrice;
			dayData.m_nClosePrice = m_realData.m_nNewPrice;
			dayData.m_nHiPrice = m_realData.m_nHiPrice;
			dayData.m_nLoPrice = m_realData.m_nLoPrice;
		}
		String strCode = m_siStockInfo.m_strCode;
		// 单位与竖屏一致：个股量/100、额/1000；板块额/1000；指数额/10
		if (!strCode.startsWith("SH00") && !strCode.startsWith("SZ39") && !strCode.startsWith("BK")) {
			dayData.m_nVolumn = m_realData.m_nTotalVolumn / 100;
			dayData.m_nMoney = (int) (m_realData.m_fTotalMoney / 1000.0);
		} else if (strCode.startsWith("BK")) {
			dayData.m_nVolumn = m_realData.m_nTotalVolumn;
			dayData.m_nMoney = (int) (m_realData.m_fTotalMoney / 1000.0);
		} else {
			dayData.m_nVolumn = m_realData.m_nTotalVolumn;
			dayData.m_nMoney = (int) (m_realData.m_fTotalMoney / 10.0);
		}
		if (m_realData.m_hfData != null) {
			// Each size class stores its Order field minus its Money field from m_hfData.
			dayData.m_nBigMoney = m_realData.m_hfData.m_nBigOrder - m_realData.m_hfData.m_nBigMoney;
			dayData.m_nMidMoney = m_realData.m_hfData.m_nMidOrder - m_realData.m_hfData.m_nMidMoney;
			dayData.m_nOrgMoney = m_realData.m_hfData.m_nOrgOrder - m_realData.m_hfData.m_nOrgMoney;
			dayData.m_nSmlMoney = m_realData.m_hfData.m_nSmaOrder - m_realData.m_hfData.m_nSmaMoney;
		}
		// If the last bar is already today it is replaced, so repeated updates never add a second
		// bar for the same day.
		if (lastData.m_nDate == today) {
			klineData.m_ayDayData.remove(klineData.m_ayDayData.size() - 1);
			klineData.addDayData(dayData);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			// A quote dated other than the device's local day adds no bar.
			int nLocalDay = Integer.valueOf(sdf.format(new Date()));
			if (nLocalDay == today)
				klineData.addDayData(dayData);
		}
	}

	/**
	 * 价格为放大1000倍的整数；现价为0表示尚未成交，显示昨收
	 */
	protected void updateTitlePrice() {
		if (m_txtNewPrice == null || m_realData == null)
			return;
		// nDiff is in the same thousandths as the prices; for example, 12340 against 12000 gives
		// 340, shown as +0.34.
		int nDiff = m_realData.m_nNewPrice - m_realData.m_nPreClose;
		if (m_realData.m_nNewPrice == 0) {
			m_txtNewPrice.setText(QcDataHelper.double2String(m_realData.m_nPreClose / 1000.0, 2));
			m_txtNewPrice.setTextColor(Color.BLACK);
			if (m_txtRiseDiff != null) {
				m_txtRiseDiff.setTextColor(Color.BLACK);
				m_txtRiseDiff.setText(QcDataHelper.integer2String(5, 3, 2));
			}
			if (m_txtRiseRatio != null) {
				m_txtRiseRatio.setTextColor(Color.BLACK);
				m_txtRiseRatio.setText("(" + QcDataHelper.integer2String(5, 3, 2) + "%)");
			}
		} else {
			m_txtNewPrice.setText(QcDataHelper.double2String(m_realData.m_nNewPrice / 1000.0, 2));
			m_txtNewPrice.setTextColor(QcGraphicHelper.getTextColor(nDiff));
			if (m_txtRiseDiff != null) {
				String str = QcDataHelper.double2String(nDiff / 1000.0, 2);
				if (nDiff > 0)
					str = "+" + str;
				m_txtRiseDiff.setTextColor(QcGraphicHelper.getTextColor(nDiff));
				m_txtRiseDiff.setText(str);
			}
			if (m_txtRiseRatio != null) {
				m_txtRiseRatio.setTextColor(QcGraphicHelper.getTextColor(nDiff));
				m_txtRiseRatio.setText("("
						+ QcDataHelper.integer2String((int) (nDiff * 100000.0 / m_realData.m_nPreClose) + 5, 3, 2)
						+ "%)");
			}
		}
	}

	/**
	 * 只请求尚未缓存的实时(3)、财务(12)数据，再加上当前子Layout的请求
	 */
	@Override
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {
		if (ayRequestURL == null || ayRequestType == null || m_siStockInfo == null)
			return;
		// Cached data is not requested again. After a stock change both caches are null, so both
		// are requested.
		if (m_realData == null) {
			ayRequestURL.add(QcRequestHelper.getStockRealtimeDataRequest(m_siStockInfo.m_strCode));
			ayRequestType.add(3);
		}
		if (m_finData == null) {
			ayRequestURL.add(QcRequestHelper.getStockFinaceDataRequest(m_siStockInfo.m_strCode));
			ayRequestType.add(12);
		}
		if (m_rLayoutDetail != null)
			m_rLayoutDetail.getRequestData(ayRequestURL, ayRequestType);
	}

	/**
	 * 实时数据和子Layout的刷新任务都以6秒间隔注册
	 */
	protected void registerRefreshTask() {
		if (QcRefreshServer.m_This == null || m_siStockInfo == null)
			return;
		String strReal = QcRequestHelper.getStockRealtimeDataRequest(m_siStockInfo.m_strCode);
		// The real-time task is registered as type 3 whatever child is shown, so
		// unregisterRefreshTask can always remove it.
		QcRefreshServer.m_This.registerNormalTask(strReal, m_Context, 3, 6);

		ArrayList<String> ayRequestURL = new ArrayList<String>();
		ArrayList<Integer> ayRequestType = new ArrayList<Integer>();
		// The shown child supplies its own refresh tasks, and each is registered with the type it
		// reports.
		if (m_rLayoutDetail != null)
			m_rLayoutDetail.getRefreshTask(ayRequestURL, ayRequestType);
		for (int i = 0; i < ayRequestURL.size(); i++)
			QcRefreshServer.m_This.registerNormalTask(ayRequestURL.get(i), m_Context, ayRequestType.get(i), 6);
	}

	/**
	 * 必须在m_stInfoType改变之前调用
	 */
	protected void unregisterRefreshTask() {
		if (QcRefreshServer.m_This == null)
			return;
		QcRefreshServer.m_This.unregisterNormalTask(m_Context, 3);
		// Type 2 is unregistered only when the trend page was shown, which is why the type must
		// not change before this call.
		if (m_stInfoType == 1) {
			QcRefreshServer.m_This.unregisterNormalTask(m_Context, 2);
		}
	}

	/**
	 * 界面将被替换，停止本Layout的刷新任务
	 */
	@Override
	public void onParentChangeContentView() {
		// Without a stock no tasks were registered, so there is nothing to stop.
		if (m_siStockInfo != null)
			unregisterRefreshTask();
	}

	@Override
	public void release() {
		// Children are released and dropped, so the next switch inflates them anew. The caches are
		// released too, so getRequestData asks for that data again.
		if (m_rLayoutTrend != null)
			m_rLayoutTrend.release();
		m_rLayoutTrend = null;
		if (m_rLayoutKline != null)
			m_rLayoutKline.release();
		m_rLayoutKline = null;
		m_rLayoutDetail = null;
		if (m_realData != null)
			m_realData.release();
		m_realData = null;
		if (m_finData != null)
			m_finData.release();
		m_finData = null;
		kdata = null;
	}
}
