/*
 * A click shows the activity's login-mode choice by passing the getLoginModes list and the title
 * "请选择登录方式" to Pwchoice.
 */
package com.cyvodor.stock.trade;

import android.view.View;

import norvevia.exch.ui.TradeLoginActv;

public class LoginModeClickListener2 implements View.OnClickListener {
  final TradeLoginActv activity;
  
  public LoginModeClickListener2(TradeLoginActv activity) {
    this.activity = activity;
  }

  public void onClick(View paramView) {
    this.activity.Pwchoice(TradeLoginActv.getLoginModes(this.activity), "请选择登录方式");
  }
}
