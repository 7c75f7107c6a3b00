/*
 * Shows today's entrusts in a list with one radio button per row and cancels the checked one.
 * reload sends a CmdQueryEntrust, and responseExchCallBack stores the reply in entrusts. show then
 * builds the adapter from that reply. RadioCheckListener instances fill radioItems as buttons are
 * checked. onClick reads the last checked row, refuses rows in a final state and asks for
 * confirmation; submitEntrust then sends a CmdCancelEntrust and sets cancelling, so that a refusal
 * reported through errorExchCallBack can request the list again. Both callbacks stop
 * frameActivity's wait bar and clear cancelling first.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvodor.stock.trade.AppSession;
import com.cyvodor.stock.trade.ExchangeCallback;
import com.cyvodor.stock.trade.RadioCheckListener;
import com.cyvodor.stock.trade.TodayEntrustCancelListener;
import com.cyvodor.stock.trade.TodayEntrustConfirmListener;
import com.cyvodor.stock.trade.TodayEntrustHandler;
import com.cyvodor.stock.trade.TodayEntrustOkListener;
import com.cyvodor.stock.trade.TodayEntrustRefreshListener;
import com.cyvodor.stock.trade.TradePacket;
import com.trade.lthj.link.Lthjlink;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import norvevia.exch.protocol.CmdCancelEntrust;
import norvevia.exch.protocol.CmdQueryEntrust;

/**
 * 撤单: today's entrusts (CmdQueryEntrust), one radio button each; the cancel button cancels the
 * entrust checked (CmdCancelEntrust, for its shareholder account) once confirmed. Only an entrust
 * still open can be cancelled: one that is filled or cancelled is refused here.
 */
public class TodayEntrust extends Activity implements ExchangeCallback, View.OnClickListener {
	/**
	 * Set to each new instance in onCreate.
	 */
	public static TodayEntrust instance = null;
	/** States after which an entrust can no longer be cancelled. */
	static final String[] FINAL_STATES = { "已成交", "已撤单", "废单" };

