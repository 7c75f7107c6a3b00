/*
 * Builds three tabs with TradeTabs. The first holds a TransferForm for the bank-to-broker
 * direction, inflated into the tab host's first tab; the others are ToBankActivity and
 * TransferInfoActivity. It registers its tab host with the frame when a frame instance exists. The
 * static helpers and selectMoney store the bank code, currency and position in the form, and
 * requestTransferInOutData hands over to the form's send.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.cyvodor.stock.trade.TradeMoneySpinnerListener;
import com.cyvodor.stock.trade.TradeStringSpinnerListener;
import com.cyvodor.stock.trade.TransferConfirmListener;
import com.cyvodor.stock.trade.TransferNoOpListener;
import com.trade.lthj.link.Lthjlink;

import norvevia.exch.protocol.CmdTransfer;

/**
 * 银证转账: bank to broker (its own form, TransferForm), broker to bank (ToBankActivity) and the
 * transfer records (TransferInfoActivity, loaded when its tab is shown).
 */
public class ToTradeActivity extends TabActivity implements TradeTabs.Host {
	public static ToTradeActivity instance = null;
	public TabHost tabHost;
	public RadioGroup main_radio;
	public EditText bankPwdET;
	private TransferForm form;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		main_radio = TradeTabs.build(this, new int[] { Lthjlink.getStringxct_lthj_tab_trade(), Lthjlink.getStringxct_lthj_tab_bank(),
				Lthjlink.getStringxct_lthj_tab_info() }, ToBankActivity.class, TransferInfoActivity.class);
		tabHost = getTabHost();
		ViewGroup tab = (ViewGroup) findViewById(Lthjlink.getIdxct_lthj_linearLayoutTab1());
		// Inflated against the tab so that its layout parameters apply, then attached by addView
		// below.
		View root = LayoutInflater.from(this).inflate(Lthjlink.getLayoutxct_lthj_tradetransfer_portrait(), tab, false);
		tab.addView(root);
		// This is the same layout as in ToBankActivity, built here with the opposite direction and
		// this screen's own listeners.
		form = new TransferForm(this, root, CmdTransfer.BANK_TO_BROKER);
		form.confirmListener = new TransferConfirmListener(this);
		form.cancelListener = new TransferNoOpListener(this);
		form.listen(new TradeStringSpinnerListener(this, form.bankCodes), new TradeMoneySpinnerListener(this));
		bankPwdET = form.bankPwd;
		if (frameActivity.instance != null)
			frameActivity.instance.setTransferTabHost(tabHost);
	}

	public void tabShown(int index, Activity tab) {
		// The form's focus is cleared on every tab change, whichever tab is shown; only the
		// records tab also starts a load.
		form.clearFocus();
		if (index == 2 && tab instanceof TransferInfoActivity)
			((TransferInfoActivity) tab).requestData();
	}

	/** The currency chosen (its code). */
	public void selectMoney(String moneyType) {
		form.moneyType = moneyType;
	}

	public static void applyPosition(ToTradeActivity a, int position) {
		a.form.moneyPosition = position;
	}

	public static void applySelection(ToTradeActivity a, String bankCode) {
		a.form.bankCode = bankCode;
	}

	public static String getSelectedMoney(ToTradeActivity a) {
		return a.form.selectedMoney();
	}

	/** The confirmed transfer from the bank. */
	public void requestTransferInOutData() {
		form.send();
	}
}
