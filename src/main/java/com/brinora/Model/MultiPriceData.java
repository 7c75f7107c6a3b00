/*
 * Fixed five-slot store of price and volume pairs; appendData fills slots until all five are used,
 * and the getters read back by append order whatever the storage direction.
 */
package com.brinora.Model;

public class MultiPriceData extends BaseData
{
	/**
	 * 数据是反序
	 */
	public boolean m_bReverse;
	/**
	 * 多数据价格域
	 */
	public int[] m_mulPrices;
	/**
	 * 多数据量域
	 */
	public int[] m_mulVolumns;
	/**
	 * 基准价格
	 */
	public int m_nBasePrice;
	/**
	 * 存储数据个数
	 */
	private int m_nCount;
	/**
	 * 最大单量
	 */
	public int m_nMaxVolumn;
	/**
	 * 构造函数
	 */
	public MultiPriceData(boolean bReverse)
	{
		m_bReverse = false;
		m_mulPrices = new int[5];
		m_mulVolumns = new int[5];
		m_nBasePrice = 0;
		m_nCount = 0;
		m_nMaxVolumn = 0;
		m_bReverse = bReverse;
	}
	/**
	 * 追加一条新的数据
	 * @param nPrice 价格
	 * @param nVolumn 量
	 */
	public void appendData(int nPrice,int nVolumn)
	{
		if(m_nCount == 5)
			return;
		// In reverse mode the first append lands in slot 4 and the next in slot 3, so the arrays
		// hold the data back to front.
		if(m_bReverse)
		{
			m_mulPrices[4-m_nCount] = nPrice;
			m_mulVolumns[4-m_nCount] = nVolumn;
		}
		else
		{
			m_mulPrices[m_nCount] = nPrice;
			m_mulVolumns[m_nCount] = nVolumn;
		}
		++m_nCount;
	}
	/*
	 * 获取存储的价格信息，考虑序的影响
	 */
	public int getPriceData(int nIndex)
	{
		// Index is 1-based; outside 1..5 returns 0. With reverse data where prices 10 then 11 were
		// appended, index 1 reads slot 5-1=4 and returns 10, the same as forward mode.
		if(nIndex < 1 || nIndex > 5)
			return 0;
		if(m_bReverse)
			return m_mulPrices[5-nIndex];
		else
			return m_mulPrices[nIndex-1];
	}
	/*
	 * 获取存储的量信息，考虑序的影响
	 */
	public int getVolumnData(int nIndex)
	{
		if(nIndex < 1 || nIndex > 5)
			return 0;
		if(m_bReverse)
			return m_mulVolumns[5-nIndex];
		else
			return m_mulVolumns[nIndex-1];
	}
	@Override
	public void release()
	{
		if(m_mulPrices != null)
			m_mulPrices = null;
		if(m_mulVolumns != null)
			m_mulVolumns = null;
	}
}
