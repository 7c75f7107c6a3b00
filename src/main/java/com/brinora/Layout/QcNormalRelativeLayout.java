/*
 * Abstract RelativeLayout base for QcIBaseLayout screens. Each constructor keeps the context in
 * m_Context for subclasses, which must implement initializeLayout and onUpdateData;
 * onSelectChanged, getRefreshTask and release are empty hooks to override as needed.
 */
package com.brinora.Layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.brinora.Model.StockDayData;

import java.util.ArrayList;

public abstract class QcNormalRelativeLayout extends RelativeLayout implements QcIBaseLayout {

	public QcNormalRelativeLayout(Context context) {
		super(context);
		m_Context = context;
	}

	public QcNormalRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_Context = context;
	}

	public QcNormalRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		m_Context = context;

	}

	@Override
	public abstract void initializeLayout(View convertView);

	public void onSelectChanged(StockDayData curData, int preClose) {
		
	}
	
	/**
	 * 获取刷新数据的任务
	 */
	public void getRefreshTask(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {

	}
	
	public void release() {
		
	}

	@Override
	public abstract void onUpdateData(Object data, int nDataType);

	/**
	 * Views kept for subclasses; this class never sets them.
	 */
	protected View m_vConvertView = null;

	protected Context m_Context = null;

	protected View m_vMainView = null;
}
