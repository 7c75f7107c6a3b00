/*
 * Exercises news, research, money-monitoring, theme-investing, teaching-report and
 * simulated-trading screens under Robolectric. Each test starts the servers, closes the database
 * and logs out, then calls start to run the splash, either anonymously or with a saved account
 * that the splash logs in. Screens are mostly built straight from intents by open and polled with
 * Servers.idle until rows arrive. Intents a screen starts are inspected through its shadow rather
 * than launched. Paid features are switched by writing QcRequestHelper.m_authCode slots directly,
 * and the authorization dialog is read back through ShadowDialog.
 */
package com.brinora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinora.Activity.QcCoreTheoryActivity;
import com.brinora.Activity.QcHfMoneyActivity;
import com.brinora.Activity.QcHfMoneyPlateActivity;
import com.brinora.Activity.QcHfMoneyWithRedActivity;
import com.brinora.Activity.QcHomePageActivity;
import com.brinora.Activity.QcInteriorParameterActivity;
import com.brinora.Activity.QcJztjgpcActivity;
import com.brinora.Activity.QcJztjgpcListActivity;
import com.brinora.Activity.QcNewsDetailActivity;
import com.brinora.Activity.QcNewsZdfbActivity;
import com.brinora.Activity.QcNewsZhinengXuangu;
import com.brinora.Activity.QcNewsZzdActivity;
import com.brinora.Activity.QcPSDetailActivity;
import com.brinora.Activity.QcProductStrategyActivity;
import com.brinora.Activity.QcSirendingzhiActivity;
import com.brinora.Activity.QcSjpjkActivity;
import com.brinora.Activity.QcSjpjkLhpjkActivity;
import com.brinora.Activity.QcSjpjkListActivity;
import com.brinora.Activity.QcTgAnalogPlateActivity;
import com.brinora.Activity.QcTgReportActivity;
import com.brinora.Activity.QcStockDetailActivity;
import com.brinora.Activity.QcThemeInvestActivity;
import com.brinora.Components.wheel.WheelPopup;
import com.brinora.Components.wheel.WheelView;
import com.brinora.Util.DataBaseUtil;
import com.brinora.Util.Utils;

