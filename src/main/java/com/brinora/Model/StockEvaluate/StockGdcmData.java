/*
 * Shareholder-concentration evaluation with two derived labels: one from the sign of the
 * per-holder change, the other from the 1-3 control-level code.
 */
package com.brinora.Model.StockEvaluate;

/**
 * 股东筹码评估
 */
public class StockGdcmData {
	public double m_rjcg;					//人均持股
	public Double m_rjcgIncrease = 0.0;		//人均持股较上期变化(%)
	public int m_jgzc;						//最近期报告新增（增持）机构家数
	public int m_nZlkp;						//主力控盘度 1-3

	public String[] m_ZlkpName = {"较高", "一般", "较低"};

	/**
	 * 人均持股增加表示筹码趋于集中，否则趋于分散
	 */
	public String getRjcgStatus() {
		if (m_rjcgIncrease == null)
			return "--";
		// Zero counts as dispersing, so 0.0 gives 趋于分散.
		return m_rjcgIncrease > 0 ? "趋于集中" : "趋于分散";
	}

	public String getZlkpStatus() {
		return StockFundamentData.getName(m_ZlkpName, m_nZlkp);
	}
}
