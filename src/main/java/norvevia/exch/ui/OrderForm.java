package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvodor.stock.trade.AppSession;
import com.cyvodor.stock.trade.ExchangeCallback;
import com.cyvodor.stock.trade.NumberKeyboardPopup;
import com.cyvodor.stock.trade.TradePacket;
import com.trade.lthj.link.Lthjlink;

import java.math.BigDecimal;
import java.util.Vector;

import norvevia.exch.protocol.CmdEntrust;
import norvevia.exch.protocol.CmdQueryBuyQuot;
import norvevia.exch.protocol.CmdQueryMoney;
import norvevia.exch.protocol.CmdQuerySellCount;

/**
 * The order form of the buy (NewBuyActiv) and sell (NewSellActiv) tabs, layout newtradebuy_portrait:
 * a 6-digit code typed on the number keyboard brings the stock's quote (name, last price, the five
 * ask and bid levels; the order price starts at the last price) and then the most that can be
 * bought with the available money, or the shares of it that can be sold. An order whose price and
 * amount are numbers is confirmed and sent for the shareholder account of the stock's market; the
 * trade server refuses a bad one and its answer is shown.
 */
final class OrderForm implements ExchangeCallback, View.OnClickListener {
	/** m_strData indexes of CmdQueryBuyQuot (ExchMediator's order of the quote's fields). */
	static final int LAST = 0;
	static final int[][] ASKS = { { 7, 8 }, { 5, 6 }, { 3, 4 }, { 18, 19 }, { 20, 21 } };
	static final int[][] BIDS = { { 13, 14 }, { 11, 12 }, { 9, 10 }, { 22, 23 }, { 24, 25 } };
	private static final String[] LEVELS = { "一", "二", "三", "四", "五" };

	final Activity owner;
	final byte direction;
	final EditText code, name, now, price, limit, count;
	final Button confirm;
	private final ListView asks, bids;
	private NumberKeyboardPopup keyboard;
	/** The quote of the code shown, null until it comes. */
	CmdQueryBuyQuot quote;
	/** Available money (buy), null until known. */
	BigDecimal money;
	/** The most that can be sold, -1 until known. */
	long sellable = -1;

	OrderForm(Activity owner, View root, byte direction) {
		this.owner = owner;
		this.direction = direction;
		code = (EditText) root.findViewById(Lthjlink.getIdxct_lthj_stkCodeEditText());
		name = (EditText) root.findViewById(Lthjlink.getIdxct_lthj_stkNameEditText());
		now = (EditText) root.findViewById(Lthjlink.getIdxct_lthj_stkNowPriceEditText());
		price = (EditText) root.findViewById(Lthjlink.getIdxct_lthj_stkPriceEditText());
		limit = (EditText) root.findViewById(Lthjlink.getIdxct_lthj_stkBuyNumEditText());
		count = (EditText) root.findViewById(Lthjlink.getIdxct_lthj_stkNumEditText());
		confirm = (Button) root.findViewById(Lthjlink.getIdxct_lthj_confirmexch());
		asks = (ListView) root.findViewById(Lthjlink.getIdxct_lthj_MyListViewL());
		bids = (ListView) root.findViewById(Lthjlink.getIdxct_lthj_MyListViewR());
		boolean buy = direction == CmdEntrust.BUY;
		((TextView) root.findViewById(Lthjlink.getIdxct_lthj_stkBuyNum())).setText(buy ? "可买数量" : "可卖数量");
		confirm.setText(buy ? "买入下单" : "卖出下单");
		root.findViewById(Lthjlink.getIdxct_lthj_stkCodePosition()).setVisibility(buy ? View.GONE : View.VISIBLE);
		for (EditText e : new EditText[] { code, price, count }) {
			e.setInputType(InputType.TYPE_NULL);
			e.setOnClickListener(this);
		}
		confirm.setOnClickListener(this);
		root.findViewById(Lthjlink.getIdxct_lthj_refresh()).setOnClickListener(this);
		showBook();
	}

