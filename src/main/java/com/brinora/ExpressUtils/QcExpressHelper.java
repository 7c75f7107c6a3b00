/*
 * Turns K-line and intraday stock series into drawable indicator data. Each builder creates a
 * QcExpressData, appends QcExpressLineData lines with palette colors, title formats and styles,
 * and then fills those lines point by point as it walks the bars. Callers look up an indicator by
 * name with getExpressByName and pass the id to calcKlineExpress or calcTrendExpress, which choose
 * the builder and its fixed parameters. Recursive indicators such as the moving averages, MACD,
 * KDJ and the running sums read their own previous point back with getData(i-1), so each line must
 * be appended to strictly in bar order. Builders keep no state between calls, apart from the
 * static title flag that the intraday volume builder clears.
 */
package com.brinora.ExpressUtils;

import android.graphics.Color;

import com.brinora.Model.StockKlineData;
import com.brinora.Model.StockTrendData;
import com.brinora.QcDataHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds only static members: an integer id for each indicator, the display names a caller can look
 * up, and one builder per indicator. Ids start at 1, so 0 is free to mean "no indicator" in
 * getExpressByName.
 */
public class QcExpressHelper
{
	//<<K线公式枚举
	public final static int Express_MA = 1;									//MA指标
	/**
	 * Ids 1 to 13 are the values the two dispatchers switch on. They accept different subsets:
	 * Express_MA is handled only for K-lines, Express_TVOL and Express_HFMainForce only for
	 * intraday data, and Express_MACD by both. An id valid for one dispatcher can therefore yield
	 * null from the other.
	 */
	public final static int Express_MACD = 2;								//MACD指标
	public final static int Express_TVOL = 3;								//成交量指标(分时)
	public final static int Express_KVOL = 4;								//成交量指标(K线)
	public final static int Express_HFMainForce = 5;						//高频主力指标
	public final static int Express_OrgOrder = 6;							//机构单
	public final static int Express_BigOrder = 7;							//大户单
	public final static int Express_MidOrder = 8;							//中户单
	public final static int Express_SmlOrder = 9;							//小户单
	public final static int Express_KDJ = 10;								//KDJ指标
	public final static int Express_Ccby = 11;								//持仓博弈
	public final static int Express_Zjdn = 12;								//资金动能
	public final static int Express_Jgcc = 13;								//机构持仓
	//>>
	//<<指标公式名字
	public static final String[] m_ayExpressName = {
			"VOL",
			"KDJ",
			"MACD",
			"机构单",
			"大户单",
			"中户单",
			"小户单",
			"持仓博弈",
			"资金动能",
			"机构持仓"
	};
	//>>
	
	/**获取公式类型*/
	public final static int getExpressByName(String strExpress)
	{
		// Matches the name exactly, in the order of m_ayExpressName, so index 0 "VOL" maps to the
		// K-line volume id and not the intraday one. No name maps to Express_MA, Express_TVOL or
		// Express_HFMainForce, so those can only be passed as ids. A null name throws
		// NullPointerException because equals is called on it.
		if( strExpress.equals(m_ayExpressName[0]) )
		{
			return Express_KVOL;
		}else if(strExpress.equals(m_ayExpressName[1]))
		{
			return Express_KDJ;
		}else if(strExpress.equals(m_ayExpressName[2]))
		{
			return Express_MACD;
		}else if(strExpress.equals(m_ayExpressName[3]))
		{
			return Express_OrgOrder;
		}else if(strExpress.equals(m_ayExpressName[4]))
		{
			return Express_BigOrder;
		}else if(strExpress.equals(m_ayExpressName[5]))
		{
			return Express_MidOrder;
		}else if(strExpress.equals(m_ayExpressName[6]))
		{
			return Express_SmlOrder;
		}else if(strExpress.equals(m_ayExpressName[7]))
		{
			return Express_Ccby;
		}else if(strExpress.equals(m_ayExpressName[8]))
		{
			return Express_Zjdn;
		}else if(strExpress.equals(m_ayExpressName[9]))
		{
			return Express_Jgcc;
		}
		// Any name not in the table, including one that differs only in letter case, falls through
		// to 0. Neither dispatcher has a case for 0, so passing it on yields null.
		return 0;
	}
	
	/**计算K线指标*/
	public final static QcExpressData calcKlineExpress(int nExpress, StockKlineData klineData, float fWidthScale, float fHeightScale)
	{
		// Each case calls its builder with fixed parameters, for example 12, 26, 9 for MACD and 9,
		// 3, 3 for KDJ, and swallows any exception, which leaves ptrExpress null. The caller
		// therefore sees the same null for a null series, an unknown id and a failed build.
		if( klineData == null )
			return null;
		QcExpressData ptrExpress = null;
		switch( nExpress )
		{
			case Express_MA:
				{
					try
					{
						// The K-line series is passed with bKlineData true, so the MA builder
						// takes its klineData branch.
						ptrExpress = calcExpressMA(5, 10, 20, 30, klineData, true);
					}catch (Exception e) {
					}
				}
				break;
			case Express_MACD:
				{
					try
					{
						ptrExpress = calcExpressMACD(12, 26, 9, klineData, true);
					}catch (Exception e) {
					}
				}
				break;
			case Express_KVOL:
				{
					try
					{
						// fWidthScale sets bar and line widths inside the builders. fHeightScale
						// is passed along, but no builder in this class reads it.
						ptrExpress = calcExpressKVOL(5, 10, 20, klineData, fWidthScale, fHeightScale);
					}catch (Exception e) {
					}
				}
				break;
			case Express_OrgOrder:
				{
					try
					{
						ptrExpress = calcExpressOrgOrder(klineData, fWidthScale, fHeightScale);	
					}catch (Exception e) {
					}
				}
				break;
			case Express_BigOrder:
				{
					try
					{
						ptrExpress = calcExpressBigOrder(klineData, fWidthScale, fHeightScale);	
					}catch (Exception e) {
					}
				}
				break;
			case Express_MidOrder:
				{
					try
					{
						ptrExpress = calcExpressMidOrder(klineData, fWidthScale, fHeightScale);
					}catch (Exception e) {
					}
				}
				break;
			case Express_SmlOrder:
				{
					try
					{
						ptrExpress = calcExpressSmlOrder(klineData, fWidthScale, fHeightScale);
					}catch (Exception e) {
					}
				}
				break;
			case Express_KDJ:
				{
					try
					{
						ptrExpress = calcExpressKDJ(9, 3, 3, klineData);
					}catch (Exception e) {
					}
				}
				break;
			case Express_Ccby:
				{
					try
					{
						ptrExpress = calcExpressCcby(klineData);
					}catch (Exception e) {
					}
				}
				break;
			case Express_Zjdn:
				{
					try
					{
						// These three numbers appear in the indicator title; the EMA periods used
						// in the calculation are fixed inside the builder.
						ptrExpress = calcExpressZjdn(8, 3, 5, klineData, fWidthScale, fHeightScale);
					}catch (Exception e) {
					}
				}
				break;
			case Express_Jgcc:
				{
					try
					{
						ptrExpress = calcExpressJgcc(klineData, fWidthScale, fHeightScale);
					}catch (Exception e) {
					}
				}
				break;
		}
		return ptrExpress;
	}
	
