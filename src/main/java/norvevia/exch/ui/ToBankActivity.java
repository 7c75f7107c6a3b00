/*
 * Shows the transfer layout as a whole activity and builds a TransferForm for the broker-to-bank
 * direction. It gives the form this screen's listeners for confirm, cancel and the two selections.
 * The static helpers and selectMoney write the chosen bank code, currency and position into the
 * form, and requestTransferInOutData hands over to the form's send.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.cyvodor.stock.trade.ToBankCancelListener;
import com.cyvodor.stock.trade.ToBankItemSelectListener;
import com.cyvodor.stock.trade.ToBankMoneySelectListener;
import com.cyvodor.stock.trade.TransferConfirmListener2;
import com.trade.lthj.link.Lthjlink;

import norvevia.exch.protocol.CmdTransfer;

/** 转银行: the broker-to-bank transfer (TransferForm), a tab of ToTradeActivity. */
public class ToBankActivity extends Activity {
	public static ToBankActivity instance = null;

	public EditText bankPwdET;
	private TransferForm form;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		View root = LayoutInflater.from(this).inflate(Lthjlink.getLayoutxct_lthj_tradetransfer_portrait(), null);
		setContentView(root);
		form = new TransferForm(this, root, CmdTransfer.BROKER_TO_BANK);
		form.confirmListener = new TransferConfirmListener2(this);
		form.cancelListener = new ToBankCancelListener(this);
		form.listen(new ToBankItemSelectListener(this, form.bankCodes), new ToBankMoneySelectListener(this));
		// bankPwdET refers to the form's own password field rather than a separate view, so
		// whatever reads it sees what was typed in the form.
		bankPwdET = form.bankPwd;
	}

	/** The currency chosen (its code). */
	public void selectMoney(String moneyType) {
		form.moneyType = moneyType;
	}

	public static void setSelectedItem(ToBankActivity a, String bankCode) {
		a.form.bankCode = bankCode;
	}

	public static void setSelectedPosition(ToBankActivity a, int position) {
		a.form.moneyPosition = position;
	}

	public static String getSelectedMoney(ToBankActivity a) {
		return a.form.selectedMoney();
	}

	/** The confirmed transfer to the bank. */
	public void requestTransferInOutData() {
		form.send();
	}
}
