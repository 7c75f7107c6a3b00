/*
 * A horizontally paged home screen. Child 0 is an ad gallery over the top third, and four
 * single-column GridViews follow, each built from a slice of the caller's arrays. setGridViewDatas
 * triggers init, which rebuilds the children, starts a Timer task plus a watchdog thread that
 * together advance the gallery, and fetches the ad list on a background thread. Gallery steps and
 * fetch results return through autoGalleryHandler. Page changes go to the external handler, which
 * must be set before the first touch release.
 */
package com.brinora.Layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.brinora.Activity.QcHomePageActivity;
import com.brinora.Adapter.ImageAdapter;
import com.brinora.Adapter.IndexAdapter;
import com.brinora.Components.GuideGallery;
import com.brinora.Model.BaseList;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class QcHomePageMultiLayout extends ViewGroup implements
		GuideGallery.ImgGalleryProvider, ImageAdapter.ImgAdapterProvider {
	private static String TAG = "MultiViewGroup";

	private Scroller mScroller;

	/**
	 * Index of the page the scroller last targeted; snapToScreen clamps it and stopMove rounds it.
	 */
	private int curScreen = 0;

	private int[] imgItemRes;

	private String[] imgItemDesc;

	private int[] backcolors;

	private Context mContext;

	private LayoutInflater inflater;

	private ImageAdapter imageAdapter;

	private LinearLayout adPointLinear;

	public GuideGallery images_ga;

	public HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();

	public BaseList urls = null;

	public ImageNewTimerTask timeTaks=null;

	/**
	 * The watchdog loop runs only while this field still refers to it, so nulling or replacing the
	 * field ends the old thread at its next check; volatile makes that write visible across
	 * threads.
	 */
	private volatile Thread timeThread = null;

	/**
	 * Read by the watchdog: when false, the next 1500 ms tick releases the waiting task and sets
	 * this back to true.
	 */
	public boolean timeFlag = true;

	private boolean isExit = false;
	private Handler handler;

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Each array needs at least 10 entries (2+2+3+3). Every call runs init, which drops all
	 * children and replaces the timer task and thread.
	 */
	public void setGridViewDatas(int[] imgItemRes, String[] imgItemDesc,
			int[] backcolors) {
		this.imgItemRes = imgItemRes;
		this.imgItemDesc = imgItemDesc;
		this.backcolors = backcolors;
		this.init();
		this.invalidate();
	}

	/**
	 * Scrolls one page width onward from the previous page's offset over 3000 ms; curScreen is not
	 * compared with the page count here.
	 */
	public void startMove() {
		curScreen++;
		mScroller.startScroll((curScreen - 1) * getWidth(), 0, getWidth(), 0,
				3000);
		invalidate();
	}

	/**
	 * Cuts a running scroll to the nearest page boundary. With width 480 and current X 700, (240 +
	 * 700) / 480 = 1, so the view jumps to 480 and curScreen becomes 1. It does nothing when no
	 * scroll is running.
	 */
	public void stopMove() {
		if (mScroller != null && !mScroller.isFinished()) {
			int scrollCurX = mScroller.getCurrX();
			int descScreen = (getWidth() / 2 + scrollCurX) / getWidth();
			mScroller.abortAnimation();
			scrollTo(getWidth() * descScreen, 0);
			mScroller.forceFinished(true);
			curScreen = descScreen;
		}
	}

	/**
	 * Runs during drawing: each step moves to the Scroller's current position and requests another
	 * frame until computeScrollOffset reports the animation is over.
	 */
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	public QcHomePageMultiLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public QcHomePageMultiLayout(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Takes the gesture away from the children once horizontal travel since the down event exceeds
	 * the touch slop. A move while a scroll is in progress is taken at once, and a down during an
	 * unfinished scroll also starts in the scrolling state.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		if ((action == MotionEvent.ACTION_MOVE) && (mTouchState != TOUCH_STATE_REST)) {
			return true;
		}

		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastionMotionX = x;
			mLastMotionY = y;
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;

		case MotionEvent.ACTION_MOVE:

			final int xDiff = (int) Math.abs(mLastionMotionX - x);
			if (xDiff > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
			}

			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mTouchState = TOUCH_STATE_REST;
			break;
		}

		return mTouchState != TOUCH_STATE_REST;
	}

	/**
	 * Fling threshold in pixels per second, matching computeCurrentVelocity(1000) below.
	 */
	public static int SNAP_VELOCITY = 600;

	private int mTouchState = TOUCH_STATE_REST;

	private int mTouchSlop = 0;

	private float mLastionMotionX = 0;

	private float mLastMotionY = 0;

	private VelocityTracker mVelocityTracker = null;

	/**
	 * Drags move the content by the finger's horizontal delta, and release snaps to a page. It
	 * returns true except for a resting move in the top third.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(event);
		super.onTouchEvent(event);

		final float x = event.getX();
		final float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mScroller != null) {
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
			}
			mLastionMotionX = x;
			break;

		case MotionEvent.ACTION_MOVE:
			if (mTouchState == TOUCH_STATE_REST) {
				if (y >= 0 && y <= getHeight() / 3) {
					// the top third (ad gallery) is left to the child while resting
					return result;
				} else {
					final int detaX = (int) (mLastionMotionX - x);
					scrollBy(detaX, 0);
					mLastionMotionX = x;
				}
			} else {
				final int detaX = (int) (mLastionMotionX - x);
				scrollBy(detaX, 0);
				mLastionMotionX = x;
			}
			break;

		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = mVelocityTracker;
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();

			// With five children, getChildCount() / 2 - 1 is 1, so a left fling only advances from
			// page 0 to page 1. A right fling goes back one page when not on page 0.
			if (velocityX > SNAP_VELOCITY && curScreen > 0) {
				snapToScreen(curScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY
					&& curScreen < getChildCount() / 2 - 1) {
				snapToScreen(curScreen + 1);
			} else {
				snapToDestination();
			}
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			mTouchState = TOUCH_STATE_REST;
			break;

		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		result = true;
		return result;
	}

	/**
	 * Rounds to the nearest page, then caps the result at page 1. For example, width 480 and
	 * scrollX 300 give (300 + 240) / 480 = 1.
	 */
	private void snapToDestination() {
		getScrollX();
		getScrollY();
		int destScreen = (getScrollX() + getWidth() / 2) / getWidth();
		if (destScreen >= 1)
			destScreen = 1;
		snapToScreen(destScreen);
	}

	/**
	 * The animation takes 2 ms per pixel. From scrollX 300 to page 1 at width 480, dx is 180 and
	 * the scroll lasts 360 ms. Message what=2 carries the page under "changePointView" and needs
	 * handler to be non-null.
	 */
	private void snapToScreen(int whichScreen) {
		curScreen = whichScreen;
		if (curScreen > getChildCount() - 1) {
			curScreen = getChildCount() - 1;
		}
		final int dx = curScreen * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
		Message msg = Message.obtain();
		msg.what = 2;
		Bundle data = new Bundle();
		data.putInt("changePointView", curScreen);
		msg.setData(data);
		handler.sendMessage(msg);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Stops the timer and watchdog so nothing keeps posting gallery steps after the view leaves
	 * the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		stopAutoGallery();
		super.onDetachedFromWindow();
	}

	/**
	 * Cancels the Timer and sets timeCondition under the task's monitor, then notifies so a task
	 * blocked in wait() can return. Nulling timeThread ends the watchdog loop.
	 */
	private void stopAutoGallery() {
		autoGallery.cancel();
		if (timeTaks != null) {
			synchronized (timeTaks) {
				timeCondition = true;
				timeTaks.notifyAll();
			}
		}
		timeThread = null;
	}

	public static int screenWidth;

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private RelativeLayout adLinearLayout = null;

	/**
	 * Rebuilds everything, so repeated calls replace the children, the Scroller, the timer task
	 * and the watchdog.
	 */
	private void init() {
		removeAllViews();
		screenWidth = this.getWidth();
		mScroller = new Scroller(mContext);
		// Spacing and padding are scaled once per instance. At screen width 1080 the factor is
		// 2.25, so spacing 20 becomes 45 and padding 10 becomes 22, because the compound
		// assignment truncates to int.
		if (isFirst) {
			this.gvSpacing *= this.getViewWidthScale();
			this.gvPadding *= this.getViewWidthScale();
			isFirst = false;
		}
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adLinearLayout = (RelativeLayout) inflater.inflate(
				R.layout.ad_gallery_layout, null);
		imageAdapter = new ImageAdapter(mContext);
		imageAdapter.setSuper(this);
		
		// Stopping first cancels the previous Timer (initially the one created with the field) and
		// ends the old watchdog before their replacements start; it also leaves timeCondition
		// true.
		stopAutoGallery();
		autoGallery = new Timer();
		timeTaks=new ImageNewTimerTask();
		// Runs every 5000 ms on the Timer thread, starting immediately. Each init replaces the
		// previous Timer and its task.
		autoGallery.scheduleAtFixedRate(timeTaks, 0, 5000);

		// Every 1500 ms, if timeFlag was false, this sets timeCondition and wakes the waiting
		// task, then resets timeFlag inside the same lock. The loop runs until isExit is set or
		// the thread is replaced.
		timeThread = new Thread() {
			public void run() {
				while (!isExit && timeThread == this) {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
					synchronized (timeTaks) {
						if (timeFlag == false) {
							timeCondition = true;
							timeTaks.notifyAll();
							timeFlag = true;
						}
					}
				}
			}
		};
		timeThread.start();

		addView(adLinearLayout);

		// j walks the flat arrays, so the grids take indices 0–1, 2–3, 4–6 and 7–9.
		int j = 0;
		int[] resCount = new int[] { 2, 2, 3, 3 };
		for (int i = 0; i < resCount.length; i++) {
			GridView gv = new GridView(mContext);
			gv.setNumColumns(1);
			gv.setVerticalSpacing(this.gvSpacing);
			gv.setHorizontalSpacing(this.gvSpacing);
			gv.setPadding(this.gvPadding, this.gvPadding, this.gvPadding,
					this.gvPadding);

			int[] currimgItemRes = new int[resCount[i]];
			String[] currimgItemDesc = new String[resCount[i]];
			int[] currbackcolors = new int[resCount[i]];
			for (int k = 0; k < resCount[i]; k++) {
				currimgItemRes[k] = imgItemRes[j + k];
				currimgItemDesc[k] = imgItemDesc[j + k];
				currbackcolors[k] = backcolors[j + k];
			}
			j += resCount[i];
			// Each adapter gets the external handler and its grid index i, from 0 to 3.
			IndexAdapter adapter = new IndexAdapter(mContext, currimgItemRes,
					currimgItemDesc, currbackcolors, handler, i);
			adapter.setGvSpacing(this.gvSpacing);
			gv.setAdapter(adapter);

			addView(gv);
		}

		// The ad request runs off the UI thread. Its raw result goes to autoGalleryHandler as
		// what=58, and parsing and gallery setup happen there.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String strResult = QcRequestHelper.requestWithNet(
						QcRequestHelper.getAdImageNewsListRequest(1),
						QcRequestHelper.REQUEST_GZIP);
				Message msg = Message.obtain();
				msg.what = 58;
				Bundle data = new Bundle();
				data.putString("strResult", strResult);
				msg.setData(data);
				autoGalleryHandler.sendMessage(msg);
			}
		});
		t.start();
		// mTouchSlop stays 0 until init runs, so before setGridViewDatas any horizontal move
		// counts as a scroll.
		this.mTouchSlop = ViewConfiguration.get(getContext())
				.getScaledTouchSlop();
	}

	/**
	 * Every child is measured with this view's own specs, and this view takes the spec sizes.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int measureWidth = measureWidth(widthMeasureSpec);
		final int measureHeight = measureHeight(heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(measureWidth, measureHeight);
	}

	/**
	 * AT_MOST and EXACTLY take the spec size; UNSPECIFIED yields 0. measureHeight follows the same
	 * rule.
	 */
	private int measureWidth(int pWidthMeasureSpec) {
		int result = 0;
		int widthMode = MeasureSpec.getMode(pWidthMeasureSpec);
		int widthSize = MeasureSpec.getSize(pWidthMeasureSpec);

		switch (widthMode) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.EXACTLY:
			result = widthSize;
			break;
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int heightMode = MeasureSpec.getMode(measureSpec);
		int heightSize = MeasureSpec.getSize(measureSpec);
		switch (heightMode) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.EXACTLY:
			result = heightSize;
			break;
		}
		return result;
	}

	/**
	 * Page 0 spans x 0 to width: the gallery sits in the top third, inset by gvPadding, and
	 * children 1 and 2 sit side by side below it. Children 3 and 4 continue the left cursor at
	 * width and 1.5 × width from y 0, forming page 1. Grid heights use
	 * QcHomePageActivity.scrrenHeight rather than this view's height.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		int childTop = 0;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				switch (i) {
				case 0:
					childView.layout(childLeft + gvPadding,
							childTop,childLeft + getWidth()
									-  gvPadding, getHeight()
									/ 3 + childTop);
					break;
				case 1:
				case 2:
					childView.layout(childLeft, childTop + getHeight() / 3,
							childLeft + getWidth() / 2,childTop
									+ QcHomePageActivity.scrrenHeight);
					childLeft += getWidth() / 2;
					break;
				default:
					childView.layout(childLeft, childTop,childLeft
							+ getWidth() / 2,childTop
							+ QcHomePageActivity.scrrenHeight);
					childLeft += getWidth() / 2;
					break;
				}
			}
		}
	}

	/**
	 * Reference size for the scale factors: screen width divided by 480, and screen height divided
	 * by 854.
	 */
	private float m_rawHeight = 854;
	protected float m_rawWidth = 480;

	protected float getViewWidthScale() {
		if (m_rawWidth != 0) {

			return QcHomePageActivity.screenWidth / m_rawWidth;

		}
		return 1;
	}

	protected float getViewHeightScale() {
		if (m_rawHeight != 0) {
			return QcHomePageActivity.scrrenHeight / m_rawHeight;
		}
		return 1;
	}

	private int gvSpacing = 20;
	private int gvPadding = 10;
	private boolean isFirst = true;

	private Timer autoGallery = new Timer();

	private void initImageCache() {
		Bitmap image = BitmapFactory.decodeResource(getResources(),
				R.drawable.background_non_load);
		imagesCache.put("background_non_load", image);
	}

	/**
	 * Requires a non-null urls and creates one dot per entry, with the first marked current. The
	 * gallery is sized to the width minus both paddings and a third of the height. The placeholder
	 * bitmap is cached under "background_non_load".
	 */
	private void initGallery() {
		 RelativeLayout.LayoutParams adLayoutParams=new RelativeLayout.LayoutParams(this.getWidth()-gvPadding*2, this.getHeight()/3);
		 adLinearLayout.setLayoutParams(adLayoutParams);
		images_ga = (GuideGallery) findViewById(R.id.image_wall_gallery);
		images_ga.setSuperView(this);
		adPointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		initImageCache();
		 RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) images_ga
	                .getLayoutParams();
	        layoutParams.width = this.getWidth()-gvPadding*2;
	        layoutParams.height =  this.getHeight()/3;
	        images_ga.setLayoutParams(layoutParams);
		imageAdapter.setImageUrls(urls);
		images_ga.setAdapter(imageAdapter);
		

		adPointLinear.removeAllViews();
		adPointLinear.setBackgroundColor(Color.argb(200, 97, 97, 111));
		for (int i = 0; i < urls.size(); i++) {
			ImageView pointView = new ImageView(mContext);
			if (i == 0) {
				pointView.setBackgroundResource(R.drawable.feature_point_cur);
			} else {
				pointView.setBackgroundResource(R.drawable.feature_point);
			}
			adPointLinear.addView(pointView);
		}
	}

	/**
	 * what=1 moves the gallery to the "pos" index. what=58 parses the ad list and builds the
	 * gallery only when parsing returns non-null.
	 */
	final Handler autoGalleryHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				images_ga.setSelection(msg.getData().getInt("pos"));
				break;
			case 58:
				String strResult = msg.getData().getString("strResult");
				urls = QcDataHelper.extractNewMarketImageNewsData(strResult);
				if (urls != null) {
					initGallery();
				}
				break;
			}
		}
	};
	private int positon = 0;

	/**
	 * Moves the highlight from the last recorded dot to cur. If either index has no dot, nothing
	 * changes, including positon.
	 */
	@Override
	public void changePointView(int cur) {
		View view = adPointLinear.getChildAt(positon);
		View curView = adPointLinear.getChildAt(cur);
		if (view != null && curView != null) {
			ImageView pointView = (ImageView) view;
			ImageView curPointView = (ImageView) curView;

			pointView.setBackgroundResource(R.drawable.feature_point);
			curPointView.setBackgroundResource(R.drawable.feature_point_cur);
			positon = cur;
		}
	}

	/**
	 * Each run blocks on its own monitor until timeCondition is true, sleeping 100 ms before each
	 * wait. It then asks the UI thread to select the current item plus one. Exceptions while
	 * reading the gallery are caught so they do not end the Timer thread.
	 */
	class ImageNewTimerTask extends TimerTask {
		int galleryposition = 0;

		public void run() {
			synchronized (this) {
				while (!timeCondition) {
					try {
						Thread.sleep(100);
						wait();
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
				}
			}
			try{
				galleryposition = images_ga.getSelectedItemPosition() + 1;
				Message msg = new Message();
				Bundle date = new Bundle();
				date.putInt("pos", galleryposition);
				msg.setData(date);
				msg.what = 1;
				autoGalleryHandler.sendMessage(msg);
			}catch(Exception e){
				e.printStackTrace();
			}
		}

	}

	@Override
	public HashMap<String, Bitmap> getImagesCache() {

		return imagesCache;
	}

	@Override
	public int getViewHeight() {

		return QcHomePageActivity.scrrenHeight;
	}

	@Override
	public int getViewWidth() {

		return QcHomePageActivity.screenWidth;
	}
	@Override
	public void setTimeFlag(boolean timeFlag) {
		this.timeFlag=timeFlag;
	}
	@Override
	public BaseList getUrls() {
		return urls;
	}
	/**
	 * Starts true, so a run proceeds at once unless setTimeCondition(false) was called;
	 * stopAutoGallery and the watchdog set it back to true.
	 */
	public boolean timeCondition=true;
	@Override
	public void setTimeCondition(boolean b) {
		timeCondition=b;
	}
}
