/*
 * Makes this view's background transparent, then builds a vertical LinearLayout holding an
 * ImageView. It also creates a TextView labelled with the app-name string from Lthjlink, and a
 * plain View.
 */
package app;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trade.lthj.link.Lthjlink;

public class StockInit
extends BaseView {

	public StockInit(Context context) {
		super(context);
		
		LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(android.graphics.Color.TRANSPARENT);
		 
		TextView tv = new TextView(context);
		 
		tv.setText(Lthjlink.getStringxct_lthj_app_name());
		 
		ImageView iv = new ImageView(context);
		 
		rootLayout.addView(iv);
		
		View vv = new View(context);
	}

}
