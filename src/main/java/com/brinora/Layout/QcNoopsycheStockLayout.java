package com.brinora.Layout;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brinora.Activity.QcNoopsycheStockActivity;
import com.brinora.Adapter.ValueDpjzcStockListLayoutAdapter;
import com.brinora.Adapter.ValueDsjlStockListLayoutAdapter;
import com.brinora.Adapter.ValueDsylStockListLayoutAdapter;
import com.brinora.Adapter.YearGszqlStockListLayoutAdapter;
import com.brinora.Adapter.YearGszqlStockListLayoutAdapter2;
import com.brinora.Adapter.YearYjStockListLayoutAdapter;
import com.brinora.Components.wheel.NoopsycheStockDoubleWheelPopup;
import com.brinora.Model.BaseList;
import com.brinora.QcRequestHelper;
import com.brinora.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 智能选股：用双层滚轮选择条件（年报类或价值类），按条件请求股票列表并显示。
 * 年报条件1~6对应getYearDataRequest，价值条件1~7对应getValueDataRequest；
 * 请求类型即滚轮消息号（年报1302，价值1303），回复以原始字符串到达。
 */
public class QcNoopsycheStockLayout extends QcBaseThemeIncidentLayout {

	public static final int TYPE_YEAR = 1302;
	public static final int TYPE_VALUE = 1303;

	/**
	 * 与NoopsycheStockDoubleWheelPopup中的子项名称一致，顺序即条件号
	 */
	protected static final String[] YEAR_ITEMS = { "高送转潜力", "高送转预案", "高送转实施", "业绩预增", "业绩预减", "股东数减少" };
	protected static final String[] VALUE_ITEMS = { "跌破净资产", "破增发价", "低于股权激励行权价", "低于大股东增持价", "低市盈率", "低市净率", "高股息率个股" };

	protected TextView m_txtTitle;
	protected Button m_btnYear;
	protected Button m_btnValue;
	protected QcBaseListLayout m_listStock;
	protected BaseAdapter m_adapter = null;
	protected NoopsycheStockDoubleWheelPopup m_popup = null;

	/**
	 * 当前条件：类型（1302/1303）与1起始的条件号，0表示未选择
	 */
	protected int m_nCurType = TYPE_YEAR;
	protected int m_nCurItem = 0;
	protected boolean m_bLoaded = false;

