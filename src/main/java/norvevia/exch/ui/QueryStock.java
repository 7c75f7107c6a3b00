/*
 * Asks for every position with a CmdQuerySellCount of query type 2 and an empty code. It keeps the
 * reply in positions and posts an empty message to QueryStockHandler. handleQueryResult reads
 * positions, so it must run only after a reply has been stored. It fills the list with one row per
 * position, and each row's two buttons call OrderForm.open with that row's code. Errors whose
 * message contains 错误代码 go to the frame's error callback; all others get a dialog with retry and
 * cancel buttons.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvodor.stock.trade.ExchangeCallback;
import com.cyvodor.stock.trade.QueryStockCancelListener;
import com.cyvodor.stock.trade.QueryStockClickListener;
import com.cyvodor.stock.trade.QueryStockHandler;
import com.cyvodor.stock.trade.TradePacket;
import com.trade.lthj.link.Lthjlink;

import java.util.List;
import java.util.Vector;

import norvevia.exch.protocol.CmdQuerySellCount;

/**
 * 持仓: the positions (CmdQuerySellCount); each has a buy and a sell button that open the entrust
 * screen's buy or sell tab with its code.
 */
public class QueryStock extends Activity implements ExchangeCallback {
	public static QueryStock instance = null;
	/** querytype of the positions query. */
	static final int POSITIONS = 2;

	private ListView list;
	private CmdQuerySellCount positions;
	private Handler handler = new QueryStockHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(Lthjlink.getLayoutxct_lthj_tradequerystock_portrait());
		list = (ListView) findViewById(Lthjlink.getIdxct_lthj_queryMyListView());
	}

	public void refreshData() {
		// This is what QueryMoneyActivity calls when the positions tab is shown.
		sendQuery(this, POSITIONS, getQueryParams(this));
	}

	/** The code whose position is asked for: none, every position. */
	public static String getQueryParams(QueryStock stock) {
		return "";
	}

	public static void sendQuery(QueryStock stock, int queryType, String code) {
		CmdQuerySellCount query = new CmdQuerySellCount();
		// The query type is narrowed to a byte, and 2 asks for positions.
		query.m_bQueryType = (byte) queryType;
		query.m_strStockCode = code;
		TradeRows.send(query, stock);
	}

	public void responseExchCallBack(TradePacket packet) {
		frameActivity.instance.stopWaitBar();
		if (packet instanceof CmdQuerySellCount) {
			positions = (CmdQuerySellCount) packet;
			handler.sendEmptyMessage(0);
		}
	}

	public void errorExchCallBack(String message) {
		frameActivity.instance.stopWaitBar();
		// A null message skips this branch and goes to the dialog.
		if (message != null && message.indexOf("错误代码") >= 0) {
			frameActivity.instance.errorCallBack(message);
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(frameActivity.instance).setTitle("提示").setMessage(message)
				.setPositiveButton("重试", new QueryStockClickListener(this)).setNegativeButton("取消", new QueryStockCancelListener(this)).create();
		dialog.show();
		// The key listener is set after show, on the dialog that was already created.
		dialog.setOnKeyListener(frameActivity.instance.alertKeyListener);
	}

	/** Lists the positions: code and name, the other fields, a buy and a sell button. */
	public void handleQueryResult() {
		final Vector rows = positions.m_vecData == null ? new Vector() : positions.m_vecData;
		// m_iIndex[1] is the code column. It is used both as a shown column and to read the code
		// for the buttons. m_iIndex[0] is passed after the code and the name.
		final int code = positions.m_iIndex[1];
		final int name = TradeRows.column(positions.m_vecTitle, "证券名称");
		final List<String[]> records = TradeRows.records(positions.m_vecTitle, rows, new int[] { code, name }, code, name, positions.m_iIndex[0]);
		// The alert is shown but the adapter is still set afterwards, so an empty reply leaves the
		// list with no rows.
		if (rows.size() == 0)
			TradeRows.alert("持仓", "持仓信息为空");
		// getCount comes from records while getItem reads rows, so the two are taken to hold one
		// entry per position in the same order.
		list.setAdapter(new BaseAdapter() {
			public int getCount() {
				return records.size();
			}

			public Object getItem(int position) {
				return rows.elementAt(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View view, ViewGroup parent) {
				// A recycled row view is reused, and its texts and both listeners are reset below.
				// This way it never shows or opens the code of the row it held before.
				if (view == null)
					view = LayoutInflater.from(QueryStock.this).inflate(Lthjlink.getLayoutxct_lthj_tradechedannewtwobutton(), parent, false);
				String[] r = records.get(position);
				((TextView) view.findViewById(Lthjlink.getIdxct_lthj_title())).setText(r[0]);
				((TextView) view.findViewById(Lthjlink.getIdxct_lthj_itemcontent())).setText(r[1]);
				((TextView) view.findViewById(Lthjlink.getIdxct_lthj_itemcontentR())).setText(r[2]);
				// The code is read once per bind and captured by both listeners: the left button
				// passes 1 to OrderForm.open and the right button passes 2.
				final String stock = TradeRows.cell((Vector) rows.elementAt(position), code);
				view.findViewById(Lthjlink.getIdxct_lthj_buttonL()).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						OrderForm.open(1, stock);
					}
				});
				view.findViewById(Lthjlink.getIdxct_lthj_buttonR()).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						OrderForm.open(2, stock);
					}
				});
				return view;
			}
		});
	}
}
