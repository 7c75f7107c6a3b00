/*
 * Robolectric checks of the evaluation, F10 and money pages of QcStockDetailActivity. Each test
 * starts the servers through Servers, opens the home activity, builds a detail screen for one code
 * and then relies on DetailTest.waitFor to draw frames and let replies arrive until the awaited
 * views are filled. Expected values are fetched again from the same request URLs and parsed with
 * QcDataHelper, so the assertions track whatever the servers return rather than fixed numbers. The
 * last two tests overwrite fields of a fetched StockEvaluateData and hand it to onUpdateData with
 * type 11, which pins down how signs, zeros and rounding reach the screen.
 */
package com.brinora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinora.Activity.QcNewsDetailActivity;
import com.brinora.Activity.QcStockDetailActivity;
import com.brinora.Layout.QcBaseListLayout;
import com.brinora.Layout.QcEvaluateBaseLayout;
import com.brinora.Layout.QcEvaluateOrgLayout;
import com.brinora.Layout.QcEvaluateTechLayout;
import com.brinora.Layout.QcStockEvaluateLayout;
import com.brinora.Model.QcStockInfo;
import com.brinora.Model.StockHFMoneyData;
import com.brinora.Model.StockMoneyHoldingsData;
import com.brinora.Model.StockEvaluate.StockEvaluateData;

