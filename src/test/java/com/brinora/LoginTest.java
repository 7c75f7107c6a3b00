/*
 * Drives the app's screens under Robolectric, with Servers started before each test and stopped
 * after it. Each test builds activities, clicks their views, and then steps the servers and the
 * main looper until a screen finishes, a dialog or toast appears, or a list fills. Every wait is a
 * bounded loop of Servers.idle steps, so a missing reply fails an assertion instead of hanging.
 * The shared helpers follow the app's own navigation: the home page built from the splash intent
 * leads to the login and More screens, and the shop leads to payment. Login state lives in
 * QcRequestHelper's static fields and in QcConfigHelper's saved user, and several tests reset or
 * read these directly.
 */
package com.brinora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brinora.Activity.QcAboutActivity;
import com.brinora.Activity.QcAboutUsActivity;
import com.brinora.Activity.QcBankTransferActivity;
import com.brinora.Activity.QcHelpActivity;
import com.brinora.Activity.QcHomePageActivity;
import com.brinora.Activity.QcLoginActivity;
import com.brinora.Activity.QcMoreOptionActivity;
import com.brinora.Activity.QcPayTypeActivity;
import com.brinora.Activity.QcRecommendFriendActivity;
import com.brinora.Activity.QcRiskActivity;
import com.brinora.Activity.QcRiskInvestigationActivity;
import com.brinora.Activity.QcShopActivity;
import com.brinora.Activity.QcUserCenterActivity;
import com.brinora.PayUtils.AliPay.Alix;
import com.brinora.Service.LoopSubmitAnswerService;
import com.brinora.Util.Utils;

