package com.brinora.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.brinora.Adapter.HfMoneyListLeftLayoutAdapter;
import com.brinora.Adapter.HfPlateListLayoutAdapter;
import com.brinora.Layout.QcBaseListLayout;
import com.brinora.Model.HfPlateDataList;
import com.brinora.QcRequestHelper;
import com.brinora.QcRequestServer;
import com.brinora.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 板块主力资金：左列是板块代码和名称，右边是涨幅、主动流入资金（带比例条）、主力、机构及其 5 日值。
 * 数据来自行情服务器 eb?c=0，回复为 {"list":[{"m_stockCode","m_stockName","m_riseRatio",
 * "m_initiativeFlow","m_zhuli","m_jigou","m_zhuli5","m_jigou5"}]}，资金为整数万元的文本。
 */
public class QcHfMoneyPlateActivity extends QcBaseActivity {
	/** 本页的请求类型（QcBaseActivity 不解析它，原始文本直接交给 onUpdateData） */
	private static final int REQUEST_HF_PLATE = 71;

	private QcBaseListLayout m_listLeft;
	private QcBaseListLayout m_list;
	private HfMoneyListLeftLayoutAdapter m_adapterLeft;
	private HfPlateListLayoutAdapter m_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hfmoneyplate_layout);

		Button btnReturn = (Button) findViewById(R.id.ib_return);
		btnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		m_listLeft = (QcBaseListLayout) findViewById(R.id.list_plate_left);
		m_adapterLeft = new HfMoneyListLeftLayoutAdapter(this, R.layout.hfplateitemleft_layout);
		m_listLeft.setAdapter(m_adapterLeft);

		m_list = (QcBaseListLayout) findViewById(R.id.list_plate);
		m_adapter = new HfPlateListLayoutAdapter(this, R.layout.hfplateitem_layout);
		m_list.setAdapter(m_adapter);

		requestData();
	}

	@Override
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {
		super.getRequestData(ayRequestURL, ayRequestType);
		if (ayRequestURL != null && ayRequestType != null) {
			ayRequestURL.add(QcRequestHelper.getHfPlateDataRequest());
			ayRequestType.add(REQUEST_HF_PLATE);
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
		if (nRequestType != REQUEST_HF_PLATE || !(result instanceof String)) {
			return;
		}
		HfPlateDataList data = parsePlateData((String) result);
		if (data == null) {
			return;
		}
		m_adapterLeft.setData(data);
		m_adapter.setHfPlateData(data);
		m_listLeft.bindLinearLayout();
		m_list.bindLinearLayout();
	}

	/**
	 * 解析板块资金。涨幅必须是数字，各资金必须是整数（适配器按它们定颜色和比例条），
	 * 代码至少两位（左列去掉前缀），不合格的行跳过。主动流入资金同时存入 m_ayInitiativeFlow。
	 * 整个回复无法解析时返回 null。
	 */
	private static HfPlateDataList parsePlateData(String strRaw) {
		try {
			JSONArray list = new JSONObject(strRaw).getJSONArray("list");
			HfPlateDataList data = new HfPlateDataList();
			String[] money = { "m_initiativeFlow", "m_zhuli", "m_jigou", "m_zhuli5", "m_jigou5" };
			for (int i = 0; i < list.length(); i++) {
				JSONObject obj = list.optJSONObject(i);
				if (obj == null) {
					continue;
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("m_stockCode", obj.optString("m_stockCode", ""));
				map.put("m_stockName", obj.optString("m_stockName", ""));
				map.put("m_riseRatio", obj.optString("m_riseRatio", ""));
				for (String key : money) {
					map.put(key, obj.optString(key, ""));
				}
				if (map.get("m_stockCode").length() < 2) {
					continue;
				}
				try {
					Double.valueOf(map.get("m_riseRatio"));
					for (String key : money) {
						Integer.valueOf(map.get(key));
					}
				} catch (NumberFormatException e) {
					continue;
				}
				data.addData(map);
				data.addInitiativeFlow(Double.valueOf(map.get("m_initiativeFlow")));
			}
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
