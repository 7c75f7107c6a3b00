/*
 * Callback pair: one method receives the packet handler of a response, the other an error message
 * string.
 */
package com.cyvodor.stock.trade;

public interface TradeCallback {
	void responseCallBack(AbstractPacketHandler handler);

	void errorCallBack(String errorMsg);
}
