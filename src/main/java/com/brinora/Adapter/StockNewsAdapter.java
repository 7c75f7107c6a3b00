/*
 * Supplies ten news rows from newsitem_layout, each with a ViewHolder for the title, time and
 * content-id texts, but binds nothing to them. Every row therefore shows the layout's own content.
 * getItem returns null and release does nothing.
 */
package com.brinora.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinora.R;

public class StockNewsAdapter extends BaseAdapter {

    public LayoutInflater m_Inflater;

    public Context        m_Context;

    public StockNewsAdapter (Context context) {
        m_Context = context;
        m_Inflater = LayoutInflater.from (m_Context);
    }

    @Override
    public int getCount () {
        // Fixed at ten rows, independent of any data.
        return 10;
    }

    @Override
    public Object getItem (int position) {
        return null;
    }

    @Override
    public long getItemId (int position) {
        return position;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Inflates only when no recycled view is given; the holder is stored in the tag but not
        // read afterwards.
        if ( convertView == null ) {
            convertView = m_Inflater.inflate (R.layout.newsitem_layout, null);

            viewHolder = new ViewHolder ();
            viewHolder.m_textTitle = (TextView) convertView.findViewById(R.id.text_newstitle);
            viewHolder.m_textTime = (TextView) convertView.findViewById(R.id.text_newstime);
            viewHolder.m_textContentId = (TextView) convertView.findViewById (R.id.text_contentId);
            
            convertView.setTag (viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag ();
        }

        return convertView;
    }
    
    public void release () {
    }

    /**
     * Holder for one row's three text views.
     */
    public final class ViewHolder {

        public TextView m_textTitle;
        public TextView m_textTime;
        public TextView m_textContentId;
    }

}
