package norvevia.exch.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvodor.stock.trade.AppSession;
import com.cyvodor.stock.trade.ExchangeCallback;
import com.cyvodor.stock.trade.TradePacket;
import com.trade.lthj.link.Lthjlink;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import norvevia.exch.protocol.CmdQueryBuyQuot;

/**
 * The record lists of the trading screens (entrusts, positions, trades, transfers): each record is
 * a title and its other fields as "title: value" lines, alternately in a left and a right column.
 */
final class TradeRows {
	private TradeRows() {
	}

	/** The left and right text of a record: every column but the skipped ones, alternately. */
	static String[] columns(Vector titles, Vector row, int... skip) {
		StringBuilder left = new StringBuilder(), right = new StringBuilder();
		int n = 0;
		next: for (int i = 0; i < Math.min(titles.size(), row.size()); i++) {
			for (int s : skip)
				if (s == i)
					continue next;
			StringBuilder side = n++ % 2 == 0 ? left : right;
			if (side.length() > 0)
				side.append('\n');
			side.append(titles.elementAt(i)).append(':').append(row.elementAt(i));
		}
		return new String[] { left.toString(), right.toString() };
	}

	static String cell(Vector row, int column) {
		return column >= 0 && column < row.size() ? (String) row.elementAt(column) : "";
	}

	/** The column of the given title, or -1. */
	static int column(Vector titles, String title) {
		return titles == null ? -1 : titles.indexOf(title);
	}

	/** Shows records without buttons (layout tradechedannewnobutton): a title and two columns. */
	static void show(final Context context, ListView list, final List<String[]> records) {
		list.setAdapter(new BaseAdapter() {
			public int getCount() {
				return records.size();
			}

			public Object getItem(int position) {
				return records.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View view, ViewGroup parent) {
				if (view == null)
					view = LayoutInflater.from(context).inflate(Lthjlink.getLayoutxct_lthj_tradechedannewnobutton(), parent, false);
				String[] r = records.get(position);
				((TextView) view.findViewById(Lthjlink.getIdxct_lthj_title())).setText(r[0]);
				((TextView) view.findViewById(Lthjlink.getIdxct_lthj_twoitemcontent())).setText(r[1]);
				((TextView) view.findViewById(Lthjlink.getIdxct_lthj_twoitemcontentR())).setText(r[2]);
				return view;
			}
		});
	}

	/** {title, left, right} per row: the title is the given columns joined by a space. */
	static List<String[]> records(Vector titles, Vector rows, int[] titleColumns, int... skip) {
		List<String[]> records = new ArrayList<String[]>();
		if (rows == null)
			return records;
		for (int i = 0; i < rows.size(); i++) {
			Vector row = (Vector) rows.elementAt(i);
			StringBuilder title = new StringBuilder();
			for (int c : titleColumns)
				title.append(title.length() > 0 ? " " : "").append(cell(row, c));
			String[] lr = columns(titles, row, skip);
			records.add(new String[] { title.toString(), lr[0], lr[1] });
		}
		return records;
	}

	/** A message dialog over the frame. */
	static void alert(String title, String message) {
		AlertDialog dialog = new AlertDialog.Builder(frameActivity.instance).setTitle(title).setMessage(message).setPositiveButton("确定", null).create();
		dialog.show();
		dialog.setOnKeyListener(frameActivity.instance.alertKeyListener);
	}

	/** Sends a request on the trading session with the frame's wait dialog; a failure to send is reported as an error. */
	static void send(TradePacket request, ExchangeCallback callback) {
		AppSession.getInstance().fillRequest(request);
		sendFilled(request, callback);
	}

	static void sendFilled(TradePacket request, ExchangeCallback callback) {
		frameActivity.instance.showProgressBar();
		try {
			AppSession.getInstance().quoteSessionA.sendRequest(request, callback);
		} catch (Exception e) {
			callback.errorExchCallBack(e.toString());
		}
	}

	/** Asks the quote host for the stock's quote (ExchMediator.sendQuote). */
	static void sendQuote(String code, ExchangeCallback callback) {
		AppSession.getInstance().quoteSessionA.sendQuote(code, new CmdQueryBuyQuot(), callback);
	}

	/** An error of a trading request: the frame's wait dialog ends and the frame shows the message. */
	static void error(String message) {
		frameActivity.instance.stopWaitBar();
		frameActivity.instance.errorCallBack(message);
	}
}
