/*
 * Runs a bank transfer form: the constructor finds the form's views, fills the bank spinner from
 * the session's subscribed codes split on '|' and the currency spinner from a fixed table, and
 * wires the inputs. The confirm button runs check, which validates the bank and amount and shows a
 * confirmation dialog whose buttons are the owning screen's listeners. send builds a CmdTransfer
 * from the current selections and sends it on the trading session. The reply reaches
 * responseExchCallBack, which reports success or the refusal reason, while send failures and
 * session errors go to errorExchCallBack.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyvodor.stock.trade.AppSession;
import com.cyvodor.stock.trade.ExchMediator;
import com.cyvodor.stock.trade.ExchangeCallback;
import com.cyvodor.stock.trade.NumberKeyboardPopup;
import com.cyvodor.stock.trade.SpinnerAdapterFactory;
import com.cyvodor.stock.trade.TradePacket;
import com.cyvodor.stock.trade.TradeUtil;
import com.cyvodor.stock.trade.TransferInfoThread;
import com.trade.lthj.link.Lthjlink;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Vector;

import norvevia.exch.protocol.CmdTransfer;

/**
 * The transfer form of ToTradeActivity (bank to broker) and ToBankActivity (broker to bank), layout
 * tradetransfer_portrait: the bank (the login answer's banks, AppSession.subscribedCodes
 * "code|name|currency|"), the currency, the bank password (and the fund password to the bank) on
 * the module's keyboard, the amount on the number keyboard. The transfer is checked, confirmed and
 * sent (CmdTransfer); a refused one comes back as the reply with the reason.
 */
final class TransferForm implements ExchangeCallback, View.OnClickListener, View.OnTouchListener {
	final Activity owner;
	final byte type;
	final Spinner bank, currency;
	final EditText bankPwd, fundPwd, amount;
	final Button confirm;
	/** The banks' codes and names, and the currencies offered (code, name). */
	final ArrayList bankCodes = new ArrayList();
	final String[] bankNames;
	final String[][] currencies = { { "RMB", "人民币" }, { "USD", "美元" }, { "HKD", "港币" } };
	/**
	 * The current selections, read by check and send; bankCode starts as the first bank's code, or
	 * null when the session lists no banks, moneyType starts as RMB, and moneyPosition must stay a
	 * valid index into currencies.
	 */
	String bankCode, moneyType;
	int moneyPosition;
	private NumberKeyboardPopup keyboard;
	/** The dialog buttons of the owning screen (its lifted listeners). */
	DialogInterface.OnClickListener confirmListener, cancelListener;

	TransferForm(Activity owner, View root, byte type) {
		this.owner = owner;
		this.type = type;
		bank = (Spinner) root.findViewById(Lthjlink.getIdxct_lthj_transferBank());
		currency = (Spinner) root.findViewById(Lthjlink.getIdxct_lthj_moneyType());
		bankPwd = (EditText) root.findViewById(Lthjlink.getIdxct_lthj_bankPwd());
		fundPwd = (EditText) root.findViewById(Lthjlink.getIdxct_lthj_moneyPwd());
		amount = (EditText) root.findViewById(Lthjlink.getIdxct_lthj_transferMoney());
		confirm = (Button) root.findViewById(Lthjlink.getIdxct_lthj_confirmTransferButton());
		Vector banks = AppSession.getInstance().subscribedCodes;
		ArrayList names = new ArrayList();
		// Each entry keeps its first two '|' fields, so bankCodes and bankNames share indexes; a
		// null list leaves both empty.
		for (int i = 0; banks != null && i < banks.size(); i++) {
			Vector f = TradeUtil.split((String) banks.elementAt(i), '|');
			bankCodes.add(f.elementAt(0));
			names.add(f.elementAt(1));
		}
		bankNames = (String[]) names.toArray(new String[names.size()]);
		bank.setAdapter(new SpinnerAdapterFactory(owner, bankNames).createAdapter());
		String[] currencyNames = new String[currencies.length];
		for (int i = 0; i < currencies.length; i++)
			currencyNames[i] = currencies[i][1];
		currency.setAdapter(new SpinnerAdapterFactory(owner, currencyNames).createAdapter());
		bankCode = bankCodes.isEmpty() ? null : (String) bankCodes.get(0);
		moneyType = currencies[0][0];
		// Money coming from the bank needs no fund password, so its whole row is hidden.
		if (type == CmdTransfer.BANK_TO_BROKER)
			((View) fundPwd.getParent()).setVisibility(View.GONE);
		for (EditText e : new EditText[] { bankPwd, fundPwd })
			e.setOnTouchListener(this);
		// TYPE_NULL keeps the system keyboard away, so the amount is typed only on the number
		// keyboard a click opens.
		amount.setInputType(android.text.InputType.TYPE_NULL);
		amount.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}

