/*
 * Builds a stock's F10 page as eight collapsible sections; section index i corresponds to request
 * and reply type 30 + i. A section's list and adapter are inflated on its first expansion, and
 * getRequestData asks only for sections that are expanded and not yet loaded. Replies are parsed
 * in one of two ways: news through QcDataHelper, everything else through parseF10List into
 * key/value rows. The rows are then pushed into the section's adapter. The parallel arrays
 * m_layoutContents, m_lists, m_adapters, m_bExpanded and m_bLoaded share that index. A stock
 * change clears every loaded flag and empties the built lists.
 */
package com.brinora.Layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.view.ViewGroup;

import com.brinora.Activity.QcNewsDetailActivity;
import com.brinora.Adapter.F10StockBaseLayoutAdapter;
import com.brinora.Adapter.F10StockJgcgLayoutAdapter;
import com.brinora.Adapter.F10StockSdgdLayoutAdapter;
import com.brinora.Adapter.F10StockZygcLayoutAdapter;
import com.brinora.Adapter.ListLayoutAdapter;
import com.brinora.Model.BaseList;
import com.brinora.Model.QcStockInfo;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * F10页（分时页类型12）：八个可展开的栏目，点击栏目按钮展开或收起，展开时按需请求数据。
 * 请求类型30~37依次为：最新提示、公司概况、股本结构、财务指标、分红派送、主营构成、机构持股、十大股东。
 * 回复不经基类解析，以原始字符串到达onUpdateData。
 */
public class QcStockF10Layout extends QcBaseRelativeLayout {

	/**
	 * The eight types are contiguous, so onUpdateData can range-check 30..37 and subtract F10_ZXTS
	 * to get the section index.
	 */
	public static final int F10_ZXTS = 30;
	public static final int F10_GSGK = 31;
	public static final int F10_GBJG = 32;
	public static final int F10_CWZB = 33;
	public static final int F10_FHPS = 34;
	public static final int F10_ZYGC = 35;
	public static final int F10_JGCG = 36;
	public static final int F10_SDGD = 37;

	/**
	 * 栏目按钮与内容容器，下标为类型-30
	 */
	private static final int[] BUTTON_IDS = { R.id.button_zxts, R.id.button_gsgk, R.id.button_gbjg,
			R.id.button_cwzb, R.id.button_fhps, R.id.button_zygc, R.id.button_jgcg, R.id.button_sdgd };
	/**
	 * Must stay in the same order as BUTTON_IDS and the type constants, since one loop index pairs
	 * a button, its container and its type.
	 */
	private static final int[] CONTENT_IDS = { R.id.relative_info_zxts, R.id.relative_info_gsgk,
			R.id.relative_info_gbjg, R.id.relative_info_cwzb, R.id.relative_info_fhps,
			R.id.relative_info_zygc, R.id.relative_info_jgcg, R.id.relative_info_sdgd };

	/**
	 * While this is null, expanding a section shows it but requests nothing.
	 */
	private QcVerticalTrendLayout superLayout = null;
	protected LayoutInflater m_inflaterLayout;
	/**
	 * Sized 8 to match the id arrays; m_lists[i] and m_adapters[i] are set together in
	 * buildSection, so one is non-null exactly when the other is.
	 */
	protected ViewGroup[] m_layoutContents = new ViewGroup[8];
	protected QcBaseListLayout[] m_lists = new QcBaseListLayout[8];
	protected BaseAdapter[] m_adapters = new BaseAdapter[8];
	/**
	 * 栏目是否展开
	 */
	protected boolean[] m_bExpanded = new boolean[8];
	/**
	 * 栏目数据是否已收到
	 */
	protected boolean[] m_bLoaded = new boolean[8];
	/**
	 * Only assigned once the institutional-holdings section has been built.
	 */
	protected TextView m_txtJgcgDate = null;

	public QcStockF10Layout(Context context) {
		super(context);
	}

	public QcStockF10Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QcStockF10Layout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSuperLayout(QcVerticalTrendLayout layout) {
		superLayout = layout;
	}

