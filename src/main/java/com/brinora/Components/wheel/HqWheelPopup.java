/*
 * Shows a popup with three wheels for market, sort column and sort direction. When OK is pressed,
 * it posts the chosen ranking condition to the caller's Handler. setContentView must supply the
 * layout first, because showAtLocation finds the wheels and buttons in that view and then attaches
 * adapters, initial positions, a market scroll listener and button handlers before showing the
 * window. Initial positions come from the RankCondition of the hosting QcMarketRankActivity.
 * Choosing market code 4363 locks the other two wheels to fixed entries and disables them. OK
 * sends message what 1201 with three strings: market code, column code and direction text.
 */
package com.brinora.Components.wheel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.brinora.Activity.QcMarketRankActivity;
import com.brinora.Components.wheel.adapters.AbstractWheelTextAdapter;
import com.brinora.QcStockUtils;
import com.brinora.QcStructDefiner;
import com.brinora.R;

import java.util.ArrayList;

/**
 * 行情排序对话框
 */
public class HqWheelPopup extends PopupWindow {

	private View m_vConvertView = null;
	private WheelView market;
	private WheelView column;
	private WheelView direct;
	private Button btnOk;
	private Button btnCancel;
	private Context m_context;
	private QcStructDefiner.RankCondition m_rRankCondition;
	private Handler m_handler;
	private OnWheelScrollListener m_scrollListener;
	/**
	 * The same list instance is cleared, refilled and sent as msg.obj on every OK click.
	 */
	private ArrayList<String> hqArrayList = new ArrayList<String>();
	/**
	 * Market codes shown by the market wheel: wheel index i means listMarket[i]. The same array is
	 * passed to QcStockUtils.getMarketName for the labels.
	 */
	private int[] listMarket = { 1770, 1101, 1763, 1205, 1206, 4363 };
	/**
	 * Sort column codes, index-aligned with the column wheel. The OK handler sends the last code,
	 * 26, as 24.
	 */
	private int[] listColumn = { 6, 17, 3, 4, 24, 26 };
	/**
	 * Index 0 is selected when m_bDecrease is true and index 1 otherwise. The empty last entry is
	 * only selected for market 4363.
	 */
	private String[] listDirect = { "降序", "升序", "" };

	public HqWheelPopup(Context context, View v, int width, int height, Handler handler) {
		super(v, width, height);

		m_context = context;
		m_handler = handler;
	}