	/** The number keyboard for the code, price and amount fields. */
	public void onClick(View v) {
		if (v == confirm) {
			check();
		} else if (v.getId() == Lthjlink.getIdxct_lthj_refresh()) {
			if (code.getText().length() == 6)
				requestQuote();
		} else if (v instanceof EditText) {
			v.requestFocus();
			if (keyboard == null)
				keyboard = new NumberKeyboardPopup(owner);
			keyboard.show((EditText) v);
		}
	}

	void dismissKeyboard() {
		if (keyboard != null && keyboard.popupWindow.isShowing())
			keyboard.dismiss();
	}

	/** The code handed over with the host's order, if any, in an emptied form. */
	void handOver(String stock) {
		if (stock != null && stock.length() > 0) {
			clear();
			setCode(stock);
		}
	}

	/** Shows the code; the code already shown empties the form first, so its quote is asked again. */
	void setCode(String stock) {
		if (stock.equals(code.getText().toString()))
			clear();
		code.setText(stock);
	}

	// ---- the quote and the most that can be traded

	void requestQuote() {
		quote = null;
		money = null;
		sellable = -1;
		showBook();
		TradeRows.sendQuote(code.getText().toString(), this);
	}

	public void responseExchCallBack(TradePacket packet) {
		frameActivity.instance.stopWaitBar();
		if (packet instanceof CmdQueryBuyQuot) {
			CmdQueryBuyQuot q = (CmdQueryBuyQuot) packet;
			if (!code.getText().toString().equals(q.m_strStockCode))
				return; // the code changed meanwhile
			quote = q;
			name.setText(q.m_strStockName);
			now.setText(q.m_strData[LAST]);
			price.setText(q.m_strData[LAST]);
			showBook();
			if (direction == CmdEntrust.BUY) {
				TradeRows.send(new CmdQueryMoney(), this);
			} else {
				CmdQuerySellCount held = new CmdQuerySellCount();
				held.m_bQueryType = 0x13;
				held.m_strStockCode = q.m_strStockCode;
				TradeRows.send(held, this);
			}
		} else if (packet instanceof CmdQueryMoney) {
			CmdQueryMoney m = (CmdQueryMoney) packet;
			int column = TradeRows.column(m.m_vecTitle, "可用资金");
			if (column >= 0 && m.m_vecData != null && m.m_vecData.size() > 0)
				money = new BigDecimal(TradeRows.cell((Vector) m.m_vecData.elementAt(0), column));
			showLimit();
		} else if (packet instanceof CmdQuerySellCount) {
			CmdQuerySellCount held = (CmdQuerySellCount) packet;
			sellable = 0;
			for (int i = 0; held.m_vecData != null && i < held.m_vecData.size(); i++) {
				Vector row = (Vector) held.m_vecData.elementAt(i);
				if (code.getText().toString().equals(TradeRows.cell(row, held.m_iIndex[1])))
					sellable = Long.parseLong(TradeRows.cell(row, held.m_iIndex[2]));
			}
			showLimit();
		} else if (packet instanceof CmdEntrust) {
			CmdEntrust e = (CmdEntrust) packet;
			AlertDialog dialog = new AlertDialog.Builder(frameActivity.instance).setTitle("委托成功")
					.setMessage("合同序号：" + e.m_strEntSerial + "\n" + (e.m_strAnswer == null ? "" : e.m_strAnswer))
					.setPositiveButton("确定", answerListener).create();
			dialog.show();
			dialog.setOnKeyListener(frameActivity.instance.alertKeyListener);
			clear();
		}
	}

	public void errorExchCallBack(String message) {
		TradeRows.error(message);
	}

	/** The most that can be bought at the price shown (whole lots), or -1 when unknown. */
	long buyable() {
		BigDecimal p = number(price);
		if (money == null || p == null || p.signum() <= 0)
			return -1;
		return money.divide(p, 0, BigDecimal.ROUND_DOWN).longValue() / 100 * 100;
	}

	void showLimit() {
		long most = direction == CmdEntrust.BUY ? buyable() : sellable;
		limit.setText(most < 0 ? "" : String.valueOf(most));
	}

	private void showBook() {
		asks.setAdapter(new BookAdapter(ASKS, "卖"));
		bids.setAdapter(new BookAdapter(BIDS, "买"));
	}

