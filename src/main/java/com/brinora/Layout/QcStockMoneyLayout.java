/*
 * Shows the money page for one stock or index, with a main-money chart fed by response type 5, a
 * holdings chart fed by type 14, and a one-line holdings summary. getRequestData builds both
 * requests from the current code, and the refresh task reuses it. onUpdateData sends each parsed
 * response to the chart that matches its type number. setStockInfo passes a new stock to both
 * charts. initializeLayout finds the views, hands the stored parent layout to the holdings chart,
 * and forwards any stock info that was set before the views existed.
 */
package com.brinora.Layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brinora.Model.QcStockInfo;
import com.brinora.Model.StockMoneyHoldingsData;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.View.QcStockHoldingsView;
import com.brinora.View.QcStockMainMoneyView;

import java.util.ArrayList;

/**
 * 指数资金页（竖屏详情类型5）：主力资金图（类型5）与主力持仓图（类型14）。
 */
public class QcStockMoneyLayout extends QcBaseRelativeLayout {

	private QcVerticalDetailLayout superLayout = null;
	protected QcStockMainMoneyView m_viewMainMoney = null;
	protected QcStockHoldingsView m_viewHoldings = null;
	protected TextView m_txtHoldings = null;

	public QcStockMoneyLayout(Context context) {
		super(context);
	}

	public QcStockMoneyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QcStockMoneyLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSuperLayout(QcVerticalDetailLayout layout) {
		superLayout = layout;
	}

	/**
	 * setSuperLayout必须先调用：持仓图点击刷新时经由上级Layout切换与请求
	 */
	@Override
	public void initializeLayout(View convertView) {
		m_vConvertView = convertView;
		// Without an inflated view there is nothing to look up, so the chart fields keep their
		// previous values.
		if (m_vConvertView == null)
			return;
		m_viewMainMoney = (QcStockMainMoneyView) m_vConvertView.findViewById(R.id.view_main_money);
		m_viewHoldings = (QcStockHoldingsView) m_vConvertView.findViewById(R.id.view_main_holdings);
		m_txtHoldings = (TextView) m_vConvertView.findViewById(R.id.text_zjm4);
		// The holdings chart gets whatever superLayout holds right now, so calling setSuperLayout
		// later has no effect on it.
		if (m_viewHoldings != null)
			m_viewHoldings.setStockLayout(superLayout);
		// 创建时股票信息已先设置，这里交给两个图
		if (m_siStockInfo != null) {
			if (m_viewMainMoney != null)
				m_viewMainMoney.setStockInfo(m_siStockInfo);
			if (m_viewHoldings != null)
				m_viewHoldings.setStockInfo(m_siStockInfo);
		}
	}

	@Override
	public boolean setStockInfo(QcStockInfo stockInfo) {
		// Only when the base setStockInfo returns true are the charts retargeted and the summary
		// text cleared. The old stock's holdings sentence stays hidden until a new type-14
		// response arrives.
		if (super.setStockInfo(stockInfo)) {
			if (m_viewMainMoney != null)
				m_viewMainMoney.setStockInfo(stockInfo);
			if (m_viewHoldings != null)
				m_viewHoldings.setStockInfo(stockInfo);
			if (m_txtHoldings != null)
				m_txtHoldings.setText("");
			return true;
		}
		return false;
	}

	@Override
	public void onUpdateData(Object data, int nDataType) {
		// A null response, for example from a failed parse, is dropped before dispatch, so the
		// charts keep showing their last data.
		if (data == null)
			return;
		try {
			switch (nDataType) {
			case 5:
				if (m_viewMainMoney != null)
					m_viewMainMoney.onUpdateData(data, nDataType);
				break;
			case 14:
				if (m_viewHoldings != null)
					m_viewHoldings.onUpdateData(data, nDataType);
				// The summary needs the typed holdings object to read its evaluation. Other data
				// arriving as type 14 still reaches the chart but leaves the text unchanged.
				if (m_txtHoldings != null && data instanceof StockMoneyHoldingsData) {
					m_txtHoldings.setText("主力持仓：较上交易日主力"
							+ ((StockMoneyHoldingsData) data).getHoldingsEvalResult());
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// An exception thrown by either chart while updating is printed and swallowed, so
			// later responses are still delivered.
			e.printStackTrace();
		}
	}

	/**
	 * 主力资金(5)与主力持仓(14)
	 */
	@Override
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {
		// The two lists are parallel: URL i is paired with type i, so each add of a URL is
		// followed by its type. Without a stock, nothing is appended.
		if (ayRequestURL == null || ayRequestType == null || m_siStockInfo == null)
			return;
		ayRequestURL.add(QcRequestHelper.getStockMoneyDataRequest(m_siStockInfo.m_strCode));
		ayRequestType.add(5);
		ayRequestURL.add(QcRequestHelper.getStockMoneyHoldingsRequest(m_siStockInfo.m_strCode));
		ayRequestType.add(14);
	}

	/**
	 * 刷新任务与请求相同，由上级以60秒间隔注册
	 */
	@Override
	public void getRefreshTask(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {
		// The refresh set is the same as the initial set, so both charts are re-requested together
		// on every refresh.
		getRequestData(ayRequestURL, ayRequestType);
	}

	@Override
	public void release() {
		// Each chart is released and its reference cleared. Later calls to onUpdateData or
		// setStockInfo then skip the null charts, and the text view is kept.
		if (m_viewMainMoney != null)
			m_viewMainMoney.release();
		m_viewMainMoney = null;
		if (m_viewHoldings != null)
			m_viewHoldings.release();
		m_viewHoldings = null;
	}
}
