/*
 * Shows stock rows from a BaseList with code, name, price, net assets per share and discount rate,
 * copying each value from its map key straight into a TextView. setData supplies the rows,
 * getCount and getView read them, and release empties and drops the list. No value is parsed,
 * reformatted or colored.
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

public class ValueDpjzcStockListLayoutAdapter extends BaseAdapter {
	
	private BaseList m_Data = null;
	private int resource;
	private LayoutInflater mInflater;

	public ValueDpjzcStockListLayoutAdapter(Context context, int resouce) {

		this.resource = resouce;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * A null argument is ignored and the current rows remain.
	 */
	public void setData(BaseList data) {
		if (data != null) {
			m_Data = data;
		}
	}

	/**
	 * Bounds-checked counterpart of getItem: returns null when no data is set or the position is
	 * outside 0..size-1.
	 */
	public HashMap<String, String> getData(int nPosition) {
		if (m_Data == null || nPosition < 0 || nPosition >= m_Data.size()) {
			return null;
		}
		return m_Data.m_ay.get(nPosition);
	}

	@Override
	public int getCount() {

		if (m_Data != null) {
			return m_Data.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (m_Data != null) {
			return m_Data.m_ay.get(position);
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
		// The five views are inflated and cached only when no recycled row is given; otherwise the
		// tagged holder is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(resource, null);
			holder.m_stockCode = (TextView) convertView.findViewById(R.id.text_StockCode);
			holder.m_stockName = (TextView) convertView.findViewById(R.id.text_StockName);
			holder.m_cp = (TextView) convertView.findViewById(R.id.text_cp);
			holder.m_mgjzc = (TextView) convertView.findViewById(R.id.text_mgjzc);
			holder.m_zjl = (TextView) convertView.findViewById(R.id.text_zjl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each map key is named after the holder field it fills, and values are shown exactly as
		// stored.
		holder.m_stockCode.setText(m_Data.m_ay.get(position).get("m_stockCode"));
		holder.m_stockName.setText(m_Data.m_ay.get(position).get("m_stockName"));
		holder.m_cp.setText(m_Data.m_ay.get(position).get("m_cp"));
		holder.m_mgjzc.setText(m_Data.m_ay.get(position).get("m_mgjzc"));
		holder.m_zjl.setText(m_Data.m_ay.get(position).get("m_zjl"));
		return convertView;
	}

	/**
	 * Clears the m_ay list of the BaseList given to setData, which the caller shares, then drops
	 * the reference so getCount returns 0.
	 */
	public void release() {

		if (m_Data != null) {
			if (m_Data.m_ay != null) {
				m_Data.m_ay.clear();
			}

		}
		m_Data = null;
	}

	/**
	 * Per-row cache of the five TextViews, stored on the row view's tag.
	 */
	private static final class ViewHolder {
		public TextView m_stockCode;// 代码
		public TextView m_stockName;// 名称
		public TextView m_cp;//价格
		public TextView m_mgjzc;//每股净资产
		public TextView m_zjl;//折价率
	}

}
