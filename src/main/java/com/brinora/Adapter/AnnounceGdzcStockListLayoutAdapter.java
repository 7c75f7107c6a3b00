/*
 * Shows stock code and stock name per row from a BaseList whose maps use the keys m_stockCode and
 * m_stockName. setData binds the list, and getView fills rows through a ViewHolder stored in each
 * row's tag. release empties m_ay and drops the reference.
 */
package com.brinora.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinora.Model.BaseList;
import com.brinora.R;

import java.util.HashMap;

public class AnnounceGdzcStockListLayoutAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private int resource;
	private BaseList m_Data = null;

	public AnnounceGdzcStockListLayoutAdapter(Context context, int resouce) {
		this.resource = resouce;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Null input leaves the bound list unchanged.
	 */
	public void setData(BaseList data) {
		if (data != null) {
			m_Data = data;
		}
	}

	/**
	 * Returns null when no list is set or nPosition is outside 0 to size()-1.
	 */
	public HashMap<String, String> getData(int nPosition) {
		return (m_Data != null && nPosition >= 0 && nPosition < m_Data.size()) ? m_Data.m_ay.get(nPosition)
				: null;
	}

	public int getCount() {
		return (m_Data != null) ? m_Data.size() : 0;
	}

	public Object getItem(int position) {
		return (m_Data != null) ? m_Data.m_ay.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only freshly inflated rows run findViewById. Recycled rows reuse their tagged holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(resource, null);

			holder.m_stockCode = (TextView) convertView.findViewById(R.id.text_StockCode);
			holder.m_stockName = (TextView) convertView.findViewById(R.id.text_StockName);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.m_stockCode.setText(m_Data.m_ay.get(position).get("m_stockCode"));
		holder.m_stockName.setText(m_Data.m_ay.get(position).get("m_stockName"));
		
		return convertView;
	}

	/**
	 * m_ay is the caller's own list object, so clearing it empties their data as well.
	 */
	public void release() {
		if (m_Data != null) {
			if (m_Data.m_ay != null)
				m_Data.m_ay.clear();
		}
		m_Data = null;
	}

	private static final class ViewHolder {
		public TextView m_stockCode;
		public TextView m_stockName;
	}

}
