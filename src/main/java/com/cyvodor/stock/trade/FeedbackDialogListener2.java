/*
 * Handles a click in a list dialog opened for a TraderNameSelectListener's activity. It first
 * shows a notice that the feedback was received, then sends the chosen entry of TradeLoginActv's
 * account list to quote session C as a user action, and finally dismisses the clicked dialog. The
 * which index selects that entry; an index outside the list throws inside the try block and is
 * only printed.
 */
package com.cyvodor.stock.trade;

import android.app.AlertDialog;
import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

class FeedbackDialogListener2 implements DialogInterface.OnClickListener {

	final TraderNameSelectListener mSelf;
	
	FeedbackDialogListener2(final TraderNameSelectListener self) {
		mSelf = self;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mSelf.activity);
		builder.setTitle("温馨提示")
				.setMessage("尊敬的用户：您的反馈意见我们已经收到，我们会尽快开展对此券商手机炒股的支持工作！")
				.setPositiveButton("确定", new DialogResultListener(this));
		// The dialog is stored through TradeLoginActv first; the next two calls fetch it back to
		// show it and to attach the key listener.
		TradeLoginActv.setAlertDialog(mSelf.activity, builder.create());
		TradeLoginActv.getAlertDialog(mSelf.activity).show();
		TradeLoginActv.getAlertDialog(mSelf.activity).setOnKeyListener(new TradeLoginActv.alertKeyListener(mSelf.activity));
		// A failed send is only printed. The confirmation dialog is already showing and the
		// dialog is still dismissed.
		try {
			AppSession.getInstance().quoteSessionC
					.sendUserAction((String) TradeLoginActv.getAccountList(mSelf.activity).get(which));
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}
}
