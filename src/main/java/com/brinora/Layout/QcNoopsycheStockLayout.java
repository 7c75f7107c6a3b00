/*
 * Shows a stock-screening list whose condition is picked from one of two wheel popups: a grouped
 * year-report list or a flat value list. Each pick goes through m_handler into selectCondition.
 * That method swaps the header row and the adapter, resets the loaded flag and asks the host
 * activity for data. getRequestData then supplies one request for the current condition, and
 * onUpdateData parses the matching reply into the current adapter. The current type, item, adapter
 * and loaded flag are shared state: they are only consistent after initializeLayout has looked up
 * the views and made the first selection.
 */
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.Activity.QcBaseActivity;
import com.brinora.Activity.QcNoopsycheStockActivity;
import com.brinora.Adapter.ValueDpjzcStockListLayoutAdapter;
import com.brinora.Adapter.ValueDsjlStockListLayoutAdapter;
import com.brinora.Adapter.ValueDsylStockListLayoutAdapter;
import com.brinora.Adapter.YearGszqlStockListLayoutAdapter;
import com.brinora.Adapter.YearGszqlStockListLayoutAdapter2;
import com.brinora.Adapter.YearYjStockListLayoutAdapter;
import com.brinora.Components.wheel.NoopsycheStockDoubleWheelPopup;
import com.brinora.Components.wheel.NoopsycheStockSingleWheelPopup;
import com.brinora.Model.BaseList;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 智能选股：年报条件（1~6，getYearDataRequest）用双滚轮按组选择，价值条件（1~7，getValueDataRequest）
 * 用单滚轮选择。两个滚轮都以所选条件号（从1起）作消息的obj、以条件类型（年报1302，价值1303）作what；
 * 该类型也是请求类型，回复以原始字符串到达，由QcDataHelper.extractNoopsycheStockList解析后交给
 * 该条件的Adapter。点一行不打开任何界面。
 */
public class QcNoopsycheStockLayout extends RelativeLayout implements QcINoopsycheBaseLayout {

	public static final int TYPE_YEAR = 1302;
	public static final int TYPE_VALUE = 1303;

	/**
	 * 年报条件的分组；各组子项按顺序连起来即条件号1~6，名称与NoopsycheStockDoubleWheelPopup一致
	 */
	protected static final String[] YEAR_GROUPS = { "高送转", "业绩", "股东" };
	/**
	 * Read in order, the children of all groups give YEAR_ITEMS, so a child's flat position plus
	 * one is its condition number; e.g. group 1, child 1 is 3 + 1 + 1 = 5. The index nItem - 1
	 * into YEAR_ITEMS and YEAR_TITLES, and the cases in createAdapter, all rely on this order.
	 */
	protected static final String[][] YEAR_CHILDS = { { "高送转潜力", "高送转预案", "高送转实施" }, { "业绩预增", "业绩预减" },
			{ "股东数减少" } };
	protected static final String[] YEAR_ITEMS = { "高送转潜力", "高送转预案", "高送转实施", "业绩预增", "业绩预减", "股东数减少" };
	/**
	 * Its length of 7 is the upper bound selectCondition accepts for value conditions, and entry
	 * nItem - 1 becomes the label text.
	 */
	protected static final String[] VALUE_ITEMS = { "跌破净资产", "破增发价", "低于股权激励行权价", "低于大股东增持价", "低市盈率", "低市净率",
			"高股息率个股" };

	/**
	 * 各条件的表头，与该条件的行布局的列一一对应
	 */
	private static final String[] CODE_NAME = { "代码", "名称" };
	/**
	 * Entry nItem - 1 is the header of year condition nItem, and its length sets how many
	 * equal-width columns setTitles builds; the shared CODE_NAME array gives items 1 and 6 two
	 * columns.
	 */
	protected static final String[][] YEAR_TITLES = { CODE_NAME, { "分配预案", "每股公积金", "每股未分配利润", "流通盘" },
			{ "实施方案", "每股公积金", "每股未分配利润", "流通盘" }, { "代码", "名称", "预增比例", "类型", "公告日期" },
			{ "代码", "名称", "预减比例", "类型", "公告日期" }, CODE_NAME };
	protected static final String[][] VALUE_TITLES = { { "代码", "名称", "现价", "每股净资产", "折价率" }, CODE_NAME, CODE_NAME,
			CODE_NAME, { "代码", "名称", "市盈率" }, { "代码", "名称", "市净率" }, CODE_NAME };

