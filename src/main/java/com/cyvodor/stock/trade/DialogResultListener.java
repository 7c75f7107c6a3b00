/*
 * When the user confirms the dialog, marks the activity reached through the dialog's mSelf with
 * RESULT_OK; it does not finish the activity.
 */
package com.cyvodor.stock.trade;

import android.app.Activity;
import android.content.DialogInterface;

class DialogResultListener implements android.content.DialogInterface.OnClickListener {
	
	final FeedbackDialogListener2 dialog;
	
	DialogResultListener(FeedbackDialogListener2 dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialog.mSelf.activity.setResult(Activity.RESULT_OK);
	}
	
}