/** Login, the More menu, the shop and payment, and the risk survey, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * The tests compare the saved password with Utils.GetStringForMD5(PASSWORD), never with
	 * PASSWORD itself.
	 */
	private static final String USER = "13800000001", PASSWORD = "123456";

	/**
	 * Set by Servers.startSplash in setUp, and again when a test simulates a new app start. Every
	 * home-page activity is built with it.
	 */
	private Intent home;

	@Before
	public void setUp() throws Exception {
		Servers.start();
		// Logging out before the splash start keeps one test's session from carrying into the
		// next.
		QcRequestHelper.logout();
		home = Servers.startSplash();
	}

	@After
	public void tearDown() {
		// Runs even when a test fails, so the servers never outlive their test.
		Servers.stop();
	}

	// ------------------------------------------------------------------ login and logout

	@Test
	public void loginFromHomePageSavesTheMd5Password() throws Exception {
		Activity login = loginScreen(USER, PASSWORD);
		login.findViewById(R.id.button_login).performClick();
		// If the login screen has not finished after 100 idle steps, waitFinished fails the test.
		waitFinished(login);

		assertTrue(QcRequestHelper.isLogined());
		assertEquals(USER, QcConfigHelper.getLastUserName());
		assertEquals(Utils.GetStringForMD5(PASSWORD), QcConfigHelper.getLastPassword());
		// Pins the saved form to 32 uppercase hex digits, not only to whatever GetStringForMD5
		// returns.
		assertTrue(QcConfigHelper.getLastPassword().matches("[0-9A-F]{32}"));
		assertFalse("no token from the login server", QcRequestHelper.m_strWebToken.isEmpty());
		// Every code in m_authCode must stay 0, because this account has not paid.
		for (Integer code : QcRequestHelper.m_authCode)
			assertEquals("the stand-in account is unpaid", 0, code.intValue());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		Activity login = loginScreen(USER, "654321");
		login.findViewById(R.id.button_login).performClick();
		// waitAlert matches on a substring, so extra text around the server's message still
		// passes.
		AlertDialog dialog = waitAlert("密码错误");
		assertTrue(dialog.isShowing());
		assertFalse(login.isFinishing());
		assertFalse(QcRequestHelper.isLogined());
		// A refused login must leave no password saved. setUp has already logged out.
		assertEquals("", QcConfigHelper.getLastPassword());
	}

	@Test
	public void savedLoginIsUsedOnTheNextStartAndNotHashedTwice() throws Exception {
		Activity login = loginScreen(USER, PASSWORD);
		login.findViewById(R.id.button_login).performClick();
		waitFinished(login);

		// the next start of the app: nothing in memory, the saved login in the preferences
		while (shadowOf(login).getNextStartedActivity() != null)
			;
		// The empty loop above drains every intent the login screen queued. Blanking the three
		// static fields then simulates a fresh process, so only the saved preferences can restore
		// the login inside startSplash.
		QcRequestHelper.m_strUsername = QcRequestHelper.m_strPassword = QcRequestHelper.m_strWebToken = "";
		home = Servers.startSplash();
		assertTrue(QcRequestHelper.isLogined());
		Activity page = Robolectric.buildActivity(QcHomePageActivity.class, home).setup().get();
		// The home page hides its login button once a session exists.
		assertEquals(View.GONE, page.findViewById(R.id.ib_login).getVisibility());

		// the login screen shows the saved hash, which is sent as it is
		Activity again = Robolectric.buildActivity(QcLoginActivity.class).setup().get();
		// The password field holds the saved hash, not the plain password.
		assertEquals(Utils.GetStringForMD5(PASSWORD), text(again, R.id.edit_password));
		// Blanking the field first means the check below sees only what this click sent. If the
		// screen hashed its field again, the value would be the MD5 of the hash.
		QcRequestHelper.m_strPassword = "";
		again.findViewById(R.id.button_login).performClick();
		waitFinished(again);
		assertEquals(Utils.GetStringForMD5(PASSWORD), QcRequestHelper.m_strPassword);
	}

	@Test
	public void refusedSavedLoginStartsLoggedOut() throws Exception {
		// The saved hash belongs to a password the server refuses, so the automatic login in the
		// splash start must fail and surface the server's alert.
		QcConfigHelper.saveUserInfo(USER, Utils.GetStringForMD5("654321"));
		home = Servers.startSplash();
		waitAlert("密码错误");
		assertFalse(QcRequestHelper.isLogined());
	}

	@Test
	public void loginFromTheAuthPromptOpensThePayment() throws Exception {
		Activity shop = Robolectric.buildActivity(QcShopActivity.class).setup().get();
		// Buying while logged out opens the auth prompt instead of the payment screen. The
		// prompt's login button then opens an AlertDialog with username and password fields.
		firstRow(shop).findViewById(R.id.item_btn).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("温馨提示", ((TextView) prompt.findViewById(R.id.text_auth_title)).getText().toString());
		prompt.findViewById(R.id.button_login).performClick();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edit_username)).setText(USER);
		((EditText) dialog.findViewById(R.id.edit_password)).setText(PASSWORD);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button's work arrives through the main looper, so it has to run before the
		// started intent is read.
		idle();

		Intent pay = Servers.nextStarted(shop);
		assertEquals(QcPayTypeActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("您已成功登录", ShadowToast.getTextOfLatestToast());
		assertEquals(Utils.GetStringForMD5(PASSWORD), QcConfigHelper.getLastPassword());
	}

	@Test
	public void logoutFromMoreForgetsTheUser() throws Exception {
		loginAs(USER, PASSWORD);
		Activity more = moreScreen();
		assertEquals(USER, text(more, R.id.text_userTitle));
		assertEquals(View.VISIBLE, more.findViewById(R.id.warning_layout).getVisibility());

		// After logout, More swaps its buttons: forgot-password appears and the logout button is
		// no longer in the layout at all.
		more.findViewById(R.id.button_logout).performClick();
		assertFalse(QcRequestHelper.isLogined());
		assertEquals("", QcConfigHelper.getLastPassword());
		assertNotNull(more.findViewById(R.id.button_forgetpsw));
		assertNull(more.findViewById(R.id.button_logout));
		assertEquals(View.GONE, more.findViewById(R.id.warning_layout).getVisibility());
	}

	// ------------------------------------------------------------------ More

	@Test
	public void changedPasswordMustBeUsedForTheNextLogin() throws Exception {
		// A second account is used so that changing its password cannot affect USER in the other
		// tests.
		String user = "13800000002", old = "888888", changed = "abc12345";
		loginAs(user, old);
		Activity more = moreScreen();
		try {
			changePassword(more, changed);

			assertEquals(Utils.GetStringForMD5(changed), QcConfigHelper.getLastPassword());
			// The helper login sends the hash straight to the server, bypassing the screens, so
			// these two lines check what the server itself now accepts.
			assertFalse(login(user, Utils.GetStringForMD5(old)));
			assertTrue(login(user, Utils.GetStringForMD5(changed)));
		} finally {
			// Runs whatever the assertions did and puts the account's old password back for later
			// runs. It passes the current password as a hash and the restored one in plain form.
			QcRequestHelper.requestWithNet(QcRequestHelper.modifyPasswordRequest(user,
					Utils.GetStringForMD5(changed), old), QcRequestHelper.REQUEST_STRING);
		}
	}

	@Test
	public void refusedNewPasswordIsNotSaved() throws Exception {
		loginAs(USER, PASSWORD);
		Activity more = moreScreen();
		// Counting toasts proves that exactly one toast came for the refused password, not just
		// that the latest one matches.
		int toasts = ShadowToast.shownToastCount();
		changePassword(more, "abc-123");

		assertEquals("新密码不符合要求，请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		// Each refusal must leave the saved hash untouched, and the final login shows the server
		// still takes the original.
		assertEquals(Utils.GetStringForMD5(PASSWORD), QcConfigHelper.getLastPassword());
		changePassword(more, "abc123#45"); // the whole password reaches the server, which refuses the '#'
		assertEquals("新密码不符合要求，请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals(Utils.GetStringForMD5(PASSWORD), QcConfigHelper.getLastPassword());
		assertTrue(login(USER, Utils.GetStringForMD5(PASSWORD)));
	}

	@Test
	public void forgotPasswordAsksTheServerForAnSms() throws Exception {
		Activity more = moreScreen();
		more.findViewById(R.id.button_forgetpsw).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The forgot-password dialog's custom view is itself the phone EditText.
		EditText tel = (EditText) shadowOf(dialog).getView();
		tel.setText(USER);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits until a newer AlertDialog replaces this one, for at most 50 steps.
		for (int i = 0; i < 50 && dialog == ShadowAlertDialog.getLatestAlertDialog(); i++)
			Servers.idle(100);
		assertEquals("获取密码请求已提交\n您将会收到短信验证码\n请使用您的手机号和短信验证码登录",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void userCentreShowsTheExpiredEndDateInRed() throws Exception {
		loginAs(USER, PASSWORD);
		Activity more = moreScreen();
		more.findViewById(R.id.button_usercenter).performClick();
		Intent intent = shadowOf(more).getNextStartedActivity();
		assertEquals(USER, intent.getStringExtra("userName"));
		Activity centre = Robolectric.buildActivity(QcUserCenterActivity.class, intent).setup().get();
		TextView value = (TextView) centre.findViewById(R.id.evdrive_value);
		for (int i = 0; i < 50 && value.getText().length() == 0; i++)
			Servers.idle(100);
		// Expects today minus 30 days (30 × 86400000 ms), formatted yyyy-MM-dd. A date already
		// past must be drawn in red.
		String expected = new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date(System.currentTimeMillis() - 30L * 86400000L));
		assertEquals(expected, value.getText().toString());
		assertEquals(Color.RED, value.getCurrentTextColor());
	}

	@Test
	public void recommendAFriendPickedFromTheContacts() throws Exception {
		// Registered under the contacts authority, so the app's ContactsContract queries reach the
		// Contacts class below.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		loginAs(USER, PASSWORD);
		Activity more = moreScreen();
		more.findViewById(R.id.button_recommend).performClick();
		Activity friend = Robolectric
				.buildActivity(QcRecommendFriendActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();

		friend.findViewById(R.id.select_contact).performClick();
		Intent pick = shadowOf(friend).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked URI names contact 7, the provider's only contact. The field then shows its
		// mobile number without the country-code prefix.
		shadowOf(friend).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("13900000003", text(friend, R.id.friend_edit));

		((EditText) friend.findViewById(R.id.friend_edit)).append(",13500000004,12345");
		// Three entries are sent, but the toast counts only two invited friends.
		friend.findViewById(R.id.friend_button).performClick();
		for (int i = 0; i < 50 && !"已向2位好友发送邀请短信".equals(ShadowToast.getTextOfLatestToast()); i++)
			Servers.idle(100);
		assertEquals("已向2位好友发送邀请短信", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreOpensHelpAboutRiskNoticeAndDialsTheHotLine() throws Exception {
		Activity more = moreScreen();
		// The two arrays are parallel: the i-th button must start the i-th screen, and that screen
		// must build with the intent it was given.
		int[] buttons = { R.id.button_help, R.id.button_about, R.id.button_risk };
		Class<?>[] screens = { QcHelpActivity.class, QcAboutActivity.class, QcRiskActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			more.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(more).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertNotNull(Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get());
		}
		more.findViewById(R.id.btnMoreservice).performClick();
		Intent call = shadowOf(more).getNextStartedActivity();
		// The hotline button dials at once with ACTION_CALL rather than opening the dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void aboutUsShowsTheCompanyTextFromTheServer() throws Exception {
		Activity about = Robolectric.buildActivity(QcAboutUsActivity.class,
				new Intent().putExtra("slideNavigation", true)).setup().get();
		for (int i = 0; i < 50 && text(about, R.id.text_content).isEmpty(); i++)
			Servers.idle(100);
		// The text loads asynchronously, so emptiness is polled for first and asserted only after
		// the wait.
		assertFalse("no text from ac=512", text(about, R.id.text_content).isEmpty());
		about.findViewById(R.id.ib_return).performClick();
		assertTrue(about.isFinishing());
	}

	// ------------------------------------------------------------------ shop and payment

	@Test
	public void shopListsThePriceList() throws Exception {
		Activity shop = Robolectric.buildActivity(QcShopActivity.class).setup().get();
		View row = firstRow(shop);
		// Five rows make up the whole list. The checks below cover only the first product's name,
		// original price and sale price.
		assertEquals(5, ((ListView) shop.findViewById(R.id.product_list)).getAdapter().getCount());
		assertEquals("主力资金(月)", text(row, R.id.item_tv1));
		assertEquals("原价:¥ 198", text(row, R.id.item_tv2));
		assertEquals("¥ 128", text(row, R.id.item_tv3));
	}

	@Test
	public void paymentsComeBackUnpaid() throws Exception {
		loginAs(USER, PASSWORD);
		Activity pay = payScreen();
		assertTrue(text(pay, R.id.text_paytext).contains("主力资金(月)"));

		pay.findViewById(R.id.button_alipay).performClick();
		Intent alipay = shadowOf(pay).getNextStartedActivityForResult().intent;
		assertEquals(Alix.class.getName(), alipay.getComponent().getClassName());
		// After setup and an idle, the Back key must finish Alix. Its result is then handed to the
		// pay screen, just as a real return would deliver it.
		ActivityController<Alix> alix = Robolectric.buildActivity(Alix.class, alipay).setup();
		Servers.idle(500);
		alix.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(alix.get().isFinishing());
		shadowOf(pay).receiveResult(alipay, shadowOf(alix.get()).getResultCode(), shadowOf(alix.get()).getResultIntent());
		// A payment abandoned with Back grants nothing: every auth code stays 0.
		for (Integer code : QcRequestHelper.m_authCode)
			assertEquals(0, code.intValue());

		pay.findViewById(R.id.button_bank_transfer).performClick();
		Intent transfer = shadowOf(pay).getNextStartedActivity();
		Activity bank = Robolectric.buildActivity(QcBankTransferActivity.class, transfer).setup().get();
		// The transfer screen quotes the first product's 128 price. Choosing a transfer grants
		// nothing yet either.
		assertTrue(text(bank, R.id.text_paytext).contains("请将128元充值费汇入下列银行账户"));
		for (Integer code : QcRequestHelper.m_authCode)
			assertEquals(0, code.intValue());
	}

	// ------------------------------------------------------------------ risk survey

	@Test
	public void afterAPaymentTheSurveyIsAnsweredAndSubmitted() throws Exception {
		loginAs(USER, PASSWORD);
		ActivityController<QcShopActivity> shop = Robolectric.buildActivity(QcShopActivity.class).setup();
		firstRow(shop.get()).findViewById(R.id.item_btn).performClick();
		Intent payIntent = Servers.nextStarted(shop.get());
		// Pausing and stopping the shop mirrors it going into the background while the user pays.
		// The later restart then runs its return path.
		shop.pause().stop();
		Activity pay = Robolectric.buildActivity(QcPayTypeActivity.class, payIntent).setup().get();

		// paid, by the tests alone: the Alipay SDK's success result
		pay.findViewById(R.id.button_alipay).performClick();
		Intent alipay = shadowOf(pay).getNextStartedActivityForResult().intent;
		// Result code 10 with the extra alipay=ok is what the pay screen takes as success. Its
		// confirming alert, run through the looper, then finishes the screen.
		shadowOf(pay).receiveResult(alipay, 10, new Intent().putExtra("alipay", "ok"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(pay.isFinishing());

		// Drains the shop's earlier for-result starts, so the next one found comes from the
		// restart.
		while (shadowOf(shop.get()).getNextStartedActivityForResult() != null)
			;
		// Coming back after a payment is what makes the shop start the survey. It is polled for up
		// to 50 steps.
		shop.restart().start().resume();
		ShadowActivity.IntentForResult next = null;
		for (int i = 0; i < 50 && next == null; i++) {
			Servers.idle(100);
			next = shadowOf(shop.get()).getNextStartedActivityForResult();
		}
		Intent survey = next.intent;
		assertEquals(QcRiskInvestigationActivity.class.getName(), survey.getComponent().getClassName());
		Activity form = Robolectric.buildActivity(QcRiskInvestigationActivity.class, survey).setup().get();
		// Option 2 on all eight questions scores as the middle level, result code 2.
		answer(form, 2, 2, 2, 2, 2, 2, 2, 2);
		assertEquals(2, shadowOf(form).getResultCode());

		Intent service = shadowOf(form).getNextStartedService();
		assertEquals(LoopSubmitAnswerService.class.getName(), service.getComponent().getClassName());
		// Runs the service's start command by hand. It submits the answer kept in the
		// investigation preferences, and the loop below waits until that answer is cleared.
		Robolectric.buildService(LoopSubmitAnswerService.class, service).create().startCommand(0, 1);
		for (int i = 0; i < 50 && !form.getSharedPreferences("investigation", 0).getString("answer", "").isEmpty(); i++)
			Servers.idle(100);
		assertEquals("the answer is cleared once the server has it", "",
				form.getSharedPreferences("investigation", 0).getString("answer", ""));
		String stored = QcRequestHelper.requestWithNet(QcRequestHelper.getInvestigationAnswer(),
				QcRequestHelper.REQUEST_GZIP);
		// The stored answer carries the eight chosen options as one digit string.
		assertTrue(stored, stored.contains("22222222"));

		// Giving the form's result code to the shop makes it show the alert for that level.
		shadowOf(shop.get()).receiveResult(survey, shadowOf(form).getResultCode(), null);
		assertEquals("您的风险承受能力中等，请继续使用，谢谢！",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void surveyScoresTheAnswersIntoThreeLevels() throws Exception {
		// The pairs sit on the level boundaries. The first two sets differ only in question 6 (1
		// to 2) and move from level 1 to 2. The last two differ only in question 8 (3 to 4) and
		// move from level 2 to 3.
		int[][] answers = { { 1, 1, 1, 1, 1, 1, 2, 2 }, { 1, 1, 1, 1, 1, 2, 2, 2 }, { 3, 3, 3, 3, 3, 3, 3, 3 },
				{ 3, 3, 3, 3, 3, 3, 3, 4 } };
		int[] levels = { 1, 2, 2, 3 };
		for (int i = 0; i < answers.length; i++) {
			Activity form = Robolectric.buildActivity(QcRiskInvestigationActivity.class).setup().get();
			answer(form, answers[i]);
			assertEquals("points " + java.util.Arrays.toString(answers[i]), levels[i], shadowOf(form).getResultCode());
		}
	}

	// ------------------------------------------------------------------ helpers

	/** A contacts provider with one contact (id 7) whose mobile number is +8613900000003. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Any phone URI gets one mobile row. Every other URI, including the picked contact's,
			// gets the single contact row with id 7 and a phone flag of 1, whatever the selection.
			if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
				MatrixCursor phones = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER,
						ContactsContract.CommonDataKinds.Phone.TYPE });
				phones.addRow(new Object[] { "+8613900000003", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE });
				return phones;
			}
			MatrixCursor contacts = new MatrixCursor(
					new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER });
			contacts.addRow(new Object[] { "7", 1 });
			return contacts;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes change nothing: insert returns null, and delete and update report zero rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The home page's login button opens the login screen, filled in with the given account. */
	private Activity loginScreen(String user, String password) throws Exception {
		Activity page = Robolectric.buildActivity(QcHomePageActivity.class, home).setup().get();
		page.findViewById(R.id.ib_login).performClick();
		// started skips anything the home page launched before the login screen.
		Intent intent = started(page, QcLoginActivity.class);
		Activity login = Robolectric.buildActivity(QcLoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.edit_username)).setText(user);
		((EditText) login.findViewById(R.id.edit_password)).setText(password);
		return login;
	}

	private void loginAs(String user, String password) throws Exception {
		Activity login = loginScreen(user, password);
		login.findViewById(R.id.button_login).performClick();
		waitFinished(login);
		// Fails at once if the UI login left no session, so later steps never run logged out.
		assertTrue(QcRequestHelper.isLogined());
	}

	/** More's change-password dialog, with the new password typed twice and confirmed. */
	private static void changePassword(Activity more, String changed) throws Exception {
		more.findViewById(R.id.button_modpsw).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edit_new)).setText(changed);
		((EditText) dialog.findViewById(R.id.edit_check)).setText(changed);
		int toasts = ShadowToast.shownToastCount();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Stops at the first new toast or the first alert that replaces the dialog, within 50
		// steps. The caller checks which outcome happened.
		for (int i = 0; i < 50 && toasts == ShadowToast.shownToastCount()
				&& dialog == ShadowAlertDialog.getLatestAlertDialog(); i++)
			Servers.idle(100);
	}

	/** The bottom toolbar's More button on the home page opens More. */
	private Activity moreScreen() throws Exception {
		Activity page = Robolectric.buildActivity(QcHomePageActivity.class, home).setup().get();
		page.findViewById(R.id.button_more).performClick();
		return Robolectric.buildActivity(QcMoreOptionActivity.class, started(page, QcMoreOptionActivity.class))
				.setup().get();
	}

	/** The shop's first product, bought by a logged-in user, opens the payment screen. */
	private Activity payScreen() throws Exception {
		Activity shop = Robolectric.buildActivity(QcShopActivity.class).setup().get();
		firstRow(shop).findViewById(R.id.item_btn).performClick();
		Intent intent = Servers.nextStarted(shop);
		assertEquals(QcPayTypeActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(QcPayTypeActivity.class, intent).setup().get();
	}

	/**
	 * Sends an already hashed password straight to the server. Returns whether extractUserInfo
	 * accepts the reply; the StringBuffer it fills is thrown away.
	 */
	private static boolean login(String user, String md5) {
		String reply = QcRequestHelper.requestWithNet(
				QcRequestHelper.getLoginRequest(user, md5, org.robolectric.RuntimeEnvironment.getApplication()),
				QcRequestHelper.REQUEST_GZIP);
		return QcDataHelper.extractUserInfo(reply, new StringBuffer());
	}

	/** Checks the given option (1 = A … 5 = E) of each of the eight questions, then confirms. */
	private static void answer(Activity form, int... options) throws Exception {
		// ids[k - 1] is option k, so option 2 clicks risk_radiobutton2.
		int[] ids = { R.id.risk_radiobutton1, R.id.risk_radiobutton2, R.id.risk_radiobutton3, R.id.risk_radiobutton4,
				R.id.risk_radiobutton5 };
		ViewPager pager = (ViewPager) form.findViewById(R.id.viewpager);
		View last = null;
		// Each question is found by its title among the pager's children rather than by index. The
		// idle after each click lets the form react before the next lookup.
		for (int q = 1; q <= 8; q++) {
			last = page(form, pager, q);
			// Before the eighth answer, confirm must still refuse clicks.
			if (q == 8)
				assertFalse("confirm waits for all eight answers", last.findViewById(R.id.confirm).isClickable());
			// An option outside 1 to 5 throws ArrayIndexOutOfBoundsException.
			last.findViewById(ids[options[q - 1] - 1]).performClick();
			Servers.idle(100);
		}
		View confirm = last.findViewById(R.id.confirm);
		assertTrue("confirm works once all eight are answered", confirm.isClickable());
		confirm.performClick();
		assertTrue(form.isFinishing());
	}

	/** The pager's page that shows question n. */
	private static View page(Activity form, ViewPager pager, int n) {
		// Looks up the resource risk_titleN by name. A missing title throws
		// Resources.NotFoundException rather than the AssertionError below.
		String title = form.getString(form.getResources().getIdentifier("risk_title" + n, "string", form.getPackageName()));
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (title.equals(text(child, R.id.risk_radiotitle)))
				return child;
		}
		throw new AssertionError("question " + n + " is not on the pager");
	}

	private static View firstRow(Activity shop) throws Exception {
		ListView list = (ListView) shop.findViewById(R.id.product_list);
		// Rows appear only after the server's reply has been laid out, so this waits up to 50
		// steps.
		for (int i = 0; i < 50 && list.getChildCount() == 0; i++)
			Servers.idle(100);
		assertTrue("the shop lists no product", list.getChildCount() > 0);
		return list.getChildAt(0);
	}

	/** The activity of the given class that a started next (skipping others, e.g. the first-run risk notice). */
	private static Intent started(Activity a, Class<?> type) {
		// Consumes the started-activity queue. Intents before the match are lost, and ones without
		// a component are skipped.
		for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null;)
			if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName()))
				return next;
		throw new AssertionError(type.getSimpleName() + " was not started");
	}

	private static void waitFinished(Activity a) throws Exception {
		// Waits up to 100 steps, twice the other waits.
		for (int i = 0; i < 100 && !a.isFinishing(); i++)
			Servers.idle(100);
		assertTrue(a.getClass().getSimpleName() + " did not finish", a.isFinishing());
	}

	private static AlertDialog waitAlert(String part) throws Exception {
		for (int i = 0; i < 100; i++) {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// A missing dialog and a dialog with no message both just keep the polling going.
			CharSequence m = d == null ? null : shadowOf(d).getMessage();
			if (m != null && m.toString().contains(part))
				return d;
			Servers.idle(100);
		}
		throw new AssertionError("no dialog saying " + part);
	}

	/** Runs what the main looper has queued (a dialog's button click arrives through it). */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
	 * is absent.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
