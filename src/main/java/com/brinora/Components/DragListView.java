/*
 * List reordered by dragging, driven by the SelfStockManageAdapter's stock list. A long press
 * calls startDrag, which snapshots the row and sets m_bDragging. While that flag is set,
 * onInterceptTouchEvent claims every event, onTouchEvent sends each MOVE to dragTo and UP or
 * CANCEL to stopDrag. dragTo moves the item within the adapter's own list and scrolls near the
 * edges, and dispatchDraw paints the snapshot under the finger. With any other adapter the long
 * press returns false and nothing is dragged.
 */
package com.brinora.Components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brinora.Adapter.SelfStockManageAdapter;
import com.brinora.Model.QcStockInfo;

import java.util.ArrayList;

/**
 * 可拖动排序的列表。长按某行把它“拿起”，跟着手指上下移动；经过别的行时就把它挪到那里，
 * 直接改写 SelfStockManageAdapter.getM_ayStock() 的顺序，所以适配器里的顺序就是屏幕上的顺序。
 * 手指移到列表上下边缘时列表自动滚动。
 */
public class DragListView extends ListView {

	/** 拖到边缘时每次自动滚动的距离（像素） */
	private final int m_nScrollStep;

	private boolean m_bDragging = false;
	/** 被拖动行当前所在的位置 */
	private int m_nDragPosition = INVALID_POSITION;
	/** 手指在被拿起那行中的纵向位置，用来让浮动图跟手 */
	private int m_nDragPointOffset;
	/**
	 * The last touch y; it is recorded on DOWN because the long-press callback carries no event,
	 * and startDrag needs this value for the finger offset.
	 */
	private int m_nTouchY;

	private Bitmap m_bmDrag;
	private final Paint m_paintDrag;

	public DragListView(Context context) {
		this(context, null);
	}

	public DragListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public DragListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// For example, density 3 gives 24 px; edge scrolling moves twice this each time.
		m_nScrollStep = (int) (8 * getResources().getDisplayMetrics().density);
		m_paintDrag = new Paint();
		m_paintDrag.setAlpha(200);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return startDrag(view, position);
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// DOWN is recorded here as well, because a child may consume it before onTouchEvent runs.
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			m_nTouchY = (int) ev.getY();
		// While dragging, every event is taken from the children and routed to onTouchEvent.
		if (m_bDragging)
			return true;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!m_bDragging) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN)
				m_nTouchY = (int) ev.getY();
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			m_nTouchY = (int) ev.getY();
			dragTo(m_nTouchY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 拿起 position 行：截下该行的图像作为浮动图
	 */
	private boolean startDrag(View itemView, int position) {
		// A zero-size row cannot be snapshotted, because Bitmap.createBitmap rejects zero
		// dimensions.
		if (getStockList() == null || itemView == null || itemView.getWidth() == 0 || itemView.getHeight() == 0)
			return false;
		m_bmDrag = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(), Bitmap.Config.ARGB_8888);
		itemView.draw(new Canvas(m_bmDrag));
		// For example, touch y 250 and row top 200 give 50, so the floating image keeps the finger
		// 50 px below its top.
		m_nDragPointOffset = m_nTouchY - itemView.getTop();
		m_nDragPosition = position;
		m_bDragging = true;
		// 结束列表自己的按下/滚动状态，之后的移动都交给拖动处理
		MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, m_nTouchY, 0);
		// The list's own press or scroll state is ended with a synthetic CANCEL, so later moves do
		// not also scroll the list.
		super.onTouchEvent(cancel);
		cancel.recycle();
		if (getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(true);
		invalidate();
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	private void dragTo(int y) {
		ArrayList<QcStockInfo> ayStock = getStockList();
		if (ayStock == null) {
			stopDrag();
			return;
		}
		// 手指下方的行；越出列表时按第一行或最后一行处理
		int target = pointToPosition(getWidth() / 2, y);
		if (target == INVALID_POSITION) {
			if (y < 0)
				target = getFirstVisiblePosition();
			else if (getChildCount() > 0 && y > getChildAt(getChildCount() - 1).getBottom())
				target = getLastVisiblePosition();
		}
		// The index checks keep remove and add in range if the list shrank during the drag.
		if (target != INVALID_POSITION && target != m_nDragPosition && target < ayStock.size()
				&& m_nDragPosition < ayStock.size()) {
			// Moving from 2 to 4 removes index 2 and inserts it at 4, so the old items 3 and 4
			// shift up by one.
			QcStockInfo item = ayStock.remove(m_nDragPosition);
			ayStock.add(target, item);
			m_nDragPosition = target;
			((SelfStockManageAdapter) getAdapter()).notifyDataSetChanged();
		}

		// 靠近上下边缘时自动滚动
		int edge = getHeight() / 6;
		if (y < edge)
			smoothScrollBy(-m_nScrollStep * 2, 0);
		else if (y > getHeight() - edge)
			smoothScrollBy(m_nScrollStep * 2, 0);
		invalidate();
	}

	private void stopDrag() {
		m_bDragging = false;
		m_nDragPosition = INVALID_POSITION;
		if (m_bmDrag != null) {
			// The snapshot is recycled at once, since it is used only during a drag.
			m_bmDrag.recycle();
			m_bmDrag = null;
		}
		invalidate();
	}

	/**
	 * Returns null unless the adapter is a SelfStockManageAdapter, which disables dragging.
	 */
	private ArrayList<QcStockInfo> getStockList() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof SelfStockManageAdapter)
			return ((SelfStockManageAdapter) adapter).getM_ayStock();
		return null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 被拿起的行画在手指处，浮在列表之上
		if (m_bDragging && m_bmDrag != null) {
			int top = m_nTouchY - m_nDragPointOffset;
			// Clamps the image so at least half of it stays on screen: height 600 and bitmap 80
			// limit top to between -40 and 560.
			top = Math.max(-m_bmDrag.getHeight() / 2, Math.min(getHeight() - m_bmDrag.getHeight() / 2, top));
			canvas.drawBitmap(m_bmDrag, 0, top, m_paintDrag);
		}
	}
}
