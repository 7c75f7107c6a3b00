/*
 * Lists QcStockInfo search results, each row showing the code, the name and the pyjc string joined
 * with commas, plus an option icon that adds the stock to the self-stock list. setStockList
 * replaces the list and resets the selection to 0, selectItem moves the selection, and getCurStock
 * reads it. Tapping the icon checks QcConfigHelper.isSelfStock. If the stock is not yet present,
 * the add runs on a worker thread, which first fetches the server's list when the user is logged
 * in and not yet synced. The worker then posts a toast and notifyDataSetChanged back to the UI
 * thread, so the icon redraws.
 */
package com.brinora.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.Model.QcStockInfo;
import com.brinora.QcConfigHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter
{

    protected Context m_Context = null;
    protected LayoutInflater m_Inflater = null;

    protected ArrayList<QcStockInfo> m_ayStock = null;
    /**
     * Index into m_ayStock. Nothing checks it against the list size.
     */
    protected int m_nCurSel = 0;
    
    
    public SearchListAdapter(Context context)
    {
        m_Context = context;
        m_Inflater = LayoutInflater.from(context);
    }
    
    public void setStockList( ArrayList<QcStockInfo> ayStock )
    {
        m_ayStock = ayStock;
        m_nCurSel = 0;
    }
    
    public void selectItem(int nItem)
    {
        m_nCurSel = nItem;
    }
    
    /**
     * Needs a non-null m_ayStock. Returns null for an empty list, otherwise the row at m_nCurSel.
     */
    public QcStockInfo getCurStock()
    {
        return (m_ayStock.size() <= 0) ? null : m_ayStock.get(m_nCurSel);
    }
    
    /**
     * Returns null for an empty list or a pos at or past the end. A negative pos is not guarded.
     */
    public QcStockInfo getCurStock(int pos)
    {
    	return (m_ayStock.size() <= 0 || pos >= m_ayStock.size()) ? null : m_ayStock.get(pos);
    }

    @Override
    public int getCount()
    {
        return (m_ayStock == null) ? 0 : m_ayStock.size();
    }

    @Override
    public Object getItem(int position)
    {
        return (m_ayStock == null) ? null : m_ayStock.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    /**
     * Called on every bind and replaces the previous listener, so a recycled row's icon acts on
     * the position it was last bound to.
     */
    private void addBtnOnClickListener(ImageView m_imageOption, final int pos)
    {
        if(m_imageOption != null)
        {
            m_imageOption.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                	QcStockInfo stockinfo = getCurStock(pos);
                    if (stockinfo != null)
                    {
                        if (QcConfigHelper.isSelfStock(stockinfo.m_strCode))
                        {
                            Toast.makeText(m_Context, "股票("+stockinfo.m_strCode+")已经是自选股了", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                        	// The request and addSelfStock run off the main thread, because
                        	// Android rejects network calls made on the UI thread.
                        	new Thread(new Runnable()
                        	{
                        		public void run()
                        		{
                        			String jsonString = null;
                        			// When logged in and the local list is not yet synced, the server's
                        			// stock list is fetched off the UI thread and handed to addSelfStock.
                        			// Otherwise it receives null.
                        			if(QcRequestHelper.isLogined() && !QcConfigHelper.m_bSelfStockUpdated) {
                        				String strRequest = QcRequestHelper.getUserStockRequest("list");
                        				jsonString = QcRequestHelper.requestWithNet(strRequest, QcRequestHelper.REQUEST_STRING);
                        			}
                        			final boolean bAdded = QcConfigHelper.addSelfStock(stockinfo.m_strCode, jsonString);
                        			// Posting to the view moves the toast and the list refresh
                        			// back onto the UI thread, where widgets may be touched.
                        			v.post(new Runnable()
                        			{
                        				public void run()
                        				{
                        					if(bAdded) {
                        						Toast.makeText(m_Context, "添加成功", Toast.LENGTH_SHORT).show();
                        					}else {
                        						Toast.makeText(m_Context, "添加失败", Toast.LENGTH_SHORT).show();
                        					}
                        					// Rebinding makes getView query isSelfStock again, so
                        					// a row that was just added switches to the tick icon.
                        					SearchListAdapter.this.notifyDataSetChanged();
                        				}
                        			});
                        		}
                        	}).start();
                        }
                    }
                }
            });
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            convertView = m_Inflater.inflate(R.layout.searchitem_layout, null);
            holder = new ViewHolder();
            holder.m_imageOption = (ImageView)convertView.findViewById(R.id.iv_option);
            holder.m_textCode=(TextView)convertView.findViewById(R.id.text_code);
            holder.m_textName=(TextView)convertView.findViewById(R.id.text_name);
            holder.m_textPyjc=(TextView)convertView.findViewById(R.id.text_pyjc);
            holder.m_lLayoutItem = (LinearLayout)convertView.findViewById(R.id.linear_searchitem);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        // getCount is 0 while m_ayStock is null, so getView is only reached with a list set.
        QcStockInfo stockinfo = m_ayStock.get(position);
        if(stockinfo != null)
        {
            holder.m_textCode.setText(stockinfo.m_strCode);
            holder.m_textName.setText(stockinfo.m_strName);
            holder.m_textPyjc.setText(stockinfo.getFormattedPyjc(","));

            addBtnOnClickListener(holder.m_imageOption, position);
            //当前加入自选则显示勾，否则加号 
            if(QcConfigHelper.isSelfStock(stockinfo.m_strCode)){
            	holder.m_imageOption.setImageResource(R.drawable.icon_ok);
            }else
            	holder.m_imageOption.setImageResource(R.drawable.icon_add);
        }
        return convertView;
    }
    
    public static final class ViewHolder
    {
        ImageView m_imageOption;
        TextView m_textCode;
        TextView m_textName;
        TextView m_textPyjc;
        LinearLayout m_lLayoutItem;
    }
}