	/**计算分时指标*/
	public final static QcExpressData calcTrendExpress(int nExpress, StockTrendData trendData, float fWidthScale, float fHeightScale)
	{
		// Intraday data supports three ids. Express_MACD falls through to the Express_TVOL case,
		// so asking for MACD on intraday data returns the volume bars, not a MACD series.
		if( trendData == null )
			return null;
		QcExpressData ptrExpress = null;
		switch( nExpress )
		{
			case Express_MACD:
			case Express_TVOL: 
			{
				try
				{
					ptrExpress = calcExpressTVOL(trendData, fWidthScale, fHeightScale);
				}catch (Exception e) {
				}
			}
			break;
			case Express_HFMainForce: 
			{
				try
				{
					ptrExpress = calcExpressHFMainForce(trendData, fWidthScale, fHeightScale);
				}catch (Exception e) {
				}
			}
			break;
		}
		return ptrExpress;
	}
	
	//<<计算函数
	/**计算MA指标*/
	protected final static QcExpressData calcExpressMA(int nPeriod1, int nPeriod2, int nPeriod3, int nPeriod4, Object data, boolean bKlineData)
	{
		// Only one of klineData and trendData is set, chosen by bKlineData. The data object must
		// be of that type, or the cast throws ClassCastException, which the dispatcher swallows.
		StockKlineData klineData = null;
		StockTrendData trendData = null;
		if( bKlineData )
			klineData = (StockKlineData)data;
		else
			trendData = (StockTrendData)data;
		
		QcExpressData ptrExpress = new QcExpressData(Express_MA);
		ptrExpress.m_nEpressMaxType = 1;
		ptrExpress.m_strExpressTitle = "";
		ptrExpress.m_clrExpressTitle = Color.BLACK;
		ptrExpress.m_bShowAxis = false;
		
		//线条1
		QcExpressLineData ptrLine1 = new QcExpressLineData();
		ptrExpress.appendLine(ptrLine1);
		ptrLine1.addColorToPalette(Color.RED);
		// The format first substitutes the period and then appends a %.2f slot for the value. For
		// example, period 5 gives "MA5:%.2f".
		String strTitleFormat = String.format("MA%d", nPeriod1)+":%.2f";
		ptrLine1.setTitleFormat(strTitleFormat, Color.RED, 1000.0);
		// The start position is the first index that holds a real average. Earlier indexes are
		// padded with 0.0 so that every line stays index-aligned with the bars.
		ptrLine1.setStartPosition(nPeriod1 - 1);
		//线条2
		QcExpressLineData ptrLine2 = new QcExpressLineData();
		ptrExpress.appendLine(ptrLine2);
		ptrLine2.addColorToPalette(Color.rgb(0xFF, 0x80, 0));
		strTitleFormat = String.format("MA%d", nPeriod2)+":%.2f";
		ptrLine2.setTitleFormat(strTitleFormat, Color.rgb(0xFF, 0x80, 0), 1000.0);
		ptrLine2.setStartPosition(nPeriod2 - 1);
		//线条4
		QcExpressLineData ptrLine4 = new QcExpressLineData();
		ptrExpress.appendLine(ptrLine4);
		ptrLine4.addColorToPalette(Color.BLUE);
		strTitleFormat = String.format("MA%d", nPeriod4)+":%.2f";
		ptrLine4.setTitleFormat(strTitleFormat,  Color.BLUE, 1000.0);
		ptrLine4.setStartPosition(nPeriod4 - 1);
		
		//增加走势点
		for(int i=0; i<klineData.size(); i++)
		{
			//线条1
			if( i < nPeriod1-1 )
				ptrLine1.appendData(0.0, 0);
			else if( i == nPeriod1-1 )
			{
				// At index period-1 the first full window is averaged directly. After that, each
				// value is updated from the previous average instead of summing the window again.
				if( bKlineData )
					ptrLine1.appendData(klineData.getMAClose(i, nPeriod1), 0);
				else
					ptrLine1.appendData(trendData.getMAPrice(i, nPeriod1), 0);
			}else {
				double nCurData = 0;
				double nCurPri = 0, nPrePri = 0;
				if( bKlineData )
				{
					nCurPri = klineData.getClose(i);
					nPrePri = klineData.getClose(i - nPeriod1);
				}else
				{
					nCurPri = trendData.getPrice(i);
					nPrePri = trendData.getPrice(i - nPeriod1);
				}
				// MA receives the previous average, the newest close and the close that has just
				// left the window. With period 5 at i = 5, those closes are close(5) and close(0),
				// so the window moves from bars 0-4 to bars 1-5.
				nCurData = QcExpressFunctions.MA(ptrLine1.getData(i-1), nCurPri, nPrePri, nPeriod1);
				ptrLine1.appendData(nCurData, 0);
			}
			//线条2
			if( i < nPeriod2-1 )
				ptrLine2.appendData(0.0, 0);
			else if( i == nPeriod2-1 )
			{
				if( bKlineData )
					ptrLine2.appendData(klineData.getMAClose(i, nPeriod2), 0);
				else
					ptrLine2.appendData(trendData.getMAPrice(i, nPeriod2), 0);
			}else
			{
				double nCurData = 0;
				double nCurPri = 0, nPrePri = 0;
				if( bKlineData )
				{
					nCurPri = klineData.getClose(i);
					nPrePri = klineData.getClose(i - nPeriod2);
				}else
				{
					nCurPri = trendData.getPrice(i);
					nPrePri = trendData.getPrice(i - nPeriod2);
				}
				nCurData = QcExpressFunctions.MA(ptrLine2.getData(i-1), nCurPri, nPrePri, nPeriod2);
				ptrLine2.appendData(nCurData, 0);
			}
			//线条4
			if( i < nPeriod4-1 )
				ptrLine4.appendData(0.0, 0);
			else if( i == nPeriod4-1 )
			{
				if( bKlineData )
					ptrLine4.appendData(klineData.getMAClose(i, nPeriod4), 0);
				else
					ptrLine4.appendData(trendData.getMAPrice(i, nPeriod4), 0);
			}else
			{
				double nCurData = 0;
				double nCurPri = 0, nPrePri = 0;
				if( bKlineData )
				{
					nCurPri = klineData.getClose(i);
					nPrePri = klineData.getClose(i - nPeriod4);
				}else
				{
					nCurPri = trendData.getPrice(i);
					nPrePri = trendData.getPrice(i - nPeriod4);
				}
				nCurData = QcExpressFunctions.MA(ptrLine4.getData(i-1), nCurPri, nPrePri, nPeriod4);
				ptrLine4.appendData(nCurData, 0);
			}
		}
		return ptrExpress;
	}
	
