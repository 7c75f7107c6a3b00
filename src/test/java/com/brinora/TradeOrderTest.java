/*
 * Drives the broker-trading module through its own screens under Robolectric, after a login that
 * goes through the grid, broker and branch dialogs and the secure keyboard. Helpers type on that
 * dialog keyboard and the number popup, fill order forms from the loaded quote, and wait on lists,
 * dialogs and the modal progress dialog. The wait is needed because the app answers on its own
 * threads. Each test resets the server's books and the module, starts at the home page, and then
 * checks orders, cancels, positions, trades, transfers, records, information and feedback against
 * what the server keeps. The last test feeds hand-built reply packets straight to the reply
 * parsers.
 */
package com.brinora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinora.Model.QcStockInfo;
import com.brinora.TradeUtils.QcTradeServerManager;
import com.brinora.Util.DataBaseUtil;
import com.cyvodor.stock.trade.TradePacket;

import lthj.exchangestock.NineGridActv;
import lthj.exchangestock.R;
import lthj.exchangestock.ShowTextContent;
import norvevia.exch.protocol.CmdQueryEntrust;
import norvevia.exch.protocol.CmdQueryHistoryTrade;
import norvevia.exch.protocol.CmdQueryMoney;
import norvevia.exch.protocol.CmdQuerySellCount;
import norvevia.exch.protocol.CmdQueryTodayTrade;
import norvevia.exch.protocol.CmdTransfer;
import norvevia.exch.ui.CheckRecordActivity;
import norvevia.exch.ui.FeedbackActivity;
import norvevia.exch.ui.InformationActv;
import norvevia.exch.ui.NewBuyActiv;
import norvevia.exch.ui.NewSellActiv;
import norvevia.exch.ui.QueryHistoryForm;
import norvevia.exch.ui.QueryMoneyActivity;
import norvevia.exch.ui.QueryStock;
import norvevia.exch.ui.QueryTabActivity;
import norvevia.exch.ui.ToBankActivity;
import norvevia.exch.ui.ToTradeActivity;
import norvevia.exch.ui.TodayTrade;
import norvevia.exch.ui.TransferInfoActivity;
import norvevia.exch.ui.TodayEntrust;
import norvevia.exch.ui.TradeLoginActv;
import norvevia.exch.ui.frameActivity;
import standin.TradeService;

/**
 * The broker-trading module, part 2: orders, cancels, positions, money, trades, transfers, records,
 * information and feedback, after a broker login (account 10010001 at 示例证券).
 */
@RunWith(RobolectricTestRunner.class)
public class TradeOrderTest {
	/**
	 * The home page from setUp; the trade module's intents are started from it.
	 */
	private Activity home;
	/**
	 * The frame that logIn opened. The sell tests read which child screen it shows.
	 */
	private frameActivity frame;