	public int[] getListMarket() {
		return listMarket;
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		
		// Re-read on every show so the wheels reflect the activity's current sort settings. With
		// any other context type, the field keeps whatever it held before.
		if(m_context instanceof QcMarketRankActivity){
			m_rRankCondition = ((QcMarketRankActivity) m_context).getM_rRankCondition();
		}

		market = (WheelView) m_vConvertView.findViewById(R.id.market);
		column = (WheelView) m_vConvertView.findViewById(R.id.column);
		direct = (WheelView) m_vConvertView.findViewById(R.id.direct);
		btnOk = (Button) m_vConvertView.findViewById(R.id.ok);
		btnCancel = (Button) m_vConvertView.findViewById(R.id.cancel);

		market.setVisibleItems(3);
		MarketAdapter areaAdapter = new MarketAdapter(m_context);
		areaAdapter.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, m_context.getResources()
				.getDisplayMetrics()));

		market.setViewAdapter(areaAdapter);
		// Selects the item whose code equals the saved market. If no code matches, setCurrentItem
		// is not called at all.
		for (int i = 0; i < listMarket.length; i++) {
			if (m_rRankCondition.m_nMarket == listMarket[i]) {
				market.setCurrentItem(i);
			}
		}

		column.setVisibleItems(3);
		ColumnAdapter columnAdapter = new ColumnAdapter(m_context);
		columnAdapter.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, m_context.getResources()
				.getDisplayMetrics()));
		column.setViewAdapter(columnAdapter);

		direct.setVisibleItems(1);
		DirectAdapter directAdapter = new DirectAdapter(m_context);
		directAdapter.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, m_context
				.getResources().getDisplayMetrics()));
		direct.setViewAdapter(directAdapter);

		// Market 4363 gets column index 5 (code 26) and the empty direction, with both wheels
		// disabled. Any other market restores column and direction from the rank condition.
		if (listMarket[market.getCurrentItem()] != 4363) {
			column.setEnabled(true);
			direct.setEnabled(true);

			for (int i = 0; i < listColumn.length; i++) {
				if (m_rRankCondition.m_nSortID == listColumn[i]) {
					column.setCurrentItem(i);
				}
			}

			if (m_rRankCondition.m_bDecrease == true) {
				direct.setCurrentItem(0);
			} else {
				direct.setCurrentItem(1);
			}

			
		} else {
			
			column.setCurrentItem(5);
			direct.setCurrentItem(2);
			
			column.setEnabled(false);
			direct.setEnabled(false);
		}

		// A new listener is built on every show, so the previous one is removed first; otherwise
		// repeated shows would stack several listeners on the market wheel.
		if (m_scrollListener != null) {
			market.removeScrollingListener(m_scrollListener);
		}
		m_scrollListener = new OnWheelScrollListener() {

			public void onScrollingStarted(WheelView wheel) {
			}

			// Runs once the market wheel settles. Landing on 4363 locks the other wheels as above.
			// Any other market resets column and direction to index 0 (code 6, first direction
			// entry) rather than restoring the saved condition.
			public void onScrollingFinished(WheelView wheel) {
				if (listMarket[market.getCurrentItem()] == 4363) {
					column.setCurrentItem(5);
					direct.setCurrentItem(2);

					column.setEnabled(false);
					direct.setEnabled(false);
				} else {
					column.setCurrentItem(0);
					direct.setCurrentItem(0);

					column.setEnabled(true);
					direct.setEnabled(true);
				}

			}
		};
		market.addScrollingListener(m_scrollListener);

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int _iMarket = market.getCurrentItem();
				int _iColumn = column.getCurrentItem();
				int _iDirect = direct.getCurrentItem();

				hqArrayList.clear();
				// Example: market index 0, column index 5 and direction index 1 send "1770", "24",
				// "升序", because code 26 is mapped to 24 before sending.
				int variableColumn = listColumn[_iColumn];
				if(variableColumn == 26){
					variableColumn = 24;
				}
				hqArrayList.add(listMarket[_iMarket] + "");
				hqArrayList.add(variableColumn + "");
				hqArrayList.add(listDirect[_iDirect]);
				Message msg = m_handler.obtainMessage();
				msg.what = 1201;
				msg.obj = hqArrayList;
				m_handler.sendMessage(msg);
				dismiss();
			}

		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		super.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * Keeps the view so showAtLocation can look up the wheels and buttons in it. It must therefore
	 * be called before showAtLocation.
	 */
	public void setContentView(View v) {
		m_vConvertView = v;
		Log.e("hqwheelpop", v.toString());
		super.setContentView(v);
	}

	/**
	 * Market adapter
	 */
	private class MarketAdapter extends AbstractWheelTextAdapter {
		/**
		 * Constructor
		 * @param context
		 */
		protected MarketAdapter(Context context) {
			super(context, R.layout.area_layout, NO_RESOURCE);
			setItemTextResource(R.id.area_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return listMarket.length;
		}

		@Override
		public CharSequence getItemText(int index) {
			// Labels are requested again on every call for the whole code array, so they must stay
			// index-aligned with listMarket.
			String[] sMarket = QcStockUtils.getMarketName(listMarket);
			return sMarket[index];
		}

	}
	
	/**
	 * Sort column adapter
	 */
	private class ColumnAdapter extends AbstractWheelTextAdapter {
		/**
		 * Constructor
		 * @param context
		 */
		protected ColumnAdapter(Context context) {
			super(context, R.layout.area_layout, NO_RESOURCE);
			setItemTextResource(R.id.area_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return listColumn.length;
		}

		@Override
		public CharSequence getItemText(int index) {
			// Same lookup pattern as the market labels, indexed against listColumn.
			String[] sColumn = QcStockUtils.getColumnName(listColumn);
			return sColumn[index];
		}

	}
	
	/**
	 * Sort direction adapter
	 */
	private class DirectAdapter extends AbstractWheelTextAdapter {
		/**
		 * Constructor
		 * @param context
		 */
		protected DirectAdapter(Context context) {
			super(context, R.layout.area_layout, NO_RESOURCE);
			setItemTextResource(R.id.area_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return listDirect.length;
		}

		@Override
		public CharSequence getItemText(int index) {
			return listDirect[index];
		}

	}

}
