/*
 * Mutable record for one bar of trading data: date, time, open, close, high, low, volume, amount
 * and four further money figures, all as integers.
 */
package com.brinora.Model;

public class StockDayData
{
	/**
	 * 交易日期
	 */
	public int m_nDate;
	/**
	 * 交易时间
	 */
	public int m_nTime;
	/**
	 * 开盘价
	 */
	public int m_nOpenPrice;
	/**
	 * 收盘价
	 */
	public int m_nClosePrice;
	/**
	 * 最高价
	 */
	public int m_nHiPrice;
	/**
	 * 最低价
	 */
	public int m_nLoPrice;
	/**
	 * 量
	 */
	public int m_nVolumn;
	/**
	 * 额
	 */
	public int m_nMoney;
  public int m_nOrgMoney;
  public int m_nBigMoney;
  public int m_nMidMoney;
  public int m_nSmlMoney;
	/**
	 * 标准构造函数
	 */
	public StockDayData()
	{
		m_nTime = 0;
	}
}
