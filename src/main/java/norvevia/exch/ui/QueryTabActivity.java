/*
 * Builds a three-tab screen. The first tab shows a view from an inflated layout, the second hosts
 * NewBuyActiv with an icon, and the third hosts TodayEntrust.
 */
package norvevia.exch.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TabHost;

import com.trade.lthj.link.Lthjlink;

public class QueryTabActivity extends TabActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		TabHost tabHost=getTabHost();
		
		// Inflating into the tab content view first makes the tab1 view id findable when tab1's
		// content is set below.
		LayoutInflater.from(this).inflate(Lthjlink.getLayoutxct_lthj_newtradebuy_portrait(),tabHost.getTabContentView(),true);
		
	    TabHost.TabSpec tab1 = tabHost.newTabSpec("tab1")
		 .setIndicator("tab11")
		 .setContent(Lthjlink.getIdxct_lthj_tab1());
		 
	    
	    TabHost.TabSpec tab2 = tabHost.newTabSpec("tab2").setIndicator("tab22", 
	    	   getResources().getDrawable(Lthjlink.getDrawablexct_lthj_icon1()))
		    	   .setContent(new Intent(this, NewBuyActiv.class));
		 
	    TabHost.TabSpec tab3 = tabHost.newTabSpec("tab3")
		 .setIndicator("评分")
		 .setContent(new Intent(this, TodayEntrust.class));
	    
	    
	    // Tabs appear in the order they are added.
	    tabHost.addTab(tab1);
	    tabHost.addTab(tab2);
	    tabHost.addTab(tab3);
	    
	}
}
