/*
 * Adapter for the warning list, whose rows are HashMaps read from BaseList.m_ay. Each newly
 * inflated row gets a SwipeListener bound to its ViewHolder. Recycled rows keep that listener, and
 * getView refreshes holder.strCode, so a swipe always reports the code of the row currently shown.
 * Until setTgAssetData receives a non-null list, the count is 0.
 */
package com.brinora.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinora.Model.BaseList;
import com.brinora.R;

import java.util.HashMap;

/**
 * 预警列表的适配器。每行是一个 HashMap，键为 name、code、price（现价）、setPrice（预警价）。
 * 在某一行上左右滑动时，向 handler 发送 what=1、obj=该行股票代码 的消息，由页面去删除该预警。
 */
public class WarningAdapter extends BaseAdapter {
	/** 发给 handler 的删除消息 */
	private static final int MSG_DELETE = 1;
	/** 横向滑动至少这么多 dp 才算删除手势 */
	private static final int MIN_SWIPE_DP = 60;

	private LayoutInflater mInflater;
	private int resource;
	private Handler m_handler;
	private BaseList warnings;
	/**
	 * The system touch slop in pixels; movement below it counts as a tap.
	 */
	private int m_nTouchSlop;
	private int m_nMinSwipe;

	private static final class ViewHolder {
		public TextView name;//股票名称
		public TextView code;//股票代码
		public TextView price;//现价
		public TextView setPrice;//预警价
		public String strCode;//当前行的股票代码
	}

	public WarningAdapter(Context context, int resouce, Handler handler) {
		this.resource = resouce;
		this.mInflater = LayoutInflater.from(context);
		this.m_handler = handler;
		m_nTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Converts dp to pixels with rounding; e.g. density 2.0 gives 60*2 + 0.5 = 120.5, so 120
		// px.
		m_nMinSwipe = (int) (MIN_SWIPE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public int getCount() {
		if (warnings != null) {
			return warnings.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (warnings != null) {
			return warnings.m_ay.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(resource, null);
			holder.name = (TextView) convertView.findViewById(R.id.text_StockName);
			holder.code = (TextView) convertView.findViewById(R.id.text_StockCode);
			holder.price = (TextView) convertView.findViewById(R.id.text_StockPrice);
			holder.setPrice = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
			// The listener is attached only when the row is inflated and shares this holder from
			// then on.
			convertView.setOnTouchListener(new SwipeListener(holder));
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, String> map = warnings.m_ay.get(position);
		// This is refreshed on every bind because a recycled row may now show a different stock.
		holder.strCode = map.get("code");
		holder.name.setText(map.get("name"));
		holder.code.setText(map.get("code"));
		holder.price.setText(map.get("price"));
		holder.setPrice.setText(map.get("setPrice"));
		return convertView;
	}

	/**
	 * 列表直接引用传入的 BaseList（不复制），页面之后往里加的行在下次 bindLinearLayout 时显示。
	 * null 不改变当前数据。
	 */
	public void setTgAssetData(BaseList data) {
		if (data != null) {
			this.warnings = data;
		}
	}

	/**
	 * 横向滑过一行：按下时记下位置，横向移动超过系统的触摸阈值后不让外层滚动控件拦截，
	 * 抬起时横向距离够长且大于纵向距离，就发送删除消息。
	 */
	private class SwipeListener implements View.OnTouchListener {
		private final ViewHolder holder;
		private float m_fDownX;
		private float m_fDownY;

		SwipeListener(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				m_fDownX = event.getX();
				m_fDownY = event.getY();
				// Consuming DOWN is what delivers the later MOVE and UP to this listener; it also
				// bypasses the view's normal click handling, hence the explicit performClick on
				// UP.
				return true;
			case MotionEvent.ACTION_MOVE: {
				float dx = Math.abs(event.getX() - m_fDownX);
				float dy = Math.abs(event.getY() - m_fDownY);
				// Once horizontal movement passes the slop and exceeds vertical movement, the
				// parent is told not to intercept, so a scrolling parent does not take the
				// gesture.
				if (dx > m_nTouchSlop && dx > dy) {
					ViewParent p = v.getParent();
					if (p != null) {
						p.requestDisallowInterceptTouchEvent(true);
					}
				}
				return true;
			}
			case MotionEvent.ACTION_UP: {
				float dx = Math.abs(event.getX() - m_fDownX);
				float dy = Math.abs(event.getY() - m_fDownY);
				// At density 2 the minimum is 120 px: dx 130 with dy 20 sends a delete, while dx
				// 100 is neither a delete nor a tap.
				if (dx >= m_nMinSwipe && dx > dy) {
					if (m_handler != null && holder.strCode != null) {
						Message msg = m_handler.obtainMessage(MSG_DELETE, holder.strCode);
						m_handler.sendMessage(msg);
					}
				} else if (dx <= m_nTouchSlop && dy <= m_nTouchSlop) {
					// 不是滑动，当作普通点击
					v.performClick();
				}
				return true;
			}
			default:
				// Any other action, including CANCEL, is left unconsumed and leaves the stored
				// down point as it was.
				return false;
			}
		}
	}
}
