/*
 * Watches the stock code field and runs the activity's code handling once the code reaches six
 * characters. It re-arms after the text gets shorter.
 */
package com.cyvodor.stock.trade;

import android.text.Editable;
import android.text.TextWatcher;

import norvevia.exch.ui.NewSellActiv;

public class CodeTextWatcher implements TextWatcher {
  final NewSellActiv activity;
  
  public CodeTextWatcher(NewSellActiv paramNewSellActiv) {
    this.activity = paramNewSellActiv;
  }
  
  public void afterTextChanged(Editable paramEditable) {}
  
  public void beforeTextChanged(CharSequence paramCharSequence, int s, int start, int c) {}
  
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
	  // a complete six-character code is handled once until the text gets shorter again
	  if ((s.length() == 6) && NewSellActiv.isCodeWatchEnabled(activity)) {
		  // Watching is turned off before codeTextLostFocus runs, so further changes at length six
		  // don't repeat the handling. Text longer than six matches neither branch and leaves the
		  // state unchanged.
		  NewSellActiv.setCodeWatchEnabled(activity, false);
		  activity.codeTextLostFocus();
		  NewSellActiv.setCodeHandled(activity, true);
      }
      else
      {
        if (s.length() < 6) {
        	NewSellActiv.setCodeWatchEnabled(activity, true);
        }
      }
    }
}
