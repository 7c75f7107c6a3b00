package norvevia.exch.ui;

import android.app.TabActivity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.trade.lthj.link.Lthjlink;

/**
 * 委托 (part 1: only the tab host): the entrust screen of frameActivity, tabs buy (its own form),
 * sell (NewSellActiv) and today's entrusts (TodayEntrust). The buy form itself (code, quote, price,
 * amount, order) belongs to the next part.
 */
public class NewBuyActiv extends TabActivity {
	public static NewBuyActiv instance = null;
	public TabHost tabHost;
	public RadioGroup main_radio;
	public EditText stkCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		main_radio = TradeTabs.build(this, new int[] { Lthjlink.getStringxct_lthj_tab_buy(), Lthjlink.getStringxct_lthj_tab_sell(),
				Lthjlink.getStringxct_lthj_tab_entrust() }, NewSellActiv.class, TodayEntrust.class);
		tabHost = getTabHost();
		if (frameActivity.instance != null) {
			frameActivity.instance.setNewBuySellTabHost(tabHost);
			frameActivity.instance.currentActivity = this;
		}
	}

	/** The order handed over (market, code); the buy form is the next part's. */
	public void initView(Bundle bundle) {
	}

	public void setStockCode(String code) {
	}

	public void clearCodeInfo() {
	}
}
