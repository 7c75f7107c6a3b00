/*
 * Holds 21 holding-change entries with yyyyMMdd dates and derives the largest absolute change,
 * five date labels and a text verdict comparing the last two entries. Apart from the null check in
 * getHoldingsDates, methods read slots directly, so the needed slots must be filled first.
 */
package com.brinora.Model;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StockMoneyHoldingsData extends BaseData
{
	/**
	 * 持仓信息
	 */
	public SingleHoldingsData[] m_mdDataList;
	
	/**
	 * 标准构造函数
	 */
	public StockMoneyHoldingsData()
	{
		m_mdDataList = new SingleHoldingsData[21];
	}
	
	/**
	 * 得到最大持仓变化指标
	 * @return 持仓变化绝对值的最大值
	 */
	public double getMaxHoldings() {
		double result=0.0;
		// Uses absolute values, so entries -7 and 5 give 7; if every entry is zero the result
		// stays 0.0.
		for(int i=0;i<m_mdDataList.length;i++) {
			double tempd;
			if(m_mdDataList[i].m_nHoldings < 0) {
				tempd = 0.0 - m_mdDataList[i].m_nHoldings;
			}else {
				tempd = m_mdDataList[i].m_nHoldings;
			}
			result=Math.max(tempd, result);
		}
		return result;		
	}
	
	public String[] getHoldingsDates() {
		if(m_mdDataList == null )
			return null; 
		// Samples every fifth slot, 0 through 20, giving five labels spread across the 21 entries.
		return new String[] {
			m_mdDataList[0].getHoldingsDate(),
			m_mdDataList[5].getHoldingsDate(),
			m_mdDataList[10].getHoldingsDate(),
			m_mdDataList[15].getHoldingsDate(),
			m_mdDataList[20].getHoldingsDate()
				};
	}
	
	/**
	 * 获取持仓变化评价
	 * @return 评价文字
	 */
	public String getHoldingsEvalResult() {
		String result = "";
		// Slot 20 is judged against slot 19: 3 then 5 gives accelerating increase, -2 then 4 gives
		// reduction stopped, and 0 in slot 20 gives no movement; equal nonzero values match no
		// branch and return an empty string.
		if (m_mdDataList[20].m_nHoldings > 0) {
			if (m_mdDataList[19].m_nHoldings < 0) {
				result = "停止减仓。";
			} else {
				if (m_mdDataList[20].m_nHoldings > m_mdDataList[19].m_nHoldings) {
					result = "有所增仓，并加速增仓。";
				} else if (m_mdDataList[20].m_nHoldings < m_mdDataList[19].m_nHoldings) {
					result = "有所增仓，但增趋势有所放缓。";
				}
			}
		} else if (m_mdDataList[20].m_nHoldings < 0) {
			if (m_mdDataList[20].m_nHoldings < m_mdDataList[19].m_nHoldings) {
				result = "有所减仓，加速减仓。";
			} else if (m_mdDataList[20].m_nHoldings > m_mdDataList[19].m_nHoldings) {
				result = "有所减仓，减仓趋势有所放缓。";
			}
		} else {
			result = "并无动向。";
		}
		return result;
	}
	
	
	
	/**
	 * 单个持仓数据
	 */
	public static final class SingleHoldingsData
	{
		/**
		 * 持仓变化
		 */
		public double m_nHoldings = 0;
		/**
		 * 持仓变化日期
		 */
		public String m_nHoldingsDate = "";
		
		public String getHoldingsDate(){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String retDateFormat;
			try {
				// Reformats the stored yyyyMMdd text as month and day with 月 and 日; text that does
				// not parse prints a stack trace and yields an empty string.
				Date date = sdf.parse(m_nHoldingsDate);
				retDateFormat = new StringBuffer(DateFormat.format("MM月dd日",
						date.getTime())).toString();
			} catch (ParseException e) {
				e.printStackTrace();
				retDateFormat = "";
			}
			return retDateFormat;
		}
	}
	
	@Override
	public void release()
	{
		if(m_mdDataList != null)
			m_mdDataList = null;
	}
}
