/*
 * Per-stock record holding code, name, market, sector, refresh and flash flags, plus pinyin
 * abbreviations parsed from a pipe-separated string and joined back with any separator.
 */
package com.brinora.Model;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * 个股信息
 */
public class QcStockInfo
{
	/**
	 * 股票代码
	 */
	public String m_strCode;
	/**
	 * 证券简称
	 */
	public String m_strName;
	/**
	 * 市场
	 */
	public int m_nMarket;
	/**
	 * 所属板块名称
	 */
	public String m_strBkName;
	/**
	 * 上一次刷新时的时间戳
	 */
	public String m_timeStamp;
	/**
	 * 昨日收盘价
	 */
	public int m_nPreClose;
	/**
	 * 刷新数据标记
	 */
	public boolean m_nRefresh;
	/**
	 * 闪烁提示标记
	 */
	public boolean m_nChange;
	public ArrayList<String> m_ayPyjc;
	/**
	 * 标准构造函数
	 */
	public QcStockInfo()
	{
		// Strings start empty rather than null, so the formatting methods and toString work on a
		// fresh instance.
		m_strCode = "";
		m_strName = "";
		m_nMarket = 0;
		m_strBkName = "";
		m_timeStamp = "";
		m_nPreClose = 0;
		m_nRefresh = false;
		m_nChange = false;
		m_ayPyjc = new ArrayList<String>();
	}
	/**
	 * 返回去掉前两位市场前缀的个股代码
	 * @return 个股代码
	 */
	public String getSimpleCode()
	{
		// Drops the first two characters, so "xx600000" yields "600000"; a code shorter than two
		// characters throws StringIndexOutOfBoundsException.
		String strSCode = m_strCode.substring(2);
		return strSCode;
	}
	/**
	 * 解析拼音简称
	 * @param strRaw 以"|"分隔的拼音简称
	 */
	public void parstPyjc(String strRaw)
	{
		// Empty tokens are skipped, so "ab||cd|" adds ab and cd; tokens are appended to the
		// existing list, so a second call keeps the earlier ones.
		StringTokenizer st = new StringTokenizer(strRaw, "|", false);
		while (st.hasMoreTokens())
		{
			String str = st.nextToken();
			m_ayPyjc.add(str);
		}
	}
	/**
	 * 获取格式化后的个股拼音简称
	 * @param strSplit 分割字符，如","
	 * @return 格式化后的个股拼音简称
	 */
	public String getFormattedPyjc(String strSplit)
	{
		String str = "";
		for(int i = 0;i < m_ayPyjc.size();i++)
		{
			str += m_ayPyjc.get(i);
			// The separator goes only between items: [ab, cd] with "," gives "ab,cd", and an empty
			// list gives an empty string.
			if(i != m_ayPyjc.size() - 1)
				str += strSplit;
		}
		return str;
	}
	
	@Override
	public String toString() {
		return "QcStockInfo [m_strCode=" + m_strCode + ", m_strName="
				+ m_strName + ", m_nMarket=" + m_nMarket + ", m_strBkName="
				+ m_strBkName + ", m_nPreClose=" + m_nPreClose
				+ ", m_nRefresh=" + m_nRefresh + ", m_nChange=" + m_nChange
				+ ", m_ayPyjc=" + m_ayPyjc + "]";
	}
	
}
