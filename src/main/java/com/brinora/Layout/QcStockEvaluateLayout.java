/*
 * Hosts one evaluation panel inside a scrolling container and feeds it with data for the current
 * stock. getRequestData queues the evaluate (11), money (5) and money-holdings (14) requests.
 * onUpdateData caches each typed result and passes it on to the active panel. handleButtonClick
 * creates the "all" panel once and puts it in the container. changeStock moves the parent trend
 * layout to another stock.
 */
package com.brinora.Layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.brinora.Activity.QcStockDetailActivity;
import com.brinora.Model.QcStockInfo;
import com.brinora.Model.StockEvaluate.StockEvaluateData;
import com.brinora.Model.StockHFMoneyData;
import com.brinora.Model.StockMoneyHoldingsData;
import com.brinora.Model.StockRealtimeData;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.Util.DataBaseUtil;

import java.util.ArrayList;

public class QcStockEvaluateLayout extends QcBaseRelativeLayout {
	protected LayoutInflater m_inflaterLayout;
	public QcVerticalTrendLayout superLayout;
	protected RelativeLayout m_sv;
	
	protected StockEvaluateData m_evalueData = null;
	protected StockHFMoneyData m_hfMoneyData = null;
	protected StockRealtimeData m_realtimeData = null;
	protected QcBaseRelativeLayout m_rLayoutEval = null;

	protected QcEvaluateAllLayout m_rLayoutAll = null;
	
	protected StockMoneyHoldingsData m_moneyHoldingsData = null;
	
	/**
	 * Initialised to AllLayout and never changed in this class.
	 */
	protected QcLayoutType m_actType = QcLayoutType.AllLayout;
	
	public enum QcLayoutType {
		AllLayout,
		BaseLayout,
		TechLayout,
		MoneyLayout,
		OrgLayout
	}
	
	public QcStockEvaluateLayout(Context context) {
		super(context);
	}

	public QcStockEvaluateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QcStockEvaluateLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setSuperLayout(QcVerticalTrendLayout superLayout) {
		this.superLayout = superLayout;
	}

	@Override
	public void initializeLayout(View convertView) {
		m_vConvertView = convertView;
		if (m_vConvertView != null) {
			// initializeLayout must run before handleButtonClick, which relies on both the
			// inflater and m_sv set here.
			m_inflaterLayout = LayoutInflater.from(this.m_Context);
			
			m_sv = (RelativeLayout) m_vConvertView.findViewById(R.id.scroll_relative);
			
			handleButtonClick(R.id.button_all);
		}
	}

	@Override
	public void onUpdateData(Object data, int nDataType) {
		if (data != null) {
			try {
				switch(nDataType) {
				case 11:
					// A reply whose object has the wrong type returns here without reaching the
					// panel. Types with no case are not cached but are still forwarded.
					if (data instanceof StockEvaluateData) {
						m_evalueData = (StockEvaluateData) data;
					} else {
						return;
					}
					break;
				case 5:
					if (data instanceof StockHFMoneyData) {
						m_hfMoneyData = (StockHFMoneyData) data;
					} else {
						return;
					}
					break;
				case 14:
					if (data instanceof StockMoneyHoldingsData) {
						m_moneyHoldingsData = (StockMoneyHoldingsData) data;
					} else {
						return;
					}
					break;
				// Type 3 is cached when it arrives, but this class never requests it.
				case 3:
					if (data instanceof StockRealtimeData) {
						m_realtimeData = (StockRealtimeData) data;
					} else {
						return;
					}
					break;
				}

				if (m_rLayoutEval != null) {
					m_rLayoutEval.onUpdateData(data, nDataType);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {
		if (ayRequestURL != null && ayRequestType != null && m_siStockInfo != null) {
			String strRequest = QcRequestHelper.getStockEvaluateDataRequest(m_siStockInfo.m_strCode);
			ayRequestURL.add(strRequest);
			ayRequestType.add(11);

			strRequest = QcRequestHelper.getStockMoneyDataRequest(m_siStockInfo.m_strCode);
			ayRequestURL.add(strRequest);
			ayRequestType.add(5);
			
			strRequest = QcRequestHelper.getStockMoneyHoldingsRequest(m_siStockInfo.m_strCode);
			ayRequestURL.add(strRequest);
			ayRequestType.add(14);
		}
	}

	@Override
	public void release() {
	}

	public void handleButtonClick(int nButtonID) {
		switch(nButtonID) {
		case R.id.button_all:
			// The panel is inflated only once and reused afterwards; each time it gets the current
			// stock and the last cached evaluate data.
			if(m_rLayoutAll == null) {
				View v = m_inflaterLayout.inflate(R.layout.stockeval_all, null);
				
				m_rLayoutAll = (QcEvaluateAllLayout) v.findViewById(R.id.relative_base);
				m_rLayoutAll.setSuperLayout(this);
				m_rLayoutAll.initializeLayout(v);
			}
			m_rLayoutAll.setStockInfo(m_siStockInfo);
			m_rLayoutAll.onUpdateData(m_evalueData, 11);
			m_rLayoutEval = m_rLayoutAll;
			break;
		}
		// Android lets a view have only one parent, so the container is cleared before the panel
		// is added again. For any ID other than button_all, the previously active panel is put
		// back.
		m_sv.removeAllViews();
		m_sv.addView(m_rLayoutEval);
	}
	
	public void changeStock(String stockCode) {
		// The panel is reset first. The activity and the trend layout then take the new stock
		// before requestData, so the new requests use its code.
		handleButtonClick(R.id.button_all);
		QcStockInfo si = DataBaseUtil.getStock(stockCode);
		((QcStockDetailActivity) m_Context).setM_curStock(si);
		superLayout.setStockCode(stockCode);
		superLayout.setStockInfo(si);
		superLayout.switchStockDetail(4, false);
		superLayout.requestData();
	}
}
