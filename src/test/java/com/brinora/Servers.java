package com.brinora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brinora.Activity.QcHomePageActivity;
import com.brinora.Activity.QcSplashActivity;

import standin.StandIn;

/**
 * Starts the stand-in servers of stubs/standin, points the app's fixed addresses at this machine,
 * and drives the app's own start and screens for the tests.
 */
final class Servers {
	static void start() throws Exception {
		QcRequestHelper.m_strVideoServer = "127.0.0.1";
		StandIn.start();
		QcRequestHelper.m_strServerAdd = "127.0.0.1";
		QcRequestHelper.m_strSurveyServerAdd = "127.0.0.1";
		QcRequestHelper.m_strWarningServerAdd = "127.0.0.1";
		com.cyvodor.stock.trade.AppConstants.newsServerAddress = "127.0.0.1/news_protocol.aspx";
	}

	/** Ends the app's request and refresh threads of this test, then the stand-in servers. */
	static void stop() {
		if (QcRefreshServer.m_This != null)
			QcRefreshServer.m_This.stopRefreshServer();
		if (QcRequestServer.m_This != null)
			QcRequestServer.m_This.stopRequestServer();
		try {
			idle(500);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		StandIn.stop();
	}

	/** Runs the main looper and the app's threads until the activity starts another one (null after 30 s). */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			idle(100);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null)
				return next;
		}
		return null;
	}

	/** Lets the main looper and the app's threads run for the given time. */
	static void idle(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	/** The app's start: the splash does its work and hands over to the home page, whose intent is returned. */
	static Intent startSplash() throws InterruptedException {
		Activity splash = Robolectric.buildActivity(QcSplashActivity.class).setup().get();
		Intent next = nextStarted(splash);
		assertNotNull("the splash never moved on", next);
		assertEquals(QcHomePageActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The app's start to the home page, past the screens the home page opens itself (the first-launch risk notice). */
	static Activity startHome() throws InterruptedException {
		Activity home = Robolectric.buildActivity(QcHomePageActivity.class, startSplash()).setup().get();
		idle(200);
		while (shadowOf(home).getNextStartedActivity() != null)
			;
		return home;
	}
}
