/*
 * Accumulates buy and sell amounts and order counts for four categories, one slot each, keeping a
 * running total of both sides and the largest single amount. A slot takes only its first write;
 * the calcTotal methods then add up the four slots and need all of them filled.
 */
package com.brinora.Model;

public class StockHFMoneyData extends BaseData
{
	/**
	 * 金额信息
	 */
	public SingleMoneyData[] m_mdDataList;
	/**
	 * 最大金额
	 */
	public int m_nMaxMoney;
	/**
	 * 买入与卖出总金额
	 */
	public int m_nTotalMoney;
	/**
	 * 标准构造函数
	 */
	public StockHFMoneyData()
	{
		m_mdDataList = new SingleMoneyData[4];
		m_nMaxMoney = 0;
		m_nTotalMoney = 0;
	}
	/**
	 * 追加新的金额数据
	 * @param nPos 金额所属数据类型的序号
	 * @param nBuyMoney 买入金额
	 * @param nSellMoney 卖出金额
	 * @param nBuyOrder 买入笔数
	 * @param nSellOrder 卖出笔数
	 */
	public void appendMoneyData(int nPos,int nBuyMoney,int nSellMoney,int nBuyOrder,int nSellOrder)
	{
		// Later calls for a filled slot are ignored entirely, so totals count only the first
		// write: append(0,100,80,3,2) then append(0,500,0,0,0) leaves total 180 and max 100. An
		// nPos outside 0..3 throws ArrayIndexOutOfBoundsException.
		if(m_mdDataList[nPos] == null)
		{
			m_mdDataList[nPos] = new SingleMoneyData();
			m_mdDataList[nPos].m_nBuyMoney = nBuyMoney;
			m_mdDataList[nPos].m_nSellMoney = nSellMoney;
			m_mdDataList[nPos].m_nBuyOrder = nBuyOrder;
			m_mdDataList[nPos].m_nSellOrder = nSellOrder;
			m_nTotalMoney += nBuyMoney;
			m_nTotalMoney += nSellMoney;
			m_nMaxMoney = Math.max(m_nMaxMoney, nBuyMoney);
			m_nMaxMoney = Math.max(m_nMaxMoney, nSellMoney);
		}
	}
	/**
	 * 获取买入总额
	 * @return 买入总额
	 */
	public int calcTotalBuyMoney()
	{
		// Reads all four slots directly, so any slot still null throws NullPointerException; the
		// int sum wraps past Integer.MAX_VALUE.
		int nRet = m_mdDataList[0].m_nBuyMoney;
		nRet += m_mdDataList[1].m_nBuyMoney;
		nRet += m_mdDataList[2].m_nBuyMoney;
		nRet += m_mdDataList[3].m_nBuyMoney;
		return nRet;
	}
	/**
	 * 获取买入总笔数
	 */
	public int calcTotalBuyOrder()
	{
		int nRet = m_mdDataList[0].m_nBuyOrder;
		nRet += m_mdDataList[1].m_nBuyOrder;
		nRet += m_mdDataList[2].m_nBuyOrder;
		nRet += m_mdDataList[3].m_nBuyOrder;
		return nRet;
	}
	/**
	 * 获取卖出总额
	 */
	public int calcTotalSellMoney()
	{
		int nRet = m_mdDataList[0].m_nSellMoney;
		nRet += m_mdDataList[1].m_nSellMoney;
		nRet += m_mdDataList[2].m_nSellMoney;
		nRet += m_mdDataList[3].m_nSellMoney;
		return nRet;
	}
	/**
	 * 获取卖出总笔数
	 */
	public int calcTotalSellOrder()
	{
		int nRet = m_mdDataList[0].m_nSellOrder;
		nRet += m_mdDataList[1].m_nSellOrder;
		nRet += m_mdDataList[2].m_nSellOrder;
		nRet += m_mdDataList[3].m_nSellOrder;
		return nRet;
	}
	/**
	 * 单个金额数据
	 */
	public static final class SingleMoneyData
	{
		/**
		 * 买入总额
		 */
		public int m_nBuyMoney = 0;
		/**
		 * 买入笔数
		 */
		public int m_nBuyOrder = 0;
		/**
		 * 卖出总额
		 */
		public int m_nSellMoney = 0;
		/**
		 * 卖出笔数
		 */
		public int m_nSellOrder = 0;
	}
	@Override
	public void release()
	{
		// After this, appends and totals dereference a null array and throw.
		if(m_mdDataList != null)
			m_mdDataList = null;
	}
}
