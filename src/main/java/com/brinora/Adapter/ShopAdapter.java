/*
 * Shows PayProduct rows, each with a name, an original price, a current price and a button. A tap
 * stores the row in index. When the user is logged in, refreshView then sends message code 4 to
 * the supplied handler, carrying that product under "priceinfo". Otherwise showAuthAlert from
 * AuthorityAdapter is called.
 */
package com.brinora.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brinora.Model.PayProduct;
import com.brinora.QcRequestHelper;
import com.brinora.R;

import java.util.List;

public class ShopAdapter extends AuthorityAdapter{
	Context context;
	LayoutInflater inflater;
	List<PayProduct> pList;
	/**
	 * Shared between the button listener and refreshView. It must be set before refreshView runs,
	 * since refreshView reads the product from it.
	 */
	int index;
	Handler handler;
	public void setpList(List<PayProduct> pList) {
		this.pList = pList;
	}
	public ShopAdapter(Context context, List<PayProduct> productList, Handler handler) {
		super(context);
		this.context = context;
		pList = productList;
		inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// pList must be non-null, because its size is read directly.
		return pList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call and ignores convertView.
		View view = inflater.inflate(R.layout.shop_item_layout, null);
		TextView tv1 =(TextView) view.findViewById(R.id.item_tv1);
		TextView tv2 = (TextView) view.findViewById(R.id.item_tv2);
		TextView tv3 = (TextView) view.findViewById(R.id.item_tv3);
		tv1.setText(pList.get(position).name);
		tv2.setText("原价:¥ "+pList.get(position).oldPrice);
		tv3.setText("¥ "+pList.get(position).price);
	    Button btn = (Button) view.findViewById(R.id.item_btn);
	    btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				index = position;
				if(QcRequestHelper.isLogined()){
					refreshView();
				}else{
					showAuthAlert(false, "");
				}
			}
		});
		return view;
	}

	@Override
	protected void refreshView() {
		Message msg = Message.obtain();
		// The handler's owner must match this code to pick out the product message.
		msg.what = 4;
		Bundle data = new Bundle();
		// putSerializable requires PayProduct to implement Serializable.
		data.putSerializable("priceinfo", pList.get(index));
		msg.setData(data);
		handler.sendMessage(msg);
	}

}
