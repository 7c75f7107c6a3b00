/*
 * Displays QcEventRate entries, each row showing the title and date, and reuses row views through
 * a holder kept as the row tag.
 */
package com.brinora.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinora.Model.QcEventRate;
import com.brinora.R;

import java.util.ArrayList;

public class SjpjAdapter extends BaseAdapter {

	private ArrayList<QcEventRate> list = null;

	private LayoutInflater mInflater;

	/**
	 * Held by reference and must be non-null, since getCount and getItem use it without checks.
	 */
	public SjpjAdapter(ArrayList<QcEventRate> list, Context ctx) {
		mInflater = LayoutInflater.from(ctx);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyDocumentItemViewHolder viewHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sjpj_list_item, null);

			viewHolder = new MyDocumentItemViewHolder();

			viewHolder.sjpj_title = (TextView) convertView.findViewById(R.id.sjpj_list_title);
			viewHolder.sjpj_date = (TextView) convertView.findViewById(R.id.sjpj_list_time);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyDocumentItemViewHolder) convertView.getTag();
		}
		// getTitle and getDate must both return non-null, because toString is called on each.
		viewHolder.sjpj_title.setText(list.get(position).getTitle().toString());
		viewHolder.sjpj_date.setText(list.get(position).getDate().toString());

		return convertView;
	}

	private final class MyDocumentItemViewHolder {
		public TextView sjpj_title;
		public TextView sjpj_date;
	}
}
