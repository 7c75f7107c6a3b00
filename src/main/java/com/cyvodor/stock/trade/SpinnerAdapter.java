/*
 * An adapter for a spinner that takes its context and its text from the owning factory. Closed and
 * drop-down rows get different styles.
 */
package com.cyvodor.stock.trade;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class SpinnerAdapter extends ArrayAdapter {

	final SpinnerAdapterFactory owner;
	
	public SpinnerAdapter(SpinnerAdapterFactory owner, Context context, int textViewResourceId,
			String[] items) {
		// The text for each row comes from owner.items rather than the items array given here, so
		// position indexes the factory's array. The context argument is not used.
		super(owner.context, textViewResourceId, items);
		this.owner = owner;
	}

	/**
	 * 展开的风格样式
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// An existing row view is reused, and only inflated when convertView is null.
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.context).inflate(
					android.R.layout.simple_spinner_item, parent, false);
		}

		TextView textView = (TextView) convertView
				.findViewById(android.R.id.text1);
		textView.setText(owner.items[position]);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		// Drop-down rows use black 24dip text, centred vertically, with a padding of 10 pixels on
		// each side.
		int padding = 10;
		textView.setPadding(padding, padding, padding,
				padding);
		return convertView;
	}

	/**
	 * 选择器的风格样式
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The closed spinner shows white 14dip text, centred horizontally.
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.context).inflate(
					android.R.layout.simple_spinner_item, parent, false);
		}

		TextView textView = (TextView) convertView
				.findViewById(android.R.id.text1);
		textView.setText(owner.items[position]);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		return convertView;
	}

}
