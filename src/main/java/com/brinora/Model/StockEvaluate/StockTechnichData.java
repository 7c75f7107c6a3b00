/*
 * Technical-analysis part of a stock evaluation. It holds public fields filled by key name, raw
 * index and stock percentage changes, and a pattern flag string. Four code fields map to labels
 * through StockFundamentData.getName.
 */
package com.brinora.Model.StockEvaluate;

/**
 * 技术面评估。等级代码均为1起始，超出范围时名称为"--"。
 */
public class StockTechnichData {
	/**
	 * Starts at 1 rather than 0, so a response without this key leaves the first relation code.
	 */
	public int m_priceVolumeRelationship = 1;	//量价关系 1-9
	/**
	 * K线形态标志串：第i位非0表示出现第i种形态，最多32位
	 */
	public String m_klineFrom = "";
	public double m_yearRangeData;			//大盘年涨幅(%)
	public double m_yearRangeDataStock;		//个股年涨幅(%)
	public double m_monthRangeData;			//大盘月涨幅(%)
	public double m_monthRangeDataStock;	//个股月涨幅(%)
	public int m_monthTrendFeature;			//近一个月活跃度 1-3
	public int m_handFeature;				//换手率特征 1-3
	public int m_techForm;					//趋势形态 1-5
	public int m_zjdnZhibiao;				//资金动能指标 1-5

	/**
	 * Each label array is ordered so that code n picks element n-1. For example, m_techForm 2
	 * gives 多头上涨.
	 */
	public String[] m_MonthTrendFeatureName = {"较高", "一般", "较低"};
	public String[] m_HandFeatureName = {"偏高", "正常", "偏低"};
	public String[] m_TechFormName = {"不明朗趋势", "多头上涨", "空头下跌", "强势震荡", "弱势震荡"};
	public String[] m_ZjdnZhibiaoName = {"空头市场", "空头整理", "势不明朗", "多头整理", "多头市场"};

	public String getMonthTrendFeatureName() {
		return StockFundamentData.getName(m_MonthTrendFeatureName, m_monthTrendFeature);
	}

	public String getHandFeatureName() {
		return StockFundamentData.getName(m_HandFeatureName, m_handFeature);
	}

	public String getTechFormName() {
		return StockFundamentData.getName(m_TechFormName, m_techForm);
	}

	public String getZjdnZhibiaoName() {
		return StockFundamentData.getName(m_ZjdnZhibiaoName, m_zjdnZhibiao);
	}
}
