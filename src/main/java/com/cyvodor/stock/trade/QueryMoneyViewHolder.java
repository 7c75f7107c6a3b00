/*
 * Holds four public TextView references, null until the caller assigns them, plus the owning
 * QueryMoneyActivity.
 */
package com.cyvodor.stock.trade;

import android.widget.TextView;

import norvevia.exch.ui.QueryMoneyActivity;

public final class QueryMoneyViewHolder
{
  public TextView totalAssetsView;
  public TextView availableView;
  public TextView profitView;
  public TextView marketValueView;
  final QueryMoneyActivity activity;

  QueryMoneyViewHolder(QueryMoneyActivity activity)
  {
    this.activity = activity;
  }
}
