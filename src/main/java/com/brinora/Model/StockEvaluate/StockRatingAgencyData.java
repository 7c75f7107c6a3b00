/*
 * Latest agency rating code with its label. Code 0 gets its own no-rating text instead of the
 * lookup's "--".
 */
package com.brinora.Model.StockEvaluate;

/**
 * 机构评级
 */
public class StockRatingAgencyData {
	public int m_nRecentAgency;		//最近一期机构评级 1-5，0为暂无

	public String[] m_AgencyName = {"买入", "增持", "中性", "减持", "卖出"};

	public String getRecentAgencyName() {
		if (m_nRecentAgency == 0)
			return "暂无评级";
		return StockFundamentData.getName(m_AgencyName, m_nRecentAgency);
	}
}
