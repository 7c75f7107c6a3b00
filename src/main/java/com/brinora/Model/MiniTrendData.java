package com.brinora.Model;

import java.util.ArrayList;

public class MiniTrendData
{
	/**
	 * 股票代码
	 */
	public String m_strStock;
	/**
	 * 昨日收盘价
	 */
	public int m_nPreClose;
	/**
	 * 当日开盘到现在为止的分钟走势
	 */
	public ArrayList<Double> m_ayMinData;
	/**
	 * 标准构造函数
	 */
	public MiniTrendData()
	{
		m_ayMinData = new ArrayList<Double>();
		m_strStock = "";
	}
	/**
	 * 主序追加数据，直接按照时间序列加入数据
	 * @param nPos 在时间序列中的位置
	 * @param dData 待加入的数据
	 * @return 是否位置为递增序号
	 */
	public boolean appendNewData(int nPos,double dData)
	{
		// Accepts only the next slot: with 3 points only nPos 3 is added, and any gap or repeat
		// returns false.
		if(nPos != m_ayMinData.size())
			return false;
		m_ayMinData.add(dData);
		return true;
	}
	/**
	 * 按照给定的数据结构复制数据
	 * @param data 待复制的数据
	 */
	public void Copy(MiniTrendData data)
	{
		m_strStock = data.m_strStock;
		m_nPreClose = data.m_nPreClose;
		// Clears first so the copy replaces the current points instead of adding to them.
		m_ayMinData.clear();
		for(int i = 0;i < data.m_ayMinData.size();i++)
			m_ayMinData.add(data.m_ayMinData.get(i));
	}
}
