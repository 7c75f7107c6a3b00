/*
 * Drives the self-selected stock list, its management screen, price warnings and the message
 * centre through the app's own activities, checking each result on screen, in the phone's store
 * and in the account's server list. Each test starts from a logged-out state and a freshly reset
 * local list, opened from the home intent that the splash start returns. Activities are built one
 * at a time: the test clicks a button, checks which intent was started, builds that activity from
 * the intent, and hands any result back by hand. Asynchronous work is waited for by polling in
 * short idle steps up to a bound, then asserting.
 */
package com.brinora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinora.Activity.QcBaseSelfStockActivity;
import com.brinora.Activity.QcHomePageActivity;
import com.brinora.Activity.QcLoginActivity;
import com.brinora.Activity.QcMessageCenterActivity;
import com.brinora.Activity.QcMessageCenterDetailActivity;
import com.brinora.Activity.QcMoreOptionActivity;
import com.brinora.Activity.QcSelfStockActivity;
import com.brinora.Activity.QcStockDetailActivity;
import com.brinora.Activity.QcStockManageActivity;
import com.brinora.Activity.QcStockSearchActivity;
import com.brinora.Activity.QcWarningListActiviy;
import com.brinora.Activity.QcWarningSetActiviy;
import com.brinora.Adapter.SelfStockManageAdapter;
import com.brinora.Adapter.StockListAdapter;
import com.brinora.Components.wheel.WheelView;
import com.brinora.Model.StockRealtimeData;
import com.brinora.Model.StockWarningItem;
import com.brinora.Model.StockWarningRecordItem;
import com.brinora.Util.DataBaseUtil;
import com.brinora.View.QcStockMiniTrendView;