	protected Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {
			if ((msg.what == TYPE_YEAR || msg.what == TYPE_VALUE) && msg.obj instanceof Integer) {
				selectCondition(msg.what, (Integer) msg.obj);
			}
		}
	};

	public QcNoopsycheStockLayout(Context context) {
		super(context);
	}

	public QcNoopsycheStockLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QcNoopsycheStockLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initializeLayout(View convertView, boolean bShowTitle, int nMarketID) {
		m_vConvertView = convertView;
		if (m_vConvertView == null)
			return;
		m_txtTitle = (TextView) m_vConvertView.findViewById(R.id.text_title);
		m_listStock = (QcBaseListLayout) m_vConvertView.findViewById(R.id.list_stock);
		m_btnYear = (Button) m_vConvertView.findViewById(R.id.button_year);
		m_btnValue = (Button) m_vConvertView.findViewById(R.id.button_value);
		if (m_btnYear != null) {
			m_btnYear.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showConditionPopup(TYPE_YEAR);
				}
			});
		}
		if (m_btnValue != null) {
			m_btnValue.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showConditionPopup(TYPE_VALUE);
				}
			});
		}
		if (m_txtTitle != null)
			m_txtTitle.setVisibility(bShowTitle ? View.VISIBLE : View.GONE);
		// 默认显示年报第一个条件
		selectCondition(TYPE_YEAR, 1);
	}

	/**
	 * 弹出条件滚轮，选择结果经m_handler回到selectCondition
	 */
	protected void showConditionPopup(int nType) {
		ArrayList<String> groups = new ArrayList<String>();
		ArrayList<ArrayList<String>> childs = new ArrayList<ArrayList<String>>();
		if (nType == TYPE_YEAR) {
			groups.add("年报");
			childs.add(new ArrayList<String>(Arrays.asList(YEAR_ITEMS)));
		} else {
			groups.add("价值");
			childs.add(new ArrayList<String>(Arrays.asList(VALUE_ITEMS)));
		}
		m_popup = new NoopsycheStockDoubleWheelPopup(m_Context, this, -2, -2, m_handler);
		View v = LayoutInflater.from(m_Context).inflate(R.layout.area_layout, null);
		m_popup.setContentView(v);
		m_popup.setData(groups, childs, nType);
		m_popup.setFocusable(true);
		m_popup.setBackgroundDrawable(new BitmapDrawable());
		m_popup.setOutsideTouchable(true);
		m_popup.showAtLocation(this, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 切换条件：换对应的Adapter并请求数据
	 */
	protected void selectCondition(int nType, int nItem) {
		String[] ayItems = (nType == TYPE_YEAR) ? YEAR_ITEMS : VALUE_ITEMS;
		if (nItem < 1 || nItem > ayItems.length)
			return;
		releaseAdapter();
		m_nCurType = nType;
		m_nCurItem = nItem;
		m_bLoaded = false;
		m_adapter = createAdapter(nType, nItem);
		if (m_txtTitle != null)
			m_txtTitle.setText(ayItems[nItem - 1]);
		if (m_listStock != null && m_adapter != null)
			m_listStock.setAdapter(m_adapter);
		requestData();
	}

	/**
	 * 按条件选择行布局与Adapter；只需代码和名称的条件用YearGszqlStockListLayoutAdapter
	 */
	protected BaseAdapter createAdapter(int nType, int nItem) {
		if (nType == TYPE_YEAR) {
			switch (nItem) {
			case 1: return new YearGszqlStockListLayoutAdapter(m_Context, R.layout.yeargszql_stockitem_layout);
			case 2:
			case 3: return new YearGszqlStockListLayoutAdapter2(m_Context, R.layout.yeargszfa_stockitem_layout);
			case 4: return new YearYjStockListLayoutAdapter(m_Context, R.layout.yearyjyz_stockitem_layout);
			case 5: return new YearYjStockListLayoutAdapter(m_Context, R.layout.yearyjyj_stockitem_layout);
			default: return new YearGszqlStockListLayoutAdapter(m_Context, R.layout.yeargdsjs_stockitem_layout);
			}
		}
		switch (nItem) {
		case 1: return new ValueDpjzcStockListLayoutAdapter(m_Context, R.layout.valuedpjzc_stockitem_layout);
		case 2: return new YearGszqlStockListLayoutAdapter(m_Context, R.layout.valuepzfj_stockitem_layout);
		case 3: return new YearGszqlStockListLayoutAdapter(m_Context, R.layout.valuedygqjlxqj_stockitem_layout);
		case 4: return new YearGszqlStockListLayoutAdapter(m_Context, R.layout.valuedydgdzcj_stockitem_layout);
		case 5: return new ValueDsylStockListLayoutAdapter(m_Context, R.layout.valuedsyl_stockitem_layout);
		case 6: return new ValueDsjlStockListLayoutAdapter(m_Context, R.layout.valuedsjl_stockitem_layout);
		default: return new YearGszqlStockListLayoutAdapter(m_Context, R.layout.valueggxlgg_stockitem_layout);
		}
	}

	private void setAdapterData(BaseList list) {
		if (m_adapter instanceof YearGszqlStockListLayoutAdapter)
			((YearGszqlStockListLayoutAdapter) m_adapter).setData(list);
		else if (m_adapter instanceof YearGszqlStockListLayoutAdapter2)
			((YearGszqlStockListLayoutAdapter2) m_adapter).setData(list);
		else if (m_adapter instanceof YearYjStockListLayoutAdapter)
			((YearYjStockListLayoutAdapter) m_adapter).setData(list);
		else if (m_adapter instanceof ValueDpjzcStockListLayoutAdapter)
			((ValueDpjzcStockListLayoutAdapter) m_adapter).setData(list);
		else if (m_adapter instanceof ValueDsylStockListLayoutAdapter)
			((ValueDsylStockListLayoutAdapter) m_adapter).setData(list);
		else if (m_adapter instanceof ValueDsjlStockListLayoutAdapter)
			((ValueDsjlStockListLayoutAdapter) m_adapter).setData(list);
	}

	private void releaseAdapter() {
		if (m_adapter instanceof YearGszqlStockListLayoutAdapter)
			((YearGszqlStockListLayoutAdapter) m_adapter).release();
		else if (m_adapter instanceof YearGszqlStockListLayoutAdapter2)
			((YearGszqlStockListLayoutAdapter2) m_adapter).release();
		else if (m_adapter instanceof YearYjStockListLayoutAdapter)
			((YearYjStockListLayoutAdapter) m_adapter).release();
		else if (m_adapter instanceof ValueDpjzcStockListLayoutAdapter)
			((ValueDpjzcStockListLayoutAdapter) m_adapter).release();
		else if (m_adapter instanceof ValueDsylStockListLayoutAdapter)
			((ValueDsylStockListLayoutAdapter) m_adapter).release();
		else if (m_adapter instanceof ValueDsjlStockListLayoutAdapter)
			((ValueDsjlStockListLayoutAdapter) m_adapter).release();
		m_adapter = null;
	}

	/**
	 * 回复为原始字符串，解析后交给当前Adapter；只接受当前条件类型的回复
	 */
	@Override
	public void onUpdateData(Object objData, int nDataType) {
		if (nDataType != m_nCurType || !(objData instanceof String) || m_adapter == null)
			return;
		try {
			BaseList list = QcStockF10Layout.parseF10List((String) objData, false);
			if (list != null) {
				m_bLoaded = true;
				setAdapterData(list);
				if (m_listStock != null)
					m_listStock.bindLinearLayout();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (m_Context instanceof QcNoopsycheStockActivity)
			((QcNoopsycheStockActivity) m_Context).dismissProgressDialogForLayout();
	}

	@Override
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {
		if (ayRequestURL == null || ayRequestType == null || m_nCurItem == 0 || m_bLoaded)
			return;
		String strRequest = (m_nCurType == TYPE_YEAR)
				? QcRequestHelper.getYearDataRequest(m_nCurItem)
				: QcRequestHelper.getValueDataRequest(m_nCurItem);
		if (strRequest == null || strRequest.equals(""))
			return;
		ayRequestURL.add(strRequest);
		ayRequestType.add(m_nCurType);
	}

	/**
	 * 年报(1302)与价值(1303)之间切换，各自从第一个条件开始
	 */
	@Override
	public void switchLayout(int nPageIndex, boolean bMainPage) {
		if (nPageIndex == TYPE_YEAR || nPageIndex == TYPE_VALUE) {
			m_layoutType = nPageIndex;
			if (bMainPage || m_nCurType != nPageIndex)
				selectCondition(nPageIndex, 1);
		}
	}

	/**
	 * 弹出窗口显示时返回键先关闭它
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && m_popup != null && m_popup.isShowing()) {
			m_popup.dismiss();
			return false;
		}
		return true;
	}

	@Override
	public void release() {
		releaseAdapter();
	}
}
