/*
 * Shows a popup with two linked wheels. The group wheel lists groups, and the child wheel lists
 * the entry of chlids at the selected group's index. setContentView and setData must both be
 * called before showAtLocation, which finds the views, wires the buttons, fills the wheels through
 * onUpdateData and then shows the window. On OK, the selected child text is matched against
 * yearChilds when the type is 1302 and against valueChilds otherwise. Its 1-based position in that
 * table is posted to the parent Handler with the type as what.
 */
package com.brinora.Components.wheel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.brinora.Components.wheel.adapters.AbstractWheelTextAdapter;
import com.brinora.Components.wheel.adapters.ArrayNoopsycheWheelAdapter;
import com.brinora.R;

import java.util.ArrayList;

public class NoopsycheStockDoubleWheelPopup extends PopupWindow {

	private WheelView areaWv;
	private WheelView techerWv;
	private Button btnOk;
	private Button btnCancel;
	/**
	 * True while the group wheel is being dragged. Change events are ignored during a drag, and
	 * the child wheel is rebuilt once when scrolling finishes.
	 */
	private boolean scrolling = false;
	private ArrayList<String> groups = null;
	private ArrayList<ArrayList<String>> chlids = null;
	private Context m_context;
	private View m_vConvertView = null;
	private Handler parentHandler;
	private int msgWhat;
	/**
	 * Label table matched on OK when msgWhat is 1302. The value sent is the position in this
	 * array, not the position in chlids.
	 */
	String[] yearChilds = { "高送转潜力", "高送转预案", "高送转实施", "业绩预增", "业绩预减", "股东数减少" };
	/** 数值 */
	String[] valueChilds = { "跌破净资产", "破增发价", "低于股权激励行权价", "低于大股东增持价", "低市盈率", "低市净率", "高股息率个股" };

	public NoopsycheStockDoubleWheelPopup(Context context, View v, int width, int height, Handler handler) {
		super(v, width, height);
		m_context = context;
		parentHandler = handler;
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		areaWv = (WheelView) m_vConvertView.findViewById(R.id.areas);
		techerWv = (WheelView) m_vConvertView.findViewById(R.id.teachers);
		btnOk = (Button) m_vConvertView.findViewById(R.id.ok);
		btnCancel = (Button) m_vConvertView.findViewById(R.id.cancel);

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = parentHandler.obtainMessage();
				msg.what = msgWhat;
				// The message carries the 1-based position of the selected child
				if (msgWhat == 1302) {
					for (int i = 0; i < yearChilds.length; i++) {
						// If the selected text is in neither table, msg.obj is left unset and the
						// message is still sent.
						if (yearChilds[i].equals(techerWv.getCurrentItemValue())) {
							msg.obj = i + 1;
							break;
						}
					}
				} else {
					for (int i = 0; i < valueChilds.length; i++) {
						if (valueChilds[i].equals(techerWv.getCurrentItemValue())) {
							msg.obj = i + 1;
							break;
						}
					}
				}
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
		onUpdateData();
		super.showAtLocation(parent, gravity, x, y);
	}

	public void setContentView(View v) {
		m_vConvertView = v;
		super.setContentView(v);
	}

	/**
	 * 更新子项
	 * @param wv
	 * @param chlids
	 * @param index
	 */
	private void updateTeacher(WheelView wv, ArrayList<ArrayList<String>> chlids, int index) {
		// Builds a fresh adapter for the child list at index and resets the child wheel to its
		// first item, so a child position never carries over to another group. index must be
		// within chlids.
		ArrayNoopsycheWheelAdapter<String> adapter = new ArrayNoopsycheWheelAdapter<String>(m_context,
				chlids.get(index));
		adapter.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, m_context.getResources()
				.getDisplayMetrics()));
		wv.setViewAdapter(adapter);
		wv.setCurrentItem(0);
	}

	/**
	 * Each call adds another change listener and another scroll listener to the group wheel, and
	 * none are removed.
	 */
	public void onUpdateData() {
		areaWv.setVisibleItems(1);
		AreasAdapter areaAdapter = new AreasAdapter(m_context);
		areaAdapter.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, m_context.getResources()
				.getDisplayMetrics()));
		areaWv.setViewAdapter(areaAdapter);

		techerWv.setVisibleItems(1);
		areaWv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!scrolling) {
					updateTeacher(techerWv, chlids, newValue);
				}
			}
		});

		areaWv.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				updateTeacher(techerWv, chlids, areaWv.getCurrentItem());
			}
		});

		// Starts on the first group and its children, so chlids must hold at least one list.
		areaWv.setCurrentItem(0);
		updateTeacher(techerWv, chlids, 0);
	}

	/**
	 * 设置相关数据
	 * @param dgroupslist
	 * @param dchlidslist
	 */
	public void setData(ArrayList<String> dgroupslist, ArrayList<ArrayList<String>> dchlidslist, int type) {
		// type becomes the message what and also selects which label table OK matches against. The
		// lists are held by reference.
		groups = dgroupslist;
		chlids = dchlidslist;
		msgWhat = type;
	}

	/**
	 * Group adapter
	 */
	private class AreasAdapter extends AbstractWheelTextAdapter {
		/**
		 * Constructor
		 * @param context the current context
		 */
		protected AreasAdapter(Context context) {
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
			// Reads groups on each request, so setData must have run before the wheel asks for
			// items.
			return groups.size();
		}

		@Override
		public CharSequence getItemText(int index) {
			return groups.get(index);
		}

	}

}
