/*
 * Robolectric checks of stock search and the detail screen QcStockDetailActivity. Each test starts
 * the servers and the home activity, reaches a detail screen either through the search screen or
 * with a direct intent, and then repeats frame plus Servers.idle through waitFor until the awaited
 * views or fields are set. View fields such as m_klineData and m_trendData are read by reflection
 * with field, and the texts a chart draws are collected by drawnTexts. Two tests set
 * QcRequestHelper.m_authCode[0] to 1, which tearDown resets before the servers stop;
 * DetailMoreTest reuses waitFor, frame and field.
 */
package com.brinora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brinora.Activity.QcNewsDetailActivity;
import com.brinora.Activity.QcStockDetailActivity;
import com.brinora.Activity.QcStockSearchActivity;
import com.brinora.Layout.QcHorizonKlineLayout;
import com.brinora.Layout.QcHorizonTrendLayout;
import com.brinora.Model.QcStockInfo;
import com.brinora.Model.StockDayData;
import com.brinora.Model.StockKlineData;
import com.brinora.Model.StockTrendData;

import standin.StandIn;

/**
 * Search a stock from the home page and use its detail screen (trend, K-lines, pankou, board
 * members, stock news, self-stock paging, landscape) against the stand-in quote server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTest {
	private Activity home;

	@Before
	public void setUp() throws Exception {
		Servers.start();
		home = Servers.startHome();
	}

	@After
	public void tearDown() {
		// The flag lives in a static array, so if it were left at 1 the granted right would carry
		// into the next test.
		QcRequestHelper.m_authCode[0] = 0;
		Servers.stop();
	}

	@Test
	public void searchByCodeOpensTheStockWithItsQuote() throws Exception {
		// Key names are turned into view ids by id(); pressing 600, 5, 1 and 9 types 600519, whose
		// single match is the SH code.
		Intent intent = search("button_600", "button_5", "button_1", "button_9");
		assertEquals("SH600519", intent.getStringExtra("stock"));
		Activity detail = open(intent).get();
		final TextView price = (TextView) detail.findViewById(R.id.text_newprice);
		waitFor(detail, () -> price.length() > 0);
		assertEquals("贵州茅台", text(detail, R.id.text_title));
		assertEquals("SH600519", text(detail, R.id.text_title2));
		// The price must be plain digits with exactly two decimals, and the rise ratio a possibly
		// negative two-decimal percent in parentheses.
		assertTrue(price.getText().toString().matches("\\d+\\.\\d\\d"));
		assertTrue(text(detail, R.id.text_riseratio).matches("\\(-?\\d+\\.\\d\\d%\\)"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.button_pankou).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.button_money).getVisibility());
		assertFalse("the trade button stays off", detail.findViewById(R.id.trade).isClickable());
	}

	@Test
	public void searchByPinyinLettersUsesTheLetterKeyboard() throws Exception {
		home.findViewById(R.id.ib_search).performClick();
		Intent searchIntent = shadowOf(home).getNextStartedActivity();
		Activity search = Robolectric.buildActivity(QcStockSearchActivity.class, searchIntent).setup().get();
		// Switches to the letter keyboard before pressing Y.
		press(search, "button_char", "button_Y");
		assertTrue("only keys a stock can follow stay on", search.findViewById(R.id.button_H).isEnabled()
				&& search.findViewById(R.id.button_X).isEnabled() && !search.findViewById(R.id.button_Q).isEnabled());
		Intent intent = pick(searchIntent, search, "button_H");
		// pick requires exactly one match, here the board BK001001.
		assertEquals("BK001001", intent.getStringExtra("stock"));
		Activity detail = open(intent).get();
		// A board screen shows the cfg button and hides the pankou button, unlike the stock in the
		// first test.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.button_cfg).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.button_pankou).getVisibility());
	}

	@Test
	public void trendPageShowsTheDaysMinutesAndSwitchesTheVolumeView() throws Exception {
		Activity detail = open(detailIntent("SH000001")).get();
		final TextView label = (TextView) detail.findViewById(R.id.view_zlorcjlTv);
		waitFor(detail, () -> label.getText().toString().startsWith("成交量:"));
		// The trend chart's data is read by reflection and must belong to the code that was
		// opened.
		StockTrendData trend = (StockTrendData) field(detail.findViewById(R.id.view_trend), "m_trendData");
		assertEquals("SH000001", trend.m_strStockCode);
		assertTrue(trend.size() > 0 && trend.m_nPreClose > 0);
		detail.findViewById(R.id.view_zlorcjlBtn).performClick();
		// The click swaps the volume view to the main-force one, so the label stops beginning with
		// 成交量.
		assertEquals("主力", text(detail, R.id.view_zlorcjlBtn));
		waitFor(detail, () -> !label.getText().toString().startsWith("成交量"));
	}

	@Test
	public void klineMenuGivesDayMinuteWeekAndMonthBarsOfOneSeries() throws Exception {
		Activity detail = open(detailIntent("SH600519")).get();
		View kline = showKline(detail);
		List<StockDayData> days = bars(kline);
		// The last day bar gives the date on which every other period must also end.
		int today = days.get(days.size() - 1).m_nDate;
		for (String period : new String[] { "5", "30", "60", "week", "month" }) {
			List<StockDayData> before = bars(kline);
			// The menu button opens the composer, then the period's button is clicked.
			detail.findViewById(R.id.composer_buttons_show_hide_button).performClick();
			detail.findViewById(id(detail, "composer_button_" + period)).performClick();
			// Compares list references, not contents: the wait ends once the chart holds a new
			// list object.
			waitFor(detail, () -> bars(kline) != before);
			List<StockDayData> list = bars(kline);
			assertEquals(period, today, list.get(list.size() - 1).m_nDate);
			for (int i = 1; i < list.size(); i++) {
				StockDayData a = list.get(i - 1), b = list.get(i);
				// Week bars must fall in strictly later ISO weeks, month bars in strictly later
				// yyyymm values, and intraday bars of one day must sit exactly the period apart; a
				// pair starting at 1130 is skipped, since the next bar does not follow it by the
				// period. For 30-minute bars, 1000 then 1030 give 600 and 630 minutes, a step of
				// 30.
				if (period.equals("week"))
					assertTrue(week(a.m_nDate) < week(b.m_nDate));
				else if (period.equals("month"))
					assertTrue(a.m_nDate / 100 < b.m_nDate / 100);
				else if (a.m_nDate == b.m_nDate && a.m_nTime != 1130 && i < list.size() - 1) // the last bar is still open
					assertEquals(period + " " + a.m_nTime, Integer.parseInt(period), minutes(b.m_nTime) - minutes(a.m_nTime));
			}
		}
	}

	@Test
	public void klinePagingInLandscapePrependsOlderBars() throws Exception {
		ActivityController<QcStockDetailActivity> controller = open(detailIntent("SH600519"));
		Activity detail = controller.get();
		showKline(detail);
		// +land adds the landscape qualifier; the K-line then lives in the QcHorizonKlineLayout
		// found at relative_tech.
		rotate(controller, "+land");
		View kline = ((QcHorizonKlineLayout) detail.findViewById(R.id.relative_tech)).m_viewStockKline;
		waitFor(detail, () -> bars(kline) != null);
		// Landscape loads 200 bars, so one page must bring the list to 399.
		assertPaging(detail, kline, 200);

		detail.findViewById(R.id.composer_buttons_show_hide_button).performClick();
		detail.findViewById(R.id.composer_button_60).performClick();
		// Day bars have time 0, so a non-zero time on the first bar shows the 60-minute series has
		// replaced them.
		waitFor(detail, () -> bars(kline).get(0).m_nTime != 0);
		assertPaging(detail, kline, 200);
	}

	@Test
	public void klinePagingInPortraitPrependsOlderBars() throws Exception {
		Activity detail = open(detailIntent("SH600519")).get();
		View kline = showKline(detail);
		// Portrait has no fixed count, so whatever size was loaded is the page size.
		assertPaging(detail, kline, bars(kline).size());
	}

	@Test
	public void warningBeforeTheFirstQuoteOpensNothing() throws Exception {
		// With StandIn stopped before the screen opens, no quote ever arrives.
		StandIn.stop();
		Activity detail = open(detailIntent("SH600519")).get();
		// Gives any reply 300 ms; none comes, and the warning click must then start nothing.
		Servers.idle(300);
		detail.findViewById(R.id.warning).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void pankouListsTheBookFromTheHighestAskToTheLowestBid() throws Exception {
		Activity detail = open(detailIntent("SH600519")).get();
		frame(detail);
		detail.findViewById(R.id.button_pankou).performClick();
		// m_priceData of the buy-five view stays null until the book arrives.
		waitFor(detail, () -> field(detail.findViewById(R.id.view_buyfive), "m_priceData") != null);
		int[] ids = { R.id.view_sellten, R.id.view_sellfive, R.id.view_buyfive, R.id.view_buyten };
		assertEquals("ten levels are level-2", "[⑩, --, --]", drawnTexts(detail.findViewById(ids[0])).subList(0, 3).toString());

		// Grants the level-2 right; the views are drawn again below with it.
		QcRequestHelper.m_authCode[0] = 1;
		List<String> book = new ArrayList<String>();
		for (int id : ids)
			book.addAll(drawnTexts(detail.findViewById(id)));
		// Twenty rows from top to bottom: sell ten down to sell one, then buy one up to buy ten.
		// Each row draws three texts, so row r has its label at 3r and its price at 3r+1, e.g. row
		// 1 reads ⑨ at index 3 and its price at 4.
		String labels = "⑩⑨⑧⑦⑥⑤④③②①①②③④⑤⑥⑦⑧⑨⑩";
		double last = Double.MAX_VALUE;
		for (int row = 0; row < 20; row++) {
			assertEquals(labels.substring(row, row + 1), book.get(row * 3));
			double price = Double.parseDouble(book.get(row * 3 + 1));
			// Prices strictly fall down the whole book, asks above bids, so no two rows share a
			// price.
			assertTrue(book.toString(), price < last);
			last = price;
		}
	}

	@Test
	public void boardMembersOpenAMemberWhoseBackKeyReturnsToTheBoard() throws Exception {
		Activity board = open(detailIntent("BK001001")).get();
		ViewGroup list = (ViewGroup) board.findViewById(R.id.list_composition);
		waitFor(board, () -> list.getChildCount() == 3);
		// Rows first come in falling rise ratio; clicking the RiseRatio header reverses the order.
		assertTrue(riseRatio(list, 0) >= riseRatio(list, 1) && riseRatio(list, 1) >= riseRatio(list, 2));
		board.findViewById(R.id.RiseRatio).performClick();
		assertTrue(riseRatio(list, 0) <= riseRatio(list, 2));

		String name = ((TextView) list.getChildAt(0).findViewById(R.id.text_stockName)).getText().toString();
		list.getChildAt(0).performClick();
		Intent member = shadowOf(board).getNextStartedActivity();
		// The member's code, looked up in DataBaseUtil, must name the stock shown in the tapped
		// row.
		assertEquals(name, com.brinora.Util.DataBaseUtil.getStock(member.getStringExtra("stock")).m_strName);
		// m_bkCode carries the board into the member's screen.
		assertEquals("BK001001", member.getStringExtra("m_bkCode"));

		Activity detail = open(member).get();
		// Back on a member opened from a board starts the board's screen again.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("BK001001", shadowOf(detail).getNextStartedActivity().getStringExtra("stock"));
	}

	@Test
	public void stockNewsListOpensAnArticle() throws Exception {
		Activity detail = open(detailIntent("SH600519")).get();
		frame(detail);
		detail.findViewById(R.id.button_zxlb).performClick();
		ViewGroup list = (ViewGroup) detail.findViewById(R.id.trend_news_list);
		waitFor(detail, () -> list.getChildCount() == 5);
		String title = ((TextView) list.getChildAt(0).findViewById(R.id.text_newstitle)).getText().toString();
		list.getChildAt(0).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(QcNewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		// startsWith allows the intent's title to be longer than the row shows.
		assertTrue(intent.getStringExtra("title").startsWith(title));

		Activity article = Robolectric.buildActivity(QcNewsDetailActivity.class, intent).setup().get();
		final TextView content = (TextView) article.findViewById(R.id.text_content);
		waitFor(article, () -> content.length() > 20);
		assertEquals("个股资讯", text(article, R.id.main_title));
	}

	@Test
	public void indexHeadlinesLoadFiveMoreAtATime() throws Exception {
		Activity detail = open(detailIntent("SH000001")).get();
		ViewGroup list = (ViewGroup) detail.findViewById(R.id.list_news);
		// The list must be both filled and visible before more is asked for.
		waitFor(detail, () -> list.getChildCount() == 5 && list.getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.tv_more).performClick();
		// tv_more adds five rows, and row 7 is one of those just added.
		waitFor(detail, () -> list.getChildCount() == 10);
		list.getChildAt(7).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals("股市头条", intent.getStringExtra("acttitle"));
		Activity article = Robolectric.buildActivity(QcNewsDetailActivity.class, intent).setup().get();
		final TextView content = (TextView) article.findViewById(R.id.text_content);
		waitFor(article, () -> content.length() > 20);
	}

	@Test
	public void prevAndNextWalkTheSelfStocksRoundTheList() throws Exception {
		QcConfigHelper.getSelfStockList(null); // as the self-stock page loads it
		Activity stock = open(detailIntent("SH600519")).get();
		stock.findViewById(R.id.button_addself).performClick();
		// The add is confirmed through isSelfStock before the list is walked.
		waitFor(stock, () -> QcConfigHelper.isSelfStock("SH600519"));

		// isSelf set to 1 makes the prev and next buttons page through the self-stock list.
		Intent self = detailIntent("SZ399001").putExtra("isSelf", "1");
		Activity detail = open(self).get();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.stock_next_btn).getVisibility());
		detail.findViewById(R.id.stock_next_btn).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		// Next from SZ399001 is the stock just added, and the isSelf flag is passed on.
		assertEquals("SH600519", next.getStringExtra("stock"));
		assertEquals("1", next.getStringExtra("isSelf"));

		Activity last = open(next).get();
		last.findViewById(R.id.stock_next_btn).performClick();
		// From SH600519, next wraps round to SH000001 and prev goes back to SZ399001, so the list
		// is walked as a ring.
		assertEquals("SH000001", shadowOf(last).getNextStartedActivity().getStringExtra("stock"));
		last.findViewById(R.id.stock_prev_btn).performClick();
		assertEquals("SZ399001", shadowOf(last).getNextStartedActivity().getStringExtra("stock"));
	}

	@Test
	public void turningTheScreenShowsTheLandscapeTrendAndKline() throws Exception {
		ActivityController<QcStockDetailActivity> controller = open(detailIntent("SH600519"));
		Activity detail = controller.get();
		frame(detail);
		// After rotating, the landscape layout relative_horizondetail must be in place.
		rotate(controller, "+land");
		assertNotNull(detail.findViewById(R.id.relative_horizondetail));
		QcHorizonTrendLayout trend = (QcHorizonTrendLayout) detail.findViewById(R.id.relative_trend);
		final TextView price = (TextView) detail.findViewById(R.id.text_newprice);
		// Waits for both the landscape trend chart's data and the price.
		waitFor(detail, () -> field(trend.m_viewStockTrend, "m_trendData") != null && price.length() > 0);
		// In landscape the title joins name and code.
		assertEquals("贵州茅台 SH600519", text(detail, R.id.text_title));
		assertTrue(price.getText().toString().matches("\\d+\\.\\d\\d"));
		List<String> grid = drawnTexts(trend.m_viewStockGrid);
		// The grid draws each label before its value, so each value is the text after 均:, 低: or
		// 高:, and the average must lie between low and high.
		double average = Double.parseDouble(grid.get(grid.indexOf("均:") + 1));
		assertTrue(grid.toString(), Double.parseDouble(grid.get(grid.indexOf("低:") + 1)) <= average
				&& average <= Double.parseDouble(grid.get(grid.indexOf("高:") + 1)));

		detail.findViewById(R.id.button_kline).performClick();
		View kline = ((QcHorizonKlineLayout) detail.findViewById(R.id.relative_tech)).m_viewStockKline;
		// The landscape K-line must show 200 bars.
		waitFor(detail, () -> bars(kline) != null && bars(kline).size() == 200);

		rotate(controller, "+port");
		assertNotNull(detail.findViewById(R.id.relative_vertialdetail));
		// Turning back to portrait keeps the K-line tab selected.
		assertTrue(detail.findViewById(R.id.button_kline).isSelected());
	}

	// ------------------------------------------------------------------ the rules the pages rest on

	@Test
	public void formattersRoundHalfUpAndKeepTheSignWhereTheCallersWriteNone() {
		// -1.005 rounds away from zero to -1.01, with the sign kept.
		assertEquals("-1.01", QcDataHelper.double2String(-1.005, 2));
		assertEquals("1489.45", QcDataHelper.double2String(1489450 / 1000.0, 2));
		// integer2String divides by ten to the given power and cuts instead of rounding: 12345
		// with 3 is 12.345 and prints 12.34, -5005 prints -5.00, and -4 and 5 both print 0.00 with
		// no minus.
		assertEquals("12.34", QcDataHelper.integer2String(12345, 3, 2));
		assertEquals("-5.00", QcDataHelper.integer2String(-5005, 3, 2));
		assertEquals("0.00", QcDataHelper.integer2String(-4, 3, 2));
		assertEquals("0.00", QcDataHelper.integer2String(5, 3, 2));
		// double2StrLimited drops the sign while double2StrLimitedNotAbs keeps it.
		assertEquals("12.3", QcDataHelper.double2StrLimited(-12.345, 2, 4));
		assertEquals("-12.3", QcDataHelper.double2StrLimitedNotAbs(-12.345, 1, 4));
		assertEquals("1235", QcDataHelper.double2StrLimitedNotAbs(1234.56, 2, 4));
		assertEquals(2.35, QcDataHelper.roundDouble(2.345, 2), 0);
		// CompareData returns the largest magnitude, here 7.5 from -7.5.
		assertEquals(7.5, QcDataHelper.CompareData(new ArrayList<Double>(java.util.Arrays.asList(3.0, -7.5, 2.0))), 0);
	}

	@Test
	public void todaysBarRebuiltFromTheQuoteKeepsTheKlineUnitsOfIndexBoardAndStock() throws Exception {
		for (String code : new String[] { "SH000001", "BK001001", "SH600519" }) {
			Activity detail = open(detailIntent(code)).get();
			final TextView price = (TextView) detail.findViewById(R.id.text_newprice);
			waitFor(detail, () -> price.length() > 0);
			// The last K-line bar is built from the live quote; the served history's single latest
			// bar is the reference.
			List<StockDayData> list = bars(showKline(detail));
			StockDayData rebuilt = list.get(list.size() - 1);
			String url = QcRequestHelper.getStockDayDataRequest(code, 0, 1);
			StockKlineData served = QcDataHelper.extractStockKlineData(QcRequestHelper.requestWithNet(url, QcRequestHelper.REQUEST_GZIP));
			StockDayData day = served.m_ayDayData.get(0);
			// Same day, with volume and money within 10 percent by ratio, for an index, a board
			// and a stock alike.
			assertEquals(code, day.m_nDate, rebuilt.m_nDate);
			assertEquals(code + " volume", 1.0, rebuilt.m_nVolumn / (double) day.m_nVolumn, 0.1);
			assertEquals(code + " money", 1.0, rebuilt.m_nMoney / (double) day.m_nMoney, 0.1);
		}
	}

	@Test
	public void levelTwoIndicatorsAskForThePaidRight() throws Exception {
		Activity detail = open(detailIntent("SH600519")).get();
		View kline = showKline(detail);
		// m_rcExpressB is the indicator area, and each tap near its right edge moves on to the
		// next indicator.
		RectF area = (RectF) field(kline, "m_rcExpressB");
		int shown = ShadowDialog.getShownDialogs().size();
		tap(kline, area.right - 10, area.centerY()); // KDJ
		tap(kline, area.right - 10, area.centerY()); // MACD
		// KDJ and MACD open no dialog.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		tap(kline, area.right - 10, area.centerY()); // 机构单, level-2
		// A level-2 indicator without the right opens one dialog.
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

		QcRequestHelper.m_authCode[0] = 1;
		tap(kline, area.right - 10, area.centerY()); // 大户单, level-2
		// With m_authCode[0] set to 1, the next level-2 indicator opens none.
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}

	// ------------------------------------------------------------------ helpers

	/** The home page's search button, the keys pressed, then the first row tapped: the intent the home page starts. */
	private Intent search(String... keys) throws Exception {
		home.findViewById(R.id.ib_search).performClick();
		Intent searchIntent = shadowOf(home).getNextStartedActivity();
		Activity search = Robolectric.buildActivity(QcStockSearchActivity.class, searchIntent).setup().get();
		return pick(searchIntent, search, keys);
	}

	private Intent pick(Intent searchIntent, Activity search, String... keys) throws Exception {
		press(search, keys);
		ListView list = (ListView) search.findViewById(R.id.list_stock);
		// Exactly one row must match the keys.
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		// The search screen's result is handed back to home by hand, which is what makes home
		// start the detail screen.
		shadowOf(home).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		return shadowOf(home).getNextStartedActivity();
	}

	private static void press(Activity activity, String... keys) {
		for (String key : keys) {
			activity.findViewById(id(activity, key)).performClick();
			// Idles the main looper after each key, so work the key posts is done before the next
			// key.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The intent the home page builds for a search result. */
	private Intent detailIntent(String code) {
		return new Intent(home, QcStockDetailActivity.class).putExtra("stock", code);
	}

	private static ActivityController<QcStockDetailActivity> open(Intent intent) {
		// setup() takes the screen through its start-up lifecycle until it is visible.
		return Robolectric.buildActivity(QcStockDetailActivity.class, intent).setup();
	}

	private static View showKline(Activity detail) throws Exception {
		// A frame gives the views their sizes before the K-line button is clicked.
		frame(detail);
		detail.findViewById(R.id.button_kline).performClick();
		View kline = detail.findViewById(R.id.view_tech);
		// m_klineData stays null until the first reply is in.
		waitFor(detail, () -> bars(kline) != null);
		return kline;
	}

	private static void rotate(ActivityController<QcStockDetailActivity> controller, String qualifiers) {
		// The qualifier string is applied on top of the current ones, then the configuration
		// change rebuilds the screen before a frame is drawn.
		RuntimeEnvironment.setQualifiers(qualifiers);
		controller.configurationChange();
		frame(controller.get());
	}

	/** Drags the K-line to the right, past its first bar: the older bars are fetched. */
	private static void assertPaging(Activity detail, View kline, int count) throws Exception {
		frame(detail);
		// The list is copied, so the old bars can still be compared after the chart extends it.
		List<StockDayData> before = new ArrayList<StockDayData>(bars(kline));
		assertEquals(count, before.size());
		long t = SystemClock.uptimeMillis();
		int i = 0;
		// Dragging right by 30 px every 20 ms, up to 200 moves, stops as soon as the bar count
		// changes.
		kline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 60, 0));
		while (++i <= 200 && bars(kline).size() == count)
			kline.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100 + i * 30, 60, 0));
		waitFor(detail, () -> bars(kline).size() != count);
		kline.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_UP, 100 + i * 30, 60, 0));
		List<StockDayData> after = bars(kline);
		// A page adds count bars with one overlap: for 200 bars the result has 399, and old bar 1
		// now sits at index 200.
		assertEquals(2 * count - 1, after.size());
		assertEquals(before.get(1), after.get(count));
		// Strictly rising date-time keys show the merged list holds no duplicate and is in order.
		for (int j = 1; j < after.size(); j++)
			assertTrue(key(after.get(j - 1)) < key(after.get(j)));
	}

	private static long key(StockDayData d) {
		// date*10000+time sorts first by day, then by time, with day bars at time 0; long keeps an
		// eight-digit yyyymmdd times 10000 from overflowing int.
		return d.m_nDate * 10000L + d.m_nTime;
	}

	private static int minutes(int hhmm) {
		// hhmm to minutes since midnight: 1330 gives 13*60+30 = 810.
		return hhmm / 100 * 60 + hhmm % 100;
	}

	private static int week(int date) {
		// yyyymmdd split into year, month and day.
		LocalDate d = LocalDate.of(date / 10000, date / 100 % 100, date % 100);
		// ISO week-based year times 100 plus the week, so early-January days that belong to the
		// previous year's last week still order correctly.
		return d.get(IsoFields.WEEK_BASED_YEAR) * 100 + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
	}

	private static double riseRatio(ViewGroup list, int row) {
		// Parsed as a plain number, so the rise-ratio text must carry no percent sign.
		return Double.parseDouble(((TextView) list.getChildAt(row).findViewById(R.id.text_riseRatio)).getText().toString());
	}

	private static void tap(View view, float x, float y) {
		// A down and an up at one point, 50 ms apart, make a tap.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static List<StockDayData> bars(View kline) throws Exception {
		// Null until the chart holds K-line data.
		StockKlineData data = (StockKlineData) field(kline, "m_klineData");
		return data == null ? null : data.m_ayDayData;
	}

	/** The texts a view draws, in order. */
	private static List<String> drawnTexts(View view) {
		final List<String> texts = new ArrayList<String>();
		view.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int id(Activity activity, String name) {
		// getIdentifier returns 0 for an unknown name, and findViewById(0) then finds nothing.
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	static Object field(Object target, String name) throws Exception {
		// Walks up from the runtime class; the first class declaring the name wins, so a subclass
		// field hides one of the same name above it.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				// declared further up
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Lets the screen draw and the replies arrive until the condition holds (10 s at most). */
	static void waitFor(Activity activity, Callable<Boolean> condition) throws Exception {
		// 100 rounds of a frame then 100 ms of idling make about ten seconds; the condition is
		// checked once more after the last idle.
		for (int i = 0; i < 100; i++) {
			frame(activity);
			if (condition.call())
				return;
			Servers.idle(100);
		}
		assertTrue("timed out", condition.call());
	}

	/**
	 * One frame of the screen: layout, then every view draws, those of the pages beside the one
	 * shown too (as a hardware-drawn screen records them); the charts size themselves when drawn.
	 */
	static void frame(Activity activity) {
		View root = activity.getWindow().getDecorView();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Measured exactly at the display size and laid out from the origin.
		root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, dm.widthPixels, dm.heightPixels);
		// Draws the whole tree once onto a Canvas without a bitmap.
		root.draw(new Canvas());
		// drawAll then draws each sized leaf view directly, twice.
		for (int i = 0; i < 2; i++)
			drawAll(root);
	}

	private static void drawAll(View view) {
		// Groups are only descended and never drawn themselves; leaves of zero width or height are
		// skipped.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				drawAll(((ViewGroup) view).getChildAt(i));
		} else if (view.getWidth() > 0 && view.getHeight() > 0) {
			view.draw(new Canvas());
		}
	}
}
