/*
 * Lists the asset rows of QueryMoneyActivity, reading each row's map from localInfoList and its
 * expanded state from expandedFlags at the same position. A row with empty content is shown as a
 * disabled title only. Other rows show a yellow title and an indicator and, when expanded, the
 * content with its second to fourth lines in red. toggleExpanded flips one flag and redraws the
 * list.
 */
package com.cyvodor.stock.trade;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.trade.lthj.link.Lthjlink;

import java.util.Map;

import norvevia.exch.ui.QueryMoneyActivity;

/**
 * 查询资产页面listview adapter
 */
public class MoneyListAdapter extends BaseAdapter {

	final QueryMoneyActivity activity;
    
	private LayoutInflater inflater;

	public MoneyListAdapter(QueryMoneyActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}
	
	public void toggleExpanded(int position) {
		// expandedFlags must have an entry for every position in localInfoList.
		activity.expandedFlags[position] = !activity.expandedFlags[position];
		this.notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return activity.localInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are read straight from activity.localInfoList, so getItem and getItemId carry no
		// data.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        QueryMoneyViewHolder holder = null;
		
		// Views are recycled through the holder stored in the tag, so each branch below has to set
		// every state it changes.
		if (convertView == null) {
			holder = new QueryMoneyViewHolder(activity);

			convertView = inflater.inflate(Lthjlink.getLayoutxct_lthj_tradequerymoney_item(), null);

            holder.availableView = (TextView) convertView.findViewById(Lthjlink.getIdxct_lthj_moneyTitle());
            holder.marketValueView = (TextView) convertView.findViewById(Lthjlink.getIdxct_lthj_moneyContent());
            holder.totalAssetsView = (TextView) convertView.findViewById(Lthjlink.getIdxct_lthj_moneyImage());
            holder.profitView = (TextView) convertView.findViewById(Lthjlink.getIdxct_lthj_moneyLine());

			convertView.setTag(holder);
		} else {
			holder = (QueryMoneyViewHolder) convertView.getTag();
		}

		/** Set per-row Data */
		holder.availableView.setText(((Map) activity.localInfoList.get(position)).get("xct_lthj_moneyTitle").toString());
		if ("".equals(((Map) activity.localInfoList.get(position)).get("xct_lthj_moneyContent").toString())) {
			// The title is disabled and the other views are hidden or blanked, which undoes any
			// state left behind by a recycled expanded row.
			holder.availableView.setEnabled(false);
			holder.marketValueView.setVisibility(View.GONE);
			holder.profitView.setVisibility(View.GONE);
			holder.totalAssetsView.setText("");
			holder.totalAssetsView.setEnabled(false);
		} else {
			holder.availableView.setEnabled(true);
			// The span covers the title text set just above.
			SpannableString value = new SpannableString(holder.availableView.getText().toString());
			//设置前景色
			value.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, value.length(), 
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.availableView.setText(value);
			holder.totalAssetsView.setText(activity.expandedFlags[position]?"∨":"＞");
			if (activity.expandedFlags[position]) {
				holder.marketValueView.setText(((Map) activity.localInfoList.get(position)).get("xct_lthj_moneyContent").toString(),BufferType.SPANNABLE);
			    // The cast works because the text was set with BufferType.SPANNABLE.
			    Spannable s = (Spannable)holder.marketValueView.getText();
			    String moneyStrings [] = ((Map) activity.localInfoList.get(position)).get("xct_lthj_moneyContent").toString().split("\n");
			    int place = 0;
			    // place tracks the start of each line, adding one for the removed newline; for
			    // "ab\ncd\nef", "cd" is red over 3 to 5 and "ef" over 6 to 8.
			    for (int j = 0; j < moneyStrings.length; j++) {
			    	if (j == 1 || j == 2 || j == 3) {
					    s.setSpan(new ForegroundColorSpan(Color.RED), place, place+moneyStrings[j].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
			    	place+=moneyStrings[j].length()+1;
				}
			}
			holder.marketValueView.setVisibility(activity.expandedFlags[position]?View.VISIBLE:View.GONE);
			holder.profitView.setVisibility(activity.expandedFlags[position]?View.VISIBLE:View.GONE);
		}

		return convertView;
    }
}
