/*
 * Drives the market rank board and the stock-picker screens under Robolectric, checking what each
 * screen requests and shows. setUp starts the servers, closes the database and empties the web
 * token before running the splash. The home intent the splash yields is how openRank reaches the
 * board through the home page's tile. The board's private state (its row adapter, its expandable
 * list and the code list it asked for) is read by reflection on QcBaseStockActivity fields, so the
 * helpers depend on those field names. Replies arrive asynchronously, so every check first polls
 * with Servers.idle, and gestures go through drag.
 */
package com.brinora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.brinora.Activity.QcBaseStockActivity;
import com.brinora.Activity.QcFiveDimensionActivity;
import com.brinora.Activity.QcHomePageActivity;
import com.brinora.Activity.QcMarketRankActivity;
import com.brinora.Activity.QcNoopsycheStockActivity;
import com.brinora.Activity.QcRankSelectActivity;
import com.brinora.Activity.QcStockDetailActivity;
import com.brinora.Adapter.StockListAdapter;
import com.brinora.Components.wheel.WheelView;
import com.brinora.Layout.QcCharKeyboardLayout;
import com.brinora.Model.StockRealtimeData;
import com.brinora.Util.DataBaseUtil;
import com.brinora.View.PullToRefreshView;

/** The market board (行情) and the stock pickers, through the app's own screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
	/**
	 * Home-page intent returned by the splash; refilled in each setUp and used only by openRank.
	 */
	private Intent home;

	/**
	 * The servers must be running before startSplash talks to them. The database is closed and the
	 * token emptied first so that each test's splash begins without state left by the test before.
	 */
	@Before
	public void setUp() throws Exception {
		Servers.start();
		new DataBaseUtil().closeDatabase();
		QcRequestHelper.m_strWebToken = "";
		home = Servers.startSplash();
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	// ------------------------------------------------------------------ the rank board (行情)

	@Test
	public void marketTileOpensTheRankBoard() throws Exception {
		QcMarketRankActivity rank = openRank();
		assertEquals("沪深Ａ股", title(rank));
		ArrayList<StockRealtimeData> rows = rows(rank);
		assertEquals("all ten A shares of the stand-in", 10, rows.size());
		// Neighbours are compared from index 1 using a ratio computed from the raw prices, not the
		// displayed ratio text; equal ratios may sit in either order.
		for (int i = 1; i < rows.size(); i++)
			assertTrue("ranked by 涨幅, highest first", ratio(rows.get(i - 1)) >= ratio(rows.get(i)));
	}

	/**
	 * Six left swipes from the 1770 board must load these markets in turn. The sixth is 1770
	 * again, so the cycle has six entries and wraps around, and one right swipe from there must
	 * step back to 4363, the entry before 1770.
	 */
	@Test
	public void swipeCyclesTheMarkets() throws Exception {
		QcMarketRankActivity rank = openRank();
		ViewPager pager = (ViewPager) rank.findViewById(R.id.guidePages);
		for (int market : new int[] { 1101, 1763, 1205, 1206, 4363, 1770 }) {
			// swipe(-1) drags leftwards; awaitRows then waits for the condition's market, its rows
			// and its title together.
			swipe(pager, -1);
			awaitRows(rank, market);
		}
		swipe(pager, 1);
		assertEquals("a right swipe walks the cycle backwards", 4363, rank.getM_rRankCondition().m_nMarket);
	}

	@Test
	public void wheelPopupSetsMarketColumnAndDirectionAndIsSavedForNextTime() throws Exception {
		QcMarketRankActivity rank = openRank();
		// The switch button opens the wheel popup, which latestPopup picks up from the application
		// shadow.
		rank.findViewById(R.id.ib_switch).performClick();
		View popup = latestPopup().getContentView();
		((WheelView) popup.findViewById(R.id.market)).setCurrentItem(1); // 上证Ａ股
		((WheelView) popup.findViewById(R.id.column)).setCurrentItem(1); // 换手率
		((WheelView) popup.findViewById(R.id.direct)).setCurrentItem(1); // 升序
		// OK applies all three wheels at once, and the board reloads for 1101, the market the
		// first wheel's item 1 selects.
		popup.findViewById(R.id.ok).performClick();
		awaitRows(rank, 1101);
		assertEquals("上证Ａ股", title(rank));
		ArrayList<StockRealtimeData> rows = rows(rank);
		assertEquals(5, rows.size());
		// Each row must carry an SH60 code, and each turnover value must be no lower than the one
		// before it.
		for (int i = 0; i < rows.size(); i++) {
			assertTrue(rows.get(i).m_strStockCode.startsWith("SH60"));
			if (i > 0)
				assertTrue("换手率, lowest first", rows.get(i - 1).m_fExhand <= rows.get(i).m_fExhand);
		}
		// A second board, built from a plain intent with no condition extras, must start from the
		// condition just chosen: market 1101, sort id 17 and ascending. This shows the choice was
		// stored and not held only by the first activity.
		QcMarketRankActivity again = Robolectric.buildActivity(QcMarketRankActivity.class,
				new Intent(rank, QcMarketRankActivity.class)).setup().get();
		awaitRows(again, 1101);
		assertEquals(17, again.getM_rRankCondition().m_nSortID);
		assertFalse(again.getM_rRankCondition().m_bDecrease);
		again.findViewById(R.id.ib_switch).performClick();
		popup = latestPopup().getContentView();
		((WheelView) popup.findViewById(R.id.market)).setCurrentItem(0); // 沪深Ａ股, a wider list than 上证Ａ股
		popup.findViewById(R.id.ok).performClick();
		// Back on 1770 with the stored column and direction, the refresh must number rows from 1
		// and match the full requested list.
		awaitRows(again, 1770);
		assertRefreshedRowsAreTheList(again, 1);
	}

	@Test
	public void globalMarketPinsTheOtherWheelsAndListsWorldIndexesThatDoNotExpand() throws Exception {
		QcMarketRankActivity rank = openRank();
		rank.findViewById(R.id.ib_switch).performClick();
		// The pause lets the popup lay out, because the drag below takes its coordinates from the
		// wheel's width and height.
		Servers.idle(300);
		View popup = latestPopup().getContentView();
		WheelView market = (WheelView) popup.findViewById(R.id.market);
		WheelView column = (WheelView) popup.findViewById(R.id.column);
		int x = market.getWidth() / 2, y = market.getHeight() / 2;
		drag(market, x, y, x, y - market.getHeight() * 3); // flicked up to the last market, 全球市场
		// Gives the flick time to scroll and settle before the current item is read; 5 is the last
		// of the six markets.
		Servers.idle(1500);
		assertEquals(5, market.getCurrentItem());
		assertFalse("column and direction are pinned for the global market", column.isEnabled());
		popup.findViewById(R.id.ok).performClick();
		awaitRows(rank, 4363);
		// For the global market the sort id becomes 24 whatever the column wheel showed, matching
		// the pinned wheels.
		assertEquals(24, rank.getM_rRankCondition().m_nSortID);
		assertEquals("全球市场", title(rank));
		ArrayList<StockRealtimeData> rows = rows(rank);
		assertEquals(10, rows.size());
		assertEquals("INDU7", rows.get(0).m_strStockCode);
		assertEquals("道琼斯", rows.get(0).m_strStockName);
		// A row whose new price is at least its previous close must show a ratio without a leading
		// minus, and a falling row must show one.
		for (StockRealtimeData row : rows)
			assertEquals(row.m_nNewPrice >= row.m_nPreClose, !row.m_strPriceRatio.startsWith("-"));
		ExpandableListView list = list(rank);
		// Clicking a global row leaves group 0 collapsed, unlike the A-share rows in
		// rowOpensTheStockDetail.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertFalse("a global row has no detail panel", list.isGroupExpanded(0));
	}

	@Test
	public void rowOpensTheStockDetail() throws Exception {
		QcMarketRankActivity rank = openRank();
		String first = rows(rank).get(0).m_strStockCode;
		ExpandableListView list = list(rank);
		// The first click expands row 0, and its detail panel becomes list child 1; the pause lets
		// the expansion finish before that panel is clicked.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Servers.idle(500);
		assertTrue(list.isGroupExpanded(0));
		// Clicking the detail panel starts the stock detail screen with the row's code in the
		// "stock" extra.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent detail = shadowOf(rank).getNextStartedActivity();
		assertEquals(QcStockDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first, detail.getStringExtra("stock"));
	}

	/** A short screen makes pages of 8 rows, so the ten A shares take two pages. */
	@Test
	@Config(qualifiers = "w320dp-h300dp")
	public void pullUpLoadsTheNextRangeAndPullDownTheOneBefore() throws Exception {
		QcMarketRankActivity rank = openRank();
		assertEquals(8, rows(rank).size());
		// Code of the last row on page one (index 7); the first row of page two must differ from
		// it, so the pages do not overlap.
		String ninth = rows(rank).get(7).m_strStockCode;
		pull(rank, -1);
		// Pulling up past the footer replaces the rows with the remaining two, ranked 9 and 10.
		ArrayList<StockRealtimeData> page2 = awaitPage(rank, 2);
		assertEquals(9, page2.get(0).m_nStockNumber);
		assertEquals(10, page2.get(1).m_nStockNumber);
		assertFalse(ninth.equals(page2.get(0).m_strStockCode));
		// The refresh on page two must keep numbering from rank 9 rather than restart at 1.
		assertRefreshedRowsAreTheList(rank, 9);
		// At the end of the list, a second pull up finds nothing more and shows the toast instead
		// of loading.
		pull(rank, -1);
		assertTrue(ShadowToast.showedToast("没有更多数据"));
		// Pulling down from the top of page two reloads the range before it: eight rows starting
		// at rank 1.
		pull(rank, 1);
		assertEquals(1, awaitPage(rank, 8).get(0).m_nStockNumber);
	}

	@Test
	public void rankSelectScreenReturnsTheChosenCondition() throws Exception {
		QcMarketRankActivity rank = openRank();
		// The extras seed the picker with market 1763, column 4 and a true direction, which its
		// spinners must show as 深证Ａ股 and 量比.
		Intent select = new Intent(rank, QcRankSelectActivity.class);
		select.putExtra("title", "排行设置");
		select.putExtra("market", 1763);
		select.putExtra("column", 4);
		select.putExtra("direct", true);
		// The board starts the picker itself with request code 2; receiveResult below matches that
		// request by the same intent, so the board's result handler sees it.
		rank.startActivityForResult(select, 2);
		Activity screen = Robolectric.buildActivity(QcRankSelectActivity.class, shadowOf(rank).getNextStartedActivity())
				.setup().get();
		Spinner market = (Spinner) screen.findViewById(R.id.spinner_market);
		assertEquals("深证Ａ股", market.getSelectedItem());
		assertEquals("量比", ((Spinner) screen.findViewById(R.id.spinner_column)).getSelectedItem());
		market.setSelection(3); // 创业板
		((Spinner) screen.findViewById(R.id.spinner_direct)).setSelection(1); // 升序
		screen.findViewById(R.id.button_ok).performClick();
		// OK finishes with result code 3, which the board must accept as a changed condition.
		assertEquals(3, shadowOf(screen).getResultCode());
		shadowOf(rank).receiveResult(select, 3, shadowOf(screen).getResultIntent());
		awaitRows(rank, 1205);
		// Only market and direction were changed, so the sort id passed in as column, 4, is kept,
		// and the 1205 rows all carry SZ30 codes.
		assertEquals(4, rank.getM_rRankCondition().m_nSortID);
		for (StockRealtimeData row : rows(rank))
			assertTrue(row.m_strStockCode.startsWith("SZ30"));
	}

	// ------------------------------------------------------------------ the stock pickers

	@Test
	public void smartPickerListsTheConditionChosenInItsWheels() throws Exception {
		// The picker opens on its default condition. awaitList also checks a column id that
		// belongs to each condition's row layout, so a heading change alone does not satisfy it.
		Activity picker = Robolectric.buildActivity(QcNoopsycheStockActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), QcNoopsycheStockActivity.class)).setup().get();
		LinearLayout list = (LinearLayout) picker.findViewById(R.id.list_stock);
		awaitList(picker, "年报选股：高送转潜力", R.id.text_StockName);

		// The year button's wheels pick a category and then an item within it. Item 1 of category
		// 1 gives the 业绩预减 condition, and all its text_bl values must be negative.
		picker.findViewById(R.id.button_year).performClick();
		View wheels = latestPopup().getContentView();
		((WheelView) wheels.findViewById(R.id.areas)).setCurrentItem(1); // 业绩
		((WheelView) wheels.findViewById(R.id.teachers)).setCurrentItem(1); // 业绩预减
		wheels.findViewById(R.id.ok).performClick();
		awaitList(picker, "年报选股：业绩预减", R.id.text_bl);
		for (int i = 0; i < list.getChildCount(); i++)
			assertTrue(((TextView) list.getChildAt(i).findViewById(R.id.text_bl)).getText().toString().startsWith("-"));

		picker.findViewById(R.id.button_value).performClick();
		wheels = latestPopup().getContentView();
		((WheelView) wheels.findViewById(R.id.areas)).setCurrentItem(4); // 低市盈率
		wheels.findViewById(R.id.ok).performClick();
		awaitList(picker, "价值选股：低市盈率", R.id.text_syl);
		// last starts at 0, so the loop also rejects negative values. Each value must be no lower
		// than the one before it and below 30.
		double last = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			double pe = Double.parseDouble(((TextView) list.getChildAt(i).findViewById(R.id.text_syl)).getText().toString());
			assertTrue("低市盈率, lowest first", pe >= last && pe < 30);
			last = pe;
		}
	}

	@Test
	public void backKeyClosesThePickerWheelBeforeLeaving() throws Exception {
		Activity picker = Robolectric.buildActivity(QcNoopsycheStockActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), QcNoopsycheStockActivity.class)).setup().get();
		picker.findViewById(R.id.button_value).performClick();
		PopupWindow wheel = latestPopup();
		assertTrue(wheel.isShowing());
		// With the wheel open, the first back press only dismisses it and leaves the picker
		// running.
		picker.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		assertFalse(wheel.isShowing());
		assertFalse(picker.isFinishing());
		// With no wheel open, back leaves the picker for the home page.
		picker.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		assertEquals(QcHomePageActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fiveDimensionSearchReturnsOnlyAShareCodes() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QcFiveDimensionActivity.class);
		intent.putExtra("title", "五维选股");
		intent.putExtra("action", 3);
		Activity search = Robolectric.buildActivity(QcFiveDimensionActivity.class, intent).setup().get();
		ListView list = (ListView) search.findViewById(R.id.list_stock);
		// Keys 000, 0, 0 and 1 type six characters, 000001, into the search box.
		for (int key : new int[] { R.id.button_000, R.id.button_0, R.id.button_0, R.id.button_1 })
			search.findViewById(key).performClick();
		assertEquals("000001", text(search, R.id.edit_searchinput));
		// Both SH000001 and SZ000001 match. The SH entry's position is found by its code, and
		// share below takes whichever of the first two positions the SH entry does not hold.
		int index = -1;
		for (int i = 0; i < list.getCount(); i++)
			if ("SH000001".equals(((com.brinora.Model.QcStockInfo) list.getAdapter().getItem(i)).m_strCode))
				index = i;
		// A null view is passed; the list's item listener works from the position alone.
		list.performItemClick(null, index, index);
		assertTrue("an index is refused", ShadowToast.showedToast("暂不支持该股票"));
		assertFalse(search.isFinishing());

		int share = index == 0 ? 1 : 0;
		assertEquals("SZ000001", ((com.brinora.Model.QcStockInfo) list.getAdapter().getItem(share)).m_strCode);
		list.performItemClick(null, share, share);
		// Choosing the A share finishes the search with result code 1, the full code as "key", and
		// the "action" extra echoed from the launching intent (3).
		assertTrue(search.isFinishing());
		assertEquals(1, shadowOf(search).getResultCode());
		assertEquals("SZ000001", shadowOf(search).getResultIntent().getStringExtra("key"));
		assertEquals(3, shadowOf(search).getResultIntent().getIntExtra("action", 0));
	}

	@Test
	public void fiveDimensionCharKeySwitchesToTheLetterKeyboard() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QcFiveDimensionActivity.class);
		intent.putExtra("title", "五维选股");
		Activity search = Robolectric.buildActivity(QcFiveDimensionActivity.class, intent).setup().get();
		// The char key swaps the keyboard container's first child for the letter keyboard after a
		// short pause.
		search.findViewById(R.id.button_char).performClick();
		Servers.idle(100);
		ViewGroup keyboard = (ViewGroup) search.findViewById(R.id.linear_keyboard);
		assertTrue(keyboard.getChildAt(0) instanceof QcCharKeyboardLayout);
	}

	// ------------------------------------------------------------------ helpers

	/** The home page's 行情 tile, clicked; the rank board it starts, with its first rows loaded. */
	private QcMarketRankActivity openRank() throws Exception {
		Activity page = Robolectric.buildActivity(QcHomePageActivity.class, home).setup().get();
		tile(page, "行情").performClick();
		// Servers.nextStarted returns the intent the tile's click started. The board is built from
		// that intent, so any extras the home page adds are kept.
		Intent next = Servers.nextStarted(page);
		assertEquals(QcMarketRankActivity.class.getName(), next.getComponent().getClassName());
		QcMarketRankActivity rank = Robolectric.buildActivity(QcMarketRankActivity.class, next).setup().get();
		// Waits for the default 1770 market, so each test begins with a loaded first page.
		awaitRows(rank, 1770);
		return rank;
	}

	/**
	 * Scans only the GridView children of the home layout and asks each grid's adapter for a fresh
	 * view per position, matching its tv1 text. The returned view is that fresh one, so clicking
	 * it runs whatever listener the adapter set on it.
	 */
	private static View tile(Activity page, String word) {
		ViewGroup multi = (ViewGroup) page.findViewById(R.id.homepage_multilayout);
		for (int i = 0; i < multi.getChildCount(); i++) {
			if (!(multi.getChildAt(i) instanceof GridView))
				continue;
			GridView grid = (GridView) multi.getChildAt(i);
			for (int p = 0; p < grid.getAdapter().getCount(); p++) {
				View v = grid.getAdapter().getView(p, null, grid);
				if (word.equals(((TextView) v.findViewById(R.id.tv1)).getText().toString()))
					return v;
			}
		}
		throw new AssertionError("no tile " + word);
	}

	/**
	 * Reads the private adapter field declared on QcBaseStockActivity. rows below returns the
	 * adapter's live list, so a caller that needs a snapshot must copy it.
	 */
	private static StockListAdapter adapter(QcMarketRankActivity rank) throws Exception {
		java.lang.reflect.Field f = QcBaseStockActivity.class.getDeclaredField("m_adapterStock");
		f.setAccessible(true);
		return (StockListAdapter) f.get(rank);
	}

	private static ArrayList<StockRealtimeData> rows(QcMarketRankActivity rank) throws Exception {
		return adapter(rank).m_arrayStockData;
	}

	/** The list of the page the pager shows. */
	private static ExpandableListView list(QcMarketRankActivity rank) throws Exception {
		java.lang.reflect.Field f = QcBaseStockActivity.class.getDeclaredField("m_elvStockList");
		f.setAccessible(true);
		return (ExpandableListView) f.get(rank);
	}

	/** Waits until the board shows the given market: its title, and rows of the codes it ranked. */
	private static void awaitRows(QcMarketRankActivity rank, int market) throws Exception {
		java.lang.reflect.Field f = QcBaseStockActivity.class.getDeclaredField("m_ayStock");
		f.setAccessible(true);
		// Polls up to 100 times with 100 ms of idle time between. The code list must equal
		// m_ayStock element by element and in order, so a half-loaded or stale list keeps waiting.
		for (int i = 0; i < 100; i++) {
			ArrayList<String> codes = new ArrayList<String>();
			for (StockRealtimeData row : rows(rank))
				codes.add(row.m_strStockCode);
			// The condition is checked for null because it may not be set before the first reply.
			if (rank.getM_rRankCondition() != null && rank.getM_rRankCondition().m_nMarket == market
					&& !codes.isEmpty() && codes.equals(f.get(rank))
					&& QcStockUtils.getMarketName(market).equals(title(rank)))
				return;
			Servers.idle(100);
		}
		throw new AssertionError("no rows of market " + market);
	}

	/**
	 * Lets the 5-second refresh fire: the rows shown are then its new replies for the board's list,
	 * all of it, numbered in rank order from the given one.
	 */
	private static void assertRefreshedRowsAreTheList(QcMarketRankActivity rank, int first) throws Exception {
		// A copy, because rows returns the adapter's live list, which the refresh replaces.
		ArrayList<StockRealtimeData> before = new ArrayList<StockRealtimeData>(rows(rank));
		// Seven seconds lets one 5-second refresh run and be answered.
		Servers.idle(7000);
		java.lang.reflect.Field f = QcBaseStockActivity.class.getDeclaredField("m_ayStock");
		f.setAccessible(true);
		ArrayList<String> codes = new ArrayList<String>();
		for (StockRealtimeData row : rows(rank)) {
			// Every refreshed row must be a new object, so an unchanged list fails even when its
			// values match.
			for (StockRealtimeData old : before)
				assertTrue("refreshed", row != old);
			// Rank numbers count up from first: with first 9 and two rows, they must read 9 and
			// 10.
			assertEquals(first + codes.size(), row.m_nStockNumber);
			codes.add(row.m_strStockCode);
		}
		assertEquals(f.get(rank), codes);
	}

	/**
	 * Polls until the row count equals size, for up to 100 rounds of 100 ms, then asserts it so
	 * that a timeout fails showing both sizes.
	 */
	private static ArrayList<StockRealtimeData> awaitPage(QcMarketRankActivity rank, int size) throws Exception {
		for (int i = 0; i < 100 && rows(rank).size() != size; i++)
			Servers.idle(100);
		assertEquals(size, rows(rank).size());
		return rows(rank);
	}

	/** Waits until the picker shows the condition and rows of its layout (found by a column id). */
	private static void awaitList(Activity picker, String condition, int column) throws Exception {
		LinearLayout list = (LinearLayout) picker.findViewById(R.id.list_stock);
		for (int i = 0; i < 100; i++) {
			// Ready once the text_condition heading matches and the first row holds the given
			// column view; an empty list keeps waiting.
			if (condition.equals(text(picker, R.id.text_condition)) && list.getChildCount() > 0
					&& list.getChildAt(0).findViewById(column) != null)
				return;
			Servers.idle(100);
		}
		throw new AssertionError("no rows for " + condition);
	}

	/**
	 * The cast makes the division floating point: a previous close of 1000 and a new price of 1100
	 * give 0.1.
	 */
	private static double ratio(StockRealtimeData row) {
		return (row.m_nNewPrice - row.m_nPreClose) / (double) row.m_nPreClose;
	}

	private static String title(Activity a) {
		return text(a, R.id.text_title);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Only the most recently shown popup is returned, so callers read it straight after the click
	 * that opens it.
	 */
	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** A finger dragged across the pager: -1 to the left (next market), 1 to the right. */
	private static void swipe(ViewPager pager, int direction) throws Exception {
		// For -1 the finger moves from three quarters to one quarter of the width, and for 1 the
		// reverse. A 400-px pager gives 300 to 100, or 100 to 300: half its width either way.
		int y = pager.getHeight() / 2;
		int from = direction < 0 ? pager.getWidth() * 3 / 4 : pager.getWidth() / 4;
		drag(pager, from, y, from + direction * pager.getWidth() / 2, y);
		Servers.idle(300);
	}

	/**
	 * The list scrolled to its end (-1) or start (1), then dragged up (-1) or down (1) past the pull
	 * view's footer or header.
	 */
	private static void pull(QcMarketRankActivity rank, int direction) throws Exception {
		ExpandableListView list = list(rank);
		// Selecting the last or first position puts the list at the edge the pull view needs
		// before it hands the drag to its footer or header.
		list.setSelection(direction < 0 ? list.getCount() - 1 : 0);
		Servers.idle(300);
		PullToRefreshView pull = (PullToRefreshView) list.getParent();
		int x = pull.getWidth() / 2, y = pull.getHeight() / 2;
		// The finger moves 400 px from the centre: up for -1, down for 1.
		drag(pull, x, y, x, y + direction * 400);
		Servers.idle(500);
	}

	/**
	 * Draws the view's window once, as a screen does before a finger can touch it (the rows find
	 * their detail area when drawn), then drags a finger from (x0, y0) to (x1, y1).
	 */
	private static void drag(View view, int x0, int y0, int x1, int y1) {
		View root = view.getRootView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		// All events share down time t, and ten moves each advance a tenth of the way, 10 ms
		// apart. For example, x from 300 to 100 gives 280, 260, and so on down to 100, and the up
		// event comes at t+110 on the end point.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10f, y0 + (y1 - y0) * i / 10f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
	}
}
