/*
 * Holds a stock's intraday minute series plus summary fields, and derives chart values from that
 * series. Each MinuteData carries a price, a cumulative volume and money split by order size. The
 * helpers index into m_ayMinData to turn these into per-minute volume, running flow totals, moving
 * averages and up/down markers. After release() the list is null, so every method that reads it
 * fails with a NullPointerException.
 */
package com.brinora.Model;

import java.util.ArrayList;

//分时数据
public class StockTrendData extends BaseData {
	public String m_strStockCode = "";  //代码
	public int m_nPreClose = 0;  //昨收
	public int m_nFiveDVol = 0;  //5日总量
	public String zongE = "";    //总额
	public double m_fVolumnRatio;
	/**
	 * Entries are in time order. m_nVolumn is read as a running total, and the volume helpers take
	 * differences between neighbors.
	 */
	public ArrayList<MinuteData> m_ayMinData = new ArrayList<MinuteData>();
	
	//分时数据
	public static final class MinuteData{
		public int m_nNewPrice;
		public int m_nVolumn;
		public double m_dMoney;
		public int m_nReserve1;
		public int m_nReserve2;
		public int m_nSmlMoney;
		public int m_nMidMoney;
		public int m_nBigMoney;
		public int m_nOrgMoney;
		/**
		 * Copies all nine fields one by one from md, which must not be null.
		 */
		public void copy(MinuteData md){
			m_nNewPrice = md.m_nNewPrice;
			m_nVolumn = md.m_nVolumn;
			m_dMoney = md.m_dMoney;
			m_nReserve1 = md.m_nReserve1;
			m_nReserve2 = md.m_nReserve2;
			m_nSmlMoney = md.m_nSmlMoney;
			m_nMidMoney = md.m_nMidMoney;
			m_nBigMoney = md.m_nBigMoney;
			m_nOrgMoney = md.m_nOrgMoney;
		}
	}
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
	public StockHFData m_hfData = new StockHFData();
	
	//合并主力数据：资金流向按组统计
	public void copyHFData(ArrayList<Integer> ayZhuli,ArrayList<Integer> aySanhu){
		if(null==ayZhuli || null==aySanhu)
			return;
		ayZhuli.clear();
		aySanhu.clear();
		int nZhuli = 0, nSanhu = 0;
		for (int i = 0; i < m_ayMinData.size(); i++) {
			int nBigMoney = m_ayMinData.get(i).m_nBigMoney;
			int nOrgMoney = m_ayMinData.get(i).m_nOrgMoney;
			nZhuli += (nBigMoney + nOrgMoney);
			// nBigMoney is reused here to hold the mid amount, and nMidMoney holds the small
			// amount; together they add up to the retail sum.
			nBigMoney = m_ayMinData.get(i).m_nMidMoney;
			int nMidMoney = m_ayMinData.get(i).m_nSmlMoney;
			nSanhu += (nBigMoney+nMidMoney);
			ayZhuli.add(nZhuli);
			aySanhu.add(nSanhu);
		}
	}
	//由累计成交量计算每分钟成交量
	public void copyVolumnData(ArrayList<Integer> ayVolumn){
		if(null==ayVolumn)
			return;
		ayVolumn.clear();
		for (int i = 0; i < m_ayMinData.size(); i++) {
			if(0 == i){
				int nVolumn = m_ayMinData.get(i).m_nVolumn;
				ayVolumn.add(nVolumn);
				continue;
			}
			int nCur = m_ayMinData.get(i).m_nVolumn;
			int nPrev = m_ayMinData.get(i-1).m_nVolumn;
			int nVol = (nCur-nPrev);
			ayVolumn.add(nVol);
		}
	}
	
