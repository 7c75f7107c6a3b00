/*
 * Displays stock rows from a shared BaseList: code, name, price, rise, a five-money figure and a
 * type label. getView parses the price, rise and five-money strings as doubles and formats the
 * first two through QcDataHelper.double2String with two places. It colours positive values red and
 * negative ones green. setData keeps the caller's list, so release clears that list's rows as well
 * as dropping the reference.
 */
package com.brinora.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinora.Model.BaseList;
import com.brinora.QcDataHelper;
import com.brinora.R;

import java.util.HashMap;

public class EventStockListLayoutAdapter extends BaseAdapter {
	private int resource;
	private LayoutInflater mInflater;
	private BaseList m_Data = null;

	public EventStockListLayoutAdapter(Context context, int resource) {
		super();
		this.resource = resource;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * A null argument is ignored and the previous rows stay.
	 */
	public void setData(BaseList data) {
		if (data != null)
			m_Data = data;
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
		// Unlike getData, this does no range check; it relies on positions staying below
		// getCount().
		return m_Data != null ? m_Data.m_ay.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Inflates once per new row and caches the six child views in the tag for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(resource, null);

			holder.m_stockCode = (TextView) convertView
					.findViewById(R.id.text_StockCode);
			holder.m_stockName = (TextView) convertView
					.findViewById(R.id.text_StockName);
			holder.m_type = (TextView) convertView.findViewById(R.id.text_type);
			holder.m_stockPrice = (TextView) convertView
					.findViewById(R.id.text_StockPrice);
			holder.m_stockRise = (TextView) convertView
					.findViewById(R.id.text_StockRise);
			holder.m_fiveMoney = (TextView) convertView
					.findViewById(R.id.text_FiveMoney);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.m_stockCode.setText(m_Data.m_ay.get(position).get("m_stockCode"));
		holder.m_stockName.setText(m_Data.m_ay.get(position).get("m_stockName"));
		// Each row must carry numeric strings for price, rise and five-money, because
		// Double.valueOf throws on anything else, including a missing key.
		holder.m_stockPrice.setText(QcDataHelper.double2String(Double
				.valueOf(m_Data.m_ay.get(position).get("m_stockPrice")), 2));

		Double riseD = Double
				.valueOf(m_Data.m_ay.get(position).get("m_stockRise"));
		String riseRatio = QcDataHelper.double2String(riseD, 2);

		holder.m_stockRise.setText(riseRatio);
		// Price and rise share one colour decided by the rise: above zero is red, below zero
		// green, and zero leaves the current colour.
		if (riseD > 0) {
			holder.m_stockPrice.setTextColor(mInflater.getContext()
					.getResources().getColor(R.color.hfred));
			holder.m_stockRise.setTextColor(mInflater.getContext()
					.getResources().getColor(R.color.hfred));
		} else if (Double.valueOf(riseRatio) < 0) {
			holder.m_stockPrice.setTextColor(mInflater.getContext()
					.getResources().getColor(R.color.hfgreen));
			holder.m_stockRise.setTextColor(mInflater.getContext()
					.getResources().getColor(R.color.hfgreen));
		}

		String fiveMoney = m_Data.m_ay.get(position).get("m_fiveMoney");
		holder.m_fiveMoney.setText(fiveMoney);
		// The five-money text is shown as received and coloured by its own sign in the same way.
		if (Double.valueOf(fiveMoney) > 0) {
			holder.m_fiveMoney.setTextColor(mInflater.getContext()
					.getResources().getColor(R.color.hfred));
		} else if (Double.valueOf(fiveMoney) < 0) {
			holder.m_fiveMoney.setTextColor(mInflater.getContext()
					.getResources().getColor(R.color.hfgreen));
		}

		String m_type = m_Data.m_ay.get(position).get("m_type");
		// Type "0" shows one label and "1" the other; any other value leaves the label text as it
		// was.
		if (m_type.equals("0")) {
			holder.m_type.setText("利空");
		} else if (m_type.equals("1")) {
			holder.m_type.setText("利好");
		}

		return convertView;
	}

	public void release() {
		if (m_Data != null && m_Data.m_ay != null) {
			m_Data.m_ay.clear();
		}
		m_Data = null;
	}

	private static final class ViewHolder {
		public TextView m_stockCode;
		public TextView m_stockName;
		public TextView m_stockPrice;
		public TextView m_stockRise;
		public TextView m_fiveMoney;
		public TextView m_type;
	}
}
