/*
 * Sector page of the main-capital ranking. It supplies the base screen with request type 71, the
 * sector layout and a HfPlateListLayoutAdapter, and parses each reply with
 * QcDataHelper.extractHfPlateData.
 */
package com.brinora.Activity;

import android.widget.BaseAdapter;

import com.brinora.Adapter.HfPlateListLayoutAdapter;
import com.brinora.Model.BaseList;
import com.brinora.Model.HfPlateDataList;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;

/**
 * 板块主力资金：左列是板块代码和名称，右边是涨幅、主动流入资金（带比例条）、主力、机构及其 5 日值。
 * 数据来自行情服务器 eb?c=0，由 QcDataHelper.extractHfPlateData 解析。
 */
public class QcHfMoneyPlateActivity extends QcHfMoneyListActivity {
	/** 本页的请求类型（QcBaseActivity 不解析它，原始文本直接交给 onUpdateData） */
	private static final int REQUEST_HF_PLATE = 71;

	private HfPlateListLayoutAdapter m_adapter;

	public QcHfMoneyPlateActivity() {
		super(REQUEST_HF_PLATE, R.layout.hfmoneyplate_layout, R.id.list_plate_left, R.id.list_plate);
	}

	@Override
	protected BaseAdapter createAdapter() {
		m_adapter = new HfPlateListLayoutAdapter(this, R.layout.hfplateitem_layout);
		return m_adapter;
	}

	@Override
	protected String getListRequest() {
		return QcRequestHelper.getHfPlateDataRequest();
	}

	@Override
	protected BaseList setListData(String strRaw) {
		// The same parsed list goes to the right adapter and is returned for the left column, so
		// both columns read the same rows in the same order.
		HfPlateDataList data = QcDataHelper.extractHfPlateData(strRaw);
		m_adapter.setHfPlateData(data);
		return data;
	}
}
