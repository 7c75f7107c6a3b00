/*
 * Gathers every evaluation section for one stock in a single object. Each section object and list
 * is created when the object is built, so none is null until a caller replaces it.
 */
package com.brinora.Model.StockEvaluate;

import com.brinora.Model.BaseList;

import java.util.ArrayList;

public class StockEvaluateData {
	public StockFundamentData m_fundData = new StockFundamentData(); //基本面评估
	public StockTechnichData m_techData = new StockTechnichData(); //技术面评估
	public StockRatingAgencyData m_ratingaData = new StockRatingAgencyData();
	public StockMoneyFlowData m_moneyfData = new StockMoneyFlowData();
	public StockTradesData m_tradesData = new StockTradesData();
	public StockGdcmData m_gdcmData = new StockGdcmData();
	public StockCccbData m_cccbData = new StockCccbData();
	public BaseList m_zyywList = new BaseList(); //主营业务
	public BaseList m_jgcgList = new BaseList(); //机构参股
	public BaseList m_qsgList = new BaseList();  //潜力股
	/**
	 * Holds plain code strings, kept apart from the BaseList of the same group.
	 */
	public ArrayList<String> m_qsgCodeList = new ArrayList<String>();  //潜力股代码
	public ArrayList<ExperienceProjectData> m_eprojectDatas = new ArrayList<ExperienceProjectData>(); //经验项目数据
	/**
	 * Starts empty rather than null, so it can be shown before any advice is set.
	 */
	public String m_operateSuggest = "";                  //操作建议
	public ArrayList<String> m_smlOSuggests = new ArrayList<String>();    //小操作建议
	/**
	 * These prices are doubles, while StockRealtimeData keeps its prices as ints.
	 */
	public double m_closePrice; //前收
	public double m_newPrice; //现价
}
