/*
 * Robolectric tests that walk the video feature from the home page's 微视频 tile through the daily
 * and weekly lists to the player. Every test that needs the list goes through openVideos, which
 * builds the home page from Servers.startSplash, clicks the tile and builds QcBullEyeActivity from
 * the intent it starts. List content arrives asynchronously, so the tests poll with bounded loops
 * around Servers.idle before asserting. Tabs are reached through page, rows and titles, scrolling
 * through drag and text lookup through find. setUp and tearDown bracket every test with one
 * Servers.start and one Servers.stop.
 */
package com.brinora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.brinora.Activity.QcBullEyeActivity;
import com.brinora.Activity.QcHomePageActivity;
import com.brinora.Components.video.MediaPlayActivity;
import com.brinora.Util.DataBaseUtil;
import com.brinora.View.PullToRefreshView;

/** 微视频: the home tile opens the daily / weekly video lists, which page, and a video plays. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
	@Before
	public void setUp() throws Exception {
		Servers.start();
		new DataBaseUtil().closeDatabase();
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	@Test
	public void homeTileOpensTheDailyVideoList() throws Exception {
		Activity videos = openVideos();
		assertNotNull(find(videos.findViewById(R.id.tabs), "策略日报"));
		assertNotNull(find(videos.findViewById(R.id.tabs), "策略周报"));

		// rows waits for the daily tab (position 0) to hold exactly 9 rows. Each title must carry
		// the tab name followed by a space.
		for (String title : titles(rows(videos, 0, 9)))
			assertTrue(title, title.startsWith("策略日报 "));
		View page = page(videos, 0);
		// Polls at most 50 times and stops as soon as a picture is set; on a timeout the
		// assertNotNull below reports it.
		for (int i = 0; i < 50 && ((ImageView) page.findViewById(R.id.video_thumbnail)).getDrawable() == null; i++)
			Servers.idle(100);
		assertNotNull("the first video's picture", ((ImageView) page.findViewById(R.id.video_thumbnail)).getDrawable());

		page.findViewById(R.id.video_btn).performClick();
		// Robolectric records activities started by the click instead of launching them, so the
		// intent is read back here.
		Intent play = shadowOf(videos).getNextStartedActivity();
		assertEquals(MediaPlayActivity.class.getName(), play.getComponent().getClassName());
		assertFalse(play.getStringExtra("videoId").isEmpty());
	}

	@Test
	public void aListedVideoPlaysInThePlayer() throws Exception {
		Activity videos = openVideos();
		// The third row's intent is reused to build the player, so the same videoId reaches it.
		rows(videos, 0, 9).getChildAt(2).performClick();
		Intent intent = shadowOf(videos).getNextStartedActivity();
		String id = intent.getStringExtra("videoId");

		Activity player = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
		VideoView view = (VideoView) player.findViewById(R.id.playerSurfaceView);
		ShadowVideoView video = shadowOf(view);
		for (int i = 0; i < 50 && video.getVideoURIString() == null; i++)
			Servers.idle(100);
		// For an id such as abc, the URI must end in /abc.mp4.
		assertTrue(video.getVideoURIString(), video.getVideoURIString().endsWith("/" + id + ".mp4"));

		// The test calls the listener the player registered itself, passing null as the
		// MediaPlayer. After that call the view plays and the buffer bar is hidden, and btnPlay
		// then pauses it.
		video.getOnPreparedListener().onPrepared(null);
		assertTrue(view.isPlaying());
		assertEquals(View.GONE, player.findViewById(R.id.bufferProgressBar).getVisibility());
		player.findViewById(R.id.btnPlay).performClick();
		assertFalse(view.isPlaying());
	}

	@Test
	public void pullingUpLoadsTheNextPageUntilAShortPage() throws Exception {
		Activity videos = openVideos();
		LinearLayout rows = rows(videos, 0, 9);
		PullToRefreshView pull = (PullToRefreshView) page(videos, 0).findViewById(R.id.video_refresh_view);

		drag(pull, false); // a pull down refreshes and gives the gesture back
		// Pages hold 10 videos and the first video of page one is the large picture. The list
		// therefore grows from 9 rows to 19 after one pull-up, and to 24 after the next.
		drag(pull, true);
		rows(videos, 0, 19);
		drag(pull, true);
		rows(videos, 0, 24); // 25 daily videos: the third page holds 5
		List<String> titles = titles(rows);
		// Strictly descending titles rule out a repeated video, since equal titles compare to 0.
		for (int i = 1; i < titles.size(); i++)
			assertTrue("page 2 follows page 1 without a gap or a repeat",
					titles.get(i).compareTo(titles.get(i - 1)) < 0);
		// The last page held fewer than 10, so this drag must add nothing; the longer idle gives a
		// stray load time to show up.
		drag(pull, true);
		Servers.idle(1000);
		assertEquals("a short page ends the list", 24, rows.getChildCount());
	}

	@Test
	public void eachTabQueriesItsOwnTitle() throws Exception {
		Activity videos = openVideos();
		// The weekly tab is position 1 in the pager.
		find(videos.findViewById(R.id.tabs), "策略周报").performClick();
		Servers.idle(300);
		for (String title : titles(rows(videos, 1, 9)))
			assertTrue(title, title.startsWith("策略周报 "));
	}

	@Test
	public void playerClosesWithoutAVideoToPlay() throws Exception {
		Intent intent = new Intent().putExtra("videoId", "no-such-video");
		Activity player = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
		// An unknown id fails only after a lookup, so the test polls until the player finishes.
		for (int i = 0; i < 50 && !player.isFinishing(); i++)
			Servers.idle(100);
		assertTrue(player.isFinishing());
		assertEquals("获取视频地址失败", ShadowToast.getTextOfLatestToast());

		// Without a videoId the player is already finishing when setup returns, so no polling is
		// needed.
		player = Robolectric.buildActivity(MediaPlayActivity.class, new Intent()).setup().get();
		assertTrue(player.isFinishing());
		assertEquals("没有可播放的视频", ShadowToast.getTextOfLatestToast());
	}

	/** The app's start, then the home page's 微视频 tile; returns the screen it opens. */
	private static Activity openVideos() throws Exception {
		Activity home = Robolectric.buildActivity(QcHomePageActivity.class, Servers.startSplash()).setup().get();
		Servers.idle(300);
		((View) find(home.getWindow().getDecorView(), "微视频").getParent()).performClick();
		Intent next = Servers.nextStarted(home);
		assertEquals(QcBullEyeActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(QcBullEyeActivity.class, next).setup().get();
	}

	private static View page(Activity videos, int position) {
		// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>. The page
		// must already exist, or findFragmentByTag gives null.
		return ((FragmentActivity) videos).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	/** The tab's rows once it holds the given number (the first video is the large picture above them). */
	private static LinearLayout rows(Activity videos, int position, int count) throws Exception {
		LinearLayout rows = (LinearLayout) page(videos, position).findViewById(R.id.video_list);
		// Polls up to 100 times until the count is exact; too many rows fail the assertion just as
		// too few do.
		for (int i = 0; i < 100 && rows.getChildCount() != count; i++)
			Servers.idle(100);
		assertEquals(count, rows.getChildCount());
		return rows;
	}

	private static List<String> titles(LinearLayout rows) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++)
			titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.video_title)).getText().toString());
		return titles;
	}

	/** A finger drag over the list: up from its end (to load more) or down from its top (to refresh). */
	private static void drag(PullToRefreshView pull, boolean up) throws Exception {
		ScrollView list = (ScrollView) pull.findViewById(R.id.scroll_videolist);
		// scrollTo is clamped by ScrollView, so scrolling to the content's height lands at the
		// bottom.
		list.scrollTo(0, up ? list.getChildAt(0).getHeight() : 0);
		// A pull-up starts at y 330 and ten moves of 30 end it at 30. A pull-down goes from 20 to
		// 320. Moves are 10 ms apart and the release comes at 200 ms.
		int y = up ? 330 : 20, step = up ? -30 : 30;
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 10; i++)
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, y + step * i, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y + step * 10, 0));
		Servers.idle(100);
	}

	private static View find(View v, String text) {
		// The search is depth-first with a view checked before its children. It returns the first
		// TextView whose whole text matches, or null when none does.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}
}
