/*
 * List adapter that builds one row per map in the list, labelled from its "name" entry, with a
 * password field tagged with its "type" entry. Each row is inflated once and cached by position,
 * so convertView is never reused and every EditText keeps its typed text and tag across redraws.
 */
package com.cyvodor.stock.trade;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.trade.lthj.link.Lthjlink;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OvertimePwdAdapter extends BaseAdapter {
	final ExchMediator owner;

	private LayoutInflater inflater;
	private List rows;
	private Map viewCache = new HashMap();

	public OvertimePwdAdapter(ExchMediator mediator, Context context,
			List list) {
		owner = mediator;
		inflater = LayoutInflater.from(context);
		rows = list;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View view = (View) viewCache.get(position);
		if (view == null) {
			view = inflater.inflate(Lthjlink.getLayoutxct_lthj_overtimedialog_item(),
							null);

			TextView overtimeView = (TextView) view.findViewById(Lthjlink.getIdxct_lthj_overtimePWd());
			EditText pwdError = (EditText) view.findViewById(Lthjlink.getIdxct_lthj_overtimePW());
	    	// Limits each password entry to 20 characters.
	    	InputFilter[] filter5 = {new InputFilter.LengthFilter(20)};
	    	pwdError.setFilters(filter5);
			if(rows!=null){
				overtimeView.setText((String) ((Map) rows.get(position)).get("name"));
				pwdError.setTag((String) ((Map) rows.get(position)).get("type"));
				//可输入焦点初始化
				pwdError.requestFocusFromTouch();
				pwdError.setFocusableInTouchMode(true);
				pwdError.setFocusable(true);
				// Lets the mediator attach its keyboard handling to this field.
				owner.bindKeyboardTouch(pwdError);
			}
			// Because of this cache a row is built only on its first request; later changes to the
			// list do not refresh rows that were already built.
			viewCache.put(position, view);
		}
		return view;
	}

}
