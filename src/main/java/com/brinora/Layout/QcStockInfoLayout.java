/*
 * Shows an order book of ten levels on each side, split across four transaction views, plus an
 * order summary view. The level labels count down from ⑩ to ① across the two sell views, then up
 * from ① to ⑩ across the two buy views. The same type-4 price request is queued for the first load
 * and for every refresh. onUpdateData splits the reply into the four level arrays and passes the
 * whole object to the summary view. release frees each child view and drops the reference to it.
 */
package com.brinora.Layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brinora.Model.QcStockInfo;
import com.brinora.Model.StockPriceData;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.View.QcStockOrderView;
import com.brinora.View.QcStockTransactionView;

import java.util.ArrayList;

public class QcStockInfoLayout extends QcBaseRelativeLayout {
	public QcStockTransactionView m_viewBuyFive;
	public QcStockTransactionView m_viewSellTen;
	public QcStockTransactionView m_viewSellFive;
	public QcStockTransactionView m_viewBuyTen;
	public QcStockOrderView m_viewStockInfo;
	
	/**
	 * Must be set through setSuperLayout before initializeLayout, because that method gives this
	 * reference to three child views.
	 */
	private QcVerticalDetailLayout superLayout;
	private String[] m_numSellTen = {"⑩","⑨","⑧","⑦","⑥"};
	private String[] m_numSellFive = {"⑤","④","③","②","①"};
	private String[] m_numBuyTen = {"⑥","⑦","⑧","⑨","⑩"};
	private String[] m_numBuyFive = {"①","②","③","④","⑤"};

	public void setSuperLayout(QcVerticalDetailLayout superLayout) {
		this.superLayout = superLayout;
	}

	public QcStockInfoLayout(Context context) {
		super(context);
	}

	public QcStockInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QcStockInfoLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initializeLayout(View convertView) {
		m_vConvertView = convertView;
		if (m_vConvertView != null) {
			m_viewStockInfo = (QcStockOrderView) m_vConvertView.findViewById(R.id.view_stockmoney);
			// Only the summary, sell-ten and buy-ten views are marked as authorised and linked to
			// the parent layout. The five-level views are not.
			m_viewStockInfo.setViewAuthorited(true);
			m_viewStockInfo.setStockLayout(this.superLayout);
			m_viewSellTen = (QcStockTransactionView) m_vConvertView.findViewById(R.id.view_sellten);
			m_viewSellTen.setNumberText(m_numSellTen);
			m_viewSellTen.setViewAuthorited(true);
			// Only the sell ten-level view displays its rows in reverse order.
			m_viewSellTen.setM_bReverse(true);
			m_viewSellTen.setStockLayout(this.superLayout);
			m_viewSellFive = (QcStockTransactionView) m_vConvertView.findViewById(R.id.view_sellfive);
			m_viewSellFive.setNumberText(m_numSellFive);
			m_viewBuyTen = (QcStockTransactionView) m_vConvertView.findViewById(R.id.view_buyten);
			m_viewBuyTen.setNumberText(m_numBuyTen);
			m_viewBuyTen.setViewAuthorited(true);
			m_viewBuyTen.setStockLayout(this.superLayout);
			m_viewBuyFive = (QcStockTransactionView) m_vConvertView.findViewById(R.id.view_buyfive);
			m_viewBuyFive.setNumberText(m_numBuyFive);
		}
	}

	@Override
	public void onUpdateData(Object data, int nDataType) {
		if (data != null) {
			try {
				switch(nDataType) {
				case 4:
					// A reply of another type fails this cast, and the exception is caught below,
					// so no view is updated.
					StockPriceData priceData = (StockPriceData) data;
					if (m_viewSellTen != null) {
						m_viewSellTen.onUpdateData(priceData.m_priceSellTen, nDataType);
					}
					
					if (m_viewSellFive != null) {
						m_viewSellFive.onUpdateData(priceData.m_priceSellFive, nDataType);
					}
					
					if (m_viewBuyTen != null) {
						m_viewBuyTen.onUpdateData(priceData.m_priceBuyTen, nDataType);
					}
					
					if (m_viewBuyFive != null) {
						m_viewBuyFive.onUpdateData(priceData.m_priceBuyFive, nDataType);
					}
					
					if (m_viewStockInfo != null) {
						m_viewStockInfo.onUpdateData(priceData, nDataType);
					}
					break;
					
				case 6:
					// Type 6 data goes only to the summary view, which takes the raw object.
					if (m_viewStockInfo != null) {
						m_viewStockInfo.onUpdateData(data, nDataType);
					}
					break;
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {
		if (ayRequestURL != null && ayRequestType != null && m_siStockInfo != null) {
			String strRequest = QcRequestHelper.getStockPriceDataRequest(m_siStockInfo.m_strCode);
			
			ayRequestURL.add(strRequest);
			ayRequestType.add(4);
		}
	}
	
	@Override
	public void getRefreshTask(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {
		if (ayRequestURL != null && ayRequestType != null && m_siStockInfo != null) {
			String strRequest = QcRequestHelper.getStockPriceDataRequest(m_siStockInfo.m_strCode);
			
			ayRequestURL.add(strRequest);
			ayRequestType.add(4);
		}
	}

	@Override
	public void release() {
		if (m_viewStockInfo != null ) {
			m_viewStockInfo.release();
		}
		
		// Each field is set to null after release, so later updates and stock changes skip the
		// released views through their null checks.
		m_viewStockInfo = null;
		
		if (m_viewSellTen != null) {
			m_viewSellTen.release();
		}
		
		m_viewSellTen = null;
		
		if (m_viewSellFive != null) {
			m_viewSellFive.release();
		}
		
		m_viewSellFive = null;
		
		if (m_viewBuyTen != null) {
			m_viewBuyTen.release();
		}
		
		m_viewBuyTen = null;
		
		if (m_viewBuyFive != null) {
			m_viewBuyFive.release();
		}
		
		m_viewBuyFive = null;
	}

	@Override
	public boolean setStockInfo(QcStockInfo stockInfo) {
		if (super.setStockInfo(stockInfo)) {
			// A new stock reaches only the views linked to the parent layout. The five-level views
			// get their data only through onUpdateData.
			if (m_viewStockInfo != null) {
				m_viewStockInfo.setStockInfo(stockInfo);
			}
			
			if (m_viewSellTen != null) {
				m_viewSellTen.setStockInfo(stockInfo);
			}
			
			if (m_viewBuyTen != null) {
				m_viewBuyTen.setStockInfo(stockInfo);
			}
			
			return true;
		}
		
		return false;
	}
}
