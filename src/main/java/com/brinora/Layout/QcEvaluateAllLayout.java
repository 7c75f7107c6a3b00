/*
 * Composite evaluation page that inflates four evaluation sub-layouts once and stacks them in
 * display order. It keeps them in m_ayLayouts, and stock changes, data, request collection and
 * release all fan out over that list. It fills the suggestion texts itself from evaluation data.
 * The owning QcStockEvaluateLayout is passed to three of the sub-layouts and receives changeStock
 * calls.
 */
package com.brinora.Layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinora.Model.QcStockInfo;
import com.brinora.Model.StockEvaluate.StockEvaluateData;
import com.brinora.R;

import java.util.ArrayList;

/**
 * 综合评估页：顶部为操作建议，下面依次叠放基本面、技术面、资金面、机构面四个评估Layout，
 * 收到的数据（3实时、5主力资金、11评估、14主力持仓）转给每个子Layout。
 */
public class QcEvaluateAllLayout extends QcBaseRelativeLayout {

	private QcStockEvaluateLayout superLayout = null;
	protected LayoutInflater m_inflaterLayout;
	protected LinearLayout m_linearAll;
	protected TextView m_txtEval;
	protected TextView m_txtSuggest;

	protected QcEvaluateBaseLayout m_rLayoutBase = null;
	protected QcEvaluateTechLayout m_rLayoutTech = null;
	protected QcEvaluateMoneyLayout m_rLayoutMoney = null;
	protected QcEvaluateOrgLayout m_rLayoutOrg = null;
	/**
	 * 全部子Layout，按显示顺序
	 */
	protected ArrayList<QcBaseRelativeLayout> m_ayLayouts = new ArrayList<QcBaseRelativeLayout>();

	public QcEvaluateAllLayout(Context context) {
		super(context);
	}

	public QcEvaluateAllLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QcEvaluateAllLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * This may run before initializeLayout, while the children are still null; initializeLayout
	 * calls it again with the stored owner. The money layout is not given the owner.
	 */
	public void setSuperLayout(QcStockEvaluateLayout owner) {
		superLayout = owner;
		if (m_rLayoutBase != null)
			m_rLayoutBase.setSuperLayout(owner);
		if (m_rLayoutTech != null)
			m_rLayoutTech.setSuperLayout(owner);
		if (m_rLayoutOrg != null)
			m_rLayoutOrg.setSuperLayout(owner);
	}

	@Override
	public void initializeLayout(View convertView) {
		m_vConvertView = convertView;
		// Without a root view nothing is inflated, so m_ayLayouts stays empty and every forwarding
		// loop does nothing.
		if (m_vConvertView == null)
			return;
		m_inflaterLayout = LayoutInflater.from(m_Context);
		m_linearAll = (LinearLayout) m_vConvertView.findViewById(R.id.linear_all);
		m_txtEval = (TextView) m_vConvertView.findViewById(R.id.text_eval);
		m_txtSuggest = (TextView) m_vConvertView.findViewById(R.id.suggest_text);

		// 每个子页面的根视图就是对应的评估Layout
		m_rLayoutBase = (QcEvaluateBaseLayout) inflateChild(R.layout.stockeval_base);
		m_rLayoutTech = (QcEvaluateTechLayout) inflateChild(R.layout.stockeval_tech);
		m_rLayoutMoney = (QcEvaluateMoneyLayout) inflateChild(R.layout.stockeval_money);
		m_rLayoutOrg = (QcEvaluateOrgLayout) inflateChild(R.layout.stockeval_org);
		setSuperLayout(superLayout);
	}

	/**
	 * 填充子页面，初始化后加入容器（容器不存在时加到本Layout）
	 */
	private QcBaseRelativeLayout inflateChild(int nLayoutID) {
		// Inflated with no parent. The cast requires the layout's root view to be a
		// QcBaseRelativeLayout subclass. The stock is set before initializeLayout so the child
		// already has it there.
		View v = m_inflaterLayout.inflate(nLayoutID, null);
		QcBaseRelativeLayout layout = (QcBaseRelativeLayout) v;
		if (m_siStockInfo != null)
			layout.setStockInfo(m_siStockInfo);
		layout.initializeLayout(v);
		ViewGroup parent = (m_linearAll != null) ? m_linearAll : this;
		parent.addView(layout);
		// The list order is the display order, and every loop below uses it.
		m_ayLayouts.add(layout);
		return layout;
	}

	@Override
	public boolean setStockInfo(QcStockInfo stockInfo) {
		// Children are updated only when the code changes, so setting the same stock again leaves
		// them holding their earlier object.
		if (super.setStockInfo(stockInfo)) {
			for (QcBaseRelativeLayout layout : m_ayLayouts)
				layout.setStockInfo(stockInfo);
			return true;
		}
		return false;
	}

	@Override
	public void onUpdateData(Object data, int nDataType) {
		if (data == null)
			return;
		if (nDataType == 11 && data instanceof StockEvaluateData) {
			StockEvaluateData evalData = (StockEvaluateData) data;
			if (m_txtEval != null && evalData.m_operateSuggest != null)
				m_txtEval.setText(evalData.m_operateSuggest);
			if (m_txtSuggest != null && evalData.m_smlOSuggests != null) {
				// Suggestion entries are joined by line breaks; for example, two entries A and B
				// give A, a line break, then B.
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < evalData.m_smlOSuggests.size(); i++) {
					if (i > 0)
						sb.append("\n");
					sb.append(evalData.m_smlOSuggests.get(i));
				}
				m_txtSuggest.setText(sb.toString());
			}
		}
		// Other data types stop here. Type 11 both fills the header texts above and goes on to the
		// children.
		switch (nDataType) {
		case 3:
		case 5:
		case 11:
		case 14:
			for (QcBaseRelativeLayout layout : m_ayLayouts)
				layout.onUpdateData(data, nDataType);
			break;
		default:
			break;
		}
	}

	/**
	 * 数据由QcStockEvaluateLayout统一请求
	 */
	@Override
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {
		// Each child appends its own requests to the shared lists, in display order.
		for (QcBaseRelativeLayout layout : m_ayLayouts)
			layout.getRequestData(ayRequestURL, ayRequestType);
	}

	@Override
	public void release() {
		for (QcBaseRelativeLayout layout : m_ayLayouts)
			layout.release();
	}

	/**
	 * 切换到另一只股票，交给上级处理
	 */
	public void changeStock(String strCode) {
		if (superLayout != null)
			superLayout.changeStock(strCode);
	}
}