	@Override
	public void initializeLayout(View convertView) {
		m_vConvertView = convertView;
		if (m_vConvertView == null)
			return;
		m_inflaterLayout = LayoutInflater.from(m_Context);
		// A missing container stays null and toggleSection then ignores that index; a missing
		// button just gets no listener.
		for (int i = 0; i < BUTTON_IDS.length; i++) {
			final int nIndex = i;
			m_layoutContents[i] = (ViewGroup) m_vConvertView.findViewById(CONTENT_IDS[i]);
			if (m_layoutContents[i] != null)
				m_layoutContents[i].setVisibility(View.GONE);
			Button btn = (Button) m_vConvertView.findViewById(BUTTON_IDS[i]);
			if (btn != null) {
				btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						toggleSection(nIndex);
					}
				});
			}
		}
		// 默认展开最新提示；数据由上级切换到F10后统一请求
		toggleSection(0, false);
	}

	/**
	 * 展开或收起一个栏目；展开且尚无数据时请求数据
	 */
	protected void toggleSection(int nIndex) {
		toggleSection(nIndex, true);
	}

	protected void toggleSection(int nIndex, boolean bRequest) {
		if (m_layoutContents[nIndex] == null)
			return;
		// Collapsing only hides the section and keeps its list and data. Example: expand, load,
		// collapse, expand again shows the cached rows, and since m_bLoaded is true no request is
		// made.
		m_bExpanded[nIndex] = !m_bExpanded[nIndex];
		if (!m_bExpanded[nIndex]) {
			m_layoutContents[nIndex].setVisibility(View.GONE);
			return;
		}
		if (m_lists[nIndex] == null)
			buildSection(nIndex);
		m_layoutContents[nIndex].setVisibility(View.VISIBLE);
		if (bRequest && !m_bLoaded[nIndex] && superLayout != null)
			superLayout.requestData();
	}

	/**
	 * 填充栏目的子布局并绑定对应的Adapter
	 */
	protected void buildSection(int nIndex) {
		View v = null;
		// Maps index to type, e.g. index 5 gives 35 and the main-composition layout; the four text
		// sections 31 to 34 share one layout and adapter class.
		int nType = nIndex + F10_ZXTS;
		switch (nType) {
		case F10_ZXTS: {
			v = m_inflaterLayout.inflate(R.layout.stockf10_zxts, null);
			m_lists[nIndex] = (QcBaseListLayout) v.findViewById(R.id.list_zxts);
			final ListLayoutAdapter adapter = new ListLayoutAdapter(m_Context, R.layout.newsitem_layout);
			m_adapters[nIndex] = adapter;
			m_lists[nIndex].setOnclickLinstener(new View.OnClickListener() {
				public void onClick(View view) {
					// 最新提示详情：新闻详情页的类型3（请求类型38）
					int nPosition = (Integer) view.getTag();
					HashMap<String, String> item = adapter.getNewsData(nPosition);
					if (item == null)
						return;
					Intent newIntent = new Intent();
					newIntent.setClass(m_Context, QcNewsDetailActivity.class);
					Bundle data = new Bundle();
					data.putString("acttitle", "F10");
					data.putInt("type", 3);
					data.putString("title", item.get("m_strTitle"));
					data.putString("time", item.get("m_strTime"));
					data.putString("contentId", item.get("m_strContendId"));
					newIntent.putExtras(data);
					((Activity) m_Context).startActivity(newIntent);
				}
			});
			break;
		}
		case F10_GSGK:
		case F10_GBJG:
		case F10_CWZB:
		case F10_FHPS:
			v = m_inflaterLayout.inflate(R.layout.stockf10_basetext, null);
			m_lists[nIndex] = (QcBaseListLayout) v.findViewById(R.id.list_base);
			m_adapters[nIndex] = new F10StockBaseLayoutAdapter(m_Context, R.layout.stockf10_base_item_layout);
			break;
		case F10_ZYGC:
			v = m_inflaterLayout.inflate(R.layout.stockf10_zygc, null);
			m_lists[nIndex] = (QcBaseListLayout) v.findViewById(R.id.list_zygc);
			m_adapters[nIndex] = new F10StockZygcLayoutAdapter(m_Context, R.layout.stockf10_zygc_item_layout);
			break;
		case F10_JGCG:
			v = m_inflaterLayout.inflate(R.layout.stockf10_jgcg, null);
			m_lists[nIndex] = (QcBaseListLayout) v.findViewById(R.id.list_jgcg);
			m_txtJgcgDate = (TextView) v.findViewById(R.id.text_f10Bgrq);
			m_adapters[nIndex] = new F10StockJgcgLayoutAdapter(m_Context, R.layout.stockf10_jgcg_item_layout);
			break;
		case F10_SDGD:
			v = m_inflaterLayout.inflate(R.layout.stockf10_sdgd, null);
			m_lists[nIndex] = (QcBaseListLayout) v.findViewById(R.id.list_sdgd);
			m_adapters[nIndex] = new F10StockSdgdLayoutAdapter(m_Context, R.layout.stockf10_sdgd_item_layout);
			break;
		}
		m_lists[nIndex].setAdapter(m_adapters[nIndex]);
		// Any previous children of the container are removed before the inflated section is added.
		m_layoutContents[nIndex].removeAllViews();
		m_layoutContents[nIndex].addView(v);
	}

	@Override
	public boolean setStockInfo(QcStockInfo stockInfo) {
		// Only when the base class returns true. Every built section gets an empty BaseList so the
		// previous stock's rows disappear, and the cleared flags make expanded sections request
		// again.
		if (super.setStockInfo(stockInfo)) {
			// 换股后所有栏目的数据作废
			for (int i = 0; i < m_bLoaded.length; i++) {
				m_bLoaded[i] = false;
				if (m_adapters[i] != null) {
					setAdapterData(i, new BaseList());
					m_lists[i].bindLinearLayout();
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 展开且尚无数据的栏目加入请求
	 */
	@Override
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {
		// Example: sections 0 and 6 expanded with 0 already loaded adds just the
		// institutional-holdings request with type 36; URL and type are appended in pairs.
		if (ayRequestURL == null || ayRequestType == null || m_siStockInfo == null)
			return;
		String strCode = m_siStockInfo.m_strCode;
		for (int i = 0; i < m_bExpanded.length; i++) {
			if (!m_bExpanded[i] || m_bLoaded[i])
				continue;
			String strRequest = null;
			switch (i + F10_ZXTS) {
			case F10_ZXTS: strRequest = QcRequestHelper.getF10ZxtsListRequest(strCode); break;
			case F10_GSGK: strRequest = QcRequestHelper.getF10GsgkRequest(strCode); break;
			case F10_GBJG: strRequest = QcRequestHelper.getF10GbjgRequest(strCode); break;
			case F10_CWZB: strRequest = QcRequestHelper.getF10CwzbRequest(strCode); break;
			case F10_FHPS: strRequest = QcRequestHelper.getF10FhpsRequest(strCode); break;
			case F10_ZYGC: strRequest = QcRequestHelper.getF10ZygcRequest(strCode); break;
			case F10_JGCG: strRequest = QcRequestHelper.getF10JgcgRequest(strCode); break;
			case F10_SDGD: strRequest = QcRequestHelper.getF10SdgdRequest(strCode); break;
			}
			ayRequestURL.add(strRequest);
			ayRequestType.add(i + F10_ZXTS);
		}
	}

	@Override
	public void onUpdateData(Object data, int nDataType) {
		if (!(data instanceof String) || nDataType < F10_ZXTS || nDataType > F10_SDGD)
			return;
		int nIndex = nDataType - F10_ZXTS;
		// A reply for a section that was never built is dropped and its flag stays false.
		if (m_adapters[nIndex] == null)
			return;
		try {
			BaseList list;
			if (nDataType == F10_ZXTS) {
				list = QcDataHelper.extractStockNewsData((String) data);
				if (list != null) {
					for (HashMap<String, String> item : list.m_ay) {
						// 资讯列表的标记优先于F10标记，换成F10标记后标题按F10的长度截断
						item.remove("m_strStockNews");
						item.put("m_strF10News", "1");
					}
				}
			} else {
				// Only types 31 to 34 are parsed as text sections, so their rows always get an
				// m_text value.
				list = parseF10List((String) data, nDataType >= F10_GSGK && nDataType <= F10_FHPS);
			}
			// A null result keeps the section unloaded so it can be requested again; a parse
			// exception is caught below with the same effect.
			if (list == null)
				return;
			m_bLoaded[nIndex] = true;
			// The report date shown above the institutional-holdings list comes from the first
			// row's m_rq value.
			if (nDataType == F10_JGCG && m_txtJgcgDate != null && list.size() > 0
					&& list.m_ay.get(0).get("m_rq") != null) {
				m_txtJgcgDate.setText(list.m_ay.get(0).get("m_rq"));
			}
			setAdapterData(nIndex, list);
			m_lists[nIndex].bindLinearLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setAdapterData(int nIndex, BaseList list) {
		BaseAdapter adapter = m_adapters[nIndex];
		if (adapter instanceof ListLayoutAdapter)
			((ListLayoutAdapter) adapter).setNewsData(list);
		else if (adapter instanceof F10StockBaseLayoutAdapter)
			((F10StockBaseLayoutAdapter) adapter).setData(list);
		else if (adapter instanceof F10StockZygcLayoutAdapter)
			((F10StockZygcLayoutAdapter) adapter).setData(list);
		else if (adapter instanceof F10StockJgcgLayoutAdapter)
			((F10StockJgcgLayoutAdapter) adapter).setData(list);
		else if (adapter instanceof F10StockSdgdLayoutAdapter)
			((F10StockSdgdLayoutAdapter) adapter).setData(list);
	}

	/**
	 * 解析F10回复：{"data":[{...},...]}或直接的数组。每个对象的键k存为"m_"+k；
	 * 文字栏目的元素可以是字符串，或没有text键的对象（各值以空格连接为一行），存为m_text。
	 */
	protected static BaseList parseF10List(String strRaw, boolean bText) throws Exception {
		// Blank input gives null, while an object without a data array gives an empty list;
		// malformed JSON throws to the caller.
		if (strRaw == null || strRaw.trim().length() == 0)
			return null;
		String str = strRaw.trim();
		JSONArray ay;
		if (str.startsWith("[")) {
			ay = new JSONArray(str);
		} else {
			JSONObject obj = new JSONObject(str);
			ay = obj.optJSONArray("data");
			if (ay == null)
				ay = new JSONArray();
		}
		BaseList list = new BaseList();
		// Example with bText true: {"data":[{"a":"1","b":"2"},"x"]} gives rows {m_a=1, m_b=2,
		// m_text="1  2"} and {m_text="x"}; with bText false the first row gets no m_text.
		for (int i = 0; i < ay.length(); i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			Object o = ay.get(i);
			if (o instanceof JSONObject) {
				JSONObject jo = (JSONObject) o;
				StringBuffer sb = new StringBuffer();
				Iterator<String> keys = jo.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					String value = jo.optString(key, "");
					item.put("m_" + key, value);
					if (sb.length() > 0)
						sb.append("  ");
					sb.append(value);
				}
				// An object that already has a text key keeps that value as m_text instead of the
				// joined one.
				if (bText && item.get("m_text") == null)
					item.put("m_text", sb.toString());
			} else {
				item.put("m_text", String.valueOf(o));
			}
			list.addData(item);
		}
		return list;
	}

	@Override
	public void release() {
		for (int i = 0; i < m_adapters.length; i++) {
			BaseAdapter adapter = m_adapters[i];
			if (adapter instanceof ListLayoutAdapter)
				((ListLayoutAdapter) adapter).release();
			else if (adapter instanceof F10StockBaseLayoutAdapter)
				((F10StockBaseLayoutAdapter) adapter).release();
			else if (adapter instanceof F10StockZygcLayoutAdapter)
				((F10StockZygcLayoutAdapter) adapter).release();
			else if (adapter instanceof F10StockJgcgLayoutAdapter)
				((F10StockJgcgLayoutAdapter) adapter).release();
			else if (adapter instanceof F10StockSdgdLayoutAdapter)
				((F10StockSdgdLayoutAdapter) adapter).release();
			m_bLoaded[i] = false;
		}
	}
}
