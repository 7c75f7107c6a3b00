/*
 * Money-flow evaluation fields filled by key name. The 1-6 trend code maps to a label through the
 * shared 1-based lookup, where 0 or 7 gives "--".
 */
package com.brinora.Model.StockEvaluate;

/**
 * 资金流向评估（金额单位万元，正数为流入）
 */
public class StockMoneyFlowData {
	public double ThreeMainMoney;	//3日主力资金
	public double FiveMainMoney;	//5日主力资金
	public double TenMainMoney;		//10日主力资金
	public int MainMoneyDay;		//主力资金连续流入/流出天数
	public int MainMoneyAcount;		//连续期间累计金额，符号表示方向
	public int MoneyTrend;			//资金趋势 1-6

	public String[] m_MoneyTrendName = {"持续流出", "连续流出", "开始流出", "开始流入", "连续流入", "持续流入"};

	public String getMoneyTrendName() {
		return StockFundamentData.getName(m_MoneyTrendName, MoneyTrend);
	}
}