	private ListView list;
	/**
	 * The last query reply. It is null until the first reply arrives, and rows() treats that as no
	 * rows.
	 */
	private CmdQueryEntrust entrusts;
	/** The checked radio buttons (the previous and the last one): {"RadioButton", "tag" = row}. */
	private List radioItems = new ArrayList();
	/**
	 * Receives message 0 from errorExchCallBack after a refused cancel.
	 */
	private Handler handler = new TodayEntrustHandler(this);
	/** A cancel is under way: after its refusal the list is asked for again. */
	private boolean cancelling;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(Lthjlink.getLayoutxct_lthj_todayentrust_portrait());
		list = (ListView) findViewById(Lthjlink.getIdxct_lthj_tradebuylist());
		findViewById(Lthjlink.getIdxct_lthj_todayentrust_button()).setOnClickListener(this);
	}

	/**
	 * Gives static access to the radio list; selectedRow reads whatever entries are added through
	 * it.
	 */
	public static List getRadioItems(TodayEntrust entrust) {
		return entrust.radioItems;
	}

	/** The list shown when the tab is. */
	public void refreshData() {
		reload();
	}

	/** Asks for today's entrusts again. */
	public void reload() {
		CmdQueryEntrust query = new CmdQueryEntrust();
		// Uses the same query type value '1' that TodayTrade sends for its own query.
		query.m_bQueryType = '1';
		TradeRows.send(query, this);
	}

	public void responseExchCallBack(TradePacket packet) {
		frameActivity.instance.stopWaitBar();
		// Any reply ends a pending cancel, so only an error that directly follows submitEntrust
		// counts as a refusal.
		cancelling = false;
		if (packet instanceof CmdQueryEntrust) {
			entrusts = (CmdQueryEntrust) packet;
			show();
		} else if (packet instanceof CmdCancelEntrust) {
			CmdCancelEntrust cancel = (CmdCancelEntrust) packet;
			// The message is the counter's answer, or 撤单成功 when there is none, followed by the
			// contract serial. Confirming goes to TodayEntrustRefreshListener.
			AlertDialog dialog = new AlertDialog.Builder(frameActivity.instance).setTitle("撤单")
					.setMessage((cancel.m_strAnswer == null ? "撤单成功" : cancel.m_strAnswer) + "，合同序号：" + cancel.m_strCancelSerial)
					.setPositiveButton("确定", new TodayEntrustRefreshListener(this)).create();
			dialog.show();
			dialog.setOnKeyListener(frameActivity.instance.alertKeyListener);
		}
	}

	public void errorExchCallBack(String message) {
		frameActivity.instance.stopWaitBar();
		// Captured before clearing, because the flag must be reset on every error yet still decide
		// the reload below.
		boolean refused = cancelling;
		cancelling = false;
		// Messages that carry 错误代码 go to frameActivity's error handling and return here. They
		// therefore skip both the dialog and the reload, even after a cancel.
		if (message != null && message.indexOf("错误代码") >= 0) {
			frameActivity.instance.errorCallBack(message);
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(frameActivity.instance).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new TodayEntrustOkListener(this)).create();
		dialog.show();
		dialog.setOnKeyListener(frameActivity.instance.alertKeyListener);
		if (refused)
			handler.sendEmptyMessage(0); // the list as the counter has it now
	}

	private Vector rows() {
		// A missing reply or data vector yields an empty Vector, so row counts and bounds checks
		// work before any data arrives.
		return entrusts == null || entrusts.m_vecData == null ? new Vector() : entrusts.m_vecData;
	}

	private void show() {
		// Old radio entries point at views that are about to be dropped, so they are cleared
		// before the new adapter is set.
		radioItems.clear();
		final Vector rows = rows();
		// Called only from the query reply, so entrusts is set here. The first three cells of each
		// record fill a row's three texts, so records must hold an entry for every row.
		// m_iIndex[0] and m_iIndex[3] are also the two cells the confirm dialog shows after 证券.
		final List<String[]> records = TradeRows.records(entrusts.m_vecTitle, rows, new int[] { entrusts.m_iIndex[0], entrusts.m_iIndex[3] },
				entrusts.m_iIndex[0], entrusts.m_iIndex[3]);
		// One slot per row, filled lazily by getView. convertView is ignored so that each row
		// keeps its own view.
		final View[] views = new View[rows.size()];
		list.setAdapter(new BaseAdapter() {
			public int getCount() {
				return views.length;
			}

			public Object getItem(int position) {
				return rows.elementAt(position);
			}

			public long getItemId(int position) {
				return position;
			}

			// one view per entrust, kept, so that its radio button keeps its state
			public View getView(int position, View view, ViewGroup parent) {
				if (views[position] == null) {
					View v = LayoutInflater.from(TodayEntrust.this).inflate(Lthjlink.getLayoutxct_lthj_tradechedannewonebutton(), parent, false);
					String[] r = records.get(position);
					((TextView) v.findViewById(Lthjlink.getIdxct_lthj_one_title())).setText(r[0]);
					((TextView) v.findViewById(Lthjlink.getIdxct_lthj_oneitemcontent())).setText(r[1]);
					((TextView) v.findViewById(Lthjlink.getIdxct_lthj_oneitemcontentR())).setText(r[2]);
					RadioButton radio = (RadioButton) v.findViewById(Lthjlink.getIdxct_lthj_one_buttonR());
					// The tag holds the row position as text and selectedRow parses it back; for
					// example, tag "4" selects rows().elementAt(4).
					radio.setTag(String.valueOf(position));
					radio.setOnCheckedChangeListener(new RadioCheckListener(TodayEntrust.this, null));
					views[position] = v;
				}
				return views[position];
			}
		});
	}

	/** The row checked last, or -1. */
	private int selectedRow() {
		if (radioItems.isEmpty())
			return -1;
		Map item = (Map) radioItems.get(radioItems.size() - 1);
		// Only the newest entry counts: if the user unchecked it, the result is -1 even when an
		// older entry is still checked. For example, entries for rows 2 then 5, with 5 checked,
		// give 5.
		return ((RadioButton) item.get("RadioButton")).isChecked() ? Integer.parseInt((String) item.get("tag")) : -1;
	}

	/** The cancel button: the checked entrust, if it is still open, after confirmation. */
	public void onClick(View v) {
		int row = selectedRow();
		// Covers both no selection (-1) and a row index beyond the current list.
		if (row < 0 || row >= rows().size()) {
			TradeRows.alert("提示", "请选择要撤销的委托");
			return;
		}
		Vector r = (Vector) rows().elementAt(row);
		// The status cell is trimmed and compared exactly with FINAL_STATES. Any other text,
		// including an empty cell, is treated as still open.
		String status = TradeRows.cell(r, entrusts.m_iStatusIndex).trim();
		for (String s : FINAL_STATES) {
			if (s.equals(status)) {
				TradeRows.alert("提示", "该委托" + status + "，不能撤单");
				return;
			}
		}
		// The dialog shows the contract serial (m_iIndex[2]), the security (m_iIndex[0] and [3])
		// and the direction (m_iIndex[1]). 确定 goes to TodayEntrustConfirmListener and 取消 to
		// TodayEntrustCancelListener.
		AlertDialog dialog = new AlertDialog.Builder(frameActivity.instance).setTitle("撤单确认")
				.setMessage("合同序号：" + TradeRows.cell(r, entrusts.m_iIndex[2]) + "\n证券：" + TradeRows.cell(r, entrusts.m_iIndex[0]) + " "
						+ TradeRows.cell(r, entrusts.m_iIndex[3]) + "\n方向：" + TradeRows.cell(r, entrusts.m_iIndex[1]) + "\n确定撤销该委托吗？")
				.setPositiveButton("确定", new TodayEntrustConfirmListener(this)).setNegativeButton("取消", new TodayEntrustCancelListener(this)).create();
		dialog.show();
		dialog.setOnKeyListener(frameActivity.instance.alertKeyListener);
	}

	/** Cancels the checked entrust, for the shareholder account it was made with. */
	public static void submitEntrust(TodayEntrust entrust) {
		// Reads the checked row again at send time, so it relies on the selection that onClick
		// validated still being in place.
		Vector r = (Vector) entrust.rows().elementAt(entrust.selectedRow());
		CmdCancelEntrust cancel = new CmdCancelEntrust();
		AppSession.getInstance().fillRequest(cancel);
		// The shareholder account is looked up by the row's account cell. When it is found,
		// element 0 holds its type as a Byte and element 1 the account text; otherwise those
		// fields stay as fillRequest left them.
		Vector account = AppSession.getInstance().findAccountByName(TradeRows.cell(r, entrust.entrusts.m_iStockAccntIndex));
		if (account != null) {
			cancel.m_bEntAcntType = ((Byte) account.elementAt(0)).byteValue();
			cancel.m_strEntAccnt = (String) account.elementAt(1);
		}
		cancel.m_strStockCode = TradeRows.cell(r, entrust.entrusts.m_iIndex[0]);
		cancel.m_strEntSerial = TradeRows.cell(r, entrust.entrusts.m_iIndex[2]);
		// Set before sending so that an error reply triggers a reload.
		entrust.cancelling = true;
		TradeRows.sendFilled(cancel, entrust);
	}
}
