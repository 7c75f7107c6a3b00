package com.brinora.Layout;

import android.view.View;

import java.util.ArrayList;

/**
 * Like the base layout contract, but initialisation also takes the after-hours flag and a market
 * id, and inner pages can be switched.
 */
public interface QcINoopsycheBaseLayout {
	
	/**
	 * @params:View vLayout => The Frame View for Base Layout
	 * @params:bAfterSale => 是否盘后
	 */
	public void initializeLayout(View vLayout, boolean bAfterSale, int nMarketID);
	
	/**
	 * 更新数据
	 * @param objData_ => The Data need Update
	 * @param nDataType_ => The Data Type For Request
	 */
	public void onUpdateData(Object objData_, int nDataType_);
	
	/**
	 * @Description: Get Data Request To Server
	 * @param ayStockInfo => Receives the Requests
	 * @param ayRequestType => Receives the Request Types
	 */
	public void getRequestData(ArrayList<String> ayStockInfo, ArrayList<Integer> ayRequestType);
	
	/**
	 * @Description : Switch InnerLayout through It
	 * @params[In] nPageIndex => the index of target Page belong to It.
	 * @param bMainPage => 是否是主页
	 */
	public void switchLayout(int nPageIndex, boolean bMainPage);
	
}
