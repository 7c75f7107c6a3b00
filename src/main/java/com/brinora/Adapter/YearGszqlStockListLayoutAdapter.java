/*
 * Binds a BaseList of string maps to list rows that show a stock code and a stock name. setData
 * installs the list, and getCount, getItem, getData and getView all read that same m_Data field.
 * release clears the list's m_ay and drops the reference, so the count falls to 0. Each row view
 * is inflated once and caches its two TextViews in a ViewHolder tag, so recycled views skip the
 * lookups.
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

public class YearGszqlStockListLayoutAdapter extends BaseAdapter {
	private BaseList m_Data = null;
	private int resource;
	private LayoutInflater mInflater;
	
	public YearGszqlStockListLayoutAdapter(Context context, int resouce) {
		resource = resouce;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * A null argument is ignored and the previous list stays in place, so only release can empty
	 * the adapter.
	 */
	public void setData(BaseList data) {
		if (data != null) {
			this.m_Data = data;
		}
	}
	
	/**
	 * Returns null instead of throwing when no list is set or the position is out of range; for
	 * example, position 3 on a 3-row list gives null.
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

	public Object getItem(int position) {
		return m_Data != null ? m_Data.m_ay.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * There is no null check on m_Data here, because getCount returns 0 without a list and the
	 * list view then asks for no rows. A map without a key shows empty text.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(resource, null);
			holder.m_stockCode = (TextView)convertView.findViewById(R.id.text_StockCode);
			holder.m_stockName = (TextView)convertView.findViewById(R.id.text_StockName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.m_stockCode.setText(m_Data.m_ay.get(position).get("m_stockCode"));
		holder.m_stockName.setText(m_Data.m_ay.get(position).get("m_stockName"));
		
		return convertView;
	}

	private static final class ViewHolder {
		public TextView m_stockCode;
		public TextView m_stockName;
	}
	
	public void release() {
		if (m_Data != null && m_Data.m_ay != null) {
			m_Data.m_ay.clear();
		}
		m_Data = null;
	}
}
