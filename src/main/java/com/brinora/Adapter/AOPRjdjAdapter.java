/*
 * Binds a BaseList of string-field maps to a layout showing stock name, code, drzf, drsy and
 * username. The constructor's flag decides which map key supplies the code. drzf is converted from
 * a ratio into a rounded percentage, and both drzf and drsy are colored by sign. Data arrives
 * through setAOPRjdjData, rows are filled through a ViewHolder cached in each row's tag, and
 * release empties and drops the caller's list.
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

public class AOPRjdjAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private int resource;
	
	private BaseList rjdj;
	private String flag;
	/**
	 * Overwritten on every getView call, so between calls it holds only the code of the last row
	 * drawn.
	 */
	private String codevalue;

	/**
	 * flag is only ever compared with "cjzt", in getView.
	 */
	public AOPRjdjAdapter(String flag, Context context, int resouce) {
		this.flag = flag;
		this.resource = resouce;
		mInflater = LayoutInflater.from(context);
	}

	public HashMap<String, String> getNewsData(int nPosition) {
		return (rjdj != null && nPosition >= 0 && nPosition < rjdj.size()) ? rjdj.m_ay
				.get(nPosition) : null;
	}

	public int getCount() {
		return (rjdj != null) ? rjdj.size() : 0;
	}

	public Object getItem(int position) {
		return (rjdj != null) ? rjdj.m_ay.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(resource, null);

			holder.drzf = (TextView) convertView.findViewById(R.id.drzf);
			holder.drsy = (TextView) convertView.findViewById(R.id.drsy);
			holder.code = (TextView) convertView.findViewById(R.id.stockcode);
			holder.stockname = (TextView) convertView.findViewById(R.id.stockname);

			holder.username = (TextView) convertView.findViewById(R.id.teacher);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Worked example: "0.01234" times 10000 is 123.4, which rounds to 123. Dividing by 100.0
		// gives 1.23, shown as "1.23%". Input "0.01" gives 1.0 and shows as "1.0%".
		String drzfvalue1 = rjdj.m_ay.get(position).get("drzf");
		
		// ratio to percent, rounded to two decimals
		double idrzf = Math.round(Double.parseDouble(drzfvalue1) * 10000) / 100.0;
		
		// Spaces and commas are removed so the text parses: " 1,234.5" becomes "1234.5". The
		// cleaned text is also what gets displayed.
		String drsyvalue = rjdj.m_ay.get(position).get("drsy").trim().replaceAll(",", "");
		String usernamevalue = rjdj.m_ay.get(position).get("username");
		String stocknamevalue = rjdj.m_ay.get(position).get("stockname");
		
		// With flag "cjzt" the code is read from key stockcode. Any other flag, including null,
		// reads key code.
		if("cjzt".equals(flag)) {
			codevalue = rjdj.m_ay.get(position).get("stockcode");
		} else {
			codevalue = rjdj.m_ay.get(position).get("code");
		}
		
		// Only values above zero get hfred, and zero gets hfgreen. drzf is tested after rounding,
		// so "0.00004" becomes 0.0 and shows green.
		if (idrzf > 0) {
			holder.drzf.setTextColor(mInflater.getContext().getResources()
					.getColor(R.color.hfred));
		} else {
			holder.drzf.setTextColor(mInflater.getContext().getResources()
					.getColor(R.color.hfgreen));
		}

		if (Double.parseDouble(drsyvalue) > 0) {
			holder.drsy.setTextColor(mInflater.getContext().getResources()
					.getColor(R.color.hfred));
		} else {
			holder.drsy.setTextColor(mInflater.getContext().getResources()
					.getColor(R.color.hfgreen));
		}
		
		holder.stockname.setText(stocknamevalue);
		holder.code.setText(codevalue);
		holder.drzf.setText(idrzf + "%");
		holder.drsy.setText(drsyvalue);
		holder.username.setText(usernamevalue);

		return convertView;
	}

	/**
	 * Empties the same BaseList given to setAOPRjdjData and drops it.
	 */
	public void release() {
		if (rjdj != null) {
			if (rjdj != null)
				rjdj.clear();
		}
		rjdj = null;
	}
	
	private static final class ViewHolder {
		public TextView drzf;
		public TextView drsy;
		public TextView code;
		public TextView stockname;
		public TextView username;
	}
	
	/**
	 * A null argument leaves the current list unchanged.
	 */
	public void setAOPRjdjData(BaseList data) {
		if (data != null) {
			rjdj = data;
		}
	}
	
	public HashMap<String, String> getAOPRjdjData(int nPosition) {
		return (rjdj != null && nPosition >= 0 && nPosition < rjdj.size()) ? rjdj.m_ay
				.get(nPosition) : null;
	}
}
