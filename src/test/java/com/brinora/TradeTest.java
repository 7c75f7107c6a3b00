/*
 * Drives the trading module through Robolectric, from the host's trade command via NineGridActv to
 * TradeLoginActv, broker and department choice, login and the frameActivity. Each test first
 * starts the servers, resets the module's process-wide and on-disk state, and then opens the host
 * home screen. The helpers build on one another: enterTrade reaches the login screen and keeps the
 * NineGridActv controller, the form is filled through list dialogs and the module's own keyboard
 * dialog, and loginToFrame chains these steps up to the frame. New dialogs are told apart from old
 * ones by comparing ShadowDialog's latest dialog with the one recorded before the action.
 */
package com.brinora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.brinora.Activity.QcHomePageActivity;
import com.brinora.TradeUtils.QcTradeServerManager;
import com.brinora.Util.DataBaseUtil;
import com.cyvodor.stock.trade.AppSession;

import lthj.exchangestock.NineGridActv;
import lthj.exchangestock.R;
import lthj.exchangestock.TradeStock;
import norvevia.exch.protocol.CmdQueryMoney;
import norvevia.exch.ui.CheckRecordActivity;
import norvevia.exch.ui.LoadDepart;
import norvevia.exch.ui.NewBuyActiv;
import norvevia.exch.ui.PMLightL;
import norvevia.exch.ui.QueryMoneyActivity;
import norvevia.exch.ui.SelectLoginType;
import norvevia.exch.ui.StockMer;
import norvevia.exch.ui.ToTradeActivity;
import norvevia.exch.ui.TradeLoginActv;
import norvevia.exch.ui.frameActivity;
import standin.TradeService;

/** The broker-trading module, part 1: hand-over from the host, broker and department, broker login. */
@RunWith(RobolectricTestRunner.class)
public class TradeTest {
	/**
	 * Host activity from setUp; QcTradeServerManager sends its trade and stop commands from it,
	 * and the intents they start are read off its shadow.
	 */
	private Activity home;
	/**
	 * Set only by enterTrade (also reached through loginToFrame), so tests that later read
	 * NineGridActv's started activities or send it a new intent must have gone through one of
	 * those first.
	 */
	private ActivityController<NineGridActv> grid;

	@Before
	public void setUp() throws Exception {
		// Servers start before anything else so that the host screen started below can reach them.
		Servers.start();
		new DataBaseUtil().closeDatabase();
		// The module is cleared before the home screen starts, so the host never sees settings or
		// flags left by an earlier test.
		clearTradeModule();
		home = Servers.startHome();
	}