	/**计算MACD指标*/
	protected final static QcExpressData calcExpressMACD(int nShort, int nLong, int nMid, Object data, boolean bKlineData)
	{
		StockKlineData klineData = null;
		StockTrendData trendData = null;
		if( bKlineData )
			klineData = (StockKlineData)data;
		else
			trendData = (StockTrendData)data;
		
		QcExpressData ptrExpress = new QcExpressData(Express_MACD);
		ptrExpress.m_strExpressTitle = String.format("MACD(%d,%d,%d)", nShort, nLong, nMid);
		ptrExpress.m_clrExpressTitle = Color.BLACK;
		
		//DIFF指标
		QcExpressLineData ptrDiff = new QcExpressLineData();
		ptrExpress.appendLine(ptrDiff);
		ptrDiff.addColorToPalette(Color.RED);
		ptrDiff.setTitleFormat("DIFF:%.2f", Color.RED, 1.0);
		if( !bKlineData )
			ptrDiff.modifyStyle(1, 2);
		//DEA指标
		QcExpressLineData ptrDea = new QcExpressLineData();
		ptrExpress.appendLine(ptrDea);
		ptrDea.addColorToPalette(Color.BLUE);
		ptrDea.setTitleFormat("DEA:%.2f", Color.BLUE, 1.0);
		if( !bKlineData )
			ptrDea.modifyStyle(1, 2);
		//MACD柱状图
		QcExpressLineData ptrMacd = new QcExpressLineData();
		ptrExpress.appendLine(ptrMacd);
		ptrMacd.addColorToPalette(Color.RED);
		// The palette holds red at index 0 and green at index 1. The bars appended below pass 0
		// for non-negative values and 1 for negative ones, matching that order.
		ptrMacd.addColorToPalette(Color.rgb(0x54, 0x91, 0x5F));
		ptrMacd.setTitleFormat("MACD:%.2f", Color.rgb(0x54, 0x91, 0x5F), 1.0);
		ptrMacd.modifyStyle(4, 16);
		if( !bKlineData )
			ptrMacd.modifyStyle(1, 2);
		//基线
		QcExpressLineData ptrBase = new QcExpressLineData();
		// This line gets 0.0 at every index, which gives a flat line at zero with the same length
		// as the others.
		ptrExpress.appendLine(ptrBase);
		ptrBase.addColorToPalette(Color.BLACK);
		ptrBase.setStartPosition(0);
		
		//计算指标值
		ptrDiff.appendData(0.0, 0);
		ptrDea.appendData(0.0, 0);
		ptrMacd.appendData(0.0, 0);
		ptrBase.appendData(0.0, 0);
		double nEma1 = 0;
		double nEma2 = 0;
		double nCurDiff = 0;
		double nCurDEA = 0;
		double nCurMD = 0;
		double nCurEma1 = 0, nCurEma2 = 0;
		int nCount = 0;
		if( bKlineData )
		{
			// Both EMAs start from the first close, so the first DIFF comes from two EMAs that
			// began equal. DEA starts at 0 rather than at a DIFF value.
			nEma1 = klineData.getClose(0, 1000.0);
			nEma2 = klineData.getClose(0, 1000.0);
			nCount = klineData.size();
		}else
		{
			nEma1 = trendData.getPrice(0, 1000.0);
			nEma2 = trendData.getPrice(0, 1000.0);
			nCount = trendData.size();
		}
		nCurDEA = 0;
		for(int i=1; i<nCount; i++)
		{
			ptrBase.appendData(0.0, 0);
			double nCurPri = 0;
			if( bKlineData )
				nCurPri = klineData.getClose(i, 1000.0);
			else
				nCurPri = trendData.getPrice(i, 1000.0);
			//DIFF
			nCurEma1 = QcExpressFunctions.EMA(nEma1, nCurPri, nShort);
			nEma1 = nCurEma1;
			nCurEma2 = QcExpressFunctions.EMA(nEma2, nCurPri, nLong);
			nEma2 = nCurEma2;
			nCurDiff = nCurEma1 - nCurEma2;
			ptrDiff.appendData(nCurDiff, 0);
			//DEA
			nCurDEA = QcExpressFunctions.EMA(nCurDEA, nCurDiff, nMid);
			ptrDea.appendData(nCurDEA, 0);
			//MACD
			nCurMD = 2.0 * (nCurDiff - nCurDEA);
			if( nCurMD >= 0 )
				ptrMacd.appendData(nCurMD, 0);
			else
				ptrMacd.appendData(nCurMD, 1);
		}
		return ptrExpress;
	}
	
