package norvevia.exch.ui;

import android.app.TabActivity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.trade.lthj.link.Lthjlink;

/**
 * 银证转账 (part 1: only the tab host): bank to broker (its own form), broker to bank
 * (ToBankActivity) and the transfer records (TransferInfoActivity). The transfers belong to the
 * next part.
 */
public class ToTradeActivity extends TabActivity {
	public static ToTradeActivity instance = null;
	public TabHost tabHost;
	public RadioGroup main_radio;
	public EditText bankPwdET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		main_radio = TradeTabs.build(this, new int[] { Lthjlink.getStringxct_lthj_tab_trade(), Lthjlink.getStringxct_lthj_tab_bank(),
				Lthjlink.getStringxct_lthj_tab_info() }, ToBankActivity.class, TransferInfoActivity.class);
		tabHost = getTabHost();
		if (frameActivity.instance != null)
			frameActivity.instance.setTransferTabHost(tabHost);
	}
}
