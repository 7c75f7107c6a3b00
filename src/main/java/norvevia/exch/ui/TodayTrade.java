/*
 * Shows today's trades. refreshView sends a CmdQueryTodayTrade on quoteSessionA with this activity
 * as the callback, and responseExchCallBack keeps the reply in trades and its rows in records. An
 * empty reply shows a dialog saying there are no trades; otherwise TodayTradeThread is started.
 * showRecords renders rows through TradeRows from the kept reply. Errors show a dialog closed
 * through TodayTradeCloseListener, which gains a network-settings button for one error code.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.cyvodor.stock.trade.AppConstants;
import com.cyvodor.stock.trade.AppSession;
import com.cyvodor.stock.trade.ExchangeCallback;
import com.cyvodor.stock.trade.TodayTradeCloseListener;
import com.cyvodor.stock.trade.TodayTradeConfirmListener;
import com.cyvodor.stock.trade.TodayTradeDataHandler;
import com.cyvodor.stock.trade.TodayTradeRefreshHandler;
import com.cyvodor.stock.trade.TodayTradeThread;
import com.cyvodor.stock.trade.TradePacket;
import com.cyvodor.stock.trade.WirelessSettingsListener2;
import com.trade.lthj.link.Lthjlink;

import java.util.Vector;

import norvevia.exch.protocol.CmdQueryTodayTrade;

/**
 * 当日成交: today's trades (CmdQueryTodayTrade), opened by the history form when the dates asked
 * for are today's.
 */
public class TodayTrade extends Activity implements ExchangeCallback {
	private ListView list;
	private CmdQueryTodayTrade trades;
	private Vector records;
	/**
	 * getHandler exposes this handler, while refreshHandler below receives message 0 in onCreate.
	 */
	private Handler handler = new TodayTradeDataHandler(this);
	private Handler refreshHandler = new TodayTradeRefreshHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Lthjlink.getLayoutxct_lthj_information());
		setTitle("当日成交");
		list = (ListView) findViewById(Lthjlink.getIdxct_lthj_MyListView());
		// The first query is started through refreshHandler rather than by a direct refreshView
		// call.
		refreshHandler.sendEmptyMessage(0);
	}

	public static Handler getHandler(TodayTrade trade) {
		return trade.handler;
	}

	public static Vector getRecords(TodayTrade trade) {
		return trade.records;
	}

	/**
	 * Takes titles and column indexes from the last reply in trades, so it is valid only after
	 * responseExchCallBack has stored one. The columns shown are 0, the stock code, and the 证券名称
	 * column found by its title.
	 */
	public static void showRecords(TodayTrade trade, Vector records) {
		CmdQueryTodayTrade t = trade.trades;
		int name = TradeRows.column(t.m_vecTitle, "证券名称");
		TradeRows.show(trade, trade.list, TradeRows.records(t.m_vecTitle, records, new int[] { 0, t.m_iStkCodeIndex, name }, 0, t.m_iStkCodeIndex, name));
	}

	/** Asks for today's trades. */
	public static void refreshView(TodayTrade trade) {
		CmdQueryTodayTrade query = new CmdQueryTodayTrade();
		query.m_bQueryType = '1';
		// fillRequest runs after the query type is set and before sending.
		AppSession.getInstance().fillRequest(query);
		try {
			AppSession.getInstance().quoteSessionA.sendRequest(query, trade);
		} catch (Exception e) {
			// A failed send is reported as text, the same way as a server error.
			trade.errorExchCallBack(e.toString());
		}
	}

	public void responseExchCallBack(TradePacket packet) {
		// Other packet types are ignored.
		if (!(packet instanceof CmdQueryTodayTrade))
			return;
		trades = (CmdQueryTodayTrade) packet;
		records = trades.m_vecData;
		// Null data and empty data both count as no trades.
		if (records == null || records.size() == 0) {
			new AlertDialog.Builder(this).setTitle("当日成交").setMessage("您今天还没有成交")
					.setPositiveButton("确定", new TodayTradeConfirmListener(this)).show();
			return;
		}
		new TodayTradeThread(this).start();
	}

	public void errorExchCallBack(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示");
		int i = message.indexOf("错误代码");
		// Needs a message at least i + 8 characters long. substring(i + 5, i + 8) takes the three
		// characters after the four-character 错误代码 and one separator; for example, "错误代码:XYZ" with
		// i = 0 gives XYZ, which is compared with AppConstants.errorCode408. On a match the 错误代码:
		// prefix is removed from the text and the dialog offers 设置网络.
		if (i >= 0 && message.length() >= i + 8 && AppConstants.errorCode408.equals(message.substring(i + 5, i + 8)))
			builder.setMessage(message.replace("错误代码:", "")).setPositiveButton("设置网络", new WirelessSettingsListener2(this))
					.setNegativeButton("取消", new TodayTradeCloseListener(this));
		else
			builder.setMessage(message).setPositiveButton("确定", new TodayTradeCloseListener(this));
		builder.show();
	}
}