	/**计算成交量指标(分时)*/
	protected final static QcExpressData calcExpressTVOL(StockTrendData trendData, float fWidthScale, float fHeightScale)
	{
		QcExpressData ptrExpress = new QcExpressData(Express_TVOL);
		// m_bShowTitle is set through the class, so it is static and the false value applies to
		// every QcExpressData from now on. Nothing in this class sets it back to true.
		QcExpressData.m_bShowTitle = false;
		ptrExpress.m_nEpressMaxType = 1;
		//成交量
		QcExpressLineData ptrVol = new QcExpressLineData();
		ptrExpress.appendLine(ptrVol);
		ptrVol.addColorToPalette(Color.rgb(0x54, 0x91, 0x5F));
		ptrVol.addColorToPalette(Color.RED);
		ptrVol.setLineWidth(0.5f * fWidthScale);
		ptrVol.modifyStyle(5, 146);
		
		//计算指标值
		for(int i=0; i<trendData.size(); i++)
		{
			int nSymbol = 0;
			double dCurVol = 0;
			// The symbol from the trend data is passed straight through as the palette index
			// argument. Volumes are read with a 10000.0 argument, and negative values are clamped
			// to zero before they are appended.
			nSymbol = trendData.getVolumnSymbol(i);
			dCurVol = trendData.getVolumnData(i, 10000.0);
			if( dCurVol < 0 )
				dCurVol = 0;
			ptrVol.appendData(dCurVol, nSymbol);
		}
		return ptrExpress;
	}
	
	/**高频主力指标*/
	protected final static QcExpressData calcExpressHFMainForce(StockTrendData trendData, float fWidthScale, float fHeightScale)
	{
		QcExpressData ptrExpress = new QcExpressData(Express_HFMainForce);
		
		// The unit is chosen by magnitude, so negative values are treated like positive ones. At
		// or beyond 100,000,000 the value is divided by that amount and suffixed 亿; at or beyond
		// 10,000 it is divided by 10,000 and suffixed 万; otherwise it is shown as it is. For
		// -250,000,000 the formatter receives -2.5 and the suffix is 亿.
		double zhuli = trendData.getZhuliMoney();
		String mainForeString;
		if((zhuli >= 100000000) || (zhuli <= -100000000)){
			double temp = zhuli / 100000000;
			mainForeString = QcDataHelper.double2StrLimitedNotAbs(temp,1,4) + "亿";
		}else if((zhuli >= 10000) || (zhuli <= -10000)){
			double temp = zhuli / 10000;
			mainForeString = QcDataHelper.double2StrLimitedNotAbs(temp,1,5) + "万";
		}else{
			mainForeString = QcDataHelper.double2StrLimitedNotAbs(zhuli,1,4);
		}
		
		ptrExpress.m_strExpressTitle = String.format("主力资金    %s",mainForeString);
		ptrExpress.m_clrExpressTitle = Color.RED;
		ptrExpress.m_bLevel2Exp = true;
		//主力累计
		QcExpressLineData ptrZhuliss = new QcExpressLineData();
		ptrExpress.appendLine(ptrZhuliss);
		ptrZhuliss.addColorToPalette(Color.RED);
		ptrZhuliss.setLineWidth(1.0f * fWidthScale);
		ptrZhuliss.modifyStyle(1, 2);
		//成交量
		QcExpressLineData ptrVol = new QcExpressLineData();
		ptrExpress.appendLine(ptrVol);
		ptrVol.addColorToPalette(Color.rgb(0x54, 0x91, 0x5F));
		ptrVol.addColorToPalette(Color.RED);
		ptrVol.setLineWidth(0.5f * fWidthScale);
		ptrVol.modifyStyle(5, 18);
		
		//主力指标
		ArrayList<Double> cleanValue = new ArrayList<Double>();
		// Each raw value is kept in cleanValue for the bars below, while the line stores the
		// running total. Index 0 has no earlier point, so it starts the sum with its own value.
		// For example, raw values 3, -1, 2 give line values 3, 2, 4.
		for(int i=0; i<trendData.size(); i++)
		{
			double dZhuliValue = 0;
			dZhuliValue = trendData.getHFData(i, 10000.0,5);
			cleanValue.add(dZhuliValue);
			if( i != 0 )
				dZhuliValue += ptrZhuliss.getData(i-1);
			ptrZhuliss.appendData(dZhuliValue, 0);
		}
		
		//成交量
		Double minV = 0.0;
		Double maxV = 0.0;
		Double maxVoluse =0.0;
		// Collections.max and Collections.min throw NoSuchElementException on an empty series, and
		// calcTrendExpress swallows that and returns null. Otherwise the larger absolute extreme
		// becomes the bar range; for example, a raw max of 30 and min of -50 give 50.
		maxV = Math.abs(Collections.max(cleanValue));
		minV = Math.abs(Collections.min(cleanValue));
		if(maxV > minV){
			maxVoluse = maxV;
		}else{
			maxVoluse = minV;
		}
		//主力
		Double maxZL;
		Double minZL;
		Double zhuliLey;
		// The cumulative line's extremes are taken the same way, through the line's own max and
		// min absolute values. The larger of the two becomes the target height for the scaling
		// below.
		maxZL = ptrZhuliss.getMaxAbsData();
		minZL = ptrZhuliss.getMinAbsData();
		if(maxZL > minZL){
			zhuliLey = maxZL;
		}else{
			zhuliLey = minZL;
		}
		double operand = 0.7;
		// Scales the raw bars so that the largest bar reaches 70% of the cumulative line's larger
		// extreme. For example, a line extreme of 200 and a bar extreme of 50 give change = 200 /
		// 50 * 0.7 = 2.8, so a bar of 50 plots as 140. If every raw value is 0, maxVoluse is 0 and
		// change is set to 0 instead of dividing.
		float change = (maxVoluse == 0) ? 0f : (float)(zhuliLey / maxVoluse * operand);
		for (Double item : cleanValue) {
			int nSymbol = 0;
			// Non-negative values get palette index 1 (red, the second color added) and negative
			// values get index 0 (green). This is the reverse of the mapping used for the MACD
			// bars.
			if(item >= 0){
				nSymbol = 1;
			}else{
				nSymbol = 0;
			}
			ptrVol.appendData(item * change, nSymbol);
		}
		return ptrExpress;
	}
	
