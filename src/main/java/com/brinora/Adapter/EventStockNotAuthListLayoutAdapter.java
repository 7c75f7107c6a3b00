/*
 * Shows event stock rows, each with a code, a name, a titled timestamp and a percentage from the
 * m_fiveSy field. setArData installs a raw list into a BaseList after trimming it, while setData
 * keeps a caller's BaseList as is. getView formats the percentage and appends the row's time, in a
 * short month-day-time form, to a shortened title.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class EventStockNotAuthListLayoutAdapter extends BaseAdapter {
	private int resource;
	private LayoutInflater mInflater;
	private BaseList m_Data = null;

	public EventStockNotAuthListLayoutAdapter(Context context, int resource) {
		super();
		this.resource = resource;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(BaseList data) {
		if (data != null)
			m_Data = data;
	}

	public void setArData(ArrayList<HashMap<String, String>> arData) {
		if (arData != null) {
			if (m_Data == null) {
				m_Data = new BaseList();
			}
			int size = arData.size();
			// Removes entries from index 5 on in the caller's own list, so that list changes too.
			// A list of 7 keeps its first 5, and a list of exactly 5 stays whole.
			if (size >= 5) {
				arData.subList(5, size).clear();
			}
			// The list itself becomes the rows, with no copy, so a later release clears it.
			m_Data.m_ay = arData;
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

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(resource, null);

			holder.m_stockCode = (TextView) convertView
					.findViewById(R.id.text_StockCode);
			holder.m_stockName = (TextView) convertView
					.findViewById(R.id.text_StockName);
			holder.m_title = (TextView) convertView.findViewById(R.id.text_title);
			holder.m_fiveSy = (TextView) convertView
					.findViewById(R.id.text_fiveSy);
					
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.m_stockCode.setText(m_Data.m_ay.get(position).get("m_stockCode"));
		holder.m_stockName.setText(m_Data.m_ay.get(position).get("m_stockName"));
		
		String title = m_Data.m_ay.get(position).get("m_title");

		Double fiveSyD = Double
				.valueOf(m_Data.m_ay.get(position).get("m_fiveSy"));
		// Formatted to two places by QcDataHelper and shown with a percent sign, in red whatever
		// its sign.
		String fiveSy = QcDataHelper.double2String(fiveSyD, 2);
        
		holder.m_fiveSy.setText(fiveSy+"%");
		holder.m_fiveSy.setTextColor(mInflater.getContext()
					.getResources().getColor(R.color.hfred));

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		Date time = new Date();
		// If m_time does not match the full date-time pattern, the stack trace is printed and the
		// current time is shown instead.
		try {
			time = sdf.parse(m_Data.m_ay.get(position).get("m_time"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd HH:mm");
		// Titles longer than nine characters keep only their first nine, so a twelve-character
		// title loses its last three; the formatted time follows in brackets.
		if(!title.equals("") && title.length() > 9){
			title = title.substring(0, 9);
		}
		holder.m_title.setText(title+"("+sdf1.format(time)+")");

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
		public TextView m_title;
		public TextView m_fiveSy;
	}
}
