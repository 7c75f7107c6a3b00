/*
 * Holds the current stock for stock-related layouts and tells callers whether a new stock has a
 * different code.
 */
package com.brinora.Layout;

import android.content.Context;
import android.util.AttributeSet;

import com.brinora.Model.QcStockInfo;

/**
 * 个股相关Layout的基类：在QcNormalRelativeLayout之上保存当前股票。
 * 子类仍需提供initializeLayout、onUpdateData和getRequestData。
 */
public abstract class QcBaseRelativeLayout extends QcNormalRelativeLayout {

	/**
	 * 当前显示的股票，setStockInfo之前为null
	 */
	protected QcStockInfo m_siStockInfo = null;

	public QcBaseRelativeLayout(Context context) {
		super(context);
	}

	public QcBaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QcBaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置当前股票。null被忽略。
	 * @return 股票代码与原来不同（或原来没有股票）时返回true，同一代码返回false
	 */
	public boolean setStockInfo(QcStockInfo stockInfo) {
		if (stockInfo == null)
			return false;
		// A missing stock or code counts as a change. For example, setting code A again while A is
		// shown returns false, yet the stored object is still replaced.
		boolean bChanged = (m_siStockInfo == null)
				|| (m_siStockInfo.m_strCode == null)
				|| !m_siStockInfo.m_strCode.equals(stockInfo.m_strCode);
		m_siStockInfo = stockInfo;
		return bChanged;
	}
}
