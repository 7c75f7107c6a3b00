package com.brinora.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.brinora.Adapter.HfMoneyListLeftLayoutAdapter;
import com.brinora.Adapter.HfRedListLayoutAdapter;
import com.brinora.Layout.QcBaseListLayout;
import com.brinora.Model.BaseList;
import com.brinora.QcRequestHelper;
import com.brinora.QcRequestServer;
import com.brinora.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主力资金"红"榜：左列是股票代码和名称，右边是现价、涨幅、机构/大户净流入、主力/散户占比。
 * 数据来自行情服务器 hfbb3?c=0，回复为 {"list":[{"m_stockCode","m_stockName","m_stockPrice",
 * "m_riseRatio","m_jglh","m_dhlh","m_zhlv","m_shlv"}]}，各值为文本。
 */
public class QcHfMoneyWithRedActivity extends QcBaseActivity {
	/** 本页的请求类型（QcBaseActivity 不解析它，原始文本直接交给 onUpdateData） */
	private static final int REQUEST_HF_RED = 70;

	private QcBaseListLayout m_listLeft;
	private QcBaseListLayout m_list;
	private HfMoneyListLeftLayoutAdapter m_adapterLeft;
	private HfRedListLayoutAdapter m_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hfmoneywithred_layout);

		Button btnReturn = (Button) findViewById(R.id.ib_return);
		btnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		m_listLeft = (QcBaseListLayout) findViewById(R.id.list_red_left);
		m_adapterLeft = new HfMoneyListLeftLayoutAdapter(this, R.layout.hfplateitemleft_layout);
		m_listLeft.setAdapter(m_adapterLeft);

		m_list = (QcBaseListLayout) findViewById(R.id.list_red);
		m_adapter = new HfRedListLayoutAdapter(this, R.layout.hfreditem_layout);
		m_list.setAdapter(m_adapter);

		requestData();
	}

	@Override
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {
		super.getRequestData(ayRequestURL, ayRequestType);
		if (ayRequestURL != null && ayRequestType != null) {
			ayRequestURL.add(QcRequestHelper.getHfRedDataRequest());
			ayRequestType.add(REQUEST_HF_RED);
		}
	}

	@Override
	public void requestData() {
		ArrayList<String> ayRequestURL = new ArrayList<String>();
		ArrayList<Integer> ayRequestType = new ArrayList<Integer>();
		getRequestData(ayRequestURL, ayRequestType);

		checkUnReceivedCount(ayRequestType.size());
		if (ayRequestType.size() > 0) {
			showProgressDialog("正在加载数据……");
		}
		if (QcRequestServer.m_This != null) {
			for (int i = 0; i < ayRequestType.size(); ++i) {
				QcRequestServer.m_This.appendRequst(ayRequestURL.get(i), this, ayRequestType.get(i), false);
			}
		}
	}

	@Override
	public void onUpdateData(Object result, int nRequestType) {
		if (nRequestType != REQUEST_HF_RED || !(result instanceof String)) {
			return;
		}
		BaseList data = parseRedData((String) result);
		if (data == null) {
			return;
		}
		m_adapterLeft.setData(data);
		m_adapter.setHfRedData(data);
		m_listLeft.bindLinearLayout();
		m_list.bindLinearLayout();
	}

	/**
	 * 解析红榜。涨幅必须是数字（适配器按它定颜色），代码至少两位（左列去掉市场前缀），不合格的行跳过。
	 * 整个回复无法解析时返回 null。
	 */
	private static BaseList parseRedData(String strRaw) {
		try {
			JSONArray list = new JSONObject(strRaw).getJSONArray("list");
			BaseList data = new BaseList();
			String[] keys = { "m_stockCode", "m_stockName", "m_stockPrice", "m_riseRatio",
					"m_jglh", "m_dhlh", "m_zhlv", "m_shlv" };
			for (int i = 0; i < list.length(); i++) {
				JSONObject obj = list.optJSONObject(i);
				if (obj == null) {
					continue;
				}
				HashMap<String, String> map = new HashMap<String, String>();
				for (String key : keys) {
					map.put(key, obj.optString(key, "--"));
				}
				if (map.get("m_stockCode").length() < 2) {
					continue;
				}
				try {
					Double.valueOf(map.get("m_riseRatio"));
				} catch (NumberFormatException e) {
					continue;
				}
				data.addData(map);
			}
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