	/**
	 * nType 0 to 5 picks a size group or a sum of groups, and any other value returns 0. nPos must
	 * be a valid index. The result is scaled by dDem, so a small amount of 300 with dDem 100 gives
	 * 3.0.
	 */
	public double getHFData(int nPos,double dDem,int nType){
		double dData = 0;
		switch(nType){
		case 0://小单
			dData = m_ayMinData.get(nPos).m_nSmlMoney/dDem;
			break;
		case 1://中单
			dData = m_ayMinData.get(nPos).m_nMidMoney/dDem;
			break;
		case 2://超大单
			dData = m_ayMinData.get(nPos).m_nBigMoney/dDem;
			break;
		case 3://大单
			dData = m_ayMinData.get(nPos).m_nOrgMoney/dDem;
			break;
		case 4://散户
			dData = (m_ayMinData.get(nPos).m_nSmlMoney+m_ayMinData.get(nPos).m_nMidMoney)/dDem;
			break;
		case 5://主力
			dData = (m_ayMinData.get(nPos).m_nBigMoney+m_ayMinData.get(nPos).m_nOrgMoney)/dDem;
			break;
		default:
			break;
		}
		return dData;
	}
	
	/**
	 * Combines the two order counts and the two net amounts from m_hfData, then scales by 10000.
	 * For example, 5 + 3 - 2 - 1 = 5 gives 50000.0.
	 */
	public double getZhuliMoney(){
		return (m_hfData.m_nBigOrder+m_hfData.m_nOrgOrder-m_hfData.m_nBigMoney-m_hfData.m_nOrgMoney)*10000.0;
	}
	
	public int getZongE(){
		int nTotal = 0;
		for(int i=0;i<m_ayMinData.size();i++){
			// Truncation to int happens at every step, so fractions are lost along the way: two
			// minutes of 1,500,000 give 1 and then (int)(1 + 1.5) = 2.
			nTotal = (int) (nTotal + m_ayMinData.get(i).m_dMoney/1000000);
		}
		return nTotal;
	}
	
	/**
	 * Averages the nPeriod prices that end at nPos, and returns 0 when fewer points exist. For
	 * example, nPos 4 with nPeriod 5 sums indices 4 down to 0 and divides by 5.
	 */
	public double getMAPrice(int nPos,int nPeriod){
		double dPrice = 0;
		if(nPos >= (nPeriod-1)){
			int nTotalPrice = 0;
			for(int i=nPos;i>nPos-nPeriod;i--)
				nTotalPrice += m_ayMinData.get(i).m_nNewPrice;
			dPrice = nTotalPrice*1.0/nPeriod;
		}
		return dPrice;
	}
	
	public int getPrice(int nPos){
		return m_ayMinData.get(nPos).m_nNewPrice;
	}
	
	/**
	 * Same price as getPrice(int), divided by dDem for display units.
	 */
	public double getPrice(int nPos,double dDem){
		return m_ayMinData.get(nPos).m_nNewPrice/dDem;
	}
	
	/**
	 * Per-minute volume scaled by dDem, taken as the difference from the previous cumulative
	 * total. An out-of-range nPos returns 0 instead of throwing.
	 */
	public double getVolumnData(int nPos,double dDem){
		if(nPos >= 0 && nPos < m_ayMinData.size()){
			double dVolumn = 0;
			if(0==nPos){
				dVolumn = m_ayMinData.get(nPos).m_nVolumn/dDem;
			}
			else{
				dVolumn = (m_ayMinData.get(nPos).m_nVolumn-m_ayMinData.get(nPos-1).m_nVolumn)/dDem;
			}
			return dVolumn;
		}
		return 0;
	}
	
	/**
	 * Returns 1 when the price rose or stayed the same against the previous minute, and 0 when it
	 * fell. The first minute and any out-of-range position also return 1.
	 */
	public int getVolumnSymbol(int nPos){
		if(nPos >= 0 && nPos < m_ayMinData.size()){
			int nCurPrice = m_ayMinData.get(nPos).m_nNewPrice;
			int nPrevPrice = 0;
			if(0==nPos){
				return 1;
			}
			else{
				nPrevPrice = m_ayMinData.get(nPos-1).m_nNewPrice;
			}
			int nDiff = (nCurPrice-nPrevPrice);
			return (nDiff>=0?1:0);
		}
		return 1;
	}
	
	public int size(){
		return m_ayMinData.size();
	}
	
	@Override
	public void release() {
		if(m_ayMinData != null)
			m_ayMinData.clear();
		m_ayMinData = null;
	}
}