	/**计算成交量指标(K线)*/
	protected final static QcExpressData calcExpressKVOL(int nParam1, int nParam2, int nParam3, StockKlineData klineData, float fWidthScale, float fHeightScale)
	{
		QcExpressData ptrExpress = new QcExpressData(Express_KVOL);
		String strTitle = String.format("VOL(%d,%d,%d)", nParam1, nParam2, nParam3);
		ptrExpress.m_strExpressTitle = strTitle;
		ptrExpress.m_clrExpressTitle = Color.BLACK;
		ptrExpress.m_nEpressMaxType = 1;
		//成交量
		QcExpressLineData ptrVol = new QcExpressLineData();
		ptrExpress.appendLine(ptrVol);
		ptrVol.addColorToPalette(Color.rgb(0x54, 0x91, 0x5F));
		ptrVol.addColorToPalette(Color.RED);
		ptrVol.setLineWidth(5.000f * fWidthScale);
		ptrVol.modifyStyle(4, 144);
		//均量线1
		QcExpressLineData ptrMa1 = new QcExpressLineData();
		ptrExpress.appendLine(ptrMa1);
		ptrMa1.setStartPosition(nParam1-1);
		ptrMa1.addColorToPalette(Color.BLUE);
		ptrMa1.setLineWidth(1.000f * fWidthScale);
		strTitle = String.format("MA%d:", nParam1);
		strTitle += "%.2f";
		ptrMa1.setTitleFormat(strTitle, Color.BLUE, 10000.00);
		ptrMa1.modifyStyle(0, 128);
		QcExpressLineData ptrMa2 = new QcExpressLineData();
		ptrExpress.appendLine(ptrMa2);
		ptrMa2.setStartPosition(nParam2-1);
		ptrMa2.addColorToPalette(Color.rgb(0xDB, 0xC7, 0x13));
		ptrMa2.setLineWidth(1.000f * fWidthScale);
		strTitle = String.format("MA%d:", nParam2);
		strTitle += "%.2f";
		ptrMa2.setTitleFormat(strTitle, Color.rgb(0xDB, 0xC7, 0x13), 10000.00);
		ptrMa2.modifyStyle(0, 128);
		
		// Volume bars keep the raw volume and the symbol from the K-line data. The two average
		// lines follow the same pad, seed and roll scheme as the MA builder, applied to volume
		// instead of close.
		for(int i=0; i<klineData.size(); i++)
		{
			//成交量
			double dCurValue = klineData.getVolumn(i);
			int nSymbol = klineData.getVolSymbol(i);
			ptrVol.appendData(dCurValue, nSymbol);
			//均量线
			//均量线1
			if( i < nParam1-1 )
				ptrMa1.appendData(0.0, 0);
			else if( i == nParam1-1 )
				ptrMa1.appendData(klineData.getMAVolumn(i, nParam1), 0);
			else
			{
				// With nParam1 at 5 and i at 7, the update removes volume(2) from the window and
				// adds volume(7).
				double nCurValue = klineData.getVolumn(i);
				double nPreValue = klineData.getVolumn(i - nParam1);
				double nCurData = QcExpressFunctions.MA(ptrMa1.getData(i-1), nCurValue, nPreValue, nParam1);
				ptrMa1.appendData(nCurData, 0);
			}
			//均量线2
			if( i < nParam2-1 )
				ptrMa2.appendData(0.0, 0);
			else if( i == nParam2-1 )
				ptrMa2.appendData(klineData.getMAVolumn(i, nParam2), 0);
			else
			{
				double nCurValue = klineData.getVolumn(i);
				double nPreValue = klineData.getVolumn(i - nParam2);
				double nCurData = QcExpressFunctions.MA(ptrMa2.getData(i-1), nCurValue, nPreValue, nParam2);
				ptrMa2.appendData(nCurData, 0);
			}
		}
		
		return ptrExpress;
	}
	
	/**计算机构单*/
	protected final static QcExpressData calcExpressOrgOrder(StockKlineData klineData, float fWidthScale, float fHeightScale)
	{
		// The four order builders differ only in the id, the title and which day money field they
		// read. The one exception is that the middle-order builder also sets a start position of 0
		// on its inflow line.
		QcExpressData ptrExpress = new QcExpressData(Express_OrgOrder);
		ptrExpress.m_strExpressTitle = "机构单";
		ptrExpress.m_clrExpressTitle = Color.BLACK;
		ptrExpress.m_bLevel2Exp = true;
		//净流入
		QcExpressLineData ptrIn = new QcExpressLineData();
		ptrExpress.appendLine(ptrIn);
		ptrIn.addColorToPalette(Color.RED);
		ptrIn.setTitleFormat("净流入:%.0f", Color.RED, 1.000);
		ptrIn.setLineWidth(5.000f * fWidthScale);
		ptrIn.modifyStyle(4, 144);
		//净流出
		QcExpressLineData ptrOut = new QcExpressLineData();
		ptrExpress.appendLine(ptrOut);
		ptrOut.addColorToPalette(Color.rgb(0x54, 0x91, 0x5F));
		ptrOut.setTitleFormat("净流出:%.0f", Color.rgb(0x54, 0x91, 0x5F), 1.000);
		ptrOut.setLineWidth(5.000f * fWidthScale);
		ptrOut.modifyStyle(4, 144);

		//计算净流入与流出
		for(int i=0; i<klineData.size(); i++)
		{
			// The signed money for each bar is split across two lines. A value of 0 or more goes
			// to the inflow line with 0.0 on the outflow line, and a negative value goes, still
			// negative, to the outflow line. For example, 120 gives in 120 and out 0, and -80
			// gives in 0 and out -80. Both lines gain one entry per bar, so they stay aligned.
			int nCurValue = klineData.m_ayDayData.get(i).m_nOrgMoney;
			if( nCurValue >= 0 )
			{
				ptrIn.appendData(nCurValue, 0);
				ptrOut.appendData(0.0, 0);
			}else
			{
				ptrOut.appendData(nCurValue, 0);
				ptrIn.appendData(0.0, 0);
			}
		}
		
		return ptrExpress;
	}
	