/**
 * News and research screens, theme/event investing, money monitoring, teaching report and
 * simulated trading, each driven from the app's start against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	/**
	 * Text of the authorization dialog shown when a logged-in user's required m_authCode slot is
	 * 0.
	 */
	private static final String NEEDS_CONTRACT = "请点击联系我们开通此功能";

	/**
	 * Logging out here lets start(false) find no session; start asserts the login state either
	 * way.
	 */
	@Before
	public void setUp() throws Exception {
		Servers.start();
		new DataBaseUtil().closeDatabase();
		QcRequestHelper.logout();
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void homeTilesOpenTheNewsAndResearchScreens() throws Exception {
		Activity home = open(QcHomePageActivity.class, start(false));
		ViewGroup multi = (ViewGroup) home.findViewById(R.id.homepage_multilayout);
		// Each entry holds the index of a child of the home layout, the index of the tile within
		// it, the screen its click must start, and the expected "newsType" extra, where null means
		// the intent carries none.
		Object[][] tiles = { { 1, 0, QcSjpjkActivity.class, null }, { 1, 1, QcNewsZzdActivity.class, "news508" },
				{ 2, 0, QcJztjgpcActivity.class, null }, { 2, 1, QcNewsZdfbActivity.class, "news515" },
				{ 3, 0, QcNewsZhinengXuangu.class, "news510" }, { 3, 1, QcSirendingzhiActivity.class, null },
				{ 4, 1, QcHfMoneyActivity.class, null } };
		for (Object[] t : tiles) {
			((ViewGroup) multi.getChildAt((Integer) t[0])).getChildAt((Integer) t[1]).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(((Class<?>) t[2]).getName(), next.getComponent().getClassName());
			// getStringExtra returns null when the extra is absent, so a null entry passes only if
			// the tile sets no newsType.
			assertEquals(t[3], next.getStringExtra("newsType"));
		}
	}

	@Test
	public void zzdListsItsFourCatalogsAndOpensTheDetail() throws Exception {
		start(false);
		Activity zzd = open(QcNewsZzdActivity.class, intent(QcNewsZzdActivity.class).putExtra("newsType", "news508"));
		ViewPager pager = (ViewPager) zzd.findViewById(R.id.pager);
		// The pager's adapter is set once the catalog reply arrives; until then its count cannot
		// be read.
		for (int i = 0; i < 100 && pager.getAdapter() == null; i++)
			Servers.idle(100);
		assertEquals(4, pager.getAdapter().getCount());
		// texts joins the tab strip's nested labels with single spaces.
		assertEquals("大势研判 要闻追踪 公司研究 行业研究", texts((ViewGroup) ((ViewGroup) zzd.findViewById(R.id.tabs)).getChildAt(0)));
		ViewGroup rows = page(pager, "【大势研判】");
		assertEquals(20, rows.getChildCount());

		// Row 0 of the first catalog starts the detail with act "625", and the detail screen then
		// fetches and shows the article.
		rows.getChildAt(0).performClick();
		Intent detail = shadowOf(zzd).getNextStartedActivity();
		assertEquals(QcNewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("625", detail.getStringExtra("act"));
		Activity page = open(QcNewsDetailActivity.class, detail);
		TextView content = (TextView) page.findViewById(R.id.text_content);
		for (int i = 0; i < 50 && content.getText().length() == 0; i++)
			Servers.idle(100);
		// The loaded content must hold a pair of U+3000 ideographic spaces, and opening the
		// article must record its id as read in the database.
		assertTrue(content.getText().toString().contains("\u3000\u3000"));
		assertEquals(detail.getStringExtra("title"), text(page, R.id.text_title));
		assertTrue(DataBaseUtil.newsIsReaded(detail.getStringExtra("id")));
		float size = content.getTextSize();
		page.findViewById(R.id.text_size).performClick();
		assertTrue("the size button enlarges the text", content.getTextSize() > size);
	}

	@Test
	public void zdfbTabsSwitchCatalogs() throws Exception {
		start(false);
		Activity zdfb = open(QcNewsZdfbActivity.class, intent(QcNewsZdfbActivity.class).putExtra("newsType", "news515"));
		ViewPager pager = (ViewPager) zdfb.findViewById(R.id.pager);
		for (int i = 0; i < 100 && pager.getAdapter() == null; i++)
			Servers.idle(100);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) zdfb.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals("高频交易 卫视点睛 独家发布", texts(tabs));
		// Clicking the third tab must move the pager to item 2, whose rows carry the 资金动向 prefix
		// and open with act "631".
		tabs.getChildAt(2).performClick();
		Servers.idle(300);
		assertEquals(2, pager.getCurrentItem());
		page(pager, "【资金动向】").getChildAt(0).performClick();
		assertEquals("631", shadowOf(zdfb).getNextStartedActivity().getStringExtra("act"));
	}

	@Test
	public void taojinShowsItsPicturesAndPagesByTwenty() throws Exception {
		start(false);
		QcNewsZhinengXuangu news = xuangu("news510");
		// xuangu has already waited for rows; the first page holds 20.
		assertEquals(20, list(news, R.id.list_news).getChildCount());
		assertTrue(rowTitle(news, 0).startsWith("【盘面解读】"));
		// images_ga is set when the picture reply is handled; four urls must give four indicator
		// dots in gallery_point_linear.
		for (int i = 0; i < 50 && news.images_ga == null; i++)
			Servers.idle(100);
		assertEquals("the pictures of ac=529", 4, news.getUrls().size());
		assertEquals(4, ((ViewGroup) news.findViewById(R.id.gallery_point_linear)).getChildCount());

		String last = rowTime(news, 19);
		// View id 172 is the link that loads the next twenty rows. They are appended, so the list
		// grows from 20 to 40.
		news.findViewById(172).performClick();
		for (int i = 0; i < 50 && list(news, R.id.list_news).getChildCount() == 20; i++)
			Servers.idle(100);
		assertEquals(40, list(news, R.id.list_news).getChildCount());
		// Times are compared as strings, so row 20, the first of page two, must sort before row
		// 19, the last of page one.
		assertTrue("page 2 follows page 1", rowTime(news, 20).compareTo(last) < 0);
		assertNotNull("a full page keeps the link", news.findViewById(172));
	}

	@Test
	public void slideMenuSwitchesCatalogAndOpensCoreTheory() throws Exception {
		start(false);
		QcNewsZhinengXuangu news = xuangu("news510");
		news.findViewById(R.id.slide_navigation).performClick();
		ListView menu = (ListView) news.findViewById(R.id.slide_listView);
		assertEquals(6, menu.getAdapter().getCount());
		((BaseAdapter) menu.getAdapter()).notifyDataSetChanged();
		Servers.idle(100);
		// The notify and the idle above lay out the menu's rows so that getChildAt can reach them.
		// Item 0 switches the catalog in place to 【热点追踪】, while item 4 instead starts core theory
		// with slideNavigation true.
		menu.getChildAt(0).performClick();
		for (int i = 0; i < 50 && !rowTitle(news, 0).startsWith("【热点追踪】"); i++)
			Servers.idle(100);
		assertTrue(rowTitle(news, 0).startsWith("【热点追踪】"));

		menu.getChildAt(4).performClick();
		Servers.idle(200);
		Intent theory = shadowOf(news).getNextStartedActivity();
		assertEquals(QcCoreTheoryActivity.class.getName(), theory.getComponent().getClassName());
		assertTrue(theory.getBooleanExtra("slideNavigation", false));
	}

	@Test
	public void slideMenuFromACatalogWithoutGalleryShowsTheNewCatalogsGallery() throws Exception {
		start(false);
		// news667 has no gallery, shown by a zero-height image area. After the menu switches to
		// its first catalog, that area must gain height, the title must read 资讯 and the gallery
		// timer must be running.
		ActivityController<QcNewsZhinengXuangu> screen = Robolectric.buildActivity(QcNewsZhinengXuangu.class,
				intent(QcNewsZhinengXuangu.class).putExtra("newsType", "news667")).setup();
		QcNewsZhinengXuangu news = screen.get();
		waitRows(news, R.id.list_news);
		assertEquals(0, news.findViewById(R.id.image_news_relative).getLayoutParams().height);
		news.findViewById(R.id.slide_navigation).performClick();
		ListView menu = (ListView) news.findViewById(R.id.slide_listView);
		((BaseAdapter) menu.getAdapter()).notifyDataSetChanged();
		Servers.idle(100);
		menu.getChildAt(0).performClick();
		Servers.idle(200);
		// The controller's activity is read again after the switch, before the checks.
		news = screen.get();
		waitRows(news, R.id.list_news);
		assertTrue(rowTitle(news, 0).startsWith("【热点追踪】"));
		assertEquals("资讯", text(news, R.id.text_title));
		assertTrue(news.findViewById(R.id.image_news_relative).getLayoutParams().height > 0);
		assertNotNull("auto-scroll runs", news.timeTaks);
	}

	@Test
	public void coreTheoryShowsTheArticleAndReturnsToTheMenu() throws Exception {
		start(false);
		Activity theory = open(QcCoreTheoryActivity.class, intent(QcCoreTheoryActivity.class).putExtra("slideNavigation", true));
		for (int i = 0; i < 50 && text(theory, R.id.text_content).isEmpty(); i++)
			Servers.idle(100);
		assertTrue(text(theory, R.id.text_content).contains("主力资金"));
		// Refresh must clear the content at once and then load a different article.
		theory.findViewById(R.id.refresh).performClick();
		assertEquals("", text(theory, R.id.text_content));
		for (int i = 0; i < 50 && text(theory, R.id.text_content).isEmpty(); i++)
			Servers.idle(100);
		assertTrue(text(theory, R.id.text_content).contains("风险控制"));
		// An empty reply closes the loading dialog too.
		theory.findViewById(R.id.refresh).performClick();
		// The refresh shows the loading dialog again; handleRawData is then called directly with
		// an empty body instead of waiting for a reply.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		((QcCoreTheoryActivity) theory).handleRawData("", 60);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// With slideNavigation true, return only finishes and starts no other screen.
		theory.findViewById(R.id.ib_return).performClick();
		assertTrue(theory.isFinishing());
		assertNull(shadowOf(theory).getNextStartedActivity());
	}

	@Test
	public void sjpjkOpensItsPaidCatalogWithoutPictures() throws Exception {
		start(true);
		QcSjpjkActivity sjpjk = open(QcSjpjkActivity.class, intent(QcSjpjkActivity.class));
		// getUrls stays null until the picture reply is handled.
		for (int i = 0; i < 50 && sjpjk.getUrls() == null; i++)
			Servers.idle(100);
		assertEquals("the pictures of ac=528", 4, sjpjk.getUrls().size());
		// Slot 2 is the one ib_bdk needs, as the table in authSlotsGuardEachPaidCatalogue shows.
		QcRequestHelper.m_authCode[2] = 1;
		sjpjk.findViewById(R.id.ib_bdk).performClick();
		Intent next = shadowOf(sjpjk).getNextStartedActivity();
		assertEquals("news667", next.getStringExtra("newsType"));

		// The catalog screen is built from the exact intent ib_bdk started, so its extras choose
		// the title and the list.
		QcNewsZhinengXuangu news = Robolectric.buildActivity(QcNewsZhinengXuangu.class, next).setup().get();
		for (int i = 0; i < 50 && list(news, R.id.list_news).getChildCount() == 0; i++)
			Servers.idle(100);
		assertEquals("如意顾问", text(news, R.id.text_title));
		assertEquals(5, list(news, R.id.list_news).getChildCount());
		assertEquals(0, news.findViewById(R.id.image_news_relative).getLayoutParams().height);
		// Five rows are less than a page of twenty, so the next-page link (id 172) is not added.
		assertNull("less than a full page: no next-twenty link", news.findViewById(172));
	}

	@Test
	public void authSlotsGuardEachPaidCatalogue() throws Exception {
		start(false);
		QcSjpjkActivity sjpjk = open(QcSjpjkActivity.class, intent(QcSjpjkActivity.class));
		// When not logged in, the guarded button shows a dialog with a visible login button
		// instead of starting anything.
		sjpjk.findViewById(R.id.ib_bdk).performClick();
		assertEquals("not logged in: the login prompt", View.VISIBLE,
				ShadowDialog.getLatestDialog().findViewById(R.id.button_login).getVisibility());

		// start(true) runs the splash again mid-test, this time logging in.
		start(true);
		// Each case holds the m_authCode slot the button needs, the button, the newsType it must
		// send, and the screen that holds it.
		Object[][] cases = { { 2, R.id.ib_bdk, "news667", QcSjpjkActivity.class },
				{ 3, R.id.ib_pxk, "news668", QcSjpjkActivity.class }, { 4, R.id.ib_bxc, "news669", QcJztjgpcActivity.class },
				{ 1, R.id.ib_yxc, "news670", QcJztjgpcActivity.class } };
		for (Object[] c : cases) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) c[3];
			int button = (Integer) c[1];
			int slot = (Integer) c[0];
			Activity a = open(screen, intent(screen));
			// Seven slots, 0 to 6, are set so that only the required one is 0. The button must
			// then be refused with the contract text, which ties it to that slot and no other.
			for (int s = 0; s < 7; s++)
				QcRequestHelper.m_authCode[s] = s == slot ? 0 : 1;
			a.findViewById(button).performClick();
			assertNull(c[2] + " needs slot " + slot, shadowOf(a).getNextStartedActivity());
			assertEquals(NEEDS_CONTRACT, authContent());
			// Granting the slot lets the same click start the catalog screen.
			QcRequestHelper.m_authCode[slot] = 1;
			a.findViewById(button).performClick();
			assertEquals(c[2], shadowOf(a).getNextStartedActivity().getStringExtra("newsType"));
		}
	}

	@Test
	public void readMarksGreyTheOpenedNews() throws Exception {
		start(false);
		QcNewsZhinengXuangu news = xuangu("news510");
		// Row 1 opens the detail with type 2003, whose article is loaded into the WebView as HTML.
		list(news, R.id.list_news).getChildAt(1).performClick();
		Intent detail = shadowOf(news).getNextStartedActivity();
		assertEquals(2003, detail.getIntExtra("type", 0));
		Activity page = open(QcNewsDetailActivity.class, detail);
		WebView web = (WebView) page.findViewById(R.id.wv);
		for (int i = 0; i < 50 && shadowOf(web).getLastLoadDataWithBaseURL() == null; i++)
			Servers.idle(100);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>"));

		// Returning RESULT_OK from the detail makes the list mark row 1 grey and leave row 0
		// black.
		shadowOf(news).receiveResult(detail, Activity.RESULT_OK, null);
		assertEquals(Color.GRAY, titleColor(news, 1));
		assertEquals(Color.BLACK, titleColor(news, 0));
		// Row 1 of another catalogue must stay black, so the read mark follows the article id, not
		// the row position.
		assertEquals("ids are unique across catalogues", Color.BLACK, titleColor(xuangu("news508"), 1));
	}

	@Test
	public void sirendingzhiIsAStaticPage() throws Exception {
		start(false);
		Activity page = open(QcSirendingzhiActivity.class, intent(QcSirendingzhiActivity.class));
		// texts gathers every label under the content view, so the digit string may sit in any of
		// them.
		assertTrue(texts((ViewGroup) page.findViewById(android.R.id.content)).contains("4000000000"));
		page.findViewById(R.id.ib_return).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void hfMoneyListsStocksAndBoardsForPaidUsers() throws Exception {
		start(true);
		Activity money = open(QcHfMoneyActivity.class, intent(QcHfMoneyActivity.class));
		// Before slot 0 is granted, the red button is refused with the contract text and starts
		// nothing.
		money.findViewById(R.id.ib_red).performClick();
		assertEquals(NEEDS_CONTRACT, authContent());
		assertNull(shadowOf(money).getNextStartedActivity());

		QcRequestHelper.m_authCode[0] = 1;
		money.findViewById(R.id.ib_red).performClick();
		Activity red = open(QcHfMoneyWithRedActivity.class, shadowOf(money).getNextStartedActivity());
		ViewGroup left = waitRows(red, R.id.list_red_left);
		// The left and right lists are separate views of the same rows, so their counts must
		// agree.
		assertEquals(list(red, R.id.list_red).getChildCount(), left.getChildCount());
		assertTrue(text(left.getChildAt(0), R.id.text_StockCode).matches("\\d{6}"));

		money.findViewById(R.id.ib_plate).performClick();
		Activity plate = open(QcHfMoneyPlateActivity.class, shadowOf(money).getNextStartedActivity());
		ViewGroup boards = waitRows(plate, R.id.list_plate);
		assertEquals(list(plate, R.id.list_plate_left).getChildCount(), boards.getChildCount());
		// The first two boards must be ordered by text_InitiativeFlow read as integers, larger
		// first.
		assertTrue(Integer.parseInt(text(boards.getChildAt(0), R.id.text_InitiativeFlow)) >= Integer
				.parseInt(text(boards.getChildAt(1), R.id.text_InitiativeFlow)));
	}

	@Test
	public void lhpjkOpensTheRatedListForPaidUsers() throws Exception {
		start(true);
		Activity lhpjk = open(QcSjpjkLhpjkActivity.class, intent(QcSjpjkLhpjkActivity.class));
		// ib_pxk here also waits on slot 0 before it starts the list with actType Pxk5Act.
		lhpjk.findViewById(R.id.ib_pxk).performClick();
		assertEquals(NEEDS_CONTRACT, authContent());
		QcRequestHelper.m_authCode[0] = 1;
		lhpjk.findViewById(R.id.ib_pxk).performClick();
		Intent next = shadowOf(lhpjk).getNextStartedActivity();
		assertEquals(QcSjpjkActivity.QcActivityType.Pxk5Act, next.getSerializableExtra("actType"));

		ViewGroup rows = waitRows(open(QcSjpjkListActivity.class, next), R.id.list_sjpjk);
		// Rated rows show one to five star views and a name followed by a six-digit code in
		// brackets.
		ViewGroup stars = (ViewGroup) rows.getChildAt(0).findViewById(R.id.view_pj);
		assertTrue(stars.getChildCount() >= 1 && stars.getChildCount() <= 5);
		assertTrue(text(rows.getChildAt(0), R.id.text_gg).matches(".+\\(\\d{6}\\)"));
		// The BdkAct list uses the same layout but hides the rating view.
		ViewGroup plain = waitRows(open(QcSjpjkListActivity.class, intent(QcSjpjkListActivity.class)
				.putExtra("actType", QcSjpjkActivity.QcActivityType.BdkAct)), R.id.list_sjpjk);
		assertEquals(View.GONE, plain.getChildAt(0).findViewById(R.id.view_pj).getVisibility());
	}

	@Test
	public void jztjgpcListsShowTheirPool() throws Exception {
		start(false);
		ViewGroup rows = waitRows(open(QcJztjgpcListActivity.class, intent(QcJztjgpcListActivity.class)
				.putExtra("actType", QcJztjgpcActivity.QcActivityType.HxcAct)), R.id.list);
		View row = rows.getChildAt(0);
		assertTrue(text(row, R.id.text_object).matches(".+\\(\\d{6}\\)"));
		// parseDouble throws on non-numeric text_pe text, which fails the test.
		Double.parseDouble(text(row, R.id.text_pe));
		assertFalse(text(row, R.id.text_reason).isEmpty());
	}

	@Test
	public void interiorParameterOpensTheNeicanDetail() throws Exception {
		start(false);
		Activity neican = open(QcInteriorParameterActivity.class, intent(QcInteriorParameterActivity.class));
		ViewGroup rows = waitRows(neican, R.id.list_news);
		assertEquals(20, rows.getChildCount());
		rows.getChildAt(0).performClick();
		Intent detail = shadowOf(neican).getNextStartedActivity();
		// Rows here open the detail with type 2002, whose text goes into text_content rather than
		// the WebView.
		assertEquals(2002, detail.getIntExtra("type", 0));
		Activity page = open(QcNewsDetailActivity.class, detail);
		for (int i = 0; i < 50 && text(page, R.id.text_content).isEmpty(); i++)
			Servers.idle(100);
		assertTrue(text(page, R.id.text_content).length() > 20);
		assertEquals(detail.getStringExtra("title"), text(page, R.id.text_title));
	}

	@Test
	public void productStrategyOpensTheRatedEvent() throws Exception {
		start(false);
		Activity strategy = open(QcProductStrategyActivity.class, intent(QcProductStrategyActivity.class));
		ListView list = (ListView) strategy.findViewById(R.id.product_strategy_list);
		for (int i = 0; i < 50 && list.getAdapter() == null; i++)
			Servers.idle(100);
		assertEquals(10, list.getAdapter().getCount());
		// performItemClick on the shadow clicks position 0 through the list's listener.
		shadowOf(list).performItemClick(0);
		Activity detail = open(QcPSDetailActivity.class, shadowOf(strategy).getNextStartedActivity());
		int stars = 0;
		// Counts the visible star images. The value text must name the same count, its image must
		// be visible, and no "base64" text may be left in it.
		for (int id : new int[] { R.id.pjXjImg1, R.id.pjXjImg2, R.id.pjXjImg3, R.id.pjXjImg4, R.id.pjXjImg5 })
			stars += detail.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		assertTrue(text(detail, R.id.sjpj_sjfx_value_txt).contains("事件强度评级" + stars + "星"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.sjpj_sjfx_image).getVisibility());
		assertFalse(text(detail, R.id.sjpj_sjfx_value_txt).contains("base64"));
	}

	@Test
	public void themeInvestShowsTheRecordUnpaidAndTheEventsPaid() throws Exception {
		start(true);
		QcThemeInvestActivity theme = open(QcThemeInvestActivity.class, intent(QcThemeInvestActivity.class));
		// Without slot 3, the screen shows the 电话咨询 button and a record whose text_fiveSy values
		// end in %.
		assertEquals("电话咨询", text(theme, R.id.sjxg_btn));
		ViewGroup record = waitRows(theme, R.id.list_news);
		assertTrue(text(record.getChildAt(0), R.id.text_fiveSy).endsWith("%"));

		// With slot 3 granted, a fresh screen hides the basic info and lists events instead.
		QcRequestHelper.m_authCode[3] = 1;
		theme = open(QcThemeInvestActivity.class, intent(QcThemeInvestActivity.class));
		assertEquals(View.GONE, theme.findViewById(R.id.relative_basicinfo).getVisibility());
		ViewGroup events = waitRows(theme, R.id.list_news);
		// Clicking an event loads its stocks and shows the event detail panel; the price must not
		// be the 0.00 default.
		events.getChildAt(0).performClick();
		ViewGroup stocks = waitRows(theme, R.id.list_eventstock);
		assertEquals(View.VISIBLE, theme.findViewById(R.id.relative_info).findViewById(R.id.relative_eventdetail).getVisibility());
		assertFalse("the price comes from zt:drgzg", "0.00".equals(text(stocks.getChildAt(0), R.id.text_StockPrice)));
		for (int i = 0; i < 50 && text(theme, R.id.text_eventkeywords).isEmpty(); i++)
			Servers.idle(100);
		assertTrue(text(theme, R.id.text_eventkeywords).startsWith(text(events.getChildAt(0), R.id.text_newstitle)));
		stocks.getChildAt(0).performClick();
		Intent detail = shadowOf(theme).getNextStartedActivity();
		assertEquals(QcStockDetailActivity.class.getName(), detail.getComponent().getClassName());
		// substring(2) drops the two-letter market prefix of the extra (SZ000001 gives 000001) so
		// it can be compared with the row's code.
		assertEquals(text(stocks.getChildAt(0), R.id.text_StockCode), detail.getStringExtra("stock").substring(2));

		// While the event detail is open, back returns false, keeps the screen running and only
		// closes the panel, showing the event list again.
		assertFalse(theme.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(theme.isFinishing());
		assertEquals(View.GONE, theme.findViewById(R.id.relative_info).findViewById(R.id.relative_eventdetail).getVisibility());
		assertTrue(list(theme, R.id.list_news).isShown());
	}

	@Test
	public void tgReportShowsTheReportAndOpensAPastOne() throws Exception {
		start(true);
		// The report's tg_tzln text must begin with the teacher's name and a full-width colon, and
		// the WebView must receive HTML.
		Activity report = open(QcTgReportActivity.class, intent(QcTgReportActivity.class).putExtra("username", "zhanght"));
		for (int i = 0; i < 50 && text(report, R.id.tg_tzln).isEmpty(); i++)
			Servers.idle(100);
		assertTrue(text(report, R.id.tg_tzln).startsWith("张海涛："));
		assertNotNull(shadowOf((WebView) report.findViewById(R.id.bzhgandxzyp_wv)).getLastLoadDataWithBaseURL());

		// Picking item 2 of the past-report wheel starts another report screen for the same user,
		// with a report id made of the username and an underscore.
		report.findViewById(R.id.tg_report_wq).performClick();
		PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) wheel.getContentView().findViewById(R.id.areas)).setCurrentItem(2);
		wheel.getContentView().findViewById(R.id.ok).performClick();
		Intent past = shadowOf(report).getNextStartedActivity();
		assertEquals("zhanght", past.getStringExtra("username"));
		assertTrue(past.getStringExtra("reportid").startsWith("zhanght_"));
		report = open(QcTgReportActivity.class, past);
		for (int i = 0; i < 50 && text(report, R.id.tg_tzln).isEmpty(); i++)
			Servers.idle(100);
		assertFalse(text(report, R.id.tg_tzln).isEmpty());
	}

	@Test
	public void tgAnalogPlateShowsAssetsHoldingsAndRecords() throws Exception {
		start(true);
		Activity sim = open(QcTgAnalogPlateActivity.class, intent(QcTgAnalogPlateActivity.class).putExtra("username", "13800000001"));
		ViewGroup rows = waitRows(sim, R.id.tg_list_news);
		// The first row of the assets list shows initial funds of 1000000.00.
		assertEquals("1000000.00", text(rows.getChildAt(0), R.id.cszj));

		// The holdings button retitles the column to 成本价 and lists one to three holdings with
		// six-digit codes.
		sim.findViewById(R.id.tg_hold_granary).performClick();
		assertEquals(View.VISIBLE, sim.findViewById(R.id.listTitle).getVisibility());
		assertEquals("成本价", text(sim, R.id.StockName));
		int holdings = list(sim, R.id.tg_list_news).getChildCount();
		assertTrue(holdings >= 1 && holdings <= 3);
		assertTrue(text(list(sim, R.id.tg_list_news).getChildAt(0), R.id.stockcode).matches("\\d{6}"));

		// The records button reuses the same list: the number of records must equal the holdings,
		// and the first record must be a buy.
		sim.findViewById(R.id.tg_operate_record).performClick();
		assertEquals("成交时间", text(sim, R.id.StockName));
		assertEquals(holdings, list(sim, R.id.tg_list_news).getChildCount());
		assertEquals("买入", text(list(sim, R.id.tg_list_news).getChildAt(0), R.id.buyorsell));
	}

	@Test
	public void teacherWheelSendsTheChosenTeacher() throws Exception {
		start(true);
		Activity host = open(QcHfMoneyActivity.class, intent(QcHfMoneyActivity.class));
		final List<Object> chosen = new ArrayList<Object>();
		// The handler runs on the main looper, so the idle after OK delivers the message it
		// records.
		Handler parent = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				chosen.add(msg.obj);
			}
		};
		View anchor = host.findViewById(R.id.ib_red);
		// The popup is built directly on a screen that already exists, with the handler as its
		// parent.
		WheelPopup popup = new WheelPopup(host, anchor, -1, -2, parent);
		popup.setContentView(LayoutInflater.from(host).inflate(R.layout.area_teacher_wheel_layout, null));
		popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		WheelView areas = (WheelView) popup.getContentView().findViewById(R.id.areas);
		// The area wheel's adapter is filled from a server reply, so the test polls for it.
		for (int i = 0; i < 50 && areas.getViewAdapter() == null; i++)
			Servers.idle(100);
		assertEquals("短线操作 中线布局 价值投资", wheelTexts(areas));
		// Choosing area 1 refills the teacher wheel with that area's two teachers. OK then sends
		// the chosen teacher's id as msg.obj and dismisses the popup.
		areas.setCurrentItem(1);
		WheelView teachers = (WheelView) popup.getContentView().findViewById(R.id.teachers);
		assertEquals("张海涛 陈立新", wheelTexts(teachers));
		teachers.setCurrentItem(1);
		popup.getContentView().findViewById(R.id.ok).performClick();
		Servers.idle(100);
		assertEquals("[chenlx]", chosen.toString());
		assertFalse(popup.isShowing());
	}

	// ------------------------------------------------------------------ helpers

	/** The app's start; with login, the saved account logs in on the splash. */
	private static Intent start(boolean login) throws Exception {
		// The splash reads the saved username and the MD5 of the password from the "tccjcfg"
		// preferences to log in.
		if (login)
			RuntimeEnvironment.getApplication().getSharedPreferences("tccjcfg", 0).edit()
					.putString("LastUsername", "13800000001")
					.putString("LastPassword", Utils.GetStringForMD5("123456")).commit();
		Intent home = Servers.startSplash();
		// The login state must match the request before any screen is opened.
		assertEquals(login, QcRequestHelper.isLogined());
		return home;
	}

	private static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup runs the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static QcNewsZhinengXuangu xuangu(String catalog) throws Exception {
		QcNewsZhinengXuangu news = open(QcNewsZhinengXuangu.class,
				intent(QcNewsZhinengXuangu.class).putExtra("newsType", catalog));
		waitRows(news, R.id.list_news);
		return news;
	}

	private static ViewGroup list(Activity a, int id) {
		return (ViewGroup) a.findViewById(id);
	}

	private static ViewGroup waitRows(Activity a, int id) throws Exception {
		// Polls up to 100 rounds of 100 ms; the assertion fails if no row arrived in that time.
		for (int i = 0; i < 100 && list(a, id).getChildCount() == 0; i++)
			Servers.idle(100);
		assertTrue("no rows arrived", list(a, id).getChildCount() > 0);
		return list(a, id);
	}

	/** The list on the pager page whose rows carry the catalogue's title prefix. */
	private static ViewGroup page(ViewPager pager, String prefix) {
		// Only pages the pager has already created as children are searched, and a page must have
		// at least one row to match.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ViewGroup rows = (ViewGroup) pager.getChildAt(i).findViewById(R.id.list_news);
			if (rows.getChildCount() > 0 && text(rows.getChildAt(0), R.id.text_newstitle).startsWith(prefix))
				return rows;
		}
		throw new AssertionError("no page of " + prefix);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String texts(ViewGroup group) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			// Text views contribute their text, groups are searched recursively in child order,
			// and other views contribute nothing. Empty pieces are skipped so no double spaces
			// appear: labels "A" and "" plus a group holding "B" give "A B".
			String t = v instanceof TextView ? ((TextView) v).getText().toString()
					: v instanceof ViewGroup ? texts((ViewGroup) v) : "";
			if (!t.isEmpty())
				sb.append(sb.length() > 0 ? " " : "").append(t);
		}
		return sb.toString();
	}

	private static String rowTitle(Activity a, int row) {
		return text(list(a, R.id.list_news).getChildAt(row), R.id.text_newstitle);
	}

	private static String rowTime(Activity a, int row) {
		return text(list(a, R.id.list_news).getChildAt(row), R.id.text_newstime);
	}

	private static int titleColor(Activity a, int row) {
		// Reads the colour the title text currently shows, which the read mark changes.
		return ((TextView) list(a, R.id.list_news).getChildAt(row).findViewById(R.id.text_newstitle)).getCurrentTextColor();
	}

	private static String authContent() {
		// Reads the most recently created dialog, so it must be called right after the click that
		// opens it.
		Dialog d = ShadowDialog.getLatestDialog();
		return ((TextView) d.findViewById(R.id.text_auth_content)).getText().toString();
	}

	private static String wheelTexts(WheelView wheel) {
		StringBuilder sb = new StringBuilder();
		// Items are read from the wheel's adapter, not from the rendered rows, and joined by
		// single spaces.
		for (int i = 0; i < wheel.getViewAdapter().getItemsCount(); i++)
			sb.append(i > 0 ? " " : "").append(wheel.getViewAdapter().getItemText(i));
		return sb.toString();
	}
}
