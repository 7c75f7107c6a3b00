/*
 * Stock page of the main-capital ranking. It supplies the base screen with request type 70, the
 * red-list layout and a HfRedListLayoutAdapter, and parses each reply with
 * QcDataHelper.extractHfRedData.
 */
package com.brinora.Activity;

import android.widget.BaseAdapter;

import com.brinora.Adapter.HfRedListLayoutAdapter;
import com.brinora.Model.BaseList;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;

/**
 * 主力资金"红"榜：左列是股票代码和名称，右边是现价、涨幅、机构/大户净流入、主力/散户占比。
 * 数据来自行情服务器 hfbb3?c=0，由 QcDataHelper.extractHfRedData 解析。
 */
public class QcHfMoneyWithRedActivity extends QcHfMoneyListActivity {
	/** 本页的请求类型（QcBaseActivity 不解析它，原始文本直接交给 onUpdateData） */
	private static final int REQUEST_HF_RED = 70;

	private HfRedListLayoutAdapter m_adapter;

	public QcHfMoneyWithRedActivity() {
		super(REQUEST_HF_RED, R.layout.hfmoneywithred_layout, R.id.list_red_left, R.id.list_red);
	}

	@Override
	protected BaseAdapter createAdapter() {
		m_adapter = new HfRedListLayoutAdapter(this, R.layout.hfreditem_layout);
		return m_adapter;
	}

	@Override
	protected String getListRequest() {
		return QcRequestHelper.getHfRedDataRequest();
	}

	@Override
	protected BaseList setListData(String strRaw) {
		// One parsed list feeds both columns: the right adapter gets it here and the base class
		// gives it to the left adapter.
		BaseList data = QcDataHelper.extractHfRedData(strRaw);
		m_adapter.setHfRedData(data);
		return data;
	}
}