	/**计算小户单*/
	protected final static QcExpressData calcExpressSmlOrder(StockKlineData klineData, float fWidthScale, float fHeightScale)
	{
		QcExpressData ptrExpress = new QcExpressData(Express_SmlOrder);
		ptrExpress.m_strExpressTitle = "小户单";
		ptrExpress.m_clrExpressTitle = Color.BLACK;
		ptrExpress.m_bLevel2Exp = true;
		//净流入
		QcExpressLineData ptrIn = new QcExpressLineData();
		ptrExpress.appendLine(ptrIn);
		ptrIn.addColorToPalette(Color.RED);
		ptrIn.setTitleFormat("净流入:%.0f", Color.RED, 1.000);
		ptrIn.setLineWidth(5.000f * fWidthScale);
		ptrIn.modifyStyle(4, 144);
		//净流出
		QcExpressLineData ptrOut = new QcExpressLineData();
		ptrExpress.appendLine(ptrOut);
		ptrOut.addColorToPalette(Color.rgb(0x54, 0x91, 0x5F));
		ptrOut.setTitleFormat("净流出:%.0f", Color.rgb(0x54, 0x91, 0x5F), 1.000);
		ptrOut.setLineWidth(5.000f * fWidthScale);
		ptrOut.modifyStyle(4, 144);

		//计算
		for(int i=0; i<klineData.size(); i++)
		{
			// Same inflow and outflow split as the other order builders, reading m_nSmlMoney.
			int nCurValue = klineData.m_ayDayData.get(i).m_nSmlMoney;
			if( nCurValue >= 0 )
			{
				ptrIn.appendData(nCurValue, 0);
				ptrOut.appendData(0.0, 0);
			}else
			{
				ptrOut.appendData(nCurValue, 0);
				ptrIn.appendData(0.0, 0);
			}
		}
		
		return ptrExpress;
	}
	
	/**计算大户单*/
	protected final static QcExpressData calcExpressBigOrder(StockKlineData klineData, float fWidthScale, float fHeightScale)
	{
		QcExpressData ptrExpress = new QcExpressData(Express_BigOrder);
		ptrExpress.m_strExpressTitle = "大户单";
		ptrExpress.m_clrExpressTitle = Color.BLACK;
		ptrExpress.m_bLevel2Exp = true;
		//净流入
		QcExpressLineData ptrIn = new QcExpressLineData();
		ptrExpress.appendLine(ptrIn);
		ptrIn.addColorToPalette(Color.RED);
		ptrIn.setTitleFormat("净流入:%.0f", Color.RED, 1.000);
		ptrIn.setLineWidth(5.000f * fWidthScale);
		ptrIn.modifyStyle(4, 144);
		//净流出
		QcExpressLineData ptrOut = new QcExpressLineData();
		ptrExpress.appendLine(ptrOut);
		ptrOut.addColorToPalette(Color.rgb(0x54, 0x91, 0x5F));
		ptrOut.setTitleFormat("净流出:%.0f", Color.rgb(0x54, 0x91, 0x5F), 1.000);
		ptrOut.setLineWidth(5.000f * fWidthScale);
		ptrOut.modifyStyle(4, 144);
		
		//计算净流入与流出
		for(int i=0; i<klineData.size(); i++)
		{
			// Same inflow and outflow split as the other order builders, reading m_nBigMoney.
			int nCurValue = klineData.m_ayDayData.get(i).m_nBigMoney;
			if( nCurValue >= 0 )
			{
				ptrIn.appendData(nCurValue, 0);
				ptrOut.appendData(0.0, 0);
			}else
			{
				ptrOut.appendData(nCurValue, 0);
				ptrIn.appendData(0.0, 0);
			}
		}
		
		return ptrExpress;
	}
	
	/**计算中户单*/
	protected final static QcExpressData calcExpressMidOrder(StockKlineData klineData, float fWidthScale, float fHeightScale)
	{
		QcExpressData ptrExpress = new QcExpressData(Express_MidOrder);
		ptrExpress.m_strExpressTitle = "中户单";
		ptrExpress.m_clrExpressTitle = Color.BLACK;
		ptrExpress.m_bLevel2Exp = true;
		//净流入
		QcExpressLineData ptrIn = new QcExpressLineData();
		ptrExpress.appendLine(ptrIn);
		ptrIn.addColorToPalette(Color.RED);
		ptrIn.setTitleFormat("净流入:%.0f", Color.RED, 1.000);
		ptrIn.setStartPosition(0);
		ptrIn.setLineWidth(5.000f * fWidthScale);
		ptrIn.modifyStyle(4, 144);
		//净流出
		QcExpressLineData ptrOut = new QcExpressLineData();
		ptrExpress.appendLine(ptrOut);
		ptrOut.addColorToPalette(Color.rgb(0x54, 0x91, 0x5F));
		ptrOut.setTitleFormat("净流出:%.0f", Color.rgb(0x54, 0x91, 0x5F), 1.000);
		ptrOut.setLineWidth(5.000f * fWidthScale);
		ptrOut.modifyStyle(4, 144);
		
		//计算净流入与流出
		for(int i=0; i<klineData.size(); i++)
		{
			// Same inflow and outflow split as the other order builders, reading m_nMidMoney.
			int nCurValue = klineData.m_ayDayData.get(i).m_nMidMoney;
			if( nCurValue >= 0 )
			{
				ptrIn.appendData(nCurValue, 0);
				ptrOut.appendData(0.0, 0);
			}else
			{
				ptrOut.appendData(nCurValue, 0);
				ptrIn.appendData(0.0, 0);
			}
		}
		
		return ptrExpress;
	}
	
