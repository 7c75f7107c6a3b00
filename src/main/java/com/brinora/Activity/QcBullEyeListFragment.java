/*
 * Shows a pageable list of videos for one of two categories chosen by the position argument.
 * onCreateView builds the views and starts requestVideoList on a worker thread, and its JSON
 * result comes back to handler, which appends the parsed items to videoInfos, turns the pull-up
 * footer on or off and calls fillVideoList. fillVideoList puts the first item's large image in the
 * top thumbnail and adds one row per new item to videoListLayout. Each picture is downloaded off
 * the main thread and kept in imagesCache until onDestroy recycles it. A pull up posts GOTOWEBVIEW
 * to fetch the next page, and the play button opens the first video.
 */
package com.brinora.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinora.Components.video.MediaPlayActivity;
import com.brinora.Model.VideoInfo;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.Util.LogFactory;
import com.brinora.View.PullToRefreshView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class QcBullEyeListFragment extends Fragment implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private static final String ARG_POSITION = "position";// 策略类型：0 为日报，其余为周报

	/**
	 * Category selector read from the arguments in onCreate; requestVideoList checks it on each
	 * request.
	 */
	private int position;

	private ImageView videoThumbNail;
	private ImageButton videoBtn;
	private LinearLayout videoListLayout;
	private PullToRefreshView mPullToRefreshView;
	
	/**
	 * Only message 999 reads this address, to build a frame thumbnail for the large image view.
	 */
	private String videoUrl = "http://" + QcRequestHelper.m_strVideoServer + ":8080/testvideo.mp4";

	/**
	 * Holds every page received so far, in arrival order, and its size picks the next page number.
	 * Item 0 is the featured video for the large thumbnail and play button, and list rows start at
	 * item 1.
	 */
	private ArrayList<VideoInfo> videoInfos;
	/**
	 * Bitmaps decoded by dealPicUrlInUIThread, added on the UI thread and recycled by
	 * clearImageCache.
	 */
	private ArrayList<Bitmap> imagesCache;
	/**
	 * Page size sent with each request; the footer check and fillVideoList use the literal 10, so
	 * changing this means changing those too.
	 */
	private final int perPageNum = 10;

	/**
	 * Message code posted by onFooterRefresh; handler answers it by requesting the next page.
	 */
	private final int GOTOWEBVIEW = 1;

	/**
	 * The position goes into the argument bundle, which the framework keeps when it recreates the
	 * fragment, and onCreate reads it back.
	 */
	public static QcBullEyeListFragment newInstance(int position) {
		QcBullEyeListFragment f = new QcBullEyeListFragment();

		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);

		return f;
	}

	/**
	 * Runs on the thread that created the fragment. what 79 carries the JSON list fetched by
	 * requestVideoList, which GOTOWEBVIEW (a pull up) runs again for the next page; what 999 builds
	 * the large thumbnail from videoUrl.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 79:
				Bundle data = msg.getData();
				String strJsonData = data.getString("data");
				ArrayList<VideoInfo> newDatas = QcDataHelper.extractVideoList(strJsonData);
				// instanceof is false for null, so a null parse result leaves the list and views
				// unchanged.
				if (newDatas instanceof ArrayList<?>) {
					videoInfos.addAll(newDatas);
					// A full page means more may follow: 20 items turn the footer on, while 23 (a
					// short last page) or 0 turn it off.
					if (videoInfos.size() == 0 || videoInfos.size() % 10 != 0) {
						mPullToRefreshView.canFooter = false;
					} else {
						mPullToRefreshView.canFooter = true;
					}

					fillVideoList();
				}
				break;

			case GOTOWEBVIEW:
				requestVideoList();
				break;

			case 999:
				// Takes a small frame from the video, then scales it to the image view's current
				// size; OPTIONS_RECYCLE_INPUT frees the unscaled frame.
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl,
						MediaStore.Images.Thumbnails.MINI_KIND);
				bitmap = ThumbnailUtils.extractThumbnail(bitmap,
						videoThumbNail.getWidth(), videoThumbNail.getHeight(),
						ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				videoThumbNail.setImageBitmap(bitmap);
				break;
			default:
				break;

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the bundle set by newInstance; without arguments getArguments returns null here.
		position = getArguments().getInt(ARG_POSITION);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.bulleye_videolist_layout, null);
		videoThumbNail = (ImageView) v.findViewById(R.id.video_thumbnail);
		videoBtn = (ImageButton) v.findViewById(R.id.video_btn);
		videoListLayout = (LinearLayout) v.findViewById(R.id.video_list);

		videoBtn.setOnClickListener(this);
		mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.video_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// Both lists are made before requestVideoList because the worker thread reads
		// videoInfos.size() to pick the page.
		videoInfos = new ArrayList<VideoInfo>();
		imagesCache = new ArrayList<Bitmap>();
		requestVideoList();

		FrameLayout fl = new FrameLayout(getActivity());
		fl.addView(v);
		return fl;
	}

	// The request runs off the main thread and hands its result back as message 79. The page is
	// the one after the rows already held: at creation the list is empty, so it is 0 / 10 + 1 = 1.
	private void requestVideoList() {
		new Thread() {
			@Override
			public void run() {
				String strRequest = null;
				// Position 0 asks for the first category with its key; any other value asks for
				// the second.
				switch (position) {
				case 0:
					strRequest = QcRequestHelper.getVideoListWithCategory(
							perPageNum, videoInfos.size() / perPageNum + 1, "策略日报",
							"5ADE5AFE4140AE85");
					break;
				default:
					strRequest = QcRequestHelper.getVideoListWithCategory(
							perPageNum, videoInfos.size() / perPageNum + 1, "策略周报",
							"543E01ED576DB14D");
					break;
				}

				String result = QcRequestHelper.requestWithNet(strRequest,
						QcRequestHelper.REQUEST_GZIP);
				// obtainMessage ties the message to handler, so the result is handled on the
				// thread that owns handler rather than on this worker.
				Message msg = handler.obtainMessage(79);
				Bundle data = new Bundle();
				data.putString("data", result);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}.start();
	}
	

	/**
	 * The stream is opened and decoded on a new worker thread, and only setting the image and
	 * adding it to imagesCache go back to the UI thread. Any failure, from opening the URL to
	 * decoding, is caught and dropped, leaving the view's image unchanged.
	 */
	private void dealPicUrlInUIThread(final ImageView iv, final URL url) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					final Bitmap pngBM;
					InputStream in = url.openStream();
					try {
						pngBM = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							iv.setImageBitmap(pngBM);
							imagesCache.add(pngBM);
						}
					});
				} catch (Exception e) {
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// The play button opens the first video; while the list is empty it does nothing.
		switch (v.getId()) {
		case R.id.video_btn:
			synchronized (videoInfos) {
				if (videoInfos != null && videoInfos.size() != 0) {
					Intent intent = new Intent(getActivity(),
							MediaPlayActivity.class);
					intent.putExtra("videoId", videoInfos.get(0).id);
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called after each page arrives. It returns early once the fragment has no activity, since it
	 * needs one for the inflater and for the image callbacks.
	 */
	private void fillVideoList() {
		if (getActivity() == null)
			return;
		if (videoInfos.size() != 0) {
			try {
				URL picUrl = new URL(videoInfos.get(0).imageHi);
				dealPicUrlInUIThread(videoThumbNail, picUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Rows already added stay in videoListLayout, so only the newest items get rows. With 10
		// items the loop starts at 1, skipping the featured item; with 20 it starts at 20 - 10 =
		// 10; with 23 it starts at 23 / 10 * 10 = 20, giving rows 20 to 22.
		int firstItemNum = 1;
		if (videoInfos.size() > 10) {
			firstItemNum = videoInfos.size() % 10 != 0 ? videoInfos.size() / 10 * 10
					: videoInfos.size() - 10;
		}
		LayoutInflater inflater = getActivity().getLayoutInflater();
		for (int i = firstItemNum; i < videoInfos.size(); i++) {
			LinearLayout videoItemLayout = (LinearLayout) inflater.inflate(
					R.layout.bulleye_videoitem_layout, null);
			ImageView videoThumbnail_s = (ImageView) videoItemLayout
					.findViewById(R.id.video_thumbnail_s);
			TextView videoTitle = (TextView) videoItemLayout
					.findViewById(R.id.video_title);
			TextView videoDetail = (TextView) videoItemLayout
					.findViewById(R.id.video_detail);

			// A final copy of i, so each row's listener opens its own video.
			final int cur = i;
			android.view.View.OnClickListener videoClick = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							MediaPlayActivity.class);
					intent.putExtra("videoId", videoInfos.get(cur).id);
					startActivity(intent);
				}
			};
			videoItemLayout.setOnClickListener(videoClick);

			try {
				URL picUrl = new URL(videoInfos.get(i).image);
				dealPicUrlInUIThread(videoThumbnail_s, picUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			videoTitle.setText(videoInfos.get(i).title);

			String desp = videoInfos.get(i).desp;
			// Long descriptions are cut to 30 characters plus "...", so a 45-character text shows
			// only its first 30.
			if (desp.length() > 30)
				desp = desp.substring(0, 30) + "...";
			videoDetail.setText(desp);
			videoListLayout.addView(videoItemLayout);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		LogFactory.d(null, "onFooterRefresh");
		Message msg = handler.obtainMessage(GOTOWEBVIEW);
		handler.sendMessage(msg);
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		LogFactory.d(null, "onHeaderRefresh");
		mPullToRefreshView.onHeaderRefreshComplete();
	}

	/**
	 * Recycles every downloaded bitmap and empties the list; it runs from onDestroy so the
	 * bitmaps' memory is freed with the fragment.
	 */
	private void clearImageCache() {
		for (Bitmap bitmap : imagesCache) {
			bitmap.recycle();
		}
		imagesCache.clear();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clearImageCache();
	}

}
