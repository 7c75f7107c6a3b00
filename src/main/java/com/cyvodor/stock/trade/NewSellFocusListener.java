/*
 * Refreshes the sell activity's view each time the watched field loses focus. Gaining focus is
 * ignored, so one focus cycle triggers one refresh.
 */
package com.cyvodor.stock.trade;

import android.view.View;

import norvevia.exch.ui.NewSellActiv;

public class NewSellFocusListener
  implements View.OnFocusChangeListener
{
  final NewSellActiv activity;
  
  public NewSellFocusListener(NewSellActiv paramNewSellActiv)
  {
    activity = paramNewSellActiv;
  }
  
  public void onFocusChange(View paramView, boolean hasFocus)
  {
	  if (!hasFocus) {
		  NewSellActiv.refreshView(activity);
      }
  }
}
