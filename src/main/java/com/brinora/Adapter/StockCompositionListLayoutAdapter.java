/*
 * Shows the rows of a BaseList of stocks, each a string map read by the keys m_stockName,
 * m_stockPrice and m_riseRatio, using a layout id given at construction. The list is attached
 * later through setStockCompositionList, and the count stays 0 until then. Rows are recycled
 * through a ViewHolder kept in the view's tag. The price and ratio texts are coloured by the sign
 * of the rise ratio.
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

public class StockCompositionListLayoutAdapter extends BaseAdapter {

    /**
     * Layout inflated for each new row; it must contain text_stockName, text_stockPrice and
     * text_riseRatio.
     */
    private int                resource;
    private LayoutInflater     mInflater;
    private BaseList           m_stockCompositionList;
    
    public StockCompositionListLayoutAdapter (Context context, int resouce) {
        m_stockCompositionList = null;
        resource = resouce;
        mInflater = LayoutInflater.from (context);
    }
    
    public void setStockCompositionList (BaseList data) {
        m_stockCompositionList = data;
    }
    
    /**
     * Returns null when no list is set or the position is outside 0 to size minus one. getItem, by
     * contrast, checks only for a missing list.
     */
    public HashMap<String, String> getStockCompositionData (int nPosition) {
        if ( m_stockCompositionList ==null || nPosition < 0 || nPosition >= m_stockCompositionList.size ()) {
            return null;
        }
        return m_stockCompositionList.m_ay.get (nPosition);
    }
    @Override
    public int getCount () {
        return m_stockCompositionList == null ? 0 : m_stockCompositionList.size ();
    }

    @Override
    public Object getItem (int position) {
        return m_stockCompositionList == null ? null : m_stockCompositionList.m_ay.get (position);
    }

    @Override
    public long getItemId (int position) {
        return (long) position;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // convertView为null的时候初始化convertView。
        if ( convertView == null ) {
            viewHolder = new ViewHolder ();
            convertView = mInflater.inflate (resource, null);

            viewHolder.m_stockName = (TextView) convertView.findViewById (R.id.text_stockName);
            viewHolder.m_stockPrice = (TextView) convertView.findViewById (R.id.text_stockPrice);
            viewHolder.m_stockRiseRatio= (TextView) convertView.findViewById (R.id.text_riseRatio);
            
            convertView.setTag (viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag ();
        }
        // The ratio text is read first because it also decides the colours below.
        String strData = m_stockCompositionList.m_ay.get (position).get("m_riseRatio");
        viewHolder.m_stockName.setText (m_stockCompositionList.m_ay.get (position).get("m_stockName"));
        viewHolder.m_stockPrice.setText  (m_stockCompositionList.m_ay.get (position).get("m_stockPrice"));
        viewHolder.m_stockRiseRatio.setText (strData);
        
        // "--" marks a missing ratio and skips parsing; any other text must parse as a number or
        // Double.valueOf throws. For example, "1.25" gives red and "-0.8" gives green, while "0"
        // or "--" leave the colour the view already had.
        if(!strData.equals ("--")){
        if (Double.valueOf (strData) > 0) {
            viewHolder.m_stockPrice.setTextColor (mInflater.getContext ().getResources ().getColor (R.color.hfred));
            viewHolder.m_stockRiseRatio.setTextColor (mInflater.getContext ().getResources ().getColor (R.color.hfred));
        } else if (Double.valueOf (strData) < 0){
            viewHolder.m_stockPrice.setTextColor (mInflater.getContext ().getResources ().getColor (R.color.hfgreen));
            viewHolder.m_stockRiseRatio.setTextColor (mInflater.getContext ().getResources ().getColor (R.color.hfgreen));
            }
        }
        
        return convertView;
    }

    private final static class ViewHolder {
        public TextView m_stockName;
        public TextView m_stockPrice;
        public TextView m_stockRiseRatio;
        
    }

    /**
     * Clears the entries of the attached list itself, not a copy, and then detaches it, so
     * getCount reports 0 afterwards.
     */
    public void release () {
        if( m_stockCompositionList != null && m_stockCompositionList.m_ay != null){
            m_stockCompositionList.m_ay.clear ();
        }
        m_stockCompositionList=null;
    }

}
