/*
 * Callback for an exchange request: it gets a TradePacket on response, or the error message text
 * otherwise.
 */
package com.cyvodor.stock.trade;

public interface ExchangeCallback
{
  public abstract void responseExchCallBack(TradePacket packet);

  public abstract void errorExchCallBack(String message);
}
