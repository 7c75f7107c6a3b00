/*
 * Lists self-stocks for editing, each row holding a code, a name and a toggle button that marks
 * the stock for deletion. Marked stocks collect in needDeleteStocks, which the caller reads
 * through getNeedDeleteStocks. The adapter itself removes nothing from m_ayStock. On every bind
 * the toggle icon is redrawn from that list, so recycled rows show the right state.
 */
package com.brinora.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.Model.QcStockInfo;
import com.brinora.R;

import java.util.ArrayList;

public class SelfStockManageAdapter extends BaseAdapter {
	protected Context m_contextParent;
	protected ArrayList<QcStockInfo> m_ayStock;
	/**
	 * Gets one false per stock only when a non-empty list is set. For a null or empty list, it
	 * keeps its previous contents.
	 */
	protected ArrayList<Boolean> m_ayCheck;
	protected LayoutInflater m_Inflater=null;
	/**
	 * Membership uses contains and remove, so it relies on QcStockInfo equality. It is filled with
	 * the same instances found in m_ayStock.
	 */
	private ArrayList<QcStockInfo> needDeleteStocks = new ArrayList<QcStockInfo>();

	public SelfStockManageAdapter(Context contextParent){
		m_contextParent = contextParent;
    	m_Inflater = LayoutInflater.from(m_contextParent);
	}
	
	public ArrayList<QcStockInfo> getNeedDeleteStocks(){
		return needDeleteStocks;
	}
	
	public ArrayList<QcStockInfo> getM_ayStock(){
		return m_ayStock;
	}
	
	public void setStockList( ArrayList<QcStockInfo> ayStock ){
		m_ayStock = ayStock;
		if(m_ayStock != null && m_ayStock.size()>0){
			m_ayCheck = new ArrayList<Boolean>();
			for(int i=0; i<m_ayStock.size(); i++){
				m_ayCheck.add(false);
			}
		}
	}
	@Override
	public int getCount() {
		return m_ayStock!=null ? m_ayStock.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return m_ayStock!=null ? m_ayStock.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = m_Inflater.inflate(R.layout.manageitem_layout, null);
			holder = new ViewHolder();
			holder.m_textCode = (TextView) convertView.findViewById(R.id.text_stockcode);
			holder.m_textName = (TextView) convertView.findViewById(R.id.text_stockname);
			holder.m_ibDelete= (ImageButton) convertView.findViewById(R.id.ib_delete);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.m_textCode.setText(m_ayStock.get(position).m_strCode);
		holder.m_textName.setText(m_ayStock.get(position).m_strName);
		// The selected icon shows when the stock is already marked, and the unselected icon
		// otherwise.
		if(needDeleteStocks.contains(m_ayStock.get(position)))
			holder.m_ibDelete.setImageResource(R.drawable.icon_select_now);
		else
			holder.m_ibDelete.setImageResource(R.drawable.icon_select_no);
		final ViewHolder finalHolder = holder;
		holder.m_ibDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//不能删除系统默认的自选股
				if(m_ayStock.get(position).m_strCode.equals("SH000001")||m_ayStock.get(position).m_strCode.equals("SZ399001")){
					Toast.makeText(m_contextParent, "股票("+m_ayStock.get(position).m_strCode+")是默认自选股，无法删除", Toast.LENGTH_SHORT).show();
					return;
				}
				// Toggles the mark and updates the icon directly through the captured holder, with
				// no list refresh.
				if(needDeleteStocks.contains(m_ayStock.get(position))){
					finalHolder.m_ibDelete.setImageResource(R.drawable.icon_select_no);
					needDeleteStocks.remove(m_ayStock.get(position));
				}else{
					finalHolder.m_ibDelete.setImageResource(R.drawable.icon_select_now);
					needDeleteStocks.add(m_ayStock.get(position));
				}
			}
		});
		return convertView;
	}
	
	public static final class ViewHolder{
		TextView  m_textCode;
		TextView  m_textName;
		ImageButton m_ibDelete;
	}

}