	@Before
	public void setUp() throws Exception {
		Servers.start();
		// Empties the trade server's orders and records. This makes contract numbers and record
		// lists predictable for each test.
		TradeService.resetBooks();
		new DataBaseUtil().closeDatabase();
		TradeTest.clearTradeModule();
		// Every test starts from the home page with any first-launch screens already drained.
		home = Servers.startHome();
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	// ---------------------------------------------------------------- the way in (as TradeTest)

	/** Types on the module's password keyboard (a dialog), which opens when the field is touched. */
	private static void typePassword(EditText field, String text) throws InterruptedException {
		// Takes the latest dialog before the touch, so the keyboard is known to be a new dialog
		// and not an old one.
		Dialog before = ShadowDialog.getLatestDialog();
		TradeTest.touch(field);
		Servers.idle(100);
		Dialog keyboard = ShadowDialog.getLatestDialog();
		assertTrue("the keyboard did not open", keyboard != before && keyboard.isShowing());
		ViewGroup keys = (ViewGroup) keyboard.findViewById(R.id.xct_lthj_keyboard_layoutRight);
		for (char c : text.toCharArray())
			TradeTest.findKey(keys, String.valueOf(c)).performClick();
		// The field only takes the typed text once OK is pressed.
		keyboard.findViewById(R.id.xct_lthj_keyboard_buttonOK).performClick();
		Servers.idle(100);
	}

	/** Clears the field and types on the number keyboard (a popup), which opens when it is clicked. */
	private static void typeNumber(EditText field, String text) throws InterruptedException {
		field.performClick();
		// The number keyboard is a PopupWindow rather than a dialog, so it is looked up through
		// the application's shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue("the number keyboard did not open", popup != null && popup.isShowing());
		View keys = popup.getContentView();
		// Empties the field first, so the typed digits replace any value the app filled in.
		keys.findViewById(R.id.xct_lthj_keyboard_buttonEmpty).performClick();
		for (char c : text.toCharArray())
			TradeTest.findKey(keys, String.valueOf(c)).performClick();
		// Closing the popup lets the form react to the new value, for example by loading a quote
		// for a typed code.
		keys.findViewById(R.id.xct_lthj_keyboard_buttonClose).performClick();
		Servers.idle(100);
	}

	private static void ok(Dialog d) {
		((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Logs in as 10010001 at 示例证券 / 上海浦东营业部 and opens the frame the login screen starts. */
	private frameActivity login() throws Exception {
		// Sends the host's trade command, which makes the home page start the module's grid
		// screen.
		QcTradeServerManager.startTade(home);
		return logIn();
	}

	/** The host's trade command (just sent), through NineGridActv and the login screen, to the frame. */
	private frameActivity logIn() throws Exception {
		// Picks up the intent the host sent to the grid screen. The grid then starts the login
		// screen.
		Activity grid = Robolectric.buildActivity(NineGridActv.class, shadowOf(home).getNextStartedActivity()).setup().get();
		TradeLoginActv login = Robolectric.buildActivity(TradeLoginActv.class, Servers.nextStarted(grid)).setup().get();
		Dialog before = ShadowDialog.getLatestDialog();
		TradeTest.touch(login.findViewById(R.id.xct_lthj_traderNameS));
		Dialog brokers = TradeTest.nextDialog(before);
		// Takes the first broker, then confirms the dialog that follows it.
		shadowOf((AlertDialog) brokers).clickOnItem(0);
		ok(TradeTest.nextDialog(brokers));
		before = ShadowDialog.getLatestDialog();
		TradeTest.touch(login.findViewById(R.id.xct_lthj_departNameS));
		Dialog areas = TradeTest.nextDialog(before);
		shadowOf((AlertDialog) areas).clickOnItem(0);
		// The branch is picked in two steps: first the area, then the first branch listed in it.
		shadowOf((AlertDialog) TradeTest.nextDialog(areas)).clickOnItem(0);
		Servers.idle(100);
		typePassword((EditText) login.findViewById(R.id.xct_lthj_accEditText), "10010001");
		typePassword((EditText) login.findViewById(R.id.xct_lthj_userPwdET), "123456");
		login.findViewById(R.id.xct_lthj_confirm).performClick();
		Servers.idle(100);
		// Dismisses the dialog that the login answer brings up; the frame starts after that.
		ok(ShadowDialog.getLatestDialog());
		Intent intent = Servers.nextStarted(login);
		assertEquals(frameActivity.class.getName(), intent.getComponent().getClassName());
		frame = Robolectric.buildActivity(frameActivity.class, intent).setup().get();
		// Gives the frame time to load its first screen, the buy form, before a test reads
		// NewBuyActiv.instance.
		Servers.idle(300);
		return frame;
	}

	/** Waits until the field shows some text. */
	private static String await(TextView field) throws InterruptedException {
		// Waits up to 10 s for the field to show text, and returns whatever it holds then, which
		// may still be empty.
		for (int i = 0; i < 100 && field.getText().length() == 0; i++)
			Servers.idle(100);
		return field.getText().toString();
	}

	private static View form(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** The last price of the quote in the form, moved by the given number of 0.01 ticks. */
	private static String priceOff(View form, int ticks) throws InterruptedException {
		// Parses the displayed price exactly, so that adding ticks gives no binary rounding error.
		BigDecimal now = new BigDecimal(await((TextView) form.findViewById(R.id.xct_lthj_stkNowPriceEditText)));
		// movePointLeft(2) turns ticks into hundredths; for example, 6.80 with -5 ticks gives 6.80
		// − 0.05 = 6.75.
		return now.add(new BigDecimal(ticks).movePointLeft(2)).toPlainString();
	}

	/** Types the code (its quote and limit come) and the amount, at the given price (null: the quote's). */
	private static Dialog order(View form, String code, String price, String count) throws InterruptedException {
		EditText codeField = (EditText) form.findViewById(R.id.xct_lthj_stkCodeEditText);
		// Leaves a field that already holds the code untouched, so a form opened with the code, or
		// one typed earlier, is not emptied and typed again.
		if (!code.equals(codeField.getText().toString()))
			typeNumber(codeField, code);
		await((TextView) form.findViewById(R.id.xct_lthj_stkNameEditText));
		// Waits for the maximum quantity, which arrives with the quote, so the order is not sent
		// before the form has loaded.
		await((TextView) form.findViewById(R.id.xct_lthj_stkBuyNumEditText));
		// A null price keeps the price that the quote put in the field.
		if (price != null)
			typeNumber((EditText) form.findViewById(R.id.xct_lthj_stkPriceEditText), price);
		typeNumber((EditText) form.findViewById(R.id.xct_lthj_stkNumEditText), count);
		Dialog before = ShadowDialog.getLatestDialog();
		form.findViewById(R.id.xct_lthj_confirmexch).performClick();
		// The dialog returned is the confirmation, which must be newer than the one open before
		// the click.
		return TradeTest.nextDialog(before);
	}

	/** Confirms the order's dialog; returns the answer's dialog. */
	private static Dialog confirm(Dialog confirm) throws InterruptedException {
		ok(confirm);
		// The server's answer comes as a dialog newer than the confirmation.
		return TradeTest.nextDialog(confirm);
	}

	private static String title(Dialog d) {
		return shadowOf((AlertDialog) d).getTitle().toString();
	}

	private static String message(Dialog d) {
		return shadowOf((AlertDialog) d).getMessage().toString();
	}

	/** The texts of a row, joined. */
	private static String text(View v) {
		// A TextView is a leaf. Groups are walked depth-first, with each child's text followed by
		// a space.
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(text(((ViewGroup) v).getChildAt(i))).append(' ');
		return sb.toString();
	}

	/** Waits for the list to hold at least n rows; returns row i's view (as the list shows it). */
	private static View row(ListView list, int n, int i) throws InterruptedException {
		for (int k = 0; k < 100 && (list.getAdapter() == null || list.getAdapter().getCount() < n); k++)
			Servers.idle(100);
		assertTrue("the list has fewer than " + n + " rows", list.getAdapter() != null && list.getAdapter().getCount() >= n);
		// Builds a fresh view for row i from the adapter, passing no recycled view. Clicks on it
		// reach the adapter's handlers.
		return list.getAdapter().getView(i, null, list);
	}

	/** Clicks the view once the frame's wait dialog is gone (it is modal: nothing can be clicked while it shows). */
	private static void click(Activity a, int id) throws InterruptedException {
		// Waits up to 10 s for the modal progress dialog to close before clicking.
		for (int i = 0; i < 100 && waiting(); i++)
			Servers.idle(100);
		a.findViewById(id).performClick();
	}

	private static boolean waiting() {
		// Only a ProgressDialog that is showing counts as a wait. Other dialogs do not.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof android.app.ProgressDialog && d.isShowing())
				return true;
		return false;
	}

	/** Buys 100 浦发银行 below the best bid: the entrust stays open. */
	private static void buyOpenOrder() throws InterruptedException {
		View buy = form(NewBuyActiv.instance);
		// The code is typed before order() is called, because priceOff, an argument of that call,
		// needs the quote to be loaded already.
		typeNumber((EditText) buy.findViewById(R.id.xct_lthj_stkCodeEditText), "600000");
		// Five ticks under the last price keeps the buy from filling.
		Dialog answer = confirm(order(buy, "600000", priceOff(buy, -5), "100"));
		assertEquals("委托成功", title(answer));
		ok(answer);
	}

	@Test
	public void buyShowsTheQuoteAndTheOrderIsAmongTodaysEntrusts() throws Exception {
		login();
		View buy = form(NewBuyActiv.instance);
		typeNumber((EditText) buy.findViewById(R.id.xct_lthj_stkCodeEditText), "600000");
		assertEquals("浦发银行", await((TextView) buy.findViewById(R.id.xct_lthj_stkNameEditText)));
		String now = await((TextView) buy.findViewById(R.id.xct_lthj_stkNowPriceEditText));
		assertEquals(now, ((TextView) buy.findViewById(R.id.xct_lthj_stkPriceEditText)).getText().toString());
		// 100000.00 available: whole lots at the last price
		long lots = new BigDecimal("100000").divide(new BigDecimal(now), 0, BigDecimal.ROUND_DOWN).longValue() / 100 * 100;
		assertEquals(String.valueOf(lots), await((TextView) buy.findViewById(R.id.xct_lthj_stkBuyNumEditText)));
		// the trade server refuses an odd lot and the app shows its answer
		assertEquals("买入数量必须为100股的整数倍", message(confirm(order(buy, "600000", null, "150"))));
		Dialog confirm = order(buy, "600000", priceOff(buy, -5), "100");
		assertEquals("买入确认", title(confirm));
		Dialog answer = confirm(confirm);
		assertEquals("委托成功", title(answer));
		// setUp reset the books, so this order gets the first contract number.
		assertTrue(message(answer), message(answer).startsWith("合同序号：1"));
		ok(answer);
		// The second radio button switches the buy form to today's entrusts.
		click(NewBuyActiv.instance, R.id.xct_lthj_radio_button2);
		String entrust = text(row((ListView) TodayEntrust.instance.findViewById(R.id.xct_lthj_tradebuylist), 1, 0));
		assertTrue(entrust, entrust.contains("600000 浦发银行") && entrust.contains("买入") && entrust.contains("未成交"));
	}

	@Test
	public void theHostsSellOrderOpensTheSellFormWithItsCode() throws Exception {
		QcStockInfo stock = new QcStockInfo();
		stock.m_strCode = "SZ000001";
		// A code with its market prefix. The form below shows it without the prefix.
		stock.m_nMarket = 0x1201;
		QcTradeServerManager.sellStock(stock, home);
		logIn();
		assertTrue(frame.currentActivity instanceof NewSellActiv);
		View sell = form(NewSellActiv.instance);
		assertEquals("000001", ((TextView) sell.findViewById(R.id.xct_lthj_stkCodeEditText)).getText().toString());
		assertEquals("平安银行", await((TextView) sell.findViewById(R.id.xct_lthj_stkNameEditText)));
		// 500 is the sellable amount of this holding in the server's books.
		assertEquals("500", await((TextView) sell.findViewById(R.id.xct_lthj_stkBuyNumEditText)));
		// again while logged in: the frame that opens takes the order
		QcTradeServerManager.sellStock(stock, home);
		Activity grid = Robolectric.buildActivity(NineGridActv.class, shadowOf(home).getNextStartedActivity()).setup().get();
		frameActivity again = Robolectric.buildActivity(frameActivity.class, Servers.nextStarted(grid)).setup().get();
		assertTrue(again.currentActivity instanceof NewSellActiv);
		assertEquals("000001", ((TextView) form(NewSellActiv.instance).findViewById(R.id.xct_lthj_stkCodeEditText)).getText().toString());
	}

	@Test
	public void anOpenEntrustIsCancelled() throws Exception {
		login();
		buyOpenOrder();
		click(NewBuyActiv.instance, R.id.xct_lthj_radio_button2);
		ListView list = (ListView) TodayEntrust.instance.findViewById(R.id.xct_lthj_tradebuylist);
		// Selects the row; the cancel button acts on the row that is selected.
		row(list, 1, 0).findViewById(R.id.xct_lthj_one_buttonR).performClick();
		Dialog before = ShadowDialog.getLatestDialog();
		click(TodayEntrust.instance, R.id.xct_lthj_todayentrust_button);
		Dialog confirm = TradeTest.nextDialog(before);
		assertEquals("撤单确认", title(confirm));
		Dialog answer = confirm(confirm);
		assertTrue(message(answer), message(answer).startsWith("撤单成功"));
		// The watch must capture the adapter before ok(). Otherwise the reload could finish first,
		// and awaitNew would then see no change.
		ListAdapterWatch watch = new ListAdapterWatch(list);
		ok(answer);
		watch.awaitNew();
		assertTrue(text(row(list, 1, 0)).contains("已撤单"));
	}

	/** Notices the list's next adapter (its next load). */
	private static final class ListAdapterWatch {
		final ListView list;
		/**
		 * The adapter at construction time; any different adapter later counts as a reload.
		 */
		final Object before;

		ListAdapterWatch(ListView list) {
			this.list = list;
			this.before = list.getAdapter();
		}

		void awaitNew() throws InterruptedException {
			// Polls for up to 10 s, comparing by identity: a reused adapter with new rows would
			// not count.
			for (int i = 0; i < 100 && list.getAdapter() == before; i++)
				Servers.idle(100);
			assertTrue("the list was not loaded again", list.getAdapter() != before);
		}
	}

	@Test
	public void sellFromThePositions() throws Exception {
		login();
		click(frame, R.id.xct_lthj_queryButton);
		click(QueryMoneyActivity.instance, R.id.xct_lthj_radio_button1);
		ListView positions = (ListView) QueryStock.instance.findViewById(R.id.xct_lthj_queryMyListView);
		// Waits for both holdings; row 0 is 600000 with 1000 shares.
		View held = row(positions, 2, 0);
		assertTrue(text(held), text(held).contains("600000 浦发银行") && text(held).contains("股份余额:1000"));
		// The row's button opens the sell form in the frame with that code filled in.
		held.findViewById(R.id.xct_lthj_buttonR).performClick();
		assertTrue(frame.currentActivity instanceof NewSellActiv);
		View sell = form(NewSellActiv.instance);
		assertEquals("600000", ((TextView) sell.findViewById(R.id.xct_lthj_stkCodeEditText)).getText().toString());
		assertEquals("1000", await((TextView) sell.findViewById(R.id.xct_lthj_stkBuyNumEditText)));
		// Five ticks below the last price makes the sell fill.
		Dialog answer = confirm(order(sell, "600000", priceOff(sell, -5), "400"));
		assertTrue(message(answer), message(answer).contains("已成交"));
		ok(answer);
		ListAdapterWatch watch = new ListAdapterWatch(positions);
		click(frame, R.id.xct_lthj_queryButton);
		watch.awaitNew();
		// 1000 held minus 400 sold leaves 600.
		assertTrue(text(row(positions, 1, 0)).contains("股份余额:600"));
	}

	@Test
	public void sellPicksTheStockFromTheHoldings() throws Exception {
		login();
		click(NewBuyActiv.instance, R.id.xct_lthj_radio_button1);
		Dialog before = ShadowDialog.getLatestDialog();
		click(NewSellActiv.instance, R.id.xct_lthj_stkCodePosition);
		Dialog holdings = TradeTest.nextDialog(before);
		assertEquals("持仓信息", title(holdings));
		// Yields null when the dialog's view is not a ListView, so the assertion below fails
		// cleanly instead of throwing a cast error.
		ListView list = shadowOf((AlertDialog) holdings).getView() instanceof ListView ? (ListView) shadowOf((AlertDialog) holdings).getView() : null;
		assertNotNull(list);
		assertEquals(2, list.getAdapter().getCount());
		// Item 1 of the two holdings is 000001.
		shadowOf(list).performItemClick(1);
		View sell = form(NewSellActiv.instance);
		assertEquals("000001", ((TextView) sell.findViewById(R.id.xct_lthj_stkCodeEditText)).getText().toString());
		assertEquals("平安银行", await((TextView) sell.findViewById(R.id.xct_lthj_stkNameEditText)));
		assertEquals("500", await((TextView) sell.findViewById(R.id.xct_lthj_stkBuyNumEditText)));
	}

	@Test
	public void aHoldingTheListSkipsLeavesTheOthersInLine() throws Exception {
		// The server sends 600000 without a name. The holdings dialog drops that row, and the
		// remaining row must still map to its own code.
		TradeService.leaveNameEmpty("600000");
		login();
		click(NewBuyActiv.instance, R.id.xct_lthj_radio_button1);
		Dialog before = ShadowDialog.getLatestDialog();
		click(NewSellActiv.instance, R.id.xct_lthj_stkCodePosition);
		ListView list = (ListView) shadowOf((AlertDialog) TradeTest.nextDialog(before)).getView();
		assertEquals(1, list.getAdapter().getCount());
		String shown = text(list.getAdapter().getView(0, null, list));
		assertTrue(shown, shown.contains("000001") && shown.contains("平安银行") && shown.contains("500"));
		shadowOf(list).performItemClick(0);
		assertEquals("000001", ((TextView) form(NewSellActiv.instance).findViewById(R.id.xct_lthj_stkCodeEditText)).getText().toString());
	}

	@Test
	public void todaysTradesShowAFilledBuy() throws Exception {
		login();
		View buy = form(NewBuyActiv.instance);
		typeNumber((EditText) buy.findViewById(R.id.xct_lthj_stkCodeEditText), "600000");
		// Five ticks above the last price makes the buy fill at once, for 200 shares.
		ok(confirm(order(buy, "600000", priceOff(buy, 5), "200")));
		click(frame, R.id.xct_lthj_queryButton);
		click(QueryMoneyActivity.instance, R.id.xct_lthj_radio_button2);
		// Today's trades open as their own activity, started from the frame.
		Intent today = Servers.nextStarted(frame);
		assertEquals(TodayTrade.class.getName(), today.getComponent().getClassName());
		TodayTrade trades = Robolectric.buildActivity(TodayTrade.class, today).setup().get();
		String trade = text(row((ListView) trades.findViewById(R.id.xct_lthj_MyListView), 1, 0));
		assertTrue(trade, trade.contains("600000 浦发银行") && trade.contains("买入") && trade.contains("成交数量:200"));
	}

	@Test
	public void historyTradesBetweenTwoDates() throws Exception {
		login();
		click(frame, R.id.xct_lthj_queryButton);
		click(QueryMoneyActivity.instance, R.id.xct_lthj_radio_button2);
		Servers.nextStarted(frame); // the day's own dates open today's trades
		QueryHistoryForm form = QueryHistoryForm.instance;
		// The one-month button sets the start date; the end stays at today.
		click(form, R.id.xct_lthj_oneMonth);
		String start = form.startDate.getText().toString(), end = form.endDate.getText().toString();
		assertEquals(LocalDate.now().toString(), end);
		// The start must be later than 32 days ago and earlier than the end.
		assertTrue(start, start.compareTo(LocalDate.now().minusDays(32).toString()) > 0 && start.compareTo(end) < 0);
		click(form, R.id.xct_lthj_historyQueryButton);
		ListView list = (ListView) form.findViewById(R.id.xct_lthj_historyMyListView);
		int month = count(list, 1);
		for (int i = 0; i < month; i++) {
			String day = day(list, i);
			// Every row's day lies on or after the start and before the end; the end date itself
			// is excluded.
			assertTrue(day, day.compareTo(start) >= 0 && day.compareTo(end) < 0);
		}
		// the start date picked on the calendar: the day after the oldest trade of the month
		String oldest = day(list, month - 1);
		TradeTest.touch(form.startDate);
		DatePickerDialog calendar = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// One day after the oldest trade; the new query then drops that day's single row, hence
		// month − 1.
		LocalDate next = LocalDate.parse(oldest).plusDays(1);
		// DatePickerDialog counts months from 0, so 2024-03-05 becomes updateDate(2024, 2, 5).
		calendar.updateDate(next.getYear(), next.getMonthValue() - 1, next.getDayOfMonth());
		calendar.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		Servers.idle(100);
		assertEquals(next.toString(), form.startDate.getText().toString());
		ListAdapterWatch watch = new ListAdapterWatch(list);
		click(form, R.id.xct_lthj_historyQueryButton);
		watch.awaitNew();
		assertEquals(month - 1, list.getAdapter().getCount());
	}

	/** Waits for at least n rows; the number of rows. */
	private static int count(ListView list, int n) throws InterruptedException {
		row(list, n, 0);
		return list.getAdapter().getCount();
	}

	/** The trade date of row i of the history list, yyyy-MM-dd. */
	private static String day(ListView list, int i) {
		// Rows begin with an 8-digit date. For example, "20240102" becomes "2024-01-02".
		String date = text(list.getAdapter().getView(i, null, list)).substring(0, 8);
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
	}

	@Test
	public void queryTabScreenHostsTheBuyScreenAndTheEntrusts() throws Exception {
		// nothing in the module opens this tab screen
		Activity tabs = Robolectric.buildActivity(QueryTabActivity.class).setup().get();
		android.widget.TabHost host = ((android.app.TabActivity) tabs).getTabHost();
		assertNotNull(host.getCurrentView().findViewById(R.id.xct_lthj_stkCodeEditText));
		host.setCurrentTab(1);
		// Tab 1 hosts a buy form and tab 2 hosts today's entrusts, both run as child activities.
		assertTrue(((android.app.TabActivity) tabs).getLocalActivityManager().getCurrentActivity() instanceof NewBuyActiv);
		host.setCurrentTab(2);
		assertTrue(((android.app.TabActivity) tabs).getLocalActivityManager().getCurrentActivity() instanceof TodayEntrust);
	}

	@Test
	public void aTransferFromTheBankRaisesTheMoney() throws Exception {
		login();
		click(frame, R.id.xct_lthj_yinZhengButton);
		Activity transfer = ToTradeActivity.instance;
		typePassword((EditText) transfer.findViewById(R.id.xct_lthj_bankPwd), "147258");
		// The account starts with 100000.00, so 1000 in gives 101000.00.
		typeNumber((EditText) transfer.findViewById(R.id.xct_lthj_transferMoney), "1000");
		Dialog before = ShadowDialog.getLatestDialog();
		click(transfer, R.id.xct_lthj_confirmTransferButton);
		Dialog confirm = TradeTest.nextDialog(before);
		assertEquals("转账确认", title(confirm));
		assertEquals("转账成功", title(confirm(confirm)));
		click(frame, R.id.xct_lthj_queryButton);
		String rmb = text(row((ListView) QueryMoneyActivity.instance.findViewById(R.id.xct_lthj_moneyList), 1, 0));
		assertTrue(rmb, rmb.contains("人民币") && rmb.contains("资金余额：101000.00") && rmb.contains("可用资金：101000.00"));
	}

	@Test
	public void aTransferToTheBankIsAmongTheRecords() throws Exception {
		login();
		click(frame, R.id.xct_lthj_yinZhengButton);
		click(ToTradeActivity.instance, R.id.xct_lthj_radio_button1);
		Activity transfer = ToBankActivity.instance;
		typePassword((EditText) transfer.findViewById(R.id.xct_lthj_bankPwd), "147258");
		typePassword((EditText) transfer.findViewById(R.id.xct_lthj_moneyPwd), "123456");
		// The record shows the amount with two decimals: 2500.5 appears as 2500.50.
		typeNumber((EditText) transfer.findViewById(R.id.xct_lthj_transferMoney), "2500.5");
		Dialog before = ShadowDialog.getLatestDialog();
		click(transfer, R.id.xct_lthj_confirmTransferButton);
		assertEquals("转账成功", title(confirm(TradeTest.nextDialog(before))));
		click(ToTradeActivity.instance, R.id.xct_lthj_radio_button2);
		String record = text(row((ListView) TransferInfoActivity.instance.findViewById(R.id.xct_lthj_InfoMyListView), 1, 0));
		assertTrue(record, record.contains("示例银行 证券转银行") && record.contains("转账金额:2500.50") && record.contains("转账结果:成功"));
	}

	@Test
	public void accessRecordsListTheLoginAndTheOrders() throws Exception {
		login();
		buyOpenOrder();
		click(frame, R.id.xct_lthj_recordButton);
		ListView list = (ListView) CheckRecordActivity.instance.findViewById(R.id.xct_lthj_RecordMyListView);
		// Records come newest first, so the order is row 0 and the login is row 1.
		String order = text(row(list, 2, 0)), login = text(row(list, 2, 1));
		assertTrue(order, order.contains("操作方式：买入委托") && order.contains("柜台：上海浦东营业部"));
		assertTrue(login, login.contains("权限：交易") && login.contains("渠道：手机") && login.contains("操作方式：登录"));
	}

	@Test
	public void informationPageAndTextScreen() throws Exception {
		login();
		InformationActv info = Robolectric.buildActivity(InformationActv.class, new Intent(frame, InformationActv.class)).setup().get();
		// The content view may appear only after the page loads, so the test waits up to 10 s for
		// it to exist.
		for (int i = 0; i < 100 && info.findViewById(R.id.xct_lthj_informationcontent) == null; i++)
			Servers.idle(100);
		String page = ((TextView) info.findViewById(R.id.xct_lthj_informationcontent)).getText().toString();
		assertTrue(page, page.startsWith("尊敬的用户：您使用的手机交易客户端版本为1.0.3。"));
		// An empty title extra makes the screen fall back to its default title, "提示".
		Intent text = new Intent(frame, ShowTextContent.class).putExtra("title", "").putExtra("content", "交易时间：9:30-11:30");
		Activity shown = Robolectric.buildActivity(ShowTextContent.class, text).setup().get();
		assertEquals("提示", shown.getTitle().toString());
		assertEquals("交易时间：9:30-11:30", ((TextView) shown.findViewById(R.id.xct_lthj_informationcontent)).getText().toString());
	}

	@Test
	public void feedbackIsSent() throws Exception {
		login();
		click(frame, R.id.xct_lthj_about);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Intent intent = Servers.nextStarted(frame);
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
		((EditText) feedback.findViewById(R.id.xct_lthj_textSwitcher_text)).setText("希望委托后能显示成交回报");
		// The 12-character text must leave the counter at 488.
		assertEquals("488剩余", ((TextView) feedback.findViewById(R.id.xct_lthj_texthint)).getText().toString());
		((EditText) feedback.findViewById(R.id.xct_lthj_contactway_hint)).setText("user@example.com");
		Dialog before = ShadowDialog.getLatestDialog();
		click(feedback, R.id.xct_lthj_send);
		Dialog thanks = confirm(TradeTest.nextDialog(before));
		assertTrue(message(thanks).startsWith("感谢您的反馈"));
		// The feedback reaches the server on another thread; the test waits up to 5 s for it.
		for (int i = 0; i < 50 && TradeService.feedback().isEmpty(); i++)
			Servers.idle(100);
		assertEquals("[希望委托后能显示成交回报|user@example.com]", TradeService.feedback().toString());
	}

	@Test
	public void onlyAnOpenEntrustIsCancelled() throws Exception {
		login();
		View buy = form(NewBuyActiv.instance);
		typeNumber((EditText) buy.findViewById(R.id.xct_lthj_stkCodeEditText), "600000");
		ok(confirm(order(buy, "600000", priceOff(buy, 5), "100")));
		click(NewBuyActiv.instance, R.id.xct_lthj_radio_button2);
		ListView list = (ListView) TodayEntrust.instance.findViewById(R.id.xct_lthj_tradebuylist);
		View filled = row(list, 1, 0);
		assertTrue(text(filled).contains("已成交"));
		Dialog before = ShadowDialog.getLatestDialog();
		click(TodayEntrust.instance, R.id.xct_lthj_todayentrust_button);
		Dialog refused = TradeTest.nextDialog(before);
		// With no row selected, the cancel button only asks for a selection.
		assertEquals("请选择要撤销的委托", message(refused));
		ok(refused);
		filled.findViewById(R.id.xct_lthj_one_buttonR).performClick();
		click(TodayEntrust.instance, R.id.xct_lthj_todayentrust_button);
		// The next dialog must be newer than the refusal that was just dismissed.
		assertEquals("该委托已成交，不能撤单", message(TradeTest.nextDialog(refused)));
	}

	@Test
	public void transfersAreHeldToTheMoneyThereIs() throws Exception {
		login();
		click(frame, R.id.xct_lthj_yinZhengButton);
		Activity in = ToTradeActivity.instance;
		typePassword((EditText) in.findViewById(R.id.xct_lthj_bankPwd), "147258");
		Dialog before = ShadowDialog.getLatestDialog();
		click(in, R.id.xct_lthj_confirmTransferButton);
		Dialog refused = TradeTest.nextDialog(before);
		// No amount was typed, so the app refuses before contacting the server.
		assertEquals("请输入正确的转账金额", message(refused));
		ok(refused);
		// 60000 is more than the bank holds in the server's books.
		typeNumber((EditText) in.findViewById(R.id.xct_lthj_transferMoney), "60000");
		click(in, R.id.xct_lthj_confirmTransferButton);
		refused = confirm(TradeTest.nextDialog(refused));
		assertEquals("转账失败", title(refused));
		assertEquals("银行余额不足", message(refused));
		ok(refused);
		click(ToTradeActivity.instance, R.id.xct_lthj_radio_button1);
		Activity out = ToBankActivity.instance;
		typePassword((EditText) out.findViewById(R.id.xct_lthj_bankPwd), "147258");
		typePassword((EditText) out.findViewById(R.id.xct_lthj_moneyPwd), "123456");
		// 100000.01 exceeds the 100000.00 available by one cent.
		typeNumber((EditText) out.findViewById(R.id.xct_lthj_transferMoney), "100000.01");
		click(out, R.id.xct_lthj_confirmTransferButton);
		refused = confirm(TradeTest.nextDialog(refused));
		assertEquals("可取资金不足", message(refused));
	}

	/** A reply packet as the trade server sends it: "0000", command, result, 32-char version, body, 16-byte trailer. */
	private static byte[] reply(int cmd, int result, byte[] body) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		// A 44-byte ASCII header; for example, command 305 with result 0 gives "000003050000",
		// then "1.2.5" padded with spaces to 32 characters.
		out.write(String.format("0000%04d%04d%-32s", cmd, result, "1.2.5").getBytes("US-ASCII"));
		out.write(body);
		// A trailer of 16 zero bytes.
		out.write(new byte[16]);
		return out.toByteArray();
	}

	/** A query body: status "000", 4-digit length, the text. */
	private static byte[] table(String text) throws Exception {
		byte[] b = text.getBytes("UTF-8");
		// The length counts UTF-8 bytes, not characters ("人民币" is 9 bytes). The ISO-8859-1 round
		// trip keeps every byte unchanged.
		return (String.format("000%04d", b.length) + new String(b, "ISO-8859-1")).getBytes("ISO-8859-1");
	}

	private static <T extends TradePacket> T unpack(T packet, byte[] reply) throws Exception {
		packet.unpack(reply, 0, reply.length, 0);
		return packet;
	}

	@Test
	public void replyParsersReadTheColumnsTheyAreGiven() throws Exception {
		String titles = "证券代码|证券名称|买卖方向|价格|数量|合同序号|\r\n", row = "600000|浦发银行|买入|6.80|100|5|\r\n";
		// The fields after the first two become the column index list; here [0,2,5,1], so
		// m_iIndex[2] = 5 selects the value "5".
		CmdQueryEntrust entrusts = unpack(new CmdQueryEntrust(), reply(305, 0, table("1|6|0|2|5|1|\r\n" + titles + row)));
		assertEquals(-1, entrusts.m_iStockAccntIndex);
		assertEquals(-1, entrusts.m_iStatusIndex);
		assertEquals("5", ((Vector) entrusts.m_vecData.elementAt(0)).elementAt(entrusts.m_iIndex[2]));
		// One more index, 4, sets the stock account column.
		entrusts = unpack(new CmdQueryEntrust(), reply(305, 0, table("1|6|0|2|5|1|4|\r\n" + titles + row)));
		assertEquals(4, entrusts.m_iStockAccntIndex);
		assertEquals(-1, entrusts.m_iStatusIndex);
		CmdQueryTodayTrade today = unpack(new CmdQueryTodayTrade(), reply(306, 0, table("1|6|0|2|5|\r\n" + titles + row)));
		assertEquals(-1, today.m_iStkPriceIndex);
		assertEquals(1, today.m_vecData.size());
		// Here the second field, 1, becomes h_recordNum, and both rows are kept.
		CmdQueryHistoryTrade history = unpack(new CmdQueryHistoryTrade(), reply(307, 0, table("6|1|0|2|5|3|4|\r\n" + titles + row + row)));
		assertEquals(1, history.h_recordNum);
		assertEquals(4, history.m_iStkCountIndex);
		assertEquals(2, history.m_vecData.size());
		CmdQuerySellCount held = unpack(new CmdQuerySellCount(), reply(303, 0, table("6|1|2|0|4|1|3|5|\r\n" + titles + row)));
		// The six fields after "6|1|" become the index list, in order.
		assertEquals("[2, 0, 4, 1, 3, 5]", java.util.Arrays.toString(held.m_iIndex));
		CmdQueryMoney money = unpack(new CmdQueryMoney(), reply(302, 0, table("1|2|\r\n币种|可用资金|\r\n人民币|100.00|\r\n")));
		assertEquals("[[人民币, 100.00]]", money.m_vecData.toString());
		// a first line without its two '|' ends the parse, as a missing title line does
		for (String body : new String[] { "1\r\n", "1|\r\n" })
			for (TradePacket p : new TradePacket[] { new CmdQueryMoney(), new CmdQueryEntrust(), new CmdQueryTodayTrade(), new CmdQueryHistoryTrade(), new CmdQuerySellCount() })
				unpack(p, reply(p.cmdType, 0, table(body)));
		// Result 1 with a UTF-16BE body is read as an error message.
		money = unpack(new CmdQueryMoney(), reply(302, 1, "请先登录".getBytes("UTF-16BE")));
		assertTrue(money.bIsErrMsg);
		assertEquals("请先登录", money.m_strErrMsg);
		// a refused transfer is a reply (not an error) that carries the reason
		CmdTransfer refused = unpack(new CmdTransfer(), reply(206, 1, "银行余额不足".getBytes("UTF-16BE")));
		// A transfer reply with result 1 keeps bIsErrMsg false, but still decodes the reason.
		assertTrue(!refused.bIsErrMsg && refused.resCode == 1);
		assertEquals("银行余额不足", refused.m_strErrMsg);
	}
}