	/**计算KDJ指标*/
	protected final static QcExpressData calcExpressKDJ(int n, int m1, int m2,  StockKlineData klineData)
	{
		QcExpressData ptrExpress = new QcExpressData(Express_KDJ);
		ptrExpress.m_strExpressTitle = String.format("KDJ(%d,%d,%d)", n, m1, m2);
		ptrExpress.m_nEpressMaxType = 1;
		ptrExpress.m_clrExpressTitle = Color.BLACK;

		//k线
		QcExpressLineData ptrK = new QcExpressLineData();
		ptrExpress.appendLine(ptrK);
		ptrK.addColorToPalette(Color.rgb(0xDB, 0xC7, 0x13));
		ptrK.setTitleFormat("K:%.2f", Color.rgb(0xDB, 0xC7, 0x13), 1.0);
		//D线
		QcExpressLineData ptrD = new QcExpressLineData();
		ptrExpress.appendLine(ptrD);
		ptrD.addColorToPalette(Color.MAGENTA);
		ptrD.setTitleFormat("D:%.2f", Color.MAGENTA, 1.0);
		//J线
		QcExpressLineData ptrJ = new QcExpressLineData();
		ptrExpress.appendLine(ptrJ);
		ptrJ.addColorToPalette(Color.rgb(0x54, 0x91, 0x5F));
		ptrJ.setTitleFormat("J:%.2f", Color.rgb(0x54, 0x91, 0x5F), 1.0);

		//计算KDJ三线
		for(int i=0; i<klineData.size(); i++)
		{
			// RSV uses the current close together with the highest and lowest prices over the span
			// from i-n to i. For the first n bars, the start index passed to getMaxPrice and
			// getMinPrice is negative.
			double rsv = QcExpressFunctions.RSV(klineData.getClose(i), klineData.getMaxPrice(i-n, i), klineData.getMinPrice(i-n, i));
			double k = 0, d = 0, j = 0;
			// Later bars smooth against the previous K and D read back from the lines, which is
			// why both are appended in every iteration. The first bar has no previous value, so it
			// uses rsv/m1 and k/m2 instead; with rsv 60 and m1 3, the first K is 20.
			if( i != 0 )
			{
				k = QcExpressFunctions.SMA(rsv, ptrK.getData(i-1), m1);
				d = QcExpressFunctions.SMA(k, ptrD.getData(i-1), m2);
			}else
			{
				k = rsv / m1;
				d = k / m2;
			}
			// J is three times K minus twice D, so K 60 and D 50 give J 80.
			j = 3.0 * k - 2.0 * d;
			ptrK.appendData(k, 0);
			ptrD.appendData(d, 0);
			ptrJ.appendData(j, 0);
		}
		
		return ptrExpress;
	}
	
	/**计算持仓博弈指标*/
	protected final static QcExpressData calcExpressCcby(StockKlineData klineData)
	{
		QcExpressData ptrExpress = new QcExpressData(Express_Ccby);
		ptrExpress.m_strExpressTitle = String.format("CCBY-持仓博弈");
		ptrExpress.m_clrExpressTitle = Color.BLACK;
		ptrExpress.m_bLevel2Exp = true;
		//主力持仓
		QcExpressLineData ptrMainZl = new QcExpressLineData();
		ptrExpress.appendLine(ptrMainZl);
		// Color.alpha(0) returns 0, and the color value 0 is fully transparent. These two lines
		// therefore carry values for their titles, which get their own colors, without a visible
		// stroke.
		ptrMainZl.addColorToPalette(Color.alpha(0));
		ptrMainZl.setTitleFormat("主力持仓:%.0f", Color.RED, 1.000);
		//散户持仓
		QcExpressLineData ptrOtherZl = new QcExpressLineData();
		ptrExpress.appendLine(ptrOtherZl);
		ptrOtherZl.addColorToPalette(Color.alpha(0));
		ptrOtherZl.setTitleFormat("散户持仓:%.0f", Color.rgb(0x54, 0x91, 0x5F), 1.000);
		//主力博弈曲线
		QcExpressLineData ptrMainQx = new QcExpressLineData();
		ptrExpress.appendLine(ptrMainQx);
		ptrMainQx.addColorToPalette(Color.RED);
		//散户博弈曲线
		QcExpressLineData ptrOtherQx = new QcExpressLineData();
		ptrExpress.appendLine(ptrOtherQx);
		ptrOtherQx.addColorToPalette(Color.rgb(0x54, 0x91, 0x5F));

		double nMainQx = 0.0;
		double nOtherQx = 0.0;
		double topTemp = 0.0;
		double botTemp = 0.0;
		for(int i=0; i<klineData.size(); i++)
		{
			// Four running sums cover all bars. The main sum adds big plus organization money, the
			// other sum adds small plus middle money, and two more track organization money alone
			// and small money alone. For a day with big 100, org 50, small -30 and mid -20, the
			// four sums grow by 150, -50, 50 and -30.
			int val = 0;
			val = klineData.m_ayDayData.get(i).m_nBigMoney;
			val += klineData.m_ayDayData.get(i).m_nOrgMoney;
			nMainQx += val;
			val = klineData.m_ayDayData.get(i).m_nSmlMoney;
			val += klineData.m_ayDayData.get(i).m_nMidMoney;
			nOtherQx += val;
			topTemp += (double)klineData.m_ayDayData.get(i).m_nOrgMoney;
			botTemp += (double)klineData.m_ayDayData.get(i).m_nSmlMoney;
			ptrMainZl.appendData(topTemp, 0);
			ptrOtherZl.appendData(botTemp, 0);
			ptrMainQx.appendData(nMainQx, 0);
			ptrOtherQx.appendData(nOtherQx, 0);
		}
		
		return ptrExpress;
	}
	
