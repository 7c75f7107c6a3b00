/*
 * Wraps one boolean flag, given at construction, as a TradeMarkerInterface object.
 */
package com.cyvodor.stock.trade;

public class BooleanFlagHolder implements TradeMarkerInterface {

	boolean enabled;

	public BooleanFlagHolder(boolean enabled) {
		this.enabled = enabled;
	}

}
