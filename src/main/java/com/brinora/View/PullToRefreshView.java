/*
 * Moves the whole column through one value, the header's top margin. It rests at minus the header
 * height, rises toward 0 to reveal the header, and drops below the rest value to push the content
 * up and reveal the footer appended after it. onInterceptTouchEvent takes over a vertical move
 * once isRefreshViewScroll finds the content at the matching edge, and records the direction in
 * m_nPullState. onTouchEvent then shifts the margin by DRAG_RATE of the finger travel and flips
 * the arrow and text between pull and release states. On release it either enters REFRESHING and
 * calls the listener, or springs back.
 */
package com.brinora.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinora.R;

/**
 * 下拉刷新 / 上拉加载的容器。布局里只放一个列表（AdapterView）或 ScrollView，
 * 本控件在它上面加刷新头、下面加加载尾（内容不能滚动时视为总在顶部和底部）。内容已在顶部时下拉露出刷新头，
 * 松手时若已拉满则回调 OnHeaderRefreshListener；内容已在底部且 canFooter 为 true 时
 * 上拉露出加载尾，拉满松手回调 OnFooterRefreshListener。回调方处理完后调用对应的 ...Complete。
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * States shared by m_nHeaderState and m_nFooterState: pulled but not far enough, far enough
	 * that release would fire, and waiting for the matching ...Complete call.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	/**
	 * Direction of the gesture taken over in isRefreshViewScroll; onTouchEvent acts on it until
	 * the next takeover.
	 */
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;

	/** 手指位移换算成头尾位移的比例，拉起来有阻尼感 */
	private static final float DRAG_RATE = 0.4f;

	/** 是否允许上拉加载（没有更多数据时由调用方关掉） */
	public boolean canFooter = true;

	private View m_vHeader;
	private View m_vFooter;
	private ImageView m_ivHeaderImage;
	private TextView m_tvHeaderText;
	private ImageView m_ivFooterImage;
	private TextView m_tvFooterText;
	private int m_nHeaderHeight;
	private int m_nFooterHeight;

	private AdapterView<?> m_adapterView;
	private ScrollView m_scrollView;

	/**
	 * Raw screen Y of the last handled event; each move measures deltaY from it.
	 */
	private int m_nLastY;
	private int m_nTouchSlop;
	private int m_nPullState;
	private int m_nHeaderState = PULL_TO_REFRESH;
	private int m_nFooterState = PULL_TO_REFRESH;

	private RotateAnimation m_animFlip;
	private RotateAnimation m_animReverseFlip;

	private OnHeaderRefreshListener m_headerListener;
	private OnFooterRefreshListener m_footerListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		m_nTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		// Turns the arrow half a turn about its center in 250 ms and keeps the end pose, so it
		// stays flipped until the reverse animation runs.
		m_animFlip = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		m_animFlip.setInterpolator(new LinearInterpolator());
		m_animFlip.setDuration(250);
		m_animFlip.setFillAfter(true);
		m_animReverseFlip = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		m_animReverseFlip.setInterpolator(new LinearInterpolator());
		m_animReverseFlip.setDuration(250);
		m_animReverseFlip.setFillAfter(true);

		// 刷新头放在最上面，用负的上边距藏起来
		m_vHeader = LayoutInflater.from(getContext()).inflate(R.layout.refresh_header, this, false);
		m_ivHeaderImage = (ImageView) m_vHeader.findViewById(R.id.pull_to_refresh_image);
		m_tvHeaderText = (TextView) m_vHeader.findViewById(R.id.pull_to_refresh_text);
		// Measured unconstrained before being added, since the hiding margin needs the height up
		// front.
		m_nHeaderHeight = measureHeight(m_vHeader);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, m_nHeaderHeight);
		params.topMargin = -m_nHeaderHeight;
		addView(m_vHeader, 0, params);
	}

	private int measureHeight(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 加载尾放在内容之后，固定高度，内容撑满时它在可见区下面
		m_vFooter = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		m_ivFooterImage = (ImageView) m_vFooter.findViewById(R.id.pull_to_load_image);
		m_tvFooterText = (TextView) m_vFooter.findViewById(R.id.pull_to_load_text);
		m_nFooterHeight = measureHeight(m_vFooter);
		addView(m_vFooter, new LayoutParams(LayoutParams.MATCH_PARENT, m_nFooterHeight));

		// Picks the content child; when several match, the last one wins. When none match, the
		// content is treated as unscrollable.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView<?>) {
				m_adapterView = (AdapterView<?>) child;
			} else if (child instanceof ScrollView) {
				m_scrollView = (ScrollView) child;
			}
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		m_headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		m_footerListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			m_nLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once this returns true, the rest of the gesture goes to onTouchEvent. Resetting
			// m_nLastY here makes its first delta start from the takeover point instead of jumping
			// by the touch slop.
			if (isRefreshViewScroll(y - m_nLastY)) {
				m_nLastY = y;
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			m_nLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - m_nLastY;
			if (m_nPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else if (m_nPullState == PULL_UP_STATE) {
				footerPrepareToRefresh(deltaY);
			}
			m_nLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (m_nPullState == PULL_DOWN_STATE) {
				// Pulled far enough starts the refresh; an ongoing refresh keeps its margin;
				// anything shorter springs back to rest.
				if (m_nHeaderState == RELEASE_TO_REFRESH) {
					headerRefreshing();
				} else if (m_nHeaderState != REFRESHING) {
					setHeaderTopMargin(-m_nHeaderHeight);
				}
			} else if (m_nPullState == PULL_UP_STATE) {
				if (m_nFooterState == RELEASE_TO_REFRESH) {
					footerRefreshing();
				} else if (m_nFooterState != REFRESHING) {
					setHeaderTopMargin(-m_nHeaderHeight);
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 判断这次纵向移动是否由本控件接管：内容在顶部且向下拉，或内容在底部、允许加载且向上拉
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		// Nothing is taken over while either end refreshes. Moves under the touch slop, for
		// example 10 px against a 16 px slop, stay with the child.
		if (m_nHeaderState == REFRESHING || m_nFooterState == REFRESHING)
			return false;
		if (Math.abs(deltaY) < m_nTouchSlop)
			return false;

		if (m_adapterView != null) {
			if (deltaY > 0) {
				// With no child visible, the list is empty and counts as at its top. Otherwise the
				// first item must be at position 0, with its top not above the top padding.
				View first = m_adapterView.getChildAt(0);
				if (first == null) {
					m_nPullState = PULL_DOWN_STATE;
					return true;
				}
				if (m_adapterView.getFirstVisiblePosition() == 0
						&& first.getTop() >= m_adapterView.getPaddingTop()) {
					m_nPullState = PULL_DOWN_STATE;
					return true;
				}
			} else if (canFooter) {
				// At the bottom when the last adapter item is visible and its bottom edge lies
				// inside the list. An empty list has no last child and never qualifies here.
				View last = m_adapterView.getChildAt(m_adapterView.getChildCount() - 1);
				if (last != null && last.getBottom() <= m_adapterView.getHeight()
						&& m_adapterView.getLastVisiblePosition() == m_adapterView.getCount() - 1) {
					m_nPullState = PULL_UP_STATE;
					return true;
				}
			}
		} else if (m_scrollView != null) {
			View child = m_scrollView.getChildAt(0);
			if (deltaY > 0 && m_scrollView.getScrollY() == 0) {
				m_nPullState = PULL_DOWN_STATE;
				return true;
			} else if (deltaY < 0 && canFooter && child != null
					&& child.getMeasuredHeight() <= m_scrollView.getHeight() + m_scrollView.getScrollY()) {
				m_nPullState = PULL_UP_STATE;
				return true;
			}
		} else {
			// 内容不能滚动时，上下都算到头
			if (deltaY > 0) {
				m_nPullState = PULL_DOWN_STATE;
				return true;
			} else if (canFooter) {
				m_nPullState = PULL_UP_STATE;
				return true;
			}
		}
		return false;
	}

	private void headerPrepareToRefresh(int deltaY) {
		// Clamped to the rest value from below, so the footer never shows here. Example with a 60
		// px header: starting at -60, 150 px of downward travel adds 60 and reaches 0, the release
		// point.
		int newTopMargin = changingHeaderViewTopMargin(deltaY, -m_nHeaderHeight, Integer.MAX_VALUE);
		if (newTopMargin >= 0 && m_nHeaderState != RELEASE_TO_REFRESH) {
			m_tvHeaderText.setText("松开后刷新");
			m_ivHeaderImage.clearAnimation();
			m_ivHeaderImage.startAnimation(m_animFlip);
			m_nHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && m_nHeaderState == RELEASE_TO_REFRESH) {
			m_tvHeaderText.setText("下拉刷新");
			m_ivHeaderImage.clearAnimation();
			m_ivHeaderImage.startAnimation(m_animReverseFlip);
			m_nHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY, Integer.MIN_VALUE, -m_nHeaderHeight);
		// Full once the footer is entirely exposed. With a 60 px header and a 50 px footer, the
		// margin must reach -110, which takes about 125 px of upward travel.
		boolean full = Math.abs(newTopMargin) >= m_nHeaderHeight + m_nFooterHeight;
		if (full && m_nFooterState != RELEASE_TO_REFRESH) {
			m_tvFooterText.setText("松开后加载");
			m_ivFooterImage.clearAnimation();
			m_ivFooterImage.startAnimation(m_animFlip);
			m_nFooterState = RELEASE_TO_REFRESH;
		} else if (!full && m_nFooterState == RELEASE_TO_REFRESH) {
			m_tvFooterText.setText("上拉加载更多");
			m_ivFooterImage.clearAnimation();
			m_ivFooterImage.startAnimation(m_animReverseFlip);
			m_nFooterState = PULL_TO_REFRESH;
		}
	}

	/**
	 * 按手指位移改刷新头的上边距（整体内容随之移动），结果限定在 [min, max]
	 */
	private int changingHeaderViewTopMargin(int deltaY, int min, int max) {
		LayoutParams params = (LayoutParams) m_vHeader.getLayoutParams();
		int newTopMargin = (int) (params.topMargin + deltaY * DRAG_RATE);
		newTopMargin = Math.max(min, Math.min(max, newTopMargin));
		params.topMargin = newTopMargin;
		m_vHeader.setLayoutParams(params);
		invalidate();
		return newTopMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) m_vHeader.getLayoutParams();
		params.topMargin = topMargin;
		m_vHeader.setLayoutParams(params);
		invalidate();
	}

	private void headerRefreshing() {
		m_nHeaderState = REFRESHING;
		// A margin of 0 keeps the header fully shown during the refresh. The listener runs last,
		// after the state and text are set.
		setHeaderTopMargin(0);
		m_ivHeaderImage.clearAnimation();
		m_ivHeaderImage.setVisibility(View.GONE);
		m_tvHeaderText.setText("正在刷新...");
		if (m_headerListener != null)
			m_headerListener.onHeaderRefresh(this);
	}

	private void footerRefreshing() {
		m_nFooterState = REFRESHING;
		setHeaderTopMargin(-(m_nHeaderHeight + m_nFooterHeight));
		m_ivFooterImage.clearAnimation();
		m_ivFooterImage.setVisibility(View.GONE);
		m_tvFooterText.setText("正在加载...");
		if (m_footerListener != null)
			m_footerListener.onFooterRefresh(this);
	}

	/**
	 * 下拉刷新结束：收起刷新头，恢复初始提示
	 */
	public void onHeaderRefreshComplete() {
		// Must run on the UI thread like any layout change. Resetting the state lets
		// isRefreshViewScroll take over gestures again.
		setHeaderTopMargin(-m_nHeaderHeight);
		m_ivHeaderImage.setVisibility(View.VISIBLE);
		m_tvHeaderText.setText("下拉刷新");
		m_nHeaderState = PULL_TO_REFRESH;
	}

	/**
	 * 上拉加载结束：收起加载尾，恢复初始提示
	 */
	public void onFooterRefreshComplete() {
		// Only after this call may the footer be pulled again, since isRefreshViewScroll refuses
		// while it is REFRESHING.
		setHeaderTopMargin(-m_nHeaderHeight);
		m_ivFooterImage.setVisibility(View.VISIBLE);
		m_tvFooterText.setText("上拉加载更多");
		m_nFooterState = PULL_TO_REFRESH;
	}
}