	private final class BookAdapter extends BaseAdapter {
		final int[][] levels;
		final String side;

		BookAdapter(int[][] levels, String side) {
			this.levels = levels;
			this.side = side;
		}

		public int getCount() {
			return levels.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			if (view == null)
				view = LayoutInflater.from(owner).inflate(Lthjlink.getLayoutxct_lthj_tradequotlist(), parent, false);
			((TextView) view.findViewById(Lthjlink.getIdxct_lthj_name())).setText(side + LEVELS[position]);
			((TextView) view.findViewById(Lthjlink.getIdxct_lthj_price())).setText(quote == null ? "--" : quote.m_strData[levels[position][0]]);
			((TextView) view.findViewById(Lthjlink.getIdxct_lthj_num())).setText(quote == null ? "--" : quote.m_strData[levels[position][1]]);
			return view;
		}
	}

	/** Empties the form (the code watcher is armed again by the empty code). */
	void clear() {
		quote = null;
		money = null;
		sellable = -1;
		for (EditText e : new EditText[] { code, name, now, price, limit, count })
			e.setText("");
		showBook();
	}

	// ---- the order

	private static BigDecimal number(EditText field) {
		try {
			return new BigDecimal(field.getText().toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The order's checks; a passing order is shown for confirmation. */
	void check() {
		dismissKeyboard();
		boolean buy = direction == CmdEntrust.BUY;
		BigDecimal p = number(price);
		BigDecimal n = number(count);
		String problem = null;
		if (p == null)
			problem = "请输入正确的委托价格";
		else if (n == null)
			problem = "请输入正确的委托数量";
		if (problem != null) {
			TradeRows.alert("提示", problem);
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(frameActivity.instance).setTitle(buy ? "买入确认" : "卖出确认")
				.setMessage("证券代码：" + code.getText() + "\n证券名称：" + name.getText() + "\n委托价格：" + p.toPlainString() + "\n委托数量："
						+ n.longValue() + "\n确定" + (buy ? "买入" : "卖出") + "吗？")
				.setPositiveButton("确定", confirmListener).setNegativeButton("取消", cancelListener).create();
		dialog.show();
		dialog.setOnKeyListener(frameActivity.instance.alertKeyListener);
	}

	/** The dialog buttons of the owning screen (its lifted listeners). */
	DialogInterface.OnClickListener confirmListener, cancelListener, answerListener;

	/** Sends the confirmed order for the shareholder account of the stock's market. */
	void submit() {
		AppSession session = AppSession.getInstance();
		String stock = code.getText().toString();
		int account = session.indexOfAccountType(session.getMarketCode(stock));
		if (account < 0) {
			TradeRows.alert("提示", "您没有该证券市场的股东账号，不能委托");
			return;
		}
		CmdEntrust order = new CmdEntrust();
		session.fillRequestForAccount(order, account);
		order.m_bDirection = direction;
		order.m_strStockCode = stock;
		order.m_strPrice = number(price).toPlainString();
		order.m_strCount = String.valueOf(number(count).longValue());
		TradeRows.sendFilled(order, this);
	}

	/**
	 * Opens the running frame's entrust screen on the buy (direction 1) or sell (2) tab for the code.
	 */
	static void open(int direction, String stock) {
		frameActivity frame = frameActivity.instance;
		frame.isChangeTab = true;
		frame.clickButton(Lthjlink.getIdxct_lthj_entrustButton());
		TabHost tabs = frame.getNewBuySellTabHost();
		tabs.setCurrentTab(direction - 1);
		if (direction == 1) {
			NewBuyActiv.instance.main_radio.check(Lthjlink.getIdxct_lthj_radio_button0());
			NewBuyActiv.instance.clearCodeInfo();
			NewBuyActiv.instance.setStockCode(stock);
		} else {
			NewBuyActiv.instance.main_radio.check(Lthjlink.getIdxct_lthj_radio_button1());
			NewSellActiv.instance.clearCodeInfo();
			NewSellActiv.instance.setStockCode(stock);
		}
	}
}
