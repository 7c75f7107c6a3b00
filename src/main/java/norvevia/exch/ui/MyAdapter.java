package norvevia.exch.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvodor.stock.trade.Logger;
import com.trade.lthj.link.Lthjlink;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Row views for the holdings dialog. The count and titles come from owner.listItems. The two value
 * cells come from the first two entries of owner.displayRows at the row the item's "id" names, so
 * each entry needs at least two cells.
 */
public class MyAdapter extends BaseAdapter {
	final QueryStock_Sell owner;
	private LayoutInflater inflater;
	private Map viewCache = new HashMap();

	public MyAdapter(QueryStock_Sell qs, Context context) {
		owner = qs;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return owner.listItems.size();
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call. On any failure the error is logged and null is
		// returned.
		View view = null;

		try {
			if (view == null) {
				view = inflater.inflate(Lthjlink.getLayoutxct_lthj_querystocksell(), null);
				TextView titleView = (TextView) view.findViewById(Lthjlink.getIdxct_lthj_name());
				TextView offerView = (TextView) view.findViewById(Lthjlink.getIdxct_lthj_price());
				TextView quantityView = (TextView) view.findViewById(Lthjlink.getIdxct_lthj_num());
				int row = Integer.parseInt((String) ((HashMap) owner.listItems.get(position)).get("id"));
				titleView.setText((CharSequence) ((HashMap) owner.listItems.get(position))
						.get("title"));
				offerView.setText((CharSequence) ((Vector) owner.displayRows
						.get(row)).elementAt(0));
				quantityView.setText((CharSequence) ((Vector) owner.displayRows
						.get(row)).elementAt(1));
			
				viewCache.put(position, view);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("---e-MyAdapter-getView-=" + e);
		}
		return view;
	}
}