	/** The trading module's settings and records cleared, and the framework set up to host its screens. */
	static void clearTradeModule() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Granted because the line number set below is read through TelephonyManager, which
		// requires this permission.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// frameActivity hosts its screens with a LocalActivityManager, which launches through
		// ActivityThread; with SDK 35's SDK-sandbox check on, Robolectric's ActivityThread can't do that.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		// The fake wraps the real implementation, so only this one flag changes and every other
		// flag keeps its real value.
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// Flags' static accessors read this field, so swapping it makes them consult the fake.
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// A fixed line number, so any code that reads the phone number gets the same value in
		// every test.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000001");
		// The module keeps its settings in a process-wide singleton and rms.db under /data/data.
		Field session = AppSession.class.getDeclaredField("instance");
		// getDeclaredField plus setAccessible lets reflection write the field even if it is not
		// public.
		session.setAccessible(true);
		// With the instance set to null, the next AppSession.getInstance builds a new session
		// instead of returning one filled in by a previous test.
		session.set(null, null);
		// delete's result is ignored, so a missing file is not an error.
		new File("/data/data/com.brinora/rms.db").delete();
		// These are static fields and can outlive a single test, so both are reset to false
		// explicitly.
		NineGridActv.tradeRequested = false;
		NineGridActv.hasPendingOrder = false;
	}

	@After
	public void tearDown() {
		// Stopping here lets the next setUp start the servers again from a clean state.
		Servers.stop();
	}

	/** The host's trade command, through NineGridActv and the auth server, to the login screen. */
	private TradeLoginActv enterTrade() throws Exception {
		QcTradeServerManager.startTade(home);
		// Taking the intent off home's shadow removes it from the queue, so a later read sees only
		// newer starts.
		Intent run = shadowOf(home).getNextStartedActivity();
		assertEquals(NineGridActv.class.getName(), run.getComponent().getClassName());
		// setup runs create, start and resume with the intent, which is where NineGridActv acts on
		// the command it carries.
		grid = Robolectric.buildActivity(NineGridActv.class, run).setup();
		Intent login = Servers.nextStarted(grid.get());
		assertNotNull("NineGridActv opened no screen", login);
		assertEquals(TradeLoginActv.class.getName(), login.getComponent().getClassName());
		// The login screen is built from the exact intent NineGridActv started, so any extras it
		// carries reach TradeLoginActv.
		return Robolectric.buildActivity(TradeLoginActv.class, login).setup().get();
	}

	/**
	 * Sends raw DOWN and UP events rather than calling performClick, so the view's touch handling
	 * runs; spinners and fields that open the keyboard are reached this way.
	 */
	static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		// Both events share one timestamp and the point (0,0), so nothing is read as a move or a
		// long press.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Waits for a new dialog (other than the one given) to show. */
	static Dialog nextDialog(Dialog before) throws InterruptedException {
		// Polls up to 100 times with Servers.idle(100) between checks; the loop returns the first
		// match it sees, not the last.
		for (int i = 0; i < 100; i++) {
			Servers.idle(100);
			Dialog d = ShadowDialog.getLatestDialog();
			// ProgressDialogs are skipped because they would otherwise be returned in place of the
			// dialog the caller is waiting for; passing null as before accepts any showing dialog.
			if (d != null && d != before && d.isShowing() && !(d instanceof android.app.ProgressDialog))
				return d;
		}
		// Returning null after every round has failed leaves it to the caller to assert that a
		// dialog appeared.
		return null;
	}

	/** Picks item i of the list dialog that opens after the one given; returns that dialog. */
	private static Dialog pick(Dialog before, int i) throws InterruptedException {
		// Waits through nextDialog rather than reading the latest dialog, so a list that appears
		// only after a server reply is still found.
		Dialog d = nextDialog(before);
		assertNotNull("no list dialog opened", d);
		shadowOf((AlertDialog) d).clickOnItem(i);
		Servers.idle(100);
		// The dialog is returned so it can serve as before in a chained pick;
		// chooseBrokerAndDepartment uses this for its two department lists.
		return d;
	}

	/** Types the text on the module's own keyboard, which opens when the field is touched. */
	private static void type(EditText field, String text) throws InterruptedException {
		// Recorded before the touch, so the assertion below fails if touching opened no new
		// dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		touch(field);
		Servers.idle(100);
		Dialog keyboard = ShadowDialog.getLatestDialog();
		// The keyboard has to be a new dialog that is showing; an old dialog still on top would
		// fail here instead of receiving the keys.
		assertTrue("the keyboard did not open", keyboard != before && keyboard.isShowing());
		typeOn(keyboard, text);
	}

	private static void typeOn(Dialog keyboard, String text) throws InterruptedException {
		// Keys are searched only under the right-hand key layout of the keyboard dialog.
		ViewGroup keys = (ViewGroup) keyboard.findViewById(R.id.xct_lthj_keyboard_layoutRight);
		for (char c : text.toCharArray())
			findKey(keys, String.valueOf(c)).performClick();
		// OK ends the input and closes the keyboard; the idle afterwards lets that finish before
		// the next step.
		keyboard.findViewById(R.id.xct_lthj_keyboard_buttonOK).performClick();
		Servers.idle(100);
	}

	/**
	 * Depth-first search in child order that returns the first Button whose label equals the text
	 * exactly, or null when none does.
	 */
	static Button findKey(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString()))
			return (Button) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = findKey(((ViewGroup) v).getChildAt(i), text);
				if (b != null)
					return b;
			}
		return null;
	}

	/** Broker 示例证券 (list item 0), department 上海地区 / 上海浦东营业部, account 10010001. */
	private void chooseBrokerAndDepartment(TradeLoginActv login) throws Exception {
		// Taken before the touch so that pick waits for the broker list itself and not for a
		// dialog already open.
		Dialog before = ShadowDialog.getLatestDialog();
		touch(login.findViewById(R.id.xct_lthj_traderNameS));
		// Item 0 of the broker list; the choice then opens a prompt that must be confirmed before
		// the department can be chosen.
		pick(before, 0);
		// null is passed because the only dialog expected at this point is the prompt that follows
		// the broker pick.
		Dialog prompt = nextDialog(null);
		assertNotNull(prompt);
		((AlertDialog) prompt).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		before = ShadowDialog.getLatestDialog();
		touch(login.findViewById(R.id.xct_lthj_departNameS));
		// Department choice takes two lists, region first and then branch; the inner pick returns
		// the region dialog, so the outer pick waits for the branch list that replaces it.
		pick(pick(before, 0), 0);
	}

	/**
	 * Fills account and password through the keyboard, then confirms; callers handle the dialog
	 * the confirm opens, such as the service agreement or the refusal.
	 */
	private void typeLogin(TradeLoginActv login, String account, String password) throws Exception {
		type((EditText) login.findViewById(R.id.xct_lthj_accEditText), account);
		type((EditText) login.findViewById(R.id.xct_lthj_userPwdET), password);
		Dialog before = ShadowDialog.getLatestDialog();
		login.findViewById(R.id.xct_lthj_confirm).performClick();
		Servers.idle(100);
	}

	/** Logs in as 10010001 at 示例证券 / 上海浦东营业部 and opens the frame the login screen starts. */
	private frameActivity loginToFrame() throws Exception {
		TradeLoginActv login = enterTrade();
		chooseBrokerAndDepartment(login);
		typeLogin(login, "10010001", "123456");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent frame = Servers.nextStarted(login);
		assertEquals(frameActivity.class.getName(), frame.getComponent().getClassName());
		// The frame is built from the intent the login screen started, so it runs with the account
		// the login set up.
		return Robolectric.buildActivity(frameActivity.class, frame).setup().get();
	}

	@Test
	public void hostHandsOverAndTheAuthServerPushesItsSettings() throws Exception {
		TradeLoginActv login = enterTrade();
		// After handing the command on, NineGridActv finishes itself.
		assertTrue("NineGridActv hands over and closes", grid.get().isFinishing());
		AppSession session = AppSession.getInstance();
		// These values are not typed anywhere in the test, so they can only have come from the
		// auth server's reply that enterTrade waited for.
		assertEquals("欢迎使用手机交易", session.accountNames.elementAt(0));
		assertEquals("quote.trade.example$1001,1002", session.branchList.elementAt(0));
		assertEquals("2", session.primaryAccount);
		Spinner broker = (Spinner) login.findViewById(R.id.xct_lthj_traderNameS);
		// No broker is chosen yet, so the spinner still shows its prompt item.
		assertEquals("请选择券商", broker.getSelectedItem());
	}

	@Test
	public void tradeStockSplashForwardsTheCommandToNineGrid() throws Exception {
		QcTradeServerManager.startTade(home);
		Intent run = shadowOf(home).getNextStartedActivity();
		// The same host intent is given to TradeStock here instead of NineGridActv, to check the
		// splash path.
		Activity splash = Robolectric.buildActivity(TradeStock.class, run).setup().get();
		Intent forwarded = Servers.nextStarted(splash);
		assertEquals(NineGridActv.class.getName(), forwarded.getComponent().getClassName());
		assertEquals("cmd_run_trade", forwarded.getStringExtra("action_cmd"));
		// The standard parameter has to pass through the splash unchanged.
		assertEquals(run.getStringExtra("action_param_standard"), forwarded.getStringExtra("action_param_standard"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void brokerDepartmentAndLoginReachTheFrame() throws Exception {
		TradeLoginActv login = enterTrade();
		chooseBrokerAndDepartment(login);
		assertEquals("1001", AppSession.getInstance().merchantId);
		assertEquals("0101", AppSession.getInstance().departmentId);
		typeLogin(login, "10010001", "123456");
		AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("服务协议", shadowOf(agreement).getTitle().toString());
		agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent frame = Servers.nextStarted(login);
		assertEquals(frameActivity.class.getName(), frame.getComponent().getClassName());
		assertTrue(AppSession.getInstance().networkReady);
		assertEquals("1", "" + (char) ((Byte) AppSession.getInstance().accountTypes.elementAt(0)).byteValue());
		assertEquals("A123456789", AppSession.getInstance().accountTypes.elementAt(1));
	}

	@Test
	public void brokerScreenAndDepartmentListSaveTheChoice() throws Exception {
		TradeLoginActv login = enterTrade();
		// Nothing in the module opens the broker screen (the nine-grid menu has no layout).
		StockMer brokers = Robolectric.buildActivity(StockMer.class, new Intent(login, StockMer.class)).setup().get();
		ListView list = (ListView) brokers.findViewById(R.id.xct_lthj_MyListView);
		// Waits up to 50 rounds until the adapter exists and holds all three broker entries filled
		// in by the server reply.
		for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() < 3); i++)
			Servers.idle(100);
		assertEquals(3, list.getAdapter().getCount());
		Dialog before = ShadowDialog.getLatestDialog();
		// Item 1 is saved at once with a confirmation message, and no department screen follows in
		// this case.
		shadowOf(list).performItemClick(1);
		AlertDialog saved = (AlertDialog) nextDialog(before);
		assertEquals("您选择了样本证券，保存成功!", shadowOf(saved).getMessage().toString());
		assertEquals("1002", AppSession.getInstance().merchantId);
		assertEquals(2, AppSession.getInstance().stateQ);

		// Item 0 instead opens a dialog whose positive button leads to the department list.
		shadowOf(list).performItemClick(0);
		saved = (AlertDialog) nextDialog(saved);
		saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent departs = Servers.nextStarted(brokers);
		assertEquals(LoadDepart.class.getName(), departs.getComponent().getClassName());
		LoadDepart depart = Robolectric.buildActivity(LoadDepart.class, departs).setup().get();
		ListView names = (ListView) depart.findViewById(R.id.xct_lthj_MyListView);
		// Polls until the department list has entries before clicking one.
		for (int i = 0; i < 50 && (names.getAdapter() == null || names.getAdapter().getCount() == 0); i++)
			Servers.idle(100);
		// Item 4 of the list gives department 0201; the setting is stored as soon as the item is
		// clicked, before the dialog that follows.
		shadowOf(names).performItemClick(4);
		assertEquals("0201", AppSession.getInstance().departmentId);
		((AlertDialog) nextDialog(saved)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent next = Servers.nextStarted(depart);
		assertEquals(TradeLoginActv.class.getName(), next.getComponent().getClassName());
		// A second started intent would mean the confirm started the login screen twice.
		assertNull("the login screen opens once", shadowOf(depart).getNextStartedActivity());
	}

	@Test
	public void communicationPasswordLoginWithoutDepartment() throws Exception {
		enterTrade();
		// Nothing opens the login-type list either (the nine-grid menu has no layout).
		SelectLoginType types = Robolectric.buildActivity(SelectLoginType.class).setup().get();
		// Item 1 of the login-type list selects login mode 2, which is passed as the LoginMode
		// extra.
		shadowOf((ListView) types.findViewById(R.id.xct_lthj_MyListView)).performItemClick(1);
		Intent intent = shadowOf(grid.get()).getNextStartedActivity();
		assertEquals(2, intent.getIntExtra("LoginMode", 0));
		TradeLoginActv login = Robolectric.buildActivity(TradeLoginActv.class, intent).setup().get();
		Dialog none = ShadowDialog.getLatestDialog();
		touch(login.findViewById(R.id.xct_lthj_traderNameS));
		// Broker item 1 needs no department, so the department spinner is disabled and shows its
		// no-department text.
		pick(none, 1);
		Servers.idle(300);
		Spinner depart = (Spinner) login.findViewById(R.id.xct_lthj_departNameS);
		assertFalse(depart.isEnabled());
		assertEquals("无需选择营业部", depart.getSelectedItem());
		EditText mode = (EditText) login.findViewById(R.id.xct_lthj_PWDChoice);
		Dialog before = ShadowDialog.getLatestDialog();
		mode.performClick();
		// Item 0 of the password-mode list selects the communication password, which sets stateP
		// to 2 and needs the extra password field typed next.
		pick(before, 0);
		assertEquals("通信口令", mode.getText().toString());
		assertEquals(2, AppSession.getInstance().stateP);
		type((EditText) login.findViewById(R.id.xct_lthj_PWChoice), "1234");
		typeLogin(login, "20020001", "666666");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent frame = Servers.nextStarted(login);
		assertEquals(frameActivity.class.getName(), frame.getComponent().getClassName());
	}

	@Test
	public void shareholderAccountLoginSendsTheAccountTypeAndItsLetter() throws Exception {
		TradeLoginActv login = enterTrade();
		chooseBrokerAndDepartment(login);
		Dialog before = ShadowDialog.getLatestDialog();
		touch(login.findViewById(R.id.xct_lthj_accTyte));
		// Item 1 of the account-type list stores the account type string and opens the keyboard by
		// itself, so typeOn uses the latest dialog instead of touching the field.
		pick(before, 1);
		assertEquals("上海A股:沪A:1:1:1", AppSession.getInstance().lastAccountType);
		typeOn(ShadowDialog.getLatestDialog(), "123456789");
		// The account field gets the type's letter prefixed to the digits typed.
		assertEquals("A123456789", ((EditText) login.findViewById(R.id.xct_lthj_accEditText)).getText().toString());
		type((EditText) login.findViewById(R.id.xct_lthj_userPwdET), "123456");
		login.findViewById(R.id.xct_lthj_confirm).performClick();
		Servers.idle(100);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent frame = Servers.nextStarted(login);
		assertEquals(frameActivity.class.getName(), frame.getComponent().getClassName());
		// The market code stored after login is the character '1', not the number 1.
		assertEquals('1', AppSession.getInstance().marketCodeByte);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		TradeLoginActv login = enterTrade();
		chooseBrokerAndDepartment(login);
		typeLogin(login, "10010001", "654321");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The refusal comes after the agreement is accepted, so it is looked for as any new
		// showing dialog.
		AlertDialog refused = (AlertDialog) nextDialog(null);
		assertEquals("账号或密码错误，请重新输入", shadowOf(refused).getMessage().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
		// A refused login leaves networkReady false and starts no frame.
		assertFalse(AppSession.getInstance().networkReady);
	}

	@Test
	public void frameShowsItsTabsAndTheMarqueeAndLogsOut() throws Exception {
		frameActivity frame = loginToFrame();
		// The marquee text comes from a server reply, so the test polls until PMLightL has an
		// instance with non-empty text.
		for (int i = 0; i < 50 && (PMLightL.instance == null || PMLightL.instance.getTextL().isEmpty()); i++)
			Servers.idle(100);
		assertEquals("沪深两市今日正常交易", PMLightL.instance.getTextL());
		// The buy tab is the one the frame opens first.
		assertTrue(frame.currentActivity instanceof NewBuyActiv);
		frame.findViewById(R.id.xct_lthj_queryButton).performClick();
		assertNotNull(QueryMoneyActivity.instance);
		frame.findViewById(R.id.xct_lthj_yinZhengButton).performClick();
		// The transfer tab opens only when the broker allows transfers, as this one does.
		assertNotNull("transfers are open at this broker", ToTradeActivity.instance);
		frame.findViewById(R.id.xct_lthj_recordButton).performClick();
		assertTrue(frame.currentActivity instanceof CheckRecordActivity);

		frame.findViewById(R.id.xct_lthj_about).performClick();
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("关于示例宝", shadowOf(about).getTitle().toString());
		// The neutral button of the about dialog opens the service agreement.
		about.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Servers.idle(100);
		// a reply of the tab just opened may put its own prompt above it
		assertTrue("the service agreement opens", ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
				&& "服务协议".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))));

		frame.findViewById(R.id.xct_lthj_logoutButton).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Servers.idle(100);
		assertTrue(frame.isFinishing());
		assertFalse(AppSession.getInstance().networkReady);
		Intent login = shadowOf(grid.get()).getNextStartedActivity();
		assertEquals(TradeLoginActv.class.getName(), login.getComponent().getClassName());
	}

	@Test
	public void stopCommandReleasesTheModuleAndHandsBackToTheHost() throws Exception {
		frameActivity frame = loginToFrame();
		QcTradeServerManager.stopTrade(home);
		Intent stop = shadowOf(home).getNextStartedActivity();
		// The stop command reaches the NineGridActv that is already running as a new intent, not
		// as a new activity.
		grid.newIntent(stop);
		assertTrue(frame.isFinishing());
		Intent back = shadowOf(grid.get()).getNextStartedActivity();
		assertEquals("com.bg.zgzj.brinora", back.getAction());
		assertEquals("cmd_run_stock", back.getStringExtra("action_cmd"));
		// Resolving the returned intent checks that the host's manifest routes the action back to
		// QcHomePageActivity.
		ResolveInfo host = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(back, 0);
		assertEquals(QcHomePageActivity.class.getName(), host.activityInfo.name);
	}

	@Test
	public void expiredSessionAsksForThePasswordAndLogsInAgain() throws Exception {
		frameActivity frame = loginToFrame();
		// Expiring the sessions on the server makes the next request fail with the timeout handled
		// below.
		TradeService.expireSessions();
		CmdQueryMoney query = new CmdQueryMoney();
		// fillRequest adds the session's login details to the query before it is sent.
		AppSession.getInstance().fillRequest(query);
		AppSession.getInstance().quoteSessionA.sendRequest(query, null);
		Dialog overtime = nextDialog(null);
		assertNotNull("no overtime dialog", overtime);
		// Extra idle time so the password list in the timeout dialog is filled in before its row
		// is looked up.
		Servers.idle(200);
		ListView passwords = (ListView) overtime.findViewById(R.id.xct_lthj_userPWD);
		// The first row's field tagged "1" takes the login password again.
		type((EditText) passwords.getChildAt(0).findViewWithTag("1"), "123456");
		overtime.findViewById(R.id.xct_lthj_forward).performClick();
		// Going forward logs in again and restarts the frame, after which networkReady is true
		// again.
		Intent again = Servers.nextStarted(frame);
		assertEquals(frameActivity.class.getName(), again.getComponent().getClassName());
		assertTrue(AppSession.getInstance().networkReady);
	}

	/**
	 * xhdpi sets a density other than 1, so the bubble's text size in pixels is checked at a
	 * scaled size.
	 */
	@Test
	@Config(qualifiers = "xhdpi")
	public void aKeysBubbleGoesWhenItsTouchIsCancelledOrAnotherKeyIsPressed() throws Exception {
		TradeLoginActv login = enterTrade();
		touch(login.findViewById(R.id.xct_lthj_accEditText));
		Servers.idle(100);
		ViewGroup keys = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.xct_lthj_keyboard_layoutRight);
		long t = SystemClock.uptimeMillis();
		findKey(keys, "1").dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Pressing a key shows a popup bubble, and the latest popup window is that bubble.
		PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The bubble's text is the key's, a fifth larger, in pixels.
		Button bubble = (Button) ((ViewGroup) first.getContentView()).getChildAt(0);
		// The bubble's text is 1.2 times the key's text size in pixels; for example, a 30px key
		// label gives a 36px bubble, checked to within half a pixel.
		assertEquals(1.2f * findKey(keys, "1").getTextSize(), bubble.getTextSize(), 0.5f);
		findKey(keys, "2").dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Pressing a second key dismisses the first key's bubble.
		assertFalse(first.isShowing());
		findKey(keys, "2").dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		// A cancelled touch removes the bubble that its own DOWN opened.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void brokerAndAccountAreKeptForTheNextStart() throws Exception {
		loginToFrame();
		Field session = AppSession.class.getDeclaredField("instance");
		session.setAccessible(true);
		// Only the session singleton is reset, while rms.db stays on disk, so the next start must
		// load the saved broker, department and account from the stored files.
		session.set(null, null); // the process ends: the settings come back from uam.db and rms.db
		TradeLoginActv login = enterTrade();
		assertEquals("示例证券", ((Spinner) login.findViewById(R.id.xct_lthj_traderNameS)).getSelectedItem());
		assertEquals("上海浦东营业部", ((Spinner) login.findViewById(R.id.xct_lthj_departNameS)).getSelectedItem());
		assertEquals("10010001", ((EditText) login.findViewById(R.id.xct_lthj_accEditText)).getText().toString());
		login.findViewById(R.id.xct_lthj_historyUsers).performClick();
		// A history entry holds broker, account, department and account-type fields joined by
		// colons.
		assertEquals("示例证券:10010001:上海浦东营业部:资金帐户:资金:Z:1:1:1001", TradeLoginActv.getHistoryList().get(0));
		type((EditText) login.findViewById(R.id.xct_lthj_userPwdET), "123456");
		login.findViewById(R.id.xct_lthj_confirm).performClick();
		Intent frame = Servers.nextStarted(login);
		// Because the agreement was already accepted, the confirm leads straight to the frame
		// without a dialog in between.
		assertNotNull("the agreement is asked only once", frame);
	}
}