	/**资金动能指标*/
	protected final static QcExpressData calcExpressZjdn(int c1, int c2, int diff, StockKlineData klineData, float fWidthScale, float fHeightScale)
	{
		QcExpressData ptrExpress = new QcExpressData(Express_Zjdn);
		ptrExpress.m_strExpressTitle = String.format("资金动能(%d,%d,%d)", c1,c2,diff);
		ptrExpress.m_clrExpressTitle = Color.BLACK;
		ptrExpress.m_bLevel2Exp = true;
		//X3柱
		QcExpressLineData ptrX3 = new QcExpressLineData();
		ptrExpress.appendLine(ptrX3);
		ptrX3.addColorToPalette(Color.RED);
		ptrX3.setTitleFormat("X3:%.2f", Color.RED, 1.000);
		ptrX3.setLineWidth(5.000f * fWidthScale);
		ptrX3.modifyStyle(4, 144);
		//X4柱
		QcExpressLineData ptrX4 = new QcExpressLineData();
		ptrExpress.appendLine(ptrX4);
		ptrX4.addColorToPalette(Color.rgb(0x54, 0x91, 0x5F));
		ptrX4.setTitleFormat("X4:%.2f", Color.rgb(0x54, 0x91, 0x5F), 1.000);
		ptrX4.setLineWidth(5.000f * fWidthScale);
		ptrX4.modifyStyle(4, 144);
		//A线
		QcExpressLineData ptrA = new QcExpressLineData();
		ptrExpress.appendLine(ptrA);
		ptrA.addColorToPalette(Color.rgb(0xFF, 0x80, 0));
		ptrA.setTitleFormat("A:%.2f", Color.rgb(0xFF, 0x80, 0), 1.000);
		//B线
		QcExpressLineData ptrB = new QcExpressLineData();
		ptrExpress.appendLine(ptrB);
		ptrB.addColorToPalette(Color.BLUE);
		ptrB.setTitleFormat("B:%.2f", Color.BLUE, 1.000);
		
		//计算A,B线
		double a=klineData.getClose(0,1000.0);
		double b=klineData.getClose(0,1000.0);
		@SuppressWarnings("unused")
		double diffValue = a -b;
		double dEMA = klineData.getClose(0,1000.0);
		for(int i=0; i<klineData.size(); i++)
		{
			if( i != 0 ){
				// From bar 1 on, a is a 3-period EMA of close, b is an 8-period EMA of close, and
				// dEMA is a 5-period EMA of their difference. Each reads its own previous value.
				a = QcExpressFunctions.EMA(a, klineData.getClose(i,1000.0), 3);
				b = QcExpressFunctions.EMA(b, klineData.getClose(i,1000.0), 8);
				double DIFF = a - b;
				dEMA = QcExpressFunctions.EMA(dEMA, DIFF, 5);
			}
			double x1 = dEMA * 5.0;
			// Both values are multiplied by 5 and rounded to two places; x2 feeds line A and x1
			// feeds line B. The X3 and X4 bars split x2 by sign: a of 10.2 and b of 10.0 give x2
			// of 1.0, which goes to X3 while X4 gets 0.0.
			double x2 = (a - b)* 5.0;
			x1=QcDataHelper.roundDouble(x1, 2);
			x2=QcDataHelper.roundDouble(x2, 2);
			ptrA.appendData(x2, 0);
			ptrB.appendData(x1, 0);
			if( x2 >= 0 ){
				ptrX3.appendData(x2, 0);
				ptrX4.appendData(0.0, 0);
			}else{
				ptrX4.appendData(x2, 0);
				ptrX3.appendData(0.0, 0);
			}	
		}
		return ptrExpress;	
	}
	
	/**计算机构持仓指标*/
	protected final static QcExpressData calcExpressJgcc(StockKlineData klineData, float fWidthScale, float fHeightScale)
	{
		QcExpressData ptrExpress = new QcExpressData(Express_Jgcc);
		ptrExpress.m_strExpressTitle = String.format("JGCC");
		ptrExpress.m_clrExpressTitle = Color.BLACK;
		ptrExpress.m_nEpressMaxType = 1;
		ptrExpress.m_bLevel2Exp = true;
		//机构
		QcExpressLineData ptrJigou = new QcExpressLineData();
		ptrExpress.appendLine(ptrJigou);
		ptrJigou.addColorToPalette(Color.parseColor("#b333dd"));
		ptrJigou.setTitleFormat("机构持仓:%.0f", Color.parseColor("#b333dd"), 1.000);
		//增
		QcExpressLineData ptrZeng = new QcExpressLineData();
		ptrExpress.appendLine(ptrZeng);
		ptrZeng.addColorToPalette(Color.RED);
		ptrZeng.setTitleFormat("增:%.0f", Color.RED, 1.000);
		ptrZeng.setLineWidth(5.000f * fWidthScale);
		ptrZeng.modifyStyle(4, 8);

		//减
		QcExpressLineData ptrJian = new QcExpressLineData();
		ptrExpress.appendLine(ptrJian);
		ptrJian.addColorToPalette(Color.rgb(0x54, 0x91, 0x5F));
		ptrJian.setTitleFormat("减:%.0f", Color.rgb(0x54, 0x91, 0x5F), 1.000);
		ptrJian.setLineWidth(5.000f * fWidthScale);
		ptrJian.modifyStyle(4, 8);
		
		double jigouTotal = 0.0;
		double preJ = 0.0;
		//机构曲线
		if(klineData.m_dAStock != -1){
			double liutongpan = klineData.m_dAStock;
			if(liutongpan == 0)
				liutongpan = 10000000000d;
			for(int i=0; i<klineData.size(); i++){
				//计算机构持仓和机构增减柱
				jigouTotal += (klineData.m_ayDayData.get(i).m_nVolumn / liutongpan) * klineData.m_ayDayData.get(i).m_nOrgMoney * 100d;
				ptrJigou.appendData(jigouTotal, 0);
				//机构单
				double temp = jigouTotal - preJ;
				if( temp > 0 ){
					double zeng = temp;
					ptrZeng.appendData(zeng, 0, jigouTotal);
					ptrJian.appendData(0.0, 0,jigouTotal);
				}else if( temp < 0 ){
					double jian = temp;
					ptrZeng.appendData(0.0, 0,jigouTotal);
					ptrJian.appendData(jian, 0,jigouTotal);
				}else{
					ptrZeng.appendData(0.0, 0,jigouTotal);
					ptrJian.appendData(0.0, 0,jigouTotal);
				}
				preJ = jigouTotal;
			}
		}
		
		return ptrExpress;
	}
	//>>
}
