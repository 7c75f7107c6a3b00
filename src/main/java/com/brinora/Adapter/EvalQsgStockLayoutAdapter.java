/*
 * Binds stock rows, each a map of string fields, to list items that show a name, a value, a signed
 * percentage and an evaluate button. setData copies rows into the adapter's own BaseList. getView
 * fills a recycled row from the map at its position. The button hands that row's stock code to the
 * QcEvaluateTechLayout given to setSuperLayout. release empties the list and drops it, so getCount
 * then reports zero.
 */
package com.brinora.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brinora.Layout.QcEvaluateTechLayout;
import com.brinora.Model.BaseList;
import com.brinora.QcDataHelper;
import com.brinora.R;

import java.util.HashMap;

public class EvalQsgStockLayoutAdapter extends BaseAdapter {
	private int resource;
	private LayoutInflater mInflater;
	/**
	 * Starts as an empty list so getCount is zero before any setData call.
	 */
	private BaseList m_Data = new BaseList();
	private QcEvaluateTechLayout superLayout;

	public EvalQsgStockLayoutAdapter(Context context, int resource) {
		super();
		this.resource = resource;
		mInflater = LayoutInflater.from(context);
	}

	public void setSuperLayout(QcEvaluateTechLayout layout) {
		superLayout = layout;
	}

	/**
	 * Clears the old rows, then copies each row reference from the given list, so the caller's
	 * BaseList object itself is not kept; a null argument keeps the current rows.
	 */
	public void setData(BaseList data) {
		if (data != null) {
			m_Data.clear();
			for (int i = 0; i < data.size(); i++) {
				m_Data.addData(data.m_ay.get(i));
			}
		}
	}

	public HashMap<String, String> getData(int nPosition) {
		if (m_Data != null && nPosition >= 0 && nPosition < m_Data.size())
			return m_Data.m_ay.get(nPosition);
		return null;
	}

	@Override
	public int getCount() {
		return m_Data != null ? m_Data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return m_Data != null ? m_Data.m_ay.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// New rows inflate the layout once and cache their child views in a ViewHolder tag, so
		// recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(resource, null);

			holder.m_stockname = (TextView) convertView
					.findViewById(R.id.text_stockname);
			holder.m_stockdata = (TextView) convertView
					.findViewById(R.id.text_data);
			holder.m_stockdata2 = (TextView) convertView
					.findViewById(R.id.text_data2);
			holder.m_eval = (Button) convertView.findViewById(R.id.btn_eval);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.m_stockname.setText(m_Data.m_ay.get(position).get("stockname"));
		// The code is kept on the holder rather than shown, so the button reads the code of
		// whatever row this view currently holds.
		holder.m_stockcode = m_Data.m_ay.get(position).get("stockcode");
		holder.m_stockdata.setText(m_Data.m_ay.get(position).get("data"));

		String data2 = m_Data.m_ay.get(position).get("data2");
		// A non-empty value is parsed as a double: above zero turns red with a plus sign, below
		// zero turns green with a minus sign, and zero gets neither. Null or empty values are
		// shown as they are with a percent sign.
		if (data2 != null && !"".equals(data2)) {
			Double data2D = Double.parseDouble(m_Data.m_ay.get(position).get(
					"data2"));
			StringBuffer sb = new StringBuffer();
			if (data2D > 0) {
				holder.m_stockdata2.setTextColor(mInflater.getContext()
						.getResources().getColor(R.color.hfred));
				sb.append("+");
			} else if (data2D < 0) {
				holder.m_stockdata2.setTextColor(mInflater.getContext()
						.getResources().getColor(R.color.hfgreen));
				sb.append("-");
			}
			sb.append(QcDataHelper.double2StrLimited(data2D, 2, 10));

			holder.m_stockdata2.setText(sb.toString() + "%");
		} else {
			holder.m_stockdata2.setText(m_Data.m_ay.get(position).get("data2")
					+ "%");
		}

		final ViewHolder clickHolder = holder;
		// setSuperLayout must have been called before the button is pressed, since the listener
		// calls superLayout directly.
		holder.m_eval.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				superLayout.changeStock(clickHolder.m_stockcode);
			}
		});

		return convertView;
	}

	public void release() {
		if (m_Data != null && m_Data.m_ay != null) {
			m_Data.m_ay.clear();
		}
		m_Data = null;
	}

	private static final class ViewHolder {
		public TextView m_stockname;
		public String m_stockcode;
		public TextView m_stockdata;
		public TextView m_stockdata2;
		public Button m_eval;
	}
}
