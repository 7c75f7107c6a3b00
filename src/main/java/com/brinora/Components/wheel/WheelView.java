/*
 * Vertical picker that draws adapter-supplied item views straight onto its canvas without adding
 * them as children. Its state is currentItem plus scrollingOffset, the pixel shift of the content
 * around the centered item. Drags feed doScroll directly; flings drive a Scroller that scrollTask
 * steps every FRAME_DELAY ms, and when a fling ends justify runs a second Scroller pass that
 * brings the offset back to 0. doScroll moves currentItem whenever the offset passes half an item,
 * and item views are cached per index and recycled once they leave the drawn range.
 */
package com.brinora.Components.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.brinora.Components.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 滚轮选择器。当前项总在中间；手指拖动或甩动时项目随之滚动，松手后对齐到最近的一项。
 * 当前项每变一次通知 OnWheelChangedListener，一次滚动的开始与结束通知 OnWheelScrollListener。
 */
public class WheelView extends View {

	/** 没有项目时的默认项高（dp） */
	private static final int DEFAULT_ITEM_HEIGHT_DP = 36;
	/** 对齐动画时长 */
	private static final int JUSTIFY_DURATION = 300;
	/** 滚动动画每帧的间隔 */
	private static final int FRAME_DELAY = 16;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	/**
	 * 0 means not yet measured. getItemHeight measures lazily, and onMeasure and onSizeChanged
	 * reset it.
	 */
	private int itemHeight = 0;

	/** 内容相对当前项的纵向偏移，正值表示内容下移（露出前面的项） */
	private int scrollingOffset = 0;
	private boolean isScrollingPerformed = false;
	/**
	 * Last Scroller y already applied. scrollTask hands doScroll only the difference from this
	 * value, so it is reset to 0 before each new Scroller run.
	 */
	private int lastScrollY;

	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * True while the Scroller runs the snap-back started by justify rather than a fling.
	 * scrollTask uses it to decide whether the end of a run needs a justify or finishes the scroll
	 * session.
	 */
	private boolean justifying = false;

