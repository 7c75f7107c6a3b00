/*
 * Single-method callback that receives a success flag together with a TradeMarkerInterface result
 * object.
 */
package com.cyvodor.stock.trade;

public interface ResultCallback {
	void onResult(boolean isSuccess, TradeMarkerInterface entrustList);
}
