/*
 * Feeds a list view from a BaseList whose rows are string maps; the values under m_xmmc, m_yysr,
 * m_mll and m_yyzb fill four TextViews of the inflated row layout. getCount reports zero until
 * setData supplies a list, so no rows are requested before then. release empties the row list and
 * drops the reference, so the list shows nothing until setData is called again.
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

public class F10StockZygcLayoutAdapter extends BaseAdapter {
	private int resource;   
	private LayoutInflater mInflater;  
  
    /**
     * Holds the caller's BaseList itself rather than a copy, so the caller's later changes to it
     * are seen here, and release clears the caller's rows too.
     */
    private BaseList m_Data = null;
    
    public F10StockZygcLayoutAdapter(Context context, int resouce) {    
    	resource = resouce;
    	mInflater = LayoutInflater.from(context);
    }

    public void setData(BaseList data) {    
    	// A null argument is ignored and the earlier data stays in place.
    	if( data != null ) {
    		m_Data = data;
    	}
    }
    
    public HashMap<String, String> getData(int nPosition) {
    	// Out-of-range positions return null instead of throwing, whereas getItem indexes the list
    	// directly, so its position must be below getCount.
    	if( m_Data != null && nPosition >= 0 && nPosition < m_Data.size()) {
    		return m_Data.m_ay.get(nPosition);
    	}
    	return null;
    }
    
	
	public int getCount() {  
		if( m_Data != null ) {
			return m_Data.size();
		} else {
			return 0;
		}
    }
  
    public Object getItem(int position) {  
    	if( m_Data != null) {
    		return m_Data.m_ay.get(position);
    	} else {
    		return null;
    	}
    }  
  
    public long getItemId(int position) {  
        return position;  
    }  
  
    public View getView(int position, View convertView, ViewGroup parent) {  
        ViewHolder holder;  
        // 如果convertView为空，则将布局文件实例化为一个View对象  
        if (convertView == null) {  
            holder = new ViewHolder();  
            convertView = mInflater.inflate(resource, null);  
            holder.m_xmmc = (TextView) convertView.findViewById(R.id.text_xmmc);
            holder.m_yysr = (TextView) convertView.findViewById(R.id.text_yysr);
            holder.m_mll = (TextView) convertView.findViewById(R.id.text_mll);
            holder.m_yyzb = (TextView) convertView.findViewById(R.id.text_yyzb);
            convertView.setTag(holder);
        } else {  
            // 将convertView中的tag中的ViewHolder取出来。这样子，省去了为每一个getView中  
            // 都要查找控件的麻烦。  
            holder = (ViewHolder) convertView.getTag();  
        }  
  
        // A key missing from the row map yields null, which TextView shows as empty text.
        holder.m_xmmc.setText(m_Data.m_ay.get(position).get("m_xmmc"));
        holder.m_yysr.setText(m_Data.m_ay.get(position).get("m_yysr"));
        holder.m_mll.setText(m_Data.m_ay.get(position).get("m_mll"));
        holder.m_yyzb.setText(m_Data.m_ay.get(position).get("m_yyzb"));
        return convertView;
    }
    
    /**
     * Clears the row list inside the BaseList before dropping the reference; getCount then returns
     * zero.
     */
    public void release() {
    	if( m_Data != null ) {
    		if( m_Data.m_ay != null ) {
    			m_Data.m_ay.clear();
    		}
    	}
    	m_Data = null;
    }
    
    private final static class ViewHolder {  
    	public TextView m_xmmc;
    	public TextView m_yysr;
    	public TextView m_mll;
    	public TextView m_yyzb;
    }
}
