/*
 * Holds the fundamentals part of a stock evaluation in public fields that the response parser
 * fills by matching key names. Each rating code is turned into a label through one shared 1-based
 * lookup, which the other evaluation classes in this package reuse.
 */
package com.brinora.Model.StockEvaluate;

/**
 * 基本面评估。各m_nXxx为服务器给出的1起始的等级代码，getXxxName把代码换成文字，
 * 代码超出范围时返回"--"。
 */
public class StockFundamentData {
	public double m_dMaijorIncome;		//主营收入（千元，显示时除以10为万元）
	public int m_nAssetsRank;			//行业排名
	public String m_strBlock = "";		//所属板块
	/**
	 * Defaults to 1, so an evaluation without this key still names the first zone, while the other
	 * codes default to 0 and show "--".
	 */
	public int m_nRiskArea = 1;			//股价所处区域 1-4
	public int m_nGbqk;					//股本情况 1-3
	public int m_nSylqk;				//市盈率情况 1-3
	public int m_nGjqk;					//股价情况 1-3
	public int m_nYjqk;					//业绩情况（较上期）1-3
	public int m_nCzx;					//成长性 1-3
	public int m_nMonthTrend;			//近一个月走势 1-3

	public String[] m_GbqkName = {"大盘股", "中盘股", "小盘股"};
	public String[] m_SylqkName = {"偏高", "合理", "偏低"};
	public String[] m_GjqkName = {"高价股", "中价股", "低价股"};
	public String[] m_YjqkName = {"增长", "持平", "下降"};
	public String[] m_CzxName = {"良好", "一般", "较差"};
	/**
	 * 与QcStockAreaView的区域文字一致
	 */
	public String[] m_RiskAreaName = {"安全区", "投资区", "投机区", "高风险区"};
	public String[] m_MonthTrendName = {"上涨", "震荡", "下跌"};

	/**
	 * 取1起始代码对应的文字
	 */
	static String getName(String[] ayName, int nCode) {
		// Code n selects element n-1, and a code of 0 (an unset field) or past the array end gives
		// "--" instead of throwing. For example, code 2 in a three-entry array gives the second
		// label, and code 4 gives "--".
		if (nCode >= 1 && nCode <= ayName.length)
			return ayName[nCode - 1];
		return "--";
	}

	public String getGbqkName() {
		return getName(m_GbqkName, m_nGbqk);
	}

	public String getSylqkName() {
		return getName(m_SylqkName, m_nSylqk);
	}

	public String getGjqkName() {
		return getName(m_GjqkName, m_nGjqk);
	}

	public String getYjqkName() {
		return getName(m_YjqkName, m_nYjqk);
	}

	public String getCzxName() {
		return getName(m_CzxName, m_nCzx);
	}

	public String getRiskAreaName() {
		return getName(m_RiskAreaName, m_nRiskArea);
	}

	public String getMonthTrendName() {
		return getName(m_MonthTrendName, m_nMonthTrend);
	}
}
