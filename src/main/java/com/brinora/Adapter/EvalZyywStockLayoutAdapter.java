/*
 * Binds stock rows held in a BaseList to list items showing a name, a percentage and an evaluate
 * button. Pressing the button passes the row's stock code to the QcEvaluateBaseLayout given to
 * setSuperLayout. setData keeps the caller's BaseList itself, so release clears that same list's
 * rows before dropping the reference.
 */
package com.brinora.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brinora.Layout.QcEvaluateBaseLayout;
import com.brinora.Model.BaseList;
import com.brinora.R;

import java.util.HashMap;

public class EvalZyywStockLayoutAdapter extends BaseAdapter {
	private int resource;
	private LayoutInflater mInflater;
	/**
	 * Null until setData is given a list, so getCount reports zero for an adapter with no data.
	 */
	private BaseList m_Data = null;
	private QcEvaluateBaseLayout superLayout;

	public EvalZyywStockLayoutAdapter(Context context, int resource) {
		super();
		this.resource = resource;
		mInflater = LayoutInflater.from(context);
	}

	public void setSuperLayout(QcEvaluateBaseLayout layout) {
		superLayout = layout;
	}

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
		return m_Data != null ? m_Data.m_ay.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// New rows inflate the layout once and cache their views in a ViewHolder tag; recycled
		// rows reuse it.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(resource, null);

			holder.m_stockname = (TextView) convertView
					.findViewById(R.id.text_stockname);
			holder.m_stockdata = (TextView) convertView
					.findViewById(R.id.text_data);
			holder.m_eval = (Button) convertView.findViewById(R.id.btn_eval);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.m_stockname.setText(m_Data.m_ay.get(position).get("stockname"));
		holder.m_stockcode = m_Data.m_ay.get(position).get("stockcode");
		// The "data" field is shown with a percent sign appended, with no parsing or colouring.
		holder.m_stockdata.setText(m_Data.m_ay.get(position).get("data") + "%");

		final ViewHolder clickHolder = holder;
		// The listener reads the holder's stock code at click time, so a recycled view reports the
		// row it now shows; superLayout must be set first.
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
		public Button m_eval;
	}
}
