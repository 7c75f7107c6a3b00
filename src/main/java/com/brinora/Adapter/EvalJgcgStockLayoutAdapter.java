/*
 * Shows one row for each map in a BaseList, with the stock name, the data value followed by a
 * percent sign, and an evaluate button. Tapping the button passes that row's stockcode to the
 * QcEvaluateOrgLayout set through setSuperLayout. The list is shared by reference, read on every
 * bind and cleared in place by release.
 */
package com.brinora.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brinora.Layout.QcEvaluateOrgLayout;
import com.brinora.Model.BaseList;
import com.brinora.R;

import java.util.HashMap;

public class EvalJgcgStockLayoutAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;    
	private BaseList m_Data = null;
	private int resource;	     
	/**
	 * The owning layout that receives button taps; it has to be set before any evaluate button is
	 * pressed, because the click handler calls it directly.
	 */
	private QcEvaluateOrgLayout superLayout;
	
	public EvalJgcgStockLayoutAdapter(Context context, int resouce) 
	{          
		this.resource = resouce;
		mInflater = LayoutInflater.from(context);
	}
	
	public void setSuperLayout(QcEvaluateOrgLayout superLayout)
	{
		this.superLayout = superLayout;
	}
	
	public void setData(BaseList data)
	{
		// A null list is ignored and the previous binding stays.
		if( data != null )
			m_Data = data;
	}
	
	public HashMap<String, String> getData(int nPosition)
	{
		// Out-of-range positions yield null; with 10 rows, 10 is already out of range.
		if( m_Data == null || nPosition < 0  || nPosition >= m_Data.size() )
			return null;
			
		return m_Data.m_ay.get( nPosition );		
	}
	
	@Override
	public int getCount() 
	{
		return m_Data == null ? 0 : m_Data.size(); 
	}

	@Override
	public Object getItem(int position) 
	{
		// No range check, unlike getData.
		return  m_Data == null ? null : m_Data.m_ay.get( position );
	}

	@Override
	public long getItemId(int position) 
	{
		// The id is the position and is not tied to a particular stock.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// final so the click listener can capture it; the listener reads holder.m_stockcode when
		// it is clicked, not when it is bound.
		final ViewHolder holder;
		if (convertView == null) 
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(this.resource, null);
			holder.m_stockname = (TextView) convertView.findViewById(R.id.text_stockname);
			holder.m_stockdata = (TextView) convertView.findViewById(R.id.text_data);	
			holder.m_eval = (Button) convertView.findViewById(R.id.btn_eval);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.m_stockname.setText(m_Data.m_ay.get(position).get("stockname"));
		// The code is kept in the holder rather than shown, so a recycled row's button always
		// targets the stock it currently displays.
		holder.m_stockcode = m_Data.m_ay.get(position).get("stockcode");
		// Appends a percent sign to the stored text; a value of "12.5" shows as "12.5%".
		holder.m_stockdata.setText(m_Data.m_ay.get(position).get("data") + "%");
		
		// A new listener replaces the old one on every bind, so a reused button does not keep a
		// handler from its earlier row.
		holder.m_eval.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) 
			{
				superLayout.changeStock(holder.m_stockcode);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Empties the caller's list as well as detaching it; getCount is 0 until setData is called
	 * again.
	 */
	public void release()
	{
		if( m_Data != null && m_Data.m_ay != null )
			m_Data.m_ay.clear();
		
		m_Data = null;
	}
	
	/**
	 * Besides the three views, the holder carries the stock code of the row it is currently bound
	 * to.
	 */
	private static final class ViewHolder
	{
       public TextView m_stockname;
       public TextView m_stockdata;
       public Button m_eval;
       public String m_stockcode;
	}	
}
