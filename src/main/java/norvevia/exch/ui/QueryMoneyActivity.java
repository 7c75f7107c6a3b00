package norvevia.exch.ui;

import android.app.TabActivity;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.trade.lthj.link.Lthjlink;

/**
 * 查询 (part 1: only the tab host): money (its own list), positions (QueryStock) and history
 * (QueryHistoryForm). The queries belong to the next part.
 */
public class QueryMoneyActivity extends TabActivity {
	public static QueryMoneyActivity instance = null;
	public TabHost tabHost;
	public RadioGroup main_radio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		main_radio = TradeTabs.build(this, new int[] { Lthjlink.getStringxct_lthj_tab_money(), Lthjlink.getStringxct_lthj_tab_stock(),
				Lthjlink.getStringxct_lthj_tab_history() }, QueryStock.class, QueryHistoryForm.class);
		tabHost = getTabHost();
		if (frameActivity.instance != null)
			frameActivity.instance.setQueryMoneyTabHost(tabHost);
	}

	/** The money query (302) is the next part's. */
	public void requestMoneyData() {
	}
}
