/*
 * Base screen for a ranking page with two columns built from one request. The subclass constructor
 * supplies the request type, the layout and the ids of the left and right lists. onCreate wires
 * the left adapter and the subclass's right adapter, then issues the request. The raw reply comes
 * back through onUpdateData. There the subclass parses it, fills its right adapter and returns the
 * rows for the left adapter, and both lists are then rebound.
 */
package com.brinora.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.brinora.Adapter.HfMoneyListLeftLayoutAdapter;
import com.brinora.Layout.QcBaseListLayout;
import com.brinora.Model.BaseList;
import com.brinora.QcRequestServer;
import com.brinora.R;

import java.util.ArrayList;

/**
 * 主力资金榜单页（红榜、板块）：左列是代码和名称，右列由子类的适配器显示。
 * 只有一个请求，QcBaseActivity 不解析它，原始文本直接交给 onUpdateData，由子类解析。
 */
public abstract class QcHfMoneyListActivity extends QcBaseActivity {
	private final int m_nRequestType;
	private final int m_nLayout;
	private final int m_nListLeft;
	private final int m_nList;

	private QcBaseListLayout m_listLeft;
	private QcBaseListLayout m_list;
	private HfMoneyListLeftLayoutAdapter m_adapterLeft;

	/**
	 * @param nRequestType 本页的请求类型
	 * @param nLayout 页面布局，nListLeft、nList 为其中左列、右列的列表
	 */
	protected QcHfMoneyListActivity(int nRequestType, int nLayout, int nListLeft, int nList) {
		m_nRequestType = nRequestType;
		m_nLayout = nLayout;
		m_nListLeft = nListLeft;
		m_nList = nList;
	}

	/** 右列的适配器 */
	protected abstract BaseAdapter createAdapter();

	/** 本页的请求地址 */
	protected abstract String getListRequest();

	/** 解析回复并交给右列的适配器，返回左列的数据；无法解析时为 null */
	protected abstract BaseList setListData(String strRaw);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, or the window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(m_nLayout);

		Button btnReturn = (Button) findViewById(R.id.ib_return);
		btnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		m_listLeft = (QcBaseListLayout) findViewById(m_nListLeft);
		m_adapterLeft = new HfMoneyListLeftLayoutAdapter(this, R.layout.hfplateitemleft_layout);
		m_listLeft.setAdapter(m_adapterLeft);

		m_list = (QcBaseListLayout) findViewById(m_nList);
		// createAdapter runs before requestData below, so the subclass adapter exists by the time
		// setListData can be called with a reply.
		m_list.setAdapter(createAdapter());

		requestData();
	}

	@Override
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {
		// The base class adds its own requests first, and this page's request is appended after
		// them.
		super.getRequestData(ayRequestURL, ayRequestType);
		if (ayRequestURL != null && ayRequestType != null) {
			ayRequestURL.add(getListRequest());
			ayRequestType.add(m_nRequestType);
		}
	}

	@Override
	public void requestData() {
		ArrayList<String> ayRequestURL = new ArrayList<String>();
		ArrayList<Integer> ayRequestType = new ArrayList<Integer>();
		getRequestData(ayRequestURL, ayRequestType);

		// Passes the number of requests about to be sent; the progress dialog is shown only when
		// there is at least one.
		checkUnReceivedCount(ayRequestType.size());
		if (ayRequestType.size() > 0) {
			showProgressDialog("正在加载数据……");
		}
		// URLs and types are paired by index, so both lists must grow together, as getRequestData
		// ensures.
		if (QcRequestServer.m_This != null) {
			for (int i = 0; i < ayRequestType.size(); ++i) {
				QcRequestServer.m_This.appendRequst(ayRequestURL.get(i), this, ayRequestType.get(i), false);
			}
		}
	}

	@Override
	public void onUpdateData(Object result, int nRequestType) {
		// Replies for other request types, and any result that is not raw text, are ignored.
		if (nRequestType != m_nRequestType || !(result instanceof String)) {
			return;
		}
		BaseList data = setListData((String) result);
		// A null result means the reply could not be parsed, so the lists keep whatever they last
		// showed.
		if (data == null) {
			return;
		}
		m_adapterLeft.setData(data);
		// Both columns are rebound after the data is set, so their rows stay aligned.
		m_listLeft.bindLinearLayout();
		m_list.bindLinearLayout();
	}
}
