/*
 * Holds one quote snapshot for a stock: identity strings, prices and volumes as ints, ratios and
 * money as doubles, and one StockHFData for order-size flows. The two string fields carry
 * preformatted change values.
 */
package com.brinora.Model;

public class StockRealtimeData extends BaseData {
	public String m_strStockCode;   //代码
	public String m_strStockName;  //名称
	public String m_strStockDate;  //日期
	public int m_nPreClose;  //昨收
	public int m_nNewPrice;  //最新价
	public int m_nOpenPrice;  //开盘
	public int m_nHiPrice;    //最高
	public int m_nLoPrice;  //最低
	public int m_nTotalVolumn;  //总量
	public double m_fTotalMoney;  //金额（万）
	public int m_nFiveDVol;  //5日总量
	public double m_fExhand;  //换手
	public double m_fSwingRatio;  //振幅
	public double m_fVolumnRatio;
	public int m_nStockNumber;
	
	public String m_strPriceRatio;
	public String m_strPriceDiff;
	
	//主力数据
	public static final class StockHFData{
		public int m_nBigOrder;   //超大单笔数
		public int m_nBigMoney;   //超大单净额
		public int m_nOrgOrder;   //大单笔数
		public int m_nOrgMoney;   //大单净额
		public int m_nMidOrder;   //中单笔数
		public int m_nMidMoney;   //中单净额
		public int m_nSmaOrder;   //小单笔数
		public int m_nSmaMoney;   //小单净额
	}
	/**
	 * Created eagerly, so callers can write its fields without a null check.
	 */
	public StockHFData m_hfData = new StockHFData();
	
	/**
	 * Covers code, name, latest price, turnover, swing, money, volume ratio and the two strings.
	 * Close, open, high, low and the flow data are left out.
	 */
	@Override
	public String toString() {
		return "股票代码=" + m_strStockCode + ",股票名称=" + m_strStockName + 
				",最新价" + m_nNewPrice + ",换手=" + m_fExhand + 
				",振幅" + m_fSwingRatio + ",成交金额(万)=" + m_fTotalMoney + 
				",量比" + m_fVolumnRatio + 
				",全球市场用：涨幅比例" + m_strPriceRatio +",全球市场用：价格差值" + m_strPriceDiff;
	}
}
