/*
 * Lists the component stocks of the current stock, sorted by rise ratio, and lets a tapped row
 * switch the detail screen to that stock. getRequestData first fetches the component codes
 * synchronously, using the current stock's name, and then queues one type-18 request for their
 * data. onUpdateData parses the reply into datalist and resets the order to rise ratio.
 * changeButtonBK updates the arrow icon and calls initViewList, which sorts and rebinds the list.
 * setStockInfo sets initFlag again, so the next request cycle fetches the list for the new stock.
 */
package com.brinora.Layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinora.Activity.QcStockDetailActivity;
import com.brinora.Adapter.StockCompositionListLayoutAdapter;
import com.brinora.Model.BaseList;
import com.brinora.Model.QcStockInfo;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.QcStructDefiner;
import com.brinora.R;
import com.brinora.Util.DataBaseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class QcStockCompositionLayout extends QcBaseRelativeLayout {
	protected StockCompositionListLayoutAdapter m_adapterData = null;
	protected QcBaseListLayout m_listComposition = null;
	protected BaseList datalist = null;
	/**
	 * Holds the column and direction both the header button and incoming data use for sorting;
	 * only sort ID 0 (rise ratio) is compared.
	 */
	private QcStructDefiner.CompositionRankCondition m_rRankCondition;
	protected TextView m_btnRiseRatio;
	protected ArrayList<String> m_ayStock = null;
	public TextView m_tvSelect = null;
	public ImageView m_ivSelect = null;
	protected ImageView m_imgRiseRatio;
	/**
	 * Blocks a second fetch of the component list for the same stock; it is set again when a new
	 * stock is accepted.
	 */
	protected boolean initFlag = true;
	protected ListView m_lvStockList;
	protected QcVerticalDetailLayout superLayout;
	private String curStockCode = "0";
	
	public QcStockCompositionLayout(Context context) {
		super(context);
	}

	public QcStockCompositionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QcStockCompositionLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initializeLayout(View convertView) {
		m_vConvertView = convertView;
		if (m_vConvertView != null) {
			m_rRankCondition = new QcStructDefiner.CompositionRankCondition();

			m_listComposition = (QcBaseListLayout) m_vConvertView.findViewById(R.id.list_composition);
			m_adapterData = new StockCompositionListLayoutAdapter(m_vConvertView.getContext(), R.layout.stockcfgitem_layout);
			m_listComposition.setAdapter(m_adapterData);
			m_listComposition.setOnclickLinstener(new OnClickListener() {
				public void onClick(View v) {
					// Each row's tag holds its position in the adapter, which is used to look up
					// that row's stock code.
					int nPosition = (Integer) v.getTag();
					String stockCode = (String) m_adapterData.getStockCompositionData(nPosition).get("m_stockCode");
					((QcStockDetailActivity) m_Context).m_bkCode = m_siStockInfo.m_strCode;
					
					QcStockInfo si = DataBaseUtil.getStock(stockCode);
					
					((QcStockDetailActivity) m_Context).setM_curStock(si);
					((QcStockDetailActivity) m_Context).handleSearchResult(stockCode, 1400);
					superLayout.setStockCode(stockCode);
					
					// Component detail shows the add-self and info buttons and hides the money and
					// composition buttons, then loads the chosen stock.
					superLayout.m_btnAddSelf.setVisibility(View.VISIBLE);
					superLayout.m_btnStockInfo.setVisibility(View.VISIBLE);
					superLayout.m_btnStockMoney.setVisibility(View.GONE);
					superLayout.m_btnStockCfg.setVisibility(View.GONE);
					superLayout.switchStockDetail(4, false);
					superLayout.setStockInfo(si);
					superLayout.requestData();
				}
			});
			
			this.initTitleButton();
		}
	}

	@Override
	public void onUpdateData(Object data, int nDataType) {
		if (data != null) {
			switch (nDataType) {
			case 18:
				try {
					// Every new result is shown by rise ratio, largest first: m_bDecrease false
					// makes initViewList use the reversed comparator.
					m_rRankCondition.m_nSortID = 0;
					m_rRankCondition.m_bDecrease = false;
					datalist = QcDataHelper.extractCompositionListDetail((String) data, m_ayStock, 0);

					changeButtonBK(m_imgRiseRatio, m_rRankCondition.m_bDecrease);
				} catch (Exception e) {
				}

			default:
				break;
			}
		}
	}

	@Override
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {
		// Runs only once per stock: initFlag must be true and the code must differ from the one
		// last loaded.
		if (ayRequestURL != null && ayRequestType != null && m_siStockInfo != null && initFlag
				&& curStockCode!= m_siStockInfo.m_strCode) {
			// the list of component stocks is fetched synchronously before their data is requested
			String strRequest = QcRequestHelper.getStockCompositionRequest(m_siStockInfo.m_strName);
			String strRaw = QcRequestHelper.requestWithNet(strRequest, QcRequestHelper.REQUEST_STRING);
			// An empty or null reply queues nothing and leaves initFlag true, so the fetch is
			// tried again on the next request cycle.
			if (strRaw != null && !strRaw.equals("")) {

				m_ayStock = QcDataHelper.extractCompositionList(strRaw);
				// Cleared before superLayout.requestData() is called, so if that call comes back
				// into this method it does not fetch the list again.
				initFlag = false;

				strRequest = QcRequestHelper.getStockCompositionListDataRequest(m_ayStock);
				ayRequestURL.add(strRequest);
				ayRequestType.add(18);
				superLayout.requestData();
				curStockCode = m_siStockInfo.m_strCode;
			}
		}
	}
	
	public void setQcVerticalDetailLayout(QcVerticalDetailLayout vdetailLayout) {
		superLayout = vdetailLayout;
	}

	protected void initTitleButton() {
		m_btnRiseRatio = (TextView) findViewById(R.id.RiseRatio);
		m_imgRiseRatio = (ImageView) findViewById(R.id.riseRatioImg);
		m_btnRiseRatio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				m_rRankCondition.m_nSortID = 0;
				m_rRankCondition.m_bDecrease = !m_rRankCondition.m_bDecrease;

				changeButtonBK(m_imgRiseRatio, m_rRankCondition.m_bDecrease);
			}
		});
	}

	@Override
	public boolean setStockInfo(QcStockInfo stockInfo) {
		if (super.setStockInfo(stockInfo)) {
			initFlag = true;

			return true;
		}
		return false;
	}

	/**
	 * Clears the icon on the previously selected header, shows the up arrow when sort is true and
	 * the down arrow otherwise, and re-sorts the list.
	 */
	private void changeButtonBK(ImageView view, boolean sort) {
		if (this.m_ivSelect != null) {
			m_ivSelect.setBackgroundDrawable(null);
		}
		if (sort)
			view.setBackgroundResource(R.drawable.up);
		else
			view.setBackgroundResource(R.drawable.down);

		this.m_ivSelect = view;
		initViewList();
	}

	protected void initViewList() {
		if (datalist != null) {
			ComparatorData chrd = new ComparatorData(m_rRankCondition.m_nSortID);
			// m_bDecrease false sorts descending, e.g. ratios 1.20, "--", -0.50 become 1.20, 0.00,
			// -0.50; true sorts them ascending.
			if (!m_rRankCondition.m_bDecrease)
				Collections.sort(datalist.m_ay, Collections.reverseOrder(chrd));
			else
				Collections.sort(datalist.m_ay, chrd);
			m_adapterData.setStockCompositionList(datalist);
			m_listComposition.bindLinearLayout();
		}
	}

	public class ComparatorData implements Comparator {
		private int type;

		public ComparatorData(int Sort) {
			this.type = Sort;
		}

		@SuppressWarnings("unchecked")
		@Override
		public int compare(Object arg0, Object arg1) {
			int flag = 0;
			// Each element of datalist.m_ay must be a String-to-String map that has an m_riseRatio
			// entry.
			HashMap<String, String> hpd0 = (HashMap<String, String>) arg0;
			HashMap<String, String> hpd1 = (HashMap<String, String>) arg1;

			switch (type) {
			case 0:
				// "--" means no value and is ranked as zero
				String temp = hpd0.get("m_riseRatio");
				String temp2 = hpd1.get("m_riseRatio");
				if (temp.equals("--")) {
					temp = "0.00";
				}
				if (temp2.equals("--")) {
					temp2 = "0.00";
				}

				// Values are compared as doubles, not as strings, so "10.5" ranks above "9.8";
				// sort types other than 0 leave every pair equal.
				flag = Double.valueOf(temp).compareTo(Double.valueOf(temp2));
				break;
			default:
				break;
			}
			return flag;
		}
	}
}