/**
 * Self-selected stocks (自选股) and their management, price warnings (预警) and the message centre,
 * through the app's own screens against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfStockTest {
	/**
	 * The one account that login() types in; tests that touch the server use it, so tearDown
	 * clears its lists.
	 */
	private static final String USER = "13800000001", PASSWORD = "123456";
	/**
	 * The two codes every fresh list starts with, in this order; the rules tests expect neither
	 * can be deleted.
	 */
	private static final List<String> DEFAULTS = Arrays.asList("SH000001", "SZ399001");

	/**
	 * The intent returned by the splash start in setUp; each test builds home pages from it.
	 */
	private Intent home;

	@Before
	public void setUp() throws Exception {
		// The servers start first, since the reset steps below and the splash start may already
		// issue requests.
		Servers.start();
		// The database and login state are reset before the splash start, so no test sees the
		// list, login or warnings left by the one before.
		new DataBaseUtil().closeDatabase();
		QcRequestHelper.logout();
		QcConfigHelper.resetSelfStockState();
		// Startup runs once per test here; helpers reuse the returned intent instead of starting
		// it again.
		home = Servers.startSplash();
	}

	@After
	public void tearDown() throws Exception {
		// Lets pending requests and timers finish before the account is cleared, so a late request
		// cannot write into the next test's state.
		Servers.idle(500);
		if (QcRequestHelper.isLogined()) { // the account's server lists are left empty for the next test
			// A batch "set" with an empty code string leaves the account's server list empty.
			QcRequestHelper.requestWithNet(QcRequestHelper.batchOperateUserStockRequest("set", ""), QcRequestHelper.REQUEST_STRING);
			// Only these two codes get warnings in the tests, so removing them covers every
			// warning that might be left.
			QcRequestHelper.deleteStockWarning("SH600000;SH600036");
			// Logout comes last because the clearing requests above are sent as the logged-in
			// user.
			QcRequestHelper.logout();
		}
		// Runs whether or not a login happened, matching the unconditional start in setUp.
		Servers.stop();
	}

	// ------------------------------------------------------------------ the self-stock list

	@Test
	public void toolbarOpensTheSavedCodesWithQuotesRefreshedOnATimer() throws Exception {
		QcSelfStockActivity self = openSelfStocks();
		assertEquals(DEFAULTS, codes(self));
		// The first row is checked before the wait so that the identity check below has something
		// to compare against.
		StockRealtimeData first = rows(self).get(0);
		assertEquals("上证指数", first.m_strStockName);
		assertTrue(first.m_nNewPrice > 0);
		// Six seconds covers one pass of the 5-second quote timer with a second to spare.
		Servers.idle(6000);
		// assertNotSame compares identity: the refresh must put in a new row object, not just
		// change the values of the old one.
		assertNotSame("the 5-second refresh brought fresh quotes", first, rows(self).get(0));
		// The refresh must not reorder or drop codes.
		assertEquals(DEFAULTS, codes(self));
	}

	@Test
	public void expandedRowShowsItsMiniTrend() throws Exception {
		QcSelfStockActivity self = openSelfStocks();
		ExpandableListView list = list(self);
		// Clicking group 1 expands it, so its panel becomes child view 2, right after the group
		// row.
		list.performItemClick(list.getChildAt(1), 1, 1);
		ViewGroup trend = null;
		// Polls up to 50 × 100 ms until the panel's trend container holds the trend view in place
		// of whatever was there while loading.
		for (int i = 0; i < 50 && !(trend != null && trend.getChildAt(0) instanceof QcStockMiniTrendView); i++) {
			Servers.idle(100);
			// The panel is read again on each pass because the expanded child may not exist yet;
			// while it is missing, trend stays null.
			trend = list.getChildCount() > 2 ? (ViewGroup) list.getChildAt(2).findViewById(R.id.linear_minitrend) : null;
		}
		assertTrue("the trend replaces the progress bar", trend.getChildAt(0) instanceof QcStockMiniTrendView);
		assertTrue(list.isGroupExpanded(1));
		assertEquals(1, adapter(self).getCurSelection());
		// The panel's previous close must equal the row's value in thousandths, formatted to two
		// places, e.g. 3150 becomes "31.50".
		assertEquals(price(rows(self).get(1).m_nPreClose), text(list.getChildAt(2), R.id.text_value_preclose));
	}

	@Test
	public void addFromSearchPutsTheStockInTheList() throws Exception {
		QcSelfStockActivity self = openSelfStocks();
		self.findViewById(R.id.ib_add).performClick();
		// The search screen opened from the add button is expected to carry action 2 in its
		// extras.
		Intent intent = started(self, QcStockSearchActivity.class);
		assertEquals(2, intent.getIntExtra("action", 0));
		Activity search = Robolectric.buildActivity(QcStockSearchActivity.class, intent).setup().get();
		((EditText) search.findViewById(R.id.edit_searchinput)).setText("600036");
		ListView found = (ListView) search.findViewById(R.id.list_stock);
		// Position 0 is the first search result; a null view is enough for the click listener the
		// test relies on.
		found.performItemClick(null, 0, 0);
		// The add is asynchronous; the toast is the sign it finished, waited for up to 30 × 100
		// ms.
		for (int i = 0; i < 30 && ShadowToast.shownToastCount() == 0; i++)
			Servers.idle(100);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		back(search);
		// Robolectric does not deliver results between separately built activities, so the search
		// screen's result code and data are passed to the list by hand.
		shadowOf(self).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		// The new code is expected at the end, after the two defaults.
		awaitCodes(self, "SH000001", "SZ399001", "SH600036");
		assertEquals("招商银行", rows(self).get(2).m_strStockName);
	}

	@Test
	public void detailPageAddsTheStockAndOpensItsWarning() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QcStockDetailActivity.class);
		intent.putExtra("stock", "SZ000858");
		Activity detail = Robolectric.buildActivity(QcStockDetailActivity.class, intent).setup().get();
		// The detail page loads its quote first; the add button is pressed only after 1.5 s.
		Servers.idle(1500);
		detail.findViewById(R.id.button_addself).performClick();
		// Polls the local store, not the toast, as the sign that the add finished.
		for (int i = 0; i < 30 && !QcConfigHelper.isSelfStock("SZ000858"); i++)
			Servers.idle(100);
		assertEquals("股票(五粮液)已经成功加入自选股", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.warning).performClick();
		Intent warning = started(detail, QcWarningSetActiviy.class);
		// The warning screen gets the code and the current price (in thousandths) through the
		// intent extras.
		assertEquals("SZ000858", warning.getStringExtra("m_strStockCode"));
		assertTrue(warning.getIntExtra("m_nNewPrice", 0) > 0);

		// A fresh list built from the home page must show the code added on the detail page.
		QcSelfStockActivity self = openSelfStocks();
		assertEquals(Arrays.asList("SH000001", "SZ399001", "SZ000858"), codes(self));
	}

	@Test
	public void swipedRowIsDeletedAfterConfirming() throws Exception {
		// Two extra codes are added locally before the list opens, so the list holds four rows.
		QcConfigHelper.addSelfStock("SH600000", null);
		QcConfigHelper.addSelfStock("SZ000858", null);
		QcSelfStockActivity self = openSelfStocks();
		awaitCodes(self, "SH000001", "SZ399001", "SH600000", "SZ000858");
		ExpandableListView list = list(self);
		list.performItemClick(list.getChildAt(0), 0, 0); // the first row's panel opens above the one swiped
		Servers.idle(300);
		// With group 0 expanded, view 0 is 上证指数, 1 is its panel, 2 is SZ399001 and 3 is SH600000,
		// so the swipe lands on SH600000.
		swipe(list, list.getChildAt(3));
		// The delete must first ask a question; nothing is removed until the positive button is
		// pressed.
		AlertDialog confirm = awaitQuestion();
		assertEquals("确定要删除自选股吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitCodes(self, "SH000001", "SZ399001", "SZ000858");
		// The delete must reach the local store, not only the adapter.
		assertFalse(QcConfigHelper.isSelfStock("SH600000"));
	}

	@Test
	public void loginSendsTheLocalCodesAndBringsTheServersBack() throws Exception {
		QcConfigHelper.addSelfStock("SZ000858", null);
		QcSelfStockActivity self = openSelfStocks();
		// The login screen is reached from the list's own login button, so its result goes back to
		// the list.
		login(self, R.id.ib_selflogin);
		// After login the local-only code must have been sent up to the account's server list.
		assertTrue(serverList().contains("SZ000858"));
		assertEquals(View.GONE, self.findViewById(R.id.ib_selflogin).getVisibility());
		assertEquals(View.VISIBLE, self.findViewById(R.id.ib_selfrefresh).getVisibility());

		// logged out (which empties the phone's list) and in again: the list comes from the server
		self.findViewById(R.id.button_more).performClick();
		// Logout is reached through the more screen, which is started from the list's more button.
		Activity more = Robolectric.buildActivity(QcMoreOptionActivity.class, started(self, QcMoreOptionActivity.class)).setup().get();
		more.findViewById(R.id.button_logout).performClick();
		// The 自选股 button on the more screen starts a new list activity; that new one is used from
		// here on.
		more.findViewById(R.id.button_selfstock).performClick();
		self = Robolectric.buildActivity(QcSelfStockActivity.class, started(more, QcSelfStockActivity.class)).setup().get();
		// Logged out, only the defaults remain, which shows that the local list was emptied.
		awaitCodes(self, "SH000001", "SZ399001");
		login(self, R.id.ib_selflogin);
		// Logging in again must bring back SZ000858 from the server list.
		awaitCodes(self, "SH000001", "SZ399001", "SZ000858");
	}

	// ------------------------------------------------------------------ managing the list

	@Test
	public void manageReordersByDragAndSavesTheOrderOnExit() throws Exception {
		QcConfigHelper.addSelfStock("SH600000", null);
		QcConfigHelper.addSelfStock("SZ000858", null);
		QcSelfStockActivity self = openSelfStocks();
		// Login happens before managing, so the order saved on exit is also sent to the server.
		login(self, R.id.ib_selflogin);
		awaitCodes(self, "SH000001", "SZ399001", "SH600000", "SZ000858");
		self.findViewById(R.id.ib_selfmanage).performClick();
		Intent intent = started(self, QcStockManageActivity.class);
		QcStockManageActivity manage = manage(intent);
		ListView list = (ListView) manage.findViewById(R.id.list_selfstock);
		// With four rows, child 3 is SZ000858, the last row.
		View last = list.getChildAt(3);
		// The drag goes from the middle of the last row to 5 px below the top of the first row,
		// which is meant to drop it in first place.
		longPressAndDrag(list, last.getTop() + last.getHeight() / 2, list.getChildAt(0).getTop() + 5);
		// The drag reorders the manage adapter at once, before anything is saved.
		assertEquals(Arrays.asList("SZ000858", "SH000001", "SZ399001", "SH600000"), managed(manage));
		back(manage);
		// Back is handled asynchronously; the server check waits for the screen to finish.
		awaitFinished(manage);
		// The server list holds only the two added codes, in their new order; the defaults are not
		// in it.
		assertEquals(Arrays.asList("SZ000858", "SH600000"), serverList());
		// The manage screen's result is handed to the list by hand, as with search, so the list
		// reloads in the new order.
		shadowOf(self).receiveResult(intent, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
		awaitCodes(self, "SZ000858", "SH000001", "SZ399001", "SH600000");
	}

	@Test
	public void manageDeletesTheMarkedStocks() throws Exception {
		loginFromHome();
		QcConfigHelper.addSelfStock("SH600000", null);
		QcConfigHelper.addSelfStock("SZ000858", null);
		// The codes are added after login, so the manage screen opens with four rows.
		QcStockManageActivity manage = openManage();
		ListView list = (ListView) manage.findViewById(R.id.list_selfstock);
		// Child 2 is SH600000; its delete button only marks it, and nothing is removed until the
		// delete-all button is pressed.
		list.getChildAt(2).findViewById(R.id.ib_delete).performClick();
		manage.findViewById(R.id.btn_deleteAll).performClick();
		// The local store is polled because the delete is asynchronous.
		for (int i = 0; i < 50 && QcConfigHelper.isSelfStock("SH600000"); i++)
			Servers.idle(100);
		assertEquals(Arrays.asList("SH000001", "SZ399001", "SZ000858"), managed(manage));
		// The deleted code must also be gone from the server list, leaving only SZ000858.
		assertEquals(Arrays.asList("SZ000858"), serverList());
		assertFalse(QcConfigHelper.isSelfStock("SH600000"));
	}

	// ------------------------------------------------------------------ warnings and messages

	@Test
	public void warningSetFromARowIsSavedAndThenEdited() throws Exception {
		loginFromHome();
		QcConfigHelper.addSelfStock("SH600036", null);
		QcSelfStockActivity self = openSelfStocks();
		awaitCodes(self, "SH000001", "SZ399001", "SH600036");
		ExpandableListView list = list(self);
		// Group 2 is SH600036; once it is expanded, its panel is child view 3.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Servers.idle(300);
		list.getChildAt(3).findViewById(R.id.warning).performClick();
		Intent intent = started(self, QcWarningSetActiviy.class);
		// The price passed to the warning screen, formatted as the screen shows it, e.g. 33500
		// becomes "33.50".
		String now = price(intent.getIntExtra("m_nNewPrice", 0));

		Activity set = Robolectric.buildActivity(QcWarningSetActiviy.class, intent).setup().get();
		Servers.idle(500);
		// No warning exists yet for this code, so the price row shows 未设置.
		assertEquals("未设置", text(set, R.id.price));
		ok(wheel(set)); // the wheels start at the current price
		assertEquals(now, text(set, R.id.price));
		set.findViewById(R.id.confirm).performClick();
		awaitFinished(set);
		assertEquals("预警设置成功", ShadowToast.getTextOfLatestToast());
		// The saved warning is read back from the server with the app's own request.
		StockWarningRecordItem saved = QcRequestHelper.getsingleStockWarning("SH600036");
		assertEquals(now, saved.price);

		// A second warning screen from the same intent must load the saved warning, not start from
		// nothing.
		set = Robolectric.buildActivity(QcWarningSetActiviy.class, intent).setup().get();
		Servers.idle(500);
		assertEquals("the saved warning is shown", now, text(set, R.id.price));
		View wheels = wheel(set);
		// Turning the rise wheel by -2 rows (away from the first item) is expected to pick a 2%
		// rise.
		turn((WheelView) wheels.findViewById(R.id.wheel_riseRatio), -2);
		ok(wheels);
		assertEquals("2%", text(set, R.id.rise));
		set.findViewById(R.id.confirm).performClick();
		awaitFinished(set);
		StockWarningRecordItem edited = QcRequestHelper.getsingleStockWarning("SH600036");
		// The same id shows that the saved warning was updated rather than a second one added.
		assertEquals("edited, not added", saved.id, edited.id);
		assertEquals("2", edited.range);
		// The price follows the rise, e.g. 33.50 × 1.02 = 34.17; the 0.011 tolerance allows for
		// rounding to cents.
		assertEquals(Double.parseDouble(now) * 1.02, Double.parseDouble(edited.price), 0.011);
	}

	@Test
	public void warningListFromMoreDeletesASwipedWarning() throws Exception {
		loginFromHome();
		// The warning is added directly through the request helper so the list has exactly one row
		// to show.
		QcRequestHelper.addStockWarning("SH600036", "30.00", 0, 8848);
		// The route is home page, then more, then the warning list, each started from the one
		// before.
		Activity page = Robolectric.buildActivity(QcHomePageActivity.class, home).setup().get();
		page.findViewById(R.id.button_more).performClick();
		Activity more = Robolectric.buildActivity(QcMoreOptionActivity.class, started(page, QcMoreOptionActivity.class)).setup().get();
		more.findViewById(R.id.button_warning).performClick();
		Activity warnings = Robolectric.buildActivity(QcWarningListActiviy.class, started(more, QcWarningListActiviy.class)).setup().get();
		ViewGroup rows = (ViewGroup) warnings.findViewById(R.id.warning_lv);
		// The rows load asynchronously; polls up to 3 s for the first one.
		for (int i = 0; i < 30 && rows.getChildCount() == 0; i++)
			Servers.idle(100);
		assertEquals(1, rows.getChildCount());
		assertEquals("招商银行", text(rows.getChildAt(0), R.id.text_StockName));
		assertEquals("30.00", text(rows.getChildAt(0), R.id.price));

		// The list itself is the swipe target, so y is measured inside its first row.
		swipe(rows.getChildAt(0), rows.getChildAt(0));
		// No confirmation is clicked here, unlike the stock delete: the swipe alone must remove
		// the row.
		for (int i = 0; i < 30 && rows.getChildCount() > 0; i++)
			Servers.idle(100);
		assertEquals(0, rows.getChildCount());
		// The warning must also be gone on the server.
		assertTrue(QcRequestHelper.getStockWarning().isEmpty());
	}

	@Test
	public void messageCentreOpensTheMessageOfATriggeredWarning() throws Exception {
		loginFromHome();
		// The warning is set at the current price, formatted the way the message text is expected
		// to show it.
		String now = price(quote("SH600000").m_nNewPrice);
		// The add request is expected to answer "1".
		assertEquals("1", QcRequestHelper.addStockWarning("SH600000", now, 0, 8848));
		Activity centre = Robolectric.buildActivity(QcMessageCenterActivity.class).setup().get();
		ListView list = (ListView) centre.findViewById(R.id.message_list);
		// The adapter is set only once the messages arrive; polls up to 3 s.
		for (int i = 0; i < 30 && list.getAdapter() == null; i++)
			Servers.idle(100);
		int row = -1;
		// Scans the messages, each a map with a "content" text, for the first one naming this
		// stock; row stays -1 if none does.
		for (int i = 0; i < list.getAdapter().getCount() && row < 0; i++)
			if (((String) ((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("content")).contains("浦发银行(SH600000)"))
				row = i;
		assertTrue("a message of the warning", row >= 0);
		// The click on that row must start the detail screen, which is then built from the started
		// intent.
		list.performItemClick(null, row, row);
		Activity detail = Robolectric.buildActivity(QcMessageCenterDetailActivity.class,
				started(centre, QcMessageCenterDetailActivity.class)).setup().get();
		String message = text(detail, R.id.message_detail_txt);
		// The detail must name the stock and the warning price, e.g. "预警价33.50".
		assertTrue(message, message.contains("浦发银行(SH600000)") && message.contains("预警价" + now));
	}

	// ------------------------------------------------------------------ rules

	@Test
	public void theTwoDefaultCodesCannotBeDeleted() throws Exception {
		QcSelfStockActivity self = openSelfStocks();
		// Swipes the first row, 上证指数, while logged out.
		swipe(list(self), list(self).getChildAt(0));
		// 600 ms leaves time for a question dialog to appear, so its absence means none was asked.
		Servers.idle(600);
		assertNull("no question for 上证指数", question());
		assertEquals(DEFAULTS, codes(self));

		QcStockManageActivity manage = openManage();
		ListView list = (ListView) manage.findViewById(R.id.list_selfstock);
		// Child 1 is SZ399001, the second default; its delete button must be refused with a toast.
		list.getChildAt(1).findViewById(R.id.ib_delete).performClick();
		assertEquals("股票(SZ399001)是默认自选股，无法删除", ShadowToast.getTextOfLatestToast());
		// The refusal must also leave the marked-for-delete set empty, so delete-all cannot remove
		// it either.
		assertTrue(((SelfStockManageAdapter) list.getAdapter()).getNeedDeleteStocks().isEmpty());
	}

	@Test
	public void deleteRefusedByTheWatchlistServerKeepsTheRow() throws Exception {
		loginFromHome();
		QcConfigHelper.addSelfStock("SH600000", null);
		QcSelfStockActivity self = openSelfStocks();
		awaitCodes(self, "SH000001", "SZ399001", "SH600000");
		// Replacing the web token is expected to make the server refuse the delete request.
		QcRequestHelper.m_strWebToken = "expired";
		swipe(list(self), list(self).getChildAt(2));
		awaitQuestion().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Polls up to 3 s until the failure toast appears.
		for (int i = 0; i < 30 && !"删除失败".equals(ShadowToast.getTextOfLatestToast()); i++)
			Servers.idle(100);
		assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
		// A refused delete must leave the row, and the code in the local store, in place.
		assertEquals(Arrays.asList("SH000001", "SZ399001", "SH600000"), codes(self));
		assertTrue(QcConfigHelper.isSelfStock("SH600000"));
	}

	@Test
	public void warningWheelsKeepWithinTwentyPercentOfThePrice() throws Exception {
		loginFromHome();
		// The live quote is read so that the expected wheel bounds can be worked out from it.
		StockRealtimeData q = quote("SH600036");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QcWarningSetActiviy.class);
		intent.putExtra("m_nNewPrice", q.m_nNewPrice);
		intent.putExtra("m_nPreClose", q.m_nPreClose);
		intent.putExtra("m_strStockCode", "SH600036");
		intent.putExtra("m_strStockName", "招商银行");
		Activity set = Robolectric.buildActivity(QcWarningSetActiviy.class, intent).setup().get();
		Servers.idle(500);
		View wheels = wheel(set);
		// The price in yuan, e.g. 33500 thousandths becomes 33.5.
		double now = q.m_nNewPrice / 1000.0;
		WheelView whole = (WheelView) wheels.findViewById(R.id.wheel_price1);
		// The whole-number wheel's item count, used to read its last item.
		int n = whole.getViewAdapter().getItemsCount();
		// The wheel's first item is 80% of the price, truncated, e.g. 33.5 × 0.8 = 26.8 becomes
		// "26", and its last item is 120% truncated, 40.2 becomes "40".
		assertEquals(String.valueOf((int) (now * 0.8)), wheelText(whole, 0));
		assertEquals(String.valueOf((int) (now * 1.2)), wheelText(whole, n - 1));
		// A turn of 60 rows towards the first item goes far past the end, so the rise wheel must
		// stop at its lowest value.
		turn((WheelView) wheels.findViewById(R.id.wheel_riseRatio), 60); // flicked far past the end
		ok(wheels);
		assertEquals("-20%", text(set, R.id.rise));
		// At -20% the price must be 80% of the current price, e.g. 33.5 × 0.8 = 26.80.
		assertEquals(now * 0.8, Double.parseDouble(text(set, R.id.price)), 0.011);
		set.findViewById(R.id.confirm).performClick();
		awaitFinished(set);
		// The saved range keeps the sign, so it is "-20".
		assertEquals("-20", QcRequestHelper.getsingleStockWarning("SH600036").range);
	}

	@Test
	public void warningNeedsALogin() throws Exception {
		// Logged out, since setUp logged out; the intent carries a fixed quote of 33.50 against
		// 33.00 instead of a live one.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QcWarningSetActiviy.class);
		intent.putExtra("m_nNewPrice", 33500);
		intent.putExtra("m_nPreClose", 33000);
		intent.putExtra("m_strStockCode", "SH600036");
		intent.putExtra("m_strStockName", "招商银行");
		Activity set = Robolectric.buildActivity(QcWarningSetActiviy.class, intent).setup().get();
		ok(wheel(set));
		set.findViewById(R.id.confirm).performClick();
		assertEquals("请先登录后再设置预警", ShadowToast.getTextOfLatestToast());
		// After the refusal the screen must stay open, so the user can log in and try again.
		assertFalse(set.isFinishing());
	}

	// ------------------------------------------------------------------ helpers

	/** The home page's 自选股 button, clicked; the list it starts, with its first quotes loaded. */
	private QcSelfStockActivity openSelfStocks() throws Exception {
		// Each call builds a new home page from the same intent.
		Activity page = Robolectric.buildActivity(QcHomePageActivity.class, home).setup().get();
		page.findViewById(R.id.button_selfstock).performClick();
		QcSelfStockActivity self = Robolectric.buildActivity(QcSelfStockActivity.class,
				started(page, QcSelfStockActivity.class)).setup().get();
		// Waits up to 5 s for the first quotes, then fails with "no quotes".
		for (int i = 0; i < 50 && rows(self).isEmpty(); i++)
			Servers.idle(100);
		assertFalse("no quotes", rows(self).isEmpty());
		return self;
	}

	/** The home page's manage button, clicked; the manage screen with its list. */
	private QcStockManageActivity openManage() throws Exception {
		// Unlike openSelfStocks, this does not wait for quotes, only for the manage list to fill.
		Activity page = Robolectric.buildActivity(QcHomePageActivity.class, home).setup().get();
		page.findViewById(R.id.ib_manage).performClick();
		return manage(started(page, QcStockManageActivity.class));
	}

	private static QcStockManageActivity manage(Intent intent) throws Exception {
		// Waits until the adapter has codes and the list has laid out a child view for each, so
		// that getChildAt works for every row.
		QcStockManageActivity manage = Robolectric.buildActivity(QcStockManageActivity.class, intent).setup().get();
		ListView list = (ListView) manage.findViewById(R.id.list_selfstock);
		for (int i = 0; i < 30 && (managed(manage).isEmpty() || list.getChildCount() < managed(manage).size()); i++)
			Servers.idle(100);
		return manage;
	}

	private void loginFromHome() throws Exception {
		// The home page's login button is used, so no test list is open while logging in.
		login(Robolectric.buildActivity(QcHomePageActivity.class, home).setup().get(), R.id.ib_login);
	}

	/** The login screen opened by the button, filled in and sent; its (empty) result handed back. */
	private static void login(Activity from, int button) throws Exception {
		// The login button must start the login screen; started() checks the class.
		from.findViewById(button).performClick();
		Intent intent = started(from, QcLoginActivity.class);
		Activity login = Robolectric.buildActivity(QcLoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.edit_username)).setText(USER);
		((EditText) login.findViewById(R.id.edit_password)).setText(PASSWORD);
		login.findViewById(R.id.button_login).performClick();
		// Login is asynchronous; the screen finishing is the sign that it is done.
		awaitFinished(login);
		assertTrue(QcRequestHelper.isLogined());
		// A canceled result with no data is handed back, so the opener runs its result handling as
		// it would after login.
		shadowOf(from).receiveResult(intent, Activity.RESULT_CANCELED, null);
	}

	private static Intent started(Activity from, Class<?> type) throws Exception {
		// Asks Servers for the next intent started from this activity; null fails the assert with
		// the opener's name.
		Intent next = Servers.nextStarted(from);
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
		// Compared by class name, so a different screen being started fails here rather than
		// later.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void back(Activity a) {
		// Only the down event is sent, straight to the activity's onKeyDown.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Polls up to 5 s in 100 ms steps.
	 */
	private static void awaitFinished(Activity a) throws Exception {
		for (int i = 0; i < 50 && !a.isFinishing(); i++)
			Servers.idle(100);
		assertTrue(a.getClass().getSimpleName() + " did not finish", a.isFinishing());
	}

	/** The question asked before a delete (a progress dialog is no question). */
	private static AlertDialog question() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog extends AlertDialog, so the latest dialog may be a progress dialog; that
		// case counts as no question.
		return d instanceof ProgressDialog ? null : d;
	}

	private static AlertDialog awaitQuestion() throws Exception {
		// Waits up to 2 s for a real question.
		for (int i = 0; i < 20 && question() == null; i++)
			Servers.idle(100);
		assertNotNull("no question", question());
		return question();
	}

	private static ExpandableListView list(QcSelfStockActivity self) {
		return (ExpandableListView) self.findViewById(R.id.elv_selfstock);
	}

	private static StockListAdapter adapter(QcSelfStockActivity self) throws Exception {
		// The adapter field is declared on the base activity, so reflection looks it up there
		// rather than on the subclass.
		java.lang.reflect.Field f = QcBaseSelfStockActivity.class.getDeclaredField("m_adapterStock");
		f.setAccessible(true);
		return (StockListAdapter) f.get(self);
	}

	private static ArrayList<StockRealtimeData> rows(QcSelfStockActivity self) throws Exception {
		// Returns the adapter's own list field, so reading it later shows whatever the adapter
		// holds at that moment.
		return adapter(self).m_arrayStockData;
	}

	private static List<String> codes(QcSelfStockActivity self) throws Exception {
		List<String> codes = new ArrayList<String>();
		for (StockRealtimeData row : rows(self))
			codes.add(row.m_strStockCode);
		return codes;
	}

	private static void awaitCodes(QcSelfStockActivity self, String... expected) throws Exception {
		// Polls up to 5 s until the codes equal the expected list exactly, order included.
		for (int i = 0; i < 50 && !codes(self).equals(Arrays.asList(expected)); i++)
			Servers.idle(100);
		assertEquals(Arrays.asList(expected), codes(self));
	}

	private static List<String> managed(QcStockManageActivity manage) {
		// Reads the codes from the manage list's adapter, which holds the stock info items.
		SelfStockManageAdapter adapter = (SelfStockManageAdapter) ((ListView) manage.findViewById(R.id.list_selfstock)).getAdapter();
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			codes.add(((com.brinora.Model.QcStockInfo) adapter.getItem(i)).m_strCode);
		return codes;
	}

	/** The account's list on the watchlist server, asked with the app's own request. */
	private static List<String> serverList() throws Exception {
		// The "list" request answers a JSON array of code strings.
		JSONArray codes = new JSONArray(QcRequestHelper.requestWithNet(QcRequestHelper.getUserStockRequest("list"),
				QcRequestHelper.REQUEST_STRING));
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < codes.length(); i++)
			list.add(codes.getString(i));
		return list;
	}

	/** The stock's quote, asked and read as the app does. */
	private static StockRealtimeData quote(String code) {
		ArrayList<String> codes = new ArrayList<String>(Arrays.asList(code));
		// The quote request answers gzip data, read the same way the app reads it.
		String raw = QcRequestHelper.requestWithNet(QcRequestHelper.getStockRealtimeDataRequest(codes), QcRequestHelper.REQUEST_GZIP);
		// Only one code is asked for, so the first element of the result is its quote.
		return QcDataHelper.extractRealtimeData(raw, codes, 0)[0];
	}

	private static String price(int thousandths) {
		// Locale.US keeps the decimal point a dot; e.g. 33500 becomes "33.50", the same form the
		// screens show.
		return String.format(java.util.Locale.US, "%.2f", thousandths / 1000.0);
	}

	/** The warning screen's price row, clicked: the wheel popup's content. */
	private static View wheel(Activity set) throws Exception {
		set.findViewById(R.id.price_layout).performClick();
		// The wheels live in a popup window, taken as the latest one the application shows.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Gives the wheels time to lay out before they are read or dragged.
		Servers.idle(200);
		return popup.getContentView();
	}

	/** The wheels' 确定, and the screen's handling of what they picked. */
	private static void ok(View wheels) throws Exception {
		wheels.findViewById(R.id.ok).performClick();
		Servers.idle(100);
	}

	private static String wheelText(WheelView wheel, int index) {
		// The adapter inflates a new item view for the index, with the wheel's parent as the
		// parent, so any item can be read without scrolling.
		View item = wheel.getViewAdapter().getItem(index, null, (ViewGroup) wheel.getParent());
		return ((TextView) item.findViewById(R.id.area_name)).getText().toString();
	}

	/** A finger drags the wheel by the given number of rows (positive: towards the first item). */
	private static void turn(WheelView wheel, int rows) throws Exception {
		int x = wheel.getWidth() / 2, y = wheel.getHeight() / 2;
		// A fifth of the wheel's height is taken as one row, e.g. a height of 250 gives 50 px, so
		// -2 rows drags the finger up 100 px.
		int row = wheel.getHeight() / 5;
		drag(wheel, x, y, x, y + rows * row, 40);
		// 1.5 s lets the wheel settle on an item before 确定 is pressed.
		Servers.idle(1500);
	}

	/** A finger swiped sideways across the row (as the list sees it). */
	private static void swipe(View target, View row) {
		int y = row.getTop() + row.getHeight() / 2;
		// When the row itself receives the events, y is in the row's own coordinates, not the
		// list's.
		if (target == row)
			y = row.getHeight() / 2;
		// The finger crosses from 20 px in to 20 px short of the right edge, in 10 steps.
		drag(target, 20, y, target.getWidth() - 20, y, 10);
	}

	private static void longPressAndDrag(View list, int y0, int y1) throws Exception {
		View root = list.getRootView();
		// Draws the window once before touching, as drag() does.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		long t = SystemClock.uptimeMillis();
		int x = list.getWidth() / 2;
		// The down event is held for 800 ms of idle time, long enough to count as a long press
		// before the drag starts.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		Servers.idle(800);
		long t1 = SystemClock.uptimeMillis();
		// Ten moves, 20 ms apart, cover the distance; the up event follows at 220 ms.
		for (int i = 1; i <= 10; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t1 + i * 20, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10f, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t1 + 220, MotionEvent.ACTION_UP, x, y1, 0));
	}

	/** Draws the window once (the rows find their areas when drawn), then drags a finger. */
	private static void drag(View view, int x0, int y0, int x1, int y1, int steps) {
		View root = view.getRootView();
		// Draws into a bitmap the size of the root view; nothing is kept from it.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		long t = SystemClock.uptimeMillis();
		// All the events share one down time t, so the view treats them as one gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Each step is spaced 10 ms and moves an equal share of the distance, e.g. 10 steps over
		// 200 px gives 20 px per step.
		for (int i = 1; i <= steps; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / (float) steps, y0 + (y1 - y0) * i / (float) steps, 0));
		// the finger rests before it lifts, so nothing flings on
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 10 + 150, MotionEvent.ACTION_MOVE, x1, y1, 0));
		// Lifts 10 ms after the resting move, at the final point.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 10 + 160, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	private static String text(Activity a, int id) {
		// Assumes the id is a TextView in the activity; any other view fails the cast.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		// The same read, within one row or popup view.
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