	protected Context m_Context;
	protected View m_vConvertView;
	protected TextView m_txtCondition;
	protected LinearLayout m_layoutTitles;
	protected QcBaseListLayout m_listStock;
	/**
	 * Null between releaseAdapter and createAdapter, and after release; onUpdateData drops replies
	 * while it is null.
	 */
	protected BaseAdapter m_adapter = null;
	/**
	 * Last popup shown, kept so onKeyDown can close it with the back key.
	 */
	protected PopupWindow m_popup = null;

	/**
	 * 当前条件：类型（1302/1303）与从1起的条件号，0表示未选择
	 */
	protected int m_nCurType = TYPE_YEAR;
	protected int m_nCurItem = 0;
	/**
	 * Cleared by each selectCondition and set once a reply parses, so getRequestData stops
	 * re-requesting a condition whose list is already shown.
	 */
	protected boolean m_bLoaded = false;

	/**
	 * Messages with any other what, or with a non-Integer obj, are ignored; selectCondition still
	 * range-checks the number.
	 */
	protected Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {
			if ((msg.what == TYPE_YEAR || msg.what == TYPE_VALUE) && msg.obj instanceof Integer) {
				selectCondition(msg.what, (Integer) msg.obj);
			}
		}
	};

	/**
	 * The context is kept because adapters, popups and header views are built from it, and it is
	 * cast to the host activity types for requests and the progress dialog.
	 */
	public QcNoopsycheStockLayout(Context context) {
		super(context);
		m_Context = context;
	}

	public QcNoopsycheStockLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_Context = context;
	}

	public QcNoopsycheStockLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		m_Context = context;
	}

	@Override
	public void initializeLayout(View convertView, boolean bAfterSale, int nMarketID) {
		// The view lookups must come before the closing selectCondition call, which writes to
		// m_txtCondition, m_layoutTitles and m_listStock.
		m_vConvertView = convertView;
		m_txtCondition = (TextView) convertView.findViewById(R.id.text_condition);
		m_layoutTitles = (LinearLayout) convertView.findViewById(R.id.linear_listtitle);
		m_listStock = (QcBaseListLayout) convertView.findViewById(R.id.list_stock);
		((Button) convertView.findViewById(R.id.button_year)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showYearPopup();
			}
		});
		((Button) convertView.findViewById(R.id.button_value)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showValuePopup();
			}
		});
		// 默认显示年报第一个条件
		selectCondition(TYPE_YEAR, 1);
	}

	/**
	 * 年报条件：双滚轮，左边选组，右边选组内的条件
	 */
	protected void showYearPopup() {
		// The static arrays are copied into fresh ArrayLists for the double-wheel popup's setData,
		// one inner list per group.
		ArrayList<String> groups = new ArrayList<String>(Arrays.asList(YEAR_GROUPS));
		ArrayList<ArrayList<String>> childs = new ArrayList<ArrayList<String>>();
		for (String[] child : YEAR_CHILDS)
			childs.add(new ArrayList<String>(Arrays.asList(child)));
		NoopsycheStockDoubleWheelPopup popup = new NoopsycheStockDoubleWheelPopup(m_Context, this, -2, -2, m_handler);
		popup.setContentView(LayoutInflater.from(m_Context).inflate(R.layout.noopsyche_wheel_layout, null));
		popup.setData(groups, childs, TYPE_YEAR);
		showPopup(popup);
	}

	/**
	 * 价值条件：单滚轮
	 */
	protected void showValuePopup() {
		NoopsycheStockSingleWheelPopup popup = new NoopsycheStockSingleWheelPopup(m_Context, this, -2, -2, m_handler);
		popup.setContentView(LayoutInflater.from(m_Context).inflate(R.layout.stock_periods_wheel_layout, null));
		popup.setData(VALUE_ITEMS, TYPE_VALUE);
		showPopup(popup);
	}

	private void showPopup(PopupWindow popup) {
		m_popup = popup;
		popup.setFocusable(true);
		// PopupWindow needs a background drawable for outside touches and the back key to dismiss
		// it, so an empty BitmapDrawable is set together with setOutsideTouchable.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.setAnimationStyle(R.style.wheel_anim_style);
		popup.showAtLocation(this, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 切换条件：换表头与Adapter并请求数据
	 */
	protected void selectCondition(int nType, int nItem) {
		// Trace for (1303, 5): VALUE_ITEMS is chosen, the label ends in entry 4 (the low P/E
		// item), the header is {"代码", "名称", "市盈率"}, and the adapter is
		// ValueDsylStockListLayoutAdapter.
		String[] ayItems = (nType == TYPE_YEAR) ? YEAR_ITEMS : VALUE_ITEMS;
		// An out-of-range number returns before anything changes, so the current condition and its
		// list stay as they were.
		if (nItem < 1 || nItem > ayItems.length)
			return;
		// The old adapter is released before the state changes, and m_bLoaded is reset before
		// requestData so that getRequestData will add the new condition's request.
		releaseAdapter();
		m_nCurType = nType;
		m_nCurItem = nItem;
		m_bLoaded = false;
		m_adapter = createAdapter(nType, nItem);
		m_txtCondition.setText((nType == TYPE_YEAR ? "年报选股：" : "价值选股：") + ayItems[nItem - 1]);
		setTitles((nType == TYPE_YEAR ? YEAR_TITLES : VALUE_TITLES)[nItem - 1]);
		m_listStock.setAdapter(m_adapter);
		if (m_Context instanceof QcBaseActivity)
			((QcBaseActivity) m_Context).requestData();
	}

	private void setTitles(String[] titles) {
		// Old headers are removed first so switching conditions does not pile up columns; width 0
		// with weight 1 splits the row evenly.
		m_layoutTitles.removeAllViews();
		for (String title : titles) {
			TextView tv = new TextView(m_Context);
			tv.setText(title);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(0xFF666666);
			m_layoutTitles.addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/**
	 * 按条件选择行布局与Adapter；只显示代码和名称的条件用YearGszqlStockListLayoutAdapter
	 */
	protected BaseAdapter createAdapter(int nType, int nItem) {
		// nItem has already been checked by selectCondition, so each default branch stands for the
		// last item only: year 6 and value 7. Year 4 and 5 share one adapter class with different
		// row layouts.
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
		// Only the six adapter classes createAdapter can return are handled, each through its own
		// setData.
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

	/**
	 * A null adapter matches no instanceof test, so this is harmless before the first selection
	 * and after release.
	 */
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
	 * 回复为原始字符串；只接受当前条件类型的回复
	 */
	@Override
	public void onUpdateData(Object objData, int nDataType) {
		// Replies of the other condition type, non-string data, or data arriving with no adapter
		// are dropped.
		if (nDataType != m_nCurType || !(objData instanceof String) || m_adapter == null)
			return;
		BaseList list = QcDataHelper.extractNoopsycheStockList((String) objData);
		// A null parse result leaves m_bLoaded false, so the condition can be requested again; the
		// progress dialog below is dismissed in either case.
		if (list != null) {
			m_bLoaded = true;
			setAdapterData(list);
			// The list is re-bound after setData so the rows reflect the new data; an empty but
			// valid list still counts as loaded and also shows a toast.
			m_listStock.bindLinearLayout();
			if (list.size() == 0)
				Toast.makeText(m_Context, "没有符合条件的股票", Toast.LENGTH_SHORT).show();
		}
		if (m_Context instanceof QcNoopsycheStockActivity)
			((QcNoopsycheStockActivity) m_Context).dismissProgressDialogForLayout();
	}

	@Override
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {
		// m_nCurItem is 0 only before the first selection. Each call appends at most one entry to
		// each of the two parallel lists, so URL and type stay at the same index.
		if (m_nCurItem == 0 || m_bLoaded)
			return;
		String strRequest = (m_nCurType == TYPE_YEAR) ? QcRequestHelper.getYearDataRequest(m_nCurItem)
				: QcRequestHelper.getValueDataRequest(m_nCurItem);
		ayRequestURL.add(strRequest);
		ayRequestType.add(m_nCurType);
	}

	/**
	 * 在年报(1302)与价值(1303)之间切换，各自从第一个条件开始
	 */
	@Override
	public void switchLayout(int nPageIndex, boolean bMainPage) {
		// Example: while showing year item 4, switchLayout(1302, false) does nothing, but
		// switchLayout(1302, true) or switchLayout(1303, false) restarts at item 1 of that type.
		if ((nPageIndex == TYPE_YEAR || nPageIndex == TYPE_VALUE) && (bMainPage || m_nCurType != nPageIndex))
			selectCondition(nPageIndex, 1);
	}

	/**
	 * 弹出窗口显示时返回键先关闭它
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key with a visible popup is consumed here, returning false after
		// dismissing it; every other case returns true.
		if (keyCode == KeyEvent.KEYCODE_BACK && m_popup != null && m_popup.isShowing()) {
			m_popup.dismiss();
			return false;
		}
		return true;
	}

	/**
	 * Frees the current adapter and leaves m_adapter null, so later replies are ignored until
	 * another condition is selected.
	 */
	public void release() {
		releaseAdapter();
	}
}
