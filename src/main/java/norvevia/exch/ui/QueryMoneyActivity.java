/*
 * Builds three tabs with TradeTabs. The first holds the money list, inflated into the tab host's
 * first tab; the others are QueryStock and QueryHistoryForm. tabShown starts the load for
 * whichever tab is shown. A CmdQueryMoney reply is turned into one map per currency in
 * localInfoList, with expandedFlags kept in step, and then MoneyListAdapter is told to redraw. A
 * tap on a row toggles its flag through the adapter.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.cyvodor.stock.trade.ExchangeCallback;
import com.cyvodor.stock.trade.MoneyListAdapter;
import com.cyvodor.stock.trade.TradePacket;
import com.trade.lthj.link.Lthjlink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import norvevia.exch.protocol.CmdQueryMoney;

/**
 * 查询: money (its own list, CmdQueryMoney: one row per currency, tapped to show or hide its
 * figures), positions (QueryStock) and history trades (QueryHistoryForm).
 */
public class QueryMoneyActivity extends TabActivity implements TradeTabs.Host, ExchangeCallback, AdapterView.OnItemClickListener {
	public static QueryMoneyActivity instance = null;
	public TabHost tabHost;
	public RadioGroup main_radio;
	/** One map per currency: "xct_lthj_moneyTitle" (currency), "xct_lthj_moneyContent" (its figures, one a line). */
	public List localInfoList = new ArrayList();
	public boolean[] expandedFlags = new boolean[0];
	private MoneyListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		main_radio = TradeTabs.build(this, new int[] { Lthjlink.getStringxct_lthj_tab_money(), Lthjlink.getStringxct_lthj_tab_stock(),
				Lthjlink.getStringxct_lthj_tab_history() }, QueryStock.class, QueryHistoryForm.class);
		tabHost = getTabHost();
		ViewGroup tab = (ViewGroup) findViewById(Lthjlink.getIdxct_lthj_linearLayoutTab1());
		// Inflated against the tab so that its layout parameters apply, but not attached until
		// addView below.
		View root = LayoutInflater.from(this).inflate(Lthjlink.getLayoutxct_lthj_tradequerymoney_portrait(), tab, false);
		tab.addView(root);
		ListView list = (ListView) root.findViewById(Lthjlink.getIdxct_lthj_moneyList());
		adapter = new MoneyListAdapter(this, this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		if (frameActivity.instance != null)
			frameActivity.instance.setQueryMoneyTabHost(tabHost);
	}

	/**
	 * The instanceof checks keep the call from reaching a tab activity of another type.
	 */
	public void tabShown(int index, Activity tab) {
		if (index == 0)
			requestMoneyData();
		else if (index == 1 && tab instanceof QueryStock)
			((QueryStock) tab).refreshData();
		else if (index == 2 && tab instanceof QueryHistoryForm)
			((QueryHistoryForm) tab).requestData();
	}

	public void requestMoneyData() {
		TradeRows.send(new CmdQueryMoney(), this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.toggleExpanded(position);
	}

	public void responseExchCallBack(TradePacket packet) {
		frameActivity.instance.stopWaitBar();
		if (!(packet instanceof CmdQueryMoney))
			return;
		CmdQueryMoney money = (CmdQueryMoney) packet;
		List rows = new ArrayList();
		for (int i = 0; money.m_vecData != null && i < money.m_vecData.size(); i++) {
			Vector row = (Vector) money.m_vecData.elementAt(i);
			StringBuilder content = new StringBuilder();
			// Column 0 is the currency, used as the title; the other columns become "title：value"
			// lines. With titles A, B, C and a row x, 1, 2 the content is "B：1", a line break,
			// then "C：2". When the row and the titles differ in length, the loop stops at the
			// shorter one.
			for (int c = 1; c < Math.min(row.size(), money.m_vecTitle.size()); c++)
				content.append(c > 1 ? "\n" : "").append(money.m_vecTitle.elementAt(c)).append('：').append(row.elementAt(c));
			Map item = new HashMap();
			item.put("xct_lthj_moneyTitle", row.elementAt(0));
			item.put("xct_lthj_moneyContent", content.toString());
			rows.add(item);
		}
		// Rows that existed before keep their flag by position, and new rows start expanded. Old
		// flags of false, true with three rows give false, true, true.
		boolean[] flags = new boolean[rows.size()];
		for (int i = 0; i < flags.length; i++)
			flags[i] = i < expandedFlags.length ? expandedFlags[i] : true;
		// The list and the flags are both replaced before the adapter is notified, so it sees them
		// at the same size.
		localInfoList = rows;
		expandedFlags = flags;
		adapter.notifyDataSetChanged();
	}

	public void errorExchCallBack(String message) {
		TradeRows.error(message);
	}
}
