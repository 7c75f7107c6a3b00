/*
 * Confirm button listener for NewBuyActiv: sets the result to -1, Activity.RESULT_OK, then submits
 * the order through submitOrder.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.NewBuyActiv;

public class NewBuyConfirmListener implements DialogInterface.OnClickListener {
    final NewBuyActiv activ;

    public NewBuyConfirmListener(NewBuyActiv newBuyActiv) {
        this.activ = newBuyActiv;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activ.setResult(-1);
        NewBuyActiv.submitOrder(this.activ);
    }
}
