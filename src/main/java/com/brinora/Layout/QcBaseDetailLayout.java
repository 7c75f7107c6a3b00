/*
 * Base for stock detail layouts. It keeps the shown info type and whether the stock was opened
 * from the watchlist. Subclasses implement switchStockDetail, and requestData hands the request to
 * the hosting QcBaseActivity, which then collects each layout's request list.
 */
package com.brinora.Layout;

import android.content.Context;
import android.util.AttributeSet;

import com.brinora.Activity.QcBaseActivity;

/**
 * 个股详情Layout的基类（竖屏QcVerticalDetailLayout、横屏QcHorizonDetailLayout等）。
 * 保存当前显示类型m_stInfoType（1分时 2盘口 3K线 4评估 5资金 11成分股 12F10）。
 */
public abstract class QcBaseDetailLayout extends QcBaseRelativeLayout {

	/**
	 * 当前显示的信息类型
	 */
	protected int m_stInfoType = 0;
	/**
	 * 是否从自选股进入
	 */
	protected boolean m_isSelf = false;

	public QcBaseDetailLayout(Context context) {
		super(context);
	}

	public QcBaseDetailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QcBaseDetailLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 切换显示类型
	 * @param nNewType 新类型
	 * @param bForce 类型未变时是否也强制切换
	 */
	public abstract void switchStockDetail(int nNewType, boolean bForce);

	public void setIsSelf(boolean isSelf) {
		m_isSelf = isSelf;
	}

	/**
	 * @return 当前显示类型
	 */
	public int getCurStatus() {
		return m_stInfoType;
	}

	/**
	 * Only sets the type; it does not call switchStockDetail, so the shown content and the refresh
	 * tasks stay as they are.
	 */
	public void setCurStatus(int nStatus) {
		m_stInfoType = nStatus;
	}

	/**
	 * 父Activity更换内容视图（横竖屏切换）时调用
	 */
	public void onParentChangeContentView() {

	}

	/**
	 * 通过所在Activity发起请求，Activity再从当前Layout收集getRequestData
	 */
	public void requestData() {
		// Only a QcBaseActivity host can start a request; with any other context this call does
		// nothing.
		if (m_Context instanceof QcBaseActivity) {
			((QcBaseActivity) m_Context).requestData();
		}
	}
}