	/** The passwords on the module's keyboard. */
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.requestFocus();
			ExchMediator.showKeyboardDialog(frameActivity.instance, (EditText) v);
		}
		// Returning true consumes every touch, so the field gets no default touch handling or
		// system keyboard; the dialog opens once per press, on ACTION_DOWN.
		return true;
	}

	public void onClick(View v) {
		if (v == amount) {
			if (keyboard == null)
				keyboard = new NumberKeyboardPopup(owner);
			amount.requestFocus();
			keyboard.show(amount);
		} else {
			// Any other view with this listener is the confirm button.
			check();
		}
	}

	String selectedMoney() {
		return currencies[moneyPosition][0];
	}

	/**
	 * Parses the trimmed text, giving null for blank or non-numeric input instead of throwing.
	 */
	private static BigDecimal number(EditText field) {
		try {
			return new BigDecimal(field.getText().toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The transfer's checks; a passing one is shown for confirmation. */
	void check() {
		// The number keyboard is closed first so it does not stay open over the alert or the
		// confirmation dialog.
		if (keyboard != null && keyboard.popupWindow.isShowing())
			keyboard.dismiss();
		BigDecimal money = number(amount);
		String problem = null;
		// The checks run in order and the first failure is shown. The decimals test uses the
		// stripped scale, so 12.500 (scale 3, stripped 12.5 with scale 1) passes while 12.345
		// fails; this also keeps the setScale(2) below exact, without a rounding mode.
		if (bankCode == null)
			problem = "您没有可以转账的银行";
		else if (money == null)
			problem = "请输入正确的转账金额";
		else if (money.scale() > 2 && money.stripTrailingZeros().scale() > 2)
			problem = "转账金额最多两位小数";
		if (problem != null) {
			TradeRows.alert("提示", problem);
			return;
		}
		// The name is found through the code's index in bankCodes, which lines up with bankNames.
		String bankName = bankNames[bankCodes.indexOf(bankCode)];
		String what = type == CmdTransfer.BANK_TO_BROKER ? "从" + bankName + "转入资金账户" : "从资金账户转到" + bankName;
		// The buttons are the screen's confirmListener and cancelListener, which must be set
		// before this runs; a null one only closes the dialog.
		AlertDialog dialog = new AlertDialog.Builder(frameActivity.instance).setTitle("转账确认")
				.setMessage("确定" + what + " " + money.setScale(2).toPlainString() + " 元（" + currency.getSelectedItem() + "）吗？")
				.setPositiveButton("确定", confirmListener).setNegativeButton("取消", cancelListener).create();
		dialog.show();
		dialog.setOnKeyListener(frameActivity.instance.alertKeyListener);
	}

	void send() {
		CmdTransfer transfer = new CmdTransfer();
		transfer.m_bTransferType = type;
		transfer.m_strBankCode = bankCode;
		transfer.m_strMoneyType = moneyType;
		transfer.m_strBankPwd = bankPwd.getText().toString();
		// The fund password goes only with broker-to-bank transfers, matching the hidden row.
		transfer.m_strFundPwd = type == CmdTransfer.BROKER_TO_BANK ? fundPwd.getText().toString() : null;
		// toPlainString avoids exponent form, so an entry of 1E3 is sent as 1000.
		transfer.m_strAmount = number(amount).toPlainString();
		// TradeRows.send fills the session fields and shows the wait bar; an exception while
		// sending arrives at errorExchCallBack.
		TradeRows.send(transfer, this);
	}

	public void responseExchCallBack(TradePacket packet) {
		// The wait bar stops before the type test, so a packet of another type still ends the
		// wait.
		frameActivity.instance.stopWaitBar();
		if (!(packet instanceof CmdTransfer))
			return;
		CmdTransfer t = (CmdTransfer) packet;
		// A nonzero resCode is a refusal with its reason in m_strErrMsg; the fields are left as
		// entered.
		if (t.resCode != 0) {
			TradeRows.alert("转账失败", t.m_strErrMsg);
			return;
		}
		TradeRows.alert("转账成功", (t.m_strAnswer == null ? "转账成功" : t.m_strAnswer) + "，流水号：" + t.m_strSerial);
		// The passwords and amount are cleared only after a successful transfer.
		bankPwd.setText("");
		fundPwd.setText("");
		amount.setText("");
		if (TransferInfoActivity.instance != null)
			new TransferInfoThread(TransferInfoActivity.instance).start(); // the records, with this one
	}

	public void errorExchCallBack(String message) {
		TradeRows.error(message);
	}

	void clearFocus() {
		bankPwd.clearFocus();
		fundPwd.clearFocus();
	}

	/** The spinners' listeners are the screen's own (lifted) ones. */
	void listen(AdapterView.OnItemSelectedListener bankListener, AdapterView.OnItemSelectedListener moneyListener) {
		bank.setOnItemSelectedListener(bankListener);
		currency.setOnItemSelectedListener(moneyListener);
	}
}