/**
 * The other pages of a stock's detail: the evaluation under a stock's trend chart (fundamentals,
 * technicals, money, organisations), the F10 sections, and the money page of an index, against the
 * stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailMoreTest {
	private Activity home;

	@Before
	public void setUp() throws Exception {
		Servers.start();
		home = Servers.startHome();
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	@Test
	public void evaluationIsTheDefaultPageUnderAStocksTrend() throws Exception {
		Activity detail = open("SH600519");
		// Waits until both texts are non-empty, since the equality checks below would fail against
		// a page that is still half filled.
		DetailTest.waitFor(detail, () -> text(detail, R.id.text_zjm4).length() > 0 && text(detail, R.id.text_jbm5).length() > 0);
		// Refetches the evaluation directly so each expected string follows the served data
		// instead of fixed values.
		StockEvaluateData served = served("SH600519");
		assertEquals(served.m_operateSuggest, text(detail, R.id.text_eval));
		assertTrue(text(detail, R.id.suggest_text).startsWith("短线："));
		// The industry name is fixed text while the rank comes from the served m_nAssetsRank, so a
		// rank of 3 gives 行业：酿酒行业板块，行业排名第3。
		assertEquals("行业：酿酒行业板块，行业排名第" + served.m_fundData.m_nAssetsRank + "。", text(detail, R.id.text_jbm3));
		assertEquals("资金趋势：" + served.m_moneyfData.getMoneyTrendName(), text(detail, R.id.text_zjm3));
		StockMoneyHoldingsData holdings = QcDataHelper.extractStockMoneyHoldingsData(
				get(QcRequestHelper.getStockMoneyHoldingsRequest("SH600519")));
		assertEquals("主力持仓：较上交易日主力" + holdings.getHoldingsEvalResult(), text(detail, R.id.text_zjm4));
		// The evaluation page holds its sections as views of their own classes, and evaluate finds
		// each one by type under relative_evalue.
		View org = evaluate(detail, QcEvaluateOrgLayout.class);
		assertTrue(((TextView) org.findViewById(R.id.text_text5)).getText().toString().startsWith("评级：最新评级为 - "));
		ViewGroup same = (ViewGroup) evaluate(detail, QcEvaluateBaseLayout.class).findViewById(R.id.list_stockeval);
		assertEquals("五粮液", rowText(same, 0, R.id.text_stockname));
		ViewGroup strong = (ViewGroup) evaluate(detail, QcEvaluateTechLayout.class).findViewById(R.id.list_stockeval);
		// The strong-stock rows of the technical section are awaited rather than read at once, as
		// they may still be loading.
		DetailTest.waitFor(detail, () -> strong.getChildCount() == 3);
		detail.findViewById(R.id.image_zlcc).performClick(); // a chart's help
		assertEquals(detail.getString(R.string.hint_zlcc), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aRowsEvaluateButtonEvaluatesThatStock() throws Exception {
		Activity detail = open("SH600519");
		ViewGroup same = (ViewGroup) evaluate(detail, QcEvaluateBaseLayout.class).findViewById(R.id.list_stockeval);
		// The similar-stock list must hold its one row before that row's evaluate button can be
		// clicked.
		DetailTest.waitFor(detail, () -> same.getChildCount() == 1);
		same.getChildAt(0).findViewById(R.id.btn_eval).performClick();
		// Clicking the row's button makes that stock current: m_curStock, read by reflection, now
		// holds the row's code SZ000858.
		assertEquals("SZ000858", ((QcStockInfo) DetailTest.field(detail, "m_curStock")).m_strCode);
		// The list then reloads for the new stock, so its single row becomes 贵州茅台, the stock first
		// opened.
		DetailTest.waitFor(detail, () -> same.getChildCount() == 1 && "贵州茅台".equals(rowText(same, 0, R.id.text_stockname)));
	}

	@Test
	public void f10SectionsOpenAndCloseWithTheirData() throws Exception {
		Activity detail = open("SH600519");
		// A frame first gives the views their sizes, before the F10 button is clicked.
		DetailTest.frame(detail);
		detail.findViewById(R.id.button_f10).performClick();
		ViewGroup tips = (ViewGroup) detail.findViewById(R.id.list_zxts);
		// Ten tip rows mark the F10 page as loaded.
		DetailTest.waitFor(detail, () -> tips.getChildCount() == 10);

		View profile = detail.findViewById(R.id.relative_info_gsgk);
		detail.findViewById(R.id.button_gsgk).performClick();
		DetailTest.waitFor(detail, () -> ((ViewGroup) profile.findViewById(R.id.list_base)).getChildCount() == 5);
		assertEquals("公司名称：贵州茅台股份有限公司", rowText((ViewGroup) profile.findViewById(R.id.list_base), 0, R.id.text_f10Text));
		// A second click on an open section's button closes that section again.
		detail.findViewById(R.id.button_gsgk).performClick();
		assertEquals(View.GONE, profile.getVisibility());

		detail.findViewById(R.id.button_sdgd).performClick();
		ViewGroup holders = (ViewGroup) detail.findViewById(R.id.list_sdgd);
		DetailTest.waitFor(detail, () -> holders.getChildCount() == 10);
		assertEquals("贵州控股集团有限公司", rowText(holders, 0, R.id.text_gdmc));

		View evaluate = detail.findViewById(R.id.button_evalue); // the evaluation tab answers a touch
		// A down and an up at the same point 50 ms apart, both with down time t, form a tap; the
		// evaluation tab is driven through touch events rather than performClick.
		long t = SystemClock.uptimeMillis();
		evaluate.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		evaluate.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		// The tab swaps the content: the first child of zdf10zx_info becomes the evaluation
		// layout, and the selection moves from the F10 button to the tab.
		assertTrue(((ViewGroup) detail.findViewById(R.id.zdf10zx_info)).getChildAt(0) instanceof QcStockEvaluateLayout);
		assertTrue(evaluate.isSelected() && !detail.findViewById(R.id.button_f10).isSelected());
		// Back to F10 so the tip rows are shown again before one of them is tapped.
		detail.findViewById(R.id.button_f10).performClick();

		tips.getChildAt(0).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		// A tip opens QcNewsDetailActivity with type 3, and the article text is awaited to show
		// that the intent loads.
		assertEquals(3, intent.getIntExtra("type", 0));
		Activity article = Robolectric.buildActivity(QcNewsDetailActivity.class, intent).setup().get();
		DetailTest.waitFor(article, () -> text(article, R.id.text_content).length() > 20);
	}

	@Test
	public void indexMoneyPageDrawsTheServedSumsAndHoldings() throws Exception {
		Activity detail = open("SH000001");
		DetailTest.frame(detail);
		detail.findViewById(R.id.button_money).performClick();
		View money = detail.findViewById(R.id.view_main_money);
		// Waits for the holdings text and for the money view to draw more than one text.
		DetailTest.waitFor(detail, () -> text(detail, R.id.text_zjm4).length() > 0 && drawnTexts(money).size() > 1);
		StockHFMoneyData served = QcDataHelper.extractStockHFMoneyData(get(QcRequestHelper.getStockMoneyDataRequest("SH000001")));
		// The totals are recomputed from the served data with the same StockHFMoneyData methods.
		int buy = served.calcTotalBuyMoney(), sell = served.calcTotalSellMoney();
		List<String> texts = drawnTexts(money);
		// The first drawn text is skipped; the next three must read inflow, outflow and net, so
		// buy 500 and sell 300 give 流入500, 流出300 and 净额200. The full drawn list is the failure
		// message.
		assertEquals(texts.toString(), Arrays.asList("流入" + buy, "流出" + sell, "净额" + (buy - sell)), texts.subList(1, 4));
		StockMoneyHoldingsData holdings = QcDataHelper.extractStockMoneyHoldingsData(
				get(QcRequestHelper.getStockMoneyHoldingsRequest("SH000001")));
		assertEquals("主力持仓：较上交易日主力" + holdings.getHoldingsEvalResult(), text(detail, R.id.text_zjm4));
	}

	// ------------------------------------------------------------------ the rules the pages rest on

	@Test
	public void moneyFlowWordsFollowTheSignAndTheAmountIsPrintedUnsigned() throws Exception {
		Activity detail = open("SH600519");
		DetailTest.waitFor(detail, () -> text(detail, R.id.text_zjm1).length() > 0);
		StockEvaluateData data = served("SH600519");
		// Chosen to probe the sign rule: a tiny positive, an exact zero and a negative amount,
		// plus a negative running total.
		data.m_moneyfData.ThreeMainMoney = 0.01;
		data.m_moneyfData.FiveMainMoney = 0;
		data.m_moneyfData.TenMainMoney = -12.5;
		data.m_moneyfData.MainMoneyDay = 3;
		data.m_moneyfData.MainMoneyAcount = -350;
		((QcStockDetailActivity) detail).onUpdateData(data, 11); // as a reply of type 11 arrives
		// 0.01 counts as inflow, while both 0 and -12.5 read as outflow, so a zero is written as
		// outflow.
		assertEquals("资金流向：3日流入,5日流出,10日流出", text(detail, R.id.text_zjm1));
		// The running total -350 prints as 350, with the direction carried by the word 流出.
		assertEquals("资金热度：连续3日流出，累计金额350万元", text(detail, R.id.text_zjm2));
		List<String> bars = drawnTexts(detail.findViewById(R.id.view_money_flow));
		// sorted moves the numbers ahead of the labels and keeps the drawn order within each
		// group, so the numbers must be drawn as 0.01, 0, -12.50, -350 and the labels as 3日, 5日,
		// 10日, 连续3日; the bars keep the sign that the words drop.
		assertEquals(Arrays.asList("0.01", "0", "-12.50", "-350", "3日", "5日", "10日", "连续3日"), sorted(bars.subList(1, bars.size())));
	}

	@Test
	public void percentagesShowTheMagnitudeAndTheColourTellsTheSign() throws Exception {
		Activity detail = open("SH600519");
		DetailTest.waitFor(detail, () -> text(detail, R.id.text_text5).length() > 0);
		StockEvaluateData data = served("SH600519");
		// The year and month ranges cover a negative, a zero and a positive value.
		data.m_techData.m_yearRangeData = -9.65;
		data.m_techData.m_monthRangeData = 0;
		data.m_techData.m_monthRangeDataStock = 5.1;
		data.m_gdcmData.m_rjcgIncrease = -0.634;
		((QcStockDetailActivity) detail).onUpdateData(data, 11); // as a reply of type 11 arrives
		View tech = evaluate(detail, QcEvaluateTechLayout.class);
		// The text shows the magnitude to three decimals: -9.65 reads 9.650% on the green
		// background.
		assertRange(tech, R.id.label_year_data, "9.650%", R.drawable.eval_tech_btn_green);
		// Zero also gets the green background, the same as a negative value.
		assertRange(tech, R.id.label_month_data, "0.000%", R.drawable.eval_tech_btn_green);
		assertRange(tech, R.id.label_month_data2, "5.100%", R.drawable.eval_tech_btn_red);
		View org = evaluate(detail, QcEvaluateOrgLayout.class);
		// A holdings change of -0.634 reads as a decrease of 0.63, the sign moved into the word
		// 减少.
		assertTrue(((TextView) org.findViewById(R.id.text_text1)).getText().toString().endsWith("较上期减少0.63%"));

		ViewGroup strong = (ViewGroup) tech.findViewById(R.id.list_stockeval);
		DetailTest.waitFor(detail, () -> strong.getChildCount() == 3);
		for (int i = 0; i < 3; i++) {
			TextView change = (TextView) strong.getChildAt(i).findViewById(R.id.text_data2);
			// Each row's expected text comes from its adapter item, a map whose data2 entry holds
			// the raw change.
			double value = Double.parseDouble(((HashMap<String, String>) ((QcBaseListLayout) strong).getAdpater().getItem(i)).get("data2"));
			// Sign prefix, magnitude to two decimals, then %: 1.5 gives +1.50%, -0.25 gives -0.25%
			// and 0 gives 0.00%.
			String expected = (value > 0 ? "+" : value < 0 ? "-" : "") + QcDataHelper.double2String(Math.abs(value), 2) + "%";
			assertEquals(expected, change.getText().toString());
		}
	}

	// ------------------------------------------------------------------ helpers

	private Activity open(String code) {
		// Built the way the home page starts a detail screen, with the code in the stock extra.
		Intent intent = new Intent(home, QcStockDetailActivity.class).putExtra("stock", code);
		return Robolectric.buildActivity(QcStockDetailActivity.class, intent).setup().get();
	}

	private static String get(String url) {
		// Every expected value is read with REQUEST_GZIP and then parsed by the matching
		// QcDataHelper extractor.
		return QcRequestHelper.requestWithNet(url, QcRequestHelper.REQUEST_GZIP);
	}

	private static StockEvaluateData served(String code) throws Exception {
		return QcDataHelper.extractStockEvaluateData(get(QcRequestHelper.getStockEvaluateDataRequest(code)));
	}

	/** The section of the evaluation page of that class. */
	private static View evaluate(Activity detail, Class<? extends View> section) {
		// Returns null when no view of that class lies under relative_evalue.
		return find(detail.findViewById(R.id.relative_evalue), section);
	}

	/**
	 * Depth-first, parent before children, returning the first match in child order, or null if
	 * the subtree has none.
	 */
	private static View find(View view, Class<? extends View> type) {
		if (type.isInstance(view))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	private static String rowText(ViewGroup list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private static void assertRange(View section, int id, String text, int background) {
		TextView view = (TextView) section.findViewById(id);
		assertEquals(text, view.getText().toString());
		// The expected text doubles as the failure message; the background is checked by the
		// resource id its drawable was created from.
		assertEquals(text, background, shadowOf(view.getBackground()).getCreatedFromResId());
	}

	private static List<String> sorted(List<String> texts) {
		// Texts made only of digits and dots, with an optional leading minus, go first in drawn
		// order, then the rest: [3日, 0.01, 连续3日, -350] becomes [0.01, -350, 3日, 连续3日].
		List<String> numbers = new ArrayList<String>(), names = new ArrayList<String>();
		for (String t : texts)
			(t.matches("-?[\\d.]+") ? numbers : names).add(t);
		numbers.addAll(names);
		return numbers;
	}

	/** The texts a view draws, in order. */
	private static List<String> drawnTexts(View view) {
		final List<String> texts = new ArrayList<String>();
		// Records only what passes through drawText(String, float, float, Paint); the other
		// drawText overloads are not captured.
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
}