	/** 按项序号缓存的项视图，以及移出可见区后待复用的视图 */
	private final Map<Integer, View> itemViews = new HashMap<Integer, View>();
	private final LinkedList<View> recycledViews = new LinkedList<View>();
	/**
	 * One shared view serves every slot before the first item or after the last.
	 */
	private View emptyItemView;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private Paint linePaint;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Cached views are recycled because their contents may no longer match their index
			// after the data changes.
			clearItemViews();
			clampCurrentItem();
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	private void initData(Context context) {
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context, new DecelerateInterpolator());

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(0xFF9A9A9A);
		// At least 1 px wide; at a density of 2.0 the lines are 2 px wide.
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));

		int[] shadowColors = new int[] { 0xEEF0F0F0, 0x00F0F0F0 };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
	}

	// ---------------------------------------------------------------- 属性

	public void setVisibleItems(int count) {
		// At least 1, so the height fallback in getItemHeight never divides by zero.
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	/**
	 * 换适配器后清掉已生成的项视图，偏移归零，当前项收进新的范围
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null)
			viewAdapter.unregisterDataSetObserver(dataObserver);
		viewAdapter = adapter;
		if (viewAdapter != null)
			viewAdapter.registerDataSetObserver(dataObserver);
		stopScrolling();
		clearItemViews();
		emptyItemView = null;
		// Clearing the cached height forces a fresh measurement from the new adapter's items.
		itemHeight = 0;
		scrollingOffset = 0;
		clampCurrentItem();
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 当前项的取值（适配器的 getItemUserName），没有适配器或没有项时为 null
	 */
	public String getCurrentItemValue() {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0)
			return null;
		return viewAdapter.getItemUserName(currentItem);
	}

	/**
	 * 直接跳到 index；没有适配器或 index 越界时不动
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount())
			return;
		// A running fling or snap-back would otherwise keep moving the offset after the jump.
		if (isScrollingPerformed)
			stopScrolling();
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	private void changeCurrentItem(int index) {
		if (index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		// Iterates over a copy, so a listener can add or remove listeners during the callback. An
		// unchanged index sends nothing.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners))
			listener.onChanged(this, old, index);
	}

	private void clampCurrentItem() {
		int count = viewAdapter != null ? viewAdapter.getItemsCount() : 0;
		// With no items the index falls back to 0. Otherwise it is clamped into [0, count - 1]:
		// for example, 7 with 5 items becomes 4, and listeners hear 7 to 4.
		if (count == 0)
			changeCurrentItem(0);
		else if (currentItem >= count)
			changeCurrentItem(count - 1);
		else if (currentItem < 0)
			changeCurrentItem(0);
	}

	// ---------------------------------------------------------------- 项视图

	private void clearItemViews() {
		recycledViews.addAll(itemViews.values());
		itemViews.clear();
	}

	/**
	 * 取 index 项的视图；已在缓存里的不再向适配器要
	 */
	private View getItemView(int index) {
		View view = itemViews.get(index);
		if (view == null) {
			// A recycled view is passed as convertView so the adapter can refill it instead of
			// creating a new one.
			View convert = recycledViews.isEmpty() ? null : recycledViews.removeFirst();
			view = viewAdapter.getItem(index, convert, null);
			if (view != null) {
				ensureLayoutParams(view);
				itemViews.put(index, view);
			}
		}
		return view;
	}

	/**
	 * 项视图不挂在任何父视图上；给它布局参数，复用时 TextView.setText 重新排版才不会出错
	 */
	private void ensureLayoutParams(View view) {
		if (view.getLayoutParams() == null)
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private int measureItem(View view, int width) {
		int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// Height is unconstrained so the view reports its natural height; a width of 0 or less is
		// also measured unconstrained.
		view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	private int getItemHeight() {
		if (itemHeight > 0)
			return itemHeight;
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			View view = getItemView(clampIndex(currentItem));
			if (view != null)
				itemHeight = measureItem(view, getWidth() - getPaddingLeft() - getPaddingRight());
		}
		// The fallbacks are not cached. With a laid-out inner height of 200 and 5 visible items
		// each item is 40 px; before layout it is 36 dp.
		if (itemHeight <= 0) {
			if (getHeight() > 0)
				return Math.max(1, (getHeight() - getPaddingTop() - getPaddingBottom()) / visibleItems);
			return (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
		}
		return itemHeight;
	}

	private int clampIndex(int index) {
		int count = viewAdapter.getItemsCount();
		return Math.max(0, Math.min(count - 1, index));
	}

	// ---------------------------------------------------------------- 测量与绘制

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = widthSize;
		if (widthMode != MeasureSpec.EXACTLY) {
			int maxWidth = 0;
			if (viewAdapter != null) {
				int count = viewAdapter.getItemsCount();
				// The wrap width is the widest of at most the first 50 items, plus padding, capped
				// by an AT_MOST size.
				for (int i = 0; i < count && i < 50; i++) {
					View view = getItemView(i);
					if (view != null) {
						measureItem(view, 0);
						maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
					}
				}
			}
			width = Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
			if (widthMode == MeasureSpec.AT_MOST)
				width = Math.min(width, widthSize);
		}

		// The height is measured again at the final inner width, because wrapped text can change
		// an item's height with its width.
		itemHeight = 0;
		int innerWidth = width - getPaddingLeft() - getPaddingRight();
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			View view = getItemView(clampIndex(currentItem));
			if (view != null)
				itemHeight = measureItem(view, innerWidth);
		}

		int height = heightSize;
		if (heightMode != MeasureSpec.EXACTLY) {
			// Example: 40 px items, 5 visible and 10 px padding on each side give 220 px, capped
			// under AT_MOST.
			height = Math.max(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(),
					getSuggestedMinimumHeight());
			if (heightMode == MeasureSpec.AT_MOST)
				height = Math.min(height, heightSize);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		itemHeight = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getItemHeight();
		// Top of the centered slot: with a 200 px inner height and 40 px items it sits 80 px below
		// the top padding.
		int centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;

		if (viewAdapter != null && viewAdapter.getItemsCount() > 0 && width > 0) {
			int count = viewAdapter.getItemsCount();
			// Two extra items on each side cover rows partly scrolled into view; with 5 visible
			// items, indices current - 4 through current + 4 are drawn.
			int half = visibleItems / 2 + 2;
			int first = currentItem - half;
			int last = currentItem + half;

			// 移出可见范围的项放回复用池
			Iterator<Map.Entry<Integer, View>> it = itemViews.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Integer, View> entry = it.next();
				if (entry.getKey() < first || entry.getKey() > last) {
					recycledViews.add(entry.getValue());
					it.remove();
				}
			}

			canvas.save();
			canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
					getHeight() - getPaddingBottom());
			for (int i = first; i <= last; i++) {
				View view;
				if (i < 0 || i >= count) {
					if (emptyItemView == null) {
						emptyItemView = viewAdapter.getEmptyItem(null, null);
						if (emptyItemView != null)
							ensureLayoutParams(emptyItemView);
					}
					view = emptyItemView;
				} else {
					view = getItemView(i);
				}
				if (view == null)
					continue;
				// Example: centerTop 80, h 40, current item 5 and offset 15 put item 4 at 80 - 40
				// + 15 = 55.
				int top = centerTop + (i - currentItem) * h + scrollingOffset;
				// Each view is measured and laid out at exactly one slot's size and placed by
				// translating the canvas, since it has no parent to lay it out.
				view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
				view.layout(0, 0, width, h);
				canvas.save();
				canvas.translate(getPaddingLeft(), top);
				view.draw(canvas);
				canvas.restore();
			}
			canvas.restore();
		}

		// 上下渐隐与中间选中框
		int shadowHeight = Math.max(0, centerTop - getPaddingTop());
		topShadow.setBounds(0, 0, getWidth(), shadowHeight);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
		bottomShadow.draw(canvas);
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
	}

	// ---------------------------------------------------------------- 滚动

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true even when disabled or empty, so the touch does not fall through to the
		// parent.
		if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0)
			return true;
		// Keeps a scrolling parent from taking over the vertical drag.
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(true);
		// A release the detector does not handle, such as the end of a slow drag, snaps to the
		// nearest item unless a Scroller run is still in progress.
		if (!gestureDetector.onTouchEvent(event)) {
			int action = event.getAction();
			if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished())
				justify();
		}
		return true;
	}

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch stops the wheel where it is. isScrollingPerformed stays set, so the scroll
			// continues as one session.
			if (isScrollingPerformed) {
				scroller.forceFinished(true);
				justifying = false;
				removeCallbacks(scrollTask);
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is the old position minus the new one, so the sign is flipped to make a
			// downward drag a positive offset.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			lastScrollY = 0;
			// Fling bounds of plus or minus count times the item height let a fling cross the
			// whole list; doScroll stops it at the ends.
			int range = viewAdapter.getItemsCount() * getItemHeight();
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -range, range);
			justifying = false;
			post(scrollTask);
			return true;
		}
	};

	/**
	 * 把手指或 Scroller 的位移加到偏移上；越过半项就换当前项，到两头时停住
	 */
	private void doScroll(int delta) {
		int h = getItemHeight();
		int count = viewAdapter.getItemsCount();
		scrollingOffset += delta;

		// Example: h 40, current 5, count 10, offset 0 + 55 = 55. steps = round(1.375) = 1, pos is
		// 4 and the remaining offset is 15, so item 4 becomes current with the content shifted
		// down 15.
		int steps = Math.round((float) scrollingOffset / h);
		int pos = currentItem - steps;
		boolean atEnd = false;
		if (pos < 0) {
			steps = currentItem;
			pos = 0;
			atEnd = true;
		} else if (pos >= count) {
			steps = currentItem - (count - 1);
			pos = count - 1;
			atEnd = true;
		}
		int offset = scrollingOffset - steps * h;
		// At either end, overscroll is limited to half an item: current 0 with offset 30 and h 40
		// gives steps 0 and an offset clamped to 20.
		if (pos == 0 && offset > h / 2) {
			offset = h / 2;
			atEnd = true;
		} else if (pos == count - 1 && offset < -h / 2) {
			offset = -h / 2;
			atEnd = true;
		}
		// Reaching an end stops a fling at once, while a justify run is left to finish.
		if (atEnd && !justifying)
			scroller.forceFinished(true);

		scrollingOffset = offset;
		changeCurrentItem(pos);
		invalidate();
	}

	/**
	 * 把剩余偏移滚回 0，让当前项停在正中
	 */
	private void justify() {
		if (viewAdapter == null)
			return;
		lastScrollY = 0;
		if (scrollingOffset != 0) {
			justifying = true;
			// Scrolls by the negative of the remaining offset, for example 15 becomes -15 over 300
			// ms, so doScroll lands exactly on 0.
			scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
			post(scrollTask);
		} else {
			finishScrolling();
		}
	}

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
				scroller.forceFinished(true);
				finishScrolling();
				return;
			}
			// computeScrollOffset advances the Scroller to the current time; only the change since
			// the previous frame is applied.
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0)
				doScroll(delta);
			// Three outcomes: keep stepping, start the snap-back after a fling, or end the
			// snap-back with the offset forced to 0 and the finished notification sent.
			if (more && !scroller.isFinished()) {
				postDelayed(this, FRAME_DELAY);
			} else if (!justifying) {
				justify();
			} else {
				justifying = false;
				scrollingOffset = 0;
				invalidate();
				finishScrolling();
			}
		}
	};

	private void startScrolling() {
		// Sends the started notification only once per session, however many drags or flings it
		// contains.
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners))
				listener.onScrollingStarted(this);
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners))
				listener.onScrollingFinished(this);
		}
	}

	/**
	 * 立即停下正在进行的滚动，偏移归零，并发出滚动结束通知
	 */
	private void stopScrolling() {
		removeCallbacks(scrollTask);
		scroller.forceFinished(true);
		justifying = false;
		scrollingOffset = 0;
		finishScrolling();
	}
}
