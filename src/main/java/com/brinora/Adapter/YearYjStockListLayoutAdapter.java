/*
 * Binds a BaseList of string maps to list rows with five cells: stock code, stock name, and the
 * m_bl, m_type and m_date values. setData stores the list, and getCount, getItem, getData and
 * getView read it by position. release clears the shared m_ay list and nulls the field, which
 * leaves the adapter reporting 0 rows. Row views are inflated once and keep their TextViews in a
 * ViewHolder attached as the view tag.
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

public class YearYjStockListLayoutAdapter extends BaseAdapter {
	private BaseList m_Data = null;
	private int resource;
	private LayoutInflater mInflater;
	
	public YearYjStockListLayoutAdapter(Context context, int resouce) {
		resource = resouce;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Null input is ignored, so a previously set list stays shown; call release to empty it.
	 */
	public void setData(BaseList data) {
		if (data != null) {
			this.m_Data = data;
		}
	}
	
	/**
	 * Bounds-checked access: it returns null when no list is set or the position is out of range,
	 * for example -1 or size.
	 */
	public HashMap<String, String> getData(int nPosition) {
		if (m_Data != null && nPosition >= 0 && nPosition < m_Data.size()) {
			return m_Data.m_ay.get(nPosition);
		}
		return null;
	}
	
	public int getCount() {
		return m_Data != null ? m_Data.size() : 0;
	}

	/**
	 * Unlike getData, this method does no range check, so an out-of-range position throws when a
	 * list is set.
	 */
	public Object getItem(int position) {
		return m_Data != null ? m_Data.m_ay.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each call rewrites all five texts, because a recycled view still holds the values of the row
	 * it showed before. A missing key in the row map leaves that cell empty.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(resource, null);
			holder.m_stockCode = (TextView)convertView.findViewById(R.id.text_StockCode);
			holder.m_stockName = (TextView)convertView.findViewById(R.id.text_StockName);
			holder.m_bl = (TextView)convertView.findViewById(R.id.text_bl);
			holder.m_type = (TextView)convertView.findViewById(R.id.text_type);
			holder.m_date = (TextView)convertView.findViewById(R.id.text_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.m_stockCode.setText(m_Data.m_ay.get(position).get("m_stockCode"));
		holder.m_stockName.setText(m_Data.m_ay.get(position).get("m_stockName"));
		holder.m_bl.setText(m_Data.m_ay.get(position).get("m_bl"));
		holder.m_type.setText(m_Data.m_ay.get(position).get("m_type"));
		holder.m_date.setText(m_Data.m_ay.get(position).get("m_date"));
		
		return convertView;
	}

	private static final class ViewHolder {
		public TextView m_stockCode;
		public TextView m_stockName;
		public TextView m_bl;
		public TextView m_type;
		public TextView m_date;
	}
	
	/**
	 * This empties the caller's m_ay list too, not just the adapter's reference.
	 */
	public void release() {
		if (m_Data != null && m_Data.m_ay != null) {
			m_Data.m_ay.clear();
		}
		m_Data = null;
	}
}
