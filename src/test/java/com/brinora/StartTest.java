/*
 * Runs the app's start from the splash to the home page under Robolectric, against the local
 * servers that Servers.start launches and points the app's addresses at. setUp starts those
 * servers, closes the database and clears the web token, and tearDown stops the servers again. The
 * tests check five things: the stock list and ad gallery load, a missing database file is created
 * on first open, a saved login writes the trial file only once, odd splash lists start the next
 * screen exactly once, and failed replies still reach the home page.
 */
package com.brinora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.brinora.Activity.QcHomePageActivity;
import com.brinora.Activity.QcSplashActivity;
import com.brinora.Layout.QcHomePageMultiLayout;
import com.brinora.Model.QcStockInfo;
import com.brinora.Util.Base64;
import com.brinora.Util.DataBaseUtil;
import com.brinora.Util.Utils;

import standin.WebServices;

/** The start: splash → home page through the real code, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * The trial file's first line holds comma-separated fields; the second is Base64 of the
	 * trial's end time in epoch seconds.
	 */
	private static final File TRIAL_FILE = new File("/mnt/sdcard/.system/sysFile");

	@Before
	public void setUp() throws Exception {
		Servers.start();
		// Closes any database left open, so each test opens it afresh, for example after deleting
		// the file.
		new DataBaseUtil().closeDatabase();
		// Clears the token, so a token seen later can only come from this test's login.
		QcRequestHelper.m_strWebToken = "";
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	@Test
	public void startReachesHomePageWithStandInData() throws Exception {
		Intent home = Servers.startSplash();
		QcStockInfo stock = DataBaseUtil.getStock("SH600519");
		assertEquals("贵州茅台", stock.m_strName);

		Activity page = Robolectric.buildActivity(QcHomePageActivity.class, home).setup().get();
		QcHomePageMultiLayout multi = (QcHomePageMultiLayout) page.findViewById(R.id.homepage_multilayout);
		// Waits up to 100 × 100 ms = 10 s for the gallery's adapter to exist and hold items.
		for (int i = 0; i < 100 && (multi.images_ga == null || multi.images_ga.getCount() == 0); i++)
			Servers.idle(100);
		assertTrue("the ad gallery got no items from ac=634", multi.images_ga.getCount() > 0);
	}

	@Test
	public void firstRunCopiesTheSeedDatabase() throws Exception {
		File db = new File(RuntimeEnvironment.getApplication().getFilesDir(), "brinora.db");
		// Deleting the file forces openDatabase to create it again.
		db.delete();
		assertNotNull(DataBaseUtil.openDatabase());
		assertTrue(db.exists());
		// A null last timestamp is what an empty stock table returns.
		assertNull("a fresh stock table is empty", DataBaseUtil.getLastStockTimeStamp());
		QcStockInfo info = new QcStockInfo();
		info.m_strCode = "SZ000001";
		info.m_strName = "平安银行";
		info.m_nMarket = 4609;
		info.m_timeStamp = "20240102090000";
		ArrayList<QcStockInfo> list = new ArrayList<QcStockInfo>();
		list.add(info);
		assertTrue(DataBaseUtil.insertStocks(list));
		assertEquals("平安银行", DataBaseUtil.getStock("SZ000001").m_strName);
	}

	@Test
	public void savedLoginLogsInAndWritesTheTrialFileOnce() throws Exception {
		// Marks external storage as mounted, so the app can write the trial file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TRIAL_FILE.delete();
		// Saves the login the splash reads back; the password is stored as its MD5 string.
		RuntimeEnvironment.getApplication().getSharedPreferences("tccjcfg", 0).edit()
				.putString("LastUsername", "13800000001")
				.putString("LastPassword", Utils.GetStringForMD5("123456")).commit();

		// Seconds, so that it compares directly with the decoded end time.
		long before = System.currentTimeMillis() / 1000;
		Servers.startSplash();
		assertEquals("13800000001", QcRequestHelper.m_strUsername);
		assertFalse("no token from the login server", "".equals(QcRequestHelper.m_strWebToken));
		for (Integer code : QcRequestHelper.m_authCode)
			assertEquals("the stand-in account is unpaid", 0, code.intValue());

		String line = Files.readAllLines(TRIAL_FILE.toPath()).get(0);
		long end = Long.parseLong(new String(Base64.decode(line.split(",")[1]), "utf-8"));
		// The end must fall five days after the start (432000 s), with 60 s of slack for the run
		// itself.
		assertTrue(end >= before + 5 * 24 * 3600 && end <= before + 5 * 24 * 3600 + 60);

		// A second start must read the existing file back and leave its line unchanged.
		Servers.startSplash();
		assertEquals("the trial file is read back, not written again", line,
				Files.readAllLines(TRIAL_FILE.toPath()).get(0));
	}

	@Test
	public void splashListWithNoEntryABadDateOrTwoEntriesStartsTheAppOnce() throws Exception {
		String today = LocalDate.now() + " 00:00:00";
		try {
			// Three splash lists: no entry, one date in slash form, and two entries both dated
			// today.
			for (String[] dates : new String[][] { {}, { "2026/12/17" }, { today, today } }) {
				WebServices.splashDates = dates;
				Activity splash = Robolectric.buildActivity(QcSplashActivity.class).setup().get();
				assertNotNull("the splash never moved on", Servers.nextStarted(splash));
				// Three more seconds give a second start time to show up if it was going to.
				Servers.idle(3000);
				assertNull("the app started twice", shadowOf(splash).getNextStartedActivity());
			}
		} finally {
			// Resets the list, so later tests get the server's default reply.
			WebServices.splashDates = null;
		}
	}

	@Test
	public void failedServerRepliesStillReachTheHomePage() throws Exception {
		// Stopping the servers first makes every request of the start fail.
		Servers.stop();
		// With no database file left, no stock from an earlier test can satisfy the lookup below.
		new File(RuntimeEnvironment.getApplication().getFilesDir(), "brinora.db").delete();
		Servers.startSplash();
		assertNull(DataBaseUtil.getStock("SH600519"));
		assertTrue(ShadowToast.showedToast("加载股票列表失败\n请检查您的网络连接"));
	}
}
