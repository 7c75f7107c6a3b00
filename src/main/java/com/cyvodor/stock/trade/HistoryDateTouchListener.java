/*
 * Handles touches on a QueryHistoryForm date field. On a press it focuses the field, clears the
 * form's date-range choice, and opens the date dialog when the touched view is the start-date or
 * end-date field.
 */
package com.cyvodor.stock.trade;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.trade.lthj.link.Lthjlink;

import norvevia.exch.ui.QueryHistoryForm;
import norvevia.exch.ui.frameActivity;

public class HistoryDateTouchListener implements View.OnTouchListener
{

	final QueryHistoryForm form;
	public HistoryDateTouchListener(QueryHistoryForm queryHistoryForm,EditText edit)
	{
		form = queryHistoryForm;
		dateText =edit;
	}

	final EditText dateText;

    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            	dateText.requestFocus();
            	QueryHistoryForm.getDateRangeGroup(form).clearCheck();
    			if (v.getId() == Lthjlink.getIdxct_lthj_hisStarDateET())
    				form.showDateDialog(frameActivity.instance, (EditText) v);
    			else if (v.getId() == Lthjlink.getIdxct_lthj_hisEndDateET())
    				form.showDateDialog(frameActivity.instance, (EditText) v);
                break;
        }
        // Returning true consumes every touch event, including those that are not a press.
        return true;
    }
}
