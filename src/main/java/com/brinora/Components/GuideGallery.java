/*
 * Gallery that reports touch state to its host. DOWN and MOVE pause the host's auto-advance; UP
 * and CANCEL ask it to resume, and the request is repeated after 1.6 s. Each fling becomes one
 * arrow-key step, so it moves exactly one item. A tap opens the matching news detail screen. The
 * host must be set with setSuperView; until then touches and taps do only the base Gallery
 * behavior.
 */
package com.brinora.Components;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.brinora.Activity.QcNewsDetailActivity;
import com.brinora.Model.BaseList;

import java.util.HashMap;

/**
 * 广告图片轮播。宿主每 5 秒把它翻到下一张；手指按住时通过 setTimeCondition(false) 暂停自动翻页，
 * 松手后 setTimeFlag(false)，由宿主的守护线程在下一次检查时恢复。一次甩动只翻一张。
 * 点某张图打开对应的资讯详情（取自宿主 getUrls() 中该行的 id / catid）。
 */
@SuppressWarnings("deprecation")
public class GuideGallery extends Gallery {

	/** 宿主：提供广告列表并控制自动翻页 */
	public interface ImgGalleryProvider {
		/** false 表示请求守护线程恢复自动翻页 */
		void setTimeFlag(boolean timeFlag);

		/** 广告列表，每行含 m_strImgUrl、m_strTitle 等 */
		BaseList getUrls();

		/** false 暂停自动翻页 */
		void setTimeCondition(boolean timeCondition);
	}

	/** 守护线程约 1.5 秒检查一次，稍晚再请求一次恢复，以免请求落在它复位标志之前被覆盖 */
	private static final int RESUME_RETRY_DELAY = 1600;

	/**
	 * The host; null until setSuperView is called.
	 */
	private ImgGalleryProvider superView;

	/**
	 * Repeats the resume request, posted after the finger lifts.
	 */
	private final Runnable resumeTask = new Runnable() {
		@Override
		public void run() {
			if (superView != null)
				superView.setTimeFlag(false);
		}
	};

	public GuideGallery(Context context) {
		super(context);
		init();
	}

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GuideGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openAd(position);
			}
		});
	}

	public void setSuperView(ImgGalleryProvider superView) {
		this.superView = superView;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 只翻一张：向右甩看上一张，向左甩看下一张
		int keyCode = (e2 != null && e1 != null && e2.getX() > e1.getX()) ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT;
		// Returning true without calling super replaces Gallery's own fling, which could travel
		// past several items.
		onKeyDown(keyCode, null);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (superView != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// A pending retry is dropped so that it cannot resume auto-advance while the
				// finger is still down.
				removeCallbacks(resumeTask);
				superView.setTimeCondition(false);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				superView.setTimeFlag(false);
				removeCallbacks(resumeTask);
				postDelayed(resumeTask, RESUME_RETRY_DELAY);
				break;
			default:
				break;
			}
		}
		// The base handling still runs so that taps and drags behave as in a Gallery.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops a pending retry from reaching the host after this view leaves the window.
		removeCallbacks(resumeTask);
		super.onDetachedFromWindow();
	}

	/**
	 * 列表按下标取模（适配器的项数是无限循环的）。行里没有 id 或 catid 的广告不打开
	 */
	private void openAd(int position) {
		if (superView == null)
			return;
		BaseList urls = superView.getUrls();
		if (urls == null || urls.size() == 0)
			return;
		// For example, with 3 ads, position 7 maps to row 7 % 3 = 1.
		HashMap<String, String> item = urls.m_ay.get(position % urls.size());
		String id = item.get("id");
		String catid = item.get("catid");
		if (id == null || id.length() == 0 || catid == null || catid.length() == 0)
			return;

		Intent intent = new Intent(getContext(), QcNewsDetailActivity.class);
		Bundle data = new Bundle();
		data.putString("acttitle", "资讯");
		data.putString("act", catid);
		data.putString("title", item.get("m_strTitle"));
		String time = item.get("m_strTime");
		data.putString("time", time == null ? "" : time);
		// catid is passed both as act and as contentId.
		data.putString("contentId", catid);
		data.putString("id", id);
		data.putInt("type", 2000);
		intent.putExtras(data);
		getContext().startActivity(intent);
	}
}
