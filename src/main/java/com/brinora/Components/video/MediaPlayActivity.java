/*
 * Full-screen player that turns a video id into a playable address and plays it in a VideoView.
 * onCreate wires the controls and player callbacks, then requestPlayUrl builds the query, fetches
 * and parses it on a worker thread, and hands the address back through m_handler. m_bPrepared
 * gates the controls until the player is ready. m_progressTask refreshes the seek bar once a
 * second between onResume and onPause, and m_bDestroyed keeps a late network result from touching
 * a finished activity.
 */
package com.brinora.Components.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.brinora.Components.video.Utils.ConfigUtil;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.Util.CommonUtils;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * 视频播放页。Intent 带 "videoId"（VideoInfo.id）；先向视频云要该视频的播放地址，
 * 再用 VideoView 播放。下方有播放/暂停按钮、进度条和时间。
 *
 * 播放地址请求：spark.bokecc.com/api/video?format=json&userid=<ccuserid>&videoid=<videoId>&time=<秒>
 * 应答：{"video":{"id":"…","playurl":"http://…"}}
 */
public class MediaPlayActivity extends Activity {

	private static final int PROGRESS_INTERVAL = 1000;

	private VideoView m_videoView;
	private ProgressBar m_pbBuffer;
	private ImageButton m_btnPlay;
	private SeekBar m_skbProgress;
	private TextView m_textDuration;

	/**
	 * Created on the main thread, so runnables posted here from the worker thread run on the UI
	 * thread.
	 */
	private final Handler m_handler = new Handler();
	private boolean m_bPrepared = false;
	private boolean m_bDestroyed = false;

