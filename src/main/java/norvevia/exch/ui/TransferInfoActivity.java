/*
 * Shows the bank transfer records of the account in a list: requestData sends a CmdQueryTransfer
 * with this activity as the callback, and responseExchCallBack turns the reply's titled columns
 * into list rows, alerting when no row came back. The static instance refers to the screen between
 * onCreate and onDestroy, and getHandler hands out the RequestHandler built around it.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.cyvodor.stock.trade.ExchangeCallback;
import com.cyvodor.stock.trade.RequestHandler;
import com.cyvodor.stock.trade.TradePacket;
import com.trade.lthj.link.Lthjlink;

import norvevia.exch.protocol.CmdQueryTransfer;

/** 转账记录: the bank transfers of the fund account (CmdQueryTransfer), a tab of ToTradeActivity. */
public class TransferInfoActivity extends Activity implements ExchangeCallback {
	public static TransferInfoActivity instance = null;

	private ListView list;
	private Handler handler = new RequestHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(Lthjlink.getLayoutxct_lthj_tradetransferinfo_portrait());
		list = (ListView) findViewById(Lthjlink.getIdxct_lthj_InfoMyListView());
	}

	@Override
	protected void onDestroy() {
		// Cleared only when it still points at this screen, so a newer screen created before this
		// one is destroyed stays reachable.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	/** Asks for the records again on the main thread (TransferInfoThread). */
	public static Handler getHandler(TransferInfoActivity a) {
		return a.handler;
	}

	/** Every transfer of the account. */
	public void requestData() {
		TradeRows.send(new CmdQueryTransfer(), this);
	}

	public void responseExchCallBack(TradePacket packet) {
		frameActivity.instance.stopWaitBar();
		// The wait bar stops on any reply, including one for another command.
		if (!(packet instanceof CmdQueryTransfer))
			return;
		CmdQueryTransfer t = (CmdQueryTransfer) packet;
		int bank = TradeRows.column(t.m_vecTitle, "银行名称"), type = TradeRows.column(t.m_vecTitle, "业务类型");
		TradeRows.show(this, list, TradeRows.records(t.m_vecTitle, t.m_vecData, new int[] { 0, 1, bank, type }, 0, 1, bank, type));
		if (t.m_vecData == null || t.m_vecData.size() == 0)
			TradeRows.alert("转账记录", "没有转账记录");
	}

	public void errorExchCallBack(String message) {
		TradeRows.error(message);
	}
}
