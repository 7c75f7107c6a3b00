package com.brinora.Layout;

import android.view.View;

import java.util.ArrayList;

/**
 * Contract for layouts that bind to an inflated view, take server data by type and append their
 * requests to shared lists.
 */
public interface QcIBaseLayout {
	
	/**
	 * @params:View vLayout => The Frame View for Base Layout
	 */
	public void initializeLayout(View vLayout);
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

}