	/** 每秒刷新一次进度条和时间 */
	private final Runnable m_progressTask = new Runnable() {
		@Override
		public void run() {
			if (m_bPrepared) {
				int position = m_videoView.getCurrentPosition();
				m_skbProgress.setProgress(position);
				m_textDuration.setText(formatTime(position) + "/" + formatTime(m_videoView.getDuration()));
			}
			// Reposts itself even before preparation, so updates begin as soon as the player is
			// ready; only onPause or onDestroy stops the loop.
			m_handler.postDelayed(this, PROGRESS_INTERVAL);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.media_play);

		m_videoView = (VideoView) findViewById(R.id.playerSurfaceView);
		m_pbBuffer = (ProgressBar) findViewById(R.id.bufferProgressBar);
		m_btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		m_skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		m_textDuration = (TextView) findViewById(R.id.playDuration);

		((Button) findViewById(R.id.backPlayList)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Stays disabled until onPrepared, so presses before the player is ready cannot reach
		// start or pause.
		m_btnPlay.setEnabled(false);
		m_btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!m_bPrepared)
					return;
				if (m_videoView.isPlaying())
					m_videoView.pause();
				else
					m_videoView.start();
				updatePlayButton();
			}
		});

		m_skbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeking only on release avoids one seek per intermediate drag position.
				if (m_bPrepared)
					m_videoView.seekTo(seekBar.getProgress());
			}
		});

		m_videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				m_bPrepared = true;
				m_pbBuffer.setVisibility(View.GONE);
				// The max is the duration in milliseconds, the same unit as getCurrentPosition, so
				// progress maps directly onto playback position.
				m_skbProgress.setMax(m_videoView.getDuration());
				m_btnPlay.setEnabled(true);
				m_videoView.start();
				updatePlayButton();
			}
		});
		m_videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				updatePlayButton();
			}
		});
		m_videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				m_pbBuffer.setVisibility(View.GONE);
				Toast.makeText(MediaPlayActivity.this, "视频播放出错", Toast.LENGTH_SHORT).show();
				updatePlayButton();
				// Returning true marks the error as handled, so VideoView shows no error dialog of
				// its own and the completion listener is not called.
				return true;
			}
		});

		final String videoId = getIntent().getStringExtra("videoId");
		// A missing or empty id closes the activity before any network request is made.
		if (videoId == null || videoId.length() == 0) {
			Toast.makeText(this, "没有可播放的视频", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		m_pbBuffer.setVisibility(View.VISIBLE);
		requestPlayUrl(videoId);
	}

	/**
	 * 后台线程取播放地址，回到主线程开始播放
	 */
	private void requestPlayUrl(final String videoId) {
		new Thread() {
			@Override
			public void run() {
				String playUrl = null;
				try {
					String strRequest = getPlayUrlRequest(videoId);
					String result = QcRequestHelper.requestWithNet(strRequest, QcRequestHelper.REQUEST_GZIP);
					playUrl = extractPlayUrl(result);
				} catch (Exception e) {
					// Any failure while building, fetching or parsing leaves playUrl null, and the
					// main-thread step turns that into the failure toast and finish.
					e.printStackTrace();
				}
				final String url = playUrl;
				m_handler.post(new Runnable() {
					@Override
					public void run() {
						// The worker thread is never cancelled, so its result can arrive after
						// onDestroy; this check drops it.
						if (m_bDestroyed)
							return;
						if (url == null) {
							m_pbBuffer.setVisibility(View.GONE);
							Toast.makeText(MediaPlayActivity.this, "获取视频地址失败", Toast.LENGTH_SHORT).show();
							finish();
							return;
						}
						// Setting the URI starts preparation; playback itself begins in
						// onPrepared.
						m_videoView.setVideoURI(Uri.parse(url));
						m_videoView.requestFocus();
					}
				});
			}
		}.start();
	}

	/**
	 * 视频云的单个视频信息请求（不带 http://，由 requestWithNet 补上）
	 */
	private static String getPlayUrlRequest(String videoId) throws Exception {
		// Both parameters are URL-encoded as UTF-8 before the query tail goes through
		// CommonUtils.getVideoAddress.
		String tail = String.format("format=json&userid=%s&videoid=%s", URLEncoder.encode(ConfigUtil.ccuserid, "utf-8"),
				URLEncoder.encode(videoId, "utf-8"));
		return "spark.bokecc.com/api/video?" + CommonUtils.getVideoAddress(tail);
	}

	/**
	 * 从应答 {"video":{"playurl":"…"}} 取播放地址；应答为空或没有该字段时为 null
	 */
	private static String extractPlayUrl(String result) throws Exception {
		if (result == null || result.trim().length() == 0)
			return null;
		// Malformed JSON throws here, and the caller treats it as a failed lookup. Example:
		// {"video":{"playurl":""}} yields null, and so does an answer with no "video" object.
		JSONObject video = new JSONObject(result.trim()).optJSONObject("video");
		if (video == null)
			return null;
		String url = video.optString("playurl", "");
		return url.length() > 0 ? url : null;
	}

	private void updatePlayButton() {
		m_btnPlay.setImageResource(m_videoView.isPlaying() ? android.R.drawable.ic_media_pause
				: android.R.drawable.ic_media_play);
	}

	private static String formatTime(int millis) {
		// Negative positions count as 0. 125000 ms gives "02:05", and minutes are not capped at
		// 59, so 3725000 ms gives "62:05".
		int seconds = Math.max(0, millis) / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_handler.post(m_progressTask);
	}

	@Override
	protected void onPause() {
		super.onPause();
		m_handler.removeCallbacks(m_progressTask);
		// onResume does not undo this pause; the user has to press play again.
		if (m_bPrepared && m_videoView.isPlaying()) {
			m_videoView.pause();
			updatePlayButton();
		}
	}

	@Override
	protected void onDestroy() {
		m_bDestroyed = true;
		// A null token removes every pending callback and message, including a posted play-address
		// result and the progress loop.
		m_handler.removeCallbacksAndMessages(null);
		m_videoView.stopPlayback();
		super.onDestroy();
	}
}
