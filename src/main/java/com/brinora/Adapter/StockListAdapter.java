/*
 * Backs an expandable stock list in which each group is one StockRealtimeData drawn by a
 * QcStockItemView. Each group has exactly one child, a detail panel with the high, low and
 * previous close prices, volume or turnover, the net large-order flow and a mini trend chart. Rows
 * are loaded with SetStockData or addStockData, while trend data arrives separately through
 * addStockMiniTrendData, keyed by stock code. The child looks the code up each time it is built
 * and shows a spinner until that data is present. The warning icon in the panel opens
 * QcWarningSetActiviy with the stock's prices, code and name.
 */
package com.brinora.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinora.Activity.QcBaseActivity;
import com.brinora.Activity.QcWarningSetActiviy;
import com.brinora.Model.MiniTrendData;
import com.brinora.Model.StockRealtimeData;
import com.brinora.QcDataHelper;
import com.brinora.R;
import com.brinora.View.QcStockItemView;
import com.brinora.View.QcStockMiniTrendView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class StockListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater                                   m_Inflater;

    private Context                                          m_Context;

    /**
     * Passed to every group row view on each bind.
     */
    private boolean                                          isSelfStock;

    /**
     * Only stored and returned for callers; -1 means no selection.
     */
    private int                                              m_nCurSelection = -1;
 
    /**
     * Sort id from the last non-null SetStockData call, handed to each group row.
     */
    private int                                              m_sortId        = 0;

    private boolean                                          isGlobalMarket=false;
    
    /**
     * Group positions index this list directly.
     */
    public ArrayList<StockRealtimeData>                      m_arrayStockData;

    /**
     * Trend data by stock code; a later entry for the same code replaces the earlier one.
     */
    private HashMap<String, MiniTrendData>                   m_mapStockTrendData;

    public StockListAdapter (Context context, QcBaseActivity activity) {
        m_mapStockTrendData = new HashMap<String, MiniTrendData> ();
        isSelfStock = false;
        m_Inflater = LayoutInflater.from (context);
        m_Context = context;
        m_arrayStockData = new ArrayList<StockRealtimeData> ();
    }
    public void setGlobalMarket(boolean isGlobalMarket) {
        this.isGlobalMarket = isGlobalMarket;
    }

    /**
     * A null array leaves the rows and sort id unchanged; otherwise the contents are replaced in
     * array order.
     */
    public void SetStockData (StockRealtimeData[] stockData, int sortId) {
        if ( stockData != null ) {
            m_arrayStockData.clear ();
            m_sortId = sortId;
            for (int i = 0; i < stockData.length; i++) {
                m_arrayStockData.add (stockData[i]);
            }
        }
    }

    public void setSelfStock (boolean isSelfStock) {
        this.isSelfStock = isSelfStock;
    }

    public void addStockMiniTrendData (MiniTrendData minData) {
        m_mapStockTrendData.put (minData.m_strStock, minData);
    }

    public void clearStockMiniTrendData () {
        m_mapStockTrendData.clear ();
    }

    public void setCurSelection (int nCurSel) {
        m_nCurSelection = nCurSel;
    }

    public int getCurSelection () {
        return m_nCurSelection;
    }

    /**
     * Holder kept in a group view's tag.
     */
    public final class StockItemView {

        public QcStockItemView m_viewStockItem;
    }

    /**
     * Holder kept in a child view's tag. The chart view and its layout params are created once per
     * child view and reused when that view is recycled.
     */
    public final class StockMiniTrendView {

        public TextView             m_txtHiPrice;
        public TextView             m_txtLoPrice;
        public TextView             m_txtPreClose;
        public TextView             m_txtTotalVolumn;
        public TextView             m_txtHFOrg;
        public TextView             m_labelTotal;
        public ImageView            m_warningImg;
        public TextView             m_warningText;
        public QcStockMiniTrendView m_viewMiniTrend;
        public LinearLayout         m_lLayoutTrend;
        public LinearLayout.LayoutParams    m_lpParams;

    }

    public void addStockData (StockRealtimeData stockData) {
        m_arrayStockData.add (stockData);
    }

    /**
     * Removes the first element equal to stockData, following List.remove(Object).
     */
    public void removeStockData (StockRealtimeData stockData) {
        m_arrayStockData.remove (stockData);
    }

    @Override
    public Object getChild (int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId (int groupPosition, int childPosition) {

        return childPosition;
    }

    @Override
    public View getChildView (int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        return createChildView (groupPosition, childPosition, isLastChild, convertView, parent);
    }

    /**
     * Builds the detail panel for the stock at groupPosition; childPosition is not read because
     * each group has one child.
     */
    public View createChildView (int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        
        StockMiniTrendView item;
        // The analytics event is recorded on every bind, including binds of recycled views.
        MobclickAgent.onEvent(m_Context,"miniMinute");
        if ( convertView == null ) {
            item=new StockMiniTrendView ();
            convertView = m_Inflater.inflate (R.layout.minitrend_layout, null);
            item.m_txtHiPrice = (TextView) convertView.findViewById (R.id.text_value_hiprice);
            item.m_txtLoPrice = (TextView) convertView.findViewById (R.id.text_value_loprice);
            item.m_txtPreClose = (TextView) convertView.findViewById (R.id.text_value_preclose);
            item.m_txtTotalVolumn = (TextView) convertView.findViewById (R.id.text_value_totalvolumn);
            item.m_labelTotal= (TextView) convertView.findViewById (R.id.text_label_totalvolumn);
            item.m_lLayoutTrend = (LinearLayout) convertView.findViewById (R.id.linear_minitrend);
            // The chart is created in code rather than found in the layout, and it is attached to
            // linear_minitrend only once trend data exists.
            item.m_viewMiniTrend = new QcStockMiniTrendView (m_Context);
            item.m_lpParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are plain pixel values.
            item.m_lpParams.leftMargin = 16;
            item.m_lpParams.rightMargin = 18;
            item.m_lpParams.gravity = Gravity.CENTER;
            convertView.setTag (item);
        } else {
            item = (StockMiniTrendView) convertView.getTag ();
        }

        // The order-flow and warning panel is inflated anew on each bind and replaces the previous
        // one. For that reason its views are looked up again into the holder below.
        LinearLayout lLayout = (LinearLayout) convertView.findViewById (R.id.linear_stocklevel2);
        lLayout.removeAllViews ();
        View viewTemp = m_Inflater.inflate (R.layout.stockitem_hfdata_layout, null);
        lLayout.addView (viewTemp);
        StockRealtimeData data = m_arrayStockData.get (groupPosition);

        item.m_txtHFOrg = (TextView) viewTemp.findViewById (R.id.text_hforg);
        item.m_warningText= (TextView) viewTemp.findViewById (R.id.warning_text);
        item.m_warningImg= (ImageView) viewTemp.findViewById (R.id.warning);

        // The listener captures this bind's data, so it opens the warning screen for the stock
        // shown at bind time.
        item.m_warningImg.setOnClickListener (new View.OnClickListener () {
            
            @Override
            public void onClick (View v) {
                Intent i = new Intent (m_Context, QcWarningSetActiviy.class);
                Bundle bundle = new Bundle ();
                bundle.putInt ("m_nNewPrice", data.m_nNewPrice);
                bundle.putInt ("m_nPreClose", data.m_nPreClose);
                bundle.putString ("m_strStockCode", data.m_strStockCode);
                bundle.putString ("m_strStockName", data.m_strStockName);
                i.putExtras (bundle);
                QcWarningSetActiviy.launch (m_Context, i);
                MobclickAgent.onEvent(m_Context,"miniMinuteWarning");
            }
        });
        
        // Prices are integers scaled by 1000: 12345 stands for 12.345 before it is formatted to
        // two decimals.
        item.m_txtHiPrice.setText (QcDataHelper
                .double2String ((double) data.m_nHiPrice / 1000.0, 2));
        // The high is red when it is at or above the previous close and green otherwise; the low
        // uses the same rule.
        if( data.m_nHiPrice>=data.m_nPreClose ){
            item.m_txtHiPrice.setTextColor (Color.RED);
        }else{
            item.m_txtHiPrice.setTextColor (Color.rgb (84, 145, 95));
        }
        
        item.m_txtLoPrice.setText (QcDataHelper
                .double2String ((double) data.m_nLoPrice / 1000.0, 2));
        if( data.m_nLoPrice>=data.m_nPreClose ){
            item.m_txtLoPrice.setTextColor (Color.RED);
        }else{
            item.m_txtLoPrice.setTextColor (Color.rgb (84, 145, 95));
        }
        
        item.m_txtPreClose.setText (QcDataHelper
                .double2String ((double) data.m_nPreClose / 1000.0, 2));
        
        String strTotalVolumn;
        // The code prefix picks the figure. BK codes show the raw total volume. SH00 and SZ39
        // codes show turnover as m_fTotalMoney divided by 1,000,000 with the 亿 suffix, so
        // 2,500,000 shows 2.50亿. All other codes show volume divided by 100 with integer division,
        // so 12345 shows 123. Only the last branch shows the warning icon and text; the other
        // branches keep the visibility set in the freshly inflated layout.
        if( data.m_strStockCode.startsWith ("BK") ){
            strTotalVolumn=String.valueOf (data.m_nTotalVolumn);
            item.m_labelTotal.setText ("总量");
        }else if(data.m_strStockCode.startsWith ("SH00")||data.m_strStockCode.startsWith ("SZ39")){
            strTotalVolumn=String.format ("%.2f亿", data.m_fTotalMoney/1000000.0);
            item.m_labelTotal.setText ("总额");
        }else{
            item.m_warningImg.setVisibility (View.VISIBLE);
            item.m_warningText.setVisibility (View.VISIBLE);
            strTotalVolumn=String.valueOf (data.m_nTotalVolumn/100);
            item.m_labelTotal.setText ("总量");
        }
        item.m_txtTotalVolumn.setText (strTotalVolumn);

        // Net flow is the sum of org and big orders minus the sum of org and big money. For
        // example, 300 + 200 − (100 + 50) = 350 gives 主力流入350万 in red. A negative value shows 主力流出
        // with its absolute value in green, and zero leaves the text empty.
        int nBigOrder =  data.m_hfData.m_nOrgOrder + data.m_hfData.m_nBigOrder;
        int nSmallOrder = data.m_hfData.m_nOrgMoney + data.m_hfData.m_nBigMoney;
        int nNetOrder = nBigOrder - nSmallOrder ;
        String strNetNum="";
        if( nNetOrder<0 ){
             strNetNum= String.format("主力流出%d万", Math.abs (nNetOrder));
             item.m_txtHFOrg.setTextColor (Color.rgb (84, 145, 95));
        }else if( nNetOrder>0 ){
             strNetNum= String.format("主力流入%d万", Math.abs (nNetOrder));
             item.m_txtHFOrg.setTextColor (Color.RED);
        }
        item.m_txtHFOrg.setText (strNetNum);
        
        // With trend data, the chart replaces whatever the trend area held. Without it, a new
        // indeterminate ProgressBar is shown and the chart's data is cleared.
        MiniTrendData minData = m_mapStockTrendData.get (data.m_strStockCode);
        if ( minData != null ) {
            item.m_viewMiniTrend.setMiniTrendData (minData);
            item.m_lLayoutTrend.removeAllViews ();
            item.m_lLayoutTrend.addView (item.m_viewMiniTrend,item.m_lpParams);

            item.m_viewMiniTrend.invalidate ();
        } else {
            item.m_lLayoutTrend.removeAllViews ();
            ProgressBar pb=new ProgressBar (m_Context);
            pb.setMax (100);
            pb.setIndeterminate (true);
            item.m_lLayoutTrend.addView (pb,item.m_lpParams);
            item.m_viewMiniTrend.clearMiniTrendData ();
        }
        item.m_viewMiniTrend.postInvalidate ();
        
        return convertView;
    }

    /**
     * Binds the group row for groupPosition, passing the self-stock flag, expansion state, data
     * and sort id to QcStockItemView.
     */
    public View createParentView (int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        StockItemView item;
        StockRealtimeData data = m_arrayStockData.get (groupPosition);
        if ( convertView == null ) {
            item = new StockItemView ();
            convertView = m_Inflater.inflate (R.layout.stockitem_layout, null);

            item.m_viewStockItem = (QcStockItemView) convertView.findViewById (R.id.view_stockitem);
            convertView.setTag (item);
        } else {
            item = (StockItemView) convertView.getTag ();
        }
        item.m_viewStockItem.setSelfStock (isSelfStock);
        item.m_viewStockItem.setExpanded (isExpanded);
        item.m_viewStockItem.setData (data,m_sortId);

        return convertView;
    }

    @Override
    public int getChildrenCount (int groupPosition) {
        // Every group has exactly one child, the detail panel.
        return 1;
    }

    @Override
    public Object getGroup (int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount () {

        return m_arrayStockData.size ();
    }

    @Override
    public long getGroupId (int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView (int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        return createParentView (groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public boolean hasStableIds () {
        return true;
    }

    @Override
    public boolean isChildSelectable (int groupPosition, int childPosition) {
        return true;
    }

    /**
     * After release the row list is null, so getGroupCount and the view builders would throw; the
     * adapter must not be used again.
     */
    public void release () {
        if ( m_arrayStockData != null ) {
            m_arrayStockData.clear ();
        }
        m_arrayStockData = null;
        m_mapStockTrendData.clear();
    }
}
