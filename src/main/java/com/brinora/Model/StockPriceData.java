/*
 * Groups the five- and ten-level buy and sell ladders and an order queue, all null until assigned.
 * The two setters push one shared value into whichever ladders exist at call time.
 */
package com.brinora.Model;

public class StockPriceData {
	public MultiPriceData m_priceBuyFive = null;   //买五
	public MultiPriceData m_priceBuyTen = null;    //买十
	public MultiPriceData m_priceSellFive = null;  //卖五
	public MultiPriceData m_priceSellTen = null;   //卖十
	public StockOrderQueueData m_orderData = null;  //买卖手表
	
	/**
	 * Skips null ladders, so a ladder assigned after this call keeps its old base price until the
	 * method is called again.
	 */
	public void setBasePrice(int nBasePrice){
		if(m_priceSellTen != null)
			m_priceSellTen.m_nBasePrice = nBasePrice;
		if(m_priceSellFive != null)
			m_priceSellFive.m_nBasePrice = nBasePrice;
		if(m_priceBuyTen != null)
			m_priceBuyTen.m_nBasePrice = nBasePrice;
		if(m_priceBuyFive != null)
			m_priceBuyFive.m_nBasePrice = nBasePrice;
	}
	/**
	 * Uses the same null-skipping rule as setBasePrice, so call it only after the ladders are in
	 * place.
	 */
	public void setMaxVolumn(int nMaxVolumn){
		if(m_priceSellTen != null)
			m_priceSellTen.m_nMaxVolumn = nMaxVolumn;
		if(m_priceSellFive != null)
			m_priceSellFive.m_nMaxVolumn = nMaxVolumn;
		if(m_priceBuyTen != null)
			m_priceBuyTen.m_nMaxVolumn = nMaxVolumn;
		if(m_priceBuyFive != null)
			m_priceBuyFive.m_nMaxVolumn = nMaxVolumn;
	}
}
