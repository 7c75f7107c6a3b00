/*
 * Lists the access records of the account each time the screen comes to the front. onResume sends
 * CmdQueryAccessRecord with this screen as the callback. responseExchCallBack keeps the reply in
 * records and starts CheckRecordRefreshThread. refreshRecords turns each row of records into a
 * time line and a text of titled columns for the ListView.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cyvodor.stock.trade.AppConstants;
import com.cyvodor.stock.trade.CheckRecordHandler;
import com.cyvodor.stock.trade.CheckRecordRefreshThread;
import com.cyvodor.stock.trade.ExchangeCallback;
import com.cyvodor.stock.trade.TradePacket;
import com.trade.lthj.link.Lthjlink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import norvevia.exch.protocol.CmdQueryAccessRecord;

/**
 * 访问记录: the account's uses of mobile trading (CmdQueryAccessRecord), each with its time and the
 * columns of AppConstants.tradeColumnTitles; asked for whenever the screen is shown.
 */
public class CheckRecordActivity extends Activity implements ExchangeCallback {
	public static CheckRecordActivity instance = null;
	public Handler handler = new CheckRecordHandler(this);

	private ListView list;
	private CmdQueryAccessRecord records;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(Lthjlink.getLayoutxct_lthj_tradecheckrecord_portrait());
		list = (ListView) findViewById(Lthjlink.getIdxct_lthj_RecordMyListView());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The query is sent only while the frame exists, because responseExchCallBack calls
		// stopWaitBar on frameActivity.instance.
		if (frameActivity.instance != null)
			TradeRows.send(new CmdQueryAccessRecord(), this);
	}

	public void responseExchCallBack(TradePacket packet) {
		// The wait bar is stopped for any packet, even one of another type.
		frameActivity.instance.stopWaitBar();
		if (packet instanceof CmdQueryAccessRecord) {
			// records must be set before the refresh thread starts, because refreshRecords reads
			// a.records without a null check.
			records = (CmdQueryAccessRecord) packet;
			new CheckRecordRefreshThread(this).start();
		}
	}

	public void errorExchCallBack(String message) {
		TradeRows.error(message);
	}

	/** Lists the records: the time, then the four columns, two a line. */
	public static void refreshRecords(CheckRecordActivity a) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// A reply without data gives an empty list.
		Vector data = a.records.m_vecData == null ? new Vector() : a.records.m_vecData;
		for (int i = 0; i < data.size(); i++) {
			Vector r = (Vector) data.elementAt(i);
			StringBuilder what = new StringBuilder();
			// Cell 0 is the time, so title c takes cell c + 1. Column 0 has no separator, odd
			// columns get two spaces and even ones a line break. With four titles the text reads
			// "T0：a  T1：b" on the first line and "T2：c  T3：d" on the second.
			for (int c = 0; c < AppConstants.tradeColumnTitles.length; c++)
				what.append(c == 0 ? "" : c % 2 == 0 ? "\n" : "  ").append(AppConstants.tradeColumnTitles[c]).append('：').append(TradeRows.cell(r, c + 1));
			Map<String, String> row = new HashMap<String, String>();
			row.put("time", TradeRows.cell(r, 0));
			row.put("what", what.toString());
			rows.add(row);
		}
		// The "time" and "what" keys fill the loginTime and loginType views of each row.
		a.list.setAdapter(new SimpleAdapter(a, rows, Lthjlink.getLayoutxct_lthj_traderecordlist_portrait(), new String[] { "time", "what" },
				new int[] { Lthjlink.getIdxct_lthj_loginTime(), Lthjlink.getIdxct_lthj_loginType() }));
	}
}
