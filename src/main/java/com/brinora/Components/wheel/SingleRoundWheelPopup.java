/*
 * Shows a popup with one wheel of reports and, on OK, opens QcTgReportActivity for the selected
 * report. It shows the window first and only then wires the wheel and buttons. That wiring is
 * skipped entirely when setContentView was never called. Each entry is labelled with a report's
 * "date" value, and the adapter exposes the entry's "reportid" through getItemUserName.
 * setListReport must supply the list before showAtLocation.
 */
package com.brinora.Components.wheel;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.brinora.Activity.QcTgReportActivity;
import com.brinora.Components.wheel.adapters.AbstractWheelTextAdapter;
import com.brinora.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SingleRoundWheelPopup extends PopupWindow {

	private Context m_context;
	private WheelView areaWv;
	private Button btnOk;
	private Button btnCancel;
	private boolean scrolling = false;
	private View m_vConvertView = null;
	private ArrayList<HashMap<String, String>> listReport;

	/**
	 * Forwarded unchanged to the report activity as the "username" extra.
	 */
	private String name;

	public ArrayList<HashMap<String, String>> getListReport() {
		return listReport;
	}

	public void setListReport(ArrayList<HashMap<String, String>> listReport) {
		this.listReport = listReport;
	}

	public SingleRoundWheelPopup(Context context, View v, int width, int height, String value) {
		super(v, width, height);
		m_context = context;
		this.name = value;
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		if (m_vConvertView != null) {
			areaWv = (WheelView) m_vConvertView.findViewById(R.id.areas);
			btnOk = (Button) m_vConvertView.findViewById(R.id.ok);
			btnCancel = (Button) m_vConvertView.findViewById(R.id.cancel);
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The "reportid" extra carries whatever getCurrentItemValue returns for the
					// selected entry.
					Intent i = new Intent(m_context, QcTgReportActivity.class);
					i.putExtra("reportid", areaWv.getCurrentItemValue());
					i.putExtra("username", name);
					m_context.startActivity(i);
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
		}

	}

	public void setContentView(View v) {
		m_vConvertView = v;
		super.setContentView(v);
	}

	public void onUpdateData() {
		// Two rows are visible at a time. The wheel is reset to the first report on every show.
		areaWv.setVisibleItems(2);
		AreasAdapter areaAdapter = new AreasAdapter(m_context);
		areaAdapter.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, m_context.getResources()
				.getDisplayMetrics()));
		areaWv.setViewAdapter(areaAdapter);

		areaWv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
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
			}
		});

		areaWv.setCurrentItem(0);
	}

	/**
	 * Report adapter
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
			// Each map supplies "date" for the label and "reportid" for getItemUserName. A missing
			// key yields null from HashMap.get.
			return listReport.size();
		}

		@Override
		public String getItemUserName(int index) {
			return listReport.get(index).get("reportid");
		}

		@Override
		public CharSequence getItemText(int index) {
			return listReport.get(index).get("date");
		}
	}
}
