/*
 * Binds each map in a BaseList to a row that shows the values stored under m_stockCode and
 * m_stockName, using the row layout given to the constructor. Rows are read straight from the
 * shared list on each draw. release clears that list and leaves the adapter with no data until
 * setData is called again.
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

public class AnnounceGqjlStockListLayoutAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;    
	/**
	 * Kept by reference from setData; release clears the same list the caller passed in.
	 */
	private BaseList m_Data = null;
	private int resource;	     
	
	public AnnounceGqjlStockListLayoutAdapter(Context context, int resouce) 
	{          
		this.resource = resouce;
		mInflater = LayoutInflater.from(context);
	}
	
	public void setData(BaseList data)
	{
		// Passing null keeps whatever list was bound before.
		if( data != null )
			m_Data = data;
	}
	
	public HashMap<String, String> getData(int nPosition)
	{
		// Out-of-range positions give null; for a 4-row list, positions 0 to 3 are valid.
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
		// No range check here, so callers should stay within getCount.
		return  m_Data == null ? null : m_Data.m_ay.get( position );
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		// A recycled view already carries its holder as a tag, so the two TextView lookups run
		// only when a row is first inflated.
		if (convertView == null) 
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(this.resource, null);
			holder.m_stockCode = (TextView) convertView.findViewById( R.id.text_StockCode );
			holder.m_stockName = (TextView) convertView.findViewById( R.id.text_StockName );
			convertView.setTag( holder );
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
 		// Every bind reads the map again by position, so a change in the list shows on the next
 		// redraw.
 		holder.m_stockCode.setText(m_Data.m_ay.get(position).get("m_stockCode"));	
 		holder.m_stockName.setText(m_Data.m_ay.get(position).get("m_stockName"));
		
		return convertView;
	}
	
	public void release()
	{
		if( m_Data != null && m_Data.m_ay != null )
			m_Data.m_ay.clear();
		
		// After this getCount reports 0 until new data is set.
		m_Data = null;
	}
	
	private static final class ViewHolder
	{
       public TextView m_stockCode;
       public TextView m_stockName;
	}	
}
