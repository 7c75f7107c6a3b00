/*
 * Collects buy and sell order sizes into two lists that are created on first append and emptied by
 * release; the totals start at zero.
 */
package com.brinora.Model;

import java.util.ArrayList;

public class StockOrderQueueData extends BaseData
{
	/**
	 * 买入队列
	 */
	public ArrayList<Integer> m_ayBuyQueue;
	/**
	 * 卖出队列
	 */
	public ArrayList<Integer> m_aySellQueue;
	/**
	 * 买入总量
	 */
	public double m_dTotalBuy;
	/**
	 * 卖出总量
	 */
	public double m_dTotalSell;
	/**
	 * 标准构造函数
	 */
	public StockOrderQueueData()
	{
		m_ayBuyQueue = null;
		m_aySellQueue = null;
		m_dTotalBuy = 0;
		m_dTotalSell = 0;
	}
	/**
	 * 追加买入队列信息
	 * @param nOrder 订单信息
	 */
	public void appendBuyOrder(int nOrder)
	{
		// The list is created even when nOrder is rejected; only positive values are kept, so
		// appending 0 yields an empty, non-null list.
		if(m_ayBuyQueue == null)
			m_ayBuyQueue = new ArrayList<Integer>();
		if(nOrder > 0)
			m_ayBuyQueue.add(nOrder);
	}
	/**
	 * 追加卖出队列信息
	 * @param nOrder 订单信息
	 */
	public void appendSellOrder(int nOrder)
	{
		if(m_aySellQueue == null)
			m_aySellQueue = new ArrayList<Integer>();
		if(nOrder > 0)
			m_aySellQueue.add(nOrder);
	}
	@Override
	public void release()
	{
		// Clears and then nulls both lists; a later append creates a new list.
		if(m_ayBuyQueue != null)
			m_ayBuyQueue.clear();
		m_ayBuyQueue = null;
		if(m_aySellQueue != null)
			m_aySellQueue.clear();
		m_aySellQueue = null;
	}
}
