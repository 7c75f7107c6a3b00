/*
 * Shows stock rows from a BaseList with code, name and the m_syl value (commented as
 * price-to-earnings), each copied unchanged from its map key into a TextView. setData supplies the
 * rows, getView binds them through a cached holder, and release empties and drops the list.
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

public class ValueDsylStockListLayoutAdapter extends BaseAdapter {
	
	private BaseList m_Data = null;
	private int resource;
	private LayoutInflater mInflater;

	public ValueDsylStockListLayoutAdapter(Context context, int resouce) {

		this.resource = resouce;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * A null argument is ignored, so the previous rows stay in place.
	 */
	public void setData(BaseList data) {
		if (data != null) {
			m_Data = data;
		}
	}

	/**
	 * Returns null when no data is set or the position is out of range, unlike getItem, which has
	 * no bounds check.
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
		// The layout is inflated only when no recycled row is offered; otherwise the holder on the
		// row's tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(resource, null);
			holder.m_stockCode = (TextView) convertView.findViewById(R.id.text_StockCode);
			holder.m_stockName = (TextView) convertView.findViewById(R.id.text_StockName);
			holder.m_syl = (TextView) convertView.findViewById(R.id.text_syl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Values are shown as stored, without trimming or number formatting.
		holder.m_stockCode.setText(m_Data.m_ay.get(position).get("m_stockCode"));
		holder.m_stockName.setText(m_Data.m_ay.get(position).get("m_stockName"));
		holder.m_syl.setText(m_Data.m_ay.get(position).get("m_syl"));

		return convertView;
	}

	/**
	 * Clears m_ay of the shared BaseList before dropping it, so the caller's list is emptied too
	 * and getCount returns 0.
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
	 * Caches the three row TextViews on the row's tag.
	 */
	private static final class ViewHolder {
		public TextView m_stockCode;// 代码
		public TextView m_stockName;// 名称
		public TextView m_syl;//市盈率
	}

}
