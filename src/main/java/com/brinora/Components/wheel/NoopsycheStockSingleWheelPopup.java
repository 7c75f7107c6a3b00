/*
 * Shows a popup with one wheel listing the strings given to setData. On OK, it posts the 1-based
 * index of the selected item to the parent Handler, using the what value from setData.
 * setContentView and setData must both come before showAtLocation. showAtLocation finds the wheel
 * and buttons in the content view, attaches the adapter and wires both buttons before showing the
 * window.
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

import com.brinora.Components.wheel.adapters.AbstractWheelTextAdapter;
import com.brinora.R;

import java.util.ArrayList;

public class NoopsycheStockSingleWheelPopup extends PopupWindow {

	private View m_vConvertView = null;
	private WheelView direct;
	private Button btnOk;
	private Button btnCancel;
	private Context m_context;
	private ArrayList<String> hqArrayList = new ArrayList<String>();
	private String[] listData;
	private Handler parentHandler;
	private int msgWhat;

	public NoopsycheStockSingleWheelPopup(Context context, View v, int width, int height,Handler handler) {
		super(v, width, height);
		m_context = context;
		parentHandler = handler;
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		direct = (WheelView) m_vConvertView.findViewById(R.id.areas);
		btnOk = (Button) m_vConvertView.findViewById(R.id.ok);
		btnCancel = (Button) m_vConvertView.findViewById(R.id.cancel);
		
		direct.setVisibleItems(1);
		DirectAdapter directAdapter = new DirectAdapter(m_context);
		directAdapter.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, m_context.getResources().getDisplayMetrics()));
		direct.setViewAdapter(directAdapter);

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adds 1 so the first item is sent as 1. For example, the third item (index 2) is
				// sent as 3, boxed as an Integer in msg.obj.
				int _iDirect = direct.getCurrentItem() + 1;
				Log.e("11111111111", _iDirect + "");
				Message msg = parentHandler.obtainMessage();
				msg.what = msgWhat;
				msg.obj = _iDirect;
				parentHandler.sendMessage(msg);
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

	public void setContentView(View v) {
		m_vConvertView = v;
		Log.e("hqwheelpop", v.toString());
		super.setContentView(v);
	}

	/**
	 * 设置数据与mesageWhat
	 * @param arraList
	 * @param what
	 */
	public void setData(String[] arraList,int what){
		// Held by reference, and the adapter reads listData on every count and text request, so
		// later changes to the array show through on the wheel.
		listData = arraList;
		msgWhat = what;
	}
	/**
	 * Item adapter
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
			// Requires setData to have supplied a non-null array before the wheel is shown.
			return listData.length;
		}

		@Override
		public CharSequence getItemText(int index) {
			return listData[index];
		}

	}

}
