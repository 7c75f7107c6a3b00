package com.brinora.Model;

import java.util.ArrayList;

public class StockKlineData extends BaseData
{
	/**
	 * 流通股本
	 */
	public double m_dAStock;
	/**
	 * 股票代码
	 */
	public String m_strStockCode;
	/**
	 * 日数据链表
	 */
	public ArrayList<StockDayData> m_ayDayData;
	/**
	 * 标准构造函数
	 */
	public StockKlineData()
	{
		m_dAStock = -1.0;
		m_ayDayData = null;
		m_ayDayData = new ArrayList<StockDayData>();
	}
	/**
	 * 添加一天的数据信息
	 * @param data 日数据信息
	 * @return 是否添加成功
	 */
	public boolean addDayData(StockDayData data)
	{
		if(data != null)
			return m_ayDayData.add(data);
		return false;
	}
	/**
	 * 获取某交易日的收盘价
	 * @param nIndex 交易日序号，注意此序号不是日历天数序号
	 * @return 收盘价
	 */
	public int getClose(int nIndex)
	{
		return m_ayDayData.get(nIndex).m_nClosePrice;
	}
	/**
	 * 获取某交易日的收盘价除以给定除数的值
	 * @param nIndex 交易日序号
	 * @param dDem 除数
	 * @return 换算后的收盘价
	 */
	public double getClose(int nIndex,double dDem)
  {
    return (m_ayDayData.get(nIndex).m_nClosePrice/dDem);
  }
	/**
	 * 获取MA均线数据
	 * @param nPos 下标序号
	 * @param nPeriod MA周期
	 * @return MA均线数据
	 */
	public double getMAClose(int nPos,int nPeriod)
	{
		// Needs nPeriod closes ending at nPos, otherwise 0. E.g. nPos 4 with nPeriod 5 averages
		// closes 0 to 4, while nPos 3 returns 0.
		if(nPos >= (nPeriod-1))
		{
			int nTotal = 0;
			for(int i = nPos;i >nPos - nPeriod;i--)
			{
			  nTotal += m_ayDayData.get(i).m_nClosePrice;
			}
			return ((double)nTotal/(double)nPeriod);
		}
		return 0;
	}
	/**
	 * 获取MA均量数据
	 * @param nPos 下标序号
	 * @param nPeriod MA周期
	 * @return MA均量数据
	 */
	public double getMAVolumn(int nPos,int nPeriod)
	{
		if(nPos >= (nPeriod-1))
		{
			// The sum is an int, so it wraps once the total volume passes Integer.MAX_VALUE.
			int nTotal = 0;
			for(int i = nPos;i >nPos - nPeriod;i--)
			{
			  nTotal += m_ayDayData.get(i).m_nVolumn;
			}
			return ((double)nTotal/(double)nPeriod);
		}
		return 0;
	}
	/**
	 * 获取最大价
	 * @param b 开始序号
	 * @param e 终止序号
	 * @return 最大价
	 */
	public double getMaxPrice(int b,int e)
	{
		double nMaxPrice = 0;
		if(b < 0)
		  b = 0;
		// Scans from b up to but not including e, e.g. b 2, e 5 checks 2, 3 and 4. b equal to e
		// still reads b, and b greater than e returns 0.
		if(b > e)
		  nMaxPrice = 0;
		else
		{
			nMaxPrice = m_ayDayData.get(b).m_nHiPrice;
			for(int i = b + 1;i < e;i++)
			{
			  nMaxPrice = Math.max(nMaxPrice, m_ayDayData.get(i).m_nHiPrice);
			}
		}
		return nMaxPrice;
	}
	/**
	 * 获取最小价
	 * @param b 开始序号
	 * @param e 终止序号
	 * @return 最小价
	 */
	public double getMinPrice(int b,int e)
	{
		double nMinPrice = 0;
		if(b < 0)
		  b = 0;
		if(b > e)
			nMinPrice = 0;
		else
		{
			// Same range rules as getMaxPrice, using the low prices.
			nMinPrice = m_ayDayData.get(b).m_nLoPrice;
			for(int i = b + 1;i < e;i++)
			{
				nMinPrice = Math.min(nMinPrice, m_ayDayData.get(i).m_nLoPrice);
			}
		}
		return nMinPrice;
	}
	/**
	 * 获取量标识
	 * @param nIndex 下标序号
	 * @return 量标识，1表示阳线，0表示阴线
	 */
	public int getVolSymbol(int nIndex)
	{
		int nDiff = m_ayDayData.get(nIndex).m_nClosePrice - m_ayDayData.get(nIndex).m_nOpenPrice;
		// A flat day, where close equals open, counts as 1.
		return nDiff >= 0?1:0;
	}
	/**
	 * 获取成交量信息
	 * @param nIndex 下标序号
	 * @return 成交量信息
	 */
	public int getVolumn(int nIndex)
	{
		return m_ayDayData.get(nIndex).m_nVolumn;
	}
	/**
	 * 获取成交量信息
	 * @param nIndex 下标序号
	 * @param dDem 除数
	 * @return 换算后的成交量信息
	 */
	public double getVolumn(int nIndex,double dDem)
	{
		return m_ayDayData.get(nIndex).m_nVolumn/dDem;
	}
	/**
	 * 返回数据个数
	 * @return 数据个数
	 */
	public int size()
	{
		return m_ayDayData.size();
	}
	@Override
	public void release()
	{
		// After release the list is null, so every getter throws until a new list is assigned.
		if(m_ayDayData != null)
			m_ayDayData.clear();
		m_ayDayData = null;
	}
}
